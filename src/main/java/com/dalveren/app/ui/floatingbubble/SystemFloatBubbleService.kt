/*
 * Shows a bubble in a system overlay window rather than inside an activity. onCreate builds a
 * SystemFloatBubbleView with touch handling, its window manager and overlay layout parameters. The
 * bubble starts at a position computed from the screen size, and any pending view is adopted.
 * onStartCommand attaches the bubble to the window once, and onDestroy detaches and releases it
 * and clears the shared companion state.
 */
package com.dalveren.app.ui.floatingbubble

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dalveren.monitor.trace.TraceLogger
import com.dalveren.sz.bizcommon.utils.DeviceUtils

class SystemFloatBubbleService : Service() {

  /**
   * pendingView is consumed only in onCreate, so it must be set before the service starts; started
   * guards the single attach.
   */
  companion object {
    @SuppressLint("StaticFieldLeak")
    var pendingView: View? = null
    var bubbleView: SystemFloatBubbleView? = null
    @Volatile
    var started: Boolean = false
  }

  override fun onCreate() {
    TraceLogger.begin("onCreate", "com/dalveren/app/ui/floatingbubble/SystemFloatBubbleService", "service")
    super.onCreate()

    val bubble = SystemFloatBubbleView(applicationContext).apply {
      touchListener = BubbleTouchListener(context, BubbleDragCallback(this))
      windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
      // TYPE_APPLICATION_OVERLAY is required from Android O, and older releases use TYPE_PHONE.
      // The flags keep the bubble from taking key focus and let touches outside it reach the
      // windows behind.
      layoutParams = WindowManager.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
        PixelFormat.TRANSLUCENT
      ).apply {
        gravity = Gravity.START or Gravity.TOP
      }
      screenWidth = DeviceUtils.screenWidth(context)
      screenHeight = DeviceUtils.screenHeight(context)
      // x and y are offsets from the top-left corner because of the START and TOP gravity set
      // above.
      val (x, y) = BubblePositionCalculator.calculate(screenWidth, screenHeight)
      layoutParams.x = x
      layoutParams.y = y
    }
    // The pending view is cleared right after it is added, so it goes into one bubble only.
    pendingView?.let(bubble::addView)
    pendingView = null
    bubbleView = bubble
    TraceLogger.end("onCreate", "com/dalveren/app/ui/floatingbubble/SystemFloatBubbleService", "service")
  }

  override fun onDestroy() {
    super.onDestroy()
    if (started) {
      bubbleView?.detach()
      bubbleView?.release()
      started = false
    }
    pendingView = null
    bubbleView = null
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    TraceLogger.begin("onStartCommand", "com/dalveren/app/ui/floatingbubble/SystemFloatBubbleService", "service")
    // started becomes true before the null check, even when the service stops itself because there
    // is no bubble. onDestroy then resets it, and its null-safe calls do nothing.
    if (!started) {
      started = true
      val bubble = bubbleView
      if (bubble == null) {
        stopSelf()
      } else {
        bubble.attach()
      }
    }
    TraceLogger.end("onStartCommand", "com/dalveren/app/ui/floatingbubble/SystemFloatBubbleService", "service")
    // START_STICKY asks the system to restart the service if its process is killed.
    return START_STICKY
  }

  override fun onBind(intent: Intent): IBinder? {
    TraceLogger.begin("onBind", "com/dalveren/app/ui/floatingbubble/SystemFloatBubbleService", "service")
    TraceLogger.end("onBind", "com/dalveren/app/ui/floatingbubble/SystemFloatBubbleService", "service")
    return null
  }

}
