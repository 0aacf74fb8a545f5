/*
 * Converts the display's pixel size to dp by dividing by density, using the system resources when
 * no context is given; for example, 1080 px at density 3.0 gives 360 dp.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.utils

import android.content.Context

/** The screen's size in dp. */
object GXScreenUtils {
    @JvmStatic
    fun getScreenWidthDP(context: Context?): Float {
        val metrics = (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics
        return metrics.widthPixels / metrics.density
    }

    @JvmStatic
    fun getScreenHeightDP(context: Context?): Float {
        val metrics = (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics
        return metrics.heightPixels / metrics.density
    }
}
