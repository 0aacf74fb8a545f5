package com.dalveren.sz.luckyvideo.common.ui.span

class StitchSpan(spanStringBuilder: MentionSpannable) : CreatorNameSpan(spanStringBuilder) {

    override fun getSpanType(): Int {
        return TYPE_STITCH
    }
}
