/*
 * Checks that an ANR log request makes the log module upload a file from the app's sp_logs folder
 * to the report URL. The source, file name and event id go in the query string, and the file
 * content is the body. The server keeps only uploads, picked out by a file_name query parameter,
 * so other reports are ignored.
 */
package com.dalveren.luban.module.aptlog

import com.dalveren.luban.api.aptlog.AptLogModuleApi
import com.dalveren.luban.api.aptlog.LogSource
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.spear.SpearLocator
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AptLogModuleTest {
    private val uploads = LinkedBlockingQueue<Pair<String, String>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val query = exchange.requestURI.rawQuery ?: ""
            val body = String(exchange.requestBody.readBytes())
            // Only requests with a file_name query parameter count as uploads; others get 200 and
            // are dropped.
            if (query.contains("file_name=")) uploads.add(query to body)
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("luban.report.url")
        // The log report rate is global, so it is reset to 0 after the test.
        CcmsApmConfig.logReport.sampleRate = 0
    }

    @Test
    fun anrReportAsksForTheLogsAndTheyAreUploaded() {
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/log")
        CcmsApmConfig.logReport.sampleRate = 100
        // The rate is set to 100 and one log file is written, so one upload with this content is
        // expected.
        File(RuntimeEnvironment.getApplication().filesDir, "sp_logs").apply { mkdirs() }.resolve("app.log").writeText("log line")

        // as the ANR module finds it after a report
        SpearLocator.find(AptLogModuleApi::class.java)!!.handleLogTask(LogSource.ANR, 100, mapOf("event_uuid" to "e1"), null)

        val (query, body) = uploads.poll(30, TimeUnit.SECONDS)!!
        // The query is the failure message, so a mismatch shows which parameter was missing.
        assertTrue(query, query.contains("source=ANR") && query.contains("file_name=app.log") && query.contains("event_uuid=e1"))
        assertEquals("log line", body)
    }
}
