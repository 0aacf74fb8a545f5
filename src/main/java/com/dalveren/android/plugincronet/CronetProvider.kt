/*
 * Sets up a Cronet network service once remote switches allow it, and announces on the SDK event
 * bus when setup has run. On plugin init, and again on every "notifyDidInitializeCronet" event,
 * initializeCronet checks a switch key and then hands the real work to a background thread. That
 * background body fills shared preferences, registers the service with the ServiceRouter, builds a
 * CronetConfig from ConfigStore values and local defaults, initializes the service and posts
 * "notifyCronetInitFinisehed". The isInitialized flag is shared by the init path and the event
 * listener, so once it is set, later triggers return early.
 */
package com.dalveren.android.plugincronet

import android.app.Application
import android.content.Context
import android.os.Process
import android.text.TextUtils
import androidx.appcompat.widget.h
import com.garena.android.appkit.logging.Logger
import com.dalveren.app.asm.anr.threadpool.BgThreadHelper
import com.dalveren.app.asm.anr.threadpool.ExecutorTasks
import com.dalveren.base.PluginBase
import com.dalveren.commonbase.data.store.ConfigStore
import com.dalveren.core.context.CoreContext
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.core.servicerouter.data.CacheStrategy
import com.dalveren.core.servicerouter.data.ServiceEntry
import com.dalveren.cronet.config.CronetConfig
import com.dalveren.cronet.entity.Host
import com.dalveren.cronet.lib.CronetServiceImpl
import com.dalveren.cronet.lib.utils.CronetPrefs
import com.dalveren.cronet.service.CronetService
import com.dalveren.cronet.service.CronetSwitchService
import com.dalveren.sdk.ShopeeSdk
import com.dalveren.sdk.event.SdkEvent
import com.dalveren.sdk.event.SdkEventListener
import org.androidannotations.api.BackgroundExecutor
import org.json.JSONObject

class CronetProvider : PluginBase() {
    /**
     * Set right after the background setup is queued, not when that setup finishes. Volatile, so a
     * read on any thread sees a write made on another thread.
     */
    @Volatile private var isInitialized = false
    /**
     * Null until the background body creates it; the router entry registered there hands out
     * whatever this field holds at lookup time.
     */
    private var cronetService: CronetService? = null

    companion object {
        @JvmStatic
        lateinit var cronetContext: CoreContext
            private set

        // Posts the task to the background handler when it is usable, otherwise hands it to the background executor
        private fun executeBg(runnable: Runnable) {
            if (BgThreadHelper.isEnabled() && BgThreadHelper.isReady()) {
                try {
                    // Any throwable from posting falls back to the executor, so the task still
                    // runs.
                    BgThreadHelper.handler.post(ExecutorTasks.Task(runnable))
                } catch (e: Throwable) {
                    BackgroundExecutor.execute(runnable)
                }
            } else {
                BackgroundExecutor.execute(runnable)
            }
        }

        /**
         * Runs off the calling thread and does every setup step. The service object is created
         * before its router entry, and the config is fully built before initialize is called with
         * it.
         */
        private fun initializeCronetBody(cronetProvider: CronetProvider) {
            val app: Context? = cronetProvider.app
            if (app != null) {
                // The preferences and editor are shared statics and are filled only when unset, so
                // objects from an earlier setup are kept. With no app context, both stay as they
                // were.
                if (CronetPrefs.sharedPreferences === null) {
                    CronetPrefs.sharedPreferences = app.getSharedPreferences(
                        "network_cronet_pref",
                        Context.MODE_PRIVATE
                    )
                }
                if (CronetPrefs.editor === null) {
                    CronetPrefs.editor = CronetPrefs.sharedPreferences!!.edit()
                }
            }

            if (cronetProvider.cronetService == null) {
                cronetProvider.cronetService = CronetServiceImpl()
            }

            // Register the cronet service unless one is already registered
            synchronized(ServiceRouter) {
                synchronized(ServiceRouter) {
                    try {
                        val services = ServiceRouter.services
                        // An existing entry is left untouched, so a service registered elsewhere
                        // is kept. A failure here is swallowed, and setup goes on.
                        if (services[CronetService::class.java] == null) {
                            services[CronetService::class.java] = ServiceEntry(CacheStrategy.NO) {
                                cronetProvider.cronetService
                            }
                        }
                    } catch (e: Exception) {
                        // a failed registration does not stop the initialization
                    }
                }
            }

            val configBuilder = CronetConfig.CronetConfigBuilder()
            // Service router to get switch, if not, try the old way!
            val cronetSwitch = ServiceRouter.getService(CronetSwitchService::class.java)
            // Either source can enable Cronet. A missing switch service, missing SDK modules or a
            // missing feature toggle all count as off.
            val hitCronetSwitch = cronetSwitch != null &&
                    cronetSwitch.isOn("88c3d94c9d87b1100e09a639920905fd9f1d2603a1acde2fc7c928c16c3be221")
            val hitFeatureToggle = ShopeeSdk.modules?.featureToggle
                ?.isFeatureOn("88c3d94c9d87b1100e09a639920905fd9f1d2603a1acde2fc7c928c16c3be221") == true
            val hitCronet = hitCronetSwitch || hitFeatureToggle
            configBuilder.enabled = hitCronet
            // hosts for QUIC
            val quicHostList = ServiceRouter.getService(ConfigStore::class.java)?.getConfig(
                QuicHintsType(),
                "cronetQuicHints",
                null
            )
            // Stays null when the config store is absent or returns no entries, and then no hints
            // are added.
            var quicHints: ArrayList<Host>? = null
            if (quicHostList != null && quicHostList.size > 0) {
                quicHints = ArrayList()
                for (hostStr in quicHostList) {
                    // Each entry holds three comma-separated fields
                    val splits = hostStr.split(",")
                    // Needs exactly three comma-separated fields: a string and two integers,
                    // passed to Host in that order. For example, "a,1,2" gives Host("a", 1, 2).
                    // Entries such as "a,1" or "a,x,2" are skipped without any error.
                    if (splits.size == 3) {
                        try {
                            val host = Host(
                                splits[0],
                                splits[1].toInt(),
                                splits[2].toInt()
                            )
                            quicHints.add(host)
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }

            // Hints are appended to the builder's own list only when at least one entry parsed.
            if (quicHints != null && quicHints.isNotEmpty()) {
                configBuilder.quicHints.addAll(quicHints)
            }

            // Cache max size
            var cacheMaxSize: Long = 1024 * 1024
            val cacheMaxSizeConfig = ServiceRouter.getService(ConfigStore::class.java)?.getConfig(
                CacheMaxSizeType(),
                "cronetCacheMaxSize",
                cacheMaxSize
            )
            // The default of 1024 * 1024 = 1048576 is passed as the fallback too. A null result,
            // including when no ConfigStore is registered, keeps that default.
            if (cacheMaxSizeConfig != null) {
                cacheMaxSize = cacheMaxSizeConfig
                Logger.e("cronet ccms cache max size " + cacheMaxSize + " ")
            }

            configBuilder.cacheMaxSize = cacheMaxSize
            // Force Timeout Hosts
            val forceTimeoutHosts = ServiceRouter.getService(ConfigStore::class.java)?.getConfig(
                ForceTimeoutHostsType(),
                "cronetForceTimeoutHosts",
                null
            )
            // Same pattern as the QUIC hints: only a non-empty list is appended, and otherwise the
            // builder's list is left as it was.
            if (forceTimeoutHosts != null && forceTimeoutHosts.isNotEmpty()) {
                configBuilder.forceTimeoutHosts.addAll(forceTimeoutHosts)
            }

            // Timeout Retry Intervals
            val timeoutRetryIntervals = ServiceRouter.getService(ConfigStore::class.java)?.getConfig(
                ConnectTimeoutRetryType(),
                "cronetConnectTimeoutRetryIntervals",
                null
            )
            // Retry intervals are copied in their config order, and only when the list is
            // non-empty.
            if (timeoutRetryIntervals != null && timeoutRetryIntervals.isNotEmpty()) {
                configBuilder.connectTimeoutRetryIntervals.addAll(
                    timeoutRetryIntervals
                )
            }

            // QUIC version
            configBuilder.quicVersion =
                h.F("0135a82ae7f0e80297db768f1cc5b2a4fa0868ac5ddffa01a4a7ebdfe6545276")
            // QUIC congestion_control_bbr
            var congestionControlBbr = false
            if (!TextUtils.isEmpty("cronet_congestion_control_bbr") &&
                !TextUtils.isEmpty("on")
            ) {

                // BBR is enabled when the switch service reports it, or when the remote config
                // value for "cronet_congestion_control_bbr" is exactly "on". Otherwise it stays
                // false.
                val cronetSwitchV2 = ServiceRouter.getService(CronetSwitchService::class.java)
                val hitCronetSwitchV2 = cronetSwitchV2 != null && cronetSwitchV2.isCongestionControlBbrOn()

                val bbrConfig = ShopeeSdk.modules?.remoteConfig?.S(
                    "cronet_congestion_control_bbr"
                )
                // A null value, as when the SDK modules or the remote config are missing, compares
                // unequal to "on".
                val hitCronetBbr = bbrConfig == "on"

                if (hitCronetSwitchV2 || hitCronetBbr) {
                    congestionControlBbr = true
                }
            }
            configBuilder.congestionControlBbr = congestionControlBbr

            configBuilder.quicConfig =
                h.F("708d96f0177fa74a871251a7a0c23497bd0ea3e47ee98c49e6e75405eaa48768")
            configBuilder.quicConfigPath =
                h.F("d4144881f58a425c3cffe93fd58e2b9961dd69f718fb205c967ea2af9a8bc0be")

            // Cache file path whitelist
            val cachePathWhitelist = ServiceRouter.getService(ConfigStore::class.java)?.getConfig(
                CachePathWhitelistType(),
                "cronetCachePathWhitelist",
                null
            )
            // Whitelist entries are appended only when the config returns a non-empty list.
            if (cachePathWhitelist != null && cachePathWhitelist.isNotEmpty()) {
                configBuilder.cachePathWhitelist.addAll(
                    cachePathWhitelist
                )
            }
            // Cache file storage path
            configBuilder.cacheDir =
                h.F("48367f8e8d7669a7afff7a228d3c10e577c182407b109bf01cee9b261f3d145f")

            // Only one thread in cronet thread pool，the default priority THREAD_PRIORITY_BACKGROUND
            var threadPriority = Process.THREAD_PRIORITY_BACKGROUND
            val threadPriorityConfig = ServiceRouter.getService(ConfigStore::class.java)?.getConfig(
                ThreadPriorityType(),
                "cronetThreadPriority",
                threadPriority
            )
            // The default is Process.THREAD_PRIORITY_BACKGROUND, which is 10 on Android. Any
            // non-null config value replaces it and is logged.
            if (threadPriorityConfig != null) {
                threadPriority = threadPriorityConfig
                Logger.e("cronet network thread(Only one thread) priority: " + threadPriority + " ")
            }
            configBuilder.threadPriority = threadPriority
            // Congestion control
            val congestionControlEntries = ServiceRouter.getService(ConfigStore::class.java)?.getConfig(
                CongestionControlType(),
                "cronetCongestionControl",
                null
            )

            // Starts as an empty object, so the builder always gets a non-null JSONObject. Each
            // config entry becomes one field, and for a repeated key the last entry wins, because
            // put overwrites.
            var congestionControl = JSONObject()
            if (congestionControlEntries != null) {
                val cc = JSONObject()
                for (entry in congestionControlEntries) {
                    cc.put(entry.key(), entry.value())
                }
                congestionControl = cc
            }

            configBuilder.congestionControl = congestionControl
            // Built only after every builder field above has been set.
            val config = CronetConfig(configBuilder)

            if (cronetProvider.cronetService != null) {
                // Receives the provider's app, which may be null if the provider has none.
                cronetProvider.cronetService!!.initialize(
                    cronetProvider.app,
                    config
                )
            }
            // Posted on the background thread after initialize returns, not from the thread that
            // started the setup.
            cronetProvider.notifyAppEvent()
        }
    }

    private inner class CronetEventListener :
        SdkEventListener {
        /**
         * Any event retries initialization, whatever its contents. The isInitialized check makes
         * repeats return early after setup has been queued.
         */
        override fun onEvent(event: SdkEvent) {
            initializeCronet()
        }
    }

    /**
     * Gated by a switch key that differs from the one read in the setup body. If it is off,
     * nothing is queued and the flag stays false, so a later event can try again.
     */
    private fun initializeCronet() {
        if (isInitialized) {
            return
        }
        // Service router to get switch, if not, try the old way!
        val cronetSwitch = ServiceRouter.getService(CronetSwitchService::class.java)
        val hitCronetSwitch = cronetSwitch != null &&
                cronetSwitch.isOn("7ec2beddbad697884d9d3dcb7417be2839b08b8f4eae09c7c4010f0f698cb3c1")
        val hitFeatureToggle = ShopeeSdk.modules?.featureToggle
            ?.isFeatureOn("7ec2beddbad697884d9d3dcb7417be2839b08b8f4eae09c7c4010f0f698cb3c1") == true
        val hitCronet: Boolean = hitCronetSwitch || hitFeatureToggle
        if (!hitCronet) {
            return
        }
        executeBg {
            initializeCronetBody(
                this@CronetProvider
            )
        }
        // Set only after executeBg returns, so it guards later calls but not two calls that
        // overlap before this line.
        isInitialized = true
    }

    override fun init(app: Application) {
        super.init(app)
        // Must come before initializeCronet, so the context is assigned before any setup is
        // queued.
        cronetContext = getPluginContext()
        initializeCronet()
        // Registered after the first attempt, so a notifyDidInitializeCronet event can still start
        // setup when the switch was off at init.
        registerEmitObservers()
    }

    /**
     * Kept in a field, so the listener registered on the bus is one instance that lives as long as
     * the provider.
     */
    private val notifyDidInitializeCronet = CronetEventListener()

    private fun notifyAppEvent() {
        // The event name is used exactly as written, so listeners must subscribe to the same
        // string.
        ShopeeSdk.eventBus().post(
            "notifyCronetInitFinisehed", SdkEvent()
        )
    }

    private fun registerEmitObservers() {
        // The listener is registered each time init runs.
        ShopeeSdk.eventBus().register(
            "notifyDidInitializeCronet", notifyDidInitializeCronet
        )
    }
}
