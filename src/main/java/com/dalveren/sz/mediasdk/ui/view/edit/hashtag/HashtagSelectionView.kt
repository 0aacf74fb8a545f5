package com.dalveren.sz.mediasdk.ui.view.edit.hashtag

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The row under the hashtag being typed: it offers the typed keyword as a hashtag; a tap picks it.
 */
class HashtagSelectionView(context: Context) : LinearLayout(context) {

    /** Told which hashtag was picked and at which rank (1 for the first offer). */
    fun interface OnHashtagSelectedCallback {
        fun onHashtagSelected(model: SSZStickerHashtagModel, rank: Int)
    }

    private var selectedCallback: OnHashtagSelectedCallback? = null
    private val keywordView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = (12 * resources.displayMetrics.density).toInt()
        keywordView.setPadding(pad, pad / 2, pad, pad / 2)
        keywordView.setTextColor(Color.WHITE)
        addView(keywordView)
    }

    fun setHashtagSelectedCallback(callback: OnHashtagSelectedCallback) {
        selectedCallback = callback
    }

    fun showKeyword(keyword: String) {
        keywordView.text = "#$keyword"
        keywordView.setOnClickListener {
            selectedCallback?.onHashtagSelected(SSZStickerHashtagModel(hashtagName = "#$keyword", rank = 1), 1)
        }
    }
}
