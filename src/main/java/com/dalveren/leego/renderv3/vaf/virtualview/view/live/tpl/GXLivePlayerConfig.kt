/*
 * Holds a live player node's settings and builds them in two ways. The first reads template
 * properties under fixed integer keys, defaulting urlType to 1 and mute to true. The second
 * overlays bound data using the same keys, keeping the template value wherever the bound value is
 * null.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.live.tpl

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap

/** A live player node's stream (live id, biz, scene, room, session, url and its type) and its mute and error codes. */
data class GXLivePlayerConfig(
    val liveId: String?,
    val bizId: String?,
    val sceneId: String?,
    val roomId: String?,
    val sessionId: String?,
    val url: String?,
    val renderAdjust: String?,
    val urlType: Int,
    val mute: Boolean,
    val errorCodes: List<String>?,
) {
    companion object {
        /**
         * Arguments are positional in constructor order. An absent string key leaves that field
         * null; for example, a template without the mute key gives mute = true.
         */
        fun create(data: PropertyCollection): GXLivePlayerConfig = GXLivePlayerConfig(
            data.getString(184241564), data.getString(-1388659691), data.getString(-775536132),
            data.getString(1379844941), data.getString(1661805490), data.getString(116079),
            data.getString(1599835046), data.getInteger(-1016334120) ?: 1, data.getBoolean(3363353) ?: true,
            data.getArray(2030194721) { it },
        )

        /** The config with the bound values over it. */
        fun create(src: GXLivePlayerConfig, data: PropertyMap): GXLivePlayerConfig = GXLivePlayerConfig(
            data.getString(184241564) ?: src.liveId, data.getString(-1388659691) ?: src.bizId,
            data.getString(-775536132) ?: src.sceneId, data.getString(1379844941) ?: src.roomId,
            data.getString(1661805490) ?: src.sessionId, data.getString(116079) ?: src.url,
            data.getString(1599835046) ?: src.renderAdjust, data.getInteger(-1016334120) ?: src.urlType,
            data.getBoolean(3363353) ?: src.mute, data.getArray(2030194721) { it } ?: src.errorCodes,
        )
    }
}
