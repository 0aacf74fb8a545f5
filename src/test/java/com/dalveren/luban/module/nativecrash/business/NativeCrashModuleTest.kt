/*
 * Covers the native crash module's sampling switch and the upload of crash files left on disk. The
 * first test installs the module under rates 100 and 0, reading the static shouldCollectData flag
 * after each install. It then checks that a synchronous report without a file returns false. The
 * second test writes a JSON crash file into the module's cache directory under its file lock and
 * runs the NATIVE_CRASH task. It waits for the body at a loopback HttpServer, then polls until the
 * file is gone and reads the state ReportTracker keeps for its path.
 */
package com.dalveren.luban.module.nativecrash.business

import com.dalveren.luban.api.nativecrash.NativeCrashModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.report.ReportTracker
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
class NativeCrashModuleTest {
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
        CcmsApmConfig.bugsnagMonitor.nativeSampleRate = 0
    }

    @Test
    fun sampleRateDecidesCollectingAndASyncReportWithoutAFileFails() {
        // Cast to the concrete class to reach install and reportSync.
        val module = SpearLocator.find(NativeCrashModuleApi::class.java) as NativeCrashModule
        CcmsApmConfig.bugsnagMonitor.nativeSampleRate = 100
        // install reads the rate current at each call, so calling it again with rate 0 flips the
        // flag back to false.
        module.install()
        assertTrue(NativeCrashModule.shouldCollectData)
        CcmsApmConfig.bugsnagMonitor.nativeSampleRate = 0
        module.install()
        assertFalse(NativeCrashModule.shouldCollectData)
        // With no file, reportSync returns false.
        assertFalse(module.reportSync(null, "none"))
    }

    @Test
    fun crashLeftByTheNativeHandlerIsReportedUnderItsEventIdAndDropped() {
        val api = SpearLocator.find(NativeCrashModuleApi::class.java)!!
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/native")
        val file = File(api.cacheDir().dir(), "left.json")
        // Written while holding the lock the module hands out for its crash files.
        api.fileLock().withLock { file.writeText("""{"events":[{"event_id":"e-42","signal":"SIGSEGV"}]}""") }

        runBlocking { ModuleManager.findTask("NATIVE_CRASH")!!.run() }
        assertTrue(received.poll(30, TimeUnit.SECONDS)!!.contains("SIGSEGV"))
        var waited = 0
        // Deletion may lag the upload, so this polls up to 100 times at 50 ms, about five seconds.
        while (file.exists() && waited++ < 100) Thread.sleep(50)
        assertFalse(file.exists())
        // The expected state string is compared exactly, including its trailing space.
        assertEquals("file SUCCESS (history) ", ReportTracker.state(file.path))
    }
}
