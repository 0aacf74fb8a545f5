/*
 * Declares a module contract to force a dump and watch tagged objects.
 */
package com.dalveren.luban.api.koom

interface KoomModuleApi {
    fun forceDump()

    fun addWatchObject(obj: Any, tag: String)
}
