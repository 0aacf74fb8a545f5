package com.dalveren.pluginaccount.ui.changepassword.phoneverify

import com.google.gson.JsonObject
import com.dalveren.commonbase.tracking.model.Info
import com.dalveren.commonbase.tracking.model.TrackingEvent
import com.dalveren.commonbase.tracking.model.UserActionV3

/**
 * The phone-verification page's tracking: its clicks on the page "verify_phone".
 */
class TrackingHelper {
    /** An event held back until it can be logged; the page clears it on opening. */
    var pendingEvent: TrackingEvent? = null

    fun getEventName(): String = "action_verify_phone"

    fun getTrackingData(): JsonObject = JsonObject()

    fun trackVerifyOtpBySms() = trackClick("verify_otp_by_sms")

    fun trackGuideToOpenCallDial() = trackClick("guide_to_open_call_dial")

    fun trackClick(targetType: String) {
        val builder = Info.InfoBuilder.builder().withTargetType(targetType).withPageSection("").withPageType("verify_phone")
        UserActionV3.create(TrackingEvent(getEventName(), Info.click(builder, listOf(getTrackingData())))).log()
    }
}
