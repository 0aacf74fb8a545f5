package com.dalveren.sz.mediasdk.editpage.panel.music

/**
 * Hears the volume panel: the bars give a rate of 0-1, [fromUser] when the user dragged it.
 */
interface VolumePanelListener {
    fun onTopSeekBarProgressChanged(businessType: Int, rate: Float, fromUser: Boolean)

    fun onBottomSeekBarProgressChanged(businessType: Int, rate: Float, fromUser: Boolean)

    /** The user let go of a bar, having changed the volume. */
    fun onVolumeSwitch(businessType: Int)
}
