// Stands in for the div layout library's image API.
package com.yandex.div.core.images

import android.graphics.Bitmap

interface DivImageLoader {
    fun loadImage(imageUrl: String, callback: DivImageDownloadCallback): LoadReference
    fun loadImageBytes(imageUrl: String, callback: DivImageDownloadCallback): LoadReference
}

interface DivImageDownloadCallback {
    fun onSuccess(bitmap: Bitmap, imageUrl: String)
    fun onError()
}

fun interface LoadReference {
    fun cancel()
}
