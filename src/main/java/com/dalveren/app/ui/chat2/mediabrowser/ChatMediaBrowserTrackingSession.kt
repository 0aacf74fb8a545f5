/*
 * Logs a click on the back button as a chat_media_browser event, tagged with the conversation the
 * browser was opened on.
 */
package com.dalveren.app.ui.chat2.mediabrowser

import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent
import com.dalveren.app.tracking.trackingv3.model.UserActionV3
import com.dalveren.app.ui.chat2.mediabrowser.viewmodel.MediaBrowserViewModel
import com.google.gson.JsonObject

/**
 * Tracks the media browser's actions for the conversation it was opened on.
 */
class ChatMediaBrowserTrackingSession(private val browserData: ChatMediaBrowserActivity.BrowserData) {
    fun trackBackPress(model: MediaBrowserViewModel?) {
        val data = JsonObject()
        data.addProperty("conversation_id", browserData.convId)
        // The message id is added only when a page model is given; with null, the event carries
        // just the conversation id.
        model?.let { data.addProperty("message_id", it.msgId) }
        val info = Info.InfoBuilder.builder().withOperation("click").withTargetType("back_button").withData(data).build()
        UserActionV3.create(TrackingEvent("chat_media_browser", info)).log()
    }
}
