package com.dalveren.shopeepaysdk.auth.auth.model.param

/**
 * Outcome of a payment authentication step for its caller, with the step's result.
 */
interface ICallback<T> {
    fun onSuccess(t: T)

    fun onError(code: Int, subCode: Int, message: String, subMessage: String)
}
