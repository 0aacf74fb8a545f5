/*
 * Checks the RN block module's detection on a thread named mqt_js. Before each test, the report
 * URL points to a loopback HttpServer that records bodies, the UI lag threshold is set to 200 and
 * the RN block sample rate to 100, and the RN_BLOCK task is run. Teardown resets both settings.
 * One test keeps a CPU-busy mqt_js thread and expects a JSON rn_block event with a duration of at
 * least 200 and a stack frame mentioning busyJsThread. The other has the thread sleep and expects
 * no request within a second.
 */
package com.dalveren.luban.module.rnblock

import com.dalveren.luban.api.rnblock.RNBlockModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.manager.ModuleManager
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RNBlockModuleTest {
    private val received = LinkedBlockingQueue<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            received.add(String(exchange.requestBody.readBytes()))
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    @Before
    fun setUp() {
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/rn_block")
        CcmsApmConfig.blockMonitor.uiLagThreshold = 200
        CcmsApmConfig.rnBlockMonitor.sampleRate = 100
        runBlocking { ModuleManager.findTask("RN_BLOCK")!!.run() }
    }

    @After
    fun tearDown() {
        CcmsApmConfig.blockMonitor.uiLagThreshold = 0
        CcmsApmConfig.rnBlockMonitor.sampleRate = 0
        server.stop(0)
        System.clearProperty("luban.report.url")
    }

    private fun busyJsThread(): Long {
        var spin = 0L
        // Spins on the CPU for 800 ms by System.nanoTime, so busyJsThread stays on the thread's
        // stack throughout.
        val end = System.nanoTime() + 800_000_000
        while (System.nanoTime() < end) spin++
        return spin
    }

    @Test
    fun busyJsThreadIsReportedWithItsStackOnceIdle() {
        // go holds the thread until after onReactContextInitialized. reported tells it to stop
        // spinning.
        val go = CountDownLatch(1)
        val reported = CountDownLatch(1)
        // Busy spells until one is reported, so that a late watch still sees one.
        val js = Thread({
            go.await()
            do {
                busyJsThread()
            } while (!reported.await(500, TimeUnit.MILLISECONDS))
        }, "mqt_js").apply { start() }

        // Called after the mqt_js thread has started and before go releases it.
        ModuleManager.getModule(RNBlockModuleApi::class.java)!!.onReactContextInitialized()
        go.countDown()

        val body = received.poll(30, TimeUnit.SECONDS)
        // Counted down even when poll returned null, so the thread leaves its loop and join
        // returns before the assertions.
        reported.countDown()
        js.join()
        // Checked only after join, so a missing report still lets the thread end.
        assertNotNull(body)
        val event = JsonParser.parseString(body).asJsonObject["events"].asJsonArray[0].asJsonObject
        assertEquals("rn_block", event["event_type"].asString)
        assertTrue(event["duration"].asLong >= 200)
        assertTrue(event["stack"].asJsonArray.any { it.asString.contains("busyJsThread") })
    }

    @Test
    fun jsThreadWaitingForItsNextMessageIsNoBlock() {
        // The thread lasts about as long as one busy spell but spends it sleeping.
        val js = Thread({ Thread.sleep(800) }, "mqt_js").apply { start() }

        ModuleManager.getModule(RNBlockModuleApi::class.java)!!.onReactContextInitialized()
        js.join()

        // Waits one second after the thread has ended; any request counts as a reported block.
        assertNull(received.poll(1, TimeUnit.SECONDS))
    }
}
