/*
 * Fetches the tracker configuration from a remote URL, resolves per-locale values, parses it into
 * a Config and caches the resolved JSON in SharedPreferences, falling back to that cache when the
 * request fails or returns an empty body. Assigning configInstance pushes its values into
 * EventSendScheduler and the EventTypeStrategyManager entries. asyncRequestTrackerConfig is the
 * entry point: it runs on the network service, ANR looper or global executor, handles first-launch
 * DDL config, then calls requestTrackerConfig. requestTrackerConfig is gated by isQuerying and
 * preFetchTime. set must supply a non-empty URL before any request is sent.
 */
package com.dalveren.shopeetracker.config

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import com.google.gson.JsonObject
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.config.model.Config
import com.dalveren.shopeetracker.config.model.HttpSendStrategy
import com.dalveren.shopeetracker.eventhandler.EventSendScheduler
import com.dalveren.shopeetracker.interfaces.SafeRunnableFactory
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.mmp.MMPUtil
import com.dalveren.shopeetracker.strategy.EventTypeStrategyManager
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.shopeetracker.utils.HttpClientHelper
import com.dalveren.shopeetracker.utils.Logger
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object ConfigManager {

    private const val FIRST_TIME_LAUNCH = "FIRST_TIME_LAUNCH"

    private const val SP_NAME = "TRACKER_CONFIG"
    private const val CONFIG_KEY = "TRACKER_CONFIG_KEY"
    private const val CONFIG_KEY_V2 = "TRACKER_CONFIG_KEY_V2"

    /**
     * Makes the legacy-key cleanup run at most once per process.
     */
    private var hasClearOldData: Boolean = false

    /**
     * The local cache is parsed at most once; it is set in finally, so a failed parse also counts.
     */
    private var hasLoadLocalConfig: Boolean = false

    @JvmField
    internal var preFetchTime = 0L

    @JvmField
    internal var loadRemoteConfigSuccess = false

    @JvmField
    internal var isQuerying = false
    
    /**
     * In seconds, compared after multiplying by 1000; the default is 1200 (20 minutes), and the
     * fetched config can overwrite it.
     */
    private var fetchRemotePeriod = 20 * 60

    var configInstance: Config = Config()
        set(value) {
            // An equal value returns early, so updateStrategy only reapplies strategies when the
            // config actually changes.
            if (field == value) {
                return
            }
            field = value
            updateStrategy()
        }

    private var url = ""

    private val sp: SharedPreferences by lazy {
        ShopeeTracker.getInstance().context.getSharedPreferences(
            SP_NAME,
            Context.MODE_PRIVATE
        )
    }

    // Posts to the ANR looper when it is available, otherwise runs on the global executor or the given service
    @JvmStatic
    fun executeOnService(
            service: ScheduledExecutorService, runnable: Runnable) {
        // Posting requires the looper to be both ready and alive; otherwise the runnable goes
        // straight to the fallback.
        if (AnrLooperThread.isLooperReady() && AnrLooperThread.isThreadAlive()) {
            try {
                AnrLooperThread.handler.post(
                        AnrExecutionPolicy.AnrPostRunnable(service, runnable))
            } catch (e: Throwable) {
                // If posting throws, the runnable still runs through the fallback path instead of
                // being dropped.
                runInAnrOrCatch(runnable, service)
            }
        } else {
            runInAnrOrCatch(runnable, service)
        }
    }

    private fun runInAnrOrCatch(runnable: Runnable,
            service: ScheduledExecutorService) {
        try {
            // Exceptions from either executor are reported to ApmLogger rather than thrown to the
            // caller.
            if (AnrExecutionPolicy.shouldRunOnGlobal(runnable, service)) {
                GlobalExecutors.executor.execute(runnable)
                return
            }
            service.execute(runnable)
        } catch (throwable: Throwable) {
            ApmLogger.getInstance().reportException(throwable)
        }

    }

    /**
     * Only the legacy CONFIG_KEY is removed; the current cache lives under CONFIG_KEY_V2.
     */
    private fun clearOldData() {
        if (!sp.contains(CONFIG_KEY)) {
            return
        }
        val editor = sp.edit()
        editor.remove(CONFIG_KEY)
        editor.apply()
    }

    internal fun parseConfigFromLocal() {
        // A successful remote load always wins, so the cache can never overwrite fresher remote
        // data.
        if (loadRemoteConfigSuccess) {
            return
        }
        if (hasLoadLocalConfig) {
            return
        }
        val config = sp.getString(CONFIG_KEY_V2, "") ?: ""
        try {
            parseConfig(config)
        } catch (e: Exception) {
            Logger.debug(e.message)
        } finally {
            hasLoadLocalConfig = true
        }
    }

    private fun requestTrackerConfig(isFirstTimeOpenApp: Boolean) {
        if (url.isEmpty()) {
            return
        }
        if (isQuerying) {
            return
        }
        val currentTime = SystemClock.elapsedRealtime()
        // Throttle example: with a period of 1200, last fetch at 100000 ms and now at 500000 ms,
        // 400000 < 1200000, so the request is skipped.
        if (preFetchTime > 0 && currentTime - preFetchTime < fetchRemotePeriod * 1000) {
            return
        }
        // Blocks overlapping requests; both callbacks clear it.
        isQuerying = true
        HttpClientHelper.api.sendGet(url).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                isQuerying = false
                parseConfigFromLocal()
                Logger.debug(t)
                // A network failure clears the DDL config whether or not this is the first launch.
                MMPUtil.setDDLConfig(null)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    var string = response.body()?.string() ?: ""
                    if (string.isEmpty()) {
                        // use local config
                        parseConfigFromLocal()
                    } else {
                        // The flattened string is both parsed and cached, so the stored copy is
                        // already resolved to the current locale.
                        string = flatConfigString(string)
                        parseConfig(string)
                        // cache data
                        val editor = sp.edit()
                        editor.putString(CONFIG_KEY_V2, string)
                        editor.apply()
                        // Only a successful response advances preFetchTime, so after a failure the
                        // next call can retry without waiting out the period.
                        preFetchTime = currentTime
                        loadRemoteConfigSuccess = true
                    }
                } catch (e: Exception) {
                    parseConfigFromLocal()
                    Logger.debug(e)
                } finally {
                    isQuerying = false
                    // On first launch, MMPUtil gets whatever config is current (remote, local or
                    // default) and handleDDL runs, even if parsing threw.
                    if (isFirstTimeOpenApp) {
                        MMPUtil.setDDLConfig(configInstance)
                        MMPUtil.handleDDL()
                    }
                }
            }
        })
    }

    /**
     * Copies one remote strategy onto the entry registered for that type; a null strategy or an
     * unregistered type leaves everything unchanged.
     */
    private fun updateSingleStrategy(httpSendStrategy: HttpSendStrategy?, type: Int) {
        if (httpSendStrategy == null) {
            return
        }
        val curStrategy = EventTypeStrategyManager.dic[type] ?: return
        curStrategy.enable = httpSendStrategy.enable
        curStrategy.threshold = httpSendStrategy.threshold
        val newInterval = httpSendStrategy.uploadInterval
        // The interval is replaced only while it still equals the default, preserving runtime
        // changes. Example: interval 30, default 30, new 60 gives both 60; interval 10, default 30
        // keeps 10 and sets the default to 60.
        if (curStrategy.interval == curStrategy.defaultInterval) {
            curStrategy.interval = newInterval
        }
        curStrategy.defaultInterval = newInterval
        curStrategy.shouldUpload = httpSendStrategy.shouldUpload
        httpSendStrategy.maxDataSize?.let {
            curStrategy.maxDataSize = it.toInt()
        }
        httpSendStrategy.singleMaxDataSize?.let {
            curStrategy.singleMaxDataSize = it.toInt()
        }

        // sendCount follows the same rule, with configInstance.globalBatchSize as the new default.
        if (curStrategy.sendCount == curStrategy.defaultSendCount) {
            curStrategy.sendCount = configInstance.globalBatchSize
        }
        curStrategy.defaultSendCount = configInstance.globalBatchSize
    }

    private fun updateStrategy() {
        configInstance.fetchRemotePeriod?.let {
            fetchRemotePeriod = it
        }
        EventSendScheduler.update(configInstance.globalPeriod)
        // Each call maps one Config field to the strategy stored under that integer key in
        // EventTypeStrategyManager.dic.
        updateSingleStrategy(configInstance.apmStrategy, 3)
        updateSingleStrategy(configInstance.apmsStrategy, 5)
        updateSingleStrategy(configInstance.datapointStrategy, 4)
        updateSingleStrategy(configInstance.realtimeStrategy, 7)
        updateSingleStrategy(configInstance.ubtV4Strategy, 6)
    }

    fun asyncRequestTrackerConfig() {
        if (!ShopeeTracker.isInitialized()) {
            return
        }
        executeOnService(ExecutorsManager.networkService,
                SafeRunnableFactory.create(Runnable {
                    // The flag is set before clearing, so a throwing clear is not retried.
                    if (!hasClearOldData) {
                        hasClearOldData = true
                        clearOldData()
                    }
                    val firstTimeLaunch = this.firstTimeLaunch
                    // With no URL or no ddlInterface, the DDL config is cleared immediately.
                    // Otherwise it is cleared 2 seconds later on dataService. The first-launch
                    // flag is persisted as false right away.
                    if (firstTimeLaunch) {
                        if (url.isEmpty() || ShopeeTracker.getInstance().ddlInterface == null) {
                            MMPUtil.setDDLConfig(null)
                        } else {
                            // clear the DDL config after a delay
                            ExecutorsManager.dataService.schedule(Runnable {
                                MMPUtil.setDDLConfig(null)
                            }, 2, TimeUnit.SECONDS)
                        }
                        alreadyFirstTimeLaunch()
                    } else {
                        MMPUtil.setDDLConfig(null)
                    }
                    // Passes the value read before alreadyFirstTimeLaunch persisted false, so this
                    // request still counts as the first launch.
                    requestTrackerConfig(firstTimeLaunch)
                }))
    }

    /**
     * Replaces each top-level object value with its child under the locale key, or under "default"
     * if that is absent; non-object values are kept. Example: {"a":{"ID":1,"default":2},"b":3}
     * with locale "ID" becomes {"a":1,"b":3}. Unparseable input returns "".
     */
    fun flatConfigString(configStr: String): String {
        val configJson = GsonUtils.fromString(configStr) ?: return ""
        val segment = ShopeeTracker.getInstance().trackingMeta.locale ?: ""
        for (entry in configJson.entrySet()) {
            val key = entry.key
            val curItem = configJson[key]
            if (curItem is JsonObject) {
                var segmentItem = configJson[key].asJsonObject[segment]
                if (segmentItem == null) {
                    segmentItem = configJson[key].asJsonObject["default"]
                }
                configJson.add(key, segmentItem)
            }
        }
        return GsonUtils.toJson(configJson, true)
    }

    private fun alreadyFirstTimeLaunch() {
        sp.edit().putBoolean(FIRST_TIME_LAUNCH, false).apply()
    }

    private val firstTimeLaunch: Boolean
        get() = sp.getBoolean(FIRST_TIME_LAUNCH, true)

    internal fun parseConfig(config: String) {
        // The assignment goes through the configInstance setter, so strategies update immediately;
        // Gson exceptions propagate to the callers, which catch them.
        configInstance = GsonUtils.gson.fromJson(config, Config::class.java)
    }

    // remote config url
    fun set(configUrl: String) {
        // While the URL is empty, requestTrackerConfig returns without sending anything.
        url = configUrl
    }

}
