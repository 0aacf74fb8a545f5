/*
 * Checks that loading music for a new media job fetches the hot tab from a music server whose
 * address is read from a system property. A local MockWebServer serves one JSON page, and the
 * helper's list callback stores the result. The test polls until the result arrives, then checks
 * the parsed items and the query the server received.
 */
package com.dalveren.sz.mediasdk.load

import android.os.Looper
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.bgm.MusicHelper
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.SSZMusicResponse
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServerMusicLibProviderTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        // Cleared so later tests don't pick up the address of this server after it shuts down.
        System.clearProperty(ServerMusicLibProvider.URL_SETTING)
        server.shutdown()
    }

    @Test
    fun aNewJobLoadsTheHotTabFromTheMusicServer() {
        // Two items, the second without a url, so the test also shows that an item is listed
        // without one.
        server.enqueue(MockResponse().setBody("""{"list":[{"music_id":"m1","title":"One","url":"http://x/m1.mp3"},{"music_id":"m2","title":"Two"}]}"""))
        System.setProperty(ServerMusicLibProvider.URL_SETTING, server.url("/api/music/list").toString())
        val jobId = SSZMediaManager.getInstance().createMediaJob(SSZMediaGlobalConfig.Builder().build())
        var loaded: SSZMusicResponse.MusicItem? = null
        val helper = MusicHelper()
        helper.callback = object : MusicHelper.MusicHelperCallback {
            override fun onDownloadFailed(state: Int, position: Int) {}
            override fun onDownloadProgress(downloadedSize: Long, totalSize: Long, position: Int) {}
            override fun onDownloadStateChanged(state: Int, position: Int) {}
            override fun onError(code: Int, errMsg: String?) {}
            override fun onGetMusicList(data: SSZMusicResponse.MusicItem?) { loaded = data }
        }

        helper.load(jobId)
        val deadline = System.currentTimeMillis() + 30_000
        // Polls for up to 30 seconds, sleeping 20 ms per pass. The load runs off the test thread,
        // and the main looper is idled on each pass so a result posted there is delivered.
        while (loaded == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Throws a null pointer error if the deadline passed without a list.
        assertEquals(listOf("m1" to "One", "m2" to "Two"), loaded!!.list.map { it.musicId to it.title })
        // Returns the request the load already sent, in arrival order.
        val request = server.takeRequest()
        assertEquals("hot", request.requestUrl.queryParameter("tab"))
        assertEquals(jobId, request.requestUrl.queryParameter("job_id"))
        helper.release()
    }
}
