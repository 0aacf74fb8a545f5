package com.ixbevo.basesdk

import android.content.Context
import com.ixbevo.basesdk.constant.AppType

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): the SDK's context and the host's settings. */
class SdkEnv {
    var context: Context? = null
    var sdkInitialized = false

    enum class Env { TEST, LIVE }

    class RegionInfo(val regionStr: String)

    class AppInfo(val appVersion: String, val deviceId: String, val deviceFingerprint: String)

    class UserInfo(private val id: String) {
        fun userId(): String = id
    }

    /** The host's settings: the test environment, the device's country as region, no device id. */
    class AppConfig(private val context: Context?) {
        fun env(): Env = Env.TEST

        fun region(): RegionInfo = RegionInfo(context?.resources?.configuration?.locales?.get(0)?.country.orEmpty())

        fun appInfo(): AppInfo = AppInfo(
            context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName }.orEmpty(), "", ""
        )

        fun sdkVersion(): String = "1.59.0"
    }

    companion object {
        private val instance = SdkEnv()

        @JvmStatic
        fun getInstance(): SdkEnv = instance

        @JvmStatic
        fun appConfig(): AppConfig = AppConfig(instance.context)

        /** No wallet user is signed in to the SDK here. */
        @JvmStatic
        fun userInfo(): UserInfo = UserInfo("")

        @JvmStatic
        fun appType(): AppType = AppType.MAIN_APP
    }
}
