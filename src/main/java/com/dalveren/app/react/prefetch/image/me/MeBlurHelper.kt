/*
 * Sets or clears a blur render effect on one view. Before API 31 both calls do nothing, so callers
 * need no version check.
 */
package com.dalveren.app.react.prefetch.image.me

import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.view.View

/** Blurs the Me header's layout where the system can (Android 12 on). */
class MeBlurHelper {
    fun attach(layout: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            layout.setRenderEffect(RenderEffect.createBlurEffect(RADIUS, RADIUS, Shader.TileMode.CLAMP))
        }
    }

    fun detach(layout: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            layout.setRenderEffect(null)
        }
    }

    private companion object {
        /**
         * Blur radius in pixels on both axes. With CLAMP, edge pixels are repeated past the view's
         * bounds.
         */
        const val RADIUS = 20f
    }
}
