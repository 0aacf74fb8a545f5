/*
 * Sets up each of the app's processes from one Application subclass and holds the signed-in user's
 * session for the rest of the app. Every lifecycle callback first checks which process it is
 * running in. The standalone, minimal, bank, push, widget, safe-mode and React processes return
 * early or run a reduced setup. The main process runs initialize during attachBaseContext, then
 * onCreateStart during onCreate, which builds and starts the launch task graph. onUserLogin builds
 * appUser from appComponent, and logoutUser clears cookies, web data, geofences and stores before
 * calling onUserLogin again with an empty UserInfo. The static instance is written in init,
 * attachBaseContext and onCreate, so getInstance works from the moment the object exists.
 */
package com.dalveren.app.application

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.os.UserManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.Keep
import com.appsflyer.AppsFlyerLib
import com.appsflyer.internal.interfaces.IAFz3z
import com.facebook.FacebookSdk
import com.facebook.util.ContextProvider
import com.google.android.gms.location.LocationServices
import com.google.gson.JsonObject
import com.jakewharton.processphoenix.ProcessPhoenix
import com.dalveren.alpha.alphastart.AlphaStartConfig
import com.dalveren.alpha.alphastart.aspect.ShopeeTrace
import com.dalveren.alpha.shopeetask.ShopeeTaskManager
import com.dalveren.app.apm.ApmInitializer
import com.dalveren.app.apm.LubanMgr
import com.dalveren.app.apm.autotest.AutoTestLaunchCallback
import com.dalveren.app.apm.autotest.AutoTestManager
import com.dalveren.app.apm.launch.LaunchFrameCallback
import com.dalveren.app.apm.launch.TraceMethodLaunchInfo
import com.dalveren.app.apm.multiprocess.MultiProcessUtils
import com.dalveren.app.apm.opt.preload.PreloadSwitch
import com.dalveren.app.apm.opt.preload.PreloadType
import com.dalveren.app.application.launch.LaunchOptimizer
import com.dalveren.app.application.launch.TrimMemoryReporter
import com.dalveren.app.application.prepare.ClassPreparer
import com.dalveren.app.application.prepare.ResourcePreparer
import com.dalveren.app.application.shopeetask.AsyncInflateTask
import com.dalveren.app.application.shopeetask.FirebaseInitJob
import com.dalveren.app.application.shopeetask.FirebaseInitTask
import com.dalveren.app.application.shopeetask.LaunchConfig
import com.dalveren.app.application.shopeetask.LaunchTaskGraph
import com.dalveren.app.application.shopeetask.PreloadMmkvTask
import com.dalveren.app.application.shopeetask.PreloadSpTask
import com.dalveren.app.application.shopeetask.ShopeeTaskHelper
import com.dalveren.app.application.shopeetask.timing.LaunchTimer
import com.dalveren.app.appuser.AppUser
import com.dalveren.app.appuser.DaggerAppUserComponent
import com.dalveren.app.appuser.UserModule
import com.dalveren.app.asm.anr.launch.AnrProtectTask
import com.dalveren.app.asm.anr.launch.LaunchTracker
import com.dalveren.app.asm.anr.launch.beforep.MainHandlerHook
import com.dalveren.app.asm.anr.threadpool.AnrRunnables
import com.dalveren.app.asm.anr.threadpool.AnrThreadPool
import com.dalveren.app.asm.fix.androidx.AndroidxThreadFix
import com.dalveren.app.asm.fix.threadpool.ThreadExecutor
import com.dalveren.app.asm.fix.webviewcollect.WebViewCollectFix
import com.dalveren.app.asyncinflate.AsyncInflateManager
import com.dalveren.app.data.store.LoginSnapshotStore
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.app.data.viewmodel.UserLoginData
import com.dalveren.app.database.ShopInfoStorage
import com.dalveren.app.dre.DREManager
import com.dalveren.app.dre.codepush.toggle.CodePushToggle
import com.dalveren.app.facebook.FacebookHelper
import com.dalveren.app.geofences.GeofenceHelper
import com.dalveren.app.geofences.GeofenceRemoveFailureListener
import com.dalveren.app.geofences.GeofenceRemoveSuccessListener
import com.dalveren.app.helper.UserIdHasher
import com.dalveren.app.liveservice.LaunchIntentRecorder
import com.dalveren.app.manager.DMgrPath
import com.dalveren.app.manager.file.DirectoryUtil
import com.dalveren.app.mmkv.MmkvSpManager
import com.dalveren.app.network.http.util.HttpCookieUtils
import com.dalveren.app.peformance.AffinityHelper
import com.dalveren.app.peformance.DegradationExperimentManager
import com.dalveren.app.pushnotification.notificationui.group.NotificationGroupHelper
import com.dalveren.app.react.modules.app.data.AppLaunchData
import com.dalveren.app.react.modules.app.dynamicfeatures.DynamicFeatureInstaller
import com.dalveren.app.react.pagetrack.ReactPageTracker
import com.dalveren.app.react.prefetch.mock.PrefetchMockHelper
import com.dalveren.app.react.preload.ReactPreloadTask
import com.dalveren.app.safemode.SafeModeManager
import com.dalveren.app.safemode.util.ProcessManager
import com.dalveren.app.stability.MSharedPreferencesCompat
import com.dalveren.app.stability.RemoteToggle
import com.dalveren.app.stability.StabilityManager
import com.dalveren.app.startup.StartupExceptionHandler
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.auth.ThirdPartyAuth
import com.dalveren.app.ui.auth2.login.dynamic.handler.DynamicLoginHandler
import com.dalveren.app.ui.auth2.login.relogin.ReloginHelper
import com.dalveren.app.ui.auth2.signuplogin.loginchain.newhome.AfterNewHomeLoginConfig
import com.dalveren.app.ui.auth2.tracking.LogoutTracking
import com.dalveren.app.ui.base.LayoutInflaterWrapper
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.ui.home.HomeActivity_
import com.dalveren.app.ui.home.native_home.cell.dre.DREPopUpLCPTracker
import com.dalveren.app.ui.home.native_home.monitor.HomeLaunchMonitor
import com.dalveren.app.ui.myaccount.logout.LogoutScenes
import com.dalveren.app.ui.myaccount.logout.UserMigrationScheduler
import com.dalveren.app.ui.proxy.opt.conf.ProxyOptConfig
import com.dalveren.app.ui.tosconsent.TosConsentManager
import com.dalveren.app.ui.webview.WebPageCache
import com.dalveren.app.ui.webview.WebViewPool
import com.dalveren.app.ui.webview.WebViewPreloader
import com.dalveren.app.ui.webview.WebViewState
import com.dalveren.app.user.config.UserConfig
import com.dalveren.app.util.LocaleUtils
import com.dalveren.app.util.ProcessInitHelper
import com.dalveren.app.util.ProcessUtils
import com.dalveren.app.util.SessionState
import com.dalveren.app.util.StorageDirUtils
import com.dalveren.app.util.TaskBuilderFactory
import com.dalveren.app.util.bank.BankProcessDispatcher
import com.dalveren.app.util.firebase.FirebaseCrashListener
import com.dalveren.app.util.firebase.FirebaseInitConfig
import com.dalveren.app.util.firebase.FirebaseUserTracker
import com.dalveren.app.util.sharedpref.SpHookManager
import com.dalveren.app.util.tracker.TrackerManager
import com.dalveren.app.util.tracker.userengine.ex.LogoutEvent
import com.dalveren.app.widget.WidgetInitTask
import com.dalveren.app.widget.WidgetInitializer
import com.dalveren.chat.sdk.ui.util.ChatUiLog
import com.dalveren.cookiesmanager.CookiesManager
import com.dalveren.core.context.BaseContext
import com.dalveren.core.context.CoreContext
import com.dalveren.core.context.CoreContextFactory
import com.dalveren.core.context.CoreContextRegistry
import com.dalveren.core.datastore.DataStoreManager
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.glide.GlideEngineFactory
import com.dalveren.core.mmkvimpl.MmkvDataStoreProvider
import com.dalveren.leego.vaf.virtualview.view.text.DesignToken
import com.dalveren.logger.factory.LoggerFactory
import com.dalveren.logger.manager.Glog
import com.dalveren.luban.api.launch2.Launch2ModuleApi
import com.dalveren.luban.base.basic.LubanBasic
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.thread.ThreadUtils
import com.dalveren.luban.threads.TaskCostRecorder
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.sdk.modules.chat.ChatModule
import com.dalveren.sz.endpoint.endpointservice.schedule.EndpointScheduler
import com.dalveren.threadpool.ThreadPool
import com.dalveren.threadpool.ThreadTask
import com.dalveren.threadpool.ThreadType
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.Locale
import java.util.concurrent.Executor
import okhttp3.Cookie

/**
 * The overrides of getSharedPreferences, getCacheDir, getFilesDir and getExternalFilesDir change
 * what every caller gets through this context, not just code in this class.
 */
open class ShopeeApplication : Application() {
    /**
     * Replaced on every onUserLogin, including the one at the end of logoutUser, so after a logout
     * it holds a component built from an empty UserInfo rather than null. logoutUser and
     * startHomeActivity dereference it with !!, so calling them before the first onUserLogin
     * throws.
     */
    @JvmField
    var appUser: AppUser? = null

    @JvmField
    var userInfo: UserInfo? = null

    /**
     * Nothing in this class assigns it. onUserLogin and logoutUser read it, and userSession and
     * component use !!, so those getters throw NullPointerException until it is set.
     */
    @JvmField
    var appComponent: AppComponent? = null

    /** The signed-in session's stores: the app component, once the launch has built it. */
    val userSession: AppComponent
        get() = appComponent!!

    /** The app component, as the screens read its members. */
    open val component: AppComponent
        get() = appComponent!!

    /** The application context, as the receivers log with it. */
    val appContext: Context?
        get() = applicationContext

    @JvmField
    var appState: AppState? = null

    /**
     * Filled lazily by getTheme and cleared by setTheme, so the next getTheme call fetches the
     * theme that was just set.
     */
    @JvmField
    var cachedTheme: Resources.Theme? = null

    /**
     * Set to true before any of initialize's work runs, so initialize never repeats, even after a
     * call that threw partway through.
     */
    @JvmField
    var attached = false

    /**
     * Non-null only in the first ShopeeApplication constructed in the process. When it is null,
     * coreContext is null too, and loggerContext falls back to a fresh BaseContext.
     */
    @JvmField
    val contextFactory: CoreContextFactory?

    @JvmField
    val coreContext: CoreContext?

    /** Finds the core contexts that the factory made. */
    val contextProvider: com.dalveren.core.context.ContextProvider?
        get() = contextFactory

    /**
     * Started in initialize only in the main process, then passed to LaunchTaskGraph by
     * initLaunch.
     */
    @JvmField
    val launchTimer: LaunchTimer

    /** The context the app's logs are written under: the app's core context. */
    val loggerContext: BaseContext
        get() = coreContext ?: BaseContext("com.dalveren.app.application.ShopeeApplication")

    /**
     * The registry flag is shared across the whole process. The first construction finds it false,
     * sets it, and gets a factory. Any later construction finds it true and gets a null factory
     * and a null coreContext.
     */
    init {
        val created = CoreContextRegistry.created
        contextFactory = if (created.get()) {
            null
        } else {
            created.set(true)
            CoreContextFactory()
        }
        coreContext =
            contextFactory?.create("com.dalveren.app.application.ShopeeApplication", "app module")
        launchTimer = LaunchTimer()
        // Setting instance this early lets getInstance return this object even before
        // attachBaseContext runs.
        instance = this
    }

    /**
     * Each return path below ends only the attach trace. The first trace started here, with its
     * many names, is left open.
     */
    public override fun attachBaseContext(base: Context) {
        ShopeeTrace.startTrace(
            "Launch_Image_Local#Launch_Image_Remote#Launch_BE_Image_Local#Launch_BE_Image_Remote#Launch_Image_Timeout#User_Interact_Duration",
            ATTACH_TRACE_METHOD
        )
        ShopeeTrace.startTrace(ATTACH_TRACE_NAME, ATTACH_TRACE_METHOD)
        // LubanBasic.init below calls getInstance, which restarts or kills the process when
        // instance is not a ShopeeApplication. Assigning it here keeps that call on its normal
        // path.
        instance = this
        LaunchTracker.init()
        // Recorded before super.attachBaseContext, then passed to LubanMgr.onAttachStart together
        // with the process start time.
        attachTime = SystemClock.uptimeMillis()
        super.attachBaseContext(base)

        // Each process-type check below returns before LubanBasic and initialize run. Only
        // processes matching none of these checks reach the attach-time setup.
        if (ProcessUtils.isStandaloneProcess() || ProcessUtils.isMinimalProcess()) {
            ShopeeTrace.endTrace(ATTACH_TRACE_NAME, ATTACH_TRACE_METHOD)
            return
        }

        if (ProcessUtils.isBankProcess()) {
            // The bank process hands the attach event to its dispatcher and does no other setup
            // here.
            BankProcessDispatcher.dispatch("onProcessAttachBaseContext", base)
            ShopeeTrace.endTrace(ATTACH_TRACE_NAME, ATTACH_TRACE_METHOD)
            return
        }

        if (isPushProcess() || ProcessUtils.isWidgetProcess()) {
            ShopeeTrace.endTrace(ATTACH_TRACE_NAME, ATTACH_TRACE_METHOD)
            return
        }

        if (ProcessUtils.isSafeModeProcess()) {
            ShopeeTrace.endTrace(ATTACH_TRACE_NAME, ATTACH_TRACE_METHOD)
            return
        }

        if (ProcessUtils.isReactProcess()) {
            ShopeeTrace.endTrace(ATTACH_TRACE_NAME, ATTACH_TRACE_METHOD)
            return
        }

        // The "manipulate" value comes from LaunchConfig and defaults to false. Any failure in
        // reading it or in LubanBasic.init is swallowed, so the attach continues without it.
        try {
            val manipulateValue: Boolean =
                LaunchConfig.get(getInstance()).getBoolean("manipulate", false)
            LubanBasic.init(base, "home", manipulateValue)
        } catch (t: Throwable) {
        }
        com.garena.android.appkit.logging.a.b = true

        // With deferred launch on, initialize is not called here. attached stays false, so a later
        // call to initialize can still run it once.
        if (LaunchTracker.isDeferredLaunchEnabled()) {
            if (LaunchTracker.shouldHookMainHandler()) {
                // runCatching drops any failure from finding or hooking the main handler, and the
                // attach continues.
                runCatching {
                    val handler = MainHandlerHook.findMainHandler(me.lwn.library.globalcontext.a.b())
                    if (handler != null) {
                        MainHandlerHook.hook(handler)
                    }
                }
            }
            if (LaunchTracker.shouldStartProtectThread()) {
                val thread = Thread(AnrProtectTask, "AnrProtect")
                // A failure in AndroidxThreadFix is reported, but the AnrProtect thread is still
                // started afterwards.
                try {
                    if (AndroidxThreadFix.isEnabled()) {
                        AndroidxThreadFix.apply(thread)
                    }
                } catch (e: Throwable) {
                    LubanMgr.reporter().report(e)
                }
                thread.start()
            }
        } else {
            initialize(base)
        }

        ShopeeTrace.endTrace(ATTACH_TRACE_NAME, ATTACH_TRACE_METHOD)
    }

    /**
     * Any failure in the first block calls LubanMgr.onAttachEnd and then rethrows, so Luban's
     * attach window is closed even when setup fails. Failures in the preparers are ignored, and
     * onAttachEnd then runs normally.
     */
    fun initialize(base: Context) {
        if (attached) {
            return
        }
        attached = true
        try {
            HomeLaunchMonitor.log("ShopeeApplication", "postFrameCallback from attachContext")
            LaunchFrameCallback.postFrameCallback()
            ReactPageTracker.init()
            // This early preload and the one in initLaunchMonitor test opposite values of
            // isSettingConfigPreloadEarly, so at most one of them fires per launch. For example,
            // early=true preloads here, and early=false preloads in initLaunchMonitor, which runs
            // later in this same block.
            if (PreloadSwitch.isEnabled(PreloadType.SETTING_CONFIG, true) &&
                LaunchConfig.get(this).isSettingConfigPreloadEarly()
            ) {
                preloadSettingConfig()
            }
            if (PreloadSwitch.isEnabled(PreloadType.WEBVIEW_PROVIDER, false)) {
                preloadWebViewProvider()
            }
            registerCrashListener()
            SafeModeManager.attach(base)
            // The optimizer is applied only when it is enabled locally, the process is the main
            // one, and LaunchConfig also enables it.
            if (LaunchOptimizer.getInstance().isEnabled() && ProcessUtils.isMainProcess() &&
                LaunchConfig.get(this).isOptLaunchEnabled()
            ) {
                LaunchOptimizer.getInstance().apply()
            }
            ThreadExecutor.install()
            // LubanMgr is initialised before ApmInitializer and StabilityManager. It then receives
            // attachTime and processStartTime through onAttachStart.
            LubanMgr.initOnAttach(this)
            ApmInitializer.init(this)
            StabilityManager.init(this)
            LubanMgr.onAttachStart(base, this, attachTime, getsStartTime())
            // The local switch defaults to on, but the remote toggle defaults to off. The MMKV
            // preload on the IO pool therefore needs the remote toggle to be present and true.
            if (PreloadSwitch.isEnabled(PreloadType.MMKV, true) &&
                RemoteToggle.isEnabled("preload_launch_mmkv", "shopee_performance-android", null, false)
            ) {
                ThreadPool.getInstance().execute(ThreadType.IO, PreloadMmkvTask())
            }
            if (PreloadSwitch.isEnabled(PreloadType.SP, true) && LaunchConfig.get(this).isSpPreloadEnabled()) {
                ThreadPool.getInstance().execute(ThreadType.IO, PreloadSpTask())
            }

            // Runs synchronously on this thread. The elapsed uptime is recorded under
            // "asyncInflate"; for example, start 1000 and end 1045 record 45 ms.
            if (ProcessUtils.isMainProcess() && AsyncInflateManager.isEnabled()) {
                val start = SystemClock.uptimeMillis()
                AsyncInflateTask().run(this)
                val end = SystemClock.uptimeMillis()
                TaskCostRecorder.record("asyncInflate", true, end - start)
            }

            // cpu core affinity
            if (ProcessUtils.isMainProcess()) {
                val affinity = AffinityHelper
                if (affinity.isEnabled() && affinity.isSupported()) {
                    affinity.applyAffinity()
                }
            }

            if (ProcessUtils.isMainProcess()) {
                // Started only in the main process. LaunchTaskGraph reads the same timer later in
                // initLaunch.
                launchTimer.start()
            }
            DynamicFeatureInstaller.init(this)
            Glog.setFactory(LoggerFactory())
            com.garena.android.appkit.logging.a.e = true
            com.garena.android.appkit.logging.a.c = true
            ChatUiLog.enabled = true
            initLaunchMonitor()

            // Wraps whatever default handler is installed now, passing it to
            // StartupExceptionHandler. Because of the attached guard, this wrapping happens at
            // most once per instance.
            Thread.setDefaultUncaughtExceptionHandler(
                StartupExceptionHandler(Thread.getDefaultUncaughtExceptionHandler())
            )
            ContextProvider.setContext(this)
        } catch (e: Throwable) {
            LubanMgr.onAttachEnd(base, this)
            throw e
        }
        try {
            // Failures in either preparer are ignored. LubanMgr.onAttachEnd still runs after them.
            ResourcePreparer.prepare()
            ClassPreparer.prepare()
        } catch (t: Throwable) {
            // no action required
        }
        LubanMgr.onAttachEnd(base, this)
    }

    /**
     * After a system configuration change, this reapplies the signed-in user's stored locale to
     * the app resources, unless the process is standalone, minimal or bank.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (ProcessUtils.isStandaloneProcess() || ProcessUtils.isMinimalProcess()) {
            return
        }

        if (ProcessUtils.isBankProcess()) {
            BankProcessDispatcher.dispatch("onProcessConfigurationChanged", this)
            return
        }

        updateLocaleOnConfig()
    }

    /**
     * The widget, safe-mode and React processes each get their own reduced setup and return. The
     * push process runs only LaunchIntentRecorder.start. The main process records timing, starts
     * the React preload and, unless launch is deferred, runs onCreateStart.
     */
    override fun onCreate() {
        ShopeeTrace.startTrace(
            "total_launch_time#application_start#ApplicationViewDrawCompleteTime#First_Activity_Launch",
            "com/dalveren/app/application/ShopeeApplication#onCreate"
        )
        instance = this
        super.onCreate()

        DegradationExperimentManager.onAppOnCreate()

        if (ProcessUtils.isStandaloneProcess() || ProcessUtils.isMinimalProcess()) {
            return
        }

        if (ProcessUtils.isBankProcess()) {
            BankProcessDispatcher.dispatch("onProcessCreate", this)
            return
        }
        if (ProcessUtils.isWidgetProcess()) {
            WidgetInitializer.prepare()
            // MMKV is initialised only when it has no root directory yet, so an earlier
            // initialisation in this process is not repeated.
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(getInstance())
            }
            Glog.setFactory(LoggerFactory())
            com.garena.android.appkit.logging.a.e = true
            com.garena.android.appkit.logging.a.b = true
            com.garena.android.appkit.logging.a.c = true
            com.garena.android.appkit.logging.a.d = getInstance().coreContext
            DataStoreManager.setProvider(MmkvDataStoreProvider(getInstance()))
            SpLoggerHelper.init(getInstance(), getInstance().coreContext)
            val widgetInitTask = WidgetInitTask
            // The widget task is posted to the ANR thread pool's handler only when the pool is
            // enabled and its handler is ready. If posting throws, the task runs directly instead,
            // so exactly one of the two paths is taken.
            if (AnrThreadPool.isEnabled() && AnrThreadPool.isHandlerReady()) {
                try {
                    AnrThreadPool.handler.post(AnrRunnables.Wrapper(widgetInitTask))
                } catch (e: Throwable) {
                    WidgetInitializer.runTask(widgetInitTask)
                }
            } else {
                WidgetInitializer.runTask(widgetInitTask)
            }
            EndpointScheduler.init(getInstance())
            // The widget process sets a fixed region of "BR" on the endpoint scheduler.
            EndpointScheduler.setRegion("BR")
            ImageLoaderManager.init(GlideEngineFactory(getInstance()))
            return
        }
        // Runs in the push process too, because the push check comes after this call.
        LaunchIntentRecorder.start()

        if (isPushProcess()) {
            return
        }
        if (ProcessUtils.isSafeModeProcess()) {
            Glog.setFactory(LoggerFactory())
            com.garena.android.appkit.logging.a.e = true
            com.garena.android.appkit.logging.a.b = true
            com.garena.android.appkit.logging.a.c = true
            DataStoreManager.setProvider(MmkvDataStoreProvider(getInstance()))
            ProcessInitHelper.initCommon(getInstance())
            SpLoggerHelper.init(getInstance(), getInstance().coreContext)
            try {
                // Reads every key of the multi-process "codePush_toggle" MMKV as a boolean that
                // defaults to false. It then marks the toggles loaded so later calls skip the
                // read. An exception leaves loaded false, so a later call reads them again.
                if (!CodePushToggle.loaded) {
                    val toggles = LinkedHashMap<String, Boolean>()
                    val mmkv = MMKV.mmkvWithID("codePush_toggle", MMKV.MULTI_PROCESS_MODE)
                    val keys = mmkv.allKeys()
                    if (keys != null) {
                        for (key in keys) {
                            toggles[key] = mmkv.decodeBool(key, false)
                        }
                    }
                    CodePushToggle.toggles = toggles
                    CodePushToggle.loaded = true
                }
            } catch (e: Exception) {
            }
            // Runs whether or not the toggle load succeeded.
            DREManager.init(getInstance(), true)
            return
        }
        if (ProcessUtils.isReactProcess()) {
            ProcessInitHelper.initStorage(getInstance())
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(getInstance())
            }
            Glog.setFactory(LoggerFactory())
            com.garena.android.appkit.logging.a.e = true
            com.garena.android.appkit.logging.a.b = true
            com.garena.android.appkit.logging.a.c = true
            DataStoreManager.setProvider(MmkvDataStoreProvider(getInstance()))
            ProcessInitHelper.initCommon(getInstance())
            SpLoggerHelper.init(getInstance(), getInstance().coreContext)
            return
        }

        // AppLaunchData and DREPopUpLCPTracker each get their own currentTimeMillis call, so the
        // two values can differ by a millisecond or more.
        val createTime = System.currentTimeMillis()
        AppLaunchData.onCreateTime = createTime
        DREPopUpLCPTracker.setApplicationOnCreateTime(System.currentTimeMillis())
        val launchIntent = LaunchIntentRecorder.launchIntent
        // True only when a launch intent was recorded and that intent carries a data URI.
        ShopeeTaskHelper.launchedWithData = launchIntent != null && launchIntent.data != null

        // Started on the IO pool before onCreateStart, so the React preload overlaps the rest of
        // the launch.
        val reactPreload = TaskBuilderFactory().create(ThreadType.IO)
        reactPreload.task = ReactPreloadTask
        reactPreload.start()

        // With deferred launch on, onCreateStart is not called from here.
        if (!LaunchTracker.isDeferredLaunchEnabled()) {
            onCreateStart()
        }

        // Blocks the calling thread for the mock delay; for example, 500 sleeps 500 ms. Values of
        // 0 or below skip the delay, and an interrupted sleep is swallowed by runCatching.
        val launchDelay = PrefetchMockHelper.launchDelayMillis
        if (launchDelay > 0L) {
            runCatching {
                PrefetchMockHelper.log("delay launch time $launchDelay")
                Thread.sleep(launchDelay)
            }
        }
    }

    /**
     * Every process except standalone, minimal and bank clears WebViewPreloader's cache. That
     * includes push, widget, safe-mode and React.
     */
    override fun onLowMemory() {
        super.onLowMemory()

        if (ProcessUtils.isStandaloneProcess() || ProcessUtils.isMinimalProcess()) {
            return
        }

        if (ProcessUtils.isBankProcess()) {
            BankProcessDispatcher.dispatch("onProcessLowMemory", this)
            return
        }
        WebViewPreloader.cache.clear()
    }

    /**
     * The timing report at the end runs for every trim level. WebView release happens only for the
     * two running-low levels, and only when the fix is enabled.
     */
    override fun onTrimMemory(level: Int) {
        val startTs = SystemClock.uptimeMillis()
        LubanMgr.customData().put("tag", "on_trim_memory")
        super.onTrimMemory(level)

        // Release idle pooled WebViews while the app is running low on memory
        if ((level == TRIM_MEMORY_RUNNING_LOW || level == TRIM_MEMORY_RUNNING_MODERATE) &&
            WebViewCollectFix.enabled
        ) {
            try {
                // Each pool is emptied only while its state is not USING. Entries are removed
                // through the iterator, so the collection is changed without a
                // concurrent-modification error.
                if (WebViewPool.webViewCacheState != WebViewState.USING) {
                    val iterator = WebViewPool.webViewCache.iterator()
                    while (iterator.hasNext()) {
                        val view = iterator.next()
                        // The view is detached from its parent before it is destroyed. A parent
                        // that is not a ViewGroup makes the cast throw, and the outer catch then
                        // skips the remaining pools.
                        if (view.parent != null) {
                            (view.parent as ViewGroup).removeView(view)
                        }
                        view.removeAllViews()
                        view.destroy()
                        iterator.remove()
                    }
                }
                if (WebViewPool.touchWebViewState != WebViewState.USING) {
                    val iterator = WebViewPool.touchWebViews.iterator()
                    while (iterator.hasNext()) {
                        val view = iterator.next()
                        if (view.parent != null) {
                            (view.parent as ViewGroup).removeView(view)
                        }
                        view.removeAllViews()
                        view.destroy()
                        iterator.remove()
                    }
                    WebViewPool.reportRelease(
                        WebViewPool.touchWebViewTag, 2.0, WebViewPool.touchWebViewCreated,
                        WebViewPool.touchWebViewHits, 1, 3
                    )
                    // The created count is reset after it is reported, so the next release report
                    // counts from zero.
                    WebViewPool.touchWebViewCreated = 0
                }
                if (WebViewPool.rncWebViewState != WebViewState.USING) {
                    val iterator = WebViewPool.rncWebViews.iterator()
                    while (iterator.hasNext()) {
                        val view = iterator.next()
                        if (view.parent != null) {
                            (view.parent as ViewGroup).removeView(view)
                        }
                        view.removeAllViews()
                        view.destroy()
                        iterator.remove()
                    }
                    WebViewPool.reportRelease(
                        WebViewPool.rncWebViewTag, 2.0, WebViewPool.rncWebViewCreated,
                        WebViewPool.rncWebViewHits, 2, 3
                    )
                    // Reset after reporting, as for the touch pool above.
                    WebViewPool.rncWebViewCreated = 0
                }
                com.garena.android.appkit.logging.a.b(
                    "WebViewPool webViewCache.size = " + WebViewPool.webViewCache.size +
                        " --touchWebView.size==" + WebViewPool.touchWebViews.size +
                        " --rncWebView.size==" + WebViewPool.rncWebViews.size
                )
            } catch (_: Exception) {
            }
        }
        try {
            // Times are uptime milliseconds; for example, st 1000 and et 1012 give dur 12. Any
            // failure while building or sending the report is dropped.
            val endTs = SystemClock.uptimeMillis()
            val data = JsonObject().apply {
                addProperty("st", startTs)
                addProperty("et", endTs)
                addProperty("dur", endTs - startTs)
            }
            TrimMemoryReporter.report(level, data)
        } catch (_: Exception) {
        }
    }

    override fun setTheme(resid: Int) {
        super.setTheme(resid)
        cachedTheme = null
    }

    /**
     * Returns the theme cached from the first call. setTheme clears the cache so the new theme is
     * fetched next time.
     */
    override fun getTheme(): Resources.Theme? {
        if (cachedTheme == null) {
            cachedTheme = super.getTheme()
        }
        return cachedTheme
    }

    /**
     * Adds a new FirebaseCrashListener to the list under that list's own lock. The contains check
     * stops a second entry only if FirebaseCrashListener's equality treats separate instances as
     * equal. Any failure is logged and not rethrown.
     */
    fun registerCrashListener() {
        try {
            val listenerRegistry = com.google.firebase.crashlytics.luban.a.c.a
            val listener = FirebaseCrashListener()
            synchronized(listenerRegistry) {
                @Suppress("UNCHECKED_CAST")
                val listeners = listenerRegistry.a as ArrayList<Any?>
                if (!listeners.contains(listener)) {
                    listeners.add(listener)
                }
            }
        } catch (e: Throwable) {
            com.garena.android.appkit.logging.a.c("Add FirebaseCrashListener Exception", e)
        }
    }

    /**
     * Returns appUser, which is null until the first onUserLogin.
     */
    fun getUserSession(): AppUser? {
        return appUser
    }

    fun logout() {
        logout(true)
    }

    /**
     * logout() passes true here. Every logout overload ends in logoutUser with deleteAutoLogin
     * true, so these paths always track "system_logout".
     */
    fun logout(auto: Boolean) {
        logout(
            auto,
            LogoutScenes.createDefault()
        )
    }

    fun logout(auto: Boolean, logoutScenes: LogoutScenes?) {
        logoutUser(auto, null, true, logoutScenes)
    }

    /** After a feature module is installed into a screen: the app's resources take the app's locale again. */
    fun updateResources() {
        updateLocaleOnConfig()
    }

    /**
     * Same as updateResources.
     */
    fun refreshResources() = updateResources()

    fun refresh() = updateResources()

    /**
     * Does nothing until instance is set. A null appUser makes updateLocale's !! throw inside its
     * try, so the resources stay unchanged.
     */
    fun updateLocaleOnConfig() {
        if (!isAppInitialized()) {
            return
        }
        updateLocale(resources, appUser)
    }

    /**
     * Plain holder for a component, user and user info. Its companion field is separate from the
     * application's own perfEntry.
     */
    class UserSession(
        @JvmField var appComponent: AppComponent?,
        @JvmField var user: AppUser?,
        @JvmField var userInfo: UserInfo?
    ) {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /** The app component, and the signed-in user's stores that the app component holds. */
    class Components(@JvmField val appComponent: AppComponent) {
        /**
         * Returns the same component as appComponent.
         */
        val userComponent: AppComponent
            get() = appComponent
    }

    companion object {
        private const val ATTACH_TRACE_NAME = "com/dalveren/app/application/ShopeeApplication.attachBaseContext"

        private const val ATTACH_TRACE_METHOD = "com/dalveren/app/application/ShopeeApplication#attachBaseContext"

        private const val MALL_URL = "https://mall.store.example/"

        @JvmField
        var attachTime: Long = 0

        /**
         * Written from init, attachBaseContext, onCreate and getInstance. Marking it volatile
         * makes each write visible to other threads.
         */
        @Volatile
        @JvmField
        var instance: Application? = null

        /** The application's context, once the application is created. */
        val appContext: Context?
            get() = instance?.applicationContext

        @JvmField
        var perfEntry: IAFz3z? = null

        /**
         * Fixed when the companion is first loaded, which happens during process startup, so it
         * only approximates the moment the process started.
         */
        @JvmField
        val processStartTime = SystemClock.uptimeMillis()

        @Keep
        @JvmStatic
        fun getsStartTime(): Long {
            return processStartTime
        }

        /**
         * When the context's application is not a ShopeeApplication, restartApp is called first.
         * The cast below then throws ClassCastException for that context.
         */
        @JvmStatic
        fun get(context: Context): ShopeeApplication {
            val app = context.applicationContext
            if (app !is ShopeeApplication) {
                restartApp(app)
            }
            return app as ShopeeApplication
        }

        /** Whether the app runs against a pre-release (PFB) bundle. */
        @JvmStatic
        var isPFBEnv = false
            private set

        /** The DREPFB module turns the PFB environment off, with no values, when it clears its bundle. */
        @JvmStatic
        fun setPFBEnv(enabled: Boolean, jiraId: String?, desc: String?, module: String?, url: String?) {
            isPFBEnv = enabled
        }

        /** The running application, as getInstance gives it. */
        @JvmStatic
        fun get(): ShopeeApplication = getInstance()

        /** The running application's preferences of the given name, private to the app. */
        @JvmStatic
        fun getPreferences(name: String?): SharedPreferences? =
            getInstance().getSharedPreferences(name, Context.MODE_PRIVATE)

        @JvmStatic
        fun restartApp(context: Context?) {
            var target = context
            val application = HomeActivity.homeApplication
            if (application != null) {
                target = application
            }
            if (target != null) {
                val intent = Intent(target, HomeActivity_::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                ProcessPhoenix.triggerRebirth(target, intent)
            }
        }

        @JvmStatic
        fun getInstance(): ShopeeApplication {
            if (instance !is ShopeeApplication) {
                try {
                    restartApp(me.lwn.library.globalcontext.a.a())
                } catch (t: Throwable) {
                }
                ProcessManager.killProcess()
            }

            try {
                if (instance == null) {
                    // When me.lwn.library.globalcontext.a.a() returns a ShopeeApplication, that
                    // value becomes instance. Exceptions during the lookup are ignored.
                    val globalApplication = me.lwn.library.globalcontext.a.a()
                    if (globalApplication is ShopeeApplication) {
                        instance = me.lwn.library.globalcontext.a.a()
                        return instance as ShopeeApplication
                    }
                }
            } catch (t: Throwable) {
            }
            // Still null after recovery: restartApp(null) falls back to
            // HomeActivity.homeApplication, then the process is killed.
            if (instance == null) {
                restartApp(null)
                ProcessManager.killProcess()
            }
            return instance as ShopeeApplication
        }

        /** The running application's components, as the chat screens read them. */
        fun getComponent(): Components = Components(getInstance().component)

        @JvmStatic
        fun isPushProcess(): Boolean {
            // Matches processes by the ":push" name suffix that ProcessUtils checks.
            return ProcessUtils.isProcess(":push")
        }

        @JvmStatic
        fun isPhoenixProcess(): Boolean {
            return ProcessUtils.isProcess(":phoenix")
        }

        @JvmStatic
        fun isAppInitialized(): Boolean {
            // True in any process once the application object has been constructed, because init
            // sets instance.
            return instance != null
        }

        @JvmStatic
        fun resetTaskFlag() {
            // Clears the task flag in the running application's LaunchConfig.
            LaunchConfig.get(getInstance()).setTaskFlag(false)
        }

        /*
         * Clear the web cookies and local web data
         */
        @JvmStatic
        fun clearAllWebData() {
            // Whitelisted cookies are read before the wipe and written back afterwards. They are
            // restored as "name=value;" under their domain; for example, SPC_F with value v on
            // domain d becomes setCookie(d, "SPC_F=v;"). Path and expiry are not carried over.
            val wlCookies = mutableListOf<Cookie>()

            wlCookies.addAll(HttpCookieUtils.getCookies(MALL_URL, listOf("AC_CERT_D", "SPC_DID", "SPC_F")))

            val shouldPreserveSPC_DH = UserConfig.keepDhCookie()
            KeepCookieLog.log("enable keep DH=", shouldPreserveSPC_DH, TrackerManager.logger())
            // SPC_DH survives the wipe only when UserConfig.keepDhCookie returns true.
            if (shouldPreserveSPC_DH) {
                wlCookies.addAll(HttpCookieUtils.getCookies(MALL_URL, listOf("SPC_DH")))
            }

            CookiesManager.getWebCookieManager().getCookieManager()?.removeAllCookie()

            CookiesManager.getWebCookieManager().getCookieManager()?.removeSessionCookie()

            // Synced after both removals and before the whitelisted cookies are restored.
            CookiesManager.syncManager().sync()

            wlCookies.forEach {
                CookiesManager.setCookie(
                    it.domain(),
                    it.name() + "=" + it.value() + ";"
                )
            }

            CookiesManager.flush()

            // After the cookie store is flushed, the on-disk web cache directory is deleted. Then
            // both in-memory page caches are cleared, each under its own lock.
            DirectoryUtil.delete(File(DMgrPath.getWebCachePath()))

            synchronized(WebPageCache.urls) {
                WebPageCache.urls.clear()
            }

            synchronized(WebPageCache.pages) {
                WebPageCache.pages.clear()
                WebPageCache.pageCount = 0
            }
        }

        @JvmStatic
        fun restartProcess(intent: Intent) {
            // When rebirth throws, the process is killed instead, so the restart request never
            // just returns with the app still running.
            try {
                ProcessPhoenix.triggerRebirth(getInstance(), intent)
            } catch (t: Throwable) {
                ProcessManager.killProcess()
            }
        }

        @JvmStatic
        fun updateLocale(resources: Resources, session: AppUser?) {
            if (!isAppInitialized()) {
                return
            }
            try {
                val configuration = resources.configuration
                val newLocale = session!!.settingStore().getLocale()
                if (isLocaleChanged(configuration, newLocale)) {
                    configuration.setLocale(newLocale)
                    resources.updateConfiguration(configuration, resources.displayMetrics)
                    com.garena.android.appkit.tools.b.j()
                }
            } catch (t: Throwable) {
                // just catch to make sure no crashes from this
            }
        }

        @JvmStatic
        fun isLocaleChanged(config: Configuration, newLocale: Locale?): Boolean {
            val oldLocale = LocaleUtils.getLocale(config)
            return !(oldLocale != null && oldLocale == newLocale)
        }

        @JvmStatic
        fun getSharedPrefs(prefName: String): SharedPreferences? {
            return getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE)
        }

        @JvmStatic
        fun startHomeActivity(clearTask: Boolean) {
            startHomeActivity(clearTask, null, null, null)
        }

        @JvmStatic
        fun startHomeActivity(
            clearTask: Boolean,
            tabId: String?,
            onOpenToast: String?,
            afterNewHomeLoginConfig: AfterNewHomeLoginConfig?
        ) {
            try {
                // A sync failure is ignored, and the restart still goes ahead.
                CookiesManager.syncManager().sync()
            } catch (ex: Exception) {
                // ignore
            }
            if (clearTask) {
                if (getInstance().appUser!!.settingStore().getHomeRestartCount() == 2) {
                    getInstance().appUser!!.settingStore().setHomeRestartCount(0)
                    return
                }
                getInstance().appUser!!.settingStore()
                    .setHomeRestartCount(getInstance().appUser!!.settingStore().getHomeRestartCount() + 1)
            }

            val intent = Intent(getInstance(), HomeActivity_::class.java)
            if (!TextUtils.isEmpty(tabId)) {
                intent.putExtra("tabId", tabId)
            }
            if (!TextUtils.isEmpty(onOpenToast)) {
                intent.putExtra("onOpenToast", onOpenToast)
            }
            afterNewHomeLoginConfig?.let {
                intent.putExtra("ex.new_home_login", it)
            }

            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // clearTask restarts the process immediately. Otherwise the restart is wrapped in a
            // Runnable and passed along with 2000 rather than run inline.
            if (clearTask) {
                restartProcess(intent)
            } else {
                com.garena.android.appkit.thread.f.c().b(
                    Runnable {
                        restartProcess(intent)
                    },
                    2000
                )
            }
        }
    }

    /**
     * Bypasses the MMKV-backed override and returns the platform's own SharedPreferences.
     */
    fun getSystemPreferences(name: String?, mode: Int): SharedPreferences? {
        return super.getSharedPreferences(name, mode)
    }

    /**
     * A hook failure is reported and disables the hook for all later calls, then the platform file
     * is used. When the result is still null and the toggle is on, a failed read resets
     * MSharedPreferencesCompat, retries once, and ORs a flag bit into the stored flags. If the
     * retry also fails, openFallback is tried, and its own failure yields null.
     */
    fun getSharedPreferencesCompat(name: String?, mode: Int): SharedPreferences? {
        var preferences: SharedPreferences? = null
        if (SpHookManager.get(getInstance()).enabled) {
            try {
                preferences = SpHookManager.get(getInstance()).getSharedPreferences(name, mode)
            } catch (e: Exception) {
                LubanMgr.reporter().report(e, "Hook sp failed")
                SpHookManager.get(getInstance()).enabled = false
                preferences = super.getSharedPreferences(name, mode)
            }
        }
        if (preferences == null) {
            val launchConfig: LaunchConfig = androidx.appcompat.widget.o0.a()
            preferences = if (launchConfig.isToggleOn("android_get_shared_preference_compat")) {
                // Retries once after a reset, then falls back to a direct read
                val loader: (String?, Int) -> SharedPreferences? = { prefName, prefMode ->
                    getSystemPreferences(prefName, prefMode)
                }
                var result: Result<SharedPreferences?> = runCatching { loader(name, mode) }
                if (result.exceptionOrNull() != null) {
                    result = runCatching {
                        MSharedPreferencesCompat.reset(this)
                        val reopened = loader(name, mode)
                        MSharedPreferencesCompat.setFlags(this, MSharedPreferencesCompat.getFlags(this) or 0x10)
                        reopened
                    }
                    if (result.exceptionOrNull() != null) {
                        result = Result.success(
                            runCatching { MSharedPreferencesCompat.openFallback(this, name, mode) }.getOrNull()
                        )
                    }
                }
                result.getOrNull()
            } else {
                getSystemPreferences(name, mode)
            }
        }
        return preferences
    }

    /**
     * Every caller that reads preferences through this context gets MmkvSpManager's result.
     * getSystemPreferences is the path to the platform implementation.
     */
    override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences? {
        return MmkvSpManager.getSharedPreferences(this, name, mode)
    }

    /**
     * The storage directories are resolved by StorageDirUtils against baseContext rather than by
     * the Application defaults.
     */
    override fun getCacheDir(): File? {
        return StorageDirUtils.getCacheDir(baseContext)
    }

    override fun getExternalFilesDir(type: String?): File? {
        return StorageDirUtils.getExternalFilesDir(baseContext, type)
    }

    override fun getFilesDir(): File? {
        return StorageDirUtils.getFilesDir(baseContext)
    }

    override fun getApplicationContext(): Context? {
        val appContext = super.getApplicationContext()
        return if (TextUtils.equals(
                "BR",
                "TW"
            ) && appContext == null
        ) {
            this
        } else {
            appContext
        }
    }

    /**
     * On API 30 and above, when the platform gives no name for UserManager's class, USER_SERVICE
     * is returned instead. This lets getSystemService(UserManager::class.java) still resolve.
     * Other classes and older APIs are unchanged.
     */
    override fun getSystemServiceName(serviceClass: Class<*>): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val serviceName = super.getSystemServiceName(serviceClass)
            if (serviceName == null && UserManager::class.java == serviceClass) Context.USER_SERVICE else serviceName
        } else {
            super.getSystemServiceName(serviceClass)
        }
    }

    override fun getSystemService(name: String): Any? {
        val service = super.getSystemService(name)
        // Only the layout inflater is wrapped. Every other service is returned exactly as the
        // platform gave it.
        if (Context.LAYOUT_INFLATER_SERVICE == name) {
            return LayoutInflaterWrapper.wrap(this, service as LayoutInflater?)
        }
        return service
    }

    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
        // Returns false instead of throwing when binding raises an Exception, such as a
        // SecurityException.
        try {
            return super.bindService(service, conn, flags)
        } catch (e: Exception) {
            return false
        }
    }

    override fun bindService(service: Intent, flags: Int, executor: Executor, conn: ServiceConnection): Boolean {
        try {
            return super.bindService(service, flags, executor, conn)
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Builds a fresh user component from appComponent and the given info, and replaces appUser
     * with it. A userId of 0 sends a null id to Firebase; otherwise the id is hashed as a string,
     * so 12345 hashes "12345". A Firebase failure is logged, and the chat and notification setup
     * below still runs.
     */
    fun onUserLogin(userInfo: UserInfo) {
        val component = appComponent
        val user = DaggerAppUserComponent.builder()
            .appComponent(component)
            .userModule(UserModule(userInfo))
            .build()
        appUser = user
        try {
            val hashedUserId = if (userInfo.userId == 0L) {
                null
            } else {
                UserIdHasher.hash(userInfo.userId.toString())
            }
            FirebaseUserTracker.getInstance().setUserId(hashedUserId)
        } catch (e: Exception) {
            com.garena.android.appkit.logging.a.d(e)
        }

        ChatModule.getInstance().dataProvider = user.chatDataProvider()
        NotificationGroupHelper.refresh()
    }

    /**
     * Called from the logout overloads with deleteAutoLogin true. Only a system logout sends
     * LogoutEvent and zeroes the auto-login user id; a manual one resets DynamicLoginHandler
     * instead. onUserLogin(empty) near the end leaves appUser built from an empty UserInfo.
     */
    fun logoutUser(
        gotoLogin: Boolean,
        tabId: String?,
        deleteAutoLogin: Boolean,
        logoutScenes: LogoutScenes?
    ) {
        if (!deleteAutoLogin) {
            LogoutTracking.track("manual_logout", logoutScenes)
        } else {
            LogoutTracking.track("system_logout", logoutScenes)
        }
        val userStore = appComponent!!.userStore()
        // Read before userStore is reset below, so the logout event, the login-data cleanup and
        // the migration all use the outgoing user's id.
        val currentUser = userStore.getUserInfo()
        if (deleteAutoLogin) {
            TrackerManager.userEngine().send(LogoutEvent(currentUser.userId, gotoLogin), "")
        }

        // The login snapshot is copied into the last-account store before the snapshot is cleared
        // further down. Unset values copy as 0L, null, null, null and false.
        val store = appComponent!!.lastAccountStore()
        val snapshot = LoginSnapshotStore.getInstance()
        store.setUserId(
            snapshot.userIdPref().get(0L) as Long
        )
        store.setUsername(
            snapshot.usernamePref().get(null) as String?
        )
        store.setEmail(
            snapshot.emailPref().get(null) as String?
        )
        store.setPhone(
            snapshot.phonePref().get(null) as String?
        )
        store.setRemember(
            snapshot.rememberPref().get(false) as Boolean
        )

        try {
            // The Facebook logout runs only when the SDK is initialised. Any failure in either
            // third-party logout is swallowed, and the logout continues.
            if (FacebookSdk.isInitialized()) {
                FacebookHelper.getInstance().logout()
            }
            ThirdPartyAuth.logout()
        } catch (e: Exception) {
        }
        ShopeeApplication.clearAllWebData()

        getInstance().also {
            // Removes this app's geofences through the pending intent from GeofenceHelper. The
            // outcome is handled only by the two listeners and does not block the logout.
            LocationServices.getGeofencingClient(it)
                .removeGeofences(GeofenceHelper.getPendingIntent(it))
                .addOnSuccessListener(GeofenceRemoveSuccessListener)
                .addOnFailureListener(GeofenceRemoveFailureListener)
        }
        SessionState.active = false

        val loginDataStore = appComponent!!.loginDataStore()
        loginDataStore.removeLoginData(currentUser.userId)
        val loginUserData: UserLoginData? = loginDataStore.getLoginData(currentUser.userId)

        if (loginUserData != null) {
            // The login id is chosen by the name of loginIdType, and a null type passes "".
            val loginId = currentUser.getLoginId(
                if (loginUserData.loginIdType != null) loginUserData.loginIdType.name else ""
            )

            if (loginId != null) {
                appComponent!!.loginPrefs().setLastLoginId(loginId)
            }

            // The user id is added to the relogin list only when ReloginHelper supports the
            // recorded relogin method.
            if (ReloginHelper.isSupported(loginUserData.reloginMethod)) {
                appComponent!!.loginPrefs().addReloginUserId(currentUser.userId)
            }
        }

        UserMigrationScheduler.schedule(currentUser.userId)
        TosConsentManager.pendingConsent = null

        val emptyUserInfo = UserInfo()
        userStore.setUserInfo(emptyUserInfo)
        LoginSnapshotStore.getInstance().clearAll()

        // Reads the outgoing appUser, before onUserLogin replaces it, and needs it to be non-null.
        // The AppsFlyer customer id is set to "0" only when that tracker is enabled.
        if (appUser!!.appsFlyerTracker().enabled) {
            AppsFlyerLib.getInstance().setCustomerUserId(0.toString())
        }

        ShopInfoStorage.getInstance().clearCache()
        ShopInfoStorage.cachedInstance = null

        // With the empty UserInfo's userId of 0, Firebase receives a null user id.
        onUserLogin(emptyUserInfo)

        if (deleteAutoLogin) {
            appComponent!!.autoLoginStore().setUserId(0L)
        } else {
            DynamicLoginHandler.reset(1)
        }

        if (gotoLogin) {
            // Passes clearTask false, so the home restart is handed over with the 2000 argument
            // rather than run at once.
            startHomeActivity(false, tabId, null, null)
        }
    }

    /**
     * initialize may already have posted the frame callback, so it is posted here only when it is
     * not already posted. The finally block means onCreateEnd and the deferred cost are recorded
     * even in the phoenix process, which returns before initLaunch.
     */
    fun onCreateStart() {
        if (!LaunchFrameCallback.isPosted) {
            LaunchFrameCallback.postFrameCallback()
        }

        runCatching {
            if (LubanBasic.enabled) {
                LubanBasic.appContext = applicationContext
            }
        }

        // Firebase initialisation runs asynchronously on the Cache pool, only in the main process
        // and only when its config enables it.
        if (ProcessUtils.isMainProcess() && FirebaseInitConfig.isAsyncInitEnabled()) {
            val firebaseInitTask = FirebaseInitTask()
            val taskBuilder = TaskBuilderFactory().create(ThreadType.Cache)
            taskBuilder.task = FirebaseInitJob(firebaseInitTask, this)
            taskBuilder.start()
        }

        try {
            AutoTestManager.register(AutoTestLaunchCallback)
        } catch (ignore: Throwable) {
        }

        runCatching {
            val start = SystemClock.uptimeMillis()
            // The elapsed time of the launch2 hook is recorded together with whether it ran on the
            // main thread. Failures are dropped by runCatching.
            val api: Launch2ModuleApi? = LubanMgr.launch2Api()
            api?.onAppOnCreateStart(this)
            val end = SystemClock.uptimeMillis()
            TaskCostRecorder.record("LubanMgr.onAppCreateStart", ThreadUtils.isMainThread(), end - start)
        }

        try {
            DesignToken.isEnable = true
            DesignToken.forceEnConfigCallback = ForceEnConfigCallback
            TraceMethodLaunchInfo.getInstance()
            ShopeeTrace.endTrace(
                "Launch_Provider",
                "com/dalveren/app/apm/launch/TraceMethodLaunchInfo#onApplicationOnCreateStart"
            )
            if (isPhoenixProcess()) {
                return
            }
            initLaunch()
            // The launch task runner is taken from appUser, so appUser must already be set when
            // onCreateStart runs.
            getInstance().appUser!!.launchTaskRunner().start()
        } finally {
            LubanMgr.onCreateEnd(this)
            // The deferred cost is truncated to an Int before LaunchConfig stores it.
            val deferredCost: Int = LaunchTracker.getDeferredCost().toInt()
            LaunchConfig.get(this).setLastDeferredCost(deferredCost)
        }
    }

    fun initLaunch(): Boolean {
        val settings: LaunchConfig = LaunchConfig.get(this)
        val t = System.currentTimeMillis()
        // The task type is "other" when the current process matches any name in
        // ProcessUtils.otherProcesses, and "main" in every other case.
        val taskType: String = if (ProcessUtils.otherProcesses.any { ProcessUtils.isProcess(it) }) {
            "other"
        } else {
            "com.dalveren.br" == ProcessUtils.currentProcessName()
            "main"
        }

        // set main thread high priority
        val enableMainThreadPriority = settings.isToggleOn("main_thread_higher_priority")
        // The main-thread priority is raised only when the toggle is on and the process is the
        // main one. Failure is logged, and the launch continues at normal priority.
        if (enableMainThreadPriority && ProcessUtils.isMainProcess()) {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO)
            } catch (ignore: Exception) {
                com.garena.android.appkit.logging.a.b("setPriority to THREAD_PRIORITY_AUDIO fail")
            }
        }

        // Copies the LaunchConfig monitor switches into AlphaStartConfig before the launcher
        // starts. Any exception leaves the remaining switches at their previous values.
        try {
            AlphaStartConfig.launchMonitorEnabled = LaunchConfig.get(this).isLaunchMonitorEnabled()
            AlphaStartConfig.taskMonitorEnabled = LaunchConfig.get(this).isLaunchMonitorTaskEnabled()
            AlphaStartConfig.runnableMonitorEnabled =
                LaunchConfig.get(this).isToggleOn("launch_monitor_runnable_enable")
            AlphaStartConfig.lifecycleMonitorEnabled =
                LaunchConfig.get(this).isToggleOn("launch_monitor_lifecycle_enable")
            AlphaStartConfig.traceMonitorEnabled = LaunchConfig.get(this).isLaunchMonitorTraceEnabled()
            AlphaStartConfig.strictModeEnabled = LaunchConfig.get(this).isLaunchMonitorStrictMode()
            AlphaStartConfig.proxyOptEnabled = ProxyOptConfig.isEnabled()
        } catch (ignore: Exception) {
        }

        val shopeeTaskManager = ShopeeTaskManager(this, taskType)
        val needSystemClock = settings.isToggleOn("launch_use_system_clock_time")
        val enableStrictModeCheck = settings.isLaunchMonitorStrictMode()
        val task = LaunchTaskGraph(
            this,
            launchTimer,
            needSystemClock,
            enableStrictModeCheck
        )
        // isStarting is true only while launcher.start runs on this thread.
        ShopeeTaskManager.isStarting = true
        shopeeTaskManager.launcher.start(
            task,
            true,
            needSystemClock
        )
        ShopeeTaskManager.isStarting = false
        com.garena.android.appkit.logging.a.b(
            " needStartLaunchFramework : " + (System.currentTimeMillis() - t) + ""
        )

        TraceMethodLaunchInfo.getInstance()
        ShopeeTrace.endTrace(
            "application_start",
            "com/dalveren/app/apm/launch/TraceMethodLaunchInfo#onApplicationOnCreateEnd"
        )

        try {
            // A stored feedback id is handed to Luban once, then cleared, so the next launch does
            // not send it again.
            val feedbackId = MultiProcessUtils.getFeedbackId()
            LLog.i("LuBanMgr_MultiProcessUtils", "get feedback id $feedbackId")
            if (feedbackId.isNotEmpty()) {
                LubanMgr.setFeedbackId(feedbackId)
                MultiProcessUtils.saveFeedbackId("")
            }
        } catch (ignore: Throwable) {
        }

        // Always returns true.
        return true
    }

    /**
     * Handles the late setting-config preload, for when early preload is off, and sets the
     * provider monitor flag from LaunchConfig. A failure leaves that flag unchanged.
     */
    fun initLaunchMonitor() {
        if (PreloadSwitch.isEnabled(PreloadType.SETTING_CONFIG, true) &&
            !LaunchConfig.get(this).isSettingConfigPreloadEarly()
        ) {
            preloadSettingConfig()
        }
        try {
            val settings = LaunchConfig.get(this)
            val launchMonitorProviderEnable = settings.isToggleOn("launch_monitor_provider_enable")
            AlphaStartConfig.providerMonitorEnabled = launchMonitorProviderEnable
        } catch (e: Exception) {
        }
    }

    /**
     * Only the side effects of getConfig matter here; the task returns null.
     */
    fun preloadSettingConfig() {
        val taskBuilder = TaskBuilderFactory().create(ThreadType.Cache)
        taskBuilder.task =
            object : ThreadTask<Any>() {
                override fun onDoTask(): Any? {
                    SettingConfigStore.getInstance().getConfig()
                    return null
                }
            }
        taskBuilder.start()
    }

    fun preloadWebViewProvider() {
        // Runs WebViewProviderPreloadTask on the Cache pool, without waiting for it to finish.
        val taskBuilder = TaskBuilderFactory().create(ThreadType.Cache)
        taskBuilder.task = WebViewProviderPreloadTask
        taskBuilder.start()
    }

}
