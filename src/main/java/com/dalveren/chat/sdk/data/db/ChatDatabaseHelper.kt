package com.dalveren.chat.sdk.data.db

import android.content.Context
import com.garena.android.appkit.database.DatabaseHelper

/**
 * The chat SDK's own database; each DAO built on it creates its table.
 */
class ChatDatabaseHelper(context: Context) : DatabaseHelper(context, "chat_sdk.db", 1)
