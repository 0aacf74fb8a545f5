/*
 * Applies a GXStyle's text settings to a native text view. It resolves the typeface, font size,
 * line height, line count, colour, decoration and overflow, and lets per-language settings from
 * TextStyleConfig override them. The resolvers look up an IFontProvider through DREAdapter under
 * one fixed namespace key. They consult the language settings only when that provider exposes an
 * application context; otherwise they fall back to style values or platform defaults.
 * setTextPropertiesOpt applies everything to a view, while the two modifyFontSizePX methods write
 * a language font size into a model instead.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Trace
import android.text.TextUtils
import android.util.TypedValue
import com.libra.d
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.font.DRELanguage
import com.dalveren.leego.adapter.font.IFontProvider
import com.dalveren.leego.renderv3.util.DRETextUtil
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyle
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DREInputBase
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig

object DRETextViewOptHelper {
    fun modifyFontSizePXOfDRENativeTex(
        flag: Boolean,
        model: DRETextBase.TextModel,
        useDest: Boolean,
        language: DRELanguage?,
    ) {
        // A true flag leaves the model untouched. Otherwise mTextSize is overwritten only when
        // useDest is set and the language settings return a size, which is truncated to Int (15.7
        // becomes 15).
        if (flag) return
        if (useDest) {
            val fontSize: Number? =
                language?.let { TextStyleConfig.getNormalTextPropertyFontSizeByLanguageOpt(it) }
            if (null != fontSize) {
                model.mTextSize = fontSize.toInt()
            }
        }
    }

    fun modifyFontSizePXOfDREInput(
        flag: Boolean,
        model: DREInputBase.InputModel,
        useDest: Boolean,
        language: DRELanguage?,
    ) {
        // Same rule as the text model, but the result goes into the input model's mFontSize.
        if (flag) return
        if (useDest) {
            val fontSize: Number? =
                language?.let { TextStyleConfig.getNormalTextPropertyFontSizeByLanguageOpt(it) }
            if (null != fontSize) {
                model.mFontSize = fontSize.toInt()
            }
        }
    }

    /**
     * Does nothing for a null style. The typeface is set before the size, and the view's
     * isUsedTypefaceByDRELanguage is passed on as needDefaultText for the size lookup.
     */
    fun setTextPropertiesOpt(
        style: GXStyle?,
        view: DRENativeTextImp,
        instance: DRENativeText,
        language: DRELanguage?,
    ) {
        if (style == null) {
            return
        }
        setTypeFace(style, view, language)

        view.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            getFontSizePXOpt(style, view.isUsedTypefaceByDRELanguage, language)
        )
        // A missing fontLines means one line, and a missing decoration means 1.
        setTextLines(style.fontLines ?: 1, view)
        view.setTextColor(style.fontColor?.value(view.context) ?: Color.BLACK)
        // 设置多余行距为0，最小最大行距都是1
        view.includeFontPadding = false
        setTextStyle(style.fontTextDecoration ?: 1, view)
        view.setLineSpacing(0f, 1f)
        // Any value other than exactly "clip", including null, turns on ellipsizing.
        if (!TextUtils.equals("clip", style.fontTextOverflow)) {
            view.setTextClipOverflow(false)
            view.ellipsize = parseFontTextOverFlow(style)
        } else {
            view.setTextClipOverflow(true)
        }
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection()
        }
    }

    /**
     * Computed once, on first access, from d.a(14.0); used when no style or language size applies.
     */
    private val defaultTextSize: Int by lazy { d.a(14.0) }

    private fun setTypeFace(
        style: GXStyle?,
        view: DRENativeTextImp,
        language: DRELanguage?,
    ) {
        // A non-empty fontFamily takes precedence over weight. If the family lookup returns null,
        // the view keeps its current typeface.
        val fontFeatureFromWeight = getTypeFaceByFontWeightFromFontWeightOriginalOpt(style, language)
        val fontFeatureFromWeightValue =
            fontFeatureFromWeight
                ?: getDefaultFontWeightTypefaceValue(language)

        if (!style?.fontFamily.isNullOrEmpty()) {
            getTypeFaceByFontFamilyOpt(style, language)?.let {
                view.typeface = it
            }
        } else {
            //根据字重获取的typeface不为空
            if (fontFeatureFromWeightValue != null) {
                view.typeface = fontFeatureFromWeightValue
            }
        }
    }

    /**
     * 获取默认字重typeValue
     * @param language DRELanguage?
     * @return Typeface
     */
    fun getDefaultFontWeightTypefaceValue(language: DRELanguage?): Typeface {
        // Returns the language typeface only when a language is given and the provider has a
        // context; otherwise it returns Typeface.DEFAULT, so the result is never null.
        var fontFeatureFromWeight: Typeface? = null
        if (language != null) {
            //尝试获取默认字重配置
            val businessId = "_HUMMER_SDK_NAMESPACE_DEFAULT_"
            val fontProvider: IFontProvider? = DREAdapter.getFontProvider(businessId)
            val context = fontProvider?.applicationContext
            if (context != null) {
                fontFeatureFromWeight =
                    TextStyleConfig.getNormalTextPropertyTypeFaceByLanguageOpt(context, language)
            }
        }

        return fontFeatureFromWeight ?: Typeface.DEFAULT
    }

    /**
     * 获取fontLineHeight
     * @param style GXStyle?
     * @param textSize Float
     * @param needDefaultText Boolean 使用对应语言默认字号行高
     */
    fun getFontLineHeightOpt(
        style: GXStyle?,
        textSize: Float,
        needDefaultText: Boolean,
        language: DRELanguage?,
    ): Float {
        //如果设置了行高，直接返回
        style?.fontLineHeight?.valueFloat?.let {
            return it
        }

        // The language line height is used only when needDefaultText is set and both the language
        // and the provider context are present; the context is checked but not passed on.
        var fontLineHeightFromLanguage: Float? =
            if (needDefaultText) {
                //尝试获取默认字号行高配置
                val businessId = "_HUMMER_SDK_NAMESPACE_DEFAULT_"
                val fontProvider: IFontProvider? = DREAdapter.getFontProvider(businessId)
                val context = fontProvider?.applicationContext
                if (language != null && context != null) {
                    TextStyleConfig.getSupplementFontLineHeight(textSize, language)
                } else {
                    null
                }
            } else {
                null
            }

        // NaN means no line height, so callers must test it with isNaN rather than ==.
        return fontLineHeightFromLanguage ?: Float.NaN
    }

    /**
     * 获取fontSize
     * @param style GXStyle?
     * @param needDefaultText Boolean 使用对应语言默认字号大小
     */
    fun getFontSizePXOpt(
        style: GXStyle?,
        needDefaultText: Boolean,
        language: DRELanguage?,
    ): Float {
        // Order of precedence: the style fontSize, then the language size when needDefaultText is
        // set, then defaultTextSize.
        var fontSizeFromLanguage: Float? = style?.fontSize?.valueFloat
        if (fontSizeFromLanguage != null) {
            return fontSizeFromLanguage
        }

        fontSizeFromLanguage =
            if (needDefaultText) {
                language?.let {
                    // The language size is cut to whole pixels before conversion, so 15.6 becomes
                    // 15.0.
                    TextStyleConfig.getNormalTextPropertyFontSizeByLanguageOpt(it)?.toInt()?.toFloat()
                }
            } else {
                null
            }
        if (fontSizeFromLanguage != null) {
            return fontSizeFromLanguage
        }

        // The style fontSize is already known to be null here, so both branches return
        // defaultTextSize.
        return if (needDefaultText) defaultTextSize.toFloat() else
            style?.fontSize?.valueFloat ?: defaultTextSize.toFloat()
    }

    /**
     * Returns null when the style or its fontFamily is null. A language-specific family mapping is
     * tried first, and the platform Typeface APIs are used only when it yields nothing.
     */
    fun getTypeFaceByFontFamilyOpt(style: GXStyle?, dreLanguage: DRELanguage?): Typeface? {
        val fontFamily = style?.fontFamily
        if (style != null && null != fontFamily) {
            var result: Typeface? = null

            if (dreLanguage != null) {
                //尝试获取默认字体映射配置
                val businessId = "_HUMMER_SDK_NAMESPACE_DEFAULT_"
                val fontProvider: IFontProvider? = DREAdapter.getFontProvider(businessId)
                val context = fontProvider?.applicationContext

                if (context != null) {
                    result =
                        TextStyleConfig.obtainTypefaceByFontFamily(context, dreLanguage, fontFamily)
                }
            }
            if (result != null) {
                return result
            }
            // Below API 28 only NORMAL or BOLD can be chosen, through getNearestStyle. From API 28
            // on, the numeric weight from fontWeightOriginal is applied, non-italic, on a family
            // base; an empty family falls back to Typeface.DEFAULT as the base.
            result = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                Typeface.create(style.fontFamily, getNearestStyle(style))
            } else {
                Typeface.create(
                    if (TextUtils.isEmpty(style.fontFamily)) {
                        Typeface.DEFAULT
                    } else {
                        Typeface.create(style.fontFamily, Typeface.NORMAL)
                    },
                    DRETextUtil.getFontWeightOriginal(style.fontWeightOriginal),
                    false
                )
            }
            return result
        }
        return null
    }

    /**
     * Returns null when the style or its fontWeightOriginal is missing.
     */
    fun getTypeFaceByFontWeightFromFontWeightOriginalOpt(style: GXStyle?, language: DRELanguage?): Typeface? {
        val fontWeightOriginal = style?.fontWeightOriginal
        if (style != null && null != fontWeightOriginal) {
            var result: Typeface? = null

            if (language != null) {
                //尝试获取默认字重配置
                val businessId = "_HUMMER_SDK_NAMESPACE_DEFAULT_"
                val fontProvider: IFontProvider? = DREAdapter.getFontProvider(businessId)
                val context = fontProvider?.applicationContext

                if (context != null) {
                    result =
                        TextStyleConfig.obtainTypefaceByFontWeight(context, language, fontWeightOriginal)
                }
            }
            // Without a language mapping this falls back to style.fontWeight, which may itself be
            // null.
            return result ?: style.fontWeight
        }
        return null
    }

    private fun getNearestStyle(style: GXStyle?): Int {
        // BOLD is chosen only when fontWeight is the Typeface.DEFAULT_BOLD instance; any other
        // weight, or a null style, gives NORMAL.
        return if (style?.fontWeight != Typeface.DEFAULT_BOLD) Typeface.NORMAL else Typeface.BOLD
    }

    private fun parseFontTextOverFlow(style: GXStyle): TextUtils.TruncateAt {
        return if (style.fontTextOverflow != null && "middle" == style.fontTextOverflow) {
            TextUtils.TruncateAt.MIDDLE
        } else {
            TextUtils.TruncateAt.END
        }
    }

    /**
     * Each check is an equality test, so at most one of 32, 16 or 8 is OR-ed onto 0x1. A combined
     * value such as 24 matches none of them and leaves only 0x1.
     */
    private fun setTextStyle(textDecoration: Int, view: DRENativeTextImp) {
        var textStyle = 0x1
        if (textDecoration == 32) {
            textStyle = textStyle or 32
        }
        if (textDecoration == 16) {
            textStyle = textStyle or 16
        }
        if (textDecoration == 8) {
            textStyle = textStyle or 8
        }
        view.setPaintFlags(textStyle)
    }

    /**
     * A value of 1 gives single-line mode, above 1 gives multi-line capped at that count, and zero
     * or negative values remove the line limit.
     */
    private fun setTextLines(lines: Int, view: DRENativeTextImp) {
        if (lines > 0) {
            if (1 == lines) {
                view.setSingleLine()
            } else {
                view.setSingleLine(false)
            }
            view.maxLines = lines
        } else {
            view.setSingleLine(false)
            view.maxLines = Int.MAX_VALUE
        }
    }
}
