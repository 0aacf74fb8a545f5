package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.content.res.Resources
import com.dalveren.leego.render.common.StaticHelper

/**
 * A template size: "12px" (dp), "12pt" (scaled to the screen), "50%", "auto", or a plain number (pt).
 * [value] is the form the yoga layout reads, [valueFloat] the size in pixels (a fraction for a percentage).
 */
sealed class GXSize(val name: String) {

    abstract val valueFloat: Float

    open val value: String
        get() = valueFloat.toString()

    fun isZero(): Boolean = valueFloat == 0f

    class PX(name: String, private val px: Float) : GXSize(name) {
        override val valueFloat: Float get() = dpToPx(px)
    }

    class PT(name: String, private val pt: Float) : GXSize(name) {
        override val valueFloat: Float get() = StaticHelper.instance?.ptToPx(pt) ?: dpToPx(pt)
    }

    class PE(name: String, private val percent: Float) : GXSize(name) {
        override val valueFloat: Float get() = percent / 100f
        override val value: String get() = "$percent%"
    }

    object Auto : GXSize("auto") {
        override val valueFloat: Float get() = Float.NaN
        override val value: String get() = "auto"
    }

    object Undefined : GXSize("undefined") {
        override val valueFloat: Float get() = 0f
        override val value: String get() = "undefined"
    }

    override fun equals(other: Any?): Boolean =
        other is GXSize && other.javaClass == javaClass && other.name == name

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = name

    companion object {

        @JvmStatic
        fun dpToPx(dp: Float): Float = StaticHelper.instance?.dpToPx(dp) ?: (dp * Resources.getSystem().displayMetrics.density)

        @JvmStatic
        fun create(target: Any): GXSize {
            val text = target.toString().trim()
            return when {
                text == "auto" -> Auto
                text.endsWith("px") -> text.dropLast(2).toFloatOrNull()?.let { PX(text, it) } ?: Undefined
                text.endsWith("pt") -> text.dropLast(2).toFloatOrNull()?.let { PT(text, it) } ?: Undefined
                text.endsWith("%") -> text.dropLast(1).toFloatOrNull()?.let { PE(text, it) } ?: Undefined
                else -> text.toFloatOrNull()?.let { PT(text, it) } ?: Undefined
            }
        }
    }
}
