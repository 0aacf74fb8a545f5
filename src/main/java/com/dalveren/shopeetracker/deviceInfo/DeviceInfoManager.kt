/*
 * Gathers device facts for events. The fingerprint is a random UUID made on first use and kept in
 * the TRACKER_DEVICE_INFO preferences. The other values are read fresh on each access from the
 * platform, locale, display and package manager. The fingerprint and every context-based value go
 * through ShopeeTracker.getInstance, so they throw before ShopeeTracker.init.
 */
package com.dalveren.shopeetracker.deviceInfo

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.webkit.CookieManager
import android.os.Build
import com.dalveren.shopeetracker.ShopeeTracker
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * The device fingerprint that the tracker sends with each batch (made once per install and kept in the
 * tracker's preferences), and the device details that attribution events carry.
 */
object DeviceInfoManager {
    private const val PREFS = "TRACKER_DEVICE_INFO"
    private const val KEY_FINGERPRINT = "fingerprint"

    /**
     * Computed once per process. A stored value wins; otherwise a new UUID is stored with an
     * asynchronous apply and returned at once. If getInstance throws, lazy tries again on the next
     * read.
     */
    val fingerPrint: String by lazy {
        val sp = ShopeeTracker.getInstance().context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        sp.getString(KEY_FINGERPRINT, null) ?: UUID.randomUUID().toString().also {
            sp.edit().putString(KEY_FINGERPRINT, it).apply()
        }
    }

    private val context: Context get() = ShopeeTracker.getInstance().context

    val userAgent: String get() = System.getProperty("http.agent") ?: ""

    val hardwareConcurrency: Int get() = Runtime.getRuntime().availableProcessors()

    val language: String get() = Locale.getDefault().toLanguageTag()

    /** The device's memory in GB. */
    val memory: Double
        get() {
            val info = ActivityManager.MemoryInfo()
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
            // totalMem is in bytes and is divided by 1024³, so 4294967296 bytes gives 4.0.
            return info.totalMem / (1024.0 * 1024 * 1024)
        }

    /**
     * Any exception from the cookie manager gives false.
     */
    val supportCookie: Boolean get() = runCatching { CookieManager.getInstance().acceptCookie() }.getOrDefault(false)

    val maxTouchPoints: Int
        get() = context.packageManager.let {
            when {
                // Checks from the richest touch feature down, and the first match sets the count
                // (5, 2 or 1). No touchscreen gives 0.
                it.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_JAZZHAND) -> 5
                it.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH) -> 2
                it.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN) -> 1
                else -> 0
            }
        }

    val devicePixelRatio: Float get() = context.resources.displayMetrics.density

    val screenHeight: Int get() = context.resources.displayMetrics.heightPixels

    val screenWidth: Int get() = context.resources.displayMetrics.widthPixels

    val timezone: String get() = TimeZone.getDefault().id

    fun getBrand(): String = Build.BRAND

    fun getModel(): String = Build.MODEL

    fun getAndroidVersion(): String = Build.VERSION.RELEASE
}
