/*
 * Runs the ANR module task and calls the two native callbacks directly, as the native monitor
 * would. It then reads the JSON report from a local JDK HttpServer and checks the event type and
 * message.
 */
package com.dalveren.luban.module.anr

import com.dalveren.luban.module.anr.business.AnrCommon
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
class AnrModuleTest {
    private val received = LinkedBlockingQueue<String>()
    /**
     * Records every body posted to any path and answers 200; -1 means no response body.
     */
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
    fun anrThatTheNativeMonitorHandsOnIsWrittenAndReported() {
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/anr")
        // the task runs without the native library: the monitor is not installed, the callbacks still report
        runBlocking { ModuleManager.findTask("ANR")!!.run() }

        // Both callbacks return true even though no native monitor was installed.
        assertTrue(AnrCommon.onAnrDetected(false))
        assertTrue(AnrCommon.onAnrDumpTrace(null, null, null, false, "Input dispatching timed out"))

        // The report is a JSON object whose events array holds the ANR as its first entry.
        val event = JsonParser.parseString(received.poll(30, TimeUnit.SECONDS)!!).asJsonObject["events"].asJsonArray[0].asJsonObject
        assertEquals("anr", event["event_type"].asString)
        assertEquals("Input dispatching timed out", event["message"].asString)
    }
}
