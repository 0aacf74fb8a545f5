/*
 * Handles a timeout broadcast for the biz chat message named by the "reqID" extra. On each receive
 * it pulls the parser and store from the SDK component, marks a still-pending stored message as
 * failed, saves it and posts the converted message on the network event bus. It then reports the
 * failure to the chat manager with a short text preview, the retry count, code -997 and "Timeout".
 * The reporting step runs inside runCatching, so its exceptions are swallowed.
 */
package com.dalveren.chat.sdk.data.job

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garena.android.appkit.eventbus.DataEvent
import com.garena.android.appkit.eventbus.EventBus
import com.dalveren.chat.sdk.data.mapper.BizChatParser
import com.dalveren.chat.sdk.data.store.BizChatMessageStore
import com.dalveren.chat.sdk.di.ChatSdkComponentHolder
import com.dalveren.chat.sdk.ChatSdk
import com.dalveren.monitor.trace.TraceLogger

/**
 * Handle failed biz chat message
 */
class FailedBizChatMessageBroadcastReceiver : BroadcastReceiver() {

    /**
     * Both fields are filled at the start of onReceive, not injected; reading them earlier throws.
     */
    lateinit var bizChatMessageStore: BizChatMessageStore
    lateinit var bizChatParser: BizChatParser

    override fun onReceive(context: Context, intent: Intent) {
        TraceLogger.enter(
            "onReceive",
            "com/dalveren/chat/sdk/data/job/FailedBizChatMessageBroadcastReceiver",
            "broadcast"
        )
        val component = ChatSdkComponentHolder.instance.component
        bizChatParser = component.bizChatParser()
        bizChatMessageStore = component.bizChatMessageStoreProvider.get()

        val reqId = intent.getStringExtra("reqID") ?: ""
        // entity keeps any found message, even one not at status 1, so the failure report below
        // still uses its type and retry count.
        val entity = bizChatMessageStore.findByReqId(reqId)?.also {
            // Only a message still waiting (status 1) is marked as failed (status 2)
            if (it.status != 1) return@also

            it.updateStatus(2)
            bizChatMessageStore.update(it)

            bizChatParser.toChatMessage(it).apply {
                EventBus.post(
                    "CHAT_SDK_SEND_SUCCESS",
                    DataEvent(this),
                    EventBus.Type.NETWORK_BUS
                )
            }
        }

        runCatching {
            // Preview by type: 0 gives the message text or an empty string, 1 gives "[image]", 18
            // gives "[video]", and an unmatched type such as 5 gives "[other]"; with no stored
            // message the preview is empty.
            val message = if (entity != null) {
                when (entity.type) {
                    0 -> bizChatParser.toChatMessage(entity).text() ?: ""
                    1 -> "[image]"
                    6 -> "[sticker]"
                    18 -> "[video]"
                    else -> "[other]"
                }
            } else ""
            ChatSdk.instance.chatManager().notifyMessageFailed(
                reqId,
                message,
                entity?.retryCount ?: 0,
                -997,
                "Timeout",
                false
            )
        }
        TraceLogger.exit(
            "onReceive",
            "com/dalveren/chat/sdk/data/job/FailedBizChatMessageBroadcastReceiver",
            "broadcast"
        )
    }
}
