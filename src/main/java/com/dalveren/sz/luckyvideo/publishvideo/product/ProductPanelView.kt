/*
 * Panel on the caption page that lets the user add products to a post and shows the chosen ones in
 * a horizontal list. The constructor inflates the layout, wires the click listeners and red dot,
 * and sets up the list adapter and its exposure tracker. Product data comes in through
 * setProductData, either directly, through showProduct or resetProduct, or after loadProductInfo's
 * network check calls back through ProductCheckCallback. setProductData switches between the empty
 * add-product state and the list, while a tap on add opens a product picker and records a click
 * event.
 */
package com.dalveren.sz.luckyvideo.publishvideo.product

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sdk.modules.ui.navigator.NavigationPath
import com.dalveren.sz.bizcommon.datatracking.CopyIPageFrom
import com.dalveren.sz.bizcommon.datatracking.DataTracker
import com.dalveren.sz.bizcommon.datatracking.TrackingParam
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.bizcommon.utils.DeviceUtils
import com.dalveren.sz.luckyvideo.common.utils.LuckyVideoConfig
import com.dalveren.sz.luckyvideo.common.utils.featuretoggle.FeatureToggle
import com.dalveren.sz.luckyvideo.profile.activity.AddMoreClickListener
import com.dalveren.sz.luckyvideo.profile.activity.AddProductClickListener
import com.dalveren.sz.luckyvideo.profile.activity.ArrowClickListener
import com.dalveren.sz.luckyvideo.publishvideo.product.adapter.ProductAdapter
import com.dalveren.sz.luckyvideo.publishvideo.product.adapter.ProductItemDecoration
import com.dalveren.sz.luckyvideo.publishvideo.product.data.AddProductData
import com.dalveren.sz.luckyvideo.publishvideo.product.rn.ProductRnMapper
import com.dalveren.sz.luckyvideo.publishvideo.product.tracking.ProductExposureTracker
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.dalveren.sz.luckyvideo.util.RedDotStore
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter

class ProductPanelView : FrameLayout {

    private val viewCache by lazy { LinkedHashMap<Int, View>() }
    /**
     * Forwards each new value to the adapter when one exists; showEmptyProductState also reads it
     * to choose the tip text.
     */
    var seller: Boolean = false
        set(value) {
            field = value
            productAdapter?.isSeller = value
        }
    /**
     * Holds the last value given to setProductData, null included, and is sent to the picker when
     * add is tapped.
     */
    var addProductData: AddProductData? = null
    var luckyPost: LuckyPost? = null
    private val redDotStore = RedDotStore()

    private var productAdapter: ProductAdapter? = null
    private var exposureTracker: ProductExposureTracker? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        // Inflated with attachToRoot true, so the child views are found by findViewById on this
        // panel itself.
        LayoutInflater.from(context).inflate(R.layout.lucky_video_layout_add_product_panel, this, true)
        (getCachedView(R.id.tv_add_product_title) as RobotoTextView).text = ConfigCenter.getString(R.string.lucky_video_add_product)
        (getCachedView(R.id.tv_add_more) as RobotoTextView).text = ConfigCenter.getString(R.string.lucky_video_add_more_product)
        (getCachedView(R.id.ll_add_product_symbol) as LinearLayout).setOnClickListener(AddProductClickListener(this))
        (getCachedView(R.id.iv_right_arrow) as ImageView).setOnClickListener(ArrowClickListener(this))
        (getCachedView(R.id.tv_add_more) as RobotoTextView).setOnClickListener(AddMoreClickListener(this))

        // When the store reports the dot as already shown, it starts out hidden.
        if (redDotStore.isRedDotShown()) {
            (getCachedView(R.id.iv_red_bot) as ImageView).visibility = View.GONE
        }

        // The adapter's listeners hold this panel so item events can call back into it.
        productAdapter = ProductAdapter(context).apply {
            itemListener = AdapterItemListener(this@ProductPanelView)
            viewListener = ProductViewListener(this@ProductPanelView)
        }

        //get linear layout manager
        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        //set layout manager
        (getCachedView(R.id.rv_product) as RecyclerView).layoutManager = layoutManager
        //get product item decoration
        val productItemSpacing = DeviceUtils.dpToPx(context, 12f)
        // The gap is 12 dp converted to pixels by DeviceUtils before being handed to the
        // decoration.
        val productItemDecoration = ProductItemDecoration(productItemSpacing, context)
        (getCachedView(R.id.rv_product) as RecyclerView).addItemDecoration(productItemDecoration)
        //set adapter
        (getCachedView(R.id.rv_product) as RecyclerView).adapter = productAdapter

        val exposureListener = ExposureListener(this@ProductPanelView)
        // Watches the same RecyclerView that shows the products and reports through
        // ExposureListener.
        exposureTracker = ProductExposureTracker(getCachedView(R.id.rv_product) as RecyclerView, exposureListener).apply {
            // 设置间隔时间
            rate = 50
            // 设置是否多次曝光
            isExposureAgain = true
            // 设置消失后，下次曝光需要视图重新滑动
            needSwipeAgain = true
        }
    }

    /**
     * Only data with at least one product triggers the network check; null or empty data sends
     * nothing and leaves the panel as it is. The callback gets the same data object, updates it
     * and passes it back through setProductData.
     */
    fun loadProductInfo(productData: AddProductData?) {
        Logger2.info("ProductPanelView", "checkProductInfoFromNet " + productData)
        productData?.let {
            if (!it.getProducts().isNullOrEmpty()) {
                val productService = com.dalveren.sz.luckyvideo.publishvideo.product.service.productService
                productService.checkProduct(productData.buildCheckRequest()).enqueue(ProductCheckCallback(productData, this))
            }
        }
    }

    fun onAddProductClick() {
        redDotStore.storage.putBoolean("show_add_product_red_bot", true)
        // Requires the panel's context to be an Activity, because navigation starts from it.
        val activity = context as Activity
        val productData = addProductData
        // Both values are read once, so the picker request and the tracking event below use the
        // same ones.
        val luckyPost = this.luckyPost

        // Opens the product picker with the current products, creator type, creation id and
        // affiliate flag; Gson stores any absent value as JSON null.
        LuckyVideoConfig.getInstance().navigator.push(activity,
                NavigationPath.of("rn/@shopee-rn/lucky-video/PRODUCT_SELECT_V2"),
                JsonObject().apply {
                    add("products", ProductRnMapper.toProductsJson(productData))
                    addProperty("creator_type", productData?.getCreatorType())
                    addProperty("creation_id", luckyPost?.getCreationId())
                    addProperty("is_affiliate", luckyPost?.getAffiliateInfo()?.isAffiliate())
                }.also { Logger2.info("ProductPanelView", "jumpSelectProductPage $it") })

        // Read before the dot is hidden at the end, so the event reports 1 if the dot was visible
        // when tapped and 0 otherwise.
        val isRedDot = if ((getCachedView(R.id.iv_red_bot) as ImageView).visibility == View.VISIBLE) 1 else 0

        // Tracking failures are only logged, so the dot is still hidden afterwards.
        try {
            val trackingParams = JsonObject()
            trackingParams.addProperty("creation_id", luckyPost?.getCreationId())
            trackingParams.addProperty("is_red_dot", isRedDot)
            val builder = TrackingParam.Builder()
            builder.operation("click").eventName("tap_to_add_products_button_click")
                    .targetType("tap_to_add_products_button_click")
                    .pageFrom(CopyIPageFrom(luckyPost?.getPrePageName(), "add_caption_page")).pageType("video")
                    .params(trackingParams).businessId(Integer.parseInt("1003"))
            DataTracker.track(builder.build())
        } catch (e: Throwable) {
            Logger2.error(e, "clickAddProductButton")
        }

        (getCachedView(R.id.iv_red_bot) as ImageView).visibility = View.GONE
    }

    /**
     * Hides the list and the add-more entry and brings back the grey add symbol.
     */
    fun showEmptyProductState() {
        (getCachedView(R.id.tv_add_more) as RobotoTextView).visibility = View.GONE
        (getCachedView(R.id.rv_product) as RecyclerView).visibility = View.GONE

        (getCachedView(R.id.ll_add_product_symbol) as LinearLayout).visibility = View.VISIBLE
        (getCachedView(R.id.ll_add_product_symbol) as LinearLayout).setBackgroundResource(R.drawable.lucky_video_background_add_product_unselected_symbol)
        (getCachedView(R.id.iv_product_symbol) as ImageView).setImageResource(R.drawable.lucky_video_add_product_grey_tag)

        // The voucher tip shows only when the toggle is on and seller is true; any other
        // combination uses the plain label.
        if (FeatureToggle.isVoucherLabelEnabled() && seller)
            (getCachedView(R.id.tv_add_product_tip) as RobotoTextView).text = ConfigCenter.getString(R.string.lucky_video_add_product_voucher_label)
        else
            (getCachedView(R.id.tv_add_product_tip) as RobotoTextView).text = ConfigCenter.getString(R.string.lucky_video_add_product_label)

        (getCachedView(R.id.tv_add_product_tip) as RobotoTextView).setTextColor(ConfigCenter.getColor(R.color.main_text_color))
    }

    /**
     * Stores the data before checking it, so addProductData becomes null after a reset. Null or
     * product-less data shows the empty state. Otherwise the list is shown and its items replace
     * the adapter's list, while the tip text set by the empty state is left unchanged.
     */
    fun setProductData(productData: AddProductData?) {
        addProductData = productData
        if (productData == null || !productData.hasProducts()) {
            showEmptyProductState()
            return
        }

        (getCachedView(R.id.tv_add_more) as RobotoTextView).visibility = View.VISIBLE
        (getCachedView(R.id.rv_product) as RecyclerView).visibility = View.VISIBLE

        (getCachedView(R.id.ll_add_product_symbol) as LinearLayout).visibility = View.GONE
        productAdapter?.submitList(addProductData?.getProducts())
    }

    /**
     * Views that are found are memoized in viewCache; an id not in the layout returns null and is
     * looked up again on the next call.
     */
    fun getCachedView(id: Int): View? {
        var cacheView = viewCache[id]
        if (cacheView == null) {
            cacheView = findViewById(id)
            cacheView?.let { viewCache[id] = cacheView }
        }
        return cacheView
    }

    /** Whether the add-product red dot was tapped (it shows until then). */
    val redDotRecord: RedDotStore
        get() = redDotStore

    /** The product list's exposure tracker. */
    val tracker: ProductExposureTracker?
        get() = exposureTracker

    /**
     * Same effect as setProductData, including storing the data.
     */
    fun showProduct(productData: AddProductData?) = setProductData(productData)

    /**
     * Clears the stored data and shows the empty add-product state.
     */
    fun resetProduct() = setProductData(null)
}
