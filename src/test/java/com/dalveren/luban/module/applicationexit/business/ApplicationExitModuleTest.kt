/*
 * Checks that the application exit module is registered at start and that its task reports only
 * the exit reasons listed in the config. Two exits are added to the shadow ActivityManager, an ANR
 * and a low-memory exit; only the ANR is reported. Running the task again reports nothing, since
 * both exits were already seen. A local JDK HttpServer collects all posted bodies, and a helper
 * picks out the exit reports.
 */
package com.dalveren.luban.module.applicationexit.business

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import com.dalveren.luban.api.applicationexit.ApplicationExitModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivityManager

@RunWith(RobolectricTestRunner::class)
class ApplicationExitModuleTest {
    private val received = LinkedBlockingQueue<String>()
    /**
     * Accepts posts on any path, so other modules' reports arrive too and are filtered below.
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

    /** The next exit report; reports of other modules' background tasks that reach this address are passed over. */
    private fun nextExitReport(timeoutMillis: Long): JsonObject? {
        // One deadline covers the whole wait, so skipped bodies don't extend it.
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            // Returns null once the remaining time runs out with no body; a negative remaining
            // time does not wait.
            val body = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS) ?: return null
            // Bodies that are not JSON objects are skipped.
            val json = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull() ?: continue
            // Exit reports carry event_type at the top level, and only those are returned.
            if (json["event_type"]?.asString == ApplicationExitTask.NAME) return json
        }
    }

    /**
     * Builds a shadow exit record with the given reason and timestamp.
     */
    private fun exit(reason: Int, timestamp: Long) = ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
        .setReason(reason).setTimestamp(timestamp).setProcessName("com.dalveren.br").build()

    @Test
    fun registeredAtStartAndReportsListedExitsOnce() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ModuleManager.getModule(ApplicationExitModuleApi::class.java) is ApplicationExitModule)
        val task = ModuleManager.findTask(ApplicationExitTask.NAME)!!

        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/apm")
        // A rate of 100 with only ANR listed means the ANR exit at 1000 is reported and the
        // low-memory exit at 2000 is not.
        CcmsApmConfig.applicationExitMonitor = CcmsApmConfig.ApplicationExitMonitor(
            sampleRate = 100, reportReasonList = listOf(ApplicationExitInfo.REASON_ANR)
        )
        val am = shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        am.addApplicationExitInfo(exit(ApplicationExitInfo.REASON_ANR, 1000L))
        am.addApplicationExitInfo(exit(ApplicationExitInfo.REASON_LOW_MEMORY, 2000L))

        runBlocking { task.run() }
        // Waits up to 20 s for the ANR report.
        val json = nextExitReport(20_000)!!
        assertEquals(ApplicationExitInfo.REASON_ANR, json["reason"].asInt)
        assertEquals(1000L, json["timestamp"].asLong)
        // No second report within 200 ms, so the low-memory exit was skipped.
        assertNull(nextExitReport(200))

        // Exits already seen are not reported again.
        runBlocking { task.run() }
        assertNull(nextExitReport(200))
    }
}
