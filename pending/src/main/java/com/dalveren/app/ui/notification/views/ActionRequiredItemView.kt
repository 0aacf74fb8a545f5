/*
 * Renders one action-required notification group as a list cell by wrapping an
 * ActionRequiredContentView and configuring it from the bound cell. postBindView is where data
 * arrives: it stores the group info, page id and action type, then restyles the content view for
 * the new design or dp font sizes. It then binds the content, applies the cell's expanded or
 * collapsed state and routes arrow clicks to toggleExpanded. Expand changes go out on the UI event
 * bus and delete requests on the data event bus. Impressions are built for the item and for its
 * dropdown child; both return null until a group is bound.
 */
package com.dalveren.app.ui.notification.views

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.viewmodel.noti.ActionContentInfo
import com.dalveren.app.tracking.noti.actionbox.ActionBoxTabs
import com.dalveren.app.tracking.noti.actionbox.ActionBoxTracker
import com.dalveren.app.ui.notification.actionbox.actionrequired.ActionRequiredContentView
import com.dalveren.app.ui.notification.tracker.ImpressionTrackable
import com.dalveren.app.util.AppUtil
import com.dalveren.app.util.ViewLayoutUtil
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.structure.view.ITangramViewLifeCycle
import org.json.JSONObject

class ActionRequiredItemView @Keep constructor(context: Context) : FrameLayout(context),
    ImpressionTrackable, ITangramViewLifeCycle {
    /**
     * The Lazy holders are public while the delegated properties are private, so the dropdown
     * tracker and both buses are only created on first use.
     */
    val actionDropDownViewLazy = lazy { ActionDropDownTrackingView() }
    private val actionDropDownView: ActionDropDownTrackingView by actionDropDownViewLazy
    val dataEventBusLazy = lazy { ShopeeApplication.get().component.dataEventBus() }
    private val dataEventBus: AppUtil by dataEventBusLazy
    val uiEventBusLazy = lazy { ShopeeApplication.get().component.uiEventBus() }
    private val uiEventBus by uiEventBusLazy
    val contentView: ActionRequiredContentView = ActionRequiredContentView(context)

    /**
     * Per-bind state; while groupContentInfo is null, impression building returns null and
     * sendDeleteRequest does nothing.
     */
    var groupContentInfo: ActionContentInfo? = null
    var pageId: String = ""
    var actionType: Int = DEFAULT_INDEX
    var expanded: Boolean = false

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The content view is built in code, so its onFinishInflate is invoked directly before it
        // is added as a child.
        contentView.onFinishInflate()
        setOnLongClickListener(ItemLongClickListener(this))
        addView(contentView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Location is the group's index from impressionGroupMap, or -1 when the group is absent. The
     * ui_id is read before wrapping so the second lambda can restore it after the first strips it;
     * when those lambdas run is decided by wrapImpressionData.
     */
    override fun buildImpressionData(impressionGroupMap: Map<ActionContentInfo, Int>): JSONObject? {
        val groupInfo = groupContentInfo ?: return null
        val impressionData = groupInfo.getImpressionData() ?: return null
        val location = impressionGroupMap[groupInfo] ?: -1
        impressionData.put("location", location)
        val uiId = impressionData.optString("ui_id")
        return ActionBoxTracker.wrapImpressionData("action_required", impressionData, {
            it?.remove("ui_id")
        }, {
            it?.put("ui_id", uiId)
        })
    }

    /**
     * Exactly one child tracker, the dropdown, which is created here on the first call.
     */
    override fun getChildObservableView(): List<ImpressionTrackable?> = listOf(actionDropDownView)

    override fun getTrackingView(): View = this

    override fun cellInited(cell: BaseCell<*>?) {
    }

    override fun postBindView(cell: BaseCell<*>?) {
        cell ?: return
        cell.setOnClickListener(this, 2)
        // A tag that is not an ActionContentInfo gives null, and the return below then leaves the
        // content view as last bound, although pageId and actionType have already been updated.
        groupContentInfo = cell.getTag(1) as? ActionContentInfo
        pageId = cell.optStringParam("KEY_AR_PAGE_ID")
        actionType = cell.optIntParam("KEY_AR_ACTION_TYPE")
        val isUseNewDesign = cell.optBoolParam("use_new_design")
        val groupInfo = groupContentInfo ?: return
        contentView.apply {
            // useNewDesign is only ever set to true here, so a false flag does not undo styling
            // from an earlier bind.
            if (isUseNewDesign) {
                useNewDesign = true
                val smallMargin = resources.getDimensionPixelSize(com.dalveren.br.R.dimen.spacing_tiny)
                val itemMargin = resources.getDimensionPixelSize(com.dalveren.br.R.dimen.spacing_middle)
                // keep a right margin only when the arrow is hidden
                val rightMargin = if (arrowView.isVisible) 0 else itemMargin
                contentRoot.apply { setPadding(paddingLeft, itemMargin, paddingRight, paddingBottom) }
                ViewLayoutUtil.ensureMargin(iconView, itemMargin)
                titleView.apply {
                    setTextAppearance(context, com.dalveren.br.R.style.RobotoR14)
                    ViewLayoutUtil.setAbsoluteMargin(this, itemMargin, 0, rightMargin, 0)
                }
                subtitleView.apply {
                    setTextAppearance(context, com.dalveren.br.R.style.RobotoR12)
                    ViewLayoutUtil.setAbsoluteMargin(this, itemMargin, 0, rightMargin, 0)
                }
                timeView.apply {
                    setTextAppearance(context, com.dalveren.br.R.style.RobotoR10)
                    setTextColor(ContextCompat.getColor(context, com.dalveren.br.R.color.black40))
                    setCompoundDrawables(null, null, null, null)
                    compoundDrawablePadding = 0
                    ViewLayoutUtil.setAbsoluteMargin(this, itemMargin, smallMargin, rightMargin, itemMargin)
                }
                // The action container is kept at least two dp18 units tall.
                ViewLayoutUtil.ensureHeight(actionContainer, resources.getDimensionPixelSize(com.dalveren.br.R.dimen.dp18) * 2)
                actionContainer.setPaddingRelative(0, 0, 0, 0)
                ViewLayoutUtil.setAbsoluteMargin(actionContainer, 0, 0, 0, itemMargin)
                arrowView.setImageResource(2131230852)
                dividerView.apply {
                    setBackgroundColor(ContextCompat.getColor(context, com.dalveren.br.R.color.black09))
                    ViewLayoutUtil.setHeight(this, resources.getDimensionPixelSize(com.dalveren.br.R.dimen.dpHalf))
                    ViewLayoutUtil.ensureMargin(this, itemMargin)
                }
            }
            // Sizes in DIP units are not scaled by the user's font-size setting; the time text is
            // 10dp in the new design and 12dp otherwise.
            if (cell.optBoolParam("useDpFontSize")) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                secondaryBodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                captionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                actionLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                amountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                footerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                leadingView.resetFontSize()
                centerView.resetFontSize()
                trailingView.resetFontSize()
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (useNewDesign) 10f else 12f)
            }
            // bind runs before the expanded flag is applied, so the flag decides the final
            // collapsed view and arrow state.
            bind(groupInfo)
            this@ActionRequiredItemView.expanded = cell.optBoolParam("isExpanded")
            val hideDivider = cell.optBoolParam("hideDivider")
            // The divider's visibility is only changed in the new design.
            if (useNewDesign) {
                dividerView.isVisible = !hideDivider
            }
            // Mirrors the expand branch of toggleExpanded so a rebound view shows the same state a
            // click would give.
            if (this@ActionRequiredItemView.expanded) {
                collapsedView.isGone = true
                arrowView.isVisible = true
                val res = if (useNewDesign) com.dalveren.br.R.drawable.arrow_up else 2131231243
                arrowView.setImageResource(res)
            } else {
                contentView.collapse()
            }
            // The listener captures the groupInfo from this bind, so a later bind replaces it.
            setOnArrowClickListener {
                toggleExpanded(this@ActionRequiredItemView, groupInfo)
            }
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Sends a DeleteRequest built from the bound group's id, groupId and mergedActionCategory;
         * nothing is sent when no group is bound.
         */
        fun sendDeleteRequest(view: ActionRequiredItemView) {
            view.groupContentInfo?.let {
                val event = view.dataEventBus.getBus().deleteRequestEvent
                event.data = DeleteRequest(it.id, it.groupId, it.mergedActionCategory)
                event.send()
            }
        }

        /**
         * Flips expanded first and then applies it, so a collapsed item becomes expanded with the
         * up arrow. It then publishes the pair of info and the new state, here true, on
         * expandStateEvent.
         */
        fun toggleExpanded(view: ActionRequiredItemView, info: ActionContentInfo) {
            view.expanded = !view.expanded
            if (!view.expanded) {
                view.contentView.collapse()
            } else {
                view.contentView.collapsedView.isGone = true
                view.contentView.arrowView.isVisible = true
                val res = if (view.contentView.useNewDesign) com.dalveren.br.R.drawable.arrow_up else 2131231243
                view.contentView.arrowView.setImageResource(res)
            }
            val bus = view.uiEventBus.getBus()
            bus.expandStateEvent.data = info to view.expanded
            bus.expandStateEvent.send()
        }
    }

    // for delete request
    class DeleteRequest(val id: Long, val groupId: Long, val actionCate: Int) {
        override fun toString(): String {
            return "DeleteRequest(id=$id, groupId=$groupId, actionCate=$actionCate)"
        }

        /**
         * Two requests are equal only when id, groupId and actionCate all match; hashCode combines
         * the same three fields.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeleteRequest) return false

            if (id != other.id) return false
            if (groupId != other.groupId) return false
            if (actionCate != other.actionCate) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + groupId.hashCode()
            result = 31 * result + actionCate
            return result
        }
    }

    /**
     * Inner class so it can read the outer view's groupContentInfo, pageId, actionType and
     * contentView.
     */
    inner class ActionDropDownTrackingView : ImpressionTrackable {
        override fun getTrackingView(): View = contentView.actionDropDownView

        /**
         * Adds folder, folder tab and tab fields from the noti store keyed by pageId, plus the
         * group's location or -1. It then nests that object under KEY_AR_DROPDOWN_TRACKING beside
         * the action type. The lambdas ignore their argument and strip and restore ui_id on the
         * nested group object, not on the outer one.
         */
        override fun buildImpressionData(impressionGroupMap: Map<ActionContentInfo, Int>): JSONObject? {
            val groupInfo = groupContentInfo ?: return null
            val actionNoti = ShopeeApplication.get().component.notiStore()
            val impressionGroupData = groupInfo.getImpressionData() ?: return null
            impressionGroupData.put("noti_folder", actionNoti.notiFolder(pageId))
            impressionGroupData.put("noti_folder_tab", ActionBoxTabs.getFolderTab(groupInfo.actionCategory, -1))
            impressionGroupData.put("noti_tab", actionNoti.notiTab(pageId))

            val groupLocation = impressionGroupMap[groupInfo] ?: -1
            impressionGroupData.put("location", groupLocation)

            val impressionData = JSONObject()
            impressionData.put("KEY_AR_ACTION_TYPE", actionType)
            impressionData.put("KEY_AR_DROPDOWN_TRACKING", impressionGroupData)
            val uiId = impressionGroupData.optString("ui_id")
            return ActionBoxTracker.wrapImpressionData("action_required_dropdown", impressionData, {
                impressionGroupData.remove("ui_id")
            }, {
                impressionGroupData.put("ui_id", uiId)
            })
        }

        override fun getChildObservableView(): List<ImpressionTrackable?> = listOf()
    }
}
