package com.dalveren.sz.mediasdk.template.oneclip

/** One run of a one-clip video: its template (id, type), whether it is ready, and whether it was cancelled. */
class TemplateOneClipSession(private val templateId: String?, @JvmField val templateType: String?) {
    @JvmField
    var isTemplateReady = false

    @JvmField
    var isCancelled = false

    fun getTemplateId(): String? = templateId

    fun cancel() {
        isCancelled = true
    }
}
