package com.dalveren.shopeepaysdk.auth

import com.dalveren.shopeepaysdk.auth.biometric.model.bean.IsOpenedResult
import com.dalveren.shopeepaysdk.auth.auth.model.param.ICallback

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): hands whether biometric payment is on to the caller. */
class IsBiometricOpenCallback(private val authManager: AuthManager, private val callback: ICallback<IsOpenedResult>) {
    fun onError(code: Int, message: String) {
        callback.onError(code, code, message, message)
    }
}
