/*
 * Base for spans opened by a trigger character in a MentionSpannable, drawn in Color.BLACK, with
 * its trigger text and a start and end range; adjustRange returns null unless overridden.
 */
package com.dalveren.sz.luckyvideo.common.ui.span

import android.graphics.Color
import android.text.style.ForegroundColorSpan

open class InteractiveSpan(triggerText: String, spanBuilder: MentionSpannable) :
    ForegroundColorSpan(Color.BLACK) {
    @JvmField
    var triggerText: String? = triggerText
    var rangeStart = 0
    var rangeEnd = 0

    open fun adjustRange(originStart: Int, originEnd: Int): Pair<Int, Int>? = null

}
