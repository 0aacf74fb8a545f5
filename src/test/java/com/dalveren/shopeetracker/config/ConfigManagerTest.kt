/*
 * Checks how the tracker's config is fetched, applied and flattened. The first test makes the
 * local server answer /config with a one-day period and every other path with an empty object. It
 * then inits the tracker and caches one event each of types 6 and 8. It waits for the config
 * request, then for batches on both event paths, and then for the cache to empty. The second test
 * flattens a config for locale "ID" directly, and the config URL is reset after each test.
 */
package com.dalveren.shopeetracker.config

import com.dalveren.shopeetracker.LocalTrackingServer
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.CacheManager
import com.google.gson.JsonParser
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigManagerTest {

    @After
    fun tearDown() {
        ConfigManager.set("")
    }

    /**
     * Collects only this test's events of types 6 and 8, found by their "scheduled-" marker, so
     * events left behind by other tests don't count.
     */
    private fun cachedEvents() = listOf(6, 8).flatMap { CacheManager.queryAll(100, it).get(30, TimeUnit.SECONDS) }
        .map { it.data }.filter { "scheduled-" in it }

    @Test
    fun startedTrackerFetchesItsConfigAndSendsTheCachedEventsByTypeOnItsSchedule() {
        val received = LinkedBlockingQueue<Pair<String, String>>()
        LocalTrackingServer.handler = { exchange ->
            received.add(exchange.requestURI.path to LocalTrackingServer.body(exchange))
            // A day between scheduled sends: after its first one the schedule leaves the other tests alone.
            val text = if (exchange.requestURI.path == "/config") """{"global_period":{"ID":5,"default":86400}}""" else "{}"
            LocalTrackingServer.answer(exchange, 200, text)
        }
        // The config server is a setting: here it points at the local server.
        ConfigManager.set("${LocalTrackingServer.url}/config")
        ShopeeTracker.init(RuntimeEnvironment.getApplication(), "${LocalTrackingServer.url}/v4/event_batch", LocalTrackingServer.apmsUrl)
        CacheManager.add(6, """{"event":"scheduled-click"}""")
        CacheManager.add(8, """{"event":"scheduled-affiliate"}""")

        // The first request the server sees must be the config fetch, ahead of any event batch.
        assertEquals("/config", received.poll(30, TimeUnit.SECONDS)!!.first)
        // The config starts the schedule, whose first run sends each type's cached events to its endpoint.
        val sent = HashMap<String, MutableList<String>>()
        // Loops until two "scheduled-" events have arrived across all paths; a 15 s gap with no
        // request breaks out, and the asserts below then report what is missing.
        while (sent.values.sumOf { list -> list.count { "scheduled-" in it } } < 2) {
            val (path, body) = received.poll(15, TimeUnit.SECONDS) ?: break
            // Each batch body is a JSON array, and its events are kept as strings under the path
            // they were sent to.
            sent.getOrPut(path) { ArrayList() } += JsonParser.parseString(body).asJsonArray.map { it.toString() }
        }
        // Without a locale the config's "default" entries apply.
        assertEquals(86400L, ConfigManager.configInstance.globalPeriod)
        assertTrue(sent["/v4/event_batch"]!!.any { "scheduled-click" in it })
        assertTrue(sent["/v4/tss/affiliate/event_batch"]!!.any { "scheduled-affiliate" in it })
        // Accepted events leave the cache.
        val deadline = System.currentTimeMillis() + 30_000
        while (cachedEvents().isNotEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(cachedEvents().isEmpty())
    }

    @Test
    fun configIsFlattenedToTheLocalesEntriesElseTheDefaultOnes() {
        ShopeeTracker.init(RuntimeEnvironment.getApplication(), "${LocalTrackingServer.url}/v4/event_batch", LocalTrackingServer.apmsUrl)
            .trackingMeta.locale = "ID"
        val flat = JsonParser.parseString(
            ConfigManager.flatConfigString("""{"a":{"ID":1,"default":2},"b":{"default":3},"c":{"TH":4},"d":5}""")
        ).asJsonObject
        // For locale ID, "a" takes its ID entry 1 over the default 2, "b" falls back to its
        // default 3, "c" has neither entry and drops out, and the plain value "d" stays 5.
        assertEquals(1, flat["a"].asInt)
        assertEquals(3, flat["b"].asInt)
        assertTrue(flat["c"] == null || flat["c"].isJsonNull)
        assertEquals(5, flat["d"].asInt)
        // Text that is no JSON object gives no config.
        assertEquals("", ConfigManager.flatConfigString("[1]"))
    }
}
