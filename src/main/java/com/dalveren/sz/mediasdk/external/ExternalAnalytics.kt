package com.dalveren.sz.mediasdk.external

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
}
