/*
 * Keeps AOT entries in a concurrent map keyed by module name.
 */
package com.dalveren.leego.render.common

import java.util.concurrent.ConcurrentHashMap

class AotEntryWrapper : IAotEntryWrapper {

    private val map = ConcurrentHashMap<String, IAotEntry>()

    override fun init(factory: IPropertyCollectionFactory, useNative: Boolean) {
        // Only the entries already registered are initialized here, so an entry put afterwards
        // must be initialized separately. A put under an existing name replaces the old entry.
        for (entry in map) {
            entry.value.init(factory, useNative)
        }
    }

    override fun get(moduleName: String): IAotEntry? {
        return map[moduleName]
    }

    override fun put(moudleName: String, aotEntry: IAotEntry) {
        map[moudleName] = aotEntry
    }

}
