/*
 * Copies layout properties from a GXFlexBox onto a YogaNode so that Yoga can lay the node out.
 * updateYogaNode is the entry point: it calls one setter per property in a fixed sequence and
 * holds no state between calls. Each setter returns without touching the node when its input is
 * null, so any property the box leaves unset keeps whatever value the node already had. GXSize
 * inputs follow one scheme: Undefined, and except for margins Auto, are skipped, PE values go to
 * Yoga's percent setters after being multiplied by 100, and every other value goes to the point
 * setter. Setters that take Yoga enums catch and drop any exception the node call throws.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.layout

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaDirection
import com.facebook.yoga.YogaDisplay
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaNode
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import com.facebook.yoga.YogaWrap
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXFlexBox

object YogaSetterDefault {
    /**
     * Each setter writes a different property or edge, so the order of these calls does not change
     * the result. The box's start and end values are sent to the physical LEFT and RIGHT edges
     * rather than Yoga's START and END edges.
     */
    fun updateYogaNode(yogaNode: YogaNode, flexBox: GXFlexBox) {

        setWidth(yogaNode, flexBox.size?.width)
        setHeight(yogaNode, flexBox.size?.height)

        setMinWidth(yogaNode, flexBox.minSize?.width)
        setMinHeight(yogaNode, flexBox.minSize?.height)

        setMaxWidth(yogaNode, flexBox.maxSize?.width)
        setMaxHeight(yogaNode, flexBox.maxSize?.height)

        setAspectRatio(yogaNode, flexBox.aspectRatio)

        setDirection(yogaNode, flexBox.direction)
        setPositionType(yogaNode, flexBox.positionType)
        // Position uses the same start-to-LEFT and end-to-RIGHT mapping as margin, border and
        // padding below, so these four groups stay consistent with one another.
        setPosition(yogaNode, flexBox.position?.top, YogaEdge.TOP)
        setPosition(yogaNode, flexBox.position?.end, YogaEdge.RIGHT)
        setPosition(yogaNode, flexBox.position?.bottom, YogaEdge.BOTTOM)
        setPosition(yogaNode, flexBox.position?.start, YogaEdge.LEFT)

        setMargin(yogaNode, flexBox.margin?.start, YogaEdge.LEFT)
        setMargin(yogaNode, flexBox.margin?.top, YogaEdge.TOP)
        setMargin(yogaNode, flexBox.margin?.end, YogaEdge.RIGHT)
        setMargin(yogaNode, flexBox.margin?.bottom, YogaEdge.BOTTOM)

        setBorder(yogaNode, flexBox.border?.start, YogaEdge.LEFT)
        setBorder(yogaNode, flexBox.border?.top, YogaEdge.TOP)
        setBorder(yogaNode, flexBox.border?.end, YogaEdge.RIGHT)
        setBorder(yogaNode, flexBox.border?.bottom, YogaEdge.BOTTOM)

        setPadding(yogaNode, flexBox.padding?.start, YogaEdge.LEFT)
        setPadding(yogaNode, flexBox.padding?.top, YogaEdge.TOP)
        setPadding(yogaNode, flexBox.padding?.end, YogaEdge.RIGHT)
        setPadding(yogaNode, flexBox.padding?.bottom, YogaEdge.BOTTOM)

        setFlexDirection(yogaNode, flexBox.flexDirection)
        setJustifyContent(yogaNode, flexBox.justifyContent)
        setFlexWrap(yogaNode, flexBox.flexWrap)
        setAlignContent(yogaNode, flexBox.alignContent)
        setAlignItems(yogaNode, flexBox.alignItems)
        setAlignSelf(yogaNode, flexBox.alignSelf)
        setFlexGrow(yogaNode, flexBox.flexGrow)
        setFlexShrink(yogaNode, flexBox.flexShrink)
        setFlexBasis(yogaNode, flexBox.flexBasis)

        setOverflow(yogaNode, flexBox.overflow)
        setDisplay(yogaNode, flexBox.display)
    }

    /**
     * Like every enum setter here, a null align is a no-op. An exception from the node is
     * swallowed, so the node keeps its previous align-content value.
     */
    fun setAlignContent(yogaNode: YogaNode, align: YogaAlign?) {
        try {
            align?.let { yogaNode.setAlignContent(it) }
        } catch (e: Exception) {
            // Invalid values are ignored
        }
    }

    fun setAlignItems(yogaNode: YogaNode, align: YogaAlign?) {
        try {
            align?.let { yogaNode.setAlignItems(it) }
        } catch (e: Exception) {
            // Invalid values are ignored
        }
    }

    fun setAlignSelf(yogaNode: YogaNode, align: YogaAlign?) {
        try {
            align?.let {  yogaNode.setAlignSelf(it) }
        } catch (e: Exception) {
            // Invalid values are ignored
        }
    }

    /**
     * Direction is set before the position and edge values in updateYogaNode, but those edges are
     * physical, so they are not swapped by the direction set here.
     */
    fun setDirection(yogaNode: YogaNode, direction: YogaDirection?) {
        try {
            direction?.let {  yogaNode.setDirection(direction) }
        } catch (e: Exception) {
            // Invalid values are ignored
        }
    }

    fun setDisplay(yogaNode: YogaNode, display: YogaDisplay?) {
        try {
            display?.let { yogaNode.setDisplay(it) }
        } catch (e: Exception) {
            // Invalid values are ignored
        }
    }

    /**
     * Auto and Undefined are compared by identity, so only those exact GXSize instances are
     * skipped. A skipped flex basis leaves the node's existing basis in place. For example, a PE
     * whose valueFloat is 0.25 becomes setFlexBasisPercent(25f).
     */
    fun setFlexBasis(yogaNode: YogaNode, flexBasis: GXSize?) {
        if (flexBasis == null || flexBasis === GXSize.Undefined || flexBasis === GXSize.Auto) {
            return
        }
        if (flexBasis is GXSize.PE) {
            yogaNode.setFlexBasisPercent(flexBasis.valueFloat * 100f)
        } else {
            yogaNode.setFlexBasis(flexBasis.valueFloat)
        }
    }

    fun setFlexDirection(yogaNode: YogaNode, direction: YogaFlexDirection?) {
        try {
            direction?.let {  yogaNode.setFlexDirection(it) }
        } catch (e: Exception) {
            // Invalid values are ignored
        }
    }

    /**
     * The value is passed through unchecked, and null leaves the node's current flex grow
     * unchanged.
     */
    fun setFlexGrow(yogaNode: YogaNode, flexGrow: Float?) {
        flexGrow?.let { yogaNode.setFlexGrow(it) }
    }

    /**
     * The value is passed through without a range check. Null keeps the node's current flex
     * shrink.
     */
    fun setFlexShrink(yogaNode: YogaNode, flexShrink: Float?) {
        flexShrink?.let {  yogaNode.setFlexShrink(it) }
    }

    fun setFlexWrap(yogaNode: YogaNode, wrap: YogaWrap?) {
        try {
            wrap?.let { yogaNode.setWrap(it) }
        } catch (e: Exception) {
            // Invalid values are ignored
        }
    }

    /**
     * The ratio reaches Yoga as given. This method does not check for zero or negative values.
     */
    fun setAspectRatio(yogaNode: YogaNode, aspectRatio: Float?) {
        aspectRatio?.let { yogaNode.setAspectRatio(it) }
    }

    /**
     * Width, height and the min and max variants below all share this shape. A PE with valueFloat
     * 0.5 becomes setWidthPercent(50f), and any other non-skipped size with valueFloat 120 becomes
     * setWidth(120f).
     */
    fun setWidth(yogaNode: YogaNode, width: GXSize?) {
        if (width == null || width === GXSize.Auto || width === GXSize.Undefined) {
            return
        }

        if (width is GXSize.PE) {
            yogaNode.setWidthPercent(width.valueFloat * 100f)
        } else {
            yogaNode.setWidth(width.valueFloat)
        }
    }

    fun setHeight(yogaNode: YogaNode, height: GXSize?) {
        if (height == null || height === GXSize.Auto || height === GXSize.Undefined) {
            return
        }

        if (height is GXSize.PE) {
            yogaNode.setHeightPercent(height.valueFloat * 100f)
        } else {
            yogaNode.setHeight(height.valueFloat)
        }
    }

    /**
     * Auto is skipped here just as for width. A min constraint is therefore never set to auto by
     * this code.
     */
    fun setMinWidth(yogaNode: YogaNode, minWidth: GXSize?) {
        if (minWidth == null || minWidth === GXSize.Auto || minWidth === GXSize.Undefined) {
            return
        }

        if (minWidth is GXSize.PE) {
            yogaNode.setMinWidthPercent(minWidth.valueFloat * 100f)
        } else {
            yogaNode.setMinWidth(minWidth.valueFloat)
        }
    }

    fun setMinHeight(yogaNode: YogaNode, minHeight: GXSize?) {
        if (minHeight == null || minHeight === GXSize.Auto || minHeight === GXSize.Undefined) {
            return
        }

        if (minHeight is GXSize.PE) {
            yogaNode.setMinHeightPercent(minHeight.valueFloat * 100f)
        } else {
            yogaNode.setMinHeight(minHeight.valueFloat)
        }
    }

    fun setMaxWidth(yogaNode: YogaNode, maxWidth: GXSize?) {
        if (maxWidth == null || maxWidth === GXSize.Auto || maxWidth === GXSize.Undefined) {
            return
        }

        if (maxWidth is GXSize.PE) {
            yogaNode.setMaxWidthPercent(maxWidth.valueFloat * 100f)
        } else {
            yogaNode.setMaxWidth(maxWidth.valueFloat)
        }
    }

    /**
     * The percent factor of 100 matches the other size setters, so all PE values share the same
     * scale.
     */
    fun setMaxHeight(yogaNode: YogaNode, maxHeight: GXSize?) {
        if (maxHeight == null || maxHeight === GXSize.Auto || maxHeight === GXSize.Undefined) {
            return
        }

        if (maxHeight is GXSize.PE) {
            yogaNode.setMaxHeightPercent(maxHeight.valueFloat * 100f)
        } else {
            yogaNode.setMaxHeight(maxHeight.valueFloat)
        }
    }

    /**
     * Only a non-null type reaches the node, and an exception from it is dropped.
     */
    fun setPositionType(yogaNode: YogaNode, positionType: YogaPositionType?) {
        try {
            positionType?.let { yogaNode.setPositionType(it) }
        } catch (e: Exception) {
            // Invalid values are ignored
        }
    }

    /**
     * The edge comes from the caller. For example, a PE of 0.1 passed with TOP becomes
     * setPositionPercent(TOP, 10f).
     */
    fun setPosition(yogaNode: YogaNode, position: GXSize?, yogaEdge: YogaEdge) {
        if (position == null || position === GXSize.Auto || position === GXSize.Undefined) {
            return
        }

        if (position is GXSize.PE) {
            yogaNode.setPositionPercent(yogaEdge, position.valueFloat * 100f)
        } else {
            yogaNode.setPosition(yogaEdge, position.valueFloat)
        }
    }

    /**
     * Margin is the only GXSize setter that honours Auto: it calls setMarginAuto for that edge
     * instead of skipping it. Undefined is still skipped, and the Auto check runs before the PE
     * check.
     */
    fun setMargin(yogaNode: YogaNode, margin: GXSize?, yogaEdge: YogaEdge) {
        if (margin == null || margin === GXSize.Undefined) {
            return
        }

        if (margin === GXSize.Auto) {
            yogaNode.setMarginAuto(yogaEdge)
        } else if (margin is GXSize.PE) {
            yogaNode.setMarginPercent(yogaEdge, margin.valueFloat * 100f)
        } else {
            yogaNode.setMargin(yogaEdge, margin.valueFloat)
        }
    }

    /**
     * Border has no percent branch: every value that is not skipped goes to setBorder as its
     * valueFloat, whatever its GXSize type.
     */
    fun setBorder(yogaNode: YogaNode, border: GXSize?, yogaEdge: YogaEdge) {
        if (border == null || border === GXSize.Auto || border === GXSize.Undefined) {
            return
        }

        yogaNode.setBorder(yogaEdge, border.valueFloat)
    }

    /**
     * Padding skips both Undefined and Auto. A PE of 0.05 becomes setPaddingPercent(edge, 5f).
     */
    fun setPadding(yogaNode: YogaNode, padding: GXSize?, yogaEdge: YogaEdge) {
        if (padding == null || padding === GXSize.Undefined || padding === GXSize.Auto) {
            return
        }

        if (padding is GXSize.PE) {
            yogaNode.setPaddingPercent(yogaEdge, padding.valueFloat * 100f)
        } else {
            yogaNode.setPadding(yogaEdge, padding.valueFloat)
        }
    }

    /**
     * A null justify is a no-op. A failing call leaves the prior justify-content in place.
     */
    fun setJustifyContent(yogaNode: YogaNode, justify: YogaJustify?) {
        try {
            justify?.let { yogaNode.setJustifyContent(it) }
        } catch (e: Exception) {
            // Invalid values are ignored
        }
    }

    /**
     * Overflow and display are applied last in updateYogaNode. Like the other enum setters, this
     * one ignores null and swallows failures.
     */
    fun setOverflow(yogaNode: YogaNode, overflow: YogaOverflow?) {
        try {
            overflow?.let { yogaNode.setOverflow(it) }
        } catch (e: Exception) {
            // Invalid values are ignored
        }
    }
}
