/*
 * Runs the sticker picker end to end under Robolectric, opening it both from the edit page and
 * from a live panel processor, against a MockWebServer whose base URL comes from a system
 * property. serve and openEffectTextTab install dispatchers that answer by path, so whatever order
 * the pager sends requests in makes no difference. The failure test instead enqueues a single 500
 * response and switches to serve only for the retry. Loading finishes on background threads, so
 * waitFor alternates real sleeps with advancing the paused main looper until its condition holds.
 * tearDown destroys any kept activity controller, clears the property and shuts the server down.
 */
package com.dalveren.sz.mediasdk.sticker

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.editpage.SSZEditPageComposeView
import com.dalveren.sz.mediasdk.editpage.SSZMultipleEditActivity
import com.dalveren.sz.mediasdk.live.sticker.StickerPanelProcessor
import com.dalveren.sz.mediasdk.load.ServerStickerProvider
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.sticker.framwork.plugin.imageplugin.ImageStickerVm
import com.dalveren.sz.mediasdk.sticker.view.SSZStickerPickerDialogV2
import com.dalveren.sz.mediasdk.sticker.view.SSZStickerPickerFragment
import com.dalveren.sz.mediasdk.sticker.view.StickerPagerAdapter
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StickerPickerTest {
    private val server = MockWebServer()
    /**
     * Set only by openEffectTextTab; the edit-page tests keep no controller, so tearDown's
     * null-safe chain does nothing for them.
     */
    private var host: ActivityController<FragmentActivity>? = null

    @After
    fun tearDown() {
        host?.pause()?.stop()?.destroy()
        System.clearProperty(ServerStickerProvider.URL_SETTING)
        server.shutdown()
    }

    private fun serve(tabs: String) {
        // Any path not matched below gets a 404. Every list request returns the same single
        // sticker, id 31, whose url points back to this server, with has_more false so no further
        // page follows.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl?.encodedPath()) {
                "/api/sticker/tabs" -> MockResponse().setBody(tabs)
                "/api/sticker/list" -> MockResponse().setBody(
                    """{"data":{"list":[{"id":31,"url":"${server.url("/s31.png")}","type":1}],"page":{"has_more":false}}}"""
                )
                else -> MockResponse().setResponseCode(404)
            }
        }
        // The base is /api/sticker, and the dispatcher's paths (/tabs and /list) extend it;
        // server.url also starts the server if it is not yet running.
        System.setProperty(ServerStickerProvider.URL_SETTING, server.url("/api/sticker").toString())
    }

    /**
     * Creates a job with business id 1003, picks one local picture, starts the edit activity from
     * a plain host activity, and then builds the edit activity from the intent that start
     * recorded.
     */
    private fun openEditPage(): SSZMultipleEditActivity {
        val general = SSZMediaGeneralConfig()
        general.setBusinessId("1003")
        val jobId = SSZMediaManager.getInstance()
            .createMediaJob(SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build())
        // Only three bytes are written; no assertion here reads the picture's content.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "p1.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val picks = arrayListOf(SSZLocalMedia(1, picture.path, 0, "image/jpeg", 720, 1280))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SSZMultipleEditActivity.start(host, picks, SSZMediaManager.getInstance().getJob(jobId).globalConfig, null, "x")
        // Under Robolectric, start only records the intent on the host's shadow; building from
        // that intent gives the edit page the extras that start put in it.
        return Robolectric.buildActivity(SSZMultipleEditActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        // The 30-second deadline is checked before every sleep, so a stuck wait fails with its
        // label instead of hanging.
        val deadline = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            // The sleep gives background threads time, and idleFor runs main-looper tasks due
            // within the next 20 ms, including delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /** The edit page's sticker panel opens the picker on the server's tabs; a tapped sticker lands on the sticker layer. */
    @Test
    fun theEditPageOpensThePickerAndAPickedStickerLandsOnTheLayer() {
        serve("""{"data":{"list":[{"id":7,"name":"Cute"},{"id":8,"name":"Fun"}]}}""")
        val page = openEditPage()
        // The test relies on this visibleState value to bring up the picker dialog, which it then
        // finds by its fragment tag.
        page.viewModel.visibleState.value = 5
        shadowOf(Looper.getMainLooper()).idle()

        val picker = page.supportFragmentManager.findFragmentByTag("SSZStickerPickerDialogV2") as SSZStickerPickerDialogV2
        // The tab count reaches 2 only after the served tab list arrives and fills the layout.
        waitFor("the tabs") { picker.tabLayout?.tabCount == 2 }
        assertEquals("Cute", picker.tabLayout!!.getTabAt(0)!!.text)
        // Each tab carries its server id as a string tag.
        assertEquals("8", picker.tabLayout!!.getTabAt(1)!!.tag)

        var list: RecyclerView? = null
        waitFor("the stickers of the first tab") {
            list = picker.viewPager?.findViewById(R.id.recycler_view)
            // With no items, the position is -1 and no holder exists, so the wait continues until
            // the grid is filled and its last row is laid out.
            list?.findViewHolderForAdapterPosition((list?.adapter?.itemCount ?: 0) - 1) != null
        }
        val last = list!!.adapter!!.itemCount - 1
        // The server's only sticker, 31, is the last entry on the first tab's grid, so tapping the
        // last row picks it.
        list!!.findViewHolderForAdapterPosition(last)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val layer = page.findViewById<SSZEditPageComposeView>(R.id.edit_compose_view)
            .editPanelContainer.stickerContainer.stickerInstance
        // single() also proves that exactly one sticker reached the layer.
        val sticker = layer.allStickers.single() as ImageStickerVm
        assertEquals("31", sticker.id)
        assertEquals(server.url("/s31.png").toString(), sticker.url)
        assertEquals(7L, sticker.tabInfo.tabId)
        assertNotNull(sticker.stickerView)
        // Picking a sticker also removes the picker dialog.
        assertFalse(picker.isAdded)
        // The pager may load the next tab too, in either order.
        val tabsAsked = generateSequence { server.takeRequest(100, TimeUnit.MILLISECONDS) }
            .mapNotNull { it.requestUrl?.queryParameter("tab_id") }.toList()
        assertTrue("7" in tabsAsked)
    }

    /** With the server failing the picker shows its error panel; retry asks again and shows the tabs. */
    @Test
    fun aFailedTabLoadShowsTheErrorPanelAndRetryLoadsAgain() {
        // Only one response is queued: the 500 that answers the first tab request.
        server.enqueue(MockResponse().setResponseCode(500))
        System.setProperty(ServerStickerProvider.URL_SETTING, server.url("/api/sticker").toString())
        val page = openEditPage()
        page.viewModel.visibleState.value = 5
        shadowOf(Looper.getMainLooper()).idle()
        val picker = page.supportFragmentManager.findFragmentByTag("SSZStickerPickerDialogV2") as SSZStickerPickerDialogV2
        waitFor("the error panel") { picker.noNetworkContainer?.visibility == View.VISIBLE }
        // The error panel replaces the loading view instead of showing beside it.
        assertEquals(View.GONE, picker.loadingView!!.visibility)

        // Installing a dispatcher replaces the default queue, so the retry's requests are answered
        // by path.
        serve("""{"data":{"list":[{"id":9,"name":"Retry"}]}}""")
        picker.retryButton!!.performClick()
        // A single tab proves the retry reached the server and used the new answer.
        waitFor("the tabs after retry") { picker.tabLayout?.tabCount == 1 }
        assertEquals(View.GONE, picker.noNetworkContainer!!.visibility)
    }

    /**
     * The live room's picker with its text tab, on a job whose host set no effect-text provider: the tab lists the
     * standard text and the styles the job's own provider reads from the sticker server.
     */
    private fun openEffectTextTab(effectTexts: MockResponse): SSZStickerPickerFragment {
        // An empty tab list leaves the text tab as the only tab. The effect-text answer is passed
        // in, so each test chooses between success and failure.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl?.encodedPath()) {
                "/api/sticker/tabs" -> MockResponse().setBody("""{"data":{"list":[]}}""")
                "/api/sticker/effect_text" -> effectTexts
                else -> MockResponse().setResponseCode(404)
            }
        }
        System.setProperty(ServerStickerProvider.URL_SETTING, server.url("/api/sticker").toString())
        val general = SSZMediaGeneralConfig()
        general.setBusinessId("1003")
        val jobId = SSZMediaManager.getInstance()
            .createMediaJob(SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build())
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        host = controller
        // Set on the not-yet-created activity so that setup inflates the picker's material views
        // under a MaterialComponents theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        val logicConfig = StickerLogicConfig().apply { this.jobId = jobId }
        val processor = StickerPanelProcessor(FrameLayout(activity), null, logicConfig)
        // With showTextTab on and no server tabs, the dialog ends up with exactly one tab.
        val picker = StickerPickerController(jobId, processor, "", logicConfig).apply { showTextTab = true }
        processor.showStickerPicker(picker, activity.supportFragmentManager, logicConfig.pickerTag())
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = picker.pickerDialog!!
        waitFor("the text tab") { dialog.tabLayout?.tabCount == 1 }
        assertEquals("-101", dialog.tabLayout!!.getTabAt(0)!!.tag)
        val pages = dialog.viewPager!!.adapter as StickerPagerAdapter
        // The pager creates its pages lazily, so the test waits until page 0 exists and has a
        // view.
        waitFor("the text page") { (pages.itemMap[0] as? SSZStickerPickerFragment)?.view != null }
        return pages.itemMap[0] as SSZStickerPickerFragment
    }

    @Test
    fun theTextTabListsTheStandardTextAndTheJobsEffectTexts() {
        val page = openEffectTextTab(MockResponse().setBody(
            """{"list":[{"id":41,"name":"Neon","thumbnail":"${server.url("/t41.png")}","zipUrl":"${server.url("/t41.zip")}","md5":"m41"}]}"""
        ))
        // Two items means the standard text entry plus the single style 41 from the served list.
        waitFor("the text styles") { page.stickerAdapter.itemCount == 2 }
        assertTrue(page.stickerAdapter.stickers[0].defaultText)
        val style = page.stickerAdapter.stickers[1]
        assertEquals("41", style.imageId)
        assertEquals("Neon", style.stickerName)
        assertEquals(StickerType.EffectText, style.stickerType)
        // The text tab is read whole: laying out its short grid asks for no next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val asked = generateSequence { server.takeRequest(500, TimeUnit.MILLISECONDS) }
            .filter { it.requestUrl?.encodedPath() == "/api/sticker/effect_text" }.toList()
        // single() proves exactly one effect-text request was sent, and that request carried a
        // job_id parameter.
        assertNotNull(asked.single().requestUrl!!.queryParameter("job_id"))
        assertEquals(2, page.stickerAdapter.itemCount)
    }

    @Test
    fun aFailedEffectTextLoadShowsTheTabsErrorView() {
        val page = openEffectTextTab(MockResponse().setResponseCode(500))
        waitFor("the error view") { page.errorView?.visibility == View.VISIBLE }
        // A failed load leaves the adapter empty and shows only the tab's error view.
        assertEquals(0, page.stickerAdapter.itemCount)
    }
}
