/*
 * Starts the CPU monitor against a mock HTTP server and decodes each posted body as a protobuf
 * `Data` message to check the metric it carries. `setUp` queues three empty responses and points
 * "luban.report.url" at the server. It then aligns the shadow pid, sets the sample rate to 100 and
 * runs the "CPU" task. The tests move the Robolectric clock with `SystemClock.sleep` and then ask
 * for a report or change the activity lifecycle. `tearDown` puts the rate, the server and the
 * property back.
 */
package com.dalveren.luban.module.cpu

import android.os.SystemClock
import com.dalveren.demoluban.portal.block.BlockTestActivity
import com.dalveren.luban.api.cpu.CpuModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.module.manager.ModuleManager
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowProcess
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CpuModuleTest {
    /**
     * Started as the instance is built, so `server.url` is valid by the time `setUp` runs.
     */
    private val server = MockWebServer().apply { start() }

    @Before
    fun setUp() {
        repeat(3) { server.enqueue(MockResponse()) }
        System.setProperty("luban.report.url", server.url("/report").toString())
        // Makes `android.os.Process.myPid()` return the pid of the JVM running the test, so any
        // lookup by that pid finds a live process.
        ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
        CcmsApmConfig.cpuMonitor.sampleRate = 100
        runBlocking { ModuleManager.findTask("CPU")!!.run() }
    }

    @After
    fun tearDown() {
        CcmsApmConfig.cpuMonitor.sampleRate = 0
        server.shutdown()
        System.clearProperty("luban.report.url")
    }

    /**
     * Waits up to 30 s for the next request. It returns null if none arrives, otherwise the
     * `metric` of the body parsed as `Data`.
     */
    private fun metric() = server.takeRequest(30, TimeUnit.SECONDS)?.let { DataOuterClass.Data.parseFrom(it.body.readByteArray()).metric }

    @Test
    fun askedReportSendsTheProcessCpuUsageSinceTheSpanBegan() {
        // Burns about 400 ms of real CPU so the process usage in `value2` is above zero; `spin` is
        // only printed in the failure message.
        val end = System.nanoTime() + 400_000_000
        var spin = 0L
        while (System.nanoTime() < end) spin++
        SystemClock.sleep(1000)
        ModuleManager.getModule(CpuModuleApi::class.java)!!.reportCpuInfo()

        val metric = metric()!!
        assertEquals(1028, metric.eventType)
        // Exactly 1000.0 because only `SystemClock.sleep` moved the Robolectric clock; the 400 ms
        // busy loop ran on `System.nanoTime`, which that clock does not see.
        assertEquals(1000.0, metric.value0, 0.0)
        assertTrue("app cpu ${metric.value2} (spun $spin)", metric.value2 > 0)
    }

    @Test
    fun goingToTheBackgroundEndsTheSpanOnceAndComingBackStartsANewOne() {
        Thread.sleep(500)
        val controller = Robolectric.buildActivity(BlockTestActivity::class.java).setup()
        SystemClock.sleep(200)
        // Pausing and stopping the only activity sends the app to the background, which ends the
        // span and reports its length of at least the 200 ms slept.
        controller.pause().stop()
        assertTrue(metric()!!.value0 >= 200)
        ModuleManager.getModule(CpuModuleApi::class.java)!!.reportCpuInfo()
        // A report asked for while in the background sends nothing, so `metric()` times out after
        // 30 s and gives null.
        assertNull(metric()?.let { it.value0 })

        controller.start()
        SystemClock.sleep(300)
        ModuleManager.getModule(CpuModuleApi::class.java)!!.reportCpuInfo()
        // Coming back starts a fresh span, so the report covers only the 300 ms slept since
        // `start()`.
        assertEquals(300.0, metric()!!.value0, 0.0)
    }
}
