/*
 * With the "luckyvideo.mixtab.v2" property on, the LuckyVideoProvider's React package puts a
 * MixTabFirstScreenModule first. The test checks that module's three answers. A cold-start feed is
 * fetched from a local server and awaited before the module is created, so
 * getFirstScreenDataSource can answer with that stored body. The teardown clears both properties
 * and reads the URLs again, so later tests see neither the flag nor this server.
 */
package com.dalveren.sz.luckyvideo.mixtab2

import com.dalveren.app.plugin.PluginManager
import com.dalveren.sz.luckyvideo.LuckyVideoProvider
import com.dalveren.sz.luckyvideo.common.utils.UrlUtils
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.source.coldstart.ColdStartDataSource
import com.dalveren.sz.luckyvideo.mixtab2.impl.view.rn.module.MixTabFirstScreenModule
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MixTabV2FirstScreenModuleTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("luckyvideo.mixtab.v2")
        System.clearProperty("luckyvideo.server")
        UrlUtils.initialize()
    }

    @Test
    fun theSecondMixTabsModuleAnswersTheColdStartFeedAndTheLiveRequests() {
        server.createContext("/api/v1/mixtab/feed") { exchange ->
            val body = "{\"feed\":[1]}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("luckyvideo.server", "http://127.0.0.1:${server.address.port}/")
        UrlUtils.initialize()
        ColdStartDataSource.loadColdStartData()
        // The request job is joined so that the feed is stored before the module is asked for it.
        runBlocking { ColdStartDataSource.requestJob!!.join() }

        // The flag is set after the cold-start load and before the modules are created. The first
        // module is then expected to be the mix tab one.
        System.setProperty("luckyvideo.mixtab.v2", "true")
        val provider = PluginManager.instance.providers.filterIsInstance<LuckyVideoProvider>().single()
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        val module = provider.provideReactPackages().single().createNativeModules(context).first()
        assertTrue(module is MixTabFirstScreenModule)
        module as MixTabFirstScreenModule
        // Both resolve and reject add their first argument, so each poll takes one call's answer,
        // waiting up to 30 seconds.
        val answers = ArrayBlockingQueue<Any>(3)
        fun promise() = PromiseImpl({ answers.add(it[0]) }, { answers.add(it[0]) })

        module.getFirstScreenDataSource(promise())
        // The stored feed is answered with the server's body unchanged.
        assertEquals("{\"feed\":[1]}", answers.poll(30, TimeUnit.SECONDS))
        // No host registered: the tab cannot stream, and the live request is taken without one.
        module.canAnchorLiveStreaming(promise())
        assertEquals("{\"can_anchor_livestreaming\":false}", answers.poll(30, TimeUnit.SECONDS))
        module.getLiveRequestParams("{\"pageName\":\"live\",\"fromSource\":\"tab\",\"isFirstRequest\":true}", promise())
        // The answer is an empty string.
        assertEquals("", answers.poll(30, TimeUnit.SECONDS))
    }
}
