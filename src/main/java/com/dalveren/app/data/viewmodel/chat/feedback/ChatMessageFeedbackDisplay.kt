/*
 * Feedback display states, each carrying a fixed integer code from 0 to 3.
 */
package com.dalveren.app.data.viewmodel.chat.feedback

enum class ChatMessageFeedbackDisplay(val value: Int) {
    HIDDEN(0),
    WAITING_FOR_FEEDBACK(1),
    POSITIVE(2),
    NEGATIVE(3)
}
