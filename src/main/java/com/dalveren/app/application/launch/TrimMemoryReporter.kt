package com.dalveren.app.application.launch

import com.google.gson.JsonObject
import com.dalveren.app.apm.LubanMgr
import com.dalveren.luban.base.logger.LLog

/**
 * Reports each onTrimMemory call with its level and timings, under the custom data of the moment.
 */
object TrimMemoryReporter {
    @JvmStatic
    fun report(level: Int, data: JsonObject) {
        data.addProperty("level", level)
        LLog.i("TrimMemoryReporter", "$data ${LubanMgr.customData()}")
    }
}
