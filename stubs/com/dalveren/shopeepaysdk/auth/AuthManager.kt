package com.dalveren.shopeepaysdk.auth

import android.app.Activity
import com.dalveren.shopeepaysdk.auth.auth.model.param.VerifyInfo
import com.dalveren.shopeepaysdk.auth.auth.model.param.VerifyResult
import com.dalveren.shopeepaysdk.auth.biometric.model.bean.BiometricOpenInfo
import com.dalveren.shopeepaysdk.auth.biometric.model.param.OpenResult
import com.dalveren.shopeepaysdk.auth.auth.model.param.ICallback

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): its entry; no wallet payment is authorised here. */
class AuthManager private constructor() {
    /** Payment verification needs the wallet's server, which can't be had: refused. */
    fun verify(activity: Activity, info: VerifyInfo, callback: ICallback<VerifyResult>) {
        unavailable(callback)
    }

    /** Opening biometric payment needs the wallet's server, which can't be had: refused. */
    fun openBiometric(activity: Activity, info: BiometricOpenInfo, callback: ICallback<OpenResult>) {
        unavailable(callback)
    }

    object Holder {
        @JvmStatic
        val instance = AuthManager()
    }

    companion object {
        /** The module and code of every refusal: the wallet's server can't be had. */
        const val CODE_UNAVAILABLE = 90002

        fun unavailable(callback: ICallback<*>) {
            callback.onError(CODE_UNAVAILABLE, CODE_UNAVAILABLE, "wallet auth unavailable", "wallet auth unavailable")
        }
    }
}
