package com.dalveren.shopeepaysdk.auth.biometric

import com.dalveren.shopeepaysdk.auth.AuthManager
import com.dalveren.shopeepaysdk.auth.IsBiometricOpenCallback
import com.ixbevo.basesdk.SdkEnv

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): biometric payment on this device. */
class BiometricManager private constructor() {
    val repository = Repository()

    class Repository {
        val dataSource = DataSource()
    }

    class DataSource {
        fun execute(task: Runnable) {
            task.run()
        }
    }

    /** None: no biometric payment is set up through the wallet here. */
    fun getBiometricType(): Int = 0

    /** The device's answer: 0 when a strong biometric is enrolled. */
    fun checkAvailable(): Int {
        val context = SdkEnv.getInstance().context ?: return -1
        return androidx.biometric.BiometricManager.from(context)
            .canAuthenticate(androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG)
    }

    /** The wallet user signed in to the SDK. */
    fun getUserId(): String? = SdkEnv.userInfo().userId()

    /** The wallet's server, which keeps the setting, can't be had: refused. */
    fun isOpened(callback: IsBiometricOpenCallback) {
        callback.onError(AuthManager.CODE_UNAVAILABLE, "wallet auth unavailable")
    }

    object Holder {
        @JvmStatic
        val instance = BiometricManager()
    }
}
