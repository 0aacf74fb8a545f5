/*
 * Robolectric tests load recommended templates through SSZTemplateSwitchViewModel from a
 * MockWebServer. Each test enqueues one response and then calls viewModel(). That helper points
 * ServerStickerProvider at the server, sets the app context, creates a job and initialises the
 * model with one photo, one video and two media categories. The test calls
 * loadRecommendedTemplates and polls the load-status LiveData until it reaches success or failure,
 * then checks the template LiveData and, on success, the request's path and query. tearDown clears
 * the URL property and stops the server.
 */
package com.dalveren.sz.mediasdk.template.oneclip

import android.os.Looper
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.load.ServerStickerProvider
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SSZTemplateSwitchViewModelTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        System.clearProperty(ServerStickerProvider.URL_SETTING)
        server.shutdown()
    }

    /**
     * Up to 100 rounds, each running the main looper's pending work (where LiveData updates land)
     * before checking, with 50 ms of real sleep between rounds. That gives background requests
     * about 5 s before an AssertionError.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /** A new job's view model, on the server, for a photo and a video of the given kinds. */
    private fun viewModel(): SSZTemplateSwitchViewModel {
        // Set before the job and model are created, so the model's request goes to this test's
        // server.
        System.setProperty(ServerStickerProvider.URL_SETTING, server.url("/api/sticker").toString())
        AppContextHolder.appContext = RuntimeEnvironment.getApplication()
        val jobId = SSZMediaManager.getInstance().createMediaJob(SSZMediaGlobalConfig.Builder().build())
        val params = SSZTemplateOneClipParams()
        // One image with duration 0 and one video of 3000 give the photo_count and video_count of
        // 1 each checked on the request.
        params.selectedMediaList.add(SSZLocalMedia(1, "/a.jpg", 0, "image/jpeg", 720, 1280))
        params.selectedMediaList.add(SSZLocalMedia(2, "/b.mp4", 3000, "video/mp4", 720, 1280))
        // The categories are sent as one comma-joined value, "food,pet".
        params.mediaCategories = arrayListOf("food", "pet")
        val model = SSZTemplateSwitchViewModel("edit", "", SSZMediaManager.getInstance().getJob(jobId).globalConfig)
        model.init(params, null, null)
        return model
    }

    /** The page's recommended templates come from the job's server, asked for the chosen media. */
    @Test
    fun recommendedTemplatesLoadFromTheServer() {
        // Enqueued before the model exists; the server answers requests in queue order, so the
        // first request gets this list of two templates.
        server.enqueue(MockResponse().setBody("""{"list":[
            {"templateId":"t1","mediaCount":2,"fileUrl":"http://x/t1.zip","fileMd5":"m1"},
            {"templateId":"t2","mediaCount":3,"fileUrl":"http://x/t2.zip","fileMd5":"m2"}]}"""))
        val model = viewModel()

        model.loadRecommendedTemplates()
        waitFor { model.getLoadStatusLiveData().value == SSZTemplateSwitchViewModel.STATUS_LOAD_SUCCESS }

        val list = model.getRecommendedTemplatesLiveData().value!!
        assertEquals(listOf("t1", "t2"), list.map { it.data!!.templateId })
        // Fresh templates arrive with downloadStatus 0.
        assertEquals(listOf(0, 0), list.map { it.downloadStatus })
        // takeRequest returns the first recorded request, which is the recommended-templates call.
        val request = server.takeRequest().requestUrl!!
        assertEquals("/api/sticker/recommended_templates", request.encodedPath())
        assertEquals("1", request.queryParameter("photo_count"))
        assertEquals("1", request.queryParameter("video_count"))
        assertEquals("food,pet", request.queryParameter("media_categories"))
    }

    /** A failed answer leaves the page on its load failure. */
    @Test
    fun aFailedAnswerIsALoadFailure() {
        // A 500 with no body; the test expects it to end in STATUS_LOAD_FAIL.
        server.enqueue(MockResponse().setResponseCode(500))
        val model = viewModel()

        model.loadRecommendedTemplates()
        waitFor { model.getLoadStatusLiveData().value == SSZTemplateSwitchViewModel.STATUS_LOAD_FAIL }

        // A failed load never sets the template list, so its LiveData stays null.
        assertEquals(null, model.getRecommendedTemplatesLiveData().value)
    }
}
