/*
 * Resolves resource ids against LiveWrapperConstants.application instead of a caller's context, so
 * code without a view or page can call these. Each such call throws a NullPointerException through
 * the !! operator when that application is not yet set.
 */
package com.dalveren.live.livestreaming.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.dalveren.live.livewrapper.LiveWrapperConstants

/** The live module's resources, read from the application it runs in. */
object ResourceUtils {
    @JvmStatic
    fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(LiveWrapperConstants.application!!, id)

    @JvmStatic
    fun getString(id: Int): String = LiveWrapperConstants.application!!.getString(id)

    @JvmStatic
    fun formatString(id: Int, vararg args: Any?): String = LiveWrapperConstants.application!!.getString(id, *args)

    @JvmStatic
    fun getDimen(id: Int): Int = LiveWrapperConstants.application!!.resources.getDimensionPixelSize(id)

    @JvmStatic
    fun getColor(id: Int): Int = ContextCompat.getColor(LiveWrapperConstants.application!!, id)

    /**
     * Uses the caller's context instead, so the drawable follows that context's theme and
     * configuration.
     */
    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
