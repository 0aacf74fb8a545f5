/*
 * Wraps a DREView for a home activity and relays lifecycle signals to it from two sources. The
 * first source is a HomeHandlerCallback added to the activity's home handler host in init. The
 * second is an app-wide ActivityLifeCycleListener registered on the first onShowView. That
 * listener only sets isAppInForeground or isAppInBackground for this activity, and the next
 * onStart or onStop consumes the flag, sending appActive or appEnterBackground in place of
 * homePageAppear or homePageDisappear. onDestroy undoes both registrations and destroys the view.
 * Failures in init, onShowView and onDestroy are caught and reported, so mDreView may stay null
 * and later calls become no-ops.
 */
package com.dalveren.app.ui.home.native_home.cell.dre

import android.app.Activity
import android.content.Intent
import androidx.appcompat.b
import androidx.core.e
import com.dalveren.app.application.lifecycle.listeners.ActivityLifeCycleListener
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.home.dre.DREView
import com.dalveren.app.ui.home.handler.HomeHandlerHost
import com.dalveren.app.util.ActivityComponentHolder
import com.dalveren.leego.DREActivityDelegate
import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.utils.ToastUtils
import java.util.LinkedHashMap

class DREHomeViewHandler(
    val activity: Activity,
    dreName: String,
    pageKey: String?,
    propsString: String?,
    width: Int? = null,
    height: Int? = null
) {

    /**
     * Set only by the first onShowView; while null, onDestroy has nothing to unregister.
     */
    private var appLifeCycleDefaultListener: ActivityLifeCycleListener? = null

    /**
     * Each flag is set by the app listener and cleared by the next onStop or onStart, so only one
     * stop or start after an app event is reported as an app transition.
     */
    private var isAppInBackground = false // app主动触发的进入后台
    private var isAppInForeground = false // app主动触发的回到前台
    /**
     * True until the first onShowView registers the app listener; onDestroy also clears it, so
     * showing again after destroy registers nothing.
     */
    private var firstShow = true
    var mDreView: DREView? = null
    private var mActivityDelegate: DREActivityDelegate? = null
    private var homeHandlerCallback: HomeHandlerHost.HomeHandlerCallback? = null

    init {
        try {
            // The activity must be an ActivityComponentHolder whose component is a
            // DREView.Injector; otherwise the cast throws, the catch reports it, and mDreView
            // stays null.
            mDreView = DREView(
                activity,
                dreName,
                pageKey,
                propsString,
                (activity as ActivityComponentHolder).getComponent() as DREView.Injector,
                width,
                height
            )
            mActivityDelegate = mDreView!!.dreActivityDelegate

            // Without a provider or a non-null host, no callback is added and the view gets no
            // start, stop, pause, resume or result signals from here.
            if (activity is HomeHandlerHost.HomeHandlerProvider) {
                val handlerHost = activity.getHomeHandlerHost()
                if (handlerHost != null) {
                    val callback = object : HomeHandlerHost.HomeHandlerCallback {
                        override fun onActivityResult(
                            activity: Activity?,
                            requestCode: Int,
                            resultCode: Int,
                            data: Intent?
                        ) {
                            // Each listener gets the result in turn; since the loop sits inside
                            // the try, one listener throwing skips the rest.
                            mDreView?.lifeCycleHandler2DREView?.let { lifeCycleHandler ->
                                try {
                                    for (listener in lifeCycleHandler.activityResultListeners) {
                                        listener.onActivityResult(requestCode, resultCode, data)
                                    }
                                } catch (e: Throwable) {
                                    val ex = Exception("LifeCycleHandler2DREView#onDestroy", e)
                                    if (!b.g(SpLoggerHelper.instance, ex, ex)) {
                                        ToastUtils.showIfNotPublic(ex.toString())
                                    }
                                }
                            }
                        }

                        override fun onStart() {
                            // Example: the app returns to the foreground, the listener sets the
                            // flag, and this onStart sends appActive. A plain return to the home
                            // page sends homePageAppear. If the foreground event arrives after
                            // onStart, the flag stays set until the next onStart.
                            if (isAppInForeground) {
                                isAppInForeground = false
                                mDreView?.dreHost?.appActive()
                            } else {
                                mActivityDelegate?.homePageAppear()
                            }
                        }

                        override fun onStop() {
                            if (isAppInBackground) {
                                isAppInBackground = false
                                mDreView?.dreHost?.appEnterBackground()
                            } else {
                                mActivityDelegate?.homePageDisappear()
                            }
                            // Runs in both branches, so the stop callback fires whether or not the
                            // stop came from the app going to the background.
                            mDreView?.lifeCycleHandler2DREView?.onStopCallback()
                        }

                        override fun onAppearInStack() {}

                        override fun onDestroy() {
                            mDreView?.lifeCycleHandler2DREView?.onDestroyCallback()
                        }

                        override fun onDisappearInStack() {}

                        override fun onPause() {
                            mDreView?.lifeCycleHandler2DREView?.onPauseCallback()
                        }

                        override fun onResume() {
                            mDreView?.lifeCycleHandler2DREView?.onResumeCallback()
                        }
                    }
                    // Kept so onDestroy can remove this exact instance from the host's callbacks.
                    homeHandlerCallback = callback
                    handlerHost.callbacks.add(callback)
                }
            }
        } catch (e: Throwable) {
            val ex = Exception("DREHomeViewHandler#init", e)
            if (!b.g(SpLoggerHelper.instance, ex, ex)) {
                ToastUtils.showIfNotPublic(ex.toString())
            }
        }
    }

    fun onDestroy() {
        try {
            if (activity is HomeHandlerHost.HomeHandlerProvider) {
                activity.getHomeHandlerHost()?.let { callbackStack ->
                    homeHandlerCallback?.let { callbackStack.callbacks.remove(it) }
                }
            }
            // appLifeCycleDefaultListener is non-null only if onShowView created it, so a handler
            // that was never shown skips unregistering.
            if (appLifeCycleDefaultListener != null) {
                val appComponent = ShopeeApplication.get().component
                appComponent.appLifecycleObserver().unregister(appLifeCycleDefaultListener!!)
            }
            appLifeCycleDefaultListener = null
            firstShow = false
            mDreView?.onDestroy()
        } catch (e: Throwable) {
            val ex = Exception("DREHomeViewHandler#onDestroy", e)
            if (!b.g(SpLoggerHelper.instance, ex, ex)) {
                ToastUtils.showIfNotPublic(ex.toString())
            }
        }
    }

    fun onShowView() {
        try {
            // Registers the app listener once; firstShow is cleared only after register returns,
            // so if register throws, the next onShowView builds and registers a fresh listener.
            if (firstShow) {
                appLifeCycleDefaultListener = object : ActivityLifeCycleListener {

                    override fun onAppInForeground(
                        shopeeApplication: ShopeeApplication?,
                        activity: Activity?
                    ) {
                        if (mDreView == null) {
                            return
                        }
                        // Events for any other activity are ignored, so several handlers can
                        // coexist without reacting to each other's activity.
                        if (activity == null || activity != this@DREHomeViewHandler.activity) {
                            return
                        }
                        isAppInForeground = true
                        mDreView?.lifeCycleHandler2DREView?.onAppForeground()
                    }

                    override fun onAppInBackground(
                        shopeeApplication: ShopeeApplication?,
                        activity: Activity?
                    ) {
                        if (mDreView == null) {
                            return
                        }
                        if (activity == null || activity != this@DREHomeViewHandler.activity) {
                            return
                        }
                        // Consumed by the next onStop, which then reports appEnterBackground
                        // instead of homePageDisappear.
                        isAppInBackground = true
                        mDreView?.lifeCycleHandler2DREView?.onAppBackground()
                    }

                    override fun onActivityResumed(activity: Activity?) {}

                    override fun onActivityPaused(activity: Activity?) {}

                    override fun onActivityStopped(activity: Activity?) {}

                    override fun onActivityDestroyed(activity: Activity?) {}

                    override fun onActivityCreated(activity: Activity?) {}

                    override fun onActivityStarted(activity: Activity?) {}
                }
                ShopeeApplication.get().component.appLifecycleObserver().register(appLifeCycleDefaultListener!!)
                firstShow = false
            }
            mDreView?.onShowView()
        } catch (e: Throwable) {
            val ex = Exception("DREHomeViewHandler#onShowView", e)
            if (!b.g(SpLoggerHelper.instance, ex, ex)) {
                ToastUtils.showIfNotPublic(ex.toString())
            }
        }
    }

    /**
     * Renders a DRE page through the host's engine without showing it in this view, reusing the
     * host's page id; it does nothing if mDreView, the DRE context or its engine is null.
     */
    fun runRenderWithNoUI(
        dreName: String,
        pageKey: String? = "",
        propsString: String? = "",
    ) {
        mDreView?.let {
            val page = NavPage(b.d("dre/", dreName))
            page.params = LinkedHashMap()
            page.pageId = it.dreHost.getDREPageId()
            if (!e.m(pageKey)) {
                page.params["pageKey"] = pageKey
            }
            // Any non-null value is added, so calling with only dreName stores an empty
            // propsString from the default.
            propsString?.let {
                page.params["propsString"] = propsString
            }
            it.dreHost.getDREContext()?.mEngine?.render(page)
        }
    }

    /**
     * Forwards to the view; a no-op when the view was never built.
     */
    fun onHideView() {
        mDreView?.onHideView()
    }

    /**
     * Null data is dropped rather than forwarded.
     */
    fun sendEvent2JSDREEventEmitter(data: String?) {
        data?.let {
            mDreView?.sendEvent2JSDREEventEmitter(data)
        }
    }
}
