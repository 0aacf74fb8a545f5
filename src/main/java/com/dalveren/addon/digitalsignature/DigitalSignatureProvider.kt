package com.dalveren.addon.digitalsignature

import android.content.Context

/** Gives the pages the device's fingerprint, which the app's requests sign with. */
interface DigitalSignatureProvider {
    fun getDeviceFingerprint(context: Context): String
}
