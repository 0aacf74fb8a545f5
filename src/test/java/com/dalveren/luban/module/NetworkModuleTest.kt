/*
 * Runs the HTTP module task so that calls through the app's OkHttp client are reported as protobuf
 * to a report URL on the same MockWebServer. A request whose path matches a URL rate of 1000
 * yields a report with its URL, status and other metric fields. A request with no matching rate
 * goes out but sends no report.
 */
package com.dalveren.luban.module

import org.robolectric.RuntimeEnvironment
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.module.manager.ModuleManager
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NetworkModuleTest {
    /**
     * The server starts on construction, so its URL is available before each test sets the
     * property.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        // The network monitor config is global, so the white list is emptied for the tests that
        // follow.
        CcmsApmConfig.networkMonitor.urlWhiteList = emptyMap()
        server.shutdown()
        System.clearProperty("luban.report.url")
    }

    @Test
    fun requestOfTheAppsClientIsReportedAsProtobufUnderItsUrlsRate() {
        System.setProperty("luban.report.url", server.url("/report").toString())
        // Requests whose path contains "/api/" get a rate of 1000.
        CcmsApmConfig.networkMonitor.urlWhiteList = mapOf("/api/" to 1000)
        // The report URL and rate are set before the task runs.
        runBlocking { ModuleManager.findTask("HTTP")!!.run() }
        // The first answer serves the app's request; the second serves the report, since both go
        // to this server.
        server.enqueue(MockResponse().setResponseCode(201).setBody("done"))
        server.enqueue(MockResponse())

        val client = (RuntimeEnvironment.getApplication() as ShopeeApplication).component.okHttpClient()
        val url = server.url("/api/items")
        client.newCall(Request.Builder().url(url).build()).execute().use { assertEquals("done", it.body()!!.string()) }

        assertEquals("/api/items", server.takeRequest().path)
        // The report is sent after the call, so the test waits up to 30 s for it.
        val report = server.takeRequest(30, TimeUnit.SECONDS)!!
        assertEquals("/report", report.path)
        val metric = DataOuterClass.Data.parseFrom(report.body.readByteArray()).metric
        assertEquals(1018, metric.eventType)
        assertEquals(url.toString(), metric.dimension1)
        assertEquals("http", metric.dimension8)
        assertEquals(201.0, metric.value0, 0.0)
        // value0 holds the 201 status; 1018 and the other fields are only pinned as the expected
        // values.
        assertEquals(4.0, metric.value12, 0.0)

        // no whitelist rate and no per-URL rate for its address: recorded but not reported
        server.enqueue(MockResponse())
        client.newCall(Request.Builder().url(server.url("/other")).build()).execute().close()
        assertEquals("/other", server.takeRequest().path)
        assertNull(server.takeRequest(2, TimeUnit.SECONDS))
    }
}
