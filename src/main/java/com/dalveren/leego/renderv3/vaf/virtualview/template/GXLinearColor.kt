/*
 * Describes a linear gradient as an orientation plus an ordered list of colors and turns it into a
 * GXLinearColorGradientDrawable. Equality compares orientation and then colors pairwise.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.graphics.drawable.GradientDrawable

import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXColor

data class GXLinearColor(
    val direction: GradientDrawable.Orientation,
    val colors: List<GXColor>
) {

    /**
     * A single color is doubled into a two-entry array, so [c] becomes [c, c]. Otherwise each
     * color's value() fills the array at the same index. An empty list gives an empty array.
     */
    fun createDrawable(): GradientDrawable {
        val gradientColor = when {
            colors.size == 1 -> {
                colors[0].value().let { color ->
                    intArrayOf(color, color)
                }.let { GXLinearColorGradientDrawable(direction, it) }
            }
            else -> IntArray(colors.size).apply {
                colors.forEachIndexed { index, color ->
                    this[index] = color.value()
                }
            }.let { GXLinearColorGradientDrawable(direction, it) }
        }
        return gradientColor
    }

    /**
     * Colors are compared index by index, so the same colors in a different order are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is GXLinearColor) {
            return false
        }

        if (direction != other.direction) {
            return false
        }

        if (colors.size != other.colors.size) {
            return false
        }

        colors.forEachIndexed { index, color ->
            if (color != other.colors[index]) {
                return false
            }
        }
        return true
    }

    override fun toString(): String {
        val colorToString = colors
            .toTypedArray()
            .joinToString(",")
        return "${GXLinearColor::class.simpleName}(direction=$direction, colors=${colorToString})"
    }
}
