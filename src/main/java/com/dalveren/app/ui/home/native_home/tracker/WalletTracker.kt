package com.dalveren.app.ui.home.native_home.tracker

import com.google.gson.JsonObject
import java.util.UUID

/**
 * The home wallet bar's impressions: its cells are tracked once each time the home tab shows,
 * through the home page's tracker.
 */
object WalletTracker {
    /** True once the cells were tracked for the tab shown; false when the tab is hidden. */
    @JvmStatic
    var isTabVisible = false

    /** Tracks the cells' impression (their tracking data) unless it was tracked since the tab showed. */
    @JvmStatic
    fun trackImpression(cells: List<Any>) {
        if (isTabVisible) return
        isTabVisible = true
        NativeHomeTracker.trackImpression("wallet_bar", "wallet_bar", UUID.randomUUID().toString(), cells.filterIsInstance<JsonObject>())
    }
}
