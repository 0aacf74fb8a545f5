package com.dalveren.sz.mediasdk.editpage.panel.filter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.filter.entity.FilterItem
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2

/**
 * The edit page's filter panel, shown at the bottom of its [host]: a row of filters ("none" first,
 * then each filter the job has used) and the picked filter's intensity. Each pick or intensity
 * change is reported through [callback] with the export index (the media) it applies to.
 */
class FilterPanel private constructor(
    val jobId: String,
    private val host: FrameLayout,
    val scene: String,
    val trackParams: Map<String, String>
) {

    interface Callback {
        fun onFilterSelected(item: FilterItem, exportIndex: Int)

        fun onPanelHidden()
    }

    /** Applies a filter to a media of the job, as the panel shows it. */
    inner class FilterController {
        /** Lists [item] (once per filter id), selects it and keeps it as the filter of [exportIndex]. */
        fun applyFilter(item: FilterItem, exportIndex: Int) {
            val listed = filterComponent.items.indexOfFirst { it.getFilterId() == item.getFilterId() }
            if (listed < 0) {
                filterComponent.items.add(item)
            } else {
                filterComponent.items[listed] = item
            }
            appliedFilters[exportIndex] = item
            if (exportIndex == this@FilterPanel.exportIndex) {
                filterComponent.selectedIndex = filterComponent.items.indexOf(item)
            }
            render()
        }

        /** The page is paused: the filter row's views are let go until [onResume]. */
        fun onPause() {
            paused = true
            itemRow.removeAllViews()
        }

        /** The page is back: the row is shown again with the current selection. */
        fun onResume() {
            paused = false
            render()
        }
    }

    /** The filter list and its selection. */
    inner class FilterComponent {
        internal val items = mutableListOf(FilterItem())
        internal var selectedTab = 0
        internal var selectedIndex = 0
        private val controller = FilterController()

        fun selectFilter(tab: Int, index: Int) {
            selectedTab = tab
            selectedIndex = index
            render()
        }

        fun getSelectedFilter(): FilterItem? = items.getOrNull(selectedIndex)

        fun getFilterController(): FilterController = controller
    }

    var callback: Callback? = null
    val filterComponent = FilterComponent()
    private val appliedFilters = HashMap<Int, FilterItem>()
    private var exportIndex = 0
    private var paused = false

    /** The panel is its own view wrapper: the page reaches the controller through it. */
    val filterHelper: FilterPanel get() = this
    val filterView: FilterPanel get() = this
    val filterController: FilterController get() = filterComponent.getFilterController()

    val contentView = LinearLayout(host.context)
    private val itemRow = LinearLayout(host.context)
    private val intensityBar = SeekBar(host.context)

    init {
        contentView.orientation = LinearLayout.VERTICAL
        contentView.setBackgroundColor(Color.parseColor("#E6202020"))
        contentView.isClickable = true
        val padding = (16 * host.resources.displayMetrics.density).toInt()
        contentView.setPadding(padding, padding, padding, padding)
        intensityBar.max = 100
        contentView.addView(intensityBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val scroll = HorizontalScrollView(host.context)
        scroll.addView(itemRow)
        contentView.addView(scroll, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        intensityBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                val item = filterComponent.getSelectedFilter() ?: return
                if (!fromUser || item.model == null) return
                item.setIntensity(progress)
                callback?.onFilterSelected(item, exportIndex)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
    }

    /** The selection of each tab, as tab to index; the panel shows the first. */
    fun setSelectedIndexes(indexes: MutableMap<Int, Int>) {
        indexes.entries.firstOrNull()?.let { filterComponent.selectFilter(it.key, it.value) }
    }

    /** Shows the filter that the media at [index] has. */
    fun setExportIndex(index: Int) {
        exportIndex = index
        val applied = appliedFilters[index]
        filterComponent.selectedIndex = if (applied == null) 0 else filterComponent.items.indexOf(applied).coerceAtLeast(0)
        render()
    }

    /** Puts the panel at the bottom of its host, hidden. */
    fun attach() {
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM
        contentView.visibility = View.GONE
        host.addView(contentView, params)
        Logger2.d("FilterPanel", "attach: job $jobId, scene $scene, $trackParams")
    }

    fun show() {
        render()
        contentView.visibility = View.VISIBLE
    }

    fun hide() {
        contentView.visibility = View.GONE
        callback?.onPanelHidden()
    }

    /** Takes the panel and its host off the page. */
    fun release() {
        callback = null
        (host.parent as? ViewGroup)?.removeView(host)
    }

    private fun render() {
        itemRow.removeAllViews()
        if (paused) return
        val padding = (12 * host.resources.displayMetrics.density).toInt()
        filterComponent.items.forEachIndexed { index, item ->
            val view = TextView(host.context)
            view.text = item.model?.name?.takeIf { it.isNotEmpty() } ?: item.getFilterId()
                ?: host.context.getString(R.string.media_sdk_filter_none)
            view.setPadding(padding, padding, padding, padding)
            view.setTextColor(if (index == filterComponent.selectedIndex) Color.parseColor("#EE4D2D") else Color.WHITE)
            view.setOnClickListener {
                filterComponent.getFilterController().applyFilter(item, exportIndex)
                callback?.onFilterSelected(item, exportIndex)
            }
            itemRow.addView(view)
        }
        val selected = filterComponent.getSelectedFilter()
        intensityBar.isEnabled = selected?.model != null
        intensityBar.progress = selected?.getIntensity() ?: 0
    }

    companion object {
        @JvmStatic
        fun create(jobId: String, host: FrameLayout, scene: String, trackParams: Map<String, String>): FilterPanel? =
            FilterPanel(jobId, host, scene, trackParams)
    }
}
