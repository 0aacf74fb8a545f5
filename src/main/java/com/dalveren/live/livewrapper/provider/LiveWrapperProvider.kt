/*
 * Connects the live-streaming module to the host app. It registers the live tab, common and
 * mix-tab services with ServiceRouter, gives the React Native, web bridge and route hooks their
 * live pieces, and schedules start-up work. init runs at application start, records the
 * Application and may open a live connection on a background thread. onPostLaunchTask runs later
 * and starts time sync, the A/B config fetch, preload and a one-off tracking event, then prepares
 * the live tab. The tab is prepared only when ContextHolder.contextRef holds a context, and
 * prepareLSTab clears that reference, so each stored context leads to at most one tab preparation.
 */
package com.dalveren.live.livewrapper.provider

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.SystemClock
import androidx.annotation.NonNull
import bolts.Task
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.garena.android.appkit.thread.ThreadExecutor
import com.google.gson.JsonObject
import com.dalveren.app.application.LiveCommonServiceFactory
import com.dalveren.app.application.MixTabServiceFactory
import com.dalveren.base.BaseAppProvider
import com.dalveren.base.app.AppLifecycleListener
import com.dalveren.base.react.ReactPackageProvider
import com.dalveren.base.react.ReactViewManagerProvider
import com.dalveren.base.route.RouteProvider
import com.dalveren.base.web.WebBridgeProvider
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.live.livestreaming.audience.activity.LiveStreamingAudienceActivity
import com.dalveren.live.livestreaming.audience.activity.LiveStreamingReplayActivity
import com.dalveren.live.livewrapper.LiveWrapperConstants
import com.dalveren.live.livewrapper.abtest.AbTestConfigConsumer
import com.dalveren.live.livewrapper.abtest.AbTestConfigLoader
import com.dalveren.live.livewrapper.abtest.LiveAbTestHelper
import com.dalveren.live.livewrapper.autofullscreen.AutoFullScreenManager
import com.dalveren.live.livewrapper.bridge.web.LiveWebBridgeModule
import com.dalveren.live.livewrapper.bridge.web.LiveWebUtilModule
import com.dalveren.live.livewrapper.network.preload.PreloadManager
import com.dalveren.live.livewrapper.rn.LiveReactPackage
import com.dalveren.live.livewrapper.rn.livevideo.LiveVideoViewManager
import com.dalveren.live.livewrapper.servicerouter.LiveService
import com.dalveren.live.livewrapper.szntp.NtpClient
import com.dalveren.live.livewrapper.szntp.NtpTimeManager
import com.dalveren.live.livewrapper.tracker.LiveTracker
import com.dalveren.live.livewrapper.utils.LiveFeatureUtils
import com.dalveren.live.livewrapper.utils.LiveWrapperUtils
import com.dalveren.navigator.routing.ApprlRoute
import com.dalveren.sz.bizcommon.concurrent.ConcurrentUtils
import com.dalveren.sz.bizcommon.mixtab.`in`.MixTabService
import com.dalveren.sz.serviceinterface.LaunchNoIntentReason
import com.dalveren.sz.serviceinterface.LiveCommonService
import com.dalveren.sz.serviceinterface.LiveTabService
import com.dalveren.sz.szthreadkit.executor.SzThreadPools
import com.dalveren.sz.szwidget.roboto.RobotoTypeface
import com.dalveren.web.sdk.bridge.internal.WebBridgeModule
import com.dalveren.web.sdk.bridge.internal.WebBridgePackage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.ThreadPoolExecutor

open class LiveWrapperProvider : BaseAppProvider(), ReactPackageProvider, ReactViewManagerProvider, WebBridgeProvider,
    AppLifecycleListener, RouteProvider {

    companion object {
        /**
         * Keeps the home_call_up_live_code performance event to one report while the class stays
         * loaded, because it lives in the companion object.
         */
        private var hasReport = false

        /**
         * Prepares the live tab through the given service, then runs the current live service's
         * post-launch hook.
         */
        fun showLiveTab(liveServiceRouter: LiveService, context: Context) {
            liveServiceRouter.prepareLiveTab(context)
            runPostLaunchTask()
        }

        /**
         * Calls onPostLaunch on whatever live service LiveWrapperConstants holds at that moment.
         * It does nothing when there is none, and it swallows any exception so start-up carries
         * on. It is also the fallback posted when no context is stored.
         */
        fun runPostLaunchTask() {
            try {
                LiveWrapperConstants.getLiveService()?.onPostLaunch()
            } catch (ignore: Throwable) {

            }
        }

        // Stack traces are deliberately not printed.
        private fun logError(e: Throwable) {}

    }

    override fun init(@NonNull application: Application) {
        super.init(application)

        // Recorded before any of the registrations and helper calls below run.
        LiveWrapperConstants.application = application

        try {
            // compareAndSet registers the service once, even though provideReactPackages repeats
            // the same registrations; whichever of the two runs first does the work. Each
            // registration has its own try, so one failure does not skip the others.
            if (LiveWrapperConstants.liveTabServiceRegistered.compareAndSet(false, true)) {
                ServiceRouter.register(LiveTabService::class.java, ::ContextHolder)
            }
        } catch (ignore: Throwable) {
        }
        try {
            if (LiveWrapperConstants.commonServiceRegistered.compareAndSet(false, true)) {
                ServiceRouter.register(LiveCommonService::class.java, LiveCommonServiceFactory.INSTANCE)
            }
        } catch (ignore: Throwable) {
        }
        try {
            // Unlike the two flags above, this one is a plain check-then-set. The flag is set
            // before register is called, so a register that throws is not attempted again.
            if (!LiveWrapperConstants.mixTabServiceRegistered) {
                LiveWrapperConstants.mixTabServiceRegistered = true
                ServiceRouter.register(MixTabService::class.java, MixTabServiceFactory.INSTANCE)
            }
        } catch (ignore: Throwable) {
        }

        // Failures here go to logError, which does nothing, so init still goes on to the
        // connection step and the Roboto setting.
        try {
            LiveWrapperUtils.init()
            LiveWrapperConstants.warmUpHeavyObjects()
        } catch (e: Throwable) {
            logError(e)
        }

        // The live tab's first play list is asked for while the app starts, from the live server given at start; the
        // request blocks, so it runs off the main thread.
        try {
            // The connection is scheduled only when serverUrl() returns non-null, and any failure
            // while scheduling it is swallowed like the other steps.
            if (LiveWrapperConstants.serverUrl() != null) ConcurrentUtils.executeAsync {
                SZLiveServiceHelper.preBuildLiveConnection(application, null, LaunchNoIntentReason.APP_LAUNCH)
            }
        } catch (e: Throwable) {
            logError(e)
        }

        // Runs after all the try blocks, so it is reached even when they fail.
        RobotoTypeface.isEnabled = LiveAbTestHelper.isRobotoEnabled()
    }

    override fun onAppInForeground() {

    }

    /**
     * enterTime starts at -1, so a missing recorder value or a failed read leaves it negative and
     * no background time is written. backgroundTime takes SystemClock.elapsedRealtime(), which
     * counts from boot and includes deep sleep.
     */
    override fun onAppInBackground() {
        try {
            val timeRecorder = LiveWrapperConstants.getSession().getTimeRecorder()
            var enterTime = -1L
            try {
                enterTime = timeRecorder.enterTime.get()
            } catch (ignore: Throwable) {
            }
            if (enterTime >= 0L) {
                LiveWrapperConstants.getSession().getTimeRecorder().backgroundTime.set(SystemClock.elapsedRealtime())
            }
        } catch (ignore: Throwable) {
        }
    }

    override fun onPostLaunchTask() {
        try {
            // When live is disabled, this whole block is skipped, but the live tab steps after it
            // still run.
            if (!LiveFeatureUtils.isLiveDisabled()) {
                LiveWrapperConstants.currentApplication()?.also {
                    // Both time-sync clients start only when a current Application is known.
                    NtpClient.getInstance().start(it, true)
                    NtpTimeManager.getInstance().start(it, true)
                }

                LiveAbTestHelper.init()
                // fetchStarted limits the A/B config fetch to one per process. The loader runs on
                // the default SzThreadPools executor, and its result goes to AbTestConfigConsumer
                // on the main thread.
                if (!LiveAbTestHelper.fetchStarted) {
                    LiveAbTestHelper.fetchStarted = true
                    val executor: ThreadPoolExecutor = SzThreadPools.getDefaultExecutor()
                    io.reactivex.Observable.fromCallable(AbTestConfigLoader.INSTANCE)
                        .subscribeOn(Schedulers.from(executor))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(AbTestConfigConsumer.INSTANCE, androidx.constraintlayout.core.widgets.analyzer.f.d)
                }
                if (LiveAbTestHelper.isPreloadEnabled()) {
                    PreloadManager.startPreload()
                }
                // Reported only once, and only if isHomeCallUpLive is already set when this runs;
                // the event carries an empty JSON object.
                if (!hasReport && AutoFullScreenManager.isHomeCallUpLive) {
                    hasReport = true
                    val eventEntity = LiveTracker.createEvent("performance")
                    eventEntity.setTarget_type("home_call_up_live_code")
                    LiveTracker.report(eventEntity, JsonObject())
                }
            }

            // With no stored context the tab cannot be prepared, so only the post-launch hook is
            // posted through ThreadExecutor.
            val context = ContextHolder.contextRef?.get()
            if (context == null) {
                ThreadExecutor.getInstance().post { runPostLaunchTask() }
                return
            }

            // Reads the remote config key live_init_dynamic_bg. Any value other than exactly "no",
            // including null or a lookup that throws, selects the background path: "yes" gives
            // true, null gives true, "no" gives false.
            val isUseBackgroundVideo = try {
                val value = LiveWrapperConstants.getSdkModules()?.remoteConfig?.S("live_init_dynamic_bg")
                value != "no"
            } catch (ignore: Throwable) {
                true
            }

            // The background path prepares the tab on a bolts worker thread, and showLiveTab is
            // then posted through ThreadExecutor. Otherwise the tab is prepared right here, on the
            // calling thread.
            if (isUseBackgroundVideo) {
                Task.callInBackground { postLaunchTaskAsync() }
            } else {
                prepareLSTab(false)
            }
        } catch (e: Throwable) {
            logError(e)
        }
    }

    /** The viewers' room and the replay, opened by the home's live items (their params in the path's query). */
    override fun provideApprlRoutes(): List<ApprlRoute> = listOf(
        object : ApprlRoute("n/SHOPEE_LIVE_STREAM_SHOW", LiveStreamingAudienceActivity::class.java.name) {},
        object : ApprlRoute("n/SHOPEE_LIVE_STREAM_REPLAY", LiveStreamingReplayActivity::class.java.name) {})

    /**
     * Repeats init's three registrations behind the same flags, so the services are registered
     * whichever of the two runs first, and a later call registers nothing again.
     */
    @NonNull
    override fun provideReactPackages(): MutableList<ReactPackage> {
        try {
            if (LiveWrapperConstants.liveTabServiceRegistered.compareAndSet(false, true)) {
                ServiceRouter.register(LiveTabService::class.java, ::ContextHolder)
            }
        } catch (ignore: Throwable) {
        }
        try {
            if (LiveWrapperConstants.commonServiceRegistered.compareAndSet(false, true)) {
                ServiceRouter.register(LiveCommonService::class.java, LiveCommonServiceFactory.INSTANCE)
            }
        } catch (ignore: Throwable) {
        }
        try {
            if (!LiveWrapperConstants.mixTabServiceRegistered) {
                LiveWrapperConstants.mixTabServiceRegistered = true
                ServiceRouter.register(MixTabService::class.java, MixTabServiceFactory.INSTANCE)
            }
        } catch (ignore: Throwable) {
        }
        val packages = ArrayList<ReactPackage>()
        packages.add(LiveReactPackage())
        return packages
    }

    @NonNull
    override fun provideReactViewManagers(@NonNull context: ReactApplicationContext): MutableList<ViewManager<*, *>> {
        // Builds a new list with one LiveVideoViewManager on each call; the context argument is
        // not used.
        val managers: MutableList<ViewManager<*, *>> = ArrayList()
        managers.add(LiveVideoViewManager())
        return managers
    }

    @NonNull
    override fun provideWebBridgePackages(@NonNull activity: Activity): MutableList<WebBridgePackage> {
        val packages: MutableList<WebBridgePackage> = ArrayList()
        // Builds one package per call, holding the given activity for its modules.
        packages.add(LiveWebBridgePackage(activity))
        return packages
    }

    override fun onHomePageRendered() {}

    /**
     * Callable passed to Task.callInBackground. It returns null and swallows any failure from
     * prepareLSTab, so the task does not end in error.
     */
    private fun postLaunchTaskAsync(): Any? {
        try {
            prepareLSTab(true)
        } catch (ex: Throwable) {
        }
        return null
    }

    /**
     * Takes the stored context and clears the reference before checking it, so a later
     * onPostLaunchTask finds none and uses the runPostLaunchTask fallback. Before showLiveTab
     * runs, a live service is registered if none exists and the tab environment is set up. When
     * isAsync is true (the bolts worker path), showLiveTab is posted through ThreadExecutor
     * instead of called directly.
     */
    private fun prepareLSTab(isAsync: Boolean) {
        val context = if (ContextHolder.contextRef != null) ContextHolder.contextRef?.get() else null
        ContextHolder.contextRef = null
        if (context == null) {
            return
        }
        if (LiveWrapperConstants.getLiveService() == null) {
            LiveWrapperUtils.registerLiveService()
        }
        LiveWrapperUtils.initLiveTabEnvironment()
        LiveWrapperConstants.getLiveService()?.also {
            if (isAsync) {
                ThreadExecutor.getInstance().post { showLiveTab(it, context) }
            } else {
                showLiveTab(it, context)
            }
        }
    }

    override fun onWarmUpHeavyObjects() {
        LiveWrapperConstants.warmUpHeavyObjects()
    }

    /**
     * Supplies the web bridge with two modules, LiveWebBridgeModule and LiveWebUtilModule, both
     * built on the same activity, in a new list on each getModules call.
     */
    class LiveWebBridgePackage(private val activity: Activity) : WebBridgePackage() {
        override fun getModules(): List<WebBridgeModule<*, *>> {
            val list: MutableList<WebBridgeModule<*, *>> = ArrayList()
            list.add(
                LiveWebBridgeModule(
                    activity
                )
            )
            list.add(
                LiveWebUtilModule(
                    activity
                )
            )
            return list
        }
    }
}
