package com.dalveren.sz.luckyvideo

/** The region the video module serves: the app's (br), in lower case, whatever the device's locale. */
object RegionHelper {
    @JvmStatic
    fun getRegion(): String = "br"
}
