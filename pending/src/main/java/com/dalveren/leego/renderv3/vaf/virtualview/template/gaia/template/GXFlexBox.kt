package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.vaf.virtualview.core.FlexModel

/**
 * Copies this box's layout values into flexModel. A missing part (null size, margin, padding and
 * so on) writes null into the matching field rather than keeping the field's old value.
 */
fun GXFlexBox.update(flexModel: FlexModel) {
        // With the "dre_memory_opt" switch on, flexModel keeps a reference to this box and only
        // border widths are copied. The yoga* fields are not written and keep whatever they held
        // before.
        if (DRERuntimeSwitch.isLifeCycleToggleOn("dre_memory_opt")) {
            flexModel.flexBox = this
            // start maps to left and end maps to right, here and in the full copy below.
            flexModel.borderWidth.left = this.borderWidth?.start?.valueFloat
            flexModel.borderWidth.top = this.borderWidth?.top?.valueFloat
            flexModel.borderWidth.right = this.borderWidth?.end?.valueFloat
            flexModel.borderWidth.bottom = this.borderWidth?.bottom?.valueFloat
            return
        }

        flexModel.yogaWidth = this.size?.width?.value
        flexModel.yogaHeight = this.size?.height?.value
        flexModel.yogaMinWidth = this.minSize?.width?.value
        flexModel.yogaMaxWidth = this.maxSize?.width?.value
        flexModel.yogaMinHeight = this.minSize?.height?.value
        flexModel.yogaMaxHeight = this.maxSize?.height?.value
        flexModel.yogaAspectRatio = this.aspectRatio
        flexModel.yogaDirection = this.direction
        flexModel.yogaPositionType = this.positionType
        flexModel.yogaPositionTop = this.position?.top?.value
        flexModel.yogaPositionLeft = this.position?.start?.value
        flexModel.yogaPositionBottom = this.position?.bottom?.value
        flexModel.yogaPositionRight = this.position?.end?.value
        flexModel.yogaMarginTop = this.margin?.top?.value
        flexModel.yogaMarginLeft = this.margin?.start?.value
        flexModel.yogaMarginBottom = this.margin?.bottom?.value
        flexModel.yogaMarginRight = this.margin?.end?.value
        flexModel.yogaBorderTop = this.border?.top?.value
        flexModel.yogaBorderLeft = this.border?.start?.value
        flexModel.yogaBorderBottom = this.border?.bottom?.value
        flexModel.yogaBorderRight = this.border?.end?.value
        // The border-width copy matches the early-return branch, so border widths are set
        // whichever branch runs.
        flexModel.borderWidth.left = this.borderWidth?.start?.valueFloat
        flexModel.borderWidth.top = this.borderWidth?.top?.valueFloat
        flexModel.borderWidth.right = this.borderWidth?.end?.valueFloat
        flexModel.borderWidth.bottom = this.borderWidth?.bottom?.valueFloat

        flexModel.yogaPaddingTop = this.padding?.top?.value
        flexModel.yogaPaddingLeft = this.padding?.start?.value
        flexModel.yogaPaddingBottom = this.padding?.bottom?.value
        flexModel.yogaPaddingRight = this.padding?.end?.value
        flexModel.yogaFlexDirection = this.flexDirection
        flexModel.yogaJustifyContent = this.justifyContent
        flexModel.yogaFlexWrap = this.flexWrap
        flexModel.yogaAlignContent = this.alignContent
        flexModel.yogaAlignItems = this.alignItems
        flexModel.yogaAlignSelf = this.alignSelf
        flexModel.yogaFlexGrow = this.flexGrow
        flexModel.yogaFlexShrink = this.flexShrink
        flexModel.yogaFlexBasis = this.flexBasis?.value
        flexModel.yogaOverflow = this.overflow
        flexModel.yogaDisplay = this.display
    }
