/*
 * Turns plain text or JSON rich-text data into a styled CharSequence, lays it out with
 * StaticLayout or BoringLayout, and reports the geometry of each line in density-independent
 * units. getTextLayout drives the path. It tries to read the input as JSON and passes the result
 * to generateRichText, which sends maps and lists through RichTextHelper and then parseRichText to
 * build the spans. It then measures the text with measureSpannedText and converts each laid-out
 * line into a map through getFontMetrics. Any failure after the text is generated is reported with
 * code 80005 and yields null instead of a list.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable
import android.os.Build
import android.text.BoringLayout
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils

import com.facebook.yoga.YogaConstants
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalveren.leego.dre.base.DREHelper
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.render.common.DREVVException
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextBase

import java.util.ArrayList
import java.util.HashMap

internal object DREFontMetricsUtil {

    /**
     * Scale applied to the paint's text size before glyph bounds are read; the bounds are divided
     * by it again, so a reading of 1200 px at the enlarged size becomes 12 px before the density
     * division.
     */
    private const val AMPLIFICATION_FACTOR = 100f
    private const val CAP_HEIGHT_MEASUREMENT_TEXT = "T"
    private const val X_HEIGHT_MEASUREMENT_TEXT = "x"
    /**
     * Passed as includePad to every StaticLayout and BoringLayout this object builds, so line tops
     * and bottoms include the font's extra padding.
     */
    private const val mIncludeFontPadding = true

    /**
     * Builds one map per layout line, with x, y, width, height, ascender, descender and baseline
     * divided by the screen density, so at density 2 a 40 px line height is reported as 20. The
     * text entry is the slice between the line's start and end offsets, so text must be the
     * sequence the layout was built from, or the slices will not match the lines.
     */
    private fun getFontMetrics(text: CharSequence, layout: Layout, context: Context): List<Any> {
        val displayMetrics = context.resources.displayMetrics
        val result = ArrayList<Any>()
        val paint: Paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize *= AMPLIFICATION_FACTOR // measure at an enlarged size, then scale the bounds back down
        }
        val capHeightRect = Rect()
        // Cap height and x-height come from the bounds of "T" and "x" in this new paint at its
        // default text size, not from the laid-out text's size or spans, so every line gets the
        // same two values.
        paint.getTextBounds(CAP_HEIGHT_MEASUREMENT_TEXT, 0, 1, capHeightRect)
        val capHeight = (capHeightRect.height() / AMPLIFICATION_FACTOR / displayMetrics.density).toDouble()

        val xHeightRect = Rect()
        paint.getTextBounds(X_HEIGHT_MEASUREMENT_TEXT, 0, 1, xHeightRect)
        val xHeight = (xHeightRect.height() / AMPLIFICATION_FACTOR / displayMetrics.density).toDouble()

        for (i in 0 until layout.lineCount) {
            val rect = Rect()
            layout.getLineBounds(i, rect)

            val map: MutableMap<String, Any> = HashMap()
            map["x"] = layout.getLineLeft(i) / displayMetrics.density
            map["y"] = rect.top / displayMetrics.density
            map["width"] = layout.getLineWidth(i) / displayMetrics.density
            map["height"] = rect.height() / displayMetrics.density
            map["descender"] = layout.getLineDescent(i) / displayMetrics.density
            // Layout ascent is negative above the baseline, so it is negated to report a positive
            // ascender.
            map["ascender"] = -layout.getLineAscent(i) / displayMetrics.density
            map["baseline"] = layout.getLineBaseline(i) / displayMetrics.density
            map["capHeight"] = capHeight
            map["xHeight"] = xHeight
            map["text"] = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString()

            result.add(map)
        }

        return result
    }

    /**
     * Wraps a single item in a list so that one object goes through the same span-building path as
     * an array.
     */
    private fun parseRichText(richText: RichTextHelper.RichText): CharSequence {
        val arr = ArrayList<RichTextHelper.RichText>()
        arr.add(richText)

        return parseRichText(arr)
    }

    /**
     * Size falls back in order from width to imageWidth to 0, so width 0 with imageWidth 40 gives
     * 40, while width 24 overrides imageWidth 40; align is likewise preferred over imageAlign. The
     * empty PaintDrawable only carries these bounds, and the ImageSpanEx is set over the
     * placeholder characters from start to end.
     */
    private fun processDrawableSpannableString(spString: SpannableString, richText: RichTextHelper.RichText, start: Int, end: Int) {

        var width = if (richText.imageWidth > 0) richText.imageWidth else 0
        var height = if (richText.imageHeight > 0) richText.imageHeight else 0

        width = if (richText.width > 0) richText.width else width
        height = if (richText.height > 0) richText.height else height

        val drawable: Drawable = PaintDrawable()
        drawable.setBounds(0, 0, width, height)
        val align = RichTextHelper.getImageAlign(if (!TextUtils.isEmpty(richText.align)) richText.align else richText.imageAlign)

        val span = ImageSpanEx(drawable, align)
        span.setParams(
            richText.fontSize,
            richText.contentMode,
            width,
            height,
            richText.backgroundColor,
            richText.borderRadius,
        )

        spString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    /**
     * Maps go through parseObjectRichText and lists through parseArrayRichText before spans are
     * built; a CharSequence is returned unchanged, and null or any other type, including numbers,
     * gives an empty string.
     */
    fun generateRichText(data: Any?): CharSequence {
        return when (data) {
            is Map<*, *> -> {
                parseRichText(RichTextHelper.parseObjectRichText(data, null, null, null))
            }
            is List<*> -> {
                parseRichText(RichTextHelper.parseArrayRichText(data, null, null, null))
            }
            is CharSequence -> {
                data
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Returns one metrics map per line for textStr laid out within vafWidth, or null if layout or
     * metric extraction throws; a JSON object or array is styled as rich text, while text that is
     * not JSON is laid out as it stands.
     */
    fun getTextLayout(textStr: String, textStyle: DRETextBase.TextModel, vafWidth: Float): List<Any>? {
        var jsonElement: Any? = textStr
        // Stays true when textStr fails to parse as JSON or parses to a bare number or boolean;
        // only then is textStyle's line height applied.
        var isError = true
        try {
            val parsed: Any? = Gson().fromJson(textStr, object : TypeToken<Any>() {}.type)
            if (parsed !is Number && parsed !is Boolean) {
                jsonElement = parsed
                isError = false
            }
        } catch (e: Exception) {
            // not JSON: the input is used as plain text
        }
        val text = generateRichText(jsonElement)

        return try {
            var mExtraSpacing = 0.0f
            // Only this case uses the model's line height: the font's recommended line spacing at
            // the model's text size is subtracted from it, so a line height of 30 against a
            // natural spacing of 23.4 adds 6.6 px per line. A NaN line height leaves the extra
            // spacing at 0.
            if (isError && !textStyle.mLineHeight.isNaN()) {
                mExtraSpacing = textStyle.mLineHeight - TextPaint().apply {
                    textSize = textStyle.mTextSize.toFloat()
                }.getFontMetrics(null)
            }
            val spannedLayout = measureSpannedText(text, vafWidth, textStyle, 1f, mExtraSpacing)

            // With lineBreakMode 0 the metrics slice the generated text; otherwise they slice the
            // text the layout reports.
            val nowText = if (textStyle.lineBreakMode == 0) {
                text
            } else {
                spannedLayout.text
            }

            val context = DREHelper.context
            // A null context throws here, and the catch below turns that into a report and a null
            // result.
            getFontMetrics(nowText, spannedLayout, context!!)
        } catch (e: Throwable) {
            ExceptionReporter.report(DREVVException(80005, "setVData ex ${e.message}"))
            null
        }
    }

    /**
     * 测量富文本
     * @param text
     */
    fun measureSpannedText(
        text: CharSequence,
        vafWidth: Float,
        model: DRETextBase.TextModel,
    ): Layout {
        // Overload with a spacing multiplier of 1 and no extra spacing.
        return measureSpannedText(text, vafWidth, model, 1f, 0f)
    }

    /**
     * Measure the Spanned text
     * @param text input String that should be measured
     */
    fun measureSpannedText(
        text: CharSequence,
        vafWidth: Float,
        model: DRETextBase.TextModel,
        mSpacingMult: Float,
        mExtraSpacing: Float,
    ): Layout {
        // A non-positive mTextSize leaves the paint at its default size.
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        if (model.mTextSize > 0) {
            paint.textSize = model.mTextSize.toFloat()
        }
        // isBoring returns metrics only for text that a BoringLayout can draw on one line;
        // desiredWidth is measured only for other text and is NaN otherwise.
        val boring: BoringLayout.Metrics? = BoringLayout.isBoring(text, paint)

        val desiredWidth = if (boring == null) {
            Layout.getDesiredWidth(text, paint)
        } else {
            Float.NaN
        }

        var layout: Layout? = null
        // the text is not boring but fits: lay it out at its desired width
        if (boring == null &&
            !YogaConstants.isUndefined(desiredWidth) &&
            desiredWidth <= vafWidth
        ) {
            // Rounded up so the widest line still fits: a desired width of 87.3 with vafWidth 100
            // lays out 88 px wide.
            val width = Math.ceil(desiredWidth.toDouble()).toInt()
            // Before API 23 the StaticLayout constructor is used, which has no max-lines or
            // ellipsis setting, so lineBreakMode 1 truncates only on API 23 and above.
            layout = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                StaticLayout(
                    text,
                    paint,
                    width,
                    Layout.Alignment.ALIGN_NORMAL,
                    mSpacingMult,
                    mExtraSpacing,
                    mIncludeFontPadding
                )
            } else {
                // The builder's setLineSpacing takes the extra spacing first and the multiplier
                // second, the reverse of the constructor's order.
                val builder = StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(mExtraSpacing, mSpacingMult)
                    .setIncludePad(mIncludeFontPadding)
                    .apply {
                        // Hyphenation is turned off above API 23, high-quality breaking and no
                        // justification are requested from API 29, and fallback-font line spacing
                        // is used from API 28.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE)
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            setJustificationMode(Layout.JUSTIFICATION_MODE_NONE)
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            setUseLineSpacingFromFallbacks(true)
                        }
                        // lineBreakMode 1 limits the layout to one line that ends in an ellipsis.
                        if (model.lineBreakMode == 1) {
                            setMaxLines(1)
                            setEllipsize(TextUtils.TruncateAt.END)
                        }
                    }
                builder.build()
            }
        } else if (boring != null && boring.width <= vafWidth) {
            // Boring single-line text that fits is laid out at exactly its measured width.
            layout = BoringLayout.make(
                text,
                paint,
                boring.width,
                Layout.Alignment.ALIGN_NORMAL,
                mSpacingMult,
                mExtraSpacing,
                boring,
                mIncludeFontPadding,
            )
        }

        // otherwise lay the text out at the full available width
        layout = layout ?: if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Reached when neither branch above built a layout; vafWidth is truncated toward zero,
            // so 120.9 lays out at 120 px.
            StaticLayout(
                text,
                paint,
                vafWidth.toInt(),
                Layout.Alignment.ALIGN_NORMAL,
                mSpacingMult,
                mExtraSpacing,
                mIncludeFontPadding,
            )
        } else {
            val builder = StaticLayout.Builder.obtain(
                text,
                0,
                text.length,
                paint,
                vafWidth.toInt(),
            )
            // Same settings as the fitting branch, except that the justification mode is not set
            // here.
            builder.setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(mExtraSpacing, mSpacingMult)
                .setIncludePad(mIncludeFontPadding)
                .apply {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE)
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        setUseLineSpacingFromFallbacks(true)
                    }
                    if (model.lineBreakMode == 1) {
                        setMaxLines(1)
                        setEllipsize(TextUtils.TruncateAt.END)
                    }
                }
            builder.build()
        }

        return layout
    }

    /**
     * Builds the text in two passes over the same items. The first pass fills empty text with
     * "image" for image and block items and prefixes "!" when borderWidth is positive, changing
     * the items themselves. The second pass uses each item's updated text length as its span
     * range. For example, an item "ab" with border 1 followed by an image with no text gives
     * "!abimage", with ranges 0 to 3 and 3 to 8.
     */
    private fun parseRichText(richTextList: List<RichTextHelper.RichText>?): CharSequence {
        if (richTextList == null || richTextList.isEmpty()) {
            return ""
        }

        val text = SpannableStringBuilder()

        for (richText in richTextList) {
            if (!TextUtils.isEmpty(richText.image) and TextUtils.isEmpty(richText.text)) {
                richText.text = "image"
            }

            if (richText.isBlockType && TextUtils.isEmpty(richText.text)) {
                richText.text = "image"
            }

            // 有边框时在前面加一个占位字符
            if (richText.borderWidth > 0) {
                // A builder is prefixed in place; any other text is replaced by a new string.
                if (richText.text is SpannableStringBuilder) {
                    (richText.text as SpannableStringBuilder).insert(0, "!")
                } else {
                    richText.text = "!" + richText.text
                }
            }

            text.append(richText.text)
        }

        val spString = SpannableString(text)
        var start = 0
        for (richText in richTextList) {
            val len = richText.text.length
            // A link span covers the item's whole range, whatever its type.
            if (!TextUtils.isEmpty(richText.href)) {
                val linkSpan = URLSpanEx(richText.href, richText.hrefColor)
                spString.setSpan(linkSpan, start, start + len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // Items with no image that are not of image type get block or text style spans from
            // RichTextHelper, and the others get a drawable span; in every case start advances by
            // len, so the next item begins where this one ended.
            start += if (TextUtils.isEmpty(richText.image) and !richText.isImageType) {
                if (richText.isBlockType) {
                    RichTextHelper.processBlockStyleSpannableString(spString, richText, start, start + len)
                } else {
                    RichTextHelper.processTextStyleSpannableString(spString, richText, start, start + len, null, null, null)
                }
                len
            } else {
                if (!TextUtils.isEmpty(richText.image) || richText.isImageType) {
                    processDrawableSpannableString(spString, richText, start, start + len)
                }
                len
            }
        }
        return spString
    }
}
