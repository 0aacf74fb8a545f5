/*
 * Checks the body-size page's next step against a MockWebServer that serves the two default model
 * images under /img/ and records task-creation bodies under /fr/. The job gets a fitting-room
 * config with default models for genders 1 and 2 and an item whose model info is gender 2, height
 * 182, weight 77, with item id 42. The page is started with the job's global config and waits
 * until its male model image load has an outcome; then next is clicked and the test waits for a
 * create request. It checks that the job's model info holds the same sizes and that the create
 * body carries them with the gender-2 default image and the item id.
 */
package com.dalveren.sz.mediasdk.fittingroom.view

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomConfig
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomDefaultModel
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomInfo
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomItemConfig
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTryonModelInfo
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomTaskClient
import com.dalveren.sz.mediasdk.mediautils.download.DownloadManager
import com.google.gson.JsonParser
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
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class SSZEditBodySizeActivityTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        System.clearProperty(FittingRoomTaskClient.URL_SETTING)
        System.clearProperty(DownloadManager.URL_SETTING)
        server.shutdown()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun jpeg(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    /** Next keeps the chosen sizes as the job's try-on model and asks for a try-on on the default model of that gender. */
    @Test
    fun nextSavesTheSizesAndAsksForATryOnWithThem() {
        // Bodies of /fr/task/create requests, added on server threads and so guarded by the list's
        // monitor.
        val creates = mutableListOf<String>()
        server.dispatcher = object : Dispatcher() {
            // Model images are served from /img/ by file name; each create body is kept and
            // answered with task t2; any other path gets 404.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl.encodedPath()) {
                "/img/female.jpg", "/img/male.jpg" -> MockResponse().setBody(Buffer().write(jpeg()))
                "/fr/task/create" -> {
                    synchronized(creates) { creates.add(request.body.readUtf8()) }
                    MockResponse().setBody("""{"data":{"taskId":"t2","status":1}}""")
                }
                else -> MockResponse().setResponseCode(404)
            }
        }
        // Base URLs for the task client and the image downloader, both on the mock server.
        System.setProperty(FittingRoomTaskClient.URL_SETTING, server.url("/fr/").toString())
        System.setProperty(DownloadManager.URL_SETTING, server.url("/img/").toString())
        val jobId = SSZMediaManager.getInstance().createMediaJob(SSZMediaGlobalConfig.Builder().build())
        val job = SSZMediaManager.getInstance().getJob(jobId)
        job.fittingRoomInfo = SSZMediaFittingRoomInfo().apply {
            fittingRoomConfig = SSZMediaFittingRoomConfig().apply {
                // Gender 1 has female.jpg and gender 2 has male.jpg; the create body later names
                // male.jpg because the saved model info has gender 2.
                defaultModel = listOf(
                    SSZMediaFittingRoomDefaultModel().apply { gender = 1; modelImage = "female.jpg" },
                    SSZMediaFittingRoomDefaultModel().apply { gender = 2; modelImage = "male.jpg" })
            }
            itemConfig = SSZMediaFittingRoomItemConfig().apply {
                clothingType = 1
                // The page starts from these sizes, and the test changes nothing before next, so
                // the same 2, 182 and 77 are expected back.
                modelInfo = SSZMediaFittingRoomTryonModelInfo().apply { gender = 2; height = 182; weight = 77 }
            }
            // The id expected as itemIdList[0] in the create body.
            itemIdList = listOf(42L)
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), SSZEditBodySizeActivity::class.java)
            .putExtra("global_config", job.globalConfig).putExtra("pre_page", "try_on_page")
        val page = Robolectric.buildActivity(SSZEditBodySizeActivity::class.java, intent).setup().get()
        // maleLoadFailed stays null until the male model image load ends; false means that load,
        // served from /img/male.jpg, did not fail.
        waitFor { page.maleLoadFailed != null }
        assertEquals(false, page.maleLoadFailed)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.iv_model)!!.visibility)

        page.findViewById<View>(R.id.btn_next)!!.performClick()
        // The loading dialog is up right after the click, before the create request is seen.
        assertTrue(page.isLoadingDialogShowing())
        // The create request arrives on a server thread, so the list is polled under its monitor.
        waitFor { synchronized(creates) { creates.isNotEmpty() } }

        val saved = job.fittingRoomInfo.itemConfig!!.modelInfo!!
        assertEquals(listOf(2, 182, 77), listOf(saved.gender, saved.height, saved.weight))
        val create = JsonParser.parseString(creates[0]).asJsonObject
        val model = create.getAsJsonObject("modelInfo")
        // modelType is 3 in the create body, while gender, height and weight echo the saved 2, 182
        // and 77.
        assertEquals(listOf(3, 2, 182, 77), listOf("modelType", "gender", "height", "weight").map { model.get(it).asInt })
        assertEquals("male.jpg", model.get("modelImage").asString)
        assertEquals(42L, create.getAsJsonArray("itemIdList")[0].asLong)
    }
}
