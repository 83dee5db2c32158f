/*
 * A Handler bound to the main looper, so posted work runs on the UI thread.
 */
package com.yandex.mobile.ads.impl

import android.os.Handler
import android.os.Looper

internal class MainThreadPoster : Handler(Looper.getMainLooper())
