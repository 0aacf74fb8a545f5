package com.dalveren.sz.mediasdk.volume

import android.content.Context
import android.widget.FrameLayout
import com.dalveren.sz.mediasdk.bgm.panel.MusicVolumePanelView

/** The volume bars of a stitched video: the stitch's own sound and, once there is music, the music. */
class StitchVolumePanelView(context: Context) : FrameLayout(context) {
    @JvmField
    var volumeProvider: Any? = null

    @JvmField
    val volumePanel = MusicVolumePanelView(context).also { addView(it) }

    @JvmField
    var hasMusic = false
}
