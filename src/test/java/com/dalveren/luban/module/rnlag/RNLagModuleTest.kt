/*
 * Robolectric test of RN page lag reporting. It runs the RNLag start task, then drives tab show
 * and hide and touch events on a real activity while a paused Choreographer with 16 ms frames is
 * advanced by hand. Each report arrives at MockWebServer as a protobuf Data message, which
 * metric() parses and unwraps. Switching tabs is expected to report the frames the outgoing page
 * dropped while scrolling, and the next page's report is expected to name the page shown before
 * it.
 */
package com.dalveren.luban.module.rnlag

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.dalveren.demoluban.portal.block.BlockTestActivity
import com.dalveren.luban.api.rnlag.RNLagModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.page.PageInfo
import com.dalveren.luban.common.utils.page.PageTracking
import com.dalveren.luban.module.manager.ModuleManager
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class RNLagModuleTest {
    private val server = MockWebServer().apply { start() }

    @Before
    fun setUp() {
        // With the Choreographer paused, frames only run as the main looper's clock is advanced,
        // so each idleFor decides how many 16 ms frames pass.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // Two empty 200 responses, one for each report the test waits for.
        repeat(2) { server.enqueue(MockResponse()) }
        System.setProperty("luban.report.url", server.url("/report").toString())
        // Set before the task runs and reset in tearDown, because the config object is shared by
        // all tests.
        CcmsApmConfig.rnlagMonitor.sampleRate = 100
        runBlocking { ModuleManager.findTask("RNLag")!!.run() }
    }

    @After
    fun tearDown() {
        CcmsApmConfig.rnlagMonitor.sampleRate = 0
        server.shutdown()
        System.clearProperty("luban.report.url")
    }

    /**
     * Stub page whose PageInfo carries only the given name, which is the name the reports are
     * checked against.
     */
    private fun page(name: String) = object : PageTracking {
        override fun getPageInfo() = PageInfo(name, true)
    }

    /**
     * Waits up to 30 s for the next report, where the !! fails the test if none came. The body is
     * parsed as a protobuf Data, and its metric holds the fields under test.
     */
    private fun metric() = server.takeRequest(30, TimeUnit.SECONDS)!!.let { DataOuterClass.Data.parseFrom(it.body.readByteArray()).metric }

    @Test
    fun switchedTabReportsTheFramesItsPageDroppedWhileScrolling() {
        val activity = Robolectric.buildActivity(BlockTestActivity::class.java).setup().get()
        val api = ModuleManager.getModule(RNLagModuleApi::class.java)!!
        val main = shadowOf(Looper.getMainLooper())

        api.onTabShow(activity, page("rn/home"))
        // 200 ms of idle frames on the home tab before any touch.
        main.idleFor(Duration.ofMillis(200))
        // The MOVE here and the UP below bracket the scroll window whose dropped frames are
        // expected in the home report.
        api.dispatchTouchEvent(activity, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0f, 0f, 0))
        main.idleFor(Duration.ofMillis(50))
        // Advances the clock by 120 ms without running the looper, so the next idle runs a frame
        // that comes at least 100 ms late, far more than one 16 ms interval.
        SystemClock.sleep(120)
        main.idle()
        api.dispatchTouchEvent(activity, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        main.idleFor(Duration.ofMillis(50))
        // Showing the next tab is what sends the home page's report.
        api.onTabShow(activity, page("rn/cart"))

        val home = metric()
        assertEquals(1023, home.eventType)
        assertEquals("rn/home", home.dimension0)
        // 1.0 for the page that scrolled, against 0.0 below for cart, which never got a touch.
        assertEquals(1.0, home.value6, 0.0)
        // A value of at least 100 matches the 120 ms stall, and value27 is expected never to be
        // below it.
        assertTrue(home.value26 >= 100)
        assertTrue(home.value27 >= home.value26)
        assertTrue(home.dimension13.toDouble() >= 100)

        // Hiding cart after 100 ms sends the second report, whose dimension15 names the page shown
        // before cart.
        main.idleFor(Duration.ofMillis(100))
        api.onTabHide(activity, page("rn/cart"))
        val cart = metric()
        assertEquals("rn/cart", cart.dimension0)
        assertEquals("rn/home", cart.dimension15)
        assertEquals(0.0, cart.value6, 0.0)
    }
}
