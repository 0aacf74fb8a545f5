/*
 * Implements the public screen highlight callback with a handler that does nothing with the entity
 * it receives.
 */
package com.dalveren.live.livestreaming.anchor

import com.dalveren.live.livestreaming.feature.danmaku.entity.HighLightEntity
import com.dalveren.live.livestreaming.feature.danmaku.view.PublicScreenView

class HighLightListener : PublicScreenView.HighLightCallback {
    override fun onHighLight(hightLightEntity: HighLightEntity) {
    }
}
