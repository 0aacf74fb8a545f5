/*
 * Assembles the JSON usage report for one creation: which recording and editing tools were used,
 * with a detail array per tool and a creation_basic_info summary, serialised by makeUsageJson.
 * makeUsageJson chooses fromCamera when the tool usage carries camera data and fromAlbum
 * otherwise. Both paths fetch the compose entity for the creation id from EditPageManager, fill
 * local JsonArrays section by section, and attach them to one base object under fixed keys. They
 * share buildFilterInfoList, buildIsUseTemplateOneClip, buildTemplateOneClipInfo and the sticker,
 * hashtag and flag getters, many of which map a null input to 0 or an empty array. The object
 * keeps no state between calls, so each report is built from scratch out of the current entities.
 */
package com.dalveren.sz.mediasdk.data

import android.text.TextUtils
import androidx.annotation.Keep
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.live.livewrapper.datastore.SSZStringUtils
import com.dalveren.sz.mediasdk.bgm.trim.TrimAudioParams
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.GsonHolder
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.player.SSZFilterInfo
import com.dalveren.sz.mediasdk.sticker.StickerType
import com.dalveren.sz.mediasdk.sticker.framwork.plugin.imageplugin.ImageStickerVm
import com.dalveren.sz.mediasdk.template.oneclip.SSZTemplateOneClipParams
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.fragment.TrackDataBySegment
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaRenderEntity
import com.dalveren.sz.mediasdk.ui.view.bottombar.entity.SSZCameraFuncInfoEntity
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.track.TrackUtils

@Keep
object SSZMultiVideoToolTrack {

    private const val TAG = "SSZMultiVideoToolTrack"

    /**
     * Appends the ids of non-text stickers in the render entity to the given array, in list order.
     * Both getStickerIds overloads use it, so for multi-photo posts one array collects ids from
     * several sub entities. A null entity or a null sticker list adds nothing.
     */
    private fun addStickerIds(stickerIds: JsonArray, mediaRenderEntity: MediaRenderEntity?) {
        if (mediaRenderEntity == null || mediaRenderEntity.stickerCompressEntityList == null) {
            return
        }
        for (entity in mediaRenderEntity.stickerCompressEntityList) {
            // Skips null entries, entries with no view model, and stickers whose type code equals
            // the text sticker code, so text and hashtag stickers never contribute an id here.
            if (entity != null && entity.stickerVm != null && entity.stickerVm.type != StickerType.Text.code) {
                // Image stickers count only when their tabInfo is set. The continue keeps them
                // from also reaching the generic branch below, which would otherwise add the same
                // id a second time.
                if (entity.stickerVm is ImageStickerVm) {
                    if ((entity.stickerVm as ImageStickerVm).tabInfo != null) {
                        stickerIds.add(entity.stickerId)
                    }
                    continue
                }
                // Any other non-text sticker is added only when it has an id.
                if (entity.stickerId != null) {
                    stickerIds.add(entity.stickerId)
                }
            }
        }
    }

    /**
     * Copies the seller, user and shop ids from the general config for this creation into the item
     * as mainAccountID, subAccountID and shopID. Nothing is written when the id is null or empty,
     * or when no config is found, so these keys can be missing from the report.
     */
    private fun addUserAccountInfo(creationId: String?, jsonObject: JsonObject?) {
        if (!TextUtils.isEmpty(creationId) && jsonObject != null) {
            val config = JobUtils.getGeneralConfig(creationId)
            if (config != null) {
                jsonObject.addProperty("mainAccountID", config.sellerUserID)
                jsonObject.addProperty("subAccountID", config.userID)
                jsonObject.addProperty("shopID", config.shopID)
            }
        }
    }

    /**
     * Writes the filter_info array into jsonBaseInfo and the 0-or-1 flags is_use_camera_filter and
     * is_use_edit_filter into the basic info item. Camera filters come from the segment's
     * filterInfoList and edit filters from the compose entity. fromAlbum passes a null segment, so
     * only edit filters appear there. The array is always added, even when empty. Calling this
     * again on the same base object replaces the earlier filter_info member, as Gson's
     * JsonObject.add does for an existing key.
     */
    @JvmStatic
    fun buildFilterInfoList(
        segment: TrackDataBySegment?,
        composeEntity: SSZEditPageComposeEntity?,
        creationId: String?,
        jsonBaseInfo: JsonObject,
        jsonCreationBasicInfoItem: JsonObject
    ) {
        val jsonFilterInfo = JsonArray()
        var isCameraFilterUsed = 0
        var isEditFilterUsed = 0
        // Multi-photo posts report camera and edit filters as separate items: one per segment
        // filter with an empty edit id, then one per media that has its own filter with an empty
        // camera id. Example: segment filters [A, null] and filter E on the second of two photos
        // give (A,""), ("",""), ("",E), and both flags are 1.
        if (composeEntity != null && composeEntity.isMultiPhotoPost) {
            val filterInfoList = segment?.filterInfoList
            if (filterInfoList != null) {
                for (info in filterInfoList) {
                    val jsonFilterItem = JsonObject()
                    jsonFilterItem.addProperty("creation_id", creationId)
                    // A null entry still yields an item with an empty camera id, which keeps one
                    // item per segment, but it does not set the camera flag.
                    jsonFilterItem.addProperty("camera_filter_id", if (info != null) info.id else "")
                    jsonFilterItem.addProperty("edit_filter_id", "")
                    jsonFilterInfo.add(jsonFilterItem)
                    if (info != null) {
                        isCameraFilterUsed = 1
                    }
                }
            }
            val medias = composeEntity.medias
            // In this branch each photo's own filter drives the edit flag, not the compose
            // entity's single filterInfo.
            if (medias != null && medias.size > 0) {
                for (mediaEntity in medias) {
                    val filterInfo = mediaEntity.filterInfo
                    if (filterInfo != null) {
                        isEditFilterUsed = 1
                        val jsonFilterItem = JsonObject()
                        jsonFilterItem.addProperty("creation_id", creationId)
                        jsonFilterItem.addProperty("camera_filter_id", "")
                        jsonFilterItem.addProperty("edit_filter_id", filterInfo.id)
                        jsonFilterInfo.add(jsonFilterItem)
                    }
                }
            }
        } else {
            // Outside multi-photo posts, the single edit filter of the compose entity is paired
            // with every camera segment item. Example: segment filters [A, null] with edit filter
            // E give (A,E) and ("",E), with camera flag 1 and edit flag 1.
            val filterInfo = composeEntity?.filterInfo
            val editFilterId = if (filterInfo != null) filterInfo.id else ""
            // The edit flag depends only on the compose entity filter. It can therefore be 1 even
            // when a present but empty segment list produces no item.
            isEditFilterUsed = if (filterInfo != null) 1 else 0
            if (segment != null) {
                val filterInfoList = segment.filterInfoList
                if (filterInfoList != null) {
                    for (info in filterInfoList) {
                        val jsonFilterItem = JsonObject()
                        jsonFilterItem.addProperty("creation_id", creationId)
                        jsonFilterItem.addProperty("camera_filter_id", if (info != null) info.id else "")
                        jsonFilterItem.addProperty("edit_filter_id", editFilterId)
                        jsonFilterInfo.add(jsonFilterItem)
                        if (info != null) {
                            isCameraFilterUsed = 1
                        }
                    }
                }
            } else if (filterInfo != null) {
                val jsonFilterItem = JsonObject()
                jsonFilterItem.addProperty("creation_id", creationId)
                jsonFilterItem.addProperty("camera_filter_id", "")
                jsonFilterItem.addProperty("edit_filter_id", editFilterId)
                jsonFilterInfo.add(jsonFilterItem)
            }
        }
        jsonBaseInfo.add("filter_info", jsonFilterInfo)
        jsonCreationBasicInfoItem.addProperty("is_use_camera_filter", isCameraFilterUsed)
        jsonCreationBasicInfoItem.addProperty("is_use_edit_filter", isEditFilterUsed)
    }

    /**
     * Sets is_use_product_clip to 1 only when one-clip params exist and list at least one product,
     * and sets is_use_one_clip from isUseOneClip. Example: params with an empty product list give
     * product clip 0 but one clip 1, because any non-null params count as one clip.
     */
    @JvmStatic
    fun buildIsUseTemplateOneClip(
        templateOneClipParams: SSZTemplateOneClipParams?,
        composeEntity: SSZEditPageComposeEntity?,
        jsonCreationBasicInfoItem: JsonObject
    ) {
        jsonCreationBasicInfoItem.addProperty(
            "is_use_product_clip",
            if (templateOneClipParams != null && !templateOneClipParams.products.isEmpty()) 1 else 0
        )
        jsonCreationBasicInfoItem.addProperty(
            "is_use_one_clip",
            if (isUseOneClip(templateOneClipParams, composeEntity)) 1 else 0
        )
    }

    /**
     * Adds one_clip_info to the base object, holding at most one item with the creation id and a
     * template id. The template model of the one-clip params wins when its id is non-empty.
     * Otherwise the compose entity's usage template is used under the same rule as isUseOneClip: a
     * non-empty id and a null category. With neither, the array is still added, empty.
     */
    @JvmStatic
    fun buildTemplateOneClipInfo(
        templateOneClipParams: SSZTemplateOneClipParams?,
        composeEntity: SSZEditPageComposeEntity?,
        creationId: String?,
        jsonBaseInfo: JsonObject
    ) {
        val jsonOneClipInfo = JsonArray()
        val templateModel = templateOneClipParams?.templateModel
        // Params that exist but have no template model, or an empty template id, fall through to
        // the compose entity check in the else branch.
        if (templateModel != null && !TextUtils.isEmpty(templateModel.templateId)) {
            val jsonOneClipItem = JsonObject()
            jsonOneClipItem.addProperty("creation_id", creationId)
            jsonOneClipItem.addProperty("template_id", templateModel.templateId)
            jsonOneClipInfo.add(jsonOneClipItem)
        } else if (composeEntity != null) {
            val mediaToolUsage = composeEntity.mediaToolUsage
            if (mediaToolUsage != null) {
                val template = mediaToolUsage.template
                if (template != null) {
                    val templateId = template.templateId
                    val templateCategory = template.templateCategory
                    if (!TextUtils.isEmpty(templateId) && templateCategory == null) {
                        val jsonOneClipItem = JsonObject()
                        jsonOneClipItem.addProperty("creation_id", creationId)
                        jsonOneClipItem.addProperty("template_id", templateId)
                        jsonOneClipInfo.add(jsonOneClipItem)
                    }
                }
            }
        }
        jsonBaseInfo.add("one_clip_info", jsonOneClipInfo)
    }

    /**
     * Builds the report for creations without camera usage. It has no segment data to read, so the
     * beauty, speed, timer and timer-to-pause arrays are attached empty and is_use_beautify is
     * fixed at 0. When the entity exports multiple media files, it writes one music item and one
     * basic info item per media; otherwise it writes one of each. The sticker step reads
     * editUsageList[0], so at least one edit usage entry must exist.
     */
    private fun fromAlbum(
        creationId: String,
        toolUsage: SSZMediaToolUsage
    ): JsonObject {
        val editUsageList = toolUsage.edit
        val jsonBaseInfo = JsonObject()
        val jsonCreationBasicInfoList = JsonArray()
        val jsonBeautifyInfo = JsonArray()
        val jsonMusicInfo = JsonArray()
        val jsonMagicInfo = JsonArray()
        val jsonEffectInfo = JsonArray()
        val jsonSpeedInfo = JsonArray()
        val jsonTrimmerInfo = JsonArray()
        val jsonTimerInfo = JsonArray()
        val jsonTextInfo = JsonArray()
        val jsonStickerInfo = JsonArray()
        val jsonTimerToPauseInfo = JsonArray()
        val jsonHashtagInfo = JsonArray()

        // The compose entity is looked up by creation id. Every section below except hashtags
        // depends on it.
        val composeEntity = EditPageManager.getInstance().getComposeEntity(creationId)
        // postType is computed here and written again as the last field of each basic info item,
        // replacing the post_type set earlier with the same value.
        val postType = if (composeEntity != null && composeEntity.isMultiPhotoPost) "photo" else "video"

        // get Hashtag info
        if (composeEntity != null && composeEntity.mediaRenderEntity != null &&
            composeEntity.mediaRenderEntity.stickerCompressEntityList != null
        ) {
            // Hashtag details come only from text stickers whose minor type is the hashtag code
            // and that carry a hashtag model. Rank, action type and tab values are copied from
            // that model unchanged.
            for (entity in composeEntity.mediaRenderEntity.stickerCompressEntityList) {
                if (entity != null && entity.stickerVm != null && entity.stickerVm is TextEditInfo &&
                    entity.stickerVm.minorType == StickerType.HashTag.code
                ) {
                    val textEditInfo = entity.stickerVm as TextEditInfo
                    if (textEditInfo.hashtagModel != null) {
                        val jsonHashtag = JsonObject()
                        jsonHashtag.addProperty("creation_id", creationId)
                        jsonHashtag.addProperty("hashtag_id", textEditInfo.hashtagModel.hashtagId)
                        jsonHashtag.addProperty("hashtag_name", textEditInfo.hashtagModel.hashtagName)
                        jsonHashtag.addProperty("rank", textEditInfo.hashtagModel.rank)
                        jsonHashtag.addProperty("action_type", textEditInfo.hashtagModel.actionType)
                        jsonHashtag.addProperty("tab_id", textEditInfo.hashtagModel.tabId)
                        jsonHashtag.addProperty("tab_name", textEditInfo.hashtagModel.tabName)
                        jsonHashtagInfo.add(jsonHashtag)
                    }
                }
            }
            // hashtag_info is attached only when the sticker list exists, so some reports lack the
            // key rather than holding an empty array.
            jsonBaseInfo.add("hashtag_info", jsonHashtagInfo)
        }

        // With no compose entity the method returns early. The hashtag block also needs the
        // entity, so the result here is an empty object.
        if (composeEntity == null) {
            Logger2.e(TAG, "多段DB上报，entity为空")
            return jsonBaseInfo
        }
        // videoDuration bounds the music clean step, the fallback music length, and the effect,
        // sticker and voiceover windows below, all of which start at 0.
        val videoDuration = composeEntity.videoMillisecondDuration
        // cameraMagicIds stays empty on this path. It is still attached as camera_magic_id so the
        // key set matches fromCamera.
        val cameraMagicIds = JsonArray()
        // magic id
        var editMagicId = ""
        // At most one magic item is reported here, from the edit-page magic, always at rank 0. Its
        // uuid, or "" when missing, is kept as editMagicId for the basic info item.
        val entityMagic = composeEntity.magicEffectEntity
        if (null != entityMagic) {
            val jsonMagicItem = JsonObject()
            jsonMagicItem.addProperty("creation_id", creationId)
            jsonMagicItem.addProperty("magic_id", if (entityMagic.uuid == null) "" else entityMagic.uuid)
            editMagicId = if (entityMagic.uuid != null) entityMagic.uuid else ""
            jsonMagicItem.addProperty("magic_tab", if (entityMagic.tabName == null) "" else entityMagic.tabName)
            jsonMagicItem.addProperty(
                "magic_creator_id",
                if (entityMagic.creatorId == null) "" else entityMagic.creatorId
            )
            jsonMagicItem.addProperty("rank", 0)
            jsonMagicItem.addProperty("used_page", "video_edit_page")
            jsonMagicInfo.add(jsonMagicItem)
        }

        // trimmer info
        val mediaCnt = if (composeEntity.isMultiPhotoPost) 0 else composeEntity.medias.size
        // mediaCnt is 0 for multi-photo posts. In that case no trimmer items are written,
        // trackDurationList is empty, and multiple_video_seg_cnt becomes 0.
        val trackDurationList = LongArray(mediaCnt)
        var isUseTrimmer = 0
        // Each media yields one trimmer item, ranked by its index. Untrimmed media report begin 0
        // and end equal to the full duration. With a trim entity, begin is clipLeftTime, end is
        // clipRightTime, and the stored segment length is their difference. Example: left 1000 and
        // right 4000 give begin 1000, end 4000 and a track duration of 3000. A null media yields
        // zeros.
        for (i in 0 until mediaCnt) {
            val mediaEntity = composeEntity.medias[i]
            var beginTime: Long = 0
            var trackDuration: Long = 0
            var duration: Long = 0
            if (null != mediaEntity) {
                duration = mediaEntity.duration
                trackDuration = mediaEntity.duration
                // isUseTrimmer is an OR over the isTrim flags, so a single trimmed media sets it
                // to 1 for the whole creation.
                isUseTrimmer = isUseTrimmer or (if (mediaEntity.isTrim) 1 else 0)
                if (null != mediaEntity.singleMediaTrimEntity) {
                    beginTime = mediaEntity.singleMediaTrimEntity.clipLeftTime.toLong()
                    duration = mediaEntity.singleMediaTrimEntity.clipRightTime.toLong()
                    trackDuration = (mediaEntity.singleMediaTrimEntity.clipRightTime - mediaEntity.singleMediaTrimEntity.clipLeftTime).toLong()
                }
            }
            val jsonTrimmerItem = JsonObject()
            jsonTrimmerItem.addProperty("creation_id", creationId)
            trackDurationList[i] = trackDuration
            jsonTrimmerItem.addProperty("begin_time", beginTime)
            jsonTrimmerItem.addProperty("end_time", duration)
            jsonTrimmerItem.addProperty("rank", i)
            jsonTrimmerInfo.add(jsonTrimmerItem)
        }

        // music info
        var musicUsedPage = "video_edit_page"
        // When music exists, used_page defaults to the edit page. Without music every music field
        // is empty or 0, including used_page.
        val musicInfo = composeEntity.musicInfo
        var musicStartTime: Int
        var musicTrimStart: Int
        var musicMd5: String
        var musicIsUseTrim: Int
        var musicVolume: Int
        var musicMagicId: String
        var musicId: String
        var useMusicTime: Int
        // Timing comes from trimAudioParams: music_start_time is the music's offset in the video,
        // trim_start is the selection start in the track, and trim_end is the selection end.
        // Without params both start values are 0 and trim_end is the shorter of the music and the
        // video.
        if (null != musicInfo) {
            musicId = musicInfo.musicId
            if (null == musicId) {
                musicId = ""
            }
            val offsetParams = musicInfo.trimAudioParams
            musicStartTime = if (null == offsetParams) 0 else offsetParams.musicPlayTimeOffsetVideo.toInt()
            val startParams = musicInfo.trimAudioParams
            musicTrimStart = if (null == startParams) 0 else startParams.selectionStart.toInt()
            val endParams = musicInfo.trimAudioParams
            // Example: selectionStart 5000 and trimDuration 15000 give trim_end 20000. Without
            // params, a music of length 30000 on a video of 12000 gives 12000.
            useMusicTime = if (null == endParams) {
                Math.min(musicInfo.durationMs, videoDuration.toInt())
            } else {
                val selectionStart = endParams.selectionStart
                (musicInfo.trimAudioParams.trimDuration + selectionStart).toInt()
            }
            // is_trimmed depends only on the selection start. A selection that starts at 0 but
            // ends early is therefore reported as 0.
            musicIsUseTrim = if (0 == musicTrimStart) 0 else 1
            // md5
            musicMd5 = FileUtils2.getFileMd5(musicInfo.musicPath)

            // magic
            val entity = composeEntity.magicEffectEntity
            // The music is tied to the edit magic only when that magic has a uuid and names a
            // non-empty music id equal to this one. The uuid then becomes the music item's
            // magic_id.
            musicMagicId = if (null != entity && !TextUtils.isEmpty(entity.musicId) &&
                entity.musicId == musicId && null != entity.uuid
            ) {
                entity.uuid
            } else {
                ""
            }
            // Volume is scaled to a whole percent by truncation, e.g. 0.756 gives 75.
            musicVolume = (musicInfo.volume * 100.0f).toInt()
        } else {
            musicVolume = 0
            musicStartTime = 0
            musicTrimStart = 0
            useMusicTime = 0
            musicId = ""
            musicMd5 = ""
            musicUsedPage = ""
            musicMagicId = ""
            musicIsUseTrim = 0
        }

        // clean
        if (musicStartTime >= videoDuration) {
            // Music placed at or after the end of the video counts as unused: every music field is
            // cleared except the volume. Example: a start of 12000 on a video of 12000 is cleared.
            musicIsUseTrim = 0
            musicStartTime = 0
            musicTrimStart = 0
            musicMagicId = ""
            musicUsedPage = ""
            musicId = ""
            musicMd5 = ""
            useMusicTime = 0
        }

        // Writes one music item per media when exporting multiple media files, otherwise exactly
        // one. All copies carry the same values, since the compose entity holds a single music.
        val musicCount = if (composeEntity.shouldExportMultipleMediaFiles() && composeEntity.medias != null) composeEntity.medias.size else 1
        for (i in 0 until musicCount) {
            val jsonMusicItem = JsonObject()
            jsonMusicItem.addProperty("creation_id", creationId)
            jsonMusicItem.addProperty("music_id", musicId)
            jsonMusicItem.addProperty("is_trimmed", musicIsUseTrim)
            jsonMusicItem.addProperty("music_start_time", musicStartTime)
            jsonMusicItem.addProperty("trim_start", musicTrimStart)
            jsonMusicItem.addProperty("trim_end", useMusicTime)
            jsonMusicItem.addProperty("music_md5", musicMd5)
            jsonMusicItem.addProperty("music_volume_value", musicVolume)
            // magic_id is written only when the music was matched to the edit magic; otherwise the
            // key is absent.
            if (!TextUtils.isEmpty(musicMagicId)) {
                jsonMusicItem.addProperty("magic_id", musicMagicId)
            }
            jsonMusicItem.addProperty("used_page", musicUsedPage)
            jsonMusicInfo.add(jsonMusicItem)
        }

        // effect
        val effectIds: JsonArray = SSZMediaPageToolTrack.uploadEffectInfo(composeEntity.transitionEffectList, creationId, 0L, videoDuration, jsonEffectInfo)

        // sticker/text
        SSZMediaPageToolTrack.uploadStickerAndTextInfo(
            editUsageList[0].stickerInfoList,
            creationId,
            videoDuration,
            0L,
            videoDuration,
            jsonStickerInfo,
            jsonTextInfo
        )

        // Uses the same per-media count as the music items, so when exporting multiple files the
        // basic info items line up one to one with the music items.
        val count = if (composeEntity.shouldExportMultipleMediaFiles() && composeEntity.medias != null) composeEntity.medias.size else 1
        // The one-clip params are fetched once and reused for every item and for one_clip_info at
        // the end.
        val templateOneClipParams = EditPageManager.getInstance().getTemplateOneClipParams(creationId)
        for (i in 0 until count) {
            val jsonCreationBasicInfoItem = JsonObject()
            jsonCreationBasicInfoItem.addProperty("creation_id", creationId)
            addUserAccountInfo(creationId, jsonCreationBasicInfoItem)

            // template id
            val templateId = getTemplateId(toolUsage)
            // template_id and template_tab_id are written only when non-empty, so readers must
            // treat a missing key as no template.
            if (!TextUtils.isEmpty(templateId)) {
                jsonCreationBasicInfoItem.addProperty("template_id", templateId)
            }
            val templateIdTab = SSZMediaPageToolTrack.getTemplateTabId(toolUsage)
            if (!TextUtils.isEmpty(templateIdTab)) {
                jsonCreationBasicInfoItem.addProperty("template_tab_id", templateIdTab)
            }

            // The voice effect type is sent as the string form of its integer value.
            jsonCreationBasicInfoItem.addProperty(
                "voice_effect_id",
                getVoiceEffectType(composeEntity).toString()
            )
            jsonCreationBasicInfoItem.addProperty("music_id", musicId)
            jsonCreationBasicInfoItem.add("camera_magic_id", cameraMagicIds)
            jsonCreationBasicInfoItem.addProperty("edit_magic_id", editMagicId)
            jsonCreationBasicInfoItem.add("effect_id", effectIds)
            // Always 0 on this path, since no beauty data is read here.
            jsonCreationBasicInfoItem.addProperty("is_use_beautify", 0)

            // A missing camera entity is logged but does not stop the report. Each camera state
            // getter below maps null to 0, and getCameraSegCount maps it to 1.
            val entityCamera = composeEntity.cameraEditInfoEntity
            if (null == entityCamera) {
                Logger2.w(TAG, "SSZCameraFuncInfoEntity is NULL")
            }

            // getStickerIds reads the sub entities for multi-photo posts and the main render
            // entity otherwise.
            jsonCreationBasicInfoItem.add("sticker_id_list", getStickerIds(composeEntity))
            // Multi-photo posts keep their stickers on each sub entity, so upload sticker
            // positions are gathered across all photos. Other posts read the main render entity.
            if (composeEntity.isMultiPhotoPost) {
                jsonCreationBasicInfoItem.add(
                    "upload_sticker_rank_list",
                    getLocalStickerIdListForMultiPhotos(composeEntity)
                )
            } else {
                jsonCreationBasicInfoItem.add(
                    "upload_sticker_rank_list",
                    getLocalStickerIdList(composeEntity.mediaRenderEntity)
                )
            }
            if (composeEntity.isMultiPhotoPost) {
                jsonCreationBasicInfoItem.add(
                    "upload_segment_sticker_rank_list",
                    getUploadSegmentStickerIdListForMultiPhotos(composeEntity)
                )
            } else {
                jsonCreationBasicInfoItem.add(
                    "upload_segment_sticker_rank_list",
                    getUploadSegmentStickerIdList(composeEntity.mediaRenderEntity)
                )
            }
            jsonCreationBasicInfoItem.addProperty("is_use_timer", getUseTimerState(entityCamera))
            jsonCreationBasicInfoItem.addProperty(
                "is_use_voice_over",
                getUseVoiceoverStateToDB(composeEntity.voiceoverList, 0L, videoDuration)
            )
            // is_use_effect, is_use_text and is_use_sticker depend on arrays filled earlier by the
            // effect and sticker helpers. Those calls must therefore run before this loop.
            jsonCreationBasicInfoItem.addProperty("is_use_effect", if (effectIds.size() > 0) 1 else 0)
            jsonCreationBasicInfoItem.addProperty("is_use_trimmer", isUseTrimmer)
            jsonCreationBasicInfoItem.addProperty("is_use_edit_magic", getUseEditMagicState(composeEntity))
            jsonCreationBasicInfoItem.addProperty("is_use_camera_magic", getUseCameraMagicState(entityCamera))
            jsonCreationBasicInfoItem.addProperty("is_use_text", if (jsonTextInfo.size() > 0) 1 else 0)
            jsonCreationBasicInfoItem.addProperty("is_use_sticker", if (jsonStickerInfo.size() > 0) 1 else 0)
            jsonCreationBasicInfoItem.addProperty("is_use_speed", getUseSpeedState(entityCamera))
            jsonCreationBasicInfoItem.addProperty("is_use_timer_to_pause", getUseTimerToPauseState(entityCamera))
            jsonCreationBasicInfoItem.addProperty("is_use_text_to_speech", getUseTtsState(composeEntity))
            // 是否使用AI增强
            jsonCreationBasicInfoItem.addProperty("is_use_enhance", getUseEnhanceState(creationId))
            jsonCreationBasicInfoItem.addProperty("media_source", getFromSource(composeEntity))
            // 1 only when the entity neither exports multiple media files nor is itself a sub
            // entity of a multi-media post.
            jsonCreationBasicInfoItem.addProperty(
                "is_create_from_multiple_videos",
                if (!composeEntity.shouldExportMultipleMediaFiles() && !composeEntity.isSubMultiMediaComposeEntity) 1 else 0
            )
            // Reports the media count. It is 0 when exporting multiple files, and also 0 for photo
            // posts because mediaCnt is 0 then.
            jsonCreationBasicInfoItem.addProperty(
                "multiple_video_seg_cnt",
                if (composeEntity.shouldExportMultipleMediaFiles()) 0 else mediaCnt
            )
            // Segment durations come from the trimmed lengths in trackDurationList. The value is
            // an empty string for multiple-file exports and photo posts.
            jsonCreationBasicInfoItem.addProperty(
                "multiple_video_seg_cnt_duration",
                if (!composeEntity.shouldExportMultipleMediaFiles() && !composeEntity.isMultiPhotoPost) {
                    SSZMediaPageToolTrack.getMultiVideoSegmentDuration(trackDurationList)
                } else {
                    ""
                }
            )
            // 上报视频or图片
            jsonCreationBasicInfoItem.addProperty(
                "post_type",
                if (composeEntity.isMultiPhotoPost) "photo" else "video"
            )
            jsonCreationBasicInfoItem.add(
                "hashtag_name_list",
                getHashtagNameList(composeEntity.mediaRenderEntity)
            )
            // Without a camera entity this reports one segment.
            jsonCreationBasicInfoItem.addProperty("seg_cnt", getCameraSegCount(entityCamera))
            jsonCreationBasicInfoItem.addProperty("app_version", SSZMediaPageToolTrack.uploadAppVersion())
            jsonCreationBasicInfoItem.addProperty("os", "Android")
            // video_volume_value appears only when an audio attribute exists, as a truncated
            // percent of the original volume.
            if (composeEntity.audioAttribute != null) {
                jsonCreationBasicInfoItem.addProperty(
                    "video_volume_value",
                    (composeEntity.audioAttribute.originalVolume * 100.0f).toInt()
                )
            }
            // 处理滤镜
            buildFilterInfoList(null, composeEntity, creationId, jsonBaseInfo, jsonCreationBasicInfoItem)
            // 处理一键成片
            buildIsUseTemplateOneClip(templateOneClipParams, composeEntity, jsonCreationBasicInfoItem)
            // video_time is JobUtils' duration for the "media_library" source divided by 1000,
            // truncated, with "s" appended. Example: 15400 gives "15s".
            jsonCreationBasicInfoItem.addProperty(
                "video_time",
                (JobUtils.getVideoDuration("media_library", creationId) / 1000.0).toInt().toString() + "s"
            )
            jsonCreationBasicInfoItem.addProperty("post_type", postType)
            jsonCreationBasicInfoList.add(jsonCreationBasicInfoItem)
        }

        // Every detail array is attached here, empty ones included, so readers always find these
        // keys.
        jsonBaseInfo.add("creation_basic_info", jsonCreationBasicInfoList)
        jsonBaseInfo.add("beautify_info", jsonBeautifyInfo)
        jsonBaseInfo.add("music_info", jsonMusicInfo)
        jsonBaseInfo.add("magic_info", jsonMagicInfo)
        jsonBaseInfo.add("effect_info", jsonEffectInfo)
        jsonBaseInfo.add("speed_info", jsonSpeedInfo)
        jsonBaseInfo.add("trimmer_info", jsonTrimmerInfo)
        jsonBaseInfo.add("timer_info", jsonTimerInfo)
        jsonBaseInfo.add("text_info", jsonTextInfo)
        jsonBaseInfo.add("sticker_info", jsonStickerInfo)
        jsonBaseInfo.add("timer_to_pause_info", jsonTimerToPauseInfo)

        // 处理一键成片的公共字段
        buildTemplateOneClipInfo(templateOneClipParams, composeEntity, creationId, jsonBaseInfo)

        return jsonBaseInfo
    }

    /**
     * Builds the report for creations recorded with the camera. First it walks the camera usage
     * and its segment data for beauty, magic, music, speed, timer, denoise, karaoke and
     * timer-to-pause. Then it fetches the compose entity and merges edit-page data over the camera
     * data; for music, an edit-page change replaces the camera values. Unlike fromAlbum, it always
     * writes exactly one music item and one basic info item. It also adds default items to empty
     * magic, speed, timer and timer-to-pause arrays, and adds volume and layout sections for
     * stitch and duet videos.
     */
    private fun fromCamera(
        creationId: String,
        toolUsage: SSZMediaToolUsage
    ): JsonObject {
        // The sticker step below reads editUsageList[0], so at least one edit usage entry must
        // exist on this path as well.
        val cameraFuncInfoList = toolUsage.camera
        val editUsageList = toolUsage.edit
        // uuid and music id of each camera magic
        val cameraMagicIdList = ArrayList<Array<String?>>()

        val jsonBaseInfo = JsonObject()
        val jsonCreationBasicInfoList = JsonArray()
        val jsonBeautifyInfo = JsonArray()
        val jsonMusicInfo = JsonArray()
        val jsonMagicInfo = JsonArray()
        val jsonEffectInfo = JsonArray()
        val jsonSpeedInfo = JsonArray()
        val jsonTrimmerInfo = JsonArray()
        val jsonTimerInfo = JsonArray()
        val jsonTextInfo = JsonArray()
        val jsonStickerInfo = JsonArray()
        val jsonTimerToPauseInfo = JsonArray()
        val jsonLayoutSettingInfo = JsonArray()
        val jsonVolumeSettingInfo = JsonArray()
        val jsonDenoiseInfo = JsonArray()
        val karaokeGameInfo = JsonArray()
        val jsonHashtagInfo = JsonArray()

        // uuidSetCameraMagic removes repeats from cameraMagicIds only. The magic items and
        // cameraMagicIdList keep every entry, repeats included.
        val uuidSetCameraMagic: MutableSet<String> = HashSet()
        val cameraMagicIds = JsonArray()

        // These variables carry the camera-page music into the edit-page merge below. A
        // musicUsedPage of "video_create_page" later signals that camera music was found.
        var isUseBeautify = 0
        var magicRank = 0
        var musicStartTime = 0
        var musicTrimStart = 0
        var musicIsUseTrim = 0
        var lastMusicTrimAudioParams: TrimAudioParams? = null
        var lastMusicInfo: MusicInfo? = null
        var musicUsedPage = ""
        var musicMd5 = ""
        var musicMagicId = ""
        var musicId: String? = ""
        // Without camera usage, every camera section stays empty and the music starts from the
        // blank defaults above.
        if (cameraFuncInfoList != null) {
            val trackDataBySegment = cameraFuncInfoList.trackDataBySegment
            // camera
            if (null != trackDataBySegment && null != trackDataBySegment.beautifyList &&
                trackDataBySegment.isRealCloseBeauty != 0
            ) {
                // Beauty is reported only when the segment has a beautify list and
                // isRealCloseBeauty is non-zero. Report types 1, 2 and 3 each use their own
                // builder. Only type 1 feeds isUseBeautify, from the builder's returned flag; any
                // other type writes nothing.
                val beautifyType = SSZMediaPageToolTrack.getBeautyReportType(trackDataBySegment)
                if (beautifyType == 1) {
                    val changed = SSZMediaPageToolTrack.buildDefaultBeautyInfoJson(
                        trackDataBySegment,
                        jsonBeautifyInfo,
                        creationId
                    )
                    isUseBeautify = if (changed) 1 else 0
                } else if (beautifyType == 3) {
                    SSZMediaPageToolTrack.buildMMCBeautyInfoJson(
                        trackDataBySegment,
                        jsonBeautifyInfo,
                        creationId
                    )
                } else if (beautifyType == 2) {
                    SSZMediaPageToolTrack.buildSTBeautyInfoJson(
                        trackDataBySegment,
                        jsonBeautifyInfo,
                        creationId
                    )
                }
            }

            // magic
            if (null != trackDataBySegment && null != trackDataBySegment.magicList) {
                // Every magic entry, null ones included, yields a magic item ranked by its index
                // and a uuid/music-id pair in cameraMagicIdList, with "" for missing values.
                // Example: magics [M1, M1, null] give three items ranked 0, 1 and 2, while
                // cameraMagicIds holds only M1.
                for (value in trackDataBySegment.magicList) {
                    val uuid = if (null == value || null == value.uuid) "" else value.uuid
                    val magicMusicId = if (null == value || null == value.musicId) "" else value.musicId
                    if (!TextUtils.isEmpty(uuid) && !uuidSetCameraMagic.contains(uuid)) {
                        uuidSetCameraMagic.add(uuid)
                        cameraMagicIds.add(uuid)
                    }
                    // cameraMagicIdList keeps list order. Only its first pair is compared with the
                    // music below.
                    cameraMagicIdList.add(arrayOf(uuid, magicMusicId))
                    val jsonMagicItem = JsonObject()
                    jsonMagicItem.addProperty("creation_id", creationId)
                    jsonMagicItem.addProperty("magic_id", uuid)
                    jsonMagicItem.addProperty("magic_type", if (null == value) "" else value.magicTypeStr)
                    jsonMagicItem.addProperty(
                        "magic_tab",
                        if (null == value || null == value.tabName) "" else value.tabName
                    )
                    jsonMagicItem.addProperty(
                        "magic_creator_id", if (null == value || null == value.creatorId) {
                            ""
                        } else {
                            value.creatorId
                        }
                    )
                    jsonMagicItem.addProperty("rank", magicRank)
                    jsonMagicItem.addProperty("used_page", "video_create_page")
                    // magicRank keeps counting after this loop, so the edit magic gets the next
                    // rank, e.g. 3 after three camera magics.
                    magicRank++
                    jsonMagicInfo.add(jsonMagicItem)
                }
            }

            // music
            lastMusicInfo = cameraFuncInfoList.lastUsedMusicInfo
            // The camera music sets the id, offset, selection start and md5 here. trim_end is
            // computed later, once the video duration is known.
            if (null != lastMusicInfo) {
                musicId = lastMusicInfo.musicId
                if (null == musicId) {
                    musicId = ""
                }
                val musicPriority = cameraFuncInfoList.musicPriority
                val offsetParams = lastMusicInfo.trimAudioParams
                musicStartTime = if (null == offsetParams) 0 else offsetParams.musicPlayTimeOffsetVideo.toInt()
                val startParams = lastMusicInfo.trimAudioParams
                musicTrimStart = if (null == startParams) 0 else startParams.selectionStart.toInt()
                musicIsUseTrim = if (0 == musicTrimStart) 0 else 1
                // md5
                musicMd5 = FileUtils2.getFileMd5(lastMusicInfo.musicPath)

                // magic
                musicMagicId = ""
                // The music is linked to a magic only when its id equals the music id of the first
                // camera magic and musicPriority equals 2. Later magics are not checked.
                if (!TextUtils.isEmpty(musicId) && cameraMagicIdList.size > 0) {
                    val magicMusicId = cameraMagicIdList[0][1]
                    val magicId = cameraMagicIdList[0][0]
                    if (musicId == magicMusicId && musicPriority == 2 && null != magicId) {
                        musicMagicId = magicId
                    }
                }
                // The camera trim params are kept so the edit-page merge can tell whether the same
                // music was trimmed differently afterwards.
                lastMusicTrimAudioParams = lastMusicInfo.trimAudioParams
                musicUsedPage = "video_create_page"
            }

            // speed
            if (cameraFuncInfoList.speedInfo != null) {
                val speedInfoList = cameraFuncInfoList.speedInfo
                // Writes one speed item per entry, ranked by index and formatted by
                // TrackUtils.formatSpeed.
                for (i in speedInfoList.indices) {
                    val jsonSpeedItem = JsonObject()
                    jsonSpeedItem.addProperty("creation_id", creationId)
                    jsonSpeedItem.addProperty("speed", TrackUtils.formatSpeed(speedInfoList[i]))
                    jsonSpeedItem.addProperty("rank", i)
                    jsonSpeedInfo.add(jsonSpeedItem)
                }
            }

            // timer
            if (trackDataBySegment != null && trackDataBySegment.timerList != null) {
                val timerList = trackDataBySegment.timerList
                if (null != timerList) {
                    // Null entries are skipped, but ranks keep the list index, so ranks can have
                    // gaps. Example: [true, null, false] gives rank 0 "on" and rank 2 "off".
                    // Denoise and timer-to-pause below follow the same rule.
                    for (i in timerList.indices) {
                        if (null != timerList[i]) {
                            val timerType: String = if (timerList[i]) "on" else "off"
                            val jsonTimerItem = JsonObject()
                            jsonTimerItem.addProperty("creation_id", creationId)
                            jsonTimerItem.addProperty("timer_type", timerType)
                            jsonTimerItem.addProperty("rank", i)
                            jsonTimerInfo.add(jsonTimerItem)
                        }
                    }
                }
            }

            // denoise
            if (trackDataBySegment != null && trackDataBySegment.denoiseList != null) {
                val denoiseList = trackDataBySegment.denoiseList
                if (null != denoiseList) {
                    // Denoise items follow the timer rule and are also tagged with used_page
                    // "create".
                    for (i in denoiseList.indices) {
                        if (null != denoiseList[i]) {
                            val denoiseType: String = if (denoiseList[i]) "on" else "off"
                            val jsonDenoiseItem = JsonObject()
                            jsonDenoiseItem.addProperty("creation_id", creationId)
                            jsonDenoiseItem.addProperty("denoise_type", denoiseType)
                            jsonDenoiseItem.addProperty("rank", i)
                            jsonDenoiseItem.addProperty("used_page", "create")
                            jsonDenoiseInfo.add(jsonDenoiseItem)
                        }
                    }
                }
            }

            // karaoke game
            if (trackDataBySegment != null && trackDataBySegment.magicList != null && toolUsage.camera != null) {
                // The karaoke section is written when the check called on each magic returns true
                // for any of them. The loop does not stop at the first match.
                var isKaraokeGame = 0
                if (trackDataBySegment.magicList != null && trackDataBySegment.magicList.size > 0) {
                    for (value in trackDataBySegment.magicList) {
                        if (androidx.cardview.a.D(value)) {
                            isKaraokeGame = 1
                        }
                    }
                }
                if (isKaraokeGame != 0) {
                    @Suppress("UNCHECKED_CAST")
                    val gameEffectInfo = toolUsage.camera.gameEffectInfo as HashMap<String, String>
                    val jsonKaraokl = JsonObject()
                    jsonKaraokl.addProperty("creation_id", creationId)
                    jsonKaraokl.addProperty("karaoke_music_id", gameEffectInfo["karaoke_music_id"])
                    jsonKaraokl.addProperty("true_score", gameEffectInfo["true_score"])
                    jsonKaraokl.addProperty("final_score", gameEffectInfo["final_score"])
                    // Any is_claim_reward value other than "0" counts as claimed; e.g. "1" gives
                    // 1. The key must be present, because the non-null assertion throws when it is
                    // missing.
                    jsonKaraokl.addProperty(
                        "is_claim_reward",
                        if (gameEffectInfo["is_claim_reward"]!! != "0") 1 else 0
                    )
                    jsonKaraokl.addProperty("activity_name", "karaoke_game")
                    karaokeGameInfo.add(jsonKaraokl)
                    // karaoke_game_info is attached immediately, so it survives even the early
                    // return taken when no compose entity exists.
                    jsonBaseInfo.add("karaoke_game_info", karaokeGameInfo)
                }
            }

            // timer to pause
            if (trackDataBySegment != null && trackDataBySegment.timerToPauseList != null) {
                val timerToPauseList = trackDataBySegment.timerToPauseList
                if (null != timerToPauseList) {
                    for (i in timerToPauseList.indices) {
                        val info = timerToPauseList[i]
                        // Each non-null entry yields an item ranked by its index. is_use_music and
                        // duration are added only when set or positive, so a bare item means no
                        // music and no duration.
                        if (null != info) {
                            val jsonTimerToPauseItem = JsonObject()
                            jsonTimerToPauseItem.addProperty("creation_id", creationId)
                            jsonTimerToPauseItem.addProperty("rank", i)
                            if (info.isUsingMusic) {
                                jsonTimerToPauseItem.addProperty("is_use_music", 1)
                            }
                            val duration = info.duration
                            if (duration > 0) {
                                jsonTimerToPauseItem.addProperty("duration", duration)
                            }
                            jsonTimerToPauseInfo.add(jsonTimerToPauseItem)
                        }
                    }
                }
            }
        }
        // The segment data is read again outside the camera block for buildFilterInfoList. It is
        // null when there is no camera usage.
        val trackDataBySegment = cameraFuncInfoList?.trackDataBySegment

        // edit
        val composeEntity = EditPageManager.getInstance().getComposeEntity(creationId)
        val postType = if (composeEntity != null && composeEntity.isMultiPhotoPost) "photo" else "video"

        // get Hashtag info
        if (composeEntity != null && composeEntity.mediaRenderEntity != null &&
            composeEntity.mediaRenderEntity.stickerCompressEntityList != null
        ) {
            for (entity in composeEntity.mediaRenderEntity.stickerCompressEntityList) {
                if (entity != null && entity.stickerVm != null && entity.stickerVm is TextEditInfo &&
                    entity.stickerVm.minorType == StickerType.HashTag.code
                ) {
                    val textEditInfo = entity.stickerVm as TextEditInfo
                    if (textEditInfo.hashtagModel != null) {
                        val jsonHashtag = JsonObject()
                        jsonHashtag.addProperty("creation_id", creationId)
                        jsonHashtag.addProperty("hashtag_id", textEditInfo.hashtagModel.hashtagId)
                        jsonHashtag.addProperty("hashtag_name", textEditInfo.hashtagModel.hashtagName)
                        jsonHashtag.addProperty("rank", textEditInfo.hashtagModel.rank)
                        jsonHashtag.addProperty("action_type", textEditInfo.hashtagModel.actionType)
                        jsonHashtag.addProperty("tab_id", textEditInfo.hashtagModel.tabId)
                        jsonHashtag.addProperty("tab_name", textEditInfo.hashtagModel.tabName)
                        jsonHashtagInfo.add(jsonHashtag)
                    }
                }
            }
            jsonBaseInfo.add("hashtag_info", jsonHashtagInfo)
        }

        // With no compose entity the method returns early. The object then holds at most
        // karaoke_game_info, since the other arrays are attached only at the end.
        if (composeEntity == null) {
            Logger2.e(TAG, "多段DB上报，entity为空")
            return jsonBaseInfo
        }
        val videoDuration = composeEntity.videoMillisecondDuration
        // magic id, ranked after the camera magics
        var editMagicId = ""
        // The edit magic is ranked after all camera magics; with two camera magics it gets rank 2.
        val entityMagic = composeEntity.magicEffectEntity
        if (null != entityMagic) {
            val jsonMagicItem = JsonObject()
            jsonMagicItem.addProperty("creation_id", creationId)
            jsonMagicItem.addProperty("magic_id", if (entityMagic.uuid == null) "" else entityMagic.uuid)
            editMagicId = if (entityMagic.uuid != null) entityMagic.uuid else ""
            jsonMagicItem.addProperty("magic_tab", if (entityMagic.tabName == null) "" else entityMagic.tabName)
            jsonMagicItem.addProperty(
                "magic_creator_id",
                if (entityMagic.creatorId == null) "" else entityMagic.creatorId
            )
            jsonMagicItem.addProperty("rank", magicRank)
            jsonMagicItem.addProperty("used_page", "video_edit_page")
            jsonMagicInfo.add(jsonMagicItem)
        }

        // trimmer info
        val mediaCnt = if (composeEntity.isMultiPhotoPost) 0 else composeEntity.medias.size
        // Trimmer data is gathered exactly as in fromAlbum: no items for photo posts, otherwise
        // begin, end and trimmed length for each media.
        val trackDurationList = LongArray(mediaCnt)
        var isUseTrimmer = 0
        for (i in 0 until mediaCnt) {
            val mediaEntity = composeEntity.medias[i]
            var beginTime: Long = 0
            var trackDuration: Long = 0
            var duration: Long = 0
            if (null != mediaEntity) {
                duration = mediaEntity.duration
                trackDuration = mediaEntity.duration
                // trimmer
                isUseTrimmer = isUseTrimmer or (if (mediaEntity.isTrim) 1 else 0)
                if (null != mediaEntity.singleMediaTrimEntity) {
                    beginTime = mediaEntity.singleMediaTrimEntity.clipLeftTime.toLong()
                    duration = mediaEntity.singleMediaTrimEntity.clipRightTime.toLong()
                    trackDuration = (mediaEntity.singleMediaTrimEntity.clipRightTime - mediaEntity.singleMediaTrimEntity.clipLeftTime).toLong()
                }
            }
            val jsonTrimmerItem = JsonObject()
            jsonTrimmerItem.addProperty("creation_id", creationId)
            trackDurationList[i] = trackDuration
            jsonTrimmerItem.addProperty("begin_time", beginTime)
            jsonTrimmerItem.addProperty("end_time", duration)
            jsonTrimmerItem.addProperty("rank", i)
            jsonTrimmerInfo.add(jsonTrimmerItem)
        }

        // music info
        val musicInfo = composeEntity.musicInfo
        // For camera music, trim_end is the selection start plus the shorter of trimDuration and
        // the video, using the full music length when there are no params. Example: selectionStart
        // 2000, trimDuration 20000 and a video of 15000 give 17000. Without camera music it starts
        // at 0.
        var useMusicTime: Int
        if ("video_create_page" == musicUsedPage) {
            // The assertion holds because musicUsedPage is set to "video_create_page" only in the
            // branch where lastMusicInfo is non-null.
            val lastMusic = lastMusicInfo!!
            val selectionParams = lastMusic.trimAudioParams
            val selectionStart = if (selectionParams == null) 0L else selectionParams.selectionStart
            val durationParams = lastMusic.trimAudioParams
            useMusicTime = (Math.min(
                if (durationParams == null) lastMusic.durationMs.toLong() else durationParams.trimDuration,
                videoDuration
            ) + selectionStart).toInt()
        } else {
            useMusicTime = 0
        }
        var musicVolume: Int
        if (null != musicInfo) {
            // If the edit music has the same id and is not sourced from "media_edit", the camera
            // music is kept: its md5, used page and magic id stay. Its timing is recomputed from
            // the edit params only when isDiffTrimAudioParams reports a change. Any other edit
            // music replaces the camera values entirely, sets used_page to the edit page, and
            // drops the magic link.
            if (musicId == musicInfo.musicId && "media_edit" != musicInfo.fromSource) {
                if (SSZMediaPageToolTrack.isDiffTrimAudioParams(lastMusicTrimAudioParams, musicInfo.trimAudioParams)) {
                    val offsetParams = musicInfo.trimAudioParams
                    musicStartTime = if (offsetParams == null) 0 else offsetParams.musicPlayTimeOffsetVideo.toInt()
                    val startParams = musicInfo.trimAudioParams
                    musicTrimStart = if (startParams == null) 0 else startParams.selectionStart.toInt()
                    val endParams = musicInfo.trimAudioParams
                    useMusicTime = if (endParams == null) {
                        Math.min(musicInfo.durationMs, videoDuration.toInt())
                    } else {
                        val selectionStart = endParams.selectionStart
                        (musicInfo.trimAudioParams.trimDuration + selectionStart).toInt()
                    }
                    musicIsUseTrim = if (musicTrimStart == 0) 0 else 1
                }
            } else {
                musicId = musicInfo.musicId
                val offsetParams = musicInfo.trimAudioParams
                musicStartTime = if (offsetParams == null) 0 else offsetParams.musicPlayTimeOffsetVideo.toInt()
                val startParams = musicInfo.trimAudioParams
                musicTrimStart = if (startParams == null) 0 else startParams.selectionStart.toInt()
                val endParams = musicInfo.trimAudioParams
                useMusicTime = if (endParams == null) {
                    Math.min(musicInfo.durationMs, videoDuration.toInt())
                } else {
                    val selectionStart = endParams.selectionStart
                    (musicInfo.trimAudioParams.trimDuration + selectionStart).toInt()
                }
                musicIsUseTrim = if (musicTrimStart == 0) 0 else 1
                musicMd5 = FileUtils2.getFileMd5(musicInfo.musicPath)
                musicUsedPage = "video_edit_page"
                musicMagicId = ""
            }
            // The volume always comes from the compose entity's music, whichever branch set the
            // other fields.
            musicVolume = (musicInfo.volume * 100.0f).toInt()
        } else {
            // Without edit-page music everything is cleared, including any camera music found
            // earlier.
            musicVolume = 0
            musicTrimStart = 0
            musicIsUseTrim = 0
            musicId = ""
            musicUsedPage = ""
            musicMd5 = ""
            musicMagicId = ""
            musicStartTime = 0
            useMusicTime = 0
        }

        // clean
        if (musicStartTime >= videoDuration) {
            // Music that starts at or after the video end is dropped, as in fromAlbum. The volume
            // is kept.
            musicStartTime = 0
            musicTrimStart = 0
            musicIsUseTrim = 0
            useMusicTime = 0
            musicUsedPage = ""
            musicMd5 = ""
            musicId = ""
            musicMagicId = ""
        }

        // keep the trimmed music within the video duration
        val totalDuration = videoDuration.toInt()
        // trim_end is clipped so the music cannot run past the video. If the offset plus the
        // played length (useMusicTime minus trimStart) exceeds the duration, the end becomes
        // duration minus offset plus trimStart. Example: a video of 10000, offset 2000, trim start
        // 5000 and end 20000 give 2000 + 15000 > 10000, so trim_end is 13000. That plays 8000 of
        // music, from 2000 to 10000 in the video.
        val actualEndTime = if (musicStartTime + useMusicTime - musicTrimStart > totalDuration) {
            totalDuration - musicStartTime + musicTrimStart
        } else {
            useMusicTime
        }

        // Exactly one music item is written even without music, with empty ids, zero times and an
        // empty used_page.
        val jsonMusicItem = JsonObject()
        jsonMusicItem.addProperty("creation_id", creationId)
        jsonMusicItem.addProperty("music_id", musicId)
        jsonMusicItem.addProperty("is_trimmed", musicIsUseTrim)
        jsonMusicItem.addProperty("music_start_time", musicStartTime)
        jsonMusicItem.addProperty("trim_start", musicTrimStart)
        jsonMusicItem.addProperty("trim_end", actualEndTime)
        jsonMusicItem.addProperty("music_md5", musicMd5)
        jsonMusicItem.addProperty("music_volume_value", musicVolume)
        if (!TextUtils.isEmpty(musicMagicId)) {
            jsonMusicItem.addProperty("magic_id", musicMagicId)
        }
        jsonMusicItem.addProperty("used_page", musicUsedPage)
        jsonMusicInfo.add(jsonMusicItem)

        // effect
        val effectIds: JsonArray = SSZMediaPageToolTrack.uploadEffectInfo(composeEntity.transitionEffectList, creationId, 0L, videoDuration, jsonEffectInfo)

        // sticker/text
        SSZMediaPageToolTrack.uploadStickerAndTextInfo(
            editUsageList[0].stickerInfoList,
            creationId,
            videoDuration,
            0L,
            videoDuration,
            jsonStickerInfo,
            jsonTextInfo
        )

        // layout_info
        val jsonLayoutItem = JsonObject()
        // layout_info holds a single item. Without a duet that item carries only the creation id,
        // and the array is attached only for duets.
        jsonLayoutItem.addProperty("creation_id", creationId)
        val mediaDuetEntity = composeEntity.mediaDuetEntity
        if (mediaDuetEntity != null) {
            jsonLayoutItem.addProperty("layout_type", getDuetLayoutTypeInString(mediaDuetEntity.duetLayoutType))
            jsonLayoutItem.addProperty(
                "duet_video_direction",
                getDuetVideoDirectionTypeInString(mediaDuetEntity.duetVideoDirection)
            )
        }
        jsonLayoutSettingInfo.add(jsonLayoutItem)

        // volume_info
        val jsonVolumeItem = JsonObject()
        // Stitched sound is reported only when the stitch audio loudness is above -96.0. The
        // original sound comes from the camera audio, when present.
        jsonVolumeItem.addProperty("creation_id", creationId)
        val stitchEntity = composeEntity.stitchAudioEntity
        if (stitchEntity != null) {
            if (stitchEntity.stitchAudio != null && stitchEntity.stitchAudio.loudness > -96.0f) {
                jsonVolumeItem.addProperty("stitched_sound", (stitchEntity.stitchAudio.volume * 100.0f).toInt())
            }
            if (stitchEntity.cameraAudio != null) {
                jsonVolumeItem.addProperty("original_sound", (stitchEntity.cameraAudio.volume * 100.0f).toInt())
            }
            jsonVolumeItem.addProperty("stitch_video_id", stitchEntity.stitchId)
        }
        // For duets, original_sound comes from the audio attribute and replaces any value set
        // above from the stitch camera audio. duet_sound is 0 unless the duet loudness is above
        // -96.0.
        if (mediaDuetEntity != null) {
            jsonVolumeItem.addProperty(
                "original_sound",
                (composeEntity.audioAttribute.originalVolume * 100.0f).toInt()
            )
            jsonVolumeItem.addProperty(
                "duet_sound",
                if (mediaDuetEntity.duetLoudness > -96.0f) (composeEntity.audioAttribute.duetVolume * 100.0f).toInt() else 0
            )
            jsonVolumeItem.addProperty("duet_video_id", mediaDuetEntity.videoId)
        }
        jsonVolumeSettingInfo.add(jsonVolumeItem)

        // default
        if (jsonMagicInfo.size() == 0) {
            // Default items keep these arrays non-empty: a blank magic at rank 0, speed 1.0
            // (skipped for photo posts), timer "off", and a bare timer-to-pause item.
            val jsonMagicItem = JsonObject()
            jsonMagicItem.addProperty("creation_id", creationId)
            jsonMagicItem.addProperty("magic_id", "")
            jsonMagicItem.addProperty("magic_tab", "")
            jsonMagicItem.addProperty("magic_creator_id", "")
            jsonMagicItem.addProperty("rank", 0)
            jsonMagicInfo.add(jsonMagicItem)
        }
        if (jsonSpeedInfo.size() == 0 && !composeEntity.isMultiPhotoPost) {
            val jsonSpeedItem = JsonObject()
            jsonSpeedItem.addProperty("creation_id", creationId)
            jsonSpeedItem.addProperty("speed", TrackUtils.formatSpeed(1.0f))
            jsonSpeedItem.addProperty("rank", 0)
            jsonSpeedInfo.add(jsonSpeedItem)
        }
        if (jsonTimerInfo.size() == 0) {
            val jsonTimerItem = JsonObject()
            jsonTimerItem.addProperty("creation_id", creationId)
            jsonTimerItem.addProperty("timer_type", "off")
            jsonTimerItem.addProperty("rank", 0)
            jsonTimerInfo.add(jsonTimerItem)
        }
        if (jsonTimerToPauseInfo.size() == 0) {
            val jsonTimerToPauseItem = JsonObject()
            jsonTimerToPauseItem.addProperty("creation_id", creationId)
            jsonTimerToPauseItem.addProperty("rank", 0)
            jsonTimerToPauseInfo.add(jsonTimerToPauseItem)
        }

        // Only one basic info item is built here, even when the compose entity exports multiple
        // media files.
        val jsonCreationBasicInfoItem = JsonObject()
        jsonCreationBasicInfoItem.addProperty("creation_id", creationId)
        addUserAccountInfo(creationId, jsonCreationBasicInfoItem)

        // template id
        val templateId = getTemplateId(toolUsage)
        if (!TextUtils.isEmpty(templateId)) {
            jsonCreationBasicInfoItem.addProperty("template_id", templateId)
        }
        val templateIdTab = SSZMediaPageToolTrack.getTemplateTabId(toolUsage)
        if (!TextUtils.isEmpty(templateIdTab)) {
            jsonCreationBasicInfoItem.addProperty("template_tab_id", templateIdTab)
        }

        jsonCreationBasicInfoItem.addProperty(
            "voice_effect_id",
            getVoiceEffectType(composeEntity).toString()
        )
        jsonCreationBasicInfoItem.addProperty("music_id", musicId)
        jsonCreationBasicInfoItem.add("camera_magic_id", cameraMagicIds)
        jsonCreationBasicInfoItem.addProperty("edit_magic_id", editMagicId)
        jsonCreationBasicInfoItem.add("effect_id", effectIds)

        // stitch_video_id and duet_video_id are added only when non-empty, as their toString form.
        if (null != stitchEntity && !SSZStringUtils.isEmpty(stitchEntity.stitchId)) {
            jsonCreationBasicInfoItem.addProperty("stitch_video_id", stitchEntity.stitchId.toString())
        }

        if (null != mediaDuetEntity && !SSZStringUtils.isEmpty(mediaDuetEntity.videoId)) {
            jsonCreationBasicInfoItem.addProperty("duet_video_id", mediaDuetEntity.videoId.toString())
        }

        val entityCamera = composeEntity.cameraEditInfoEntity
        if (null == entityCamera) {
            Logger2.w(
                TAG,
                "SSZCameraFuncInfoEntity is NULL"
            )
        }

        jsonCreationBasicInfoItem.add("sticker_id_list", getStickerIds(composeEntity))
        if (composeEntity.isMultiPhotoPost) {
            jsonCreationBasicInfoItem.add(
                "upload_sticker_rank_list",
                getLocalStickerIdListForMultiPhotos(composeEntity)
            )
        } else {
            jsonCreationBasicInfoItem.add(
                "upload_sticker_rank_list",
                getLocalStickerIdList(composeEntity.mediaRenderEntity)
            )
        }
        if (composeEntity.isMultiPhotoPost) {
            jsonCreationBasicInfoItem.add(
                "upload_segment_sticker_rank_list",
                getUploadSegmentStickerIdListForMultiPhotos(composeEntity)
            )
        } else {
            jsonCreationBasicInfoItem.add(
                "upload_segment_sticker_rank_list",
                getUploadSegmentStickerIdList(composeEntity.mediaRenderEntity)
            )
        }
        // 1 when either the segment beauty builder reported a change or the camera entity records
        // beauty as used.
        jsonCreationBasicInfoItem.addProperty(
            "is_use_beautify",
            isUseBeautify or getUseBeautyState(entityCamera)
        )
        jsonCreationBasicInfoItem.addProperty("is_use_timer", getUseTimerState(entityCamera))
        jsonCreationBasicInfoItem.addProperty(
            "is_use_voice_over",
            getUseVoiceoverStateToDB(
                composeEntity.voiceoverList,
                0L,
                videoDuration
            )
        )
        jsonCreationBasicInfoItem.addProperty("is_use_effect", if (effectIds.size() > 0) 1 else 0)
        jsonCreationBasicInfoItem.addProperty("is_use_trimmer", isUseTrimmer)
        jsonCreationBasicInfoItem.addProperty("is_use_edit_magic", getUseEditMagicState(composeEntity))
        jsonCreationBasicInfoItem.addProperty("is_use_camera_magic", getUseCameraMagicState(entityCamera))
        jsonCreationBasicInfoItem.addProperty("is_use_text", if (jsonTextInfo.size() > 0) 1 else 0)
        jsonCreationBasicInfoItem.addProperty("is_use_sticker", if (jsonStickerInfo.size() > 0) 1 else 0)
        jsonCreationBasicInfoItem.addProperty("is_use_speed", getUseSpeedState(entityCamera))
        // is_use_denoise is written only on the camera path.
        jsonCreationBasicInfoItem.addProperty("is_use_denoise", getUseDenoiseState(entityCamera))
        jsonCreationBasicInfoItem.addProperty("is_use_timer_to_pause", getUseTimerToPauseState(entityCamera))
        jsonCreationBasicInfoItem.addProperty(
            "is_use_text_to_speech",
            getUseTtsState(composeEntity)
        )
        // 是否使用AI增强
        jsonCreationBasicInfoItem.addProperty("is_use_enhance", getUseEnhanceState(creationId))
        jsonCreationBasicInfoItem.addProperty(
            "media_source",
            getFromSource(composeEntity)
        )

        // Same rule as in fromAlbum, written as the negated condition.
        jsonCreationBasicInfoItem.addProperty(
            "is_create_from_multiple_videos",
            if (composeEntity.shouldExportMultipleMediaFiles() || composeEntity.isSubMultiMediaComposeEntity) 0 else 1
        )
        jsonCreationBasicInfoItem.addProperty(
            "multiple_video_seg_cnt",
            if (composeEntity.shouldExportMultipleMediaFiles()) 0 else mediaCnt
        )
        // 多视频上报多个seg上报
        jsonCreationBasicInfoItem.addProperty(
            "multiple_video_seg_cnt_duration",
            if (!composeEntity.shouldExportMultipleMediaFiles() && !composeEntity.isMultiPhotoPost) {
                SSZMediaPageToolTrack.getMultiVideoSegmentDuration(trackDurationList)
            } else {
                ""
            }
        )
        // 上报视频or图片
        jsonCreationBasicInfoItem.addProperty(
            "post_type",
            if (composeEntity.isMultiPhotoPost) "photo" else "video"
        )

        // 计算相机段数
        jsonCreationBasicInfoItem.addProperty("seg_cnt", getCameraSegCount(entityCamera))

        // hashtag name + position
        jsonCreationBasicInfoItem.add(
            "hashtag_name_list",
            getHashtagNameList(composeEntity.mediaRenderEntity)
        )

        jsonCreationBasicInfoItem.addProperty(
            "app_version",
            SSZMediaPageToolTrack.uploadAppVersion()
        )
        jsonCreationBasicInfoItem.addProperty("os", "Android")
        if (composeEntity.audioAttribute != null) {
            jsonCreationBasicInfoItem.addProperty(
                "video_volume_value",
                (composeEntity.audioAttribute.originalVolume * 100.0f).toInt()
            )
        }
        // 处理滤镜
        buildFilterInfoList(
            trackDataBySegment,
            composeEntity,
            creationId,
            jsonBaseInfo,
            jsonCreationBasicInfoItem
        )

        // 处理一键成片
        val templateOneClipParams = EditPageManager.getInstance().getTemplateOneClipParams(creationId)
        // Uses the same one-clip params later passed to buildTemplateOneClipInfo, so the flag and
        // one_clip_info agree.
        buildIsUseTemplateOneClip(templateOneClipParams, composeEntity, jsonCreationBasicInfoItem)

        // Same video_time format as fromAlbum, but read for the "media_create" source; e.g. 9999
        // gives "9s".
        jsonCreationBasicInfoItem.addProperty(
            "video_time",
            (JobUtils.getVideoDuration("media_create", creationId) / 1000.0).toInt()
                .toString() + "s"
        )

        jsonCreationBasicInfoItem.addProperty("post_type", postType)

        jsonCreationBasicInfoList.add(jsonCreationBasicInfoItem)

        jsonBaseInfo.add("creation_basic_info", jsonCreationBasicInfoList)
        jsonBaseInfo.add("beautify_info", jsonBeautifyInfo)
        jsonBaseInfo.add("music_info", jsonMusicInfo)
        jsonBaseInfo.add("magic_info", jsonMagicInfo)
        jsonBaseInfo.add("effect_info", jsonEffectInfo)
        jsonBaseInfo.add("speed_info", jsonSpeedInfo)
        jsonBaseInfo.add("trimmer_info", jsonTrimmerInfo)
        jsonBaseInfo.add("timer_info", jsonTimerInfo)
        jsonBaseInfo.add("text_info", jsonTextInfo)
        jsonBaseInfo.add("sticker_info", jsonStickerInfo)
        jsonBaseInfo.add("timer_to_pause_info", jsonTimerToPauseInfo)
        // 如果是合拍视频
        if (composeEntity.stitchAudioEntity != null || composeEntity.mediaDuetEntity != null) {
            // volume_info is attached for stitch or duet videos, and layout_info only for duets.
            jsonBaseInfo.add("volume_info", jsonVolumeSettingInfo)
        }
        // 如果是双人合拍
        if (composeEntity.mediaDuetEntity != null) {
            jsonBaseInfo.add("layout_info", jsonLayoutSettingInfo)
        }

        // 处理一键成片的公共字段
        buildTemplateOneClipInfo(templateOneClipParams, composeEntity, creationId, jsonBaseInfo)

        return jsonBaseInfo
    }

    /**
     * Returns the uuid of every camera magic that has a non-empty uuid, in list order. Unlike
     * fromCamera it keeps repeats, so [M1, M1] gives two entries.
     */
    @JvmStatic
    fun getCameraMagicIds(toolUsage: SSZMediaToolUsage?): JsonArray {
        val cameraMagicIds = JsonArray()
        if (toolUsage != null && toolUsage.camera != null && toolUsage.camera.trackDataBySegment != null) {
            val trackDataBySegment = toolUsage.camera.trackDataBySegment
            if (trackDataBySegment != null && trackDataBySegment.magicList != null) {
                for (value in trackDataBySegment.magicList) {
                    val uuid = if (value != null && value.uuid != null) value.uuid else ""
                    if (!TextUtils.isEmpty(uuid)) {
                        cameraMagicIds.add(uuid)
                    }
                }
            }
        }
        return cameraMagicIds
    }

    /**
     * Maps the entity's source to a report value. "media_create" gives "camera" and "clip" stays
     * "clip". Any other value gives "album", including the "" used for a null entity or a null
     * source.
     */
    @JvmStatic
    fun getFromSource(composeEntity: SSZEditPageComposeEntity?): String {
        val fromSource = if (composeEntity != null && composeEntity.fromSource != null) composeEntity.fromSource else ""
        var source = "clip"
        if (fromSource == "media_create") {
            source = "camera"
        } else if (fromSource != "clip") {
            source = "album"
        }
        return source
    }

    /**
     * Returns the text of each hashtag sticker, in sticker order. Unlike hashtag_info, stickers
     * without a hashtag model still count here.
     */
    @JvmStatic
    fun getHashtagNameList(mediaRenderEntity: MediaRenderEntity?): JsonArray {
        val hashtagNames = JsonArray()
        if (mediaRenderEntity != null && mediaRenderEntity.stickerCompressEntityList != null) {
            for (entity in mediaRenderEntity.stickerCompressEntityList) {
                if (entity != null && entity.stickerVm != null && entity.stickerVm is TextEditInfo &&
                    entity.stickerVm.minorType == StickerType.HashTag.code
                ) {
                    hashtagNames.add((entity.stickerVm as TextEditInfo).text)
                }
            }
        }
        return hashtagNames
    }

    /**
     * Returns the position of every image sticker whose tab is "upload_sticker_tab", in sticker
     * order. Stickers from other tabs, or with no tabInfo, are left out, and a null entity gives
     * an empty array.
     */
    @JvmStatic
    fun getLocalStickerIdList(mediaRenderEntity: MediaRenderEntity?): JsonArray {
        val jsonRank = JsonArray()
        if (mediaRenderEntity == null || mediaRenderEntity.stickerCompressEntityList == null) {
            return jsonRank
        }
        mediaRenderEntity.stickerCompressEntityList.forEach {
            it?.let {
                if (it.stickerVm != null && it.stickerVm is ImageStickerVm) {
                    val vm = it.stickerVm as ImageStickerVm
                    vm.tabInfo?.let { tabInfo ->
                        if (tabInfo.tabName == "upload_sticker_tab") {
                            jsonRank.add(vm.position)
                        }
                    }
                }
            }
        }
        return jsonRank
    }

    /**
     * Same as getLocalStickerIdList, but across every sub entity of a multi-photo post,
     * concatenating positions photo by photo, so positions from different photos can repeat. A
     * null or empty sub entity list gives an empty array.
     */
    @JvmStatic
    fun getLocalStickerIdListForMultiPhotos(composeEntity: SSZEditPageComposeEntity): JsonArray {
        val jsonRank = JsonArray()
        if (composeEntity.subMultiMediaComposeEntity == null || composeEntity.subMultiMediaComposeEntity.size <= 0) {
            return jsonRank
        }
        composeEntity.subMultiMediaComposeEntity.forEach {
            val mediaRenderEntity = it.mediaRenderEntity
            if (mediaRenderEntity != null && mediaRenderEntity.stickerCompressEntityList != null) {
                mediaRenderEntity.stickerCompressEntityList.forEach {
                    it?.let {
                        if (it.stickerVm != null && it.stickerVm is ImageStickerVm) {
                            val vm = it.stickerVm as ImageStickerVm
                            vm.tabInfo?.let { tabInfo ->
                                if (tabInfo.tabName == "upload_sticker_tab") {
                                    jsonRank.add(vm.position)
                                }
                            }
                        }
                    }
                }
            }
        }
        return jsonRank
    }

    /**
     * Recomputes segment lengths the same way as the trimmer section, using either the full
     * duration or clipRightTime minus clipLeftTime, and formats them with
     * getMultiVideoSegmentDuration. A null entity gives "".
     */
    @JvmStatic
    fun getMultipleVideoSegCntDuration(composeEntity: SSZEditPageComposeEntity?): String {
        if (composeEntity == null) {
            return ""
        }
        val size = composeEntity.medias.size
        val trackDurationList = LongArray(size)
        for (i in 0 until size) {
            val mediaEntity = composeEntity.medias[i]
            var trackDuration = 0L
            if (mediaEntity != null) {
                trackDuration = mediaEntity.duration
                if (mediaEntity.singleMediaTrimEntity != null) {
                    trackDuration = (mediaEntity.singleMediaTrimEntity.clipRightTime - mediaEntity.singleMediaTrimEntity.clipLeftTime).toLong()
                }
            }
            trackDurationList[i] = trackDuration
        }
        return SSZMediaPageToolTrack.getMultiVideoSegmentDuration(trackDurationList)
    }

    /**
     * Overload for a single render entity. The compose-entity overload below also covers
     * multi-photo posts.
     */
    @JvmStatic
    fun getStickerIds(mediaRenderEntity: MediaRenderEntity?): JsonArray {
        val stickerIds = JsonArray()
        addStickerIds(stickerIds, mediaRenderEntity)
        return stickerIds
    }

    /**
     * Returns the usage template id, or "" when the usage, its template or the id is missing.
     */
    @JvmStatic
    fun getTemplateId(toolUsage: SSZMediaToolUsage?): String {
        val templateId = if (toolUsage != null && toolUsage.template != null) toolUsage.template.templateId else null
        return templateId ?: ""
    }

    /**
     * Like getLocalStickerIdList, but keeps only stickers with useRemoveBg set, so its result is a
     * subset of that list.
     */
    @JvmStatic
    fun getUploadSegmentStickerIdList(mediaRenderEntity: MediaRenderEntity?): JsonArray {
        val jsonRank = JsonArray()
        if (mediaRenderEntity == null || mediaRenderEntity.stickerCompressEntityList == null) {
            return jsonRank
        }
        mediaRenderEntity.stickerCompressEntityList.forEach {
            it?.let {
                if (it.stickerVm != null && it.stickerVm is ImageStickerVm) {
                    val vm = it.stickerVm as ImageStickerVm
                    vm.tabInfo?.let { tabInfo ->
                        if (tabInfo.tabName == "upload_sticker_tab" && vm.useRemoveBg) {
                            jsonRank.add(vm.position)
                        }
                    }
                }
            }
        }
        return jsonRank
    }

    /**
     * Multi-photo form of getUploadSegmentStickerIdList, concatenating matches from each sub
     * entity in order.
     */
    @JvmStatic
    fun getUploadSegmentStickerIdListForMultiPhotos(composeEntity: SSZEditPageComposeEntity): JsonArray {
        val jsonRank = JsonArray()
        if (composeEntity.subMultiMediaComposeEntity == null || composeEntity.subMultiMediaComposeEntity.size <= 0) {
            return jsonRank
        }
        composeEntity.subMultiMediaComposeEntity.forEach {
            val mediaRenderEntity = it.mediaRenderEntity
            if (mediaRenderEntity != null && mediaRenderEntity.stickerCompressEntityList != null) {
                mediaRenderEntity.stickerCompressEntityList.forEach {
                    it?.let {
                        if (it.stickerVm != null && it.stickerVm is ImageStickerVm) {
                            val vm = it.stickerVm as ImageStickerVm
                            vm.tabInfo?.let { tabInfo ->
                                if (tabInfo.tabName == "upload_sticker_tab" && vm.useRemoveBg) {
                                    jsonRank.add(vm.position)
                                }
                            }
                        }
                    }
                }
            }
        }
        return jsonRank
    }

    /**
     * For multiple-file exports, returns 1 if any media has enhance set. Otherwise only the first
     * media counts, so enhance set on a later media gives 0. No entity, or no media, gives 0.
     */
    @JvmStatic
    fun getUseEnhanceState(creationId: String?): Int {
        val composeEntity = EditPageManager.getInstance().getComposeEntity(creationId) ?: return 0
        if (composeEntity.shouldExportMultipleMediaFiles()) {
            for (mediaEntity in composeEntity.medias) {
                if (mediaEntity.enhance) {
                    return 1
                }
            }
            return 0
        }
        var useEnhance = 0
        if (!composeEntity.medias.isEmpty()) {
            useEnhance = if (composeEntity.medias[0].enhance) 1 else 0
        }
        return useEnhance
    }

    /**
     * Returns the render entity's text-to-speech state as stored, or 0 when there is no render
     * entity.
     */
    @JvmStatic
    fun getUseTtsState(composeEntity: SSZEditPageComposeEntity?): Int {
        return if (composeEntity != null && composeEntity.mediaRenderEntity != null) {
            composeEntity.mediaRenderEntity.useTextToSpeechState
        } else {
            0
        }
    }

    /**
     * Returns 1 when any non-null voiceover of non-zero length overlaps the window, meaning it
     * ends after startTime and starts before endTime. Example: in a window of 0 to 10000, a
     * voiceover from 10000 to 12000 is skipped because it starts at endTime, while one from 9000
     * to 12000 counts.
     */
    @JvmStatic
    fun getUseVoiceoverStateToDB(voiceoverList: List<SSZMediaVoiceoverData>?, startTime: Long, endTime: Long): Int {
        if (voiceoverList == null) {
            return 0
        }
        for (data in voiceoverList) {
            if (data == null || data.endMillTime - data.startMillTime == 0L || startTime >= data.endMillTime ||
                data.startMillTime >= endTime
            ) {
                continue
            }
            return 1
        }
        return 0
    }

    /**
     * Returns 1 when the original volume was changed, or when isUseVideoSound and isKeepVideoSound
     * differ. A null entity gives 0.
     */
    @JvmStatic
    fun isOriginalSoundVolumeChanged(composeEntity: SSZEditPageComposeEntity?): Int {
        if (composeEntity == null) {
            return 0
        }
        val audioAttribute = composeEntity.audioAttribute
        if (audioAttribute.isOriginalVolumeChanged) {
            return 1
        }
        val keepVideoSound = audioAttribute.isKeepVideoSound
        return if (audioAttribute.isUseVideoSound xor keepVideoSound) 1 else 0
    }

    /**
     * True for any non-null one-clip params, even without a template model or products. Otherwise
     * true only when the compose entity's usage template has a non-empty id and a null category.
     */
    private fun isUseOneClip(
        templateOneClipParams: SSZTemplateOneClipParams?,
        composeEntity: SSZEditPageComposeEntity?
    ): Boolean {
        if (templateOneClipParams != null) {
            return true
        }
        if (composeEntity != null) {
            val mediaToolUsage = composeEntity.mediaToolUsage
            if (mediaToolUsage != null) {
                val template = mediaToolUsage.template
                if (template != null) {
                    val templateId = template.templateId
                    val templateCategory = template.templateCategory
                    if (!TextUtils.isEmpty(templateId) && templateCategory == null) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Camera usage selects fromCamera, and everything else selects fromAlbum. The result passes
     * through GsonHolder.normalize before it is turned into a string.
     */
    @JvmStatic
    fun makeUsageJson(creationId: String, toolUsage: SSZMediaToolUsage): String {
        val jsonBaseInfo = if (toolUsage.camera != null) {
            fromCamera(creationId, toolUsage)
        } else {
            fromAlbum(creationId, toolUsage)
        }
        GsonHolder.normalize(jsonBaseInfo)
        return GsonHolder.toJson(jsonBaseInfo)
    }

    /**
     * For multi-photo posts, collects ids from each sub entity's render entity in order; otherwise
     * reads the main render entity. A null entity gives an empty array.
     */
    @JvmStatic
    fun getStickerIds(composeEntity: SSZEditPageComposeEntity?): JsonArray {
        val stickerIds = JsonArray()
        if (composeEntity != null) {
            if (composeEntity.isMultiPhotoPost) {
                if (composeEntity.subMultiMediaComposeEntity != null) {
                    for (subEntity in composeEntity.subMultiMediaComposeEntity) {
                        if (subEntity != null && subEntity.mediaRenderEntity != null) {
                            addStickerIds(stickerIds, subEntity.mediaRenderEntity)
                        }
                    }
                }
            } else {
                addStickerIds(stickerIds, composeEntity.mediaRenderEntity)
            }
        }
        return stickerIds
    }

    /**
     * A missing camera entity counts as one segment; otherwise segCnt is returned as stored.
     */
    @JvmStatic
    fun getCameraSegCount(entityCamera: SSZCameraFuncInfoEntity?): Int {
        if (entityCamera == null) {
            return 1
        }
        return entityCamera.segCnt
    }

    /**
     * Returns the camera entity's filter flag as stored, or 0 without an entity.
     */
    @JvmStatic
    fun getCameraUseFilterState(entityCamera: SSZCameraFuncInfoEntity?): Int {
        if (entityCamera == null) {
            return 0
        }
        return entityCamera.useFilter
    }

    /**
     * Maps duet layout codes 0 to 3 to names; any other value gives "none".
     */
    private fun getDuetLayoutTypeInString(layoutType: Int): String {
        return when (layoutType) {
            0 -> "left_right"
            1 -> "top_bottom"
            2 -> "picture_in_picture"
            3 -> "green_screen"
            else -> "none"
        }
    }

    /**
     * Maps duet direction codes 0 to 3 to names; any other value gives "none".
     */
    private fun getDuetVideoDirectionTypeInString(direction: Int): String {
        return when (direction) {
            0 -> "left"
            1 -> "right"
            2 -> "top"
            3 -> "bottom"
            else -> "none"
        }
    }

    /**
     * Counts every media, trimmed or not. A null entity gives 0.
     */
    @JvmStatic
    fun getMultipleVideoSegCnt(composeEntity: SSZEditPageComposeEntity?): Int {
        if (composeEntity == null) {
            return 0
        }
        return composeEntity.medias.size
    }

    /**
     * Like the camera state getters below, returns the stored flag unchanged, or 0 when there is
     * no camera entity.
     */
    @JvmStatic
    fun getUseBeautyState(entityCamera: SSZCameraFuncInfoEntity?): Int {
        if (entityCamera == null) {
            return 0
        }
        return entityCamera.useBeauty
    }

    @JvmStatic
    fun getUseCameraMagicState(entityCamera: SSZCameraFuncInfoEntity?): Int {
        if (entityCamera == null) {
            return 0
        }
        return entityCamera.useCameraMagic
    }

    @JvmStatic
    fun getUseDenoiseState(entityCamera: SSZCameraFuncInfoEntity?): Int {
        if (entityCamera == null) {
            return 0
        }
        return entityCamera.useDenoise
    }

    /**
     * 1 when an edit-page magic effect is set on the entity.
     */
    @JvmStatic
    fun getUseEditMagicState(composeEntity: SSZEditPageComposeEntity?): Int {
        return if (composeEntity != null && composeEntity.magicEffectEntity != null) 1 else 0
    }

    /**
     * 1 for any non-null filter, whatever its id.
     */
    @JvmStatic
    fun getUseFilterState(filterInfo: SSZFilterInfo?): Int {
        return if (filterInfo != null) 1 else 0
    }

    @JvmStatic
    fun getUseSpeedState(entityCamera: SSZCameraFuncInfoEntity?): Int {
        if (entityCamera == null) {
            return 0
        }
        return entityCamera.useSpeed
    }

    @JvmStatic
    fun getUseTimerState(entityCamera: SSZCameraFuncInfoEntity?): Int {
        if (entityCamera == null) {
            return 0
        }
        return entityCamera.useTimer
    }

    @JvmStatic
    fun getUseTimerToPauseState(entityCamera: SSZCameraFuncInfoEntity?): Int {
        if (entityCamera == null) {
            return 0
        }
        return entityCamera.useTimerToPause
    }

    /**
     * Reads the compose entity's own isTrim flag, not the per-media flags that is_use_trimmer
     * combines.
     */
    @JvmStatic
    fun getUseTrimmerStateInMultiVideo(composeEntity: SSZEditPageComposeEntity?): Int {
        if (composeEntity == null) {
            return 0
        }
        return if (composeEntity.isTrim) 1 else 0
    }

    /**
     * Returns the audio attribute's voice effect type, or 0 when there is no entity.
     */
    @JvmStatic
    fun getVoiceEffectType(composeEntity: SSZEditPageComposeEntity?): Int {
        if (composeEntity != null) {
            return composeEntity.audioAttribute.voiceEffectType
        }
        return 0
    }
}
