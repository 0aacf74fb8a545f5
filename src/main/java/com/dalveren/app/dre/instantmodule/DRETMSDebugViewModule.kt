/*
 * Handles the JS enableDebugView call: a null param returns at once, otherwise it is parsed as a
 * JSON object with fastjson and checked for a non-null "token" entry before
 * DebugViewConfig.debugViewMap is accessed.
 */
package com.dalveren.app.dre.instantmodule

import com.dalveren.app.application.DebugViewConfig
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.instantmodule.DREDebugViewModuleSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext

@InstantModuleComponent("DRETMSDebugViewModule")
class DRETMSDebugViewModule(
    context: InstantModuleContext
) : DREDebugViewModuleSpec(context) {

    override fun enableDebugView(param: String?) {
        param ?: return
        val paramMap = com.alibaba.fastjson.JSON.parseObject(param)
        if (paramMap?.get("token") != null) {
            DebugViewConfig.debugViewMap
        }
    }
}
