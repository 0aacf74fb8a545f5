package com.dalveren.sz.sspplayer.utils

import com.dalveren.sz.player.bean.TtsTextInfo
import com.dalveren.videorecorder.audioprocessor.VoiceOverData
import com.dalveren.videorecorder.videoengine.renderable.RenderInfo
import com.dalveren.videorecorder.videoengine.renderable.StickerInfo
import com.dalveren.videorecorder.videoengine.renderable.StickerListInfo
import com.dalveren.videorecorder.videoengine.renderable.TransitionEffectInfo

/**
 * The tags that name the multi-clip player's clips on its timeline, one per source, and the kinds
 * of render info: a clip is found again by its tag when its source changes.
 */
object ClipTagUtils {
    /** A render info of this type is a magic effect playing its [RenderInfo.filePath]. */
    const val TYPE_MAGIC = 1

    @JvmStatic
    fun getVoiceOverTag(data: VoiceOverData): String =
        "audio/voiceover/" + data.mPath + "/" + data.mDisplayStart

    @JvmStatic
    fun getTtsTag(info: TtsTextInfo): String = "audio/tts/" + info.id

    @JvmStatic
    fun getTransitionTag(effect: TransitionEffectInfo): String =
        "transition/" + effect.startTime + "/" + effect.endTime

    @JvmStatic
    fun isMagic(info: RenderInfo): Boolean = info.type == TYPE_MAGIC

    @JvmStatic
    fun getMagicPath(info: RenderInfo): String? = if (isMagic(info)) info.filePath else null

    @JvmStatic
    fun getMagicTag(info: RenderInfo): String? =
        getMagicPath(info)?.let { info.getRenderId() + "magic/magic/" + it }

    /** A list of stickers (types 6, 12, 15). */
    @JvmStatic
    fun isSticker(info: RenderInfo): Boolean = info is StickerListInfo

    @JvmStatic
    fun isImageOrGifSticker(info: RenderInfo): Boolean =
        info is StickerInfo && (info.type == 12 || info.type == 13)

    @JvmStatic
    fun isTextSticker(info: RenderInfo): Boolean = info is StickerInfo && info.type == 15
}
