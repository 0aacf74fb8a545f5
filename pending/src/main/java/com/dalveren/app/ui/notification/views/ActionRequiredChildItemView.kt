/*
 * Wraps a NotificationItemView_ to show one action-required notification, bound from the
 * ActionContentInfo that the cell holds as tag 1. postBindView may restyle the inner view for the
 * new design, then applies dp font sizes and divider visibility, and finally binds the content.
 * buildImpressionData later uses the saved content to add the item's position and build the
 * tracking payload. When the cell has no ActionContentInfo, nothing is restyled or bound, but the
 * click listener is still registered.
 */
package com.dalveren.app.ui.notification.views

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.dalveren.app.data.viewmodel.noti.ActionContentInfo
import com.dalveren.app.tracking.noti.actionbox.ActionBoxTracker
import com.dalveren.app.ui.notification.actionbox2.item.NotificationItemView_
import com.dalveren.app.ui.notification.tracker.ImpressionTracker.ImpressionTrackable
import com.dalveren.app.util.ViewLayoutUtil
import com.dalveren.br.R
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.structure.view.ITangramViewLifeCycle
import org.json.JSONObject

class ActionRequiredChildItemView @Keep
constructor(context: Context) : FrameLayout(context), ITangramViewLifeCycle, ImpressionTrackable {
    private val itemView: NotificationItemView_
    private var contentInfo: ActionContentInfo? = null
    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        itemView = NotificationItemView_(context).apply {
            // The framework calls onFinishInflate only for views inflated from XML, so it is
            // called by hand here for a view built in code.
            onFinishInflate()
        }
        addView(itemView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun postBindView(cell: BaseCell<*>?) {
        cell?.let {
            it.setOnClickListener(this, 3)
            contentInfo = it.getTag(1) as? ActionContentInfo
            val useNewDesign = it.optBoolParam("use_new_design")
            contentInfo?.let { contentInfo ->
                if (useNewDesign) {
                    // The new design makes the icon dp64 and the indicator dot dp7 square with a
                    // dp17 top margin. It switches title, time and count to smaller Roboto styles
                    // with a spacing_middle start margin, and makes divider2 dpHalf high.
                    itemView.isNewDesign = true
                    val spacingMiddle = itemView.resources.getDimensionPixelSize(R.dimen.spacing_middle)
                    ViewLayoutUtil.setSize(itemView.ivIcon, itemView.resources.getDimensionPixelSize(R.dimen.dp64))
                    itemView.ivIndicator.run {
                        val params = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                            width = itemView.resources.getDimensionPixelSize(R.dimen.dp7)
                            height = itemView.resources.getDimensionPixelSize(R.dimen.dp7)
                            setMargins(leftMargin, itemView.resources.getDimensionPixelSize(R.dimen.dp17), rightMargin, bottomMargin)
                        }
                        // Reassigning layoutParams requests a new layout; changing fields of the
                        // existing params alone would not.
                        layoutParams = params
                    }
                    itemView.tvTitle.run {
                        setTextAppearance(itemView.context, R.style.RobotoR14)
                        setTextColor(ContextCompat.getColor(itemView.context, R.color.black87))
                        ViewLayoutUtil.setStartMargin(this, spacingMiddle)
                    }
                    itemView.tvTime.run {
                        setTextAppearance(itemView.context, R.style.RobotoR12)
                        ViewLayoutUtil.setStartMargin(this, spacingMiddle)
                    }
                    itemView.tvCount.run {
                        setTextAppearance(itemView.context, R.style.RobotoR10)
                        ViewLayoutUtil.setStartMargin(this, spacingMiddle)
                    }
                    itemView.divider2.run {
                        setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.black09))
                        ViewLayoutUtil.setHeight(this, itemView.resources.getDimensionPixelSize(R.dimen.dpHalf))
                    }
                }
                if (it.optBoolParam("useDpFontSize")) {
                    // Sizes follow itemView.isNewDesign rather than the cell flag. For example,
                    // title and time become 14dp in the new design and 12dp otherwise, while the
                    // count is 10dp in both.
                    itemView.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if(itemView.isNewDesign) 14f else 12f)
                    itemView.tvTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if(itemView.isNewDesign) 14f else 12f)
                    itemView.tvCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                }
                val hideDivider = it.optBoolParam("hideDivider")
                // hideDivider affects divider2 only when the new design is on.
                if (itemView.isNewDesign) {
                    itemView.divider2.visibility = if (hideDivider) View.GONE else View.VISIBLE
                }
                itemView.bind(contentInfo)
            }
        }
    }

    override fun cellInited(cell: BaseCell<*>?) {

    }

    override fun postUnBindView(cell: BaseCell<*>?) {
    }

    override fun getView(): View = this

    override fun getChildObservableView(): List<ImpressionTrackable> {
        return emptyList()
    }

    override fun buildImpressionData(itemImpressionMap: Map<ActionContentInfo, Int>): JSONObject? {
        contentInfo?.impressionData?.let {
            // The position comes from the map entry for this content, or -1 when the item is
            // absent. It is written as location into the impressionData object itself.
            val position = itemImpressionMap.get(contentInfo) ?: -1
            it.put("location", position)
            // ui_id is read before the payload is built. The first callback removes it from the
            // data, and the second puts this saved value back.
            val uiId = it.optString("ui_id")
            return ActionBoxTracker.buildTrackingData("action_required", it, { data ->
                data?.remove("ui_id")
            }, { data ->
                data?.put("ui_id", uiId)
            })
        }
        // Reached when no content is bound or the content has no impression data.
        return null
    }

}
