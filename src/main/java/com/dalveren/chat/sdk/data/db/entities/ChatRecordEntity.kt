package com.dalveren.chat.sdk.data.db.entities

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A chat record, keyed by its Long id.
 */
@DatabaseTable(tableName = "chat_record")
class ChatRecordEntity {
    @DatabaseField(id = true)
    var id: Long = 0
}
