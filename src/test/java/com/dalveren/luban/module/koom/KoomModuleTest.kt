/*
 * Checks the memory module. `onTrimMemory` must produce a protobuf memory event, and a forced dump
 * must write nothing without the native library. The test also traces the pure checks of
 * `HeapDumpManager.canDump`, `LeakTask` and `CellingTask` with fixed numbers, and shows that the
 * uploader drops large dumps and gives up after failed tries. A local `HttpServer` keeps raw
 * request bodies and answers with `status`. `tearDown` puts back a fresh `KoomMonitor`, so no
 * test's config reaches the next.
 */
package com.dalveren.luban.module.koom

import android.content.ComponentCallbacks2
import android.os.Looper
import com.dalveren.luban.api.koom.KoomModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.koom.business.celling.CellingTask
import com.dalveren.luban.module.koom.business.dump.HeapDumpManager
import com.dalveren.luban.module.koom.business.dump.HeapDumpManager.DumpRecord
import com.dalveren.luban.module.koom.business.leak.LeakTask
import com.dalveren.luban.module.koom.business.leak.LeakTaskFactory
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.koom.business.upload.UploadManager
import com.dalveren.luban.module.manager.ModuleManager
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KoomModuleTest {
    /**
     * Raw bytes, since the event bodies are protobuf, not text.
     */
    private val received = LinkedBlockingQueue<ByteArray>()
    @Volatile
    private var status = 200
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            received.add(exchange.requestBody.readBytes())
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        start()
    }

    @After
    fun tearDown() {
        CcmsApmConfig.koomMonitor = CcmsApmConfig.KoomMonitor()
        server.stop(0)
        System.clearProperty("luban.report.url")
    }

    @Test
    fun memoryEventIsReportedAndForcedDumpWritesNothingWithoutTheNativeLibrary() {
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/koom")
        val monitor = CcmsApmConfig.koomMonitor
        monitor.event.sampleRate = 100
        runBlocking { ModuleManager.findTask("KOOM_EVENT_WATCH")!!.run() }

        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW)
        // The trim level becomes the metric's `eventType`, with "trim_memory" as its first
        // dimension.
        val metric = DataOuterClass.Data.parseFrom(received.poll(30, TimeUnit.SECONDS)!!).metric
        assertEquals(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW, metric.eventType)
        assertEquals("trim_memory", metric.dimension0)

        monitor.dump = CcmsApmConfig.KoomMonitor.Dump(true, 100, 60_000L, 2)
        SpearLocator.find(KoomModuleApi::class.java)!!.forceDump()
        // The forced dump leaves the upload directory empty.
        assertTrue(File(UploadManager.uploadPath).list()!!.isEmpty())
    }

    @Test
    fun dumpsStopAtTheVersionsCountAndPeriod() {
        val dump = CcmsApmConfig.KoomMonitor.Dump(true, 100, 1_000L, 2)
        // Traced with a period of 1000 ms, a limit of 2, version "2.0" and a time of 5000. No
        // record allows a dump. A "2.0" record with count 1 at 4500 (500 ms earlier) allows it.
        // Count 2 does not. A record at 4000 (1000 ms earlier) does not. A record for "1.0" does
        // not limit "2.0", and a disabled config refuses every dump.
        assertTrue(HeapDumpManager.canDump(null, dump, "2.0", 5_000L))
        assertTrue(HeapDumpManager.canDump(DumpRecord("2.0", 1, 4_500L), dump, "2.0", 5_000L))
        assertFalse(HeapDumpManager.canDump(DumpRecord("2.0", 2, 4_500L), dump, "2.0", 5_000L))
        assertFalse(HeapDumpManager.canDump(DumpRecord("2.0", 1, 4_000L), dump, "2.0", 5_000L))
        assertTrue(HeapDumpManager.canDump(DumpRecord("1.0", 2, 0L), dump, "2.0", 5_000L))
        assertFalse(HeapDumpManager.canDump(null, CcmsApmConfig.KoomMonitor.Dump(false, 100, 1_000L, 2), "2.0", 5_000L))
    }

    @Test
    fun leakIsFoundOnlyOnceTheObjectOutlivesTheIntervalAndAtMostMaxDetectedCountTimes() {
        CcmsApmConfig.koomMonitor.leak = CcmsApmConfig.KoomMonitor.Leak(100, 1, 1_000L)
        // Built from the settings after `leak` is replaced, so the task sees an interval of 1000
        // ms and the limit of 1 that the test name refers to.
        val task = LeakTaskFactory(true, CcmsConfig.getKoomSettings()).createTask() as LeakTask
        val held = Any()
        SpearLocator.find(KoomModuleApi::class.java)!!.addWatchObject(held, "held")
        assertFalse(task.check())

        // Advances the main looper's clock by 1000 ms, running what falls due, so the watched
        // object has outlived the interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000))
        assertTrue(task.check())
        SpearLocator.find(KoomModuleApi::class.java)!!.addWatchObject(held, "")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000))
        // Watching the same object again and waiting another interval finds nothing, since it was
        // already reported once.
        assertFalse(task.check())
    }

    @Test
    fun ceilingNeedsThreeLooksInARowAtNinetyPercent() {
        val task = CellingTask(CcmsConfig.getKoomSettings()!!)
        // Two 95% readings, then 80% breaks the run. Only 90%, 99% and 100% in a row make three
        // readings of at least 90%, and the third one returns true.
        assertFalse(task.check(95, 100))
        assertFalse(task.check(95, 100))
        assertFalse(task.check(80, 100))
        assertFalse(task.check(90, 100))
        assertFalse(task.check(99, 100))
        assertTrue(task.check(100, 100))
    }

    @Test
    fun uploadDropsOversizedDumpsAndGivesUpAfterThreeFailedTries() {
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/koom")
        status = 500
        CcmsApmConfig.koomMonitor.upload = CcmsApmConfig.KoomMonitor.Upload(false, 0L, 0L, 4L)
        (SpearLocator.find(KoomModuleApi::class.java) as LubanModule).install()
        val big = File(UploadManager.uploadPath, "big.hprof").apply { writeText("0123456789") }
        val small = File(UploadManager.uploadPath, "small.hprof").apply { writeText("abc") }

        runBlocking { repeat(2) { UploadManager.getUploader().uploadAll() } }
        // The 10-byte dump is larger than the 4 set in the upload config and is deleted without
        // being sent. The 3-byte one fails twice and stays.
        assertFalse(big.exists())
        assertTrue(small.exists())
        runBlocking { UploadManager.getUploader().uploadAll() }
        assertFalse(small.exists())
        // Only the small dump was ever sent, once for each of the three failed tries, and the
        // third failure removed it.
        assertEquals(3, received.size)
    }
}
