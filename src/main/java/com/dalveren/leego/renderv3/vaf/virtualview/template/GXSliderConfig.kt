/*
 * Resolves corner radii for a slider's dot indicator and declares the slider configuration.
 * borderRadius turns a radius string into a CornerValue, scaling a value with a trailing percent
 * sign by the given width and height. getDotIndicatorBorderRadius passes it the config's own
 * mutable indicator string and size, so those must be set before the call.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.dalveren.leego.renderv3.vaf.virtualview.helper.CornerValue
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.GXSliderConfigCreator
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXColor
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.Rect

fun GXSliderConfigCreator.borderRadius(borderRadius: String, width: Float, height: Float): CornerValue<GXSize> {
    // A percentage radius is resolved against the given width and height
    return if (borderRadius.endsWith("%", true)) {
        // For "50%" with width 20 and height 10, percent is 0.5, which gives 10 and 5 as the pair
        // for each of the four corners. A non-numeric prefix such as "x%" makes toFloat throw
        // NumberFormatException.
        val percent = borderRadius.dropLast(1).toFloat() / 100
        val cornerVariable = percent * width
        val cornerHorizontal = percent * height
        CornerValue(
            cornerVariable, cornerHorizontal, cornerVariable, cornerHorizontal,
            cornerVariable, cornerHorizontal, cornerVariable, cornerHorizontal
        )
    } else {
        // Any string without a trailing percent sign is parsed by GXSize.create as a single size.
        CornerValue(GXSize.create(borderRadius))
    }
}

/**
 * With the defaults of "50%" and zero width and height, every radius comes out as 0.
 */
fun GXSliderConfig.getDotIndicatorBorderRadius(): CornerValue<GXSize> {
    return GXSliderConfigCreator.borderRadius(
        dotIndicatorBorderRadiusStr,
        dotIndicatorWidth,
        dotIndicatorHeight
    )
}

/** A slider layer's configuration, as [GXSliderConfigCreator] reads it from the template. */
data class GXSliderConfig(
    val autoInterval: Long,
    val autoPlay: Boolean,
    val infinite: Boolean,
    val showNavigation: Boolean,
    val pageMargin: Int,
    val activeDotBg: GXColor?,
    val dotBg: GXColor?,
    val navBtnInsets: Rect,
    val customInsets: Rect,
    val customIndicatorId: String?,
    val indicatorIconColor: String?,
    val navBtnWidth: Float,
    val tipsTextColor: GXColor?,
    val tipsTextMaxWidth: Number,
    val tipsHeight: Number,
    val tipsLineHeight: Float,
    val tipsBg: GXColor?,
    val tipsRadius: Float,
    val tipsMarginTop: Float,
    val indicatorMarginT: String,
    val spaceBetweenPageAndTips: Float,
    val indicatorDotBg: GXColor?,
    val indicatorActiveDotBg: GXColor?,
    val orientation: Int,
    val loopShift: Boolean,
) : GXContainerConfig {
    /**
     * These properties are declared in the body, outside the primary constructor, so the data
     * class's equals, hashCode, copy and toString ignore them.
     */
    var selectedIndex: Int = 0
    var dotIndicatorBorderRadiusStr: String = "50%"
    var dotIndicatorWidth: Float = 0f
    var dotIndicatorHeight: Float = 0f
}
