package com.dalveren.sz.mediasdk.util.track

/** The edit button of the chosen template on the template switch page was shown. */
class TemplateEditButtonImpressionTask(
    private val reporter: TrackReporter,
    private val businessCode: Int,
    private val page: String,
    private val subPage: String,
    private val jobId: String?,
    private val templateId: String?,
    private val index: Int,
    private val mediaCount: Int,
) {
    fun report() {
        reporter.report(jobId, "template_edit_button_impression",
            reporter.templateParams(businessCode, page, subPage, templateId, index, mediaCount))
    }
}
