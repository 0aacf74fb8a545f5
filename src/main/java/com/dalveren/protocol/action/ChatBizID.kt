package com.dalveren.protocol.action

/** The businesses whose chats the app's biz chat rooms show, by their chat biz id. */
enum class ChatBizID(val value: Int) {
    CHAT_BIZ_ID_SHOPEE_FOOD_CHAT(1)
}
