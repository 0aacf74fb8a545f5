/*
 * Checks that page and section durations leave out the time the app spends in the background. A
 * page and a section are started, and the only activity is stopped for 5 s and then restarted. The
 * section and then the page are ended. The test polls the type-6 cache for the two resulting
 * events by tracker id and removes them again, so that they don't reach other tests.
 */
package com.dalveren.shopeetracker.duration

import android.app.Activity
import android.os.SystemClock
import com.dalveren.shopeetracker.LocalTrackingServer
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.duration.model.PageEndModel
import com.dalveren.shopeetracker.duration.model.PageStartModel
import com.dalveren.shopeetracker.duration.model.SectionHiddenModel
import com.dalveren.shopeetracker.duration.model.SectionShowModel
import com.dalveren.shopeetracker.eventhandler.CacheManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DurationManagerTest {

    @Test
    fun timeInTheBackgroundIsLeftOutOfPageAndSectionDurations() {
        LocalTrackingServer.handler = { LocalTrackingServer.answer(it, 200, "{}") }
        ShopeeTracker.init(RuntimeEnvironment.getApplication(), "${LocalTrackingServer.url}/v4/event_batch", LocalTrackingServer.apmsUrl)
        val screen = Robolectric.buildActivity(Activity::class.java).setup()

        DurationManager.trackPageStart(PageStartModel(pageId = "cart", positionId = "top", trackerId = 31))
        DurationManager.trackSectionShow(SectionShowModel("cart", "banner", 32))
        SystemClock.sleep(1000)
        // The last started activity stops: the app is in the background for 5 s.
        screen.pause().stop()
        SystemClock.sleep(5000)
        screen.start().resume()
        SystemClock.sleep(500)
        DurationManager.trackSectionHidden(SectionHiddenModel("cart", "banner", 32))
        SystemClock.sleep(300)
        DurationManager.trackPageEnd(PageEndModel("cart"))

        var logged = emptyMap<Long, Pair<Long, JsonObject>>()
        // Up to 100 tries 50 ms apart; once both tracker ids have been found, the remaining
        // iterations do nothing.
        repeat(100) {
            if (logged.size < 2) {
                Thread.sleep(50)
                logged = CacheManager.queryAll(100, 6).get(30, TimeUnit.SECONDS)
                    .map { it.id to JsonParser.parseString(it.data).asJsonObject }
                    .filter { it.second["tracker_id"]?.asLong in setOf(31L, 32L) }
                    .associate { it.second["tracker_id"].asLong to it }
            }
        }
        CacheManager.removeByIds(logged.values.map { it.first }.toSet()).get(30, TimeUnit.SECONDS)
        val page = logged.getValue(31).second
        val section = logged.getValue(32).second
        assertEquals("stay_view", page["operation"].asString)
        // For the page, 1000 ms before the stop plus 500 ms and 300 ms after the resume gives
        // 1800; the 5000 ms in the background is left out.
        assertEquals(1800L, page["target_property"].asJsonObject["duration"].asLong)
        assertEquals("stay_impression", section["operation"].asString)
        // The section was shown for 1000 ms before the stop and hidden 500 ms after the resume,
        // which gives 1500 in all.
        assertEquals(1500L, section["target_property"].asJsonObject["duration"].asLong)
    }
}
