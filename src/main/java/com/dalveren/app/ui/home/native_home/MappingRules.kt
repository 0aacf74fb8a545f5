/*
 * Chooses a layout key for each component of the native home page by reading response JSON, where
 * each endpoint's payload sits under "endpoint1" or "endpoint2" and then "data", together with
 * remote feature flags, login state and device traits. Each enable or map method returns one
 * string: an enabled variant key or a disable key, usually found by comparing an array length with
 * a fixed minimum. The methods share no state and need no call order, but many read the
 * application singleton's appUser with !! and throw if it is null. homeCampaignModuleType also
 * writes a count to CampaignModuleStore. The companion holds URL, colour and memory helpers used
 * outside the per-component rules.
 */
package com.dalveren.app.ui.home.native_home

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import androidx.annotation.Keep
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.shopeetask.ShopeeTaskPrefsProvider
import com.dalveren.app.data.store.CampaignModuleStore
import com.dalveren.app.helper.LanguageHelper
import com.dalveren.app.js.presenter.wrappedpresenter.DailyDiscoverPresenter
import com.dalveren.app.ui.home.native_home.configs.HomePageConfigure
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine2
import com.dalveren.libdeviceinfo.common.v1.DeviceInfo
import com.dalveren.libdeviceinfo.permission.DevicePermissionChecker
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

@Keep
class MappingRules(val context: Context) {
    /**
     * Used only by supportGIF to read the device's total memory.
     */
    private val deviceInfo = DeviceInfo(context)

    /**
     * Returns the enabled key only when the session is currently valid and there are at least 6
     * items. With exactly 5 items the key is disabled because the check is strictly greater than
     * 5. A missing endpoint falls back to an empty object, so the session check fails and the
     * result is the disable key.
     */
    fun enableFlashSales(json: JSONObject): String {
        val data = json.optJSONObject("endpoint1")?.optJSONObject("data") ?: JSONObject()
        val isNotEmpty = isValidFlashSalesSession(data)
        val itemsCount = data.optJSONArray("items")?.length() ?: 0
        val ABFlashSales1 = "flash_sales_1"
        val DISABLED_ABFlashSales1 = "disable_flash_sales_1"

        return if (isNotEmpty && itemsCount > 5) {
            ABFlashSales1
        } else {
            DISABLED_ABFlashSales1
        }
    }

    /**
     * The item array comes from DailyDiscoverPresenter rather than a raw field, so its filtering
     * decides the count. With the default threshold, 4 items enable the component and 3 disable
     * it.
     */
    fun enableDailyDiscovery(json: JSONObject, threshold: Int = 4): String {
        val DISABLED_ABDailyDiscovery1 = "disable_daily_discovery_1"
        val ABDailyDiscovery1 = "daily_discovery_1"

        val itemsLength = DailyDiscoverPresenter.getDailyDiscoveryItems(
            json.optJSONObject("endpoint1")?.optJSONObject("data"), null, null).length()

        return if (itemsLength >= threshold) {
            ABDailyDiscovery1
        } else {
            DISABLED_ABDailyDiscovery1
        }
    }

    /**
     * Builds a one-entry rule set in which sessions must reach count and sessions plus plans plus
     * replays must reach newCount. It then matches the rule against the live data only when the
     * first flag is on. A match returns the mixed variant when the second flag is on, and the
     * other enabled key otherwise. Every other path returns the disable key.
     */
    @Throws(JSONException::class)
    fun enableShopeeLive(json: JSONObject, count: Int? = 3, newCount: Int? = 3): String {
        val ABNewCount = "live_streaming_1"
        val ABLiveStreaming = "live_streaming_2"
        val DISABLED_ABLiveStreaming = "disable_live_streaming_1"
        val configHelper = ShopeeApplication.getInstance().appUser!!.configHelper
        val featureIsOn = configHelper.isFeatureOn(
            "fac3430f2db10bc476f781161f37caf7426596f10997031416744b837faf07ef")
        val mixLiveStream = configHelper.isFeatureOn(
            "d0bcc803ab0c55cbf31fc70bb6ee14659413ebede82cd359f2affb1e55314597")
        val data = json.optJSONObject("endpoint1")?.optJSONObject("data")
        val ruleSet = JSONArray()
        val rule = JSONObject()
        val liveRule = JSONObject()
        // Each bound is stored as a string and read back with toIntOrNull. A null count becomes
        // "null", which parses to null, so that minimum is skipped.
        liveRule.put("min", count.toString())
        rule.put("live", liveRule)
        val totalRule = JSONObject()
        totalRule.put("min", newCount.toString())
        rule.put("total", totalRule)
        ruleSet.put(rule)

        if (featureIsOn) {
            // A rule set matches when any of its sub configs has all its min/max counts satisfied
            var isMatched = false
            if (data != null) {
                // The rule set built above has one entry, so this loop runs at most once. The loop
                // exits as soon as any entry matches.
                for (index in 0 until ruleSet.length()) {
                    // getJSONObject throws JSONException when the element is not an object, which
                    // is why the method declares @Throws.
                    val subConfig = ruleSet.getJSONObject(index)
                    var matched: Boolean
                    if (subConfig != null) {
                        val totalConfig = subConfig.optJSONObject("total")
                        if (totalConfig != null) {
                            // Example with the default bounds of 3: 2 sessions, 1 plan and 0
                            // replays give a total of 3, which passes the total check. The live
                            // check then fails because 2 is less than 3, so the entry does not
                            // match.
                            val totalCount = (data.optJSONArray("sessions")?.length() ?: 0) +
                                (data.optJSONArray("plans")?.length() ?: 0) +
                                (data.optJSONArray("replays")?.length() ?: 0)
                            // A missing "max" reads as an empty string, toIntOrNull turns it into
                            // null, and then there is no upper bound.
                            val max = totalConfig.optString("max").toIntOrNull()
                            matched = max == null || totalCount <= max
                            val min = totalConfig.optString("min").toIntOrNull()
                            if (min != null) {
                                matched = matched && totalCount >= min
                            }
                        } else {
                            // An entry without a "total" bound starts as matched, and the later
                            // bounds can only narrow it.
                            matched = true
                        }
                        val liveConfig = subConfig.optJSONObject("live")
                        if (liveConfig != null) {
                            val liveCount = data.optJSONArray("sessions")?.length() ?: 0
                            val max = liveConfig.optString("max").toIntOrNull()
                            if (max != null) {
                                matched = matched && liveCount <= max
                            }
                            val min = liveConfig.optString("min").toIntOrNull()
                            if (min != null) {
                                matched = matched && liveCount >= min
                            }
                        }
                        // The upcoming and replay bounds follow the same pattern as live. They
                        // count the "plans" and "replays" arrays and apply only when the entry has
                        // that key.
                        val upcomingConfig = subConfig.optJSONObject("upcoming")
                        if (upcomingConfig != null) {
                            val upcomingCount = data.optJSONArray("plans")?.length() ?: 0
                            val max = upcomingConfig.optString("max").toIntOrNull()
                            if (max != null) {
                                matched = matched && upcomingCount <= max
                            }
                            val min = upcomingConfig.optString("min").toIntOrNull()
                            if (min != null) {
                                matched = matched && upcomingCount >= min
                            }
                        }
                        val replayConfig = subConfig.optJSONObject("replay")
                        if (replayConfig != null) {
                            val replayCount = data.optJSONArray("replays")?.length() ?: 0
                            val max = replayConfig.optString("max").toIntOrNull()
                            if (max != null) {
                                matched = matched && replayCount <= max
                            }
                            val min = replayConfig.optString("min").toIntOrNull()
                            if (min != null) {
                                matched = matched && replayCount >= min
                            }
                        }
                    } else {
                        matched = false
                    }
                    isMatched = isMatched || matched
                    if (isMatched) {
                        break
                    }
                }
            }
            if (isMatched) {
                return if (mixLiveStream) {
                    ABLiveStreaming
                } else {
                    ABNewCount
                }
            }
        }
        return DISABLED_ABLiveStreaming
    }

    /**
     * Reads shops from the second endpoint, so a response without "endpoint2" is always disabled.
     * Equality with threshold enables the component.
     */
    fun enableShopeeMall(json: JSONObject, threshold: Int): String {
        val DISABLED_ABMall1 = "disable_shopee_mall_1"
        val ABMall1 = "shopee_mall_1"
        val data = json.optJSONObject("endpoint2")?.optJSONObject("data")
        if (data != null) {
            val sizeShop = data.optJSONArray("shops")?.length() ?: 0
            return if (sizeShop >= threshold) {
                ABMall1
            } else {
                DISABLED_ABMall1
            }
        }

        return DISABLED_ABMall1
    }

    /**
     * Returns a fixed key whatever the JSON holds.
     */
    fun enableLandingPage(json: JSONObject): String {
        return "landing_page_banners_1"
    }

    /**
     * Returns a fixed placeholder key whatever the JSON holds.
     */
    fun enableBannerPlaceHolder(json: JSONObject): String {
        return "landing_page_banners_ph"
    }

    /**
     * Checks are tried in order. With no data the key is disabled. With layout_type 1 the result
     * is the second variant, even without content objects. Otherwise the first variant needs at
     * least one of the banner, welcome_items or top_visual objects.
     */
    fun enableNewUserZone(json: JSONObject): String {
        val NEW_USER_ZONE_1 = "new_user_zone_1"
        val DISABLED_NEW_USER_ZONE_1 = "disable_new_user_zone_1"
        val NEW_USER_ZONE_2 = "new_user_zone_2"

        ShopeeApplication.getInstance().appUser!!.userInfo.isLoggedIn
        val data = json.optJSONObject("endpoint1")?.optJSONObject("data")

        return when {
            data == null -> {
                DISABLED_NEW_USER_ZONE_1
            }
            // A missing layout_type defaults to 0, which falls through to the content check.
            data.optInt("layout_type", 0) == 1 -> {
                NEW_USER_ZONE_2
            }
            else -> {
                val items = data.optJSONObject("welcome_items")
                val visual = data.optJSONObject("top_visual")
                if (data.optJSONObject("banner") != null ||
                    items != null ||
                    visual != null
                ) {
                    NEW_USER_ZONE_1
                } else {
                    DISABLED_NEW_USER_ZONE_1
                }
            }
        }
    }

    /**
     * The bar is hidden for a logged-in user without a wallet provider, or whenever the flag is
     * off. A logged-out user sees it if the flag is on.
     */
    fun enableWalletCoinBar(): String {
        val WalletBar1 = "wallet_bar_1"
        val DISABLED_WalletBar1 = "disable_wallet_bar"
        val appUser = ShopeeApplication.getInstance().appUser!!
        val userInfo = appUser.userInfo
        val configHelper = appUser.configHelper
        val isLoggedIn = userInfo.isLoggedIn
        val hasWallet = userInfo.buyerWalletProviderObj != null
        // The region subject is the constant "BR", which is not in the listed regions. The else
        // branch therefore runs, and the flag defaults to false when it has no value.
        val isWalletBarOn = when ("BR") {
            "ID", "TH", "VN", "MY", "SG", "PH" -> configHelper.isFeatureOnOrDefault(
                "1c6db5a39a7625281d135167818e5f5948aed320a7059565c3a43bf6bb32584e", true)
            else -> configHelper.isFeatureOnOrDefault(
                "1c6db5a39a7625281d135167818e5f5948aed320a7059565c3a43bf6bb32584e", false)
        }
        // && binds tighter than ||, so this reads as (isLoggedIn && !hasWallet) || !isWalletBarOn.
        return if (isLoggedIn && !hasWallet || !isWalletBarOn) {
            DISABLED_WalletBar1
        } else {
            WalletBar1
        }
    }

    /**
     * Items count only after GroupBuyMappingRules filters them, so the raw array length can be
     * larger than itemTotal. The flag is checked first, so a long item list never overrides a
     * switched-off feature.
     */
    fun enableGroupBuy(json: JSONObject): String {
        val DISABLED_ABGroupBuy1 = "disable_group_buy"
        val ABGroupBuy1 = "group_buy_1"

        val featureIsOn = ShopeeApplication.getInstance().appUser!!.configHelper
            .isFeatureOn("35930c02b79e61b5770bcdcc841843d322be8207174ad59235b58c5227e744b5")
        val data = json.optJSONObject("endpoint1")?.optJSONObject("data")
        var itemTotal = 0
        if (data != null) {
            val items = data.optJSONArray("items")
            if (items != null) {
                itemTotal = GroupBuyMappingRules().getValidItems(items).length()
            }
        }
        return when {
            !featureIsOn -> {
                // Switch is off
                DISABLED_ABGroupBuy1
            }
            itemTotal >= 3 -> {
                ABGroupBuy1
            }
            else -> {
                DISABLED_ABGroupBuy1
            }
        }
    }

    /**
     * The valid collections come from FeaturedCollectionMappingRules, which receives the full JSON
     * twice: once in the constructor and once in the call.
     */
    @Throws(JSONException::class)
    fun enableFeaturedCollections(json: JSONObject): String {
        val DISABLED_ABFeaturedCollections1 = "disable_featured_collections_1"
        val ABFeaturedCollections1 = "featured_collections_1"
        val data = FeaturedCollectionMappingRules(json)
        val items = data.getValidDataArray(json)

        // Elvis binds tighter than >=, so a null array counts as 0 and fails the check of 4.
        return if (items?.length() ?: 0 >= 4) {
            ABFeaturedCollections1
        } else {
            DISABLED_ABFeaturedCollections1
        }
    }

    /**
     * Returns "shopee_food_entry" only when the flag is on, the permission check passes, and there
     * are at least 4 stores, at least 1 raw space banner and at least 1 banner from
     * ShopeeFoodMappingRules. Any other case returns "map_failed".
     */
    @Throws(JSONException::class)
    fun mapComponentShopeeFood2(json: JSONObject): String {
        val DISABLED_ABShopeeFood2Entry1 = "shopee_food_entry"
        val ABShopeeFood2Entry1 = "map_failed"

        val isGrantedLocationPermission =
            com.dalveren.app.ui.permissions.PermissionHelper.hasPermission(ShopeeApplication.getInstance())
        val isEnableShopeeFood = ShopeeApplication.getInstance().appUser!!.configHelper
            .isFeatureOn("71304b6eacead7e89108b3ae862b6cc410c62714aa6371cb6bc4d4c8bed691c9")
        if (isEnableShopeeFood && isGrantedLocationPermission) {
            val data = json.optJSONObject("endpoint1")?.optJSONObject("data")
            val outlet = data?.optJSONArray("stores")
            val total = outlet?.length() ?: 0
            val banner = json.optJSONObject("endpoint2")?.optJSONObject("data")?.optJSONArray("space_banners")
            val bannerCount = banner?.length() ?: 0

            // The filtered banner list is counted on its own, so raw banners that the helper
            // rejects still leave the component off.
            val bannerList = ShopeeFoodMappingRules().getBanners(json.optJSONObject("endpoint2") ?: JSONObject())
            val countFullSpace = bannerList.length()

            if (total >= 4 && bannerCount >= 1 && countFullSpace >= 1) {
                return DISABLED_ABShopeeFood2Entry1
            }
        }

        return ABShopeeFood2Entry1
    }

    /**
     * The flag chooses the data source. With the flag off, the nested banners of the second entry
     * in endpoint1's "banners" must number at least 4 for the first variant. With the flag on,
     * endpoint2 must supply at least 2 icons for the second variant.
     */
    fun enableDigitalProduct(json: JSONObject): String {
        val DISABLED_ABDigitalProduct1 = "disable_digital_product"
        val ABDigitalProduct1 = "digital_product_1"
        val ABNewDigitalProduct1 = "digital_product_2"
        val featureIsOn: Boolean = ShopeeApplication.getInstance().appUser!!.configHelper.isFeatureOn(
            "69da07b4454b8ca5cb40863f3e3efec83c45ef4689b4b2486aea8cdab2497877")

        return if (!featureIsOn) {
            val data = json.optJSONObject("endpoint1")?.optJSONObject("data")
            val banners = data?.optJSONArray("banners")
            // optJSONObject(1) takes the second banner group. With fewer than two groups the count
            // is 0 and the component is disabled.
            val otherBanners = banners?.optJSONObject(1)?.optJSONArray("banners")
            val countDCO = otherBanners?.length() ?: 0

            if (countDCO >= 4) {
                ABDigitalProduct1
            } else {
                DISABLED_ABDigitalProduct1
            }
        } else {
            val data = json.optJSONObject("endpoint2")?.optJSONObject("data")
            val icons = data?.optJSONArray("icon")
            val newIcons = icons?.length() ?: 0

            if (newIcons >= 2) {
                ABNewDigitalProduct1
            } else {
                DISABLED_ABDigitalProduct1
            }
        }
    }

    /**
     * Only a non-empty category_list enables the component. Both a missing array and an empty one
     * give the disable key.
     */
    fun enableCategory(json: JSONObject): String {
        val DISABLED_ABCategories1 = "disable_categories_1"
        val ABCategories1 = "categories_1"

        json.optJSONObject("endpoint1")?.optJSONObject("data")?.optJSONArray("category_list")?.let { array ->
            return when {
                array.length() > 0 -> ABCategories1
                else -> DISABLED_ABCategories1
            }
        }

        return DISABLED_ABCategories1
    }

    /**
     * have_mission_info must be true and the flag must be on. A missing mission_info object counts
     * as false.
     */
    fun enableEarlyLife(json: JSONObject): String {
        val EARLY_LIFE_ZONE_1 = "early_life_zone_1"
        val DISABLED_EARLY_LIFE_ZONE_1 = "disable_early_life_zone_1"

        val data = json.optJSONObject("endpoint1")?.optJSONObject("data")
        val haveMissionInfo = data?.optJSONObject("mission_info")?.optBoolean("have_mission_info") ?: false
        val isConfigAllowed = ShopeeApplication.getInstance().appUser!!.configHelper
            .isFeatureOn("30a22dde321f1b38b8a36b1afa2f6aaa1dd566f1cc8ac1e98e78296087b98b45")

        return if (haveMissionInfo && isConfigAllowed) {
            EARLY_LIFE_ZONE_1
        } else {
            DISABLED_EARLY_LIFE_ZONE_1
        }
    }

    /**
     * Only the first section's top_product array is read. It needs at least 2 entries, and later
     * sections are ignored.
     */
    fun enableTopProduct(json: JSONObject): String {
        val DISABLED_TOP_PRODUCT_1 = "disable_top_product_1"
        val TOP_PRODUCT_1 = "top_product_1"

        json.optJSONObject("endpoint1")
            ?.optJSONObject("data")
            ?.optJSONArray("sections")
            ?.optJSONObject(0)
            ?.optJSONObject("data")
            ?.optJSONArray("top_product")
            ?.let { topProduct ->
                return when {
                    topProduct.length() >= 2 -> TOP_PRODUCT_1
                    else -> DISABLED_TOP_PRODUCT_1
                }
            }

        return DISABLED_TOP_PRODUCT_1
    }

    /**
     * Needs the flag and at least 4 outlets. A missing outlet array counts as 0.
     */
    fun enableDealNearby(json: JSONObject): String {
        val DISABLED_DEAL_NEAR_BY = "disable_deal_nearby"
        val DEAL_NEAR_BY_1 = "deal_nearby_1"

        val featureEnable = ShopeeApplication.getInstance().appUser!!.configHelper
            .isFeatureOn("ecaf0d60f667ecf4552da7d91e96d536b6a73515a925ff1839a561694f25b13d")
        val outlet = json.optJSONObject("endpoint1")?.optJSONObject("data")?.optJSONArray("outlet")
        val outletLength = outlet?.length() ?: 0

        return if(featureEnable && outletLength >= 4){
            DEAL_NEAR_BY_1
        } else {
            DISABLED_DEAL_NEAR_BY
        }
    }

    /**
     * Each of the three lists (featured products, collections and shops) counts as present when it
     * has at least 4 entries. All three give the second layout and a stored count of 4. None gives
     * the disable key. Any mix gives the first layout. Both of the latter cases store a count of
     * 0.
     */
    fun homeCampaignModuleType(json: JSONObject): String {
        val DISABLED_CAMPAIGN_MODULES = "disable_campaign_modules"
        val CAMPAIGN_MODULES_2 = "campaign_modules_2"
        val CAMPAIGN_MODULES_1 = "campaign_modules_1"
        val data = json.optJSONObject("endpoint1")?.optJSONObject("data")

        val isExistFeaturedProducts =
            data?.optJSONObject("featured_products")?.optJSONArray("items")
                ?.length() ?: 0 >= 4
        val isExistFeaturedCollections =
            data?.optJSONObject("featured_collections")?.optJSONArray("collections")
                ?.length() ?: 0 >= 4
        val isExistFeaturedShops =
            data?.optJSONObject("featured_shops")?.optJSONArray("shops")
                ?.length() ?: 0 >= 4

        return if (isExistFeaturedProducts && isExistFeaturedCollections && isExistFeaturedShops) {
            // Each call writes the count through a new CampaignModuleStore, so the most recent
            // mapping decides the stored value.
            CampaignModuleStore(ShopeeApplication.getInstance()).setCount(4)
            CAMPAIGN_MODULES_2
        } else if (!isExistFeaturedProducts && !isExistFeaturedCollections && !isExistFeaturedShops) {
            CampaignModuleStore(ShopeeApplication.getInstance()).setCount(0)
            DISABLED_CAMPAIGN_MODULES
        } else {
            CampaignModuleStore(ShopeeApplication.getInstance()).setCount(0)
            CAMPAIGN_MODULES_1
        }
    }

    /**
     * With the flag off, the result is always the disable key. With the flag on, a logged-out user
     * is disabled, and otherwise at least one order enables the bar.
     */
    fun enableFoodOrderStatus(json: JSONObject): String {
        val DISABLED_FOOD_ORDER_STATUS_BAR = "disable_food_order_status_bar"
        val FOOD_ORDER_STATUS_1 = "food_order_status_1"

        val isEnabled = ShopeeApplication.getInstance().appUser!!.configHelper
            .isFeatureOn("1dcb6de200af9ebffbf16b179947c70b851f6e850ecdb9b5ecdf203eb272fbc9")
        if (isEnabled) {
            val user = ShopeeApplication.getInstance().appUser!!.userInfo
            if (user != null && !user.isLoggedIn) {
                return DISABLED_FOOD_ORDER_STATUS_BAR
            }
            if (json.optJSONObject("endpoint1")?.optJSONObject("data")
                    ?.optJSONArray("orders")?.length() ?: 0 > 0) {
                return FOOD_ORDER_STATUS_1
            }
        }
        return DISABLED_FOOD_ORDER_STATUS_BAR
    }

    /**
     * Counts the items chosen by TrendingSearchMappingRules. Null and fewer than 4 both disable
     * the component.
     */
    fun enableTrendingSearch(json: JSONObject): String {
        val DISABLED_TRENDING_SEARCH_1 = "disable_trending_search_1"
        val TRENDING_SEARCH_1 = "trending_search_1"
        val trendingData = TrendingSearchMappingRules().getItemsData(json)

        return when {
            trendingData == null -> {
                DISABLED_TRENDING_SEARCH_1
            }

            trendingData.length() >= 4 -> {
                TRENDING_SEARCH_1
            }

            else -> {
                DISABLED_TRENDING_SEARCH_1
            }
        }
    }

    /**
     * Forwards the key to the app user's config helper and throws if appUser is null.
     */
    fun isFeatureOn(key: String): Boolean {
        return ShopeeApplication.getInstance().appUser!!.configHelper.isFeatureOn(key)
    }

    /**
     * Mirrors userInfo.isLoggedIn and is recomputed on every read.
     */
    val isLoggedIn: Boolean
        get() {
            val LOGIN_ENABLED = true
            val LOGIN_DISABLED = false
            val userInfo = ShopeeApplication.getInstance().appUser!!.userInfo
            if (!userInfo.isLoggedIn) {
                return LOGIN_DISABLED
            }
            return LOGIN_ENABLED
        }

    /**
     * Defers to NativeHomeEngine2 to report whether a component with this id exists.
     */
    fun isComponentExist(id: String): Boolean {
        return NativeHomeEngine2.hasComponent(id)
    }

    /**
     * Read fresh from the app user's language info on each access.
     */
    val languageCode: String
        get() = ShopeeApplication.getInstance().appUser!!.languageInfo.code

    /**
     * GIFs are off on API 24 (N) and below, and on devices with at most 2 GiB of total memory.
     * Exactly 2147483648 bytes counts as too little.
     */
    fun supportGIF(): Boolean {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N || deviceInfo.getTotalMemory() <= TWO_GB) {
            return false
        }
        return true
    }

    fun isChineseLanguage(): Boolean {
        return LanguageHelper.isChinese()
    }

    /**
     * True for any non-null string with at least one character, including whitespace only.
     */
    fun isNotEmptyString(string: String?): Boolean {
        return string != null && string.isNotEmpty()
    }

    /**
     * Any failure, such as a missing key or a value getLong cannot read, yields null, and the
     * caller treats null as an invalid session.
     */
    private fun getFlashSalesSessionEndTime(data: JSONObject): Long? {
        return try {
            data.getLong("end_time")
        } catch (e: Exception) {
            null
        }
    }

    private fun getFlashSalesSessionStartTime(data: JSONObject): Long? {
        return try {
            data.getLong("start_time")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A session object is required. When the task preference isAllowed is true, the time window is
     * skipped and any session is valid. Otherwise the times, given in seconds, are scaled to
     * milliseconds: a start of 100 becomes 100000 ms. The session is valid only if the start is
     * not later than now and the end is later than now.
     */
    private fun isValidFlashSalesSession(data: JSONObject): Boolean {
        val session = data.optJSONObject("session") ?: return false
        if (ShopeeTaskPrefsProvider.getInstance(ShopeeApplication.getInstance()).isAllowed) {
            return true
        }
        val startTimeSec = getFlashSalesSessionStartTime(session)
            ?: return false
        if (startTimeSec * 1000 > System.currentTimeMillis()) {
            return false
        }
        val endTimeSec = getFlashSalesSessionEndTime(session) ?: return false
        return endTimeSec * 1000 > System.currentTimeMillis()
    }

    companion object {
        /**
         * 2 GiB in bytes (2 × 1024³), used as the memory cut-off by supportGIF and both memory
         * checks.
         */
        const val TWO_GB = 2147483648L

        /**
         * The condition compares two different constants, so the suffix is always appended.
         */
        @JvmStatic
        fun appendString(base: String, suffix: String): String {
            return if("BR" != "VN") {
                "$base$suffix"
            } else {
                base
            }
        }

        /**
         * Empty or null input gives an empty string. When WebP integration is enabled, the URL is
         * returned unchanged. Otherwise a value that does not start with "http" gets the image
         * file host prefix.
         */
        @JvmStatic
        fun generateFullUrl(url: String?): String {
            if (url.isNullOrEmpty()) {
                return ""
            }

            return if (HomePageConfigure.isWebpIntegrationEnabled()) {
                url
            } else {
                if (url.startsWith("http")) url else "https://cf.images.example/file/$url"
            }
        }

        /** Still images show on every device; only GIFs depend on it (supportGIF). */
        @JvmStatic
        fun isImgSupported(): Boolean = true

        /**
         * Empty or null input gives an empty string. A relative path gets the video file host
         * prefix, and anything starting with "http" is kept as-is.
         */
        @JvmStatic
        fun generateFullVideoUrl(url: String?): String {
            if (url.isNullOrEmpty()) return ""
            return if (!url.startsWith("http")) "https://cvf.videos.example/file/$url" else url
        }

        /**
         * An empty colour falls back to alternative. "transparent" in any letter case becomes
         * fully transparent white in #AARRGGBB form. Any other value is returned with its original
         * casing.
         */
        fun normalizeColor(color: String, alternative: String): String {
            if (color.isEmpty()) {
                return alternative
            }
            val lowColor = color.lowercase(Locale.getDefault())
            return if (lowColor == "transparent") {
                "#00ffffff"
            } else {
                color
            }
        }

        /**
         * True only on API 24 or later when the reported total memory is above 2 GiB. If reading
         * memory fails, totalMemory stays -1, so the result is false.
         */
        fun isHighMemoryDevice(): Boolean {
            val context: Context = ShopeeApplication.getInstance()
            DevicePermissionChecker(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                var totalMemory = -1L
                try {
                    val memoryInfo = ActivityManager.MemoryInfo()
                    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    activityManager.getMemoryInfo(memoryInfo)
                    totalMemory = memoryInfo.totalMem
                } catch (e: Exception) {
                    // Memory stays unknown
                }
                if (totalMemory > TWO_GB) {
                    return true
                }
            }
            return false
        }

        /**
         * Counts as low memory below API 24, when the memory read fails, or when total memory is
         * at most 2 GiB. Exactly 2 GiB is low here, just as supportGIF treats it.
         */
        fun isLowMemoryDevice(): Boolean {
            val context: Context = ShopeeApplication.getInstance()
            DevicePermissionChecker(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                var totalMemory = -1L
                try {
                    val memoryInfo = ActivityManager.MemoryInfo()
                    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    activityManager.getMemoryInfo(memoryInfo)
                    totalMemory = memoryInfo.totalMem
                } catch (e: Exception) {
                    // Memory stays unknown
                }
                if (totalMemory > TWO_GB) {
                    return false
                }
            }
            return true
        }
    }
}
