package com.dalveren.chat.sdk

import android.app.Activity
import com.dalveren.commonbase.tracking.model.Info
import com.dalveren.commonbase.tracking.model.TrackingEvent
import com.dalveren.commonbase.tracking.model.UserActionV3

/**
 * What the chat SDK's rooms ask of the app: a back recorded in the tracking log, and the way to
 * the customer service chat and to the chat list. Those two screens are not in the first commit,
 * so they open nothing.
 */
class ChatSdkApi {
    fun recordBack(activity: Activity) {
        val builder = Info.InfoBuilder.builder()
            .withPageType(activity.javaClass.simpleName)
            .withTargetType("back_button")
        UserActionV3.create(TrackingEvent("action_back", Info.click(builder, emptyList()))).log()
    }

    fun gotoCustomerChat(activity: Activity) {
    }

    fun gotoChatList(activity: Activity, bizId: Int, orderSn: String) {
    }
}
