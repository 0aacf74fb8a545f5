package com.dalveren.iv.utils.network

import android.util.Log
import org.json.JSONObject

/**
 * Reporter behind Monitor: builds the shared fields of a monitoring payload and hands the payload on.
 * The first commit names no collecting server, so a payload is written to the log under [TAG].
 */
object NetworkReporter {

    private const val TAG = "IvMonitor"

    fun buildPayload(bizCode: String, flowName: String, sessionId: String, deviceId: String, version: String): JSONObject {
        return JSONObject().apply {
            put("biz_code", bizCode)
            put("flow_name", flowName)
            put("session_id", sessionId)
            put("device_id", deviceId)
            put("version", version)
        }
    }

    fun sendPayload(payload: JSONObject) {
        Log.i(TAG, payload.toString())
    }

    fun reportFlow(
        bizCode: String,
        flowName: String,
        sessionId: String,
        deviceId: String,
        version: String,
        subFlowId: String,
        code: Int
    ) {
        val obj = buildPayload(bizCode, flowName, sessionId, deviceId, version)
        obj.put("sub_flow_id", subFlowId)
        obj.put("code", code)
        sendPayload(obj)
    }

    fun reportPerformance(
        bizCode: String,
        flowName: String,
        sessionId: String,
        deviceId: String,
        version: String,
        subFlowId: String,
        reference: String,
        durationInMs: Long
    ) {
        val obj = buildPayload(bizCode, flowName, sessionId, deviceId, version)
        obj.put("sub_flow_id", subFlowId)
        obj.put("reference", reference)
        obj.put("duration_in_ms", durationInMs)
        sendPayload(obj)
    }
}
