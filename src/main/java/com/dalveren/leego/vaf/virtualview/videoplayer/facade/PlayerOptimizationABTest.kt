/*
 * Supplies feature flags to the player code through one shared instance that can be replaced.
 */
package com.dalveren.leego.vaf.virtualview.videoplayer.facade

interface PlayerOptimizationABTest {

    companion object {

        /**
         * Returns false for every flag. Assigning another implementation to this var changes
         * LiveViewHolder's view choice and PlayerImpl's isRelease argument.
         */
        var instance: PlayerOptimizationABTest = object : PlayerOptimizationABTest {

            override fun isUseLiveSurfaceView(): Boolean {
                return false
            }

            override fun isWarmupMMC(): Boolean {
                return false
            }

            override fun isWarmupMMCWaitDFDownload(): Boolean {
                return false
            }

            override fun isDisableClearLastImg(): Boolean {
                return false
            }
        }
    }

    /**
     * 直播是否使用 SurfaceView
     */
    fun isUseLiveSurfaceView(): Boolean

    /**
     * 预热MMC播放器
     */
    fun isWarmupMMC(): Boolean

    /**
     * 预热MMC播放器等待DF下载完成
     */
    fun isWarmupMMCWaitDFDownload(): Boolean

    /**
     * Read during PlayerImpl's live teardown, where its negation is passed to isRelease.
     */
    fun isDisableClearLastImg(): Boolean
}
