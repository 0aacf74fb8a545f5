package com.dalveren.luban.module.power.business

import com.dalveren.app.apm.LubanMgr
import com.dalveren.luban.api.power.PowerModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.module.power.business.metric.MetricSceneTracker
import com.dalveren.luban.module.power.business.monitor.DeviceStatMonitor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class PowerModuleTest {
    @Test
    fun taskFromRegisteredModuleStartsDeviceStatSampling() {
        // CpuInfoUtil keeps the first pid it reads; the CPU module's test needs the real one.
        ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
        LubanMgr.initOnAttach(RuntimeEnvironment.getApplication())
        CcmsApmConfig.powerMonitor = CcmsApmConfig.PowerMonitor(
            sampleRate = 100,
            metric = CcmsApmConfig.PowerMonitor.PowerMetric(sampleRate = 100),
            deviceStatMonitor = CcmsApmConfig.PowerMonitor.DeviceStatMonitor(sampleIntervalMs = 0, maxHistoryCount = 5)
        )
        val module = ModuleManager.getModule(PowerModuleApi::class.java) as PowerModule
        runBlocking { module.taskFactory()!!.createTask()!!.run() }

        val deadline = System.currentTimeMillis() + 5000
        while (synchronized(DeviceStatMonitor.statQueue) { DeviceStatMonitor.statQueue.isEmpty() } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertTrue(synchronized(DeviceStatMonitor.statQueue) { DeviceStatMonitor.statQueue.isNotEmpty() })
        assertTrue(DeviceStatMonitor.listeners.contains(MetricSceneTracker))
    }
}
