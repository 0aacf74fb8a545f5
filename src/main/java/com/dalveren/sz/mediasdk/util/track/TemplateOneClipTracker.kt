/*
 * Sends the one-clip flow's two events to the job through TrackReporter's shared instance rather
 * than an injected reporter. Callers reach the tracker through Holder.instance, since the
 * constructor is private.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The one-clip video's tracking: its loading shown and its template applied. */
class TemplateOneClipTracker private constructor() {
    fun reportLoadingShow(jobId: String?, extra: String) {
        TrackReporter.instance.report(jobId, "one_clip_loading_show", JsonObject().apply { addProperty("extra", extra) })
    }

    fun reportTemplateApply(jobId: String?, templateId: String?, pageId: String, fromPageId: String,
                            templateType: String?, success: Boolean) {
        TrackReporter.instance.report(jobId, "one_clip_template_apply", JsonObject().apply {
            addProperty("template_id", templateId)
            addProperty("page_id", pageId)
            addProperty("from_page_id", fromPageId)
            addProperty("template_type", templateType)
            // success goes as a JSON boolean; a null template id or template type is written as
            // JSON null.
            addProperty("success", success)
        })
    }

    object Holder {
        @JvmField
        val instance = TemplateOneClipTracker()
    }
}
