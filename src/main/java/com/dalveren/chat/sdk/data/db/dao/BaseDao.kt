package com.dalveren.chat.sdk.data.db.dao

import com.dalveren.chat.sdk.data.db.ChatDatabaseHelper

/**
 * A DAO of the chat SDK's database: creates its entity's table when missing and hands on the
 * entity's ORMLite Dao, as the appkit's DAOs do.
 */
abstract class BaseDao<T, ID>(helper: ChatDatabaseHelper, clazz: Class<T>) :
    com.garena.android.appkit.database.dao.BaseDao<T, ID>(helper, clazz)
