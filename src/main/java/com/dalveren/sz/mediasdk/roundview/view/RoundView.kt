/*
 * Cuts its content to a rounded rectangle through the view's outline. Setting radius invalidates
 * the outline, so the provider rebuilds it from the current size.
 */
package com.dalveren.sz.mediasdk.roundview.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/** A frame whose content is cut to rounded corners of [radius] pixels. */
open class RoundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Defaults to 4dp in pixels.
     */
    var radius: Float = 4 * context.resources.displayMetrics.density
        set(value) {
            field = value
            invalidateOutline()
        }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without this, the outline would only shape shadows and would not clip drawing.
        clipToOutline = true
    }
}
