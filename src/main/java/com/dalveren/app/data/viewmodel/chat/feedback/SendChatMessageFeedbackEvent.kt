/*
 * Carries one chat message together with the feedback type selected for it.
 */
package com.dalveren.app.data.viewmodel.chat.feedback

import com.dalveren.app.data.viewmodel.chat.ChatMessage

class SendChatMessageFeedbackEvent(val chatMessage: ChatMessage, val selectedChatMessageFeedbackType: ChatMessageFeedbackType) {
}
