package com.dalveren.shopeepaysdk.auth

import com.dalveren.shopeepaysdk.auth.password.PasswordManager
import android.app.Activity
import com.dalveren.shopeepaysdk.auth.password.model.param.SetPasswordResult
import com.dalveren.shopeepaysdk.auth.auth.model.param.ICallback

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): hands the wallet's password status on to the flow; its error goes to the caller. */
class SetPasswordStatusCallback(private val authManager: AuthManager, private val callback: ICallback<SetPasswordResult>, private val activity: Activity, private val traceId: String?) : PasswordManager.StatusCallback {
    override fun onError(code: Int, message: String) {
        callback.onError(code, code, message, message)
    }
}
