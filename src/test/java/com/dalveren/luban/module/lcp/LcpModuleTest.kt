/*
 * Drives the LCP module through its registered task and through the API found with SpearLocator.
 * After the task runs and the main looper idles, a page holding one TextView is built. The module
 * should then report that a page is loading. A touch dispatched to that page must send one
 * protobuf report and clear the loading state. Idling the main looper after the task and after
 * setup lets main-thread work posted by either run before the checks.
 */
package com.dalveren.luban.module.lcp

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.luban.api.lcp.LcpModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.manager.ModuleManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LcpModuleTest {
    private val server = MockWebServer().apply { start() }

    /**
     * The page's only content is one TextView inside a LinearLayout.
     */
    class TextPage : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(LinearLayout(this).apply { addView(TextView(context).apply { text = "Largest text" }) })
        }
    }

    @After
    fun tearDown() {
        CcmsApmConfig.lcpMonitor = CcmsApmConfig.LcpMonitor()
        server.shutdown()
        System.clearProperty("luban.report.url")
    }

    @Test
    fun pageIsReportedWhenTheUserFirstTouchesIt() {
        server.enqueue(MockResponse())
        System.setProperty("luban.report.url", server.url("/lcp").toString())
        CcmsApmConfig.lcpMonitor.sampleRate = 100
        runBlocking { ModuleManager.findTask("LCP")!!.run() }
        // Runs whatever the task posted to the main thread before any activity exists.
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(TextPage::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val api = SpearLocator.find(LcpModuleApi::class.java)!!
        // Reads 1 while the page counts as loading. The end of the test expects 0 once the touch
        // has been handled.
        assertEquals(1, api.isInPageLoading())

        // The MotionEvent is null, so the report is triggered by the activity alone.
        api.dispatchTouchEvent(activity, null)
        val metric = DataOuterClass.Data.parseFrom(server.takeRequest(30, TimeUnit.SECONDS)!!.body.readByteArray()).metric
        assertEquals(1020, metric.eventType)
        assertEquals(TextPage::class.java.name, metric.dimension1)
        assertEquals(1.0, metric.value12, 0.0)
        // Only non-negativity is checked, since value2 depends on timing.
        assertTrue(metric.value2 >= 0)
        assertEquals(0, api.isInPageLoading())
    }
}
