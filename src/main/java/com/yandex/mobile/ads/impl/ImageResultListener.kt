/*
 * Carries one load result; a null bitmap means opening or decoding failed.
 */
package com.yandex.mobile.ads.impl

import android.graphics.Bitmap

internal class ImageResponse(val bitmap: Bitmap?)

internal interface ImageResultListener {
    fun onResult(response: ImageResponse)
}
