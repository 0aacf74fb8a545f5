/*
 * Tracking events of the choose-the-products page and its clip guide. All five build their params
 * with productParams and hand them to the reporter under the job id. Only ProductExposureTrack
 * adds a key, item_id. The two guide classes take their constructor arguments in a different order
 * but pass them by name into the same helper.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The fields the choose-the-products page's events share. */
private fun productParams(businessId: String?, page: String, prePage: String, jobId: String?, sessionId: String) =
    JsonObject().apply {
        // A null businessId is stored as JSON null by Gson rather than left out.
        addProperty("business_id", businessId)
        addProperty("page", page)
        addProperty("pre_page", prePage)
        // Unlike most events in this package, the job id is written into the params as well as
        // passed to the reporter. A null job gives JSON null here.
        addProperty("job_id", jobId)
        addProperty("session_id", sessionId)
    }

/** The choose-the-products page shows its guide entry. */
class ProductPageShowTrack(
    private val reporter: TrackReporter, private val businessId: String?, private val page: String,
    private val prePage: String, private val jobId: String?, private val sessionId: String
) {
    /**
     * The show and enter events send identical params; only the event name differs.
     */
    fun report() = reporter.report(jobId, "product_page_show", productParams(businessId, page, prePage, jobId, sessionId))
}

/** The choose-the-products page was entered. */
class ProductPageEnterTrack(
    private val reporter: TrackReporter, private val businessId: String?, private val page: String,
    private val prePage: String, private val jobId: String?, private val sessionId: String
) {
    fun report() = reporter.report(jobId, "product_page_enter", productParams(businessId, page, prePage, jobId, sessionId))
}

/** A product of the list came into sight. */
class ProductExposureTrack(
    private val reporter: TrackReporter, private val businessId: String?, private val page: String,
    private val prePage: String, private val jobId: String?, private val sessionId: String, private val itemId: String
) {
    /**
     * The item id is added to the fresh object from productParams, so no other product event
     * carries it.
     */
    fun report() = reporter.report(jobId, "product_exposure",
        productParams(businessId, page, prePage, jobId, sessionId).apply { addProperty("item_id", itemId) })
}

/** The product clip guide was shown. */
class ProductGuideShowTrack(
    private val reporter: TrackReporter, private val businessId: String?, private val prePage: String,
    private val page: String, private val sessionId: String, private val jobId: String?
) {
    /**
     * The constructor takes prePage before page and sessionId before jobId, unlike the page tracks
     * above. Positional callers must follow this order, while the call here uses productParams's
     * own order.
     */
    fun report() = reporter.report(jobId, "product_guide_show", productParams(businessId, page, prePage, jobId, sessionId))
}

/** The product clip guide was closed. */
class ProductGuideDismissTrack(
    private val reporter: TrackReporter, private val businessId: String?, private val prePage: String,
    private val page: String, private val sessionId: String, private val jobId: String?
) {
    /**
     * Same params as the guide show event; product_guide_dismiss is the only difference.
     */
    fun report() = reporter.report(jobId, "product_guide_dismiss", productParams(businessId, page, prePage, jobId, sessionId))
}
