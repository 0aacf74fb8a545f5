package com.dalveren.luban.common.utils.app

import android.app.Activity
import android.provider.Settings
import com.dalveren.app.sdk.modules.AppModules
import com.dalveren.luban.api.aptlog.AptLogFailureCallback
import com.dalveren.luban.api.aptlog.AptLogModuleApi
import com.dalveren.luban.api.aptlog.AptLogTask
import com.dalveren.luban.api.aptlog.UploadCallback
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.aptlog.business.AptLogUtils
import com.dalveren.luban.module.aptlog.business.FailedLogTaskRetrier
import java.io.File
import com.dalveren.sdk.Sdk
import java.util.UUID

/** The app's facts that the APM records carry, read from the application's package. */
class AppUtils {
    /** What the app tells the monitors beyond its package: A/B track info, engine versions. */
    interface AppInfoProvider {
        fun renderEngineType(): Int
        fun deviceFingerPrint(): String
        fun trackInfo(pointName: String): String
        fun dreVersion(activity: Activity): String
        fun nativeHomepageBundleVersion(): String
        fun ccmsVersion(): String
        fun log(isError: Boolean, msg: String)
    }

    /** Uploads the app's logs for a log task. */
    interface LogProvider {
        fun uploadLog(task: AptLogTask, callback: AptLogFailureCallback?)
    }

    fun deviceId(): String =
        AppContext.context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) } ?: ""

    /** The logged-in user's id from the SDK modules the app hands in, or "" with nobody logged in. */
    fun userId(): String {
        val uid = try {
            (Sdk.modules?.userInfo as? AppModules)?.getUserInfo()?.userId ?: 0L
        } catch (t: Throwable) {
            0L
        }
        return if (uid != 0L) uid.toString() else ""
    }

    fun rnBundleCount(): Int = 0

    fun rnBundleVersion(): String = ""

    fun bundleId(): String? = AppContext.context?.packageName

    fun appVersion(): String = versionName() ?: ""

    fun versionName(): String? = AppContext.context?.let {
        try {
            it.packageManager.getPackageInfo(it.packageName, 0).versionName
        } catch (t: Throwable) {
            null
        }
    }

    fun apmSdkVersion(): String = APM_SDK_VERSION

    fun deAppId(): Int = 0

    companion object {
        private const val APM_SDK_VERSION = "1.0.0"

        @JvmStatic
        val instance: AppUtils by lazy { AppUtils() }

        /** One id per process run. */
        @JvmStatic
        val sessionId: String = UUID.randomUUID().toString()

        /** The device's graphics facts that a frame graph carries: its OpenGL ES version and the display's refresh rate. */
        @JvmStatic
        fun gfxData(): String {
            val context = AppContext.context ?: return ""
            val am = context.getSystemService(android.content.Context.ACTIVITY_SERVICE) as? android.app.ActivityManager
            val display = (context.getSystemService(android.content.Context.DISPLAY_SERVICE) as? android.hardware.display.DisplayManager)
                ?.getDisplay(android.view.Display.DEFAULT_DISPLAY)
            return "glEs=${am?.deviceConfigurationInfo?.glEsVersion ?: ""};refreshRate=${display?.refreshRate ?: 0f}"
        }

        /** The app registers no info provider: the records carry the defaults instead. */
        @JvmStatic
        fun getAppInfoProvider(): AppInfoProvider? = null

        /**
         * Hands the app's log files (files/sp_logs) to the log module; a task whose files are missing
         * or not all uploaded fails, and is kept for the module's retry.
         */
        private val logProvider = object : LogProvider {
            override fun uploadLog(task: AptLogTask, callback: AptLogFailureCallback?) {
                val module = SpearLocator.find(AptLogModuleApi::class.java)
                val files = AppContext.context?.let { File(it.filesDir, "sp_logs").listFiles()?.filter { f -> f.isFile } }.orEmpty()
                if (module == null || files.isEmpty()) {
                    callback?.onFailed()
                    return
                }
                module.uploadLogsWithFilePath(files, task, object : UploadCallback {
                    override fun onFinished(result: Map<File, Boolean>) {
                        if (result.values.all { it }) return AptLogUtils.removeUploadKey(AptLogUtils.buildUploadKey(task))
                        FailedLogTaskRetrier.add(task)
                        callback?.onFailed()
                    }
                })
            }
        }

        @JvmStatic
        fun getProvider(): LogProvider? = logProvider

        @JvmStatic
        fun getProcessName(): String? = android.app.Application.getProcessName()

        @JvmStatic
        fun getAppVersion(): String? = instance.versionName()
    }
}
