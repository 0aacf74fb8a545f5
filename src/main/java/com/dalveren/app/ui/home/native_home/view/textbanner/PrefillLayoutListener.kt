package com.dalveren.app.ui.home.native_home.view.textbanner

import android.view.ViewTreeObserver
import android.widget.TextView
import com.dalveren.app.ui.home.native_home.model.search.prefills.CompositePrefill

/** Fits the prefill's two segments into the text view once it is laid out, then stops listening. */
class PrefillLayoutListener(private val textView: TextView, private val prefill: CompositePrefill) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (textView.measuredWidth == 0) return
        textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        textView.text = prefill.buildText(textView.measuredWidth, textView.paint) ?: ""
    }
}
