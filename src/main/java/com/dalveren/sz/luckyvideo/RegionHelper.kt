package com.dalveren.sz.luckyvideo

import java.util.Locale

/** The region the video module serves: the device locale's country, in lower case. */
object RegionHelper {
    @JvmStatic
    fun getRegion(): String = Locale.getDefault().country.lowercase(Locale.ROOT)
}
