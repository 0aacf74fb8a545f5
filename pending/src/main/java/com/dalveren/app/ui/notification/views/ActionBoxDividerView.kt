/*
 * Draws the header row of a notification list section: a folder label and a read-all button. The
 * button's text, color, enabled state and font sizes come from the bound cell's params. The cell
 * arrives through cellInited or postBindView and is kept in the cell field. The click listener and
 * buildImpressionData read that field later, so both use whichever cell was bound last. Tapping
 * read-all with an unread count above zero logs a click through the host activity's tracker and
 * posts a read-all event on the UI event bus.
 */
package com.dalveren.app.ui.notification.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.google.android.play.core.splitinstall.l0
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.viewmodel.noti.ActionContentInfo
import com.dalveren.app.ext.getActivity
import com.dalveren.app.tracking.noti.actionbox.ActionBoxTabs
import com.dalveren.app.tracking.noti.actionbox.ActionBoxTracker
import com.dalveren.app.tracking.noti.actionbox.SubFolderClickFn
import com.dalveren.app.tracking.noti.actionbox.SubFolderImpressionFn
import com.dalveren.app.ui.base.BaseActivity3
import com.dalveren.app.ui.notification.tracker.ImpressionTracker.ImpressionTrackable
import com.dalveren.app.util.AppEventLogger
import com.dalveren.br.R
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.structure.view.ITangramViewLifeCycle
import com.dalveren.szconfigurationcenter.ConfigCenter
import org.json.JSONObject

class ActionBoxDividerView @Keep
constructor(context: Context) : LinearLayout(context), ITangramViewLifeCycle, ImpressionTrackable {
    // Null until a cell is bound. While it is null, clicks do nothing and the impression JSON
    // holds only the type entry.
    var cell: BaseCell<*>? = null
    private val uiEventBusLazy by lazy { ShopeeApplication.get().component.uiEventBus() }
    private val uiEventBus: AppEventLogger
        get() = uiEventBusLazy as AppEventLogger

    private val readAllView: TextView
    private val folderLabelView: TextView

    init {
        orientation = HORIZONTAL
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, l0.f(38))
        setBackgroundColor(ContextCompat.getColor(context, R.color.background))
        View.inflate(context, R.layout.action_box_divider_layout, this)
        readAllView = findViewById<TextView>(R.id.read_all).apply {
            setOnClickListener {
                cell?.let {
                    // These params are read when the tap happens, not when the listener was set,
                    // so they reflect the cell bound at that moment.
                    val unreadCount = it.optIntParam("unreadCount")
                    val actionCategory = it.optIntParam("actionCategory")
                    // A count of zero makes the tap a no-op, which matches the disabled state that
                    // postBindView gives such cells.
                    if (unreadCount > 0) {
                        (context.getActivity() as? BaseActivity3)?.let {
                            // Tracking runs only when the view's activity is a BaseActivity3. A
                            // missing pageId becomes an empty string before it is mapped to a
                            // section and a tab.
                            val pageId = cell?.optStringParam("pageId") ?: ""
                            it.tracker.trackClick(
                                "read_all_button",
                                ActionBoxTabs.getPageSection(pageId),
                                JsonObject().apply {
                                    addProperty(
                                        "noti_tab",
                                        ActionBoxTabs.getNotiTab(pageId)
                                    )
                                    addProperty("unread_cnt", unreadCount)
                                },
                                "notifications"
                            )
                        }
                        // Posted whether or not the tracking block above ran.
                        uiEventBus.events().readAllEvent.post()
                    }
                }
            }
        }
        folderLabelView = findViewById(R.id.noti_folder_label)
    }

    // These initializers run after the init block, in declaration order, so they capture the text
    // sizes from the inflated layout. Placed above init, they would read views not yet assigned.
    // TextView.textSize is in pixels, which is why the restore below uses COMPLEX_UNIT_PX.
    private val defaultFolderLabelTextSizePx: Float = folderLabelView.textSize
    private val defaultReadAllTextSizePx: Float = readAllView.textSize

    @SuppressLint("SetTextI18n")
    override fun postBindView(cell: BaseCell<*>?) {
        this.cell = cell
        cell?.let {
            folderLabelView.text = it.optStringParam("headerLabel")
            val unreadCount = it.optIntParam("unreadCount")
            // Zero or negative counts disable the button and gray it out, and the plain label is
            // shown with no count.
            if (unreadCount <= 0) {
                readAllView.isEnabled = false
                readAllView.setTextColor(ConfigCenter.getColor(R.color.black26))
                readAllView.text = readAllView.resources.getText(R.string.sp_label_read_all)
            } else {
                // For example, unreadCount 5 enables the button, draws it in the primary color and
                // shows the read-all string followed by " (5)".
                readAllView.isEnabled = true
                readAllView.setTextColor(ConfigCenter.getColor(R.color.primary))
                readAllView.text =
                    readAllView.resources.getText(R.string.sp_label_read_all).toString() + " ($unreadCount)"
            }
            // These dp sizes do not follow the user's font scale. They are applied only when the
            // flag is true; otherwise the inflated sizes are restored.
            if (it.optBoolParam("useDpFontSize")) {
                folderLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                readAllView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            } else {
                folderLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultFolderLabelTextSizePx)
                readAllView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultReadAllTextSizePx)
            }
        }
    }

    override fun cellInited(cell: BaseCell<*>?) {
        this.cell = cell
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
    }

    override fun getView(): View = this

    override fun getChildObservableView(): List<ImpressionTrackable> {
        return emptyList()
    }

    override fun buildImpressionData(itemImpressionMap: Map<ActionContentInfo, Int>): JSONObject {
        return JSONObject().apply {
            // JSONObject.put with a null value removes the key, so with no cell only the type
            // entry remains. This view does not use itemImpressionMap.
            put("unreadCount", cell?.optIntParam("unreadCount"))
            put("actionCategory", cell?.optIntParam("actionCategory"))
            put("type", "ActionBoxDividerView")
        }.let {
            ActionBoxTracker.buildTrackingData(
                "action_divider",
                it,
                SubFolderImpressionFn,
                SubFolderClickFn
            )
        }
    }
}
