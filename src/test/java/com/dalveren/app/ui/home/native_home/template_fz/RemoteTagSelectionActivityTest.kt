/*
 * A Robolectric test of the remote template page. It serves two templates from a mock server, taps
 * the second one, and checks where the choice is kept. The choice is kept both as JSON in the
 * "native_home_page" preferences and in the activity's cachedTemplate. As in the home tests, a
 * system property points the app's API base URL at the server and is cleared afterwards.
 */
package com.dalveren.app.ui.home.native_home.template_fz

import android.content.Context
import android.os.Looper
import com.dalveren.app.ui.home.native_home.template_fz.data.RemoteTemplate
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The remote template page lists the server's templates and keeps the one tapped. */
@RunWith(RobolectricTestRunner::class)
class RemoteTagSelectionActivityTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        System.setProperty("app.api.base_url", server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty("app.api.base_url")
        server.shutdown()
    }

    @Test
    fun listsTheServersTemplatesAndStoresTheOneTapped() {
        // The second template has no tagName, which the expected RemoteTemplate below shows as
        // null.
        server.enqueue(MockResponse().setBody("""[{"name":"home_a","tagName":"Festival"},{"name":"home_b"}]"""))
        val page = Robolectric.buildActivity(RemoteTagSelectionActivity::class.java).setup().get()

        // The page asks for the template list as soon as it is set up.
        assertEquals("/api/v4/homepage/templates", server.takeRequest(30, TimeUnit.SECONDS)!!.path)
        val list = page.binding.remoteTagRv
        // The list fills after the response is parsed, so this polls until both rows are there.
        waitFor { list.adapter!!.itemCount == 2 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Position 1 is home_b, which follows the order of the response.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val stored = RuntimeEnvironment.getApplication()
            .getSharedPreferences("native_home_page", Context.MODE_PRIVATE)
            .getString("homepage_online_template", "")!!
        // Checks only that the stored JSON contains the quoted name "home_b". The string itself is
        // the failure message.
        assertTrue(stored, stored.contains("\"home_b\""))
        // A missing tagName becomes null in the cached template.
        assertEquals(RemoteTemplate("home_b", null), RemoteTagSelectionActivity.cachedTemplate)
    }

    /**
     * The same bounded poll as in the home page tests: at most 30 s, and it does not fail on its
     * own.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
