/*
 * Looks resources up through the context held by AppContextHolder, so callers need no Context of
 * their own.
 */
package com.dalveren.sz.mediasdk.greenscreen.view

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder

/** The green-screen panel's strings, colours and drawables, from the app's resources. */
object ResourceUtils {
    @JvmStatic
    fun string(id: Int): String = AppContextHolder.appContext.getString(id)

    @JvmStatic
    fun color(id: Int): Int = ContextCompat.getColor(AppContextHolder.appContext, id)

    @JvmStatic
    fun drawable(id: Int): Drawable? = ContextCompat.getDrawable(AppContextHolder.appContext, id)
}
