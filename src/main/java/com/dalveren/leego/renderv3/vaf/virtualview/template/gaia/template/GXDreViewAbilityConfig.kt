/*
 * Holds the visibility-tracking thresholds for a view and merges them from template property maps.
 * `create` builds a new instance from a source config and a `PropertyMap`. `update` overwrites the
 * four integer fields of an existing instance in place. Both read the same integer keys, so a key
 * changed in one must change in the other. The getters and `isEnableVisible` only read the stored
 * thresholds. They decide the effective start and end percentages and whether visibility is
 * computed at all.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap

data class GXDreViewAbilityConfig(var enable:Boolean = true,
                                  var minimumViewTime: Int = 0,
                                  var visiblePercentThreshold: Int = 0,
                                  var startVisiblePercentThreshold: Int = 0,
                                  var endVisiblePercentThreshold: Int = 0) {


    companion object {
        /**
         * 创建新 GXDreViewAbilityConfig
         * @param srcConfig 旧 GXDreViewAbilityConfig
         * @param data 模板配置项
         */
        fun create(srcConfig: GXDreViewAbilityConfig, data: PropertyMap): GXDreViewAbilityConfig {
            // Each key absent from data yields null and falls back to the srcConfig value, so an
            // empty map produces a copy of srcConfig, which itself is left unmodified.
            val minimumViewTime = data.getInteger(623333878)?.toInt()
                    ?: srcConfig.minimumViewTime
            val visiblePercentThreshold = data.getInteger(579113032)?.toInt()
                    ?: srcConfig.visiblePercentThreshold
            val startVisiblePercentThreshold = data.getInteger(94263965)?.toInt()
                    ?: srcConfig.startVisiblePercentThreshold
            val endVisiblePercentThreshold = data.getInteger(-1615263274)?.toInt()
                    ?: srcConfig.endVisiblePercentThreshold
            val enableView = data.getBoolean(-1298848381) ?: srcConfig.enable
            return GXDreViewAbilityConfig(enableView, minimumViewTime, visiblePercentThreshold,
                    startVisiblePercentThreshold,
                    endVisiblePercentThreshold)
        }
    }

    /**
     * A positive start threshold wins, then a positive overall threshold, else 0; for example
     * start 0 and visible 50 gives 50.
     */
    fun getStartVisiblePercentValue(): Int? = when {
        startVisiblePercentThreshold > 0 -> startVisiblePercentThreshold
        visiblePercentThreshold > 0 -> visiblePercentThreshold
        else -> 0
    }

    /**
     * Same fallback order for the end side; for example end 30 and visible 50 gives 30, while end
     * 0 and visible 0 gives 0.
     */
    fun getEndVisiblePercentValue(): Int? = when {
        endVisiblePercentThreshold > 0 -> endVisiblePercentThreshold
        visiblePercentThreshold > 0 -> visiblePercentThreshold
        else -> 0
    }

    /**
     * 判断当前View是否需要进行可见性计算
     */
    fun isEnableVisible(): Boolean {
        // visi > 0
        if (visiblePercentThreshold > 0) {
            // visi, start > 0
            if (startVisiblePercentThreshold > 0) {
                // visi, start, end > 0
                if (endVisiblePercentThreshold > 0) {
                    // When all three are positive the overall threshold is ignored: start 60 and
                    // end 40 gives true, start 40 and end 60 gives false.
                    return startVisiblePercentThreshold >= endVisiblePercentThreshold
                }
                // visi, start > 0, end <= 0
                // start >= visi
                return startVisiblePercentThreshold >= visiblePercentThreshold
            }
            // visi, end > 0, start <= 0
            if (endVisiblePercentThreshold > 0) {
                // visi >= end
                return visiblePercentThreshold >= endVisiblePercentThreshold
            }
            // visi > 0, start, end <= 0
            return true
        }
        // visi <= 0
        if (startVisiblePercentThreshold > 0) {
            // visi <= 0, start, end > 0, start >= end
            if (endVisiblePercentThreshold > 0) {
                // Without a positive overall threshold, both start and end must be positive and
                // start must not be below end; a positive start alone returns false.
                return startVisiblePercentThreshold >= endVisiblePercentThreshold
            }
            // visi, end <= 0, start > 0
            return false
        }

        // visi, start <= 0
        return false
    }

    /**
     * 更新对应配置项
     */
    fun update(extendCssData: PropertyMap) {
        // Only keys present in the map overwrite fields; absent keys keep the current values.
        extendCssData.getInteger(623333878)?.let {
            this.minimumViewTime = it.toInt()
        }
        extendCssData.getInteger(579113032)?.let {
            this.visiblePercentThreshold = it.toInt()
        }
        extendCssData.getInteger(94263965)?.let {
            this.startVisiblePercentThreshold = it.toInt()
        }
        extendCssData.getInteger(-1615263274)?.let {
            this.endVisiblePercentThreshold = it.toInt()
        }
    }
}
