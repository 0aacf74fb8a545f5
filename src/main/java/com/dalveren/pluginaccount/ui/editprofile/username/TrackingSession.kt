package com.dalveren.pluginaccount.ui.editprofile.username

import com.google.gson.JsonObject
import com.dalveren.pluginaccount.tracking.TrackingService

/**
 * The username screens' events, reported through the account tracking service.
 */
class TrackingSession(val tracker: TrackingService) {

    /** The edit-profile page's states: 0 none, 1 bound, 2 unverified (password: 0 none, 1 set). */
    var phoneStatus = 0
    var emailStatus = 0
    var passwordStatus = 0

    /** The username row's events on the edit-profile page, made on first use. */
    val usernameTracker = lazy { EditUsernameTracker(tracker) }

    fun trackProxyPageImpression(hasUsername: Boolean, isSeller: Boolean) {
        tracker.trackAction("impression_edit_username_proxy", JsonObject().apply {
            addProperty("has_username", hasUsername)
            addProperty("is_seller", isSeller)
        })
    }

    fun reminderPopupTracking() = ReminderPopupTracking()

    fun trackPageView(sellerFlag: Boolean, isSeller: Boolean) = track("view_edit_username", sellerFlag, isSeller)

    fun trackUsernameTyped(sellerFlag: Boolean, isSeller: Boolean) = track("action_username_typed", sellerFlag, isSeller)

    fun trackSaveClicked(sellerFlag: Boolean, isSeller: Boolean) = track("click_save_username", sellerFlag, isSeller)

    private fun track(target: String, sellerFlag: Boolean, isSeller: Boolean) {
        tracker.trackAction(target, JsonObject().apply {
            addProperty("seller_flag", sellerFlag)
            addProperty("is_seller", isSeller)
        })
    }

    /** The reminder dialog shown before an unlocked username is edited. */
    inner class ReminderPopupTracking {
        fun trackImpression(isSeller: Boolean) = track("impression_reminder_popup", isSeller)

        fun trackCancelClick(isSeller: Boolean) = track("click_reminder_popup_cancel", isSeller)

        fun trackContinueClick(isSeller: Boolean) = track("click_reminder_popup_continue", isSeller)

        private fun track(target: String, isSeller: Boolean) {
            tracker.trackAction(target, JsonObject().apply { addProperty("is_seller", isSeller) })
        }
    }
}
