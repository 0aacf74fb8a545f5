/*
 * Tracks the visibility of one React Native page hosted in an Activity and reports changes to
 * JavaScript as device events (ready, partially hidden, hidden, unhidden, received data).
 * Application-wide lifecycle callbacks are filtered down to the tracked activity and feed
 * onResumed, onPaused and onStopped. These methods drive a small state machine, and a main-thread
 * handler delays the partial-hide and reveal transitions by 800 ms. The page becomes ready only
 * after both a react tag and a resume have arrived. Data from activity results is held until the
 * page is shown again.
 */
package com.dalveren.react.sdk.activity.page

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.JsonObject
import com.dalveren.navigation.IntentDataReader
import com.dalveren.navigation.PageDataSentinels
import com.dalveren.react.sdk.activity.ReactTransparentActivity
import java.lang.ref.WeakReference

/**
 * When transparent is true, start and resume callbacks for the tracked activity are ignored; pause
 * and stop are still handled.
 */
class ReactPageTracker(context: Context, private val transparent: Boolean, private val instanceManager: ReactInstanceManager) : ActivityEventListener {
    /**
     * Declaration order matters: flushPendingEvents compares states by ordinal, so
     * PARTIALLY_HIDDEN and COMPLETELY_HIDDEN count as beyond READY.
     */
    private enum class PageState {
        CREATED, PRE_READY, READY, PARTIALLY_HIDDEN, COMPLETELY_HIDDEN
    }

    /**
     * Stays null when the context is not an Activity, so every lifecycle callback then does
     * nothing.
     */
    private val activityRef = WeakReference<Activity?>(if (context is Activity) context else null)
    private val handler: Handler
    private var reactContext : ReactContext? = null
    private var eventEmitter : DeviceEventManagerModule.RCTDeviceEventEmitter? = null
    private var reactTag = 0
    private var hidden = false
    /**
     * Result data waiting to be sent to JavaScript on the next flush; a failed read keeps whatever
     * was stored before.
     */
    private var pendingData: String? = null
    private var state = PageState.CREATED
    /**
     * Sent with every state event and holds reactTag 0 until setReactTag replaces it.
     */
    private var payload = "{\"reactTag\": 0}"
    /**
     * Lets onResumed in PRE_READY tell whether the tag step has already happened.
     */
    private var hasReactTag = false
    /**
     * Set only when the React context was not ready at construction, so that it can be removed on
     * destroy.
     */
    private var contextListener: ReactInstanceManager.ReactInstanceEventListener? = null

    init {
        val app = context.applicationContext as Application
        // Registered on the Application, so the callbacks receive events for every activity and
        // must compare against activityRef.
        app.registerActivityLifecycleCallbacks(ActivityCallbacks())
        val reactContext = instanceManager.currentReactContext
        if (reactContext != null) {
            bindContext(reactContext)
        } else {
            val listener = object : ReactInstanceManager.ReactInstanceEventListener {
                override fun onReactContextInitialized(reactContext: ReactContext?) {
                    if (reactContext != null) {
                        bindContext(reactContext)
                    }
                }
            }
            contextListener = listener
            instanceManager.addReactInstanceEventListener(listener)
        }
        // All delayed tasks share this handler, so each removeCallbacksAndMessages(null) cancels
        // both pending reveals and pending partial hides.
        handler = Handler(Looper.getMainLooper())
    }

    private fun bindContext(reactContext: ReactContext) {
        this.reactContext = reactContext
        reactContext.addActivityEventListener(this)
        // Until this runs, eventEmitter is null and every emit is silently skipped.
        eventEmitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
    }

    /**
     * Either this or the first resume moves CREATED to PRE_READY; whichever comes second makes the
     * page READY. For example, tag then resume goes CREATED, PRE_READY, READY.
     */
    fun setReactTag(reactTag: Int) {
        this.reactTag = reactTag
        val payload = JsonObject()
        payload.addProperty("reactTag", reactTag)
        this.payload = payload.toString()
        hasReactTag = true
        if (state == PageState.CREATED) {
            state = PageState.PRE_READY
        } else if (state == PageState.PRE_READY) {
            if (!hidden) {
                eventEmitter?.emit(REACT_PAGE_BECAME_READY, this.payload)
                state = PageState.READY
                flushPendingEvents()
            }
        }
    }

    /**
     * Runs when the tracked, non-transparent activity starts; a resume within 800 ms clears the
     * handler and cancels it.
     */
    fun scheduleReveal() {
        handler.postDelayed({ restorePartialVisibility() }, 800)
    }

    private fun restorePartialVisibility() {
        handler.removeCallbacksAndMessages(null)
        // Emits the partially-hidden event but leaves the state at COMPLETELY_HIDDEN.
        if (this.state === PageState.COMPLETELY_HIDDEN) {
            eventEmitter?.emit(REACT_PAGE_BECAME_PARTIALLY_HIDDEN, payload)
        }
    }

    /**
     * Stores result data from any activity reported through the React context; the activity
     * argument is not checked.
     */
    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null) {
            try {
                pendingData = IntentDataReader(data).readData()
            } catch (ignore: Exception) {
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {}

    fun onResumed() {
        // Cancels a pending partial hide, so a pause followed by a resume within 800 ms emits
        // nothing.
        handler.removeCallbacksAndMessages(null)
        when (state) {
            PageState.CREATED -> {
                hidden = false
                state = PageState.PRE_READY
            }
            PageState.PRE_READY -> {
                hidden = false
                if (hasReactTag) {
                    state = PageState.READY
                    eventEmitter?.emit(REACT_PAGE_BECAME_READY, payload)
                    flushPendingEvents()
                }
            }
            PageState.READY -> {}
            else -> {
                // Only when a pause or stop set hidden does this report the return; otherwise the
                // state stays as it is.
                if (hidden) {
                    // Must run before the state becomes READY, because flushPendingEvents sends
                    // the unhidden event only while the state is still beyond READY.
                    flushPendingEvents()
                    state = PageState.READY
                }
            }
        }
    }

    /**
     * Clears hidden, announces the page as unhidden if it was hidden, then delivers any stored
     * result data once.
     */
    private fun flushPendingEvents() {
        hidden = false
        if (state > PageState.READY) {
            eventEmitter?.emit(REACT_PAGE_BECAME_UNHIDDEN, payload)
        }
        pendingData?.apply {
            // A sentinel value is neither sent nor cleared, so it stays in pendingData.
            if (PageDataSentinels.IGNORED_DATA != this) {
                val data = JsonObject()
                data.addProperty("reactTag", reactTag)
                data.addProperty("data", this)
                eventEmitter?.emit(REACT_PAGE_RECEIVED_DATA, data.toString())
                pendingData = null
            }
        }
    }

    fun onPaused() {
        hidden = true
        // The partial-hide event fires only if neither a resume nor a stop clears the handler
        // within 800 ms.
        handler.postDelayed({ markPartiallyHidden() }, 800)
    }

    private fun markPartiallyHidden() {
        handler.removeCallbacksAndMessages(null)
        if (state === PageState.READY) {
            state = PageState.PARTIALLY_HIDDEN
            eventEmitter?.emit(REACT_PAGE_BECAME_PARTIALLY_HIDDEN, payload)
        }
    }

    fun onStopped() {
        hidden = true
        // Drops a pending partial hide, because a stop goes straight to COMPLETELY_HIDDEN from
        // READY or PARTIALLY_HIDDEN.
        handler.removeCallbacksAndMessages(null)
        if (state == PageState.PARTIALLY_HIDDEN || state == PageState.READY) {
            state = PageState.COMPLETELY_HIDDEN
            eventEmitter?.emit(REACT_PAGE_BECAME_HIDDEN, payload)
        }
    }

    private inner class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            val topActivity = activityRef.get()
            // A new activity created while the tracked one exists covers it: a transparent
            // activity only partly, so partial hide, and any other activity fully, so stop.
            if (topActivity != null && topActivity != activity) {
                if (activity is ReactTransparentActivity) {
                    markPartiallyHidden()
                } else {
                    onStopped()
                }
            }
        }

        override fun onActivityStarted(activity: Activity) {
            val topActivity = activityRef.get()
            if (!transparent && topActivity != null && topActivity == activity) {
                scheduleReveal()
            }
        }

        override fun onActivityResumed(activity: Activity) {
            val topActivity = activityRef.get()
            if (!transparent && topActivity != null && topActivity == activity) {
                onResumed()
            }
        }

        override fun onActivityPaused(activity: Activity) {
            val topActivity = activityRef.get()
            if (topActivity != null && topActivity == activity) {
                onPaused()
            }
        }

        override fun onActivityStopped(activity: Activity) {
            val topActivity = activityRef.get()
            if (topActivity != null && topActivity == activity) {
                onStopped()
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        /**
         * When the tracked activity is destroyed, this detaches the lifecycle callbacks, the
         * instance listener and the activity event listener.
         */
        override fun onActivityDestroyed(activity: Activity) {
            val topActivity = activityRef.get()
            if (topActivity != null && topActivity == activity) {
                val app = topActivity.applicationContext as Application
                app.unregisterActivityLifecycleCallbacks(this)
                contextListener?.let { instanceManager.removeReactInstanceEventListener(it) }
                contextListener = null
                unbindContext()
            }
        }
    }

    fun unbindContext() {
        reactContext?.removeActivityEventListener(this)
    }

    companion object {
        private const val REACT_PAGE_BECAME_READY = "pageBecameReady"
        private const val REACT_PAGE_BECAME_HIDDEN = "pageBecameHidden"
        private const val REACT_PAGE_BECAME_PARTIALLY_HIDDEN = "pageBecamePartiallyHidden"
        private const val REACT_PAGE_BECAME_UNHIDDEN = "pageBecameUnhidden"
        private const val REACT_PAGE_RECEIVED_DATA = "pageReceivedData"
    }
}
