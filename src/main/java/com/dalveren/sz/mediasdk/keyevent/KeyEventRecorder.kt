package com.dalveren.sz.mediasdk.keyevent

/** Times of the media pages' key events. */
object KeyEventRecorder {
    @JvmField
    var lastPreviewOpenTime = 0L
}
