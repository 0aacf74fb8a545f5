/*
 * Data access for chat record entities with Long keys over the chat database helper.
 */
package com.dalveren.chat.sdk.data.db.dao

import com.dalveren.chat.sdk.data.db.ChatDatabaseHelper
import com.dalveren.chat.sdk.data.db.entities.ChatRecordEntity

class ChatRecordDao(helper: ChatDatabaseHelper) : BaseDao<ChatRecordEntity, Long>(helper, ChatRecordEntity::class.java)
