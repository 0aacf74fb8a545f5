package com.dalveren.sz.mediasdk.bgm.panel

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

/**
 * The edit layer's music panel: the volume bars of the video's own sound and of its music, at the
 * bottom of the layer.
 */
class MusicPanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    @JvmField
    val volumePanel = MusicVolumePanelView(context)

    init {
        setBackgroundColor(Color.argb(0xCC, 0, 0, 0))
        addView(volumePanel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }
}
