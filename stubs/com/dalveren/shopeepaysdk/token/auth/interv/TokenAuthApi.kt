package com.dalveren.shopeepaysdk.token.auth.interv

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): the wallet's token sign-in. */
interface TokenAuthApi
