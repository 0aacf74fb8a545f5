package com.dalveren.sz.mediasdk.fittingroom.crop

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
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

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun jpeg(width: Int, height: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    /**
     * Try on: the cropped photo is checked for a body (the native detection's answer played here),
     * uploaded, made a try-on task that is polled to its end, and the try-on image is handed to the
     * job's host as the fitting room's result.
     */
    @Test
    fun tryOnUploadsTheCropMakesATaskAndHandsTheResultImageToTheHost() {
        val requests = mutableListOf<String>()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl.encodedPath()
                synchronized(requests) { requests.add(path) }
                return when (path) {
                    "/fr/model/body_detect", "/fr/model/body_landmark" -> MockResponse().setBody("model")
                    "/img/upload" -> MockResponse().setBody("""{"image_id":"img1"}""")
                    "/fr/task/create" -> MockResponse().setBody("""{"data":{"taskId":"t1","status":1}}""")
                    "/fr/task/get" -> MockResponse().setBody("""{"data":{"taskId":"t1","status":10,"progress":100,"result":{"tryOnImage":"res1"}}}""")
                    "/img/res1" -> MockResponse().setBody(Buffer().write(jpeg(36, 64)))
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        System.setProperty(FittingRoomTaskClient.URL_SETTING, server.url("/fr/").toString())
        System.setProperty(DownloadManager.URL_SETTING, server.url("/img/").toString())
        SSPEditorBodyAnalysis.perfEntry = IAFz3z { _, _, _, index, _, _ ->
            if (index == 3) AFz2aModel(true, SSPEditorBodyAnalysisResult().apply {
                bodyType = 5; bodyScore = 0.9f; boxLeft = 10; boxTop = 20; boxRight = 100; boxBottom = 200
            }) else null
        }
        val jobId = SSZMediaManager.getInstance().createMediaJob(SSZMediaGlobalConfig.Builder().build())
        val results = mutableListOf<JsonObject>()
        SSZMediaManager.getInstance().registerObserver(jobId, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SSZMediaCallBack::class.java)) { _, method, args ->
            if (method.name == "mediaDidReceiveEvent" && args[1] == "SSZME_FITTING_ROOM_RESULT_EVENT") results.add(args[2] as JsonObject)
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as SSZMediaCallBack)
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "body.jpg").apply { writeBytes(jpeg(360, 640)) }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        SSZMediaFittingRoomCropActivity.launch(host, SSZMediaFittingRoomCropData().apply { imgPath = photo.path },
            SSZMediaManager.getInstance().getJob(jobId).globalConfig, "try_on_page")
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(118, started.requestCode)
        val page = Robolectric.buildActivity(SSZMediaFittingRoomCropActivity::class.java, started.intent).setup().get()
        val tryOn = page.findViewById<android.view.View>(R.id.tv_tryon)
        assertEquals("Try on", (tryOn as android.widget.TextView).text.toString())
        waitFor { page.findViewById<com.dalveren.sz.mediasdk.sticker.crop.view.IMGView>(R.id.v_crop)!!.createCropBitmap() != null }

        tryOn.performClick()
        waitFor { results.isNotEmpty() }

        assertEquals(1, results.size)
        val result = results[0]
        assertEquals(0, result.get("code").asInt)
        assertTrue(synchronized(requests) { requests.containsAll(listOf("/img/upload", "/fr/task/create", "/fr/task/get", "/img/res1")) })
        val resultImage = result.getAsJsonObject("data").get("resultImagePath").asString.removePrefix("file://")
        assertTrue(File(resultImage).length() > 0)
        assertTrue(page.isFinishing)
    }
}
