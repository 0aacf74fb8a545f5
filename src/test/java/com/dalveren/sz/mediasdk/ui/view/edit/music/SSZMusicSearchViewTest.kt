/*
 * Robolectric tests that drive the music search view against a local MockWebServer, whose URL
 * reaches the music library through a system property. The dispatcher answers the search path with
 * 20 items at offset 0 and 5 items at any other offset, so the first page is full and the second
 * is short. Each test types into the search box, moves the main looper's clock forward, then
 * checks the keyword and offset sent and the adapter's item count. tearDown clears the property
 * and stops the server after every test.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.music

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.editpage.panel.music.SSZMusicPanelViewModel
import com.dalveren.sz.mediasdk.load.ServerMusicLibProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SSZMusicSearchViewTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so each test gets its own server.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() {
        // Clearing the property keeps this test's server URL from reaching the next test, which
        // gets a new server.
        System.clearProperty(ServerMusicLibProvider.URL_SETTING)
        server.shutdown()
    }

    /**
     * Polls for up to 30 seconds, sleeping 20 ms and draining the main looper between checks, so
     * results that background work posts to the main thread get handled; on timeout it returns
     * quietly and the following assert fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Typing searches only the keyword typed last, after a pause; scrolling to the end of a full page asks for the next one. */
    @Test
    fun theSearchWaitsForTheLastKeywordAndPagesOnScroll() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl
                // For keyword "abc" at offset 0 this builds ids abc0 to abc19; any other offset
                // gives 5 items, abc0 to abc4.
                val count = if (url.queryParameter("offset") == "0") 20 else 5
                val list = (0 until count).joinToString(",") { """{"music_id":"${url.queryParameter("keyword")}$it","title":"T$it"}""" }
                // Only the search path gets a list; every other path gets a 404, so the expected
                // counts depend on searches being sent to this path.
                return if (url.encodedPath() == "/api/music/search") MockResponse().setBody("""{"list":[$list]}""")
                else MockResponse().setResponseCode(404)
            }
        }
        System.setProperty(ServerMusicLibProvider.URL_SETTING, server.url("/api/music/list").toString())
        val jobId = SSZMediaManager.getInstance().createMediaJob(SSZMediaGlobalConfig.Builder().build())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = SSZMusicSearchView(activity)
        activity.setContentView(view)
        // The view model is given after the view is attached to the activity.
        view.viewModel = SSZMusicPanelViewModel("page", "sub", SSZMediaManager.getInstance().getJob(jobId).globalConfig)
        val input = view.findViewById<EditText>(R.id.et_music_search)
        val list = view.findViewById<RecyclerView>(R.id.list_search_result)

        // "ab" is replaced after 200 ms of looper time, then 500 ms pass; the first recorded
        // request must carry "abc", so "ab" was never sent.
        input.setText("ab")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        input.setText("abc")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // 20 items is one full first page.
        waitFor { view.musicAdapter?.itemCount == 20 }
        val first = server.takeRequest().requestUrl
        assertEquals(listOf("abc", "0"), listOf(first.queryParameter("keyword"), first.queryParameter("offset")))

        // Scrolling far past the end reaches the last row; the next request's offset, 20, equals
        // the number of items already loaded.
        list.scrollBy(0, 100_000)
        waitFor { view.musicAdapter?.itemCount == 25 }
        assertEquals("20", server.takeRequest().requestUrl.queryParameter("offset"))
        // After a short page (5 of 20) a further scroll must not ask again: the count stays 25 and
        // the server has seen only 2 requests.
        list.scrollBy(0, 100_000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(25, view.musicAdapter?.itemCount)
        assertEquals(2, server.requestCount)
    }

    /** Leaving the search while a typed keyword waits drops its search: the hint stays, the clear icon goes. */
    @Test
    fun resetDropsTheWaitingSearch() {
        // No dispatcher is set here; the test only checks the view's state after the reset.
        System.setProperty(ServerMusicLibProvider.URL_SETTING, server.url("/api/music/list").toString())
        val jobId = SSZMediaManager.getInstance().createMediaJob(SSZMediaGlobalConfig.Builder().build())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = SSZMusicSearchView(activity)
        activity.setContentView(view)
        view.viewModel = SSZMusicPanelViewModel("page", "sub", SSZMediaManager.getInstance().getJob(jobId).globalConfig)

        view.findViewById<EditText>(R.id.et_music_search).setText("ab")
        // The reset comes before any delay has passed, and the 500 ms that follow would be enough
        // for a waiting search to run.
        view.resetSearch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.VISIBLE, view.mHintContainer?.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.iv_clear_keyword).visibility)
    }
}
