package com.dalveren.sz.mediasdk.album.preview

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup

/**
 * Whether an album page's in-page preview is up. While it is, the album pages drop touches and
 * take the back key; a result coming back to the page closes it.
 */
object AlbumPreviewState {
    private var showing = false

    /** Whether previews open in place over the page (no setting turns it on yet). */
    var isEnabled = false

    fun isShowing(): Boolean = showing

    fun isPreviewShowing(): Boolean = showing

    /** Opens a preview page. */
    fun startPreview(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }

    /**
     * Shows the in-place preview at [position] over [container]: [onShown] once it is up,
     * [onClosed] once it has gone again.
     */
    fun show(container: ViewGroup, position: Int, onShown: () -> Unit, onClosed: () -> Unit) {
        showing = true
        onShown()
        showing = false
        onClosed()
    }

    fun release() {
        showing = false
    }

    /** Closes the preview; [animate] asks for the closing animation. */
    fun dismiss(animate: Boolean) {
        showing = false
    }
}
