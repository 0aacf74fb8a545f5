/*
 * Sends error, sub-flow state, flow and performance events through NetworkReporter and keeps no
 * state of its own. sendError and sendSubFlowState take the JSON object from buildPayload, add
 * their own keys and pass it to sendPayload. The other four methods forward their arguments
 * directly to reportFlow or reportPerformance. Every method is @JvmStatic, so Java can call it as
 * a static method on Monitor.
 */
package com.dalveren.iv.utils

import com.dalveren.iv.utils.network.NetworkReporter
import org.json.JSONArray
import org.json.JSONObject

object Monitor {

    @JvmStatic
    fun sendError(
        errorCode: Int,
        errorMsg: String,
        bizCode: String,
        flowName: String,
        sessionId: String,
        deviceId: String,
        version: String
    ) {
        // with(NetworkReporter) lets buildPayload and sendPayload be called unqualified;
        // error_code and error_msg are put after building, so JSONObject.put would replace any key
        // of the same name already in the payload.
        with(NetworkReporter) {
            val obj = buildPayload(bizCode, flowName, sessionId, deviceId, version)
            obj.put("error_code", errorCode)
            obj.put("error_msg", errorMsg)
            sendPayload(obj)
        }
    }

    //子流程状态信息
    @JvmStatic
    fun sendSubFlowState(
        bizId: String,
        flowName: String,
        sessionId: String,
        deviceId: String,
        version: String,
        subFlowId: String,
        subFlowName: String,
        errorCode: Int,
        errorMsg: String
    ) {
        with(NetworkReporter) {
            val obj = buildPayload(bizId, flowName, sessionId, deviceId, version)
            // Builds the nested value {"id": subFlowId, "description": subFlowName, "event":
            // [{"error_code": ..., "error_msg": ...}]}, which is stored under "sub_flow_state".
            val subFlowState = mapOf("id" to subFlowId, "description" to subFlowName)
            val jsonObject = JSONObject(subFlowState)

            // The event array always holds exactly one element per call.
            val eventList = JSONArray()
            JSONObject().apply {
                put("error_code", errorCode)
                put("error_msg", errorMsg)
            }.let {
                eventList.put(it)
            }
            jsonObject.put("event", eventList)
            obj.put("sub_flow_state", jsonObject)

            sendPayload(obj)
        }
    }

    @JvmStatic
    fun monitorFlow(
        state: FlowType,
        bizCode: String,
        flowName: String,
        sessionId: String,
        deviceId: String,
        version: String,
        code: Int
    ) {
        // The flow type goes out as its lowercased constant name, e.g. FlowType.ABTEST becomes
        // "abtest"; Kotlin's lowercase() ignores the device locale, so the string is the same on
        // every device.
        NetworkReporter.reportFlow(
            bizCode,
            state.name.lowercase(),
            deviceId,
            flowName,
            sessionId,
            version,
            code
        )
    }

    @JvmStatic
    fun monitorPerformance(
        state: FlowType,
        bizCode: String,
        flowName: String,
        sessionId: String,
        deviceId: String,
        version: String,
        reference: String,
        durationInMs: Long
    ) {
        NetworkReporter.reportPerformance(
            bizCode,
            state.name.lowercase(),
            deviceId,
            flowName,
            sessionId,
            version,
            reference,
            durationInMs
        )
    }

    @JvmStatic
    fun sendFlowStartEnd(
        bizCode: String,
        flowName: String,
        sessionId: String,
        deviceId: String,
        version: String,
        subFlowId: String,
        code: Int
    ) {
        // Unlike monitorFlow, no FlowType is involved here; subFlowId is passed along with the
        // shared identifiers in the order received.
        NetworkReporter.reportFlow(bizCode, flowName, sessionId, deviceId, version, subFlowId, code)
    }

    @JvmStatic
    fun sendPerformance(
        bizCode: String,
        flowName: String,
        sessionId: String,
        deviceId: String,
        version: String,
        subFlowId: String,
        reference: String,
        durationInMs: Long
    ) {
        NetworkReporter.reportPerformance(bizCode, flowName, sessionId, deviceId, version, subFlowId, reference, durationInMs)
    }

    /**
     * Only each constant's name is used, so renaming a constant changes the string sent by
     * monitorFlow and monitorPerformance.
     */
    enum class FlowType {
        ALC,
        SLC,
        SAFE,
        ICAC,
        ABTEST,
    }

}
