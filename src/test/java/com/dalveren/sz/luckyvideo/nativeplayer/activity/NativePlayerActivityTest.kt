/*
 * Opens the native player activity with navigation data in its data extra and checks what it shows
 * for a full-screen feed and for a mix page. It also drives the data manager module that the
 * plugin's React package creates. The first test points UrlUtils at a local server whose /video/
 * handler records each path and then blocks on a latch, so the first item keeps loading while the
 * test checks the registry and the TextureView. The other tests store, read and trim a page's
 * list, keyed by nativePageId, and tie hideLoading to the activity's loading view.
 */
package com.dalveren.sz.luckyvideo.nativeplayer.activity

import android.content.Intent
import android.view.TextureView
import android.view.View
import com.dalveren.app.plugin.PluginManager
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.LuckyVideoProvider
import com.dalveren.sz.luckyvideo.common.utils.UrlUtils
import com.dalveren.sz.luckyvideo.nativeplayer.NativePlayerRegistry
import com.dalveren.sz.luckyvideo.nativeplayer.bridge.LuckyVideoDataManager
import com.dalveren.sz.luckyvideo.nativeplayer.view.NativePlayerContainer
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.google.gson.JsonArray
import com.google.gson.JsonObject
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
import java.util.Collections
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NativePlayerActivityTest {
    /**
     * Port 0 lets the system pick a free port, and the URL below reads it from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads it.
     */
    private val requested = Collections.synchronizedList(ArrayList<String>())
    /**
     * One count: the video handler waits on it, and tearDown counts it down so a blocked handler
     * can finish.
     */
    private val release = CountDownLatch(1)

    @After
    fun tearDown() {
        // Released before the server stops, so a handler still inside await does not keep its
        // thread for up to 30 seconds.
        release.countDown()
        // Wrapped in runCatching so that a failing stop does not fail the teardown, because two of
        // the tests never start this server.
        runCatching { server.stop(0) }
        System.clearProperty("luckyvideo.server")
        UrlUtils.initialize()
    }

    @Test
    fun theFeedPageOpenedWithItsNavigationDataPlaysTheFirstItemFromTheVideoServer() {
        // The video server holds the answer back, so the page stays on its first item while it loads.
        server.createContext("/video/") { exchange ->
            requested.add(exchange.requestURI.path)
            // Waits until tearDown releases the latch or 30 seconds pass, then answers 404 with no
            // body (length -1).
            release.await(30, TimeUnit.SECONDS)
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        server.start()
        System.setProperty("luckyvideo.server", "http://127.0.0.1:${server.address.port}/")
        // initialize reads luckyvideo.server, so the item URLs built next use the local server's
        // base.
        UrlUtils.initialize()

        val items = JsonArray()
        for (id in listOf("v1", "v2")) {
            items.add(JsonObject().apply {
                addProperty("mediaId", id)
                addProperty("url", "${UrlUtils.baseUrl}video/$id.mp4")
            })
        }
        val data = JsonObject().apply {
            addProperty("pageType", "FULL_SCREEN")
            addProperty("inputPageId", "page1")
            // itemsJson is the item list serialized to a string and nested as a string field, not
            // as an array.
            addProperty("itemsJson", items.toString())
        }
        // As the app's navigator hands a page its navigation data: the `data` extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), NativePlayerActivity::class.java)
            .putExtra("data", data.toString())
        val activity = Robolectric.buildActivity(NativePlayerActivity::class.java, intent).setup().get()

        val container = activity.findViewById<NativePlayerContainer>(R.id.native_player_container)
        assertEquals(View.VISIBLE, container.visibility)
        // The registry is keyed by inputPageId and mediaId, and a player exists for the first
        // item, v1.
        val player = NativePlayerRegistry.get("page1", "v1")!!
        assertEquals("v1", player.data!!.mediaId)
        // Playback needs a TextureView among the container's children.
        assertTrue((0 until container.childCount).any { container.getChildAt(it) is TextureView })
        val deadline = System.currentTimeMillis() + 30_000
        // Pumps the main looper for up to 30,000 ms until the server thread records a request.
        while (requested.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        // Only v1 is requested, and v2 is never fetched while the page stays on its first item.
        assertEquals(listOf("/video/v1.mp4"), requested.toList())
    }

    @Test
    fun theDataManagerKeepsAMixPagesListAndHidesThePagesLoading() {
        val items = JsonArray()
        items.add(JsonObject().apply {
            addProperty("mediaId", "i1")
            addProperty("type", "images")
        })
        val data = JsonObject().apply {
            addProperty("pageType", "MIX_PAGE")
            addProperty("inputPageId", "mix1")
            addProperty("itemsJson", items.toString())
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), NativePlayerActivity::class.java)
            .putExtra("data", data.toString())
        val activity = Robolectric.buildActivity(NativePlayerActivity::class.java, intent).setup().get()
        val loading = activity.findViewById<View>(R.id.fl_bottom_loading_container)
        // The loading view is visible before the module is asked to hide it.
        assertEquals(View.VISIBLE, loading.visibility)
        // The image item shows at once, so the container gives way to the page's React list.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.native_player_container).visibility)

        // The module as the app's React host gets it from the provider's package.
        val provider = PluginManager.instance.providers.filterIsInstance<LuckyVideoProvider>().single()
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        // This module is made on a new context and is not handed the activity, so it reaches the
        // page only through the id mix1.
        val module = provider.provideReactPackages().single().createNativeModules(context)
            .filterIsInstance<LuckyVideoDataManager>().single()
        val answers = ArrayBlockingQueue<Any?>(4)
        // Resolve and reject both enqueue their first argument, so every call leaves an entry to
        // poll.
        fun promise() = PromiseImpl({ answers.add(it[0]) }, { answers.add(it[0]) })

        module.setList("{\"nativePageId\":\"mix1\",\"data\":[{\"id\":\"a\"},{\"id\":\"b\"}]}", promise())
        // setList answers success with an empty data array, and only getList returns the stored
        // list.
        assertEquals("{\"code\":0,\"msg\":\"success\",\"data\":[]}", answers.poll(30, TimeUnit.SECONDS))
        module.getList("{\"nativePageId\":\"mix1\"}", promise())
        assertEquals("{\"code\":0,\"msg\":\"success\",\"data\":[{\"id\":\"a\"},{\"id\":\"b\"}]}",
            answers.poll(30, TimeUnit.SECONDS))
        // A hideLoading for another page id leaves mix1's loading view visible.
        module.hideLoading("other", promise())
        answers.poll(30, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, loading.visibility)
        // Only the id mix1 from the navigation data hides it.
        module.hideLoading("mix1", promise())
        answers.poll(30, TimeUnit.SECONDS)
        assertEquals(View.GONE, loading.visibility)
    }

    @Test
    fun removeItemTakesTheItemWithThatIdOffThePagesList() {
        val provider = PluginManager.instance.providers.filterIsInstance<LuckyVideoProvider>().single()
        val module = provider.provideReactPackages().single()
            .createNativeModules(ReactApplicationContext(RuntimeEnvironment.getApplication()))
            .filterIsInstance<LuckyVideoDataManager>().single()
        val answers = ArrayBlockingQueue<Any?>(4)
        fun promise() = PromiseImpl({ answers.add(it[0]) }, { answers.add(it[0]) })

        module.setList("{\"nativePageId\":\"page2\",\"data\":[{\"id\":\"a\"},{\"id\":\"b\"}]}", promise())
        // The setList answer is drained so that the next poll reads removeItem's answer.
        answers.poll(30, TimeUnit.SECONDS)
        // The page names the item by its id alone.
        module.removeItem("{\"nativePageId\":\"page2\",\"id\":\"a\"}", promise())
        // removeItem answers with an empty data array, as setList does.
        assertEquals("{\"code\":0,\"msg\":\"success\",\"data\":[]}", answers.poll(30, TimeUnit.SECONDS))
        module.getList("{\"nativePageId\":\"page2\"}", promise())
        // Only b remains.
        assertEquals("{\"code\":0,\"msg\":\"success\",\"data\":[{\"id\":\"b\"}]}", answers.poll(30, TimeUnit.SECONDS))
    }
}
