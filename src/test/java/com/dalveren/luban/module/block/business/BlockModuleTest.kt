/*
 * Checks the block module in two ways. First its task watches a held main looper; then input
 * blocks are passed straight to its API. Reports go to a local JDK HttpServer as JSON with the
 * block in the events array. setUp sets a 150 ms lag threshold, and tearDown sets it back to 0.
 */
package com.dalveren.luban.module.block.business

import android.os.Looper
import com.dalveren.luban.api.block.BlockModuleApi
import com.dalveren.luban.api.block.BlockType
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.manager.ModuleManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlockModuleTest {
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
        // The threshold of 150 ms applies to both tests.
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/block")
        CcmsApmConfig.blockMonitor.uiLagThreshold = 150
    }

    @After
    fun tearDown() {
        CcmsApmConfig.blockMonitor.uiLagThreshold = 0
        server.stop(0)
        System.clearProperty("luban.report.url")
    }

    /**
     * Skips events of other block types; each poll waits up to 30 s, and the !! fails the test
     * when none arrives.
     */
    private fun nextEvent(type: String): JsonObject {
        while (true) {
            val body = received.poll(30, TimeUnit.SECONDS)!!
            val event = JsonParser.parseString(body).asJsonObject["events"].asJsonArray[0].asJsonObject
            if (event["block_type"].asString == type) return event
        }
    }

    @Test
    fun heldMainThreadIsReportedWithItsStack() {
        runBlocking { ModuleManager.findTask("BLOCK")!!.run() }
        // The test runs on the main looper's thread, so sleeping 600 ms holds the main thread well
        // past 150 ms.
        Thread.sleep(600)
        // Idling runs the main thread's queued work, so the monitor can see the block.
        shadowOf(Looper.getMainLooper()).idle()

        val event = nextEvent("normal")
        assertTrue(event["duration"].asLong >= 150)
        // The held thread is the test thread, so its stack includes this test method.
        assertTrue(event["stack"].asJsonArray.any { it.asString.contains("heldMainThreadIsReportedWithItsStack") })
    }

    @Test
    fun inputBlockUnderTheThresholdIsDroppedAndOverItReported() {
        val api = SpearLocator.find(BlockModuleApi::class.java)!!
        val short = arrayOf(StackTraceElement("Short", "tap", "Short.kt", 1))
        val long = arrayOf(StackTraceElement("Long", "tap", "Long.kt", 1))
        // 1100 - 1000 = 100 ms is under 150 and is dropped; 1400 - 1000 = 400 ms is reported.
        api.reportBlock(BlockType.INPUT, short, 1000, 1100)
        api.reportBlock(BlockType.INPUT, long, 1000, 1400)

        val event = nextEvent("input")
        assertEquals(400, event["duration"].asLong)
        // Stack entries are written as class.method, so the first one is "Long.tap".
        assertTrue(event["stack"].asJsonArray[0].asString.startsWith("Long.tap"))
        // Reads until 300 ms pass with no body, asserting that none of them holds the short
        // block's stack.
        while (true) assertFalse((received.poll(300, TimeUnit.MILLISECONDS) ?: break).contains("Short.tap"))
    }
}
