/*
 * Runs React Native bundle syncs in a service that first binds to RNMainService to read app state
 * (toggles, base url, cookies, user id) through IRNMainService. Start requests arrive in
 * onStartCommand with a force flag. Until the first connection has built the sync components,
 * these requests are queued in pendingForceSyncs. They are replayed once initSyncComponents has
 * filled the lateinit fields and serviceReady is set. Each sync raises activeSyncCount; stopIfIdle
 * lowers it and, when the separate-executor toggle is on, ends the whole process once it reaches
 * zero.
 */
package com.dalveren.app.react.sync

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Process
import android.text.TextUtils
import com.alibaba.fastjson.serializer.h0
import com.garena.reactpush.ReactPushConfig
import com.garena.reactpush.store.ManifestStore
import com.garena.reactpush.track.TrackAdapter
import com.garena.reactpush.track.TrackReporter
import com.garena.reactpush.v3.SyncPipeline
import com.garena.reactpush.v3.data.ReactBuildConfig
import com.garena.reactpush.v4.download.ManifestInfoFetcher
import com.garena.reactpush.v4.download.ManifestInfoFetcherV4
import com.garena.reactpush.v5.download.ManifestInfoFetcherV5
import com.garena.reactpush.v5.sync.SyncPipelineV5
import com.garena.reactpush.v6.sync.SyncPipelineV6
import com.google.gson.GsonBuilder
import com.dalveren.addon.logger.Logger2 as LoggerImpl
import com.dalveren.app.IRNMainService
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.network.useragent.UserAgentInterceptor
import com.dalveren.app.react.ReactLoggerHolder
import com.dalveren.app.react.config.ReactConfig
import com.dalveren.app.react.config.SyncToggles
import com.dalveren.app.tracking.ReactTrackingManager
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.system.exitProcess
import okhttp3.Cookie
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Service running in a separated process to handle RN bundle sync(update)
 */
class NewBundleSyncService : Service() {

    /**
     * Set from the binder on connection and cleared on disconnect or destroy, so every call
     * through it uses ?. because it can be null at any time.
     */
    var mainService: IRNMainService? = null

    val logTag = "_RN_NEW"

    // use AtomicInteger to ensure count change in multi-threads
    val activeSyncCount = AtomicInteger(0)

    /**
     * False until initSyncComponents has finished once; it decides both whether log writes
     * anything and whether start requests run or are queued.
     */
    val serviceReady = AtomicBoolean(false)
    /**
     * Force flags from starts received before readiness, kept in arrival order and read only on
     * the first successful connection.
     */
    val pendingForceSyncs = ArrayList<Boolean>()

    /**
     * These lateinit fields are assigned only in initSyncComponents, and reading them earlier
     * throws UninitializedPropertyAccessException, which is why startSync waits for serviceReady.
     */
    lateinit var logger: LoggerImpl
    lateinit var syncPipeline: SyncPipeline
    lateinit var manifestStore: ManifestStore
    lateinit var reactConfig: ReactConfig

    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, service: IBinder?) {
            try {
                mainService = IRNMainService.Stub.asInterface(service)
                if (mainService != null && service != null) {
                    // Registers deathRecipient so it is notified if the remote binder's process
                    // dies; skipped when either the binder or its interface is null.
                    service.linkToDeath(deathRecipient, 0)
                }
                // Initialization happens only on the first connection; a later reconnection just
                // refreshes mainService.
                if (!serviceReady.get()) {
                    initSyncComponents(this@NewBundleSyncService)
                    // Set only after initialization succeeded and before the replay. For example,
                    // starts with false then true queued before connection replay as
                    // startSync(false) then startSync(true).
                    serviceReady.set(true)
                    for (force in pendingForceSyncs) {
                        startSync(force)
                    }
                }
            } catch (throwable: Throwable) {
            }
        }

        // Only drops the reference; the sync components and serviceReady stay as they are.
        override fun onServiceDisconnected(componentName: ComponentName?) {
            mainService = null
        }
    }

    val deathRecipient = ServiceDeathRecipient(this)

    override fun onBind(intent: Intent): IBinder? {
        // Returning null means nothing can bind to this service; it is driven only by start
        // intents.
        log("onBind")
        return null
    }

    override fun onCreate() {
        log("onCreate")
        super.onCreate()
        try {
            // BIND_AUTO_CREATE creates RNMainService if needed; the binder arrives later through
            // serviceConnection, not from this call.
            bindService(
                Intent(
                    this,
                    RNMainService::class.java,
                ),
                serviceConnection,
                BIND_AUTO_CREATE,
            )
        } catch (throwable: Throwable) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // unbindService throws if the connection was never registered, for example when
            // bindService failed in onCreate.
            unbindService(serviceConnection)
        } catch (throwable: Throwable) {
        }
        mainService = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        log("onStartCommand")
        try {
            // A null intent, missing extras or a missing key all mean a normal, non-force sync.
            val forceSync = intent?.extras?.getBoolean("KEY_FORCE_SYNC") ?: false
            if (!serviceReady.get()) {
                pendingForceSyncs.add(forceSync)
            } else {
                startSync(forceSync)
            }
        } catch (throwable: Throwable) {
        }
        return super.onStartCommand(intent, flags, startId)
    }

    fun log(message: String) {
        try {
            // Messages before readiness are dropped, because the fallback logger field is not
            // assigned yet.
            if (!serviceReady.get()) {
                return
            }
            val prefix = "$logTag : $message"
            (SpLoggerHelper.getLogger() ?: logger).log(
                ShopeeApplication.get().loggerContext,
                prefix,
                null,
            )
        } catch (throwable: Throwable) {
        }
    }

    /**
     * Both branches raise the counter first, so every early return below must pair with stopIfIdle
     * to balance it.
     */
    fun startSync(force: Boolean) {
        if (force) {
            activeSyncCount.incrementAndGet()
            syncPipeline.forceSync(ForceSyncCallback(this))
        } else {
            activeSyncCount.incrementAndGet()
            // For example, from count 0 an empty temp manifest takes it to 1 and stopIfIdle back
            // to 0, so with separateExecutor on the process ends at once.
            if (manifestStore.tempManifest().isEmpty()) {
                log("startSync, temp manifest is empty, return")
                stopIfIdle()
                return
            }
            // diskPath is joined by plain string concatenation, so it must end with a separator
            // for the lock to sit inside its download folder.
            val lockFile = File("${reactConfig.diskPath()}download/", "js.lock")
            if (lockFile.exists() && lockFile.isFile) {
                log("startSync, js.lock exists, return")
                stopIfIdle()
            } else {
                syncPipeline.sync(SyncCallback(this))
            }
        }
    }

    fun stopIfIdle() {
        // With the toggle off the counter is not lowered here and the process keeps running.
        if (!SyncToggles.getInstance().separateExecutor) {
            return
        }
        // Only the decrement that reaches exactly zero ends the process.
        if (activeSyncCount.decrementAndGet() == 0) {
            log("no more sync, stop process")
            stopSelf()
            // stopSelf runs first, then the process is killed and exitProcess(0) follows, so no
            // code after this point runs.
            Process.killProcess(Process.myPid())
            exitProcess(0)
        }
    }

    /**
     * False when mainService is null or its remote process has died.
     */
    fun isMainServiceConnected() = mainService?.asBinder()?.isBinderAlive == true

    companion object {
        const val DEFAULT_FLAGS = 0

        @JvmStatic
        fun initSyncComponents(service: NewBundleSyncService) {
            service.logger = ReactLoggerHolder.logger
            val connected = service.isMainServiceConnected()
            // Without a connection, or if mainService turns null, separateExecutor and
            // updateInNewProcess default to true and resumeDownload to false.
            val separateExecutor = if (connected) {
                service.mainService?.isFeatureEnabled(
                    "f67592a45cdfa34fc8bbcd267178dc4c8f54edc04674a0d6547516b000b24231",
                ) ?: true
            } else {
                true
            }
            val updateInNewProcess = if (connected) {
                service.mainService?.isFeatureEnabled(
                    "b41bab8006821eaaca63f54a51f70f0f38429647a23450a49651b996d6941b5d",
                ) ?: true
            } else {
                true
            }
            val resumeDownload = if (connected) {
                service.mainService?.isFeatureEnabled(
                    "2a55cba06c6933e247c37c4500d254f128e377f81a3138520f5610b2dd4e0327",
                ) ?: false
            } else {
                false
            }
            if (connected) {
                service.log("toggle: separateExecutor: $separateExecutor, updateInNewProcess: $updateInNewProcess, resumeDownload: $resumeDownload")
            }
            // Stored in the SyncToggles singleton, which the pipeline choice below and stopIfIdle
            // read.
            SyncToggles.getInstance().update(
                separateExecutor,
                updateInNewProcess,
                resumeDownload,
            )
            // These ReactPushConfig handlers are process-wide, and each call replaces the ones set
            // before.
            ReactPushConfig.logHandler = LogCallback(service)
            ReactPushConfig.stateHandler = StateCallback(service)
            TrackCallback(service).apply {
                ReactPushConfig.trackAdapter = TrackAdapter(this)
                ReactPushConfig.trackReporter = TrackReporter(this)
            }
            if (service.isMainServiceConnected()) {
                // the login state is queried but not needed by the config
                service.mainService?.isLoggedIn()
            }
            val config = ReactConfig()
                .also {
                    service.reactConfig = it
                    // MMKV is initialized once per process. MULTI_PROCESS_MODE lets the same store
                    // be opened from other processes at the same time.
                    if (MMKV.getRootDir() == null) {
                        MMKV.initialize(ShopeeApplication.get())
                    }
                    val kv = MMKV.mmkvWithID(it.cacheKey(), MMKV.MULTI_PROCESS_MODE)
                    service.manifestStore = ManifestStore(kv)
                }
            val latestVersion = config.version
            val ratio = config.ratio()
            val buildConfig = ReactBuildConfig(latestVersion, ratio)
            val gson = GsonBuilder().create()
            var cookies: MutableList<Cookie> = ArrayList()
            // Retrofit rejects a base url that does not end with "/"; a connected main service's
            // base url replaces this default.
            var host = "https://mall.market.example/"
            if (service.isMainServiceConnected()) {
                host = service.mainService?.getBaseUrl() ?: host
                val originalCookies =
                    service.mainService?.getCookies(host) ?: ""
                if (originalCookies.isNotEmpty()) {
                    // Splits a cookie header, e.g. "a=1; b=2" becomes a=1 and b=2; a pair without
                    // "=" is skipped.
                    cookies = originalCookies.split("; ").filter { it.contains("=") }.map {
                        // limit = 2 keeps any later "=" in the value, e.g. "t=a=b" gives name t
                        // and value "a=b".
                        val (cookieName, cookieValue) = it.split("=", limit = 2)
                        // Every cookie gets this fixed domain and root path, whatever host was
                        // returned.
                        Cookie.Builder()
                            .domain("market.example")
                            .path("/")
                            .name(cookieName)
                            .value(cookieValue)
                            .build()
                    }.toMutableList()
                }
            }
            // With no connection or an empty cookie string, CookieJarImpl gets an empty list.
            val okhttpClient = OkHttpClient.Builder()
                .addNetworkInterceptor(UserAgentInterceptor())
                .cookieJar(CookieJarImpl(cookies))
                .build()
            val retrofit = Retrofit.Builder()
                .baseUrl(host)
                .client(okhttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
            val filter = h0()
            // V4 (metadata url, no Retrofit) is chosen when refresh returns non-empty text or the
            // toggle is off; otherwise V5 over Retrofit uses the user id as auth, and without a
            // connection V5 gets an empty auth.
            val infoFetcher: ManifestInfoFetcher =
                if (service.isMainServiceConnected()) {
                    val enableXXTea =
                        !TextUtils.isEmpty(service.mainService?.refresh())
                    val disableHmacEnv =
                        service.mainService?.isFeatureEnabled("466b9ef029a9faedcd3815767ee3173cb76df1bab22a961809d9218ffd8bdebb") ?: true
                    if (enableXXTea || !disableHmacEnv) {
                        ManifestInfoFetcherV4(service.manifestStore, config.metaUrl(), buildConfig, filter)
                    } else {
                        var auth: String? = service.mainService?.getUserId()
                        auth = auth ?: ""
                        ManifestInfoFetcherV5(
                            service.manifestStore,
                            retrofit,
                            buildConfig,
                            auth,
                            ReactTrackingManager.tracker,
                        )
                    }
                } else {
                    ManifestInfoFetcherV5(
                        service.manifestStore,
                        retrofit,
                        buildConfig,
                        "",
                        ReactTrackingManager.tracker,
                    )
                }
            // Read without the connection check used above; a null mainService gives false.
            val pipeline = service.mainService?.isFeatureEnabled("b7b980be563cb2fbd674460157e7a24217b8aa9ab761a7c3a8ee792d788f6818") ?: false
            // The choice follows separateExecutor, the same toggle that lets stopIfIdle end the
            // process; both versions take identical arguments.
            service.syncPipeline =
                if (SyncToggles.getInstance().separateExecutor) {
                    SyncPipelineV6(
                        service.manifestStore,
                        config.diskPath(),
                        config.metaUrl(),
                        buildConfig,
                        filter,
                        infoFetcher,
                        SyncToggles.getInstance().updateInNewProcess,
                        SyncToggles.getInstance().resumeDownload,
                        pipeline,
                    )
                } else {
                    SyncPipelineV5(
                        service.manifestStore,
                        config.diskPath(),
                        config.metaUrl(),
                        buildConfig,
                        filter,
                        infoFetcher,
                        SyncToggles.getInstance().updateInNewProcess,
                        SyncToggles.getInstance().resumeDownload,
                        pipeline,
                    )
                }
        }

    }
}
