/*
 * Shows one subfolder entry as a white row with a thin divider along its top edge over a centered,
 * fixed-height title that carries an icon. All child views are built and styled once in init. Each
 * postBindView reads a SubfolderPreview from the cell, picks the title size and sets the text.
 * Impression data comes from the bound preview, or an empty JSON object when there is none.
 */
package com.dalveren.app.ui.notification.views

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.dalveren.app.data.viewmodel.noti.ActionContentInfo
import com.dalveren.app.network.http.data.noti.SubfolderPreview
import com.dalveren.app.tracking.noti.actionbox.ActionBoxTracker
import com.dalveren.app.tracking.noti.actionbox.SubFolderClickFn
import com.dalveren.app.tracking.noti.actionbox.SubFolderImpressionFn
import com.dalveren.app.ui.notification.tracker.ImpressionTrackable
import com.dalveren.br.R
import com.dalveren.design.tokens.TextStyle
import com.dalveren.design.tokens.extension.TextStyleExtensions
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.structure.view.ITangramViewLifeCycle
import com.dalveren.leego.virtualview.views.sptext.TextFormatter
import com.dalveren.szconfigurationcenter.ConfigCenter
import kotlin.math.min
import org.json.JSONObject

class SubFolderItemView @Keep constructor(context: Context) : FrameLayout(context),
    ITangramViewLifeCycle, ImpressionTrackable {
    val titleView: AppCompatTextView = AppCompatTextView(context)
    val divider: View = View(context)
    var preview: SubfolderPreview? = null

    init {
        divider.setBackgroundColor(ConfigCenter.getColor(R.color.black04))
        // The divider is one dp1 tall and pinned to the top of the 48dp-tall frame, drawn under
        // the title.
        val dividerLayoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ConfigCenter.getDimensionPixelSize(R.dimen.dp1)).apply {
            gravity = Gravity.TOP
        }
        addView(divider, dividerLayoutParams)

        titleView.apply {
            val padding = ConfigCenter.getDimensionPixelSize(R.dimen.dp16)
            val padding12 = ConfigCenter.getDimensionPixelSize(R.dimen.dp12)
            setPadding(padding, padding12, padding, padding12)
            setTextColor(ConfigCenter.getColor(R.color.black54))
            TextViewCompat.setTextAppearance(this, R.style.RobotoR14)
            TextStyleExtensions.applyStyle(this, TextStyle.Normal)
            gravity = Gravity.CENTER
        }
        val titleViewLayoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ConfigCenter.getDimensionPixelSize(R.dimen.dp48))
        addView(titleView, titleViewLayoutParams)
        setBackgroundColor(ConfigCenter.getColor(R.color.white))
    }

    /**
     * Property initializers and init blocks run in declaration order, so this captures the title
     * size after the style calls in init. postBindView restores this value when the dp flag is
     * off, undoing a 14dp override from an earlier bind.
     */
    private val defaultTextSizePx: Float = titleView.textSize


    private fun setSubFolderText(text: String) {
        titleView.apply {
            val icon = ConfigCenter.getDrawable(2131231524).apply {
                // The icon is made square using the smaller side; a 24 by 20 drawable gets 20 by
                // 20 bounds.
                val size = min(intrinsicWidth, intrinsicHeight)
                setBounds(0, 0, size, size)
            }
            setText(TextFormatter.getFormattedString(text, null, icon))
        }
    }

    /**
     * Never returns null; with no preview bound it wraps an empty JSON object.
     */
    override fun buildImpressionData(impressionGroupMap: Map<ActionContentInfo, Int>): JSONObject {
        return ActionBoxTracker.wrapImpressionData(
            "sub_folder",
            getImpressionData(),
            SubFolderImpressionFn,
            SubFolderClickFn,
        )
    }

    private fun getImpressionData(): JSONObject = preview?.getImpressionData() ?: JSONObject()

    override fun getChildObservableView(): List<ImpressionTrackable?> = emptyList()

    override fun getTrackingView(): View = this

    override fun cellInited(cell: BaseCell<*>?) {
    }

    override fun postBindView(cell: BaseCell<*>?) {
        cell ?: return
        cell.setOnClickListener(this, 4)
        preview = cell.getTag(1) as? SubfolderPreview
        // With no preview or no title, the method returns before the size or text changes, so the
        // row keeps what it showed before.
        val subFolderTitle = preview?.title ?: return
        if (cell.optBoolParam("useDpFontSize")) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSizePx)
        }
        setSubFolderText(subFolderTitle)
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
    }
}
