/*
 * Robolectric tests that start the home activity against a mock HTTP server and check what the
 * home tab's list shows for one canned sections response. Each test queues a JSON body from the
 * companion object, then runs the androidx startup initializers and builds the activity. It then
 * polls the main looper until the list adapter has items, and lays the list out at 1080x1920 so
 * its child views exist before it inspects the cells. The API base URL is handed over through a
 * system property that setUp sets and tearDown clears, so each test's request reaches its own
 * server.
 */
package com.dalveren.app.ui.home.native_home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import com.dalveren.app.ui.home.HomeActivity_
import com.dalveren.app.ui.home.dre.DREView
import com.dalveren.app.ui.home.native_home.cell.DRENativeCell
import com.dalveren.app.ui.home.native_home.cell.FlashSalesCell
import com.dalveren.app.ui.home.native_home.cell.HomeBannerView
import com.dalveren.app.ui.home.native_home.cell.SearchBarCell
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine2
import com.dalveren.app.ui.home.native_home.view.CoinCell
import com.dalveren.app.ui.home.native_home.view.DiscountTag
import com.dalveren.app.ui.home.native_home.view.VoucherCell
import com.dalveren.app.ui.home.native_home.view.WalletBarView
import com.dalveren.app.ui.home.native_home.view.flashsales.FlashSaleCountDownWidget
import com.dalveren.app.ui.home.native_home.view.flashsales.FlashSaleProgressBar
import com.dalveren.app.ui.home.native_home.view.textbanner.TextBanner
import com.dalveren.app.web.protocol.notification.Dimension
import com.dalveren.app.web.protocol.notification.FloatingWindowShowMessage
import com.dalveren.br.R
import com.dalveren.leego.LocalBundles
import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.pool.DREEnginePool
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * The launcher's home tab fetches the home page's sections from the app's server and shows their templates, or the
 * cells registered for them.
 */
@RunWith(RobolectricTestRunner::class)
class NativeHomePageTest {
    /**
     * JUnit 4 builds a new test instance for each test method, so every test gets a fresh server
     * with an empty response queue.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        // Set before any activity is built, so the home tab's request goes to this server's root
        // URL.
        System.setProperty("app.api.base_url", server.url("/").toString())
    }

    @After
    fun tearDown() {
        // Cleared before shutdown, so nothing read later points at this server's closed port.
        System.clearProperty("app.api.base_url")
        server.shutdown()
    }

    @Test
    fun homeTabShowsTheSectionsWhoseRulesEnableThem() {
        server.enqueue(MockResponse().setBody(SECTIONS))
        // Runs the androidx.startup initializers that the manifest provider would run on a device;
        // every test does this before it builds the activity.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val home = Robolectric.buildActivity(HomeActivity_::class.java).setup().get()

        // With a timeout, takeRequest returns null if no request came within 30 seconds, and the
        // !! turns that into a failure here instead of a confusing failure later.
        val request = server.takeRequest(30, TimeUnit.SECONDS)!!
        assertEquals("/api/v4/homepage/sections", request.path)
        val container = home.findViewById<ViewGroup>(R.id.home_tab_container)
        // The home tab's container holds the NativeHomeView as its first child.
        val list = (container.getChildAt(0) as NativeHomeView).recyclerView
        // Rows appear only after the response has been parsed, so this polls until the adapter
        // reports at least one.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        // measure(0, 0) passes UNSPECIFIED specs and the fixed layout box makes the RecyclerView
        // attach its child views; without this, getChildAt returns null.
        list.layout(0, 0, 1080, 1920)

        // Five sections go in and three rows come out, in the order of the response. flash_sales
        // and the section with an unknown rule give no row, and the mall row's text is not its
        // section name, so each row's text names a template, not a section.
        assertEquals(listOf("trending_search_1", "categories_1", "shopee_mall_1"), texts(list))
        assertTrue(NativeHomeEngine2.hasComponent("trending_search"))
        // flash_sales has a rule but an empty items list, and it is expected not to be registered
        // as a component.
        assertFalse(NativeHomeEngine2.hasComponent("flash_sales"))
        // The layout id comes from the "layout" object of SECTIONS.
        assertEquals("home_v2", NativeHomeEngine2.layoutId)
    }

    @Test
    fun homeTabShowsTheSearchBarCellWithItsPrefillFromTheSectionData() {
        server.enqueue(MockResponse().setBody(SEARCH_BAR))
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val home = Robolectric.buildActivity(HomeActivity_::class.java).setup().get()

        val container = home.findViewById<ViewGroup>(R.id.home_tab_container)
        val list = (container.getChildAt(0) as NativeHomeView).recyclerView
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        // search_bar is the first section of SEARCH_BAR, so its cell is the first child.
        val bar = list.getChildAt(0) as SearchBarCell
        val banner = bar.findViewById<TextBanner>(R.id.prefill_banner)
        assertEquals(View.VISIBLE, banner.visibility)
        // The banner first shows the text of the first entry in "items".
        assertEquals("phone case", banner.primaryView!!.findViewById<TextView>(R.id.prefill_tv).text.toString())
        assertEquals("trending_search_1", (list.getChildAt(1) as TextView).text.toString())

        // Hidden and shown again, the prefills keep taking turns.
        val shown = banner.currentPosition
        banner.visibility = View.GONE
        banner.visibility = View.VISIBLE
        // idleFor moves the looper clock forward and runs callbacks that fall due in that window,
        // here one delay plus a 100 ms margin.
        shadowOf(Looper.getMainLooper()).idleFor(banner.delayTime + 100L, TimeUnit.MILLISECONDS)
        assertEquals(1 - shown, banner.currentPosition)
    }

    @Test
    fun homeTabShowsTheWalletBarCellWithTheWalletSectionsOfItsData() {
        // Stores true under the wallet bar switch key in the "config_helper" preferences before
        // the activity exists. commit writes synchronously, so the value is in place when the bar
        // is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("config_helper", 0).edit().putBoolean(WALLET_BAR_SWITCH, true).commit()
        server.enqueue(MockResponse().setBody(WALLET_BAR))
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val home = Robolectric.buildActivity(HomeActivity_::class.java).setup().get()

        val container = home.findViewById<ViewGroup>(R.id.home_tab_container)
        val list = (container.getChildAt(0) as NativeHomeView).recyclerView
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        val bar = list.getChildAt(0) as WalletBarView
        // The titles follow the order of the sections under endpoint5, not the order of the
        // section ids.
        assertEquals(listOf("ShopeePay", "Vouchers", "Coins"), bar.cellViews.map { it.titleView.text.toString() })
        // The first cell shows its section's subtitle as its value.
        assertEquals("R$ 10,00", bar.cellViews[0].valueView.text.toString())
        val voucher = bar.cellViews[1] as VoucherCell
        assertEquals(View.VISIBLE, voucher.badge.visibility)
        // The coin cell shows its subtitle, not the coin count of 120 in data1.
        assertEquals("Check in", (bar.cellViews[2] as CoinCell).valueView.text.toString())
        // The bar's children are the cells plus one more view between each neighbouring pair, so 3
        // cells give 5 children.
        assertEquals(bar.childCount, bar.cellViews.size * 2 - 1)

        // A tap on the vouchers hides their dot, and the next bar knows they were seen.
        voucher.performClick()
        assertEquals(View.GONE, voucher.badge.visibility)
        // A WalletBarView built fresh on the same activity reads voucherSeen through its
        // presenter's data manager, which shows that the seen state outlives the tapped view.
        assertTrue(WalletBarView(home).presenter.dataManager.voucherSeen)
    }

    @Test
    fun walletBarCoinSectionWithItsRedDotClearsTheUsersCheckInStatus() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("config_helper", 0).edit().putBoolean(WALLET_BAR_SWITCH, true).commit()
        val store = app.getSharedPreferences("app_data_store", 0)
        // Seeds a stored check-in status with the keys "0" and "7".
        store.edit().putString("check_in_status", """{"0": "done", "7": "done"}""").commit()
        // The replace puts red_dot_toggle on the coin section, whose subtitle is the only "Check
        // in" in WALLET_BAR.
        server.enqueue(MockResponse().setBody(WALLET_BAR.replace("\"Check in\"", "\"Check in\", \"red_dot_toggle\": true")))
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val home = Robolectric.buildActivity(HomeActivity_::class.java).setup().get()

        val list = (home.findViewById<ViewGroup>(R.id.home_tab_container).getChildAt(0) as NativeHomeView).recyclerView
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        assertEquals(3, (list.getChildAt(0) as WalletBarView).cellViews.size)
        // The entry "0" is removed and "7" is kept, and the JSON is written back without spaces.
        assertEquals("""{"7":"done"}""", store.getString("check_in_status", ""))
    }

    /**
     * A landing banner section of the type its rules name shows its banners in the carousel, a dot each, which turns
     * to the next banner every autoScroll ms while it shows and stops once hidden.
     */
    @Test
    fun homeTabShowsTheLandingBannerSectionAsACarouselThatTurnsWhileItShows() {
        server.enqueue(MockResponse().setBody(LANDING_BANNER))
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val home = Robolectric.buildActivity(HomeActivity_::class.java).setup().get()

        val list = (home.findViewById<ViewGroup>(R.id.home_tab_container).getChildAt(0) as NativeHomeView).recyclerView
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        val banner = list.getChildAt(0) as HomeBannerView
        // LANDING_BANNER lists two banners, so the pager has two pages and the indicator has two
        // dots.
        assertEquals(2, banner.pager.adapter!!.count)
        assertEquals(2, banner.indicator.childCount)
        assertTrue(banner.indicator.getChildAt(0).isSelected)
        assertTrue(banner.isTimerRunning)
        // autoScroll is 2000 in the fixture, so one 2000 ms step turns the pager to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(2000, TimeUnit.MILLISECONDS)
        assertEquals(1, banner.pager.currentItem)
        assertTrue(banner.indicator.getChildAt(1).isSelected)
        // A second step wraps from the last page back to 0, because there are only two.
        shadowOf(Looper.getMainLooper()).idleFor(2000, TimeUnit.MILLISECONDS)
        assertEquals(0, banner.pager.currentItem)

        banner.visibility = View.GONE
        assertFalse(banner.isTimerRunning)
        // 4000 ms would be two turns while shown, but the hidden banner stays on page 0.
        shadowOf(Looper.getMainLooper()).idleFor(4000, TimeUnit.MILLISECONDS)
        assertEquals(0, banner.pager.currentItem)
    }

    @Test
    fun homeTabShowsTheFloatingBannerSectionAsTheDREPageOfItsCell() {
        // Installs a local bundle named "homepageBanners" at version 1, whose PageRegistry.render
        // returns an object with the page's url.
        LocalBundles.install("homepageBanners", 1, "var PageRegistry = { render: function (page) { return { url: page.url }; } };")
        // A single section of type ReactNative named floating_banner, which the list shows as a
        // DRENativeCell.
        server.enqueue(MockResponse().setBody("""{"sections": [{"name": "floating_banner", "type": "ReactNative"}]}"""))
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val controller = Robolectric.buildActivity(HomeActivity_::class.java).setup()

        val container = controller.get().findViewById<ViewGroup>(R.id.home_tab_container)
        val list = (container.getChildAt(0) as NativeHomeView).recyclerView
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        val cell = list.getChildAt(0) as DRENativeCell
        val dreView = cell.getChildAt(0) as DREView
        // The JS page is set after the cell is created, so the test polls until dreContext has
        // one.
        waitFor { dreView.dreActivityDelegate.dreContext?.jsPage != null }
        val context = dreView.dreActivityDelegate.dreContext!!
        assertNotNull(context.jsPage)
        // The page model rides in the view's intent as a serializable extra under "PAGE_MODEL".
        val page = dreView.pageIntent.getSerializableExtra("PAGE_MODEL") as NavPage
        assertEquals("dre/homepageBanners", page.url)
        assertEquals("floatingWindow", page.params["pageKey"])

        // Hidden until a page gives the window's size; the page hides with the home page.
        assertEquals(View.INVISIBLE, cell.visibility)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // A width of 120 with a null second value. The cell is expected to become visible and,
        // after the next layout, the DRE view is 120 dp wide, which is 240 px at density 2.0.
        cell.onFloatingWindowShow(FloatingWindowShowMessage(Dimension(120.0, null)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, cell.visibility)
        // Laid out again so that the width from the message is applied before it is read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals((120 * cell.resources.displayMetrics.density).roundToInt(), dreView.width)
        // Calls the engine's home lifecycle observer directly, without pausing the activity, and
        // expects the DRE view to mark itself tab-hidden.
        NativeHomeEngine2.homeLifeCycleObserver.onPause()
        assertTrue(dreView.isTabHidden)
        controller.pause().stop().destroy()
        // After the activity is destroyed, the engine taken from DREEnginePool goes back under the
        // same bundle name.
        DREEnginePool.releaseEngine("homepageBanners", context.mEngine)
    }

    @Test
    fun homeTabShowsTheFlashSaleCellWithItsItemsTagsProgressAndCountDown() {
        // The timestamps are in seconds. The session started 60 s ago and ends in 3600 s.
        server.enqueue(MockResponse().setBody(flashSales(System.currentTimeMillis() / 1000)))
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val home = Robolectric.buildActivity(HomeActivity_::class.java).setup().get()

        val container = home.findViewById<ViewGroup>(R.id.home_tab_container)
        val list = (container.getChildAt(0) as NativeHomeView).recyclerView
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        val cell = list.getChildAt(0) as FlashSalesCell
        assertEquals(View.VISIBLE, cell.findViewById<View>(R.id.flash_cell).visibility)
        val items = cell.findViewById<RecyclerView>(R.id.flash_sale_list)
        // The fixture builds six items.
        assertEquals(6, items.adapter!!.itemCount)
        items.measure(0, 0)
        items.layout(0, 0, 1080, 600)
        val first = items.getChildAt(0)
        // price 1990 is shown as R$19,90, so the value is in hundredths and uses a comma as the
        // decimal mark.
        assertEquals("R$19,90", first.findViewById<TextView>(R.id.flash_sale_item_price).text.toString())
        val discount = first.findViewById<DiscountTag>(R.id.flash_sale_item_discount)
        // raw_discount 40 becomes "-40%".
        assertEquals("-40%", discount.discountInfo)
        // Draws into a bitmap of the tag's laid-out size. There is no assertion, so this passes as
        // long as drawing does not throw.
        discount.draw(Canvas(Bitmap.createBitmap(discount.width, discount.height, Bitmap.Config.ARGB_8888)))
        val bar = first.findViewById<FlashSaleProgressBar>(R.id.flash_sale_item_progress)
        // soldCount is flash_sale_stock 10 minus stock 4, which is 6.
        assertEquals(6, bar.saleInfo.soldCount)
        bar.draw(Canvas(Bitmap.createBitmap(bar.width, bar.height, Bitmap.Config.ARGB_8888)))
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.flash_sale_item_brand_logo).visibility)
        // Only item 0 has a brand logo value in the fixture. The others have an empty one, and
        // their logo view is gone.
        assertEquals(View.GONE, items.getChildAt(1).findViewById<View>(R.id.flash_sale_item_brand_logo).visibility)
        // The session ends within the hour.
        val timer = cell.findViewById<FlashSaleCountDownWidget>(R.id.countdown)
        // Joins the tens and units digits of the first three countdown blocks with colons, for
        // example "00:59:58".
        val shown = (0 until 3).joinToString(":") { unit ->
            val block = timer.blockViews[unit]!!.container
            block.findViewById<TextView>(R.id.ten_digits_top).text.toString() + block.findViewById<TextView>(R.id.single_digits_top).text
        }
        // end_time is now + 3600, so the shown time is 01:00:00 if no second has passed, or else
        // 00:5x:xx. The shown string is the failure message.
        assertTrue(shown, Regex("00:5\\d:\\d\\d|01:00:00").matches(shown))
    }

    /**
     * Casts every child to TextView, so a row of any other view type fails this helper with a
     * ClassCastException.
     */
    private fun texts(list: RecyclerView) = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    /**
     * Returns when done() holds or after 30 s without failing, which leaves the failure to the
     * caller's next assertion. Each pass runs the main looper's queued tasks and then sleeps 20
     * ms.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private companion object {
        /**
         * One trending query with text "phone case" and count 12, and a pic list holding one entry
         * or none.
         */
        fun query(pic: Boolean) = """{"text":"phone case","count":12,"pic":[${if (pic) "\"p1\"" else ""}]}"""

        /**
         * A search bar section with two prefill items, followed by a trending section with five
         * queries that all have a picture.
         */
        val SEARCH_BAR = """
            {"sections": [
              {"name": "search_bar", "type": "SearchBar", "___s_com_id": "search_prefills",
               "items": [{"text": "phone case"}, {"text": "running shoes"}]},
              {"name": "trending_search", "rule": "enableTrendingSearch",
               "endpoint1": {"data": {"querys": [${List(5) { query(true) }.joinToString(",")}]}}}
             ]}
        """

        /**
         * Six items of one promotion, with timestamps relative to now. Only the first item has a
         * brand logo value, and each has price 1990, discount 40, stock 10 and 4 left.
         */
        fun flashSales(now: Long) = """
            {"sections": [{"name": "flash_sales", "type": "FreshSales",
              "session": {"promotionid": "77", "start_time": ${now - 60}, "end_time": ${now + 3600}},
              "data": [${List(6) { """{"itemid": "${it + 1}", "shopid": "5", "promotionid": "77", "imgUrl": "i$it",
                 "brand_sale_brand_custom_logo": "${if (it == 0) "logo" else ""}", "price": 1990, "raw_discount": 40, "flash_sale_stock": 10, "stock": 4}""" }.joinToString(",")}]}]}
        """

        /**
         * The preference key under which the wallet bar tests store true in "config_helper".
         */
        const val WALLET_BAR_SWITCH = "1c6db5a39a7625281d135167818e5f5948aed320a7059565c3a43bf6bb32584e"

        val LANDING_BANNER = """
            {"sections": [{"name": "landing_banner", "type": "HomeBannerView", "autoScroll": 2000, "banners": [
              {"banner_image_tall": "https://cf.example/b1.jpg"}, {"banner_image_tall": "https://cf.example/b2.jpg"}]}]}
        """

        /**
         * A wallet section with coin data and three sub-sections under endpoint5. Only the voucher
         * section has red_dot_toggle.
         */
        val WALLET_BAR = """
            {"sections": [
              {"name": "wallet_bar", "rule": "enableWalletCoinBar", "data1": {"data": {"coins": 120}},
               "endpoint5": {"data": {"sections": [
                 {"section_id": 43, "title": "ShopeePay", "subtitle": "R$ 10,00", "apprl": "n/wallet"},
                 {"section_id": 60, "title": "Vouchers", "subtitle": "3 new", "red_dot_toggle": true},
                 {"section_id": 61, "title": "Coins", "subtitle": "Check in"}]}}}
             ]}
        """

        /**
         * Four trending queries with a picture and one without, a flash sale section with no
         * items, a category section, a mall section, and one section whose rule matches nothing.
         */
        val SECTIONS = """
            {"layout": {"id": "home_v2", "type": "default", "track_id": "t1"},
             "sections": [
              {"name": "trending_search", "rule": "enableTrendingSearch",
               "endpoint1": {"data": {"querys": [${List(4) { query(true) }.joinToString(",")}, ${query(false)}]}}},
              {"name": "flash_sales", "rule": "enableFlashSales", "endpoint1": {"data": {"items": []}}},
              {"name": "categories", "rule": "enableCategory",
               "endpoint1": {"data": {"category_list": [{"display_name": "Phones"}]}}},
              {"name": "mall", "rule": "enableShopeeMall", "args": [2],
               "endpoint2": {"data": {"shops": [{"shopid": 1}, {"shopid": 2}]}}},
              {"name": "unknown", "rule": "noSuchRule"}
             ]}
        """
    }
}
