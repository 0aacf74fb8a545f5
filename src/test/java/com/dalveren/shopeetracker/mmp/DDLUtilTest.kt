/*
 * Checks when DDLUtil asks the local server for a deferred deep link and when it leaves the link
 * to the fallback callback. Before each test, the handler queues the body of each /ddl request and
 * answers every path with one deep-link object. The tracker is then inited with a finger_print of
 * "fp-1". DDLInterface queues the parsed answer, or "failed" for null. After each test, the
 * action_ddl_start events cached by the requests are removed.
 */
package com.dalveren.shopeetracker.mmp

import com.dalveren.shopeetracker.LocalTrackingServer
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.config.model.Config
import com.dalveren.shopeetracker.eventhandler.CacheManager
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.utils.GsonUtils
import com.google.gson.JsonParser
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DDLUtilTest {
    private val requests = LinkedBlockingQueue<String>()
    /**
     * Holds either the JSONObject from handleData or the string "failed", so tests cast the entry
     * or compare it by value.
     */
    private val answers = LinkedBlockingQueue<Any>()

    private val ddlInterface = object : DDLInterface {
        override fun getUrl(): String = "${LocalTrackingServer.url}/ddl"

        override fun handleData(data: JSONObject?) {
            answers.add(data ?: "failed")
        }
    }

    @Before
    fun setUp() {
        LocalTrackingServer.handler = { exchange ->
            if (exchange.requestURI.path == "/ddl") requests.add(LocalTrackingServer.body(exchange))
            LocalTrackingServer.answer(exchange, 200, """{"deep_link":"app://product/7"}""")
        }
        ShopeeTracker.init(RuntimeEnvironment.getApplication(), "${LocalTrackingServer.url}/v4/event_batch", LocalTrackingServer.apmsUrl)
            .trackingMeta.finger_print = "fp-1"
    }

    @After
    fun tearDown() {
        // The request's start event is cached like any other: it is taken out again for the next tests.
        CacheManager.removeByIds(ddlStartEvents().map { it.id }.toSet()).get(30, TimeUnit.SECONDS)
    }

    private fun ddlStartEvents(): List<CacheModel> {
        // Up to 50 queries 100 ms apart, about 5 s in all, because the start event is cached off
        // the test thread; an empty list means none appeared.
        repeat(50) {
            val found = CacheManager.queryAll(100, 6).get(30, TimeUnit.SECONDS).filter { "action_ddl_start" in it.data }
            if (found.isNotEmpty()) return found
            Thread.sleep(100)
        }
        return emptyList()
    }

    private fun config(json: String) = GsonUtils.gson.fromJson(json, Config::class.java)

    @Test
    fun whitelistedDeviceGetsItsDeferredDeepLinkFromTheTrackersRequest() {
        val util = DDLUtil().apply { googleDDL = "g-link" }
        // The finger_print "fp-1" set in setUp is on the whitelist; the second test shows that a
        // device off the list with ddl_percentage 0 is left out.
        util.setDDLConfig(config("""{"ddl_whitelist":["fp-1"],"ddl_percentage":0}"""))
        util.sendDDL("install-1", mapOf("screen_width" to 1080), ddlInterface)

        val body = JsonParser.parseString(requests.poll(30, TimeUnit.SECONDS)).asJsonObject
        assertEquals("install-1", body["action_install_id"].asString)
        // Both the googleDDL set on the util and the map passed to sendDDL end up inside the
        // request's data object.
        assertEquals("g-link", body["data"].asJsonObject["google_ddl"].asString)
        assertEquals(1080, body["data"].asJsonObject["screen_width"].asInt)
        val answer = answers.poll(30, TimeUnit.SECONDS) as JSONObject
        assertEquals("app://product/7", answer.getString("deep_link"))
        assertTrue("install-1" in ddlStartEvents().single().data)
    }

    @Test
    fun deviceOutsideTheSampleLeavesTheLinkToAppsFlyer() {
        val util = DDLUtil()
        // sendDDL is called before any config is set, and the config given afterwards, with an
        // empty whitelist, decides the outcome.
        util.sendDDL("install-2", emptyMap(), ddlInterface)
        util.setDDLConfig(config("""{"ddl_whitelist":[],"ddl_percentage":0}"""))
        util.runCallback(true) { answers.add("appsflyer") }

        requests.poll(30, TimeUnit.SECONDS)
        assertEquals("appsflyer", answers.poll(30, TimeUnit.SECONDS))
        // A further 200 ms with nothing in the queue shows that the fallback was the only answer
        // and that handleData was not called as well.
        assertNull(answers.poll(200, TimeUnit.MILLISECONDS))
    }
}
