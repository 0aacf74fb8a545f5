package com.dalveren.shopeepaysdk.auth.auth.model.param

/**
 * Outcome of a payment authentication step for its caller.
 */
interface ICallback {
    fun onSuccess()

    fun onError(code: Int, subCode: Int, message: String, subMessage: String)
}
