/*
 * Screen whose buttons stall the main thread in different ways, with a one-second pause on every
 * touch down. Views are found once by id and kept in a map. onDestroy drops queued work, and
 * BlockPageTracking is reported as this page's tracking.
 */
package com.dalveren.demoluban.portal.block

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import com.dalveren.br.R
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.page.PageTracking
import com.dalveren.luban.common.utils.page.PageTrackingProvider

class BlockTestActivity : Activity(), PageTrackingProvider {
    /**
     * Keyed by view id; only non-null lookups are stored, so a missing id is searched again on
     * every call.
     */
    var viewCache: LinkedHashMap<Int, View> = LinkedHashMap()
    val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        const val defaultCode = 0
    }

    private fun addIdleHandlerCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Looper.getQueue needs API 23, so on older versions the button does nothing. Each tap
            // adds one more BlockIdleHandler.
            Looper.getMainLooper().queue.addIdleHandler(BlockIdleHandler())
        }
    }

    /**
     * Sees each touch before any view does, so every tap on any button waits one second at
     * ACTION_DOWN, not only trigger_touch_event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        LLog.d("LooperActivity", "action: ${ev?.action}")
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            try {
                Thread.sleep(1000)
            } catch (t: Throwable) {
            }
        }
        // The event is still passed on, so clicks fire after the delay.
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_block)
        // 堵塞2秒，用于测试消息堵塞场景
        (getCachedView(R.id.test_message) as Button).setOnClickListener {
            // The sleep runs later as a queued message, not inside the click itself.
            mainHandler.post { Thread.sleep(2000) }
        }

        // 堵塞5秒，用于测试普通堵塞场景
        (getCachedView(R.id.trigger_normal_block) as Button).setOnClickListener {
            // Sleeps inside the click callback on the main thread.
            Thread.sleep((5000))
        }

        // 添加IdleHandler
        (getCachedView(R.id.trigger_idle_handler) as Button).setOnClickListener {
            addIdleHandlerCompat()
        }

        // UI点击触发堵塞
        (getCachedView(R.id.trigger_touch_event) as Button).setOnClickListener {
            // 堵塞1秒由dispatchTouchEvent完成
        }
    }
    override fun getPageTracking(): PageTracking {
        return BlockPageTracking()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, so a queued sleep does not run
        // after the activity is gone.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Returns null when the id is not in the current layout.
     */
    fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}
