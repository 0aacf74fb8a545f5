/*
 * Holds a scroll container's layout settings and fills them from a template PropertyMap, whose
 * string values are looked up by integer keys and converted through GXContainerConvert. update
 * changes an instance in place. The two create factories return new instances: one builds from raw
 * strings with defaults, and the other lays spacing and insets from data over a source config.
 * Equality and hashing cover all five properties.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.view.Gravity

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.Rect

data class GXScrollConfig(
    var direction: Int = 1,
    var itemSpacing: Float = 0f,
    var edgeInsets: Rect = Rect(0f, 0f, 0f, 0f),
    var gravity: Int = Gravity.TOP,
    var lastItemShrink: Boolean = false
) : GXContainerConfig {

    /**
     * Only 1 means vertical and only 0 means horizontal, so any other value makes both properties
     * false.
     */
    val isVertical: Boolean
        get() = direction == 1

    val isHorizontal: Boolean
        get() = direction == 0

    /**
     * Each key is applied only when it is present, so missing entries keep the current value.
     */
    fun update(map: PropertyMap) {
        map.getString(-962590849)?.let {
            direction = GXContainerConvert.direction(it)
        }
        // Falls back to the alternate spacing key when the primary one is absent
        val spacing = map.getString(-331317367)
            ?: map.getString(-1846328470)
        spacing?.let {
            itemSpacing = GXContainerConvert.spacing(it)
        }
        map.getString(-734838522)?.let {
            // An insets string that converts to null leaves edgeInsets unchanged.
            GXContainerConvert.edgeInsets(it)?.let { edgeInsets ->
                this.edgeInsets = edgeInsets
            }
        }
        map.getString(280523342)?.let {
            gravity = GXContainerConvert.gravity(it, Gravity.TOP)
        }
        map.getBoolean(-1384080052)?.let {
            lastItemShrink = it
        }
    }


    override fun toString(): String {
        return "GXScrollConfig(direction=$direction, itemSpacing=$itemSpacing, edgeInsets=$edgeInsets)"
    }

    companion object {

        fun create(
            direction: String?,
            edgeInsets: String?,
            itemSpacing: String?,
            align: Int?,
            lastItemShrink: Boolean?
        ): GXScrollConfig {
            // A null direction becomes "vertical", null or unconvertible insets become a zero
            // Rect, a null align becomes Gravity.TOP and a null lastItemShrink becomes false.
            val edgeInsetsVar = GXContainerConvert.edgeInsets(edgeInsets)
            return GXScrollConfig(
                direction = GXContainerConvert.direction(direction ?: "vertical"),
                itemSpacing = GXContainerConvert.spacing(itemSpacing),
                edgeInsets = edgeInsetsVar ?: Rect(0f, 0f, 0f, 0f),
                gravity = align ?: Gravity.TOP,
                lastItemShrink = lastItemShrink ?: false
            )
        }

        /**
         * Leaves srcConfig unchanged. Direction, gravity and lastItemShrink are copied, while
         * spacing and insets come from data when present, so a map holding only insets keeps the
         * source spacing.
         */
        fun create(srcConfig: GXScrollConfig, data: PropertyMap): GXScrollConfig {
            val edgeInsets = data.getString(-734838522)
            val itemSpacing = data.getString(-331317367)
                ?: data.getString(-1846328470)
            return GXScrollConfig(
                direction = srcConfig.direction,
                itemSpacing = itemSpacing?.let { GXContainerConvert.spacing(it) }
                    ?: srcConfig.itemSpacing,
                edgeInsets = edgeInsets?.let {
                    // Insets that convert to null fall back to srcConfig.edgeInsets.
                    GXContainerConvert.edgeInsets(it)
                } ?: srcConfig.edgeInsets,
                gravity = srcConfig.gravity,
                lastItemShrink = srcConfig.lastItemShrink
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GXScrollConfig) return false

        if (direction != other.direction) return false
        // compareTo treats NaN as equal to itself and 0f as unequal to -0f, which matches
        // Float.hashCode below, so equal configs hash alike.
        if (itemSpacing.compareTo(other.itemSpacing) != 0) return false
        if (edgeInsets != other.edgeInsets) return false
        if (gravity != other.gravity) return false
        if (lastItemShrink != other.lastItemShrink) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same five properties that equals compares, using a multiplier of 31.
        var result = direction
        result = 31 * result + itemSpacing.hashCode()
        result = 31 * result + edgeInsets.hashCode()
        result = 31 * result + gravity
        result = 31 * result + if (lastItemShrink) 1 else 0
        return result
    }
}
