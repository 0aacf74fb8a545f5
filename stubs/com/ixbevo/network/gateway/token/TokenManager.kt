package com.ixbevo.network.gateway.token

import com.ixbevo.network.gateway.util.NetworkLogger
import com.shopeepaysdk.biz.spw.auth.SpwAuthHelper

/** Stand-in for the ShopeePay network gateway (outside payment SDK, no registry): the wallet's access token. The wallet's sign-in
 * service can't be had: a refresh gets no token. */
class TokenManager private constructor() {
    var tokenService: TokenService? = null
    var authHelper: SpwAuthHelper? = null

    fun refresh() {
        NetworkLogger.log("TokenManager", "[refresh] no token: the wallet's sign-in service is not here")
    }

    companion object {
        @JvmStatic
        val instance = TokenManager()
    }
}
