/*
 * Tests SSZMediaChooseProductActivity, which is opened with a global config and an empty previous
 * page name. One test serves a shop's products from a MockWebServer, selects one and adds it.
 * Another writes the guide video and checks that the guide dialog shows on the first open only.
 * The last opens the page with a config that was never registered as a job. tearDown clears the
 * sticker URL property, exits the SDK and stops the server.
 */
package com.dalveren.sz.mediasdk.productclip

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.function.productclip.ProductClipGuide
import com.dalveren.sz.mediasdk.load.ServerStickerProvider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SSZMediaChooseProductActivityTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        System.clearProperty(ServerStickerProvider.URL_SETTING)
        SSZMediaManager.getInstance().exitMediaSDK()
        server.shutdown()
    }

    private fun open(globalConfig: SSZMediaGlobalConfig): SSZMediaChooseProductActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SSZMediaChooseProductActivity::class.java)
            .putExtra("global_config", globalConfig)
            .putExtra("pre_sub_page_name", "")
        return Robolectric.buildActivity(SSZMediaChooseProductActivity::class.java, intent).setup().get()
    }

    /**
     * Each call builds a fresh config with business id "1003". A config used without
     * createMediaJob is what the job-less test passes.
     */
    private fun newConfig() = SSZMediaGlobalConfig.Builder()
        .setGeneralConfig(SSZMediaGeneralConfig().apply { businessId = "1003" }).build()

    /** The shop's products are listed; a chosen one enables Add, which finishes the page with RESULT_OK. */
    @Test
    fun listsTheShopsProductsAndAddFinishesWithTheChoice() {
        // One queued response carries two products, with ids 5 and 6. It is served to the first
        // request whatever its path.
        server.enqueue(MockResponse().setBody("""{"list":[{"item_id":5,"name":"Red bag"},{"item_id":6,"name":"Blue cap"}]}"""))
        System.setProperty(ServerStickerProvider.URL_SETTING, server.url("/api/sticker").toString())
        val jobId = SSZMediaManager.getInstance().createMediaJob(newConfig())
        val page = open(SSZMediaManager.getInstance().getJob(jobId).globalConfig)

        val list = page.findViewById<RecyclerView>(R.id.rv_product_list)
        // Unlike the waitFor helpers elsewhere, this loop fails the test on its 30 s timeout.
        val deadline = System.currentTimeMillis() + 30_000
        while (list.adapter!!.itemCount < 2) {
            assertTrue("timed out waiting for the products", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The page must request the sticker URL with /my_shop appended and the job id as query,
        // for example /api/sticker/my_shop?job_id=<jobId>.
        assertEquals("/api/sticker/my_shop?job_id=$jobId", server.takeRequest().path)
        // Layout at 1080x1920 creates the row views that are read and clicked below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals("Blue cap", (list.getChildAt(1) as TextView).text.toString())

        val add = page.findViewById<View>(R.id.btn_finish_add)
        // Add stays disabled until a product is chosen.
        assertFalse(add.isEnabled)
        list.getChildAt(1).performClick()
        assertTrue(add.isEnabled)
        add.performClick()
        // A click on Add must set RESULT_OK and finish at once, with no looper idle in between.
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue(page.isFinishing)
    }

    /** With the guide video in place, the guide opens by itself on the first visit only. */
    @Test
    fun theGuideOpensByItselfOnce() {
        System.setProperty(ServerStickerProvider.URL_SETTING, server.url("/api/sticker").toString())
        // The guide video path gets its parent folders created and 16 bytes written, so a file
        // exists there before the page opens.
        File(ProductClipGuide.guideVideoPath()).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        val jobId = SSZMediaManager.getInstance().createMediaJob(newConfig())
        val config = SSZMediaManager.getInstance().getJob(jobId).globalConfig
        open(config)
        // After the first open, the latest dialog is the guide, shown without any tap.
        val guide = ShadowDialog.getLatestDialog()
        assertTrue(guide.isShowing)
        guide.dismiss()
        // After a second open with the same config, the latest dialog is not showing, so no new
        // guide appeared.
        open(config)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    /** The page needs a running media job: without one it closes at once. */
    @Test
    fun closesWithoutARunningJob() {
        System.setProperty(ServerStickerProvider.URL_SETTING, server.url("/api/sticker").toString())
        // This config was never registered through createMediaJob, so the page must already be
        // finishing after setup.
        assertTrue(open(newConfig()).isFinishing)
    }
}
