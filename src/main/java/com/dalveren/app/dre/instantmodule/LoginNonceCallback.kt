/*
 * Adapts the provider's nonce callback to the JS promise by resolving a LoginNonceResult. Both
 * outcomes resolve and never reject, so JS tells success from failure by the result type and its
 * code.
 */
package com.dalveren.app.dre.instantmodule

import com.dalveren.addon.userinfo.proto.LoginNonceResult
import com.dalveren.addon.userinfo.proto.NonceCallback
import com.dalveren.addon.userinfo.proto.NonceResult
import com.dalveren.addon.userinfo.proto.NonceStatus
import com.dalveren.leego.js.core.instantmodule.PromiseResolver
import java.io.IOException

class LoginNonceCallback(private val resolver: PromiseResolver<LoginNonceResult>) : NonceCallback {

    override fun onNonceResult(result: NonceResult) {
        val nonceStatus = NonceStatus(result)
        // Status 0 maps to Success; any other status becomes a Failure carrying the result's own
        // errorCode.
        val loginNonceResult = if (nonceStatus.status == 0) {
            LoginNonceResult.Success(nonceStatus)
        } else {
            LoginNonceResult.Failure(result.errorCode, nonceStatus)
        }
        resolver.resolve(loginNonceResult)
    }

    override fun onFailure(e: Throwable) {
        // I/O errors such as a socket timeout map to 2, and every other throwable maps to 3.
        val errorType = if (e is IOException) 2 else 3
        resolver.resolve(LoginNonceResult.Failure(errorType, e.message))
    }
}
