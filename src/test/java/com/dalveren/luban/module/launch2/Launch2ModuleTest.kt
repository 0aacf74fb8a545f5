/*
 * Checks how the second launch module classifies cold and hot launches, and the report it sends on
 * request. Each test queues one mock response, points the report URL at the server, and sets
 * sample rate 100 and a 60_000 delay. It then takes the API from LubanMgr, drives an activity's
 * lifecycle with Robolectric, calls reportNow and parses the captured protobuf body. Teardown
 * swaps in a default Launch2Monitor so these settings do not leak between tests.
 */
package com.dalveren.luban.module.launch2

import android.app.Activity
import android.os.SystemClock
import com.dalveren.app.apm.LubanMgr
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.common.DataOuterClass
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class Launch2ModuleTest {
    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        CcmsApmConfig.launch2Monitor = CcmsApmConfig.Launch2Monitor()
        server.shutdown()
        System.clearProperty("luban.report.url")
    }

    @Test
    fun firstActivityAfterTheAppStartIsReportedOnRequestAsAColdLaunch() {
        server.enqueue(MockResponse())
        System.setProperty("luban.report.url", server.url("/report").toString())
        CcmsApmConfig.launch2Monitor.apply { sampleRate = 100; delayTime = 60_000 }
        val api = LubanMgr.launch2Api()!!
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A freshly set-up first activity gives launch type 1. The hot-launch test below expects 2
        // after a stop and restart.
        assertEquals(1, api.getLaunchType())

        // The report here is triggered explicitly instead of waiting out the configured delay.
        api.reportNow(activity, 0)
        val metric = DataOuterClass.Data.parseFrom(server.takeRequest(30, TimeUnit.SECONDS)!!.body.readByteArray()).metric
        assertEquals(1.0, metric.value0, 0.0)
        assertEquals(Activity::class.java.name, metric.dimension0)
        // Packs two checks into one assertion: value13 must be positive, and value17 must be no
        // smaller than it.
        assertEquals(true, metric.value17 >= metric.value13 && metric.value13 > 0)
    }

    @Test
    fun hotLaunchIsTimedFromTheActivitysReturnNotItsFirstCreate() {
        server.enqueue(MockResponse())
        System.setProperty("luban.report.url", server.url("/report").toString())
        CcmsApmConfig.launch2Monitor.apply { sampleRate = 100; delayTime = 60_000 }
        val api = LubanMgr.launch2Api()!!
        val page = Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
        // Leaves a 10-second gap on SystemClock between the stop and the restart.
        SystemClock.sleep(10_000)
        page.restart().resume()
        assertEquals(2, api.getLaunchType())

        api.reportNow(page.get(), 0)
        val metric = DataOuterClass.Data.parseFrom(server.takeRequest(30, TimeUnit.SECONDS)!!.body.readByteArray()).metric
        // The hot launch's value2 must equal its value15 exactly. Per the test name, this ties the
        // timing to the activity's return rather than to its first create.
        assertEquals(metric.value15, metric.value2, 0.0)
    }
}
