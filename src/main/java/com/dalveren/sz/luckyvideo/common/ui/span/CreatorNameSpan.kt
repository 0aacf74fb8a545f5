/*
 * Base for creator-name spans inside a MentionSpannable; it keeps that builder to read its own
 * current bounds, and subclasses only supply a type code.
 */
package com.dalveren.sz.luckyvideo.common.ui.span

abstract class CreatorNameSpan(spanStringBuilder: MentionSpannable) :
    InteractiveSpan("#", spanStringBuilder) {
    companion object {
        const val TYPE_DUET = 11
        const val TYPE_STITCH = 13
    }

    private var builder: MentionSpannable = spanStringBuilder

    abstract fun getSpanType(): Int

    /**
     * Moves a cursor or selection that has either end inside the span (ends inclusive) to the span
     * end: span 5..12 with selection 3..7 gives 12..12, while 0..4 is returned unchanged.
     */
    fun snapToSpan(originStart: Int, originEnd: Int): Pair<Int, Int> {
        val spanStart = builder.getSpanStart(this)
        val spanEnd = builder.getSpanEnd(this)
        var start = originStart
        var end = originEnd
        if ((originStart == originEnd && (spanStart <= originStart && originStart <= spanEnd)) ||
            (spanStart <= originStart && originStart <= spanEnd) || (spanStart <= originEnd && originEnd <= spanEnd)) {
            start = spanEnd
            end = spanEnd
        }

        return Pair(start, end)
    }

    /**
     * A range ending exactly at the span end collapses to that point; any other range gets null.
     */
    final override fun adjustRange(originStart: Int, originEnd: Int): Pair<Int, Int>? {
        return if (builder.getSpanEnd(this) == originEnd) {
            Pair(originEnd, originEnd)
        } else {
            null
        }
    }
}
