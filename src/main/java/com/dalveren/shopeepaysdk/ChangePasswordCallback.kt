/*
 * Records each change-PIN outcome as a change_pin metric under the session id it was built with,
 * then forwards the result unchanged to the wrapped callback; the shared id pairs these records
 * with the start record made for the same attempt.
 */
package com.dalveren.shopeepaysdk

import com.dalveren.shopeepaysdk.auth.auth.model.param.ChangePasswordResult
import com.dalveren.shopeepaysdk.auth.auth.model.param.ICallback
import com.ixbevo.basesdk.util.MetricRecordUtil
import com.ixbevo.cybereye.utils.MetricConstants

/**
 * 用于寄存一些callback 在回调的时候，可以做一些异常检测的逻辑
 */
class ChangePasswordCallback(private val runSessionId: String,
                             private val callback: ICallback<ChangePasswordResult>) : ICallback<ChangePasswordResult> {
    override fun onSuccess(t: ChangePasswordResult) {
        MetricRecordUtil.recordResult("change_pin", MetricConstants.Status.SUCCESS,
                sessionId = runSessionId)
        callback.onSuccess(t)
    }

    override fun onError(module: Int, code: Int, message: String, debugMessage: String) {
        // On failure the module is recorded as the result code, and the detailed code is recorded
        // separately.
        MetricRecordUtil.recordResult("change_pin", MetricConstants.Status.FAIL,
                code = module.toString(),
                sessionId = runSessionId)
        MetricRecordUtil.recordErrorCode("change_pin", code,
                sessionId = runSessionId)
        callback.onError(module, code, message, debugMessage)
    }
}
