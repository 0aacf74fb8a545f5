/*
 * Feeds `IOTask` a detected write with one native frame, followed by an I/O event for the same
 * path. It then checks the JSON report that a local `HttpServer` receives. The report must carry
 * the path, the native frame first and a Java frame from this test class. The module's listener
 * must fire once and its cache directory must end up empty.
 */
package com.dalveren.luban.module.io

import com.dalveren.luban.api.io.IOModuleApi
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.io.business.IOTask
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IOModuleTest {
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
    fun detectedWriteIsKeptReportedWithItsNativeFramesFirstAndDropped() {
        assertNotNull(SpearLocator.find(IOModuleApi::class.java))
        // The task keeps the module it found first (an earlier test's application may have registered it).
        val api = IOTask::class.java.getDeclaredField("api").apply { isAccessible = true }.get(null) as IOModuleApi
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/io")
        val nativeFrame = PortalInfo.StacktraceElement().apply { method = "write" }
        var events = 0
        // Counts listener calls; exactly one is expected for the single detection.
        api.registerListener { events++ }

        IOTask.onIODetected("/data/app/databases/cart.db", listOf(nativeFrame))
        // The event comes after the stack is recorded for the same path, and the report is sent
        // after both.
        IOTask.onIOEventDetected(1, "/data/app/databases/cart.db")

        val sent = JsonParser.parseString(received.poll(30, TimeUnit.SECONDS)).asJsonObject
        val stack = sent["event_list"].asJsonArray[0].asJsonObject["stacks"].asJsonArray[0].asJsonObject
        assertEquals("/data/app/databases/cart.db", stack["path"].asString)
        val frames = stack["stacktrace"].asJsonArray
        assertEquals("write", frames[0].asJsonObject["method"].asString)
        // The Java frames follow the native ones and include this class, because `onIODetected`
        // was called from this test.
        assertTrue(frames.any { it.asJsonObject["class_name"]?.asString == javaClass.name })
        assertEquals(1, events)
        val dir = api.cacheDir()!!.dir()
        var waited = 0
        // Waits up to about 5 s for the cached file to be removed after the upload.
        while (dir.listFiles()!!.isNotEmpty() && waited++ < 100) Thread.sleep(50)
        assertTrue(dir.listFiles()!!.isEmpty())
    }
}
