/*
 * Robolectric tests drive the sticker upload tab inside the multiple-edit page against a
 * MockWebServer that serves one sticker tab and an empty sticker list. openUploadTab does the
 * shared setup. It turns the tab on through shared preferences, points ServerStickerProvider at
 * the server through a system property and creates a media job. It then launches the edit page on
 * a small picture, sets the page's visible state to 5 and waits until the picker dialog's pager
 * holds a laid-out upload fragment. Each test then acts on that fragment and checks started
 * activities, toasts, the fragment's adapter or the page's sticker layer, and tearDown clears the
 * property and stops the server.
 */
package com.dalveren.sz.mediasdk.sticker.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.br.R
import com.dalveren.sz.endpoint.endpointservice.schedule.EndpointScheduler
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.editpage.SSZEditPageComposeView
import com.dalveren.sz.mediasdk.editpage.SSZMultipleEditActivity
import com.dalveren.sz.mediasdk.event.MediaAlbumClickEvent
import com.dalveren.sz.mediasdk.load.ServerStickerProvider
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.sticker.framwork.plugin.imageplugin.ImageStickerVm
import com.dalveren.sz.mediasdk.ui.activity.album.SSZMediaAlbumSingleChoiceActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SSZUploadStickerFragmentTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        // Cleared after each test so later tests do not build sticker URLs against this test's
        // stopped server.
        System.clearProperty(ServerStickerProvider.URL_SETTING)
        server.shutdown()
    }

    /**
     * Polls done until it holds. Each round sleeps 20 ms of real time so network threads can
     * answer, and advances the paused main looper by 20 ms so their posted UI work runs. A
     * condition that is already true returns at once without idling.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done()) {
            // Checked before sleeping, so the test fails with the awaited thing's name once 30 s
            // of wall time have passed.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /** The edit page's sticker panel with the upload tab switched on; its first page is the upload tab's. */
    private fun openUploadTab(): Pair<SSZMultipleEditActivity, SSZUploadStickerFragment> {
        val app = RuntimeEnvironment.getApplication()
        EndpointScheduler.init(app)
        // commit() writes synchronously, so the flag is in place before the edit page is built and
        // reads it.
        app.getSharedPreferences("media_endpoint_config", Context.MODE_PRIVATE).edit()
            .putBoolean("show_upload_sticker_tab", true).commit()
        server.dispatcher = object : Dispatcher() {
            // Answers by path alone: the tabs endpoint returns one tab, the list endpoint an empty
            // last page, and anything else a 404. That one server tab plus the upload tab gives
            // the tab count of 2 awaited below.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl?.encodedPath()) {
                "/api/sticker/tabs" -> MockResponse().setBody("""{"data":{"list":[{"id":7,"name":"Cute"}]}}""")
                "/api/sticker/list" -> MockResponse().setBody("""{"data":{"list":[],"page":{"has_more":false}}}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        // The base ends in "/api/sticker", so the provider's "tabs" and "list" requests land on
        // the paths the dispatcher matches.
        System.setProperty(ServerStickerProvider.URL_SETTING, server.url("/api/sticker").toString())
        val general = SSZMediaGeneralConfig()
        general.setBusinessId("1003")
        val jobId = SSZMediaManager.getInstance()
            .createMediaJob(SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build())
        // The picture only has to exist on disk for the media item; its three bytes are not a real
        // image.
        val picture = File(app.cacheDir, "p1.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // On the plain host, start only records the intent; the edit page is then built from the
        // host's next started activity.
        SSZMultipleEditActivity.start(
            host, arrayListOf(SSZLocalMedia(1, picture.path, 0, "image/jpeg", 720, 1280)),
            SSZMediaManager.getInstance().getJob(jobId).globalConfig, null, "x"
        )
        val page = Robolectric.buildActivity(SSZMultipleEditActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        // The value 5 is what brings up the picker dialog that is looked up by its tag once the
        // main looper has run.
        page.viewModel.visibleState.value = 5
        shadowOf(Looper.getMainLooper()).idle()
        val picker = page.supportFragmentManager.findFragmentByTag("SSZStickerPickerDialogV2") as SSZStickerPickerDialogV2
        waitFor("the tabs") { picker.tabLayout?.tabCount == 2 }
        val pages = picker.viewPager!!.adapter as StickerPagerAdapter
        // The upload fragment sits at pager position 0; the wait ends only once its view exists,
        // since the tests read its views next.
        waitFor("the upload page") { (pages.itemMap[0] as? SSZUploadStickerFragment)?.view != null }
        // Drains activities started during setup so that later nextStartedActivity checks see only
        // what the upload button launches.
        while (shadowOf(page).nextStartedActivity != null) continue
        return page to pages.itemMap[0] as SSZUploadStickerFragment
    }

    /**
     * The upload button opens the album for a sticker; the album's pick is added to the upload tab, and tapped
     * there it lands on the sticker layer.
     */
    @Test
    fun uploadOpensTheAlbumAndThePickedPictureIsAddedToTheTabAndTheLayer() {
        val (page, upload) = openUploadTab()
        upload.requireView().findViewById<View>(R.id.btn_upload).performClick()
        val album = shadowOf(page).nextStartedActivity
        assertEquals(SSZMediaAlbumSingleChoiceActivity::class.java.name, album.component?.className)
        // The album carries from_source 5, the same source the posted pick uses below.
        assertEquals(5, album.getIntExtra("from_source", 0))

        // A real 40 by 20 red PNG, so the sticker's image view can decode it and get the drawable
        // awaited below.
        val cropped = File(page.cacheDir, "c1.png")
        FileOutputStream(cropped).use {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The album's pick reaches the fragment as a MediaAlbumClickEvent on the default EventBus,
        // carrying the cropped file's path.
        EventBus.getDefault().post(MediaAlbumClickEvent().apply {
            source = 5
            added = true
            localMedia = SSZLocalMedia().apply { path = cropped.path }
        })
        val list = upload.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Two items: the add entry at position 0 plus the newly picked sticker.
        waitFor("the added sticker") { list.adapter?.itemCount == 2 }
        // The add entry keeps the first slot, identified by the icon url "add_local_sticker", and
        // picks are placed after it.
        assertEquals("add_local_sticker", upload.stickerAdapter.stickers[0].stickIconUrl)
        assertEquals(cropped.path, upload.stickerAdapter.stickers[1].stickIconUrl)
        // With a sticker in the tab, the empty tip is hidden.
        assertEquals(View.GONE, upload.requireView().findViewById<View>(R.id.no_sticker_tip_container).visibility)

        // The picture loads asynchronously, so the tap waits until the item's ImageView has a
        // drawable.
        waitFor("the sticker's picture") {
            (list.findViewHolderForAdapterPosition(1)?.itemView as? ImageView)?.drawable != null
        }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val layer = page.findViewById<SSZEditPageComposeView>(R.id.edit_compose_view)
            .editPanelContainer.stickerContainer.stickerInstance
        // single() also proves the tap put exactly one sticker on the layer.
        val sticker = layer.allStickers.single() as ImageStickerVm
        assertEquals(cropped.path, sticker.url)
        assertTrue(sticker.isUploadSticker)
        // Once the sticker is on the layer, the upload fragment is no longer added.
        assertFalse(upload.isAdded)
    }

    /** A tab holding its add button and 15 stickers is full: upload shows the limit and opens no album. */
    @Test
    fun aFullUploadTabRefusesAnotherUpload() {
        val (page, upload) = openUploadTab()
        val repository = upload.stickerViewModel!!.getRepository()
        // Fifteen stickers plus the add entry fill the tab; the files need not exist because only
        // their paths are stored.
        repeat(15) { repository.addLocalSticker(File(page.cacheDir, "s$it.png").path, false) }
        upload.requireView().findViewById<View>(R.id.btn_upload).performClick()
        // Setup drained the started activities, so null here means the button opened nothing.
        assertNull(shadowOf(page).nextStartedActivity)
        // The toast is the limit string formatted with 15.
        assertEquals(page.getString(R.string.media_sdk_toast_upload_stickers_limit, 15), ShadowToast.getTextOfLatestToast())
    }
}
