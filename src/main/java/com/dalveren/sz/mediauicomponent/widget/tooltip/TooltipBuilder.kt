package com.dalveren.sz.mediauicomponent.widget.tooltip

import android.view.View

/**
 * Builds a text tooltip for [target]; [content] is a view shown in place of the text, when given.
 */
class TooltipBuilder(val target: View, val content: View?) {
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
    var displayDuration: Long
        get() = duration
        set(value) { duration = value }

    fun setText(text: CharSequence): TooltipBuilder = apply { this.text = text }

    fun setPosition(position: TooltipPosition): TooltipBuilder = apply { this.position = position }

    fun setAlign(align: Int): TooltipBuilder = apply { this.align = align }

    fun build(): TooltipController = TooltipController(this)
}
