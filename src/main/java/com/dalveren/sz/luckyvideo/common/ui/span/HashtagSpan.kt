/*
 * Hashtag span that adds anti-aliasing, a filled stroke of width 1.3 and the configured black
 * colour only when its text contains "#" and is more than the lone trigger "#".
 */
package com.dalveren.sz.luckyvideo.common.ui.span

import android.graphics.Paint
import android.text.TextPaint
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.szconfigurationcenter.ConfigCenter

class HashtagSpan(spanStringBuilder: MentionSpannable) :
    InteractiveSpan("#", spanStringBuilder) {

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        if (triggerText != "#" && triggerText?.contains("#") == true) {
            textPaint.isAntiAlias = true
            textPaint.color = ConfigCenter.getColor(R.color.black)
            textPaint.style = Paint.Style.FILL_AND_STROKE
            textPaint.strokeWidth = 1.3f
        }
    }
}
