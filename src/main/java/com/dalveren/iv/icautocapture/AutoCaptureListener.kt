package com.dalveren.iv.icautocapture

import android.graphics.Bitmap

/** Receives what AutoCaptureProcessor reports while it detects a card. */
interface AutoCaptureListener {
    fun onResult(i: Int)
    fun onInfo(str: String)
    fun onCornerChange(corners: IntArray)
    fun onPreviewImageChange(bitmap: Bitmap)
    fun onFlashStateChange(b: Boolean)
}
