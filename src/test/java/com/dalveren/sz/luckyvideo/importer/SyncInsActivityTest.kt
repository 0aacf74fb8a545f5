/*
 * Opens SyncInsActivity the way the profile setup flow does and checks how it links an Instagram
 * account. A local HTTP server stands in for the profile connect endpoint, and the
 * "luckyvideo.server" property, read through UrlUtils.initialize, points the app at it. A click on
 * the Instagram sign-in button fails and shows a toast. A direct call to
 * connectAgreeWithPermissions posts the link to the server and announces the result as an app
 * event. The test then checks that the page stays open until Skip is pressed.
 */
package com.dalveren.sz.luckyvideo.importer

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sdk.Sdk
import com.dalveren.sdk.event.EventListener2
import com.dalveren.sz.luckyvideo.common.utils.UrlUtils
import com.dalveren.sz.luckyvideo.profile.model.ProfileParam
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SyncInsActivityTest {
    /**
     * Port 0 lets the system pick a free port, which is read back when the server URL is built.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        // The property is cleared and UrlUtils is read again so that later tests do not keep this
        // server's address.
        server.stop(0)
        System.clearProperty("luckyvideo.server")
        UrlUtils.initialize()
    }

    @Test
    fun aFailedSignInIsToldAndALinkedAccountIsAnnounced() {
        // The server's handler runs on its own thread, so the test collects request bodies in a
        // thread-safe list.
        val bodies = CopyOnWriteArrayList<String>()
        server.createContext("/api/v1/profile/instagram/connect") { exchange ->
            bodies.add(exchange.requestBody.readBytes().decodeToString())
            val bytes = "{\"success\":true}".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("luckyvideo.server", "http://127.0.0.1:${server.address.port}/")
        // UrlUtils is initialized again after the property is set, so the new address takes
        // effect.
        UrlUtils.initialize()
        val events = CopyOnWriteArrayList<JsonObject?>()
        // The app event is the page's public signal that the account was linked, and the test
        // waits for it.
        Sdk.getInstance().subscribe("didReceiveAppEvent", object : EventListener2() {
            override fun onEvent(obj: JsonObject?) {
                events.add(obj)
            }
        })

        val intent = Intent(RuntimeEnvironment.getApplication(), SyncInsActivity::class.java)
            .putExtra("fromPage", "profile")
            .putExtra("fromSource", "profile_set_up")
            .putExtra("key_rn_profile_param", ProfileParam())
        val activity = Robolectric.buildActivity(SyncInsActivity::class.java, intent).setup().get()
        assertEquals("Skip", activity.findViewById<TextView>(R.id.tv_right).text.toString())

        // The sign-in client signs no one in: the page says the link failed.
        activity.findViewById<View>(R.id.tv_login_ins).performClick()
        assertEquals("Instagram could not be linked", ShadowToast.getTextOfLatestToast())

        // The first argument is the account id that the request body must carry as "saId".
        activity.connectAgreeWithPermissions("7", "ann")
        val deadline = System.currentTimeMillis() + 30_000
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        // single also checks that exactly one connect request was sent.
        assertTrue(bodies.single().contains("\"saId\":\"7\""))
        assertTrue(events.single()!!.getAsJsonObject("data").get("success").asBoolean)
        // A successful link leaves the page open; only the Skip button in the title bar closes it.
        assertFalse(activity.isFinishing)

        activity.findViewById<View>(R.id.tv_right).performClick()
        assertTrue(activity.isFinishing)
    }
}
