/*
 * Drives the focus-window module directly with focus changes and reads "focus_window" events out
 * of the JSON bodies posted to a mock server. `watch` queues responses, sets the URL, the rate and
 * the OS version white list, and then runs the "FOCUS_WINDOW" task. So every test calls it before
 * feeding focus changes. `focusEvents` filters out reports that other modules send to the same
 * address.
 */
package com.dalveren.luban.module.focuswindow

import com.dalveren.demoluban.portal.block.BlockTestActivity
import com.dalveren.luban.api.focuswindow.FocusWindowModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.manager.ModuleManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FocusWindowModuleTest {
    private val server = MockWebServer().apply { start() }
    /**
     * Fetched when the test instance is built, before `watch` has run the task.
     */
    private val module = ModuleManager.getModule(FocusWindowModuleApi::class.java)!!

    @After
    fun tearDown() {
        CcmsApmConfig.focusWindowMonitor.sampleRate = 0
        CcmsApmConfig.focusWindowMonitor.osVersionWhiteList = emptyList()
        server.shutdown()
        System.clearProperty("luban.report.url")
    }

    private fun watch(osVersions: List<Int>) {
        // Five empty responses let up to five reports get an answer, including ones from other
        // modules.
        repeat(5) { server.enqueue(MockResponse()) }
        System.setProperty("luban.report.url", server.url("/report").toString())
        CcmsApmConfig.focusWindowMonitor.sampleRate = 100
        // An empty list does not limit watching, as the first test shows; a list of just 21 leaves
        // the running SDK out, as the second test expects.
        CcmsApmConfig.focusWindowMonitor.osVersionWhiteList = osVersions
        runBlocking { ModuleManager.findTask("FOCUS_WINDOW")!!.run() }
    }

    /** The focus-window events of the next reports; other modules may report to the same address meanwhile. */
    private fun focusEvents(waitSeconds: Long): List<JsonObject> {
        val out = mutableListOf<JsonObject>()
        // Keeps reading requests until at least one focus event is found. A `takeRequest` that
        // times out gives null and ends the loop, so the result can be empty. Bodies that are not
        // JSON objects are skipped.
        while (out.isEmpty()) {
            val body = server.takeRequest(waitSeconds, TimeUnit.SECONDS)?.body?.readUtf8() ?: break
            val report = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull() ?: continue
            report["events"]?.asJsonArray?.map { it.asJsonObject }
                ?.filterTo(out) { it["event_type"]?.asString == "focus_window" }
        }
        return out
    }

    @Test
    fun firstFocusedWindowIsReportedUnderTheLaunchPageOnce() {
        watch(emptyList())
        val activity = Robolectric.buildActivity(BlockTestActivity::class.java).setup().get()
        module.setLaunch2Page("home")
        // Losing focus is not reported; of the two following gains, only the first produces an
        // event.
        module.onWindowFocusChanged(activity, false)
        module.onWindowFocusChanged(activity, true)
        module.onWindowFocusChanged(activity, true)

        val event = focusEvents(10).single()
        assertEquals("home", event["page"].asString)
        // The second read waits 1 s and must find no repeat of the event.
        assertTrue(focusEvents(1).isEmpty())
        assertEquals(1, module.getLog()!!.count { it.startsWith("first focus home") })
        assertFalse(module.isSkipPauseActivity(activity))
    }

    @Test
    fun osVersionOutsideTheWhiteListIsNotWatched() {
        // Watches only SDK 21, so a focus gain on this run's SDK sends nothing.
        watch(listOf(21))
        val activity = Robolectric.buildActivity(BlockTestActivity::class.java).setup().get()
        module.onWindowFocusChanged(activity, true)
        assertTrue(focusEvents(1).isEmpty())
    }
}
