package com.dalveren.sz.luckyvideo.mixtab2

/** Whether the second mix tab replaces the first: the system property luckyvideo.mixtab.v2. */
object MixTabV2Config {
    @JvmStatic
    fun isEnabled(): Boolean = System.getProperty("luckyvideo.mixtab.v2") == "true"
}
