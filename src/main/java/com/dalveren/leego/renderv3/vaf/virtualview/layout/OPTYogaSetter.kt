/*
 * Copies the layout settings of a FlexModel's flex box onto a Yoga node, one Yoga setter per
 * property. updateYogaNode is the only entry point, and each private helper turns one nullable
 * value into a Yoga call. When the value is null, a helper writes a fixed default, so a reused
 * node does not keep a setting from an earlier update. GXSize values take one of three paths: Auto
 * or Undefined, percent (GXSize.PE, scaled by 100), or any other size passed as points through
 * valueFloat. Width, height and max width may instead come from the model's own yoga overrides,
 * which are handed to YogaSetter.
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
import com.dalveren.leego.renderv3.vaf.virtualview.core.FlexModel
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXFlexBox

/**
 * Holds no fields, so the helpers touch only the node passed in, and calls for different nodes
 * share no state.
 */
object OPTYogaSetter {

    /**
     * 更新 yoga 节点信息
     */
    fun updateYogaNode(yogaNode: YogaNode, flexModel: FlexModel) {
        // Without a flex box the method returns before any setter runs, so the node keeps every
        // value it already had.
        val gxFlexBox = flexModel.flexBox ?: return

        // also returns its receiver, so the elvis branch runs only when yogaWidth is null. A set
        // override goes to YogaSetter.setWidth, and the flex box width is then never read.
        flexModel.yogaWidth?.also {
            YogaSetter.setWidth(yogaNode, it)
        } ?: setWidth(yogaNode, gxFlexBox.size?.width)

        flexModel.yogaHeight?.also {
            YogaSetter.setHeight(yogaNode, it)
        } ?: setHeight(yogaNode, gxFlexBox.size?.height)

        // Min sizes and max height have no model override and always come from the flex box. A
        // missing minSize object gives two nulls, and each null clears its bound with NaN.
        setMinWidth(yogaNode, gxFlexBox.minSize?.width)
        setMinHeight(yogaNode, gxFlexBox.minSize?.height)

        // Same override rule as width: the flex box max width is used only when yogaMaxWidth is
        // null.
        flexModel.yogaMaxWidth?.also {
            YogaSetter.setMaxWidth(yogaNode, it)
        } ?: setMaxWidth(yogaNode, gxFlexBox.maxSize?.width)

        setMaxHeight(yogaNode, gxFlexBox.maxSize?.height)
        // A null ratio is written as NaN, which Yoga reads as undefined, so a ratio from a
        // previous update is cleared.
        setAspectRatio(yogaNode, gxFlexBox.aspectRatio)

        setDirection(yogaNode, gxFlexBox.direction)
        setPositionType(yogaNode, gxFlexBox.positionType)
        // Position, margin, border and padding write start to the LEFT edge and end to the RIGHT
        // edge, not to YogaEdge.START and YogaEdge.END.
        setPosition(yogaNode, gxFlexBox.position?.top, YogaEdge.TOP)
        setPosition(yogaNode, gxFlexBox.position?.end, YogaEdge.RIGHT)
        setPosition(yogaNode, gxFlexBox.position?.bottom, YogaEdge.BOTTOM)
        setPosition(yogaNode, gxFlexBox.position?.start, YogaEdge.LEFT)
        setMargin(yogaNode, gxFlexBox.margin?.start, YogaEdge.LEFT)
        setMargin(yogaNode, gxFlexBox.margin?.top, YogaEdge.TOP)
        setMargin(yogaNode, gxFlexBox.margin?.end, YogaEdge.RIGHT)
        setMargin(yogaNode, gxFlexBox.margin?.bottom, YogaEdge.BOTTOM)
        setBorder(yogaNode, gxFlexBox.border?.start, YogaEdge.LEFT)
        setBorder(yogaNode, gxFlexBox.border?.top, YogaEdge.TOP)
        setBorder(yogaNode, gxFlexBox.border?.end, YogaEdge.RIGHT)
        setBorder(yogaNode, gxFlexBox.border?.bottom, YogaEdge.BOTTOM)
        setPadding(yogaNode, gxFlexBox.padding?.start, YogaEdge.LEFT)
        setPadding(yogaNode, gxFlexBox.padding?.top, YogaEdge.TOP)
        setPadding(yogaNode, gxFlexBox.padding?.end, YogaEdge.RIGHT)
        setPadding(yogaNode, gxFlexBox.padding?.bottom, YogaEdge.BOTTOM)

        // Each null here resets to a fixed value: COLUMN, FLEX_START, NO_WRAP, FLEX_START, STRETCH
        // and AUTO respectively.
        setFlexDirection(yogaNode, gxFlexBox.flexDirection)
        setJustifyContent(yogaNode, gxFlexBox.justifyContent)
        setFlexWrap(yogaNode, gxFlexBox.flexWrap)
        setAlignContent(yogaNode, gxFlexBox.alignContent)
        setAlignItems(yogaNode, gxFlexBox.alignItems)
        setAlignSelf(yogaNode, gxFlexBox.alignSelf)

        // A null grow or shrink becomes 0, and a null basis becomes auto.
        setFlexGrow(yogaNode, gxFlexBox.flexGrow)
        setFlexShrink(yogaNode, gxFlexBox.flexShrink)
        setFlexBasis(yogaNode, gxFlexBox.flexBasis)

        setOverflow(yogaNode, gxFlexBox.overflow)
        setDisplay(yogaNode, gxFlexBox.display)
    }

    /**
     * 宽
     */
    private fun setWidth(node: YogaNode, width: GXSize?) {
        // Example: GXSize.PE with valueFloat 0.5 becomes setWidthPercent(50f), while a point size
        // of 120 goes straight to setWidth(120f). Null, Auto and Undefined all make the width
        // auto.
        when (width) {
            null, GXSize.Auto, GXSize.Undefined -> node.setWidthAuto()
            is GXSize.PE -> node.setWidthPercent(width.valueFloat * 100)
            else -> node.setWidth(width.valueFloat)
        }
    }

    /**
     * 高
     */
    private fun setHeight(node: YogaNode, height: GXSize?) {
        when (height) {
            null, GXSize.Auto, GXSize.Undefined -> node.setHeightAuto()
            is GXSize.PE -> node.setHeightPercent(height.valueFloat * 100)
            else -> node.setHeight(height.valueFloat)
        }
    }

    /**
     * 最小宽
     */
    private fun setMinWidth(node: YogaNode, minWidth: GXSize?) {
        when (minWidth) {
            // Unlike width, a missing min size has no auto call, so the bound is cleared by
            // writing NaN instead.
            null, GXSize.Auto, GXSize.Undefined -> node.setMinWidth(Float.NaN)
            is GXSize.PE -> node.setMinWidthPercent(minWidth.valueFloat * 100)
            else -> node.setMinWidth(minWidth.valueFloat)
        }
    }

    /**
     * 最小高
     */
    private fun setMinHeight(node: YogaNode, minHeight: GXSize?) {
        when (minHeight) {
            null, GXSize.Auto, GXSize.Undefined -> node.setMinHeight(Float.NaN)
            is GXSize.PE -> node.setMinHeightPercent(minHeight.valueFloat * 100)
            else -> node.setMinHeight(minHeight.valueFloat)
        }
    }

    /**
     * 最大宽
     */
    private fun setMaxWidth(node: YogaNode, maxWidth: GXSize?) {
        when (maxWidth) {
            null, GXSize.Auto, GXSize.Undefined -> node.setMaxWidth(Float.NaN)
            is GXSize.PE -> node.setMaxWidthPercent(maxWidth.valueFloat * 100)
            else -> node.setMaxWidth(maxWidth.valueFloat)
        }
    }

    /**
     * 最大高
     */
    private fun setMaxHeight(node: YogaNode, maxHeight: GXSize?) {
        when (maxHeight) {
            null, GXSize.Auto, GXSize.Undefined -> node.setMaxHeight(Float.NaN)
            is GXSize.PE -> node.setMaxHeightPercent(maxHeight.valueFloat * 100)
            else -> node.setMaxHeight(maxHeight.valueFloat)
        }
    }

    /**
     * 长宽比
     */
    private fun setAspectRatio(node: YogaNode, aspectRatio: Float?) {
        // Passes the ratio through unchanged. For example, 1.5 makes the node's width 1.5 times
        // its height once one of the two is known.
        if (aspectRatio != null)
            node.setAspectRatio(aspectRatio)
        else
            node.setAspectRatio(Float.NaN)

    }

    /**
     * 方向
     */
    private fun setDirection(node: YogaNode, direction: YogaDirection?) {
        if (direction != null) {
            // An exception from the node setter is caught and not rethrown, so updateYogaNode goes
            // on to the remaining properties. The same pattern is used by every enum-valued helper
            // below.
            try {
                node.setDirection(direction)
            } catch (e: Exception) {
                direction.toString()
                e.toString()
            }
        } else {
            // INHERIT makes the node follow its parent's layout direction.
            node.setDirection(YogaDirection.INHERIT)
        }
    }

    /**
     * 定位类型
     */
    private fun setPositionType(node: YogaNode, type: YogaPositionType?) {
        if (type != null) {
            try {
                node.setPositionType(type)
            } catch (e: Exception) {
                type.toString()
                e.toString()
            }
        } else {
            node.setPositionType(YogaPositionType.RELATIVE)
        }
    }

    /**
     * 定位
     */
    private fun setPosition(node: YogaNode, position: GXSize?, edge: YogaEdge) {
        when (position) {
            // NaN leaves the edge without an offset. A percent value, such as 0.1, becomes
            // setPositionPercent(edge, 10f).
            null, GXSize.Auto, GXSize.Undefined -> node.setPosition(edge, Float.NaN)
            is GXSize.PE -> node.setPositionPercent(edge, position.valueFloat * 100)
            else -> node.setPosition(edge, position.valueFloat)
        }
    }

    /**
     * 外边距
     */
    private fun setMargin(node: YogaNode, margin: GXSize?, edge: YogaEdge) {
        when (margin) {
            // Margin is the only edge property where Auto has its own call. Null and Undefined
            // clear the edge with NaN, while Auto calls setMarginAuto.
            null, GXSize.Undefined -> node.setMargin(edge, Float.NaN)
            GXSize.Auto -> node.setMarginAuto(edge)
            is GXSize.PE -> node.setMarginPercent(edge, margin.valueFloat * 100)
            else -> node.setMargin(edge, margin.valueFloat)
        }
    }

    /**
     * 边框
     */
    private fun setBorder(node: YogaNode, border: GXSize?, edge: YogaEdge) {
        // Border has no percent branch, so a GXSize.PE reaches the else branch and its valueFloat
        // is passed unscaled.
        when (border) {
            null, GXSize.Auto, GXSize.Undefined -> node.setBorder(edge, Float.NaN)
            else -> node.setBorder(edge, border.valueFloat)
        }
    }

    /**
     * 内边距
     */
    private fun setPadding(node: YogaNode, padding: GXSize?, edge: YogaEdge) {
        when (padding) {
            // Padding has no auto form in this mapping, so Auto clears the edge just as null does.
            null, GXSize.Undefined, GXSize.Auto -> node.setPadding(edge, Float.NaN)
            is GXSize.PE -> node.setPaddingPercent(edge, padding.valueFloat * 100)
            else -> node.setPadding(edge, padding.valueFloat)
        }
    }

    /**
     * flex 方向
     */
    private fun setFlexDirection(node: YogaNode, direction: YogaFlexDirection?) {
        if (direction != null) {
            try {
                node.setFlexDirection(direction)
            } catch (e: Exception) {
                direction.toString()
                e.toString()
            }
        } else {
            // A node with no direction lays out its children top to bottom.
            node.setFlexDirection(YogaFlexDirection.COLUMN)
        }
    }

    /**
     * flex 换行
     */
    private fun setFlexWrap(node: YogaNode, wrap: YogaWrap?) {
        if (wrap != null) {
            try {
                node.setWrap(wrap)
            } catch (e: Exception) {
                wrap.toString()
                e.toString()
            }
        } else {
            // Without a wrap value, children stay on a single line.
            node.setWrap(YogaWrap.NO_WRAP)
        }
    }

    /**
     * flex 主轴对齐
     */
    private fun setJustifyContent(node: YogaNode, justify: YogaJustify?) {
        if (justify != null) {
            try {
                node.setJustifyContent(justify)
            } catch (e: Exception) {
                justify.toString()
                e.toString()
            }
        } else {
            node.setJustifyContent(YogaJustify.FLEX_START)
        }
    }

    /**
     * flex 容器多轴对齐
     */
    private fun setAlignContent(node: YogaNode, align: YogaAlign?) {
        if (align != null) {
            try {
                node.setAlignContent(align)
            } catch (e: Exception) {
                align.toString()
                e.toString()
            }
        } else {
            node.setAlignContent(YogaAlign.FLEX_START)
        }
    }

    /**
     * flex 容器轴对齐
     */
    private fun setAlignItems(node: YogaNode, align: YogaAlign?) {
        if (align != null) {
            try {
                node.setAlignItems(align)
            } catch (e: Exception) {
                align.toString()
                e.toString()
            }
        } else {
            // Children stretch across the cross axis unless alignItems is given.
            node.setAlignItems(YogaAlign.STRETCH)
        }
    }

    /**
     * flex 子项交叉轴对齐
     */
    private fun setAlignSelf(node: YogaNode, align: YogaAlign?) {
        if (align != null) {
            try {
                node.setAlignSelf(align)
            } catch (e: Exception) {
                align.toString()
                e.toString()
            }
        } else {
            // AUTO makes the child use its parent's alignItems.
            node.setAlignSelf(YogaAlign.AUTO)
        }
    }

    /**
     * flex 放大
     */
    private fun setFlexGrow(node: YogaNode, flexGrow: Float?) {
        if (flexGrow != null) {
            node.setFlexGrow(flexGrow)
        } else {
            // A missing grow leaves the node at its basis size when free space is left over.
            node.setFlexGrow(0f)
        }
    }

    /**
     * flex 缩小
     */
    private fun setFlexShrink(node: YogaNode, flexShrink: Float?) {
        if (flexShrink != null) {
            node.setFlexShrink(flexShrink)
        } else {
            // A missing shrink also becomes 0, not 1, so the node does not shrink below its basis
            // when space runs short.
            node.setFlexShrink(0f)
        }
    }

    /**
     * flex 基准大小
     */
    private fun setFlexBasis(node: YogaNode, flexBasis: GXSize?) {
        when (flexBasis) {
            // As with width, null, Undefined and Auto all become auto. A percent basis, such as
            // 0.25, becomes 25.
            null, GXSize.Undefined, GXSize.Auto -> node.setFlexBasisAuto()
            is GXSize.PE -> node.setFlexBasisPercent(flexBasis.valueFloat * 100)
            else -> node.setFlexBasis(flexBasis.valueFloat)
        }
    }

    /**
     * 溢出
     */
    private fun setOverflow(node: YogaNode, overflow: YogaOverflow?) {
        if (overflow != null) {
            try {
                node.setOverflow(overflow)
            } catch (e: Exception) {
                overflow.toString()
                e.toString()
            }
        } else {
            // Without an overflow value, the node's content is allowed to overflow.
            node.setOverflow(YogaOverflow.VISIBLE)
        }
    }

    /**
     * 是否显示
     */
    private fun setDisplay(node: YogaNode, display: YogaDisplay?) {
        if (display != null) {
            try {
                node.setDisplay(display)
            } catch (e: Exception) {
                display.toString()
                e.toString()
            }
        } else {
            // Without a display value, the node is laid out; it is never set to NONE by default.
            node.setDisplay(YogaDisplay.FLEX)
        }
    }

}
