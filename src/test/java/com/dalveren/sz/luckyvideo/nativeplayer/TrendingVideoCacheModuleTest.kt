/*
 * Exercises the trending video cache native module as the plugin's React package creates it. set
 * stores a page's video, and get returns it with derived fields. preloadFetch sends a request to
 * the configured server, and videoLoadedData releases preloads that are waiting in PreloadCenter.
 * Each module call answers through a PromiseImpl that puts the resolved or rejected value into a
 * shared queue. answer() pumps the main looper until a value arrives. The server URL and the
 * experiment map are process-wide, so tearDown restores both.
 */
package com.dalveren.sz.luckyvideo.nativeplayer

import com.dalveren.app.plugin.PluginManager
import com.dalveren.sz.luckyvideo.LuckyVideoProvider
import com.dalveren.sz.luckyvideo.common.utils.UrlUtils
import com.dalveren.sz.luckyvideo.common.utils.LuckyVideoConfig
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TrendingVideoCacheModuleTest {
    /**
     * Port 0 lets the system pick a free port, and the test reads the real one back from
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Capacity 4 is enough because each test waits for one answer before it makes the next call.
     */
    private val answers = ArrayBlockingQueue<Any>(4)
    private val module = PluginManager.instance.providers.filterIsInstance<LuckyVideoProvider>().single()
        .provideReactPackages().single()
        .createNativeModules(ReactApplicationContext(RuntimeEnvironment.getApplication()))
        .filterIsInstance<TrendingVideoCacheModule>().single()

    /**
     * Resolve and reject both enqueue their first argument, so a rejection shows up as an
     * unexpected value in an assertion instead of a wait that never ends.
     */
    private fun promise() = PromiseImpl({ answers.add(it[0]) }, { answers.add(it[0]) })

    /**
     * Waits up to 30,000 ms and idles the main looper 10 ms at a time so posted callbacks run.
     * Returns null if nothing arrived.
     */
    private fun answer(): Any? {
        val deadline = System.currentTimeMillis() + 30_000
        while (answers.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        return answers.poll()
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("luckyvideo.server")
        // Re-reading after the property is cleared means later tests no longer get the stopped
        // server's address.
        UrlUtils.initialize()
        LuckyVideoConfig.get().experiments.values.remove("lucky_video_version_gate")
    }

    @Test
    fun thePagesVideoIsKeptAndAnsweredBackAndARequestIsSentAhead() {
        module.set("{\"cache_url\":\"http://cdn.local/v/abc.mp4\"}", promise())
        assertEquals("{\"error\":0}", answer())
        module.get(promise())
        val videos = JSONObject(answer() as String)
        assertEquals("http://cdn.local/v/abc.mp4", videos.getString("cache_url"))
        // vid is the file name at the end of cache_url.
        assertEquals("abc.mp4", videos.getString("vid"))
        assertEquals("rcmd", videos.getString("load_mode"))

        // The handler echoes the request body with feed: in front, so the answer proves that both
        // the path and the POST body reached the server.
        server.createContext("/api/feed") { exchange ->
            val body = ("feed:" + exchange.requestBody.bufferedReader().readText()).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("luckyvideo.server", "http://127.0.0.1:${server.address.port}/")
        // The property is set before initialize because preloadFetch's relative url api/feed is
        // resolved against the base read here.
        UrlUtils.initialize()
        module.preloadFetch("{\"url\":\"api/feed\",\"method\":\"POST\",\"body\":{\"page\":1}}", promise())
        assertEquals("feed:{\"page\":1}", answer())
    }

    @Test
    fun aStaleVideoIsDroppedAndAnMmsVideoKeepsItsTag() {
        // 25 * 60 * 60 * 1000 = 90,000,000 ms, so the fetch time is 25 hours ago, more than a day
        // old.
        val dayAgo = System.currentTimeMillis() - 25 * 60 * 60 * 1000L
        module.set("{\"cache_url\":\"http://cdn.local/v/old.mp4\",\"fetch_list_success_time\":$dayAgo}", promise())
        answer()
        module.get(promise())
        // The stale entry is not handed back, and cache_url comes back empty.
        assertEquals("", JSONObject(answer() as String).getString("cache_url"))

        val mms = "{\"vid\":\"v9\",\"mms_key\":\"tag9\",\"default_format\":{\"format\":2,\"url\":\"http://cdn.local/v9.mp4\"}}"
        // mms_data goes in as a JSON string inside the outer JSON, so the inner object is
        // serialized twice.
        module.set(JSONObject().put("cache_url", "http://cdn.local/x.mp4").put("mms_data", mms).toString(), promise())
        answer()
        module.get(promise())
        val videos = JSONObject(answer() as String)
        // With mms data present, type is 1, the tag comes from mms_key and cache_url is empty.
        assertEquals(1, videos.getInt("type"))
        assertEquals("", videos.getString("cache_url"))
        assertEquals("tag9", videos.getString("mmsTag"))
    }

    @Test
    fun theFirstVideosLoadRunsTheWaitingPreloadsForThePage() {
        // The gate value goes into the shared experiment map, and tearDown removes it.
        LuckyVideoConfig.get().experiments.values["lucky_video_version_gate"] = "1"
        // A cold-start load is started so that it is waiting when the first video reports loaded.
        PreloadCenter.INSTANCE.load("COLD_START", true)
        module.videoLoadedData(1, promise())
        val state = JSONObject(answer() as String)
        assertEquals(true, state.getBoolean("ready"))
        assertTrue(state.getJSONArray("sources").toString().contains("COLD_START:boot"))
        // After videoLoadedData the center no longer reports loading.
        assertEquals(false, PreloadCenter.INSTANCE.isLoading)
        // rnReady answers with the same state JSON that videoLoadedData returned.
        module.rnReady(0, promise())
        assertEquals(state.toString(), JSONObject(answer() as String).toString())
    }
}
