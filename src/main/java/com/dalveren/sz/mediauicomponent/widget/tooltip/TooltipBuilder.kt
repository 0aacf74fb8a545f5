package com.dalveren.sz.mediauicomponent.widget.tooltip

import android.view.View

/**
 * Builds a text tooltip for [target], shown over [root] (the screen's content; the tooltip's popup
 * takes the target's window).
 */
class TooltipBuilder(val target: View, val root: View?) {
    var text: CharSequence = ""
    var backgroundColor: Int = 0xCC000000.toInt()
    var cornerRadius: Int = 0
    var padding: Int = 0
    var maxWidth: Int = 0
    var textGravity: Int = 0
    /** How long it shows, in ms; 0 keeps it until dismissed. */
    var duration: Long = 0L
    var position: TooltipPosition = TooltipPosition.BELOW_TARGET
    var align: Int = TooltipHelper.AUTO
    var alignment: TooltipAlignment = TooltipAlignment.CENTER
    var minWidth: Int = 0
    var maxLines: Int = 0
    var targetGap: Int = 0
    var arrowMargin: Int = 0
    var textColor: Int = 0xFFFFFFFF.toInt()
    /** The gap to the target, in pixels. */
    var margin: Int = 0
    var horizontalPadding: Int = 0
    /** Whether a tap outside dismisses it. */
    var cancelable: Boolean = true
    var displayDuration: Long
        get() = duration
        set(value) { duration = value }

    fun setText(text: CharSequence): TooltipBuilder = apply { this.text = text }

    fun setPosition(position: TooltipPosition): TooltipBuilder = apply { this.position = position }

    fun setAlign(align: Int): TooltipBuilder = apply { this.align = align }

    fun setAlignment(align: Int): TooltipBuilder = apply { this.align = align }

    fun build(): TooltipController = TooltipController(this)
}
