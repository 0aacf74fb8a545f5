/*
 * Search state made of a keyword, the matched ids and the total count. The matched ids, the paging
 * offset and the hasMore flag can be reassigned in place.
 */
package com.dalveren.app.data.viewmodel.chat

data class ChatSearchInfo(
    val keyword: String,
    var matchedMessageIds: List<Long>,
    val totalMatched: Int,
    var nextOffset: String?,
    var hasMore: Boolean
)
