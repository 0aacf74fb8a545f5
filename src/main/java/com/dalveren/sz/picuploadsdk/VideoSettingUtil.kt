package com.dalveren.sz.picuploadsdk

import com.dalveren.br.R

/**
 * Video edit settings: the default text colour palette (colour resources, the first is the default text colour).
 */
object VideoSettingUtil {

    @JvmField
    val defaultColors = intArrayOf(R.color.white, R.color.black)
}
