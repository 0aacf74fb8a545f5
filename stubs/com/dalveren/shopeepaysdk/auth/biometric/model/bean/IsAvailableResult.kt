package com.dalveren.shopeepaysdk.auth.biometric.model.bean

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): whether the device can pay by biometrics. */
class IsAvailableResult(val isAvailable: Boolean)
