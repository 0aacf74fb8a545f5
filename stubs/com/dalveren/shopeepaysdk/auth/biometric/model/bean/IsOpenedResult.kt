package com.dalveren.shopeepaysdk.auth.biometric.model.bean

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): whether biometric payment is on. */
class IsOpenedResult
