/*
 * Checks the Java crash module through the default uncaught exception handler that the
 * "JAVA_CRASH" task installs. Tests call that handler directly with a named thread and an
 * exception and read the JSON report. A 200 answer leaves no crash file behind. A 500 keeps the
 * file, and `reportExistsData` sends it later. `answer` sets the status the local `HttpServer`
 * replies with.
 */
package com.dalveren.luban.module.javacrash.business

import com.dalveren.luban.api.javacrash.JavaCrashModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.manager.ModuleManager
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JavaCrashModuleTest {
    private val received = LinkedBlockingQueue<String>()
    @Volatile
    private var answer = 200
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            received.add(String(exchange.requestBody.readBytes()))
            exchange.sendResponseHeaders(answer, -1)
            exchange.close()
        }
        start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("luban.report.url")
    }

    /**
     * Polls every 20 ms for up to 30 s until the default handler is the same object as the current
     * task. On timeout it returns without failing, and the test goes on with whatever handler is
     * set.
     */
    private fun awaitTask() {
        val end = System.currentTimeMillis() + 30_000
        // The task of this start, not one left by an earlier start in the same JVM.
        while (Thread.getDefaultUncaughtExceptionHandler() !== ModuleManager.findTask("JAVA_CRASH") &&
            System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun uncaughtExceptionIsWrittenAndReportedThenPassedOn() {
        val module = SpearLocator.find(JavaCrashModuleApi::class.java) as JavaCrashModule
        assertNotNull(ModuleManager.findTask("JAVA_CRASH"))
        awaitTask()
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/apm")
        CcmsApmConfig.bugsnagMonitor.javaSampleRate = 100
        // Called after the rate is set, so the module sees a `javaSampleRate` of 100.
        module.install()

        val thread = Thread("worker")
        try {
            handler.uncaughtException(thread, IllegalStateException("boom"))
        } catch (passedOn: IllegalStateException) {
            // the handler that was there before may rethrow under the test host
        }
        val event = JsonParser.parseString(received.poll(30, TimeUnit.SECONDS)).asJsonObject["events"].asJsonArray[0].asJsonObject
        assertEquals("java_crash", event["event_type"].asString)
        assertEquals("boom", event["message"].asString)
        assertEquals("worker", event["thread"].asString)
        // The crash file written before sending is deleted once the server answers 200.
        assertTrue(module.cacheDir().files().isEmpty())
    }

    @Test
    fun rejectedReportKeepsTheFileForTheNextRunAndUnsampledCrashesAreNotWritten() {
        val module = SpearLocator.find(JavaCrashModuleApi::class.java) as JavaCrashModule
        awaitTask()
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/apm")

        CcmsApmConfig.bugsnagMonitor.javaSampleRate = 0
        module.install()
        runCatching { handler.uncaughtException(Thread("a"), RuntimeException("unsampled")) }
        // At a rate of 0 the crash is neither sent nor written to the cache directory.
        assertTrue(module.cacheDir().files().isEmpty())

        CcmsApmConfig.bugsnagMonitor.javaSampleRate = 100
        module.install()
        // Set before the crash, so the report gets a 500 and the file stays for a later run.
        answer = 500
        runCatching { handler.uncaughtException(Thread("b"), RuntimeException("kept")) }
        // The request is still made; only the rejection keeps exactly one file.
        assertNotNull(received.poll(30, TimeUnit.SECONDS))
        assertEquals(1, module.cacheDir().files().size)

        // The next run reports what the earlier one left.
        answer = 200
        kotlinx.coroutines.runBlocking { module.reportExistsData(module.cacheDir().dirPath()) }
        assertTrue(received.poll(30, TimeUnit.SECONDS)!!.contains("kept"))
        assertTrue(module.cacheDir().files().isEmpty())
        // No second request within 200 ms: the kept file was sent once and then deleted.
        assertNull(received.poll(200, TimeUnit.MILLISECONDS))
    }
}
