package com.dalveren.app.ui.home.native_home.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.app.ui.home.native_home.comps.NativeNavigator
import com.dalveren.app.ui.home.native_home.tracker.NativeHomeTracker
import com.dalveren.leego.dataparser.concrete.Style
import com.dalveren.leego.structure.BaseCell
import com.google.gson.JsonObject

/**
 * One cell of the home wallet bar: its title above its value, in the bar's text size; a tap opens
 * its link (apprl) and is tracked.
 */
open class WalletCellView(context: Context, val bar: WalletBarView) : LinearLayout(context) {
    var data: WalletItemData? = null
    var cell: BaseCell<*>? = null

    val titleView = TextView(context)
    val valueView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        for (text in listOf(titleView, valueView)) {
            text.maxLines = 1
            text.gravity = Gravity.CENTER
            addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
    }

    open fun valueText(item: WalletItemData): String = item.subtitle

    open fun bind() {
        val item = data ?: return
        val size = bar.barData.textSize().toFloat()
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size - 2)
        titleView.text = item.title
        valueView.text = valueText(item)
        setOnClickListener { onClick(item) }
    }

    open fun onClick(item: WalletItemData) {
        NativeHomeTracker.trackClick("wallet_bar_item", "wallet_bar", "click", getUITrackingData())
        if (item.apprl.isNotEmpty()) NativeNavigator.navigate(item.apprl)
    }

    /** The width of the longer text, in pixels. */
    fun contentWidth(): Int =
        maxOf(titleView.paint.measureText(titleView.text.toString()), valueView.paint.measureText(valueView.text.toString())).toInt()

    /** Style 1 gives a dark title over an orange value; other styles give both dark. */
    fun applyStyle(style: Int) {
        titleView.setTextColor(Color.parseColor("#222222"))
        valueView.setTextColor(if (style == 1) Color.parseColor("#EE4D2D") else Color.parseColor("#555555"))
    }

    fun getUITrackingData(): JsonObject = JsonObject().apply {
        addProperty("section_id", data?.typeId)
        addProperty("title", data?.title)
        addProperty("location", bar.cellViews.indexOf(this@WalletCellView))
    }
}

/** The wallet's balance. */
class BalanceCell(context: Context, bar: WalletBarView) : WalletCellView(context, bar)

/** The wallet's promotion. */
class PromoCell(context: Context, bar: WalletBarView) : WalletCellView(context, bar)

/** The user's vouchers, with a red dot while the section flags news the user has not seen. */
class VoucherCell(context: Context, bar: WalletBarView) : WalletCellView(context, bar) {
    val badge = View(context).apply {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#EE2C4A"))
        }
        visibility = GONE
    }

    init {
        addView(badge, 0, LayoutParams(Style.dp2px(6.0), Style.dp2px(6.0)).apply { gravity = Gravity.END })
    }

    override fun bind() {
        super.bind()
        val item = data ?: return
        badge.visibility = if (item.redDot && !bar.presenter.dataManager.voucherSeen) VISIBLE else GONE
    }

    override fun onClick(item: WalletItemData) {
        bar.markVoucherSeen()
        super.onClick(item)
    }
}

/** The wallet's icon, square, leading the bar. */
class IconCell(context: Context, bar: WalletBarView) : WalletCellView(context, bar) {
    val iconView = ImageView(context)

    init {
        removeAllViews()
        addView(iconView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun bind() {
        super.bind()
        val item = data ?: return
        if (item.icon.isNotEmpty()) cell?.doLoadImageUrl(iconView, item.icon)
    }
}

/** The user's coins, square: the balance of a logged-in user. */
class CoinCell(context: Context, bar: WalletBarView) : WalletCellView(context, bar) {
    override fun valueText(item: WalletItemData): String = bar.presenter.coinText(item)
}
