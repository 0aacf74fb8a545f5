package com.dalveren.shopeepaysdk.auth.biometric.model.type

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): the biometric kinds. */
@Retention(AnnotationRetention.SOURCE)
annotation class BiometricType
