package com.dalveren.leego.renderv3.vaf.virtualview.template.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXTouchableViewCConfig

/** Drawables of a touchable view's feedback. */
object DREDrawableHelper {

    /**
     * A ripple in the config's colour (its radius when set): borderless, it has no bounds of its own; else it
     * draws over [background] and stays within the view. Null without a config.
     */
    fun createRippleDrawable(context: Context?, config: GXTouchableViewCConfig?, background: Drawable?): Drawable? {
        config ?: return null
        val content = if (config.borderless) null else background
        val mask = if (config.borderless || background != null) null else ColorDrawable(Color.WHITE)
        val ripple = RippleDrawable(ColorStateList.valueOf(config.rippleColor.value(context)), content, mask)
        if (config.rippleRadius > 0) {
            ripple.radius = config.rippleRadius
        }
        return ripple
    }

    /** A solid shape of [color] at [alpha] (0..255) with corners of [radius] px. */
    fun getBgDrawable(radius: Float, alpha: Int, color: Int): Drawable {
        return GradientDrawable().apply {
            cornerRadius = radius
            setColor(color)
            this.alpha = alpha
        }
    }
}
