package com.dalveren.shopeepaysdk.auth.password

import android.app.Activity
import com.dalveren.shopeepaysdk.auth.AuthManager

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): the wallet password's status. */
class PasswordManager private constructor() {
    interface StatusCallback {
        fun onError(code: Int, message: String)
    }

    /** The wallet's server, which keeps the password status, can't be had: refused. */
    fun checkStatus(callback: StatusCallback) {
        callback.onError(AuthManager.CODE_UNAVAILABLE, "wallet auth unavailable")
    }

    fun checkStatusWithActivity(activity: Activity, callback: StatusCallback) {
        checkStatus(callback)
    }

    object Holder {
        @JvmStatic
        val instance = PasswordManager()
    }
}
