/*
 * Serves DivImageLoader requests through a shared image loader, delivering bitmaps either to a
 * download callback or straight into an ImageView. Each load posts its start to a MainThreadPoster
 * and returns a LoadReference whose cancel is posted through the same poster. Both posted lambdas
 * share a captured local holding the loader's task, and the private callback classes map each
 * ImageResponse to success, error or a view update.
 */
package com.yandex.mobile.ads.impl

import android.content.Context
import android.widget.ImageView
import com.yandex.div.core.images.DivImageDownloadCallback
import com.yandex.div.core.images.DivImageLoader
import com.yandex.div.core.images.LoadReference

internal class ImageLoaderImpl(context: Context) : DivImageLoader {
    private val imageLoader = ImageLoaderComponent.getInstance(context).getImageLoader()
    private val dispatcher = MainThreadPoster()

    /**
     * Both overrides share loadBytes, so image and byte requests behave identically.
     */
    override fun loadImage(imageUrl: String, callback: DivImageDownloadCallback) =
        loadBytes(imageUrl, callback)

    override fun loadImageBytes(imageUrl: String, callback: DivImageDownloadCallback) =
        loadBytes(imageUrl, callback)

    // Both starting and cancelling the load run through the dispatcher.
    private fun loadBytes(imageUrl: String, callback: DivImageDownloadCallback): LoadReference {
        // Null until the posted start runs, and stays null if the loader returns no task;
        // cancelPendingLoad then does nothing.
        var loadTask: ImageRequestLoader.LoadTask? = null
        dispatcher.post({ loadTask = startByteLoad(imageUrl, callback) })
        // The posted cancel reads loadTask only when it runs, so it cancels whatever load
        // the start has stored by then.
        return LoadReference { dispatcher.post({ cancelPendingLoad(loadTask) }) }
    }

    private fun startByteLoad(
        imageUrl: String,
        callback: DivImageDownloadCallback,
    ): ImageRequestLoader.LoadTask? {
        return imageLoader.load(
            imageUrl,
            DownloadCallback(imageUrl, callback),
            0,
            0
        )
    }

    /**
     * Same post-then-cancel scheme as loadBytes, but the bitmap is set on the view, and a response
     * without a bitmap leaves the view unchanged.
     */
    fun loadImage(imageUrl: String, imageView: ImageView): LoadReference {
        var loadTask: ImageRequestLoader.LoadTask? = null
        dispatcher.post({ loadTask = startLoad(imageUrl, imageView) })
        return LoadReference { dispatcher.post({ cancelPendingLoad(loadTask) }) }
    }

    private fun startLoad(
        imageUrl: String,
        imageView: ImageView,
    ): ImageRequestLoader.LoadTask? {
        return imageLoader.load(
            imageUrl,
            ImageViewCallback(imageView),
            0,
            0
        )
    }

    private fun cancelPendingLoad(loadTask: ImageRequestLoader.LoadTask?) {
        loadTask?.cancel()
    }
}

private class DownloadCallback(
    private val imageUrl: String,
    private val callback: DivImageDownloadCallback,
) : ImageResultListener {
    override fun onResult(response: ImageResponse) {
        // A non-null bitmap goes to onSuccess with the requested URL; a null bitmap becomes
        // onError.
        response.bitmap?.let { callback.onSuccess(it, imageUrl) } ?: callback.onError()
    }
}

private class ImageViewCallback(private val imageView: ImageView) : ImageResultListener {
    override fun onResult(response: ImageResponse) {
        response.bitmap?.let(imageView::setImageBitmap)
    }
}
