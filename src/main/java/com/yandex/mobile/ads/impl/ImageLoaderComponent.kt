/*
 * Keeps a single shared ImageRequestLoader; getInstance ignores its context and returns the same
 * object.
 */
package com.yandex.mobile.ads.impl

import android.content.Context

internal object ImageLoaderComponent {
    private val imageLoader = ImageRequestLoader()

    fun getInstance(context: Context) = this

    fun getImageLoader() = imageLoader
}
