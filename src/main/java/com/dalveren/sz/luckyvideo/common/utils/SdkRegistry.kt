/*
 * Exposes the app SDK's user-info provider and the app's version name; each getter reads afresh on
 * every access, and getSdkRegistry builds a new registry per call.
 */
package com.dalveren.sz.luckyvideo.common.utils

import com.dalveren.sdk.Sdk
import com.dalveren.sdk.modules.app.application.AppInfo
import com.dalveren.sdk.modules.app.userinfo.UserInfoProvider
import com.dalveren.sz.bizcommon.AppContextHolder

/** The app SDK's modules as the video module reads them: the user's module and the app's version. */
class SdkRegistry {
    val userInfoModule: UserInfoProvider?
        get() = Sdk.modules?.userInfoProvider

    val applicationModule = ApplicationModule()

    class ApplicationModule {
        val applicationInfo: AppInfo
            get() {
                val context = AppContextHolder.get()
                // A failed package lookup or a missing versionName yields an empty version string
                // instead of an exception.
                val version = try {
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName
                } catch (e: Exception) {
                    null
                }
                return AppInfo(version.orEmpty())
            }
    }
}

fun getSdkRegistry(): SdkRegistry = SdkRegistry()
