package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.graphics.drawable.GradientDrawable
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXColor

/** A linear gradient of a background: its direction, colours and their stops (fractions, or null for even ones). */
data class GXLinearGradientShader(
    val direction: GradientDrawable.Orientation,
    val colors: List<GXColor>,
    val positions: List<Float>?,
)
