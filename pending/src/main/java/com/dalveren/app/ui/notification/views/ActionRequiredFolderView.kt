/*
 * Shows a notification folder preview row through a FolderPreviewItemView_, filled from the cell's
 * title, subtitle, image and unread count params. The FolderPreview that the cell holds as tag 1
 * is kept for buildImpressionData. That method passes the preview's impression data to the
 * tracker, with ui_id removed by one callback and restored by the other.
 */
package com.dalveren.app.ui.notification.views

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.dalveren.app.data.viewmodel.noti.ActionContentInfo
import com.dalveren.app.network.http.data.noti.FolderPreview
import com.dalveren.app.tracking.noti.actionbox.ActionBoxTracker
import com.dalveren.app.ui.notification.actionbox2.item.FolderPreviewItemView_
import com.dalveren.app.ui.notification.tracker.ImpressionTracker.ImpressionTrackable
import com.dalveren.app.util.JsonUtil
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.structure.view.ITangramViewLifeCycle
import org.json.JSONObject

class ActionRequiredFolderView @Keep
constructor(context: Context) : FrameLayout(context), ITangramViewLifeCycle, ImpressionTrackable {
    private val folderItemView: FolderPreviewItemView_
    private var folderPreview: FolderPreview? = null
    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        folderItemView = FolderPreviewItemView_(context).apply {
            // Called by hand because the framework calls onFinishInflate only for views inflated
            // from XML.
            onFinishInflate()
        }
        addView(folderItemView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun postBindView(cell: BaseCell<*>?) {
        cell?.let {
            it.setOnClickListener(this, 1)
            // The safe cast leaves folderPreview null when the tag is missing or of another type,
            // and the impression data built later is then null too.
            folderPreview = it.getTag(1) as? FolderPreview
            folderItemView.apply {
                setTitle(it.optStringParam("title"))
                val subtitle = it.optStringParam("subtitle")
                // An empty subtitle hides the subtitle view. A
                // non-empty one goes through JsonUtil.formatText.
                if (!TextUtils.isEmpty(subtitle)) {
                    this.subtitle.visibility = View.VISIBLE
                    this.subtitle.text = JsonUtil.formatText(subtitle)
                } else {
                    this.subtitle.visibility = View.GONE
                }
                setFolderImage(it.optStringParam("image"))
                setUnreadCount(it.optIntParam("unreadCount"))
                // Every bind sets the new design and a visible divider, whatever the cell's params
                // say.
                isNewDesign = true
                divider.visibility = View.VISIBLE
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

    override fun buildImpressionData(itemImpressionMap: Map<ActionContentInfo, Int>): JSONObject {
        val impressionData = folderPreview?.impressionData
        // ui_id is captured up front so the second callback can put back what the first removed.
        // With no folder preview, both the data and uiId are null and the callbacks do nothing.
        val uiId = impressionData?.optString("ui_id")
        return ActionBoxTracker.buildTrackingData("noti_folder", impressionData, {
            it?.run {
                remove("ui_id")
            }
        }, {
            it?.run {
                put("ui_id", uiId)
            }
        })
    }
}
