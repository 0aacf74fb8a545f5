/*
 * Robolectric test of RnCrash2ModuleApi.collectAndReport against a loopback HTTP server. The crash
 * JSON passed in is expected to arrive at the report URL with the caller's thread name added, and
 * the module's cache directory is expected to end up empty.
 */
package com.dalveren.luban.module.rncrash2.business

import com.dalveren.luban.api.rncrash2.RnCrash2ModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.spear.SpearLocator
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RnCrash2ModuleTest {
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
        // CcmsApmConfig is global state, so the native-thread flag switched on by the test is put
        // back for the tests that follow.
        CcmsApmConfig.rnCrash2Monitor.recordNativeThreads = false
    }

    @Test
    fun collectedCrashIsWrittenWithTheThreadsStackReportedAndDropped() {
        val api = SpearLocator.find(RnCrash2ModuleApi::class.java)!!
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/rn2")
        CcmsApmConfig.rnCrash2Monitor.recordNativeThreads = true

        api.collectAndReport("""{"message":"undefined is not an object"}""")
        val sent = JsonParser.parseString(received.poll(30, TimeUnit.SECONDS)).asJsonObject
        assertEquals("undefined is not an object", sent["message"].asString)
        // collectAndReport is called on the test thread, so thread_name must equal that thread's
        // name.
        assertEquals(Thread.currentThread().name, sent["thread_name"].asString)
        val dir = api.cacheDir()!!.dir()
        var waited = 0
        // Waits up to about 5 s (100 × 50 ms) for the written crash file to be removed. The
        // directory must exist, otherwise listFiles returns null and the !! fails.
        while (dir.listFiles()!!.isNotEmpty() && waited++ < 100) Thread.sleep(50)
        assertTrue(dir.listFiles()!!.isEmpty())
    }
}
