/*
 * Checks the JS frame-graph module. The "JS_FRAME_GRAPH" task sends files left in the cache
 * directory only when the session is sampled. A session outside the sample sends nothing and keeps
 * the file. `setUp` points the reports at a local `HttpServer`, and `tearDown` sets the rate back
 * to 0. The first test then initialises the profiler with its native library missing and checks
 * that `dump` returns null.
 */
package com.dalveren.luban.module.jsframegraph

import com.dalveren.luban.api.jsframegraph.FrameGraphType
import com.dalveren.luban.api.jsframegraph.JSFrameGraphModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.fps.FpsExecutor
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.jsframegraph.business.JSFrameGraphTask
import com.dalveren.luban.module.manager.ModuleManager
import com.facebook.react.bridge.ReactApplicationContext
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JSFrameGraphModuleTest {
    private val received = LinkedBlockingQueue<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            received.add(String(exchange.requestBody.readBytes()))
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }
    /**
     * Looked up when the instance is built; both tests use it for the cache directory and the
     * lock.
     */
    private val api = SpearLocator.find(JSFrameGraphModuleApi::class.java)!!

    @Before
    fun setUp() {
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/js_flame")
    }

    @After
    fun tearDown() {
        CcmsApmConfig.jsProfileMonitor.sampleRate = 0
        server.stop(0)
        System.clearProperty("luban.report.url")
    }

    /**
     * Writes a block frame-graph file under the module's lock and returns it, so a test can check
     * whether the task deleted it.
     */
    private fun leftFile(): File = File(api.cacheDir().dir(), "block_42_JS.json").also {
        api.fileLock().withLock { it.writeText("""{"tag":"block","ts":42}""") }
    }

    /**
     * Queues a marker task on `FpsExecutor` and waits up to 30 s for it to run. If the executor
     * runs tasks in order, the work queued by `onReactContextInitialized` has had its turn by
     * then.
     */
    private fun idleFpsThread() {
        val done = CountDownLatch(1)
        FpsExecutor.execute { done.countDown() }
        assertTrue(done.await(30, TimeUnit.SECONDS))
    }

    @Test
    fun sampledSessionReportsLeftFrameGraphsAndDumpsNothingWithoutTheProfiler() {
        // A rate of 1000 puts this session in the sample; the second test leaves it at 0.
        CcmsApmConfig.jsProfileMonitor.sampleRate = 1000
        val file = leftFile()
        val task = ModuleManager.findTask("JS_FRAME_GRAPH") as JSFrameGraphTask
        runBlocking { task.run() }
        assertEquals("""{"tag":"block","ts":42}""", received.poll(30, TimeUnit.SECONDS))
        assertFalse(file.exists())

        api.onReactContextInitialized()
        idleFpsThread()
        // The profiler's native library is not here: its init fails and nothing is dumped.
        assertEquals(-7, api.initResult())
        val react = ReactApplicationContext(RuntimeEnvironment.getApplication())
        // With init failed, `dump` gives null rather than a frame graph.
        assertNull(runBlocking { api.dump(react, Thread.currentThread(), FrameGraphType.BLOCK, null, 1L, 10L, 10L, null) })
    }

    @Test
    fun sessionOutsideTheSampleReportsNothing() {
        val file = leftFile()
        val task = ModuleManager.findTask("JS_FRAME_GRAPH") as JSFrameGraphTask
        runBlocking { task.run() }
        // At the rate of 0 that `tearDown` leaves, the task turns itself off: nothing is sent
        // within 1 s and the file stays.
        assertFalse(task.isEnabled)
        assertNull(received.poll(1, TimeUnit.SECONDS))
        assertTrue(file.exists())
    }
}
