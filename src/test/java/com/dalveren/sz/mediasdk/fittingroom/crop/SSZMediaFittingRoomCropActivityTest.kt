/*
 * Runs the fitting-room crop page's try-on flow against a MockWebServer that serves both the
 * try-on task API under /fr/ and image upload and download under /img/. serve() installs a
 * path-keyed dispatcher that logs every request, points both clients at the server through system
 * properties, and replaces the body analysis entry with a lambda returning a fixed body result.
 * openCropPage() registers a proxy observer that collects fitting-room result events, writes a
 * 360x640 JPEG, launches the page through its own launcher and waits until the crop view can
 * produce a bitmap. Tests then click try on and check the request sequence and the single result
 * event; tearDown restores the analysis entry, both properties and the server.
 */
package com.dalveren.sz.mediasdk.fittingroom.crop

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaCallBack
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomCropData
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomTaskClient
import com.dalveren.sz.mediasdk.mediautils.download.DownloadManager
import com.dalveren.sz.sspeditor.SSPEditorBodyAnalysis
import com.dalveren.sz.sspeditor.SSPEditorBodyAnalysisResult
import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.google.gson.JsonObject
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
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SSZMediaFittingRoomCropActivityTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        SSPEditorBodyAnalysis.perfEntry = null
        System.clearProperty(FittingRoomTaskClient.URL_SETTING)
        System.clearProperty(DownloadManager.URL_SETTING)
        server.shutdown()
    }

    /**
     * Polls for up to 30 s, sleeping 20 ms and then idling the main looper so callbacks posted
     * from other threads run; on timeout it returns quietly and the caller's asserts report the
     * failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun serve(vararg answers: Pair<String, () -> MockResponse>): MutableList<RecordedRequest> {
        val requests = mutableListOf<RecordedRequest>()
        val byPath = mapOf(*answers)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The dispatcher runs on MockWebServer's threads, so the shared list is guarded by
                // its own monitor, and tests read it the same way.
                synchronized(requests) { requests.add(request) }
                // Answers are looked up by encoded path and invoked per request, so each request
                // gets a fresh response and a lambda can change its answer between calls; any
                // unlisted path gets 404.
                return byPath[request.requestUrl.encodedPath()]?.invoke() ?: MockResponse().setResponseCode(404)
            }
        }
        // Base URLs for the task client and the downloader; every expected path below sits under
        // one of these two prefixes.
        System.setProperty(FittingRoomTaskClient.URL_SETTING, server.url("/fr/").toString())
        System.setProperty(DownloadManager.URL_SETTING, server.url("/img/").toString())
        // Calls whose fourth argument is 3 get a model wrapping true and a result with body type
        // 5, score 0.9 and box 10,20 to 100,200; every other call gets null.
        SSPEditorBodyAnalysis.perfEntry = IAFz3z { _, _, _, index, _, _ ->
            if (index == 3) AFz2aModel(true, SSPEditorBodyAnalysisResult().apply {
                bodyType = 5; bodyScore = 0.9f; boxLeft = 10; boxTop = 20; boxRight = 100; boxBottom = 200
            }) else null
        }
        return requests
    }

    /**
     * Wraps a fixed text in a response factory for serve().
     */
    private fun body(text: String) = { MockResponse().setBody(text) }

    /**
     * A blank ARGB_8888 bitmap of the given size compressed to JPEG at quality 90, so the bytes
     * form a decodable image.
     */
    private fun jpeg(width: Int, height: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    /**
     * JSON payloads of SSZME_FITTING_ROOM_RESULT_EVENT, appended by the observer in arrival order.
     */
    private val results = mutableListOf<JsonObject>()

    /** Opens the crop page on a 360x640 photo from the Intent that its launcher builds, once the photo is framed. */
    private fun openCropPage(): SSZMediaFittingRoomCropActivity {
        val jobId = SSZMediaManager.getInstance().createMediaJob(SSZMediaGlobalConfig.Builder().build())
        // A java.lang.reflect.Proxy implements SSZMediaCallBack: mediaDidReceiveEvent calls whose
        // second argument names the fitting-room result event add their third argument to results.
        // Methods with a primitive boolean return get false, because returning null for a
        // primitive return type makes the proxy throw NullPointerException; all others get null.
        SSZMediaManager.getInstance().registerObserver(jobId, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SSZMediaCallBack::class.java)) { _, method, args ->
            if (method.name == "mediaDidReceiveEvent" && args[1] == "SSZME_FITTING_ROOM_RESULT_EVENT") results.add(args[2] as JsonObject)
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as SSZMediaCallBack)
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "body.jpg").apply { writeBytes(jpeg(360, 640)) }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        SSZMediaFittingRoomCropActivity.launch(host, SSZMediaFittingRoomCropData().apply { imgPath = photo.path },
            SSZMediaManager.getInstance().getJob(jobId).globalConfig, "try_on_page")
        // The launcher starts the page for result with request code 118, and the page is then
        // built from that Intent.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(118, started.requestCode)
        val page = Robolectric.buildActivity(SSZMediaFittingRoomCropActivity::class.java, started.intent).setup().get()
        assertEquals("Try on", page.findViewById<android.widget.TextView>(R.id.tv_tryon)!!.text.toString())
        // Waits until the crop view returns a crop bitmap, meaning the photo has been loaded into
        // it.
        waitFor { page.findViewById<com.dalveren.sz.mediasdk.sticker.crop.view.IMGView>(R.id.v_crop)!!.createCropBitmap() != null }

        return page
    }

    /**
     * Try on: the cropped photo is checked for a body (the native detection's answer played here),
     * uploaded, made a try-on task that is polled to its end, and the try-on image is handed to the
     * job's host as the fitting room's result.
     */
    @Test
    fun tryOnUploadsTheCropMakesATaskAndHandsTheResultImageToTheHost() {
        // One route per step: the two model downloads, the upload returning image id img1, task
        // creation returning t1, a poll that already reports status 10 with progress 100 and
        // tryOnImage res1, and the res1 image bytes.
        val requests = serve(
            "/fr/model/body_detect" to body("model"), "/fr/model/body_landmark" to body("model"),
            "/img/upload" to body("""{"image_id":"img1"}"""),
            "/fr/task/create" to body("""{"data":{"taskId":"t1","status":1}}"""),
            "/fr/task/get" to body("""{"data":{"taskId":"t1","status":10,"progress":100,"result":{"tryOnImage":"res1"}}}"""),
            "/img/res1" to { MockResponse().setBody(Buffer().write(jpeg(36, 64))) })
        val page = openCropPage()

        page.findViewById<View>(R.id.tv_tryon)!!.performClick()
        waitFor { results.isNotEmpty() }

        assertEquals(1, results.size)
        val result = results[0]
        assertEquals(0, result.get("code").asInt)
        // The exact order shows a single poll: the first /fr/task/get already ends the task, and
        // the result image is then fetched under /img/ by its id res1.
        assertEquals(listOf("/fr/model/body_detect", "/fr/model/body_landmark", "/img/upload", "/fr/task/create", "/fr/task/get", "/img/res1"),
            synchronized(requests) { requests.map { it.requestUrl.encodedPath() } })
        val resultImage = result.getAsJsonObject("data").get("resultImagePath").asString.removePrefix("file://")
        assertTrue(File(resultImage).length() > 0)
        assertTrue(page.isFinishing)
    }

    /** A task that the server holds for body sizes (error 100043) asks for them and goes on as a change of flow with them. */
    @Test
    fun aTaskThatNeedsBodySizesGoesOnWithTheSizesTheUserGives() {
        // Counts /fr/task/get calls; the post-increment makes the first call see 0.
        var polls = 0
        val requests = serve(
            "/fr/model/body_detect" to body("model"), "/fr/model/body_landmark" to body("model"),
            "/img/upload" to body("""{"image_id":"img1"}"""),
            "/fr/task/create" to body("""{"data":{"taskId":"t1","status":1}}"""),
            "/fr/task/change_flow" to body("""{"data":{"taskId":"t3","status":1}}"""),
            "/fr/task/get" to {
                // First poll: task t1 at status 2 with error 100043, which brings up the body-size
                // form; every later poll: the changed task t3 at status 10 with tryOnImage res3.
                MockResponse().setBody(if (polls++ == 0) """{"data":{"taskId":"t1","status":2,"result":{"errorCode":100043}}}"""
                else """{"data":{"taskId":"t3","status":10,"result":{"tryOnImage":"res3"}}}""")
            },
            "/img/res3" to { MockResponse().setBody(Buffer().write(jpeg(36, 64))) })
        val page = openCropPage()

        page.findViewById<View>(R.id.tv_tryon)!!.performClick()
        val sizes = page.findViewById<View>(R.id.lyt_body_size)!!
        // The form shows only after the first poll's answer comes back from the server, so the
        // test waits for it.
        waitFor { sizes.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, sizes.visibility)
        // Male checked, height 181 and weight 74 become gender "2", height "181" and weight "74"
        // in the change-flow body.
        sizes.findViewById<RadioButton>(R.id.rb_male)!!.isChecked = true
        sizes.findViewById<EditText>(R.id.et_height)!!.setText("181")
        sizes.findViewById<EditText>(R.id.et_weight)!!.setText("74")
        sizes.findViewById<View>(R.id.btn_next)!!.performClick()
        waitFor { results.isNotEmpty() }

        // The change-flow request body is JSON; Gson's asString reads its numeric fields as text
        // too.
        val change = synchronized(requests) { requests.first { it.requestUrl.encodedPath() == "/fr/task/change_flow" } }
        val flow = JsonParser.parseString(change.body.readUtf8()).asJsonObject
        assertEquals(listOf("t1", "2", "181", "74"), listOf("originTaskId", "gender", "height", "weight").map { flow.get(it).asString })
        // Exactly one result, with code 0 and the changed task id t3 rather than the original t1.
        assertEquals(0, results.single().get("code").asInt)
        assertEquals("t3", results.single().getAsJsonObject("data").get("taskId").asString)
    }
}
