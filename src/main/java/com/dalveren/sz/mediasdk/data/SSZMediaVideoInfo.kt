/*
 * Serializable holder for one video's path, sizes, duration, trim, music and effect data. @Keep
 * stops shrinkers from removing or renaming it. Effect details sit in effectMaps under the
 * companion's key constants, and canSetOriginAudioInfo reads them together with musicInfo.
 */
package com.dalveren.sz.mediasdk.data

import androidx.annotation.Keep
import com.dalveren.sz.mediacamera.contracts.SSZMediaSize

@Keep
class SSZMediaVideoInfo : java.io.Serializable {

    /** 视频地址 */
    var path: String? = null
    var originalFileSize:Int=0;
    var videoOriginalSize: SSZMediaSize? = null

    var videoWidth:Int=0;
    var videoHeight:Int=0;
    var duration:Long=0;
    var isHasTrimmered:Boolean=false;
    var trimmerDuration:Long=0;
    var musicInfo: MusicInfo?=null
    var musicType:Int = 0
    /**
     * Loose effect data keyed by the EFFECTMAPS_KEY_* constants; values may be of any type, so
     * readers must cast them.
     */
    val effectMaps: MutableMap<String, Any> = mutableMapOf()
    var passBizMap: HashMap<String, java.io.Serializable> = HashMap<String, java.io.Serializable>()
    var videoOriginalBitrate: Long = 0
    var nextEventTimestamp = 0L // event timestamp
    var fromSource: String? = null
    var isSupportMuliPost: Boolean = false

    /**
     * Defaults to true and turns false only when the magic effect type key exists, musicInfo is
     * set and the stored type equals 3; e.g. {type: 3} with music gives false, and the same map
     * without music gives true.
     */
    fun canSetOriginAudioInfo(): Boolean {
        var ret = true
        effectMaps?.let {
            if (effectMaps.containsKey(EFFECTMAPS_KEY_CAMERA_MAGIC_EFFECT_TYPE)) {
                if (musicInfo != null) {
                    val gameType =
                        effectMaps[EFFECTMAPS_KEY_CAMERA_MAGIC_EFFECT_TYPE] as Int
                    if (gameType == 3) {
                        ret = false
                    }
                }
            }
        }
        return ret
    }

    override fun toString(): String {
        return "SSZMediaVideoInfo(path=$path, originalFileSize=$originalFileSize, videoWidth=$videoWidth, videoHeight=$videoHeight, " +
                "duration=$duration, isHasTrimmered=$isHasTrimmered, trimmerDuration=$trimmerDuration, " +
                "musicInfo=$musicInfo, musicType=$musicType, effectMaps=$effectMaps, passBizMap=$passBizMap," +
                " originalWidth=${videoOriginalSize?.width}, originalHeight=${videoOriginalSize?.height}, videoOriginalBitrate=$videoOriginalBitrate, " +
                "nextEventTimestamp=$nextEventTimestamp, isSupportMuliPost=$isSupportMuliPost)"
    }

    companion object {
        const val EFFECTMAPS_KEY_CAMERA_MAGIC_EFFECT_TYPE = "key_camera_magic_effect_type"
        const val EFFECTMAPS_KEY_CAMERA_MAGIC_ID = "key_camera_magic_id"
        const val EFFECTMAPS_KEY_CAMERA_MAGIC_SCORE = "key_camera_magic_score"
        const val EFFECTMAPS_KEY_CAMERA_MAGIC_GAME_INFO = "key_camera_magic_game_info"
    }

}
