package com.dalveren.sz.mediasdk.text.bean

import android.graphics.Bitmap

/** One thumbnail slot of the art duration timeline: its width in pixels and, once taken, the frame. */
class TextPlaceholderBean(val id: Int, val width: Int, val radius: Int, val index: Int) {
    var bitmap: Bitmap? = null
}
