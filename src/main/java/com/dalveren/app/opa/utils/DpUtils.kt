package com.dalveren.app.opa.utils

import android.content.res.Resources
import com.appsflyer.internal.interfaces.IAFz3z

/** Density-independent pixels to pixels, at the system's density, and the item cards' small sizes. */
object DpUtils {
    @JvmField
    var perfEntry: IAFz3z? = null

    /** The gap between items of a card (4 dp), computed once. */
    @JvmField
    val defaultSpacingLazy = lazy { dp2px(4) }

    @JvmStatic
    fun dp2px(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

    /** How far a title's icon sits below its line's centre (1 dp), to meet the text's baseline. */
    @JvmStatic
    fun iconOffset(): Int = dp2px(1)
}
