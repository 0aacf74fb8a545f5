package com.dalveren.leego.vaf.virtualview.view.image

import com.dalveren.leego.vaf.virtualview.Helper.AbTestAndToggleUtils

object ImageBaseHelper {
    /** Whether animated images stop while their view is hidden (a switch of the host). */
    @JvmStatic
    fun optimizeGifLeakFeatureOn(): Boolean =
        AbTestAndToggleUtils.getToggleValue("vv_optimize_gif_leak", false)
}
