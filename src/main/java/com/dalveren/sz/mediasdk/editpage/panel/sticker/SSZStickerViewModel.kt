/*
 * Keeps the edit page's sticker state and turns each sticker view model into the records that the
 * player and the compose entity read. generateCoverSync writes or reuses a PNG cover for a
 * sticker, and onGeneratePathSuccess passes GIF and image stickers to addStickerForPlayer.
 * addStickerForPlayer builds a StickerInfo for the renderer, sends it through
 * callback.updateStickerRenderable, and adds a StickerCompressEntity to the compose entity's
 * MediaRenderEntity. These methods share four maps: stickerCompressEntities and stickerTrimParams
 * keyed by view model, stickerRenderables keyed by objectId, and coverCachePaths keyed by image
 * URL. The trim ranges decide both play ranges and tracking values. composeEntityId has to be set
 * first, since most methods look up the compose entity through EditPageManager and return early or
 * fall back to defaults when the lookup gives null.
 */
package com.dalveren.sz.mediasdk.editpage.panel.sticker

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import androidx.annotation.Keep
import androidx.room.z
import bolts.k
import com.alibaba.fastjson.serializer.h0
import com.appsflyer.internal.interfaces.IAFz3z
import com.garena.android.appkit.thread.ThreadExecutor
import com.google.android.exoplayer2.a1
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dalveren.br.R
import com.dalveren.sdk.Sdk
import com.dalveren.sz.mediasdk.MediaSDKSupportLibrary
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.effecttext.utils.EffectTextUtils2
import com.dalveren.sz.mediasdk.external.ExternalAnalytics
import com.dalveren.sz.mediasdk.mediautils.utils.h
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.sticker.StickerType
import com.dalveren.sz.mediasdk.sticker.framwork.StickerComponent
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.sticker.framwork.plugin.imageplugin.ImageStickerVm
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZStickerTabInfo
import com.dalveren.sz.mediasdk.text.SSZArtTextEditView
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaRenderEntity
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam
import com.dalveren.sz.mediasdk.ui.view.edit.gif.GifStickerHelper
import com.dalveren.sz.mediasdk.ui.view.edit.gif.GifStickerVm
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import com.dalveren.sz.mediasdk.ui.view.edit.text.StickerTextAdapter
import com.dalveren.sz.mediasdk.ui.view.edit.text.TextItemView
import com.dalveren.sz.mediasdk.ui.view.fontpicker.FontPickerHelper
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.StickerMaskPathUtils
import com.dalveren.sz.mediasdk.util.track.BiTrackHolder
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.sz.mediasdk.util.track.TextContentTrack
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Manager
import com.dalveren.sz.sspeditor.SSPEditorClipBoxInfo
import com.dalveren.sz.sspeditor.SSPEditorConfig
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.dalveren.videorecorder.videoengine.renderable.SSZCrossPlatformExtraInfo
import com.dalveren.videorecorder.videoengine.renderable.StickerInfo
import com.dalveren.videorecorder.videoengine.renderable.TextFontProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * callback receives the StickerInfo objects built here through updateStickerRenderable, along with
 * font and size changes from art text. stickerInstance holds the sticker list that
 * addStickerForPlayer and getStickerTrimParams read.
 */
class SSZStickerViewModel(val callback: ChooseCoverArtViewModel, val stickerInstance: StickerManager) {
    /**
     * While this is true, addStickerForPlayer builds its StickerInfo hidden, unless a V2 component
     * asks to be shown, and it skips posting its follow-up task; updateSelectedSticker sets it.
     */
    var isStickerTouchDown: Boolean = false
    /**
     * Created lazily by ensureExecutor under executorLock; it is volatile so the unlocked null
     * check there sees a write made by another thread.
     */
    @Volatile
    private var stickerExecutor: ExecutorService? = null
    var currentStickerVm: StickerVm? = null
    /**
     * Copied into each compress entity that addStickerForPlayer builds, together with
     * videoParentHeight.
     */
    var videoParentWidth = 0
    var videoParentHeight = 0
    var sourcePage = ""

    var isStickerLoading: Boolean = false

    /**
     * Key for EditPageManager.getComposeEntity; jobId writes it. It is empty until set, and every
     * lookup in this class handles a null result by returning early or using defaults.
     */
    var composeEntityId: String = ""
    /**
     * Business id for tracking, written through businessId; addStickerForPlayer only passes
     * clipEnd on when this equals "1001".
     */
    var sessionId = ""
    /**
     * Passed with composeEntityId to the track route and track session lookups; nothing shown here
     * assigns it, so it stays empty.
     */
    private var trackSessionId = ""
    val bizType = 1
    val textItemPool = StickerTextAdapter<Any>()
    val gifItemPool = GifStickerHelper<Any>()
    /**
     * Cover compress entity per sticker view model, filled by generateCoverSync and reused by
     * addStickerForPlayer. Keys compare by StickerVm equality. handleTextEdit removes a text
     * sticker's entry when the sticker is edited.
     */
    val stickerCompressEntities = ConcurrentHashMap<StickerVm, StickerCompressEntity>()
    /**
     * Trim range per sticker. getStickerDuration, isStickerInVideo, trackTextEvent and
     * trackStickerEvent treat a sticker with no entry as covering 0 to the video duration, while
     * getPlayRange gives it 0 to -1.
     */
    val stickerTrimParams = HashMap<StickerVm, TrimVideoParams>()
    /**
     * The last StickerInfo sent to the player for each objectId, kept so changeStickerVisibleState
     * and updateStickerRange can change it in place later.
     */
    val stickerRenderables = HashMap<String, StickerInfo>()
    val externalCallback: ExternalAnalytics = BiTrackHolder.instance
    private val executorLock = Any()
    /**
     * Maps an image URL to its cover PNG path, so image stickers with the same URL share one
     * rendered cover.
     */
    val coverCachePaths = HashMap<String, String>()
    @Keep
    inner class Icon {
        var id: String? = null
        var type: String? = null
        var url: String? = null
    }

    /**
     * This anonymous subclass captures the full generic type ArrayList<Icon>, so Gson builds Icon
     * objects rather than untyped maps.
     */
    class IconListTypeToken :
        TypeToken<ArrayList<Icon>>() {}

    /**
     * Returns the sticker's cover entity by trying three sources in order. First a cover already
     * made for the same image URL, then the file at vm.coverCachePath, then a new PNG drawn from
     * the view's drawing cache into the compose entity's sticker directory. The result goes into
     * stickerCompressEntities. When generatePath is true, the two cached cases post a task to
     * ThreadExecutor, and a new render calls onGeneratePathSuccess directly. Returns null with no
     * sticker view, when the file can't be opened, or when nothing was written.
     */
    fun generateCoverSync(vm: StickerVm, generatePath: Boolean): StickerCompressEntity? {
        ensureExecutor()
        if (vm is ImageStickerVm) {
            val imageStickerVm = vm as ImageStickerVm
            // The URL map is checked first, so an image sticker added again with the same URL
            // skips rendering. getOrCreateCompressEntity reuses any entity the compose entity
            // already holds for this sticker.
            if (!TextUtils.isEmpty(imageStickerVm.url) && coverCachePaths.containsKey(imageStickerVm.url)) {
                val compressEntity = getOrCreateCompressEntity(vm, coverCachePaths[imageStickerVm.url])
                stickerCompressEntities[vm] = compressEntity
                if (generatePath) {
                    ThreadExecutor.getInstance().post(com.dalveren.app.data.f(this, imageStickerVm, vm, 7))
                }
                return compressEntity
            }
        }
        // A recorded path whose file is gone only logs a warning and falls through to render a new
        // cover.
        if (!TextUtils.isEmpty(vm.coverCachePath)) {
            if (File(vm.coverCachePath).exists()) {
                val compressEntity = getOrCreateCompressEntity(vm, vm.coverCachePath)
                stickerCompressEntities[vm] = compressEntity
                if (generatePath) {
                    ThreadExecutor.getInstance().post(a1(this, vm, 13))
                }
                return compressEntity
            }
            Logger2.warn(
                "SSZStickerViewModel",
                "startDownloadSync, coverCacheFile is NOT exist, stickerVm: $vm"
            )
        }

        var compressEntity: StickerCompressEntity? = null
        // Without a view there is nothing to draw, so the method returns null and the maps stay
        // unchanged.
        val stickerView = vm.stickerView ?: return null

        // Drops any old drawing cache, so buildDrawingCache below draws the view as it is now
        // rather than an earlier state.
        stickerView.isDrawingCacheEnabled = false
        stickerView.destroyDrawingCache()


        // Uses a random name by default. A sticker with an objectId gets a name derived from it,
        // so rendering the same sticker again overwrites one file: objectId "a-b-c" gives
        // "abc_mask.png".
        var maskImageName = "${UUID.randomUUID().toString().replace("-", "")}_mask.png"

        if (!TextUtils.isEmpty(vm.objectId)) {
            maskImageName = "${vm.objectId.replace("-", "")}_mask.png"
        }

        val context = stickerView.context
        val stickerPath = StickerMaskPathUtils.getStickerDir(composeEntityId)
        val mask = File(stickerPath, maskImageName)
        // Opening with append false truncates an earlier cover of the same name. If opening
        // throws, any file left behind is deleted and null is returned.
        val fos = try {
            FileOutputStream(mask, false)
        } catch (e: Exception) {
            if (mask.exists()) {
                mask.delete()
            }
            return null
        }
        try {
            stickerView.isDrawingCacheEnabled = true
            stickerView.buildDrawingCache()
            val bitmap = stickerView.drawingCache
            // A null drawing cache writes nothing and leaves compressEntity null; generatePath
            // still triggers onGeneratePathSuccess below with the mask path.
            if (bitmap != null) {
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                // Only a non-empty file is recorded: in stickerCompressEntities, on
                // vm.coverCachePath, and for image stickers with a URL in coverCachePaths. Later
                // calls then take the cached branches above.
                if (mask.exists() && mask.length() > 0) {
                    compressEntity = getOrCreateCompressEntity(vm, mask.path)
                    stickerCompressEntities[vm] = compressEntity
                    vm.coverCachePath = mask.path
                    if (vm is ImageStickerVm && !TextUtils.isEmpty(vm.url)) {
                        coverCachePaths[vm.url] = mask.path
                    }
                }
            }
            if (generatePath) {
                onGeneratePathSuccess(vm, mask.path)
            }
        } catch (e: Exception) {
            // A failure while drawing, writing or adding to the player deletes the file; the
            // return value is whatever compressEntity held at that point.
            if (mask.exists()) {
                mask.delete()
            }
        } finally {
            androidx.emoji2.text.flatbuffer.d.e(fos)
        }
        return compressEntity
    }

    /**
     * Gives, in ms, the part of the sticker's range that lies inside the video, with the range
     * clamped to 0..videoDuration. For a 10000 ms video, a trim of -2000..12000 gives 10000 - 0 =
     * 10000, and 3000..5000 gives 2000. It returns 0 with no compose entity, when the range ends
     * at or before 0, or when it starts at or after the video's end.
     */
    fun getStickerDuration(stickerVm: StickerVm): Long {
        val ssZEditPageComposeEntity = EditPageManager.getInstance().getComposeEntity(composeEntityId) ?: return 0L
        val videoDuration = ssZEditPageComposeEntity.videoMillisecondDuration
        var startTimeMillis = 0L
        var endTimeMillis = videoDuration
        if (stickerTrimParams.containsKey(stickerVm)) {
            val trimParams = stickerTrimParams[stickerVm]
            if (trimParams != null) {
                startTimeMillis = trimParams.chooseLeftTime
                endTimeMillis = trimParams.chooseRightTime
            }
        }
        //粗裁范围和贴纸是否有交集
        if (endTimeMillis > 0 &&
            videoDuration > startTimeMillis) {
            val cutRangeOfSticker = (if (endTimeMillis > videoDuration) videoDuration else endTimeMillis) - (if (startTimeMillis < 0) 0 else startTimeMillis)
            return cutRangeOfSticker
        }
        return 0L
    }

    /**
     * Applies the same overlap test as getStickerDuration but returns a boolean. A sticker with no
     * trim entry counts as in the video whenever the video duration is above 0.
     */
    fun isStickerInVideo(stickerVm: StickerVm): Boolean {
        val ssZEditPageComposeEntity = EditPageManager.getInstance().getComposeEntity(composeEntityId) ?: return false
        var isInVideo = false
        val videoDuration = ssZEditPageComposeEntity.videoMillisecondDuration
        var startTimeMillis = 0L
        var endTimeMillis = videoDuration
        if (stickerTrimParams.containsKey(stickerVm)) {
            val trimParams = stickerTrimParams[stickerVm]
            if (trimParams != null) {
                startTimeMillis = trimParams.chooseLeftTime
                endTimeMillis = trimParams.chooseRightTime
            }
        }
        //粗裁范围和贴纸是否有交集
        if (endTimeMillis > 0 &&
            videoDuration > startTimeMillis
        ) {
            isInVideo = true
        }
        Logger2.debug("SSZStickerViewModel", "getStickerIsInVideo : sticker is isInVideo = $isInVideo")
        return isInVideo
    }
    /**
     * For each sticker, reports the transform flags and counts, the clipped duration and the
     * in-video flag to externalCallback. Text stickers add their text, and other stickers add
     * their id. On "delete" it also sends the cancel tracking event, plus a hashtag cancel event
     * for text that carries a hashtag. A null or empty list reports nothing.
     */
    fun trackStickerActions(actionType: String, stickers: List<StickerVm>?) {
        if (stickers != null && stickers.isNotEmpty()) {
            stickers.forEach {
                val jsonBuilder = JsonObject()
                // A sticker counts as untouched at angle 0, scale 1 and pivot 0.5/0.5; any other
                // value sets the matching flag.
                val rotationChanged = it.angle != 0 // 旋转过
                val sizeChanged = it.scale != 1f // 缩放过
                val posChanged = it.pivotXPos != 0.5f || it.pivotYPos != 0.5f // 移动过
                jsonBuilder.addProperty("is_rotated", rotationChanged)
                jsonBuilder.addProperty("is_resized", sizeChanged)
                jsonBuilder.addProperty("is_moved", posChanged)
                jsonBuilder.addProperty("rotate_time", it.rotateTime)
                jsonBuilder.addProperty("move_time", it.moveTime)
                jsonBuilder.addProperty("resize_time", it.resizeTime)
                jsonBuilder.addProperty("duration", getStickerDuration(it))
                jsonBuilder.addProperty("in_video", isStickerInVideo(it))
                if (it is TextEditInfo) {
                    jsonBuilder.addProperty("text_accumulate", it.accumulate)
                    jsonBuilder.addProperty("text_content", it.text)
                    externalCallback.reportTextAction(composeEntityId, jsonBuilder, "video", actionType, bizType)
                    if (actionType == "delete") {
                        trackTextEvent(it, "cancel")
                        // 如果是话题贴纸，需要上报cancel
                        if (it.hashtagModel != null) {
                            // The cancel action is written onto the hashtag model itself, so it
                            // stays on the model after the report.
                            it.hashtagModel?.actionType = "cancel"
                            TrackReporter.instance.reportHashtagEvent(
                                JobUtils.getBusinessId(composeEntityId),
                                TrackUtils.getTrackRoute(composeEntityId, trackSessionId),
                                composeEntityId,
                                it.hashtagModel?.hashtagId,
                                it.hashtagModel?.hashtagName, it.hashtagModel?.actionType,
                                it.hashtagModel?.rank, it.hashtagModel?.tabId.toString(), it.hashtagModel?.tabName
                            )
                        }
                    }
                } else {
                    jsonBuilder.addProperty("sticker_accumulate", it.accumulate)
                    jsonBuilder.addProperty("sticker_id", it.id)
                    externalCallback.reportStickerAction(composeEntityId, jsonBuilder, "video", actionType, bizType)
                    if (actionType == "delete") {
                        trackStickerEvent(it, "cancel")
                    }
                }
            }
        }
    }

    /**
     * Casts vm to TextEditInfo, so only text stickers may be passed; handleStickerAction checks
     * the type code first. The reported range is the trim range when there is one, otherwise 0 to
     * the video duration, or 0..0 when no compose entity is found either.
     */
    fun trackTextEvent(vm: StickerVm, actionType: String) {
        val entity = EditPageManager.getInstance().getComposeEntity(composeEntityId)
        var startTimeMillis = 0L
        var endTimeMillis = 0L
        (vm as TextEditInfo).let {
            val trimParams = stickerTrimParams[vm]
            if (trimParams != null) {
                startTimeMillis = trimParams.chooseLeftTime
                endTimeMillis = trimParams.chooseRightTime
            } else {
                val compose =
                    EditPageManager.getInstance().getComposeEntity(composeEntityId)
                if (compose != null) {
                    startTimeMillis = 0L
                    endTimeMillis = compose.videoMillisecondDuration
                }
            }
            val color = h0.w(vm.fontColorId)
            // The tts flag is 1 for tts values 1 to 4 and 0 otherwise. The voice name below is
            // chosen from the same values, and anything else reports "None".
            TrackReporter.instance.reportTextEvent(
                sessionId,
                "video_edit_page",
                TrackUtils.getTrackRoute(composeEntityId, trackSessionId),
                composeEntityId,
                stickerInstance.getStickerCountByType(StickerType.Text.code),
                it.textSize.toInt(),
                color,
                it.text,
                if (stickerTrimParams.containsKey(vm)) 1 else 0,
                startTimeMillis,
                endTimeMillis,
                actionType,
                FontPickerHelper.getFontName(it.fontId),
                  if(it.tts == 1 ||it.tts == 2 ||it.tts == 3 ||it.tts == 4) 1 else 0,
                if (trimParams != null && trimParams.chooseLeftTime >= 0 && entity != null &&
                    (trimParams.chooseLeftTime + it.ttsDuration) > entity.videoMillisecondOriginalDuration
                ) {
                    // Reached when a trim start is set and start plus tts duration passes the
                    // original video length. A start of 8000 with ttsDuration 5000 on a 10000 ms
                    // original gives 13000 > 10000, so 10000 is reported.
                    entity.videoMillisecondOriginalDuration.toInt()
                } else {
                    it.ttsDuration.toInt()
                },
                when(it.tts) {
                    1 -> "Male"
                    2 -> "Female"
                    3 -> "English_female"
                    4 -> "Bahasa_seller"
                    else -> "None"
                }

                , EffectTextUtils2.getEffectTextType(it),it.id ?:"",FontPickerHelper.getHighlightTypeName(it.fontHighlightType)
            )
            // A text sticker whose hashtag has a tab name is also reported as a sticker event. Its
            // id is set to "-1001" first and keeps that value afterwards.
            if (it.hashtagModel != null && !TextUtils.isEmpty(it.hashtagModel?.tabName)) {
                vm.id = "-1001"
                trackStickerEvent(vm, actionType)
            }
        }
    }

    /**
     * Only GIF and image stickers go to the player from a generated cover, and they are added
     * without being forced to show. Other stickers are only logged here.
     */
    fun onGeneratePathSuccess(stickerVm: StickerVm, filePath: String) {
        Logger2.debug("SSZStickerViewModel", "generatePathSuccess : filePath = $filePath")
        if (stickerVm is GifStickerVm ||
            stickerVm is ImageStickerVm) {
            addStickerForPlayer(stickerVm, filePath, false)
        }
    }

    /**
     * Tab and position come from an image sticker, or from a text sticker's hashtag with position
     * 0. Other stickers report the defaults of a new SSZStickerTabInfo and position -1. An
     * untrimmed sticker reports 0 to the video duration, which is -1 when no compose entity is
     * found.
     */
    fun trackStickerEvent(vm: StickerVm, actonType: String) {
        var tabInfo: SSZStickerTabInfo? = null
        var position = -1
        if (vm is ImageStickerVm) {
            tabInfo = vm.tabInfo
            position = vm.position
        }
        if (tabInfo == null) {
            tabInfo = SSZStickerTabInfo()
        }
        var tabId = tabInfo.tabId.toString()
        var tabName: String? = tabInfo.tabName ?: ""
        (vm as? TextEditInfo)?.let {
            if (it.hashtagModel != null) {
                tabId = it.hashtagModel!!.tabId.toString()
                tabName = it.hashtagModel!!.tabName
                position = 0
            }
        }
        val trimVideoParams = stickerTrimParams[vm]
        var startTimeMillis = 0
        var endTimeMillis = getVideoDuration().toInt()
        if (trimVideoParams != null) {
            startTimeMillis = trimVideoParams.chooseLeftTime.toInt()
            endTimeMillis = trimVideoParams.chooseRightTime.toInt()
        }
        TrackReporter.instance.reportStickerEvent(
            sessionId,
            TrackV3Manager.trackBusiness?.getPageName("SSZMultipleEditActivity") ?: "",
            getTrackSessionId(),
            composeEntityId,
            if (trimVideoParams != null) 1 else 0,
            vm.id,
            startTimeMillis,
            endTimeMillis,
            actonType,
            position,
            tabId, tabName,
            if(tabInfo.tabName == "upload_sticker_tab") 1 else 0
        )
    }

    /**
     * Chooses the text or sticker payload by vm.type rather than by class, so a vm with the Text
     * code must be a TextEditInfo or the cast throws.
     */
    fun reportStickerAccumulate(isTrimmer: Boolean, vm: StickerVm) {
        if (vm.type == StickerType.Text.code) {
            val info = vm as TextEditInfo
            val arg = JsonObject()
            arg.addProperty("text_content", info.text)
            arg.addProperty("text_accumulate", vm.accumulate)
            externalCallback.reportTextAccumulate(
                composeEntityId, bizType, arg,
                isTrimmer
            )
        } else {
            val arg = JsonObject()
            arg.addProperty("sticker_id", vm.id)
            arg.addProperty("sticker_accumulate", vm.accumulate)
            externalCallback.reportStickerAccumulate(
                composeEntityId, bizType, bizType,
                arg
            )
        }
    }

    /**
     * Named after SSZMediaEditActivity, while the sticker event and the edit-entry report name
     * SSZMultipleEditActivity.
     */
    fun getPageName(): String {
        return TrackV3Manager.trackBusiness?.getPageName("SSZMediaEditActivity") ?: ""
    }

    /**
     * Returns "photo" only when a compose entity exists and is a multi-photo post; a missing
     * entity counts as "video".
     */
    fun getMediaType(): String {
        val edit = EditPageManager.getInstance().getComposeEntity(composeEntityId)
        return if (edit?.isMultiPhotoPost == true) {
            "photo"
        } else {
            "video"
        }
    }

    /**
     * The business id and route both come from composeEntityId, so it should be set before this is
     * called.
     */
    fun trackTextContent(text_content: String, trigger_mode: String) {
        TextContentTrack(
            TrackReporter.instance,
            JobUtils.getBusinessId(composeEntityId),
            TrackUtils.getTrackRoute(composeEntityId, trackSessionId),
            composeEntityId,
            text_content,
            trigger_mode
        ).a()
    }

    fun trackStickerEdit() {
        TrackReporter.instance.reportEditEntryClick(
            TrackUtils.parseBusinessId(sessionId),
            TrackV3Manager.trackBusiness?.getPageName("SSZMultipleEditActivity") ?: "",
            TrackUtils.getTrackRoute(composeEntityId, trackSessionId),
            composeEntityId, "sticker", getMediaType()
        )
    }

    /**
     * Returns "" when no track business is registered.
     */
    fun getTrackSessionId(): String {
        return TrackV3Manager.trackBusiness?.getTrackSessionId(composeEntityId, trackSessionId) ?: ""
    }

    /**
     * Attaches an extra info the first time, so callers can set fields on it in place; later calls
     * return that same object.
     */
    fun getOrCreateExtraInfo(coordinateRenderAbleInfo: StickerInfo): SSZCrossPlatformExtraInfo {
        if (coordinateRenderAbleInfo.extraInfo == null) {
            coordinateRenderAbleInfo.extraInfo = SSZCrossPlatformExtraInfo()
        }
        return coordinateRenderAbleInfo.extraInfo
    }

    /**
     * Scans the compose entity's stickerCompressEntityList for an entry whose stickerVm equals
     * this one, and the last match wins. With no match it returns a new entity for path, or for ""
     * when path is null. A new entity is not added to the list here.
     */
    fun getOrCreateCompressEntity(
        stickerVm: StickerVm,
        path: String?,
    ): StickerCompressEntity {
        var matchedEntity: StickerCompressEntity? = null
        EditPageManager.getInstance().getComposeEntity(composeEntityId)?.let {
            it.mediaRenderEntity?.let { entity ->
                entity.stickerCompressEntityList?.forEach { compressEntity ->
                    if (stickerVm == compressEntity.stickerVm) {
                        matchedEntity = compressEntity
                    }
                }
            }
        }

        return matchedEntity ?: StickerCompressEntity(path ?: "")
    }

    /**
     * Copies the sticker's trim range onto compressEntity, clamped to 0..videoDuration. The range
     * is copied unclamped when it lies fully outside the video or endExceedsDuration is set. For a
     * 10000 ms video, -500..12000 becomes 0..10000, and 11000..13000 is copied as is. A key mapped
     * to null gets 0..duration, and a missing key leaves the times untouched.
     */
    fun applyTrimParams(compressEntity: StickerCompressEntity, stickerVm: StickerVm?, endExceedsDuration: Boolean, generateCacheFail: Boolean) {
        val entity = EditPageManager.getInstance().getComposeEntity(composeEntityId) ?: return
        stickerVm ?: return
        val videoMillisecondDuration = entity.videoMillisecondDuration
        entity.mediaRenderEntity?.let {
            if (stickerTrimParams.containsKey(stickerVm)) {
                val stickerTrimParam = stickerTrimParams[stickerVm]
                if (stickerTrimParam != null) {
                    compressEntity.stickerTrimParams = stickerTrimParam
                    //生成缓存图失败的贴纸，startTime和endTime与时间无效范围相交
                    if (stickerTrimParam.chooseLeftTime > videoMillisecondDuration ||
                        stickerTrimParam.chooseRightTime < 0 ||
                        endExceedsDuration
                    ) {
                        compressEntity.startTime = stickerTrimParam.chooseLeftTime
                        compressEntity.endTime = stickerTrimParam.chooseRightTime
                    } else {
                        compressEntity.startTime = if (stickerTrimParam.chooseLeftTime >= 0) {
                            stickerTrimParam.chooseLeftTime
                        } else {
                            0
                        }
                        compressEntity.endTime =
                            if (stickerTrimParam.chooseRightTime <= videoMillisecondDuration) {
                                stickerTrimParam.chooseRightTime
                            } else {
                                videoMillisecondDuration
                            }
                    }
                    // Effective duration is used only when the trim was set by moving a thumb.
                    compressEntity.isUseEffectiveDuration = if (stickerTrimParam.isMoveThumb) 1 else 0
                } else {
                    compressEntity.startTime = 0
                    compressEntity.endTime = videoMillisecondDuration
                }
            }
            // With generateCacheFail set, the callback is given null in place of a StickerInfo;
            // this happens only when the compose entity has a media render entity.
            if (generateCacheFail) {
                callback.updateStickerRenderable(null)
            }
        }
    }

    /**
     * Builds the renderer's StickerInfo for a sticker that is still in
     * stickerInstance.allStickers, and a matching StickerCompressEntity for the compose entity.
     * Only GIF, image and text stickers go on. The StickerInfo is sent through the callback and
     * stored in stickerRenderables before the compress entity is built, because the compress
     * entity copies its extraInfo from that map.
     */
    fun addStickerForPlayer(stickerVm: StickerVm, stickerPath: String?, shouldShow: Boolean) {
        if (!stickerInstance.allStickers.contains(stickerVm)) {
            Logger2.debug("SSZStickerViewModel", "addStickerForPlayerWithTimeLine : stickerInstance.allStickers.contains  = false")
            return
        }
        val stickerType = when (stickerVm) {
            is GifStickerVm -> 13
            is ImageStickerVm -> 12
            is TextEditInfo -> 15
            else -> return
        }
        Logger2.debug("SSZStickerViewModel", "addStickerForPlayerWithTimeLine : stickerType  = $stickerType")
        // An untrimmed sticker gets 0 and -1 here.
        val range = getPlayRange(stickerVm)
        val backStickerInfo = StickerInfo(stickerType, range[0], range[1], stickerPath, null, 1)
        getOrCreateExtraInfo(backStickerInfo).apply {
            id = stickerVm.objectId
            stickerIndex = stickerVm.tranZ.toInt()
            // The sticker is shown when a V2 component asks to show; otherwise it is hidden
            // exactly while a touch is down.
            hidden = if (stickerVm.isComponentV2 && shouldShow) false else isStickerTouchDown
            actionType = 1
            rectInfo = stickerVm.rectInfo
            this.stickerType = stickerType
            if (sessionId.isNotEmpty() && sessionId == "1001" && stickerVm.clipEnd > 0.0) {
                this.clipEnd = stickerVm.clipEnd
            }
        }
        if (stickerVm is TextEditInfo) {
            val currentContext = MediaSDKSupportLibrary.get().applicationContext
            val textEditInfo = stickerVm as TextEditInfo
            val stickerFontColorId = textEditInfo.fontColorId
            if (SSPEditorConfig.isUseMMCText()) {
                    EffectTextUtils2.applyMMCTextStyle(textEditInfo)
            }
            getOrCreateExtraInfo(backStickerInfo).apply {
                text = textEditInfo.text
                textFontSize = androidx.appcompat.c.m(currentContext, textEditInfo.textSize).toDouble()
                this.artTextPath = textEditInfo.artTextPath
                // Art text that keeps its default color sends an empty color string; everything
                // else sends the value derived from the font color.
                if (textEditInfo.isArtText && textEditInfo.isUseDefaultColor && textEditInfo.artTextModel != null) {
                    textColorString = ""
                } else {
                    textColorString = h0.w(stickerFontColorId)
                }
                horizontalMargin = ConfigCenter.getDimension(R.dimen.media_sdk_text_editor_text_margin_horizontal).toDouble()
                horizontalPadding = EffectTextUtils2.getHorizontalPadding(textEditInfo)
                verticalPadding = EffectTextUtils2.getVerticalPadding(textEditInfo)
                cornerRadius = androidx.appcompat.c.n(currentContext,6).toDouble()
                shadowRadius = 6.0
                limitWidth = EffectTextUtils2.getLimitWidth(textEditInfo, currentContext, this)
                if (textEditInfo.isArtText) {
                    // Art text gets 80% of the computed width, so 500 becomes 400.
                    limitWidth *= 0.8
                }
                highlightShadowWidth = androidx.appcompat.c.n(currentContext,3).toDouble()
                // Only white text on a transparent background gets a shadow color from the
                // constant below; every other combination gets the fully transparent "#00000000".
                shadowColorString = if (stickerFontColorId == ConfigCenter.getColor(R.color.white) && textEditInfo.backgroundColorId == ConfigCenter.getColor(R.color.transparent)) {
                    h0.w(0x40000000)
                } else {
                    "#00000000"
                }
                if (textEditInfo.isHighLight) {
                    textBgColorString = h0.w(textEditInfo.backgroundColorId)
                }
                FontPickerHelper.getFont(textEditInfo.fontId)?.let {
                    fontPath = it.fontPath
                    fakeBold = it.fakeBold
                }
                effectTextLineBgConfigs = EffectTextUtils2.getLineBgConfigs(textEditInfo)
                lineSpaceAdd = EffectTextUtils2.getLineSpaceAdd(textEditInfo)
                // Highlight type 2 adds a stroke width taken from the font and the first stroke
                // color for the font color.
                if (textEditInfo.getFontHighlightType() == 2) {
                    textStrokeWidth = FontPickerHelper.getStrokeWidth(currentContext, textEditInfo.getFontId()).toDouble()
                    textStrokeColorString = h0.w(EffectTextUtils2.getStrokeColors(textEditInfo.getFontColorId() , 1).first)
                }
            }
            // A scale of 0 or below falls back to 1, because onClipBoxChanged divides by this
            // value.
            val scale = if (stickerVm.scale > 0) stickerVm.scale else 1f
            if (textEditInfo.isArtText) {
                // Only art text gets a font provider, through which the renderer reports font,
                // clip box and color changes back to the view model.
                backStickerInfo.textFontProvider = StickerCallbackImpl(stickerVm, scale, this, backStickerInfo)
            }
        } else if (stickerVm is ImageStickerVm) {
            getOrCreateExtraInfo(backStickerInfo).apply {
                this.inContainerScale = stickerVm.inContainerScale
                stickerwidth = stickerVm.pixelWidth
                stickerHeight = stickerVm.pixelHeight
            }
        }
        callback.updateStickerRenderable(backStickerInfo)
        Logger2.debug("SSZStickerViewModel", "addStickerForPlayerWithTimeLine : isStickerTouchDown  = $isStickerTouchDown")
        if (!isStickerTouchDown) {
            ThreadExecutor.getInstance().post(z(stickerVm, 14))
        }
        stickerRenderables[stickerVm.objectId] = backStickerInfo
        Logger2.debug(
            "SSZStickerViewModel",
            "addStickerForPlayerWithTimeLine : stickerVm.objectId = ${stickerVm.objectId} hidden = $isStickerTouchDown"
        )
        // For a sub-multi-media entity, the sticker is bound to one sub entity. That is its own
        // entityIndex when it is 0 or more, otherwise the selected index, which is then stored on
        // the sticker. With no sub list or an index past its end, the method returns here, after
        // the StickerInfo has already been sent.
        var ssZEditPageComposeEntity = EditPageManager.getInstance().getComposeEntity(composeEntityId)
        if (ssZEditPageComposeEntity != null) {
            if (ssZEditPageComposeEntity.isSubMultiMediaComposeEntity) {
                var currentIndex = ssZEditPageComposeEntity.subMultiMediaSelectIndex
                //兜底
                if (stickerVm.entityIndex >= 0) {
                    currentIndex = stickerVm.entityIndex
                }
                stickerVm.entityIndex = currentIndex
                if (ssZEditPageComposeEntity.subMultiMediaComposeEntity == null || currentIndex >= ssZEditPageComposeEntity.subMultiMediaComposeEntity.size) {
                    return
                }
                ssZEditPageComposeEntity = ssZEditPageComposeEntity.subMultiMediaComposeEntity[currentIndex]
            }
            // Creates a media render entity and attaches it when the entity has none.
            val renderEntity = ssZEditPageComposeEntity?.mediaRenderEntity ?: MediaRenderEntity().apply {
                ssZEditPageComposeEntity?.mediaRenderEntity = this
            }
            // A GIF sticker gets a new entity pointing at its GIF file. Other stickers reuse their
            // cover entity, or get one with an empty path when none exists.
            val compressEntity = if (stickerVm is GifStickerVm) {
                StickerCompressEntity(stickerVm.gifFilePath).apply {
                    isGif = true
                }
            } else {
                stickerCompressEntities[stickerVm]?.also {
                    // For text, removeStickerCompressEntity is called for the sticker before the
                    // entity is put back into the map and added again below; other sticker types
                    // skip this step.
                    if (stickerVm is TextEditInfo) {
                        stickerCompressEntities.remove(stickerVm)
                        renderEntity.removeStickerCompressEntity(stickerVm)
                        stickerCompressEntities[stickerVm] = it
                    }
                } ?: let {
                    val compressEntity = StickerCompressEntity("")
                    if (stickerVm is TextEditInfo) {
                        stickerCompressEntities.remove(stickerVm)
                        renderEntity.removeStickerCompressEntity(stickerVm)
                        stickerCompressEntities[stickerVm] = compressEntity
                    }
                    compressEntity
                }
            }
            compressEntity.apply {
                this.stickerVm = stickerVm
                pivotCenterXPos = stickerVm.pivotXPos
                pivotCenterYPos = stickerVm.pivotYPos
                scale = stickerVm.scale.toFloat()
                rotate = stickerVm.angle
                videoParentWidth = this@SSZStickerViewModel.videoParentWidth
                videoParentHeight = this@SSZStickerViewModel.videoParentHeight
                this.stickerVm = stickerVm
                stickerWidth = stickerVm.stickerView.measuredWidth
                stickerHeight = stickerVm.stickerView.measuredHeight
                // Called once pivot, scale, rotation and size are all filled in.
                calculationPoints()
                stickerId = stickerVm.id
                // 默认都是全时间段显示 不裁剪
                stickerTrimParams = null
                // applyTrimParams restores trim params and times when the sticker has a trim
                // entry; without one, the entity keeps the times it already had.
                applyTrimParams(this, stickerVm, false, false)
                if (stickerVm is TextEditInfo) {
                    val editInfo = stickerVm as TextEditInfo
                    text = editInfo.text
                    textFont = editInfo.textSize.toInt()
                    textColor = h0.w(editInfo.fontColorId)
                    fontType = FontPickerHelper.getFontName(editInfo.fontId)
                    renderEntity.useTextState = 1
                } else {
                    renderEntity.useStickerState = 1
                }
                // The qualified name is needed here because, inside apply, stickerTrimParams would
                // refer to the compress entity's own field.
                val stickerTrimParam = this@SSZStickerViewModel.stickerTrimParams[stickerVm]
                isUseEffectiveDuration = if (stickerTrimParam != null && stickerTrimParam.isMoveThumb) 1 else 0
                moveTime = stickerVm.moveTime
                rotateTime = stickerVm.rotateTime
                resizeTime = stickerVm.resizeTime
                accumulate = stickerVm.accumulate
                // Reads the StickerInfo stored above, so the compress entity shares the same extra
                // info object the player was given.
                val sticker = stickerRenderables[stickerVm.objectId]
                extraInfo = sticker?.extraInfo
                renderEntity.addStickerCompressEntity(this)
            }
        }
    }

    /**
     * When a text sticker is edited rather than created, its old cover entry is removed from
     * stickerCompressEntities, and a non-empty path is put into a list handed on for the old file.
     * The sticker is then removed from stickerInstance and added back only if its text is
     * non-empty, so clearing the text removes the sticker. needAccumulate is true only for a new
     * sticker.
     */
    fun handleTextEdit(textEditInfo: TextEditInfo, isCreate: Boolean) {
        Logger2.debug("SSZStickerViewModel", "handleTextEdit : isCreate = $isCreate; stickerCompressEntities size = ${stickerCompressEntities.size}")
        if (!isCreate && stickerCompressEntities.containsKey(textEditInfo)) {
            val remove = stickerCompressEntities.remove(textEditInfo)
            Logger2.debug("SSZStickerViewModel", "handleTextEdit 删除 id = ${textEditInfo.objectId} ${textEditInfo.text}")
            if (remove != null && !TextUtils.isEmpty(remove.path)) {
                val deletePaths = ArrayList<String>()
                deletePaths.add(remove.path.orEmpty())
                Logger2.debug("SSZStickerViewModel", "handleTextEdit ：deleteFiles = ${deletePaths.size}")
                if (deletePaths.size > 0) {
                    k.c(h(deletePaths))
                }
            }
        }
        stickerInstance.removeSticker(textEditInfo)
        if (!TextUtils.isEmpty(textEditInfo.text)) {
            Logger2.debug("SSZStickerViewModel", "handleTextEdit : textEditInfo text = ${textEditInfo.text}")
            textEditInfo.needAccumulate = isCreate
            stickerInstance.addSticker(textEditInfo)
        }
    }

    /**
     * Only stickers already sent to the player are affected. This updates visibility, rect and
     * layer, marks needRefresh, clears textFontProvider and sends the StickerInfo again.
     */
    fun changeStickerVisibleState(stickerVm: StickerVm, hidden: Boolean) {
        stickerRenderables[stickerVm.objectId]?.apply {
            getOrCreateExtraInfo(this).apply {
                actionType = 1
                rectInfo = stickerVm.rectInfo
                this.hidden = hidden
                stickerIndex = stickerVm.tranZ.toInt()
            }
            needRefresh = true
            textFontProvider = null
            Logger2.debug("SSZStickerViewModel", "changeStickerVisibleState : stickerVm.objectId = ${stickerVm.objectId} hidden = $hidden")
            callback.updateStickerRenderable(this)
        }
    }

    /**
     * Uses double-checked locking: the outer check skips the lock once the executor exists, and
     * the inner check keeps two threads that both saw null from creating two executors.
     */
    fun ensureExecutor() {
        if (stickerExecutor == null) {
            synchronized(executorLock) {
                if (stickerExecutor == null) {
                    stickerExecutor = Executors.newSingleThreadExecutor()
                }
            }
        }
    }

    /**
     * Runs a blocking GET on the calling thread with the SDK's OkHttp client. Any exception is
     * logged, and any failed or empty result becomes an empty list, so the caller gets a list
     * rather than null.
     */
    fun fetchIconList(originUrl: String): ArrayList<Icon> {
        var list: ArrayList<Icon>? = null
        try {
            val okHttpClient = Sdk.getInstance().httpModule.getClient()
            val request = Request.Builder()
                .url(originUrl)
                .build()
            val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))
            list = parseIconList(response)
        } catch (e: Throwable) {
            Logger2.error(
                "SSZStickerViewModel",
                "getLocalData error " + Log.getStackTraceString(e)
            )
        }
        if (list == null || list.size == 0) {
            list = ArrayList()
        }
        return list
    }

    /**
     * Parses the icon list from the "data.list" field of a response whose "code" is 0.
     */
    @Throws(IOException::class, JSONException::class)
    fun parseIconList(response: Response): ArrayList<Icon>? {
        // A null body, empty text, a missing "data" object or an empty "list" all give null.
        // Malformed JSON throws, and fetchIconList catches it.
        val body = response.body() ?: return null
        val strDownLoad = body.string()
        if (TextUtils.isEmpty(strDownLoad)) {
            return null
        }
        val jObj = JSONObject(
            strDownLoad
        )
        if (jObj.has("code") && jObj.getInt("code") == 0) {
            val data = jObj.optJSONObject("data") ?: return null
            val list = data.optJSONArray("list")
            if (list != null && list.length() > 0) {
                val gson = Gson()
                val strData = list.toString()
                return gson.fromJson(strData, IconListTypeToken().type)
            }
        }
        return null
    }

    /**
     * Returns -1 when no compose entity matches composeEntityId.
     */
    fun getVideoDuration(): Long {
        val composeEntity = EditPageManager.getInstance().getComposeEntity(composeEntityId)
        return composeEntity?.videoMillisecondDuration ?: -1
    }

    /**
     * The trim range when one exists; otherwise 0 and -1, unlike the duration helpers, which use
     * the video duration.
     */
    fun getPlayRange(stickerVm: StickerVm): LongArray {
        var startTimeMillis = 0L
        var endTimeMillis = -1L
        val trimVideoParams = stickerTrimParams[stickerVm]
        if (trimVideoParams != null) {
            startTimeMillis = trimVideoParams.chooseLeftTime
            endTimeMillis = trimVideoParams.chooseRightTime
        }
        Logger2.debug("SSZStickerViewModel", "getPlayRange : startTimeMillis = $startTimeMillis ; endTimeMillis = $endTimeMillis")
        return longArrayOf(startTimeMillis, endTimeMillis)
    }

    /**
     * Returns one entry per sticker, in allStickers order, with null params for untrimmed
     * stickers; an empty or null sticker list gives an empty list.
     */
    fun getStickerTrimParams(): List<SSZMediaStickerTrimParam> {
        val allStickers = stickerInstance.allStickers
        val list = ArrayList<SSZMediaStickerTrimParam>()
        if (allStickers != null && allStickers.isNotEmpty()) {
            for (sticker in allStickers) {
                var trimVideoParams: TrimVideoParams? = null
                if (stickerTrimParams.containsKey(sticker)) {
                    trimVideoParams = stickerTrimParams[sticker]
                }
                val ssZMediaStickerTrimParam = SSZMediaStickerTrimParam(sticker, trimVideoParams)
                list.add(ssZMediaStickerTrimParam)
            }
        }
        return list
    }

    fun getCompressEntity(stickerVm: StickerVm): StickerCompressEntity? {
        return stickerCompressEntities[stickerVm]
    }

    /**
     * Picks the tracking call by type code; the Text code leads to trackTextEvent, which casts to
     * TextEditInfo.
     */
    fun handleStickerAction(it: StickerVm, action: String) {
        if (it.type == StickerType.Text.code) {
            trackTextEvent(it, action)

        } else {
            trackStickerEvent(it, action)
        }
    }

    /**
     * Callback the renderer uses for an art-text sticker. It writes font, size and color changes
     * back into the TextEditInfo and the kept StickerInfo, and tells model.callback about them.
     */
    class StickerCallbackImpl(
        private val vm: StickerVm,
        private val scale : Float,
        private val model: SSZStickerViewModel,
        private val renderable: StickerInfo
    ) : TextFontProvider {

        /**
         * An unknown font id returns "", leaves vm.fontId unchanged and clears the StickerInfo's
         * font path. The callback still receives the fontId as passed.
         */
        override fun resolveFontPath(fontId: Int): String {
            var fontPath = ""
            FontPickerHelper.getFont(fontId)?.let {
                fontPath = it.fontPath ?: ""
                (vm as TextEditInfo).fontId = it.id
            }
            renderable.extraInfo?.fontPath = fontPath
            model.callback.onStickerFontChanged(vm, fontId)
            return fontPath
        }

        /**
         * The sticker's size is the container size times the box span, divided by scale. A
         * 1000x400 container with a box spanning 0.1..0.6 and 0.2..0.7 at scale 2 gives 1000*0.5/2
         * = 250 by 400*0.5/2 = 100.
         */
        override fun onClipBoxChanged(id: String, clipBoxInfo: SSPEditorClipBoxInfo?) {
            if (clipBoxInfo != null) {
                val scale = scale

                val widthRate = clipBoxInfo.right - clipBoxInfo.left
                val heightRate = clipBoxInfo.bottom - clipBoxInfo.top
                Logger2.info(
                    "SSZStickerViewModel", "id:$id boxInfo left:" + clipBoxInfo.left +
                            " ,right:" + clipBoxInfo.right +
                            " ,top:" + clipBoxInfo.top +
                            " ,bottom:" + clipBoxInfo.bottom +
                            " ,widthRate:" + widthRate +
                            " ,heightRate:" + heightRate +
                            " ,containerWidth:" + vm.containerWidth +
                            " ,containerHeight:" + vm.containerHeight +
                            " ,scale:" + scale
                )
                // A box with a zero or negative span is only logged, and so are non-text stickers.
                if (vm is TextEditInfo && widthRate > 0 && heightRate > 0) {
                    val width = (vm.containerWidth * widthRate / scale).toInt()
                    val height = (vm.containerHeight * heightRate / scale).toInt()

                    vm.measuredWidth = width
                    vm.measuredHeight = height

                    (vm as TextEditInfo).width = width
                    vm.height = height

                    val renderView = (vm.component as? StickerComponent)?.stickerView
                    if (renderView is TextItemView) {
                        renderView.textWidth = vm.measuredWidth
                        renderView.textHeight = vm.measuredHeight
                    }
                    // A failure while resizing the controller is logged, and onStickerSizeChanged
                    // is still called.
                    try {
                        model.stickerInstance.stickerController.updateStickerSize(vm)
                    } catch (e: Exception) {
                        Logger2.exception("mediasdk sticker", "#updateStickerSize", e)
                    }

                    model.callback.onStickerSizeChanged(vm)
                    // The overlap task is posted to the sticker view only when overlap must be
                    // calculated and the art text editor's last tab index is above 0.
                    if ((vm as TextEditInfo).isNeedCalculateOverlap) {
                        if (SSZArtTextEditView.lastTabIndex > 0) {
                            (vm.component as? StickerComponent)?.stickerView?.post(
                                com.appsflyer.d(
                                    vm,
                                    19
                                )
                            )
                        }
                    }
                }
            }
        }

        override fun onFontColorChanged(color: String?) {
            (vm as TextEditInfo).fontColorId = h0.D(color, android.graphics.Color.RED)
        }
    }

    // For the base and edit panels (SSZBasePanelContainerView, SSZEditPanelContainerView)
    /** The edit page's job: the one the compose entity is kept under. */
    var jobId: String?
        get() = composeEntityId
        set(value) {
            // Null is stored as "", so the compose entity lookups keep a non-null key.
            composeEntityId = value ?: ""
        }

    /** The business the job belongs to, as the tracking events read it. */
    var businessId: String?
        get() = sessionId
        set(value) {
            // Null is stored as "", so the tracking calls receive a non-null business id.
            sessionId = value ?: ""
        }

    /**
     * Renames the Java getter, which would otherwise have the same JVM signature as the
     * getPageName() function above.
     */
    @get:JvmName("getEditPageName")
    var pageName: String = ""
    var subPageName: String = ""

    /** The sticker whose tooltip shows; a tap has ended, so no touch is down. */
    fun updateSelectedSticker(stickerVm: StickerVm?, isTouchDown: Boolean) {
        currentStickerVm = stickerVm
        isStickerTouchDown = isTouchDown
    }

    /** The page the sticker picker reports under: the edit page's own name once it is set. */
    fun getTrackPageName(): String = pageName.ifEmpty { getPageName() }

    /** Opening the sticker panel is the sticker edit entry. */
    fun onStickerPanelShow() = trackStickerEdit()

    // For SSZEditPanelContainerView (tts of a text sticker)
    /** The compress entity made for the sticker's cover, or null while none is made. */
    fun getStickerCompressEntity(vm: StickerVm): StickerCompressEntity? = stickerCompressEntities[vm]

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null

        /**
         * Changes the kept StickerInfo's time range and unhides it, without sending it through the
         * callback; a sticker never sent to the player is ignored.
         */
        @JvmStatic
        fun updateStickerRange(model: SSZStickerViewModel, stickerVm: StickerVm, startTime: Long, endTime: Long) {
            val renderable = model.stickerRenderables[stickerVm.objectId] ?: return
            renderable.startTime = startTime
            renderable.endTime = endTime
            model.getOrCreateExtraInfo(renderable).apply {
                actionType = 1
                rectInfo = stickerVm.rectInfo
                hidden = false
            }
            Logger2.debug(
                "SSZStickerViewModel",
                "updateStickerRange: stickerVm.objectId = ${stickerVm.objectId};start = $startTime;end = $endTime;hidden =false"
            )
        }
    }
}
