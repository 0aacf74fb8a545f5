/*
 * A chat message holding a list of history ids, an optional preview list of messages and a map
 * from Int keys to name strings. Equality and hashing are defined over these three fields.
 */
package com.dalveren.app.data.viewmodel.chat

import java.util.HashMap

class ChatFaqHistoryMessage(val historyIds: List<Long>) : ChatMessage() {
  var previewMessageList: List<ChatMessage>? = null
  val userNameMap: HashMap<Int, String> = HashMap()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    // Equality also requires ChatMessage's own equals to agree, while hashCode uses only this
    // class's fields.
    if (!super.equals(other)) return false

    other as ChatFaqHistoryMessage

    if (historyIds != other.historyIds) return false
    if (previewMessageList != other.previewMessageList) return false
    if (userNameMap != other.userNameMap) return false

    return true
  }

  override fun hashCode(): Int {
    var result = historyIds.hashCode()
    // A null preview list adds 0, and each field is folded in with the usual 31 multiplier.
    result = 31 * result + (previewMessageList?.hashCode() ?: 0)
    result = 31 * result + userNameMap.hashCode()
    return result
  }
}
