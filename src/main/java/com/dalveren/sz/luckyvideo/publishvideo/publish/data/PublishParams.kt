/*
 * Gson model of video creation options: an id, effect and music ids, per-feature usage flags,
 * media source and segment count. Every property can be set only inside the class, so outside code
 * can only read them, and Gson fills them by reflection; unset ones keep their empty-string or 0
 * defaults.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.data

import com.google.gson.annotations.SerializedName

class PublishParams {

    @SerializedName("creation_id")
    private var creationId: String? = ""

    @SerializedName("voice_effect_id")
    var voiceEffectId: Int? = 0
        private set

    @SerializedName("music_id")
    var musicId: String? = ""
        private set

    /**
     * The is_use flags are Ints, not Booleans, and the nullable types mean a JSON null is stored
     * as null rather than the default.
     */
    @SerializedName("is_use_beautify")
    var useBeautify: Int? = 0
        private set

    @SerializedName("is_use_timer")
    var useTimer: Int? = 0
        private set

    @SerializedName("is_use_trimmer")
    var useTrimmer: Int? = 0
        private set

    @SerializedName("is_use_text")
    var useText: Int? = 0
        private set

    @SerializedName("is_use_sticker")
    var useSticker: Int? = 0
        private set

    @SerializedName("is_use_speed")
    var useSpeed: Int? = 0
        private set

    @SerializedName("is_use_edit_magic")
    var useEditMagic: Int? = 0
        private set

    @SerializedName("is_use_camera_magic")
    var useCameraMagic: Int? = 0
        private set

    @SerializedName("media_source")
    var mediaSource: String? = ""
        private set

    @SerializedName("seg_cnt")
    var segCount: Int? = 0
        private set
}
