package com.dalveren.sdk.core

/** What the SDK knows of the app it runs in: its environment (system property `sdk.env`, `live` by default). */
class SdkContext private constructor() {
    class AppInfo(@JvmField val env: String)

    fun getAppInfo(): AppInfo = AppInfo(System.getProperty("sdk.env", "live"))

    companion object {
        @JvmField
        val INSTANCE = SdkContext()
    }
}
