package com.dalveren.leego.vaf.virtualview.view.text

import android.text.SpannableString
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.dalveren.leego.vaf.framework.VafContext
import com.dalveren.leego.vaf.virtualview.core.ViewCache

/**
 * A text drawn by a native TextView; mLineHeight in pixels, 0 for the font's own.
 */
open class NativeText(context: VafContext, viewCache: ViewCache) : TextBase(context, viewCache) {
    @JvmField
    var mLineHeight = 0

    @JvmField
    var mLineSpaceExtra = 0f

    @JvmField
    var mLineSpaceMultipiler = 1f

    @JvmField
    protected val mNative: TextView = TextView(context.applicationContext)

    override fun getNativeView(): View = mNative

    /** Applies the parsed size, colour and line spacing to the native view. */
    override fun onParseValueFinished() {
        super.onParseValueFinished()
        if (mTextSize > 0) {
            mNative.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize.toFloat())
        }
        mNative.setTextColor(textColor)
        mNative.setLineSpacing(mLineSpaceExtra, mLineSpaceMultipiler)
    }

    /** Shows the text with each span over its range. */
    fun setText(text: CharSequence, spanInfo: List<SpanInfo>) {
        val spannable = SpannableString(text)
        spanInfo.forEach { spannable.setSpan(it.span, it.start, it.end, it.flags) }
        mNative.text = spannable
    }

    class SpanInfo(val span: Any, val start: Int, val end: Int, val flags: Int)
}
