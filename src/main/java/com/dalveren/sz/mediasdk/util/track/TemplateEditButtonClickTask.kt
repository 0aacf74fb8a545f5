package com.dalveren.sz.mediasdk.util.track

/** The edit button of the chosen template on the template switch page was tapped. */
class TemplateEditButtonClickTask(
    private val reporter: TrackReporter,
    private val businessCode: Int,
    private val page: String,
    private val subPage: String,
    private val jobId: String?,
    private val mediaCount: Int,
    private val templateId: String?,
    private val index: Int,
) {
    fun report() {
        reporter.report(jobId, "template_edit_button_click",
            reporter.templateParams(businessCode, page, subPage, templateId, index, mediaCount))
    }
}
