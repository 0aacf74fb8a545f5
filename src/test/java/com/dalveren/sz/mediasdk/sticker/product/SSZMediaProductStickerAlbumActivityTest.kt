/*
 * Checks the product sticker album page: a shop tab filled from the sticker server, the tapped
 * product's picture downloaded through DownloadManager, the handoff to the crop page, and the
 * album page closing once the crop is done. Both services are the same MockWebServer, reached
 * through two system properties, and the dispatcher answers by path. tearDown clears both
 * properties and exits the media SDK before shutting the server down; the second test needs no
 * server at all.
 */
package com.dalveren.sz.mediasdk.sticker.product

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.load.ServerStickerProvider
import com.dalveren.sz.mediasdk.mediautils.download.DownloadManager
import com.dalveren.sz.mediasdk.sticker.crop.SSZMediaStickerCropActivity
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZMediaProductStickerModel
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SSZMediaProductStickerAlbumActivityTest {
    /**
     * A new instance per test; it starts on the first server.url call, which only the first test
     * makes.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() {
        System.clearProperty(ServerStickerProvider.URL_SETTING)
        System.clearProperty(DownloadManager.URL_SETTING)
        SSZMediaManager.getInstance().exitMediaSDK()
        server.shutdown()
    }

    private fun open(jobId: String): SSZMediaProductStickerAlbumActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SSZMediaProductStickerAlbumActivity::class.java)
            .putExtra("KEY_JOB_ID", jobId)
        return Robolectric.buildActivity(SSZMediaProductStickerAlbumActivity::class.java, intent).setup().get()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            // Unlike idleFor, idle runs only the main-looper tasks that are already due.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * The shop tab lists the server's products; a tapped one's picture is fetched and cropped with
     * its product, and the crop's done hands the sticker on and closes the page.
     */
    @Test
    fun aPickedShopProductIsCroppedWithItsProductAndClosesThePage() {
        // A 20×10 all-red PNG held in an okio Buffer as the body for the picture download.
        val png = Buffer().apply {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, outputStream())
        }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl?.encodedPath()) {
                "/api/sticker/my_shop" -> MockResponse().setBody("""{"list":[{"item_id":5,"name":"Red bag","image":"img5"}]}""")
                "/api/image/img5" -> MockResponse().setBody(png.clone())
                else -> MockResponse().setResponseCode(404)
            }
        }
        System.setProperty(ServerStickerProvider.URL_SETTING, server.url("/api/sticker").toString())
        // With the trailing slash, the product's image value img5 becomes the path /api/image/img5
        // matched above.
        System.setProperty(DownloadManager.URL_SETTING, server.url("/api/image/").toString())
        val jobId = SSZMediaManager.getInstance().createMediaJob(
            SSZMediaGlobalConfig.Builder().setGeneralConfig(SSZMediaGeneralConfig().apply { businessId = "1003" }).build()
        )

        val page = open(jobId)
        val tabs = page.getBinding().tabsGallery
        // The tabs are listed in this order: the shop first, then the album.
        assertEquals(listOf("My shop", "Album"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        var list: RecyclerView? = null
        waitFor("the shop's products") {
            // The cast to a nullable type keeps the wait going while fragment 0 has no view yet.
            list = page.getAdapter().fragments[0].view as RecyclerView?
            list?.findViewHolderForAdapterPosition(0) != null
        }
        val row = list!!.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        assertEquals("Red bag", row.text.toString())
        row.performClick()

        var crop: Intent? = null
        // nextStartedActivity hands out each recorded intent only once, so it is kept in crop the
        // first time it appears.
        waitFor("the crop page") { crop = shadowOf(page).nextStartedActivity; crop != null }
        assertEquals(SSZMediaStickerCropActivity::class.java.name, crop!!.component!!.className)
        @Suppress("DEPRECATION")
        assertEquals(5L, (crop!!.getSerializableExtra("product") as SSZMediaProductStickerModel).itemId)
        // The path extra names the file the download wrote, and that file must already exist when
        // the crop page starts.
        assertTrue(File(crop!!.getStringExtra("path")!!).isFile)

        val cropPage = Robolectric.buildActivity(SSZMediaStickerCropActivity::class.java, crop).setup().get()
        cropPage.findViewById<View>(R.id.crop_done).performClick()
        // The done tap happens on the crop page, yet it is the album page that must finish.
        waitFor("the page to close") { page.isFinishing }
    }

    /** Opened for a job that isn't running, the page closes. */
    @Test
    fun aPageWithoutARunningJobCloses() {
        // No job was created under this id, so the page finishes during setup.
        assertTrue(open("no_such_job").isFinishing)
    }
}
