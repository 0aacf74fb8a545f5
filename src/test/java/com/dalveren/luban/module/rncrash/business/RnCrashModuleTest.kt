/*
 * Robolectric tests that drive the RN crash module against a loopback HTTP server that stands in
 * for the report endpoint. Each test points the luban.report.url system property at that server
 * and writes crash JSON into the module's cache directory under the module's own file lock. It
 * then either calls reportRnCrashData directly or runs the RN_CRASH start task. Request bodies the
 * server receives are queued, so the test thread can wait for each one with a timeout.
 */
package com.dalveren.luban.module.rncrash.business

import com.dalveren.luban.api.rncrash.RnCrashModuleApi
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.manager.ModuleManager
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RnCrashModuleTest {
    private val received = LinkedBlockingQueue<String>()
    /**
     * Binding port 0 lets the system pick a free port, which is read back through
     * server.address.port when the report URL is built. Each request is answered 200 with no body
     * (length -1) after its body is queued as a string.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            received.add(String(exchange.requestBody.readBytes()))
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    /**
     * Each test instance binds its own server, so stopping it and clearing the property keeps one
     * test's endpoint from leaking into the next.
     */
    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("luban.report.url")
    }

    /**
     * Takes the lock that the module itself hands out, so this write is serialized with any module
     * code holding the same lock. The returned File is what the tests later check for existence.
     */
    private fun write(api: RnCrashModuleApi, name: String, text: String): File =
        File(api.cacheDir()!!.dir(), name).also { file -> api.fileLock()!!.withLock { file.writeText(text) } }

    @Test
    fun crashWrittenByTheRnHostIsReportedAndItsFileDropped() {
        val api = SpearLocator.find(RnCrashModuleApi::class.java)!!
        // The locator must resolve the API to the concrete RnCrashModule.
        assertTrue(api is RnCrashModule)
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/rn")
        val file = write(api, "crash-1.json", """{"events":[{"event_type":"rn_crash","message":"undefined is not a function"}]}""")

        api.reportRnCrashData(file)
        // poll gives null after 30 s with nothing received, and the test then fails on the parse
        // instead of blocking forever.
        val event = JsonParser.parseString(received.poll(30, TimeUnit.SECONDS)).asJsonObject["events"].asJsonArray[0].asJsonObject
        assertEquals("undefined is not a function", event["message"].asString)
        var waited = 0
        // Deletion may come after the upload is answered, so the test waits up to 100 rounds of 50
        // ms, about 5 s, before asserting that the file is gone.
        while (file.exists() && waited++ < 100) Thread.sleep(50)
        assertFalse(file.exists())
    }

    @Test
    fun startTaskReportsLeftCrashesButKeepsOneThatIsNoJson() {
        val api = SpearLocator.find(RnCrashModuleApi::class.java)!!
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/rn")
        // The invalid body must stay on disk and never reach the server, while its valid sibling
        // is uploaded.
        val broken = write(api, "broken.json", "{not json")
        write(api, "left.json", """{"events":[{"message":"left"}]}""")

        // Runs the registered RN_CRASH task by hand and blocks on its suspending run; the first
        // body received must contain the left file's message.
        runBlocking { ModuleManager.findTask("RN_CRASH")!!.run() }
        assertTrue(received.poll(30, TimeUnit.SECONDS)!!.contains("left"))
        // The launch's own run of the task may send the left file too; the broken one is never sent.
        while (true) assertFalse((received.poll(300, TimeUnit.MILLISECONDS) ?: break).contains("not json"))
        assertTrue(broken.exists())
    }
}
