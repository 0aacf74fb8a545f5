/*
 * Gathers the device facts for the APM records: the instance methods ask the system services on
 * each call, while the companion's lazy values are worked out once per process. The instance
 * methods that use context() need AppContext.context to be set first, but the companion's screen
 * sizes fall back to 0 without it. shouldClearCache also stores the current app version, so only
 * the first read after a version change answers true.
 */
package com.dalveren.luban.common.utils.device

import android.app.ActivityManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.dalveren.luban.common.utils.context.AppContext
import java.io.File
import java.util.Locale

/** The device's facts that the APM records carry (memory in KB, storage in MB). */
class DeviceUtils {
    /**
     * Throws a NullPointerException before AppContext.context is set; screenDensity and the memory
     * reads pass it on, while lastLocation turns it into null.
     */
    fun context(): Context = AppContext.context!!

    /**
     * Integer division drops any part under 1 MB: 3758096384 bytes gives 3584.
     */
    fun totalStorage(): Long = StatFs(Environment.getDataDirectory().path).totalBytes / MB

    fun availableStorage(): Long = StatFs(Environment.getDataDirectory().path).availableBytes / MB

    fun screenDensity(): Double = context().resources.displayMetrics.density.toDouble()

    private fun memoryInfo() = ActivityManager.MemoryInfo().also {
        (context().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
    }

    /**
     * totalMem is in bytes, so dividing by 1024 gives KB; each call fills a fresh MemoryInfo.
     */
    fun totalMemory(): Long = memoryInfo().totalMem / KB

    fun availableMemory(): Long = memoryInfo().availMem / KB

    /** The last known passive location, when the app may read it. */
    fun lastLocation(): Location? = try {
        (context().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
    } catch (t: Throwable) {
        null
    }

    companion object {
        private const val KB = 1024L
        private const val MB = 1024L * 1024L

        @JvmStatic
        val instance: DeviceUtils by lazy { DeviceUtils() }

        val osVersion: Lazy<String> = lazy { Build.VERSION.RELEASE ?: "" }
        val deviceType: Lazy<String> = lazy { "${Build.MANUFACTURER} ${Build.MODEL}" }
        val screenWidth: Lazy<Int> = lazy { AppContext.context?.resources?.displayMetrics?.widthPixels ?: 0 }
        val screenHeight: Lazy<Int> = lazy { AppContext.context?.resources?.displayMetrics?.heightPixels ?: 0 }
        val isSimulator: Lazy<Boolean> = lazy {
            Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
        }
        val isRoot: Lazy<Boolean> = lazy {
            listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() }
        }
        val defaultLocale: Locale
            get() = Locale.getDefault()

        /**
         * Records kept per app version are stale: the app's version differs from the one seen at the
         * last start (read once per process; the current version is stored for the next start).
         */
        val shouldClearCache: Boolean by lazy {
            val context = AppContext.context ?: return@lazy false
            val version = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            } catch (t: Throwable) {
                ""
            }
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            // Null on the very first start, which never equals a version string, so that start
            // answers true.
            val last = prefs.getString(KEY_VERSION, null)
            // Stored before the comparison answers, so the next process compares against this
            // start's version.
            prefs.edit().putString(KEY_VERSION, version).apply()
            last != version
        }

        private const val PREFS = "luban_device"
        private const val KEY_VERSION = "app_version"
    }
}
