package com.dalveren.shopeepaysdk.token.auth.impl

import com.dalveren.shopeepaysdk.token.auth.interv.TokenAuthApi

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): makes the token sign-in service. */
object TokenAuthFactory : () -> TokenAuthApi {
    override fun invoke(): TokenAuthApi = TokenAuthService
}
