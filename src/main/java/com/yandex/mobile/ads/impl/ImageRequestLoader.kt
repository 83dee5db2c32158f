/*
 * Downloads and decodes images one at a time on a single background thread, then delivers each
 * result to the listener on the main thread. The returned LoadTask only stops delivery; the
 * download itself still runs.
 */
package com.yandex.mobile.ads.impl

import android.graphics.BitmapFactory
import java.net.URL
import java.util.concurrent.Executors
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ImageRequestLoader {
    private val executor = Executors.newSingleThreadExecutor()
    private val poster = MainThreadPoster()

    fun interface LoadTask {
        fun cancel()
    }

    fun load(url: String, listener: ImageResultListener, maxWidth: Int, maxHeight: Int): LoadTask {
        var cancelled = false
        executor.execute {
            // Any failure while opening or decoding yields a null bitmap instead of an exception.
            val bitmap = runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
            // The flag is read on the main thread when the result is delivered, so cancelling
            // before then drops the result.
            poster.post { if (!cancelled) listener.onResult(ImageResponse(bitmap)) }
        }
        return LoadTask { cancelled = true }
    }

    suspend fun load(url: String) = suspendCancellableCoroutine {
        load(url, CancellableResumeListener(it), 0, 0)
    }
}
