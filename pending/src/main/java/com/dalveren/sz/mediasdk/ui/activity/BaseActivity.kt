/*
 * Gives the media SDK's activities a shared base. Every content view is wrapped in a fixed base
 * layout, each lifecycle callback is forwarded to the SDK lifecycle module, and page-view and
 * page-finish tracking is keyed by the subclass's job id. In onCreate the activity registers with
 * the default EventBus, so it can finish itself on a MediaActivityFinishMsg or a chat-call state
 * event, and it unregisters in onDestroy. Subclasses supply getJobId and isBackHandled and may
 * override handleFinishState, which runs at most once: from onPause when finishing, otherwise from
 * onDestroy. When the activity stops while finishing, it clears pending image-loader requests tied
 * to itself.
 */
package com.dalveren.sz.mediasdk.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.garena.android.appkit.thread.ThreadExecutor
import com.dalveren.br.R
import com.dalveren.core.imageloader.ImageLoader
import com.dalveren.core.imageloader.RequestManager
import com.dalveren.core.imageloader.target.Target
import com.dalveren.core.imageloader.target.ViewTarget
import com.dalveren.sdk.Sdk
import com.dalveren.sdk.modules.SdkModules
import com.dalveren.sdk.modules.ui.lifecycle.LifecycleModule
import com.dalveren.sdk.modules.ui.navigator.NavigatorModule
import com.dalveren.sdk.modules.ui.navigator.interfaces.NavigationCallback
import com.dalveren.sdk.modules.ui.navigator.interfaces.NavigationPage
import com.dalveren.sz.mediasdk.ActivityCloseHelper
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.callbackframework.KeyedCallback
import com.dalveren.sz.mediasdk.endpoint.EndpointConfig
import com.dalveren.sz.mediasdk.event.MediaActivityFinishMsg
import com.dalveren.sz.mediasdk.event.SSZMediaChatCallState
import com.dalveren.sz.mediasdk.keyevent.KeyEventReporter
import com.dalveren.sz.mediasdk.mediautils.bean.SafeRunnableWrapper
import com.dalveren.sz.mediasdk.mediautils.loader.SSZMediaImageLoader
import com.dalveren.sz.mediasdk.mediautils.permission.PermissionRequest
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Manager
import com.dalveren.sz.mediasdk.util.SSZMediaChatCallMgr
import com.dalveren.sz.mediasdk.util.track.ExportTrackReporter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.WeakHashMap

abstract class BaseActivity : FragmentActivity(), NavigationCallback,
    NavigationPage {
    /**
     * Fetched from the application context in onCreate. It takes transient music audio focus on
     * resume and gives it back on pause.
     */
    @JvmField
    var audioManager: AudioManager? = null

    /**
     * Set to this instance in onCreate.
     */
    @JvmField
    var currentActivity: BaseActivity? = null
    /**
     * Assigned from Sdk.modules in onCreate. The lifecycle callbacks use it unconditionally, so
     * onCreate must have run first.
     */
    lateinit var lifecycleManager: LifecycleModule
    lateinit var navigator: NavigatorModule
    /**
     * Both containers are bound only when a setContentView overload runs; reading them earlier
     * throws an uninitialized-property error.
     */
    lateinit var notchContainer: FrameLayout
    lateinit var contentContainer: FrameLayout
    /**
     * Keeps handleFinishState to one call. onPause sets it when finishing, so onDestroy then skips
     * the call.
     */
    @JvmField
    var stateHandled = false
    /**
     * True between onResume and onPause; chat-call state events are ignored while it is false.
     */
    @JvmField
    var resumed = false
    /**
     * Records whether onStart took the tracking branch. It is set true even when the job id is
     * empty and no page view was sent.
     */
    @JvmField
    var pageTracked = false
    /**
     * Overwritten from the pre_sub_page_name intent extra when present, and passed to the
     * route-page lookup in trackPageView.
     */
    @JvmField
    var preSubPageName: String? = ""
    /**
     * Keyed by the fully qualified class name concatenated with the callback's key, so a later
     * callback of the same class and key replaces the earlier one.
     */
    @JvmField
    val callbacks = HashMap<String, KeyedCallback>()

    /**
     * Matches finish messages and tags tracking reports; an empty id skips the page view in
     * onStart.
     */
    abstract fun getJobId(): String

    /**
     * Called from onResume, which discards the result.
     */
    abstract fun isBackHandled(): Boolean

    /**
     * Returning true makes onKeyDown swallow the back key before the default handling.
     */
    open fun isBackKeyConsumed(): Boolean {
        return false
    }

    /**
     * Looks up the two containers inside the base layout, so it must run after that layout is set,
     * as both setContentView overloads do.
     */
    private fun initContainers() {
        notchContainer = findViewById(R.id.notch_container)
        notchContainer.tag = "notch_container"
        contentContainer = findViewById(R.id.content_container)
    }

    /**
     * Finishes only when the media manager reports zero or fewer jobs and the activity is not
     * already finishing. Returns whether finish was called.
     */
    fun finishIfNoMediaJobs(): Boolean {
        if (SSZMediaManager.getInstance().mediaJobCount <= 0 && !isFinishing) {
            finish()
            return true
        }
        return false
    }

    /**
     * Returns early on an empty list and skips null entries. Example: a callback of class com.x.A
     * with key "1" is stored under "com.x.A1".
     */
    fun registerCallbacks(callbacks: List<KeyedCallback?>) {
        if (callbacks.isEmpty()) {
            return
        }
        for (callback in callbacks) {
            if (callback != null) {
                val key = "${callback.javaClass.name}${callback.key}"
                this.callbacks[key] = callback
            }
        }
    }

    /**
     * Runs the runnable inline on the main looper; otherwise it posts a SafeRunnableWrapper to the
     * main thread, so the call can return before the runnable runs.
     */
    fun runOnMainThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else{
            ThreadExecutor.getInstance().postOnMain(SafeRunnableWrapper(runnable))
        }

    }

    /**
     * requestWindowFeature must be called before content is added, so this belongs early in a
     * subclass's onCreate.
     */
    fun setFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * The page type and route page come from the business tracker and fall back to empty strings
     * when no tracker is set. The route lookup also uses preSubPageName.
     */
    open fun trackPageView(jobId: String) {
        ExportTrackReporter.Holder.instance.reportPageView(
            jobId,
            TrackV3Manager.businessTracker?.getPageType(pageName) ?: "",
            TrackV3Manager.businessTracker?.getRoutePage(jobId, preSubPageName) ?: "",
            pageName
        )
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnMediaActivityFinishMsg(finishMsg: MediaActivityFinishMsg?) {
        if (finishMsg != null) {
            // && binds tighter than ||, so a message finishes this activity when it has a
            // non-empty job id equal to getJobId(), or when finishAll is set regardless of job id.
            if (!TextUtils.isEmpty(finishMsg.jobId) && finishMsg.jobId
                .equals(getJobId()) || finishMsg.finishAll
            ) {
                finish()
            }
        }
    }

    final override fun getScreenName(): String {
        return pageName
    }

    /**
     * The simple name of the runtime class, so each subclass reports its own name as the screen
     * name.
     */
    val pageName: String
        get() = javaClass.simpleName

    /**
     * Notifies ActivityCloseHelper before the platform finish. Subclass overrides that call super
     * still pass through here.
     */
    override fun finish() {
        ActivityCloseHelper.Holder.instance.onActivityFinish(this)
        super.finish()
    }

    /**
     * The runnable is wrapped in RunnableWrapper, so an exception it throws is swallowed.
     */
    fun runAsync(runnable: Runnable) {
        bolts.k.c(RunnableWrapper(runnable))
    }

    /**
     * Returning false makes onStart skip page-view tracking and leave pageTracked false.
     */
    open fun shouldTrackPage(): Boolean {
        return true
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenSSZMediaChatCallState(state: SSZMediaChatCallState?) {
        // Acts only while resumed, so paused activities lower in the stack ignore the event. When
        // the endpoint flag is on, it posts a finish event and reports a key event.
        if (state != null && resumed) {
            val enable: Boolean = EndpointConfig.isChatCallListenEnabled()
            Logger2.info(
                "BaseActivity",
                "listenSSZMediaChatCallState className:" + this.javaClass.simpleName + " ,enable:" + enable
            )
            if (!enable) {
                return
            }
            // Subclasses can override postFinishEvent to change what is posted here.
            postFinishEvent()
            val keyEventReporter = KeyEventReporter.instance
            keyEventReporter.addEvent("ShopeeChatCall alreadyInSDK:1")
            keyEventReporter.report()
        }
    }

    open fun postFinishEvent() {
        // Posts a message built with its no-argument constructor; subscribers handle it in
        // OnMediaActivityFinishMsg.
        EventBus.getDefault().post(MediaActivityFinishMsg())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for request code 16057 go only to PermissionRequest; neither super nor the
        // navigator sees them.
        if (requestCode == 16057) {
            PermissionRequest.onOpenPermissionSettingReturn()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
            // The navigator gets the result code and data of every other result, but not the
            // request code.
            navigator.handleActivityResult(this, resultCode, data)
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered with ActivityCloseHelper before anything else, pairing with the
        // onActivityFinish call in finish.
        ActivityCloseHelper.Holder.instance.onActivityCreate(this)

        // Without this extra, preSubPageName keeps its empty default.
        if (intent.hasExtra("pre_sub_page_name")) {
            preSubPageName = intent.getStringExtra("pre_sub_page_name")
            androidx.cardview.d.h(
                StringBuilder(" BaseActivity onCreate routeSubPageName = "),
                preSubPageName,
                "BaseActivity"
            )
        }
        audioManager = application.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        window.navigationBarColor = resources.getColor(R.color.media_sdk_black)
        super.onCreate(savedInstanceState)
        // The modules must be bound here, because onStart, onResume, onPause, onStop and onDestroy
        // all use lifecycleManager without a check.
        val activityModule: SdkModules = Sdk.modules
        lifecycleManager = activityModule.lifecycleModule
        navigator = activityModule.navigatorModule
        lifecycleManager.onActivityCreated(this)
        // Portrait is forced inside a try block, so a failure is only logged and creation
        // continues.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
            Logger2.error("BaseActivity", "setRequestedOrientation error", e)
        }
        currentActivity = this
        // Pairs with the unregister in onDestroy; the two @Subscribe methods receive events only
        // in between.
        EventBus.getDefault().register(this)
        // Listen for in-app call status updates only when the feature is enabled
        val enable = EndpointConfig.isChatCallListenEnabled()
        androidx.core.a.h("check and registerAppCallStatusUpdate enable:", enable, "SSZMediaChatCallMgr")
        // The same EndpointConfig flag also gates listenSSZMediaChatCallState when each event
        // arrives.
        if (enable) {
            Sdk.getEventCenter().registerListener(
                "didReceiveInAppCallStatusUpdateEvent",
                SSZMediaChatCallMgr.callStatusListener.value
            )
        }
    }

    /**
     * Final with an empty body, so subclasses cannot act on JSON events through this callback.
     */
    final override fun onJsonEvent(code: Int, name: String?, result: com.google.gson.JsonObject?) {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && isBackKeyConsumed()) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Calls handleFinishState(false) only if onPause did not already call it while finishing,
        // so the hook runs once per instance.
        if (!stateHandled) {
            handleFinishState(false)
            stateHandled = true
        }
        super.onDestroy()
        // The lifecycle module is notified and EventBus released only after super.onDestroy
        // returns.
        lifecycleManager.onActivityDestroyed(this)
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        lifecycleManager.onActivityResumed(this)
        // The return value is ignored.
        isBackHandled()
        // Transient focus is requested only when music is already playing, with no focus-change
        // listener; onPause abandons it.
        if (audioManager?.isMusicActive == true) {
            audioManager?.requestAudioFocus(
                null,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
        }
    }
    override fun onPause() {
        super.onPause()
        resumed = false
        lifecycleManager.onActivityPaused(this)
        audioManager?.abandonAudioFocus(null)
        // Ordinary pauses return here. The finish report and handleFinishState(true) run only when
        // the pause is part of finishing.
        if (!isFinishing) {
            return
        }
        ExportTrackReporter.Holder.instance.reportPageFinish(getJobId())
        if (!stateHandled) {
            handleFinishState(true)
            stateHandled = true
        }
    }


    /**
     * Final, so subclasses steer tracking only through shouldTrackPage and trackPageView.
     */
    final override fun onStart() {
        super.onStart()
        lifecycleManager.onActivityStarted(this)
        val jobId = getJobId()
        if (shouldTrackPage()) {
            // pageTracked becomes true whenever tracking is allowed, even if an empty job id meant
            // no report was sent.
            if (!TextUtils.isEmpty(jobId)) {
                trackPageView(jobId)
            }
            pageTracked = true
        } else {
            pageTracked = false
        }
    }

    override fun onStop() {
        super.onStop()
        lifecycleManager.onActivityStopped(this)
        // Image requests are cleared only when the activity is finishing, not on every stop.
        if (!isFinishing) {
            return
        }
        clearImageRequests()
    }

    /**
     * Clears the image loader's pending requests that belong to this activity,
     * reading the loader's private target map via reflection.
     */
    private fun clearImageRequests() {
        // Serializes this clearing with any other code that locks on the SSZMediaImageLoader
        // class.
        synchronized(SSZMediaImageLoader::class.java) {
            if (SSZMediaImageLoader.sImageLoader == null) {
                Logger2.debug(
                    "SSZMediaImageLoader",
                    "clearImageRequests: sImageLoader == null, context = $this"
                )
            } else if (SSZMediaImageLoader.isActivityDestroyed(this)) {
                Logger2.debug("SSZMediaImageLoader", "clearImageRequests: activity is destroyed")
            } else {
                try {
                    Logger2.debug("SSZMediaImageLoader", "clearImageRequests: context = $this")
                    // Reaches the loader's private loaderEngine and its referenceMap by
                    // reflection. A missing field or a map of another type throws into the catch
                    // below, which only logs.
                    val loaderEngineField = ImageLoader::class.java.getDeclaredField("loaderEngine")
                    loaderEngineField.isAccessible = true
                    val loaderEngine = loaderEngineField.get(SSZMediaImageLoader.sImageLoader)
                    if (loaderEngine != null) {
                        val referenceMapField = loaderEngine.javaClass.getDeclaredField("referenceMap")
                        referenceMapField.isAccessible = true
                        val referenceMapObj = referenceMapField.get(loaderEngine)
                        if (referenceMapObj != null) {
                            // Iterates over a copy, so requestManager.clear works on the live
                            // engine map while the loop walks a snapshot.
                            val targets = WeakHashMap<Any?, Any?>(referenceMapObj as WeakHashMap<*, *>)
                            val cachedTargetCount = targets.size
                            val requestManager: RequestManager = SSZMediaImageLoader.sImageLoader.with(this)
                            var clearedTargetCount = 0
                            for (entry in targets.entries) {
                                // Null keys, which a WeakHashMap can hold, are skipped. A
                                // ViewTarget whose view is null is cleared along with one on this
                                // activity, and non-view targets are cleared whatever their owner.
                                val target = entry.key as Target?
                                if (target != null) {
                                    // Keep targets whose view belongs to another context
                                    val shouldClear = if (target is ViewTarget) {
                                        val view: View? = target.view
                                        view == null || view.context === this
                                    } else {
                                        true
                                    }
                                    if (shouldClear) {
                                        requestManager.clear(target)
                                        clearedTargetCount++
                                    }
                                }
                            }
                            // Example: 5 cached targets, 2 of them on views of another activity,
                            // logs cachedTargetCount = 5 and clearedTargetCount = 3.
                            Logger2.debug(
                                "SSZMediaImageLoader",
                                "clearImageRequests: finish clearing, cachedTargetCount = " + cachedTargetCount +
                                        " clearedTargetCount = " + clearedTargetCount
                            )
                        } else {
                            Logger2.debug("SSZMediaImageLoader", "clearImageRequests: referenceMapObj == null")
                        }
                    } else {
                        Logger2.debug("SSZMediaImageLoader", "clearImageRequests: loaderEngine == null")
                    }
                } catch (e: Throwable) {
                    Logger2.error("SSZMediaImageLoader", "clearImageRequests: fail to clear", e)
                }
            }
        }
    }

    /**
     * Called at most once per instance: with true from onPause when finishing, or with false from
     * onDestroy if that never happened.
     */
    open fun handleFinishState(postFinishState: Boolean) {
    }

    final override fun setContentView(layoutResID: Int) {
        // Final, so every layout resource is inflated into contentContainer inside the base layout
        // instead of replacing it.
        super.setContentView(R.layout.media_sdk_activity_base)
        initContainers()
        LayoutInflater.from(this).inflate(layoutResID, contentContainer, true)
    }

    /**
     * Wraps content the same way as the resource overload, adding the given view as a child of
     * contentContainer.
     */
    override fun setContentView(view: View) {
        super.setContentView(R.layout.media_sdk_activity_base)
        initContainers()
        contentContainer.addView(view)
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Request code 16056 goes to PermissionRequest instead of the default dispatch in super.
        if (requestCode == 16056) {
            PermissionRequest.onRequestPermissionsResult(permissions, grantResults)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
