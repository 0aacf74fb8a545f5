/*
 * Drives the try-on album page under Robolectric against a MockWebServer that answers the image
 * upload and product detection requests. setUp sends both request paths through one dispatcher,
 * which records each request and replies from answer queues the tests fill. It also points both
 * base-URL properties at the server; tearDown undoes this and ends the media jobs. The first two
 * tests create a job, pick a generated photo through the album tab and press Next, then check the
 * recorded requests, the toasts and the ProductListEvent the receiver collected.
 */
package com.dalveren.sz.mediasdk.tryon

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.event.ProductListEvent
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.tryon.viewModel.TryOnViewModel
import com.dalveren.sz.mediasdk.util.AsyncImageLoader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Registered on the default EventBus for each test and keeps every ProductListEvent posted, so
 * assertions can inspect them after the page closes.
 */
class ProductListReceiver {
    /**
     * A copy-on-write list, because events may be added off the test thread while the test reads
     * them.
     */
    val events = CopyOnWriteArrayList<ProductListEvent>()

    @Subscribe
    fun onProductList(event: ProductListEvent) {
        events.add(event)
    }
}

@RunWith(RobolectricTestRunner::class)
class SSZMediaTryOnAlbumActivityTest {
    private val server = MockWebServer()
    private val receiver = ProductListReceiver()
    /**
     * Upload URLs, added from the server's threads; their count tells a fresh upload from a reused
     * image id.
     */
    private val uploads = CopyOnWriteArrayList<String>()
    /**
     * Detection request bodies as text, so a test can check which image id was sent.
     */
    private val detections = CopyOnWriteArrayList<String>()
    /**
     * Replies for uploads, taken in order; when the queue is empty the dispatcher answers with a
     * success body carrying image_id img1.
     */
    private val uploadAnswers = ArrayDeque<MockResponse>()
    /**
     * Detection bodies have no fallback: a test must queue one before each detection it triggers,
     * since removeFirst throws on an empty deque.
     */
    private val detectAnswers = ArrayDeque<String>()

    @Before
    fun setUp() {
        // The dispatcher runs on the server's threads, so each queue is read under its own lock
        // while the test thread may be adding to it.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl?.encodedPath()) {
                "/api/image/upload" -> {
                    uploads.add(request.requestUrl.toString())
                    synchronized(uploadAnswers) { uploadAnswers.removeFirstOrNull() }
                        ?: MockResponse().setBody("""{"image_id":"img1"}""")
                }
                "/api/fitting_room/product/detect" -> {
                    detections.add(request.body.readUtf8())
                    MockResponse().setBody(synchronized(detectAnswers) { detectAnswers.removeFirst() })
                }
                else -> MockResponse().setResponseCode(404)
            }
        }
        // Both properties get base URLs on the mock server whose paths the dispatcher matches, and
        // they are set before any page opens.
        System.setProperty(AsyncImageLoader.URL_SETTING, server.url("/api/image/").toString())
        System.setProperty(TryOnViewModel.URL_SETTING, server.url("/api/fitting_room/").toString())
        EventBus.getDefault().register(receiver)
    }

    @After
    fun tearDown() {
        // Unregistering stops later tests' events from landing here; the properties are cleared
        // and the jobs ended before the server stops.
        EventBus.getDefault().unregister(receiver)
        System.clearProperty(AsyncImageLoader.URL_SETTING)
        System.clearProperty(TryOnViewModel.URL_SETTING)
        SSZMediaManager.getInstance().exitMediaSDK()
        server.shutdown()
    }

    private fun open(jobId: String): SSZMediaTryOnAlbumActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SSZMediaTryOnAlbumActivity::class.java)
            .putExtra("KEY_JOB_ID", jobId)
        // setup() runs create, start and resume, so a page that rejects its job is already
        // finishing when this returns.
        return Robolectric.buildActivity(SSZMediaTryOnAlbumActivity::class.java, intent).setup().get()
    }

    /**
     * Polls every 20 ms for up to 30 s, idling the paused main looper so callbacks that network
     * work posts to the main thread get to run. On timeout the assertion fails with the label. An
     * already true condition returns at once.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Opens the page for a running job and picks a photo in its device album tab. */
    private fun openAndPick(): SSZMediaTryOnAlbumActivity {
        val jobId = SSZMediaManager.getInstance().createMediaJob(
            SSZMediaGlobalConfig.Builder().setGeneralConfig(SSZMediaGeneralConfig().apply { businessId = "1003" }).build()
        )
        val page = open(jobId)
        var album: TryOnMediaFragment? = null
        // The album fragment and its gallery manager appear later, so the loop waits for both and
        // keeps the fragment for the tap below.
        waitFor("the album tab") {
            album = page.supportFragmentManager.fragments.filterIsInstance<TryOnMediaFragment>().firstOrNull()
            album?.albumFragment?.galleryManager != null
        }
        // A 20 by 10 blue JPEG gives the picked media a real file whose size matches the width and
        // height passed to SSZLocalMedia.
        val photo = File(page.cacheDir, "model.jpg")
        photo.outputStream().use {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        val media = SSZLocalMedia(photo.path, 0L, 1, "image/jpeg", 20, 10)
        // Calls the click handler directly, as a tap on the photo would, with no view and position
        // 0.
        album!!.albumFragment.galleryManager!!.onMediaClick(null, listOf(media), media, 0)
        val next = page.findViewById<android.widget.TextView>(R.id.tv_next)
        assertTrue(next.isEnabled)
        assertEquals("1 photo selected", page.findViewById<android.widget.TextView>(R.id.tv_top_select_hint).text.toString())
        return page
    }

    /** A picked photo is uploaded, its products detected, and the products handed on as the page closes. */
    @Test
    fun aPickedPhotoIsUploadedAndItsProductsHandedOn() {
        // Only detection needs a queued answer; the upload takes the default img1 reply.
        detectAnswers.add("""{"code":0,"data":{"list":[{"item_id":7},{"item_id":8}]}}""")
        val page = openAndPick()
        page.findViewById<android.view.View>(R.id.tv_next).performClick()
        waitFor("the page to close") { page.isFinishing }

        assertEquals(1, uploads.size)
        // The id the upload returned is the one the detection request sends.
        assertTrue(detections.single().contains("\"image_id\":\"img1\""))
        assertEquals(listOf(7L, 8L), receiver.events.single().response!!.data!!.list!!.map { it.itemId })
    }

    /**
     * A failed upload and a photo with no product keep the page with a toast; the same photo is
     * not uploaded again once it has an id; a rate-limited detection hands on no products and closes.
     */
    @Test
    fun failuresKeepThePageAndTheUploadedPhotoIsReused() {
        val page = openAndPick()
        val next = page.findViewById<android.view.View>(R.id.tv_next)

        // The first attempt's upload answers 500, so a loading-failed toast shows and no detection
        // is sent.
        uploadAnswers.add(MockResponse().setResponseCode(500))
        next.performClick()
        waitFor("the upload's failure") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(page.getString(R.string.media_sdk_oneclip_template_loading_failed), ShadowToast.getTextOfLatestToast())
        assertTrue(detections.isEmpty())

        // The second attempt uploads again, because the failed upload gave no id. Code 51001 keeps
        // the page with a detection-failed toast, and waiting for a second toast tells it apart
        // from the first.
        detectAnswers.add("""{"code":51001}""")
        next.performClick()
        waitFor("the detection's failure") { detections.size == 1 && ShadowToast.shownToastCount() == 2 }
        assertEquals(page.getString(R.string.media_sdk_toast_detection_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
        assertEquals(2, uploads.size)

        // The upload count stays at two, as the second attempt's id is reused; code 51002 closes
        // the page and posts an event whose response is null.
        detectAnswers.add("""{"code":51002}""")
        next.performClick()
        waitFor("the page to close") { page.isFinishing }
        assertEquals(2, uploads.size)
        assertEquals(2, detections.size)
        assertNull(receiver.events.single().response)
    }

    /** Opened for a job that isn't running, the page closes. */
    @Test
    fun aPageWithoutARunningJobCloses() {
        assertTrue(open("no_such_job").isFinishing)
    }
}
