/*
 * Builds the edit pages' tracking events as Gson JsonObjects and sends each through report(jobId,
 * event, params), which logs it and, when the id leads to a job, hands it to that job. Most
 * methods start from params(), which sets business_id, page (only when given) and page_id, or from
 * musicParams, magicTabParams, templateParams or exitDialogParams built on it, then add their own
 * fields; the rest build the object from scratch or from a copy of a caller's object.
 * reportIfAllowed runs a Runnable only when a Callable check passes, and the package's checks read
 * the companion's perfEntry. The companion creates the reporter that instance, getInstance() and
 * Holder.instance all return.
 */
package com.dalveren.sz.mediasdk.util.track

import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.appsflyer.internal.interfaces.IAFz3z
import com.google.gson.JsonObject

/**
 * The edit pages' tracking events. Each event goes, by name and with its fields as JSON, to the job
 * it belongs to (the host's callbacks registered for the job, through
 * [com.dalveren.sz.mediasdk.SSZMediaJob.mediaDidReceiveEvent]) and to the media SDK's log.
 */
class TrackReporter private constructor() {

    /** Hands the event to the job's host callbacks; an event of no running job is only logged. */
    fun report(jobId: String?, event: String, params: JsonObject) {
        // Logged first and on every call, so an event with a null or empty jobId, or one whose job
        // isn't found, still shows up in the log; params prints as its JSON text.
        Logger2.info(TAG, "$event job=$jobId $params")
        // A null or empty id skips the manager's lookup altogether; otherwise the job comes from
        // SSZMediaManager's getJob, and the safe call below delivers the event only when a job
        // came back.
        val job = if (jobId.isNullOrEmpty()) null else SSZMediaManager.getInstance().getJob(jobId)
        // The same JsonObject that was just logged is what the job receives.
        job?.mediaDidReceiveEvent(event, params)
    }

    /**
     * business_id is the string given here; trackMusicUse reaches this method with its Int code
     * turned into a decimal string, so 5 arrives as "5".
     */
    fun reportMusicEdit(businessId: String?, page: String, pageId: String, jobId: String?, musicId: String?,
                        isTrimmed: Int, duration: Int, startTime: Int, fileName: String?, action: String, from: String) {
        report(jobId, "music_edit", params(businessId, page, pageId).apply {
            addProperty("music_id", musicId)
            addProperty("is_trimmed", isTrimmed)
            addProperty("duration", duration)
            addProperty("start_time", startTime)
            addProperty("file_name", fileName)
            addProperty("action", action)
            addProperty("from", from)
        })
    }

    /**
     * The Int code goes through toString(), so business_id is a JSON string ("3" for 3) rather
     * than a number; position is sent under the location key.
     */
    fun reportMusicImpression(businessCode: Int, page: String, pageId: String, jobId: String?, musicId: String?,
                              isLocal: Int, position: Int) {
        report(jobId, "music_impression", params(businessCode.toString(), page, pageId).apply {
            addProperty("music_id", musicId)
            addProperty("is_local", isLocal)
            addProperty("location", position)
        })
    }

    /**
     * Same frame as reportMusicImpression: string business_id, then the sticker, its place as
     * location, and its tab; a null tab id or name is written as JSON null by Gson.
     */
    fun reportStickerImpression(businessCode: Int, page: String, pageId: String, jobId: String?, stickerId: String?,
                                position: Int, tabId: String?, tabName: String?) {
        report(jobId, "sticker_impression", params(businessCode.toString(), page, pageId).apply {
            addProperty("sticker_id", stickerId)
            addProperty("location", position)
            addProperty("tab_id", tabId)
            addProperty("tab_name", tabName)
        })
    }

    /**
     * The chosen panel and the post type are added after the common frame; both are non-null
     * strings.
     */
    fun reportPanelSelected(businessCode: Int, page: String, pageId: String, jobId: String?, panel: String, postType: String) {
        report(jobId, "panel_selected", params(businessCode.toString(), page, pageId).apply {
            addProperty("panel", panel)
            addProperty("post_type", postType)
        })
    }

    /**
     * A null pageTag is written as JSON null, so the key stays present.
     */
    fun reportFeatureShow(businessCode: Int, page: String, pageId: String, jobId: String?, feature: String, pageTag: String?) {
        report(jobId, "feature_show", params(businessCode.toString(), page, pageId).apply {
            addProperty("feature", feature)
            addProperty("page_tag", pageTag)
        })
    }

    /**
     * The selected and unselected music events share musicParams and differ only in name and the
     * extra duration below.
     */
    fun reportMusicSelected(businessId: String?, page: String, pageId: String, jobId: String?, musicId: String?,
                            title: String?, authorId: String?, rank: String, isLocal: Int) {
        report(jobId, "music_selected", musicParams(businessId, page, pageId, musicId, title, authorId, rank, isLocal))
    }

    /**
     * duration is a String here, so it goes as a JSON string, whereas the trim events send
     * duration as a number.
     */
    fun reportMusicUnselected(businessId: String?, page: String, pageId: String, jobId: String?, musicId: String?,
                              title: String?, authorId: String?, rank: String, isLocal: Int, duration: String) {
        report(jobId, "music_unselected", musicParams(businessId, page, pageId, musicId, title, authorId, rank, isLocal).apply {
            addProperty("duration", duration)
        })
    }

    /**
     * selectionStart and selectionEnd arrive as strings and are sent unchanged, while duration and
     * pageIndex go as numbers.
     */
    fun reportMusicTrimConfirm(businessId: String?, page: String, pageId: String, jobId: String?, musicId: String?,
                               title: String?, authorId: String?, rank: String, isLocal: Int, selectionStart: String,
                               selectionEnd: String, trimmedMusicId: String?, duration: Int, from: String,
                               fileName: String?, pageIndex: Int) {
        report(jobId, "music_trim_confirm", musicParams(businessId, page, pageId, musicId, title, authorId, rank, isLocal).apply {
            addProperty("selection_start", selectionStart)
            addProperty("selection_end", selectionEnd)
            addProperty("trimmed_music_id", trimmedMusicId)
            addProperty("duration", duration)
            addProperty("from", from)
            addProperty("file_name", fileName)
            addProperty("page_index", pageIndex)
        })
    }

    /**
     * Carries the same music frame as the trim confirm but no selection or trimmed id, since
     * nothing was confirmed.
     */
    fun reportMusicTrimCancel(businessId: String?, page: String, pageId: String, jobId: String?, musicId: String?,
                              title: String?, authorId: String?, rank: String, isLocal: Int, duration: Int, from: String,
                              fileName: String?, pageIndex: Int) {
        report(jobId, "music_trim_cancel", musicParams(businessId, page, pageId, musicId, title, authorId, rank, isLocal).apply {
            addProperty("duration", duration)
            addProperty("from", from)
            addProperty("file_name", fileName)
            addProperty("page_index", pageIndex)
        })
    }

    /**
     * page is passed as null, so params leaves the page key out and the event carries only
     * business_id and page_id (the route) before the hashtag fields; a null rank becomes JSON
     * null.
     */
    fun reportHashtagEvent(businessId: String?, route: String, jobId: String?, hashtagId: String?, hashtagName: String?,
                           actionType: String?, rank: Int?, tabId: String, tabName: String?) {
        report(jobId, "hashtag", params(businessId, null, route).apply {
            addProperty("hashtag_id", hashtagId)
            addProperty("hashtag_name", hashtagName)
            addProperty("action_type", actionType)
            addProperty("rank", rank)
            addProperty("tab_id", tabId)
            addProperty("tab_name", tabName)
        })
    }

    /**
     * Several keys differ from the parameter names: color goes as text_color, text as
     * text_content, fontName as font; startTime and endTime are Longs and go as JSON numbers.
     */
    fun reportTextEvent(businessId: String?, page: String, route: String, jobId: String?, textCount: Int, textSize: Int,
                        color: String?, text: String?, isTrimmed: Int, startTime: Long, endTime: Long, actionType: String,
                        fontName: String?, isTts: Int, ttsDuration: Int, ttsName: String, effectTextType: String?,
                        textId: String, highlightType: String?) {
        report(jobId, "text", params(businessId, page, route).apply {
            addProperty("text_count", textCount)
            addProperty("text_size", textSize)
            addProperty("text_color", color)
            addProperty("text_content", text)
            addProperty("is_trimmed", isTrimmed)
            addProperty("start_time", startTime)
            addProperty("end_time", endTime)
            addProperty("action_type", actionType)
            addProperty("font", fontName)
            addProperty("is_tts", isTts)
            addProperty("tts_duration", ttsDuration)
            addProperty("tts_name", ttsName)
            addProperty("effect_text_type", effectTextType)
            addProperty("text_id", textId)
            addProperty("highlight_type", highlightType)
        })
    }

    /**
     * trackSessionId fills page_id and position goes as location; the tab id is non-null here, the
     * tab name may be null.
     */
    fun reportStickerEvent(businessId: String?, page: String, trackSessionId: String, jobId: String?, isTrimmed: Int,
                           stickerId: String?, startTime: Int, endTime: Int, actionType: String, position: Int,
                           tabId: String, tabName: String?, isUpload: Int) {
        report(jobId, "sticker", params(businessId, page, trackSessionId).apply {
            addProperty("is_trimmed", isTrimmed)
            addProperty("sticker_id", stickerId)
            addProperty("start_time", startTime)
            addProperty("end_time", endTime)
            addProperty("action_type", actionType)
            addProperty("location", position)
            addProperty("tab_id", tabId)
            addProperty("tab_name", tabName)
            addProperty("is_upload", isUpload)
        })
    }

    /** The cover page was left by [action] (e.g. "edit_cover_close"). */
    fun reportCoverExit(businessCode: Int, page: String, prePage: String, jobId: String?, action: String) {
        // The previous page rides in its own pre_page key, because params' third slot, page_id, is
        // filled with an empty string here.
        report(jobId, "cover_exit", params(businessCode.toString(), page, "").apply {
            addProperty("pre_page", prePage)
            addProperty("action", action)
        })
    }

    /** The cover chooser was left by [action] ("cancel") with the frame at [timeMillis]. */
    fun reportCoverAction(businessCode: Int, prePage: String, jobId: String?, action: String, timeMillis: Long) {
        // Unlike reportCoverExit, page is null, so the event has no page key: business_id,
        // page_id, pre_page, action and time; timeMillis goes as a JSON number.
        report(jobId, "cover_action", params(businessCode.toString(), null, "").apply {
            addProperty("pre_page", prePage)
            addProperty("action", action)
            addProperty("time", timeMillis)
        })
    }

    /**
     * The route fills page_id; entry and mediaType are both plain strings.
     */
    fun reportEditEntryClick(businessCode: Int, page: String, route: String, jobId: String?, entry: String, mediaType: String) {
        report(jobId, "edit_entry_click", params(businessCode.toString(), page, route).apply {
            addProperty("entry", entry)
            addProperty("media_type", mediaType)
        })
    }

    /**
     * Same shape as reportBackClick below with a different event name, close_click.
     */
    fun reportCloseClick(businessCode: Int, page: String, pageId: String, jobId: String?, from: String, mediaType: String) {
        report(jobId, "close_click", params(businessCode.toString(), page, pageId).apply {
            addProperty("from", from)
            addProperty("media_type", mediaType)
        })
    }

    /**
     * prePage lands in page_id, the slot params calls pageId. The other reportPageView overload,
     * taking a string business id, sends the same page_view event with extra instead of from and
     * media_type.
     */
    fun reportPageView(businessCode: Int, page: String, prePage: String, jobId: String?, from: String, mediaType: String) {
        report(jobId, "page_view", params(businessCode.toString(), page, prePage).apply {
            addProperty("from", from)
            addProperty("media_type", mediaType)
        })
    }

    /**
     * Sends back_button_click; trackBackButtonClick sends the same event name with a different
     * field set built without params.
     */
    fun reportBackClick(businessCode: Int, page: String, pageId: String, jobId: String?, from: String, mediaType: String) {
        report(jobId, "back_button_click", params(businessCode.toString(), page, pageId).apply {
            addProperty("from", from)
            addProperty("media_type", mediaType)
        })
    }

    /**
     * jobType, not a business code, fills business_id here.
     */
    fun reportPageEnter(jobType: String?, page: String, prePage: String, jobId: String?, duration: Int, mediaType: String) {
        report(jobId, "page_enter", params(jobType, page, prePage).apply {
            addProperty("duration", duration)
            addProperty("media_type", mediaType)
        })
    }

    /**
     * The event's name is target itself, not a fixed string, so one method sends as many event
     * names as callers pass; the fields are reportChooseIconClick's plus content_type.
     */
    fun reportGraphClick(businessCode: Int, page: String, subPage: String, jobId: String?, duration: Int, target: String,
                         index: Int, mediaType: String, contentType: String) {
        report(jobId, target, params(businessCode.toString(), page, subPage).apply {
            addProperty("duration", duration)
            addProperty("index", index)
            addProperty("media_type", mediaType)
            addProperty("content_type", contentType)
        })
    }

    /**
     * target names the event, as in reportGraphClick; index and duration go as JSON numbers.
     */
    fun reportChooseIconClick(businessCode: Int, page: String, subPage: String, jobId: String?, duration: Int,
                              target: String, index: Int, mediaType: String) {
        report(jobId, target, params(businessCode.toString(), page, subPage).apply {
            addProperty("duration", duration)
            addProperty("index", index)
            addProperty("media_type", mediaType)
        })
    }

    /**
     * Passes select true to reportSelection; reportUnselectClick is identical but passes false.
     */
    fun reportSelectClick(businessId: String?, page: String, prePage: String, jobId: String?, mediaType: String,
                          duration: Int, target: String, index: Int) {
        reportSelection(businessId, page, prePage, jobId, mediaType, duration, target, index, true)
    }

    fun reportUnselectClick(businessId: String?, page: String, prePage: String, jobId: String?, mediaType: String,
                            duration: Int, target: String, index: Int) {
        reportSelection(businessId, page, prePage, jobId, mediaType, duration, target, index, false)
    }

    /**
     * target names the event, as in the click methods above, and select becomes the JSON boolean
     * is_select, the only field that tells a select from an unselect.
     */
    private fun reportSelection(businessId: String?, page: String, prePage: String, jobId: String?, mediaType: String,
                                duration: Int, target: String, index: Int, select: Boolean) {
        report(jobId, target, params(businessId, page, prePage).apply {
            addProperty("media_type", mediaType)
            addProperty("duration", duration)
            addProperty("index", index)
            addProperty("is_select", select)
        })
    }

    /**
     * needCount goes as need_media_count and selectedCount as selected_media_count, so a reader
     * can compare them, for example 5 needed against 3 picked.
     */
    fun reportConfirmClick(businessId: String?, page: String, prePage: String, jobId: String?, needCount: Int,
                           selectedCount: Int, templateId: String?, templateDuration: Int) {
        report(jobId, "confirm_click", params(businessId, page, prePage).apply {
            addProperty("need_media_count", needCount)
            addProperty("selected_media_count", selectedCount)
            addProperty("template_id", templateId)
            addProperty("template_duration", templateDuration)
        })
    }

    /**
     * page is fixed to video_library_page; the caller gives only the previous page, which is sent
     * in page_id.
     */
    fun reportAlbumExit(businessId: String?, prePage: String, jobId: String?, mediaType: String) {
        report(jobId, "album_exit", params(businessId, "video_library_page", prePage).apply {
            addProperty("media_type", mediaType)
        })
    }

    /**
     * A null config gives a null business_id, which Gson writes as JSON null rather than leaving
     * the key out.
     */
    fun reportPageExit(user: SSZMediaGeneralConfig?, page: String, pageId: String, jobId: String?, mediaType: String) {
        report(jobId, "page_exit", params(user?.businessId, page, pageId).apply { addProperty("media_type", mediaType) })
    }

    /**
     * Same shape as reportPageExposure below, except this one sends template_id where that one
     * sends integration_type.
     */
    fun reportAlbumImpression(businessId: String?, page: String, pageId: String, jobId: String?, multiSelect: Boolean,
                              singleSelect: Boolean, mediaType: Int, templateId: String, tab: String, from: String) {
        report(jobId, "album_impression", params(businessId, page, pageId).apply {
            addProperty("is_multi_select", multiSelect)
            addProperty("is_single_select", singleSelect)
            addProperty("media_type", mediaType)
            addProperty("template_id", templateId)
            addProperty("tab", tab)
            addProperty("from", from)
        })
    }

    /** A page's showing, with how it lets media be picked and the job's integration type. */
    fun reportPageExposure(businessId: String?, page: String, pageId: String, jobId: String?, multiSelect: Boolean,
                           singleSelect: Boolean, mediaType: Int, integrationType: String, tab: String, from: String) {
        // Both select flags are sent as JSON booleans; mediaType is an Int here, unlike the string
        // media types of most other events.
        report(jobId, "page_exposure", params(businessId, page, pageId).apply {
            addProperty("is_multi_select", multiSelect)
            addProperty("is_single_select", singleSelect)
            addProperty("media_type", mediaType)
            addProperty("integration_type", integrationType)
            addProperty("tab", tab)
            addProperty("from", from)
        })
    }

    /**
     * duration and segmentIndex go as JSON numbers after the common frame.
     */
    fun reportTrimmerResult(businessCode: Int, page: String, route: String, jobId: String?, duration: Int, segmentIndex: Int) {
        report(jobId, "trimmer_result", params(businessCode.toString(), page, route).apply {
            addProperty("duration", duration)
            addProperty("segment_index", segmentIndex)
        })
    }

    /**
     * Built without params: the source name goes under source and the event has no business_id.
     */
    fun reportImpressionEditPageLeave(sourceName: String?, page: String, pageTag: String, jobId: String?, templateId: String?,
                                      mediaType: String) {
        report(jobId, "edit_page_leave", JsonObject().apply {
            addProperty("source", sourceName)
            addProperty("page", page)
            addProperty("page_tag", pageTag)
            addProperty("template_id", templateId)
            addProperty("media_type", mediaType)
        })
    }

    /**
     * index is sent as index_number, the key trackTrimmerNextClick also uses; fromSource is an
     * Int.
     */
    fun reportTrimDone(jobType: String?, pageTag: String, jobId: String?, duration: Int, index: Int, fromSource: Int) {
        report(jobId, "trimmer_done", JsonObject().apply {
            addProperty("job_type", jobType)
            addProperty("page_tag", pageTag)
            addProperty("duration", duration)
            addProperty("index_number", index)
            addProperty("from_source", fromSource)
        })
    }

    /**
     * Three overloads send button_click: this one carries the shop and user fields, the take-page
     * one only button and tab, and the fitting-room one adds index, count and is_use_image_crop. A
     * null shopId becomes JSON null.
     */
    fun reportButtonClick(businessCode: Int, page: String, route: String, jobId: String?, button: String, tab: String,
                          targetId: String, extra: String, shopId: String?, accountType: Int, userId: Long,
                          sellerUserId: Long) {
        report(jobId, "button_click", params(businessCode.toString(), page, route).apply {
            addProperty("button", button)
            addProperty("tab", tab)
            addProperty("target_id", targetId)
            addProperty("extra", extra)
            addProperty("shop_id", shopId)
            addProperty("account_type", accountType)
            addProperty("user_id", userId)
            addProperty("seller_user_id", sellerUserId)
        })
    }

    /** A take-page tool's button click, with the camera's tab. */
    fun reportButtonClick(businessCode: Int, page: String, route: String, jobId: String?, button: String, tab: String?) {
        // A null tab is written as JSON null, so every button_click of this overload has the key.
        report(jobId, "button_click", params(businessCode.toString(), page, route).apply {
            addProperty("button", button)
            addProperty("tab", tab)
        })
    }

    /** A button click of the fitting room's pages, with whether the picture was cropped. */
    fun reportButtonClick(businessCode: Int, page: String, prePage: String, jobId: String?, button: String, tab: String,
                          targetId: String, extra: String, index: Int, count: Int, shopId: String?, accountType: Int,
                          userId: Long, sellerUserId: Long, isUseImageCrop: Boolean) {
        // prePage fills page_id; isUseImageCrop goes as a JSON boolean.
        report(jobId, "button_click", params(businessCode.toString(), page, prePage).apply {
            addProperty("button", button)
            addProperty("tab", tab)
            addProperty("target_id", targetId)
            addProperty("extra", extra)
            addProperty("index", index)
            addProperty("count", count)
            addProperty("shop_id", shopId)
            addProperty("account_type", accountType)
            addProperty("user_id", userId)
            addProperty("seller_user_id", sellerUserId)
            addProperty("is_use_image_crop", isUseImageCrop)
        })
    }

    /**
     * Same fields as the first button_click overload except target_id, under the event name
     * button_impression.
     */
    fun reportButtonImpression(businessCode: Int, page: String, prePage: String, jobId: String?, button: String,
                               tab: String, extra: String, shopId: String?, accountType: Int, userId: Long,
                               sellerUserId: Long) {
        report(jobId, "button_impression", params(businessCode.toString(), page, prePage).apply {
            addProperty("button", button)
            addProperty("tab", tab)
            addProperty("extra", extra)
            addProperty("shop_id", shopId)
            addProperty("account_type", accountType)
            addProperty("user_id", userId)
            addProperty("seller_user_id", sellerUserId)
        })
    }

    /** The body sizes handed on from the fitting room's body size panel. */
    fun reportBodySizeClick(prePage: String, page: String, jobId: String?, extra: String, gender: String, height: Int,
                            weight: Int, trackInfo: JsonObject) {
        // deepCopy() works on a copy, so the caller's trackInfo is left unchanged; a key already
        // in it, such as page, is replaced by the value added here. prePage goes under page_id.
        report(jobId, "body_size_click", trackInfo.deepCopy().apply {
            addProperty("page", page)
            addProperty("page_id", prePage)
            addProperty("extra", extra)
            addProperty("gender", gender)
            addProperty("height", height)
            addProperty("weight", weight)
        })
    }

    /**
     * prePage fills page_id, and the Int code becomes a string business_id as elsewhere.
     */
    fun reportTryOnSuccess(prePage: String, page: String, jobId: String?, extra: String, businessCode: Int) {
        report(jobId, "try_on_success", params(businessCode.toString(), page, prePage).apply {
            addProperty("extra", extra)
        })
    }

    /** Runs [track] unless [precondition] holds it back. */
    fun reportIfAllowed(precondition: java.util.concurrent.Callable<Boolean>, track: Runnable) {
        // call() runs on every invocation and run() only when it returns true; an exception from
        // either reaches the caller. The checks in this package (TrackReportPrecondition,
        // TimelineZoomReportPrecheck, TrackMusicPanelHide) return true only while perfEntry is
        // null, so setting perfEntry holds back every task gated by them.
        if (precondition.call()) track.run()
    }

    /**
     * Same as reportIfAllowed under another name; both gate the task the same way.
     */
    fun report(precheck: java.util.concurrent.Callable<Boolean>, task: Runnable) = reportIfAllowed(precheck, task)

    /** A tool button of the trimmer's edit page ([ratioType]: the ratio picked, for the ratio button). */
    fun reportTrimmerEditPageButtonClick(jobId: String?, sceneType: String?, pageType: String, subPageType: String,
                                         buttonName: String, ratioType: String) {
        // Built without params: scene_type, page_type and sub_page_type take the place of
        // business_id, page and page_id.
        report(jobId, "trimmer_edit_page_button_click", JsonObject().apply {
            addProperty("scene_type", sceneType)
            addProperty("page_type", pageType)
            addProperty("sub_page_type", subPageType)
            addProperty("button_name", buttonName)
            addProperty("ratio_type", ratioType)
        })
    }

    fun trackPage(trackInfo: JsonObject, page: String, prePage: String, jobId: String?, extra: String) {
        // Sends page_view like reportPageView but from a copy of trackInfo; prePage is written as
        // page_id, replacing any page_id already in trackInfo.
        report(jobId, "page_view", trackInfo.deepCopy().apply {
            addProperty("page", page)
            addProperty("page_id", prePage)
            addProperty("extra", extra)
        })
    }

    fun reportPageImpression(businessCode: Int, page: String, pageId: String, jobId: String?) {
        // Only the three frame fields, with no fields of its own.
        report(jobId, "page_impression", params(businessCode.toString(), page, pageId))
    }

    /** The first product that the try-on photo's detection found ("-10000" for none known). */
    fun reportProductDetected(businessCode: Int, page: String, pageId: String, jobId: String?, itemId: String) {
        report(jobId, "product_detected", params(businessCode.toString(), page, pageId).apply {
            addProperty("item_id", itemId)
        })
    }

    /**
     * The string-id overload: business_id as given, without conversion, prePage in page_id, then
     * extra.
     */
    fun reportPageView(businessId: String?, page: String, prePage: String, jobId: String?, extra: String) {
        report(jobId, "page_view", params(businessId, page, prePage).apply {
            addProperty("extra", extra)
        })
    }

    /** The gallery's tab was changed by a click or a swipe. */
    fun reportGalleryTab(businessCode: Int, page: String, route: String, jobId: String?, action: String, tab: String) {
        // action and tab are plain strings after the common frame.
        report(jobId, "gallery_tab", params(businessCode.toString(), page, route).apply {
            addProperty("action", action)
            addProperty("tab", tab)
        })
    }

    /** A page event of a job, with the job's and the page's fields. */
    fun trackEvent(jobInfo: JsonObject, page: String, pageParams: JsonObject, jobId: String?, target: String, mediaType: String) {
        // Keys are written in order jobInfo, pageParams, then page, target and media_type, and a
        // later add replaces an earlier one with the same key. Example: jobInfo {page:"a", x:1}
        // with pageParams {x:2} gives x 2, and page becomes the page argument.
        report(jobId, "page_event", JsonObject().apply {
            // Entries go into the new object, so neither jobInfo nor pageParams gains keys.
            jobInfo.entrySet().forEach { add(it.key, it.value) }
            pageParams.entrySet().forEach { add(it.key, it.value) }
            addProperty("page", page)
            addProperty("target", target)
            addProperty("media_type", mediaType)
        })
    }

    /** A magic effect tab was shown. */
    fun reportMagicTabImpression(businessCode: Int, page: String, prePage: String, jobId: String?, tabId: String?,
                                 tabName: String?, position: Int, postType: String) {
        // magicTabParams gives the common tab fields; the impression adds post_type, while
        // reportMagicTabClick sends them alone.
        report(jobId, "magic_tab_impression", magicTabParams(businessCode, page, prePage, tabId, tabName, position).apply {
            addProperty("post_type", postType)
        })
    }

    /** A magic effect tab was tapped. */
    fun reportMagicTabClick(businessCode: Int, page: String, prePage: String, jobId: String?, tabId: String?,
                            tabName: String?, position: Int) {
        // TrackMagicTabTask.execute() reaches this method.
        report(jobId, "magic_tab_click", magicTabParams(businessCode, page, prePage, tabId, tabName, position))
    }

    /** The magic effect was cleared. */
    fun reportMagicClear(businessCode: Int, jobId: String?, page: String, prePage: String) {
        // The parameter order here is code, jobId, page, prePage, unlike the page-first order of
        // the neighbouring magic methods.
        report(jobId, "magic_clear", params(businessCode.toString(), page, prePage))
    }

    /**
     * The code becomes a string business_id, prePage fills page_id, and position goes as location.
     */
    private fun magicTabParams(businessCode: Int, page: String, prePage: String, tabId: String?, tabName: String?,
                               position: Int) = params(businessCode.toString(), page, prePage).apply {
        addProperty("tab_id", tabId)
        addProperty("tab_name", tabName)
        addProperty("location", position)
    }

    /** The take page's magic panel was shown. */
    fun reportMagicPanelShow(businessCode: Int, page: String, prePage: String, jobId: String?, target: String, postType: String?) {
        // A null postType becomes JSON null; target is always a string.
        report(jobId, "magic_panel_show", params(businessCode.toString(), page, prePage).apply {
            addProperty("target", target)
            addProperty("post_type", postType)
        })
    }

    /** A magic on the take page's panel was picked: "select", "start_download" or "cancel". */
    fun reportMagicItemSelect(businessCode: Int, magicId: String?, jobId: String?, location: Int, tabName: String,
                              result: String, page: String, prePage: String) {
        // location is the item's place on the panel; a null magicId becomes JSON null.
        report(jobId, "magic_item_select", params(businessCode.toString(), page, prePage).apply {
            addProperty("magic_id", magicId)
            addProperty("location", location)
            addProperty("tab_name", tabName)
            addProperty("result", result)
        })
    }

    /** A magic on the take page's panel was shown. */
    fun reportMagicItemImpression(businessCode: Int, page: String, prePage: String, jobId: String?, magicId: String?,
                                  tabName: String?, position: Int, postType: String) {
        // position is sent as location, the same key the select event uses for its location
        // argument.
        report(jobId, "magic_item_impression", params(businessCode.toString(), page, prePage).apply {
            addProperty("magic_id", magicId)
            addProperty("tab_name", tabName)
            addProperty("location", position)
            addProperty("post_type", postType)
        })
    }

    /** An action on a magic of the take page's panel. */
    fun reportMagicItemAction(businessCode: Int, page: String, prePage: String, jobId: String?, itemId: String,
                              tabName: String, position: Int, postType: String) {
        // itemId is sent under magic_id, the same key the select and impression events use.
        report(jobId, "magic_item_action", params(businessCode.toString(), page, prePage).apply {
            addProperty("magic_id", itemId)
            addProperty("tab_name", tabName)
            addProperty("location", position)
            addProperty("post_type", postType)
        })
    }

    /** The album strip of a magic effect was shown. */
    fun reportGalleryShow(businessCode: Int, page: String, route: String, jobId: String?, magicId: String?, mediaType: String) {
        // The route fills page_id; a null magicId becomes JSON null.
        report(jobId, "magic_gallery_show", params(businessCode.toString(), page, route).apply {
            addProperty("magic_id", magicId)
            addProperty("media_type", mediaType)
        })
    }

    /** A media was ticked (added 1) or unticked for a magic effect's background. */
    fun reportMediaSelect(businessCode: Int, page: String, route: String, jobId: String?, magicId: String?,
                          mediaType: String, width: Int, height: Int, duration: Int, from: String, added: Int,
                          segmentIndex: Int) {
        // width, height and duration go as JSON numbers exactly as passed; no unit conversion
        // happens here.
        report(jobId, "magic_media_select", params(businessCode.toString(), page, route).apply {
            addProperty("magic_id", magicId)
            addProperty("media_type", mediaType)
            addProperty("width", width)
            addProperty("height", height)
            addProperty("duration", duration)
            addProperty("from", from)
            addProperty("is_added", added)
            addProperty("segment_index", segmentIndex)
        })
    }

    /** A recommended template of the template switch page was shown at [index]. */
    fun reportTemplateImpression(businessCode: Int, page: String, subPage: String, jobId: String?, mediaCount: Int,
                                 templateId: String?, index: Int, tab: String, extra: String) {
        // templateParams gives the frame and template fields, then tab and extra are added.
        report(jobId, "template_impression", templateParams(businessCode, page, subPage, templateId, index, mediaCount).apply {
            addProperty("tab", tab)
            addProperty("extra", extra)
        })
    }

    /** A recommended template of the template switch page was tapped. */
    fun reportTemplateClick(businessCode: Int, page: String, subPage: String, jobId: String?, templateId: String?,
                            index: Int, mediaCount: Int, tab: String, extra: String) {
        // The parameter order differs from reportTemplateImpression: here templateId and index
        // come before mediaCount.
        report(jobId, "template_click", templateParams(businessCode, page, subPage, templateId, index, mediaCount).apply {
            addProperty("tab", tab)
            addProperty("extra", extra)
        })
    }

    /** The template switch page's next button was tapped with the chosen template. */
    fun reportNextButtonClick(businessCode: Int, page: String, subPage: String, jobId: String?, mediaCount: Int,
                              selectedCount: Int, templateId: String?, templateDuration: Int, index: Int) {
        // Adds selected_media_count and template_duration to the template fields; index is still
        // sent as location.
        report(jobId, "next_button_click", templateParams(businessCode, page, subPage, templateId, index, mediaCount).apply {
            addProperty("selected_media_count", selectedCount)
            addProperty("template_duration", templateDuration)
        })
    }

    /** The fields of a template switch page's event about the template at [index]. */
    fun templateParams(businessCode: Int, page: String, subPage: String, templateId: String?, index: Int,
                       mediaCount: Int) = params(businessCode.toString(), page, subPage).apply {
        // index is written under location; TemplateSwitchPageImpressionTask passes -1 as the
        // index. The method is public so the template tasks in this package can start from it.
        addProperty("template_id", templateId)
        addProperty("location", index)
        addProperty("media_count", mediaCount)
    }

    /** Runs the given tracking tasks in order. */
    fun track(vararg tasks: Runnable) {
        // Runs in argument order on the calling thread; if one throws, the rest are skipped, and
        // with no tasks nothing runs. The tasks are not passed through reportIfAllowed.
        tasks.forEach { it.run() }
    }

    fun trackTrimClick(businessId: String?, page: String, route: String, jobId: String?, pageSection: String,
                       musicId: String?, title: String?, musicType: String, rank: String, source: String) {
        // No author id is known here, so author_id goes as JSON null and is_local is fixed to 0;
        // source is sent as music_source.
        report(jobId, "trim_click", musicParams(businessId, page, route, musicId, title, null, rank, 0).apply {
            addProperty("page_section", pageSection)
            addProperty("music_type", musicType)
            addProperty("music_source", source)
        })
    }

    fun trackMusicUse(businessCode: Int, page: String, route: String, jobId: String?, musicId: String?, isTrimmed: Int,
                      duration: Int, startTime: Int, fileName: String?, action: String, from: String) {
        // Only converts the Int code to a string and sends music_edit through reportMusicEdit;
        // route fills page_id.
        reportMusicEdit(businessCode.toString(), page, route, jobId, musicId, isTrimmed, duration, startTime, fileName,
            action, from)
    }

    fun trackPageViewV3(businessCode: Int, pageType: String, pageId: String, jobId: String?, from: String) {
        // pageType fills page and pageId fills page_id, then from is added.
        report(jobId, "page_view_v3", params(businessCode.toString(), pageType, pageId).apply {
            addProperty("from", from)
        })
    }

    fun trackSearchImpression(businessCode: Int, pageType: String, pageId: String, jobId: String?) {
        // Only the three frame fields, like reportPageImpression, under search_impression.
        report(jobId, "search_impression", params(businessCode.toString(), pageType, pageId))
    }

    fun trackBackClick(businessCode: Int, page: String, route: String, jobId: String?, pageSection: String,
                       postType: String?) {
        // back_click is also sent by reportBackClickV3, with a different field set and
        // business_type instead of business_id.
        report(jobId, "back_click", params(businessCode.toString(), page, route).apply {
            addProperty("page_section", pageSection)
            addProperty("post_type", postType)
        })
    }

    fun trackTrimSaveClick(sourceType: Int, pageTag: String, jobId: String?, duration: Int, index: Int) {
        // sourceType is an Int sent as source_type, while trackTrimDiscard sends a string under
        // source.
        report(jobId, "trimmer_save_click", JsonObject().apply {
            addProperty("source_type", sourceType)
            addProperty("page_tag", pageTag)
            addProperty("duration", duration)
            addProperty("index", index)
        })
    }

    fun trackTrimDiscard(sourceName: String, pageTag: String, jobId: String?, duration: Int, pageIndex: Int, resultCode: Int) {
        // resultCode and pageIndex go as JSON numbers; there is no business or job type field.
        report(jobId, "trimmer_discard", JsonObject().apply {
            addProperty("source", sourceName)
            addProperty("page_tag", pageTag)
            addProperty("duration", duration)
            addProperty("page_index", pageIndex)
            addProperty("result_code", resultCode)
        })
    }

    /** The trimmer's next, opened from a template: the trimmed length (ms) and the slot (-1: none). */
    fun trackTrimmerNextClick(jobType: String?, pageTag: String, jobId: String?, duration: Int, index: Int) {
        // index goes under index_number, the key reportTrimDone also uses.
        report(jobId, "trimmer_next_click", JsonObject().apply {
            addProperty("job_type", jobType)
            addProperty("page_tag", pageTag)
            addProperty("duration", duration)
            addProperty("index_number", index)
        })
    }

    fun trackBackButtonClick(source: String, page: String, pageTag: String, jobId: String?, subPage: String, postType: String) {
        // Built without params; sends back_button_click like reportBackClick, with source and
        // sub_page in place of business_id and page_id.
        report(jobId, "back_button_click", JsonObject().apply {
            addProperty("source", source)
            addProperty("page", page)
            addProperty("page_tag", pageTag)
            addProperty("sub_page", subPage)
            addProperty("post_type", postType)
        })
    }

    fun trackTrimClipAction(source: String, pageTag: String, jobId: String?, startTime: Int, endTime: Int, action: String, index: Int) {
        // startTime and endTime are Ints here, sent as JSON numbers with the clip's index.
        report(jobId, "trimmer_clip_action", JsonObject().apply {
            addProperty("source", source)
            addProperty("page_tag", pageTag)
            addProperty("start_time", startTime)
            addProperty("end_time", endTime)
            addProperty("action", action)
            addProperty("index", index)
        })
    }

    /**
     * Shared frame: business_id always (JSON null when null), page only when non-null, page_id
     * always. Example: params("7", null, "r1") gives {"business_id":"7","page_id":"r1"}; with page
     * "p" the page key sits between the two.
     */
    private fun params(businessId: String?, page: String?, pageId: String): JsonObject = JsonObject().apply {
        addProperty("business_id", businessId)
        if (page != null) addProperty("page", page)
        addProperty("page_id", pageId)
    }

    /**
     * params plus the music fields, with title sent as music_name; callers add their event's own
     * fields afterwards.
     */
    private fun musicParams(businessId: String?, page: String, pageId: String, musicId: String?, title: String?,
                            authorId: String?, rank: String, isLocal: Int): JsonObject =
        params(businessId, page, pageId).apply {
            addProperty("music_id", musicId)
            addProperty("music_name", title)
            addProperty("author_id", authorId)
            addProperty("rank", rank)
            addProperty("is_local", isLocal)
        }

    /** A sticker's time set on the sticker-duration page. */
    fun reportDurationEdit(trackId: Int, page: String, pageId: String, jobId: String?, mediaType: Int, stickerId: String?,
                           startTime: Int, endTime: Int, action: String, position: Int, tabId: String, tabName: String,
                           isUserSticker: Int) =
        report(jobId, "sticker_duration_edit", JsonObject().apply {
            // trackId goes under business_type, and page and page_id are written directly rather
            // than through params.
            addProperty("business_type", trackId)
            addProperty("page", page)
            addProperty("page_id", pageId)
            addProperty("media_type", mediaType)
            addProperty("sticker_id", stickerId)
            addProperty("start_time", startTime)
            addProperty("end_time", endTime)
            addProperty("action", action)
            addProperty("position", position)
            addProperty("tab_id", tabId)
            addProperty("tab_name", tabName)
            addProperty("is_user_sticker", isUserSticker)
        })

    /** A text's time set on the sticker-duration page, with the text's look and its speech. */
    fun reportTextDurationEdit(trackId: Int, page: String, pageSessionId: String, jobId: String?, accumulate: Int,
                               textSize: Int, color: String?, text: String?, mediaType: Int, startTime: Long,
                               endTime: Long, action: String, fontName: String?, hasTts: Int, ttsDuration: Int,
                               ttsVoice: String, effectType: String, textId: String, highlightType: String?) =
        report(jobId, "text_duration_edit", JsonObject().apply {
            // Built without params; hasTts goes as has_tts and ttsVoice as tts_voice, unlike
            // reportTextEvent's is_tts and tts_name.
            addProperty("business_type", trackId)
            addProperty("page", page)
            addProperty("page_session_id", pageSessionId)
            addProperty("text_accumulate", accumulate)
            addProperty("text_size", textSize)
            addProperty("text_color", color)
            addProperty("text_content", text)
            addProperty("media_type", mediaType)
            addProperty("start_time", startTime)
            addProperty("end_time", endTime)
            addProperty("action", action)
            addProperty("font", fontName)
            addProperty("has_tts", hasTts)
            addProperty("tts_duration", ttsDuration)
            addProperty("tts_voice", ttsVoice)
            addProperty("effect_type", effectType)
            addProperty("text_id", textId)
            addProperty("highlight_type", highlightType)
        })

    /** The one-media edit page entered, first or on a return, with its medias' count. */
    fun reportEditEnter(businessId: String?, page: String, jobId: String?, sourceCode: Int, isFirst: Boolean,
                        isReturn: Boolean, mediaCount: Int, fromSource: String, templateId: String?) {
        // page fills both page and page_id; isFirst and isReturn go as JSON booleans.
        report(jobId, "edit_page_enter", params(businessId, page, page).apply {
            addProperty("source", sourceCode)
            addProperty("is_first", isFirst)
            addProperty("is_return", isReturn)
            addProperty("media_count", mediaCount)
            addProperty("from_source", fromSource)
            addProperty("template_id", templateId)
        })
    }

    /** The leave-without-saving popup of a page: shown, a button clicked, closed. */
    fun reportExitDialogImpression(mediaType: Int, pageId: String, subPageId: String, jobId: String?, popup: String) =
        report(jobId, "popup_impression", exitDialogParams(mediaType, pageId, subPageId, popup))

    /**
     * The three popup events share exitDialogParams; only the click adds the button.
     */
    fun reportExitDialogClick(mediaType: Int, pageId: String, subPageId: String, jobId: String?, popup: String,
                              button: String) =
        report(jobId, "popup_click", exitDialogParams(mediaType, pageId, subPageId, popup).apply {
            addProperty("button", button)
        })

    fun reportExitDialogClose(mediaType: Int, pageId: String, subPageId: String, jobId: String?, popup: String) =
        report(jobId, "popup_close", exitDialogParams(mediaType, pageId, subPageId, popup))

    /**
     * No business id: the event names the page, the sub page and the popup, with mediaType as an
     * Int.
     */
    private fun exitDialogParams(mediaType: Int, pageId: String, subPageId: String, popup: String) =
        JsonObject().apply {
            addProperty("media_type", mediaType)
            addProperty("page_id", pageId)
            addProperty("sub_page_id", subPageId)
            addProperty("popup", popup)
        }

    /** The second-version events, reported to their job. */
    class TrackerV2 {
        /**
         * Forwards through the companion's instance, not through the reporter that owns trackerV2;
         * TrackerV2 is a nested class, not an inner one, so it holds no reference to an outer
         * reporter.
         */
        fun report(event: com.dalveren.sz.mediasdk.util.track.trackv2.TrackV2EventFactory.Event) =
            instance.report(event.jobId, event.name, event.params)
    }

    /**
     * Each reporter builds its own TrackerV2 when it is created.
     */
    val trackerV2 = TrackerV2()

    /**
     * Built without params: business_id, page and pre_page are written directly, and fromTab and
     * auto go as JSON booleans.
     */
    fun reportLibraryPageView(businessId: String?, page: String, prePage: String, jobId: String?, fromTab: Boolean,
                              auto: Boolean, mediaType: String, from: String, extra: String, enterType: String) =
        report(jobId, "library_page_view", JsonObject().apply {
            addProperty("business_id", businessId)
            addProperty("page", page)
            addProperty("pre_page", prePage)
            addProperty("from_tab", fromTab)
            addProperty("auto", auto)
            addProperty("media_type", mediaType)
            addProperty("from", from)
            addProperty("extra", extra)
            addProperty("enter_type", enterType)
        })

    /**
     * mediaTypes and durations arrive as single strings and are sent unchanged; totalDuration and
     * mediaCount go as numbers.
     */
    fun reportNextClick(businessType: Int, page: String, fromPageId: String, jobId: String?, totalDuration: Int,
                        mediaCount: Int, mediaTypes: String, durations: String, source: String) =
        report(jobId, "next_click", JsonObject().apply {
            addProperty("business_type", businessType)
            addProperty("page", page)
            addProperty("from_page_id", fromPageId)
            addProperty("total_duration", totalDuration)
            addProperty("media_count", mediaCount)
            addProperty("media_types", mediaTypes)
            addProperty("durations", durations)
            addProperty("source", source)
        })

    /**
     * Uses page_id and from_page_id rather than page and pre_page; index and duration go as
     * numbers.
     */
    fun reportMediaRemove(businessType: Int, pageId: String, fromPageId: String, jobId: String?, duration: Int,
                          action: String, index: Int, mediaType: String) =
        report(jobId, "media_remove", JsonObject().apply {
            addProperty("business_type", businessType)
            addProperty("page_id", pageId)
            addProperty("from_page_id", fromPageId)
            addProperty("duration", duration)
            addProperty("action", action)
            addProperty("index", index)
            addProperty("media_type", mediaType)
        })

    /**
     * target and extra are plain strings; the event has no page, only the previous page.
     */
    fun reportClusterClick(businessType: Int, prePage: String, jobId: String?, target: String, index: Int, extra: String) =
        report(jobId, "cluster_click", JsonObject().apply {
            addProperty("business_type", businessType)
            addProperty("pre_page", prePage)
            addProperty("target", target)
            addProperty("index", index)
            addProperty("extra", extra)
        })

    /**
     * Sends back_click, like trackBackClick, but with business_type as a number and page_id and
     * from_page_id written directly.
     */
    fun reportBackClickV3(businessType: Int, pageId: String, fromPageId: String, jobId: String?, extra: String, source: String) =
        report(jobId, "back_click", JsonObject().apply {
            addProperty("business_type", businessType)
            addProperty("page_id", pageId)
            addProperty("from_page_id", fromPageId)
            addProperty("extra", extra)
            addProperty("source", source)
        })

    /**
     * Sends library_back_click despite sharing the reportBackClick name; Kotlin picks the overload
     * by its argument list, four arguments here against six for back_button_click.
     */
    fun reportBackClick(businessCode: Int, prePage: String, jobId: String?, tab: String) =
        report(jobId, "library_back_click", JsonObject().apply {
            addProperty("business_type", businessCode)
            addProperty("pre_page", prePage)
            addProperty("tab", tab)
        })

    /** The same one reporter; made by the companion, so either may be reached first. */
    object Holder {
        // @JvmField lets Java read Holder.instance as a static field.
        @JvmField
        val instance = TrackReporter.instance
    }

    companion object {
        /**
         * Tag of the log line that report writes for every event.
         */
        private const val TAG = "TrackReporter"

        @JvmField
        var perfEntry: IAFz3z? = null

        @JvmField
        val instance: TrackReporter = TrackReporter()

        /**
         * Java callers get the same object through TrackReporter.getInstance().
         */
        @JvmStatic
        fun getInstance(): TrackReporter = instance
    }
}
