package com.dalveren.sz.mediasdk.album.preview

/**
 * Whether an album page's in-page preview is up. While it is, the album pages drop touches and
 * take the back key; a result coming back to the page closes it.
 */
object AlbumPreviewState {
    private var showing = false

    fun isShowing(): Boolean = showing

    /** Closes the preview; [animate] asks for the closing animation. */
    fun dismiss(animate: Boolean) {
        showing = false
    }
}
