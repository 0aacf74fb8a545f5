package com.dalveren.app.ui.chat2.send

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * The chat room's send view, with the panel below its input where images, products and orders are
 * picked; the panel is hidden once what it picked has been sent.
 */
open class ChatSendView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val panel = FrameLayout(context)

    init {
        orientation = VERTICAL
        addView(panel)
    }

    fun hidePanel() {
        panel.visibility = GONE
    }
}
