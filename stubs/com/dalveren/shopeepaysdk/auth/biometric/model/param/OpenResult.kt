package com.dalveren.shopeepaysdk.auth.biometric.model.param

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): a biometric flow's result. */
class OpenResult
