/*
 * Pushes the text model into the native text view. It picks rich text, then non-empty plain text,
 * then an empty string, and returns early when that value equals the last one applied. Rich text
 * is built by DREFontMetricsUtil. Plain text is optionally parsed as HTML and may get extra line
 * spacing to reach a fixed line height.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text

import android.text.Html
import android.text.TextUtils

import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext.DREFontMetricsUtil

class CalculateNativeText(context: VafContext?) : DRENativeText(context) {
    override fun setRealText() {
        val model: DRETextBase.TextModel = textModel
        val trimmed: Any = if (model.mRichText != null) {
            model.mRichText
        } else if (!TextUtils.isEmpty(model.mText)) {
            model.mText
        } else {
            ""
        }
        // lastText caches the chosen source value, not the rendered spans, so an unchanged model
        // skips rebuilding.
        if (mNative.lastText == trimmed) {
            return
        }
        val previousText = mNative.lastText
        mNative.lastText = trimmed
        if (model.mRichText != null) {
            // A highlight color of 0 is transparent, so pressed or selected spans show no
            // highlight.
            mNative.setHighlightColor(0)
            try {
                mNative.setText(DREFontMetricsUtil.generateRichText(textModel.mRichText))
            } catch (e: Exception) {
                // The cached value is restored on failure so the next call retries instead of
                // being skipped by the equality check.
                mNative.lastText = previousText
            }
            mNative.enableSelfImplEllipsize(true)
        } else {
            var text: CharSequence?
            text = if (model.mSupportHtmlStyle) {
                Html.fromHtml(trimmed.toString(), ImageGetter(), null)
            } else {
                trimmed as CharSequence
            }
            val newWholeText: CharSequence? = text
            // NaN means no line height was set.
            if (!java.lang.Float.isNaN(model.mLineHeight)) {
                val metrics =
                    if (mNative.paint != null) mNative.paint.getFontMetricsInt(null) //高度包括ascent，descent和leading
                    else 0
                // The extra spacing is the target minus the font's line height, for example 24 -
                // 19 = 5 px added per line; with no paint the whole target height is added.
                val dif = model.mLineHeight - metrics
                mNative.setLineSpacing(dif.toFloat(), 1f) //调整增加值
                mNative.setText(newWholeText)
            } else {
                mNative.setText(newWholeText)
            }
            mNative.enableSelfImplEllipsize(false)
            // Clearing the movement method means plain text gets no link or scroll handling.
            mNative.movementMethod = null
        }
    }
}
