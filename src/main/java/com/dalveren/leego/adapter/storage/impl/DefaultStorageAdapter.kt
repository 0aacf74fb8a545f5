package com.dalveren.leego.adapter.storage.impl

import com.dalveren.leego.adapter.storage.IStorageAdapter

/**
 * The storage adapter used when the host sets none.
 */
class DefaultStorageAdapter : IStorageAdapter {

    var namespace: String? = null
        private set

    override fun setNamespace(namespace: String?) {
        this.namespace = namespace
    }
}
