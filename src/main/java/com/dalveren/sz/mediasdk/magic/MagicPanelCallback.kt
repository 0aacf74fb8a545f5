package com.dalveren.sz.mediasdk.magic

import com.google.android.exoplayer2.source.chunk.g

/**
 * The take page's magic tool as the page drives it: the panel shown and dismissed, the magic
 * applied and released, the camera's mode and capture, and the page's life cycle.
 */
interface MagicPanelCallback {
    /** A magic was applied ([trackingData]: the magic and whether the user chose it). */
    fun applyCameraFacing(trackingData: g?) {
    }

    fun showMagicPanel()

    fun isVisible(): Boolean

    fun dismissPanel()

    fun onDismissed()

    /** Drops a pending automatic opening of the panel. */
    fun resetAutoOpen()

    fun onCaptureStart()

    /** The camera mode is shown: a pending automatic opening of the panel happens now. */
    fun onCameraModeShown()

    fun onCameraModeChanged(mode: Int)

    /** Tells the host that asked for a magic that none was taken. */
    fun postCancelResult()

    /** Shows the magic's cover on the magic icons, or the plain icon for an empty one. */
    fun updateMagicIcon(coverUrl: String?)

    fun releaseMagic()

    fun hasMagicChanged(): Boolean

    fun getShowDurationMillis(): Int

    fun onPause()

    fun onResume()
}
