/*
 * Holds the spacing, edge insets and gravity of a tag-list container, and fills them from a
 * property map whose entries are looked up by integer key. Spacing strings are converted by
 * GXContainerConvert.spacing and inset strings by GXContainerConvert.edgeInsets. update changes
 * this instance in place, and the second create builds a new config from a source config. In both,
 * a key that is absent leaves the earlier value as it was. Layout direction is fixed as vertical.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.Rect

data class GXTagListConfig(

        var itemSpacing: Float = 0f,

        var rowSpacing: Float = 0f,

        var edgeInsets: Rect = Rect(0f, 0f, 0f, 0f),

        // 17 == center gravity
        var gravity: Int = 17
) : GXContainerConfig {

    /**
     * This is a constant: no field or parsed value ever makes the config report horizontal layout.
     */
    val isHorizontal: Boolean
        get() = false

    val isVertical: Boolean
        get() = true

    /**
     * Each pair of keys is tried in order, and the first non-null string wins. An absent key
     * leaves its field unchanged. If the insets text does not parse, edgeInsets returns null, so
     * the old rect is kept.
     */
    fun update(extendCssData: PropertyMap) {
        (extendCssData.getString(-331317367) ?: extendCssData.getString(-1846328470))?.let {
            this.itemSpacing = GXContainerConvert.spacing(it)
        }
        extendCssData.getString(-734838522)?.let {
            GXContainerConvert.edgeInsets(it)?.let {
                this.edgeInsets = it
            }
        }

        (extendCssData.getString(-266008752) ?: extendCssData.getString(-119571867))?.let {
            this.rowSpacing = GXContainerConvert.spacing(it)
        }

        extendCssData.getString(280523342)?.let {
            // 48 == top gravity, used when the value cannot be parsed
            this.gravity = GXContainerConvert.gravity(it, 48)
        }
    }

    // The string form leaves out the gravity
    override fun toString(): String =
            "GXTagListConfig(itemSpacing=$itemSpacing, rowSpacing=$rowSpacing, edgeInsets=$edgeInsets)"

    companion object {
        /**
         * Null or unparsable insets text falls back to a zero rect, and a null gravity falls back
         * to 17. Spacing strings go to the converter even when they are null.
         */
        fun create(edgeInsets: String?, itemSpacing: String?, rowSpacing: String?, gravity: Int?) =
                GXTagListConfig(
                        itemSpacing = GXContainerConvert.spacing(itemSpacing),
                        rowSpacing = GXContainerConvert.spacing(rowSpacing),
                        edgeInsets = GXContainerConvert.edgeInsets(edgeInsets)
                                ?: Rect(0f, 0f, 0f, 0f),
                        gravity = gravity ?: 17
                )

        /**
         * Unlike update, this never reads gravity from data: gravity always comes from srcConfig.
         * srcConfig itself is not modified.
         */
        fun create(srcConfig: GXTagListConfig, data: PropertyMap): GXTagListConfig {
            val edgeInsets =
                    data.getString(-734838522)

            val sItemSpacing =
                    (data.getString(-331317367)
                            ?: data.getString(-1846328470))

            val sRowSpacing =
                    data.getString(-266008752)
                            ?: data.getString(-119571867)

            val itemSpacing = if (sItemSpacing != null) {
                GXContainerConvert.spacing(sItemSpacing)
            } else {
                srcConfig.itemSpacing
            }

            val rowSpacing = if (sRowSpacing != null) {
                GXContainerConvert.spacing(sRowSpacing)
            } else {
                srcConfig.rowSpacing
            }

            val edgeInsetsRect = (if (edgeInsets != null) {
                GXContainerConvert.edgeInsets(edgeInsets)
            } else {
                null
            }) ?: srcConfig.edgeInsets

            return GXTagListConfig(itemSpacing, rowSpacing, edgeInsetsRect, srcConfig.gravity)
        }
    }
}
