package com.dalveren.live.livestreaming.util.shopee

import com.dalveren.livetechsdk.trackreport.util.ShopeeSdkHelper

/**
 * Where the streamer's live page was opened from, and the streamer's account type as the reports give
 * it: "seller" for a user with a shop, "user" otherwise.
 */
object ShopeeRegionUtils {
    const val defaultFromSource = "unknown"

    @JvmField
    var fromSource: String? = defaultFromSource

    @JvmStatic
    fun getAccountType(): String = if (ShopeeSdkHelper.getShopId() > 0) "seller" else "user"
}
