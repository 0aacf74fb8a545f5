/*
 * Drives the landing page against a MockWebServer whose root URL the app reads from the
 * app.api.base_url system property, set before each test and cleared after. The first test opens
 * the page from push data, answers the page request only after checking its path, and polls the
 * main looper until the list holds its three cards. It then lays the list out so its child views
 * can be read. The second test measures a lone title view at two widths to see its shortened text
 * give way to the full name.
 */
package com.dalveren.app.opa.presentation.ui

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import com.dalveren.app.opa.domain.enums.OverlayMode
import com.dalveren.app.opa.presentation.ui.itemcard.widget.CoverImageView
import com.dalveren.app.opa.presentation.ui.itemcard.widget.TitleTextView
import com.dalveren.br.R
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * The landing page opened with push data shows its skeleton, then the product that the app's server gives, each card
 * with its title's icon and its cover's overlay.
 */
@RunWith(RobolectricTestRunner::class)
class OpalpActivityTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        // Points the app's API calls at the mock server; cleared in tearDown so other tests see no
        // override.
        System.setProperty("app.api.base_url", server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty("app.api.base_url")
        server.shutdown()
    }

    @Test
    fun pushDataOpensThePageWhichShowsTheSkeletonThenTheFetchedProduct() {
        // Runs the androidx.startup initializers, as the manifest provider would at app launch,
        // before the activity is built.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), OpalpActivity::class.java)
            .putExtra("PUSH_DATA_KEY", """{"itemId": 12, "shopId": 34}""")
        val page = Robolectric.buildActivity(OpalpActivity::class.java, intent).setup().get()

        // The server answers only once it is given the page, so the skeleton shows until then.
        assertEquals(View.VISIBLE, page.getLoadingViewView().visibility)
        // The page's icon url is set to the mock server's own address; the next request after the
        // page is answered with 404.
        server.enqueue(MockResponse().setBody(PAGE.replace("ICON", server.url("/icon.png").toString())))
        server.enqueue(MockResponse().setResponseCode(404))
        // takeRequest waits up to 30 seconds, and !! fails the test if no request came.
        assertEquals("/api/v4/opa/landing_page?itemid=12&shopid=34&page=0", server.takeRequest(30, TimeUnit.SECONDS)!!.path)
        val list = page.getRecyclerViewView()
        val end = System.currentTimeMillis() + 30_000
        // Results arrive from background work, so the loop idles the main looper and sleeps until
        // three cards exist or 30 seconds pass.
        while ((list.adapter?.itemCount ?: 0) < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Without an explicit measure and layout the RecyclerView has no children for getChildAt
        // to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        assertEquals(View.GONE, page.getLoadingViewView().visibility)
        // One card for item and two for items.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("Desk lamp", list.getChildAt(0).findViewById<TextView>(R.id.product_name).text.toString())
        assertEquals("Lamp shade", list.getChildAt(1).findViewById<TextView>(R.id.product_name).text.toString())
        assertEquals("Lamps", page.title.toString())
        // The title keeps the icon's 24 px before its first line while the icon loads.
        val title = list.getChildAt(0).findViewById<TitleTextView>(R.id.product_name)
        val icon = (title.text as Spanned).getSpans(0, title.text.length, TitleTextView.LeadingIconSpan::class.java).single()
        assertEquals(24, icon.icon.intrinsicWidth)
        val cover = list.getChildAt(1).findViewById<CoverImageView>(R.id.product_cover)
        // Mask type 1 maps to SOLD_OUT with the mask's text, and is_video true gives showVideo.
        assertEquals(OverlayMode.SOLD_OUT, cover.mask)
        assertEquals("Esgotado", cover.overlayText)
        assertTrue(cover.showVideo)
        assertFalse(page.isFinishing)
    }

    @Test
    fun singleLineTitleWithAnIconShowsItsWholeNameAgainOnceItFits() {
        val title = TitleTextView(RuntimeEnvironment.getApplication(), null)
        title.maxLines = 1
        title.leadingWidth = 24
        title.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        title.text = "Desk lamp with a long adjustable arm"
        // At 40 px, less the 24 px lead, the name cannot fit on one line, so the shown text is
        // changed.
        title.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
        title.layout(0, 0, 40, 40)
        assertFalse(title.text.toString() == "Desk lamp with a long adjustable arm")

        // Laid out again at 4000 px, the full name is put back, so the shortening is redone on
        // each layout rather than kept.
        title.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
        title.layout(0, 0, 4000, 40)
        assertEquals("Desk lamp with a long adjustable arm", title.text.toString())
    }

    private companion object {
        /**
         * Page body: item becomes the first card with its title icon, then the two entries of
         * items follow; has_more is false.
         */
        val PAGE = """
            {"title": "Lamps", "has_more": false,
             "item": {"itemid": 12, "shopid": 34, "name": "Desk lamp", "price": "R$ 45,00", "stock": 3,
                      "title_icon": {"url": "ICON", "width": 24}},
             "items": [{"itemid": 13, "shopid": 34, "name": "Lamp shade", "price": "R$ 12,00", "is_video": true,
                        "mask": {"type": 1, "text": "Esgotado"}},
                       {"itemid": 14, "shopid": 35, "name": "Bulb", "price": "R$ 5,00"}]}
        """.trimIndent()
    }
}
