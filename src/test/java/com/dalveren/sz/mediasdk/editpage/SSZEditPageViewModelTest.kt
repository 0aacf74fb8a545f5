/*
 * Tests the edit page view model's nested callbacks directly, without a page: the compress
 * callback that saves results to the gallery, the detect listener that files results by job, the
 * enhance callback that marks media and shows toasts, and menu tracking forwarded to a host
 * callback. viewModel creates a job with business id 7 and an edit config whose enhance default
 * can be set, then builds the model through EditPageViewModelFactory with page edit and page id
 * suffix draft. storeVideo registers a one-video compose entity for the job in EditPageManager for
 * the enhance callback to change. Toasts are checked through Robolectric's ShadowToast.
 */
package com.dalveren.sz.mediasdk.editpage

import android.os.Looper
import com.dalveren.sz.mediasdk.MediaJobTracker
import com.dalveren.sz.mediasdk.SSZMediaCallBack
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaEditConfig
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.editpage.compress.CompressResultInfo
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZMenuEntity
import com.dalveren.sz.mediasdk.function.detect.bean.DetectResultBean
import com.dalveren.sz.mediasdk.function.detect.bean.DetectResultInfo
import com.dalveren.sz.mediasdk.function.detect.task.DetectTask
import com.dalveren.sz.mediasdk.imageedit.EditImageProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.reflect.Proxy
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class SSZEditPageViewModelTest {

    /**
     * A listener that ignores both events, for processors whose own callbacks these tests do not
     * watch.
     */
    private val NO_LISTENER = object : EditImageProcessor.ImageEditListener {
        override fun onSuccess(cmd: Int) {}
        override fun onError(cmd: Int) {}
    }

    private fun viewModel(enhanceDefault: Boolean = false): SSZEditPageViewModel {
        val general = SSZMediaGeneralConfig().apply { businessId = "7" }
        val edit = SSZMediaEditConfig().apply { isEnhanceDefault = enhanceDefault }
        val jobId = SSZMediaManager.getInstance().createMediaJob(
            SSZMediaGlobalConfig.Builder().setGeneralConfig(general).setEditConfig(edit).build()
        )
        // The global config is read back from the job, so the model carries the business id 7 that
        // later shows up in tracked events.
        return EditPageViewModelFactory("edit", "draft", SSZMediaManager.getInstance().getJob(jobId).globalConfig)
            .create(SSZEditPageViewModel::class.java)
    }

    private fun storeVideo(viewModel: SSZEditPageViewModel): SSZEditPageMediaEntity {
        val media = SSZEditPageMediaEntity().apply { path = "/sdcard/a.mp4"; pictureType = "video/mp4" }
        val entity = SSZEditPageComposeEntity().apply { medias.add(media) }
        // Stored under the model's job id, the key under which the enhance tests expect their
        // changes to reach this media.
        EditPageManager.getInstance().putComposeEntity(viewModel.jobId, entity)
        return media
    }

    @Test
    fun lastCompressResultWhoseGallerySaveFailsSaysSoAndEarlierResultsDoNot() {
        // The second onResult below is the one this callback treats as the last.
        val callback = SSZEditPageViewModel.CompressCallback(true, viewModel(), 1L, 2)

        // A success whose file does not exist is not the last result, so no toast shows yet, but
        // allSuccess is already false.
        callback.onResult(true, CompressResultInfo(0, "file:///no/such/0.jpg"))
        // The sleep and idle give any posted toast time to appear before the test asserts there is
        // none.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getLatestToast())
        assertFalse(callback.allSuccess)

        // A null path on the last result brings the failure toast; it may be posted later, hence
        // the polling for up to 30 seconds.
        callback.onResult(true, CompressResultInfo(1, null))
        val deadline = System.currentTimeMillis() + 30_000
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("Failed to save. Please try again.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedCompressResultDoesNotKeepLaterPicturesOutOfTheGallery() {
        val picture = File.createTempFile("shot", ".jpg").apply { writeBytes(byteArrayOf(1)) }
        val callback = SSZEditPageViewModel.CompressCallback(true, viewModel(), 1L, 3)
        callback.onResult(false, CompressResultInfo(0, null))
        // The failure at index 0 must not stop the picture at index 1 from being inserted.
        callback.onResult(true, CompressResultInfo(1, picture.path))
        // A single insert in the shadow content resolver shows that only the real picture reached
        // the media store.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication().contentResolver).insertStatements.size)
    }

    @Test
    fun detectResultsAreKeptPerJobByMediaIndexWithinTheCount() {
        val viewModel = viewModel()
        // Only the task at index 1 ends up in the map; the one at 2, which also carries a
        // DetectResultInfo instead of a DetectResultBean, is left out.
        val listener = SSZEditPageViewModel.DetectListener(Ref.IntRef().apply { element = 2 }, viewModel)
        val kept = DetectTask(viewModel.jobId, 1)

        listener.onTaskResult(kept, DetectResultBean(1))
        listener.onTaskResult(DetectTask(viewModel.jobId, 2), DetectResultInfo(2))

        // The job's map is keyed by media index and holds the task object, not the result.
        assertEquals(mapOf(1 to kept), EditPageManager.getInstance().detectTaskMap[viewModel.jobId])
    }

    @Test
    fun videoEnhanceMarksThePageMediaAndToastsUnlessMuted() {
        val viewModel = viewModel()
        val media = storeVideo(viewModel)
        val processor = EditImageProcessor(viewModel.jobId, NO_LISTENER)
        // mute_toast in the extras silences the success toast but still lets the media be marked.
        processor.extras["mute_toast"] = true
        SSZEditPageViewModel.EnhanceCallback(processor, viewModel).onSuccess(2)
        assertTrue(media.isEnhance)
        assertNull(ShadowToast.getLatestToast())

        processor.extras.remove("mute_toast")
        // Success with command 1 shows no toast; after unmuting, only command 2 does.
        SSZEditPageViewModel.EnhanceCallback(processor, viewModel).onSuccess(1)
        assertNull(ShadowToast.getLatestToast())
        SSZEditPageViewModel.EnhanceCallback(processor, viewModel).onSuccess(2)
        assertEquals("Enhance is on", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun enhanceErrorTurnsEnhanceOffAndIsQuietOnlyTheFirstTimeWhenEnhanceIsDefault() {
        val viewModel = viewModel(enhanceDefault = true)
        val media = storeVideo(viewModel)
        // Enhance is set on both the media and the model, so the error has something to turn off.
        media.setEnhance(true)
        viewModel.curEnhanceValue = true
        val processor = EditImageProcessor(viewModel.jobId, NO_LISTENER)
        val callback = SSZEditPageViewModel.EnhanceCallback(processor, viewModel)

        // The first error turns both flags off with no toast; the second error on the same
        // callback shows the failure toast.
        callback.onError(2)
        assertFalse(media.isEnhance)
        assertFalse(viewModel.curEnhanceValue)
        assertNull(ShadowToast.getLatestToast())

        callback.onError(2)
        assertEquals("Enhance failed. Please try again.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editPageEventsReachTheHostCallbacksOfTheirJob() {
        val viewModel = viewModel()
        val heard = ArrayList<String>()
        // A dynamic proxy implements the host callback: it records each mediaDidReceiveEvent as
        // its first three arguments joined by spaces, and returns false from boolean methods and
        // null from the rest.
        val host = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SSZMediaCallBack::class.java)) { _, method, args ->
            if (method.name == "mediaDidReceiveEvent") heard.add("${args[0]} ${args[1]} ${args[2]}")
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as SSZMediaCallBack
        // Registering under the job id is what routes this job's events to the proxy.
        SSZMediaManager.getInstance().registerObserver(viewModel.jobId, host)
        val jobId = viewModel.jobId

        // Menu id 4 and the name music land in the payload along with business id 7 and the page
        // values given to the factory.
        viewModel.trackMenuClick(SSZMenuEntity(4, 0, 0, null, "music"))
        MediaJobTracker.getInstance().onEditPageShown(jobId)
        // A null job id delivers nothing, so only two events are heard.
        MediaJobTracker.getInstance().onEditPageShown(null)

        assertEquals(listOf(
            """$jobId menu_click {"menu":"music","menu_id":4,"business_id":"7","page":"edit","page_id":"${jobId}_draft"}""",
            "$jobId edit_page_shown {}"
        ), heard)
    }
}
