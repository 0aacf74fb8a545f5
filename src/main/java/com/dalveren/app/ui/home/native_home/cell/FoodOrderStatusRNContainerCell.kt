/*
 * Hosts a React Native view, loaded once under the module name HOME_PAGE_VN_FOODY_BAR, as a bar
 * pinned to the bottom of the Tangram content view, and moves the floating banner cell out of its
 * way. cellInited stores the engine and props, registers for the container-initialized bus event
 * and positions the container; that event, or any layout after the engine is set, leads to loadRN.
 * onShow applies the message sizes to the React view and calls appearFoodBar(true), while onClose
 * calls it with false. These route to showBar or hideBar, which animate this view and the banner
 * and hand the bar height to the banner's FloatLayoutHelper as its bottom restriction.
 */
package com.dalveren.app.ui.home.native_home.cell

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.appcompat.b
import androidx.cardview.a
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.home.native_home.cell.rn.RNViewHandler
import com.dalveren.app.ui.home.native_home.configs.HomePageConfigure
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine2
import com.dalveren.app.ui.home.native_home.HomeLifeCycleListener
import com.dalveren.app.ui.home.native_home.HomeLifeCycleObserver
import com.dalveren.app.web.protocol.notification.Dimension
import com.dalveren.app.web.protocol.notification.FoodOrderStatusRNContainerShowMessage
import com.dalveren.leego.TangramEngine
import com.dalveren.leego.eventbus.BusSupport
import com.dalveren.leego.eventbus.Event
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.structure.view.ITangramViewLifeCycle
import com.dalveren.leego.utils.ToastUtils
import com.dalveren.leego.vlayout.layout.FloatLayoutHelper
import com.dalveren.sz.mmsplayercommon.util.ActivityHolder

class FoodOrderStatusRNContainerCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ITangramViewLifeCycle {
    /**
     * Name of the loaded module: loadRN skips a name equal to it, cellInited hides and empties the
     * view while it is null, and onDestroy clears it so a later load runs again.
     */
    private var moduleName: String? = null
    private var props: String? = null
    private var rnHandler: RNViewHandler? = null
    /**
     * Set after the first homeRNContainerInitialized call so later layouts and bus events skip
     * loadRN; only onDestroy resets it.
     */
    private var rnLoaded = false
    /**
     * Sizes from the last show message; while the height is null, adjustContainerState and
     * appearFoodBar skip all positioning.
     */
    private var dimensions: Dimension? = null
    /**
     * initFloatBanner fills whichever of these two matches the current container's type and never
     * clears the other.
     */
    private var floatingBanner: ReactNativeCell? = null
    private var floatingBannerOfDRE: DRENativeCell? = null
    private var tangramEngine: TangramEngine? = null
    private var floatLayoutHelper: FloatLayoutHelper? = null
    /**
     * True between a showBar and the next hideBar, so a repeated show or hide only refreshes the
     * bottom restriction instead of animating again.
     */
    private var isFoodBarShowing = false
    private val eventHandler = FoodOrderStatusRNContainerCellEventHandler_(this)

    /**
     * Looks up the current container and, by its type, stores it together with the
     * FloatLayoutHelper of its drag listener when that listener is a
     * FloatLayoutHelper.TouchListener. It runs before each positioning step so the banner
     * reference follows the current container. In the DRE branch a throwable is wrapped in an
     * Exception tagged with the method name and handed to b.g, with a toast when that returns
     * false.
     */
    private fun initFloatBanner() {
        val v = NativeHomeEngine2.containerHolder.getContainer()
        if (v is ReactNativeCell) {
            floatingBanner = v
            val touchListener = floatingBanner?.draggingGesture
            if (touchListener != null && touchListener is FloatLayoutHelper.TouchListener) {
                floatLayoutHelper = touchListener.floatLayoutHelper
            }
        } else if (v is DRENativeCell) {
            try {
                floatingBannerOfDRE = v
                val touchListener = floatingBannerOfDRE?.draggingGesture
                if (touchListener != null && touchListener is FloatLayoutHelper.TouchListener) {
                    floatLayoutHelper = touchListener.floatLayoutHelper
                }
            } catch (e: Throwable) {
                val exception = Exception("FoodOrderStatusRNContainerCell#initFloatBanner", e)
                if (!b.g(SpLoggerHelper, exception, exception)) {
                    ToastUtils.showIfNotPublic(exception.toString())
                }
            }
        }
    }

    lateinit var lifeCycleObserver: HomeLifeCycleObserver
    private var lifeCycle: HomeLifeCycleListener? = null

    private var isFirstLayout = true
    private val homeRNContainerInitialized = BusSupport.wrapEventHandler(
        "homeRNContainerInitialized",
        null, this, "homeRNContainerInitialized"
    )

    /**
     * Positioning is posted so it runs after layout, once the content view's bottom B is known. A
     * showing bar sits at y = B - h: with B = 2000 and h = 180 that is 1820. A banner whose bottom
     * passes that line has the negative gap passed to setTransitionY. A hidden bar is parked at y
     * = B with the transition reset to 0.
     */
    private fun adjustContainerState() {
        post {
            initFloatBanner()

            val height = dimensions?.height?.let { a.i(it.toInt(), context) } ?: return@post
            val parentViewBottom = tangramEngine?.contentView?.bottom ?: 0
            // 底部目标
            val targetBottom = parentViewBottom - height
            if (isFoodBarShowing) {
                visibility = View.VISIBLE
                y = targetBottom.toFloat()

                floatingBanner?.let {
                    // Example: target 1820, banner y 1700 and height 200 give -80, which is passed
                    // on.
                    val distanceToBottom = targetBottom - it.y.toInt() - it.height
                    if (distanceToBottom < 0) {
                        FloatLayoutHelper.setTransitionY(distanceToBottom)
                    }
                }
            } else {
                visibility = View.INVISIBLE
                y = parentViewBottom.toFloat()
                FloatLayoutHelper.setTransitionY(0)
            }
        }

        // Called outside the posted block, so the width is synced even when no height is known
        // yet.
        adjustContainerWidth()
    }

    /**
     * Copies the content view's width into the layout params and reassigns them so the view lays
     * out again; does nothing until cellInited has set the engine.
     */
    private fun adjustContainerWidth() {
        post {
            val engine = tangramEngine ?: return@post
            val parentView = engine.contentView ?: return@post
            layoutParams = layoutParams.also {
                it.width = parentView.width
            }
        }
    }

    /**
     * Here contentViewBottom is the bar's top line (content bottom minus bar height) and scrollY
     * is the banner's y, both from appearFoodBar. An overlapping banner animates up: with a bar
     * top of 1820, banner y 1700 and height 200, the distance is -80. The banner then moves to y
     * 1620 and -80 goes to setTransitionY.
     */
    private fun showBar(scrollY: Int, contentViewBottom: Int, frameHeight: Int) {
        if (isFoodBarShowing) {
            updateBottomRestriction(frameHeight)
            return
        }
        isFoodBarShowing = true

        floatingBanner?.post {
            floatingBanner?.let {
                val distanceToBottom = contentViewBottom - scrollY - it.height
                if (distanceToBottom < 0) {
                    it.animate().y((contentViewBottom - it.height).toFloat()).start()
                    FloatLayoutHelper.setTransitionY(distanceToBottom)
                }
            }
        }

        // The DRE banner is moved only behind this config switch, and only when no React Native
        // banner is held.
        if (HomePageConfigure.isFoodyBarDreFixEnabled() && floatingBanner == null) {
            floatingBannerOfDRE?.post {
                floatingBannerOfDRE?.let {
                    val distanceToBottom = contentViewBottom - scrollY - it.height
                    if (distanceToBottom < 0) {
                        it.animate().y((contentViewBottom - it.height).toFloat()).start()
                        FloatLayoutHelper.setTransitionY(distanceToBottom)
                    }
                }
            }
        }

        updateBottomRestriction(frameHeight)

        // After 100 ms the bar slides to its top line and turns visible when the animation starts.
        postDelayed({
            animate().y(contentViewBottom.toFloat())
                .withStartAction {
                    visibility = View.VISIBLE
                }
                .start()
        }, 100)
    }

    /**
     * Mirrors showBar. The banner moves only if its bottom reaches the bar's top line. Its new y
     * is that line plus the bar height, minus the helper's y and its own height: 1820 + 180 - 30 -
     * 200 gives 1770. The transition is then reset to 0, and the bar slides below the content and
     * turns invisible when its animation ends.
     */
    private fun hideBar(scrollY: Int, contentViewBottom: Int, frameHeight: Int) {
        if (!isFoodBarShowing) {
            updateBottomRestriction(0)
            return
        }
        isFoodBarShowing = false

        floatingBanner?.post {
            floatingBanner?.let {
                if (it.height + scrollY >= contentViewBottom) {
                    val helperY = floatLayoutHelper?.y ?: 0
                    it.animate()
                        .y((contentViewBottom + frameHeight - helperY).toFloat() - it.height)
                        .start()
                    FloatLayoutHelper.setTransitionY(0)
                }
            }
        }

        if (floatingBanner === null && HomePageConfigure.isFoodyBarDreFixEnabled()) {
            floatingBannerOfDRE?.post {
                floatingBannerOfDRE?.let {
                    if (it.height + scrollY >= contentViewBottom) {
                        val helperY = floatLayoutHelper?.y ?: 0
                        it.animate()
                            .y((contentViewBottom + frameHeight - helperY).toFloat() - it.height)
                            .start()
                        FloatLayoutHelper.setTransitionY(0)
                    }
                }
            }
        }
        updateBottomRestriction(0)

        post {
            animate()
                .y((contentViewBottom + frameHeight).toFloat())
                .withEndAction {
                    visibility = View.INVISIBLE
                }
                .start()
        }
    }

    /**
     * Has no effect until initFloatBanner has found a FloatLayoutHelper.
     */
    private fun updateBottomRestriction(frameHeight: Int) {
        floatLayoutHelper?.setBottomRestricted(frameHeight)
    }

    /**
     * Returns when there is no current activity. Otherwise it replaces all child views with the
     * React view of a new RNViewHandler, built with the props from cellInited, in a full-width
     * centred frame of height a.i(60, context). The view is shown, then hidden at once if the home
     * lifecycle observer reports the page as not visible, so lifeCycleObserver must be set before
     * the first load.
     */
    private fun loadRN(moduleName: String) {
        (ActivityHolder.getCurrent() ?: return).run {
            if (moduleName == this@FoodOrderStatusRNContainerCell.moduleName) return@loadRN

            this@FoodOrderStatusRNContainerCell.moduleName = moduleName
            removeAllViews()

            rnHandler = RNViewHandler(this, this@FoodOrderStatusRNContainerCell.moduleName, props)
            val ret = rnHandler?.mReactView ?: return
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, a.i(60, context))
            lp.gravity = Gravity.CENTER
            addView(ret, lp)

            rnHandler?.onShowView()

            if (!lifeCycleObserver.visible) {
                rnHandler?.onHideView()
            }
        }
    }

    /**
     * Keeps the cell transparent, stores the props for loadRN, takes the cell's service manager as
     * the TangramEngine, registers for the bus event and positions the container.
     */
    override fun cellInited(cell: BaseCell<*>?) {
        setBackgroundColor(0)
        if (moduleName == null) {
            visibility = View.INVISIBLE
            removeAllViews()
        }
        props = cell?.optStringParam("props")
        tangramEngine = cell?.serviceManager as TangramEngine
        tangramEngine?.getService(BusSupport::class.java)?.register(homeRNContainerInitialized)

        adjustContainerState()
    }

    /**
     * Reached from the bus and from onLayout; it loads the module once until onDestroy clears
     * rnLoaded.
     */
    @Keep
    fun homeRNContainerInitialized(event: Event?) {
        if (rnLoaded) return

        loadRN("HOME_PAGE_VN_FOODY_BAR")
        rnLoaded = true
    }

    /**
     * Refreshes the banner reference first, because hideBar moves whichever banner is held.
     */
    fun onClose() {
        initFloatBanner()
        appearFoodBar(false)
    }

    /**
     * Destroys the React view and resets the load state and first-layout flag, so a later layout
     * or bus event loads the module again.
     */
    fun onDestroy() {
        rnHandler?.onDestroy()
        moduleName = null
        props = null
        rnHandler = null
        rnLoaded = false
        isFirstLayout = true

        removeAllViews()
    }

    /**
     * No load is tried until cellInited has set the engine; after that, every layout calls
     * homeRNContainerInitialized, which returns at once after the first load.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (isFirstLayout) {
            if (tangramEngine == null) return
            isFirstLayout = false
            homeRNContainerInitialized(null)
        } else {
            homeRNContainerInitialized(null)
        }
    }

    /**
     * Values of 0 or more are passed through a.i with the context, and negative values are kept as
     * they are. Layout-param constants such as MATCH_PARENT (-1) therefore reach the React view
     * unchanged. The bar is then shown in a posted step, after this layout change.
     */
    fun onShow(msg: FoodOrderStatusRNContainerShowMessage) {
        initFloatBanner()
        dimensions = msg.dimensions
        rnHandler?.run {
            mReactView?.also { rnView: ViewGroup ->
                val width = dimensions?.width
                if (width != null) {
                    val widthValue = width.toInt()
                    rnView.layoutParams.width =
                        if (widthValue >= 0) {
                            a.i(
                                widthValue,
                                context
                            )
                        } else {
                            widthValue
                        }
                }
                val height = dimensions?.height
                if (height != null) {
                    val heightValue = height.toInt()
                    rnView.layoutParams.height =
                        if (heightValue >= 0) {
                            a.i(
                                heightValue,
                                context
                            )
                        } else {
                            heightValue
                        }
                }
            }
        }
        post { appearFoodBar(true) }
    }

    /**
     * true leads to showBar and false to hideBar. The bar's top line is the content bottom minus
     * the bar height. The banner's y (the React Native banner first, then DRE, else 0) serves as
     * the scroll value. Without a height only the width is synced.
     */
    private fun appearFoodBar(immediately: Boolean) {
        val parentViewBottom = tangramEngine?.contentView?.bottom ?: 0
        // 计算底部高度
        val height = dimensions?.height?.let {
            a.i(it.toInt(), context)
        }
        if (height != null) {
            val targetScrollY = floatingBanner?.y?.toInt() ?: floatingBannerOfDRE?.y?.toInt() ?: 0
            if (immediately) {
                showBar(targetScrollY, parentViewBottom - height, height)
            } else {
                hideBar(targetScrollY, parentViewBottom - height, height)
            }
        }
        adjustContainerWidth()
    }

    /**
     * Removes any earlier listener first so repeated calls do not stack, then forwards home resume
     * and pause to showing and hiding the React view; lifeCycleObserver must be set before the
     * call.
     */
    fun registerViewLifeCycle() {
        lifeCycle?.let { lifeCycleObserver.removeListener(it) }
        lifeCycle = object : HomeLifeCycleListener {
            override fun onResume() {
                rnHandler?.onShowView()
            }

            override fun onPause() {
                rnHandler?.onHideView()
            }
        }
        lifeCycle?.let { lifeCycleObserver.addListener(it) }
    }

    /**
     * The event handler's subscriptions last only while the view is bound; postUnBindView removes
     * them.
     */
    override fun postBindView(cell: BaseCell<*>?) {
        eventHandler.register()
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
        eventHandler.unregister()
    }

    companion object {
        const val TYPE = "FoodOrderStatusRNContainer"
        private const val BUNDLE_NAME = "HOME_PAGE_VN_FOODY_BAR"
    }
}
