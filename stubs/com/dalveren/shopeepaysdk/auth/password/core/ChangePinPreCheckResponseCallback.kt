package com.dalveren.shopeepaysdk.auth.password.core

import com.dalveren.shopeepaysdk.auth.password.model.param.changePinPreCheckResponse
import com.ixbevo.basesdk.network.NetworkClient

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): reads the gateway's answer to the change-PIN pre-check. */
class ChangePinPreCheckResponseCallback(
    private val repository: PasswordCore.Repository,
    private val callback: ChangePinPreCheckCallback
) : NetworkClient.Callback<changePinPreCheckResponse> {
    override fun onSuccess(response: changePinPreCheckResponse) {}

    override fun onError(code: Int, message: String) {
        callback.onError(code, message)
    }
}
