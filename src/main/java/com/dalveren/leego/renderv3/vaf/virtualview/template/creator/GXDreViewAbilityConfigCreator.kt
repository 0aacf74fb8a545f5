/*
 * Builds a GXDreViewAbilityConfig that is enabled unless a key says otherwise; the minimum view
 * time tries a primary key and then a second key, and every missing threshold becomes zero.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.creator

import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDreViewAbilityConfig

object GXDreViewAbilityConfigCreator {
    fun create(data: PropertyCollection): GXDreViewAbilityConfig = GXDreViewAbilityConfig(
        enable = data.getBoolean(-1298848381) ?: true,
        minimumViewTime = data.getInteger(111972721)
            ?: data.getInteger(623333878) ?: 0,
        visiblePercentThreshold = data.getInteger(579113032) ?: 0,
        startVisiblePercentThreshold = data.getInteger(94263965) ?: 0,
        endVisiblePercentThreshold = data.getInteger(-1615263274) ?: 0
    )
}
