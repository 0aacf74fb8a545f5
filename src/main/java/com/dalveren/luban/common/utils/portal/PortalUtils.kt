package com.dalveren.luban.common.utils.portal

import android.app.Application
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.dalveren.luban.common.foreground.ForegroundMonitor
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import com.dalveren.luban.common.utils.app.AppUtils
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.net.NetUtils2

/** The facts of the app, the user and the device that the portal records carry. */
object PortalUtils {
    @JvmStatic
    fun deviceInfo(): Map<String, String> = mapOf(
        "manufacturer" to Build.MANUFACTURER.orEmpty(),
        "model" to Build.MODEL.orEmpty(),
        "abi" to Build.SUPPORTED_ABIS.firstOrNull().orEmpty(),
        "sdk_int" to Build.VERSION.SDK_INT.toString()
    )

    @JvmStatic
    fun userId(): String = AppUtils.instance.userId()

    @JvmStatic
    fun sessionId(): String = AppUtils.sessionId

    /** The record's extra data: its scene, with the caller's own entries. */
    @JvmStatic
    fun extra(scene: String, data: Map<String, String>?): Map<String, String> = mapOf("scene" to scene) + data.orEmpty()

    @JvmStatic
    fun appVersion(): String = AppUtils.instance.appVersion()

    /** The build's id: the app's version code (the tree gives no other build id). */
    @JvmStatic
    fun buildUuid(): String = AppContext.context?.let {
        runCatching { it.packageManager.getPackageInfo(it.packageName, 0).longVersionCode.toString() }.getOrNull()
    } ?: ""

    /**
     * Whether the main thread is blocked now: a tick posted to it that does not run within the
     * threshold (the foreground one while the app is in front, else the background one) means yes;
     * null when it cannot be told (asked on the main thread itself).
     */
    @JvmStatic
    fun checkBlocked(fgThreshold: Long, bgThreshold: Long): Boolean? {
        val main = Looper.getMainLooper()
        if (Looper.myLooper() == main) return null
        val tick = CountDownLatch(1)
        Handler(main).post { tick.countDown() }
        return !tick.await(if (ForegroundMonitor.isForeground) fgThreshold else bgThreshold, TimeUnit.MILLISECONDS)
    }

    @JvmStatic
    fun deviceModel(): String = Build.MODEL.orEmpty()

    @JvmStatic
    fun brand(): String = Build.BRAND.orEmpty()

    @JvmStatic
    fun osVersion(): String = Build.VERSION.RELEASE.orEmpty()

    @JvmStatic
    fun os(): String = "android"

    @JvmStatic
    fun process(): String = Application.getProcessName().orEmpty()

    @JvmStatic
    fun network(): Int = NetUtils2.instance.networkStatus().statusValue
}
