/*
 * A bottom bar of feature entrance icons that lays itself out differently on the preview page and
 * in the live room. The current page list is chosen by mIsPreview, and rebuildLayout turns its
 * shown items into rows of cached entrance views inside the inflated item container. Changing
 * preview mode or the product entrance's visibility does not rebuild at once: it registers the
 * view as a one-shot global layout listener, and onGlobalLayout removes it and calls
 * rebuildLayout. Clicks go to the BottomViewListener, and each shown icon's impression is reported
 * at most once per mode.
 */
package com.dalveren.live.livestreaming.feature.bottomview.entrance

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.ViewCompat

import com.dalveren.app.asm.fix.androidx.ViewTreeObserverFix
import com.dalveren.br.R
import com.dalveren.live.livestreaming.anchor.view.ClickControlCheckBox
import com.dalveren.live.livestreaming.audience.perf.PerfTracker
import com.dalveren.live.livestreaming.feature.bottomview.BottomItemType
import com.dalveren.live.livestreaming.feature.bottomview.BottomViewListener
import com.dalveren.live.livestreaming.feature.bottomview.entrance.EntranceItemView
import com.dalveren.live.livestreaming.feature.bottomview.entrance.ItemBagEntranceView
import com.dalveren.live.livestreaming.feature.bottomview.BottomItemTracker
import com.dalveren.live.livestreaming.log.LiveLogger
import com.dalveren.live.livestreaming.util.ScreenUtils
import com.dalveren.live.livestreaming.util.ResourceUtils
import com.dalveren.live.livewrapper.abtest.DrawableSetUtils
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils
import com.dalveren.sdk.ShopeeSdk

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

class AdaptiveBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) :
    ConstraintLayout(context, attrs, defStyleAttr), ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {

    companion object {
        const val INITIAL_INDEX = 0

        /**
         * Passes the listener to ViewTreeObserverFix.track before registering it, and
         * onGlobalLayout calls track again before removing it, so every add and remove of this
         * view's listener goes through the same pair of calls.
         */
        @JvmStatic
        fun addGlobalLayoutListenerSafely(
            observer: ViewTreeObserver,
            listener: ViewTreeObserver.OnGlobalLayoutListener,
        ) {
            ViewTreeObserverFix.track(listener)
            observer.addOnGlobalLayoutListener(listener)
        }
    }

    /**
     * Receiver for clicks; while it is null, onClick does nothing at all.
     */
    var mIBottomView: BottomViewListener? = null
    /**
     * Gates every impression report and also the preview rebalancing step in rebuildLayout, so
     * icons laid out while it is false are never reported for that layout.
     */
    var mCanReportIconImpression = false
    /**
     * Preview page items, shown in this order. rebuildLayout may clear and refill this list,
     * moving overflow items to mPreviewMoreList and appending MORE.
     */
    private val mMainPageList = arrayListOf(
        BottomItemType.COIN,
        BottomItemType.CAMERA,
        BottomItemType.GREEN_SCREEN,
        BottomItemType.BEAUTIFY,
        BottomItemType.MAGIC,
    )

    /**
     * Overflow of the preview page. It is filled only by rebuildLayout when more than seven
     * preview items are shown.
     */
    private val mPreviewMoreList = ArrayList<BottomItemType>()

    private val mCommentPageList = arrayListOf(
        BottomItemType.COMMENT,
        BottomItemType.VOUCHER,
        BottomItemType.AUCTION,
        BottomItemType.POLLING,
        BottomItemType.ALL,
    )
    /** The preview page's features behind MORE. */
    @JvmField
    val previewItems: ArrayList<BottomItemType> = mPreviewMoreList

    /** The room page's features. */
    @JvmField
    val allItems: ArrayList<BottomItemType> = mCommentPageList
    /**
     * Items already reported as impressed in preview mode. The second set does the same for the
     * room page, so an item can be reported once in each mode.
     */
    private val mPreviewImpressed = HashSet<BottomItemType>()
    private val mNonPreviewImpressed = HashSet<BottomItemType>()

    /**
     * Entrance views cached per item. rebuildLayout reuses them across rebuilds and only creates a
     * view the first time an item is laid out.
     */
    private val mEntranceViews = HashMap<BottomItemType, EntranceItemView>()
    /**
     * The single product entrance view, created on first use. Every row layout and every badge
     * getter share this one instance.
     */
    private val mItemBagLazy by lazy {
        ItemBagEntranceView(getContext())
    }

    /**
     * Preview mode reads the main page list, the room reads the comment list. Every rebuild,
     * refresh and setItemShown check goes through this choice.
     */
    private val curPageList: ArrayList<BottomItemType>
        get() = if (mIsPreview) {
            mMainPageList
        } else {
            mCommentPageList
        }

    private val mItemBagView: ItemBagEntranceView
        get() = mItemBagLazy

    /**
     * Picks the compact icon-only product entrance in the room when false, and is passed on to
     * every entrance view's bindItem.
     */
    var mIsTextMode = true
    var mIsPreview = true
        set(value) {
            // Only a real change schedules work. mLayoutPending keeps the view from registering
            // itself twice as a layout listener before the next global layout clears the flag.
            if (field != value) {
                field = value
                LiveLogger.info("BottomFeature onPreviewTypeChange requestLayout")
                if (this.viewTreeObserver.isAlive && !mLayoutPending) {
                    mLayoutPending = true
                    addGlobalLayoutListenerSafely(this.viewTreeObserver, this)
                }
                requestLayout()
            }
        }

    private lateinit var mItemContainer: LinearLayout

    private var mLayoutPending = false

    /**
     * Inflates the bar's layout into this view, sets a 68dp minimum height and an 8dp top padding,
     * schedules the idle impression check, and schedules the first rebuild for the next global
     * layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.live_streaming_layout_live_bottom_adaptive_bar_new, this, true)
        minHeight = DensityUtils.dpToPx(68f).toInt()
        setPadding(0, DensityUtils.dpToPx(8f).toInt(), 0, 0)
        val cb = findViewById<ClickControlCheckBox>(R.id.cb_notify_follower)
        mItemContainer = findViewById(R.id.item_container)
        // Once the UI is idle, and only if the room page already shows an item, the runnable
        // starts. It reports the comment impression once all conditions hold, including
        // mCanReportIconImpression, and otherwise re-posts itself every 500 ms until they do.
        PerfTracker.INSTANCE.runOnIdle(context) {
            val showCommentImpressionRunnable: Runnable = object : Runnable {
                override fun run() {
                    if (curPageList.any { it.isShown } && !mIsPreview && mCanReportIconImpression) {
                        BottomItemTracker.reportCommentImpression(
                            context,
                            "comment",
                            commentShown = true,
                            preview = false,
                        )
                        removeCallbacks(this)
                    } else {
                        postDelayed(this, 500)
                    }
                }
            }

            if (curPageList.any { it.isShown } && !mIsPreview) {
                showCommentImpressionRunnable.run()
            }
        }

        if (this.viewTreeObserver.isAlive && !mLayoutPending) {
            mLayoutPending = true
            addGlobalLayoutListenerSafely(this.viewTreeObserver, this)
        }
    }

    /**
     * Returns the live overflow list itself, not a copy.
     */
    fun getPreviewMoreList(): ArrayList<BottomItemType> {
        return mPreviewMoreList
    }

    fun getProductBadge(): TextView {
        return mItemBagView.getBadgeView()
    }

    fun getProductView(): TextView {
        return mItemBagView.getProductView()
    }

    /**
     * Does nothing when the visibility is unchanged. Otherwise it defers a rebuild to the next
     * layout, because the product entrance takes one slot in the rows.
     */
    fun setProductVisible(visibility: Int) {
        if (getProductView().visibility != visibility) {
            getProductView().visibility = visibility
            if (this.viewTreeObserver.isAlive && !mLayoutPending) {
                mLayoutPending = true
                addGlobalLayoutListenerSafely(this.viewTreeObserver, this)
            }
            requestLayout()
        }
    }

    override fun onClick(clickView: View) {
        mIBottomView?.let {
            if (clickView is EntranceItemView) {
                // Falls back to INITIAL_INDEX when the view reports no index. The click is
                // reported with -1 and "entrance" before being dispatched to the listener.
                val index = clickView?.itemIndex ?: INITIAL_INDEX
                clickView.mItem?.let {
                    BottomItemTracker.reportClick(
                        context, it, index, -1,
                        "entrance", mIsPreview,
                    )
                    BottomItemTracker.handleClick(mIBottomView!!, it)
                }
            } else if (clickView is ItemBagEntranceView) {
                it.onProductEntranceClick()
            }
        }
    }

    /**
     * Runs once per registration. It clears the pending flag, unregisters itself and rebuilds, so
     * a later mode or visibility change can schedule a fresh rebuild.
     */
    override fun onGlobalLayout() {
        if (this@AdaptiveBarView.viewTreeObserver.isAlive) {
            mLayoutPending = false
            val observer = this@AdaptiveBarView.viewTreeObserver
            ViewTreeObserverFix.track(this)
            observer.removeOnGlobalLayoutListener(this)
            rebuildLayout()
        }
    }

    /**
     * Searches two levels deep, the rows inside the container and then the icons in each row, by
     * matching the view tag to the item code. It returns the first match, or null when the item is
     * not laid out.
     */
    fun findItemView(target: BottomItemType): View? {
        mItemContainer.children.forEach { containerView ->
            if (containerView !is ViewGroup) return@forEach
            containerView.children.forEach { itemView ->
                if (itemView.tag == target.mCode) {
                    return itemView
                }
            }
        }
        return null
    }

    /**
     * Maps each entrance view's tag back to an item of the current page list. Views whose item is
     * missing or hidden are skipped.
     */
    fun refreshFeatureBadges() {
        LiveLogger.info("BottomFeature refreshFeatureBadge")
        val curPageList = curPageList
        mItemContainer.children.forEach { containerView ->
            if (containerView !is ViewGroup) return@forEach
            containerView.children.forEach { itemView ->
                if (itemView !is EntranceItemView) return@forEach
                if (itemView.tag == null) return@forEach
                val entranceItem = BottomItemType.getMExtraMap(itemView.tag.toString(), *curPageList.toTypedArray())
                if (entranceItem == null || !entranceItem.isShown) return@forEach
                itemView.refreshItemInfo()
                // A badge is refreshed when there is a count to show, or when a badge is still
                // visible and may need hiding, for example when the count has dropped below zero.
                if (entranceItem.badgeCount >= 0 || itemView.getBadgeView().visibility == VISIBLE) {
                    itemView.refreshBadge()
                }
                itemView.refreshView()
            }
        }
    }

    /**
     * Like refreshFeatureBadges, but it only refreshes item info for views whose item code equals
     * the target's and which are shown. Badges and view state are left untouched.
     */
    fun refreshTargetItemInfo(targetItem: BottomItemType) {
        LiveLogger.info("BottomFeature refreshTargetEntranceItemInfo")
        val curPageList = curPageList
        mItemContainer.children.forEach { containerView ->
            if (containerView !is ViewGroup) return@forEach
            containerView.children.forEach { itemView ->
                if (itemView !is EntranceItemView) return@forEach
                if (itemView.tag == null) return@forEach
                val entranceItem =
                    BottomItemType.getMExtraMap(itemView.tag.toString(), *curPageList.toTypedArray())
                        ?.takeIf {
                            TextUtils.equals(targetItem.mCode, it.mCode) && it.isShown
                        } ?: return@forEach

                itemView.refreshItemInfo()
            }
        }
    }

    /**
     * Rebalances the preview lists if needed, then clears the container and rebuilds it row by
     * row. It also sets item widths, chains the items horizontally in each row, reuses cached
     * views and reports first impressions.
     */
    fun rebuildLayout() {
        if (mIsPreview && mCanReportIconImpression) {
            try {
                val shownCount = mMainPageList.count { it.isShown }
                // Rebalancing only runs when fewer than seven main items are shown. It merges the
                // main and overflow lists in order, drops ITEM_BAG and MORE, and counts the shown
                // items, remembering the index of the sixth one.
                if (shownCount < 7) {
                    val fullShowList = mutableListOf<BottomItemType>()
                    fullShowList.addAll(mMainPageList)
                    fullShowList.addAll(mPreviewMoreList)

                    fullShowList.remove(BottomItemType.ITEM_BAG)
                    fullShowList.remove(BottomItemType.MORE)

                    var index = 0
                    var showCount = 0
                    var splitPosition = 0
                    fullShowList.forEach {
                        if (it.isShown) {
                            showCount++
                            if (showCount == 6) {
                                splitPosition = index
                            }
                        }
                        index++
                    }

                    mPreviewMoreList.clear()
                    mMainPageList.clear()

                    // With at most seven shown items, everything goes on the main page, hidden
                    // ones included. Example: nine shown items whose sixth sits at merged index 7
                    // gives main = indices 0..7 plus MORE, and overflow = index 8 to the end.
                    if (showCount <= 7) {
                        mMainPageList.addAll(fullShowList)
                    } else {
                        mMainPageList.addAll(fullShowList.subList(0, splitPosition + 1))
                        mMainPageList.add(BottomItemType.MORE)

                        mPreviewMoreList.addAll(fullShowList.subList(splitPosition + 1, fullShowList.size))
                    }
                }
            } catch (e: Throwable) {
            }
        }

        val curPageList = curPageList
        val enabledCount = curPageList.count { it.isShown }

        DensityUtils.dpToPx(56f)
        mItemContainer.measuredWidth
        mItemContainer.removeAllViews()
        mItemContainer.visibility = View.GONE
        // A visible product entrance counts as one extra slot and always comes first in the first
        // row.
        val itemBagVisible = 0 == this@AdaptiveBarView.getProductView().visibility
        val itemBagCount = if (itemBagVisible) 1 else 0

        val mEnabledCount = enabledCount + itemBagCount
        // Preview items get 16dp side padding, so the usable width is the screen width minus 32dp,
        // split into four columns. Room items use the full screen width, split among at most six
        // items.
        val totalWidth = if (mIsPreview) {
            mItemContainer.setPadding(DensityUtils.dpToPx(16f).toInt(), 0, DensityUtils.dpToPx(16f).toInt(), 0)
            ScreenUtils.getScreenWidth(
                context,
                0,
            ) - DensityUtils.dpToPx(32f).toInt()
        } else {
            mItemContainer.setPadding(0, 0, 0, 0)
            ScreenUtils.getScreenWidth(context, 0)
        }
        val mMaxItemInEveryRow = if (mIsPreview) {
            4
        } else {
            6
        }

        val itemWidth = if (mIsPreview) {
            totalWidth * 1f / 4
        } else {
            // Example: three shown room items plus a visible product entrance give mEnabledCount
            // 4, so each item takes a quarter of the screen width.
            totalWidth * 1f / (if (mEnabledCount > 6) 6 else mEnabledCount)
        }.toInt()

        val rowList = mutableListOf<MutableList<BottomItemType>>()
        var currentItemList = mutableListOf<BottomItemType>()
        if (itemBagVisible) {
            currentItemList.add(BottomItemType.ITEM_BAG)
        }
        // Preview mode wraps items into rows of four, with as many rows as needed. The room page
        // fills a single row and stops after six items, and the product entrance counts toward
        // those six.
        run loop@{
            curPageList.forEachIndexed { index, entranceItem ->
                if (!entranceItem.isShown) {
                    return@forEachIndexed
                }
                currentItemList.add(entranceItem)
                if (mIsPreview) {
                    if (currentItemList.size == mMaxItemInEveryRow) {
                        rowList.add(currentItemList)
                        currentItemList = mutableListOf()
                    }
                } else {
                    if (currentItemList.size == 6) { // 最多6个
                        rowList.add(currentItemList)
                        currentItemList = mutableListOf()
                        return@loop
                    }
                }
            }
        }
        if (currentItemList.size > 0) {
            rowList.add(currentItemList)
        }

        rowList.forEachIndexed { i, r ->
            val rowLayout = ConstraintLayout(context).apply {
                clipChildren = false
                clipToPadding = false
            }

            // Rows after the first get a 3dp top margin.
            val rowLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                topMargin = if (i > 0) {
                    DensityUtils.dpToPx(3f).toInt()
                } else {
                    0
                }
            }
            mItemContainer.addView(rowLayout, rowLayoutParams)
            val rowItemCount = r.size
            rowLayout.removeAllViews()
            var num = 0
            var lastViewId = 0
            // The position passed to bindItem and to impression reports is one-based and continues
            // from i*4. Example: in preview row 1, the first item gets 5 and the second gets 6.
            var refreshResourceStart = i * 4
            r.forEach {
                if (!it.isShown) {
                    return@forEach
                }

                val isBag = it == BottomItemType.ITEM_BAG
                val position = ++num
                if (position > rowItemCount) {
                    return@forEach
                }
                val childView: View
                val subView: ISubView
                val childParams = ConstraintLayout.LayoutParams(itemWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                // The shared product entrance is re-tagged and restyled on each rebuild to match
                // the text mode and page. In preview its label is shown at 11sp with a 30dp
                // height.
                if (isBag) {
                    // Item bag: compact icon only in non-text live mode, otherwise icon with a name label
                    val itemBagView = mItemBagView
                    itemBagView.tag = it.mCode
                    if (!mIsTextMode && !mIsPreview) {
                        val icon = itemBagView.mViewBinding.icon
                        val drawable = ResourceUtils.getDrawable(R.drawable.live_streaming_ic_product_pos_small)
                        if (!DrawableSetUtils.isSameDrawable(drawable, icon)) {
                            icon.setImageDrawable(drawable)
                        }
                        itemBagView.mViewBinding.name.visibility = View.GONE
                    } else {
                        itemBagView.mViewBinding.name.textSize = if (mIsPreview) 11f else 9f
                        itemBagView.mViewBinding.name.text = ResourceUtils.getString(it.nameId)
                        itemBagView.mViewBinding.name.visibility = if (mIsPreview) View.VISIBLE else View.GONE
                        if (mIsPreview) {
                            itemBagView.mViewBinding.name.setHeight(DensityUtils.dpToPx(30f).toInt())
                        }
                        val icon = itemBagView.mViewBinding.icon
                        val iconParams = icon.layoutParams as ViewGroup.MarginLayoutParams
                        iconParams.bottomMargin = (if (mIsPreview) DensityUtils.dpToPx(6f) else DensityUtils.dpToPx(4f)).toInt()
                        icon.layoutParams = iconParams
                        val drawable = ResourceUtils.getDrawable(R.drawable.live_streaming_ic_product_pos)
                        if (!DrawableSetUtils.isSameDrawable(drawable, icon)) {
                            icon.setImageDrawable(drawable)
                        }
                    }
                    subView = mItemBagView
                    childView = mItemBagView
                } else {
                    if (mEntranceViews.containsKey(it)) {
                        val entranceView = mEntranceViews.getValue(it)
                        childView = entranceView
                        subView = entranceView
                        entranceView.bindItem(mIsTextMode, it, mIsPreview, refreshResourceStart + 1)
                    } else {
                        val entranceView = EntranceItemView(context, null, 0).apply {
                            tag = it.mCode
                            id = ViewCompat.generateViewId()
                        }
                        childView = entranceView
                        subView = entranceView
                        entranceView.bindItem(mIsTextMode, it, mIsPreview, refreshResourceStart + 1)
                        mEntranceViews[it] = entranceView
                    }
                }
                subView.refreshBadge()
                subView.refreshView()

                // The first item is anchored to the row's left edge, and each later item is
                // attached to the right of the previous one. The unused horizontal constraint is
                // cleared with -1.
                if (position > 1) {
                    childParams.leftToLeft = -1
                    childParams.leftToRight = lastViewId
                } else {
                    childParams.leftToRight = -1
                    childParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                }

                // The product entrance is stretched to the row's full height with a 0 height
                // between top and bottom constraints, while other items wrap their content.
                if (isBag) {
                    childParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    childParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    childParams.height = 0
                }

                lastViewId = childView.id
                ShopeeSdk.setClickListener(childView, this)
                childView.visibility = VISIBLE

                // Each mode keeps its own set, so an item shown in both preview and room is
                // reported once in each.
                if (mIsPreview) {
                    if (mCanReportIconImpression &&
                        !mPreviewImpressed.contains(it)
                    ) {
                        mPreviewImpressed.add(it)
                        BottomItemTracker.reportImpression(this.context, it, refreshResourceStart + 1, "entrance", mIsPreview)
                    }
                } else {
                    if (mCanReportIconImpression &&
                        !mNonPreviewImpressed.contains(it)
                    ) {
                        mNonPreviewImpressed.add(it)
                        BottomItemTracker.reportImpression(this.context, it, refreshResourceStart + 1, "entrance", mIsPreview)
                    }
                }
                refreshResourceStart++

                (childView.parent as? ViewGroup)?.removeView(childView)
                rowLayout.addView(childView, childParams)
            }
            mItemContainer.visibility = VISIBLE
        }
    }

    /**
     * Updates the item's shown flag and rebuilds immediately, but only if the flag changed and the
     * item is on the current page list.
     */
    fun setItemShown(
        target: BottomItemType,
        shown: Boolean,
    ) {
        if (target.isShown != shown) {
            target.isShown = shown
            if (curPageList.contains(target)) {
                rebuildLayout()
            }
        }
    }
}
