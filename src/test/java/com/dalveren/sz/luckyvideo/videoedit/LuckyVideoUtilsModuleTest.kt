/*
 * Tests the video utils native module through ReactHost.call, which returns its answer as a
 * string. One test turns features on, checks the cleanup of shared-video records and of the
 * autoClean folder, then asks getVideoInfo for cache size and device info. The other serves a PNG
 * from a MockWebServer and saves images and a video into the public Pictures and Movies folders.
 * waitFor polls for up to 30 seconds without failing, so every use is followed by asserts.
 */
package com.dalveren.sz.luckyvideo.videoedit

import android.graphics.Bitmap
import android.os.Environment
import com.dalveren.app.react.ReactHost
import com.dalveren.app.react.ReactHost.call
import com.dalveren.sz.luckyvideo.common.utils.ConstantUtil
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LuckyVideoUtilsModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh module.
     */
    private val module = ReactHost().nativeModule<LuckyVideoUtilsModule>("LuckyVideoUtilsModule")

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun theFeaturesClearTheSharedVideosAndTheVideoInfoGivesTheBytesTheLoadsHold() {
        // A video shared before is cleared; an entry that is no record stays.
        val share = File(app.filesDir, "share").apply { mkdirs() }
        // p1.txt is a record naming post p1, whose video p1.mp4 sits beside it. p2.txt is not
        // JSON.
        File(share, "p1.txt").writeText("{\"postId\":\"p1\"}")
        File(share, "p1.mp4").writeBytes(byteArrayOf(1))
        File(share, "p2.txt").writeText("not json")
        val autoClean = File(app.filesDir, "autoClean").apply { mkdirs() }
        // setSupportedFeatures answers "{}" at once, but the cleanup finishes later, hence the
        // wait below.
        assertEquals("{}", call { module.setSupportedFeatures("{\"enabled\":true}", it) })
        assertTrue(ConstantUtil.getInstance().isEnabled)
        waitFor { !File(share, "p1.mp4").exists() && !autoClean.exists() }
        assertFalse(File(share, "p1.mp4").exists() || File(share, "p1.txt").exists() || autoClean.exists())
        // The unreadable record is left in place.
        assertTrue(File(share, "p2.txt").exists())

        // The loads hold 3 bytes of the video's default format.
        File(app.filesDir, "mms_download").apply { mkdirs() }.resolve("v1_2").writeBytes(ByteArray(3))
        val mmsData = "{\"vid\":\"v1\",\"default_format\":{\"format\":2,\"url\":\"http://localhost/v1.mp4\"}}"
        val request = JSONObject().put("infoKeys", JSONArray(listOf("cacheSize", "deviceInfo"))).put("mmsData", mmsData)
        val info = JSONObject(call { module.getVideoInfo(request.toString(), it) })
        assertEquals(3, info.getLong("cacheSize"))
        // speed was not among the requested keys and comes back as -1.
        assertEquals(-1, info.getLong("speed"))
        // With no thermal data available, the first thermal status entry reads "none".
        assertEquals("none", info.getJSONObject("deviceInfo").getJSONArray("thermal_status").getString(0))
    }

    @Test
    fun imagesAndVideosAreSavedToTheGalleryWithTheWatermarkAskedFor() {
        // A 40×40 PNG is encoded to bytes, and the server returns it for every path.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().setBody(Buffer().write(png))
            }
        }
        val url = server.url("/").toString()
        // Item a has only a watermarkUrl and item b only an imageUrl, with addWatermark on. The
        // test expects three files in Pictures/LuckyVideo, exactly one named with the p_watermark_
        // prefix.
        val images = "{\"postId\":\"p\",\"username\":\"ann\",\"addWatermark\":true," +
            "\"items\":[{\"watermarkUrl\":\"${url}a.jpg\"},{\"imageUrl\":\"${url}b.jpg\"}]}"
        val saved = JSONObject(call { module.saveImg(images, it) })
        assertEquals("p", saved.getString("postId"))
        assertEquals(0, saved.getInt("type"))
        val pictures = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LuckyVideo")
        assertEquals(3, pictures.list()!!.size)
        assertEquals(1, pictures.list()!!.count { it.startsWith("p_watermark_") })
        // An empty items list is rejected, and the answer carries the "reject:" prefix.
        assertEquals("reject:param is invalid!!!", call { module.saveImg("{\"postId\":\"p\",\"items\":[]}", it) })

        // The server's watermarked video is the one saved.
        module.saveVideo("{\"postId\":\"v\",\"videoUrl\":\"${url}v.mp4\",\"watermarkVideoUrl\":\"${url}w.mp4\"}", ReactHost.Answer())
        val movie = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "LuckyVideo/v.mp4")
        waitFor { movie.exists() }
        // Every path returns the PNG, so a file of that size shows the download was saved whole.
        assertEquals(png.size.toLong(), movie.length())
        // The server saw a, b and then w only, so the plain videoUrl was never fetched.
        assertEquals(listOf("/a.jpg", "/b.jpg", "/w.mp4"), (1..3).map { server.takeRequest().path })
        server.shutdown()
    }
}
