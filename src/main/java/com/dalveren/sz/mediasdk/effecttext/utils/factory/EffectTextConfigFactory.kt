package com.dalveren.sz.mediasdk.effecttext.utils.factory

import android.graphics.Color
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerConfig
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerLineBgConfig
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerTextConfig
import com.dalveren.sz.mediasdk.effecttext.utils.EffectTextConfigUser

/**
 * Text effects made in code rather than read from an effect's folder.
 */
object EffectTextConfigFactory {

    /**
     * The dynamic effect (highlight type 4): the standard view config without the default margin, the plain text
     * config and one colour background behind each line, black until the caller sets the highlight colour.
     */
    fun buildDynamicEffectConfig(liveUsed: Boolean): EffectTextInnerConfig {
        val viewConfig = EffectTextConfigUser.generateViewConfig(false, liveUsed)
        val lineBgConfig = EffectTextInnerLineBgConfig(
            0, 0, viewConfig.paddingStart, viewConfig.paddingEnd, Color.BLACK,
            0, 1f, null, false, null, 0
        )
        return EffectTextInnerConfig(viewConfig, EffectTextInnerTextConfig(), null, arrayListOf(lineBgConfig))
    }
}
