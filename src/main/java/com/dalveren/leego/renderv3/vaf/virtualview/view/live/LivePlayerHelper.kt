/*
 * Builds a live player's configuration from template properties by delegating to
 * GXLivePlayerConfig.create.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.live

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import com.dalveren.leego.renderv3.vaf.virtualview.view.live.tpl.GXLivePlayerConfig

/** Reads a live player layer's configuration. */
object LivePlayerHelper {
    fun create(data: PropertyCollection): GXLivePlayerConfig = GXLivePlayerConfig.create(data)
}
