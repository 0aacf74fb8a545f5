/*
 * Turns each product-card exposure that ProductExposureTracker reports into one impression event,
 * tagged with the post's creation job and the card's position in the strip.
 */
package com.dalveren.sz.luckyvideo.publishvideo.product

import com.dalveren.sz.bizcommon.datatracking.CopyIPageFrom
import com.dalveren.sz.bizcommon.datatracking.DataTracker
import com.dalveren.sz.bizcommon.datatracking.TrackingParam
import com.dalveren.sz.luckyvideo.publishvideo.product.tracking.ProductExposureTracker
import com.google.gson.JsonObject

/** A product card seen: its impression. */
class ExposureListener(private val panel: ProductPanelView) : ProductExposureTracker.Listener {
    override fun onExposed(position: Int) {
        val post = panel.luckyPost
        val params = JsonObject()
        // With no post, the creation_id and the previous page are both null, and the event is
        // still sent.
        params.addProperty("creation_id", post?.jobId)
        params.addProperty("location", position)
        DataTracker.track(
            TrackingParam.Builder().operation("impression").eventName("product_impression")
                .targetType("product_impression").pageFrom(CopyIPageFrom(post?.getPrePageName(), "add_caption_page"))
                .pageType("video").params(params).businessId(1003).build()
        )
    }
}
