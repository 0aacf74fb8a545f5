package com.dalveren.sz.luckyvideo.common.ui.span

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * A caption's text with its interactive spans (mentions, hashtags, duet and stitch names). A span
 * waiting in [pendingSpan] is laid over the text that the next replace puts in.
 */
class MentionSpannable(text: CharSequence = "") : SpannableStringBuilder(text) {

    var pendingSpan: MentionSpan? = null

    fun getEditable(): MentionSpannable = this

    fun getMentionSpans(): List<MentionSpan> = getSpans(0, length, MentionSpan::class.java).toList()

    fun getHashtagSpans(): Array<HashtagSpan> = getSpans(0, length, HashtagSpan::class.java)

    fun getDuetSpans(): Array<DuetSpan> = getSpans(0, length, DuetSpan::class.java)

    fun getStitchSpans(): Array<StitchSpan> = getSpans(0, length, StitchSpan::class.java)

    /** A copy of the text and its spans, for reading while the caption changes. */
    fun copy(): MentionSpannable = MentionSpannable(this)

    override fun replace(start: Int, end: Int, tb: CharSequence, tbstart: Int, tbend: Int): SpannableStringBuilder {
        val span = pendingSpan
        pendingSpan = null
        super.replace(start, end, tb, tbstart, tbend)
        if (span != null && span.end <= length) {
            setSpan(span, span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }
}
