/*
 * Receives an image prefetch's outcome: the drawable on success, or a message on failure.
 */
package com.dalveren.leego.render.common.prefetch

import android.graphics.drawable.Drawable

interface IGetBitmap {
    fun prefetchSuccess(
        src: String?,
        drawable: Drawable?
    )
    fun prefetchFailed(
        src: String?,
        msg: String?
    )
}
