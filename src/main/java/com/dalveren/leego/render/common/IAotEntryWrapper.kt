/*
 * Registry contract for AOT entries keyed by module name, with one init for all entries.
 */
package com.dalveren.leego.render.common

interface IAotEntryWrapper {
    fun get(moduleName: String): IAotEntry?

    fun put(moudleName: String, aotEntry: IAotEntry)

    fun init(factory: IPropertyCollectionFactory, useNative: Boolean)
}
