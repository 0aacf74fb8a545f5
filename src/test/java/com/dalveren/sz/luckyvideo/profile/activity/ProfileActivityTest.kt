/*
 * Opens the profile screen through the same route call the bubble text source makes, with the
 * profile data served by a local HTTP server, and checks the fields the screen fills in. A second
 * test pins the numeric code the name checker returns for each rule it rejects, and how the
 * special character filter cleans input. The server address reaches the app only through the
 * luckyvideo.server property that UrlUtils.initialize reads, which tearDown clears and reads
 * again.
 */
package com.dalveren.sz.luckyvideo.profile.activity

import android.app.Activity
import android.text.SpannedString
import android.view.View
import android.widget.EditText
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.bizcommon.utils.NameCheckUtils
import com.dalveren.sz.luckyvideo.common.utils.UrlUtils
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.source.bubbletext.BubbleTextSource
import com.dalveren.sz.luckyvideo.profile.filter.SpecialCharFilter
import com.dalveren.sz.luckyvideo.profile.model.ProfileParam
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("luckyvideo.server")
        UrlUtils.initialize()
    }

    @Test
    fun theProfileOpenedThroughItsRouteShowsTheCreatorFetchedFromTheServer() {
        // The fixed answer carries enabledFeatures [2] and a link url, and the test expects the
        // link row to be shown holding that url.
        server.createContext("/api/v1/profile") { exchange ->
            val body = ("{\"name\":\"lucy.cooks\",\"bio\":\"Cooking every day\",\"avatar\":\"\"," +
                    "\"enabledFeatures\":[2],\"shopeeUrl\":{\"url\":\"https://shop.example/lucy\"}}").toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // Set before initialize because the profile request is built from the base URL read there.
        System.setProperty("luckyvideo.server", "http://127.0.0.1:${server.address.port}/")
        UrlUtils.initialize()

        // As the import screen opens it: the app's route, with a profile not fetched yet.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        BubbleTextSource.openProfile(host, ProfileParam())
        // openProfile only starts an activity from the host. The started intent is read back from
        // the shadow, checked for its target class and then launched with Robolectric.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()

        val name = activity.findViewById<EditText>(R.id.et_profile_name)
        // The name arrives from the server on another thread, so the main looper is pumped until
        // the field shows it.
        runUntil { name.text.toString() == "lucy.cooks" }
        assertEquals("Cooking every day", activity.findViewById<EditText>(R.id.et_bio_content).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_shopee_url_container).visibility)
        assertEquals("https://shop.example/lucy", activity.findViewById<EditText>(R.id.et_input_link).text.toString())
        // Outside edit mode the name stays as it is.
        assertFalse(name.isEnabled)
    }

    @Test
    fun nameRulesGiveTheirCodesAndSpecialCharactersAreDropped() {
        // Expected codes: empty gives 12, a leading dot 11, lu.cy.x 14, a single letter 16, a
        // trailing space 18 and a double space 19.
        assertEquals(12, NameCheckUtils.check(""))
        assertEquals(11, NameCheckUtils.check(".lucy"))
        assertEquals(14, NameCheckUtils.check("lu.cy.x"))
        assertEquals(16, NameCheckUtils.check("l"))
        assertEquals(18, NameCheckUtils.check("lucy "))
        assertEquals(19, NameCheckUtils.check("lu  cy"))
        assertEquals(NameCheckUtils.VALID, NameCheckUtils.check("lucy_cooks.2"))
        // The end index 13 is the full length of the source, because the backslash-dollar is a
        // Kotlin escape for a single $. The result drops $, # and ! and keeps the space.
        assertEquals("lucy cooks", SpecialCharFilter().filter("lu\$cy c#ooks!", 0, 13, SpannedString(""), 0, 0).toString())
        // An InputFilter returning null means the input is accepted as typed.
        assertTrue(SpecialCharFilter().filter("lucy", 0, 4, SpannedString(""), 0, 0) == null)
    }

    private fun runUntil(condition: () -> Boolean) {
        // Pumps the main looper for up to 30,000 ms until the condition holds, then asserts it.
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        assertTrue(condition())
    }
}
