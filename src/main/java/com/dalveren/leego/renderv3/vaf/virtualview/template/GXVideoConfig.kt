/*
 * Holds the playback settings for a video view and fills them from a PropertyMap whose entries are
 * looked up by integer keys. create builds a new config in which each field takes the map's value
 * when the key yields one and otherwise keeps srcConfig's value. update applies the same lookups
 * to this instance in place. A mute-button position arrives as a string and is turned into a Rect
 * by GXBinaryStyleConvert; if that conversion returns null, the existing position is kept.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBinaryStyleConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.Rect

/**
 * Defaults are muted autoplay without looping, a timeOut of 500, no mute button and no button
 * position; the nullable string fields start as empty strings rather than null.
 */
data class GXVideoConfig(
    var videoId: String? = "",
    var url: String? = "",
    var mute: Boolean = true,
    var loop: Boolean = false,
    var autoplay: Boolean = true,
    var placeholderUrl: String? = "",
    var mmsData: String? = "",
    var mmsSceneId: Int = 0,

    var bizId: Int = 0,
    var module: String? = "",
    var timeOut: Int = 500,
    var showMuteButton: Boolean = false,
    var muteButtonPosition: Rect? = null,
    var alwaysAutoplay: Boolean = false,
    var ubtMuteButtonImpression: String? = "",
    var ubtUnMuteButtonImpression: String? = ""

) {

    companion object {
        /**
         * srcConfig is only read, never changed. For example, if data holds just the mute key with
         * false, the result matches srcConfig in every field except mute, which becomes false.
         */
        fun create(
            srcConfig: GXVideoConfig,
            data: PropertyMap
        ): GXVideoConfig {
            // If neither key is present, the new config keeps srcConfig's videoId.
            val videoId: String? = data.getString(111972721) ?: data.getString(1151339437) ?: srcConfig.videoId
            // Key 111972721 is tried first for both videoId and url, so a single entry under it
            // sets both fields; otherwise url comes from 116079 and videoId from 1151339437.
            val videoUrl: String? = data.getString(111972721) ?: data.getString(116079) ?: srcConfig.url
            // The Boolean and Int reads stay nullable, so a missing key can be told apart from
            // false or 0 when falling back to srcConfig in the constructor call below.
            val mute: Boolean? = data.getBoolean(3363353)
            val loop: Boolean? = data.getBoolean(3327652)
            val autoplay: Boolean? = data.getBoolean(1439562083)
            // The first of the two keys that yields a value wins; srcConfig's placeholder is used
            // only when neither does.
            val placeHolderUrl: String? =
                data.getString(-1744638212) ?: data.getString(-982450867) ?: srcConfig.placeholderUrl
            val mmsData: String? = data.getString(-2016561564) ?: srcConfig.mmsData
            val module: String? = data.getString(-1068784020) ?: srcConfig.module
            val timeOut: Int? = data.getInteger(-2078521266)
            val showMuteButton: Boolean? = data.getBoolean(1661522344)
            val muteButtonPosition: String? = data.getString(1897802690)
            // A position string that cannot be converted yields null and falls back to srcConfig's
            // position, the same as when the key is absent.
            val realMuteButtonPosition: Rect? =
                muteButtonPosition?.let { GXBinaryStyleConvert.convertAbsolutePosition(it) }
                    ?: srcConfig.muteButtonPosition
            val alwaysAutoplay: Boolean? = data.getBoolean(-1579693215)
            // bizId and mmsSceneId are resolved against srcConfig only at the constructor call,
            // like the other nullable reads.
            val bizId = data.getInteger(-1388659691)
            val mmsSceneId = data.getInteger(-775536132)

            val ubtMuteBtnImp = data.getString(1399719382) ?: srcConfig.ubtMuteButtonImpression
            val ubtUnMuteBtnImp = data.getString(-1071719490) ?: srcConfig.ubtUnMuteButtonImpression

            return GXVideoConfig(
                videoId = videoId,
                url = videoUrl,
                mute = mute ?: srcConfig.mute,
                loop = loop ?: srcConfig.loop,
                autoplay = autoplay ?: srcConfig.autoplay,
                placeholderUrl = placeHolderUrl,
                mmsData = mmsData,
                module = module,
                timeOut = timeOut ?: srcConfig.timeOut,
                showMuteButton = showMuteButton ?: srcConfig.showMuteButton,
                muteButtonPosition = realMuteButtonPosition,
                alwaysAutoplay = alwaysAutoplay ?: srcConfig.alwaysAutoplay,
                bizId = bizId ?: srcConfig.bizId,
                mmsSceneId = mmsSceneId ?: srcConfig.mmsSceneId,
                ubtMuteButtonImpression = ubtMuteBtnImp,
                ubtUnMuteButtonImpression = ubtUnMuteBtnImp
            )

        }
    }

    /**
     * Mutates this config in place, overwriting a field only when its key yields a non-null value,
     * so nothing is ever cleared. Key precedence matches create, and an absent videoId keeps its
     * current value here.
     */
    fun update(extendCssData: PropertyMap) {
        (extendCssData.getString(111972721) ?: extendCssData.getString(1151339437))?.let {
            this@GXVideoConfig.videoId = it
        }
        (extendCssData.getString(111972721) ?: extendCssData.getString(116079))
            ?.let { this@GXVideoConfig.url = it }
        extendCssData.getBoolean(3363353)?.let { this@GXVideoConfig.mute = it }
        extendCssData.getBoolean(3327652)?.let { this@GXVideoConfig.loop = it }
        extendCssData.getBoolean(1439562083)?.let { this@GXVideoConfig.autoplay = it }
        (extendCssData.getString(-1744638212) ?: extendCssData.getString(-982450867))
            ?.let {
                this@GXVideoConfig.placeholderUrl = it
            }
        // Each remaining string field changes only when its single key yields a value; otherwise
        // the current value stays.
        extendCssData.getString(-2016561564)?.let {
            this@GXVideoConfig.mmsData = it
        }
        extendCssData.getString(-1068784020)?.let {
            this@GXVideoConfig.module = it
        }

        extendCssData.getInteger(-2078521266)?.let {
            this@GXVideoConfig.timeOut = it
        }

        extendCssData.getBoolean(1661522344)?.let {
            this@GXVideoConfig.showMuteButton = it
        }

        // If the position string converts to null, muteButtonPosition keeps its current Rect
        // rather than being cleared.
        extendCssData.getString(1897802690)
            ?.let {
                val realMuteButtonPosition = GXBinaryStyleConvert.convertAbsolutePosition(it)
                realMuteButtonPosition?.let {
                    this@GXVideoConfig.muteButtonPosition = realMuteButtonPosition
                }
            }
        extendCssData.getBoolean(-1579693215)?.let { this@GXVideoConfig.alwaysAutoplay = it }
        extendCssData.getInteger(-1388659691)?.let { this@GXVideoConfig.bizId = it }
        // The scene id is read here and applied to this config
        extendCssData.getInteger(-775536132)?.let { this@GXVideoConfig.mmsSceneId = it.toInt() }

        // The two impression strings are read from separate keys, so either can be updated without
        // the other.
        extendCssData.getString(1399719382)?.let { this@GXVideoConfig.ubtMuteButtonImpression = it }
        extendCssData.getString(-1071719490)
            ?.let { this@GXVideoConfig.ubtUnMuteButtonImpression = it }
    }
}
