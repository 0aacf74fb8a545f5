package com.dalveren.luban.module.focuswindow

import com.dalveren.demoluban.portal.block.BlockTestActivity
import com.dalveren.luban.api.focuswindow.FocusWindowModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.manager.ModuleManager
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FocusWindowModuleTest {
    private val server = MockWebServer().apply { start() }
    private val module = ModuleManager.getModule(FocusWindowModuleApi::class.java)!!

    @After
    fun tearDown() {
        CcmsApmConfig.focusWindowMonitor.sampleRate = 0
        CcmsApmConfig.focusWindowMonitor.osVersionWhiteList = emptyList()
        server.shutdown()
        System.clearProperty("luban.report.url")
    }

    private fun watch(osVersions: List<Int>) {
        repeat(2) { server.enqueue(MockResponse()) }
        System.setProperty("luban.report.url", server.url("/report").toString())
        CcmsApmConfig.focusWindowMonitor.sampleRate = 100
        CcmsApmConfig.focusWindowMonitor.osVersionWhiteList = osVersions
        runBlocking { ModuleManager.findTask("FOCUS_WINDOW")!!.run() }
    }

    @Test
    fun firstFocusedWindowIsReportedUnderTheLaunchPageOnce() {
        watch(emptyList())
        val activity = Robolectric.buildActivity(BlockTestActivity::class.java).setup().get()
        module.setLaunch2Page("home")
        module.onWindowFocusChanged(activity, false)
        module.onWindowFocusChanged(activity, true)
        module.onWindowFocusChanged(activity, true)

        val body = server.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8()
        val event = JsonParser.parseString(body).asJsonObject["events"].asJsonArray[0].asJsonObject
        assertEquals("focus_window", event["event_type"].asString)
        assertEquals("home", event["page"].asString)
        assertNull(server.takeRequest(1, TimeUnit.SECONDS))
        assertEquals(1, module.getLog()!!.count { it.startsWith("first focus home") })
        assertFalse(module.isSkipPauseActivity(activity))
    }

    @Test
    fun osVersionOutsideTheWhiteListIsNotWatched() {
        watch(listOf(21))
        val activity = Robolectric.buildActivity(BlockTestActivity::class.java).setup().get()
        module.onWindowFocusChanged(activity, true)
        assertNull(server.takeRequest(1, TimeUnit.SECONDS))
    }
}
