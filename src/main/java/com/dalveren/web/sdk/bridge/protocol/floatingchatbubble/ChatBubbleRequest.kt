package com.dalveren.web.sdk.bridge.protocol.floatingchatbubble

/** A page's request to the floating chat bubble: the chat data (JSON text) it hands over. */
class ChatBubbleRequest(val chatData: String? = null)
