package com.dalveren.sz.mediauicomponent.widget.reddot

import android.view.View
import android.view.ViewGroup
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipLevel

/**
 * A red dot put on a menu entry: its view, its level (shown while below TooltipLevel.None), and
 * the runnable that takes it away.
 */
class RedDotController(val dotView: View) {

    var state: Int = TooltipLevel.None

    val hideRunnable = Runnable {
        state = TooltipLevel.None
        (dotView.parent as? ViewGroup)?.removeView(dotView)
    }
}
