/*
 * Creator-name span for duets, reporting TYPE_DUET (11).
 */
package com.dalveren.sz.luckyvideo.common.ui.span

class DuetSpan(spanStringBuilder: MentionSpannable) : CreatorNameSpan(spanStringBuilder) {

    override fun getSpanType(): Int {
        return TYPE_DUET
    }
}
