package com.velviria.player

import com.dalveren.sz.mediasdk.ui.view.speed.SpeedPanel

/**
 * One posted task for several owners, told apart by a case number, as the compiler merges
 * lambdas. Case 4: the speed panel's indicator moves under option [value] and that option's label
 * shows as selected. Case 14: the RTC media server client takes video source [value]. Cases whose
 * owners are not built do nothing.
 */
class DispatchRunnable(private val owner: Any, private val value: Int, private val case: Int) : Runnable {
    override fun run() {
        when (case) {
            4 -> {
                val panel = owner as SpeedPanel
                panel.indicatorView.translationX = panel.getIndicatorOffset(value)
                for (i in 0 until panel.optionContainer.childCount) {
                    val label = panel.optionContainer.getChildAt(i) as android.widget.TextView
                    label.setTextColor(if (i == value) SpeedPanel.TEXT_COLOR_SELECTED else SpeedPanel.TEXT_COLOR_UNSELECTED)
                }
            }
            14 -> (owner as com.dalveren.sszrtc.srtn.sfu.SfuClient).setVideoSource(value)
        }
    }
}
