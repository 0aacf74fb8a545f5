package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

/** Four edges of a box in pixels, as the template gives them. */
data class Rect(var left: Float = 0f, var top: Float = 0f, var right: Float = 0f, var bottom: Float = 0f)
