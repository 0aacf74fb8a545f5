/*
 * Shows the text editor's fonts in a horizontal RecyclerView, each font name drawn in its own
 * typeface. The selected font is white and the others light gray. setFontList replaces the shown
 * list. setFontItemSelect moves the highlight and rewrites FontPickerHelper.fontStates so that
 * only the chosen id is marked selected. A tap runs setFontItemSelect and then hands the id to the
 * callback. collectVisibleFonts, called with the list's layout manager, adds the names now on
 * screen to exposedFontNames.
 */
package com.dalveren.sz.mediasdk.ui.view.fontpicker

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The text editor's font row: each font of [FontPickerHelper]'s list written in its own typeface; a tap selects
 * the font and hands its id to the callback. Remembers the names of the fonts that were on screen.
 */
class FontPickerView(context: Context) : LinearLayout(context) {

    @JvmField
    val logTag = "FontPickerView"

    @JvmField
    val rv = RecyclerView(context)

    /** The names of the fonts seen since the last report. */
    @JvmField
    val exposedFontNames: MutableSet<String?> = LinkedHashSet()

    /**
     * Holds the list given to setFontList. Bound rows index into it.
     */
    private var fonts: List<FontPickerHelper.FontInfo> = emptyList()
    /**
     * Starts at 0, so no font is highlighted unless one has id 0.
     */
    private var selectedFontId = 0
    private var fontPickerCallback: ((Int) -> Unit)? = null
    private val adapter = FontAdapter()

    init {
        orientation = HORIZONTAL
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rv.adapter = adapter
        addView(rv, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setFontList(list: List<FontPickerHelper.FontInfo>) {
        fonts = list
        // Rebinds every row.
        adapter.notifyDataSetChanged()
    }

    fun setFontPickerCallback(callback: (Int) -> Unit) {
        fontPickerCallback = callback
    }

    fun setFontItemSelect(fontId: Int) {
        selectedFontId = fontId
        // Clears the flag on every other id. The next step then creates an entry for the chosen id
        // if it has none. For example, with states {1: selected, 2: not} and id 3 chosen, 1 and 2
        // end up unselected and 3 is added as selected.
        for ((key, state) in FontPickerHelper.fontStates) state.isSelected = key == fontId
        FontPickerHelper.fontStates.getOrPut(fontId) { FontPickerHelper.FontState() }.isSelected = true
        adapter.notifyDataSetChanged()
    }

    /** Adds the names of the fonts the layout manager shows now. */
    fun collectVisibleFonts(layoutManager: LinearLayoutManager?) {
        layoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // A negative first position means no item is shown, so nothing is added.
        if (first < 0) return
        // The last position is capped at the list's end. For example, first 2, last 5 and 4 fonts
        // give positions 2 to 3. The set ignores duplicate names and keeps them in first-seen
        // order.
        for (i in first..minOf(last, fonts.size - 1)) exposedFontNames.add(fonts[i].name)
    }

    private inner class FontAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val item = TextView(parent.context)
            val pad = (8 * parent.resources.displayMetrics.density).toInt()
            item.setPadding(pad, pad, pad, pad)
            item.gravity = Gravity.CENTER
            return object : RecyclerView.ViewHolder(item) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val font = fonts[position]
            val item = holder.itemView as TextView
            item.text = font.name
            item.typeface = font.typeface
            item.setTextColor(if (font.id == selectedFontId) Color.WHITE else Color.LTGRAY)
            item.setOnClickListener {
                // The highlight is updated before the callback hears the id.
                setFontItemSelect(font.id)
                fontPickerCallback?.invoke(font.id)
            }
        }

        override fun getItemCount(): Int = fonts.size
    }
}
