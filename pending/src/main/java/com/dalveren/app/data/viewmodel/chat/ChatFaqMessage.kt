/*
 * Builds a chat message from a ChatMsgFaq payload: its opening becomes the message text, and its
 * categories become titled groups of question entries. Each entry carries a ready-built
 * ChatMsgFaqQuestion that copies the payload's user, shop and faq ids along with that question's
 * own text and id.
 */
package com.dalveren.app.data.viewmodel.chat

import com.dalveren.protocol.shop.ChatMsgFaq
import com.dalveren.protocol.shop.ChatMsgFaqQuestion
import com.squareup.wire.Message
import java.util.Collections

class ChatFaqMessage(remoteData: ChatMsgFaq) : ChatMessage() {

  data class ChatFaqEntry(
    val questionId: Long,
    val text: String,
    val data: Message
  )

  data class ChatFaqCategory(
    val title: String,
    val faqEntries: List<ChatFaqEntry>
  )

  /**
   * A missing categories or questions list gives an empty list. A missing question id shows as 0
   * and missing text as an empty string, while the built message gets the raw, possibly null,
   * values.
   */
  val faqCategories: List<ChatFaqCategory> = remoteData.categories?.map { categoryData ->
    ChatFaqCategory(
      title = categoryData.title,
      faqEntries = categoryData.questions?.map { entryData ->
        ChatFaqEntry(
          questionId = entryData.question_id ?: 0,
          text = entryData.text ?: "",
          data = ChatMsgFaqQuestion.Builder()
            .userid(remoteData.userid)
            .shopid(remoteData.shopid)
            .faq_id(remoteData.faq_id)
            .text(entryData.text)
            .question_id(entryData.question_id)
            .build()
        )
      } ?: Collections.emptyList()
    )
  } ?: Collections.emptyList()

  override fun toString(): String {
    return "ChatFaqMessage(faqCategories=$faqCategories)"
  }

  init {
    // Kotlin runs property initialisers and init blocks in declaration order, so this runs after
    // faqCategories is built.
    setText(remoteData.opening)
  }
}
