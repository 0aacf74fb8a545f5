package com.dalveren.shopeepaysdk.auth.password.core

import com.dalveren.shopeepaysdk.auth.ChangePasswordPreCheckHandler

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): hands the change-PIN pre-check's answer to its handler. */
class ChangePinPreCheckCallback(private val passwordCore: PasswordCore, private val handler: ChangePasswordPreCheckHandler) {
    fun onError(code: Int, message: String) {
        handler.onError(code, message)
    }
}
