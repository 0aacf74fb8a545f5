package com.dalveren.addon.datastore

/**
 * The key-value store behind the GADataStore bridge.
 */
interface DataStoreProvider {
    fun load(key: String): String?

    fun save(key: String, value: String, persistent: Boolean)

    fun remove(key: String)
}
