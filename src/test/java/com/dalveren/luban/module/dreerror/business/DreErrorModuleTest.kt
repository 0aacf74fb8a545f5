/*
 * Checks how the DRE error module reports engine errors. A local `HttpServer` records each request
 * body in `received` and answers 200 with no body. Each test sets the report URL and sample rates
 * and then runs the three DRE tasks through `takeRates`, so the tasks see that config. It then
 * calls `collectAndReport` and reads the JSON that arrives. `tearDown` stops the server and sets
 * both monitors' rates back to 0.
 */
package com.dalveren.luban.module.dreerror.business

import com.dalveren.luban.api.dreerror.DreErrorModuleApi
import com.dalveren.luban.api.dreerror.DreErrorModuleApi.DreErrorType
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.manager.ModuleManager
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DreErrorModuleTest {
    private val received = LinkedBlockingQueue<String>()
    /**
     * Port 0 lets the system pick a free port, which the tests read back through
     * `server.address.port`.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            received.add(String(exchange.requestBody.readBytes()))
            // A length of -1 tells `HttpServer` that the response has no body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("luban.report.url")
        CcmsApmConfig.dreErrorMonitor.sampleRate = 0
        CcmsApmConfig.dreNonFatalMonitor.sampleRate = 0
    }

    /**
     * Must run after the rates are set in each test, since the tasks are what take the config up.
     */
    private fun takeRates() = runBlocking {
        for (name in listOf("DRE_ERROR", "DRE_NONFATAL", "DRE_CRITICAL_NONFATAL")) ModuleManager.findTask(name)!!.run()
    }

    @Test
    fun engineErrorIsReportedWithItsBundleAndItsFileDropped() {
        val api = SpearLocator.find(DreErrorModuleApi::class.java)!!
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/dre")
        CcmsApmConfig.dreErrorMonitor.sampleRate = 1000
        takeRates()

        api.collectAndReport("ReferenceError: x is not defined", "1.2.0", "home", "3.4", DreErrorType.ERROR)
        // Takes the first entry of the "events" array in the first body that arrives within 30 s.
        val event = JsonParser.parseString(received.poll(30, TimeUnit.SECONDS)).asJsonObject["events"].asJsonArray[0].asJsonObject
        assertEquals("error", event["event_type"].asString)
        assertEquals("home", event["bundle_name"].asString)
        assertEquals("ReferenceError: x is not defined", event["error"].asString)
        var waited = 0
        val dir = (api as DreErrorModule).cacheDir().dir()
        // Waits up to about 5 s (100 × 50 ms) for the error's cache file to be removed after the
        // upload succeeds.
        while (dir.listFiles()!!.isNotEmpty() && waited++ < 100) Thread.sleep(50)
        assertTrue(dir.listFiles()!!.isEmpty())
    }

    @Test
    fun typeWithoutSampleRateIsDroppedAndAttributesFollowTheConfig() {
        val api = SpearLocator.find(DreErrorModuleApi::class.java)!!
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/dre")
        CcmsApmConfig.dreErrorMonitor.sampleRate = 1000
        // Only the attribute rate is set for nonfatal errors; their `sampleRate` stays at the 0
        // that `tearDown` leaves, so a NONFATAL error must not be sent.
        CcmsApmConfig.dreNonFatalMonitor.attributeSampleRate = 250
        takeRates()

        api.collectAndReport("warn", "1", "home", "3", DreErrorType.NONFATAL)
        // Drains every body that arrives, failing if any holds the quoted "warn", and stops at the
        // first 500 ms with no request.
        while (true) assertFalse((received.poll(500, TimeUnit.MILLISECONDS) ?: break).contains("\"warn\""))
        assertEquals(250, api.reportDreAttributeInfo()["DreNonfatal"])
        // The attribute map lists its three types in this fixed order, whatever rates are set.
        assertEquals(listOf("DreError", "DreNonfatal", "DreCriticalNonfatal"), api.reportDreAttributeInfo().keys.toList())
    }
}
