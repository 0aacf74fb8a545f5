package com.dalveren.addon.digitalsignature

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest

/**
 * The digital-signature plug-in of the app component. Its provider's fingerprint is the SHA-256,
 * in hex, of the device's Android id with its maker, model and build fingerprint: the same on one
 * install of one device.
 */
class SPDigitalSignaturePlugin {
    val provider: DigitalSignatureProvider = object : DigitalSignatureProvider {
        @SuppressLint("HardwareIds")
        override fun getDeviceFingerprint(context: Context): String {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val device = listOf(androidId, Build.MANUFACTURER, Build.MODEL, Build.FINGERPRINT).joinToString("|")
            return MessageDigest.getInstance("SHA-256").digest(device.toByteArray())
                .joinToString("") { "%02x".format(it) }
        }
    }
}
