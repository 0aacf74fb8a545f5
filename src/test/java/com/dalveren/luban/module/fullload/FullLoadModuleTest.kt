/*
 * Checks the full-load module on small activities. `Page` shows a title and a 100×100 image, and
 * `PictureNeverLoadsPage` shows the same image view with no drawable. `setUp` points the reports
 * at a local `HttpServer`, sets the rate to 100, runs the "FullLoad" task and drains the main
 * looper. Tests then build a page, drain the looper again so posted work runs, and end the measure
 * with a touch or by hiding a tab. Each report is read from the queue as JSON.
 */
package com.dalveren.luban.module.fullload

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.luban.api.fullload.FullLoadModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.common.utils.page.PageInfo
import com.dalveren.luban.common.utils.page.PageTracking
import com.dalveren.luban.module.manager.ModuleManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.lang.ref.WeakReference
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FullLoadModuleTest {
    private val received = LinkedBlockingQueue<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            received.add(String(exchange.requestBody.readBytes()))
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    /**
     * Open so a subclass can swap the picture while keeping the same layout.
     */
    open class Page : Activity() {
        /**
         * Read in `onCreate`, after construction, so an override's value is already set when the
         * image view gets it.
         */
        open val picture: ColorDrawable? = ColorDrawable(Color.RED)

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(context).apply { text = "Title" })
                addView(ImageView(context).apply { setImageDrawable(picture) }, LinearLayout.LayoutParams(100, 100))
            })
        }
    }

    class PictureNeverLoadsPage : Page() {
        /**
         * Leaves the `ImageView` shown but empty, which the module treats as a picture that never
         * loads: `isFullLoad` is false and `fullLoadTime` is -1.
         */
        override val picture: ColorDrawable? = null
    }

    @Before
    fun setUp() {
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/full_load")
        CcmsApmConfig.fullLoadMonitor.sampleRate = 100
        runBlocking { ModuleManager.findTask("FullLoad")!!.run() }
        // Runs the main-looper work the task posted when it started, before any page is built.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        CcmsApmConfig.fullLoadMonitor.sampleRate = 0
        server.stop(0)
        System.clearProperty("luban.report.url")
    }

    /**
     * Builds and shows the page, runs the posted work, then sends a null touch, which ends the
     * measure. Returns the first JSON body that arrives within 30 s.
     */
    private fun touchedReport(page: Class<out Page>): JsonObject {
        val activity = Robolectric.buildActivity(page).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        SpearLocator.find(FullLoadModuleApi::class.java)!!.dispatchTouchEvent(activity, null)
        return JsonParser.parseString(received.poll(30, TimeUnit.SECONDS)!!).asJsonObject
    }

    @Test
    fun pageIsReportedFullyLoadedWhenTheUserFirstTouchesIt() {
        val report = touchedReport(Page::class.java)
        assertEquals(Page::class.java.name, report["pageName"].asString)
        assertTrue(report["isFullLoad"].asBoolean)
        assertTrue(report["fullLoadTime"].asLong >= 0)
        // The last stage of the first debug entry reflects the page at the moment of the touch.
        val stage = SpearLocator.find(FullLoadModuleApi::class.java)!!.getLoadTimeDebugInfo(0)!!.stages.last()
        // The single image with a red drawable is the one visible picture counted.
        assertEquals(1, stage.imgVisibleCount)
        assertTrue(stage.isFullLoad)
        assertTrue(stage.areaRate > 0f)
    }

    @Test
    fun pageWithAShownPictureMissingIsNeverFull() {
        val report = touchedReport(PictureNeverLoadsPage::class.java)
        assertFalse(report["isFullLoad"].asBoolean)
        assertEquals(-1L, report["fullLoadTime"].asLong)
    }

    @Test
    fun aShownTabIsMeasuredUnderItsPageAndReportedWhenItHides() {
        val activity = Robolectric.buildActivity(Page::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val api = SpearLocator.find(FullLoadModuleApi::class.java)!!
        // The first child of the content frame is the page's `LinearLayout`, used here as the
        // tab's view.
        val tabView = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // A tab whose page info is "home_tab"; its measure is reported under that name, not under
        // the activity's name.
        val tab = object : PageTracking {
            override fun getPageInfo() = PageInfo("home_tab", false)
        }
        api.onTabShow(tabView, tab)
        // Showing the tab ends the page's own measure first.
        assertEquals(Page::class.java.name, JsonParser.parseString(received.poll(30, TimeUnit.SECONDS)!!).asJsonObject["pageName"].asString)
        // Hiding the tab ends its own measure and sends a second report.
        api.onTabHide(tabView, tab)
        assertEquals("home_tab", JsonParser.parseString(received.poll(30, TimeUnit.SECONDS)!!).asJsonObject["pageName"].asString)
    }

    @Test
    fun aDestroyedPageIsNotKeptByItsMeasuredStage() {
        // A `var`, so the test can drop its reference to the destroyed page by pointing it at a
        // new, unshown controller.
        var page = Robolectric.buildActivity(Page::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val root = WeakReference(page.get().window.decorView)
        page.pause().stop().destroy()
        // The test lets go of the destroyed page; only the task's stages may still hold it.
        page = Robolectric.buildActivity(Page::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        // Several GC passes with short pauses, since a single `System.gc()` may not clear the weak
        // reference.
        repeat(3) { System.gc(); Thread.sleep(50) }
        // A cleared reference means nothing the module keeps still holds the destroyed page's
        // views.
        assertNull(root.get())
    }
}
