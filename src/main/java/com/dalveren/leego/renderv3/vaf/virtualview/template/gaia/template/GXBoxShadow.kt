package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize

/** A box-shadow: offsets, blur and spread radius, colour. */
data class GXBoxShadow(
    val xOffset: GXSize,
    val yOffset: GXSize,
    val blurOffset: GXSize,
    val spreadOffset: GXSize,
    val color: GXColor,
)
