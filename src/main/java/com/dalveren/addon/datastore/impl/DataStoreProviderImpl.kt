package com.dalveren.addon.datastore.impl

import android.content.Context
import com.dalveren.addon.datastore.DataStoreProvider

/**
 * Keeps the pages' values in the app's preferences: persistent values in a store of their own,
 * the others in one that the session may clear. A value is looked up in both.
 */
class DataStoreProviderImpl(context: Context) : DataStoreProvider {
    private val sessionStore = context.getSharedPreferences("ga_data_store", Context.MODE_PRIVATE)
    private val persistentStore = context.getSharedPreferences("ga_data_store_persistent", Context.MODE_PRIVATE)

    override fun load(key: String): String? =
        sessionStore.getString(key, null) ?: persistentStore.getString(key, null)

    override fun save(key: String, value: String, persistent: Boolean) {
        (if (persistent) persistentStore else sessionStore).edit().putString(key, value).commit()
        (if (persistent) sessionStore else persistentStore).edit().remove(key).commit()
    }

    override fun remove(key: String) {
        sessionStore.edit().remove(key).commit()
        persistentStore.edit().remove(key).commit()
    }
}
