/*
 * Drives a horizontally paged bar of order cards on the home page, built on a virtual-view cell.
 * Binding reads the cell's "data" array, lets the subclass filter it and attaches tracking
 * payloads. After the view is posted, it finds the "shpcard" scroller, sets up paging, item
 * widths, click handlers and impression tracking, then slides the bar in or out and moves any
 * floating banner out of its way. A shared timer drives the subclass countdown only while the list
 * is idle and not empty, and a home-tab visibility event pauses or restarts that timer. Session
 * ID, closed order IDs and already-tracked positions live on the instance across rebinds.
 */
package com.dalveren.app.ui.home.native_home.cell.virtualview

import android.text.TextUtils
import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.b
import androidx.constraintlayout.core.widgets.analyzer.f
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.tracking.trackingv3.TrackingDefaults
import com.dalveren.app.ui.home.native_home.cell.DRENativeCell
import com.dalveren.app.ui.home.native_home.cell.ReactNativeCell
import com.dalveren.app.ui.home.native_home.comps.NativeNavigator
import com.dalveren.app.ui.home.native_home.configs.HomePageConfigure
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine2
import com.dalveren.app.ui.home.native_home.tracker.ImpressionHelper
import com.dalveren.app.ui.home.native_home.tracker.NativeHomeTracker
import com.dalveren.app.ui.home.native_home.utils.HomePagerSnapHelper
import com.dalveren.app.web.WebRegister
import com.dalveren.leego.TangramEngine
import com.dalveren.leego.eventbus.BusSupport
import com.dalveren.leego.eventbus.Event
import com.dalveren.leego.eventbus.EventHandlerWrapper
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.support.HandlerTimer
import com.dalveren.leego.support.TimerSupport
import com.dalveren.leego.utils.ToastUtils
import com.dalveren.leego.vaf.virtualview.core.IContainer
import com.dalveren.leego.vaf.virtualview.view.scroller.Scroller
import com.dalveren.leego.vaf.virtualview.view.scroller.ScrollerContainer
import com.dalveren.leego.vaf.virtualview.view.scroller.ScrollerImp
import com.dalveren.leego.vaf.virtualview.view.scroller.ScrollerRecyclerViewAdapter
import com.dalveren.leego.vlayout.layout.FloatLayoutHelper
import com.dalveren.sz.mmsplayercommon.util.ActivityHolder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Subclasses supply filterFoodData (run in bindView before tracking data is attached),
 * onScrollerChanged, onCountDown and onHomeTabChanged; the class registers itself as the timer's
 * tick listener.
 */
abstract class FoodOrderStatusBase : VirtualViewCell, TimerSupport.OnTickListener {
  /**
   * Taken from the floating banner's dragging gesture in initFloatBanner; its bottom restriction
   * is set to the bar height while the bar shows and to 0 while it is hidden.
   */
  private var floatLayoutHelper: FloatLayoutHelper? = null
  /**
   * initFloatBanner fills at most one of these two banner fields per call, and the ReactNativeCell
   * one is checked first.
   */
  private var floatingBanner: ReactNativeCell? = null
  private var floatingBannerOfDRE: DRENativeCell? = null
  var foodScrollerView: ScrollerImp? = null
  private var foodStatusCell: BaseCell<*>? = null
  var foodStatusView: View? = null
  /**
   * Makes showBar and hideBar animate only on a real state change; a repeated call just reapplies
   * the bottom restriction.
   */
  private var isFoodBarShowing: Boolean = false
  /**
   * Set only once a HomeActivity with a tab controller is found, so a failed lookup is retried on
   * the next bindView.
   */
  private var isInitSessionID: Boolean = false
  var sessionID: Long = 0
  /**
   * Replaced by a positive "countdown_interval" extra; a zero or missing extra keeps the last
   * value, which starts at 2.
   */
  var countdownInterval: Int = DEFAULT_COUNTDOWN_INTERVAL
  /**
   * Order IDs the user closed, in insertion order, with duplicates collapsed; cleared only when
   * the session ID is first read, and exposed read-only through removeItems.
   */
  val removedItems: MutableSet<String> = LinkedHashSet()
  val removeItems: Set<String>
    get() = removedItems
  /**
   * Adapter positions whose impression was already sent, so scrolling back does not resend it;
   * keyed by position rather than by order, and cleared when the home tab is hidden.
   */
  private val dataItems: MutableSet<Int> = LinkedHashSet()
  /**
   * Kept so unBindAll can remove exactly the listener that was added.
   */
  private var onScrollListener: RecyclerView.OnScrollListener? = null
  var foodStatusData: JSONArray? = null
  /**
   * Latest RecyclerView scroll state; onTick does nothing unless this is SCROLL_STATE_IDLE.
   */
  var scrollState: Int = 0
  private var homeTabChangedListener: EventHandlerWrapper? = null

  /**
   * Gives each object in foodStatusData a "ubt" object whose "click" and "impression" entries are
   * stored as JSON strings carrying the session ID; trackImpression later parses the "impression"
   * string back. The array's own objects are changed in place, and entries that are not objects
   * are skipped. It relies on sessionID, which bindView sets first.
   */
  private fun appendUBTData() {
    foodStatusData?.also {
      for (i in 0 until it.length()) {
        val foodStatusDataItem = it.optJSONObject(i)
        if (foodStatusDataItem != null) {
          val ubtObject = JSONObject()
          val redirectUrl = foodStatusDataItem.optString("redict_url")
          val clickData = f.i("pageType", "home", "operation", "impression")
          clickData.put("pageSection", "foody_status_bar")
          clickData.put("targetType", "foody_status_bar")
          val clickExtraData = JSONObject()
          clickExtraData.put("session_id", sessionID)
          clickExtraData.put("url", redirectUrl)
          ubtObject.put("click", clickData.put("data", clickExtraData).toString())
          val impressionData = f.i("pageType", "home", "operation", "impression")
          impressionData.put("pageSection", "foody_status_bar")
          impressionData.put("targetType", "foody_status_bar")
          val impressionExtraData = JSONObject()
          impressionExtraData.put("session_id", sessionID)
          ubtObject.put("impression", impressionData.put("data", impressionExtraData).toString())
          foodStatusDataItem.put("ubt", ubtObject)
        }
      }
    }
  }

  /**
   * Handles data only; all view work waits for postBindView.
   */
  override fun bindView(foodStatusCell: BaseCell<*>, foodStatusView: View) {
    foodStatusData = foodStatusCell.extras.optJSONArray("data")
    filterFoodData()
    initSessionID()
  }

  /**
   * unBindAll runs first, so a rebind does not leave a second scroll listener or a stale timer
   * registration. Because the scroller setup is posted, onFoodScrollerReady runs only after
   * appendUBTData has finished.
   */
  override fun postBindView(foodStatusCell: BaseCell<*>, foodStatusView: View) {
    this.foodStatusCell = foodStatusCell
    this.foodStatusView = foodStatusView
    unBindAll(foodStatusCell, foodStatusView)
    initFoodStatusView(foodStatusView)
    initEventBus(foodStatusCell)
    initCountDownTimer(foodStatusCell)
    appendUBTData()
  }

  override fun unBindView(foodStatusCell: BaseCell<*>, foodStatusView: View) {
    unBindAll(foodStatusCell, foodStatusView)
  }

  /**
   * If the view is not an IContainer, or "shpcard" is not a Scroller backed by a
   * ScrollerContainer, nothing is set up and foodScrollerView keeps its earlier value.
   */
  private fun initFoodStatusView(foodStatusView: View) {
    val container = foodStatusView as? IContainer
    val baseView2 = container?.virtualView?.findViewBaseByName("shpcard")
    if (baseView2 is Scroller) {
      val scrollerContainer = baseView2.nativeView as? ScrollerContainer
      scrollerContainer?.let {
        val scrollerImp = it.scrollerImp
        if (scrollerImp != null) {
          foodScrollerView = scrollerImp
          updateMultipleItemWidths(scrollerImp)
          // Posted so the scroller has been laid out; appearFoodBar reads its height.
          foodStatusView.post { onFoodScrollerReady(scrollerImp) }
        }
      }
    }
  }

  /**
   * Registers only when not already registered, so repeated binds do not stack registrations.
   * Example: an extra of 5 registers at 5; an extra of 0 or none registers at the current
   * interval, 2 on first bind.
   */
  private fun initCountDownTimer(foodStatusCell: BaseCell<*>) {
    val countdownInterval = foodStatusCell.extras.optInt("countdown_interval")
    if (countdownInterval > 0) {
      this.countdownInterval = countdownInterval
    }

    val timerSupport = foodStatusCell.serviceManager?.getService(TimerSupport::class.java)
    val isRegistered = timerSupport?.isRegistered(this) ?: false
    if (timerSupport != null && !isRegistered) {
      timerSupport.setSupportRx(true)
      timerSupport.register(this.countdownInterval, this, true)
    }
  }

  /**
   * Paging and listeners come first, then the bar is shown or hidden, then a refresh that triggers
   * the first scroll callback.
   */
  private fun onFoodScrollerReady(scrollerImp: ScrollerImp) {
    initFoodStatusRecyclerView(scrollerImp)
    checkPopupFoodBar()
    refreshFoodBar()
  }

  private fun initFoodStatusRecyclerView(scrollerImp: ScrollerImp) {
    val scrollerRecyclerViewAdapter = scrollerImp.adapter as? ScrollerRecyclerViewAdapter
    if (scrollerRecyclerViewAdapter != null) {
      // Caps the adapter at 10 items, MAX_ITEM_COUNT.
      scrollerRecyclerViewAdapter.setMaxItemCount(MAX_ITEM_COUNT)
      // Clears any existing fling listener before the pager snap helper attaches, so the scroller
      // snaps one card at a time.
      scrollerImp.onFlingListener = null
      val pagerSnapHelper = HomePagerSnapHelper()
      pagerSnapHelper.attachToRecyclerView(scrollerImp)
    }
    // disable scrollerImp item animator
    scrollerImp.itemAnimator = null
    onScrollListener =
        object : RecyclerView.OnScrollListener() {
          override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            scrollState = newState
          }

          override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            onScrollerChanged()
            trackImpression(scrollerImp)
          }
        }
    scrollerImp.addOnScrollListener(onScrollListener!!)
    // First impression pass, for cards that are visible before any scroll happens.
    trackImpression(scrollerImp)
  }

  abstract fun onScrollerChanged()

  /**
   * For every position in the layout manager's visible range, this rebinds click listeners and
   * item widths. An impression is sent at most once per position, and only if ImpressionHelper
   * reports it visible, it is below itemCount and its data holds a non-empty "impression".
   * Example: first=0, last=1, dataItems={0} gives both positions listeners but tracks only
   * position 1, which is then added.
   */
  private fun trackImpression(scrollerImp: ScrollerImp) {
    val layoutManager = scrollerImp.layoutManager
    val adapter = scrollerImp.adapter
    if (layoutManager is LinearLayoutManager) {
      val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
      val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
      if (firstVisibleItemPosition != -1 &&
          lastVisibleItemPosition != -1 &&
          adapter != null) {

        // Get visible views
        val visibleItemsPosition =
            ImpressionHelper.getVisiblePositions(
                scrollerImp, firstVisibleItemPosition, lastVisibleItemPosition)

        // Add click listener for visible view.
        for (index in firstVisibleItemPosition..lastVisibleItemPosition) {
          addClickListener(scrollerImp, index)
          updateMultipleItemWidths(scrollerImp)

          if (dataItems.contains(index).not() &&
              index < (adapter.itemCount) &&
              visibleItemsPosition.contains(index)) {
            val data = scrollerImp.getData(index) as? JSONObject
            if (data != null) {
              val ubt = data.optJSONObject("ubt")
              ubt?.let {
                val impression = it.optString("impression")
                if (!TextUtils.isEmpty(impression)) {
                  NativeHomeTracker.track(JSONObject(impression), null)
                }
              }
              // Added even when there is no "ubt", so the position is not checked again.
              dataItems.add(index)
            }
          }
        }
      }
    }
  }

  /**
   * Posted so the view holder exists after layout. The holder is made non-recyclable so the
   * listeners stay tied to this position. Both click handlers read the adapter's array at click
   * time, so they see later removals.
   */
  private fun addClickListener(scrollerImp: ScrollerImp, position: Int) {
    scrollerImp.post {
      val scrollerRecyclerViewAdapter =
          scrollerImp.adapter as? ScrollerRecyclerViewAdapter ?: return@post
      // Opens "redirect_link" and tracks a click with the session ID and URL; when the Gson
      // conversion returns null, TrackingDefaults.EMPTY_EXTRAS is sent instead.
      val foodStatusClick = { _: View ->
        (scrollerRecyclerViewAdapter.data as? JSONArray)?.let { jsonArray ->
          jsonArray.optJSONObject(position)?.let { data ->
            data.optString("redirect_link")?.run {
              NativeNavigator.navigate(this)
              val urlJsonObject = JSONObject()
              urlJsonObject.put("session_id", sessionID)
              urlJsonObject.put("url", this)
              val urlExt: JsonObject =
                  WebRegister.fromJson(
                      urlJsonObject.toString(),
                      JsonObject::class.java
                  )
                      ?: TrackingDefaults.EMPTY_EXTRAS
              NativeHomeTracker.trackClick(
                  "foody_status_bar",
                  "foody_status_bar",
                  urlExt
              )
            }
          }
        }
        Unit
      }

      // Tracks the close click with the session ID only, then removes the order through
      // closeOrder.
      val closeClick = { _: View ->
        (scrollerRecyclerViewAdapter.data as? JSONArray)?.let { jsonArray ->
          val urlJsonObject = JSONObject()
          urlJsonObject.put("session_id", sessionID)
          val urlExt: JsonObject =
              WebRegister.fromJson(
                  urlJsonObject.toString(),
                  JsonObject::class.java
              )
                  ?: TrackingDefaults.EMPTY_EXTRAS
          NativeHomeTracker.trackClick("close_button", "foody_status_bar", urlExt)
          closeOrder(jsonArray, position, scrollerImp)
        }
        Unit
      }

      // Returns null when the position is not laid out; then no listener is attached.
      val holder = scrollerImp.findViewHolderForAdapterPosition(position)

      // set item click listener
      (holder as ScrollerRecyclerViewAdapter.MyViewHolder?)?.let {
        it.setIsRecyclable(false)
        it.mViewBase?.findViewBaseByName("bar_item")?.run {
          this.getNativeView()?.run {
            setOnClickListener { view -> foodStatusClick(view) }
          }
        }

        // set Close btn click listener
        it.mViewBase?.findViewBaseByName("close")?.run {
          // Append UBT data for click.
          val clickData = f.i("pageType", "home", "operation", "click")
          clickData.put("pageSection", "foody_status_bar")
          clickData.put("targetType", "close_button")
          val clickExtraData = JSONObject()
          clickExtraData.put("session_id", sessionID)
          // Here the click payload is stored as a JSON object, while appendUBTData stores its
          // payloads as strings.
          setData(
              JSONObject().apply {
                put(
                    "ubt",
                    JSONObject().apply {
                      put("click", clickData.put("data", clickExtraData))
                    }
                )
              }
          )

          getNativeView()?.run {
            setOnClickListener { view -> closeClick(view) }
          }
        }
      }
    }
  }

  /**
   * The array passed in is the adapter's own data, so removing from it changes the list in place.
   * Example: with two orders, closing position 0 leaves one, the width switches to "item_width_1"
   * or "97.1%", and the bar refreshes. Closing the last order instead goes through
   * checkPopupFoodBar, which hides the bar.
   */
  internal fun closeOrder(jsonArray: JSONArray, position: Int, scrollerImp: ScrollerImp) {
    val data = jsonArray.optJSONObject(position)
    data?.also {
      val orderId = it.optString("order_id")
      orderId?.let { removedItems.add(it) }
    }
    jsonArray.remove(position)
    updateMultipleItemWidths(scrollerImp)
    if (jsonArray.length() > 0) {
      refreshFoodBar()
    }
    // Should appear or disappear after user close all the order.
    if (jsonArray.length() == 0) {
      checkPopupFoodBar()
    }
  }

  /**
   * The first argument is the floating banner's current y, as appearFoodBar passes it, and
   * scrollViewCurrentBottom is the y where the bar's top should rest. Example: bottom 1800, banner
   * y 1700, banner height 150 gives spareSpace -50, so the banner is animated to y 1650 and the
   * shared transition set to -50. The bar itself slides up 100 ms later.
   */
  private fun showBar(
      foodOrderStatusY: Int,
      scrollViewCurrentBottom: Int,
      foodOrderStatusHeight: Int
  ) {
    if (isFoodBarShowing) {
      floatLayoutHelper?.setBottomRestricted(foodOrderStatusHeight)
      return
    } else {
      isFoodBarShowing = true
    }
    floatingBanner?.run {
      // The floating banner (chat) banner will be sticky to the foody banner
      // if the foody banner need to popup from bottom.
      this.post {
        this@FoodOrderStatusBase.floatingBanner?.also { banner ->
          val spareSpace = scrollViewCurrentBottom - foodOrderStatusY - banner.height
          if (spareSpace < 0) {
            banner.animate().y((scrollViewCurrentBottom - banner.height).toFloat()).start()
            FloatLayoutHelper.setTransitionY(spareSpace)
          }
        }
      }
    }
    // The DRE banner is moved only when its flag is on and no ReactNativeCell banner exists.
    if (HomePageConfigure.isFoodyBarDreFixEnabled() && floatingBanner == null) {
      floatingBannerOfDRE?.run {
        // The floating banner (chat) banner will be sticky to the foody banner
        // if the foody banner need to popup from bottom.
        this.post {
          this@FoodOrderStatusBase.floatingBannerOfDRE?.also { banner ->
            val spareSpace = scrollViewCurrentBottom - foodOrderStatusY - banner.height
            if (spareSpace < 0) {
              banner.animate().y((scrollViewCurrentBottom - banner.height).toFloat()).start()
              FloatLayoutHelper.setTransitionY(spareSpace)
            }
          }
        }
      }
    }

    floatLayoutHelper?.setBottomRestricted(foodOrderStatusHeight)
    // Run after the floating banner animation.
    foodStatusView?.postDelayed(
        {
          foodStatusView?.also {
            it.animate()?.y(scrollViewCurrentBottom.toFloat())?.start()
          }
        },
        100
    )
  }

  /**
   * Mirrors showBar. If the banner's bottom reaches the bar's top, it is animated to bottom +
   * barHeight - floatLayoutY - bannerHeight. Example: 1650 + 150 - 0 - 150 = 1650. The bar then
   * moves to bottom + barHeight, just below the content bottom, on a plain post with no delay.
   */
  private fun hideBar(
      foodOrderStatusY: Int,
      scrollViewCurrentBottom: Int,
      foodOrderStatusHeight: Int
  ) {
    if (isFoodBarShowing) {
      isFoodBarShowing = false
    } else {
      floatLayoutHelper?.setBottomRestricted(0)
      return
    }
    floatingBanner?.run {
      this.post {
        this@FoodOrderStatusBase.floatingBanner?.also { banner ->
          if ((banner.height + foodOrderStatusY) >= scrollViewCurrentBottom) {
            val floatLayoutY = floatLayoutHelper?.y ?: 0
            banner.animate()
                .y(
                    (scrollViewCurrentBottom + foodOrderStatusHeight - floatLayoutY).toFloat() -
                        banner.height
                )
                .start()
            FloatLayoutHelper.setTransitionY(0)
          }
        }
      }
    }
    // Same flag and null check as in showBar, so at most one banner moves.
    if (floatingBanner == null && HomePageConfigure.isFoodyBarDreFixEnabled()) {
      floatingBannerOfDRE?.run {
        this.post {
          this@FoodOrderStatusBase.floatingBannerOfDRE?.also { banner ->
            if ((banner.height + foodOrderStatusY) >= scrollViewCurrentBottom) {
              val floatLayoutY = floatLayoutHelper?.y ?: 0
              banner.animate()
                  .y(
                      (scrollViewCurrentBottom + foodOrderStatusHeight - floatLayoutY).toFloat() -
                          banner.height
                  )
                  .start()
              FloatLayoutHelper.setTransitionY(0)
            }
          }
        }
      }
    }
    floatLayoutHelper?.setBottomRestricted(0)
    // Run after the floating banner animation.
    foodStatusView?.also {
      it.post {
        foodStatusView
            ?.animate()
            ?.y((scrollViewCurrentBottom + foodOrderStatusHeight).toFloat())
            ?.start()
      }
    }
  }

  /**
   * Widths are percentage strings passed to ScrollerContainer. Exactly one item uses
   * "item_width_1", or "97.1%" when that is empty; zero or several items use "item_width_2", or
   * "91.2%", so the next card peeks in.
   */
  private fun updateMultipleItemWidths(scrollerImp: ScrollerImp) {
    val scrollerRecyclerViewAdapter = scrollerImp.adapter ?: return
    val scrollerContainer = scrollerImp.parent as? ScrollerContainer

    val itemCount = scrollerRecyclerViewAdapter.itemCount
    val oneItemWidth =
        if (foodStatusCell != null && foodStatusCell!!.extras != null) {
          foodStatusCell?.extras?.optString("item_width_1")
        } else {
          null
        }
    val moreThanOneItemWidth =
        if (foodStatusCell != null && foodStatusCell!!.extras != null) {
          foodStatusCell?.extras?.optString("item_width_2")
        } else {
          null
        }
    if (itemCount == 1) {
      scrollerContainer?.setItemWidth(
          if (TextUtils.isEmpty(oneItemWidth)) "97.1%" else oneItemWidth
      )
    } else {
      scrollerContainer?.setItemWidth(
          if (TextUtils.isEmpty(moreThanOneItemWidth)) "91.2%" else moreThanOneItemWidth
      )
    }
  }

  /**
   * Reloads the floating-banner references, then shows the bar when the adapter data is a
   * non-empty JSONArray. In every other case, including a missing scroller, it hides the bar.
   */
  fun checkPopupFoodBar() {
    initFloatBanner()
    var isHandled = false
    foodScrollerView?.also {
      val adapter = it.adapter as ScrollerRecyclerViewAdapter
      (adapter.data as? JSONArray?)?.also { jsonArray ->
        appearFoodBar(jsonArray.length() > 0)
        isHandled = true
      }
    }
    if (!isHandled) {
      appearFoodBar(false)
    }
  }

  abstract fun filterFoodData()

  /**
   * The 1-pixel smoothScrollBy after notifyDataSetChanged makes the scroll listener's onScrolled
   * run, which calls onScrollerChanged and rebinds listeners and impressions for the newly bound
   * holders.
   */
  fun refreshFoodBar() {
    foodScrollerView?.post {
      this.foodScrollerView?.also {
        it.adapter?.notifyDataSetChanged()
        it.smoothScrollBy(1, 0)
      }
    }
  }

  /**
   * Uses the content view's bottom only when the service manager is a TangramEngine, otherwise 0.
   * Example: bottom 2000 and scroller height 200 give showBar(bannerY, 1800, 200). Nothing happens
   * while foodScrollerView is null.
   */
  fun appearFoodBar(isAnyCellContained: Boolean) {
    val serviceManager =
        if (foodStatusCell == null) {
          null
        } else {
          foodStatusCell!!.serviceManager
        }
    var tangramEngine: TangramEngine? = null
    if (serviceManager is TangramEngine) {
      tangramEngine = serviceManager
    }
    val tangramBottomY = tangramEngine?.contentView?.bottom ?: 0
    foodScrollerView?.also {
      val bannerCurrentY =
          if (floatingBanner != null) {
            floatingBanner?.y?.toInt() ?: 0
          } else {
            floatingBannerOfDRE?.y?.toInt() ?: 0
          }
      if (isAnyCellContained) {
        showBar(
            bannerCurrentY,
            (tangramBottomY) - it.height,
            it.height
        )
      } else {
        hideBar(
            bannerCurrentY,
            (tangramBottomY) - it.height,
            it.height
        )
      }
    }
  }

  abstract fun onCountDown()

  /**
   * Every cell is accepted.
   */
  override fun isValid(baseCell: BaseCell<*>): Boolean {
    return true
  }

  override fun onBindViewException(cell: BaseCell<*>, view: View, exception: Exception) {}

  override fun onCellRemoved(cell: BaseCell<*>) {}

  /**
   * Skips while scrolling or when the data array is empty; null data is not skipped. It counts
   * down only when this listener is registered and the timer is Running.
   */
  override fun onTick() {
    if (scrollState != RecyclerView.SCROLL_STATE_IDLE) return
    // Not need to tick when count equal zero.
    if (foodStatusData != null && foodStatusData!!.length() == 0) return
    val timerSupport =
        if (foodStatusCell == null) {
          null
        } else {
          (foodStatusCell!!.serviceManager?.getService(TimerSupport::class.java))
        }
    if ((timerSupport?.isRegistered(this) ?: false) &&
        timerSupport?.status == HandlerTimer.TimerStatus.Running) {
      onCountDown()
    }
  }

  /**
   * The scroll listener is removed only if the view still resolves to the "shpcard" scroller; the
   * timer is unregistered in every case, so postBindView re-registers it.
   */
  private fun unBindAll(foodStatusCell: BaseCell<*>, foodStatusView: View) {
    if (onScrollListener != null) {
      val baseView2 =
          (foodStatusView as IContainer).virtualView.findViewBaseByName("shpcard")
      if (baseView2 is Scroller) {
        val scrollerImp = (baseView2.nativeView as? ScrollerContainer)?.scrollerImp
        scrollerImp?.also {
          onScrollListener?.let { listener -> it.removeOnScrollListener(listener) }
          onScrollListener = null
        }
      }
    }
    val timerSupport = foodStatusCell.serviceManager?.getService(TimerSupport::class.java)
    timerSupport?.unregister(this)
  }

  /**
   * Registers at most once per instance. The wrapper is stored even when no BusSupport exists, so
   * no later call retries the registration.
   */
  private fun initEventBus(foodStatusCell: BaseCell<*>) {
    val busSupport = foodStatusCell.serviceManager?.getService(BusSupport::class.java)
    if (homeTabChangedListener == null) {
      val wrapper =
          BusSupport.wrapEventHandler(
              "onHomeTabVisibilityChanged",
              null,
              this,
              "onHomeTabVisibilityChanged"
          )
      homeTabChangedListener = wrapper
      if (wrapper != null && busSupport != null) {
        busSupport.register(wrapper)
      }
    }
  }

  @Keep
  fun onHomeTabVisibilityChanged(event: Event) {
    val foodStatusCell = foodStatusCell
    if (foodStatusView != null) {
      val timerSupport =
          if (foodStatusCell != null) {
            foodStatusCell.serviceManager?.getService(TimerSupport::class.java)
          } else {
            null
          }
      // When visible, a paused timer first triggers a refresh and the timer then restarts. When
      // hidden, dataItems is cleared so impressions are sent again on return, and the timer is
      // paused. The subclass is told in both cases, even before any view is bound.
      if (event.args.getOrDefault("visible", null) == "true") {
        if (timerSupport != null && timerSupport.isRegistered(this)) {
          if (timerSupport.status == HandlerTimer.TimerStatus.Paused) {
            refreshFoodBar()
          }
          timerSupport.restart()
        }
      } else {
        dataItems.clear()
        if (timerSupport != null && timerSupport.isRegistered(this)) {
          timerSupport.pause()
        }
      }
    }
    onHomeTabChanged(event)
  }

  abstract fun onHomeTabChanged(event: Event)

  /**
   * A ReactNativeCell container becomes floatingBanner; a DRENativeCell is used only when the DRE
   * flag is on. The FloatLayoutHelper comes from the banner's dragging gesture when that is a
   * FloatLayoutHelper.TouchListener. Fields already set are not cleared when the container
   * changes.
   */
  private fun initFloatBanner() {
    val foodStatusCard = NativeHomeEngine2.containerHolder.getContainer()
    val isFoodStatusBarInRrdiiRedesign = foodStatusCard is ReactNativeCell
    if (isFoodStatusBarInRrdiiRedesign) {
      floatingBanner = foodStatusCard as ReactNativeCell
      (floatingBanner?.draggingGesture as? FloatLayoutHelper.TouchListener)?.also {
        floatLayoutHelper = it.floatLayoutHelper
      }
      return
    } else {
      try {
        if (foodStatusCard is DRENativeCell && HomePageConfigure.isFoodyBarDreFixEnabled()) {
          floatingBannerOfDRE = foodStatusCard
          (floatingBannerOfDRE?.draggingGesture as? FloatLayoutHelper.TouchListener)?.also {
            floatLayoutHelper = it.floatLayoutHelper
          }
          return
        }
      } catch (ex: Throwable) {
        Exception(
                "FoodOrderStatusBase#initFloatBanner", ex
            )
            .also { if (!b.g(SpLoggerHelper, it, it)) ToastUtils.showIfNotPublic(it.toString()) }
        return
      }
    }
  }

  /**
   * Reads the tab controller's sessionId once per instance, empties removedItems and sends one
   * "action_first_appear" event with that session ID.
   */
  private fun initSessionID() {
    if (isInitSessionID) return
    val home = ActivityHolder.getHomeActivity() as? HomeActivity
    home?.tabController?.also {
      isInitSessionID = true
      sessionID = it.sessionId
      removedItems.clear()
      val trackData = f.i("pageType", "home", "operation", "action_first_appear")
      trackData.put("pageSection", "foody_status_bar")
      trackData.put("targetType", "foody_status_bar")
      val extraData = JSONObject()
      extraData.put("session_id", sessionID)
      NativeHomeTracker.track(trackData.put("data", extraData), null)
    }
  }

  /**
   * DEFAULT_COUNTDOWN_INTERVAL is the timer interval used until a positive extra replaces it;
   * MAX_ITEM_COUNT caps the scroller adapter.
   */
  companion object {
    const val DEFAULT_COUNTDOWN_INTERVAL = 2
    const val MAX_ITEM_COUNT = 10
    const val TIME_REMAINING_MIN = "timeremaining_min"
  }
}
