/*
 * Builds a snapshot of device, app, process and session attributes for monitoring reports and
 * converts it into the DataOuterClass.CommonInfo protobuf message. The constructor assigns every
 * field right away from AppUtils, DeviceUtils, NetUtils2, Android system services and the app info
 * provider. Many of those reads catch errors and fall back to empty or sentinel values. Callers
 * then adjust the instance through chainable methods (setPointId, updateCcmsVersion,
 * resetDreVersion) and finally call toPBCommonInfo, which copies each field into the protobuf
 * builder. Values that must stay the same across instances are computed once in the companion
 * through LazyUtils.createLazy, such as the install source, launch id and Android ID.
 */
package com.dalveren.luban.common.model.common

import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.dalveren.luban.base.filecache.extension.FileCacheExtension
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.constant.NetworkStatus
import com.dalveren.luban.common.utils.app.AppUtils
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.device.DeviceUtils
import com.dalveren.luban.common.utils.encrypt.EncryptUtils
import com.dalveren.luban.common.utils.lazy.LazyUtils
import com.dalveren.luban.common.utils.net.NetUtils2
import com.dalveren.luban.common.utils.page.FragmentPageHelper
import com.dalveren.luban.common.utils.page.PageConstants
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Each instance is a fresh snapshot taken at construction. The injected utilities supply most
 * reads, but some values are read from static members no matter which instances are passed:
 * osVersion, deviceType, the screen size, isSimulator, isRoot and deAppId. Swapping the
 * constructor arguments does not change those values.
 */
@Suppress("unused")
class CommonInfo(
    appUtils: AppUtils = AppUtils.instance,
    deviceUtils: DeviceUtils = DeviceUtils.instance,
    netUtils: NetUtils2 = NetUtils2.instance
) {

    @SerializedName("session_id")
    var sessionId: String

    /**
     * Holds the install source label and the pre-install meta-data value joined by a double
     * underscore, not a session identifier.
     */
    @SerializedName("de_session_id")
    var deSessionId: String

    @SerializedName("device_id")
    var deviceId: String

    @SerializedName("user_id")
    var userId: String

    @SerializedName("rn_bundle_count")
    var rnBundleCount: Int = 0

    @SerializedName("rn_bundle_version")
    var rnBundleVersion: String

    @SerializedName("bundle_id")
    var bundleId: String? = null

    @SerializedName("app_version")
    var appVersion: String? = null

    @SerializedName("apm_sdk_version")
    var apmSdkVersion: String

    @SerializedName("os_version")
    var osVersion: String

    @SerializedName("device_type")
    var deviceType: String

    @SerializedName("network_status")
    var networkStatus: Int = 0

    @SerializedName("carrier_provider_name")
    var carrierProviderName: String

    @SerializedName("carrier_provider_code")
    var carrierProviderCode: String? = null

    @SerializedName("total_storage_size")
    var totalStorageMB: Long = 0

    @SerializedName("screen_width")
    var screenWidthPx: Int = 0

    @SerializedName("screen_height")
    var screenHeightPx: Int = 0

    @SerializedName("screen_density")
    var screenDensity: Double = 0.0

    @SerializedName("timezone")
    var timeZone: String

    @SerializedName("os_region")
    var region: String

    @SerializedName("total_memory")
    var totalMemoryKB: Long = 0

    @SerializedName("is_fresh_install")
    var isFreshInstallation: Boolean = false

    @SerializedName("is_first_launch")
    var isFirstLaunch: Boolean = false

    @SerializedName("latitude")
    var latitude: Double = 0.0

    @SerializedName("longitude")
    var longitude: Double = 0.0

    @SerializedName("os_type")
    var osType: Int = 0

    @SerializedName("available_memory")
    var availableMemorySizeKB: Long = 0

    @SerializedName("available_storage_size")
    var availableStorageSizeMB: Long = 0

    @SerializedName("is_simulator")
    var isEmulator: Boolean = false

    @SerializedName("de_app_id")
    var deAppId: Int = 0

    @SerializedName("screen_brightness")
    var brightness: Double = 0.0

    @SerializedName("is_root")
    var isRoot: Boolean = false

    @SerializedName("is_vpn")
    var isVpn: Boolean = false

    @SerializedName("local_wifi_ip")
    var localWifiIp: String

    @SerializedName("current_time")
    var currentTime: Long = 0

    @SerializedName("render_engine_type")
    var renderEngineType: Int = 0

    /**
     * ---- 扩展信息 ----
     * */
    @SerializedName("d0")
    var processId: Int = 0

    @SerializedName("d1")
    var processName: String

    @SerializedName("d2")
    var processDurationTime: Long = 0

    @SerializedName("d3")
    var processIs64Bit: Boolean = false

    @SerializedName("d4")
    var deviceFingerPrint: String

    /**
     * Empty after construction; only the setPointId overloads fill it.
     */
    @SerializedName("d5")
    var abTestTrackInfo: String

    /**
     * Empty after construction. Only setPointId(PointId) fills it, and only for launch and
     * page-loading points.
     */
    @SerializedName("d6")
    var abTestTrackInfo2: String

    @SerializedName("d7")
    var appStartFromType: String

    @SerializedName("d8")
    var appStartFromLink: String

    /**
     * The only val among the serialized fields. It copies the companion's currentLaunchProcessId,
     * so every instance in a process carries the same value.
     */
    @SerializedName("d9")
    val launchProcessId: String

    @SerializedName("d10")
    var androidId: String

    @SerializedName("d11")
    var eventUUID: String

    /**
     * Taken from the activity that FragmentPageHelper currently references. It is empty when that
     * reference is gone or no provider is set; resetDreVersion can override it.
     */
    @SerializedName("d12")
    var dreVersion: String

    @SerializedName("d13")
    var nativeHomepageBundleVersion: String

    /**
     * Stays empty until updateCcmsVersion is called.
     */
    @SerializedName("d14")
    var ccmsVersionInfo: String

    init {
        sessionId = AppUtils.sessionId
        // For example, an app whose installer package is unknown and which has no pre-install
        // meta-data gives "Unknown__".
        deSessionId = CommonInfo.Companion.installSource + "__" + CommonInfo.Companion.isPreInstallAPK

        deviceId = appUtils.deviceId()
        userId = appUtils.userId()
        rnBundleCount = appUtils.rnBundleCount()
        rnBundleVersion = appUtils.rnBundleVersion()
        bundleId = appUtils.bundleId()
        appVersion = appUtils.appVersion()
        apmSdkVersion = appUtils.apmSdkVersion()
        osVersion = DeviceUtils.osVersion.value
        deviceType = DeviceUtils.deviceType.value
        networkStatus = netUtils.networkStatus().statusValue
        // Falls back to the SIM operator name, then to an empty string. Any exception here yields
        // "-1", unlike the empty string used for the carrier code below.
        carrierProviderName = try {
            val manager = deviceUtils.context().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            manager.networkOperatorName ?: manager.simOperatorName ?: ""
        } catch (e: Exception) {
            "-1"
        }
        // A failure here is logged and yields an empty string.
        carrierProviderCode = try {
            val telephonyManager = deviceUtils.context().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            telephonyManager.networkOperator
        } catch (e: Throwable) {
            LLog.logError("DeviceUtils", e)
            ""
        }
        totalStorageMB = deviceUtils.totalStorage()
        screenWidthPx = DeviceUtils.screenWidth.value
        screenHeightPx = DeviceUtils.screenHeight.value
        screenDensity = deviceUtils.screenDensity()

        // The Date from this calendar holds only an instant, so its GMT zone does not carry over
        // to the formatter.
        val time = Calendar.getInstance(TimeZone.getTimeZone("GMT"),
            Locale.getDefault()).time
        // SimpleDateFormat formats in the device's default zone, so the text is that zone's
        // offset. A device eight hours ahead of GMT gets "GMT" followed by its +8 offset text.
        val offset = SimpleDateFormat("ZZZZZ", Locale.getDefault()).format(time)
        timeZone = "GMT" + offset

        region = DeviceUtils.defaultLocale.country
        totalMemoryKB = deviceUtils.totalMemory()
        // This must run before the next line. The isFirstLaunch initializer writes the current
        // version into the same "app_version" preference that this check reads as empty.
        isFreshInstallation = Companion.isFreshInstallationDontUseThisAPI
        isFirstLaunch = Companion.isFirstLaunchDontUseThisAPI
        // Falls back to 0.0 when no last location is known. Latitude and longitude each call
        // lastLocation separately.
        latitude = deviceUtils.lastLocation()?.latitude ?: 0.0
        longitude = deviceUtils.lastLocation()?.longitude ?: 0.0
        //osType 统一定义为1
        osType = 1
        availableMemorySizeKB = deviceUtils.availableMemory()
        availableStorageSizeMB = deviceUtils.availableStorage()
        isEmulator = DeviceUtils.isSimulator.value
        // Read through AppUtils.instance rather than the injected appUtils.
        deAppId = AppUtils.instance.deAppId()
        // The value 125 is returned only when the brightness setting is missing. A
        // SecurityException or other failure here is not caught.
        brightness =
            Settings.System.getInt(
                deviceUtils.context().contentResolver,
                Settings.System.SCREEN_BRIGHTNESS, 125).toDouble()
        isRoot = DeviceUtils.isRoot.value
        // True only when NetUtils2 reports the VPN status itself. This is a second networkStatus()
        // call, separate from the one used for networkStatus.
        isVpn = netUtils.networkStatus() == NetworkStatus.NETWORK_STATUS_VPN
        localWifiIp = try {
            val wifiManager =
                deviceUtils.context().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (wifiManager.isWifiEnabled) {
                val wifiInfo = wifiManager.connectionInfo
                // The address int holds the first octet in its lowest byte, so the shifts print
                // low to high. For example, 0x0101A8C0 becomes 192.168.1.1. Wi-Fi turned off or
                // any error gives an empty string.
                val ipAddress = wifiInfo.ipAddress
                "${ipAddress and 0xff}.${ipAddress shr 8 and 0xff}.${ipAddress shr 16 and 0xff}.${ipAddress shr 24 and 0xff}"
            } else {
                ""
            }
        } catch (t: Throwable) {
            ""
        }
        currentTime = System.currentTimeMillis()

        // -1 means no app info provider is registered.
        renderEngineType = AppUtils.getAppInfoProvider()?.renderEngineType() ?: -1

        processId = ProcessInfoUtils.processId
        processName = ProcessInfoUtils.processName
        processDurationTime = ProcessInfoUtils.processDurationTimeSec
        processIs64Bit = ProcessInfoUtils.getIsProcess64Bit()

        // An empty string is used both when no provider is set and when the provider throws.
        deviceFingerPrint = try {
            AppUtils.getAppInfoProvider()?.deviceFingerPrint() ?: ""
        } catch (e: Throwable) {
            ""
        }

        abTestTrackInfo = ""
        abTestTrackInfo2 = ""

        appStartFromType = PageConstants.appStartFromType
        appStartFromLink = PageConstants.appStartFromLink
        launchProcessId = Companion.currentLaunchProcessId
        androidId = Companion.androidID
        eventUUID = CommonInfo.Companion.getEventId()
        dreVersion =
            FragmentPageHelper.activityRef?.get()?.let { AppUtils.getAppInfoProvider()?.dreVersion(it) }
                ?: ""
        nativeHomepageBundleVersion = try {
            AppUtils.getAppInfoProvider()?.nativeHomepageBundleVersion() ?: ""
        } catch (e: Throwable) {
            ""
        }

        ccmsVersionInfo = ""
    }

    /** Sends the given DRE version (a record that knows its page's) in place of the one read at creation. */
    fun resetDreVersion(version: String): CommonInfo {
        dreVersion = version
        return this
    }

    /**
     * Looks up track info by the point's nameStr. If the lookup throws, abTestTrackInfo keeps its
     * previous value. Launch, Launch2 and AndroidPageLoading also gather the crash, ANR and lag
     * track info into abTestTrackInfo2.
     */
    fun setPointId(pointId: PointId): CommonInfo {
        //trackInfoStr
        try {
            abTestTrackInfo = AppUtils.getAppInfoProvider()?.trackInfo(pointId.nameStr) ?: ""
        } catch (e: Throwable) {
        }
        //monitor items trackInfo
        if (pointId == PointId.Launch2 || pointId == PointId.Launch || pointId == PointId.AndroidPageLoading) {
            //crash
            val crash = try {
                AppUtils.getAppInfoProvider()?.trackInfo(PointId.Crash.nameStr) ?: ""
            } catch (e: Throwable) {
                ""
            }
            //anr
            val anr = try {
                AppUtils.getAppInfoProvider()?.trackInfo(PointId.AndroidANR.nameStr) ?: ""
            } catch (e: Throwable) {
                ""
            }
            //lag
            val lag = try {
                AppUtils.getAppInfoProvider()?.trackInfo(PointId.AndroidLAG.nameStr) ?: ""
            } catch (e: Throwable) {
                ""
            }

            // Produces a JSON object with keys crash, anr and lag, for example
            // {"crash":"a","anr":"","lag":""}. Each value is already empty if its own lookup
            // failed.
            try {
                val map = mapOf(
                    "crash" to crash,
                    "anr" to anr,
                    "lag" to lag
                )
                abTestTrackInfo2 = Gson().toJson(map)
            } catch (e: Throwable) {
            }
        }
        return this
    }

    /**
     * Copies fields one to one. Numeric and Boolean extended fields become strings, for example
     * processIs64Bit true becomes "true" in d3, and renderEngineType goes to v0 rather than a
     * d-numbered slot.
     */
    fun toPBCommonInfo(): DataOuterClass.CommonInfo {
        // Logs the whole object before it is serialized.
        LLog.logObject(TAG, this, "collect commonInfo->")
        return DataOuterClass.CommonInfo.newBuilder()
            .setSessionId(sessionId)
            .setDeSessionId(deSessionId)
            .setDeviceId(deviceId)
            .setUserId(userId)
            .setRnBundleCount(rnBundleCount)
            .setRnBundleVersion(rnBundleVersion)
            .setDeAppId(deAppId)
            .setBundleId(bundleId)
            .setAppVersion(appVersion)
            .setApmSdkVersion(apmSdkVersion)
            .setOsVersion(osVersion)
            .setDeviceType(deviceType)
            .setNetworkStatus(networkStatus)
            .setCarrierProviderName(carrierProviderName)
            .setCarrierProviderCode(carrierProviderCode)
            .setTotalStorageSize(totalStorageMB)
            .setScreenWidth(screenWidthPx)
            .setScreenHeight(screenHeightPx)
            .setScreenDensity(screenDensity)
            .setTimezone(timeZone)
            .setOsRegion(region)
            .setTotalMemory(totalMemoryKB)
            .setIsFreshInstall(isFreshInstallation)
            .setIsFirstLaunch(isFirstLaunch)
            .setLatitude(latitude)
            .setLongitude(longitude)
            .setOsType(osType)
            .setAvailableMemory(availableMemorySizeKB)
            .setAvailableStorageSize(availableStorageSizeMB)
            .setCurrentTime(currentTime)
            .setIsSimulator(isEmulator)
            .setScreenBrightness(brightness)
            .setIsRoot(isRoot)
            .setIsVpn(isVpn)
            .setLocalWifiIp(localWifiIp)
            .setV0(renderEngineType)
            .setD0(processId.toString())
            .setD1(processName)
            .setD2(processDurationTime.toString())
            .setD3(processIs64Bit.toString())
            .setD4(deviceFingerPrint)
            .setD5(abTestTrackInfo)
            .setD6(abTestTrackInfo2)
            .setD7(appStartFromType)
            .setD8(appStartFromLink)
            .setD9(launchProcessId)
            .setD10(androidId)
            .setD11(eventUUID)
            .setD12(dreVersion)
            .setD13(nativeHomepageBundleVersion)
            .setD14(ccmsVersionInfo)
            .build()
    }

    /**
     * Chainable. If the provider throws, the previous ccmsVersionInfo is kept, which after
     * construction is an empty string.
     */
    fun updateCcmsVersion(): CommonInfo {
        try {
            ccmsVersionInfo = AppUtils.getAppInfoProvider()?.ccmsVersion() ?: ""
        } catch (e: Throwable) {
        }
        return this
    }

    /**
     * Uses the int's decimal text as the track info key, so 7 looks up "7". Unlike the PointId
     * overload, it never touches abTestTrackInfo2.
     */
    fun setPointId(pointId: Int): CommonInfo {
        try {
            abTestTrackInfo = AppUtils.getAppInfoProvider()?.trackInfo(pointId.toString()) ?: ""
        } catch (e: Throwable) {
        }
        return this
    }

    /**
     * nameStr is the key passed to the provider's trackInfo. Launch and Launch2 share "AppLaunch",
     * so both get the same track info, but only the enum constant decides whether abTestTrackInfo2
     * is filled.
     */
    enum class PointId(val nameStr: String) {
        Crash("Crash"),
        Launch("AppLaunch"),
        Launch2("AppLaunch"),
        AndroidLcp("PageLoadingTime"),
        AndroidFps("FPS"),
        JSFluency("JSFluency"),
        AndroidNetwork("Network"),
        AndroidDisk("Disk"),
        AndroidMemory("Memory"),
        AndroidANR("ANR"),
        AndroidLAG("Lag"),
        AndroidImage("Image"),
        AndroidPageLoading("PageLaunch"),
        AndroidCpu("Cpu"),
        AndroidNativeMemory("NativeMemory"),
        AndroidPower("Power")
    }

    companion object {
        private const val TAG = "CommonInfo"

        /**
         * True when the "apm_sg" preferences have no stored app version, or when the context is
         * null. Any exception gives false.
         */
        @JvmStatic
        private val isFreshInstallationDontUseThisAPI by LazyUtils.createLazy {
            try {
                val sharedPreferences = AppContext.context?.getSharedPreferences("apm_sg", Context.MODE_PRIVATE)
                val appVersion = sharedPreferences?.getString("app_version", "")
                appVersion.isNullOrEmpty()
            } catch (e: Exception) {
                false
            }
        }

        /**
         * Compares the stored version with the current versionName and stores the current one when
         * they differ. A later read of the preference then matches, so only this first evaluation
         * can report a first launch for a new version.
         */
        @JvmStatic
        private val isFirstLaunchDontUseThisAPI by LazyUtils.createLazy {
            try {
                val sharedPreferences = AppContext.context?.getSharedPreferences("apm_sg", Context.MODE_PRIVATE)
                val appVersion = sharedPreferences?.getString("app_version", "")
                if (appVersion != AppUtils.instance.versionName()) {
                    sharedPreferences?.edit()?.putString("app_version", AppUtils.instance.versionName())?.apply()
                }
                appVersion != AppUtils.instance.versionName()
            } catch (e: Exception) {
                false
            }
        }

        /**
         * A random UUID hashed with MD5, shared by all instances through the companion. It is
         * "Failed" if hashing throws.
         */
        val currentLaunchProcessId: String by LazyUtils.createLazy {
            try {
                EncryptUtils.getMD5(UUID.randomUUID().toString())
            } catch (t: Throwable) {
                "Failed"
            }
        }

        /**
         * Empty when the context is null, the setting is absent or the lookup throws.
         */
        private val androidID: String by LazyUtils.createLazy {
            var android_id = ""
            try {
                android_id = Settings.Secure.getString(
                    AppContext.context?.contentResolver,
                    Settings.Secure.ANDROID_ID
                ) ?: ""
            } catch (t: Throwable) {
            }
            android_id
        }

        private val installSource: String by LazyUtils.createLazy {
            try {
                val installSourcePkg = AppContext.context?.packageManager
                var installingPackageName: String? = null
                val packageName = AppContext.context?.packageName
                // On API 30 and above, getInstallSourceInfo is used; below that, the older
                // getInstallerPackageName call is used. Either call throwing, for example for an
                // unknown package, ends in the catch and gives an empty string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    installingPackageName =
                        packageName?.let { installSourcePkg?.getInstallSourceInfo(it)?.installingPackageName }
                } else {
                    packageName?.let { installingPackageName = installSourcePkg?.getInstallerPackageName(it) }
                }
                // Known store installer packages map to short labels. Any other installer keeps
                // its package name, and a null installer becomes "Unknown".
                when (installingPackageName) {
                    "com.android.vending" -> "google"
                    "com.oppo.market" -> "oppo"
                    "com.bbk.appstore" -> "vivo"
                    "com.huawei.appmarket" -> "huawei"
                    "com.miui.market" -> "xiaomi"
                    "com.sec.android.app.samsungapps" -> "samsung"
                    "com.amazon.venezia" -> "amazon"
                    else -> installingPackageName ?: "Unknown"
                }
            } catch (t: Throwable) {
                ""
            }
        }

        /**
         * Reads a string from the application's manifest meta-data. It is empty when the key, the
         * meta-data or the context is missing.
         */
        private val isPreInstallAPK: String by LazyUtils.createLazy {
            try {
                val applicationInfo =
                    AppContext.context?.packageName?.let { it ->
                        AppContext.context?.packageManager?.getApplicationInfo(
                            it,
                            PackageManager.GET_META_DATA
                        )
                    }
                applicationInfo?.metaData?.getString("AF_PRE_INSTALL_NAME") ?: ""
            } catch (t: Throwable) {
                ""
            }
        }

        /**
         * Unique event id: MD5 of the current time followed by a random UUID.
         * */
        private fun getEventId(currentTime: String = try {
            // The default is evaluated on every call, so each id combines the current time text
            // with a new UUID. If the time provider throws, "unknown" takes the time's place.
            FileCacheExtension.timeProvider.currentTime()
        } catch (t: Throwable) {
            "unknown"
        }): String {
            val uuid = UUID.randomUUID()
            return EncryptUtils.getMD5("${currentTime}_$uuid")
        }
    }
}
