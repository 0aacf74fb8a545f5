package com.dalveren.shopeepaysdk.auth.biometric

import android.util.Log
import com.dalveren.shopeepaysdk.auth.common.util.log.AuthLogger

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): logs how the server's close of biometric payment ended. */
class CloseBiometricResultCallback(private val biometricManager: BiometricManager) {
    fun onError(code: Int, message: String) {
        AuthLogger.log(Log.WARN, "biometric_close", "server close failed: $code $message")
    }
}
