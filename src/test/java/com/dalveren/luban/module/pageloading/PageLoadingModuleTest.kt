/*
 * Tests the page loading module, both through its registered task and through tasks built directly
 * from PageLoadingTaskFactory. Those tasks use a 100 ms detection interval, three tries and an
 * optional black list. Pages are built while the app-wide monitor is sampled out, then handed to
 * the test's own task at rate 100. The main looper is idled so the timed checks run. Reports are
 * read through metric(), which passes over bodies that fail to parse or carry another event type.
 * The tests then compare value13 and value2 for a loaded, a blank, a left and a black-listed page.
 */
package com.dalveren.luban.module.pageloading

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.dalveren.demoluban.portal.block.BlockTestActivity
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.module.pageloading.business.PageLoadingTask
import com.dalveren.luban.module.pageloading.business.PageLoadingTaskFactory
import com.dalveren.sz.szthreadkit.ThreadKitConfig
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PageLoadingModuleTest {
    private val server = MockWebServer().apply { start() }

    /** A page whose halves show two colours. */
    class ContentActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                // Width -1 is MATCH_PARENT. Height 0 with weight 1 makes the two coloured views
                // split the height equally.
                addView(View(context).apply { setBackgroundColor(Color.RED) }, LinearLayout.LayoutParams(-1, 0, 1f))
                addView(View(context).apply { setBackgroundColor(Color.BLUE) }, LinearLayout.LayoutParams(-1, 0, 1f))
            })
        }
    }

    /** A page of one colour: no title bar, no content. */
    class BlankActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // Set before super.onCreate so the window is created with this theme.
            setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    @Before
    fun setUp() {
        // Queued before the URL is published, so reports arriving during a test are answered.
        repeat(3) { server.enqueue(MockResponse()) }
        System.setProperty("luban.report.url", server.url("/report").toString())
    }

    @After
    fun tearDown() {
        CcmsApmConfig.pageMonitor = CcmsApmConfig.PageMonitor()
        server.shutdown()
        System.clearProperty("luban.report.url")
    }

    /** The next page-loading metric; reports of other modules' background tasks that reach this address are passed over. */
    private fun metric(): DataOuterClass.Metric {
        while (true) {
            val body = server.takeRequest(30, TimeUnit.SECONDS)!!.body.readByteArray()
            // A body that fails to parse becomes null and is skipped. The loop ends only by
            // returning, or when takeRequest times out and the !! above throws.
            val metric = runCatching { DataOuterClass.Data.parseFrom(body).metric }.getOrNull() ?: continue
            if (metric.eventType == 1006) return metric
        }
    }

    @Test
    fun anOpenedPageIsReportedByTheRegisteredModule() {
        CcmsApmConfig.pageMonitor.sampleRate = 100
        runBlocking { ModuleManager.findTask("PAGE_LOADING")!!.run() }
        Robolectric.buildActivity(BlockTestActivity::class.java).setup()
        // Lets main-thread work posted during setup run, so the registered task can report.
        shadowOf(Looper.getMainLooper()).idle()
        val metric = metric()
        assertEquals(BlockTestActivity::class.java.name, metric.dimension1)
    }

    /** Builds the page unseen by the app's own task, then shows it to [task] with every page drawn. */
    private fun open(task: PageLoadingTask, type: Class<out Activity>): Activity {
        CcmsApmConfig.pageMonitor.sampleRate = 0
        val activity = Robolectric.buildActivity(type).setup().get()
        // The rate is raised again before onActivityCreated, so the test's own task samples the
        // page.
        CcmsApmConfig.pageMonitor.sampleRate = 100
        task.onActivityCreated(activity, null)
        return activity
    }

    /**
     * Each call builds a new task, so tasks share no page state.
     */
    private fun task(blackList: List<String> = emptyList()) = PageLoadingTaskFactory(
        ThreadKitConfig.pageLoadingExecutor, ThreadKitConfig.pageLoadingScheduler,
        CcmsConfig.PageConfig(detectionTimeInterval = 100, maxTryCount = 3, blackList = blackList)
    ).createTask() as PageLoadingTask

    @Test
    fun pageWithContentIsLoadedAtItsFirstLookAndABlankOneTimesOutAfterItsTries() {
        open(task(), ContentActivity::class.java)
        // One second covers all three tries at 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        metric().let {
            assertEquals(1.0, it.value13, 0.0)
            // A page with content is found loaded at the first check, giving value13 1.0 and
            // value2 equal to one 100 ms interval.
            assertEquals(100.0, it.value2, 0.0)
        }
        open(task(), BlankActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        metric().let {
            assertEquals(2.0, it.value13, 0.0)
            // The blank page is never found loaded: 3 tries × 100 ms gives 300.0, with value13
            // 2.0.
            assertEquals(300.0, it.value2, 0.0)
        }
    }

    @Test
    fun pageClosedBeforeItLoadsIsReportedAsLeftAndABlackListedOneNotAtAll() {
        // The black list holds the simple name "ContentActivity". The nested ContentActivity
        // opened below must then produce no request.
        val task = task(listOf("ContentActivity"))
        // Destroying the page before the looper is idled means no check has run yet; the report
        // comes with value13 3.0.
        task.onActivityDestroyed(open(task, BlankActivity::class.java))
        assertEquals(3.0, metric().value13, 0.0)
        open(task, ContentActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Any request within this second fails the test, including reports from other modules.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS))
    }
}
