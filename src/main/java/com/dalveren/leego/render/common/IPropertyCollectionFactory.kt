/*
 * Creates property collections, and IAotEntry.init receives one of these factories.
 */
package com.dalveren.leego.render.common

interface IPropertyCollectionFactory {
    fun createPropCollection(): IPropertyCollection
}
