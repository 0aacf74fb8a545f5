/*
 * A Robolectric test checks the Art tab of SSZArtTextEditView against a MockWebServer. The server
 * answers first with a list of two art models and then with a zip package built in memory. Because
 * responses come in enqueue order, the list request must come first and the package download
 * second. The test waits for the Art fragment and its list, then checks the names and the list
 * request's path and job_id. Tapping the first model should leave its unpacked package and name on
 * the text being added and mark it selected.
 */
package com.dalveren.sz.mediasdk.text

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.load.ServerStickerProvider
import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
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
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class SSZTextArtFragmentTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        System.clearProperty(ServerStickerProvider.URL_SETTING)
        server.shutdown()
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * The panel's Art tab lists the job's art models from the server; a picked model's package is fetched,
     * checked and unpacked, and the model reaches the text being added, its name as the text.
     */
    @Test
    fun artTabListsTheServersModelsAndThePickedOneStylesTheText() {
        // The bytes are taken after use closes the zip stream, so they form a complete archive
        // with one config.json holding "{}".
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("config.json")); it.write("{}".toByteArray()) }
        }.toByteArray()
        // Lowercase two-digit hex per byte, matching the package bytes so the first model's check
        // passes.
        val md5 = MessageDigest.getInstance("MD5").digest(zip).joinToString("") { "%02x".format(it) }
        // The queue ignores paths, so this URL only has to reach the same server; the zip response
        // below answers it.
        val zipUrl = server.url("/art/neon.zip")
        server.enqueue(MockResponse().setBody("""{"code":0,"data":{"list":[
            {"text_id":5,"display_name":"Neon","file_url":"$zipUrl","file_md5":"$md5"},
            {"text_id":6,"display_name":"Wave","file_url":"$zipUrl","file_md5":"0"}]}}"""))
        // The package is sent as a binary body.
        server.enqueue(MockResponse().setBody(Buffer().write(zip)))
        System.setProperty(ServerStickerProvider.URL_SETTING, server.url("/api/sticker").toString())
        AppContextHolder.appContext = RuntimeEnvironment.getApplication()
        val jobId = SSZMediaManager.getInstance().createMediaJob(SSZMediaGlobalConfig.Builder().build())

        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        val view = SSZArtTextEditView(activity)
        // Set before the view is shown, so the list request carries this job's id, checked below.
        view.jobId = jobId
        activity.setContentView(view)
        view.showTextEdit(null, "add", null)

        // The pager creates its fragments asynchronously, so the Art fragment is awaited before it
        // is read.
        waitFor { view.pagerAdapter!!.fragments().any { it is SSZTextArtFragment } }
        val page = view.pagerAdapter!!.fragments().filterIsInstance<SSZTextArtFragment>().single()
        // Position 1 has a view holder only once both models are bound.
        waitFor { page.recyclerView!!.findViewHolderForAdapterPosition(1) != null }
        assertEquals(listOf("Neon", "Wave"), page.adapter!!.dataSet!!.map { it.displayName })
        val listRequest = server.takeRequest().requestUrl
        assertEquals("/api/sticker/art_text", listRequest.encodedPath())
        assertEquals(jobId, listRequest.queryParameter("job_id"))

        // Tapping the first model starts the download, checksum check and unpacking.
        page.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { view.textEditInfo?.artTextModel != null }
        val model = view.textEditInfo!!.artTextModel
        assertEquals(5, model.id)
        assertEquals("Neon", view.textEditInfo!!.text)
        // The model's path is the unpacked directory, holding the zip's config.json.
        assertTrue(File(model.path, "config.json").isFile)
        assertEquals(0, page.adapter!!.selectedPosition)
    }
}
