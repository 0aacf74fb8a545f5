/*
 * Parses template colour strings into an optional ARGB int, and an undefined colour reads as
 * transparent. create tries rgb()/rgba() syntax first, then hex through parseHex, then the
 * platform's colour names. It returns null for text that none of these accept.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import android.content.Context
import android.graphics.Color

/**
 * A template colour: "#RRGGBB", "#AARRGGBB", "RRGGBB", "rgb(r,g,b)", "rgba(r,g,b,a)" or a colour name.
 */
class GXColor private constructor(private val color: Int?) {

    fun value(context: Context? = null): Int = color ?: Color.TRANSPARENT

    override fun equals(other: Any?): Boolean = other is GXColor && other.color == color

    override fun hashCode(): Int = color ?: 0

    override fun toString(): String = "GXColor(${color?.let { Integer.toHexString(it) }})"

    companion object {

        @JvmStatic
        fun createUndefine(): GXColor = GXColor(null)

        @JvmStatic
        fun createHex(hex: String): GXColor = GXColor(parseHex(hex.trim()))

        @JvmStatic
        fun create(target: String): GXColor? {
            val trimmed = target.trim()
            // For non-rgb text only the first word is parsed, so "#FF0000 solid" reads as
            // "#FF0000".
            val text = if (trimmed.startsWith("rgb")) trimmed else trimmed.substringBefore(' ').trim()
            return when {
                text.startsWith("rgba(") || text.startsWith("rgb(") -> {
                    val parts = text.substringAfter('(').substringBefore(')').split(',').map { it.trim() }
                    if (parts.size < 3) return null
                    val r = parts[0].toIntOrNull() ?: return null
                    val g = parts[1].toIntOrNull() ?: return null
                    val b = parts[2].toIntOrNull() ?: return null
                    // Alpha is a 0..1 fraction scaled to 0..255 and truncated, so 0.5 gives 127.
                    val a = if (parts.size > 3) ((parts[3].toFloatOrNull() ?: return null) * 255).toInt() else 255
                    GXColor(Color.argb(a, r, g, b))
                }
                else -> (parseHex(text) ?: try {
                    Color.parseColor(text)
                } catch (e: IllegalArgumentException) {
                    null
                })?.let { GXColor(it) }
            }
        }

        private fun parseHex(text: String): Int? {
            val hex = text.removePrefix("#")
            if (hex.length != 6 && hex.length != 8) return null
            val v = hex.toLongOrNull(16) ?: return null
            // Six digits get an opaque alpha, so "FF8800" becomes 0xFFFF8800, and eight digits
            // keep their own alpha byte. Shorter forms such as "#FFF" return null here.
            return if (hex.length == 6) (0xFF000000 or v).toInt() else v.toInt()
        }
    }
}
