/*
 * Shows an in-app floating bubble that lives as long as this service. onCreate builds a
 * FloatBubbleView with its drag and touch handling, places it from the screen size and adopts any
 * pending view. The first onStartCommand registers activity lifecycle callbacks bound to the
 * bubble, then attaches the bubble to the host's current activity and shows it. The companion
 * fields pass state between callers and these callbacks, and onDestroy tears the bubble down and
 * clears them.
 */
package com.dalveren.app.ui.floatingbubble

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalveren.addon.rnfloatingbubble.utils.FloatingBubbleHost
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.monitor.trace.TraceLogger
import com.dalveren.sz.bizcommon.utils.DeviceUtils

class ActivityFloatBubbleService : Service() {

    /**
     * pendingViewToShow is read only in onCreate, so it must be set before the service is created.
     * bubbleView is null until onCreate runs and again after onDestroy.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        var pendingViewToShow: View? = null
        var bubbleView: FloatBubbleView? = null
        /**
         * Set once onStartCommand has registered callbacks and attached the bubble, so repeated
         * start commands skip that work and onDestroy knows there is something to undo.
         */
        @Volatile
        var started: Boolean = false
    }

    var lifecycleCallbacks: BubbleLifecycleCallbacks? = null

    override fun onCreate() {
        TraceLogger.begin("onCreate", "com/dalveren/app/ui/floatingbubble/ActivityFloatBubbleService", "service")
        super.onCreate()

        val bubble = FloatBubbleView(applicationContext)
        val callback = BubbleDragCallback(bubble)
        val touchListener = BubbleTouchListener(bubble.context, callback)
        bubble.touchListener = touchListener

        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.LEFT
        )
        // The x and y offsets are applied as translations because the frame parameters pin the
        // bubble to the top-left corner.
        val (initialX, initialY) = BubblePositionCalculator.calculate(
            DeviceUtils.screenWidth(bubble.context),
            DeviceUtils.screenHeight(bubble.context)
        )
        bubble.translationX = initialX.toFloat()
        bubble.translationY = initialY.toFloat()
        bubble.frameParams = layoutParams

        // The pending view is cleared right after it is adopted, so it is added to one bubble
        // only.
        pendingViewToShow?.let { bubble.addView(it) }
        pendingViewToShow = null
        bubbleView = bubble
        TraceLogger.end("onCreate", "com/dalveren/app/ui/floatingbubble/ActivityFloatBubbleService", "service")
    }

    override fun onDestroy() {
        super.onDestroy()
        bubbleView?.let { bubble ->
            if (started) {
                ServiceRouter.getService(FloatingBubbleHost::class.java)?.let {
                    if (it.currentActivity != null) {
                        bubble.detach()
                        bubble.dragCallback = null // release drag callback
                        bubble.release()
                    }
                }
                lifecycleCallbacks?.let { application.unregisterActivityLifecycleCallbacks(it) }
                lifecycleCallbacks = null
            }
            started = false
        }
        pendingViewToShow = null
        bubbleView = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        TraceLogger.begin("onStartCommand", "com/dalveren/app/ui/floatingbubble/ActivityFloatBubbleService", "service")
        val bubble = bubbleView
        // With no bubble from onCreate there is nothing to show, so the service stops itself.
        if (bubble == null) {
            stopSelf()
        } else {
            if (!started) {
                started = true
                lifecycleCallbacks = BubbleLifecycleCallbacks(bubble).apply {
                    application.registerActivityLifecycleCallbacks(this)
                }
                // If the host has no current activity, the bubble stays unattached here and only
                // the lifecycle callbacks hold it.
                ServiceRouter.getService(FloatingBubbleHost::class.java)?.currentActivity?.let {
                    bubbleView?.attachTo(it)
                    bubbleView?.show()
                }
            }
        }
        TraceLogger.end("onStartCommand", "com/dalveren/app/ui/floatingbubble/ActivityFloatBubbleService", "service")
        return START_STICKY
    }

    /**
     * Returns null, so clients cannot bind and the service is driven only by start commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        TraceLogger.begin("onBind", "com/dalveren/app/ui/floatingbubble/ActivityFloatBubbleService", "service")
        TraceLogger.end("onBind", "com/dalveren/app/ui/floatingbubble/ActivityFloatBubbleService", "service")
        return null
    }

}
