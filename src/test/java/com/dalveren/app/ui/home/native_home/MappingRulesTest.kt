/*
 * Exercises the rules that map home-page section data to template names, plus helpers used while
 * binding those sections. Each rule takes a section JSON whose data sits under an endpoint key. It
 * returns an enabled template name or a disable_ name. EngineDataBinder.templateOf gives null for
 * an unknown rule and in some failing cases. Feature switches are booleans in the config_helper
 * preferences and login state lives on the application, so both reach rules built on the same app.
 * Other tests cover item lists with see-more cards, URL and color helpers, and the food order
 * cells listening on the event bus.
 */
package com.dalveren.app.ui.home.native_home

import android.view.View
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.home.native_home.cell.virtualview.FoodOrderStatusCell
import com.dalveren.app.ui.home.native_home.cell.virtualview.FoodOrderStatusCell2
import com.dalveren.app.ui.home.native_home.engine.DailyDiscoveryEngine
import com.dalveren.app.ui.home.native_home.engine.EngineDataBinder
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine2
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.vaf.virtualview.view.scroller.ScrollerImp
import com.garena.android.appkit.eventbus.EventData
import com.garena.android.appkit.eventbus.GarenaEventBus
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

/** The rules that choose each home section's template from its data and the app's switches. */
@RunWith(RobolectricTestRunner::class)
class MappingRulesTest {
    /**
     * The rules are built on the app cast to its own application class, whose login calls the
     * wallet and food-order tests use.
     */
    private val app = RuntimeEnvironment.getApplication() as ShopeeApplication
    private val rules = MappingRules(app)

    /**
     * The keys are the opaque constants in the companion; commit() writes them at once so the very
     * next rule call sees the change.
     */
    private fun switch(key: String, on: Boolean) {
        app.getSharedPreferences("config_helper", 0)!!.edit().putBoolean(key, on).commit()
    }

    /**
     * Wraps data as endpoint: {data: ...}; data is spliced in as raw text, so it must already be
     * valid JSON.
     */
    private fun section(endpoint: String, data: String) = JSONObject("""{"$endpoint": {"data": $data}}""")

    /**
     * Builds the JSON text of an array holding n copies of item; for example, list(2) gives
     * [{},{}].
     */
    private fun list(n: Int, item: String = "{}") = JSONArray(List(n) { JSONObject(item) }).toString()

    @Test
    fun liveNeedsItsSwitchAndThreeLiveSessionsAndTheMixSwitchPicksTheVariant() {
        val three = section("endpoint1", """{"sessions": ${list(3)}}""")
        // With the live switch off, even three sessions give the disable template.
        assertEquals("disable_live_streaming_1", rules.enableShopeeLive(three))
        switch(LIVE, true)
        assertEquals("live_streaming_1", rules.enableShopeeLive(three))
        // With the switch on, two sessions fail and five plans do not make up for them, so only
        // sessions count toward the three.
        assertEquals("disable_live_streaming_1", rules.enableShopeeLive(section("endpoint1", """{"sessions": ${list(2)}, "plans": ${list(5)}}""")))
        switch(MIX_LIVE, true)
        // The mix switch on top of the live switch turns the same three sessions into the second
        // variant.
        assertEquals("live_streaming_2", rules.enableShopeeLive(three))
    }

    @Test
    fun campaignModulesNeedFourOfEachListAndKeepTheCount() {
        fun campaign(products: Int, collections: Int, shops: Int) = section("endpoint1", """{
            "featured_products": {"items": ${list(products)}},
            "featured_collections": {"collections": ${list(collections)}},
            "featured_shops": {"shops": ${list(shops)}}}""")
        val store = app.getSharedPreferences("campaign_module_store", 0)!!

        // Four of each list give the second template and store a count of 4; with three
        // collections the first template is chosen and the stored count is reset to 0.
        assertEquals("campaign_modules_2", rules.homeCampaignModuleType(campaign(4, 4, 4)))
        assertEquals(4, store.getInt("count", -1))
        assertEquals("campaign_modules_1", rules.homeCampaignModuleType(campaign(4, 3, 4)))
        assertEquals(0, store.getInt("count", -1))
        // With 3 products, 0 collections and 1 shop, the module is disabled.
        assertEquals("disable_campaign_modules", rules.homeCampaignModuleType(campaign(3, 0, 1)))
    }

    @Test
    fun flashSalesNeedARunningSessionAndSixItems() {
        // Session times are in seconds, so the current time is divided down from milliseconds.
        val now = System.currentTimeMillis() / 1000
        fun sale(start: Long, end: Long, items: Int) =
            section("endpoint1", """{"session": {"start_time": $start, "end_time": $end}, "items": ${list(items)}}""")

        // A session that started 60 s ago and ends in 60 s is running, and six items pass while
        // five fail. A session not yet started, or already over, disables the section even with
        // six items.
        assertEquals("flash_sales_1", rules.enableFlashSales(sale(now - 60, now + 60, 6)))
        assertEquals("disable_flash_sales_1", rules.enableFlashSales(sale(now - 60, now + 60, 5)))
        assertEquals("disable_flash_sales_1", rules.enableFlashSales(sale(now + 60, now + 120, 6)))
        assertEquals("disable_flash_sales_1", rules.enableFlashSales(sale(now - 120, now - 60, 6)))
    }

    @Test
    fun walletBarShowsForAGuestOrAUserWithAWalletWhileItsSwitchIsOn() {
        // With the switch off, the bar is disabled for anyone. With it on, a guest sees the bar,
        // but a logged-in user is disabled until a wallet provider object is set.
        assertEquals("disable_wallet_bar", rules.enableWalletCoinBar())
        switch(WALLET_BAR, true)
        assertEquals("wallet_bar_1", rules.enableWalletCoinBar())
        app.onUserLogin(UserInfo().apply { userId = 42 })
        assertEquals("disable_wallet_bar", rules.enableWalletCoinBar())
        app.appUser!!.userInfo.buyerWalletProviderObj = Any()
        assertEquals("wallet_bar_1", rules.enableWalletCoinBar())
    }

    @Test
    fun featuredCollectionsKeepEightCardsAndAddSeeMoreFromTen() {
        // Each collection card carries three images, nested under sections[0].data.collection.
        fun collections(n: Int) = section("endpoint1", """{"sections": [{"data": {"collection": ${list(n, """{"images": ["a", "b", "c"]}""")}}}]}""")
        // Three collections disable the section and four enable it.
        assertEquals("disable_featured_collections_1", rules.enableFeaturedCollections(collections(3)))
        assertEquals("featured_collections_1", rules.enableFeaturedCollections(collections(4)))

        val ten = collections(10)
        // From ten collections the list keeps eight cards and appends a ninth entry keyed -10000;
        // nine collections give just the eight cards, so the extra entry needs ten or more.
        val items = FeaturedCollectionMappingRules(ten).getItemsData(ten)!!
        assertEquals(9, items.length())
        assertEquals(-10000, items.getJSONObject(8).getInt("key"))
        assertEquals(8, FeaturedCollectionMappingRules(collections(9)).getItemsData(collections(9))!!.length())
    }

    @Test
    fun sectionsAreMappedByTheRuleTheyNameWithTheirArgs() {
        // templateOf calls the rule the section names with its args: with [2] the two shops give
        // the first mall template, while with [3] the same data gives null rather than a disable
        // name.
        val mall = JSONObject("""{"rule": "enableShopeeMall", "args": [2], "endpoint2": {"data": {"shops": ${list(2)}}}}""")
        assertEquals("shopee_mall_1", EngineDataBinder.templateOf(rules, mall))
        mall.put("args", JSONArray("[3]"))
        assertNull(EngineDataBinder.templateOf(rules, mall))
        // A rule that reads no data gives its template, while an unknown rule name and
        // isComponentExist with 12 both give null.
        assertEquals("landing_page_banners_1", EngineDataBinder.templateOf(rules, JSONObject("""{"rule": "enableLandingPage"}""")))
        assertNull(EngineDataBinder.templateOf(rules, JSONObject("""{"rule": "noSuchRule"}""")))
        assertNull(EngineDataBinder.templateOf(rules, JSONObject("""{"rule": "isComponentExist", "args": [12]}""")))
        // Left-out arguments take the rule's defaults: four feeds for daily discovery.
        val feeds = JSONObject("""{"rule": "enableDailyDiscovery", "endpoint1": {"data": {"feeds": ${list(4, """{"item": {}}""")}}}}""")
        // Four feeds meet the default count; three give null until args [3] makes three enough.
        assertEquals("daily_discovery_1", EngineDataBinder.templateOf(rules, feeds))
        feeds.put("endpoint1", JSONObject("""{"data": {"feeds": ${list(3, """{"item": {}}""")}}}"""))
        assertNull(EngineDataBinder.templateOf(rules, feeds))
        feeds.put("args", JSONArray("[3]"))
        assertEquals("daily_discovery_1", EngineDataBinder.templateOf(rules, feeds))
    }

    @Test
    fun digitalProductsCountTheSecondBannerGroupOrWithTheirSwitchTheIcons() {
        // The second banner group's count decides it: 4 there passes and 3 fails, with nine in the
        // first group either way.
        val banners = section("endpoint1", """{"banners": [{"banners": ${list(9)}}, {"banners": ${list(4)}}]}""")
        assertEquals("digital_product_1", rules.enableDigitalProduct(banners))
        assertEquals("disable_digital_product", rules.enableDigitalProduct(section("endpoint1", """{"banners": [{"banners": ${list(9)}}, {"banners": ${list(3)}}]}""")))
        // With the switch on, the rule reads icons under endpoint2 instead, so the banners no
        // longer enable it while two icons give the second template.
        switch(DIGITAL_PRODUCT, true)
        assertEquals("disable_digital_product", rules.enableDigitalProduct(banners))
        assertEquals("digital_product_2", rules.enableDigitalProduct(section("endpoint2", """{"icon": ${list(2)}}""")))
    }

    @Test
    fun newUserZoneTakesTheSecondLayoutFirstThenNeedsContent() {
        // layout_type 1 picks the second template before content is checked; failing that, a
        // top_visual object gives the first, and layout_type 0 alone or an empty object disables
        // it.
        assertEquals("new_user_zone_2", rules.enableNewUserZone(section("endpoint1", """{"layout_type": 1}""")))
        assertEquals("new_user_zone_1", rules.enableNewUserZone(section("endpoint1", """{"top_visual": {}}""")))
        assertEquals("disable_new_user_zone_1", rules.enableNewUserZone(section("endpoint1", """{"layout_type": 0}""")))
        assertEquals("disable_new_user_zone_1", rules.enableNewUserZone(JSONObject()))
    }

    @Test
    fun foodOrderStatusNeedsItsSwitchALoggedInUserAndAnOrder() {
        val orders = section("endpoint1", """{"orders": ${list(1)}}""")
        // Even with the switch on, a guest gets the disable name; after login one order is enough,
        // and an empty list disables it again.
        switch(FOOD_ORDER_STATUS, true)
        assertEquals("disable_food_order_status_bar", rules.enableFoodOrderStatus(orders))
        app.onUserLogin(UserInfo().apply { userId = 42 })
        assertEquals("food_order_status_1", rules.enableFoodOrderStatus(orders))
        assertEquals("disable_food_order_status_bar", rules.enableFoodOrderStatus(section("endpoint1", """{"orders": []}""")))
    }

    @Test
    fun countedSectionsNeedTheirThresholds() {
        // Two top products pass and one fails, and a section with no data gives null items rather
        // than an empty list.
        assertEquals("top_product_1", rules.enableTopProduct(section("endpoint1", """{"sections": [{"data": {"top_product": ${list(2)}}}]}""")))
        assertEquals("disable_top_product_1", rules.enableTopProduct(section("endpoint1", """{"sections": [{"data": {"top_product": ${list(1)}}}]}""")))
        assertNull(TopProductMappingRules().getItemsData(section("endpoint1", """{"sections": [{}]}""")))
        // An empty category list disables categories.
        assertEquals("disable_categories_1", rules.enableCategory(section("endpoint1", """{"category_list": []}""")))
        // Four outlets still disable deal-nearby until its switch is on.
        assertEquals("disable_deal_nearby", rules.enableDealNearby(section("endpoint1", """{"outlet": ${list(4)}}""")))
        switch(DEAL_NEARBY, true)
        assertEquals("deal_nearby_1", rules.enableDealNearby(section("endpoint1", """{"outlet": ${list(4)}}""")))
        switch(GROUP_BUY, true)
        // Items count for group buy only when they carry a group_price: three such items pass and
        // two fail, with one plain item in each list.
        val groupItem = """{"itemid": 1, "group_price": 10}"""
        assertEquals("group_buy_1", rules.enableGroupBuy(section("endpoint1", """{"items": [$groupItem, $groupItem, $groupItem, {"itemid": 2}]}""")))
        assertEquals("disable_group_buy", rules.enableGroupBuy(section("endpoint1", """{"items": [$groupItem, $groupItem, {"itemid": 2}]}""")))
    }

    @Test
    fun liveSectionItemsKeepTenCardsThenSeeMoreAndLinkToTheirStream() {
        switch(LIVE, true)
        // Eight sessions and four replays go into one live section, and the live switch was turned
        // on first so the rule enables it.
        val section = JSONObject("""{"rule": "enableShopeeLive", "endpoint1": {"data": {
            "sessions": ${list(8, """{"session_id": 7, "cover": "c1"}""")},
            "replays": ${list(4, """{"session_id": 8, "record_id": 9}""")}}}}""")
        assertEquals("live_streaming_1", EngineDataBinder.templateOf(rules, section))

        val live = ShopeeLiveMappingRules()
        val items = live.getItems(section.getJSONObject("endpoint1").getJSONObject("data"))
        // The twelve entries come down to ten cards and a see-more entry at index 10, eleven in
        // all, so the last two replays are left out.
        assertEquals(11, items.length())
        assertEquals(ShopeeLiveMappingRules.SHOPEE_LIVE_TYPE_SEEMORE, items.getJSONObject(10).getInt("vtype"))
        // The session's cover is turned into a full image URL, and its action is an app link with
        // the session id and empty recommendation fields.
        val first = live.getData(items.getJSONObject(0), topModule = JSONObject())
        assertEquals("https://cf.images.example/file/c1", first.getString("cover"))
        assertEquals(
            "n/SHOPEE_LIVE_STREAM_SHOW?sessionId=7&recommendationAlgorithm=&recommendationInfo=&source=home_live&from=list&recommendationReason=",
            first.getString("action"))
        // replayAction is a template: the env and country placeholders expand to this run's host,
        // and record_id is taken from the item, here 9.
        val replay = live.getData(items.getJSONObject(8), replayAction = "https://<env><country>/replay/<record_id>", topModule = JSONObject())
        assertEquals("https://localhost.com.br/replay/9", replay.getString("action"))
        // Only the known placeholders are replaced; <5 is not one of them and is kept as written.
        val literal = live.getData(items.getJSONObject(8), replayAction = "n/replay?id=<record_id>&max=<5", topModule = JSONObject())
        assertEquals("n/replay?id=9&max=<5", literal.getString("action"))
    }

    @Test
    fun dailyDiscoveryItemsAreBoundAndHandedOnAsCopies() {
        // The middle feed has no item and is dropped, so three feeds give two items.
        val server = JSONObject("""{"feeds": [{"item": {"itemid": 1}}, {}, {"item": {"itemid": 2}}]}""")
        val items = DailyDiscoveryMappingRules().getItems(server, null, null)
        assertEquals(2, items.length())
        // The engine's shared items list is filled too, but with copies: marking a returned item
        // seen leaves the engine's entry untouched.
        assertEquals(2, DailyDiscoveryEngine.items.length())
        items.getJSONObject(0).put("seen", true)
        assertEquals(false, DailyDiscoveryEngine.items.getJSONObject(0).has("seen"))
    }

    @Test
    fun foodOrderBarLeavesOutTheOrdersClosedOnItsCellAndTakesNewOnesFromTheBus() {
        val orders = JSONArray("""[{"order_id": "1", "show_eta": true, "estimate_delivered_duration": 125,
            "titles": {"en": "On the way"}}, {"order_id": "2"}]""")
        val food = FoodOrderStatusBarMappingRules()
        // With two orders, each card takes 91.2% of the width; once one is closed, the single card
        // takes 97.1%.
        assertEquals("91.2%", food.getItemWidth(orders))
        // A duration of 125 gives an ETA of 2, and show_eta true makes the ETA info visible.
        assertEquals(2, food.getEtaMin(orders.getJSONObject(0)))
        assertEquals("visible", food.getEtaInfoVisible(orders.getJSONObject(0)))
        assertEquals("On the way", food.getTitle(orders.getJSONObject(0)))

        // The page is shown and its food-order cell bound; the user closes the second order.
        NativeHomeEngine2.state.contentHolder = NativeHomeView(app, null)
        val cell = FoodOrderStatusCell2()
        // The cell binds a copy of the orders, yet the rules still see the close afterwards when
        // reading the original array.
        val section = BaseCell<Any>().apply { extras = JSONObject().put("data", JSONArray(orders.toString())) }
        cell.bindView(section, View(app))
        cell.postBindView(section, View(app))
        // Closing index 1 removes order 2, and from then on the rules leave it out of the original
        // array as well.
        cell.closeOrder(cell.foodStatusData!!, 1, ScrollerImp(app))
        assertEquals("97.1%", food.getItemWidth(orders))
        assertEquals(1, food.getFoodData(orders).length())

        // The network-bus update replaces the cell's list, and order 2 stays left out as closed,
        // so only order 3 remains.
        GarenaEventBus.post("FOOD_ORDER_STATUS_UPDATE", EventData("""[{"order_id": "2"}, {"order_id": "3"}]"""), GarenaEventBus.BusType.NETWORK_BUS)
        assertEquals("3", cell.foodStatusData!!.getJSONObject(0).getString("order_id"))
        assertEquals(1, cell.foodStatusData!!.length())
        cell.unBindView(section, View(app))

        // The VN bar's cell hears bubble pops only: the network's new orders leave its own.
        val vnCell = FoodOrderStatusCell()
        val vnSection = BaseCell<Any>().apply { extras = JSONObject().put("data", JSONArray("""[{"order_id": "5"}]""")) }
        vnCell.bindView(vnSection, View(app))
        vnCell.postBindView(vnSection, View(app))
        // Order 6 from the network bus is not taken, and a bubble pop on the UI bus with empty
        // data leaves order 5 in place.
        GarenaEventBus.post("FOOD_ORDER_STATUS_UPDATE", EventData("""[{"order_id": "6"}]"""), GarenaEventBus.BusType.NETWORK_BUS)
        GarenaEventBus.post("BUBBLE_POP", EventData(""), GarenaEventBus.BusType.UI_BUS)
        assertEquals("5", vnCell.foodStatusData!!.getJSONObject(0).getString("order_id"))
        vnCell.unBindView(vnSection, View(app))
    }

    @Test
    fun spanishLanguageCodeKeepsTheRegion() {
        // Setting the default locale changes it for the rest of this JVM process; es-MX keeps its
        // region in the language code.
        Locale.setDefault(Locale.forLanguageTag("es-MX"))
        assertEquals("es-MX", rules.languageCode)
    }

    @Test
    fun imageUrlsGetTheImageHostUnlessTheyAreFull() {
        // A bare id gets the image host prefix, a value already starting with http is kept, and
        // null gives an empty string; video ids get a host of their own.
        assertEquals("https://cf.images.example/file/abc", MappingRules.generateFullUrl("abc"))
        assertEquals("http://x/abc", MappingRules.generateFullUrl("http://x/abc"))
        assertEquals("", MappingRules.generateFullUrl(null))
        assertEquals("https://cvf.videos.example/file/v1", MappingRules.generateFullVideoUrl("v1"))
        // Transparent maps to fully transparent white, #00ffffff, and an empty color falls back to
        // the given default.
        assertEquals("#00ffffff", MappingRules.normalizeColor("Transparent", "#000"))
        assertEquals("#000", MappingRules.normalizeColor("", "#000"))
    }

    /**
     * Switch keys used by switch(), written as they stand into config_helper.
     */
    private companion object {
        const val LIVE = "fac3430f2db10bc476f781161f37caf7426596f10997031416744b837faf07ef"
        const val MIX_LIVE = "d0bcc803ab0c55cbf31fc70bb6ee14659413ebede82cd359f2affb1e55314597"
        const val DIGITAL_PRODUCT = "69da07b4454b8ca5cb40863f3e3efec83c45ef4689b4b2486aea8cdab2497877"
        const val FOOD_ORDER_STATUS = "1dcb6de200af9ebffbf16b179947c70b851f6e850ecdb9b5ecdf203eb272fbc9"
        const val DEAL_NEARBY = "ecaf0d60f667ecf4552da7d91e96d536b6a73515a925ff1839a561694f25b13d"
        const val GROUP_BUY = "35930c02b79e61b5770bcdcc841843d322be8207174ad59235b58c5227e744b5"
        const val WALLET_BAR = "1c6db5a39a7625281d135167818e5f5948aed320a7059565c3a43bf6bb32584e"
    }
}
