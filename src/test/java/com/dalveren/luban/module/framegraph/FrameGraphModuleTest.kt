/*
 * Checks that the "FRAME_GRAPH" task sends a frame-graph file left in the module's cache directory
 * as the raw request body and then deletes the file. A local `HttpServer` queues each body it
 * receives. The test writes the file under the module's own file lock and runs the task. It then
 * reads the body back and finally checks that `dump` refuses to work in this environment.
 */
package com.dalveren.luban.module.framegraph

import com.dalveren.luban.api.framegraph.FrameGraphModuleApi
import com.dalveren.luban.api.framegraph.FrameGraphType
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.framegraph.business.FrameGraphModule
import com.dalveren.luban.module.manager.ModuleManager
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FrameGraphModuleTest {
    private val received = LinkedBlockingQueue<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            received.add(String(exchange.requestBody.readBytes()))
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("luban.report.url")
    }

    @Test
    fun leftFrameGraphIsReportedByTheStartTaskAndNoDumpWithoutTheProfiler() {
        val api = SpearLocator.find(FrameGraphModuleApi::class.java)!!
        // The test goes on to use `cacheDir` and `fileLock`, members reached through this concrete
        // type.
        assertTrue(api is FrameGraphModule)
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/flame")
        val file = File(api.cacheDir()!!.dir(), "1_block_42_M.json")
        // Written while holding the lock the module exposes for its cache files, so the write
        // cannot overlap the module's own use of them.
        api.fileLock()!!.withLock { file.writeText("""{"tag":"block","ts":"42"}""") }

        runBlocking { ModuleManager.findTask("FRAME_GRAPH")!!.run() }
        // The body must be the file's text unchanged.
        assertEquals("""{"tag":"block","ts":"42"}""", received.poll(30, TimeUnit.SECONDS))
        assertFalse(file.exists())
        // The profiler's native library is not here: nothing is dumped.
        assertFalse(api.dump(FrameGraphType.BLOCK, "43", 0L, 100L, null))
    }
}
