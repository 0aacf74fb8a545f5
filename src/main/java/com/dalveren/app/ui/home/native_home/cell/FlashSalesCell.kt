/*
 * Renders the home page flash sale module as a custom view: a header with a logo image or title
 * text, a countdown and a See All link above a horizontal product list. The host calls
 * postBindView with a BaseCell. That call parses the cell's session, data and hero card JSON into
 * FlashSaleItem objects, configures the header, timers and adapter, then sends impression
 * tracking. postUnBindView stops the timers and detaches listeners. Home-tab visibility events
 * restart or stop the countdowns, and several cases request fresh module data: an ended session,
 * an ended food-item timer, or a return to the tab. The revamp flag read from module data switches
 * spacing, sizes, the tracking ui_type and the rounded clipping.
 */
package com.dalveren.app.ui.home.native_home.cell

import android.content.Context
import android.content.MutableContextWrapper
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.PaintDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.widget.n0
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.libra.Utils
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.home.native_home.HomeImageLoader
import com.dalveren.app.ui.home.native_home.MappingRules
import com.dalveren.app.ui.home.native_home.configs.HomePageConfigure
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine
import com.dalveren.app.ui.home.native_home.engine.UbtJsonHelper
import com.dalveren.app.ui.home.native_home.service.data.LocationData
import com.dalveren.app.ui.home.native_home.tracker.FlashSaleTracker
import com.dalveren.app.ui.home.native_home.tracker.NativeHomeTracker
import com.dalveren.app.ui.home.native_home.tracker.Tracker
import com.dalveren.app.ui.home.native_home.view.countdown.CountDown
import com.dalveren.app.ui.home.native_home.view.flashsales.FlashSaleAdapter
import com.dalveren.app.ui.home.native_home.view.flashsales.FlashSaleCountDownWidget
import com.dalveren.app.ui.home.native_home.view.flashsales.FlashSaleItemListener
import com.dalveren.app.ui.home.native_home.view.flashsales.FlashSaleProgressConfig
import com.dalveren.br.R
import com.dalveren.leego.TangramEngine
import com.dalveren.leego.dataparser.concrete.Style
import com.dalveren.leego.eventbus.BusSupport
import com.dalveren.leego.eventbus.Event
import com.dalveren.leego.eventbus.EventHandlerWrapper
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.structure.view.ITangramViewLifeCycle
import com.dalveren.leego.utils.ScreenUtils
import com.dalveren.leego.vaf.virtualview.view.text.DesignToken
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.dalveren.app.plugin.x2c.X2CInflater
import com.dalveren.app.ui.home.native_home.model.freshsales.FlashSaleItem
import com.dalveren.app.ui.home.native_home.model.freshsales.FlashSaleLabel
import com.dalveren.app.ui.home.native_home.model.freshsales.FlashSaleDetail
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.application.shopeetask.ShopeeTaskPrefsProvider
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.helper.LanguageHelper
import com.dalveren.app.ui.home.native_home.service.LocationCache
import com.dalveren.app.ui.home.native_home.comps.NativeNavigator
import com.dalveren.app.util.ViewLayoutUtil
import com.dalveren.design.tokens.TextStyle
import com.garena.android.appkit.logging.Logger
import com.garena.android.appkit.tools.helper.DisplayHelper
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements ITangramViewLifeCycle so the host drives cellInited, postBindView and postUnBindView.
 * Implements FlashSaleItemListener so the adapter's item clicks come back through onItemClicked
 * and onItemClickedWithData.
 */
class FlashSalesCell : FrameLayout, ITangramViewLifeCycle, FlashSaleItemListener {

    private val root: View
    private val timer: FlashSaleCountDownWidget
    private val flashSaleLogo: ImageView
    private val flashSaleLogoText: TextView
    private val flashSaleHeaderBkg: ImageView
    private val adapter: FlashSaleAdapter
    /**
     * Created on the first call of the no-argument adjustSeeAllTextVisibility and removed in
     * postUnBindView. Kept as fields so the same instances can be removed and added again on the
     * next bind.
     */
    private var seeAllLayoutChangeListener: View.OnLayoutChangeListener? = null
    private var timerLayoutChangeListener: View.OnLayoutChangeListener? = null
    /**
     * Second countdown, separate from the visible timer widget. updateShopeeFoodCountdown sets its
     * listener so the module requests fresh data when the earliest food-flagged item ends.
     */
    private var timerShopeeFood = CountDown.Timer()

    /**
     * Attached to the engine's outer content view, not to the product list, so scrolling the whole
     * page also re-checks which products are visible. postBindView removes it before adding it, so
     * repeated binds register it once.
     */
    val onScrollListener: RecyclerView.OnScrollListener

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // Must run before any findViewById below, because every lookup needs the layout that this
        // call inflates or attaches.
        tryAddExitView()
        root = findViewById(R.id.flash_cell)
        root.tag = "flash_sale_section_view"
        timer = findViewById(R.id.countdown)
        flashSaleLogo = findViewById(R.id.flash_sale_image)
        flashSaleLogo.tag = "flash_sale_header_icon"
        flashSaleLogoText = findViewById(R.id.flash_header_text)
        flashSaleHeaderBkg = findViewById(R.id.flash_sale_header_background)
        adapter = FlashSaleAdapter(this)
        initGridView()

        findViewById<LinearLayout>(R.id.see_all_container).contentDescription = "flash_sale_see_more"

        // The header zone acts as the See All link. It first tracks the click with the shared
        // promotionId and the session end time when present, then opens the flash sale page for
        // the current session.
        findViewById<View>(R.id.zone)?.setOnClickListener {
            val endTime = cell?.let { currentCell -> getSessionEndTime(currentCell) }
            val isRevamp = isRevamp()
            Logger.info("Flash sale see all link click")
            val data = JsonObject().apply {
                addProperty("layout_id", NativeHomeEngine.layoutId)
                addProperty("layout_type", NativeHomeEngine.layoutType)
                addProperty("layout_track_id", NativeHomeEngine.layoutTrackId)
                addProperty("is_mini_module", false)
                addProperty("horizontal_location", 0)
                addProperty("timeslot_id", promotionId)
                // ui_type tells the tracker which layout is on screen. trackSectionImpression uses
                // the same mapping, so clicks and impressions agree.
                if (isRevamp) {
                    addProperty("ui_type", "normal_module_3_5")
                } else {
                    addProperty("ui_type", "normal_module_2_5")
                }
                if (endTime != null) {
                    addProperty("end_time", endTime)
                }
            }
            NativeHomeTracker.trackClick(
                "see_all_link",
                "flash_sale",
                "event/home/flash_sale_see_all_click",
                data
            )
            // With no bound cell the url stays empty, and onItemClicked opens the bare page route
            // from getApprl.
            var url = ""
            val currentCell = cell
            if (currentCell != null) {
                // Example: promotion id 42 with session end 5000 gives
                // ?promotionid.i=42&saleType.i=0&preload=5000. appendLatLng then adds any
                // non-empty lat, lon and address.
                val path = "?promotionid.i=" + getSessionPromotionId(currentCell) + "&saleType.i=0"
                val sessionEndTime = getSessionEndTime(currentCell)
                url = appendLatLng(if (sessionEndTime != null) "$path&preload=$sessionEndTime" else path)
            }
            onItemClicked(url)
        }

        onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                trackRecyclerViewImpression()
            }
        }
    }

    /**
     * Set in postBindView and read by the click handlers, getApprl and the visibility event. Null
     * until the first bind.
     */
    private var cell: BaseCell<*>? = null
    /**
     * True between postBindView and postUnBindView. It gates impression tracking and the countdown
     * restart when the tab becomes visible again.
     */
    private var isBindingView = false
    /**
     * Milliseconds of the last refresh requested from bindView's hidden branch. It limits those
     * requests to one per 30 seconds.
     */
    private var refreshTime: Long? = null
    /**
     * Set when the session countdown reaches its end and cleared by the next valid bind. While it
     * is set, bindView's invalid branch leaves the module untouched instead of hiding it and
     * refreshing.
     */
    private var isCountDown = false

    companion object {
        /**
         * Default page route, used when the cell has no apprl parameter.
         */
        const val APPRL = "rn/FLASH_SALE_PAGE"
        const val TYPE = "FreshSales"

        /**
         * Appends lat, lon and address from LocationCache as &name=value pairs, so the given url
         * should already hold a query string. Empty values are left out. Example: ?x=1 with
         * latitude 1.5 and an empty longitude gives ?x=1&lat=1.5.
         */
        fun appendLatLng(url: String): String {
            var newUrl = url
            val l = LocationCache.location
            val addressList = LocationCache.addressList
            val locationData = LocationData(l, addressList)
            fun appendParam(paramName: String, paramValue: String) {
                Logger.debug("appendLatLng, $paramName = $paramValue")
                if (paramValue.isNotEmpty()) {
                    newUrl = "$newUrl&$paramName=$paramValue"
                }
            }

            // lat
            val latString = locationData.getLatitude()
            appendParam("lat", latString)

            // lon
            val lonString = locationData.getLongitude()
            appendParam("lon", lonString)

            // address
            val address = if (addressList.isEmpty()) "" else locationData.getAddress()
            // The address is forced empty when the cached address list has no entries, whatever
            // getAddress would return, so no address parameter is added then.
            appendParam("address", address)
            Logger.debug("appendLatLng = $newUrl")
            return newUrl
        }

        /**
         * Shared by every instance of this view. postBindView writes the bound session's promotion
         * id here, and the See All click and section impression data read it.
         */
        var promotionId: String = "" // for track
    }

    /**
     * Rounded outline that dispatchDraw clips children to in revamp mode. setBgPath rebuilds it
     * when the size changes.
     */
    private var bgPath: Path? = null
    private var homeTabVisibilityChangeListener: EventHandlerWrapper? = null
    /**
     * Starts true. checkHomeTabVisible recomputes it before each bind, and
     * onHomeTabVisibilityChanged updates it on every event.
     */
    private var homeTabVisible = true

    // Reuses the pre-inflated layout of the home page when there is one, otherwise inflates it here
    private fun tryAddExitView() {
        val homeActivity = this.homeActivity
        var view: View? = null
        // The home view manager may hold a pre-inflated copy of the same layout. Otherwise one of
        // two inflaters fills this view.
        if (homeActivity != null && homeActivity.nativeHomeViewManager != null) {
            view =
                homeActivity.nativeHomeViewManager.getView(R.layout.flash_sales_layout_optimize)
        }
        val context = this.context
        if (view == null) {
            // A feature toggle chooses between the X2C inflater and the standard LayoutInflater.
            // Both attach the layout directly to this view.
            if (ShopeeApplication.get().component.featureToggleManager()
                    .isEnabled("60c79af636be26513bb485f41cc361907d24925071f02555c8e4f36f1956d2ba", false)
            ) {
                Logger.info("handle by X2C module inflate")
                X2CInflater.inflate(context, R.layout.flash_sales_layout_optimize, this)
            } else {
                LayoutInflater.from(context)
                    .inflate(R.layout.flash_sales_layout_optimize, this)
            }
        } else {
            // A view can have only one parent, so a pre-inflated view still attached elsewhere is
            // detached before addView.
            if (view.parent == null) {
                addView(view)
            } else {
                val parent = view.parent as ViewGroup
                parent.removeView(view)
                addView(view)
            }
        }
    }

    /**
     * Looks for the hosting HomeActivity in three places, in order: the context itself, a
     * MutableContextWrapper's base context, then the activity tracker's current activity. Any
     * exception is logged and yields null.
     */
    private val homeActivity: HomeActivity?
        get() {
            try {
                if (this.context is HomeActivity) {
                    return this.context as HomeActivity
                } else if (this.context is MutableContextWrapper) {
                    val contextWrapper = this.context as MutableContextWrapper
                    if (contextWrapper.baseContext != null && contextWrapper.baseContext is HomeActivity) {
                        return contextWrapper.baseContext as HomeActivity
                    }
                }
                val runningActivity = ShopeeApplication.get().component.activityTracker().currentActivity
                if (runningActivity is HomeActivity) {
                    return runningActivity
                }
            } catch (e: Exception) {
                Logger.error(e)
            }
            return null
        }

    /**
     * Wraps this view's method named onHomeTabVisibilityChanged as an event handler and registers
     * it on the cell's BusSupport service. Nothing is registered when the cell has no such
     * service.
     */
    private fun registerHomeTabVisibilityEvent(cell: BaseCell<*>) {
        homeTabVisibilityChangeListener = BusSupport.wrapEventHandler(
            "onHomeTabVisibilityChanged",
            null,
            this,
            "onHomeTabVisibilityChanged"
        )
        val bus = cell.serviceManager?.getService(BusSupport::class.java)
        val homeTabVisibilityChangeListener = homeTabVisibilityChangeListener
        if (homeTabVisibilityChangeListener != null && bus != null) {
            bus.register(homeTabVisibilityChangeListener)
        }
    }

    @Keep
    fun onHomeTabVisibilityChanged(event: Event) {
        // Only the exact string "true" counts as visible. A missing or any other value takes the
        // hidden branch.
        val visible = event.args.getOrDefault("visible", null)
        if (visible == "true") {
            val cell = this.cell
            if (cell != null) {
                trackRecyclerViewImpression()
                // Timers are restarted only while bound. Both receive the remaining milliseconds,
                // the end in seconds times 1000 minus now. The food-item timer is rebuilt from a
                // fresh parse of the cell.
                if (isBindingView) {
                    val time = getSessionEndTime(cell)
                    if (time != null) {
                        val l = time * 1000
                        timer.setTime(l - System.currentTimeMillis())
                        timer.start(l - System.currentTimeMillis())
                        updateShopeeFoodCountdown(extractFlashSaleItems(cell))
                    }
                }
            }
            // A hidden-to-visible change also requests fresh module data. Repeated visible events
            // do not, because homeTabVisible is already true.
            if (!homeTabVisible) {
                refresh()
            }
            homeTabVisible = true
        } else {
            // While hidden, both countdowns stop and the tracker's impression records are cleared.
            timer.stop()
            stopTimerFood()
            FlashSaleTracker.impressionRecords.clear()
            homeTabVisible = false
        }
    }

    /**
     * Counts as visible only when the current activity is a HomeActivity whose current tab id is
     * "home". A null home view or tab counts as hidden.
     */
    private fun checkHomeTabVisible() {
        val activity = ShopeeApplication.get().component.activityTracker().currentActivity
        homeTabVisible = if (activity is HomeActivity) {
            val homeView = activity.homeView
            homeView?.getCurrentTab()?.tabId == "home"
        } else {
            false
        }
    }

    /**
     * Builds items from the cell's data array in array order. An entry that throws JSONException
     * is skipped, and so is a hero entry that invalidHeroCard rejects. Food-flagged entries take
     * their image from food_img_url instead of imgUrl. Only hero entries get hero text info, built
     * by setPromotionLabel from the card info.
     */
    private fun extractFlashSaleItems(cell: BaseCell<*>): List<FlashSaleItem> {
        val list: MutableList<FlashSaleItem> = ArrayList()
        // Hero card info is parsed once and shared by every hero entry of the array. It is null
        // when any required field is missing.
        val heroInfo = extractHeroCardInfo(cell.optJsonObjectParam("hero_sku_card_info"))
        val apiContents = cell.optJsonArrayParam("data")

        if (apiContents != null) {
            for (i in 0 until apiContents.length()) {
                try {
                    val jsonObject = apiContents.getJSONObject(i)
                    val isShopeeFood = jsonObject.optBoolean("is_shopee_food")
                    val imageUrl = if (!isShopeeFood) {
                        jsonObject.optString("imgUrl")
                    } else {
                        jsonObject.optString("food_img_url")
                    }
                    // an item tagged with 1 is a hero item
                    val isHeroItem = jsonObject.optJSONArray("item_tags")?.let { tags ->
                        try {
                            (0 until tags.length()).any { index ->
                                tags.optInt(index, -1) == 1
                            }
                        } catch (ex: Exception) {
                            Logger.error(ex)
                            false
                        }
                    } ?: false
                    // continue drops the entry without a placeholder, so later items move up one
                    // position in the result.
                    if (invalidHeroCard(isHeroItem, heroInfo)) continue
                    val uiConfig = extractUIConfig(jsonObject, isHeroItem)
                    val item = FlashSaleItem(
                        jsonObject.optString("itemid"),
                        jsonObject.optString("promotionid"),
                        jsonObject.optString("shopid"),
                        imageUrl,
                        jsonObject.optString("brand_sale_brand_custom_logo"),
                        jsonObject.optJSONObject("brand_sale_brand_custom_logo_image_size"),
                        jsonObject.optString("promo_overlay_image"),
                        jsonObject.optJSONObject("promo_overlay_image_size"),
                        jsonObject.optInt("flash_sale_type"),
                        jsonObject.optLong("price"),
                        jsonObject.optString("discount"),
                        jsonObject.optInt("raw_discount"),
                        jsonObject.optInt("cat_label"),
                        jsonObject.optInt("flash_sale_stock"),
                        jsonObject.optInt("stock"),
                        jsonObject.optLong("start_time"),
                        jsonObject.optLong("end_time"),
                        uiConfig,
                        isShopeeFood,
                        jsonObject.optString("shopee_food_log_id"),
                        jsonObject.optString("shopee_food_trace"),
                        jsonObject.optString("shopee_food_discount_id"),
                        jsonObject.optJSONObject("product_image_size"),
                        jsonObject.optBoolean("is_shop_official"),
                        jsonObject.optBoolean("is_shop_preferred"),
                        UbtJsonHelper.optNullable(jsonObject, "hidden_price_display"),
                        if (isHeroItem && heroInfo != null) setPromotionLabel(heroInfo, jsonObject) else null,
                        jsonObject.optBoolean("is_adult"),
                        jsonObject.optInt("adult_age_threshold", -1),
                        jsonObject.optBoolean("need_kyc"),
                        jsonObject.optBoolean("is_shopee_choice")
                    )
                    list.add(item)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return list
    }

    // A hero item is invalid without hero card info or outside the hero card's time range
    private fun invalidHeroCard(
        isHeroItem: Boolean,
        FlashSaleTextInfo: FlashSaleItem.FlashSaleTextInfo?
    ): Boolean {
        return if (isHeroItem) {
            if (FlashSaleTextInfo != null) {
                val currentTime = System.currentTimeMillis() / 1000
                val start = FlashSaleTextInfo.startTime
                val end = FlashSaleTextInfo.endTime
                (currentTime < end && start <= currentTime)
                    .not()
            } else true
        } else false
    }

    /**
     * Returns null unless start_time, end_time, card_header, card_type and component_id are all
     * present. The numeric checks use -1 as the missing marker, so a stored -1 is rejected too.
     * Any exception, such as toLong on a non-numeric string, also yields null.
     */
    private fun extractHeroCardInfo(HeroCardInfo: JSONObject?): FlashSaleItem.FlashSaleTextInfo? {
        if (HeroCardInfo == null) return null
        try {
            if (HeroCardInfo.optLong("start_time", -1) == -1L) return null
            if (HeroCardInfo.optLong("end_time", -1) == -1L) return null
            if (TextUtils.isEmpty(HeroCardInfo.optString("card_header"))) return null
            if (HeroCardInfo.optInt("card_type", -1) == -1) return null
            if (HeroCardInfo.optLong("component_id", -1) == -1L) return null
            // The two literals differ, so the condition is false and the limits are 12 characters
            // for the header and 13 for ksp.
            val cardHeaderMaxLength = if ("BR" == "TW" && LanguageHelper.isChineseLanguage()) 7 else 12
            val kspMaxLength = if ("BR" == "TW" && LanguageHelper.isChineseLanguage()) 8 else 13
            val start = HeroCardInfo.optString("start_time").toLong()
            val end = HeroCardInfo.optString("end_time").toLong()
            val cardHeader = setMaxLength(HeroCardInfo.optString("card_header"), cardHeaderMaxLength)
            val ksp = setMaxLength(HeroCardInfo.optString("ksp"), kspMaxLength)
            val cardType = HeroCardInfo.optInt("card_type")
            val componentId = HeroCardInfo.optString("component_id").toLong()
            return FlashSaleItem.FlashSaleTextInfo(
                cardHeader,
                ksp,
                start, end,
                cardType,
                componentId
            )
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Example with maxLength 12: a 14-character string becomes its first 11 characters plus "...",
     * 14 characters in all. A string of exactly 12 characters is returned unchanged.
     */
    private fun setMaxLength(str: String, maxLength: Int): String {
        val outputLength = maxLength - 1
        return if (str.length > maxLength) str.substring(0, outputLength) + "..." else str
    }

    /**
     * Price text colors and sizes come from the entry. Hero entries get a progress config built
     * only from the lightning drawable. Other entries get the five progress colors, which are
     * empty strings when absent.
     */
    private fun extractUIConfig(jsonObject: JSONObject, isHeroItem: Boolean): FlashSaleDetail {
        val colorLabel = FlashSaleLabel(
            jsonObject.optString("price_text_color"),
            jsonObject.optInt("price_text_size"),
            jsonObject.optString("price_unit_text_color"),
            jsonObject.optInt("price_unit_text_size")
        )

        val barInfo = if (isHeroItem) {
            FlashSaleProgressConfig(R.drawable.ic_brandsale_lightning)
        } else {
            FlashSaleProgressConfig(
                jsonObject.optString("progress_tracker_color"),
                jsonObject.optString("progress_color_start"),
                jsonObject.optString("progress_color_end"),
                jsonObject.optString("progress_text_color"),
                jsonObject.optString("progress_sold_out_text_color"),
            )
        }

        return FlashSaleDetail(
            barInfo,
            colorLabel
        )
    }

    /**
     * Returns a copy of the hero info with the ksp slot replaced by the line to show, keeping
     * header, times, type and component id.
     */
    private fun setPromotionLabel(
        FlashSaleTextInfo: FlashSaleItem.FlashSaleTextInfo,
        jsonObject: JSONObject
    ): FlashSaleItem.FlashSaleTextInfo {
        val stock = jsonObject.optInt("stock")
        val notifyCard = if ("BR" == "TW") { // 台湾逻辑反一下
            if (!TextUtils.isEmpty(FlashSaleTextInfo.ksp)) FlashSaleTextInfo.ksp else {
                if (stock in 1..9) {
                    ConfigCenter.getFormattedString(R.string.HP_flash_sale_heroskucard_stockbar, stock)
                } else {
                    ConfigCenter.getString(R.string.HP_flash_sale_heroskucard_comingsoon)
                }
            }
        } else {
            // On the branch taken when the literals differ, a stock of 1 to 9 gives the formatted
            // stock-bar string. Otherwise the result is the card's ksp, or the coming-soon string
            // when ksp is empty. Example: stock 3 gives the stock bar with 3. Stock 0 or 10 with
            // an empty ksp gives coming soon.
            if (stock in 1..9) {
                ConfigCenter.getFormattedString(
                    R.string.HP_flash_sale_heroskucard_stockbar,
                    stock
                )
            } else {
                if (!TextUtils.isEmpty(FlashSaleTextInfo.ksp)) FlashSaleTextInfo.ksp else {
                    ConfigCenter.getString(R.string.HP_flash_sale_heroskucard_comingsoon)
                }
            }
        }
        return FlashSaleItem.FlashSaleTextInfo(
            FlashSaleTextInfo.cardHeader,
            notifyCard,
            FlashSaleTextInfo.startTime,
            FlashSaleTextInfo.endTime,
            FlashSaleTextInfo.cardType,
            FlashSaleTextInfo.componentId,
        )
    }

    /**
     * Does nothing when the session has no end time. For cached data with flash sale caching
     * enabled, the timer is hidden but still set up and started.
     */
    private fun updateCountdown(cell: BaseCell<*>) {
        val endTime = getSessionEndTime(cell)
        if (endTime != null) {
            val isFlashSaleCache = isCache(cell)
            if (isFlashSaleCache && ShopeeTaskPrefsProvider.get(ShopeeApplication.get()).isFlashSaleCacheEnabled()) {
                timer.visibility = View.GONE
            } else {
                timer.visibility = View.VISIBLE
            }
            val currentTimestamp = System.currentTimeMillis()
            timer.setRevamp(isRevamp())
            // endTime is in seconds. Example: end 5000 and now 4990000 ms give 10000 ms remaining.
            val duration = (endTime * 1000 - currentTimestamp)
            timer.setTime(duration)
            // While the tab is hidden only the time is set. onHomeTabVisibilityChanged starts the
            // timer once the tab becomes visible.
            if (homeTabVisible) {
                timer.start(duration)
            }
            // On end, isCountDown makes later invalid binds keep the module as it is, with the
            // timer stopped.
            timer.setOnCountTimeListener(object : CountDown.OnCountTimeListener {
                override fun onEnd() {
                    isCountDown = true
                    timer.stop()
                }

                override fun countTime(time: Long) {}
            })

            // tint the countdown blocks with the configured timer background color
            val colorStr = cell.optStringParam("timerBkgColor")
            // An empty timerBkgColor parameter falls back to the widget's default decorate color.
            timer.decorateColor =
                if (colorStr.isEmpty()) FlashSaleCountDownWidget.DEFAULT_DECORATE_COLOR else Color.parseColor(
                    colorStr
                )
            // Every digit block gets a rounded PaintDrawable and four masks in the same color.
            // Separators take that color as their text color.
            for (block in timer.blockViews.values) {
                val drawable = PaintDrawable(timer.decorateColor)
                drawable.setCornerRadius(DisplayHelper.cornerRadius.toFloat())
                block.container.background = drawable
                block.topMask.setBackgroundColor(timer.decorateColor)
                block.bottomMask.setBackgroundColor(timer.decorateColor)
                block.startMask.setBackgroundColor(timer.decorateColor)
                block.endMask.setBackgroundColor(timer.decorateColor)
            }
            for (separator in timer.separatorViews.values) {
                separator.setTextColor(timer.decorateColor)
            }
            timer.invalidate()
        }
    }

    // Hides the See All text when the header leaves too little room for it
    private fun adjustSeeAllTextVisibility(textWidth: Int) {
        // Works in dp. runCatching swallows any exception, which leaves the visibility unchanged.
        runCatching {
            val textPaint = findViewById<TextView>(R.id.see_all_txt).paint
            val textString = findViewById<TextView>(R.id.see_all_txt).text.toString()
            val seeAllTextWidth = Utils.px2dp(textPaint.measureText(textString).toFloat())
            var cardMargin = 8
            var logoMarginStart: Int
            var timerWidth: Int
            var seeAllImageMarginStart = 6
            var seeAllImageWidth = 10
            var seeAllMarginEnd: Int
            // Fixed widths and margins in dp for each layout. They match the margins and arrow
            // sizes applyRevamp sets for the same flag.
            if (isRevamp()) {
                timerWidth = 93
                seeAllImageMarginStart = 2
                logoMarginStart = 8
                seeAllMarginEnd = 8
            } else {
                timerWidth = 107
                cardMargin = 0
                seeAllImageWidth = 6
                logoMarginStart = 10
                seeAllMarginEnd = 10
            }
            // Example in revamp mode with a 360 dp screen and textWidth 101:
            // 360-16-8-101-93-2-10-8 leaves 122 dp. A See All text measuring 130 dp is hidden, one
            // measuring 100 dp is shown.
            val remainingWidth = ScreenUtils.getScreenWidth(context) / ScreenUtils.getScreenDensity(
                context
            ) -
                    cardMargin * 2 -
                    logoMarginStart -
                    textWidth -
                    timerWidth -
                    seeAllImageMarginStart -
                    seeAllImageWidth -
                    seeAllMarginEnd
            findViewById<TextView>(R.id.see_all_txt).visibility =
                if (remainingWidth < seeAllTextWidth) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun updateFlashSaleLogoColor(cell: BaseCell<*>) {
        val headerImage = cell.optJsonObjectParam("headerImage")
        val data = headerImage?.optJSONObject("data")
        // Width in dp handed to adjustSeeAllTextVisibility. 101 remains when neither branch
        // measures anything.
        var textWidth = 101
        if (data != null && canShowFlashSalesTitleImage(cell)) { // 展示图片
            displayFlashSaleHeaderImageView()
            val url = data.optString("image_hash")
            val imageUrl = MappingRules.generateFullUrl(url)
            if (imageUrl.isNotEmpty()) {
                var width = flashSaleLogo.measuredWidth
                val displayWidth = data.optInt("display_width")
                val displayHeight = data.optInt("display_height")
                // 按比例求出宽度
                val calculateWidth =
                    (displayWidth.toFloat() / displayHeight * flashSaleLogo.layoutParams.height).toInt()
                // Example: display size 300x60 with a 54 px layout height gives 270 px. A measured
                // width that is positive and smaller than that is kept instead.
                if (width <= 0 || width >= calculateWidth) {
                    width = calculateWidth
                }
                flashSaleLogo.layoutParams.width = width
                textWidth = Utils.px2dp(width.toFloat())
                HomeImageLoader.setEstimateSize(
                    flashSaleLogo,
                    headerImage.optInt("estimate-width"),
                    headerImage.optInt("estimate-height")
                )
                cell.doLoadImageUrl(flashSaleLogo, imageUrl)
            }
        } else { // 展示文字
            val color = cell.optStringParam("headerTextColor")
            // With no header text color the default image header is shown. A color that fails to
            // parse leaves the header views as they were.
            if (color.isNotEmpty()) {
                try {
                    flashSaleLogoText.setTextColor(Color.parseColor(color))
                    displayFlashSaleHeaderTextView()
                    val paint = flashSaleLogoText.paint
                    val text = flashSaleLogoText.text
                    textWidth = Utils.px2dp(paint.measureText(text.toString()).toFloat())
                } catch (e: Exception) {
                    // an invalid color keeps the current header
                }
            } else displayFlashSaleHeaderImageView()
        }
        adjustSeeAllTextVisibility(textWidth)
    }

    // The header image is used only when no header background, header text color and timer background color are set
    private fun canShowFlashSalesTitleImage(cell: BaseCell<*>): Boolean {
        return cell.optJsonObjectParam("headerBkg")?.optString("url")
            .isNullOrEmpty() && cell.optStringParam("headerTextColor").isNullOrEmpty()
                && cell.optStringParam("timerBkgColor").isNullOrEmpty()
    }

    /**
     * Resets the logo to the bundled drawable, which a later URL load may replace, and anchors the
     * timer's start edge to the logo.
     */
    private fun displayFlashSaleHeaderImageView() {
        flashSaleLogoText.visibility = View.GONE
        flashSaleLogo.visibility = View.VISIBLE
        flashSaleLogo.setImageResource(R.drawable.ic_home_app_buy_flashsale_revamp)
        val params = timer.layoutParams as? ConstraintLayout.LayoutParams
        if (params != null) {
            params.startToEnd = R.id.flash_sale_image
        }
    }

    /**
     * Anchors the timer's start edge to the text header instead of the hidden logo.
     */
    private fun displayFlashSaleHeaderTextView() {
        flashSaleLogoText.visibility = View.VISIBLE
        flashSaleLogo.visibility = View.GONE
        val params = timer.layoutParams as? ConstraintLayout.LayoutParams
        if (params != null) {
            params.startToEnd = R.id.flash_header_text
        }
    }

    /**
     * An empty headerText keeps whatever text the view already had.
     */
    private fun updateFlashSaleTitle(cell: BaseCell<*>) {
        val title = cell.optStringParam("headerText")
        if (!title.isNullOrEmpty()) {
            flashSaleLogoText.text = title
        }
    }

    /**
     * A missing headerBkg becomes an empty object. The load is then still called, with an empty
     * url and zero estimates.
     */
    private fun loadFlashSaleHeaderBackground(cell: BaseCell<*>) {
        var headerBkg = cell.optJsonObjectParam("headerBkg")
        if (headerBkg == null) headerBkg = JSONObject()
        val headerBkgUrl = headerBkg.optString("url")
        HomeImageLoader.setEstimateSize(
            flashSaleHeaderBkg,
            headerBkg.optInt("estimate-width"),
            headerBkg.optInt("estimate-height")
        )
        cell.doLoadImageUrl(flashSaleHeaderBkg, headerBkgUrl)
    }

    /**
     * A color that fails to parse keeps the current color. The size is set on every call, from 0
     * when the parameter is absent, and the Small design token is applied last.
     */
    private fun configSeeAllDealsTextColor(cell: BaseCell<*>) {
        val seeAllDealsTextColor = cell.optStringParam("seeAllDealsTextColor")
        if (seeAllDealsTextColor.isNotEmpty()) {
            try {
                findViewById<TextView>(R.id.see_all_txt).setTextColor(Color.parseColor(seeAllDealsTextColor))
            } catch (e: Exception) {
                // an invalid color keeps the default text color
            }
        }
        val seeAllDealsTextSize = cell.optIntParam("seeAllDealsTextSize")
        findViewById<TextView>(R.id.see_all_txt).setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            seeAllDealsTextSize.toFloat()
        )
        DesignToken.applyToken(TextStyle.Small, findViewById<TextView>(R.id.see_all_txt))
    }

    /**
     * A one-span horizontal GridLayoutManager lays the items out in a single row. Typing it as
     * LinearLayoutManager matches the check in trackRecyclerViewImpression.
     */
    private fun initGridView() {
        val layoutManager: LinearLayoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        if (HomePageConfigure.recycleChildrenOnDetach.value) {
            layoutManager.setRecycleChildrenOnDetach(true)
        }
        findViewById<RecyclerView>(R.id.flash_sale_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.flash_sale_list).adapter = adapter
        findViewById<RecyclerView>(R.id.flash_sale_list).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Spacing follows the revamp flag on each layout pass. Position 0 is tested first,
                // so a single-item list gets only the start spacing and no end spacing.
                val position = parent.getChildAdapterPosition(view)
                val isRevamp = isRevamp()
                if (isRevamp) {
                    if (position == 0) {
                        outRect.set(Utils.dp2px(5.0), 0, 0, 0)
                    } else if (position == parent.adapter?.itemCount?.minus(1)) {
                        outRect.set(Utils.dp2px(3.0), 0, Utils.dp2px(5.0), 0)
                    } else {
                        outRect.set(Utils.dp2px(3.0), 0, 0, 0)
                    }
                } else {
                    if (position == 0) {
                        outRect.set(DisplayHelper.edgeSpacing * 3, 0, DisplayHelper.itemSpacing, 0)
                    } else if (position == parent.adapter?.itemCount?.minus(1)) {
                        outRect.set(DisplayHelper.itemSpacing, 0, DisplayHelper.endSpacing, 0)
                    } else {
                        outRect.set(DisplayHelper.itemSpacing, 0, DisplayHelper.itemSpacing, 0)
                    }
                }
            }

        })
        // Scrolling the product list itself also re-checks impressions, alongside onScrollListener
        // on the outer page.
        findViewById<RecyclerView>(R.id.flash_sale_list).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                trackRecyclerViewImpression()
            }
        })
    }

    /**
     * Nothing is set up on init; all the work happens in postBindView.
     */
    override fun cellInited(cell: BaseCell<*>) {}

    /**
     * Shows the module only for a valid session with more than five parsed items. The count is
     * taken before revamp mode filters out hero items. Example: five items hide the module, six
     * show it.
     */
    fun bindView(cell: BaseCell<*>) {
        var flashSales = extractFlashSaleItems(cell)
        if (isValid(cell) && flashSales.size > 5) { // 只有在倒计时大于零，并且有数据的才显示
            root.visibility = View.VISIBLE
            updateCountdown(cell)
            if (homeTabVisible) {
                // The food-item timer starts here only while the tab is visible. Otherwise the
                // tab-visible event starts it.
                updateShopeeFoodCountdown(flashSales)
            }
            updateFlashSaleTitle(cell)
            updateFlashSaleLogoColor(cell)
            loadFlashSaleHeaderBackground(cell)
            configSeeAllDealsTextColor(cell)

            val endTime = getSessionEndTime(cell)
            val sessionPromotionId = getSessionPromotionId(cell)
            val isRevamp = isRevamp()
            val useBEDiscount = useBEDiscount()
            adapter.isRevamp = isRevamp
            adapter.useBEDiscount = useBEDiscount
            adapter.endTime = endTime
            adapter.promotionId = sessionPromotionId
            // Hero positions are rebuilt on every bind, so none survive from an earlier list.
            adapter.heroPositions.clear()

            // the revamped UI drops hero items, the old UI remembers their positions
            if (isRevamp) {
                flashSales = flashSales.filter { it.heroSkuCardInfo == null }
            } else {
                // Indices refer to the list handed to the adapter, which in the old UI keeps every
                // item.
                flashSales.forEachIndexed { index, item ->
                    if (item.heroSkuCardInfo != null) {
                        adapter.heroPositions.add(index)
                    }
                }
            }

            // Grouped pre-rendering applies only to the first fill of an empty adapter. Every
            // later bind takes the diff path.
            if (HomePageConfigure.preRenderFlashSale.value && adapter.items.isEmpty()) {
                // the first two items as single groups, the rest as one group
                val diffUtilData = ArrayList<Any>()
                val laterParts = ArrayList<FlashSaleItem>()
                // Example: eight items give [[0],[1],[2..7]], while two items give just [[0],[1]].
                for (i in flashSales.indices) {
                    if (i < 2) diffUtilData.add(listOf(flashSales[i]))
                    else laterParts.add(flashSales[i])
                }

                if (laterParts.size > 0) {
                    diffUtilData.add(laterParts)
                }
                adapter.setGroupedData(diffUtilData, 0)

            } else {
                adapter.useDiffUpdate = true
                // The diff is computed against the old list before it is cleared. detectMoves is
                // true, so reordered items are dispatched as moves.
                val result = DiffUtil.calculateDiff(FlashSaleAdapter.DiffCallback(adapter.items, flashSales), true)
                adapter.items.clear()
                adapter.items.addAll(flashSales)
                result.dispatchUpdatesTo(adapter)
            }

            // A valid bind clears the ended flag, so a later invalid bind hides the module again.
            isCountDown = false
        } else {
            // Once the session countdown has ended, the module stays as it is until a valid bind.
            if (!isCountDown) {
                root.visibility = View.GONE
                timer.stop()
                stopTimerFood()
                val now = System.currentTimeMillis()
                val lastRefreshTime = refreshTime
                // Example: after a refresh at 0 s, a hidden rebind at 10 s requests nothing, and
                // one at 30 s requests again.
                if (lastRefreshTime == null || now - lastRefreshTime >= TimeUnit.SECONDS.toMillis(30)) {
                    refresh()
                    refreshTime = now
                }
            }
        }
    }

    /**
     * Applies header sizes and margins for the current flag. It runs on every bind, so a flag
     * change in either direction is reflected. The revamp branch loads the See All arrow by image
     * hash, and the other branch sets a bundled drawable and tints it.
     */
    private fun applyRevamp() {
        val zone = findViewById<View>(R.id.zone)
        if (isRevamp()) {
            ViewLayoutUtil.setHeight(zone, Utils.dp2px(38.0))
            HomeImageLoader.doLoadImageUrl(
                findViewById<ImageView>(R.id.see_all_image),
                "fbf4497aaecd146ad43110ee956606fe",
                null
            )
            findViewById<LinearLayout>(R.id.see_all_container).setPadding(0, 12, 0, Utils.dp2px(8.0))

            val logoTextParams = flashSaleLogoText.layoutParams as ViewGroup.MarginLayoutParams
            logoTextParams.setMargins(Utils.dp2px(8.0), 12, logoTextParams.rightMargin, Utils.dp2px(8.0))
            flashSaleLogoText.layoutParams = logoTextParams
            flashSaleLogoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

            val logoParams = flashSaleLogo.layoutParams as ViewGroup.MarginLayoutParams
            logoParams.setMargins(Utils.dp2px(8.0), 12, logoParams.rightMargin, 8)
            logoParams.height = Utils.dp2px(18.0)
            flashSaleLogo.layoutParams = logoParams

            val seeAllContainer = findViewById<LinearLayout>(R.id.see_all_container)
            val seeAllContainerParams = seeAllContainer.layoutParams as ViewGroup.MarginLayoutParams
            seeAllContainerParams.setMargins(seeAllContainerParams.leftMargin, 12, Utils.dp2px(8.0), 8)
            seeAllContainer.layoutParams = seeAllContainerParams

            val seeAllImage = findViewById<ImageView>(R.id.see_all_image)
            val seeAllImageParams = seeAllImage.layoutParams as ViewGroup.MarginLayoutParams
            seeAllImageParams.width = Utils.dp2px(10.0)
            seeAllImageParams.height = Utils.dp2px(10.0)
            seeAllImageParams.setMargins(Utils.dp2px(2.0), 12, seeAllImageParams.rightMargin, 8)
            seeAllImage.layoutParams = seeAllImageParams

            val timerParams = timer.layoutParams as ViewGroup.LayoutParams
            timerParams.height = Utils.dp2px(18.0)
            timer.layoutParams = timerParams

            val headerBkgParams = flashSaleHeaderBkg.layoutParams as ViewGroup.LayoutParams
            headerBkgParams.height = Utils.dp2px(18.0)
            flashSaleHeaderBkg.layoutParams = headerBkgParams
        } else {
            // Sets the plain drawable first, then replaces it with a mutated, tinted copy when the
            // drawable can be loaded.
            findViewById<ImageView>(R.id.see_all_image).setImageResource(2131231524)
            ContextCompat.getDrawable(ShopeeApplication.get(), 2131231524)?.mutate()?.let {
                val tinted = DrawableCompat.wrap(it)
                DrawableCompat.setTint(tinted, Style.parseColor("#BD000000"))
                findViewById<ImageView>(R.id.see_all_image).setImageDrawable(tinted)
            }

            val logoTextParams = flashSaleLogoText.layoutParams as ViewGroup.MarginLayoutParams
            logoTextParams.setMargins(
                Utils.dp2px(10.0),
                Utils.dp2px(12.0),
                logoTextParams.rightMargin,
                Utils.dp2px(12.0)
            )
            flashSaleLogoText.layoutParams = logoTextParams
            flashSaleLogoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

            val logoParams = flashSaleLogo.layoutParams as ViewGroup.MarginLayoutParams
            logoParams.setMargins(Utils.dp2px(10.0), Utils.dp2px(12.0), logoParams.rightMargin, Utils.dp2px(12.0))
            logoParams.height = Utils.dp2px(20.0)
            flashSaleLogo.layoutParams = logoParams

            val seeAllContainer = findViewById<LinearLayout>(R.id.see_all_container)
            val seeAllContainerParams = seeAllContainer.layoutParams as ViewGroup.MarginLayoutParams
            seeAllContainerParams.setMargins(seeAllContainerParams.leftMargin, 0, Utils.dp2px(10.0), 0)
            seeAllContainer.layoutParams = seeAllContainerParams

            val seeAllImage = findViewById<ImageView>(R.id.see_all_image)
            val seeAllImageParams = seeAllImage.layoutParams as ViewGroup.MarginLayoutParams
            seeAllImageParams.width = Utils.dp2px(6.0)
            seeAllImageParams.height = Utils.dp2px(12.0)
            seeAllImageParams.setMargins(Utils.dp2px(6.0), 0, seeAllImageParams.rightMargin, 0)
            seeAllImage.layoutParams = seeAllImageParams

            val timerParams = timer.layoutParams as ViewGroup.LayoutParams
            timerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            timer.layoutParams = timerParams

            val headerBkgParams = flashSaleHeaderBkg.layoutParams as ViewGroup.LayoutParams
            headerBkgParams.height = Utils.dp2px(48.0)
            flashSaleHeaderBkg.layoutParams = headerBkgParams

            val zoneParams = zone.layoutParams as ViewGroup.MarginLayoutParams
            zoneParams.topMargin = 0
            zoneParams.bottomMargin = 0
            zone.layoutParams = zoneParams
        }
        requestLayout()
    }

    /**
     * In revamp mode children are clipped to bgPath's rounded rectangle before drawing. Nothing is
     * clipped while bgPath is null.
     */
    override fun dispatchDraw(canvas: Canvas) {
        if (isRevamp()) {
            bgPath?.let {
                canvas.clipPath(it)
            }
        }
        super.dispatchDraw(canvas)
    }

    /**
     * The path depends on the view size, so it is rebuilt on each size change, but only while
     * revamp is on.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (isRevamp()) {
            setBgPath()
        }
    }

    /**
     * Reuses a single Path. Eight equal radii round all four corners on both axes with the card
     * radius.
     */
    private fun setBgPath() {
        if (bgPath == null) {
            bgPath = Path()
        } else {
            bgPath?.reset()
        }
        val corner = DisplayHelper.cardRadius.toFloat()
        val widthF = width.toFloat()
        val heightF = height.toFloat()
        bgPath?.addRoundRect(
            RectF(0f, 0f, widthF, heightF), floatArrayOf(
                corner,
                corner,
                corner,
                corner,
                corner,
                corner,
                corner,
                corner
            ), Path.Direction.CW
        )
    }

    /**
     * Order matters. Tab visibility is computed before bindView reads it to start the timers. cell
     * and promotionId are set first for the click handlers and tracking. Impressions are sent
     * after bindView, because both tracking methods skip a hidden root. The bus handler is
     * registered once per view, and the outer scroll listener is removed before it is added.
     */
    override fun postBindView(cell: BaseCell<*>) {
        checkHomeTabVisible()
        isBindingView = true
        this.cell = cell
        promotionId = getSessionPromotionId(cell)
        bindView(cell)
        ApmLogger.getInstance().log("tag", "home_flashsale_postBindView")
        // tracking
        trackSectionImpression()
        trackRecyclerViewImpression()
        if (homeTabVisibilityChangeListener == null) {
            registerHomeTabVisibilityEvent(cell)
        }
        val engine = cell.serviceManager as TangramEngine?
        engine!!.contentView?.removeOnScrollListener(onScrollListener)
        engine.contentView?.addOnScrollListener(onScrollListener)
        applyRevamp()
        // The layout listeners added here re-check See All visibility from the actual timer and
        // container edges each time they are laid out.
        adjustSeeAllTextVisibility()
    }

    /**
     * Reports the visible index range to the adapter's Tracker. It is skipped while the root is
     * hidden or the view is unbound, and when the layout reports NO_POSITION.
     */
    private fun trackRecyclerViewImpression() {
        if (root.visibility != View.VISIBLE || findViewById<RecyclerView>(R.id.flash_sale_list).adapter !is Tracker) return
        val listener = findViewById<RecyclerView>(R.id.flash_sale_list).adapter as Tracker
        val layoutManager = findViewById<RecyclerView>(R.id.flash_sale_list).layoutManager
        if (layoutManager is LinearLayoutManager) {
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            if (firstVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION
                && isBindingView
            ) {
                listener.onTrack(firstVisible, lastVisible, findViewById<RecyclerView>(R.id.flash_sale_list))
            }
        }
    }

    /**
     * Sends one section impression with layout ids, the shared promotionId, ui_type and the
     * session end time when present. Nothing is sent while the root is hidden.
     */
    private fun trackSectionImpression() {
        if (root.visibility != View.VISIBLE) return
        val isRevamp = isRevamp()
        val endTimeStamp = cell?.let { getSessionEndTime(it) }
        Logger.info("Track flash sale section")
        val data = JsonObject().apply {
            addProperty("layout_id", NativeHomeEngine.layoutId)
            addProperty("layout_type", NativeHomeEngine.layoutType)
            addProperty("layout_track_id", NativeHomeEngine.layoutTrackId)
            addProperty("is_mini_module", false)
            addProperty("horizontal_location", 0)
            addProperty("timeslot_id", promotionId)
            if (isRevamp) {
                // Flash Sale 添加ui_type，用来区分新老UI样式, 3.5是新版本, 2.5是旧版本
                addProperty("ui_type", "normal_module_3_5")
            } else {
                addProperty("ui_type", "normal_module_2_5")
            }
            endTimeStamp?.let {
                addProperty("end_time", it)
            }
        }
        NativeHomeTracker.trackImpression(null, "flash_sale", null, listOf(data))
    }

    /**
     * Clearing isBindingView stops impressions from scroll and visibility callbacks. Both timers
     * stop and the layout listeners are detached, but the listener instances stay stored for the
     * next bind.
     */
    override fun postUnBindView(cell: BaseCell<*>) {
        isBindingView = false
        // remove the ScrollListener when the leak fix toggle is on
        if (n0.h("homepage_onscroll_listener_leak_fix")) {
            val engine = cell.serviceManager as TangramEngine?
            engine!!.contentView?.removeOnScrollListener(onScrollListener)
        }
        timer.stop()
        stopTimerFood()
        timer.removeOnLayoutChangeListener(timerLayoutChangeListener)
        findViewById<LinearLayout>(R.id.see_all_container).removeOnLayoutChangeListener(
            seeAllLayoutChangeListener
        )
    }

    // Keeps the See All text visible only while it starts after the end of the timer
    private fun adjustSeeAllTextVisibility() {
        // These locals are captured by the listeners built on the first call only. Later calls
        // reuse those listeners, whose captured values persist. -1 means that edge has not been
        // laid out yet.
        var timerRight = -1
        var seeAllLeft = -1
        if (timerLayoutChangeListener == null) {
            timerLayoutChangeListener =
                View.OnLayoutChangeListener { _, _, _, right, _, _, _, _, _ ->
                    if (timerRight != right) {
                        timerRight = right
                        bindSeeAllTextVisibility(timerRight, seeAllLeft)
                    }
                }
        }
        if (seeAllLayoutChangeListener == null) {
            seeAllLayoutChangeListener =
                View.OnLayoutChangeListener { _, left, _, _, _, _, _, _, _ ->
                    if (seeAllLeft != left) {
                        seeAllLeft = left
                        bindSeeAllTextVisibility(timerRight, seeAllLeft)
                    }
                }
        }
        timer.addOnLayoutChangeListener(timerLayoutChangeListener)
        findViewById<LinearLayout>(R.id.see_all_container)?.addOnLayoutChangeListener(
            seeAllLayoutChangeListener
        )
    }

    private fun bindSeeAllTextVisibility(timerRight: Int, seeAllLeft: Int) {
        // Waits until both edges are known. Example: timer right 200 with See All left 180 hides
        // the text, left 210 shows it. INVISIBLE keeps the text's space in the layout.
        if (timerRight < 0 || seeAllLeft < 0) return
        findViewById<TextView>(R.id.see_all_txt)?.visibility =
            if (seeAllLeft < timerRight) View.INVISIBLE else View.VISIBLE
    }

    /**
     * source is appended to the route as is, so an empty source opens the bare route.
     */
    override fun onItemClicked(source: String) {
        NativeNavigator.navigate(getApprl() + source)
    }

    /**
     * Uses the cell's apprl parameter, falling back to APPRL when there is no cell or the value is
     * empty.
     */
    private fun getApprl(): String {
        var apprlPage = cell?.optStringParam("apprl") ?: ""
        if (apprlPage.isEmpty()) {
            apprlPage = APPRL
        }
        return apprlPage
    }

    /**
     * Tracking errors are swallowed, so a failed click report still navigates.
     */
    override fun onItemClickedWithData(
        source: String,
        skuBrief: FlashSaleItem,
        position: Int
    ) {
        val isRevamp = isRevamp()
        val endTimeStamp = cell?.let { getSessionEndTime(it) }
        try {
            NativeHomeTracker.trackClick(
                "item",
                "flash_sale",
                "event/home/click_home_flash_sale_item",
                FlashSaleTracker.buildItemClickData(skuBrief, position, isRevamp, endTimeStamp)
            )
        } catch (ignored: Exception) {
        }
        NativeNavigator.navigate(getApprl() + source)
    }

    /**
     * Whether the revamp switch is on
     */
    private fun isRevamp(): Boolean {
        // Read from the latest module data on every call, so the decoration, drawing and binding
        // all see the current flag.
        val data = NativeHomeEngine.getModuleData("flash_sales")
        return data != null && data.optInt("frc_ui_style") == 1
    }

    /**
     * Seconds, since callers multiply by 1000. getLong throws when end_time is missing or not
     * numeric, and that yields null.
     */
    private fun getSessionEndTime(cell: BaseCell<*>): Long? {
        cell.optJsonObjectParam("session")?.let {
            return try {
                it.getLong("end_time")
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    /**
     * Empty string when there is no session. optString also gives an empty string for a missing
     * key.
     */
    private fun getSessionPromotionId(cell: BaseCell<*>): String {
        cell.optJsonObjectParam("session")?.let {
            return it.optString("promotionid")
        }
        return ""
    }

    private fun getSessionStartTime(cell: BaseCell<*>): Long? {
        cell.optJsonObjectParam("session")?.let {
            return try {
                it.getLong("start_time")
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    /**
     * With a session present and flash sale caching enabled, the session counts as valid with no
     * time check. Otherwise it needs start <= now < end, in seconds. Example: start 100, end 200,
     * now 150 s is valid. A missing start or end is invalid.
     */
    private fun isValid(cell: BaseCell<*>): Boolean {
        val session = cell.optJsonObjectParam("session")
        if (session != null && ShopeeTaskPrefsProvider.get(ShopeeApplication.get()).isFlashSaleCacheEnabled()) {
            return true
        }
        val startTimestamp = getSessionStartTime(cell)
        if (startTimestamp != null) {
            if (startTimestamp * 1000 > System.currentTimeMillis()) {
                return false
            }
            val endTimestamp = getSessionEndTime(cell)
            if (endTimestamp != null) {
                return (endTimestamp * 1000 > System.currentTimeMillis())
            }
        }
        return false
    }

    private fun isCache(cell: BaseCell<*>): Boolean {
        return cell.optBoolParam("isCache")
    }

    // Refreshes the module when the earliest ShopeeFood item ends
    private fun updateShopeeFoodCountdown(flashSales: List<FlashSaleItem>) {
        // Holds the smallest end time, in seconds, among food-flagged items, ignoring zeros.
        // Example: ends 900 and 700 give 700. 0 means there is no such item, and then no timer
        // runs.
        var latestEndTimestamp = 0L
        for (sale in flashSales) {
            if (sale.isShopeeFood) {
                if (latestEndTimestamp == 0L) {
                    latestEndTimestamp = sale.endTime
                } else if (latestEndTimestamp > sale.endTime) {
                    latestEndTimestamp = sale.endTime
                }
            }
        }
        // Any earlier food-item timer is stopped first, so at most one is pending.
        stopTimerFood()
        if (latestEndTimestamp != 0L) {
            val currTimestamp = System.currentTimeMillis()
            timerShopeeFood.listener =
                object : CountDown.OnCountTimeListener {
                    override fun onEnd() {
                        timerShopeeFood.listener = null
                        stopTimerFood()
                        // The end of the earliest food item leads to a data request for the
                        // module.
                        refresh()
                    }

                    override fun countTime(time: Long) {}
                }
            timerShopeeFood.start(latestEndTimestamp * 1000 - currTimestamp)
        }
    }

    /**
     * The callback ignores both the result and the error message; this only triggers the request.
     */
    private fun refresh() {
        NativeHomeEngine.requestData("flash_sales", "endpoint1", null) { result: JSONObject?, errMsg: String? -> }
    }

    private fun stopTimerFood() {
        timerShopeeFood.stop()
    }

    /**
     * False when the module data, endpoint1 or its data object is missing, or when the flag is
     * absent.
     */
    private fun useBEDiscount(): Boolean {
        val data = NativeHomeEngine.getModuleData("flash_sales")
        val endpointData = data?.optJSONObject("endpoint1")?.optJSONObject("data")
        return endpointData?.optBoolean("use_backend_discount_text") ?: false
    }

}
