/*
 * Holds a grid layer's layout and builds it from the template's string attributes; vertical means
 * a direction of 1.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.Rect

/** A grid layer's layout: direction (1 vertical), columns, item and row spacing, insets, whether it scrolls. */
data class GXGridConfig(
    var direction: Int = 1,
    var column: Int = 1,
    var itemSpacing: Float = 0f,
    var rowSpacing: Float = 0f,
    var edgeInsets: Rect = Rect(0f, 0f, 0f, 0f),
    var scrollEnable: Boolean = false,
) : GXContainerConfig {

    val isVertical: Boolean
        get() = direction == 1

    companion object {
        /**
         * Turns template strings into a config: a null direction stays vertical (1), spacings go
         * through the container converter, and insets fall back to zero on every side when the
         * converter returns null. The column count and scroll flag are taken as given.
         */
        @JvmStatic
        fun create(
            direction: String?,
            edgeInsets: String?,
            itemSpacing: String?,
            rowSpacing: String?,
            column: Int,
            scrollEnable: Boolean,
        ): GXGridConfig = GXGridConfig(
            direction?.let { GXContainerConvert.direction(it) } ?: 1,
            column,
            GXContainerConvert.spacing(itemSpacing),
            GXContainerConvert.spacing(rowSpacing),
            GXContainerConvert.edgeInsets(edgeInsets) ?: Rect(0f, 0f, 0f, 0f),
            scrollEnable,
        )
    }
}
