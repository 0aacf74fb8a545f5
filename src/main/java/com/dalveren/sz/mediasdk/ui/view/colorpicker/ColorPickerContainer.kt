/*
 * A horizontal RecyclerView of colour swatches from VideoSettingUtil's default palette, each
 * colour resolved through ConfigCenter. setColorItemSelect records the chosen colour and rebinds
 * every swatch. Binding compares each swatch with that colour: the match is drawn full size and
 * opaque, the rest smaller and faded. A tap selects its own colour first, then passes it to the
 * callback.
 */
package com.dalveren.sz.mediasdk.ui.view.colorpicker

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.sz.picuploadsdk.VideoSettingUtil
import com.dalveren.szconfigurationcenter.ConfigCenter

/**
 * The text editor's colour row: a horizontal list of the default palette's swatches; a tap selects a colour and
 * hands it to the callback.
 */
class ColorPickerContainer(context: Context) : LinearLayout(context) {

    private var colorPickerCallback: ((Int) -> Unit)? = null

    @JvmField
    val colorAdapter = ColorAdapter()

    @JvmField
    val recyclerView = RecyclerView(context)

    init {
        orientation = HORIZONTAL
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addView(recyclerView, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setColorPickerCallback(callback: (Int) -> Unit) {
        colorPickerCallback = callback
    }

    /** Marks the swatch of this colour as selected (none when the colour is not in the palette). */
    fun setColorItemSelect(color: Int) {
        colorAdapter.selectedColor = color
        colorAdapter.notifyDataSetChanged()
    }

    inner class ColorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var selectedColor = 0

        /**
         * This is a getter, so the palette is mapped again on every access, once per bound swatch.
         */
        private val colors get() = VideoSettingUtil.defaultColors.map { ConfigCenter.getColor(it) }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val size = (28 * parent.resources.displayMetrics.density).toInt()
            val swatch = View(parent.context)
            swatch.layoutParams = RecyclerView.LayoutParams(size, size).apply { marginEnd = size / 3 }
            return object : RecyclerView.ViewHolder(swatch) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val color = colors[position]
            val swatch = holder.itemView
            swatch.setBackgroundColor(color)
            swatch.alpha = if (color == selectedColor) 1f else 0.6f
            // pad only flags the selection here: it is zero just for the selected colour, and that
            // alone sets scale 1 instead of 0.8.
            val pad = if (color == selectedColor) 0 else swatch.layoutParams.width / 8
            swatch.scaleX = if (pad == 0) 1f else 0.8f
            swatch.scaleY = swatch.scaleX
            // OR with opaque black sets the alpha byte, so the text always has eight hex digits;
            // 0x00FF0000 gives "ffff0000".
            swatch.contentDescription = Integer.toHexString(color or Color.BLACK)
            swatch.setOnClickListener {
                // The selection is redrawn before the callback runs, so the callback sees the new
                // swatch already marked.
                setColorItemSelect(color)
                colorPickerCallback?.invoke(color)
            }
        }

        override fun getItemCount(): Int = VideoSettingUtil.defaultColors.size
    }
}
