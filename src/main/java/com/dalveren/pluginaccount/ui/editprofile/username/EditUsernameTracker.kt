package com.dalveren.pluginaccount.ui.editprofile.username

import com.google.gson.JsonObject
import com.dalveren.pluginaccount.tracking.TrackingService

/** The username row's events on the edit-profile page, by the username flow that handled them. */
class EditUsernameTracker(private val tracker: TrackingService) {
    fun trackUsernameClick(flow: String, isSeller: Boolean) {
        tracker.trackAction("click_username", JsonObject().apply {
            addProperty("flow", flow)
            addProperty("is_seller", isSeller)
        })
    }
}
