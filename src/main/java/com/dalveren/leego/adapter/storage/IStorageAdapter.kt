package com.dalveren.leego.adapter.storage

/**
 * Stores the engine's values for the host, kept apart by namespace.
 */
interface IStorageAdapter {
    fun setNamespace(namespace: String?)
}
