/*
 * Forwards every touch that reaches this layout to a green screen panel, which it gets from the
 * set listener, before the normal RelativeLayout dispatch runs.
 */
package com.dalveren.sz.mediasdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.google.android.datatransport.runtime.scheduling.jobscheduling.m
import com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenPanel

open class DispatchRelativeLayout(context: Context?, attributeSet: AttributeSet?): RelativeLayout(context, attributeSet){
    var dispatchEventListener: DispatchEventListener? = null

    /**
     * The panel only observes the event. The result always comes from super, so children still get
     * the touch and the panel cannot consume it. A null event still reaches super but not the
     * panel.
     */
    final override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val listener = dispatchEventListener
        if (listener != null) {
            // The listener wraps the green screen panel that has to react to every touch
            val panel = (listener as m).b as SSZGreenScreenPanel
            ev?.let { panel.onPanelTouch(it) }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * This interface has no methods, so the dispatch code reaches the panel through the listener's
     * type m rather than through it.
     */
    interface DispatchEventListener
}
