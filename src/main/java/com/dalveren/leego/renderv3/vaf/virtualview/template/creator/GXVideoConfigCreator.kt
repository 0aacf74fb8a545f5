/*
 * Reads video settings from a PropertyCollection by numeric key and builds a GXVideoConfig,
 * filling a default for each setting whose key is absent.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.creator

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXVideoConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBinaryStyleConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.Rect

object GXVideoConfigCreator {
    fun create(data: PropertyCollection): GXVideoConfig {
        // Key 1151339437 is read only when key 111972721 has no string.
        var src = data.getString(111972721)
        if (src == null) {
            src = data.getString(1151339437)
        }
        var value = data.getString(111972721)
        if (value == null) {
            value = data.getString(116079)
        }
        // When absent, loop and controls default to true; showCover, muted and random default to
        // false.
        val loop: Boolean = data.getBoolean(3363353) ?: true
        val showCover: Boolean = data.getBoolean(3327652) ?: false
        val controls: Boolean = data.getBoolean(1439562083) ?: true
        var poster = data.getString(-1744638212)
        if (poster == null) {
            poster = data.getString(-982450867)
        }
        val objectFit: String? = data.getString(-2016561564)
        // Width and height default to -1 when absent.
        val width: Int = data.getInteger(-775536132) ?: -1
        val height: Int = data.getInteger(-1388659691) ?: -1
        val autoplay: String? = data.getString(-1068784020)
        // When absent, currentTime defaults to 500.
        val currentTime: Int = data.getInteger(-2078521266) ?: 500
        val muted: Boolean = data.getBoolean(1661522344) ?: false
        val position = data.getString(1897802690)
        // If the position is absent or cannot be converted, the rect falls back to all -1 values.
        val rect: Rect = (if (position != null) {
            GXBinaryStyleConvert.convertAbsolutePosition(position)
        } else {
            null
        }) ?: Rect(-1f, -1f, -1f, -1f)
        val random: Boolean = data.getBoolean(-1579693215) ?: false
        // Arguments are positional, so their order must match the GXVideoConfig constructor.
        return GXVideoConfig(
            src,
            value,
            loop,
            showCover,
            controls,
            poster,
            objectFit,
            width,
            height,
            autoplay,
            currentTime,
            muted,
            rect,
            random
        )
    }
}
