package com.dalveren.shopeepaysdk.common.google

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): the Google services the wallet uses. */
interface GoogleService
