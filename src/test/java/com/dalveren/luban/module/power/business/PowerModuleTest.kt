/*
 * Exercises the power module. The first test initialises LubanMgr, installs a power monitor config
 * with full sampling, and runs the task from the registered module's factory. It waits up to 30
 * seconds for DeviceStatMonitor's queue to fill and checks that MetricSceneTracker is among its
 * listeners. It then begins and ends a scene and reads the protobuf metric sent to a mock server.
 * The second test maps a PageMetric with fractional CPU rates to protobuf and checks the fractions
 * survive.
 */
package com.dalveren.luban.module.power.business

import com.dalveren.app.apm.LubanMgr
import com.dalveren.luban.api.power.PowerModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.module.power.business.metric.MetricSceneTracker
import com.dalveren.luban.module.power.business.metric.PageMetric
import com.dalveren.luban.module.power.data.PowerMetricPbInfo
import com.dalveren.luban.module.power.business.monitor.DeviceStatMonitor
import com.dalveren.luban.common.model.common.DataOuterClass
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowProcess
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PowerModuleTest {
    @Test
    fun taskFromRegisteredModuleStartsDeviceStatSampling() {
        // CpuInfoUtil keeps the first pid it reads; the CPU module's test needs the real one.
        ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
        // Initialised before the config and module are used.
        LubanMgr.initOnAttach(RuntimeEnvironment.getApplication())
        CcmsApmConfig.powerMonitor = CcmsApmConfig.PowerMonitor(
            sampleRate = 100,
            metric = CcmsApmConfig.PowerMonitor.PowerMetric(sampleRate = 100),
            deviceStatMonitor = CcmsApmConfig.PowerMonitor.DeviceStatMonitor(sampleIntervalMs = 0, maxHistoryCount = 5)
        )
        val module = ModuleManager.getModule(PowerModuleApi::class.java) as PowerModule
        runBlocking { module.taskFactory()!!.createTask()!!.run() }

        val deadline = System.currentTimeMillis() + 30_000
        // The queue is read under its own monitor, both here and in the assertion below. The loop
        // exits on the first sample or at the 30-second deadline.
        while (synchronized(DeviceStatMonitor.statQueue) { DeviceStatMonitor.statQueue.isEmpty() } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertTrue(synchronized(DeviceStatMonitor.statQueue) { DeviceStatMonitor.statQueue.isNotEmpty() })
        assertTrue(DeviceStatMonitor.listeners.contains(MetricSceneTracker))

        // A page's scene, once ended, goes out as its power metric through the Luban reporter.
        val server = MockWebServer().apply { enqueue(MockResponse()); start() }
        System.setProperty("luban.report.url", server.url("/report").toString())
        try {
            module.beginScene("PowerPage")
            // The 50 ms gap between begin and end is what the value3 >= 50 assertion relies on.
            Thread.sleep(50)
            module.endScene("PowerPage")
            val metric = DataOuterClass.Data.parseFrom(server.takeRequest(30, TimeUnit.SECONDS)!!.body.readByteArray()).metric
            assertEquals(1030, metric.eventType)
            assertEquals("PowerPage", metric.dimension0)
            assertTrue(metric.value3 >= 50)
        } finally {
            System.clearProperty("luban.report.url")
            server.shutdown()
        }
    }

    @Test
    fun fractionalRatesKeepTheirFractions() {
        val metric = PageMetric().apply { cpuMetric = PageMetric.CpuMetric(0.37, 0.5) }
        // Called inside runBlocking; the !! fails the test if the mapping returns null.
        val pb = runBlocking { PowerMetricPbInfo(metric).mapToPbData() }!!.metric
        // A delta of 0.0 makes any rounding of 0.37 or 0.5 fail the test.
        assertEquals(0.37, pb.value7, 0.0)
        assertEquals(0.5, pb.value8, 0.0)
    }
}
