package com.dalveren.leego.instantmodule

import com.dalveren.leego.annotation.JsMethod
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.BaseInstantModule
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext

/**
 * The notifications a page listens to: the codes and task names it registered last.
 */
abstract class DRENotiRegister(context: InstantModuleContext) : BaseInstantModule(context) {

    var registeredNotiCodes: List<Int>? = null

    var registeredTaskNames: List<String>? = null

    @JsMethod
    abstract fun registerNotiCodes(paramsOver: String?, instantPromise: DREPromise?)

    @JsMethod
    abstract fun registerNotiTaskNames(paramsOver: String?, instantPromise: DREPromise?)
}
