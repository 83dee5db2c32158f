/*
 * Adapts an image result callback to a cancellable coroutine, resuming it with the delivered
 * response.
 */
package com.yandex.mobile.ads.impl

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class CancellableResumeListener(
    private val continuation: CancellableContinuation<ImageResponse>,
) : ImageResultListener {

    override fun onResult(response: ImageResponse) {
        // Skips resuming a continuation that is already cancelled or completed.
        if (continuation.isActive) {
            continuation.resume(response)
        }
    }
}
