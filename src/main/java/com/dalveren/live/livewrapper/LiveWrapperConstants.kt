package com.dalveren.live.livewrapper

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.live.livewrapper.servicerouter.LiveService
import com.dalveren.live.livewrapper.servicerouter.LiveStreamingService
import com.dalveren.live.livewrapper.utils.LiveWrapperUtils
import com.dalveren.live.livewrapper.servicerouter.LiveServiceRouter
import com.dalveren.livetechsdk.trackreport.util.ShopeeSdkHelper
import com.dalveren.sdk.ShopeeSdk
import com.dalveren.sdk.modules.SdkModules
import com.dalveren.sdk.modules.app.application.AppInfo
import com.google.gson.Gson
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * The live module's shared state: the application it runs in, which of its services are registered
 * with the app's service router, the live session's times, and the user, device and app facts that
 * its reports carry. The server the module fetches from is the setting [SERVER_URL_SETTING].
 */
object LiveWrapperConstants {
    /** System property naming the live module's server (no value: nothing is fetched). */
    const val SERVER_URL_SETTING = "live.server.url"

    const val CALLER_ID = "live_wrapper"

    @JvmField
    var application: Application? = null

    @JvmField
    val liveTabServiceRegistered = AtomicBoolean(false)

    @JvmField
    val commonServiceRegistered = AtomicBoolean(false)

    @JvmField
    var mixTabServiceRegistered = false

    private var gson: Gson? = null

    private val session = LiveSession()

    private val wrapperConfig = LiveWrapperConfig()

    @JvmStatic
    fun getInstance(): LiveWrapperConstants = this

    @JvmStatic
    fun getWrapperConfig(): LiveWrapperConfig = wrapperConfig

    /** The live room's service, when the live room is registered in the service router. */
    @JvmStatic
    fun getLiveStreamingService(): LiveStreamingService? = ServiceRouter.getService(LiveStreamingService::class.java)

    /** The live tab's environment, which a restored page sets up before it is made again. */
    @JvmStatic
    fun getEnvironment(): Runnable = Runnable { LiveWrapperUtils.initLiveTabEnvironment() }

    /** The live module's server, or null when the setting is not given. */
    @JvmStatic
    fun serverUrl(): String? = System.getProperty(SERVER_URL_SETTING)?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    /** Makes the objects the live room needs first (its JSON parser) ahead of the first room. */
    @JvmStatic
    fun warmUpHeavyObjects() {
        gson()
    }

    @JvmStatic
    @Synchronized
    fun gson(): Gson = gson ?: Gson().also { gson = it }

    @JvmStatic
    fun getLiveService(): LiveService? = ServiceRouter.getService(LiveService::class.java)

    /** What the host app hands the live widgets through the service router; null when it hands nothing. */
    @JvmStatic
    fun getLiveServiceRouter(): LiveServiceRouter? = ServiceRouter.getService(LiveServiceRouter::class.java)

    @JvmStatic
    fun getSession(): LiveSession = session

    @JvmStatic
    fun currentApplication(): Application? = application

    @JvmStatic
    fun getAppContext(): Context? = application

    @JvmStatic
    fun getSdkModules(): SdkModules? = ShopeeSdk.modules

    @JvmStatic
    fun getUserId(): Long = ShopeeSdkHelper.getUserId()

    @JvmStatic
    fun getDeviceId(): String =
        application?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) } ?: ""

    /** The app's region (BR), whatever country the device's locale names. */
    @JvmStatic
    fun getRegion(): String = "BR"

    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    @JvmStatic
    fun getAppInfo(): AppInfo? = application?.let {
        val info = it.packageManager.getPackageInfo(it.packageName, 0)
        AppInfo(info.versionName ?: "")
    }

    /** The network type as the live reports give it: -1 none, 1 Wi-Fi, 2 mobile. */
    @JvmStatic
    fun getNetworkType(): Int {
        val manager = application?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        return when {
            info == null || !info.isConnected -> -1
            info.type == ConnectivityManager.TYPE_WIFI -> 1
            info.type == ConnectivityManager.TYPE_MOBILE -> 2
            else -> -1
        }
    }

    /** The live session: when the live tab was entered and when the app last went to the background. */
    class LiveSession {
        private val timeRecorder = TimeRecorder()

        fun getTimeRecorder(): TimeRecorder = timeRecorder
    }

    class TimeRecorder {
        /** elapsedRealtime when the live tab was entered, -1 before. */
        val enterTime = AtomicLong(-1L)

        /** elapsedRealtime when the app went to the background while in the live tab, -1 before. */
        val backgroundTime = AtomicLong(-1L)
    }
}
