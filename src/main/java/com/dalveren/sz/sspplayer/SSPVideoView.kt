/*
 * Turns editing inputs into tagged clips in the repository's timeline and hands that timeline to
 * the player. These inputs are the main media URL, background music, voice-overs, magic,
 * transitions, and image/GIF and text stickers. Each public setter logs and calls an Internal
 * variant that takes an update flag. The Internal variant changes clips through mRepository and
 * calls notifyUpdateTimeline only when update is true, so applyPlayer and applyRenderView pass
 * false to batch their defaults. Clips are matched across calls by string tags, so existing clips
 * are reused and leftovers removed. A main-looper runnable emits progress events while play event
 * 3911 reports playing, and render size changes rescale sticker transforms.
 */
package com.dalveren.sz.sspplayer

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import androidx.annotation.Keep
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.player.base.BaseVideoView
import com.dalveren.sz.player.config.PlayerConfig
import com.dalveren.sz.player.render.RenderView
import com.dalveren.sz.sspeditor.SSPEditorClip
import com.dalveren.sz.sspeditor.SSPEditorConfig
import com.dalveren.sz.sspeditor.SSPEditorParameterValue
import com.dalveren.sz.sspeditor.SSPEditorTextParameter
import com.dalveren.sz.sspeditor.SSPEditorTransform
import com.dalveren.sz.sspplayer.factory.RenderViewFactory
import com.dalveren.sz.sspplayer.utils.ClipTagUtils
import com.dalveren.sz.sspplayer.utils.PlayerUtils
import com.dalveren.sz.sspplayer.wrapper.RenderInfoClipWrapper
import com.dalveren.videorecorder.audioprocessor.VoiceOverData
import com.dalveren.videorecorder.videoengine.renderable.RenderInfo
import com.dalveren.videorecorder.videoengine.renderable.RenderInfoGroup
import com.dalveren.videorecorder.videoengine.renderable.SSZCrossPlatformExtraInfo
import com.dalveren.videorecorder.videoengine.renderable.StickerInfo
import com.dalveren.videorecorder.videoengine.renderable.StickerListInfo
import com.dalveren.videorecorder.videoengine.renderable.TransitionEffectInfo
import com.dalveren.videorecorder.videoengine.renderable.TransitionGroupInfo
import java.util.HashMap
import java.util.LinkedList

/**
 * Keep stops code shrinkers from removing or renaming the class.
 */
@Keep
class SSPVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseVideoView<SSPVideoPlayer>(context, attrs, defStyle) {

    companion object {
        private const val TAG = "SSPVideoView"
        /**
         * Delay in milliseconds between posts of the progress runnable.
         */
        private const val PROGRESS_INTERVAL = 20L
    }

    /**
     * Set only in applyPlayer. It stays null until then, and it is read only when fetching art
     * text config for text stickers.
     */
    private var mSSPVideoPlayer: SSPVideoPlayer? = null

    // clip types: 100 video, 101 bgm, 102 voice-over, 103 magic, 104 image/gif sticker, 105 text sticker, 106 transition effect
    private val mRepository by lazy { SSPClipRepository(this) }

    /**
     * Runs on the main looper, so progress events and reposts happen on the UI thread; it is
     * created on first use.
     */
    private val msgHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Reposts itself every PROGRESS_INTERVAL ms for as long as it is queued. It is stopped only by
     * removeCallbacks in dealPlayEvent, seekTo, pause and release.
     */
    private val mProgressRunnable = object : Runnable {

        override fun run() {
            // Event 2005 is emitted only while in playback state, but the repost below still
            // happens otherwise, so the loop keeps ticking until removed.
            if (isInPlaybackState) {
                onPlayEvent(2005, null)
            }
            msgHandler.postDelayed(this, PROGRESS_INTERVAL)
        }
    }

    /**
     * SSPMmcConfig.init runs here, so its defaultPkg and fontsDir are available when text sticker
     * parameters are built later.
     */
    init {
        playerFactory = androidx.viewpager2.a()
        renderViewFactory = RenderViewFactory()
        SSPMmcConfig.init(context)
    }

    /**
     * Scale most recently applied to sticker transforms. It starts at 1 and is reset to 1 by
     * setupConfiguration, and setStickerScaleWhenStart uses it to derive a relative factor.
     */
    private var lastScale = 1f

    // last hidden flag set for each sticker tag
    private val mStickerHidden = HashMap<String?, Boolean>()

    /**
     * Returns false when there is no player.
     */
    override fun isReadyToPause() = mMediaPlayer?.isReadyToPause() ?: false

    /**
     * Always reports the source as prepared.
     */
    override fun preparedSource(): Boolean {
        return true
    }

    //对视频源进行 prepared
    override fun startPrepare() {
        PlayerUtils.log(TAG, "startPrepare", true)
        // setDataSourceInternal adds or removes the video clip (type 100) before the empty check,
        // so the timeline pushed below already reflects the URL.
        val pathUrl = mediaSource?.url
        setDataSourceInternal(pathUrl)

        if (pathUrl.isNullOrEmpty()) {
            // With no URL, nothing is prepared; the timeline, now without a video clip, is still
            // pushed.
            notifyUpdateTimeline()
        } else {
            // Requires mMediaPlayer to be set at this point; the !! throws otherwise.
            mMediaPlayer!!.prepareAsync()
            setPlayState(1)

            notifyUpdateTimeline()
            // Must come after setDataSourceInternal, because it reads the media stream of the clip
            // tagged "media/url" and returns early when that clip is absent.
            dispatchVideoSizeChange()

            //当在 prepare 中设置 seek 位置，在完成了 prepare 后进行 SEEK
            if (mConfiguration.startPosition > 0) {
                // The seek is issued after prepareAsync, so the player gets it once preparation
                // has started.
                seekTo(mConfiguration.startPosition, true)
            }
        }
    }

    /**
     * Every call here passes update false and setLooping does not touch the timeline, so nothing
     * is pushed. The next notifyUpdateTimeline, for example in startPrepare, carries these
     * defaults.
     */
    override fun applyPlayer(player: SSPVideoPlayer, configuration: PlayerConfig) {
        mSSPVideoPlayer = player

        // set default value
        setVolumeInternal("TRACK_VIDEO", false)
        setVolumeInternal("TRACK_BGM", false)
        setVolumeInternal("TRACK_MIC", false)

        setBGMInternal(configuration.bgm, false)
        setVoiceEffectInternal(false)
        setLooping(configuration.looping)
        setVoiceOverListInternal(configuration.voiceOverList, false)
    }

    override fun applyRenderView(renderView: RenderView, configuration: PlayerConfig) {
        // Rotation is fixed at 0, and the effect info from the configuration is applied without
        // pushing the timeline.
        renderView.setRenderMode(configuration.renderMode)
        renderView.setRenderRotation(0)
        setEffectInfoInternal(configuration.renderInfo, false)
    }

    private fun setBGMInternal(bgm: VoiceOverData?, update: Boolean = true) {
        val path = bgm?.mPath
        PlayerUtils.log(TAG, "setBGMInternal  path:" + path + ", update:" + update, false)

        // A null bgm or an empty path removes every BGM clip (type 101).
        if (path.isNullOrEmpty()) {
            mRepository.removeClipsOfType(101)
        } else {
            // The same fixed tag "audio/bgm" is passed on every call, and the four times are
            // display start/end then clip start/end, each converted with PlayerUtils.toSeconds.
            mRepository.addOrUpdateClip(
                path,
                101,
                "audio/bgm",
                PlayerUtils.toSeconds(bgm!!.mDisplayStart),
                PlayerUtils.toSeconds(bgm.mDisplayEnd),
                PlayerUtils.toSeconds(bgm.mClipStart),
                PlayerUtils.toSeconds(bgm.mClipEnd)
            )
        }

        if (update) notifyUpdateTimeline()
    }

    override fun setVolume(track: String?, volume: Float) {
        PlayerUtils.log(TAG, "setVolume  track:" + track + ", volume:" + volume, false)
        // Refreshes the clips of the track's type and pushes the timeline.
        setVolumeInternal(track)
    }

    private fun setVolumeInternal(track: String?, update: Boolean = true) {
        PlayerUtils.log(TAG, "setVolumeInternal track:" + track + ", update:" + update, false)

        // Maps track names to clip types: video 100, BGM 101, mic 102. A null or unknown track
        // refreshes nothing, but the timeline is still pushed when update is true.
        when (track) {
            "TRACK_VIDEO" -> {
                mRepository.refreshClips(100)
            }
            "TRACK_BGM" -> {
                mRepository.refreshClips(101)
            }
            "TRACK_MIC" -> {
                mRepository.refreshClips(102)
            }
        }
        if (update) notifyUpdateTimeline()
    }

    override fun setVoiceEffect(type: Int) {
        PlayerUtils.log(TAG, "setVoiceEffect type:$type", true)
        // Refreshes video and voice-over clips and pushes the timeline.
        setVoiceEffectInternal()
    }

    private fun setVoiceEffectInternal(update: Boolean = true) {
        PlayerUtils.log(TAG, "setVoiceEffectInternal update:$update", false)
        // Both video (100) and voice-over (102) clips are refreshed.
        mRepository.refreshClips(100)
        mRepository.refreshClips(102)
        if (update) notifyUpdateTimeline()
    }

    private fun setVoiceOverListInternal(list: List<VoiceOverData>?, update: Boolean = true) {
        PlayerUtils.log(TAG, "setVoiceOverListInternal  size:" + list?.size, false)

        // A null or empty list removes every voice-over clip.
        if (list.isNullOrEmpty()) {
            mRepository.removeClipsOfType(102)
        } else {
            // Used as a working list. Each clip whose tag matches an entry is taken out, so what
            // remains at the end is exactly the clips whose voice-over is no longer listed.
            val oldClips = mRepository.getClips(102)
            list.forEach { voiceOver ->
                val tag = ClipTagUtils.getVoiceOverTag(voiceOver)
                val foundClip = oldClips.firstOrNull { it.getTag() == tag }
                // An entry whose tag already has a clip leaves that clip unchanged. Only entries
                // with new tags are added. Example: old tags A,B and new list B,C keeps B, adds C
                // and removes A.
                if (foundClip != null) {
                    oldClips.remove(foundClip)
                } else {
                    mRepository.addOrUpdateClip(
                        voiceOver.mPath,
                        102,
                        tag,
                        PlayerUtils.toSeconds(voiceOver.mDisplayStart),
                        PlayerUtils.toSeconds(voiceOver.mDisplayEnd),
                        PlayerUtils.toSeconds(voiceOver.mClipStart),
                        PlayerUtils.toSeconds(voiceOver.mClipEnd)
                    )
                }
            }
            // Leftover clips are removed only after all additions.
            oldClips.forEach { clip ->
                mRepository.removeClip(clip)
            }
        }
        if (update) notifyUpdateTimeline()
    }

    private fun setEffectInfoInternal(renderInfo: RenderInfo?, update: Boolean = true) {
        PlayerUtils.log(TAG, "setEffectInfoInternal  renderInfo.type:" + renderInfo?.type + ", update:" + update, false)
        // A null renderInfo clears every magic, transition, image/GIF sticker and text sticker
        // clip. A type with no wrapper entry, or whose wrapper finds nothing, is skipped.
        if (renderInfo == null) {
            // remove the magic, transition, image/gif sticker and text sticker clips
            val types = arrayOf(103, 106, 104, 105)
            val effectClips = LinkedList<SSPEditorClip>()
            types.forEach { type ->
                mRepository.wrappers[type]?.findClips(mRepository.getTimeline())
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { effectClips.addAll(it) }
            }
            // All collected clips are removed from the timeline in one call, passed as a new
            // ArrayList.
            mRepository.getTimeline().removeClips(ArrayList(effectClips))
        } else {
            // A non-null renderInfo is merged rather than replacing everything; see
            // updateRenderInfoInternal.
            updateRenderInfoInternal(renderInfo)
        }
        if (update) notifyUpdateTimeline()
    }

    override fun setEffectInfo(info: RenderInfo?) {
        PlayerUtils.log(TAG, "setEffectInfo  magicType:" + info?.type, true)
        setEffectInfoInternal(info)
    }

    private fun setDataSourceInternal(url: String?) {
        PlayerUtils.log(TAG, "setDatSourceInternal  url:$url", true)
        // An empty URL removes video clips and leaves effect clips as they are.
        if (url.isNullOrEmpty()) {
            mRepository.removeClipsOfType(100)
        } else {
            mRepository.addOrUpdateClip(url, 100, "media/url")
            // Effect clips are refreshed right after the video clip is added or updated.
            updateEffectClips()
        }
    }

    private fun updateEffectClips() {
        // Refresh order is magic (103), transition (106), image/GIF sticker (104), then text
        // sticker (105).
        mRepository.refreshClips(103)
        mRepository.refreshClips(106)
        mRepository.refreshClips(104)
        mRepository.refreshClips(105)
    }

    private fun updateRenderInfoInternal(renderInfo: RenderInfo) {
        // Groups recurse into each child in list order. The checks run in this order, so a group
        // is never treated as magic or a sticker, and a magic item is never treated as a
        // transition.
        if (renderInfo is RenderInfoGroup) {
            renderInfo.renderList.forEach {
                updateRenderInfoInternal(it)
            }
        } else if (ClipTagUtils.isMagic(renderInfo)) {
            updateMagicInternal(renderInfo)
        } else if (renderInfo.type == 8) {
            // transition effect
            updateTransitionEffectInternal(renderInfo)
        } else if (ClipTagUtils.isSticker(renderInfo)) {
            // There is no else branch. An item that passes isSticker but is not a StickerListInfo
            // of type 6, 12 or 15 does nothing and does not fall through to the single-sticker
            // branches.
            when {
                // Type 6 lists may hold both image/GIF and text stickers; types 12 and 15 are
                // handled as image/GIF-only and text-only lists.
                renderInfo is StickerListInfo && renderInfo.type == 6 -> {
                    updateStickerListInternal(renderInfo)
                }
                renderInfo is StickerListInfo && renderInfo.type == 12 -> {
                    updateImageOrGifStickerListInternal(renderInfo)
                }
                renderInfo is StickerListInfo && renderInfo.type == 15 -> {
                    updateTextStickerListInternal(renderInfo)
                }
            }
        } else if (ClipTagUtils.isImageOrGifSticker(renderInfo)) {
            updateImageOrGifStickerInternal(renderInfo)
        } else if (ClipTagUtils.isTextSticker(renderInfo)) {
            updateTextStickerInternal(renderInfo)
        }
    }

    private fun updateImageOrGifStickerInternal(sticker: RenderInfo) {
        if (sticker is StickerInfo) {
            // A StickerInfo without extra info is ignored.
            val extra = sticker.extraInfo ?: return

            val tag = getTagByExtraInfo(extra)
            val oldClip = mRepository.getClipByTag(tag)

            // actionType 1 adds or updates the clip under the sticker's tag, and 2 removes it. Any
            // other value does nothing.
            when (extra.actionType) {
                1 -> {//add or update
                    val rectInfo = extra.rectInfo
                    // The existing clip's transform is reused when present, so its other fields
                    // are kept. rectInfo must have at least four entries: x, y, one scale used for
                    // both axes, and the rotation angle.
                    val transform = oldClip?.getTransform() ?: SSPEditorTransform()
                    transform.apply {
                        positionX = rectInfo[0]
                        positionY = rectInfo[1]
                        scaleX = rectInfo[2]
                        scaleY = rectInfo[2]
                        rotateAngle = rectInfo[3]
                    }
                    val path = sticker.filePath

                    val startInSeconds = PlayerUtils.msToSeconds(sticker.startTime)
                    // An end time of -1 is passed through as -1.0. Any other end is extended by
                    // 0.035 after conversion, and the start below is moved 0.035 earlier. Example:
                    // converted times 1.0 and 2.0 give a clip from 0.965 to 2.035, while end -1
                    // gives 0.965 and -1.0.
                    val endInSeconds = sticker.endTime.let {
                        if (it == -1L) {
                            -1.0
                        } else {
                            PlayerUtils.msToSeconds(it) + 0.035
                        }
                    }
                    PlayerUtils.log(
                        "SSPVideoView",
                        "${if (oldClip == null) "添加" else "更新"}Sticker 路径：$path  位置: ${rectInfo.contentToString()} start = ${PlayerUtils.msToSeconds(sticker.startTime)} end = ${PlayerUtils.msToSeconds(sticker.endTime)} hidden = ${extra.hidden}",
                        false
                    )
                    // The hidden flag is recorded per tag, with null stored as false, so
                    // setStickerScaleWhenStart can reapply it when it re-adds the clip.
                    mStickerHidden[tag] = extra.hidden == true
                    mRepository.addOrUpdateClip(
                        path,
                        104,
                        tag,
                        startInSeconds - 0.035,
                        endInSeconds,
                        transform = transform,
                        hidden = extra.hidden,
                        zOrder = extra.stickerIndex,
                    )
                }
                2 -> {//delete
                    PlayerUtils.log("SSPVideoView", "移除Image Or Gif Sticker", false)
                    // Removal is skipped when no clip has this tag.
                    oldClip?.let {
                        mRepository.removeClip(it)
                    }
                }
            }
        }
    }

    private fun updateImageOrGifStickerListInternal(stickerListInfo: StickerListInfo) {
        // A disabled list removes all image/GIF clips. An enabled list updates each sticker and
        // then removes the image/GIF clips not claimed by an enabled sticker.
        if (stickerListInfo.isEnable()) {
            val stickerClips = mRepository.getClips(104)
            stickerListInfo.stickerList.forEach { sticker ->
                if (sticker is StickerInfo) {
                    // Only sticker types 13 and 12 are handled; others are skipped.
                    if (sticker.type != 13 && sticker.type != 12) return@forEach
                    val foundClip = stickerClips.firstOrNull { it.getTag() == getTagByExtraInfo(sticker.extraInfo) }
                    // A disabled sticker's clip is not claimed. It stays in stickerClips and is
                    // removed below, even if the update that follows has just rewritten it.
                    if (foundClip != null && sticker.isEnable()) {
                        stickerClips.remove(foundClip)
                    }
                    updateImageOrGifStickerInternal(sticker)
                }
            }
            // Leftovers are removed after all updates, so the removal wins over any update made in
            // the loop.
            mRepository.removeClips(stickerClips)
        } else {
            mRepository.removeClipsOfType(104)
        }
    }

    private fun updateStickerListInternal(stickerListInfo: StickerListInfo) {
        // Same flow as the image/GIF list handler, but for a mixed list. Image/GIF and text
        // stickers each have their own leftover list, and a disabled list clears both clip types.
        if (stickerListInfo.isEnable()) {
            val stickerClips = mRepository.getClips(104)
            val textStickerClips = mRepository.getClips(105)
            stickerListInfo.stickerList.forEach { sticker ->
                if (sticker is StickerInfo) {
                    if (sticker.type == 13 ||
                        sticker.type == 12
                    ) {
                        val extra = sticker.extraInfo
                        val foundImageClip = stickerClips.firstOrNull { it.getTag() == getTagByExtraInfo(extra) }
                        if (foundImageClip != null) {
                            if (sticker.isEnable()) {
                                stickerClips.remove(foundImageClip)
                            }
                        }
                        updateImageOrGifStickerInternal(sticker)
                    }
                    if (sticker.type == 15) {
                        val extra = sticker.extraInfo
                        val foundTextClip = textStickerClips.firstOrNull { it.getTag() == getTagByExtraInfo(extra) }
                        if (foundTextClip != null) {
                            // A text clip is kept only when the sticker's text is non-empty;
                            // otherwise its clip is removed at the end.
                            if (sticker.extraInfo.text?.isNotEmpty() == true) {
                                textStickerClips.remove(foundTextClip)
                            }
                        }
                        updateTextStickerInternal(sticker)
                    }
                }
            }
            // Both leftover lists are removed only after every sticker has been processed.
            mRepository.removeClips(stickerClips)
            mRepository.removeClips(textStickerClips)
        } else {
            mRepository.removeClipsOfType(104)
            mRepository.removeClipsOfType(105)
        }
    }

    private fun updateTextStickerInternal(sticker: RenderInfo) {
        // Text stickers share the image/GIF tag scheme and timing shift, and they also build an
        // SSPEditorTextParameter. The existing clip's parameter object is reused when present.
        if (sticker is StickerInfo) {
            val extra = sticker.extraInfo
            val tag = getTagByExtraInfo(extra)
            val clip = mRepository.getClipByTag(tag)

            when (extra.actionType) {
                1 -> {
                    val rectInfo = extra.rectInfo
                    val transform = (clip?.getTransform() ?: SSPEditorTransform()).apply {
                        positionX = rectInfo[0]
                        positionY = rectInfo[1]
                        scaleX = rectInfo[2]
                        scaleY = rectInfo[2]
                        rotateAngle = rectInfo[3]
                    }
                    // The updated transform is also set on the existing clip object before
                    // addOrUpdateClip is called.
                    clip?.setTransform(transform)
                    val textParameter = clip?.getTextParameter() ?: SSPEditorTextParameter()

                    //获取艺术字的属性参数
                    val artTextPath = extra.artTextPath
                    // Art text config is fetched only when an art text path is given and
                    // SSPEditorConfig.isUseMMCText() is true. With no player or controller the
                    // config is null, and only the final font path fallback in
                    // updateArtTextPropertys takes effect.
                    if (!artTextPath.isNullOrEmpty() && SSPEditorConfig.isUseMMCText()) {
                        val player = mSSPVideoPlayer
                        val config =
                            player?.controller?.getTextConfig(artTextPath)
                        // This must run before the apply block below, because it fills empty font
                        // and color fields in extra that the block then copies.
                        updateArtTextPropertys(config, sticker, extra)
                        Logger2.info(TAG, "updateTextStickerInternal fontPath:${extra.fontPath} ,textColorString:${extra.textColorString}")
                    }
                    textParameter.apply {
                        setText(extra.text)
                        setTextColorString(extra.textColorString)
                        setTextBgColorString(extra.textBgColorString)
                        setTextFontSize(extra.textFontSize)
                        setTextFontPath(extra.fontPath)
                        setHorizontalMargin(extra.horizontalMargin)
                        setHorizontalPadding(extra.horizontalPadding)
                        setVerticalPadding(extra.verticalPadding)
                        setCornerRadius(extra.cornerRadius)
                        setShadowRadius(extra.shadowRadius)
                        setLimitWidth(extra.limitWidth)
                        setShadowColorString(extra.shadowColorString)
                        setHighlightShadowWidth(extra.highlightShadowWidth)
                        setFakeBold(extra.fakeBold)
                        setTextStrokeWidth(extra.textStrokeWidth)
                        setTextStrokeColorString(extra.textStrokeColorString)
                        // The package string is the sticker's art text path, or else
                        // SSPMmcConfig.defaultPkg when that is non-empty. When neither is set, the
                        // parameter keeps whatever package value it already had.
                        if (!TextUtils.isEmpty(extra.artTextPath)) {
                            setMmcTextPkgStr(extra.artTextPath)
                        } else {
                            if (!TextUtils.isEmpty(SSPMmcConfig.defaultPkg)) {
                                setMmcTextPkgStr(SSPMmcConfig.defaultPkg)
                            }
                        }
                        // The fonts directory is set only when configured, leaving any earlier
                        // value otherwise.
                        if (!TextUtils.isEmpty(SSPMmcConfig.fontsDir)) {
                            setTextFontsDir(SSPMmcConfig.fontsDir)
                        }
                    }

                    PlayerUtils.log(TAG, "TextSticker的参数：$extra", false)
                    val startInSeconds = PlayerUtils.msToSeconds(sticker.startTime)
                    val endInSeconds = sticker.endTime.let {
                        if (it == -1L) {
                            -1.0
                        } else {
                            PlayerUtils.msToSeconds(it) + 0.035
                        }
                    }
                    PlayerUtils.log(
                        "SSPVideoView",
                        "${if (clip == null) "添加" else "更新 $clip"}" +
                            " TextSticker ：tag = ${extra.id} text = ${extra.text}  位置: ${rectInfo.contentToString()} start = ${PlayerUtils.msToSeconds(sticker.startTime)} end = ${PlayerUtils.msToSeconds(sticker.endTime)} hidden = ${extra.hidden}",
                        false
                    )
                    mStickerHidden[tag] = extra.hidden == true
                    // Text clips get an empty path and use the same 0.035 start and end shift as
                    // image stickers.
                    mRepository.addOrUpdateClip(
                        "",
                        105,
                        tag,
                        startInSeconds - 0.035,
                        endInSeconds,
                        transform = transform,
                        textParameter = textParameter,
                        hidden = extra.hidden,
                        zOrder = extra.stickerIndex
                    )

                }
                2 -> {
                    PlayerUtils.log("SSPVideoView", "移除TextSticker", false)
                    // Removal is skipped when no clip has this tag.
                    clip?.let {
                        mRepository.removeClip(it)
                    }
                }
            }
        }
    }

    private fun updateTextStickerListInternal(renderInfo: StickerListInfo) {
        // A disabled list removes all text clips. Otherwise each type 15 sticker is updated, and
        // text clips not claimed by a sticker with non-empty text are removed afterwards.
        if (renderInfo.isEnable()) {
            val oldClips = mRepository.getClips(105)
            renderInfo.stickerList.forEach { sticker ->
                if (sticker is StickerInfo && sticker.type == 15) {
                    val foundClip = oldClips.firstOrNull { it.getTag() == getTagByExtraInfo(sticker.extraInfo) }
                    if (foundClip != null) {
                        if (sticker.extraInfo?.text?.isNotEmpty() == true) {
                            oldClips.remove(foundClip)
                        }
                    }
                    updateTextStickerInternal(sticker)
                }
            }
            mRepository.removeClips(oldClips)
        } else {
            mRepository.removeClipsOfType(105)
        }
    }

    override fun setVoiceOverList(list: List<VoiceOverData>?) {
        PlayerUtils.log(TAG, "setVoiceOverList  size:" + list?.size, true)
        setVoiceOverListInternal(list)
    }

    override fun addVoiceOverData(voiceOver: VoiceOverData?) {
        PlayerUtils.log(TAG, "addVoiceOverData: data:${PlayerUtils.toLogString(voiceOver)}", true)
        // A null voice-over is ignored, and nothing is pushed.
        if (voiceOver == null) return
        addVoiceOverDataInternal(voiceOver)
    }

    private fun addVoiceOverDataInternal(voiceOverData: VoiceOverData, update: Boolean = true) {
        PlayerUtils.log(TAG, "addVoiceOverDataInternal data:$voiceOverData, update:${update}", false)
        // Adds the clip only when no voice-over clip has the same tag. An existing clip is left
        // unchanged, and other voice-over clips are kept.
        val oldClips = mRepository.getClips(102)
        val tag = ClipTagUtils.getVoiceOverTag(voiceOverData)
        val foundClip = oldClips.firstOrNull { it.getTag() == tag }
        if (foundClip == null) {
            mRepository.addOrUpdateClip(
                voiceOverData.mPath,
                102,
                tag,
                PlayerUtils.toSeconds(voiceOverData.mDisplayStart),
                PlayerUtils.toSeconds(voiceOverData.mDisplayEnd),
                PlayerUtils.toSeconds(voiceOverData.mClipStart),
                PlayerUtils.toSeconds(voiceOverData.mClipEnd)
            )
        }
        if (update) notifyUpdateTimeline()
    }

    override fun setBGM(bgm: VoiceOverData?) {
        PlayerUtils.log(TAG, "SetBGM, bgm:${PlayerUtils.toLogString(bgm)}", true)
        setBGMInternal(bgm)
    }

    override fun release() {
        // The progress loop is cancelled after the base release, so no progress event outlives the
        // view's player.
        super.release()
        msgHandler.removeCallbacks(mProgressRunnable)
    }

    /**
     * Exposes the current configuration to other classes in the module.
     */
    internal fun getConfiguration() = mConfiguration

    /**
     * Returns null when there is no player or controller.
     */
    override fun snapshot(): Bitmap? = mMediaPlayer?.controller?.dumpCurrentFrame()

    override fun onRenderSizeChange(width: Int, height: Int) {
        super.onRenderSizeChange(width, height)
        // Sticker scales depend on the render view's measured height, so they are recomputed after
        // each size change.
        setStickerScaleWhenStart()
    }

    /**
     *
     * 处理新增的事件分发
     * @param [event]
     * @param [bundle]
     */
    override fun dealPlayEvent(event: Int, bundle: Bundle?) {
        super.dealPlayEvent(event, bundle)
        // On event 3911 any queued runnable is removed first, so at most one progress loop is
        // queued. The loop restarts only when the bundle holds KEY_ISPLAYING true; a missing
        // bundle leaves it stopped.
        if (event == 3911) {
            msgHandler.removeCallbacks(mProgressRunnable)
            if (bundle?.getBoolean("KEY_ISPLAYING", false) == true) {
                msgHandler.post(mProgressRunnable)
            }
        }
    }

    override fun seekTo(position: Long, isAccurate: Boolean) {
        // The loop stays stopped after a seek until a later 3911 event reports playing.
        msgHandler.removeCallbacks(mProgressRunnable)
        super.seekTo(position, isAccurate)
    }

    override fun pause(): Boolean {
        // Same as seekTo: the loop is stopped before the base pause runs.
        msgHandler.removeCallbacks(mProgressRunnable)
        return super.pause()
    }

    override fun notifyOnResume() {
        super.notifyOnResume()
        // Lifecycle calls go to the base class first, then to the player if one exists.
        mMediaPlayer?.onResume()
    }

    override fun notifyOnPause() {
        super.notifyOnPause()
        mMediaPlayer?.onPause()
    }

    override fun notifyWindowFocusChanged(hasFocus: Boolean) {
        super.notifyWindowFocusChanged(hasFocus)
        mMediaPlayer?.onWindowFocusChanged(hasFocus)
    }

    /**
     * 设置贴纸的缩放
     */
    private fun setStickerScaleWhenStart() {
        // Does nothing without a render view, or when the canvas size or measured view size is not
        // positive.
        val view = renderView?.getView() ?: return
        val canvasSize = mConfiguration.canvasSize
        if (canvasSize[0] <= 0 ||
            canvasSize[1] <= 0 ||
            view.measuredWidth <= 0 ||
            view.measuredHeight <= 0
        ) {
            return
        }
        // Only heights are compared. Example: canvas height 1920 and view height 960 give scale
        // 0.5. From lastScale 1 that yields diffScale 0.5, and a later view height of 1920 yields
        // diffScale 2.0, which restores the original scale.
        val scale = (view.measuredHeight * 1.0f / canvasSize[1])
        // An unchanged scale returns early, so factors are not compounded twice.
        if (scale == lastScale) return
        val diffScale = scale / lastScale
        lastScale = scale
        var updated = false
        // Text sticker clips are re-added with the scaled transform, their current text parameter
        // and z order, and the hidden flag last recorded for their tag.
        val stickerClips = mRepository.getClips(105)
        if (!stickerClips.isEmpty()) {
            stickerClips.forEach { clip ->
                val transform = clip.getTransform() ?: SSPEditorTransform()
                transform.apply {
                    scaleX *= diffScale.toDouble()
                    scaleY *= diffScale.toDouble()
                }
                clip.setTransform(transform)
                // The end time is rebuilt as start plus duration. hidden keeps the last value set
                // for the tag.
                mRepository.addOrUpdateClip(
                    clip.getPath(),
                    105,
                    clip.getTag(),
                    clip.getDisplayRange().start,
                    clip.getDisplayRange().start + clip.getDisplayRange().duration,
                    transform = transform,
                    textParameter = clip.getTextParameter(),
                    hidden = mStickerHidden[clip.getTag()] == true,
                    zOrder = clip.getZOrder()
                )
            }
            updated = true
        }
        // Image/GIF clips without a transform are not scaled and are re-added with a null
        // transform.
        val imageClips = mRepository.getClips(104)
        if (!imageClips.isEmpty()) {
            imageClips.forEach { clip ->
                clip.getTransform()?.apply {
                    scaleX *= diffScale.toDouble()
                    scaleY *= diffScale.toDouble()
                    clip.setTransform(this)
                }
                mRepository.addOrUpdateClip(
                    clip.getPath(),
                    104,
                    clip.getTag(),
                    clip.getDisplayRange().start,
                    clip.getDisplayRange().start + clip.getDisplayRange().duration,
                    transform = clip.getTransform(),
                    hidden = mStickerHidden[clip.getTag()] == true,
                    zOrder = clip.getZOrder()
                )
            }
            updated = true
        }
        // The timeline is pushed only when at least one sticker clip was re-added.
        if (updated)
            notifyUpdateTimeline()
    }

    private fun getTagByExtraInfo(info: SSZCrossPlatformExtraInfo?): String {
        // Example: id 7 and stickerType 2 give the tag "7sticker/sticker/2"; a null info gives an
        // empty string.
        return if (info != null)
            "${info.id}sticker/sticker/${info.stickerType}"
        else ""
    }

    override fun setMute(mute: Boolean) {
        PlayerUtils.log(TAG, "setMute:$mute", true)
        // Does nothing when there is no player or controller.
        mMediaPlayer?.controller?.apply {
            setMute(mute)
        }
    }

    override fun exeCommand(command: Int, vararg args: Any?): Any? {
        // Command 101 rebuilds render infos from every wrapper that is a RenderInfoClipWrapper, in
        // the map's iteration order. It returns null when none yields one, and every other command
        // goes to the base class.
        if (command == 101) {
            // rebuild the render infos from the clip wrappers that support it
            val renderInfos = LinkedList<RenderInfo>()
            mRepository.wrappers.entries.forEach { entry ->
                (entry.value as? RenderInfoClipWrapper)?.toRenderInfo(mRepository.getTimeline())?.let {
                    renderInfos.add(it)
                }
            }
            return if (renderInfos.isNotEmpty()) RenderInfoGroup(renderInfos) else null
        }
        return super.exeCommand(command, *args)
    }

    private fun notifyUpdateTimeline() {
        // Without a player nothing is pushed. The changes stay in the repository and go out with
        // the next push after a player is set.
        val player = mMediaPlayer ?: return
        val allClips = mRepository.getTimeline().getAllClips() ?: ArrayList()
        PlayerUtils.log(
            "SSPClipRepository",
            "start updateTimeline clipSize:${allClips.size}, duration:${mRepository.getTimeline().duration()}",
            true
        )
        allClips.forEach { clip ->
            PlayerUtils.logClip(clip, "SSPClipRepository")
        }
        PlayerUtils.log("SSPClipRepository", "updateTimeline done", true)
        // The whole timeline is handed over after each clip has been logged.
        player.updateTimeline(mRepository.getTimeline())
    }

    private fun updateTransitionEffectInternal(
        renderInfo: RenderInfo
    ) {
        // The render info is flattened into individual transition effects, and old transition
        // clips are matched by tag. Enabled effects keep their clip; disabled effects and effects
        // no longer listed have their clips removed at the end.
        val effectList = flatTransitionEffectList(renderInfo)
        val oldClips = mRepository.getClips(106)
        PlayerUtils.log(TAG, "updateTransitionEffectInternal  effectList.size:${effectList.size}, oldClips.size:${oldClips.size}", false)
        effectList.forEach { effectInfo ->
            val tag = ClipTagUtils.getTransitionTag(effectInfo)
            val isAdd = effectInfo.isEnable()
            val foundClip = oldClips.firstOrNull { it.getTag() == tag }
            if (foundClip != null && isAdd) {
                oldClips.remove(foundClip)
            }
            val url = effectInfo.resPath
            // An enabled effect with an empty resPath keeps its existing clip unchanged, because
            // it was taken out of oldClips above.
            if (isAdd)
                if (url?.isNotEmpty() == true) {
                    val fromOffset = PlayerUtils.msToSeconds(effectInfo.startTime)
                    val toOffset = PlayerUtils.msToSeconds(effectInfo.endTime)
                    val duration = PlayerUtils.msToSeconds(effectInfo.clipStart)

                    // Arguments are in the same positions as display start/end and clip start/end
                    // in setBGMInternal. Example: converted start 1.0, end 1.5 and clipStart 0.2
                    // give display 1.0 to 1.5 and clip 0.2 to 0.7.
                    mRepository.addOrUpdateClip(
                        url,
                        106,
                        tag,
                        fromOffset,
                        toOffset,
                        duration,
                        toOffset - fromOffset + duration,
                    )
                }
        }
        mRepository.removeClips(oldClips)
    }

    /**
     * Nested groups are flattened depth-first in list order. Any other render info type yields an
     * empty list.
     */
    private fun flatTransitionEffectList(renderInfo: RenderInfo): List<TransitionEffectInfo> {
        val effectList = LinkedList<TransitionEffectInfo>()
        when (renderInfo) {
            is TransitionEffectInfo -> {
                effectList.add(renderInfo)
            }
            is TransitionGroupInfo -> {
                renderInfo.transitionList.forEach {
                    effectList.addAll(flatTransitionEffectList(it))
                }
            }
        }
        return effectList
    }

    private fun updateMagicInternal(renderInfo: RenderInfo) {
        val magicUrl = ClipTagUtils.getMagicPath(renderInfo)
        val tag = ClipTagUtils.getMagicTag(renderInfo)
        // Only one magic clip is kept. A valid, enabled item adds or updates its own clip and
        // removes every other magic clip. Otherwise all magic clips are removed.
        if (!magicUrl.isNullOrEmpty() &&
            renderInfo.isEnable() &&
            !tag.isNullOrEmpty()
        ) {
            val oldMagicClips = mRepository.getClips(103)
            val iterator = oldMagicClips.iterator()
            while (iterator.hasNext()) {
                val oldClip = iterator.next()
                if (oldClip.getTag() == tag) {
                    iterator.remove()
                }
            }
            mRepository.addOrUpdateClip(magicUrl, 103, tag)
            // Other magic clips are removed only after the current one has been added or updated.
            mRepository.removeClips(oldMagicClips)
        } else {
            mRepository.removeClipsOfType(103)
        }
    }

    override fun setupConfiguration(videoViewConfiguration: PlayerConfig) {
        this.mConfiguration = videoViewConfiguration
        // lastScale is reset, so the next render size change measures its factor from 1.
        this.lastScale = 1f

        // The render view and player are reconfigured only if they already exist; their apply
        // methods do not push the timeline.
        renderView?.let {
            applyRenderView(it, videoViewConfiguration)
        }
        mMediaPlayer?.let {
            applyPlayer(it, videoViewConfiguration)
        }
    }

    private fun dispatchVideoSizeChange() {
        val clip = mRepository.getTimeline().findClipByTag("media/url")
        clip ?: return
        val width = clip.getMediaStream().width
        val height = clip.getMediaStream().height
        val rotate = clip.getMediaStream().rotate
        val displayAspectRatio = clip.getMediaStream().displayAspectRatio
        val size = intArrayOf(width, height)
        // A valid positive display aspect ratio shrinks one side to match it. Example: 1920x1080
        // with ratio 1.5 becomes 1620x1080, and with ratio 2.0 becomes 1920x960.
        if (displayAspectRatio?.valid() == true && displayAspectRatio.value() > 0) {
            val aspectValue = displayAspectRatio.value()
            val originalRatio = width.toDouble() / height
            if (originalRatio > aspectValue) {
                size[0] = (size[1] * aspectValue).toInt()
            } else {
                size[1] = (size[0] / aspectValue).toInt()
            }
        }
        // The size and rotation go to the base view first, then out as play event 3912 with width,
        // height and rotation keys.
        onVideoSizeChanged(size[0], size[1], rotate)
        // call back dispatchVideoSizeChange
        val bundle = Bundle().apply {
            putInt("KEY_WIDTH", size[0])
            putInt("KEY_HEIGHT", size[1])
            putInt("KEY_ROTATION", rotate)
        }
        onPlayEvent(3912, bundle)
    }

    private fun updateArtTextPropertys(
        config: HashMap<String, SSPEditorParameterValue>?,
        sticker: StickerInfo,
        extra: SSZCrossPlatformExtraInfo
    ) {
        // Writes into extra in place, so the caller then copies the filled values. FontType is
        // used only when fontPath is empty and the value is an Int. TextColor is used only when
        // the color is empty and the value is non-empty, and the provider is also told the new
        // color.
        if (TextUtils.isEmpty(extra.fontPath)) {
            config?.get("FontType")?.let {
                Logger2.info(TAG, "updateTextStickerInternal contains FontType ${it.valueObj}")
                val fontType = it.valueObj
                if (fontType is Int) {
                    extra.fontPath = sticker.textFontProvider?.resolveFontPath(fontType)
                }
            }
        }

        if (TextUtils.isEmpty(extra.textColorString)) {// 根据Config获取color
            config?.get("TextColor")?.let {
                it.valueObj?.toString()?.takeIf { it.isNotEmpty() }?.let {
                    extra.textColorString = it
                    sticker.textFontProvider?.onFontColorChanged(it)
                }
            }
        }

        // Stroke color, stroke width and both paddings overwrite extra whenever the config has
        // them. Only Float values are accepted for the numeric ones, and they are widened to
        // Double.
        config?.get("StrokeColor")?.let {
            it.valueObj?.toString()?.takeIf { it.isNotEmpty() }?.let {
                extra.textStrokeColorString = it
            }
        }
        config?.get("StrokeWidth")?.let {
            it.valueObj?.takeIf { it is Float }?.let {
                extra.textStrokeWidth = (it as Float).toDouble()
            }
        }
        config?.get("BgHorPadding")?.let {
            it.valueObj?.takeIf { it is Float }?.let {
                extra.horizontalPadding = (it as Float).toDouble()
            }
        }
        config?.get("BgVerPadding")?.let {
            it.valueObj?.takeIf { it is Float }?.let {
                extra.verticalPadding = (it as Float).toDouble()
            }
        }
        // When no font path has been found, the provider is asked to resolve font type -1.
        if (TextUtils.isEmpty(extra.fontPath)) {
            extra.fontPath = sticker.textFontProvider?.resolveFontPath(-1)
        }
    }
}
