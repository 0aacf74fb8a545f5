/*
 * Tests the launch module end to end against a MockWebServer that is started when the test
 * instance is built. Before each test the report URL system property is pointed at the server.
 * Each test then drives either the registered module's API or a task built from LaunchTaskFactory,
 * and parses the captured request body as a protobuf Data message to check its metric. Teardown
 * replaces the launch monitor config with a fresh default, so sample rates set in one test do not
 * carry into the next.
 */
package com.dalveren.luban.module.launch

import com.dalveren.luban.api.launch.LaunchModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.module.launch.business.LaunchTask
import com.dalveren.luban.module.launch.business.LaunchTaskFactory
import com.dalveren.luban.module.manager.ModuleManager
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
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LaunchModuleTest {
    private val server = MockWebServer().apply { start() }

    @Before
    fun setUp() {
        // Responses are queued before the URL is published, so reports arriving during a test are
        // answered.
        repeat(3) { server.enqueue(MockResponse()) }
        System.setProperty("luban.report.url", server.url("/report").toString())
    }

    @After
    fun tearDown() {
        CcmsApmConfig.launchMonitor = CcmsApmConfig.LaunchMonitor()
        server.shutdown()
        System.clearProperty("luban.report.url")
    }

    /**
     * Blocks up to 30 seconds for the next request. The !! makes a missing report fail as a
     * NullPointerException instead of a parse error.
     */
    private fun metric() = DataOuterClass.Data.parseFrom(server.takeRequest(30, TimeUnit.SECONDS)!!.body.readByteArray()).metric

    @Test
    fun reportNowOfTheRegisteredModuleSendsTheLaunchWithItsSource() {
        // Rate 100 lets the report out. The second test shows that rate 0 suppresses it.
        CcmsApmConfig.launchMonitor.sampleRate = 100
        ModuleManager.getModule(LaunchModuleApi::class.java)!!.reportNow(3)
        val metric = metric()
        assertEquals(1009, metric.eventType)
        assertEquals(3.0, metric.value28, 0.0)
        assertEquals("{}", metric.dimension6)
    }

    @Test
    fun launchIsReportedOnceAfterItsDurationAndOnlyWhenDrawn() {
        CcmsApmConfig.launchMonitor = CcmsApmConfig.LaunchMonitor(sampleRate = 100, launchingDuration = 50)
        val task = LaunchTaskFactory(ThreadKitConfig.launchThread, CcmsConfig.launchConfig()).createTask() as LaunchTask
        runBlocking { task.run() }
        // The request read here comes from run() itself, since report(5, true) is only called on
        // the next line. Its value28 is expected to be 0.0.
        assertEquals(0.0, metric().value28, 0.0)
        task.report(5, true)

        // A fresh task under sample rate 0 must send nothing for report(7, true).
        CcmsApmConfig.launchMonitor = CcmsApmConfig.LaunchMonitor(sampleRate = 0)
        (LaunchTaskFactory(ThreadKitConfig.launchThread, CcmsConfig.launchConfig()).createTask() as LaunchTask).report(7, true)
        // This one-second wait also covers the earlier report(5, true). A request from either call
        // would make this non-null, which is how "reported once" is checked.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS))
    }
}
