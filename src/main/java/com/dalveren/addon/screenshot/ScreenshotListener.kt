package com.dalveren.addon.screenshot

import android.net.Uri

/** Told of each screenshot taken while registered: the image's address. */
fun interface ScreenshotListener {
    fun onScreenshot(image: Uri)
}
