/*
 * Lets JS register notification codes and task names by parsing the JSON string with the shared
 * Gson instance and storing the list in base-class fields. Neither method throws.
 * registerNotiCodes resolves with an empty string on success and with the caught exception on
 * failure, while registerNotiTaskNames resolves with DataResponse success or error.
 */
package com.dalveren.app.dre.instantmodule

import com.dalveren.app.react.protocol.NotiCodes
import com.dalveren.app.react.protocol.NotiTaskNames
import com.dalveren.app.web.WebRegister
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.instantmodule.DRENotiRegister
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.PromiseResolver
import com.dalveren.react.sdk.bridge.protocol.DataResponse

@InstantModuleComponent("DRENotiRegister")
class DRENotiRegisterImpl(context: InstantModuleContext) : DRENotiRegister(context) {
    override fun registerNotiCodes(paramsOver: String?, instantPromise: DREPromise?) {
        try {
            val notiCodes = WebRegister.GSON.fromJson(paramsOver, NotiCodes::class.java)
            // A null paramsOver makes fromJson return null, so this access throws. The catch then
            // resolves with the exception and leaves the earlier codes in place.
            registeredNotiCodes = notiCodes.notiCodes
            instantPromise?.resolve("")
        } catch (e: Exception) {
            instantPromise?.resolve(e)
        }
    }

    override fun registerNotiTaskNames(paramsOver: String?, instantPromise: DREPromise?) {
        val promise = PromiseResolver<DataResponse<*>>(instantPromise)
        try {
            val tasks = WebRegister.GSON.fromJson(paramsOver, NotiTaskNames::class.java)
            // On failure the earlier task names are kept, and the error response carries no
            // detail.
            registeredTaskNames = tasks.notiTaskNames
            promise.resolve(DataResponse.success())
        } catch (e: Exception) {
            printStackTrace(e)
            promise.resolve(DataResponse.error())
        }
    }

    companion object {
        private fun printStackTrace(e: Exception) {
            // Stack traces are intentionally not printed.
        }
    }
}
