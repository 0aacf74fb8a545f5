package com.dalveren.sz.mediasdk.editpage.menu

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipAnchor

/**
 * The edit page's one-time hints on its menu entries. Each entry shows at most once (its key is
 * kept in the page's preferences), one at a time, and only while the entry it points at is on
 * screen and its action allows it.
 */
class ToolTipHelper {

    /** Finds the view an entry points at, and where its tooltip stands against it. */
    interface TooltipPositionProvider {
        fun getAnchor(entity: TooltipEntry, view: View): TooltipAnchor
        fun getTargetView(entity: TooltipEntry): View?
    }

    /** The entry whose tooltip shows now. */
    class TooltipHolder(val entry: TooltipEntry, val tooltip: PopupWindow?)

    val entries: MutableList<TooltipEntry> = ArrayList()

    var positionProvider: TooltipPositionProvider? = null

    var holder: TooltipHolder? = null

    /** Shows the first entry that may show now; nothing while another tooltip shows. */
    fun showTooltip() {
        if (holder != null) {
            return
        }
        val provider = positionProvider ?: return
        for (entry in entries) {
            val target = provider.getTargetView(entry) ?: continue
            if (!target.isShown || target.windowToken == null) {
                continue
            }
            val prefs = target.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            if (prefs.getBoolean(entry.key, false) || entry.action?.shouldShow() == false) {
                continue
            }
            val tooltip = show(target, entry.text, provider.getAnchor(entry, target))
            prefs.edit().putBoolean(entry.key, true).apply()
            holder = TooltipHolder(entry, tooltip)
            return
        }
    }

    private fun show(target: View, text: String, anchor: TooltipAnchor): PopupWindow {
        val padding = androidx.appcompat.c.n(target.context, 8)
        val content = TextView(target.context).apply {
            this.text = text
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.argb(230, 0, 0, 0))
            setPadding(padding, padding, padding, padding)
        }
        val tooltip = PopupWindow(
            content,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        content.setOnClickListener { tooltip.dismiss() }
        tooltip.setOnDismissListener {
            if (holder?.tooltip === tooltip) {
                holder = null
            }
        }
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val width = content.measuredWidth
        val height = content.measuredHeight
        when (anchor) {
            TooltipAnchor.LEFT_TARGET ->
                tooltip.showAsDropDown(target, -width, -(target.height + height) / 2)
            TooltipAnchor.ABOVE_TARGET ->
                tooltip.showAsDropDown(target, (target.width - width) / 2, -(target.height + height))
        }
        return tooltip
    }

    companion object {
        private const val PREFS_NAME = "media_sdk_edit_page_tooltips"
    }
}
