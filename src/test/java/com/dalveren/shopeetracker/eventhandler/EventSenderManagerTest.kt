/*
 * Checks the event pipeline end to end against LocalTrackingServer: events cached by type and sent
 * as batches to per-type paths, removed when accepted and kept when rejected. It also covers
 * logging that caches and then sends, v3-to-UBT conversion, page durations, and APM and APMS
 * uploads. Before each test, the handler records the path, Content-Encoding and unzipped body of
 * each request in a queue and replies with the current answer pair, which the first test changes
 * partway through. The tracker is then inited at the local server. The steps run in order and wait
 * on the queue or poll the cache, because sending and caching finish off the test thread.
 */
package com.dalveren.shopeetracker.eventhandler

import android.app.Activity
import android.os.SystemClock
import com.dalveren.shopeetracker.LocalTrackingServer
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.duration.DurationManager
import com.dalveren.shopeetracker.duration.model.PageEndModel
import com.dalveren.shopeetracker.duration.model.PageStartModel
import com.dalveren.shopeetracker.mmp.MMPAPMLogger
import com.dalveren.shopeetracker.model.UserAction
import com.google.protobuf.CodedInputStream
import com.google.gson.JsonParser
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventSenderManagerTest {

    /**
     * One request as the server saw it; encoding is null when the Content-Encoding header was
     * absent.
     */
    private class Received(val path: String, val encoding: String?, val body: String)

    private val received = LinkedBlockingQueue<Received>()
    @Volatile
    private var answer: Pair<Int, String> = 200 to "{}"

    @Before
    fun setUp() {
        LocalTrackingServer.handler = { exchange ->
            val encoding = exchange.requestHeaders.getFirst("Content-Encoding")
            val body = LocalTrackingServer.body(exchange)
            val (code, text) = answer
            received.add(Received(exchange.requestURI.path, encoding, body))
            LocalTrackingServer.answer(exchange, code, text)
        }
        // The tracking endpoint is a setting: here it points at the local server.
        ShopeeTracker.init(RuntimeEnvironment.getApplication(), "${LocalTrackingServer.url}/v4/event_batch", LocalTrackingServer.apmsUrl)
    }

    /**
     * Up to 100 cached events of one type, waiting at most 30 s for the query.
     */
    private fun cached(type: Int) = CacheManager.queryAll(100, type).get(30, TimeUnit.SECONDS)

    @Test
    fun eventsAreLoggedCachedAndSentByTypeRemovedOnceAcceptedAndKeptWhenRejected() {
        CacheManager.add(6, """{"event":"click","page":"home"}""")
        CacheManager.add(6, """{"event":"view","page":"home"}""")
        CacheManager.add(8, """{"event":"affiliate"}""")
        assertEquals(2, cached(6).size)

        // Only type 6 is sent here, so the type-8 event must still be cached afterwards.
        EventSenderManager.sendEventByType(6)

        val request = received.poll(30, TimeUnit.SECONDS)
        assertNotNull(request)
        assertEquals("/v4/event_batch", request!!.path)
        assertEquals("gzip", request.encoding)
        val events = JsonParser.parseString(request.body).asJsonArray
        // The events arrive in the order they were added.
        assertEquals(listOf("click", "view"), events.map { it.asJsonObject["event"].asString })

        // The accepted events are deleted; those of other types stay cached.
        var deadline = System.currentTimeMillis() + 30_000
        // Deletion follows the server's 200 asynchronously, so the cache is polled rather than
        // checked once.
        while (cached(6).isNotEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(cached(6).isEmpty())
        assertEquals(1, cached(8).size)

        EventSenderManager.sendEventByType(8)
        assertEquals("/v4/tss/affiliate/event_batch", received.poll(30, TimeUnit.SECONDS)!!.path)

        // A rejected batch stays cached, and a zstd error from the server turns zstd off.
        answer = 400 to """{"code":10001,"msg":"zstd"}"""
        CacheManager.add(7, """{"event":"realtime"}""")
        EventSenderManager.sendEventByType(7)

        assertEquals("/v4/event_batch", received.poll(30, TimeUnit.SECONDS)!!.path)
        deadline = System.currentTimeMillis() + 30_000
        // The flag is set while the 400 answer is handled off the test thread, so it is polled.
        while (!EventSenderManager.sendZstdFailed && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(EventSenderManager.sendZstdFailed)
        assertEquals(1, cached(7).size)

        // Logging an event caches it and, once its type's threshold is reached, sends it.
        answer = 200 to "{}"
        // No send call follows: logging this single type-9 event is enough for a request to reach
        // the install path.
        EventLogger.logAction(UserAction(9, """{"event":"install"}"""))
        val install = received.poll(30, TimeUnit.SECONDS)!!
        assertEquals("/v4/tss/install/event_batch", install.path)
        assertEquals("install", JsonParser.parseString(install.body).asJsonArray[0].asJsonObject["event"].asString)

        // A v3 event is turned into a UBT event and cached until the UBT batch is due.
        EventLogger.logAction(UserAction(2, """{"type":"v3","info":{"operation":"click","page_type":"home"}}"""))
        deadline = System.currentTimeMillis() + 30_000
        while (cached(6).isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // single() also relies on the earlier send having emptied the type-6 cache, which leaves
        // only this converted event.
        val ubt = JsonParser.parseString(cached(6).single().data).asJsonObject
        assertEquals("click", ubt["operation"].asString)
        assertEquals("home", ubt["page_type"].asString)

        // A page's duration, from its start to its end while the app is in the foreground, is logged as a UBT event.
        Robolectric.buildActivity(Activity::class.java).setup()
        DurationManager.trackPageStart(PageStartModel(pageId = "home", positionId = "top", trackerId = 7))
        SystemClock.sleep(1500)
        DurationManager.trackPageEnd(PageEndModel("home"))
        deadline = System.currentTimeMillis() + 30_000
        // Waits for a second type-6 event, the stay_view one, next to the UBT event above.
        while (cached(6).size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val stay = cached(6).map { JsonParser.parseString(it.data).asJsonObject }.single { it["operation"].asString == "stay_view" }
        assertEquals(7L, stay["tracker_id"].asLong)
        // 1500 ms slept between start and end, all of it in the foreground, gives a duration of
        // exactly 1500.
        assertEquals(1500L, stay["target_property"].asJsonObject["duration"].asLong)
    }

    @Test
    fun performanceRecordsGoOutAsApmJsonAndApmsRecordsAsOneProtobufMessage() {
        // (path, body as sent, body unzipped when gzipped)
        val raw = LinkedBlockingQueue<Triple<String, ByteArray, String>>()
        // Replaces the handler from setUp for this test and also keeps the raw bytes, because the
        // APMS body is binary protobuf.
        LocalTrackingServer.handler = { exchange ->
            val bytes = exchange.requestBody.readBytes()
            val gzip = exchange.requestHeaders.getFirst("Content-Encoding") == "gzip"
            raw.add(Triple(exchange.requestURI.path, bytes, String(if (gzip) GZIPInputStream(bytes.inputStream()).readBytes() else bytes)))
            LocalTrackingServer.answer(exchange, 200, "{}")
        }

        // The tracker's referrer timing is a performance record, cached as an APM event (type 3).
        MMPAPMLogger().logGoogleCostTime()
        val deadline = System.currentTimeMillis() + 30_000
        // Waits until the record is in the type-3 cache before asking for that type to be sent.
        while (cached(3).isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        EventSenderManager.sendEventByType(3)
        // Other requests can arrive first, so the queue is read until a body names the record; a
        // poll that waits 30 s with nothing ends the sequence and fails first.
        val apm = generateSequence { raw.poll(30, TimeUnit.SECONDS) }.first { "QueryGoogleReferrer" in it.third }
        assertEquals("/v4/event_batch", apm.first)
        val record = JsonParser.parseString(apm.third).asJsonArray.single().asJsonObject
        assertEquals("QueryGoogleReferrer", record["source"].asString)

        // An APMS record is cached as Base64 and sent, decoded, inside the upload message to the APMS endpoint.
        assertTrue(EventLogger.syncLogAPMS(byteArrayOf(8, 42)))
        EventSenderManager.sendEventByType(5)
        val apms = generateSequence { raw.poll(30, TimeUnit.SECONDS) }.first { it.first == "/apms" }
        // Parses the bytes as sent rather than the unzipped string, so this also expects the APMS
        // body not to be gzipped.
        val input = CodedInputStream.newInstance(apms.second)
        // A protobuf tag holds the field number shifted left by three, with the wire type in the
        // low bits, so ushr 3 gives field 1.
        assertEquals(1, input.readTag() ushr 3)
        // The field's bytes are the record itself, 8 and 42, decoded back from its cached Base64.
        assertEquals(listOf<Byte>(8, 42), input.readBytes().toByteArray().toList())
    }
}
