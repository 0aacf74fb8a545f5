/*
 * Runs SSZMusicListActivity against a MockWebServer that plays the music list API and serves one
 * audio file. The page is started through startForResult for category 7, titled Pop, and its track
 * list is awaited. The track is then tapped, and the finished page's result is checked for a track
 * id built from the requested category and for a downloaded file.
 */
package com.dalveren.sz.mediasdk.music

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.load.ServerMusicLibProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SSZMusicListActivityTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        // Clears the process-wide URL property, so later tests do not reach this stopped server.
        System.clearProperty(ServerMusicLibProvider.URL_SETTING)
        server.shutdown()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls every 20 ms for up to 30 s, idling the main looper so posted results land. It
        // returns silently on timeout.
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** A category's list shows the music server's tracks of that category and hands the chosen one back. */
    @Test
    fun theCategoryListShowsTheServersTracksAndHandsTheChosenOneBack() {
        // The music id echoes the category_id query, so category 7 yields c7. The track's URL
        // points to /c7.mp3, which serves 32 zero bytes.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl.encodedPath()) {
                "/api/music/list" -> MockResponse().setBody(
                    """{"list":[{"music_id":"c${request.requestUrl.queryParameter("category_id")}","title":"Seven","url":"${server.url("/c7.mp3")}"}]}""")
                "/c7.mp3" -> MockResponse().setBody(Buffer().write(ByteArray(32)))
                else -> MockResponse().setResponseCode(404)
            }
        }
        // Points ServerMusicLibProvider at the mock list endpoint.
        System.setProperty(ServerMusicLibProvider.URL_SETTING, server.url("/api/music/list").toString())
        val jobId = SSZMediaManager.getInstance().createMediaJob(SSZMediaGlobalConfig.Builder().build())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SSZMusicListActivity.startForResult(host, 7, SSZMediaManager.getInstance().getJob(jobId).globalConfig,
            null, -1L, null, "Pop", 1)
        val started = shadowOf(host).nextStartedActivityForResult
        // startForResult must use request code 112, the same code the category page uses to start
        // this list.
        assertEquals(112, started.requestCode)
        val page = Robolectric.buildActivity(SSZMusicListActivity::class.java, started.intent).setup().get()
        assertEquals("Pop", page.titleView.text.toString())

        val list = (page.musicListFragment.requireView() as ViewGroup).getChildAt(0) as RecyclerView
        waitFor { list.childCount == 1 }
        assertEquals("Seven", (list.getChildAt(0) as TextView).text.toString())
        // Checks that the list request itself carried the category id.
        assertEquals("7", server.takeRequest().requestUrl.queryParameter("category_id"))

        list.getChildAt(0).performClick()
        // Finishing must wait for the pick to be handled, including the track download checked
        // below.
        waitFor { page.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        val chosen = shadowOf(page).resultIntent.getParcelableExtra<MusicInfo>("music_info")!!
        assertEquals("c7", chosen.musicId)
        // 32 bytes is the served body, so the chosen track was saved locally before the result was
        // set.
        assertEquals(32L, File(chosen.musicPath).length())
    }
}
