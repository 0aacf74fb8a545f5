/*
 * Checks that caught errors passed to LubanMgr's reporter are uploaded only when NonFatalSampling
 * allows it, and with which fields. After the NON_FATAL task has set the session's sampling, the
 * rate is 0, and a report produces no request within 300 ms. The test then sets the rate and
 * attribute sampling directly, sets a feedback id and reports again. It reads the first JSON event
 * from the loopback server.
 */
package com.dalveren.luban.module.nonfatal.business

import com.dalveren.app.apm.LubanMgr
import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.common.spear.SpearLocator
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import com.dalveren.luban.module.manager.ModuleManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NonFatalModuleTest {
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
    fun caughtErrorOfTheAppIsReportedWithItsCustomDataWhenSampled() {
        // The API registered in SpearLocator must be the concrete NonFatalModule.
        assertTrue(SpearLocator.find(NonFatalModuleApi::class.java) is NonFatalModule)
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/apm")
        // The start's task has taken the session's sampling (rate 0 without a config).
        runBlocking { ModuleManager.findTask("NON_FATAL")!!.run() }
        assertEquals(0, NonFatalSampling.sampleRate)

        LubanMgr.reporter().report(IllegalStateException("dropped"), "unsampled")
        // No request within 300 ms is taken to mean the report was dropped.
        assertNull(received.poll(300, TimeUnit.MILLISECONDS))

        // Writing the static fields directly overrides what the task chose.
        NonFatalSampling.sampleRate = 1000
        NonFatalSampling.attributeSampled = false
        // The feedback id is set globally and is expected under extra.feedback_id of the next
        // event.
        LubanMgr.setFeedbackId("fb-1")
        // The exception's message should arrive as message, and the second argument as
        // extra.extra_log.
        LubanMgr.reporter().report(IllegalStateException("caught"), "Hook sp failed")
        val event = JsonParser.parseString(received.poll(30, TimeUnit.SECONDS)).asJsonObject["events"].asJsonArray[0].asJsonObject
        assertEquals("non_fatal", event["event_type"].asString)
        assertEquals("caught", event["message"].asString)
        assertEquals("fb-1", event["extra"].asJsonObject["feedback_id"].asString)
        assertEquals("Hook sp failed", event["extra"].asJsonObject["extra_log"].asString)
        // Without attribute sampling no stack is collected.
        assertTrue(event["stacktrace"] == null)
    }
}
