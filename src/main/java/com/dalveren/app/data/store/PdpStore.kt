package com.dalveren.app.data.store

import com.dalveren.app.application.ShopeeApplication

/**
 * One user's product-page store: the brief data (JSON text) of the product last opened from a list,
 * which its page shows while the full data loads.
 */
class PdpStore(app: ShopeeApplication, userId: Long) : PrefsStore(app, "pdp_store_$userId") {
    fun setCachedBriefData(briefData: String) = prefs.edit().putString("cached_brief_data", briefData).apply()
}
