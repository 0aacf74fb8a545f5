/*
 * Runs the background upload worker and the video uploader against a MockWebServer that plays an
 * upload service. The certificate endpoint returns whatever JSON the test put in certificate. A
 * PUT carrying Authorization "token" is stored in received under its path, and every other request
 * gets 403. setUp points UrlUtils at the server before each test, and each test sets certificate
 * (and in one case gate) before starting the upload that reads them. The tests run the worker
 * through WorkManager and check the slices and the post's stored URLs, run two workers at once,
 * and call the uploader directly to read its failure codes.
 */
package com.dalveren.sz.luckyvideo.publishvideo.background

import android.content.Context
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.dalveren.sz.luckyvideo.AppUtils
import com.dalveren.sz.luckyvideo.common.utils.UrlUtils
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.PostDataProvider
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.dalveren.sz.publish.data.Video
import com.dalveren.sz.publish.utils.UploadListener
import com.dalveren.sz.publish.utils.UploadManager
import com.dalveren.sz.publish.utils.VideoUploader
import com.dalveren.video.feedvideolibrary.upload.model.UploadParams
import com.dalveren.video.feedvideolibrary.upload.model.UploadResult
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BgUploadTaskTest {
    private val server = MockWebServer()
    /**
     * The dispatcher runs on server threads while assertions run on the test thread, hence a
     * concurrent map.
     */
    private val received = ConcurrentHashMap<String, ByteArray>()
    private var certificate = ""
    /**
     * A count of 0 lets certificate replies through at once. A test that replaces it with a latch
     * of 1 holds each certificate reply until countDown, for at most 5 seconds per request.
     */
    private var gate = CountDownLatch(0)
    private lateinit var context: Context

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.path == "/api/v1/upload/certificate") {
                    gate.await(5, TimeUnit.SECONDS)
                    return MockResponse().setBody(certificate)
                }
                if (request.method == "PUT" && request.getHeader("Authorization") == "token") {
                    // The key is the full path with its query, such as /b/v1?part=1&offset=1000,
                    // so each slice is kept apart and can be put back in order.
                    received[request.path!!] = request.body.readByteArray()
                    return MockResponse()
                }
                // A PUT with any other token, such as "stale" in the last test, lands here and is
                // refused.
                return MockResponse().setResponseCode(403)
            }
        }
        server.start()
        // Set before UrlUtils.initialize so that the upload code builds its certificate URL on
        // this server.
        System.setProperty("luckyvideo.server", server.url("/").toString())
        UrlUtils.initialize()
        context = RuntimeEnvironment.getApplication()
        AppUtils.context = context
    }

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("luckyvideo.server")
    }

    /**
     * The certificate names the video object v1 and the image object i1. The services array is
     * inserted raw, so a test can pass broken service entries.
     */
    private fun certificate(services: String) = """{"expire":3600,"vid":"v1","img_id":"i1","mediatype":1,
        "services":$services}"""

    /**
     * Lazy, so the upload domain is read from the server only when a test first uses it, after
     * setUp has started it. trimEnd drops the trailing slash so that paths like /b/v1 join onto it
     * cleanly.
     */
    private val service by lazy { """[{"serviceid":"local","token":"token","domain":"http://play.local",
        "uploaddomain":"${server.url("/").toString().trimEnd('/')}","bucket":"b","slicesize":1000}]"""}

    @Test
    fun theBackgroundUploadSendsTheFirstUnsentPostsVideoInSlicesAndKeepsWhereItIs() {
        certificate = certificate(service)
        // 2500 bytes, each set to its own index, so a misordered join is caught. With a slicesize
        // of 1000 this is three slices: bytes 0–999, 1000–1999 and 2000–2499.
        val clip = File.createTempFile("clip", ".mp4").apply { writeBytes(ByteArray(2500) { it.toByte() }) }
        val cover = File.createTempFile("cover", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val post = LuckyPost()
        post.id = "p1"
        post.setVideo(Video().apply { videoPath = clip.path; coverPath = cover.path; videoW = 720; videoH = 1280 })
        // The post is saved with no publish state set, and the worker is expected to pick it up as
        // the first unsent post.
        PostDataProvider.getInstance()!!.savePost(post)

        // WorkManager runs work only in the app's own process.
        ShadowApplication.setProcessName(context.applicationInfo.processName)
        // The single-thread executor runs the worker off the main looper that the polling loop
        // below keeps pumping.
        WorkManager.initialize(context, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
        val request = OneTimeWorkRequest.from(BgUploadTask::class.java)
        WorkManager.getInstance(context).enqueue(request)
        val deadline = System.currentTimeMillis() + 20_000
        var info: WorkInfo? = null
        // The loop polls the work's state for up to 20 seconds, stopping at any finished state.
        // The assert after it then demands SUCCEEDED.
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            info = WorkManager.getInstance(context).getWorkInfoById(request.id).get()
            if (info != null && info.state.isFinished) break
            Thread.sleep(10)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, info!!.state)

        val sent = listOf("/b/v1?part=0&offset=0", "/b/v1?part=1&offset=1000", "/b/v1?part=2&offset=2000")
            .map { received[it]!! }.reduce { a, b -> a + b }
        assertArrayEquals(clip.readBytes(), sent)
        // The 3-byte cover fits in one slice, sent under the image id i1.
        assertArrayEquals(cover.readBytes(), received["/b/i1?part=0&offset=0"])
        val video = (PostDataProvider.getInstance()!!.postList[0] as LuckyPost).getVideo()!!
        // The stored URLs join the service's domain with the vid and image id from the
        // certificate. The video also keeps the vid, the service id and upload channel 1.
        assertEquals("http://play.local/v1", video.videoUrl)
        assertEquals("http://play.local/i1", video.coverUrl)
        assertEquals("v1", video.videoID)
        assertEquals("local", video.serverId)
        assertEquals(1, video.videoUploadChannel)
    }

    @Test
    fun aSecondRunLeavesThePostThatTheFirstIsSending() {
        certificate = certificate(service)
        // This latch holds the first worker's certificate reply, so the first worker is still
        // mid-upload when the second runs.
        gate = CountDownLatch(1)
        val clip = File.createTempFile("clip", ".mp4").apply { writeBytes(ByteArray(10)) }
        PostDataProvider.getInstance()!!.savePost(LuckyPost().apply {
            id = "p2"
            setVideo(Video().apply { videoPath = clip.path; coverPath = clip.path })
        })
        // The first worker runs on its own thread because doWork blocks until the upload ends.
        val first = Executors.newSingleThreadExecutor().submit(Callable { worker().doWork() })
        // takeRequest returns once the first worker's certificate request reaches the server, so
        // the second worker starts only after the first has begun.
        server.takeRequest(10, TimeUnit.SECONDS)
        // Run on the test thread while the first is held, the second worker finds the only post
        // already being sent and returns failure.
        val second = worker().doWork()
        // Releasing the gate lets the first upload finish, and it must succeed within 20 seconds.
        gate.countDown()
        assertEquals(ListenableWorker.Result.failure(), second)
        assertEquals(ListenableWorker.Result.success(), first.get(20, TimeUnit.SECONDS))
    }

    /**
     * Builds the worker directly, outside WorkManager, with a random id, empty input, no tags and
     * run attempt 0. The progress and foreground updaters hand back futures that are never
     * completed.
     */
    private fun worker(): BgUploadTask {
        val executor = Executors.newSingleThreadExecutor()
        return BgUploadTask(context, WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(),
            WorkerParameters.RuntimeExtras(), 0, executor, WorkManagerTaskExecutor(executor),
            WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create() },
            { _, _, _ -> SettableFuture.create() }))
    }

    @Test
    fun aCertificateWithNoValidServiceOrARefusedSliceFailsTheUpload() {
        val clip = File.createTempFile("clip", ".mp4").apply { writeBytes(ByteArray(10)) }
        // The service entry has no token, upload domain, bucket or slice size, so the uploader
        // reports a certificate error before sending anything.
        certificate = certificate("""[{"serviceid":"local","domain":"http://play.local"}]""")
        assertEquals(VideoUploader.ERROR_CERTIFICATE, failureOf(clip))
        // The certificate is valid but its token is "stale", so every PUT is refused and the
        // uploader reports a slice error.
        certificate = certificate(service.replace("\"token\":\"token\"", "\"token\":\"stale\""))
        assertEquals(VideoUploader.ERROR_SLICE, failureOf(clip))
        // Neither failing upload got a slice stored.
        assertEquals(0, received.size)
    }

    /**
     * Starts an upload with the given clip and waits up to 30 seconds for onFinished or onFail. It
     * returns the failure code, or 0 if onFail was never called.
     */
    private fun failureOf(clip: File): Int {
        val done = CountDownLatch(1)
        var code = 0
        UploadManager(context).uploader.uploadVideo(124, clip.path, UploadParams(), "", null, object : UploadListener {
            override fun onSuccess(result: Int) {}
            override fun onFinished(result: UploadResult) { done.countDown() }
            override fun onFail(errorCode: Int, errorMessage: String?) { code = errorCode; done.countDown() }
            override fun onProgress(progress: Long) {}
        })
        done.await(30, TimeUnit.SECONDS)
        return code
    }
}
