/*
 * Checks that the page exit module reports a finished page under its tracked name, but not a page
 * that is only recreated. With rate 100 and the PAGE_EXIT task run, a BlockTestActivity is set up
 * and recreated. Every request arriving before 500 ms of silence is drained, and none may mention
 * page_exit. The activity is then finished and destroyed, and requests are read until one contains
 * page_exit; that one's first event is checked.
 */
package com.dalveren.luban.module.pageexit.business

import com.dalveren.demoluban.portal.block.BlockTestActivity
import com.dalveren.luban.ccms.CcmsApmConfig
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PageExitModuleTest {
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
        CcmsApmConfig.pageExitMonitor.sampleRate = 0
        server.stop(0)
        System.clearProperty("luban.report.url")
    }

    @Test
    fun finishedPageIsReportedUnderItsTrackedNameButARecreatedOneIsNot() {
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/page")
        CcmsApmConfig.pageExitMonitor.sampleRate = 100
        runBlocking { ModuleManager.findTask("PAGE_EXIT")!!.run() }

        val controller = Robolectric.buildActivity(BlockTestActivity::class.java).setup()
        controller.recreate()
        // The loop ends through break when a poll times out with null. Bodies from other reports
        // may pass by, as long as none contains page_exit.
        while (true) assertFalse((received.poll(500, TimeUnit.MILLISECONDS) ?: break).contains("page_exit"))
        // finish() is called before the lifecycle is torn down, unlike the recreate() above.
        controller.get().finish()
        controller.pause().stop().destroy()

        // generateSequence polls repeatedly and skips unrelated bodies. A poll timing out returns
        // null, which ends the sequence and makes first throw NoSuchElementException.
        val event = JsonParser.parseString(generateSequence { received.poll(30, TimeUnit.SECONDS) }.first { it.contains("page_exit") }).asJsonObject["events"].asJsonArray[0].asJsonObject
        assertEquals("page_exit", event["event_type"].asString)
        // The expected name differs from the activity's class name BlockTestActivity.
        assertEquals("LooperActivity", event["page"].asString)
    }
}
