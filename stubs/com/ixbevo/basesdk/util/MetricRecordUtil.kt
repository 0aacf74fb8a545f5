package com.ixbevo.basesdk.util

import com.ixbevo.cybereye.CyberEye

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): records a flow's start, result and error code as metrics. */
object MetricRecordUtil {
    fun recordStart(name: String, params: String? = null, sessionId: String? = null) {
        CyberEye.record(mapOf("name" to name, "stage" to "start", "params" to params, "sessionId" to sessionId))
    }

    fun recordResult(name: String, status: String, params: String? = null, code: String? = null, sessionId: String? = null) {
        CyberEye.record(
            mapOf("name" to name, "stage" to "result", "status" to status, "params" to params, "code" to code,
                "sessionId" to sessionId)
        )
    }

    fun recordErrorCode(name: String, code: Int, params: String? = null, sessionId: String? = null) {
        CyberEye.record(mapOf("name" to name, "stage" to "error", "code" to code.toString(), "params" to params,
            "sessionId" to sessionId))
    }
}
