package com.dalveren.shopeepaysdk.auth.biometric

import androidx.biometric.BiometricManager
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.shopeepaysdk.auth.auth.model.param.ICallback
import com.dalveren.shopeepaysdk.auth.common.AuthErrorMapper

/**
 * The payment SDK's biometric authentication: which biometrics the device offers, and the caller
 * of the running authentication, who is told its outcome once.
 */
class BiometricAuthManager {

    object Holder {
        val instance = BiometricAuthManager()
    }

    var callback: ICallback<Unit>? = null

    /** Whether the running authentication pays (true) or turns biometric payment on (false). */
    var forAuth: Boolean = false

    /** [TYPE_NONE], [TYPE_STRONG] (fingerprint class) or [TYPE_WEAK] (face and the like). */
    fun getBiometricType(): Int {
        val manager = BiometricManager.from(ShopeeApplication.get())
        return when {
            manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
                BiometricManager.BIOMETRIC_SUCCESS -> TYPE_STRONG
            manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
                BiometricManager.BIOMETRIC_SUCCESS -> TYPE_WEAK
            else -> TYPE_NONE
        }
    }

    val isBiometricReady: Boolean
        get() = getBiometricType() != TYPE_NONE

    fun onAuthSuccess() {
        val current = callback
        callback = null
        current?.onSuccess(Unit)
    }

    fun onAuthError(errorCode: Int) {
        val current = callback
        callback = null
        current?.onError(errorCode, errorCode, AuthErrorMapper.toMessage(errorCode), AuthErrorMapper.toMessage(errorCode))
    }

    companion object {
        const val TYPE_NONE = 0
        const val TYPE_STRONG = 1
        const val TYPE_WEAK = 2
    }
}
