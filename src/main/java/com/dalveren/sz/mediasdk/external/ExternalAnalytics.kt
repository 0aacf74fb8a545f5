package com.dalveren.sz.mediasdk.external

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * What the edit pages tell the host's analytics about the texts and stickers of a job: each action
 * on one, and how often each was used.
 */
interface ExternalAnalytics {
    fun reportTextAction(jobId: String, params: JsonObject, mediaType: String, actionType: String, bizType: Int)

    fun reportStickerAction(jobId: String, params: JsonObject, mediaType: String, actionType: String, bizType: Int)

    fun reportTextAccumulate(jobId: String, bizType: Int, params: JsonObject, isTrimmer: Boolean)

    fun reportStickerAccumulate(jobId: String, bizType: Int, subType: Int, params: JsonObject)

    fun addCommonParams(params: JsonObject, jobId: String?)

    fun reportTextEditShow(jobId: String?, textIndex: Int)

    // For SSZEditPageComposeView
    /** A sticker edited on another page: the text's params when it is a text, else the sticker's. */
    fun reportStickerEdit(jobId: String, textParams: JsonObject, mediaType: String, bizType: Int, stickerParams: JsonObject)

    fun reportTemplateLibraryAction(jobId: String?, action: String, templateId: String?)

    /** An event with its params, as a page built them. */
    fun reportEvent(jobId: String?, event: String, params: JsonObject)

    // For the trimmer page: its range, its top bar's controls and leaving it; index is the media's place.
    fun trackTrimChange(jobId: String?, duration: Int, from: String, isInit: Boolean, index: Int)

    fun trackCloseTrim(jobId: String?, index: Int)

    fun trackBackTrim(jobId: String?, index: Int)

    fun trackDoneClick(jobId: String?, index: Int)

    fun trackNextClick(jobId: String?, index: Int)

    fun trackBackPress(jobId: String?, index: Int)

    fun trackBackExit(jobId: String?, index: Int)

    fun trackBackDiscard(jobId: String?, duration: Int, index: Int)

    fun trackTemplateBackDiscard(jobId: String?, duration: Int, location: Int)

    fun enterTemplateEdit(jobId: String?, templateId: String?, position: Int)

    fun updateTemplateState(jobId: String?, templateId: String?, changed: Boolean)

    /** A page of the job was entered. */
    fun trackPageEnter(jobId: String?, index: Int) =
        reportEvent(jobId, "page_enter", JsonObject().apply { addProperty("index_number", index) })

    /** A page of the job was left, with what it changed. */
    fun trackPageExit(jobId: String?, params: JsonArray, index: Int) =
        reportEvent(jobId, "page_exit", JsonObject().apply {
            add("params", params)
            addProperty("index_number", index)
        })

    /** The magic effect of an edited media was cleared. */
    fun reportEditClearMagicClick(jobId: String?, magicId: String?, index: Int) =
        reportEvent(jobId, "edit_clear_magic_click", JsonObject().apply {
            addProperty("magic_id", magicId)
            addProperty("index_number", index)
        })

    /** The magic effect of the camera was cleared. */
    fun reportCameraClearMagicClick(jobId: String?, cameraType: String, captureMode: String, segment: Int, magicId: String?) =
        reportEvent(jobId, "camera_clear_magic_click", JsonObject().apply {
            addProperty("camera_type", cameraType)
            addProperty("capture_mode", captureMode)
            addProperty("segment", segment)
            addProperty("magic_id", magicId)
        })

    /** The magic list of an edited media was loaded again. */
    fun reportEditRetryClick(jobId: String?, magicId: String?, index: Int) =
        reportEvent(jobId, "edit_magic_retry_click", JsonObject().apply {
            addProperty("magic_id", magicId)
            addProperty("index_number", index)
        })

    /** The camera's magic list was loaded again. */
    fun reportCameraRetryClick(jobId: String?, cameraType: String, captureMode: String, segment: Int, magicId: String?, index: Int) =
        reportEvent(jobId, "camera_magic_retry_click", JsonObject().apply {
            addProperty("camera_type", cameraType)
            addProperty("capture_mode", captureMode)
            addProperty("segment", segment)
            addProperty("magic_id", magicId)
            addProperty("index_number", index)
        })
}
