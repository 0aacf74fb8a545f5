/*
 * A GradientDrawable subclass that GXLinearColor builds; it passes orientation and colors
 * unchanged to the platform constructor.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.graphics.drawable.GradientDrawable

class GXLinearColorGradientDrawable(
    orientation: GradientDrawable.Orientation,
    colors: IntArray
) : GradientDrawable(orientation, colors)
