/*
 * A chat message asking for feedback on a question. Its shop id getter is named getShopId_2 on the
 * JVM.
 */
package com.dalveren.app.data.viewmodel.chat

data class ChatFeedbackPromptMessage(val isFeedbackSent: Boolean, val questionId: Long,
                                     @get:JvmName("getShopId_2") val shopId: Long,
                                     val userId: Long) : ChatMessage()
