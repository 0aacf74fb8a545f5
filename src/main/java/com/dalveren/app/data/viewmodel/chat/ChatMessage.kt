package com.dalveren.app.data.viewmodel.chat

/**
 * A message of the app's chat as its cells show it: which feedback it shows (a
 * ChatMessageFeedbackDisplay value).
 */
class ChatMessage(val feedbackDisplayOption: Int)
