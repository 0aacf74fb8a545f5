package com.dalveren.leego.vaf.virtualview.videoplayer.facade

/**
 * The video player service the virtual video views find through ServiceRouter.
 */
interface VirtualViewVideoPlayerApi {
    /**
     * Warms up the MMC player; true when it is ready already, else onReady runs once it is (after
     * the player's dynamic feature is downloaded, when waitDFDownload).
     */
    fun mmcCheckAndRunWarmup(onReady: Runnable, waitDFDownload: Boolean): Boolean
}
