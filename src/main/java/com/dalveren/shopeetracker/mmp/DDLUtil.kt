/*
 * Sends a one-time DDL request and chooses, once a remote config arrives, whether the DDL result
 * or the callbacks flagged isFromAppsflyer get to run. sendDDL posts a DDLModel body and routes
 * the parsed reply through runCallback. setDDLConfig calls applyDDLConfig, which fixes useDDL from
 * a whitelist or a percentage sample. Until that happens, runCallback parks callbacks, and
 * applyDDLConfig then releases either the stored DDL callback or the queued appsflyer ones. All
 * callback and config steps are queued with executeSafely against ExecutorsManager.dataService.
 */
package com.dalveren.shopeetracker.mmp

import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.shopeetracker.config.model.Config
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.interfaces.SafeRunnableFactory
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.model.EventDataSource
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.shopeetracker.utils.HttpClientHelper
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.shopeetracker.utils.LoggerHandler
import java.util.concurrent.ScheduledExecutorService
import kotlin.math.abs
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

internal class DDLUtil {
    companion object {
        // Posts the task to the ANR looper when it is up, otherwise runs it on the global or the given executor
        @JvmStatic
        fun executeSafely(
            service: ScheduledExecutorService,
            runnable: Runnable,
        ) {
            if (AnrLooperThread.isInitialized() && AnrLooperThread.isRunning()) {
                try {
                    AnrLooperThread.handler.post(
                        AnrExecutionPolicy.AnrPostRunnable(service, runnable)
                    )
                } catch (t: Throwable) {
                    t.message
                    // A failed post falls back to the same executor choice as the non-looper
                    // branch below.
                    try {
                        if (AnrExecutionPolicy.shouldRunOnGlobal(runnable, service)) {
                            GlobalExecutors.executor.execute(runnable)
                        } else {
                            service.execute(runnable)
                        }
                    } catch (t: Throwable) {
                        ApmLogger.getInstance().logException(t)
                    }
                }
            } else {
                try {
                    if (AnrExecutionPolicy.shouldRunOnGlobal(runnable, service)) {
                        GlobalExecutors.executor.execute(runnable)
                    } else {
                        service.execute(runnable)
                    }
                } catch (t: Throwable) {
                    ApmLogger.getInstance().logException(t)
                }
            }
        }

        /**
         * Only the first call has any effect, because later calls return early on the flag.
         */
        private fun applyDDLConfig(util: DDLUtil, config: Config?) {
            if (util.hasLoadRemoteDDLConfig) {
                return
            }
            util.hasLoadRemoteDDLConfig = true

            // A whitelisted fingerprint always selects DDL, and a null config always selects the
            // appsflyer path.
            util.useDDL = if (config != null) {
                val whiteList = config.getDdlWhitelist()
                val targetFP = ShopeeTracker.getInstance().trackingMeta.finger_print ?: ""
                val fp = DeviceInfoManager.fingerPrint
                if (whiteList.contains(targetFP)) {
                    true
                } else {
                    // Devices outside the whitelist are sampled by their fingerprint hash bucket
                    val ddlPercentage = config.getDdlPercentage() ?: 0
                    // The bucket is abs(hashCode % 100), in 0..99. For example, a percentage of 30
                    // with a bucket of 42 gives false, while a bucket of 12 gives true. A
                    // percentage of 0 never selects DDL and a percentage of 100 always does.
                    ddlPercentage > abs(fp.hashCode() % 100)
                }
            } else {
                false
            }

            if (util.useDDL) {
                util.loggerHandler?.info("USEDDL: + ${System.currentTimeMillis()}")
                util.ddlCallback?.invoke()
                // Cleared so the parked DDL callback can run only once.
                util.ddlCallback = null
            } else {
                util.loggerHandler?.info("USEAPPS: + ${System.currentTimeMillis()}")
                if (util.appsflyerCallbacks.isNotEmpty()) {
                    util.appsflyerCallbacks.forEach { it.invoke() }
                    util.appsflyerCallbacks.clear()
                }
            }
        }
    }

    private val loggerHandler: LoggerHandler? by lazy { ShopeeTracker.getInstance().handler }

    /**
     * Set before any network work, so a second sendDDL call returns immediately even if the first
     * one failed.
     */
    private var hasRequestDDL = false
    private var hasLoadRemoteDDLConfig = false
    private var useDDL = false
    /**
     * Holds only the latest callback registered before the config loads; an earlier one is
     * overwritten.
     */
    private var ddlCallback: (() -> Unit)? = null
    /**
     * Every appsflyer callback registered before the config loads is kept, in arrival order.
     */
    private var appsflyerCallbacks: MutableList<(() -> Unit)> = mutableListOf()

    var googleDDL: String? = null
    var googleTimestamp: Long? = null
    var metaDDL: String? = null

    /**
     * Runs the HTTP call synchronously with execute(), so the calling thread blocks until the
     * response arrives or an exception is thrown.
     */
    fun sendDDL(actionInstallId: String, data: Map<String, Any>, ddlInterface: DDLInterface) {
        if (hasRequestDDL) {
            return
        }
        hasRequestDDL = true
        val url = ddlInterface.getUrl()
        // A copy, so the caller's map is not modified by the extra DDL fields.
        val inputData = data.toMutableMap()
        googleDDL?.let {
            inputData["google_ddl"] = it
        }
        metaDDL?.let {
            inputData["meta_ddl"] = it
        }
        googleTimestamp?.let {
            inputData["google_click_timestamp"] = it
        }
        ThirdReferrerHandler.queryMetaReferrer()?.let {
            inputData["meta_install_referrer"] = GsonUtils.toJson(it, false)
        }
        val ddlModel = DDLModel(actionInstallId, inputData.toMap())
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            GsonUtils.toJson(ddlModel, false)
        )

        // The start event is sent before the request, whether or not the request later succeeds.
        EventDataSource().apply {
            operation = "action_ddl_start"
            this.data = mapOf(
                "action_install_id" to actionInstallId,
                "start_time" to System.currentTimeMillis(),
                "meta_ddl" to (metaDDL ?: ""),
                "google_ddl" to (googleDDL ?: ""),
                "google_ddl_timestamp" to (googleTimestamp ?: 0).toString()
            )
        }.also {
            TrackerFactory.getUbtTracker().sendCustomEvent(it)
        }

        try {
            val call = HttpClientHelper
                .api
                .sendDDL(url, body)
            val response = call.execute()
            // On a non-success status or a null body, the method returns without calling
            // handleData.
            if (!response.isSuccessful) {
                return
            }

            val text = response.body().let {
                it?.string()
            } ?: return

            // A malformed body throws here and is handled in the catch below.
            val jsonObject = JSONObject(text)
            // Gated by runCallback, so handleData runs only if the config selects DDL, possibly
            // later once the config has loaded.
            runCallback(false) {
                ddlInterface.handleData(jsonObject)
            }
        } catch (e: Exception) {
            // On failure, handleData(null) is called directly on the calling thread without going
            // through the useDDL gate.
            ddlInterface.handleData(null)
            Logger.error(e)
        }
    }

    fun setDDLConfig(config: Config?) {
        // Queued rather than applied inline, so the flag and callback updates follow the same
        // executeSafely path as runCallback.
        executeSafely(ExecutorsManager.dataService, SafeRunnableFactory.create {
            applyDDLConfig(this, config)
        })
    }

    fun runCallback(isFromAppsflyer: Boolean, callback:(() -> Unit)) {
        executeSafely(ExecutorsManager.dataService, SafeRunnableFactory.create {
            // Before the config is known, callbacks are stored rather than run; applyDDLConfig
            // later releases only the side that was chosen.
            if (!hasLoadRemoteDDLConfig) {
                if (isFromAppsflyer) {
                    appsflyerCallbacks.add(callback)
                } else {
                    ddlCallback = callback
                }
            } else {
                val isDDL = useDDL
                // Once the config is known, a callback runs only if its flag matches the chosen
                // path, and a mismatched one is dropped without being stored. For example, with
                // useDDL false, an appsflyer callback runs and a DDL callback is discarded.
                if ((!isDDL && isFromAppsflyer) || (isDDL && !isFromAppsflyer)) {
                    callback.invoke()
                }
            }
        })
    }
}
