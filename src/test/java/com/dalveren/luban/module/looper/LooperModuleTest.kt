/*
 * Checks that a touch lag reported through TouchEventMonitor's callbacks goes out as an "input"
 * block. A JDK HttpServer on a loopback port records each request body as a string in a blocking
 * queue and answers 200 with no body. The test points the report URL at it, sets a 150 ms UI lag
 * threshold and runs the LOOPER task. It then calls the dump-trace and lag callbacks directly and
 * parses the first JSON event received.
 */
package com.dalveren.luban.module.looper

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.looper.business.monitor.TouchEventMonitor
import com.dalveren.luban.module.manager.ModuleManager
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LooperModuleTest {
    private val received = LinkedBlockingQueue<String>()
    /**
     * Port 0 lets the system choose a free port; the test reads the real one from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            received.add(String(exchange.requestBody.readBytes()))
            // Length -1 means no response body. Closing the exchange completes the client's call.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    @After
    fun tearDown() {
        CcmsApmConfig.blockMonitor.uiLagThreshold = 0
        server.stop(0)
        System.clearProperty("luban.report.url")
    }

    @Test
    fun touchLagThatTheNativeHookReportsGoesOutAsAnInputBlock() {
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/looper")
        CcmsApmConfig.blockMonitor.uiLagThreshold = 150
        // without the native library the hook is not installed; its callbacks still report
        runBlocking { ModuleManager.findTask("LOOPER")!!.run() }

        // The trace is dumped before the lag is reported. The last assertion expects exactly one
        // stored trace, whose name starts with touch_.
        TouchEventMonitor.onTouchEventDumpTrace()
        // A lag from 1000 to 1400 gives the 400 duration asserted below, which is above the 150
        // threshold.
        TouchEventMonitor.onTouchEventLag(1000, 1400, 1)

        val event = JsonParser.parseString(received.poll(30, TimeUnit.SECONDS)!!).asJsonObject["events"].asJsonArray[0].asJsonObject
        assertEquals("input", event["block_type"].asString)
        assertEquals(400, event["duration"].asLong)
        assertTrue(TouchEventMonitor.getAllStackTraces().single().name.startsWith("touch_"))
    }
}
