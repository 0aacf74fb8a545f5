/*
 * Answers the JS "DRENetInfo" getCurrentState call by handing the promise to NetInfoManager. A
 * null promise makes the call do nothing.
 */
package com.dalveren.app.dre.instantmodule

import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DRENetInfoSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.network.NetInfoManager

@InstantModuleComponent("DRENetInfo")
class DRENetInfoModule(context: InstantModuleContext) : DRENetInfoSpec(context) {
    override fun getCurrentState(promise: DREPromise?) {
        promise?.let { NetInfoManager.getCurrentState(it) }
    }
}
