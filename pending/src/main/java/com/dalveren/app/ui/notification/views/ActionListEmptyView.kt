/*
 * Shows the empty state of a notification list page: an icon, a subtitle label and a button that
 * opens a deep link. postBindView reads the page id and subtitle from the cell and chooses which
 * of the button and label to show. It also reloads the icon at a fixed size and picks dp or
 * inflated text sizes. The stored pageId then decides where a button tap goes.
 */
package com.dalveren.app.ui.notification.views

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.play.core.splitinstall.l0
import com.dalveren.app.ui.notification.NotiPage
import com.dalveren.app.util.ImageLoaderHolder
import com.dalveren.br.R
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.structure.view.ITangramViewLifeCycle

class ActionListEmptyView @Keep
constructor(context: Context) : ConstraintLayout(context), ITangramViewLifeCycle {

    private val label: TextView
    private val actionButton: Button
    private val iconView: ImageView

    private var subtitle: String? = null

    private var pageId: String? = null

    companion object {
        /**
         * The icon is loaded with both override dimensions set to this value, and the top margin
         * below is applied to it on each bind.
         */
        private val EMPTY_ICON_SIZE = l0.f(120)
        private val EMPTY_ICON_TOP_MARGIN = l0.f(32)
    }

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        View.inflate(context, R.layout.action_order_update_empty_layout, this)
        setPadding(paddingLeft, paddingTop, paddingRight, l0.f(56))
        label = findViewById(R.id.empty_label)
        actionButton = findViewById(R.id.empty_btn)
        iconView = findViewById(R.id.circle_icon)
        actionButton.setOnClickListener {
            goToMallPage()
        }
    }

    // These run after init, so they hold the inflated pixel sizes used to restore text size when
    // useDpFontSize is false.
    private val defaultButtonTextSizePx: Float = actionButton.textSize
    private val defaultLabelTextSizePx: Float = label.textSize

    override fun postBindView(cell: BaseCell<*>?) {
        cell?.let { baseCell ->
            subtitle = baseCell.optStringParam("pageSubtitle")
            pageId = baseCell.optStringParam("pageId")
            // Only the home buyer page shows the button. The label's final visibility is set just
            // below from the subtitle alone: INVISIBLE, still taking its space, when the subtitle
            // is null or empty, and VISIBLE otherwise.
            val isHomeBuyer = pageId == NotiPage.HOME_BUYER.id
            actionButton.visibility = if (isHomeBuyer) View.VISIBLE else View.GONE
            label.visibility = if (isHomeBuyer) View.GONE else View.VISIBLE
            if (subtitle.isNullOrEmpty()) {
                label.visibility = View.INVISIBLE
            } else {
                label.visibility = View.VISIBLE
                label.text = subtitle
            }
            ImageLoaderHolder.get().with(context).load(R.drawable.ic_no_order_updates).override(EMPTY_ICON_SIZE, EMPTY_ICON_SIZE).into(iconView)

            (iconView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.setMargins(params.leftMargin, EMPTY_ICON_TOP_MARGIN, params.rightMargin, params.bottomMargin)
                // Reassigning layoutParams applies the new top margin. The safe cast skips this
                // whole block when the params carry no margins.
                iconView.layoutParams = params
            }
            if (baseCell.optBoolParam("useDpFontSize")) {
                actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            } else {
                actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultButtonTextSizePx)
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultLabelTextSizePx)
            }
        }
    }

    override fun cellInited(cell: BaseCell<*>?) {

    }

    override fun postUnBindView(cell: BaseCell<*>?) {
    }

    private fun goToMallPage() {
        // If the action required deep link runner is null, the click does nothing. Any other
        // page opens the mall deep link.
        if (pageId == NotiPage.ACTION_REQUIRED.id) {
            ActionRequiredDeepLinkCreator().getDeepLinkRunner()?.invoke()
        } else {
            // A pageId that is still null, because no cell has been bound yet, also takes this
            // branch.
            IndexHandleActivity.startFromDeeplink(LinkUtils.DEEPLINK_MALL, context)
        }
    }
}
