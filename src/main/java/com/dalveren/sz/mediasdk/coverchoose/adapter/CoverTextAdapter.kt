package com.dalveren.sz.mediasdk.coverchoose.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.ui.view.fontpicker.FontPickerHelper
import com.dalveren.szconfigurationcenter.ConfigCenter

/**
 * The cover page's text covers: the standard text, then one per font of the font package, each
 * written in its font; a tap tells the [listener] the font (0 for the standard text). With art
 * texts on, the text opens in the art text editor.
 */
class CoverTextAdapter(private val context: Context, private val artEnabled: Boolean) :
    RecyclerView.Adapter<CoverTextAdapter.TextCoverHolder>() {

    interface Listener {
        fun onTextCoverClick(fontId: Int)
    }

    class TextCoverHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    var listener: Listener? = null
    private var fonts: List<FontPickerHelper.FontInfo> = emptyList()

    /** Lists the fonts loaded for the business. */
    fun setFonts() {
        fonts = FontPickerHelper.getFontList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextCoverHolder {
        val textView = TextView(context)
        val padding = androidx.appcompat.c.n(context, 12)
        textView.setPadding(padding, 0, padding, 0)
        textView.gravity = Gravity.CENTER
        textView.minWidth = androidx.appcompat.c.n(context, 64)
        textView.setTextColor(ContextCompat.getColor(context, android.R.color.white))
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.media_sdk_cover_text_item))
        textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, androidx.appcompat.c.n(context, 40))
        return TextCoverHolder(textView)
    }

    override fun onBindViewHolder(holder: TextCoverHolder, position: Int) {
        val font = if (position == 0) null else fonts[position - 1]
        holder.textView.text = font?.name ?: ConfigCenter.getString(R.string.media_sdk_btn_cover_standardtext)
        holder.textView.typeface = font?.typeface ?: Typeface.DEFAULT
        holder.textView.setOnClickListener { listener?.onTextCoverClick(font?.id ?: 0) }
    }

    override fun getItemCount(): Int = fonts.size + 1
}
