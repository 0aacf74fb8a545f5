package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.dalveren.leego.renderv3.vaf.virtualview.helper.CornerValue
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.GXSliderConfigCreator

fun GXSliderConfigCreator.borderRadius(borderRadius: String, width: Float, height: Float): CornerValue<GXSize> {
    // A percentage radius is resolved against the given width and height
    return if (borderRadius.endsWith("%", true)) {
        // "50%" gives 0.5, so with width 40 and height 20 every corner gets the pair 20 and 10.
        // Text before the % that is not a number throws NumberFormatException.
        val percent = borderRadius.dropLast(1).toFloat() / 100
        val cornerVariable = percent * width
        val cornerHorizontal = percent * height
        CornerValue(
            cornerVariable, cornerHorizontal, cornerVariable, cornerHorizontal,
            cornerVariable, cornerHorizontal, cornerVariable, cornerHorizontal
        )
    } else {
        CornerValue(GXSize.create(borderRadius))
    }
}

fun GXSliderConfig.getDotIndicatorBorderRadius(): CornerValue<GXSize> {
    return GXSliderConfigCreator.borderRadius(
        dotIndicatorBorderRadiusStr,
        dotIndicatorWidth,
        dotIndicatorHeight
    )
}
