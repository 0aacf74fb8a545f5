package com.dalveren.shopeepaysdk.common.google

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): no Google service is used here. */
class GoogleServiceImpl : GoogleService
