/*
 * Holds a flex container's layout settings: direction, spacing between items, padding insets,
 * gravity and whether the last item may shrink. The first create parses template strings and
 * applies defaults for missing ones. The second create copies an existing config and overrides
 * only spacing and padding. update then overwrites fields in place from extra style data.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.view.Gravity

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.Rect

data class GXFlexContainerConfig(
    var direction: Int = 0,
    var itemSpacing: Float = 0f,
    var edgeInsets: Rect = Rect(0f, 0f, 0f, 0f),
    var gravity: Int = Gravity.CENTER,
    var lastItemShrink: Boolean = false,
) : GXContainerConfig {

    companion object {

        /**
         * Null inputs fall back to horizontal direction, CENTER gravity, zero insets and no
         * shrink. Spacing goes to the converter as given, even when null.
         */
        fun create(
            config: String?,
            padding: String?,
            spacing: String?,
            gravity: Int?,
            lastItemShrink: Boolean?,
        ): GXFlexContainerConfig {
            return GXFlexContainerConfig(
                direction = GXContainerConvert.direction(config ?: "horizontal"),
                itemSpacing = GXContainerConvert.spacing(spacing),
                edgeInsets = GXContainerConvert.edgeInsets(padding) ?: Rect(0f, 0f, 0f, 0f),
                gravity = gravity ?: Gravity.CENTER,
                lastItemShrink = lastItemShrink ?: false
            )
        }

        /**
         * Direction, gravity and lastItemShrink always come from srcConfig. Padding that is absent
         * or that the converter turns into null keeps the source insets.
         */
        fun create(srcConfig: GXFlexContainerConfig, data: PropertyMap): GXFlexContainerConfig {
            val padding = data.getString(-734838522)
            // item spacing, falling back to the second spacing key
            val spacing = data.getString(-331317367)
                ?: data.getString(-1846328470)

            return GXFlexContainerConfig(
                srcConfig.direction,
                spacing?.run(GXContainerConvert::spacing) ?: srcConfig.itemSpacing,
                padding?.run(GXContainerConvert::edgeInsets) ?: srcConfig.edgeInsets,
                srcConfig.gravity,
                srcConfig.lastItemShrink
            )
        }
    }

    /**
     * Mutates this instance, and each field changes only when its key is present, so absent keys
     * keep earlier values. Insets also stay unchanged when the converter returns null.
     */
    fun update(extendCssData: PropertyMap) {
        extendCssData.getString(-962590849)?.run {
            direction = GXContainerConvert.direction(this)
        }
        (extendCssData.getString(-331317367)
            ?: extendCssData.getString(-1846328470))?.run {
            itemSpacing = GXContainerConvert.spacing(this)
        }

        extendCssData.getString(-734838522)?.run {
            GXContainerConvert.edgeInsets(this)?.run {
                edgeInsets = this
            }
        }

        extendCssData.getString(280523342)?.run {
            gravity = GXContainerConvert.gravity(this, Gravity.TOP)
        }

        extendCssData.getBoolean(-1384080052)?.run {
            lastItemShrink = this
        }
    }

    /**
     * A direction other than 0 or 1 makes both isVertical and isHorizontal false.
     */
    fun isVertical(): Boolean = direction == 1

    fun isHorizontal(): Boolean = direction == 0

    /**
     * Gravity and lastItemShrink are left out here, though data class equality still compares
     * them.
     */
    override fun toString(): String =
        "GXFlexContainerConfig(direction=$direction, itemSpacing=$itemSpacing, edgeInsets=$edgeInsets)"

}
