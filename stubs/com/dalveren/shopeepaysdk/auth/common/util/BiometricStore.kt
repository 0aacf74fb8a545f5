package com.dalveren.shopeepaysdk.auth.common.util

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): the users' biometric payment entries on this device. */
object BiometricStore {
    private val secrets = HashMap<String, String>()

    @JvmStatic
    @Synchronized
    fun remove(userId: String?) {
        secrets.remove(userId)
    }
}
