/*
 * Tests image loading under Robolectric through the suspend loader, loads into views and loads to
 * a callback. The test class is itself the download callback: it records the bitmap height and
 * counts errors. Results arrive through the main looper, which the test drains by hand.
 */
package com.yandex.mobile.ads.impl

import android.graphics.Bitmap
import android.widget.ImageView
import com.yandex.div.core.images.DivImageDownloadCallback
import kotlin.coroutines.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ImageLoaderImplTest : DivImageDownloadCallback {
    var height = 0
    var errors = 0

    override fun onSuccess(bitmap: Bitmap, imageUrl: String) { height = bitmap.height }
    override fun onError() { errors++ }

    @Test
    fun loadsImages() {
        val url = "file:src/test/resources/image.png"
        val app = getApplication()
        var width = 0
        // With no dispatcher, the width is assigned on whatever thread resumes the coroutine.
        suspend { width = ImageLoaderComponent.getInstance(app).getImageLoader().load(url).bitmap!!.width }
            .startCoroutine(Continuation(EmptyCoroutineContext) {})
        val loader = ImageLoaderImpl(app)
        val cancelled = ImageView(app)
        val view = ImageView(app)
        loader.loadImage(url, cancelled).cancel()
        loader.loadImage(url, view)
        loader.loadImage(url, this)
        loader.loadImage("file:missing.png", this)
        // Polls for up to about ten seconds. Each round sleeps 20 ms while width, height or errors
        // is still zero, then runs the queued main-thread tasks.
        repeat(500) {
            if (width * height * errors == 0) Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        val seen = "$width $height $errors ${cancelled.drawable} ${view.drawable != null}"
        // The image is 2 by 3 pixels, the missing file causes one error, and the cancelled view
        // gets no drawable.
        assertEquals("2 3 1 null true", seen)
    }
}
