/*
 * Span for an @mention in a MentionSpannable, holding the mentioned user's data and a highlighted
 * flag. The entity, text, start and end properties read and write mentionInfo, triggerText,
 * rangeStart and rangeEnd. adjustRange acts only on ranges ending at the span end: it adds a
 * background highlight the first time a highlighted span is reached, then widens later ranges to
 * the whole span. updateDrawState applies the filled stroke only to highlighted mentions whose
 * text is more than "@".
 */
package com.dalveren.sz.luckyvideo.common.ui.span

import android.graphics.Paint
import android.text.Spanned
import android.text.TextPaint
import android.text.style.BackgroundColorSpan
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.common.rn.mention.MentionData
import com.dalveren.sz.luckyvideo.common.rn.mention.MentionEntity
import com.dalveren.szconfigurationcenter.ConfigCenter

class MentionSpan(spanStringBuilder: MentionSpannable) :
    InteractiveSpan("@", spanStringBuilder) {

    @JvmField
    var mentionInfo: MentionData? = null
    var highlighted = false // 是否高亮（选中或者点击释放之后）

    /** The mentioned user, as the publish page hands it in: the same user as [mentionInfo]. */
    var entity: MentionEntity?
        get() = mentionInfo
        set(value) {
            // A value that is not a MentionData is stored as null.
            mentionInfo = value as? MentionData
        }
    var isValid = false
    var text: String?
        get() = triggerText
        set(value) {
            triggerText = value
        }
    var start: Int
        get() = rangeStart
        set(value) {
            rangeStart = value
        }
    var end: Int
        get() = rangeEnd
        set(value) {
            rangeEnd = value
        }
    private var builder: MentionSpannable = spanStringBuilder

    override fun adjustRange(originStart: Int, originEnd: Int): Pair<Int, Int>? {
        val spanStart = builder.getSpanStart(this)
        val spanEnd = builder.getSpanEnd(this)
        return if (spanEnd == originEnd) {
            // Existing background spans in the range show whether the highlight has already been
            // painted.
            val bgSpans = builder.getSpans(spanStart, spanEnd, BackgroundColorSpan::class.java)
            if (highlighted) {//对于高亮状态需要加上高亮span
                if (bgSpans.isNullOrEmpty()) {
                    // A highlighted span with no background yet gets a translucent one over the
                    // whole span, and the range collapses to its end: span 3..9 with range 9..9
                    // returns 9..9.
                    builder.setSpan(
                        BackgroundColorSpan(0x261492FD),
                        spanStart,
                        spanEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    return Pair(originEnd, originEnd)
                }
            }
            // Once painted, a highlighted span widens the range to its start, so 7..9 becomes
            // 3..9; a span that is not highlighted returns the range unchanged.
            if (highlighted) {
                Pair(spanStart, originEnd)
            } else {
                Pair(originStart, originEnd)
            }
        } else {
            null
        }
    }

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        if (triggerText != "@" && triggerText?.contains("@") == true && highlighted) {
            textPaint.isAntiAlias = true
            textPaint.color = ConfigCenter.getColor(R.color.black)
            textPaint.style = Paint.Style.FILL_AND_STROKE
            textPaint.strokeWidth = 1.3f
        }
    }
}
