package com.dalveren.shopeepaysdk.token.auth.impl

import com.dalveren.shopeepaysdk.token.auth.interv.TokenAuthApi

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): the token sign-in service; signs nobody in. */
object TokenAuthService : TokenAuthApi
