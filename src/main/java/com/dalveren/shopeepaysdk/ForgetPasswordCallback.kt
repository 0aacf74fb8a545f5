/*
 * Records each forget-PIN outcome as a forget_pin metric tagged rn, then forwards it unchanged to
 * the wrapped callback.
 */
package com.dalveren.shopeepaysdk

import com.dalveren.shopeepaysdk.auth.auth.model.param.ForgetPasswordResult
import com.dalveren.shopeepaysdk.auth.auth.model.param.ICallback
import com.ixbevo.basesdk.util.MetricRecordUtil
import com.ixbevo.cybereye.utils.MetricConstants

class ForgetPasswordCallback(private val callback: ICallback<ForgetPasswordResult>) : ICallback<ForgetPasswordResult> {

    override fun onError(module: Int, code: Int, message: String, debugMessage: String) {
        // The rn tag is fixed, so every result carries the same tag as the start record in
        // ShopeePayManager.forgetPassword; no session id is used.
        val callSource = "rn"

        // The module goes in as the result code, and the detailed code is recorded on its own.
        MetricRecordUtil.recordResult("forget_pin", MetricConstants.Status.FAIL,
                params = callSource,
                code = module.toString())
        MetricRecordUtil.recordErrorCode("forget_pin", code,
                params = callSource)
        callback.onError(module, code, message, debugMessage)
    }

    override fun onSuccess(t: ForgetPasswordResult) {
        val callSource = "rn"
        MetricRecordUtil.recordResult("forget_pin", MetricConstants.Status.SUCCESS,
                params = callSource)
        callback.onSuccess(t)
    }
}
