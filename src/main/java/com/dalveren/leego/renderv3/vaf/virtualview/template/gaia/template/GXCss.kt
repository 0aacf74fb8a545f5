package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyle

/**
 * The style part of a template: its view style and its flexbox layout.
 */
class GXCss(val style: GXStyle, val flexBox: GXFlexBox) {
    companion object {
        @JvmField
        val EMPTY = GXCss(GXStyle(), GXFlexBox())
    }
}
