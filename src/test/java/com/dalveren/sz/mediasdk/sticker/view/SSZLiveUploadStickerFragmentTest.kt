/*
 * Tests the live room's upload tab through a StickerPanelProcessor and StickerPickerController
 * wired the way a live panel would wire them. One dispatcher answers tabs, empty sticker pages,
 * removals and uploads. The upload branch records each request, blocks on uploadGate and replies
 * from uploadAnswers, or with sticker 55 once that queue is empty, so a test can hold an upload
 * open and choose how it ends. Album requests arrive through StickerMessageBus and picks through
 * the panel listener, and both land in thread-safe lists. Cut photos go in as
 * SSZStickerCutPhotoResult on the default EventBus.
 */
package com.dalveren.sz.mediasdk.sticker.view

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.live.sticker.StickerPanelProcessor
import com.dalveren.sz.mediasdk.load.ServerStickerProvider
import com.dalveren.sz.mediasdk.sticker.StickerLogicConfig
import com.dalveren.sz.mediasdk.sticker.StickerPickerController
import com.dalveren.sz.mediasdk.sticker.framwork.message.StickerMessage
import com.dalveren.sz.mediasdk.sticker.framwork.message.StickerMessageBus
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerClickAlbum
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerCutPhotoResult
import io.reactivex.disposables.Disposable
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SSZLiveUploadStickerFragmentTest {
    private val server = MockWebServer()
    /**
     * Read on the server's threads under its own lock; a test adds to it before the upload it
     * targets starts.
     */
    private val uploadAnswers = ArrayDeque<MockResponse>()
    /**
     * Copy-on-write lists are filled from server and bus threads and read from the test thread.
     */
    private val uploads = CopyOnWriteArrayList<String>()
    private val removals = CopyOnWriteArrayList<String>()
    /**
     * With a count of 0, await returns at once; a test that wants to hold an upload open swaps in
     * a count-1 latch before the upload begins.
     */
    private var uploadGate = CountDownLatch(0)
    private val albumRequests = CopyOnWriteArrayList<Any>()
    private val picked = CopyOnWriteArrayList<StickerIcon>()
    private var busSubscription: Disposable? = null
    private var host: ActivityController<FragmentActivity>? = null

    @After
    fun tearDown() {
        // Released first, so a dispatcher thread still waiting on the gate does not stall shutdown
        // for up to 30 seconds.
        uploadGate.countDown()
        host?.pause()?.stop()?.destroy()
        busSubscription?.dispose()
        System.clearProperty(ServerStickerProvider.URL_SETTING)
        SSZMediaManager.getInstance().exitMediaSDK()
        server.shutdown()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /** The live room's sticker picker of a business 1006 job with its upload tab; its first page is the live upload tab's. */
    private fun openLiveUploadTab(uploadLimit: Int = 15): SSZLiveUploadStickerFragment {
        // List and live-upload pages are both empty with has_more false, so the only stickers on
        // the tab are the ones this test adds.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl?.encodedPath()) {
                "/api/sticker/tabs" -> MockResponse().setBody("""{"data":{"list":[{"id":7,"name":"Cute"}]}}""")
                "/api/sticker/list", "/api/sticker/live_upload" ->
                    MockResponse().setBody("""{"data":{"list":[],"page":{"has_more":false}}}""")
                "/api/sticker/remove" -> {
                    // Each removal's sticker_id is recorded so the test can check which sticker
                    // the server was told to delete.
                    removals.add(request.requestUrl!!.queryParameter("sticker_id")!!)
                    MockResponse().setBody("{}")
                }
                "/api/sticker/upload" -> {
                    // The full request path, query included, is recorded before the gate, so a
                    // waiting upload already counts.
                    uploads.add(request.path!!)
                    uploadGate.await(30, TimeUnit.SECONDS)
                    synchronized(uploadAnswers) { uploadAnswers.removeFirstOrNull() }
                        ?: MockResponse().setBody("""{"data":{"id":55,"url":"${server.url("/s55.png")}"}}""")
                }
                else -> MockResponse().setResponseCode(404)
            }
        }
        System.setProperty(ServerStickerProvider.URL_SETTING, server.url("/api/sticker").toString())
        val jobId = SSZMediaManager.getInstance().createMediaJob(
            SSZMediaGlobalConfig.Builder().setGeneralConfig(SSZMediaGeneralConfig().apply { setBusinessId("1006") }).build()
        )
        // Only messages whose data is an SSZStickerClickAlbum are kept; the subscription is
        // disposed in tearDown.
        busSubscription = StickerMessageBus.instance.subscribe { message ->
            ((message as? StickerMessage)?.data as? SSZStickerClickAlbum)?.let { albumRequests.add(it) }
        }
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        host = controller
        // Set before setup so the picker's material views inflate under a MaterialComponents
        // theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        val logicConfig = StickerLogicConfig().apply {
            this.jobId = jobId
            businessId = "1006"
            showLiveUploadSticker = true
            // The limit the add entry checks before asking for the album; one test lowers it to 1.
            uploadStickerAddMaxLimit = uploadLimit
        }
        val processor = StickerPanelProcessor(FrameLayout(activity), null, logicConfig)
        val picker = StickerPickerController(jobId, processor, "", logicConfig).apply {
            showLiveUploadSticker = true
            showTextTab = false
            isLiveMode = true
            panelListener = object : StickerPickerController.PanelListener {
                override fun onStickerSelected(stickerIcon: StickerIcon) {
                    picked.add(stickerIcon)
                }

                override fun onPanelClosed(closed: Boolean) {}
            }
        }
        processor.showStickerPicker(picker, activity.supportFragmentManager, logicConfig.pickerTag())
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = picker.pickerDialog!!
        // Two tabs: the upload tab plus the server's tab 7.
        waitFor("the tabs") { dialog.tabLayout?.tabCount == 2 }
        val pages = dialog.viewPager!!.adapter as StickerPagerAdapter
        // The pager creates its pages lazily, so the test waits until page 0 exists and has a
        // view.
        waitFor("the live upload page") { (pages.itemMap[0] as? SSZLiveUploadStickerFragment)?.view != null }
        val page = pages.itemMap[0] as SSZLiveUploadStickerFragment
        // The tab's first load lands before the host hands in a photo, as the album takes its time.
        waitFor("the tab's first load") { page.requireView().findViewById<View>(R.id.loading_view).visibility == View.GONE }
        return page
    }

    /**
     * Writes a 40×20 red PNG and hands it to the tab as the cut-photo result.
     */
    private fun cutPhoto(page: SSZLiveUploadStickerFragment, name: String): File {
        val file = File(page.requireContext().cacheDir, name)
        file.outputStream().use {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        EventBus.getDefault().post(SSZStickerCutPhotoResult(file.path, false))
        return file
    }

    private fun tap(page: SSZLiveUploadStickerFragment, position: Int) {
        // The grid may not be laid out yet, so the test waits for the holder before clicking.
        waitFor("the grid's item $position") { page.recyclerView?.findViewHolderForAdapterPosition(position) != null }
        page.recyclerView!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The upload button asks the live host for the album; the cut photo it hands back joins the tab after
     * the add entry and is uploaded, and tapped once uploaded it is picked.
     */
    @Test
    fun aCutPhotoIsUploadedToTheTabAndPickedFromIt() {
        val page = openLiveUploadTab()
        page.requireView().findViewById<View>(R.id.btn_upload).performClick()
        // The button's album request arrives without any looper idling.
        assertEquals(1, albumRequests.size)

        cutPhoto(page, "cut1.png")
        // Read right after the post: index 0 is the add entry, so the new sticker is at index 1.
        val sticker = page.stickerAdapter.stickers[1]
        assertEquals("add_local_sticker", page.stickerAdapter.stickers[0].stickIconUrl)
        // State 4 is reached after the single upload request, and by then the sticker's id has
        // become the server's 55.
        waitFor("the upload") { sticker.state == 4 }
        assertEquals(1, uploads.size)
        assertEquals("55", sticker.imageId)

        tap(page, 1)
        waitFor("the pick") { picked.isNotEmpty() }
        // The picked icon is flagged as an uploaded sticker.
        assertTrue(picked.single().isUploadSticker)
    }

    /**
     * A tap while the sticker uploads is ignored; a failed upload is sent again when tapped, and not picked;
     * at the upload limit the add entry shows the limit toast instead of asking for the album; a long press
     * marks the uploaded sticker, and a tap then deletes it here and on the server, which frees the limit.
     */
    @Test
    fun uploadsAreRetriedOnTapLimitedAndDeletedByLongPress() {
        val page = openLiveUploadTab(uploadLimit = 1)
        // Replaced before the photo arrives, so the first upload waits in the dispatcher.
        uploadGate = CountDownLatch(1)
        // The first upload fails with a 500; later uploads fall back to the sticker-55 body.
        uploadAnswers.add(MockResponse().setResponseCode(500))
        cutPhoto(page, "cut2.png")
        val sticker = page.stickerAdapter.stickers[1]
        waitFor("the upload's request") { uploads.size == 1 }
        // The tap comes while the upload is still held, and uploads stays at 1 afterwards, so this
        // tap sent nothing.
        tap(page, 1)
        uploadGate.countDown()
        waitFor("the failed upload") { sticker.state == 13 }
        assertEquals(1, uploads.size)

        // Tapping the failed sticker sends a second request, answered with success, and picks
        // nothing.
        tap(page, 1)
        waitFor("the second upload") { sticker.state == 4 }
        assertEquals(2, uploads.size)
        assertTrue(picked.isEmpty())

        // The limit is 1 and one sticker is uploaded, so the add entry shows a toast and asks for
        // no album.
        tap(page, 0)
        assertTrue(albumRequests.isEmpty())
        assertEquals("You can upload up to 1 stickers", ShadowToast.getTextOfLatestToast())

        waitFor("the grid's item 1") { page.recyclerView?.findViewHolderForAdapterPosition(1) != null }
        // The long press marks the sticker; the following tap deletes it locally and sends the
        // server a removal for 55.
        page.recyclerView!!.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        tap(page, 1)
        assertEquals(listOf("add_local_sticker"), page.stickerAdapter.stickers.map { it.stickIconUrl })
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.no_sticker_tip_container).visibility)
        waitFor("the server's removal") { removals == listOf("55") }
        // With the sticker gone, the limit of 1 is free again, so the button asks for the album
        // once more.
        page.requireView().findViewById<View>(R.id.btn_upload).performClick()
        assertEquals(1, albumRequests.size)
    }
}
