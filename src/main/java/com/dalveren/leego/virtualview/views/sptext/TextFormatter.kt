package com.dalveren.leego.virtualview.views.sptext

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan

/**
 * Puts an SPText's icons around its text: each icon draws over one placeholder character.
 */
object TextFormatter {
    private const val ICON_PLACEHOLDER = "X"

    /** The text with the left icon before it and the right icon after it, where they are loaded. */
    @JvmStatic
    fun getFormattedString(text: String, leftIcon: Drawable?, rightIcon: Drawable?): CharSequence {
        val builder = SpannableStringBuilder()
        if (leftIcon != null) {
            builder.append(ICON_PLACEHOLDER)
            setIconSpan(leftIcon, builder, 0, 1)
        }
        builder.append(text)
        if (rightIcon != null) {
            builder.append(ICON_PLACEHOLDER)
            setIconSpan(rightIcon, builder, builder.length - 1, builder.length)
        }
        return builder
    }

    /** Draws the icon, at its bounds and on the text's baseline, over the characters start..end. */
    @JvmStatic
    fun setIconSpan(icon: Drawable, builder: SpannableStringBuilder, start: Int, end: Int) {
        builder.setSpan(ImageSpan(icon, ImageSpan.ALIGN_BASELINE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
