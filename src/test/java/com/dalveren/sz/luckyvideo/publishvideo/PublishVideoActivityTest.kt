/*
 * Drives the publish page under Robolectric against a local HTTP server that answers the caption
 * precheck. openPage puts handlers on the shared server, starts it, points UrlUtils at it through
 * a system property, and builds a media job with one exported video before opening the page for
 * that job. post then types a caption, taps the post button and pumps the main looper until the
 * test's condition holds. tearDown stops the server and drops the URL override so later tests do
 * not reach it.
 */
package com.dalveren.sz.luckyvideo.publishvideo

import android.content.Intent
import android.util.SparseArray
import android.view.View
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.AppUtils
import com.dalveren.sz.luckyvideo.common.utils.UrlUtils
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.PostDataProvider
import com.dalveren.sz.luckyvideo.profile.view.LimitInputEditText
import com.dalveren.sz.luckyvideo.publishvideo.module.ParamFromNavigatorDto
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.SSZMediaResultFile
import com.dalveren.sz.mediasdk.data.SSZMediaVideoInfo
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
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PublishVideoActivityTest {
    /**
     * Port 0 lets the operating system pick a free port, which openPage reads back from
     * server.address when it builds the base URL.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("luckyvideo.server")
        // UrlUtils is initialized again after the property is cleared, so the override set in
        // openPage does not outlive the test.
        UrlUtils.initialize()
    }

    /**
     * Holds the body of the last precheck request as UTF-8 text. It stays empty until the server
     * has seen one, and the sensitive-caption test waits on that.
     */
    private var checked = ""
    private lateinit var video: File
    private lateinit var jobId: String

    /** Opens the page from the editor's Intent for a job with an exported video, the server answering the check. */
    private fun openPage(checkAnswer: String): PublishVideoActivity {
        // HttpServer routes each request to the longest matching path, so this context wins over
        // the catch-all "/" below. It records what the page sent and replies with the verdict JSON
        // the test passed in.
        server.createContext("/api/v1/publish/precheck") { exchange ->
            checked = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = checkAnswer.toByteArray()
            // The length given is the exact byte count of the body, so the client reads a
            // fixed-length reply rather than a chunked one.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // Every other endpoint the page calls gets status 200 with an empty JSON object.
        server.createContext("/") { exchange ->
            val body = "{}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("luckyvideo.server", "http://127.0.0.1:${server.address.port}/")
        UrlUtils.initialize()
        val app = RuntimeEnvironment.getApplication()
        // The context is set before the activity is built, because setup() runs the page's
        // onCreate at once.
        AppUtils.context = app

        // The media job the editor hands on: its exported video and the video's description.
        video = File.createTempFile("export", ".mp4").apply { writeBytes(ByteArray(16)) }
        jobId = SSZMediaManager.getInstance().createMediaJob(SSZMediaGlobalConfig())
        val job = SSZMediaManager.getInstance().getJob(jobId)
        // The job carries a 720×1280 video of 15000 ms, the description the page reads alongside
        // the exported file.
        job.videoInfo = SSZMediaVideoInfo().apply { videoWidth = 720; videoHeight = 1280; duration = 15000 }
        val files = SparseArray<SSZMediaResultFile>()
        // Key 0 holds the single result file, marked as video, whose compressed path is the temp
        // file that the first test expects on the saved post.
        files.put(0, SSZMediaResultFile().apply { isVideo = true; compressedUri = video.absolutePath })
        job.updateCachedResultFileList(files)

        val intent = Intent(app, PublishVideoActivity::class.java)
            .putExtra("id", jobId)
            .putExtra("from", "video_tab")
            .putExtra("param_navigator", ParamFromNavigatorDto())
        // setup() drives the activity through create, start and resume, then returns the live
        // instance.
        return Robolectric.buildActivity(PublishVideoActivity::class.java, intent).setup().get()
    }

    private fun post(activity: PublishVideoActivity, caption: String, done: () -> Boolean) {
        activity.findViewById<LimitInputEditText>(R.id.et_caption).setText(caption)
        activity.findViewById<View>(R.id.btn_post).performClick()
        // The loop ends either when done() holds or after 30 seconds. It never fails by itself, so
        // a timeout shows up in the caller's asserts.
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Idling the main looper runs posted UI work. The short sleep gives the server thread
            // and any background request time to move on.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }

    @Test
    fun theCaptionAndTheJobsVideoArePublishedAsAnUnsentPostOnceTheServerPassesTheCheck() {
        val activity = openPage("{\"caption_hit\":false,\"cover_hit\":false}")
        // The post goes through only if the page finishes, so that is the wait condition.
        post(activity, "my first video #fun") { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertTrue(checked.contains("my first video #fun"))
        val post = PostDataProvider.getInstance()!!.postList.last() as LuckyPost
        assertEquals("my first video #fun", post.content)
        assertEquals(video.absolutePath, post.getVideo()!!.videoPath)
        // publishState 0 is the saved-but-unsent state that the test name describes.
        assertEquals(0, post.publishState)
        // Only the "#fun" token of the caption becomes a hashtag entry.
        assertEquals(listOf("#fun"), post.hashtags.map { it.content })
        // Once the post has taken the video, the media job is gone from the manager.
        assertEquals(null, SSZMediaManager.getInstance().getJob(jobId))
    }

    @Test
    fun aSensitiveCaptionShowsTheTipAndKeepsThePostOnThePage() {
        val activity = openPage("{\"caption_hit\":true,\"cover_hit\":false}")
        // The wait ends once the server has seen the precheck and the page has left its submitting
        // state.
        post(activity, "a sensitive caption") { checked.isNotEmpty() && !activity.isSubmitting }

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rl_sensitive_view).visibility)
        assertFalse(activity.isFinishing)
        // A caption flagged by the check leaves no post in the provider.
        assertTrue(PostDataProvider.getInstance()!!.postList.isEmpty())
    }

    @Test
    fun aPageOpenedWithNoJobClosesAtOnce() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PublishVideoActivity::class.java)
        // The intent has no "id" extra, so there is no job, and the page is already finishing
        // after setup.
        assertTrue(Robolectric.buildActivity(PublishVideoActivity::class.java, intent).setup().get().isFinishing)
    }
}
