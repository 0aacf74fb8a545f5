/*
 * Tests the music library page SSZMusicChooseActivity as opened by two different callers. The
 * first test serves a track list and an audio file from a MockWebServer whose URL is set through a
 * system property. It opens the library from the edit page's music panel, picks a track and feeds
 * the result back to the edit page. The second test gives the job a local MusicLibProvider and
 * checks that the pick arrives as an EventBus MusicEvent instead of an activity result.
 */
package com.dalveren.sz.mediasdk.music

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.data.SSZMusicResponse
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.SSZMultipleEditActivity
import com.dalveren.sz.mediasdk.editpage.panel.music.MusicPanelView
import com.dalveren.sz.mediasdk.event.MusicEvent
import com.dalveren.sz.mediasdk.load.MusicLibProvider
import com.dalveren.sz.mediasdk.load.ServerMusicLibProvider
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SSZMusicChooseActivityTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        // The property is process-wide, so it is cleared after each test to keep later tests away
        // from this server.
        System.clearProperty(ServerMusicLibProvider.URL_SETTING)
        server.shutdown()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Checks every 20 ms for up to 30 s, idling the main looper so that posted results land.
        // On timeout it simply returns, and the assertions that follow report the failure.
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Depth-first search that returns the first view of the given type, checking the root before
     * its children, in child order.
     */
    private fun <T : View> find(root: View, type: Class<T>): T? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    /** The edit page's music panel opens the library from its "all music" row; the chosen track becomes the page's music. */
    @Test
    fun theEditPageOpensTheLibraryWhichShowsTheServersTracksAndHandsTheChosenOneBack() {
        // Routes by path. The list endpoint returns two tracks, of which only m1 has a download
        // URL. The /m1.mp3 path returns 64 bytes holding 0 to 63, and every other path gets a 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl.encodedPath()) {
                "/api/music/list" -> MockResponse().setBody(
                    """{"list":[{"music_id":"m1","title":"One","url":"${server.url("/m1.mp3")}"},{"music_id":"m2","title":"Two"}]}""")
                "/m1.mp3" -> MockResponse().setBody(Buffer().write(ByteArray(64) { it.toByte() }))
                else -> MockResponse().setResponseCode(404)
            }
        }
        // Points ServerMusicLibProvider at the mock list endpoint.
        System.setProperty(ServerMusicLibProvider.URL_SETTING, server.url("/api/music/list").toString())
        val jobId = SSZMediaManager.getInstance().createMediaJob(SSZMediaGlobalConfig.Builder().build())
        // A real three-byte file in the cache directory gives the edit page a picture path that
        // exists.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "p1.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SSZMultipleEditActivity.start(host, arrayListOf(SSZLocalMedia(1, picture.path, 0, "image/jpeg", 720, 1280)),
            SSZMediaManager.getInstance().getJob(jobId).globalConfig, null, "x")
        // The intent that start() fired from the host activity is the one used to build the edit
        // page.
        val editPage = Robolectric.buildActivity(SSZMultipleEditActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        editPage.viewModel.visibleState.value = 3
        shadowOf(Looper.getMainLooper()).idle()
        // The music panel is found anywhere under the decor view, and the track list is the first
        // RecyclerView inside the panel.
        val panelList = find(find(editPage.window.decorView, MusicPanelView::class.java)!!, RecyclerView::class.java)!!
        // The panel list is expected to reach 3 rows, the first of them the "All music" entry.
        waitFor { panelList.childCount == 3 }
        assertEquals("All music", (panelList.getChildAt(0) as TextView).text.toString())

        // Tapping "All music" must start the library for a result with request code 111.
        panelList.getChildAt(0).performClick()
        val started = shadowOf(editPage).nextStartedActivityForResult
        assertEquals(111, started.requestCode)
        val library = Robolectric.buildActivity(SSZMusicChooseActivity::class.java, started.intent).setup().get()

        // The first fragment's root is a ViewGroup whose first child is the track list.
        val list = library.fragments[0].requireView().let { root ->
            (root as ViewGroup).getChildAt(0) as RecyclerView
        }
        // Two rows are expected, one per listed track, including m2 even though it has no URL.
        waitFor { list.childCount == 2 }
        assertEquals(listOf("One", "Two"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })
        // The first request the server saw, the list request, must carry tab=hot.
        assertEquals("hot", server.takeRequest().requestUrl.queryParameter("tab"))

        // The page must finish once the pick is handled. That handling includes fetching m1.mp3,
        // as the 64-byte file checked below shows.
        list.getChildAt(0).performClick()
        waitFor { library.isFinishing }

        assertTrue(library.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(library).resultCode)
        // The library's result is passed to the edit page by hand, and the edit page must store
        // the track in the job's compose entity.
        shadowOf(editPage).receiveResult(started.intent, shadowOf(library).resultCode, shadowOf(library).resultIntent)
        val chosen = EditPageManager.getInstance().getComposeEntity(jobId).musicInfo
        assertEquals("m1", chosen.musicId)
        // 64 bytes matches the body served for /m1.mp3, so the track was downloaded to musicPath.
        assertEquals(64L, File(chosen.musicPath).length())
    }

    /**
     * EventBus subscriber that keeps every MusicEvent it receives, in arrival order.
     */
    class MusicEvents {
        val received = mutableListOf<MusicEvent>()

        @Subscribe
        fun onMusicEvent(event: MusicEvent) {
            received.add(event)
        }
    }

    @Test
    fun aTakePageJobGetsTheChosenTrackAsAConfirmedMusicEventAndNoResult() {
        // A local track in a temp file, since no server is set up in this test.
        val file = File.createTempFile("music9", ".mp3").apply { writeBytes(ByteArray(8)) }
        val track = MusicInfo().apply { musicId = "m9"; title = "Nine"; isLocalMusic = true; musicPath = file.path }
        val jobId = SSZMediaManager.getInstance().createMediaJob(SSZMediaGlobalConfig.Builder().build())
        val job = SSZMediaManager.getInstance().getJob(jobId)
        // The provider answers every request with this one track, whatever its two arguments are.
        job.setMusicLibProvider(MusicLibProvider { _, _ -> SSZMusicResponse.MusicItem(listOf(track)) })
        val events = MusicEvents()
        // The subscriber is registered before launching and unregistered in finally, so a failed
        // assertion cannot leave it on the default bus for later tests.
        EventBus.getDefault().register(events)
        try {
            val takePage = Robolectric.buildActivity(Activity::class.java).setup().get()
            SSZMusicChooseActivity.launchForResult(takePage, job.globalConfig, null, 1, 1, null, -1L, false, "video")
            val intent = shadowOf(takePage).nextStartedActivityForResult.intent
            val library = Robolectric.buildActivity(SSZMusicChooseActivity::class.java, intent).setup().get()
            val list = (library.fragments[0].requireView() as android.view.ViewGroup).getChildAt(0) as RecyclerView
            waitFor { list.childCount == 1 }

            list.getChildAt(0).performClick()
            waitFor { library.isFinishing }

            // single() fails unless exactly one event was posted.
            val event = events.received.single()
            assertTrue(event.confirmed)
            assertEquals(1, event.target)
            assertEquals(file.path, event.musicInfo.musicPath)
            // This caller gets no activity result: the page finishes with RESULT_CANCELED, the
            // default result code.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(library).resultCode)
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }
}
