package com.dalveren.sz.mediasdk.magic

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * A tap on the magic panel's container beside the panel closes the panel.
 */
class MagicGestureListener(private val helper: SSZMagicPanelHelper) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean = helper.isVisible()

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (!helper.isVisible()) {
            return false
        }
        helper.dismissPanel()
        return true
    }
}
