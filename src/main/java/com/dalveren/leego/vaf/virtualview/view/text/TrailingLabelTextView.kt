/*
 * Shows content text followed by a clickable trailing label, placing the label on the content's
 * last line when it fits within the line limit. Attributes arrive through setAttribute, either
 * stored directly or handed to the view cache when they are expressions. After parsing,
 * onParseValueFinished posts updateTrailingLayout, which measures the content with and without the
 * label using StaticLayouts and picks the final string. setFinalText then sets that string with a
 * ClickableSpan over the label, whose click emits event 12 through the context's event manager.
 */
package com.dalveren.leego.vaf.virtualview.view.text

import android.os.Build
import android.text.Layout
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.libra.Utils
import com.dalveren.leego.vaf.framework.VafContext
import com.dalveren.leego.vaf.virtualview.core.ViewBase
import com.dalveren.leego.vaf.virtualview.core.ViewCache
import com.dalveren.leego.vaf.virtualview.event.EventData

/**
 * content text自动换行，在末尾增加label文本，label文本展示在内容行的末行；
 * label文本展示在内容文本末尾单独换行，称为trailing layout；
 * 当Max line >1  + ellipsize时， 在最后一行范围内ellipsize；
 */
class TrailingLabelTextView(context: VafContext, cache: ViewCache) : NativeText(context, cache) {

    /**
     * Set only through setAttribute, but readable from outside.
     */
    var spanAction: String? = null
        private set
    private var trailingText: String? = null
    private var trailingTextColor: Int? = null
    var spanUbtClickData: String? = null
        private set

    private var contentText: String? = null

    /**
     * Defaults to true; when false, the label and its leading space or newline are left out and no
     * span is added.
     */
    private var showTrailingText = true
    private var firstOnLayoutAfterParseValueFinished = false

    /**
     * Measures with the view's current inner width clamped at 0, so the result depends on layout
     * having already run; the line spacing matches the view's own settings.
     */
    private fun createStaticLayout(text: String): StaticLayout {
        val layoutWidth = (mNative.width - mNative.paddingLeft - mNative.paddingRight).coerceAtLeast(0)
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(text, 0, text.length, mNative.paint, layoutWidth)
                .setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setEllipsize(TextUtils.TruncateAt.END)
                .setEllipsizedWidth(0)
                .setLineSpacing(mLineSpaceExtra, mLineSpaceMultipiler)
                .setIncludePad(mNative.includeFontPadding)
                .build()
        } else {
            StaticLayout(
                text, 0, text.length, mNative.paint, layoutWidth,
                Layout.Alignment.ALIGN_NORMAL,
                mLineSpaceMultipiler, mLineSpaceExtra,
                mNative.includeFontPadding, TextUtils.TruncateAt.END, 0
            )
        }
    }

    private fun setFinalText(text: String, trailingStart: Int, trailingEnd: Int) {
        mNative.ellipsize = TextUtils.TruncateAt.END
        mNative.setLinkTextColor(trailingTextColor ?: textColor)
        mNative.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps a tapped label from showing a highlight background.
        mNative.highlightColor = 0x00000000
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mNative.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        }
        // The span covers trailingStart until trailingEnd, the label's character range.
        val spanInfo = if (!showTrailingText) listOf() else listOf(
            NativeText.SpanInfo(
                object : ClickableSpan() {
                    override fun onClick(view: View) {
                        // 12: click event
                        mContext.eventManager
                            .emitEvent(
                                12,
                                EventData.obtainData(mContext, this@TrailingLabelTextView)
                            )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Stops the link styling from underlining the label.
                        ds.isUnderlineText = false
                    }
                },
                trailingStart, trailingEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        )
        setText(text, spanInfo)
    }

    override fun onParseValueFinished() {
        super.onParseValueFinished()
        // Posting defers measurement to a later main-thread pass, so mNative.width is read after
        // any layout done in between rather than immediately.
        mNative.post {
            updateTrailingLayout(this)
        }
    }

    override fun setAttribute(key: Int, value: String?): Boolean {
        if (super.setAttribute(key, value)) {
            return true
        }
        // When Utils.isEL(value) is true, the value is handed to mViewCache instead of being stored.
        // Colour and the show flag always go through the cache; the Int overload below takes the
        // same keys.
        when (key) {
            // trailing text
            1899064169 -> if (Utils.isEL(value)) {
                mViewCache.put(this, 1899064169, value, 2)
            } else {
                trailingText = value
            }
            // span action
            650265120 -> if (Utils.isEL(value)) {
                mViewCache.put(this, 650265120, value, 2)
            } else {
                spanAction = value
            }
            // span ubt click data
            1708302251 -> if (Utils.isEL(value)) {
                mViewCache.put(this, 1708302251, value, 2)
            } else {
                spanUbtClickData = value
            }
            // content text
            -389150394 -> if (Utils.isEL(value)) {
                mViewCache.put(this, -389150394, value, 2)
            } else {
                contentText = value
            }
            // trailing text color
            -217412230 -> mViewCache.put(this, -217412230, value, 3)
            // show trailing text
            515442438 -> mViewCache.put(this, 515442438, value, 0)
            else -> return false
        }
        return true
    }

    override fun setAttribute(key: Int, value: Int): Boolean {
        if (super.setAttribute(key, value)) {
            return true
        }
        when (key) {
            -217412230 -> trailingTextColor = value
            // Any positive value shows the label; zero or a negative value hides it.
            515442438 -> showTrailingText = value > 0
            else -> return false
        }
        return true
    }

    class Builder : ViewBase.IBuilder {
        override fun build(context: VafContext, cache: ViewCache): ViewBase {
            return TrailingLabelTextView(context, cache)
        }
    }

    companion object {
        /**
         * Builds the text that decides where the label goes. Take maxLines 2 with content filling
         * two lines. If content plus " label" needs three lines, the content's second line is
         * ellipsized to leave room and the label is appended. If the label adds a line without
         * passing the limit, it goes after a newline. Otherwise it stays after a space.
         */
        private fun updateTrailingLayout(trailingLabelTextView: TrailingLabelTextView) {
            val layoutWidth = (trailingLabelTextView.mNative.width - trailingLabelTextView.mNative.paddingLeft -
                trailingLabelTextView.mNative.paddingRight).coerceAtLeast(0)
            val paint = trailingLabelTextView.mNative.paint
            // A value of -1 skips the line-limit check below.
            val height = trailingLabelTextView.mNative.maxLines
            val contentText = trailingLabelTextView.contentText ?: ""
            val trailingText = trailingLabelTextView.trailingText ?: ""
            val finalText = contentText + (if (trailingLabelTextView.showTrailingText) " $trailingText" else "")
            val contentLayout = trailingLabelTextView.createStaticLayout(contentText)
            val finalLayout = trailingLabelTextView.createStaticLayout(finalText)
            var finalText1 = finalText
            if (height != -1 && finalLayout.lineCount > height) {
                //final exceed
                val overflowLine = height - 1
                // Start of the last allowed line in the content-only layout. Because finalText
                // begins with contentText, the same index splits finalText at that line.
                val endIndex = contentLayout.getLineStart(overflowLine)
                val endText = contentText.substring(endIndex)
                val trailingLineText: String = if (trailingLabelTextView.showTrailingText) " $trailingText" else ""
                val ellipsizedText: CharSequence = TextUtils.ellipsize(
                    endText,
                    paint,
                    layoutWidth - paint.measureText(trailingLineText),
                    TextUtils.TruncateAt.END
                )
                val startText = finalText.substring(0, endIndex)
                finalText1 = startText + ellipsizedText + trailingLineText
            } else if (contentLayout.lineCount != finalLayout.lineCount) {
                // Adding the label pushed it onto a new line, so a newline replaces the space and
                // the label starts that line whole.
                finalText1 = contentText + (if (trailingLabelTextView.showTrailingText) "\n$trailingText" else "")
            }
            // The span runs from finalText1.length minus the label length to the end; "Hello more"
            // with label "more" gives 6 until 10. Both are -1 when the label is hidden, and then
            // no span is built.
            trailingLabelTextView.setFinalText(
                finalText1,
                if (trailingLabelTextView.showTrailingText) finalText1.length - trailingText.length else -1,
                if (trailingLabelTextView.showTrailingText) finalText1.length else -1
            )
        }
    }
}
