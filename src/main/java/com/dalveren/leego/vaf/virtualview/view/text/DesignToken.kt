/*
 * Applies design-token text sizes and line heights to text views, doing nothing unless isEnable is
 * set. Each entry point calls initIfNeed, maps the style to a TextStyle and reads the token value.
 * When forceEnConfigCallback returns true and the en map has that style, the map's fixed value is
 * used instead. setTextSize and setLineHeight write into a TextBase's fields, while applyToken
 * styles a TextView at once.
 */
package com.dalveren.leego.vaf.virtualview.view.text

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.TypedValue
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.libra.c
import com.dalveren.design.tokens.TextStyle
import com.dalveren.design.tokens.extension.applyTextStyle
import com.dalveren.design.tokens.extension.getTokenSize
import com.dalveren.leego.vaf.framework.VafContext

import java.util.HashMap

object DesignToken {
    /**
     * Fixed per-style values used instead of the token values when forceEnConfigCallback asks for
     * them; they are shared by every caller and filled by initIfNeed.
     */
    private val enFontSizeMap: MutableMap<TextStyle, Int> = HashMap()
    private val enLineHeightMap: MutableMap<TextStyle, Int> = HashMap()

    /**
     * 是否启用了 DesignToken
     */
    @JvmField
    var isEnable: Boolean = false

    /**
     * token 明确使用en配置
     */
    @JvmField
    var forceEnConfigCallback: ForceEnConfigCallback? = ForceEnConfigCallback { false }

    /**
     * Writes the token font size for style into textBase.mTextSize. A null, empty or unknown style
     * leaves it unchanged, and any exception is swallowed.
     */
    @JvmStatic
    fun setTextSize(style: String?, textBase: TextBase, context: VafContext) {
        if (!isEnable) return
        try {
            initIfNeed()
            val textStyle = convert(style) ?: return
            // The second argument is 0 here and 1 in setLineHeight; otherwise the two lookups are
            // identical.
            var textSize = textStyle.getTokenSize(context.applicationContext, 0)
            if (forceUseEnConfig(forceEnConfigCallback) && enFontSizeMap.containsKey(textStyle)) {
                textSize = enFontSizeMap[textStyle]!!
            }
            textBase.mTextSize = textSize
        } catch (throwable: Exception) {
            printStackTraceShield(throwable)
        }
    }

    /**
     * Same flow as setTextSize but for line height, written only when textBase is a NativeText or
     * VirtualText; other TextBase types are left untouched.
     */
    @JvmStatic
    fun setLineHeight(style: String?, textBase: TextBase, context: VafContext) {
        if (!isEnable) return
        try {
            initIfNeed()
            val textStyle = convert(style) ?: return
            var textHeight = textStyle.getTokenSize(context.applicationContext, 1)
            if (forceUseEnConfig(forceEnConfigCallback) && enLineHeightMap.containsKey(textStyle)) {
                textHeight = enLineHeightMap[textStyle]!!
            }
            if (textBase is NativeText) {
                textBase.mLineHeight = textHeight
            } else if (textBase is VirtualText) {
                textBase.mLineHeight = textHeight
            }
        } catch (throwable: Exception) {
            printStackTraceShield(throwable)
        }
    }

    /**
     * Refills a map when it is empty or its Title entry is missing or not positive; each of the
     * eight styles is then rewritten, not just the bad entry.
     */
    private fun initIfNeed() {
        if (enFontSizeMap.isEmpty() || !validValue(enFontSizeMap)) {
            enFontSizeMap[TextStyle.Title] = c.a(20.0)
            enFontSizeMap[TextStyle.Large] = c.a(16.0)
            enFontSizeMap[TextStyle.LargeParagraph] = c.a(16.0)
            enFontSizeMap[TextStyle.Normal] = c.a(14.0)
            enFontSizeMap[TextStyle.NormalParagraph] = c.a(14.0)
            enFontSizeMap[TextStyle.Small] = c.a(12.0)
            enFontSizeMap[TextStyle.SmallParagraph] = c.a(12.0)
            enFontSizeMap[TextStyle.Footnote] = c.a(10.0)
        }
        if (enLineHeightMap.isEmpty() || !validValue(enLineHeightMap)) {
            enLineHeightMap[TextStyle.Title] = c.a(24.0)
            enLineHeightMap[TextStyle.Large] = c.a(20.0)
            enLineHeightMap[TextStyle.LargeParagraph] = c.a(22.0)
            enLineHeightMap[TextStyle.Normal] = c.a(16.0)
            enLineHeightMap[TextStyle.NormalParagraph] = c.a(20.0)
            enLineHeightMap[TextStyle.Small] = c.a(14.0)
            enLineHeightMap[TextStyle.SmallParagraph] = c.a(18.0)
            enLineHeightMap[TextStyle.Footnote] = c.a(12.0)
        }
    }

    /**
     * Matches the names case-insensitively, so "TITLE" gives Title, but the hyphenated forms such
     * as "large-paragraph" match only in lower case. Anything else gives null.
     */
    private fun convert(style: String?): TextStyle? {
        if (style == null || TextUtils.isEmpty(style)) {
            return null
        }
        if (style.equals("footnote", ignoreCase = true)) {
            return TextStyle.Footnote
        }
        if (style.equals("small", ignoreCase = true)) {
            return TextStyle.Small
        }
        if (style.equals("normal", ignoreCase = true)) {
            return TextStyle.Normal
        }
        if (style.equals("large", ignoreCase = true)) {
            return TextStyle.Large
        }

        if (style.equals("title", ignoreCase = true)) {
            return TextStyle.Title
        }
        if (style.equals("largeParagraph", ignoreCase = true) || style == "large-paragraph") {
            return TextStyle.LargeParagraph
        }
        if (style.equals("normalParagraph", ignoreCase = true) || style == "normal-paragraph") {
            return TextStyle.NormalParagraph
        }
        return if (style.equals("smallParagraph", ignoreCase = true) || style == "small-paragraph") {
            TextStyle.SmallParagraph
        } else null
    }

    /**
     * With the en override active and both maps holding token, sets the size in pixels and the
     * line height from the maps; otherwise applyTextStyle applies the token. Unlike the setters,
     * this catches no exceptions.
     */
    @SuppressLint("RestrictedApi")
    @JvmStatic
    fun applyToken(token: TextStyle, textView: TextView) {
        if (!isEnable) return
        initIfNeed()
        val enableForceEn = forceUseEnConfig(forceEnConfigCallback)
        if (!enableForceEn || (!enFontSizeMap.containsKey(token) || !enLineHeightMap.containsKey(token))) {
            textView.applyTextStyle(token)
        } else {
            val lineHeight = enLineHeightMap[token]!!
            val textSize = enFontSizeMap[token]!!
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            TextViewCompat.setLineHeight(textView, lineHeight)
        }
    }

    /**
     * True only when Title maps to a positive value; a null value throws inside the try and counts
     * as invalid.
     */
    private fun validValue(map: Map<TextStyle, Int?>): Boolean {
        return try {
            (map.containsKey(TextStyle.Title)
                    && map[TextStyle.Title]!!.toInt() > 0)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Does nothing, so exceptions caught by the setters leave no trace.
     */
    private fun printStackTraceShield(throwable: Exception?) {}

    /**
     * A null callback counts as false, and the default callback also returns false.
     */
    private fun forceUseEnConfig(forceEnConfigCallback: ForceEnConfigCallback?): Boolean {
        return forceEnConfigCallback?.force() ?: false
    }

    fun interface ForceEnConfigCallback {
        fun force(): Boolean
    }
}
