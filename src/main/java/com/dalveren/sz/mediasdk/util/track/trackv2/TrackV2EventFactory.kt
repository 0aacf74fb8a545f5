package com.dalveren.sz.mediasdk.util.track.trackv2

import com.google.gson.JsonObject

/** The media pages' second-version track events, made whole before they are reported. */
object TrackV2EventFactory {
    class Event(@JvmField val jobId: String?, @JvmField val name: String, @JvmField val params: JsonObject)

    /** Next on the album, with the selection's size and the edits and account it is made with. */
    @JvmStatic
    fun createLibraryNextClickEvent(
        businessId: String?, pageName: String, prePageId: String, jobId: String?, step: Int, mediaCount: Int,
        textCount: Int, stickerCount: Int, shopId: String?, accountType: Int, userId: Long, sellerUserId: Long
    ): Event = Event(jobId, "library_next_click", JsonObject().apply {
        addProperty("business_id", businessId)
        addProperty("page", pageName)
        addProperty("pre_page_id", prePageId)
        addProperty("step", step)
        addProperty("media_count", mediaCount)
        addProperty("text_count", textCount)
        addProperty("sticker_count", stickerCount)
        addProperty("shop_id", shopId)
        addProperty("account_type", accountType)
        addProperty("user_id", userId)
        addProperty("seller_user_id", sellerUserId)
    })
}
