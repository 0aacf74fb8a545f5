package com.dalveren.shopeepaysdk.auth.biometric.core

import com.dalveren.shopeepaysdk.auth.AuthManager
import com.dalveren.shopeepaysdk.auth.biometric.BiometricManager
import com.dalveren.shopeepaysdk.auth.biometric.CloseBiometricResultCallback

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): closes biometric payment on the wallet's server. */
class CloseBiometricTask(
    private val repository: BiometricManager.Repository,
    private val callback: CloseBiometricResultCallback
) : Runnable {
    /** The wallet's server can't be had: the close fails. */
    override fun run() {
        callback.onError(AuthManager.CODE_UNAVAILABLE, "wallet auth unavailable")
    }
}
