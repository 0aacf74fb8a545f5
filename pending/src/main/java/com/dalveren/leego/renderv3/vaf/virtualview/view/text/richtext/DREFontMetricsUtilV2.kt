/*
 * Turns rich-text data (a map, a list or a plain character sequence) into a CharSequence whose
 * spans carry links, click actions, text or block styles and image placeholders. generateRichText
 * is the entry point: under its toggle conditions it may return an earlier result from cacheData,
 * and otherwise it dispatches on the data's type to RichTextHelper parsing and then to
 * parseRichText. parseRichText first normalizes and joins each entry's text, then walks the same
 * entries again with a running offset to attach spans. The cache and lastTranslateState are shared
 * by every call on this singleton.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import com.libra.b
import com.dalveren.leego.adapter.font.DRELanguage
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.toggle.ToggleManager
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextBase.TranslateState
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext.RichTextHelper.RichText

object DREFontMetricsUtilV2 {
    /**
     * Results keyed by a list of data, analysisType, lang and vafContext, so a change in any one
     * of them gives a different key.
     */
    private val cacheData = b<Any, CharSequence>(10)
    /**
     * Translate state seen by the previous generateRichText call that passed the toggle check; a
     * different state skips the cache lookup.
     */
    private var lastTranslateState: TranslateState? = null

    private fun parseRichText(
        vafContext: VafContext,
        richText: RichText,
        analysisType: Int,
        lang: DRELanguage?,
    ): CharSequence {
        // Wraps the single entry so object data takes the same offset and span path as array data.
        val richTextList: MutableList<RichText> = ArrayList()
        richTextList.add(richText)
        return parseRichText(vafContext, richTextList, analysisType, lang)
    }

    private fun processDrawableSpannableString(
        spannableString: RichTextSpannableString, richText: RichText, start: Int,
        end: Int,
    ) {
        // Negative sizes are clamped to 0, and a non-positive explicit width or height falls back
        // to the image's own size. For example, width 0 with imageWidth 40 gives 40, and width -1
        // with imageWidth -5 gives 0.
        var originWidth = richText.imageWidth
        if (originWidth <= 0) {
            originWidth = 0
        }
        var originHeight = richText.imageHeight
        if (originHeight <= 0) {
            originHeight = 0
        }
        var dreWidth = richText.width
        if (dreWidth <= 0) {
            dreWidth = originWidth
        }
        var dreHeight = richText.height
        if (dreHeight <= 0) {
            dreHeight = originHeight
        }
        // A transparent drawable only reserves the space; addLazyImageSpan is called right after
        // this by parseRichText.
        val drawable: Drawable = PaintDrawable(Color.TRANSPARENT)
        drawable.setBounds(0, 0, dreWidth, dreHeight)
        // A non-empty align takes precedence over imageAlign.
        val align = if (!TextUtils.isEmpty(richText.align)) RichTextHelper
            .getImageAlign(richText.align) else RichTextHelper
            .getImageAlign(richText.imageAlign)
        val imageSpan = ImageSpanEx(drawable, align)
        imageSpan.setParams(
            richText.fontSize,
            richText.contentMode,
            dreWidth,
            dreHeight,
            richText.backgroundColor,
            richText.borderRadius,
        )
        spannableString.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    fun generateRichText(
        vafContext: VafContext,
        data: Any?,
        analysisType: Int,
        ts: TranslateState?,
        lang: DRELanguage?,
    ): CharSequence {
        // The cache is consulted only for non-null data, and only when the toggle that matches the
        // context kind (item card or not) is on.
        if (data != null && (ToggleManager.optDDItemCardImg && vafContext is ItemCardVafContext
                    || vafContext !is ItemCardVafContext && ToggleManager.dreOptRichTextPropParseToggle)
        ) {
            // 如果翻译状态改了，清理缓存
            if (lastTranslateState != ts) {
                cacheData.c(-1)
                lastTranslateState = ts
            } else {
                // When the translate state is unchanged, a non-null cached value is returned
                // without parsing again.
                val cache = cacheData.a(listOf(data, analysisType, lang, vafContext))
                if (cache != null) {
                    return cache
                }
            }
        }
        // Data of any other type, or null data, yields an empty sequence.
        var text: CharSequence = ""
        if (data is Map<*, *>) {
            val richText = RichTextHelper.parseObjectRichText(data, vafContext, ts, lang)
            text = parseRichText(vafContext, richText, analysisType, lang)
        } else if (data is List<*>) {
            val richText = RichTextHelper.parseArrayRichText(data, vafContext, ts, lang)
            text = parseRichText(vafContext, richText, analysisType, lang)
        } else if (data is CharSequence) {
            // An analysisType of 1 routes plain text through splitChar; any other value returns
            // the data unchanged.
            text = if (analysisType == 1) {
                splitChar(data)
            } else {
                data
            }
        }
        if (data != null) {
            // The result is stored under the same four-part key used for the lookup.
            cacheData.b(listOf(data, analysisType, lang, vafContext), text)
        }
        return text
    }

    private fun parseRichText(
        vafContext: VafContext, richTextList: List<RichText>?,
        analysisType: Int, lang: DRELanguage?,
    ): CharSequence {
        // A null or empty list returns an empty string.
        if (richTextList != null && richTextList.isNotEmpty()) {
            val stringBuilder = SpannableStringBuilder()
            // This first pass changes each RichText's text in place. The second loop relies on
            // these final lengths, so its offsets match the joined text.
            for (richText in richTextList) {
                // 图片或 BLOCK 类型且 text 为空时，用占位字符填充
                if (!TextUtils.isEmpty(richText.image) && TextUtils.isEmpty(
                        richText.text))
                    // Uses the Unicode object replacement character, so an image or block entry
                    // still takes one character for its span to cover.
                    richText.text = "\ufffc"
                if (richText.isBlockType && TextUtils.isEmpty(richText.text))
                    richText.text = "\ufffc"
                // 分析数字时，对文本重新 splitChar
                if (analysisType == 1
                    && (richText.isTextType || !TextUtils.isEmpty(richText.text))
                ) {
                    richText.text = splitChar(richText.text)
                }
                // A positive border width adds one leading character to the entry, which widens
                // its span by one.
                if (richText.borderWidth > 0) {
                    if (richText.text is SpannableStringBuilder) {
                        (richText.text as SpannableStringBuilder).insert(0, "!")
                    } else {
                        richText.text = "!" + richText.text
                    }
                }
                stringBuilder.append(richText.text)
            }
            val richTextSpannableString = RichTextSpannableString(stringBuilder)
            var start = 0
            for (richText in richTextList) {
                if (richText.actionData != null) {
                    // Any entry with actionData marks the whole result as having a clickable span.
                    richTextSpannableString.hasClickableSpan = true
                }
                val textLength = richText.text.length
                if (!TextUtils.isEmpty(richText.href)) {
                    val href = richText.href
                    val hrefColor = richText.hrefColor
                    richTextSpannableString.setSpan(
                        URLSpanEx(href, hrefColor),
                        start,
                        start + textLength,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                }
                if (richText.actionData != null) {
                    val actionData = richText.actionData
                    richTextSpannableString
                        .setSpan(
                            VVClickableSpan(
                                vafContext,
                                actionData,
                            ),
                            start,
                            start + textLength,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                        )
                }
                // This condition and the else-if below are exact complements, so each entry is
                // styled as either text or block, or else as an image.
                if (TextUtils.isEmpty(richText.image) && !richText.isImageType) {
                    if (richText.isBlockType) {
                        RichTextHelper.processBlockStyleSpannableString(
                            richTextSpannableString,
                            richText,
                            start,
                            start + textLength,
                        )
                    } else {
                        // An exception from text styling is reported and swallowed, so the
                        // remaining entries still receive their spans.
                        try {
                            RichTextHelper.processTextStyleSpannableString(
                                richTextSpannableString, richText, start, start + textLength,
                                vafContext, null, lang)
                        } catch (e: Throwable) {
                            ExceptionReporter.report(e)
                        }
                    }
                } else if (!TextUtils.isEmpty(richText.image) || richText.isImageType) {
                    processDrawableSpannableString(
                        richTextSpannableString,
                        richText,
                        start,
                        start + textLength,
                    )
                    // 异步加载图片后更新
                    richTextSpannableString.addLazyImageSpan(richText, start, start + textLength)
                }
                // Advances by the entry's final length so the next entry's spans start exactly
                // where its text was appended.
                start += textLength
            }
            return richTextSpannableString
        }
        return ""
    }

    private fun splitChar(text: CharSequence?): String {
        return RichTextHelper.splitChar(text)
    }
}
