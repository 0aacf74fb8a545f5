package com.dalveren.sz.mediasdk.util

import com.dalveren.sdk.event.SdkEvent
import com.dalveren.sdk.event.SdkEventListener
import com.dalveren.sz.mediasdk.event.SSZMediaChatCallState
import org.greenrobot.eventbus.EventBus

/**
 * Handler of the app's in-app call status updates: each one is passed to the media pages as a
 * chat call state (the update carries no state of its own), on which the page in front closes them.
 */
class CallStatus : SdkEventListener {
    override fun onEvent(event: SdkEvent) {
        EventBus.getDefault().post(SSZMediaChatCallState(1))
    }
}
