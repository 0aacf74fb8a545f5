/*
 * Checks that the tracker started by the app uses the endpoints given as system properties,
 * follows the activities, and caches and sends events. Class-level setup points those properties
 * at LocalTrackingServer before any test runs and clears them afterwards. No test here calls init,
 * so the tracker must have been started with these values during startup under Robolectric. One
 * test follows foreground state through an activity's lifecycle. The other logs a chat event,
 * polls the cache until the event appears, and then forces a send of its type.
 */
package com.dalveren.shopeetracker

import android.app.Activity
import com.dalveren.app.ui.chat2.ChatTracker
import com.dalveren.shopeetracker.eventhandler.CacheManager
import com.dalveren.shopeetracker.eventhandler.EventSenderManager
import com.google.gson.JsonParser
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopeeTrackerStartTest {

    companion object {
        // The tracking endpoints are settings: here they point at the local server before the app starts.
        @BeforeClass
        @JvmStatic
        fun pointTheSettingsAtTheLocalServer() {
            System.setProperty("tracker.url", "${LocalTrackingServer.url}/v4/event_batch")
            System.setProperty("tracker.apms.url", LocalTrackingServer.apmsUrl)
        }

        @AfterClass
        @JvmStatic
        fun clearTheSettings() {
            // Cleared so that the properties cannot reach other test classes run later in the same
            // JVM.
            System.clearProperty("tracker.url")
            System.clearProperty("tracker.apms.url")
        }
    }

    @Test
    fun theAppsStartStartsTheTrackerAtTheSettingsEndpointsAndItFollowsTheActivities() {
        assertTrue(ShopeeTracker.isInitialized())
        val tracker = ShopeeTracker.getInstance()
        assertEquals("${LocalTrackingServer.url}/v4/event_batch", tracker.trackingUrl)
        assertEquals(LocalTrackingServer.apmsUrl, tracker.apmsTrackingUrl)

        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(tracker.isForeground())
        screen.pause().stop()
        assertTrue(!tracker.isForeground())
    }

    @Test
    fun theChatScreensEventsAreCachedAndSentByTheStartedTracker() {
        val received = LinkedBlockingQueue<Pair<String, String>>()
        LocalTrackingServer.handler = { exchange ->
            received.add(exchange.requestURI.path to LocalTrackingServer.body(exchange))
            LocalTrackingServer.answer(exchange, 200, "{}")
        }
        ChatTracker.track("click", element = "tnc_learn_more")

        fun cached() = CacheManager.queryAll(100, 6).get(30, TimeUnit.SECONDS).filter { "tnc_learn_more" in it.data }
        val deadline = System.currentTimeMillis() + 30_000
        // Caching happens off the test thread, so the cache is polled every 50 ms for up to 30 s
        // instead of being read once.
        while (cached().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val event = JsonParser.parseString(cached().last().data).asJsonObject
        assertEquals("click", event["operation"].asString)
        assertEquals("tnc_learn_more", event["target_type"].asString)

        EventSenderManager.sendEventByType(6)
        // Reads the local server's queue until a request body holds the event; a poll that waits
        // 30 s returns null, which ends generateSequence and makes first throw.
        val sent = generateSequence { received.poll(30, TimeUnit.SECONDS) }.first { "tnc_learn_more" in it.second }
        assertEquals("/v4/event_batch", sent.first)
    }
}
