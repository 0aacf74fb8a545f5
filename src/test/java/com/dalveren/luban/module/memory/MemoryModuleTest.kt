/*
 * Checks that leaving a page makes the memory module report it. With sample rate 100, the MEMORY
 * task is run, then a BlockTestActivity is set up and paused. The first captured request is parsed
 * as a protobuf metric, which must carry the page's class name and positive memory values.
 * Teardown puts the sample rate back to 0 and shuts the server down.
 */
package com.dalveren.luban.module.memory

import com.dalveren.demoluban.portal.block.BlockTestActivity
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.module.manager.ModuleManager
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
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MemoryModuleTest {
    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        CcmsApmConfig.memoryUsageMonitor.sampleRate = 0
        server.shutdown()
        System.clearProperty("luban.report.url")
    }

    @Test
    fun leftPageIsReportedWithItsMemoryAndTheProcessState() {
        // Two responses are queued, but only the first request is read.
        repeat(2) { server.enqueue(MockResponse()) }
        System.setProperty("luban.report.url", server.url("/report").toString())
        CcmsApmConfig.memoryUsageMonitor.sampleRate = 100
        runBlocking { ModuleManager.findTask("MEMORY")!!.run() }

        // Pausing the activity is the page exit that produces the report.
        Robolectric.buildActivity(BlockTestActivity::class.java).setup().pause()

        val metric = DataOuterClass.Data.parseFrom(server.takeRequest(30, TimeUnit.SECONDS)!!.body.readByteArray()).metric
        assertEquals(BlockTestActivity::class.java.name, metric.dimension0)
        assertTrue(metric.value1 > 0)
        // value5 must be at least value1, which itself must be positive.
        assertTrue(metric.value5 >= metric.value1)
        assertTrue(metric.value26 > 0)
        // value2 is expected to be exactly 1.0 here.
        assertEquals(1.0, metric.value2, 0.0)
    }
}
