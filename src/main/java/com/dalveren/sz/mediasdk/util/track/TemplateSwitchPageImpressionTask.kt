package com.dalveren.sz.mediasdk.util.track

/**
 * The template switch page was shown, for the template it opened with: its media count, the chosen media's,
 * how the page was reached ([from]) and where the media flow began ([entranceSource]).
 */
class TemplateSwitchPageImpressionTask(
    private val reporter: TrackReporter,
    private val businessCode: Int,
    private val page: String,
    private val subPage: String,
    private val jobId: String?,
    private val templateId: String?,
    private val templateMediaCount: Int,
    private val selectedMediaCount: Int,
    private val from: String,
    private val entranceSource: String,
) {
    fun report() {
        reporter.report(jobId, "template_switch_page_impression",
            reporter.templateParams(businessCode, page, subPage, templateId, -1, templateMediaCount).apply {
                addProperty("selected_media_count", selectedMediaCount)
                addProperty("from", from)
                addProperty("entrance_source", entranceSource)
            })
    }
}
