package com.dalveren.app.ui.home.native_home.engine

import android.os.Handler
import android.os.Looper
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.js.presenter.wrappedpresenter.DailyDiscoverPresenter
import com.garena.android.appkit.logging.Logger2
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * The home page's daily discovery feed: its layout, the items its rules bound, its pages of items fetched from the app's server
 * (`GET <app.api.base_url>api/v4/homepage/daily_discovery?tab=<tab>&offset=<n>&limit=20`), each
 * tab's offset advanced by the items parsed, and the rows that stand for no item.
 */
object DailyDiscoveryEngine {
    private const val PAGE_SIZE = 20

    private val mainHandler = Handler(Looper.getMainLooper())

    /** The switch of the feed's waterfall (staggered) layout, else two even columns. */
    const val WATERFALL_SWITCH = "dd_waterfall_layout"

    @JvmStatic
    fun isWaterfall(): Boolean =
        ShopeeApplication.getInstance().appUser?.configHelper?.isFeatureOn(WATERFALL_SWITCH) ?: false

    /** The feed's items: as its rules mapped them last, then the pages loaded after them. */
    @JvmStatic
    var items: JSONArray = JSONArray()
        private set

    /** Whether the rules' items came from the page's cache. */
    @JvmStatic
    var fromCache: Boolean = false
        private set

    internal fun bind(items: JSONArray, fromCache: Boolean) {
        this.items = items
        this.fromCache = fromCache
    }

    /** The next offset of each tab. */
    private val offsets = HashMap<Int, Int>()

    /** Whether the feed's pages come as "feeds" with "feed_total" (else as "sections" of item "index"es): the session's switch `dd_feeds_layout`, on by default. */
    @JvmStatic
    val useFeedsLayout: Boolean
        get() = ShopeeApplication.get().appUser?.configHelper?.isFeatureOnOrDefault("dd_feeds_layout", true) ?: true

    /** Set once the user has scrolled the feed past its first items. */
    @JvmStatic
    @Volatile
    var hasScrolledPastThreshold = false

    interface Callback {
        fun callback(response: JSONObject?, error: Throwable?)
    }

    @JvmStatic
    fun getOffset(tab: Int): Int = synchronized(offsets) { offsets[tab] ?: 0 }

    /** Hands callback the feed's tabs, as the page's daily discovery section gives them (`endpoint1.data.tabs`; none when it has none). */
    @JvmStatic
    fun fetchMore(callback: (JSONArray) -> Unit) {
        val tabs = NativeHomeEngine.getModuleData("daily_discovery")?.optJSONObject("endpoint1")?.optJSONObject("data")
            ?.optJSONArray("tabs") ?: JSONArray()
        callback(tabs)
    }

    /** Fetches the page of the first tab from offset; callback gets, on the main thread, the response or the error. */
    @JvmStatic
    fun fetchTab(offset: Int, callback: Callback) {
        val apiHolder = ShopeeApplication.get().component.apiHolder()
        val url = apiHolder.baseUrl + "api/v4/homepage/daily_discovery?tab=0&offset=$offset&limit=$PAGE_SIZE"
        Thread({
            try {
                val response = apiHolder.client.newCall(Request.Builder().url(url).build()).execute().use { answer ->
                    if (!answer.isSuccessful) throw java.io.IOException("HTTP " + answer.code())
                    JSONObject(answer.body()!!.string())
                }
                mainHandler.post { callback.callback(response, null) }
            } catch (e: Exception) {
                Logger2.logException(e)
                mainHandler.post { callback.callback(null, e) }
            }
        }, "home-daily-discovery").start()
    }

    /**
     * The item rows of a page of tab fetched from actualIndex: the non-empty "feeds" (the feeds
     * layout), else the entries of the first section's "index"; the tab's offset moves past them.
     */
    @JvmStatic
    fun parseResponse(response: JSONObject, tabInfo: JSONObject?, tab: Int, actualIndex: Int, item: JSONObject?): JSONArray {
        val rows = if (useFeedsLayout) {
            DailyDiscoverPresenter.getDailyDiscoveryItems(response, tabInfo, null)
        } else {
            val index = response.optJSONArray("sections")?.optJSONObject(0)?.optJSONArray("index") ?: JSONArray()
            JSONArray().also { out -> (0 until index.length()).mapNotNull { index.optJSONObject(it) }.forEach { out.put(it) } }
        }
        synchronized(offsets) { offsets[tab] = actualIndex + rows.length() }
        return rows
    }

    /** Keeps the rows loaded as the feed's items. */
    @JvmStatic
    fun submitData(rows: JSONArray) {
        val feed = items
        synchronized(feed) {
            for (i in 0 until rows.length()) feed.put(rows.opt(i))
        }
    }

    /** The row shown while more items load. */
    @JvmStatic
    fun getPlaceholderItem(): JSONObject = JSONObject().put("type", "dd_placeholder_item")

    /** The row shown when a page has no items. */
    @JvmStatic
    fun getNoItemFoundItem(): JSONObject = JSONObject().put("type", "daily_discovery_no_item_found")

    /** The row shown after the feed's last items. */
    @JvmStatic
    fun getNoMoreProductsItem(): JSONObject = JSONObject().put("type", "daily_discovery_no_more_products")
}
