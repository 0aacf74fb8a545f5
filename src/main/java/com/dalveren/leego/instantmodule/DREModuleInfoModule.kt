/*
 * Exposes module version lookup to scripts under the name DREModuleInfo. getModuleInfo checks its
 * inputs, casts each array item to a String and resolves the promise with the JSON from
 * getModuleInfoResponse, which asks DREAssetManager for each name's asset. Any failure along that
 * path rejects the same promise instead.
 */
package com.dalveren.leego.instantmodule

import com.appsflyer.internal.interfaces.IAFz3z
import com.google.gson.JsonObject
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DREModuleInfoSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.perf.ShPerfC

@InstantModuleComponent("DREModuleInfo")
class DREModuleInfoModule(instantModuleContext: InstantModuleContext)
    : DREModuleInfoSpec(instantModuleContext) {

    companion object {
        const val MODULE_NAME = "DREModuleInfo"

        @JvmField
        var perfEntry: IAFz3z? = null

        /**
         * Builds one entry per name. For example, ["a","b"] with a at version 12 and no asset for
         * b gives {"a":{"versionCode":12},"b":{"versionCode":-1}}, and a repeated name overwrites
         * its earlier entry, leaving a single key.
         */
        fun getModuleInfoResponse(moduleNameList: List<String>) : JsonObject{
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(moduleNameList), this, perfEntry, false,
                2, arrayOf(List::class.java), JsonObject::class.java)) {
                return ShPerfC.perf(arrayOf(moduleNameList), this, perfEntry, false,
                    2, arrayOf(List::class.java), JsonObject::class.java) as JsonObject
            }
            val json = JsonObject()
            moduleNameList.forEach { moduleName ->
                val asset = DREAssetManager.fetchAsset(moduleName, false)
                val versionCode = asset?.versionCode ?: -1
                val itemJson = JsonObject()
                itemJson.addProperty("versionCode", versionCode)
                json.add(moduleName, itemJson)
            }
            return json
        }
    }

    override fun getModuleInfo(moduleNames: DREArray?, promise: DREPromise?) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(moduleNames, promise), this, perfEntry,
                false, 2, arrayOf(DREArray::class.java, DREPromise::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf(moduleNames, promise), this, perfEntry,
                false, 2, arrayOf(DREArray::class.java, DREPromise::class.java), Void.TYPE)
            return
        }
        // A null array rejects at once. A null promise means no answer is sent in either case.
        if (moduleNames == null) {
            promise?.reject(Exception("moduleNames is null"))
        } else {
            promise?.run {
                try {
                    // A non-String item throws ClassCastException here, and the catch turns it
                    // into a rejection that wraps it.
                    val moduleNameList = moduleNames.map { it as String }.toList()
                    resolve(getModuleInfoResponse(moduleNameList))
                } catch (e: Throwable) {
                    reject(Exception(e))
                }
            }
        }
    }
}
