/*
 * Supplies the current festival skin configuration, or null when none is available.
 */
package com.dalveren.leego.adapter.festivalskin

/**
 * 皮肤相关配置接口
 */
interface IFestivalSkinProvider {
    fun getFestivalSkinConfig(): FestiveSkinConfiguration?
}
