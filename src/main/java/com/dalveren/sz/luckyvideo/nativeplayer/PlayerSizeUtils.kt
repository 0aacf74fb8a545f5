package com.dalveren.sz.luckyvideo.nativeplayer

import com.dalveren.sz.bizcommon.AppContextHolder

/** The feed player's sizes, in pixels of the screen. */
object PlayerSizeUtils {
    /** The cover's side, as the feed loads it. */
    private const val COVER_SIZE = 480

    /** The video root: the whole screen's height. */
    @JvmStatic
    fun getVideoRootHeight(): Int = AppContextHolder.get().resources.displayMetrics.heightPixels

    /** A feed card's height for its style: 1 a square card, else a 3:4 card, across the screen. */
    @JvmStatic
    fun getFeedHeight(feedStyle: Int): Int {
        val width = AppContextHolder.get().resources.displayMetrics.widthPixels
        return if (feedStyle == 1) width else width * 4 / 3
    }

    @JvmStatic
    fun getCoverSize(): Int = COVER_SIZE
}
