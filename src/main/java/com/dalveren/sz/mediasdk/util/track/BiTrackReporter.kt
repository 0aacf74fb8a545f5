/*
 * Every public method turns its arguments into a Gson JsonObject and passes it to the private
 * report, which adds the "bi_" prefix to the event name and hands it to the TrackReporter under
 * the job id. The helpers pageParams, mediaParams, trimParams and action build the shared fields.
 * Each helper returns a new object, so fields added for one event never reach another. Methods
 * that extend a caller's object (music change, text and sticker actions and accumulates) deep-copy
 * it first, so the caller's object is left as it was. The class holds no state but the reporter.
 */
package com.dalveren.sz.mediasdk.util.track

import com.dalveren.sz.mediasdk.external.ExternalAnalytics
import com.dalveren.sz.mediasdk.external.MediaBiTracker
import com.dalveren.sz.mediasdk.external.SSZMediaTrackEventEntity
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The edit pages' BI events (music panel, texts and stickers), each handed on through the
 * [TrackReporter] to the job it belongs to.
 */
class BiTrackReporter(private val reporter: TrackReporter) : ExternalAnalytics {

    /**
     * Every event goes out as "bi_" plus its name, so "edit_media_show" becomes
     * "bi_edit_media_show"; params is an empty object when none is given.
     */
    private fun report(jobId: String?, event: String, params: JsonObject = JsonObject()) {
        reporter.report(jobId, "bi_$event", params)
    }

    /**
     * A new object with only page_index, to which the callers add their own fields.
     */
    private fun pageParams(pageIndex: Int) = JsonObject().apply { addProperty("page_index", pageIndex) }

    /**
     * The caller's object is passed on without a copy and with no added fields; the event name
     * gets only the "bi_" prefix.
     */
    override fun reportEvent(jobId: String?, event: String, params: JsonObject) = report(jobId, event, params)

    /**
     * page_index plus media_type, on a new pageParams object.
     */
    private fun mediaParams(mediaType: String, pageIndex: Int) = pageParams(pageIndex).apply { addProperty("media_type", mediaType) }

    /** The one-media edit page: a media shown or turned to (page index from 1), and its leave dialog. */
    fun reportMediaShow(jobId: String?, mediaType: String, pageIndex: Int) =
        report(jobId, "edit_media_show", mediaParams(mediaType, pageIndex))

    /**
     * The same fields as reportMediaShow, under "edit_media_switch".
     */
    fun reportMediaSwitch(jobId: String?, mediaType: String, pageIndex: Int) =
        report(jobId, "edit_media_switch", mediaParams(mediaType, pageIndex))

    /**
     * The features array goes in as given, next to page_index.
     */
    fun reportBackDialogShow(jobId: String?, features: JsonArray, pageIndex: Int) =
        report(jobId, "edit_back_popup_impression", pageParams(pageIndex).apply { add("features", features) })

    /**
     * The confirm event has the same shape as the impression, so the two can be matched by
     * features and page.
     */
    fun reportBackConfirm(jobId: String?, features: JsonArray, pageIndex: Int) =
        report(jobId, "edit_back_popup_confirm", pageParams(pageIndex).apply { add("features", features) })

    /**
     * Cancel carries only the page index and no features.
     */
    fun reportBackCancel(jobId: String?, pageIndex: Int) = report(jobId, "edit_back_popup_cancel", pageParams(pageIndex))

    /** A media's voice-overs as the edit page is left: each one's span and whether it lies in the kept video. */
    fun reportVoiceoverEdit(jobId: String?, action: String, duration: Int, pageIndex: Int, voiceovers: JsonArray,
                            keepVideoSound: Boolean) =
        report(jobId, "voiceover_edit", pageParams(pageIndex).apply {
            // action and duration are written as given, after page_index.
            addProperty("action", action)
            addProperty("duration", duration)
            // The caller's voice-over array is nested as is under voiceover_list.
            add("voiceover_list", voiceovers)
            // keep_video_sound travels with the list so each voice-over can be read against the
            // video's own sound.
            addProperty("keep_video_sound", keepVideoSound)
        })

    /** The sticker-duration page: shown with its stickers and texts, its discard popup, save, what the user did. */
    fun reportStickerView(jobId: String?, mediaType: String, pageIndex: Int, stickerIds: JsonArray, texts: JsonArray) =
        report(jobId, "sticker_duration_view", mediaParams(mediaType, pageIndex).apply {
            // Sticker ids and texts are nested as the arrays the caller built, next to media_type
            // and page_index.
            add("sticker_id_list", stickerIds)
            // Sticker ids and texts stay in separate arrays, so texts are not counted as stickers.
            add("text_list", texts)
        })

    /**
     * Each of the discard impression, confirm and cancel events and the save click carries only
     * media_type and page_index.
     */
    fun reportDiscardImpression(jobId: String?, mediaType: String, pageIndex: Int) =
        report(jobId, "sticker_duration_discard_impression", mediaParams(mediaType, pageIndex))

    /**
     * Confirm and cancel share the impression's fields, so each answer can be paired with its
     * popup.
     */
    fun reportDiscardConfirmClick(jobId: String?, mediaType: String, pageIndex: Int) =
        report(jobId, "sticker_duration_discard_confirm", mediaParams(mediaType, pageIndex))

    /**
     * Cancel differs from confirm only in its event name.
     */
    fun reportDiscardCancelClick(jobId: String?, mediaType: String, pageIndex: Int) =
        report(jobId, "sticker_duration_discard_cancel", mediaParams(mediaType, pageIndex))

    /**
     * Save has the same two fields as the discard events.
     */
    fun reportSaveClick(jobId: String?, mediaType: String, pageIndex: Int) =
        report(jobId, "sticker_duration_save_click", mediaParams(mediaType, pageIndex))

    /**
     * The caller's actions object is nested whole under "action", next to page_index.
     */
    fun reportTrimAction(jobId: String?, actions: JsonObject, pageIndex: Int) =
        report(jobId, "sticker_duration_action", pageParams(pageIndex).apply { add("action", actions) })

    /** A sticker's or text's time on the video as the page leaves (one of the two objects is filled). */
    fun reportMediaDuration(jobId: String?, text: JsonObject, mediaType: String, pageIndex: Int, sticker: JsonObject) =
        report(jobId, "media_duration", mediaParams(mediaType, pageIndex).apply {
            // Both keys are written on every call, whichever of the two objects is the filled one.
            add("text", text)
            // The sticker object is nested as given, like the text object above.
            add("sticker", sticker)
        })

    /**
     * index_number is always written, and video_duration only when a duration is given. For
     * example, trimParams(2) gives {"index_number":2}, while trimParams(2, 15) also adds
     * "video_duration":15.
     */
    private fun trimParams(index: Int, duration: Int? = null) = JsonObject().apply {
        addProperty("index_number", index)
        if (duration != null) addProperty("video_duration", duration)
    }

    /**
     * A trimmer change carries the index and duration, where the change came from, and whether it
     * was the initial setting.
     */
    override fun trackTrimChange(jobId: String?, duration: Int, from: String, isInit: Boolean, index: Int) =
        report(jobId, "trimmer_change", trimParams(index, duration).apply {
            // from_source and is_init are added after the trim fields.
            addProperty("from_source", from)
            addProperty("is_init", isInit)
        })

    /**
     * The close, back, done and next impressions each carry only index_number.
     */
    override fun trackCloseTrim(jobId: String?, index: Int) = report(jobId, "trimmer_close_impression", trimParams(index))

    /**
     * Back impression: index only, like close.
     */
    override fun trackBackTrim(jobId: String?, index: Int) = report(jobId, "trimmer_back_impression", trimParams(index))

    /**
     * Done impression: index only.
     */
    override fun trackDoneClick(jobId: String?, index: Int) = report(jobId, "trimmer_done_impression", trimParams(index))

    /**
     * This is called with an Int index. The overload of the same name below takes a String
     * template id, so the argument type picks the trimmer or the template event.
     */
    override fun trackNextClick(jobId: String?, index: Int) = report(jobId, "trimmer_next_impression", trimParams(index))

    /**
     * The back click carries only the index, as do the impressions.
     */
    override fun trackBackPress(jobId: String?, index: Int) = report(jobId, "trimmer_back_click", trimParams(index))

    /**
     * The back exit carries only the index.
     */
    override fun trackBackExit(jobId: String?, index: Int) = report(jobId, "trimmer_back_exit", trimParams(index))

    /**
     * The discard popup adds the video duration through trimParams.
     */
    override fun trackBackDiscard(jobId: String?, duration: Int, index: Int) =
        report(jobId, "trimmer_discard_popup", trimParams(index, duration))

    /**
     * Not built on trimParams: the template trimmer's discard names its slot "location", not
     * index_number.
     */
    override fun trackTemplateBackDiscard(jobId: String?, duration: Int, location: Int) =
        report(jobId, "template_trimmer_discard_popup", JsonObject().apply {
            addProperty("location", location)
            addProperty("video_duration", duration)
        })

    /** The template preview page: shown or hidden, a slot tapped, back and next. */
    fun trackTemplatePreviewView(jobId: String?, templateId: String?, isVisible: Boolean) =
        report(jobId, "template_preview_view", JsonObject().apply {
            // A null template id is stored by Gson as JSON null, so the key is still present.
            addProperty("template_id", templateId)
            addProperty("visible", isVisible)
        })

    /**
     * The tapped slot's index goes under "location", the same key the template trimmer uses.
     */
    fun trackTemplateMediaClick(jobId: String?, templateId: String?, index: Int) =
        report(jobId, "template_preview_media_click", JsonObject().apply {
            addProperty("template_id", templateId)
            addProperty("location", index)
        })

    /**
     * Back and next on the preview carry only the template id.
     */
    fun trackBackClick(jobId: String?, templateId: String?) =
        report(jobId, "template_preview_back_click", JsonObject().apply { addProperty("template_id", templateId) })

    /**
     * Takes a String template id; see the trimmer overload above for the Int version.
     */
    fun trackNextClick(jobId: String?, templateId: String?) =
        report(jobId, "template_preview_next_click", JsonObject().apply { addProperty("template_id", templateId) })

    /**
     * position goes under "location", so entering the trimmer lines up with the preview's slot
     * clicks.
     */
    override fun enterTemplateEdit(jobId: String?, templateId: String?, position: Int) =
        report(jobId, "template_trimmer_enter", JsonObject().apply {
            addProperty("template_id", templateId)
            addProperty("location", position)
        })

    /**
     * changed reports whether the template was altered.
     */
    override fun updateTemplateState(jobId: String?, templateId: String?, changed: Boolean) =
        report(jobId, "template_state", JsonObject().apply {
            addProperty("template_id", templateId)
            addProperty("changed", changed)
        })

    /**
     * Starts from a deep copy of extra, so the caller's object is left as it was. The named fields
     * are written after the copy, so a key already in extra is replaced; extra with "duration":5
     * and a duration argument of 12 goes out with 12.
     */
    fun reportMusicChange(jobId: String?, mediaType: String, musicId: String?, musicName: String?, duration: Int,
                          item: String, extra: JsonObject, fileName: String?, pageIndex: Int,
                          isOriginalVolumeChanged: Boolean, originalVolume: Int, isBgmVolumeChanged: Boolean,
                          bgmVolume: Int, startSec: Int, maxDurationSec: Int) {
        // The deep copy is needed because the fields below are written into the object being sent.
        report(jobId, "music_change", extra.deepCopy().apply {
            // The media type and the music's id, name and duration follow; null ids or names
            // become JSON null.
            addProperty("media_type", mediaType)
            addProperty("music_id", musicId)
            addProperty("music_name", musicName)
            addProperty("duration", duration)
            // item and file_name are written as given.
            addProperty("item", item)
            addProperty("file_name", fileName)
            // page_index is written directly here, since the object comes from extra and not from
            // pageParams.
            addProperty("page_index", pageIndex)
            // Each volume is paired with a flag saying whether the user changed it.
            addProperty("is_original_volume_changed", isOriginalVolumeChanged)
            addProperty("original_volume", originalVolume)
            // The background music's flag and volume, in the same shape as the original sound's.
            addProperty("is_bgm_volume_changed", isBgmVolumeChanged)
            addProperty("bgm_volume", bgmVolume)
            // startSec and maxDurationSec go out as "start" and "max_duration".
            addProperty("start", startSec)
            // max_duration is the last field written, so it replaces any such key in extra.
            addProperty("max_duration", maxDurationSec)
        })
    }

    /** The album gallery was shown on a tab (all, video or photo). */
    fun reportGalleryExposure(jobId: String?, tab: String, templateId: String?) =
        report(jobId, "gallery_exposure", JsonObject().apply {
            // tab and template_id are the only fields, with no page index.
            addProperty("tab", tab)
            // template_id may be null and is then stored as JSON null.
            addProperty("template_id", templateId)
        })

    /**
     * The music panel's show, tab clicks and tab impressions each carry only page_index.
     */
    fun onMusicPanelShow(jobId: String?, pageIndex: Int) = report(jobId, "music_panel_show", pageParams(pageIndex))

    /**
     * Music tab click: page index only.
     */
    fun onMusicTabClick(jobId: String?, pageIndex: Int) = report(jobId, "music_tab_click", pageParams(pageIndex))

    /**
     * Music tab impression: page index only.
     */
    fun onMusicTabImpression(jobId: String?, pageIndex: Int) = report(jobId, "music_tab_impression", pageParams(pageIndex))

    /**
     * Volume tab click: page index only.
     */
    fun onVolumeTabClick(jobId: String?, pageIndex: Int) = report(jobId, "volume_tab_click", pageParams(pageIndex))

    /**
     * Volume tab impression: page index only.
     */
    fun onVolumeTabImpression(jobId: String?, pageIndex: Int) = report(jobId, "volume_tab_impression", pageParams(pageIndex))

    /**
     * The sticker entrance and the panel's show, cancel and close each carry only page_index.
     */
    fun trackStickerEntranceClick(jobId: String?, pageIndex: Int) = report(jobId, "sticker_entrance_click", pageParams(pageIndex))

    /**
     * Sticker panel show: page index only.
     */
    fun trackStickerPanelShow(jobId: String?, pageIndex: Int) = report(jobId, "sticker_panel_show", pageParams(pageIndex))

    /**
     * Sticker panel cancel: page index only.
     */
    fun trackStickerPanelCancel(jobId: String?, pageIndex: Int) = report(jobId, "sticker_panel_cancel", pageParams(pageIndex))

    /**
     * Sticker panel close: page index only.
     */
    fun trackStickerPanelClose(jobId: String?, pageIndex: Int) = report(jobId, "sticker_panel_close", pageParams(pageIndex))

    /**
     * The picked sticker's id and its position under "location", added to page_index.
     */
    fun trackStickerSelect(jobId: String?, stickerId: String?, index: Int, pageIndex: Int) =
        report(jobId, "sticker_select", pageParams(pageIndex).apply {
            // A null sticker id is written as JSON null.
            addProperty("sticker_id", stickerId)
            addProperty("location", index)
        })

    /**
     * The same shape as sticker_select, under another event name.
     */
    fun trackStickerIconClick(jobId: String?, stickerId: String?, index: Int, pageIndex: Int) =
        report(jobId, "sticker_icon_click", pageParams(pageIndex).apply {
            // sticker_id and location again follow page_index.
            addProperty("sticker_id", stickerId)
            addProperty("location", index)
        })

    /**
     * Music click-use and use carry the music id and position in the same shape as the sticker
     * events.
     */
    fun onMusicClickUse(jobId: String?, musicId: String?, index: Int, pageIndex: Int) =
        report(jobId, "music_click_use", pageParams(pageIndex).apply {
            // music_id and location are added to page_index.
            addProperty("music_id", musicId)
            addProperty("location", index)
        })

    /**
     * The same fields as music_click_use, under "music_use".
     */
    fun onMusicUse(jobId: String?, musicId: String?, index: Int, pageIndex: Int) =
        report(jobId, "music_use", pageParams(pageIndex).apply {
            // The same keys as above, under "music_use".
            addProperty("music_id", musicId)
            addProperty("location", index)
        })

    /**
     * Text and sticker actions share the action helper and differ only in event name.
     */
    override fun reportTextAction(jobId: String, params: JsonObject, mediaType: String, actionType: String, bizType: Int) =
        report(jobId, "text_action", action(params, mediaType, actionType, bizType))

    /**
     * Built the same way as the text action.
     */
    override fun reportStickerAction(jobId: String, params: JsonObject, mediaType: String, actionType: String, bizType: Int) =
        report(jobId, "sticker_action", action(params, mediaType, actionType, bizType))

    /**
     * A deep copy of the caller's params gets biz_type and is_trimmer, which replace any such keys
     * already there.
     */
    override fun reportTextAccumulate(jobId: String, bizType: Int, params: JsonObject, isTrimmer: Boolean) =
        report(jobId, "text_accumulate", params.deepCopy().apply {
            // biz_type and is_trimmer are written last, after the copy.
            addProperty("biz_type", bizType)
            addProperty("is_trimmer", isTrimmer)
        })

    /**
     * Like the text accumulate, but with sub_type in place of is_trimmer.
     */
    override fun reportStickerAccumulate(jobId: String, bizType: Int, subType: Int, params: JsonObject) =
        report(jobId, "sticker_accumulate", params.deepCopy().apply {
            // biz_type and sub_type are written after the copy.
            addProperty("biz_type", bizType)
            addProperty("sub_type", subType)
        })

    /**
     * Writes job_id into the caller's own object, replacing any job_id already there, and sends
     * nothing. report(params, event) below reads this key back.
     */
    override fun addCommonParams(params: JsonObject, jobId: String?) {
        // A null jobId is stored as JSON null, which report(params, event) reads as no job.
        params.addProperty("job_id", jobId)
    }

    /**
     * The action and the template id, in a new object.
     */
    override fun reportTemplateLibraryAction(jobId: String?, action: String, templateId: String?) =
        report(jobId, "template_library_action", JsonObject().apply {
            // action and template_id are the only fields.
            addProperty("action", action)
            addProperty("template_id", templateId)
        })

    /**
     * The text's index goes under index_number, the key the trimmer events use too.
     */
    override fun reportTextEditShow(jobId: String?, textIndex: Int) =
        report(jobId, "text_edit_show", JsonObject().apply { addProperty("index_number", textIndex) })

    /** An event built by its caller, named by its page type and operation; the job is the one its params name. */
    fun report(params: JsonObject, event: SSZMediaTrackEventEntity) {
        // A missing "job_id" or a JSON null gives a null job id; anything else is read with
        // getAsString.
        val jobId = params.get("job_id")?.takeUnless { it.isJsonNull }?.asString
        // The event name joins page_type and operation with "_", so page_type "edit" and operation
        // "click" go out as "bi_edit_click". The params are sent as given.
        report(jobId, "${event.page_type}_${event.operation}", params)
    }

    /**
     * Copies params and then writes media_type, action_type and biz_type, so those three replace
     * any same keys the caller put in.
     */
    private fun action(params: JsonObject, mediaType: String, actionType: String, bizType: Int) = params.deepCopy().apply {
        // The three fields are written after the copy.
        addProperty("media_type", mediaType)
        addProperty("action_type", actionType)
        addProperty("biz_type", bizType)
    }

    // For SSZEditPageComposeView
    override fun reportStickerEdit(jobId: String, textParams: JsonObject, mediaType: String, bizType: Int, stickerParams: JsonObject) =
        report(jobId, "sticker_edit", JsonObject().apply {
            // Unlike the text and sticker actions, the two objects are nested whole under their
            // own keys in a new object rather than merged.
            add("text_content", textParams)
            // The sticker content is nested as given, like the text content.
            add("sticker_content", stickerParams)
            // media_type and biz_type sit at the top level, next to the two nested objects.
            addProperty("media_type", mediaType)
            addProperty("biz_type", bizType)
        })

    /**
     * The companion's tracker wraps its own BiTrackReporter, a second one beside
     * BiTrackHolder.instance, both reporting to TrackReporter.instance.
     */
    companion object {
        /** The music library's tracker, reporting through the SDK's one [TrackReporter]. */
        @JvmField
        val tracker: BiTracker = MediaBiTracker(BiTrackReporter(TrackReporter.instance))

        // Lets Java callers that hold a reporter send a caller-built event; it only calls that
        // reporter's report(params, event).
        @JvmStatic
        fun report(reporter: BiTrackReporter, params: JsonObject, event: SSZMediaTrackEventEntity) =
            reporter.report(params, event)
    }
}
