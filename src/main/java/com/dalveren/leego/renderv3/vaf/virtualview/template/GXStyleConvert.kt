/*
 * Converts values from a css JSONObject into Android text and layout values: Gravity bits, Paint
 * flags, TruncateAt modes, Typeface weights, and parsed sizes and colours. One instance is created
 * lazily and shared. Each reader returns null when its key is absent or unrecognised, except
 * fontTextOverflow, which falls back to END unless told not to. Font families and clip overflow
 * are resolved through the extension registered with GXRegisterCenter, and give null when none is
 * registered.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.util.TypeUtils
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXRegisterCenter
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXColor

class GXStyleConvert {

    companion object {

        val instance: GXStyleConvert by lazy {
            GXStyleConvert()
        }
    }

    /**
     * In this mapping, medium and weights 500 to 700 count as bold; unlisted weights give null.
     */
    private fun fontWeightOld(fontWeight: String?): Typeface? {
        return when (fontWeight) {
            "normal", "100", "200", "300", "400" -> {
                Typeface.DEFAULT
            }
            "medium", "500", "600", "700", "bold" -> {
                Typeface.DEFAULT_BOLD
            }
            else -> {
                null
            }
        }
    }

    /**
     * In this mapping, only bold and 700 are bold. For example, 600 gives DEFAULT, and an unlisted
     * weight such as 800 gives null.
     */
    private fun fontWeightNew(fontWeight: String?): Typeface? {
        return when (fontWeight) {
            "normal", "100", "200", "300", "400", "medium", "500", "600" -> {
                Typeface.DEFAULT
            }
            "bold", "700" -> {
                Typeface.DEFAULT_BOLD
            }
            else -> {
                null
            }
        }
    }

    fun backgroundColor(css: JSONObject): GXColor? {
        return css.getString("background-color")?.let { GXColor.create(it) }
    }

    fun fontColor(css: JSONObject): GXColor? {
        return css.getString("color")?.let { GXColor.create(it) }
    }

    fun font(css: JSONObject): GXSize? {
        return css.getString("font-size")?.let { GXSize.create(it) }
    }

    fun fontWeight(css: JSONObject): Typeface? {
        return css.getString("font-weight")?.let { fontWeightNew(it) }
    }

    fun fontWeight(fontWeight: String?): Typeface? {
        return fontWeightNew(fontWeight)
    }

    fun fontFamily(css: JSONObject): Typeface? {
        return css.getString("font-family")?.let { fontFamily(it) }
    }

    /**
     * The registered extension maps the family name, and any result that is not a Typeface becomes
     * null.
     */
    fun fontFamily(fontFamily: String): Typeface? {
        return GXRegisterCenter.instance.extensionStaticProperty?.convert(
            GXRegisterCenter.GXIExtensionStaticProperty.GXParams(
                "font-family",
                fontFamily
            )
        ) as? Typeface
    }

    /** The font weight as the css writes it. */
    fun fontWeightOriginalValue(css: JSONObject): String? = css.getString("font-weight")

    fun fontLineHeight(css: JSONObject): GXSize? {
        return css.getString("line-height")?.let { GXSize.create(it) }
    }

    /**
     * The value is read through fastjson's cast, so a missing key gives null.
     */
    fun fontLines(css: JSONObject): Int? {
        return TypeUtils.castToInt(css["lines"])
    }

    /**
     * Left and right are also centred vertically, and center centres both axes. Anything else
     * gives null, which toStyleModel turns into left.
     */
    fun fontTextAlign(css: JSONObject): Int? {
        return when (css.getString("text-align")) {
            "left" -> {
                Gravity.LEFT or Gravity.CENTER_VERTICAL
            }
            "center" -> {
                Gravity.CENTER
            }
            "right" -> {
                Gravity.RIGHT or Gravity.CENTER_VERTICAL
            }
            else -> {
                null
            }
        }
    }

    /**
     * A missing or unknown value gives END, or null when clip is true. For example, an absent
     * text-overflow with clip false yields END.
     */
    fun fontTextOverflow(css: JSONObject, clip: Boolean = false): TextUtils.TruncateAt? {
        return when (css.getString("text-overflow")) {
            "ellipsis" -> {
                TextUtils.TruncateAt.END
            }
            "clip" -> {
                GXRegisterCenter.instance.extensionStaticProperty?.convert(
                    GXRegisterCenter.GXIExtensionStaticProperty.GXParams(
                        "text-overflow",
                        "clip"
                    )
                ) as TextUtils.TruncateAt?
            }
            "middle" -> {
                TextUtils.TruncateAt.MIDDLE
            }
            else -> {
                if (clip) null else TextUtils.TruncateAt.END
            }
        }
    }

    /**
     * Returns a single Paint flag; the two decorations are never combined here.
     */
    fun textDecoration(css: JSONObject): Int? {
        return when (css.getString("text-decoration")) {
            "underline" -> {
                Paint.UNDERLINE_TEXT_FLAG
            }
            "line-through" -> {
                Paint.STRIKE_THRU_TEXT_FLAG
            }
            else -> {
                null
            }
        }
    }

}
