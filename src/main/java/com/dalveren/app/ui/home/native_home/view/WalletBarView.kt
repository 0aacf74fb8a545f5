/*
 * Renders a white, rounded, horizontal wallet bar on the home screen whose cells are chosen by
 * each item's typeId and separated by thin dividers. The constructor builds a WalletBarPresenter
 * from the held HomeActivity's component and attaches itself to it. postBindView fills Dimensions
 * from UiConstants and the cell's uiStyle, seeds a coin balance from the cell's data1, starts a
 * load and registers for home-tab visibility events. bindCells rebuilds every child from barData
 * and binds each one to its item. fitCellsToWidth then sizes the cells against the screen width,
 * shrinking the text and rebinding when they do not fit, and unbinding detaches the presenter
 * until cellInited attaches it again.
 */
package com.dalveren.app.ui.home.native_home.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.appcompat.view.menu.s
import androidx.core.view.ViewCompat
import com.garena.android.appkit.logging.Logger2
import com.dalveren.app.helper.CurrencyHelper
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.ui.home.native_home.cell.setCompId
import com.dalveren.app.ui.home.native_home.tracker.WalletTracker
import com.dalveren.chat.sdk.ui.util.UiConstants
import com.dalveren.leego.dataparser.concrete.Style
import com.dalveren.leego.eventbus.BusSupport
import com.dalveren.leego.eventbus.Event
import com.dalveren.leego.eventbus.EventHandlerWrapper
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.structure.view.ITangramViewLifeCycle
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.sz.mmsplayercommon.util.ActivityHolder
import com.dalveren.threadpool.ThreadPoolType
import com.dalveren.threadpool.ThreadTaskBuilder
import java.util.ArrayList
import java.util.Objects

open class WalletBarView(context: Context) : LinearLayout(context), ITangramViewLifeCycle {

    /**
     * Cell last passed to postBindView; bindCells hands it to every cell view, and it stays null
     * until the first bind.
     */
    var cell: BaseCell<*>? = null
    /**
     * True when the cell's uiStyle param is 1; it selects thinner, translucent dividers and the
     * compact margin set in postBindView.
     */
    var compactStyle = false
    /**
     * Style code passed to applyStyle on every cell view that buildCells creates.
     */
    var cellStyle = 1
    /**
     * Registration in postBindView and removal in postUnBindView must use this same instance.
     */
    val busHandler: EventHandlerWrapper =
        BusSupport.wrapEventHandler(
            "onHomeTabVisibilityChanged",
            null,
            this,
            "onHomeTabVisibilityChanged",
        )

    /**
     * Pixel sizes read by buildCells and fitCellsToWidth; all stay zero until postBindView fills
     * them, so a build before that gives zero margins and zero-sized icons.
     */
    val dimensions = Dimensions()

    /**
     * Posted after a successful fit to force another layout pass with the new widths.
     */
    var layoutRunnable: Runnable = Runnable {
        requestLayout()
    }

    val presenter: WalletBarPresenter

    companion object {
        const val DEFAULT_ALIGNMENT = 0
    }

    init {
        // The constructor needs a HomeActivity in ActivityHolder with a homeComponent and throws
        // NullPointerException if either is missing.
        val homeActivity = ActivityHolder.homeActivityRef?.get() as HomeActivity?
        val homeComponent = homeActivity?.homeComponent
            ?: throw NullPointerException()
        val utilHelper = Objects.requireNonNull(
            homeComponent.component.utilHelper(),
            "Cannot return null from a non-@Nullable component method",
        )
        val userInfo: UserInfo = Objects.requireNonNull(
            homeComponent.component.userInfo(),
            "Cannot return null from a non-@Nullable component method",
        )
        val appStore = Objects.requireNonNull(
            homeComponent.component.appStore(),
            "Cannot return null from a non-@Nullable component method",
        )
        val dataManager = DataManager(utilHelper, userInfo, appStore)
        val presenterUserInfo: UserInfo = Objects.requireNonNull(
            homeComponent.component.userInfo(),
            "Cannot return null from a non-@Nullable component method",
        )
        presenter = WalletBarPresenter(dataManager, presenterUserInfo)
        Objects.requireNonNull(
            homeComponent.component.userInfo(),
            "Cannot return null from a non-@Nullable component method",
        )
        // Attaching here lets presenter callbacks reach the view before the first bind; cellInited
        // attaches again after a detach.
        presenter.attachView(this)
    }

    /**
     * Must be assigned before bindCells or fitCellsToWidth runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var barData: WalletBarData

    /**
     * Created by buildCells in the same order as barData.items, so index i of both refers to the
     * same item; markVoucherSeen and visibility events need a build to have happened.
     */
    lateinit var cellViews: ArrayList<WalletCellView>

    class Dimensions {
        var sideMargin: Int = 0
        var verticalPadding: Int = 0
        var topMargin: Int = 0
        var bottomMargin: Int = 0
        var iconSize: Int = 0
        var iconSpacing: Int = 0
        var coinSize: Int = 0
        var coinSpacing: Int = 0
        var itemSpacing: Int = 0
        var gapSize: Int = 0
    }

    /**
     * Returns the widest content plus text padding among the text cells, skipping icon and balance
     * cells, or 0 when only those exist; the padding is dp2px(textSize + 2) plus dp2px(4), so a
     * textSize of 14 gives dp2px(16) plus dp2px(4).
     */
    fun getMaxCellWidth(): Int {
        val dp2px = Style.dp2px((barData.textSize() + 2).toDouble())
        val padding = dp2px + Style.dp2px(4.0)
        var maxW = 0
        for (i in 0 until cellViews.size) {
            val cellView = cellViews[i]

            if (cellView is IconCell || cellView is BalanceCell) continue

            maxW = maxOf(cellView.contentWidth() + padding, maxW)
        }
        return maxW
    }

    fun markVoucherSeen() {
        presenter.dataManager.voucherSeen = true
        // Persists that the voucher entry has been seen
        s.f(true, presenter.dataManager.dataStore, "seen_voucher")
        // Only the first VoucherCell is updated; without one, only the flag and the stored value
        // change.
        val voucherCell = cellViews.firstOrNull { it is VoucherCell } as? VoucherCell
        if (voucherCell != null) {
            voucherCell.badge.visibility = GONE
        }
    }

    /**
     * Dividers are 1dp wide, or 0.5dp in compact style, with full height inset 14dp at top and
     * bottom.
     */
    fun createDivider(): View =
        View(context).also { view ->
            val params = LayoutParams(Style.dp2px(1.0), LayoutParams.MATCH_PARENT).also { params ->
                if (compactStyle) params.width = Style.dp2px(0.5)
            }
            view.layoutParams = params
            val color = if (compactStyle) Color.parseColor("#17000000") else Color.parseColor("#ebebeb")
            view.setBackgroundColor(color)
            // The margins go on the params object that is already attached, which is then
            // reassigned so the view takes the updated values.
            params.setMargins(0, Style.dp2px(14.0), 0, Style.dp2px(14.0))
            view.layoutParams = params
        }

    /**
     * Discards all children and recreates cellViews from barData.items; data is bound afterwards
     * by bindCells.
     */
    fun buildCells() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        removeAllViews()
        cellViews = ArrayList()
        val cells = barData.items
        for (index in cells.indices) {
            val wbData = cells[index]
            var params: LayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // typeId 43 makes a balance cell, 45 a promo cell, 60 a voucher cell, 57 an icon cell,
            // 61 a coin cell and anything else a plain WalletCellView. Icon and coin cells get
            // fixed square params with their own spacing, while the rest wrap their content with
            // itemSpacing on each side.
            val cellView: WalletCellView = when (wbData.typeId) {
                "43" -> BalanceCell(context, this).also {
                    params.setMargins(dimensions.itemSpacing, 0, dimensions.itemSpacing, 0)
                }
                "45" -> PromoCell(context, this).also {
                    params.setMargins(dimensions.itemSpacing, 0, dimensions.itemSpacing, 0)
                }
                "60" -> VoucherCell(context, this).also {
                    params.setMargins(dimensions.itemSpacing, 0, dimensions.itemSpacing, 0)
                }
                "57" -> {
                    params = LayoutParams(dimensions.iconSize, dimensions.iconSize)
                    IconCell(context, this).also {
                        params.setMargins(dimensions.iconSpacing, 0, dimensions.iconSpacing, 0)
                    }
                }
                "61" -> {
                    params = LayoutParams(dimensions.coinSize, dimensions.coinSize)
                    CoinCell(context, this).also {
                        params.setMargins(dimensions.coinSpacing, 0, dimensions.coinSpacing, 0)
                    }
                }
                else -> WalletCellView(context, this).also {
                    params.setMargins(dimensions.itemSpacing, 0, dimensions.itemSpacing, 0)
                }
            }

            cellView.layoutParams = params
            cellView.applyStyle(cellStyle)
            cellViews.add(cellView)
        }

        var startIndex = 0

        // The leading icon is taken to be cellViews[0], and a divider follows it whatever comes
        // after.
        if (barData.hasLeadingIcon()) {
            addView(cellViews[0])
            addView(createDivider())
            startIndex = 1
        }

        // A divider sits between each pair of adjacent cells and none after the last; three items
        // without a leading icon give cell, divider, cell, divider, cell.
        for (index in startIndex until cells.size) {
            addView(cellViews[index])
            if (index != cells.size - 1) {
                addView(createDivider())
            }
        }

        val drawable = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = Style.dp2px(8.0).toFloat()
        }
        ViewCompat.setBackground(this, drawable)
        val padding = dimensions.verticalPadding
        setPadding(0, padding, 0, padding)

        val leftRight = dimensions.sideMargin
        val topMargin = dimensions.topMargin
        val bottomMargin = dimensions.bottomMargin
        // Margins are applied only when params are already set, and the cast expects the parent to
        // supply FrameLayout params.
        val params = layoutParams as FrameLayout.LayoutParams?
        if (params != null) {
            params.topMargin = topMargin
            params.bottomMargin = bottomMargin
            params.leftMargin = leftRight
            params.rightMargin = leftRight
            layoutParams = params
        }
    }

    /**
     * A full rebuild, bind and fit cycle; fitCellsToWidth may call back into this method after
     * shrinking the text, so one call can rebuild the row more than once.
     */
    fun bindCells() {
        // Exceptions anywhere in the cycle, including in a nested rebuild, are caught below and
        // dropped, so the row keeps whatever children were added before the failure.
        try {
            buildCells()

            // Relies on buildCells having created exactly one view per item, in item order.
            for (i in 0 until barData.items.size) {
                val cellView = cellViews[i]
                val cellData = barData.items[i]
                val cell = this.cell
                cellView.data = cellData
                cellView.cell = cell
                cellView.bind()
            }

            val reApply = fitCellsToWidth()
            // Only a successful fit schedules the relayout, and removing the runnable first keeps
            // at most one pending; a false result means a nested bindCells already ran its own
            // fit.
            if (reApply) {
                removeCallbacks(layoutRunnable)
                postDelayed(layoutRunnable, 50)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Sets fixed widths on the text cells so the row fits the screen width and returns true, or
     * shrinks the text, rebinds and returns false.
     */
    fun fitCellsToWidth(): Boolean {
        val hasGap = barData.hasGap()
        val rowWidth: Int
        val spacing: Int
        // rowWidth is the screen width less the side margins, gaps and any leading icon; spacing
        // counts the itemSpacing margins of the text cells, four, five or six depending on the
        // case.
        if (hasGap) {
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            if (!barData.hasLeadingIcon()) {
                rowWidth = screenWidth - dimensions.sideMargin * 2 - dimensions.gapSize * 2
                spacing = dimensions.itemSpacing * 4
            } else {
                rowWidth = screenWidth - dimensions.sideMargin * 2 - dimensions.iconSize - dimensions.gapSize * 3
                spacing = dimensions.itemSpacing * 6
            }
        } else {
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            if (!barData.hasLeadingIcon()) {
                val extraPadding = Style.dp2px(12.0)
                rowWidth = screenWidth - dimensions.sideMargin * 2 - extraPadding - dimensions.gapSize * 2
                spacing = dimensions.itemSpacing * 5
            } else {
                rowWidth = screenWidth - dimensions.sideMargin * 2 - dimensions.iconSpacing * 2 - dimensions.iconSize - dimensions.gapSize * 3
                spacing = dimensions.itemSpacing * 6
            }
        }

        var cellAreaWidth = rowWidth - spacing

        // With a coin item the area is recomputed from the screen width, removing one icon and one
        // coin with their spacing; five items use four gaps and six item margins, any other count
        // three gaps and four margins.
        val hasCoin = barData.items.any { it.typeId == "61" }
        if (hasCoin) {
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            cellAreaWidth = if (barData.items.size == 5) {
                screenWidth - dimensions.sideMargin * 2 - dimensions.iconSize - dimensions.coinSize - dimensions.gapSize * 4 - dimensions.iconSpacing * 2 - dimensions.coinSpacing * 2 - dimensions.itemSpacing * 6
            } else {
                screenWidth - dimensions.sideMargin * 2 - dimensions.iconSize - dimensions.coinSize - dimensions.gapSize * 3 - dimensions.iconSpacing * 2 - dimensions.coinSpacing * 2 - dimensions.itemSpacing * 4
            }
        }

        // Even share for each item that is not an icon or coin; for example, 900px over three such
        // items gives 300px. A count of zero throws, which bindCells catches.
        var targetCellSize = cellAreaWidth / barData.countExcluding(arrayOf("57", "61"))
        var balanceSize = 0
        var balanceFit = false
        var targetCellSizeEqualBasePayBalance = 0
        var updatedBalCell = false

        // Balance sizing applies only when there is no gap and a 43 item exists; the BalanceCell
        // cast then always succeeds because buildCells created one for that item.
        if (!barData.hasGap()) {
            val pickedCell = barData.items.firstOrNull { it.typeId == "43" }

            if (pickedCell != null) {
                // 73dp is the baseline width the other cells fall back to when the balance takes
                // extra room.
                targetCellSizeEqualBasePayBalance = Style.dp2px(73.0)
                val balCell = cellViews.firstOrNull { it is BalanceCell } as BalanceCell
                val textPadding = Style.dp2px((barData.textSize() + 2).toDouble()) + Style.dp2px(4.0)

                balanceSize = balCell.contentWidth() + textPadding

                // When the balance is wider than its even share, the other cells split what is
                // left. For example, with an area of 900, a balance of 400 and two others, each
                // gets 250; if dp2px(73.0) is 219 and no text needs more than 250, they take 250
                // and the balance keeps 400.
                if (balanceSize > targetCellSize) {
                    val balanceAllotTargetCellSize = (cellAreaWidth - balanceSize) / barData.countExcluding(arrayOf("57", "43", "61"))
                    val maxCellW = getMaxCellWidth()
                    if ((balanceAllotTargetCellSize >= targetCellSizeEqualBasePayBalance &&
                                balanceAllotTargetCellSize >= maxCellW) || barData.textSize() != 14) {
                        // This below-baseline case is reached only when textSize is not 14. The
                        // others are raised to the baseline and the balance gives up the
                        // difference: with an area of 700, a balance of 400 and two others, the
                        // share is 150, so the balance drops by (219 - 150) * 2 = 138 to 262 and
                        // each other cell gets 219.
                        if (balanceAllotTargetCellSize < targetCellSizeEqualBasePayBalance) {
                            balanceSize -= (targetCellSizeEqualBasePayBalance - balanceAllotTargetCellSize) * barData.countExcluding(arrayOf("57", "43", "61"))
                        } else {
                            targetCellSizeEqualBasePayBalance = balanceAllotTargetCellSize
                        }
                        updatedBalCell = true
                    } else {
                        // At text size 14 the text shrinks and the row is rebuilt; the textSize
                        // checks stop these retries once the size is no longer 14.
                        barData.shrinkTextSize()
                        bindCells()
                        return false
                    }
                } else if (targetCellSize < getMaxCellWidth() && barData.textSize() == 14) {
                    barData.shrinkTextSize()
                    bindCells()
                    return false
                } else {
                    // Everything fits, so every text cell shares the even width.
                    targetCellSizeEqualBasePayBalance = targetCellSize
                    balanceFit = true
                }
            }
        }

        // Without a balance adjustment, every text cell gets the even share, checked first against
        // the widest content of all non-icon cells; at size 14 a misfit shrinks the text and
        // rebuilds as above.
        if (!updatedBalCell) {
            if (!balanceFit) {
                val padding2 = Style.dp2px((barData.textSize() + 2).toDouble())
                val maxW = padding2 + Style.dp2px(4.0)
                var maxCellTextWidth = 0

                for (i in 0 until cellViews.size) {
                    val cellView = cellViews[i]

                    if (cellView is IconCell) continue

                    maxCellTextWidth = maxOf(cellView.contentWidth() + maxW, maxCellTextWidth)
                }

                targetCellSizeEqualBasePayBalance = cellAreaWidth / barData.countExcluding(arrayOf("57", "61"))
                if (targetCellSizeEqualBasePayBalance < maxCellTextWidth && barData.textSize() == 14) {
                    barData.shrinkTextSize()
                    bindCells()
                    return false
                }
            }
            // Here the balance width equals the others, so the branch below gives every text cell
            // the same width.
            balanceSize = targetCellSizeEqualBasePayBalance
        }

        // When the balance is at least the baseline, the other text cells take the baseline width;
        // otherwise the balance falls back to the even share.
        if (balanceSize < targetCellSizeEqualBasePayBalance) {
            balanceSize = targetCellSize
        } else {
            targetCellSize = targetCellSizeEqualBasePayBalance
        }

        // Icon and coin cells are skipped below and keep the square params from buildCells.
        barData.markMeasured()
        val expectedFormatter = CurrencyHelper.getCurrency("BRL").symbol
        for (i in 0 until cellViews.size) {
            val cellView = cellViews[i]

            if (cellView is IconCell || cellView is CoinCell) continue

            // Weight is cleared so that the fixed width is used instead of a share of leftover
            // space.
            val cellParams = cellView.layoutParams as LinearLayout.LayoutParams
            cellParams.weight = 0f

            if (cellView is BalanceCell) {
                cellParams.width = balanceSize
            } else {
                cellParams.width = targetCellSize
            }

            cellView.layoutParams = cellParams
        }
        return true
    }

    @Keep
    fun onHomeTabVisibilityChanged(event: Event) {
        // Only the string "true" counts as visible, and any other value or a missing arg marks the
        // tab hidden. A visible event reloads data and reports one tracking entry per cell view,
        // so cellViews must already be built.
        if ("true" == event.args.getOrDefault("visible", null)) {
            presenter.loadData()
            val cellTracking = ArrayList<Any>()
            for (cellView in cellViews) {
                cellTracking.add(cellView.getUITrackingData())
            }
            WalletTracker.trackImpression(cellTracking)
        } else {
            WalletTracker.isTabVisible = false
        }
    }

    final override fun postBindView(cell: BaseCell<*>) {
        // Dimensions are filled before the load and task below so that any later build uses them;
        // compact style differs only in its top and bottom margins and a halved gap.
        compactStyle = cell.optIntParam("uiStyle") == 1

        this.cell = cell
        dimensions.verticalPadding = UiConstants.VERTICAL_PADDING
        dimensions.iconSize = UiConstants.ICON_SIZE
        dimensions.iconSpacing = UiConstants.ICON_SPACING
        dimensions.coinSize = UiConstants.ICON_SIZE
        dimensions.coinSpacing = UiConstants.ICON_SPACING
        dimensions.itemSpacing = UiConstants.ITEM_SPACING

        if (compactStyle) {
            dimensions.sideMargin = UiConstants.ICON_SPACING
            dimensions.topMargin = UiConstants.GAP_SIZE
            dimensions.bottomMargin = 0
            dimensions.gapSize = UiConstants.VERTICAL_PADDING / 2
        } else {
            dimensions.sideMargin = UiConstants.ICON_SPACING
            dimensions.topMargin = UiConstants.ITEM_SPACING
            dimensions.bottomMargin = UiConstants.ITEM_SPACING
            dimensions.gapSize = UiConstants.VERTICAL_PADDING
        }

        setCompId(this, cell)

        presenter.cell = cell
        try {
            // A coin balance in the cell's data1 is parsed, cached and set before loadData runs; a
            // parse failure is logged and the load still runs.
            if (cell.hasParam("data1")) {
                val data1 = cell.optJsonObjectParam("data1")
                if (data1 != null) {
                    val payBalance = presenter.dataManager.parseCoinBalance(data1)
                    presenter.dataManager.cacheCoinBalance(payBalance)
                    presenter.dataManager.coinBalance = payBalance
                }
            }
        } catch (e: Exception) {
            Logger2.d(e)
        }
        presenter.loadData()

        var builder = ThreadTaskBuilder<Any?>()
        builder.type = ThreadPoolType.Cache
        val singleBuilder = ThreadTaskBuilder<Any?>()
        singleBuilder.type = ThreadPoolType.Single
        val cpuBuilder = ThreadTaskBuilder<Any?>()
        cpuBuilder.type = ThreadPoolType.CPU
        val ioBuilder = ThreadTaskBuilder<Any?>()
        ioBuilder.type = ThreadPoolType.IO
        // Picks the builder matching the requested pool type
        when (ioBuilder.type) {
            ThreadPoolType.Single -> builder = singleBuilder
            ThreadPoolType.CPU -> builder = cpuBuilder
            ThreadPoolType.IO -> builder = ioBuilder
            else -> {}
        }
        builder.task = BarUpdateTask(this, 0)
        builder.execute()
        // The same busHandler is unregistered in postUnBindView.
        cell.serviceManager.getService(BusSupport::class.java).register(busHandler)
    }

    final override fun postUnBindView(cell: BaseCell<*>) {
        // After the detach, presenter updates no longer reach this view until cellInited attaches
        // it again.
        presenter.detachView()
        cell.serviceManager.getService(BusSupport::class.java).unregister(busHandler)
    }

    final override fun cellInited(cell: BaseCell<*>) {
        presenter.attachView(this)
    }
}
