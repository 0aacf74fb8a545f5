package com.dalveren.shopeetracker.deviceInfo

import android.content.Context
import android.os.Build
import com.dalveren.shopeetracker.ShopeeTracker
import java.util.UUID

/**
 * The device fingerprint that the tracker sends with each batch: made once per install and kept in the
 * tracker's preferences.
 */
object DeviceInfoManager {
    private const val PREFS = "TRACKER_DEVICE_INFO"
    private const val KEY_FINGERPRINT = "fingerprint"

    val fingerPrint: String by lazy {
        val sp = ShopeeTracker.getInstance().context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        sp.getString(KEY_FINGERPRINT, null) ?: UUID.randomUUID().toString().also {
            sp.edit().putString(KEY_FINGERPRINT, it).apply()
        }
    }

    fun getBrand(): String = Build.BRAND

    fun getModel(): String = Build.MODEL

    fun getAndroidVersion(): String = Build.VERSION.RELEASE
}
