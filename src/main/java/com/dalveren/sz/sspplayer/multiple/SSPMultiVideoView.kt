/*
 * Hosts an SSPVideoPlayer in a video view and keeps an editor timeline, held by
 * MultiClipRepository, in step with the player configuration. Media sources, BGM, voice-overs, TTS
 * audio, filter, enhance, magic, transitions, stickers and the duet overlay each become clips of
 * one track type, looked up by tag. Most public setters call a private *Internal method that adds,
 * updates or removes clips, then calls notifyUpdateTimeline when its update flag is true.
 * applyPlayer and applyRenderView replay the whole configuration with update off, and startPrepare
 * or updateMediaSource pushes the timeline afterwards. A main-looper runnable emits progress
 * events while playing, and art-text stickers wait in two lists until a box-info event hands them
 * their clip boxes.
 */
package com.dalveren.sz.sspplayer.multiple

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import androidx.annotation.Keep
import com.alibaba.fastjson.serializer.h0
import com.dalveren.luban.module.cpu.business.CpuAsmEntry
import com.dalveren.monitor.trace.TraceLogger
import com.dalveren.sz.mediasdk.mediautils.bean.media.SSZTemplateMediaSource
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2 as Logger
import com.dalveren.sz.mediasdk.player.SSZFilterInfo
import com.dalveren.sz.player.base.BaseVideoView
import com.dalveren.sz.player.bean.MediaDuetEntity
import com.dalveren.sz.player.bean.TtsTextInfo
import com.dalveren.sz.player.config.PlayerConfig
import com.dalveren.sz.player.render.RenderView
import com.dalveren.sz.sspeditor.SSPEditorClip
import com.dalveren.sz.sspeditor.SSPEditorClipBoxInfo
import com.dalveren.sz.sspeditor.SSPEditorConfig
import com.dalveren.sz.sspeditor.SSPEditorParameterValue
import com.dalveren.sz.sspeditor.SSPEditorRational
import com.dalveren.sz.sspeditor.SSPEditorSizeInPercent
import com.dalveren.sz.sspeditor.SSPEditorTextBgParameter
import com.dalveren.sz.sspeditor.SSPEditorTextParameter
import com.dalveren.sz.sspeditor.SSPEditorTimeRange
import com.dalveren.sz.sspeditor.SSPEditorTransform
import com.dalveren.sz.sspplayer.SSPMmcConfig
import com.dalveren.sz.sspplayer.SSPVideoPlayer
import com.dalveren.sz.sspplayer.command.SSPClipTimeUpdateCommand
import com.dalveren.sz.sspplayer.command.SSPTemplateClipTimeUpdateCommand
import com.dalveren.sz.sspplayer.factory.RenderViewFactory
import com.dalveren.sz.sspplayer.utils.ClipTagUtils
import com.dalveren.sz.sspplayer.utils.PlayerUtils
import com.dalveren.sz.sspplayer.wrapper.ClipProvider
import com.dalveren.videorecorder.audioprocessor.VoiceOverData
import com.dalveren.videorecorder.videoengine.renderable.RenderInfo
import com.dalveren.videorecorder.videoengine.renderable.RenderInfoGroup
import com.dalveren.videorecorder.videoengine.renderable.SSZCrossPlatformEffectTextLineBgConfig
import com.dalveren.videorecorder.videoengine.renderable.SSZCrossPlatformExtraInfo
import com.dalveren.videorecorder.videoengine.renderable.StickerInfo
import com.dalveren.videorecorder.videoengine.renderable.StickerListInfo
import com.dalveren.videorecorder.videoengine.renderable.TransitionEffectInfo
import com.dalveren.videorecorder.videoengine.renderable.TransitionGroupInfo
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

@Keep
class SSPMultiVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseVideoView<SSPVideoPlayer>(context, attrs, defStyleAttr) {

    /**
     * Player handed over in applyPlayer. updateTextStickerInternal asks its controller for
     * art-text parameters, so before applyPlayer runs that lookup yields null and only the
     * fallback font path and colour are applied.
     */
    private var mSSPVideoPlayer: SSPVideoPlayer? = null

    // Clip track types: 100 video, 101 BGM, 102 voice over, 103 magic, 104 image sticker,
    // 105 text sticker, 106 transition, 107 overlay, 108 TTS, 109 filter, 110 enhance
    private val mRepository by lazy { MultiClipRepository(this) }
    /**
     * Main-looper handler used only to schedule mProgressRunnable, so progress events are always
     * emitted on the main thread.
     */
    private val msgHandler by lazy { Handler(Looper.getMainLooper()) }

    // 新添加的
    private var artTextRenderAbleInfoList = CopyOnWriteArrayList<StickerInfo>()
    // 当前需要回调的
    private var boxInfoArtTextList = CopyOnWriteArrayList<StickerInfo>()

    /**
     * Installs the player and render view factories and initialises SSPMmcConfig with the context;
     * text stickers read its defaultPkg and fontsDir later.
     */
    init {
        playerFactory = androidx.viewpager2.a()
        renderViewFactory = RenderViewFactory()
        SSPMmcConfig.init(context)
    }

    /**
     * Synchronized with removeArtTextRenderAbleInfo and fillAlrtTextRenderAbleInfos, so a sticker
     * is not added while the pending list is being moved. A null argument is ignored, and an entry
     * equal to one already in the list is not added again.
     */
    @Synchronized
    private fun addArtTextRenderAbleInfo(renderAbleInfo: StickerInfo?) {
        if (renderAbleInfo != null) {
            if (!artTextRenderAbleInfoList.contains(renderAbleInfo)) {
                artTextRenderAbleInfoList.add(renderAbleInfo)
            }
        }
    }

    /**
     * Adds a single voice-over clip of type 102 and leaves the other clips alone. Unlike
     * setVoiceOverListInternal, it never removes clips.
     */
    private fun addVoiceOverDataInternal(data: VoiceOverData, update: Boolean) {
        PlayerUtils.log(TAG, "addVoiceOverDataInternal data:$data, update:$update", false)
        val oldClips = mRepository.getClipsByType(102)
        val clipTag = ClipTagUtils.getVoiceOverTag(data)
        // Nothing is added when a clip with this tag already exists. A new clip plays its source
        // over the data's clip range.
        val clip = oldClips.firstOrNull { it.tag == clipTag }
        if (clip == null) {
            mRepository.addOrUpdateClip(
                path = data.mPath,
                trackType = 102,
                tag = clipTag,
                displayStart = PlayerUtils.toSeconds(data.mDisplayStart),
                displayEnd = PlayerUtils.toSeconds(data.mDisplayEnd),
                clipStart = PlayerUtils.toSeconds(data.mClipStart),
                clipEnd = PlayerUtils.toSeconds(data.mClipEnd)
            )
        }
        if (update) {
            notifyUpdateTimeline()
        }
    }

    /**
     * Chooses the size reported to onVideoSizeChanged and event 3912. A non-template source with
     * no video clips reports nothing. A single non-duet video uses its stream size, corrected by
     * the display aspect ratio, and keeps its rotation. A duet uses the entity's duetSize, and
     * templates or multi-clip timelines fall back to 9 by 16. A valid renderRatio overrides all
     * three and sets the rotation to 0.
     */
    private fun dispatchVideoSizeChange() {
        val isTemplate = isTemplateMediaSource()
        val videoClips = mRepository.getClipsByType(100)
        if (videoClips.size == 0 && !isTemplate) {
            return
        }
        // A template never counts as single even when it has one clip. A duet entity also sends a
        // single clip to the other branch.
        val isSingle = if (!isTemplate && videoClips.size == 1
            && configuration.duetConfig.mediaDuetEntity == null
        ) true else false
        var rotate = 0
        var videoSize: IntArray
        if (isSingle) {
            val firstClip = videoClips[0]
            val width: Int = firstClip.mediaStream.width
            val height: Int = firstClip.mediaStream.height
            rotate = firstClip.mediaStream.rotate
            val displayAspectRatio: SSPEditorRational? = firstClip.mediaStream.displayAspectRatio
            videoSize = intArrayOf(width, height)
            // Only one side shrinks to match the ratio. For 1920x1080 with a ratio of 1.5, 1.778
            // exceeds it, so width becomes 1080 × 1.5 = 1620. For 1080x1920 with a ratio of 1.0,
            // 0.5625 does not exceed it, so height becomes 1080 / 1.0 = 1080.
            if (displayAspectRatio != null && displayAspectRatio.valid() && displayAspectRatio.value() > 0.0) {
                val realRatio: Double = width.toDouble() / height
                val pRatio: Double = displayAspectRatio.value()
                if (realRatio > pRatio) {
                    videoSize[0] = (videoSize[1] * pRatio).toInt()
                } else {
                    videoSize[1] = (videoSize[0] / pRatio).toInt()
                }
            }
            Logger.debug(TAG, " dispatchVideoSizeChange single width:${videoSize[0]} height:${videoSize[1]}")
        } else {
            val mediaDuetEntity: MediaDuetEntity? = configuration.duetConfig.mediaDuetEntity
            // The duet entity is ignored for templates too. A template therefore always lands on 9
            // by 16 unless renderRatio applies.
            if (mediaDuetEntity != null && !isTemplate) {
                videoSize = mediaDuetEntity.duetSize
                Logger.debug(TAG, " dispatchVideoSizeChange duet size")
            } else {
                videoSize = intArrayOf(9, 16)
                Logger.debug(TAG, " dispatchVideoSizeChange mult 9:16")
            }
            rotate = 0
        }
        var ratioRecord = renderRatio
        // renderRatio counts only with exactly two entries, a positive first one and a
        // non-negative second one. Anything else becomes null and the computed size stands. For
        // [1, 1] the reported size is 1x1 with rotation 0.
        ratioRecord = if (ratioRecord.size == 2 && ratioRecord[0] > 0
            && ratioRecord[1] >= 0
        ) ratioRecord else null
        if (ratioRecord != null) {
            videoSize[0] = ratioRecord[0]
            videoSize[1] = ratioRecord[1]
            rotate = 0
            Logger.debug(TAG, "multi ratio: [" + ratioRecord[0] + ", " + ratioRecord[1] + "]")
        }
        // The size callback and the bundle event carry the same three values.
        onVideoSizeChanged(videoSize[0], videoSize[1], rotate)
        // param event
        val paramEvent = Bundle()
        paramEvent.putInt("KEY_WIDTH", videoSize[0])
        paramEvent.putInt("KEY_HEIGHT", videoSize[1])
        paramEvent.putInt("KEY_ROTATION", rotate)
        onPlayEvent(3912, paramEvent)
    }

    /**
     * Moves every pending art-text sticker into boxInfoArtTextList, discarding what the previous
     * round left there, and then empties the pending list. A sticker registered after this point
     * waits for the next 3917 event. Any Throwable is logged and not rethrown.
     */
    @Synchronized
    private fun fillAlrtTextRenderAbleInfos() {
        try {
            Logger.info(
                TAG,
                "filArtTextRenderAbleInfos begin boxInfoArtTextList.size=" +
                        boxInfoArtTextList.size + " ,artTextRenderAbleInfoList.size=" +
                        artTextRenderAbleInfoList.size
            )
            if (boxInfoArtTextList.size > 0) {
                boxInfoArtTextList.clear()
            }
            if (artTextRenderAbleInfoList.size > 0) {
                boxInfoArtTextList.addAll(artTextRenderAbleInfoList)
                artTextRenderAbleInfoList.clear()
            }
            Logger.info(TAG, "filArtTextRenderAbleInfos end")
        } catch (t: Throwable) {
            Logger.error(TAG, "filArtTextRenderAbleInfos error msg:${t.message}")
        }
    }

    /**
     * Depth-first flattening of nested TransitionGroupInfo into its TransitionEffectInfo leaves,
     * in list order. Any other RenderInfo yields an empty list, and updateTransitionEffectInternal
     * then drops every transition clip.
     */
    private fun flatTransitionEffectList(info: RenderInfo): List<TransitionEffectInfo> {
        val resultList = LinkedList<TransitionEffectInfo>()
        if (info is TransitionEffectInfo) {
            resultList.add(info)
        } else if (info is TransitionGroupInfo) {
            for (renderInfo in info.transitionList) {
                resultList.addAll(flatTransitionEffectList(renderInfo))
            }
        }
        return resultList
    }

    /**
     * Uses the same key as getClipKey, so a null extraInfo maps to an empty tag.
     */
    private fun getTagByExtraInfo(extraInfo: SSZCrossPlatformExtraInfo?): String = getClipKey(extraInfo)

    /**
     * True only for an SSZTemplateMediaSource whose templatePath and clipInfoList are both
     * non-null and non-empty. Every other source, including a template missing either one, is
     * handled as a plain media source list.
     */
    private fun isTemplateMediaSource(): Boolean {
        val mediaSource = mediaSource
        if (mediaSource is SSZTemplateMediaSource) {
            val infoList = mediaSource.templatePath ?: return false
            if (infoList.isNotEmpty()) {
                val templateClipInfoList = mediaSource.clipInfoList ?: return false
                if (templateClipInfoList.isNotEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Single path by which timeline changes reach the player. It does nothing when there is no
     * player yet or the repository has no timeline. Otherwise it logs each clip and passes the
     * whole timeline to updateTimeline. Changes made with update false stay in the repository
     * until the next call here.
     */
    private fun notifyUpdateTimeline() {
        val repository = this.mRepository
        val player = this.mMediaPlayer ?: return
        val timeline = repository.obtainTimeline() ?: return
        // A timeline with a null clip list is logged as empty but still sent.
        val allClips = timeline.allClips ?: LinkedList<SSPEditorClip>()
        PlayerUtils.log(
            "SSPMultClipRepository",
            "start updateTimeline clipSize:${allClips.size}, duration:${timeline.duration()}",
            true
        )
        for (clip in allClips) {
            PlayerUtils.logClip(clip, "SSPMultClipRepository")
        }
        PlayerUtils.log("SSPMultClipRepository", "updateTimeline done", true)
        player.updateTimeline(timeline)
    }

    /**
     * Synchronized with the other two art-text list methods. A sticker removed before the next
     * fill is never moved into the box-info round.
     */
    @Synchronized
    private fun removeArtTextRenderAbleInfo(renderAbleInfo: StickerInfo?) {
        if (null != renderAbleInfo && artTextRenderAbleInfoList.contains(renderAbleInfo)) {
            artTextRenderAbleInfoList.remove(renderAbleInfo)
        }
    }

    /**
     * Looks the clip up by the content's TTS tag. The return value tells command 105 whether
     * anything changed, so it pushes the timeline only after a real removal.
     */
    private fun removeTTSInternal(content: TtsTextInfo): Boolean {
        val clipTag = ClipTagUtils.getTtsTag(content)
        val clip = mRepository.findClipByTag(clipTag) ?: return false
        mRepository.removeClip(clip)
        return true
    }

    /**
     * A null BGM or an empty path clears every type 101 clip. Otherwise one clip is added or
     * updated under the fixed tag audio/bgm, so repeated calls reuse the same tag.
     */
    private fun setBGMInternal(bgm: VoiceOverData?, update: Boolean) {
        val bgmPath = bgm?.mPath
        PlayerUtils.log(TAG, "setBGMInternal  path:$bgmPath, update:$update", false)
        if (bgm == null || bgmPath.isNullOrEmpty()) {
            mRepository.removeClipsByType(101)
        } else {
            mRepository.addOrUpdateClip(
                path = bgmPath,
                trackType = 101,
                tag = "audio/bgm",
                displayStart = PlayerUtils.toSeconds(bgm.mDisplayStart),
                displayEnd = if (bgm.mDisplayEnd == -1L) -1.0 else PlayerUtils.toSeconds(bgm.mDisplayEnd),
                clipStart = PlayerUtils.toSeconds(bgm.mClipStart),
                clipEnd = PlayerUtils.toSeconds(bgm.mClipEnd)
            )
        }
        if (update) {
            notifyUpdateTimeline()
        }
    }

    /**
     * A non-template with a null or empty source list removes all video clips and returns. A
     * template replaces the source through setTemplateSource. Otherwise setMediaSources is called
     * with true, whereas updateMediaSource(withClean) lets the caller choose.
     */
    private fun setDataSourceInternal() {
        val isTemplate = isTemplateMediaSource()
        PlayerUtils.log(
            TAG,
            "setDatSourceInternal  data source size: ${mConfiguration.mediaSourceList?.size ?: 0}",
            true
        )
        if (!isTemplate && (mConfiguration.mediaSourceList.isNullOrEmpty())) {
            mRepository.removeClipsByType(100)
            return
        }
        if (isTemplate) {
            // The cast holds because isTemplateMediaSource returns true only for this type.
            val templateMediaSource = mediaSource as SSZTemplateMediaSource
            mRepository.setTemplateSource(templateMediaSource)
        } else {
            val mediaSourceList = mConfiguration.mediaSourceList
            mRepository.setMediaSources(mediaSourceList, true)
        }
    }

    /**
     * A null renderInfo wipes every effect track: magic, transition, image sticker, text sticker
     * and overlay. Otherwise the info goes through updateRenderInfoInternal. changeTag is set only
     * for a StickerInfo with non-empty text. Together with actionType 1, MMC text being on and
     * update being true, it decides whether the sticker waits for box info.
     */
    private fun setEffectInfoInternal(renderInfo: RenderInfo?, update: Boolean) {
        PlayerUtils.log(
            TAG, "setEffectInfoInternal  " +
                    "renderInfo.type:${renderInfo?.type}, update:$update", false
        )
        var changeTag = ""
        if (renderInfo == null) {
            // remove magic, transition, image sticker, text sticker and overlay clips
            val timeline = mRepository.obtainTimeline()
            if (timeline != null) {
                val removeList = LinkedList<SSPEditorClip>()
                for (type in intArrayOf(103, 106, 104, 105, 107)) {
                    val clips = mRepository.wrappers[type]?.getClips(timeline)
                    if (clips != null && clips.isNotEmpty()) {
                        removeList.addAll(clips)
                    }
                }
                // onClipsRemoved receives the same clips before they leave the timeline. The list
                // is copied into an ArrayList for removeClips.
                mRepository.onClipsRemoved(removeList)
                timeline.removeClips(ArrayList(removeList))
            }
        } else {
            if (renderInfo is StickerInfo && null != renderInfo.extraInfo && !TextUtils.isEmpty(
                    renderInfo.extraInfo.text
                )
            ) {
                changeTag = getTagByExtraInfo(renderInfo.extraInfo)
                mRepository.findClipByTag(changeTag)
            }
            updateRenderInfoInternal(renderInfo)
        }
        if (update) {
            notifyUpdateTimeline()
            // art文字需要等待更新后回调的 boxInfo 信息
            if (!TextUtils.isEmpty(changeTag) && renderInfo is StickerInfo
                && null != renderInfo.extraInfo && renderInfo.extraInfo.actionType == 1
                && SSPEditorConfig.isUseMMCText()
            ) {
                // The sticker is registered only after the push. The next 3917 event then hands it
                // its clip box through dealPlayEvent.
                addArtTextRenderAbleInfo(renderInfo)
            }
        }
    }

    /**
     * Only the presence of enhanceInfo matters here. Null removes all type 110 clips; otherwise
     * one clip with an empty path and the tag enhance/ is added or updated. No enhance values are
     * copied onto the clip in this method.
     */
    private fun setEnhanceInternal(update: Boolean) {
        if (this.mConfiguration.enhanceInfo == null) {
            mRepository.removeClips(
                mRepository.getClipsByType(
                    110
                )
            )
        } else {
            mRepository.addOrUpdateClip(
                path = "", trackType = 110,
                tag = "enhance/"
            )
        }
        if (update) {
            notifyUpdateTimeline()
        }
    }

    /**
     * A missing or empty filter path removes the filter clips. With a path and an existing clip,
     * only refreshClips(109) runs and the clip is kept. With no clip yet, one with an empty path
     * and the tag filter/ is added.
     */
    private fun setFilterInfoInternal(info: SSZFilterInfo?, update: Boolean) {
        val filterPath: String? = info?.path
        val filterClips = mRepository.getClipsByType(109)
        if (filterPath.isNullOrEmpty()) {
            if (filterClips.isNotEmpty()) {
                mRepository.removeClips(filterClips)
            }
        } else {
            if (filterClips.isNotEmpty()) {
                mRepository.refreshClips(109)
            } else {
                mRepository.addOrUpdateClip(
                    path = "", trackType = 109,
                    tag = "filter/"
                )
            }
        }
        if (update) {
            notifyUpdateTimeline()
        }
    }

    /**
     * Rescales the transforms of type 105 and type 104 clips when the ratio of render-view height
     * to canvas height changes. It returns early while the view or canvas has a non-positive size,
     * or when the ratio equals lastScale. scaleChange is relative to the last applied ratio, so
     * successive changes compound to the absolute one. Canvas height 1280 with view height 1920
     * gives 1.5, a change of 1.5 from 1.0. A later height of 960 gives 0.75, a change of 0.5,
     * leaving stickers at 0.75 of their first scale.
     */
    private fun setStickerScaleWhenStart() {
        val renderView = renderView?.view ?: return
        val ratio = mConfiguration.canvasSize
        if (ratio[0] <= 0 || ratio[1] <= 0 ||
            renderView.measuredWidth <= 0 ||
            renderView.measuredHeight <= 0
        ) return

        val renderViewScale: Float = renderView.measuredHeight * 1.0f / ratio[1]
        if (renderViewScale == lastScale) {
            // 比例相同不需要进行缩放
            return
        }
        val scaleChange: Float = renderViewScale / lastScale
        // lastScale moves before any clip is touched, so a call that finds no stickers still
        // shifts the baseline for later calls.
        lastScale = renderViewScale
        var isUpdate = false

        val overlayClips = mRepository.getClipsByType(105)
        if (overlayClips.isNotEmpty()) {
            isUpdate = true
            for (clip in overlayClips) {
                // A clip without a transform starts from a default SSPEditorTransform. The clip is
                // changed in place and then saved again, passing back its current display range,
                // text parameter, hidden flag and zOrder.
                val transform: SSPEditorTransform =
                    clip.transform ?: SSPEditorTransform()
                transform.scaleX = transform.scaleX * (scaleChange.toDouble())
                transform.scaleY = transform.scaleY * (scaleChange.toDouble())
                clip.setTransform(transform)
                mRepository.addOrUpdateClip(
                    path = clip.path,
                    trackType = 105,
                    tag = clip.tag,
                    displayStart = clip.displayRange.start,
                    displayEnd = clip.displayRange.start + clip.displayRange.duration,
                    transform = transform,
                    textParameter = clip.textParameter,
                    isHidden = clip.hidden,
                    zOrder = clip.zOrder
                )
            }
        }

        val imageStickerClips = mRepository.getClipsByType(104)
        if (imageStickerClips.isNotEmpty()) {
            isUpdate = true
            for (clip in imageStickerClips) {
                val transform: SSPEditorTransform =
                    clip.transform ?: SSPEditorTransform()
                transform.scaleX = transform.scaleX * (scaleChange.toDouble())
                transform.scaleY = transform.scaleY * (scaleChange.toDouble())
                clip.setTransform(transform)
                mRepository.addOrUpdateClip(
                    path = clip.path,
                    trackType = 104,
                    tag = clip.tag,
                    displayStart = clip.displayRange.start,
                    displayEnd = clip.displayRange.start + clip.displayRange.duration,
                    transform = transform,
                    isHidden = clip.hidden,
                    zOrder = clip.zOrder
                )
            }
        }

        // The timeline is pushed once, after both loops, and only if at least one sticker clip was
        // rescaled.
        if (isUpdate) {
            notifyUpdateTimeline()
        }
    }

    /**
     * Refreshes the video (100) and voice-over (102) clips. The type passed to setVoiceEffect
     * reaches only the log.
     */
    private fun setVoiceEffectInternal(update: Boolean) {
        PlayerUtils.log(TAG, "setVoiceEffectInternal update:$update", false)
        mRepository.refreshClips(100)
        mRepository.refreshClips(102)
        if (update) {
            notifyUpdateTimeline()
        }
    }

    /**
     * Reconciles type 102 with the list by tag. A null or empty list clears the track. A tag
     * already present leaves that clip as it is, a new tag adds a clip, and clips whose tags no
     * longer appear are removed one by one. For old tags A and B and a list with B and C, B is
     * untouched, C is added and A is removed.
     */
    private fun setVoiceOverListInternal(voiceOverList: List<VoiceOverData>?, update: Boolean) {
        PlayerUtils.log(TAG, "setVoiceOverListInternal  size:" + voiceOverList?.size, false)
        if (voiceOverList.isNullOrEmpty()) {
            mRepository.removeClipsByType(102)
        } else {
            val oldClips = mRepository.getClipsByType(102)
            for (data in voiceOverList) {
                val clipTag = ClipTagUtils.getVoiceOverTag(data)
                val existClip = oldClips.firstOrNull { it.tag == clipTag }
                if (existClip != null) {
                    // Striking the match from oldClips keeps it out of the removal loop below. If
                    // the list names one tag twice, the second occurrence finds nothing and goes
                    // through addOrUpdateClip.
                    oldClips.remove(existClip)
                } else {
                    mRepository.addOrUpdateClip(
                        path = data.mPath,
                        trackType = 102,
                        tag = clipTag,
                        displayStart = PlayerUtils.toSeconds(data.mDisplayStart),
                        displayEnd = PlayerUtils.toSeconds(data.mDisplayEnd),
                        clipStart = PlayerUtils.toSeconds(data.mClipStart),
                        clipEnd = PlayerUtils.toSeconds(data.mClipEnd)
                    )
                }
            }
            for (clip in oldClips) {
                mRepository.removeClip(clip)
            }
        }
        if (update) {
            notifyUpdateTimeline()
        }
    }

    /**
     * Maps a track name to a clip type and refreshes that type. An unknown name or null refreshes
     * nothing, but update still pushes the timeline. setVolume only logs the volume value.
     */
    private fun setVolumeInternal(track: String?, update: Boolean) {
        PlayerUtils.log(TAG, "setVolumeInternal track:$track, update:$update", false)
        when (track) {
            "TRACK_BGM" -> mRepository.refreshClips(101)
            "TRACK_MIC" -> mRepository.refreshClips(102)
            "TRACK_VIDEO" -> mRepository.refreshClips(100)
            "TRACK_OVER_LAY" -> mRepository.refreshClips(107)
            else -> {}
        }
        if (update) {
            notifyUpdateTimeline()
        }
    }

    /**
     * Fills text-sticker fields from an art-text parameter map. The map supplies the font path and
     * text colour only when the sticker has none, and its stroke colour always overwrites. Stroke
     * width and both paddings are scaled by fontScale. Afterwards, a still-empty font path falls
     * back to resolveFontPath(-1) and a still-empty colour to #FFFFFFFF. The font provider is told
     * of every colour that gets set.
     */
    private fun updateArtTextPropertys(
        paramsMap: HashMap<String, SSPEditorParameterValue>?,
        renderAbleInfo: StickerInfo,
        extraInfo: SSZCrossPlatformExtraInfo
    ) {
        val fontSizeValue = paramsMap?.get("FontSize")?.valueObj
        // FontSize counts only as a Float; a missing map, a missing key or another type uses 42.
        // For textFontSize 84 with no FontSize, fontScale is 84 / 42 = 2.0, so a StrokeWidth of
        // 3.0 becomes 6.0.
        val artTPSize = if (fontSizeValue is Float) fontSizeValue else 42.0f
        val fontScale: Double = (extraInfo.textFontSize * 1.0f / artTPSize).toDouble()
        if (TextUtils.isEmpty(extraInfo.fontPath) && paramsMap != null) {
            val typeValue = paramsMap.get("FontType")
            if (typeValue != null) {
                Logger.info(TAG, "updateTextStickerInternal contains FontType ${typeValue.valueObj}")
                val type = typeValue.valueObj
                // A FontType that is not an Int is ignored, and the fallback at the end sets the
                // path instead.
                if (type is Int) {
                    extraInfo.fontPath = renderAbleInfo.textFontProvider?.resolveFontPath(type)
                }
            }
        }
        if (TextUtils.isEmpty(extraInfo.textColorString)) {
            val textColorStr = paramsMap?.get(
                "TextColor"
            )?.valueObj?.toString()
            if (!textColorStr.isNullOrEmpty()) {
                extraInfo.textColorString = textColorStr
                renderAbleInfo.textFontProvider?.onFontColorChanged(textColorStr)
            }
        }
        val textStrokeColor = paramsMap?.get(
            "StrokeColor"
        )?.valueObj?.toString()
        if (!textStrokeColor.isNullOrEmpty()) {
            extraInfo.textStrokeColorString = textStrokeColor
        }
        val textWidth = paramsMap?.get(
            "StrokeWidth"
        )?.valueObj
        // Only Float values count here and for both paddings; any other type leaves the sticker's
        // own value.
        if (textWidth is Float) {
            extraInfo.textStrokeWidth = textWidth * fontScale
        }

        val textHor = paramsMap?.get(
            "BgHorPadding"
        )?.valueObj
        if (textHor is Float) {
            extraInfo.horizontalPadding = textHor * fontScale
        }

        val textBgVer = paramsMap?.get(
            "BgVerPadding"
        )?.valueObj
        if (textBgVer is Float) {
            extraInfo.verticalPadding = textBgVer * fontScale
        }

        if (TextUtils.isEmpty(extraInfo.fontPath)) {
            extraInfo.fontPath = renderAbleInfo.textFontProvider?.resolveFontPath(-1)
        }
        if (TextUtils.isEmpty(extraInfo.textColorString)) {
            extraInfo.textColorString = "#FFFFFFFF"
            renderAbleInfo.textFontProvider?.onFontColorChanged("#FFFFFFFF")
        }
    }

    /**
     * Keeps the overlay track (107) to one duet clip. A disabled info, or one that is not a
     * StickerInfo, clears the track. Otherwise the clip tagged with renderId plus duet/duet/ is
     * added or updated, and every other overlay clip is removed afterwards.
     */
    private fun updateDuetInternal(renderInfo: RenderInfo) {
        if (!renderInfo.isEnable() || renderInfo !is StickerInfo) {
            mRepository.removeClipsByType(107)
            return
        }
        val oldClips = mRepository.getClipsByType(107)
        val clipTag = renderInfo.getRenderId() + "duet/duet/"
        val existClip = oldClips.firstOrNull { it.tag == clipTag }
        if (existClip != null) {
            oldClips.remove(existClip)
        }
        val editorClip = mRepository.findClipByTag(clipTag)
        // The existing transform, size and content-transform objects are reused with only these
        // fields overwritten, so scale or rotation already set on the clip is kept.
        val transform = editorClip?.transform ?: SSPEditorTransform()
        // regionInfo is read by position: 0 and 1 are the clip position, 2 and 3 its size in
        // percent, and 4 and 5 the content position. It must hold at least six entries.
        transform.positionX = renderInfo.regionInfo[0].toDouble()
        transform.positionY = renderInfo.regionInfo[1].toDouble()
        val sizeInPercent = editorClip?.renderSizeInPercent ?: SSPEditorSizeInPercent()
        sizeInPercent.widthInPercent = renderInfo.regionInfo[2].toDouble()
        sizeInPercent.heightInPercent = renderInfo.regionInfo[3].toDouble()
        val bgTransform = editorClip?.contentTransform ?: SSPEditorTransform()
        bgTransform.positionX = renderInfo.regionInfo[4].toDouble()
        bgTransform.positionY = renderInfo.regionInfo[5].toDouble()

        val path: String = renderInfo.filePath
        val updateType = if (editorClip == null) "添加" else "更新"
        PlayerUtils.log(
            TAG, updateType + " Duet 路径：" + path + "  位置: "
                    + renderInfo.regionInfo.contentToString()
                    + " start = " + renderInfo.displayStart
                    + " end = " + renderInfo.displayEnd + ' ', true
        )
        val displayEnd =
            if (renderInfo.displayEnd == -1.0) -1.0 else renderInfo.displayEnd
        // A layerIndex of -1 hides the clip. The same index is also passed as stickerIndex.
        mRepository.addOrUpdateClip(
            path = path,
            trackType = 107,
            tag = clipTag,
            displayStart = renderInfo.displayStart,
            displayEnd = displayEnd,
            clipStart = renderInfo.clipStart,
            clipEnd = renderInfo.clipEnd,
            transform = transform,
            sizeInPercent = sizeInPercent,
            contentTransform = bgTransform,
            isHidden = renderInfo.layerIndex == -1,
            stickerIndex = renderInfo.layerIndex
        )
        mRepository.removeClips(oldClips)
    }

    /**
     * Refreshes magic, transition, image-sticker and text-sticker clips in that order, without
     * pushing the timeline.
     */
    private fun updateEffectClips() {
        mRepository.refreshClips(103)
        mRepository.refreshClips(106)
        mRepository.refreshClips(104)
        mRepository.refreshClips(105)
    }

    /**
     * Applies one image or GIF sticker, keyed by its extraInfo tag. actionType 1 adds or updates a
     * type 104 clip, actionType 2 removes the clip if there is one, and any other value changes
     * nothing. Inputs that are not StickerInfo, or that have a null extraInfo, are ignored.
     */
    private fun updateImageOrGifStickerInternal(renderInfo: RenderInfo) {
        if (renderInfo !is StickerInfo) {
            return
        }
        val info: SSZCrossPlatformExtraInfo = renderInfo.extraInfo ?: return
        val clipTag = getTagByExtraInfo(info)
        val editorClip = mRepository.findClipByTag(clipTag)
        if (info.actionType == 1) { // add or update
            // rectInfo holds, in order, x, y, a single scale used for both axes and a rotation
            // angle.
            val rectInfo = info.rectInfo
            val transform = editorClip?.transform ?: SSPEditorTransform()
            transform.positionX = rectInfo[0]
            transform.positionY = rectInfo[1]
            transform.scaleX = rectInfo[2]
            transform.scaleY = rectInfo[2]
            transform.rotateAngle = rectInfo[3]

            val path: String = renderInfo.filePath
            val updateType = if (editorClip == null) "添加" else "更新"
            PlayerUtils.log(
                TAG, (updateType + "Sticker 路径：" + path + "  位置: ") + rectInfo.contentToString() +
                        " start = " + PlayerUtils.msToSeconds(renderInfo.startTime) + " end =" + " " + PlayerUtils.msToSeconds(
                    renderInfo.endTime
                ) +
                        " hidden = " + info.hidden, false
            )

            // An endTime of -1 stays -1.0, and a clipEnd of zero or less becomes -1.0. The start
            // is moved 0.035 earlier than the converted startTime, with no matching shift at the
            // end.
            val displayEnd = if (renderInfo.endTime == -1L) -1.0 else PlayerUtils.msToSeconds(renderInfo.endTime)
            val clipEnd = if (info.clipEnd > 0.0) info.clipEnd else -1.0
            mRepository.addOrUpdateClip(
                path = path,
                trackType = 104,
                tag = clipTag,
                displayStart = PlayerUtils.msToSeconds(renderInfo.startTime) - 0.035,
                displayEnd = displayEnd,
                clipEnd = clipEnd,
                transform = transform,
                isHidden = info.hidden,
                zOrder = info.stickerIndex
            )
        } else if (info.actionType == 2) { // remove
            PlayerUtils.log(TAG, "移除Image Or Gif Sticker", false)
            if (null != editorClip) {
                mRepository.removeClip(editorClip)
            }
        }
    }

    /**
     * Reconciles type 104 with a sticker list. A disabled list clears the track. Entries of type
     * 12 or 13 are applied one by one, and a clip survives the final removal only if an enabled
     * entry carries its tag. Entries of other types or classes are skipped, so clips with their
     * tags are removed.
     */
    private fun updateImageOrGifStickerListInternal(stickerListInfo: StickerListInfo) {
        if (!stickerListInfo.isEnable()) {
            mRepository.removeClipsByType(104)
            return
        }
        val oldClips = mRepository.getClipsByType(104)
        for (render in stickerListInfo.stickerList) {
            if (render !is StickerInfo) {
                continue
            }
            if (render.type != 13 &&
                render.type != 12
            ) continue
            val clipTag = getTagByExtraInfo(render.extraInfo)
            val existClip = oldClips.firstOrNull { it.tag == clipTag }
            if (existClip != null && render.isEnable()) {
                oldClips.remove(existClip)
            }
            updateImageOrGifStickerInternal(render)
        }
        mRepository.removeClips(oldClips)
    }

    /**
     * Leaves type 103 holding only the clip tagged with the magic tag. An empty path or tag, or a
     * disabled info, clears the track. Otherwise the tagged clip is added or updated with just its
     * path and tag, and every old clip with another tag is removed.
     */
    private fun updateMagicInternal(renderInfo: RenderInfo) {
        val animPath = ClipTagUtils.getMagicPath(renderInfo)
        val animTag = ClipTagUtils.getMagicTag(renderInfo)
        if (animPath.isNullOrEmpty() || !renderInfo.isEnable() || animTag.isNullOrEmpty()) {
            // clear magic
            mRepository.removeClipsByType(
                103
            )
            return
        }
        val oldClips = mRepository.getClipsByType(103)
        val iterator = oldClips.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().tag == animTag) {
                iterator.remove()
            }
        }
        mRepository.addOrUpdateClip(
            path = animPath, trackType = 103,
            tag = animTag
        )
        mRepository.removeClips(oldClips)
    }

    /**
     * Routes one render info to the first test it passes. Groups recurse into each child in order;
     * then come magic, type 8 transitions, sticker lists of types 6, 12 and 15, type 17 duet,
     * single image or GIF stickers, and text stickers. isSticker is tested before the last three,
     * so an info it accepts that is not one of those lists changes nothing here. An info that
     * passes no test is ignored.
     */
    private fun updateRenderInfoInternal(renderInfo: RenderInfo) {
        if (renderInfo is RenderInfoGroup) {
            for (render in renderInfo.renderList) {
                updateRenderInfoInternal(render)
            }
        } else if (ClipTagUtils.isMagic(renderInfo)) {
            updateMagicInternal(renderInfo)
        } else if (renderInfo.type == 8) {
            updateTransitionEffectInternal(renderInfo)
        } else if (ClipTagUtils.isSticker(renderInfo)) {
            if (renderInfo is StickerListInfo && renderInfo.type == 6) {
                updateStickerListInternal(renderInfo)
            } else if (renderInfo is StickerListInfo
                && renderInfo.type == 12
            ) {
                updateImageOrGifStickerListInternal(renderInfo)
            } else if (renderInfo is StickerListInfo
                && renderInfo.type == 15
            ) {
                updateTextStickerListInternal(renderInfo)
            }
        } else if (renderInfo.type == 17) {
            updateDuetInternal(renderInfo)
        } else if (ClipTagUtils.isImageOrGifSticker(renderInfo)) {
            updateImageOrGifStickerInternal(renderInfo)
        } else if (ClipTagUtils.isTextSticker(renderInfo)) {
            updateTextStickerInternal(renderInfo)
        }
    }

    /**
     * Handles a mixed list for both sticker tracks. Types 12 and 13 follow the image rules and
     * type 15 the text rules, each checked against its own list of old clips, and both leftover
     * lists are removed at the end. A disabled list clears types 104 and 105.
     */
    private fun updateStickerListInternal(stickerListInfo: StickerListInfo) {
        if (!stickerListInfo.isEnable()) {
            mRepository.removeClipsByType(104)
            mRepository.removeClipsByType(105)
            return
        }
        val oldImageClips = mRepository.getClipsByType(104)
        val oldTextClips = mRepository.getClipsByType(105)
        for (render in stickerListInfo.stickerList) {
            if (render !is StickerInfo) {
                continue
            }
            if (render.type == 13
                || render.type == 12
            ) {
                val clipTag = getTagByExtraInfo(render.extraInfo)
                val existClip = oldImageClips.firstOrNull { it.tag == clipTag }
                if (existClip != null && render.isEnable()) {
                    oldImageClips.remove(existClip)
                }
                updateImageOrGifStickerInternal(render)
            }
            if (render.type == 15) {
                val clipTag = getTagByExtraInfo(render.extraInfo)
                val existClip = oldTextClips.firstOrNull { it.tag == clipTag }
                // A text clip is kept only when the new entry has non-empty text. An entry with
                // empty text lets its clip be removed at the end, even after
                // updateTextStickerInternal has saved it.
                if (null != existClip) {
                    val text = render.extraInfo.text
                    if (text != null && text.length > 0) {
                        oldTextClips.remove(existClip)
                    }
                }
                updateTextStickerInternal(render)
            }
        }
        mRepository.removeClips(oldImageClips)
        mRepository.removeClips(oldTextClips)
    }

    /**
     * Turns one TTS entry into a type 108 audio clip tagged by getTtsTag. No content, or an empty
     * audio path, removes the existing clip. An existing clip with a different non-empty path is
     * removed before the new one is added. The clip starts at startTime, with a negative value
     * becoming 0, and is clamped to the timeline duration.
     */
    private fun updateTTSInternal(content: TtsTextInfo) {
        val textContent = content.content
        val clip = mRepository.findClipByTag(
            ClipTagUtils.getTtsTag(content)
        )
        val newAudioPath: String = textContent?.audioPath ?: ""
        if (textContent == null || newAudioPath.isEmpty()) {
            if (clip == null) {
                return
            }
            mRepository.removeClip(clip)
            return
        }

        if (clip != null && !clip.path.isNullOrEmpty() && newAudioPath != clip.path) {
            mRepository.removeClip(clip)
        }
        var displayStart = 0L
        if (0L < content.startTime) {
            displayStart = content.startTime
        }
        var displayEnd = displayStart + textContent.duration
        // Worked in milliseconds: startTime -100 gives displayStart 0, and duration 3000 gives
        // displayEnd 3000. A timeline of duration 2.5 gives totalDuration 2500, so displayEnd and
        // displayDuration both become 2500, and the clip range runs from 0 to msToSeconds(2500).
        // With no timeline, totalDuration is 0 and displayEnd is clamped to 0.
        val totalDuration: Long =
            ((mRepository.obtainTimeline()?.duration() ?: 0.0) * 1000).toLong()
        if (displayEnd > totalDuration) {
            displayEnd = totalDuration
        }
        var displayDuration: Long = displayEnd - displayStart
        if (displayDuration > textContent.duration) {
            displayDuration = textContent.duration
        }
        mRepository.addOrUpdateClip(
            path = newAudioPath,
            trackType = 108,
            tag = ClipTagUtils.getTtsTag(content),
            displayStart = PlayerUtils.msToSeconds(displayStart),
            displayEnd = PlayerUtils.msToSeconds(displayEnd),
            clipStart = 0.0,
            clipEnd = PlayerUtils.msToSeconds(displayDuration)
        )
    }

    /**
     * Reconciles type 108 with mConfiguration.textInfoList. Each entry's tag is struck from the
     * old clips and the entry goes through updateTTSInternal. Old clips whose tags match no entry
     * are removed.
     */
    private fun updateTextInfoListInternal(update: Boolean) {
        val newTextInfoList = mConfiguration.textInfoList
        val oldClips = mRepository.getClipsByType(108)
        for (textInfo in newTextInfoList) {
            val clipTag = ClipTagUtils.getTtsTag(textInfo)
            val iterator = oldClips.iterator()
            while (iterator.hasNext()) {
                val clip = iterator.next()
                if (clip.tag == clipTag) {
                    iterator.remove()
                }
            }
            updateTTSInternal(textInfo)
        }
        if (!(oldClips.isEmpty())) {
            mRepository.removeClips(oldClips)
        }
        if (update) {
            notifyUpdateTimeline()
        }
    }

    /**
     * Builds or removes a text-sticker clip (105) from a StickerInfo's extraInfo. For actionType 1
     * it needs rectInfo and returns without change when it is null. It copies the rectangle into
     * the transform, may complete art-text properties, copies every text field into an
     * SSPEditorTextParameter and saves the clip. For actionType 2 it removes the clip and drops
     * the sticker from the pending art-text list. Other action types change nothing.
     */
    private fun updateTextStickerInternal(renderInfo: RenderInfo) {
        if (renderInfo !is StickerInfo) {
            return
        }
        val info = renderInfo.extraInfo
        val clipTag = getTagByExtraInfo(info)
        val editorClip = mRepository.findClipByTag(clipTag)
        if (info.actionType == 1) { // add or update
            val rectInfo: DoubleArray = info.rectInfo ?: return
            val transform: SSPEditorTransform =
                editorClip?.transform ?: SSPEditorTransform()
            transform.positionX = rectInfo[0]
            transform.positionY = rectInfo[1]
            transform.scaleX = rectInfo[2]
            transform.scaleY = rectInfo[2]
            transform.rotateAngle = rectInfo[3]
            // The transform is set on the existing clip at once and passed again to
            // addOrUpdateClip below.
            editorClip?.setTransform(transform)
            val textParameter: SSPEditorTextParameter =
                editorClip?.textParameter ?: SSPEditorTextParameter()
            val artTextPath = info.artTextPath
            if (artTextPath != null && artTextPath.length > 0 && SSPEditorConfig.isUseMMCText()) {//art文字，更新字体、颜色、描边和内边距
                // The default MMC package gets no parameter lookup, so its stickers keep their own
                // font, colour, stroke and padding values.
                if (artTextPath != SSPMmcConfig.defaultPkg) {
                    val paramsMap: HashMap<String, SSPEditorParameterValue>? = mSSPVideoPlayer?.controller?.getTextConfig(
                        artTextPath
                    )
                    updateArtTextPropertys(paramsMap, renderInfo, info)
                    Logger.debug(
                        TAG,
                        "updateTextStickerInternal fontPath:${info.fontPath}" + " ,textColorString:${info.textColorString}"
                    )
                }
            }

            // The parameter object is reused from the existing clip when there is one, and every
            // field below is set from extraInfo on each call.
            textParameter.setText(info.text)
            textParameter.setTextColorString(info.textColorString)
            textParameter.setTextBgColorString(info.textBgColorString)
            textParameter.setTextFontSize(info.textFontSize)
            textParameter.setTextFontPath(info.fontPath)
            textParameter.setHorizontalMargin(info.horizontalMargin)
            textParameter.setHorizontalPadding(info.horizontalPadding)
            textParameter.setVerticalPadding(info.verticalPadding)
            textParameter.setCornerRadius(info.cornerRadius)
            textParameter.setShadowRadius(info.shadowRadius)
            textParameter.setLimitWidth(info.limitWidth)
            textParameter.setShadowColorString(info.shadowColorString)
            textParameter.setHighlightShadowWidth(info.highlightShadowWidth)
            textParameter.setFakeBold(info.fakeBold)
            textParameter.setLineGap(info.lineSpaceAdd)
            textParameter.setTextStrokeWidth(info.textStrokeWidth)
            textParameter.setTextStrokeColorString(info.textStrokeColorString)
            // The sticker's own art-text package takes precedence, then the default package if one
            // is set. With neither, a reused parameter keeps whatever package it had.
            if (!TextUtils.isEmpty(info.artTextPath)) {
                textParameter.setMmcTextPkgStr(info.artTextPath)
            } else {
                if (!TextUtils.isEmpty(SSPMmcConfig.defaultPkg)) {
                    textParameter.setMmcTextPkgStr(SSPMmcConfig.defaultPkg)
                }
            }
            if (!TextUtils.isEmpty(SSPMmcConfig.fontsDir)) {
                textParameter.setTextFontsDir(SSPMmcConfig.fontsDir)
            }

            // update bg parameter
            var bgParameter: SSPEditorTextBgParameter? = null
            // Only the first line-background config is used. A null or empty list sets the
            // background parameter to null, replacing any earlier one.
            val bgFileList: List<SSZCrossPlatformEffectTextLineBgConfig>? =
                info.effectTextLineBgConfigs
            if (bgFileList != null) {
                val config: SSZCrossPlatformEffectTextLineBgConfig? = bgFileList.getOrNull(0)
                if (config != null) {
                    bgParameter = SSPEditorTextBgParameter()
                    bgParameter.type = config.type
                    bgParameter.heightRatio = config.heightRatio
                    bgParameter.lineLeftPadding = config.lineLeftPadding
                    bgParameter.lineRightPadding = config.lineRightPadding
                    bgParameter.colorString = h0.w(
                        config
                            .color
                    )
                    bgParameter.lineVerticalAlign = config.lineVerticalAlign
                    bgParameter.parallelSkew = config.parallelSkew
                    bgParameter.bgFilePath = config.bgFilePath
                }
            }
            textParameter.setTextBGParam(bgParameter)

            PlayerUtils.log(TAG, "TextSticker的参数：$info", false)
            val updateType = if (editorClip == null) "添加" else "更新 $editorClip"
            PlayerUtils.log(
                TAG,
                "$updateType TextSticker ：tag = ${info.id} text = ${info.text}  位置: ${
                    rectInfo.contentToString()
                }" +
                        " start = ${PlayerUtils.msToSeconds(renderInfo.startTime)} end = ${
                            PlayerUtils.msToSeconds(
                                renderInfo.endTime
                            )
                        }" +
                        " hidden = ${info.hidden}", false
            )

            // The converted start is moved 0.035 earlier and the end 0.035 later. An endTime of -1
            // stays -1.0 without the shift.
            val displayEnd = if (renderInfo.endTime == -1L) -1.0 else PlayerUtils.msToSeconds(renderInfo.endTime) + 0.035
            mRepository.addOrUpdateClip(
                path = "",
                trackType = 105,
                tag = clipTag,
                displayStart = PlayerUtils.msToSeconds(renderInfo.startTime) - 0.035,
                displayEnd = displayEnd,
                transform = transform,
                textParameter = textParameter,
                isHidden = info.hidden,
                zOrder = info.stickerIndex
            )
        } else if (info.actionType == 2) { // remove
            PlayerUtils.log(TAG, "移除TextSticker", false)
            if (null != editorClip) {
                mRepository.removeClip(editorClip)
            }

            // Runs whether or not a clip existed, so the sticker cannot be moved into a later
            // box-info round.
            removeArtTextRenderAbleInfo(renderInfo)
        }
    }

    /**
     * Reconciles type 105 with type 15 entries only. A clip is kept when its entry's text is
     * non-empty, other entry types are skipped, and the clips left over are removed at the end. A
     * disabled list clears the track.
     */
    private fun updateTextStickerListInternal(stickerListInfo: StickerListInfo) {
        if (!stickerListInfo.isEnable()) {
            mRepository.removeClipsByType(105)
            return
        }
        val oldClips = mRepository.getClipsByType(105)
        for (render in stickerListInfo.stickerList) {
            if (render !is StickerInfo) {
                continue
            }
            if (render.type != 15) continue
            val clipTag = getTagByExtraInfo(render.extraInfo)
            val existClip = oldClips.firstOrNull { it.tag == clipTag }
            if (null != existClip && !render.extraInfo?.text.isNullOrEmpty()) {
                oldClips.remove(existClip)
            }
            updateTextStickerInternal(render)
        }
        mRepository.removeClips(oldClips)
    }

    /**
     * Reconciles type 106 with the flattened effects. A disabled effect neither keeps its old clip
     * nor adds one, and an enabled effect with a resource path is added or updated. An enabled
     * effect with an empty path keeps its old clip unchanged. Every old clip not kept is removed.
     */
    private fun updateTransitionEffectInternal(renderInfo: RenderInfo) {
        val effectList: List<TransitionEffectInfo> = flatTransitionEffectList(renderInfo)
        val oldClips = this.mRepository.getClipsByType(106)
        PlayerUtils.log(
            TAG, "updateTransitionEffectInternal " +
                    " effectList.size:${effectList.size}, oldClips.size:${oldClips.size}", false
        )
        for (effect in effectList) {
            val clipTag = ClipTagUtils.getTransitionTag(effect)
            val assetType = effect.isEnable()
            val existsClip = oldClips.firstOrNull { it.tag == clipTag }
            if (existsClip != null && assetType) {
                oldClips.remove(existsClip)
            }
            val resPath = effect.resPath
            if (assetType && !resPath.isNullOrEmpty()) {
                val displayStart = PlayerUtils.msToSeconds(effect.startTime)
                val displayEnd = PlayerUtils.msToSeconds(effect.endTime)
                val clipStart = PlayerUtils.msToSeconds(effect.clipStart)
                // clipEnd is derived so the clip range is as long as the display range. A start of
                // 1.0, an end of 1.5 and a clipStart of 0.2 give clipEnd 0.5 + 0.2 = 0.7.
                val clipEnd = displayEnd - displayStart + clipStart
                this.mRepository.addOrUpdateClip(
                    path = resPath,
                    trackType = 106,
                    tag = clipTag,
                    displayStart = displayStart,
                    displayEnd = displayEnd,
                    clipStart = clipStart,
                    clipEnd = clipEnd
                )
            }
        }
        mRepository.removeClips(oldClips)
    }

    /**
     * Null data is ignored. Otherwise the clip is added and the timeline is always pushed.
     */
    override fun addVoiceOverData(data: VoiceOverData?) {
        PlayerUtils.log(TAG, "addVoiceOverData: data:" + PlayerUtils.toLogString(data), true)
        if (null == data) {
            return
        }
        addVoiceOverDataInternal(data, true)
    }

    /**
     * Sets the render mode and opacity, and fixes the render rotation at 0. clearSticker empties
     * both sticker tracks before the configured renderInfo is applied. A null renderInfo wipes all
     * effect tracks, and nothing is pushed to the player here.
     */
    override fun applyRenderView(
        renderView: RenderView,
        configuration: PlayerConfig
    ) {
        renderView.setRenderMode(configuration.renderMode)
        renderView.setRenderRotation(0)
        renderView.setIsOpaque(configuration.isOpaque)
        if (configuration.clearSticker) {
            mRepository.removeClipsByType(104)
            mRepository.removeClipsByType(105)
        }
        setEffectInfoInternal(configuration.renderInfo, false)
    }

    override fun dealPlayEvent(event: Int, param: Bundle?) {
        // The base class handles every event first; only 3911 and 3917 get extra handling here.
        super.dealPlayEvent(event, param)
        when (event) {
            // play state changed
            3911 -> {
                // Every play-state event cancels the pending progress run first. The loop restarts
                // only when the bundle reports KEY_ISPLAYING true, and a null bundle counts as not
                // playing.
                msgHandler.removeCallbacks(mProgressRunnable)
                val isPlaying = null != param && param.getBoolean("KEY_ISPLAYING", false)
                if (isPlaying) {
                    msgHandler.post(mProgressRunnable)
                }
            }
            // art text box info is ready
            3917 -> {
                // The pending list is moved first, so stickers registered while these callbacks
                // run wait for the next event. Entries without text are skipped, a sticker whose
                // clip is not found gets a null box, and a null id is sent as an empty string.
                fillAlrtTextRenderAbleInfos()
                if (boxInfoArtTextList.size > 0) {
                    for (renderAbleInfo in boxInfoArtTextList) {
                        if (renderAbleInfo != null && null != renderAbleInfo.extraInfo) {
                            if (renderAbleInfo != null && null != renderAbleInfo.extraInfo) {
                                if (renderAbleInfo.extraInfo.text == null || renderAbleInfo.extraInfo.text
                                        .isEmpty()
                                ) {
                                    continue
                                }
                                val selectTag = getTagByExtraInfo(renderAbleInfo.extraInfo)
                                val clip = mRepository.findClipByTag(selectTag)
                                val boxInfo: SSPEditorClipBoxInfo? = clip?.boxInfo
                                renderAbleInfo.textFontProvider?.onClipBoxChanged(
                                    renderAbleInfo.extraInfo?.id ?: "",
                                    boxInfo
                                )
                            }
                        }
                    }
                    // Cleared after the loop so each sticker is answered once.
                    boxInfoArtTextList.clear()
                }
            }
        }
    }

    /**
     * Numeric command dispatcher; unknown numbers go to the base class. Branches that change clips
     * push the timeline themselves. Commands 101, 102, 107, 108 and 109 return data, and the rest
     * return null or Unit.
     */
    override fun exeCommand(command: Int, vararg args: Any?): Any? = when (command) {
        // effect info of the current timeline
        101 -> {
            // Collects a RenderInfo from each repository wrapper that is a ClipProvider and
            // returns them as one RenderInfoGroup. It returns null when there is no timeline or no
            // wrapper yields one.
            val timeLine = mRepository.obtainTimeline()
            if (timeLine == null) {
                null
            } else {
                val list = LinkedList<RenderInfo>()
                for (entry in this.mRepository.wrappers.entries) {
                    val clipWrapper = entry.value as? ClipProvider
                    val clipInfo = clipWrapper?.getRenderInfo(timeLine)
                    if (clipInfo != null) {
                        list.add(clipInfo)
                    }
                }
                if (list.isNotEmpty()) RenderInfoGroup(list) else null
            }
        }
        102 -> mRepository.obtainTimeline()
        // update clip time
        103 -> {
            var isUpdate: Boolean = false
            if (args.isNotEmpty()) {
                when (args[0]) {
                    is SSPTemplateClipTimeUpdateCommand -> {
                        // The clip index selects a tag from templateClipIds, and that tag is
                        // looked up in editorTimeline.
                        val timeCommand = args[0] as SSPTemplateClipTimeUpdateCommand
                        val videoClips = this.mRepository.templateClipIds
                        val sid = videoClips[timeCommand.clipIndex]
                        val videoClip =
                            this.mRepository.editorTimeline?.findClipByTag(sid)
                        if (videoClip != null) {
                            val clipStart = timeCommand.clipStart
                            var clipDuration = timeCommand.clipDuration
                            val displayDuration =
                                videoClip.displayRange?.duration ?: 0.0
                            // Repeat starts at 0 and the clip range is fitted to the display
                            // duration. With a display duration of 3.0, a clipDuration of 5.0 is
                            // cut to 3.0 with repeat 0, while 2.0 stays 2.0 with repeat set to
                            // Int.MAX_VALUE. Equal durations keep repeat 0. A missing display
                            // range counts as 0.0.
                            videoClip.setRepeat(0)
                            if (clipDuration > displayDuration) {
                                clipDuration = displayDuration
                            } else if (clipDuration < displayDuration) {
                                videoClip.setRepeat(Int.MAX_VALUE)
                            }

                            Logger.debug(
                                "SSPMultClipRepository", " updateClipTime for template, " +
                                        "clipIndex = ${timeCommand.clipIndex}" +
                                        " sid = $sid" +
                                        " clipStart:$clipStart clipDuration" +
                                        clipDuration
                            )
                            videoClip.setClipRange(SSPEditorTimeRange(clipStart, clipDuration))
                            isUpdate = true
                        }
                    }
                    is SSPClipTimeUpdateCommand -> {
                        val timeCommand = args[0] as SSPClipTimeUpdateCommand
                        val id = timeCommand.clipId
                        // Non-template clips are found by id and keep their display start; only
                        // the display duration and the clip range change.
                        val updateClip = mRepository.requireTimeline().findClipById(id)
                        if (updateClip != null) {
                            val clipStart = timeCommand.clipStart
                            val clipDuration = timeCommand.clipDuration
                            val displayDuration = timeCommand.displayDuration
                            val displayStart = updateClip.displayRange.start
                            Logger.debug(
                                "SSPMultClipRepository", " updateClipTime clipId = $id" +
                                        " clipStart:$clipStart clipDuration" +
                                        clipDuration + " displayDuration:$displayDuration" +
                                        " displayStart" + displayStart
                            )
                            updateClip.setDisplayRange(SSPEditorTimeRange(displayStart, displayDuration))
                            updateClip.setClipRange(SSPEditorTimeRange(clipStart, clipDuration))
                            isUpdate = true
                        }
                    }
                }
            }
            // The timeline is pushed only when a clip was found. Empty args, or an argument of
            // another type, do nothing.
            if (isUpdate) {
                notifyUpdateTimeline()
                Logger.debug(TAG, " COMMAND_CLIP_TIME_CHANGE time media clip info-----")
            }
            null
        }
        // update text info list
        104 -> {
            // Reapplies the whole TTS list from the configuration and pushes the timeline.
            updateTextInfoListInternal(true)
            null
        }
        // update TTS content: 0 and 1 update, 2 removes
        105 -> {
            // Needs exactly two arguments, an Int action and a TtsTextInfo; anything else is
            // ignored. Action 0 or 1 always pushes after updating, while action 2 pushes only when
            // a clip was removed.
            if (args.size == 2) {
                when (args[0] as? Int) {
                    0, 1 -> {
                        val content = args[1] as? TtsTextInfo
                        if (content != null) {
                            updateTTSInternal(content)
                            notifyUpdateTimeline()
                        }
                    }
                    2 -> {
                        val content = args[1] as? TtsTextInfo
                        if (content != null) {
                            val remove = removeTTSInternal(content)
                            if (remove) {
                                notifyUpdateTimeline()
                            }
                        }
                    }
                }
            }
            null
        }
        106 -> {
            notifyUpdateTimeline()
            Unit
        }
        // Returns the video size tracked by the repository as a two-element array, width first.
        107 -> intArrayOf(mRepository.videoWidth, mRepository.videoHeight)
        108 -> {
            mRepository.arTextInfo
        }
        109 -> {
            mRepository.filterInfo
        }
        // remove video clips by path
        200 -> {
            // Each path is mapped to a tag and matched against the current video clips; paths with
            // no match are skipped. The repository is notified before the clips leave the
            // timeline. The timeline is pushed even when nothing matched or args[0] was not a
            // list.
            @Suppress("UNCHECKED_CAST")
            val paths = args[0] as? List<String>
            if (paths != null) {
                val timeLine = mRepository.obtainTimeline()
                if (timeLine != null) {
                    val removeList = ArrayList<SSPEditorClip>()
                    for (path in paths) {
                        val clipTag = mRepository.getTagByPath(path)
                        val videoClips = mRepository.wrappers[100]?.getClips(timeLine)
                        if (videoClips != null) {
                            val clip = videoClips.firstOrNull { it.tag == clipTag }
                            if (clip != null) {
                                removeList.add(clip)
                            }
                        }
                    }
                    PlayerUtils.log("SSPMultClipRepository", "removeMediaClips size: ${removeList.size}", true)
                    if (removeList.size > 0) {
                        mRepository.onClipsRemoved(removeList)
                        timeLine.removeClips(removeList)
                    }
                }
            }
            notifyUpdateTimeline()
            Unit
        }
        201 -> {
            // Clears every video clip and pushes the result; command 202 refreshes the video clips
            // instead.
            this.mRepository.removeClipsByType(100)
            notifyUpdateTimeline()
            Unit
        }
        202 -> {
            this.mRepository.refreshClips(100)
            notifyUpdateTimeline()
            Unit
        }
        else -> super.exeCommand(command, *args)
    }

    override fun notifyOnPause() {
        // Each lifecycle call runs the base class first, then forwards to the player when one
        // exists.
        super.notifyOnPause()
        this.mMediaPlayer?.onPause()
    }

    override fun notifyOnResume() {
        super.notifyOnResume()
        this.mMediaPlayer?.onResume()
    }

    override fun notifyWindowFocusChanged(hasWindowFocus: Boolean) {
        super.notifyWindowFocusChanged(hasWindowFocus)
        this.mMediaPlayer?.onWindowFocusChanged(hasWindowFocus)
    }

    /**
     * Every render size change may rescale stickers; setStickerScaleWhenStart does nothing while
     * the height ratio is unchanged.
     */
    override fun onRenderSizeChange(width: Int, height: Int) {
        super.onRenderSizeChange(width, height)
        setStickerScaleWhenStart()
    }

    override fun pause(): Boolean {
        // Stops the progress loop before the base class pauses.
        msgHandler.removeCallbacks(mProgressRunnable)
        return super.pause()
    }

    override fun release() {
        // The base class releases first; then the progress loop stops and both art-text lists are
        // emptied, so no box callback reaches a sticker after release.
        super.release()
        msgHandler.removeCallbacks(mProgressRunnable)
        artTextRenderAbleInfoList.clear()
        boxInfoArtTextList.clear()
    }

    /**
     * Stops the progress loop and seeks with the base class's flag set to true. The loop starts
     * again only on a 3911 event that reports KEY_ISPLAYING true.
     */
    fun seekTo(msec: Long) {
        msgHandler.removeCallbacks(mProgressRunnable)
        super.seekTo(msec, true)
    }

    override fun setBGM(bgm: VoiceOverData?) {
        PlayerUtils.log(TAG, "SetBGM, bgm:" + PlayerUtils.toLogString(bgm), true)
        setBGMInternal(bgm, true)
    }

    override fun setEffectInfo(renderInfo: RenderInfo?) {
        PlayerUtils.log(TAG, "setEffectInfo  magicType:${renderInfo?.type}", true)
        // A null renderInfo always pushes the timeline. Otherwise the push is skipped when
        // renderInfo.skipUpdate is set.
        setEffectInfoInternal(renderInfo, if (renderInfo != null) !renderInfo.skipUpdate else true)
    }

    override fun setMute(mute: Boolean) {
        PlayerUtils.log(TAG, "setMute:$mute", true)
        // Goes straight to the player controller and leaves the timeline unchanged.
        mMediaPlayer?.controller?.setMute(mute)
    }

    override fun setVoiceEffect(type: Int) {
        PlayerUtils.log(TAG, "setVoiceEffect type:$type", true)
        setVoiceEffectInternal(true)
    }

    override fun setVoiceOverList(voiceOverList: List<VoiceOverData>?) {
        PlayerUtils.log(TAG, "setVoiceOverList  size:" + voiceOverList?.size, true)
        setVoiceOverListInternal(voiceOverList, true)
    }

    override fun setVolume(track: String?, volume: Float) {
        PlayerUtils.log(TAG, "setVolume  track:$track, volume:$volume", false)
        setVolumeInternal(track, true)
    }

    /**
     * Replaces the configuration and resets lastScale, so the next render-size change scales
     * stickers from 1.0. It then replays the configuration into the player and the render view if
     * they exist. Nothing is pushed to the player here; the clips wait for the next
     * notifyUpdateTimeline, for example in startPrepare.
     */
    override fun setupConfiguration(videoViewConfiguration: PlayerConfig) {
        mConfiguration = videoViewConfiguration
        lastScale = 1.0f
        // apply config
        mMediaPlayer?.apply {
            applyPlayer(this, videoViewConfiguration)
        }
        renderView?.apply {
            applyRenderView(this, videoViewConfiguration)
        }
    }

    override fun snapshot(): Bitmap? {
        // Null when there is no player or no controller.
        return mMediaPlayer?.controller?.dumpCurrentFrame()
    }

    /**
     * A non-template source with no media only pushes the timeline and returns. Otherwise the
     * order is: prepare asynchronously, set play state 1, push the timeline, report the video
     * size, seek when startTime is positive, and finally emit event 3914.
     */
    override fun startPrepare() {
        PlayerUtils.log(TAG, "startPrepare", true)
        val isTemplate = isTemplateMediaSource()
        if (!isTemplate && (mConfiguration.mediaSourceList).isNullOrEmpty()) {
            // empty data source
            notifyUpdateTimeline()
            return
        }
        mMediaPlayer.prepareAsync()
        setPlayState(1)
        notifyUpdateTimeline()
        dispatchVideoSizeChange()
        val startTime: Long = mConfiguration.startTime
        if (startTime > 0) {
            seekTo(startTime, true)
        }
        playerEventListener.onPlayEvent(3914, null)
    }

    /**
     * Exposes mConfiguration within the module; dispatchVideoSizeChange reads the duet entity
     * through it.
     */
    internal val configuration: PlayerConfig
        get() = mConfiguration

    override fun isReadyToPause(): Boolean {
        return mMediaPlayer?.isReadyToPause() ?: false
    }

    override fun preparedSource(): Boolean {
        // Always true.
        return true
    }

    override fun setEnhance() {
        setEnhanceInternal(true)
    }

    override fun setFilterInfo(info: SSZFilterInfo?) {
        setFilterInfoInternal(info, true)
    }

    override fun setIsOpaque(bValue: Boolean) {
        renderView?.setIsOpaque(bValue)
    }

    override fun updateMediaSource() {
        updateMediaSource(true)
    }

    /**
     * Replays the configuration into the repository with update off. setDataSourceInternal runs
     * first, so the refreshes of type 100 below see the clips built from the new sources. The
     * caller pushes the timeline afterwards.
     */
    override fun applyPlayer(player: SSPVideoPlayer, configuration: PlayerConfig) {
        mSSPVideoPlayer = player
        setDataSourceInternal()
        setVolumeInternal("TRACK_VIDEO", false)
        setVolumeInternal("TRACK_BGM", false)
        setVolumeInternal("TRACK_MIC", false)
        setVolumeInternal("TRACK_OVER_LAY", false)
        setBGMInternal(configuration.bgm, false)
        setVoiceEffectInternal(false)
        setLooping(configuration.isLooping)
        setVoiceOverListInternal(configuration.voiceOverList, false)
        updateTextInfoListInternal(false)
        setFilterInfoInternal(configuration.filterInfo, false)
        setEnhanceInternal(false)
    }

    /**
     * Unlike setDataSourceInternal, a null or empty non-template list is passed on to
     * setMediaSources instead of clearing the video track here. The timeline is always pushed.
     */
    override fun updateMediaSource(withClean: Boolean) {
        val isTemplate = isTemplateMediaSource()
        if (isTemplate) {
            mRepository.setTemplateSource(
                mediaSource as SSZTemplateMediaSource
            )
        } else {
            val mediaSourceList = mConfiguration.mediaSourceList
            mRepository.setMediaSources(mediaSourceList, withClean)
        }
        notifyUpdateTimeline()
    }

    companion object {
        private const val TAG: String = "SSPMultVideoView"
        /**
         * Delay in milliseconds between progress runs, the unit postDelayed takes.
         */
        private const val PROGRESS_INTERVAL = 20L

        /** The tag of a sticker's clip on the timeline, as the panels look the clip up. */
        @JvmStatic
        fun getClipKey(extraInfo: SSZCrossPlatformExtraInfo?): String {
            // For id a1 and stickerType 2 the key is a1sticker/sticker/2; a null extraInfo gives
            // an empty key.
            return if (extraInfo != null) {
                extraInfo.id + "sticker/sticker/" + extraInfo.stickerType
            } else ""
        }
    }

    /**
     * Progress loop on the main looper. While the view is in a playback state it emits event 2005,
     * and it reposts itself every PROGRESS_INTERVAL either way. It keeps running until pause,
     * seekTo, release or a 3911 event removes it. Trace begin and end are recorded only on the
     * main thread, and the thread time at the start goes to CpuAsmEntry.
     */
    private val mProgressRunnable: Runnable = object : Runnable {
        override fun run() {
            val isMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (isMainThread) {
                TraceLogger.beginTrace(
                    "run",
                    "com/dalveren/sz/sspplayer/multiple/SSPMultiVideoView\$mProgressRunnable\$1",
                    "runnable"
                )
            }
            val timeStart: Long = SystemClock.currentThreadTimeMillis()
            if (this@SSPMultiVideoView.isInPlaybackState()) {
                this@SSPMultiVideoView.onPlayEvent(2005, null)
            }
            msgHandler.postDelayed(this, PROGRESS_INTERVAL)
            CpuAsmEntry.asmRunnableEntry(
                timeStart,
                "java/lang/Object-com/dalveren/sz/sspplayer/multiple/SSPMultiVideoView\$mProgressRunnable\$1"
            )
            if (isMainThread) {
                TraceLogger.endTrace(
                    "run",
                    "com/dalveren/sz/sspplayer/multiple/SSPMultiVideoView\$mProgressRunnable\$1",
                    "runnable"
                )
            }
        }
    }

    /**
     * Height ratio of render view to canvas last applied to sticker transforms. It starts at 1.0
     * and setupConfiguration resets it to 1.0.
     */
    private var lastScale = 1.0f
}
