package com.dalveren.shopeepaysdk.auth

import android.app.Activity
import com.dalveren.shopeepaysdk.common.util.LoadingHelper
import com.dalveren.shopeepaysdk.auth.auth.model.param.ChangePasswordResult
import com.dalveren.shopeepaysdk.auth.auth.model.param.ICallback

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): goes on with a PIN change once its pre-check answers; a failed pre-check ends it. */
class ChangePasswordPreCheckHandler(
    private val authManager: AuthManager,
    private val activity: Activity,
    private val callback: ICallback<ChangePasswordResult>
) {
    fun onError(code: Int, message: String) {
        LoadingHelper.hideLoading(activity)
        callback.onError(code, code, message, message)
    }
}
