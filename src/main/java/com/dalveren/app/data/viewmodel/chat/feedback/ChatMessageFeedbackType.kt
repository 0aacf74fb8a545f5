/*
 * Feedback choices with integer codes 0 to 2, numbered differently from display states.
 */
package com.dalveren.app.data.viewmodel.chat.feedback

enum class ChatMessageFeedbackType(val value: Int) {
    NONE(0),
    POSITIVE(1),
    NEGATIVE(2)
}
