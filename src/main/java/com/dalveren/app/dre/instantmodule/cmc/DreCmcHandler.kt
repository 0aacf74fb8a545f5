package com.dalveren.app.dre.instantmodule.cmc

import com.dalveren.leego.instantmodule.CMCDataClientProtocol
import com.dalveren.luban.base.logger.LLog
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The CMC data that pages post: each module's data (by platform, cmcKey, and module name,
 * cmcValue) is gathered over its checkpoints (source) and reported to the APM log at each one. With
 * useCache (the page's autoClearData) the module's data is dropped once reported. The promise
 * (extra), when there is one, is answered {error: 0, data: the data reported, as JSON}.
 */
open class DreCmcHandler : CMCDataClientProtocol {
    private val records = ConcurrentHashMap<String, MutableMap<String, Any?>>()

    override fun handleCMCData(cmcKey: String, cmcValue: String, data: Any, useCache: Boolean, source: String, extra: Any?) {
        val key = "$cmcKey/$cmcValue"
        val record = records.getOrPut(key) { LinkedHashMap() }
        val reported = synchronized(record) {
            record.putAll((data as? ReadableMap)?.toHashMap() ?: (data as? Map<*, *>)?.mapKeys { "${it.key}" } ?: emptyMap())
            JSONObject(record).toString()
        }
        LLog.i("CMC", "$key at $source: $reported")
        if (useCache) {
            records.remove(key)
        }
        (extra as? Promise)?.resolve(Arguments.createMap().apply {
            putInt("error", 0)
            putString("data", reported)
        })
    }

    companion object {
        val instance = DreCmcHandler()
    }
}
