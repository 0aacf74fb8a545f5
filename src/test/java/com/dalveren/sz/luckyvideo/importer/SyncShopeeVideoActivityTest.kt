/*
 * Opens SyncShopeeVideoActivity as the profile page does and follows a video import against a
 * local server. The page asks for the user's videos with a limit. When the server rejects the
 * request with error 10004, the page asks again with half the limit. It keeps only the videos
 * whose URLs are http or https. Selecting all and confirming then posts those URLs to the import
 * endpoint, after which the page closes.
 */
package com.dalveren.sz.luckyvideo.importer

import android.content.Intent
import android.view.View
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.common.utils.UrlUtils
import com.dalveren.sz.luckyvideo.profile.model.ProfileParam
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SyncShopeeVideoActivityTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("luckyvideo.server")
        UrlUtils.initialize()
    }

    /**
     * Sends the exact body length, and use closes the response body, which finishes the exchange.
     */
    private fun answer(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    @Test
    fun theUsersVideosWithUrlsArePickedAndImported() {
        val requests = CopyOnWriteArrayList<String>()
        // HttpServer sends each request to the context with the longest matching path prefix, so
        // the import calls below reach their own handler rather than this one.
        server.createContext("/api/v1/profile/videos") { exchange ->
            requests.add(exchange.requestURI.query)
            // Too many asked: the server's 10004, and the page asks for half.
            if (requests.size == 1) answer(exchange, 400, "{\"error\":10004}")
            else answer(exchange, 200, "[{\"video_url\":\"http://v/a.mp4\",\"width\":720,\"height\":1280}," +
                    "{\"video_url\":\"ftp://v/b.mp4\"},{\"video_url\":\"https://v/c.mp4\"}]")
        }
        // The import body is stored in the same list, after the two list queries.
        server.createContext("/api/v1/profile/videos/import") { exchange ->
            requests.add(exchange.requestBody.readBytes().decodeToString())
            answer(exchange, 200, "{}")
        }
        server.start()
        System.setProperty("luckyvideo.server", "http://127.0.0.1:${server.address.port}/")
        UrlUtils.initialize()

        // As the profile page opens the import.
        val intent = Intent(RuntimeEnvironment.getApplication(), SyncShopeeVideoActivity::class.java)
            .putExtra("is_sync_ins", false)
            .putExtra("key_rn_profile_param", ProfileParam())
            .putExtra("fromSource", "profile_set_up")
        val activity = Robolectric.buildActivity(SyncShopeeVideoActivity::class.java, intent).setup().get()
        runUntil { activity.adapter.itemCount > 0 }
        // The first query asks for 1000; after the 10004 error the page asks for 500, which is
        // half.
        assertEquals(listOf("limit=1000", "limit=500"), requests)
        assertEquals(listOf("http://v/a.mp4", "https://v/c.mp4"), activity.videosFromShopee.map { it.video_url })

        // One click on the select container selects both videos.
        activity.findViewById<View>(R.id.rl_select_container).performClick()
        assertEquals(2, activity.countSelected())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_selector).visibility)
        activity.findViewById<View>(R.id.tv_right_now).performClick()
        runUntil { activity.isFinishing }
        // Index 2 is the import body; indexes 0 and 1 hold the two list queries.
        assertTrue(requests[2].contains("http://v/a.mp4") && requests[2].contains("https://v/c.mp4"))
    }

    /**
     * Polls for up to 30 seconds, idling the main looper between checks, and fails if the
     * condition is still false at the end.
     */
    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        assertTrue(condition())
    }
}
