/*
 * Builds a text-to-speech picker panel: a title bar with a hidden cancel button, a title and a
 * confirm button, over a row of five tappable entries made from TTS_LIST. The panel's listeners
 * live on ContentView, so a caller gets it through getContentView and sets them there. A tap runs
 * selectTts, which turns the tts value into a list index and recolors every entry. It then stores
 * any real voice as the default through TtsUtils and reports tts and index to the item listener.
 * Until selectTts is called, the entry at index 0 ("none") is highlighted.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.tts

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.mediautils.utils.TtsUtils

/**
 * The text sticker's text-to-speech picker: "none" (tts 0) and the voices 1 to 4. A pick selects
 * the entry, is kept as the next default voice and is reported through the content view.
 */
class TtsSelectView(context: Context) {

    /** Hears the picked tts and its index in the list. */
    interface OnItemSelectListener {
        fun onItemSelected(tts: Int, index: Int)
    }

    /** Hears the panel's cancel and confirm buttons. */
    interface OnActionCallback {
        fun onCancel()
        fun onConfirm()
    }

    /**
     * Holds both listeners. Item taps and button clicks read them only when they happen, so they
     * can be set or replaced at any time after construction.
     */
    class ContentView(context: Context) : LinearLayout(context) {
        val titleView = TextView(context)
        val cancelView = TextView(context)
        val confirmView = TextView(context)
        /** The row of voices. */
        val contentLayout = LinearLayout(context)
        internal var itemSelectListener: OnItemSelectListener? = null
        internal var actionCallback: OnActionCallback? = null

        init {
            orientation = VERTICAL
            setBackgroundColor(Color.parseColor("#E6202020"))
            isClickable = true
            // 16 dp in pixels, for example 32 px at density 2. It is shared by the three bar texts
            // and the row's sides and bottom.
            val padding = (16 * resources.displayMetrics.density).toInt()
            val bar = LinearLayout(context)
            bar.gravity = Gravity.CENTER_VERTICAL
            cancelView.setText(R.string.media_sdk_popup_cancel)
            // Hidden from the start, so onCancel can only fire once a caller makes this view
            // visible.
            cancelView.visibility = GONE
            titleView.setText(R.string.media_sdk_tts_title)
            confirmView.setText(R.string.media_sdk_tts_confirm)
            for (view in listOf(cancelView, titleView, confirmView)) {
                view.setTextColor(Color.WHITE)
                view.setPadding(padding, padding, padding, padding)
            }
            bar.addView(cancelView)
            // The title has width 0 and weight 1, so it fills the space between the buttons and
            // pushes confirm to the right end.
            bar.addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            bar.addView(confirmView)
            addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            contentLayout.setPadding(padding, 0, padding, padding)
            addView(contentLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            // A null callback makes the click do nothing.
            cancelView.setOnClickListener { actionCallback?.onCancel() }
            confirmView.setOnClickListener { actionCallback?.onConfirm() }
        }

        fun setItemSelectListener(listener: OnItemSelectListener?) {
            itemSelectListener = listener
        }

        fun setOnActionCallback(callback: OnActionCallback?) {
            actionCallback = callback
        }
    }

    private val contentView = ContentView(context)
    private var selectedIndex = 0

    init {
        // Entries are added in TTS_LIST order, so child index equals list index. Both refresh and
        // the reported index rely on this.
        for (index in TTS_LIST.indices) {
            val tts = TTS_LIST[index]
            val item = TextView(context)
            // Value 0 gets the "none" label. Any other value is formatted into the voice string,
            // for example voice 3.
            item.text = if (tts == 0) context.getString(R.string.media_sdk_tts_none)
            else context.getString(R.string.media_sdk_tts_voice, tts)
            item.gravity = Gravity.CENTER
            val padding = (10 * context.resources.displayMetrics.density).toInt()
            item.setPadding(padding, padding, padding, padding)
            // The highlight moves before the listener hears the pick. Picking "none" leaves the
            // stored default voice as it was.
            item.setOnClickListener {
                selectTts(tts)
                if (tts != 0) TtsUtils.setDefaultTts(context, tts)
                contentView.itemSelectListener?.onItemSelected(tts, index)
            }
            // Each entry gets width 0 and weight 1, so the five share the row equally.
            contentView.contentLayout.addView(item, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        refresh()
    }

    fun getContentView(): ContentView = contentView

    /** Selects the entry of [tts]; a value of no voice selects "none". */
    fun selectTts(tts: Int) {
        // indexOf gives -1 for a value not in the list, which is raised to 0. For example,
        // selectTts(7) selects "none", and selectTts(3) selects index 3.
        selectedIndex = TTS_LIST.indexOf(tts).coerceAtLeast(0)
        refresh()
    }

    fun getSelectedIndex(): Int = selectedIndex

    private fun refresh() {
        // Every child is recolored on each call: the selected index gets the accent color and all
        // others white.
        for (index in 0 until contentView.contentLayout.childCount) {
            val item = contentView.contentLayout.getChildAt(index) as TextView
            item.setTextColor(if (index == selectedIndex) Color.parseColor("#EE4D2D") else Color.WHITE)
        }
    }

    companion object {
        private val TTS_LIST = intArrayOf(0, 1, 2, 3, 4)
    }
}
