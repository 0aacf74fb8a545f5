package com.dalveren.app.ui.home.native_home.view.textbanner

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.n0
import com.dalveren.app.ui.home.native_home.model.search.prefills.Prefill
import com.dalveren.br.R

/**
 * The search bar's prefills in its TextBanner: each shown in a text view (a bare one, or the
 * item layout's prefill_tv), its icon before its text once loaded.
 */
class PrefillBannerAdapter(items: List<Prefill>) : BaseBannerAdapter<Prefill>(items) {
    /** Whether an item's view is a bare text view made in code. */
    val textViewAsRoot: Lazy<Boolean> = lazy { n0.h("android_text_banner_item_code_create") }

    val defaultTextColor = Color.parseColor("#757575")

    fun createView(parent: ViewGroup): View {
        val view = if (textViewAsRoot.value) {
            TextView(parent.context).apply { setSingleLine() }
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.home_search_prefill_item, parent, false)
        }
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return view
    }

    /** Shows text, after icon (at the text's height) when there is one. */
    fun setTextWithIcon(textView: TextView, text: String?, icon: Drawable?) {
        if (icon == null) {
            textView.text = text ?: ""
            return
        }
        val size = textView.lineHeight
        val width = if (icon.intrinsicHeight > 0) icon.intrinsicWidth * size / icon.intrinsicHeight else size
        icon.setBounds(0, 0, width, size)
        val builder = SpannableStringBuilder("  ").append(text ?: "")
        builder.setSpan(ImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = builder
    }

    companion object {
        /** The prefills' icons loaded so far, by URL. */
        @JvmStatic
        val iconCache = HashMap<String?, Drawable?>()

        @JvmStatic
        val mediumTypeface: Lazy<Typeface> = lazy { Typeface.create("sans-serif-medium", Typeface.NORMAL) }

        @JvmStatic
        val regularTypeface: Lazy<Typeface> = lazy { Typeface.DEFAULT }
    }
}
