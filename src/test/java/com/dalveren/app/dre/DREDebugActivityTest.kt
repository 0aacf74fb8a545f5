/*
 * Robolectric tests of DREDebugActivity. The first test serves a one-entry zip from a
 * MockWebServer and fills in the screen's url and module name. It then clicks download, the
 * preload switch and the MMKV button, and polls the debug asset manager until the module shows up.
 * Last, it builds a second instance to check what the screen kept. The second test writes two
 * oversized log files into the logger's folder and checks that sharing sends text cut to the
 * logger's limit, keeping the newer file's end.
 */
package com.dalveren.app.dre

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.dalveren.br.R
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.packagemanager.DREAssetManager
import com.tencent.mmkv.MMKV
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The DRE debug screen downloads the bundle at the url it is given into the debug assets and keeps its switches. */
@RunWith(RobolectricTestRunner::class)
class DREDebugActivityTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own server; tearDown
     * shuts it down after both tests, even the one that never starts it.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun downloadInstallsTheBundleAtTheUrlAsADebugAssetAndKeepsTheInputs() {
        val zip = ByteArrayOutputStream()
        // use closes the ZipOutputStream, which writes the zip's closing directory, so it has to
        // finish before zip.toByteArray() is read.
        ZipOutputStream(zip).use {
            it.putNextEntry(ZipEntry("main.js"))
            it.write("var page = 1;".toByteArray())
            it.closeEntry()
        }
        // The first request the server gets, the download, is answered with the zip bytes.
        server.enqueue(MockResponse().setBody(Buffer().write(zip.toByteArray())))
        server.start()
        // The last path segment comes back below as the asset's fileMd5, so changing it means
        // changing that assertion too.
        val url = server.url("/file/90/abc123").toString()

        // setup() runs create, start and resume, so the views are inflated before they are found.
        val page = Robolectric.buildActivity(DREDebugActivity::class.java).setup().get()
        page.findViewById<EditText>(R.id.downloadUrlView).setText(url)
        page.findViewById<EditText>(R.id.moduleNameView).setText("p02sDebug")
        page.findViewById<Button>(R.id.downloadButton).performClick()
        // The switches and the test value are kept in MMKV.
        page.findViewById<CheckBox>(R.id.enablePreload).performClick()
        page.findViewById<Button>(R.id.writeMMKV).performClick()

        // takeRequest waits up to 30 seconds, so this also blocks until the download has reached
        // the server; the path must match exactly.
        assertEquals("/file/90/abc123", server.takeRequest(30, TimeUnit.SECONDS)!!.path)
        val debugAssets = DREAssetManager.getDebugAAssetsManager()!!
        // The download finishes off the test thread, so the asset is polled every 20 ms for up to
        // 30 seconds; if it never appears, the !! on the next fetch throws.
        val end = System.currentTimeMillis() + 30_000
        while (debugAssets.fetchAsset("p02sDebug", false) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        val asset = debugAssets.fetchAsset("p02sDebug", false)!!
        // The expected fileMd5 is the url's last path segment, not anything computed from the zip.
        assertEquals("abc123", asset.fileMd5)
        assertTrue(asset.isDebug)

        // Drains the main looper so work the first screen posted is done before a new instance
        // reads back what was kept.
        shadowOf(Looper.getMainLooper()).idle()
        val again = Robolectric.buildActivity(DREDebugActivity::class.java).setup().get()
        assertEquals(url, again.findViewById<EditText>(R.id.downloadUrlView).text.toString())
        assertEquals("p02sDebug", again.findViewById<EditText>(R.id.moduleNameView).text.toString())
        // The switch was clicked once on the first screen, and the new instance must show it
        // unchecked.
        assertFalse(again.findViewById<CheckBox>(R.id.enablePreload).isChecked)
        // The writeMMKV click must have stored ValueMMKV under TestMMKVKey in the TestMMKV store.
        assertEquals("ValueMMKV", MMKV.mmkvWithID("TestMMKV").decodeString("TestMMKVKey"))
    }

    @Test
    fun shareDiskLogSendsTheNewestEndOfLogsTooLargeForAnIntent() {
        val page = Robolectric.buildActivity(DREDebugActivity::class.java).setup().get()
        // The files go into the folder DRELogger reports, which mkdirs creates when it is absent.
        val folder = File(DRELogger.getLogPath()).apply { mkdirs() }
        // Each file holds 600,000 characters, so together they are well over the share limit; the
        // second name carries the larger number, and its text ends with the marker line.
        File(folder, "dre.1700000000000.log").writeText("a".repeat(600_000))
        File(folder, "dre.1700000001000.log").writeText("b".repeat(600_000) + "newest line")
        page.findViewById<Button>(R.id.shareDiskLog).performClick()
        // The click starts a chooser; the share Intent itself travels in the chooser's
        // EXTRA_INTENT.
        val send = shadowOf(page).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // Exactly MAX_SHARED_LOG_CHARS characters are sent, and since they end with the marker,
        // the cut keeps the newer file's end and drops what comes before.
        assertEquals(DRELogger.MAX_SHARED_LOG_CHARS, text.length)
        assertTrue(text.endsWith("newest line"))
    }
}
