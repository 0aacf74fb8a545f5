package com.dalveren.sz.mediasdk.vioceeffect

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.br.R

/**
 * The edit page's voice effect panel: a row of effects (type 0 keeps the original voice). Picking
 * one selects it and reports its type through the content view's listener.
 */
class VoiceEffectPanel(context: Context) {

    /** Hears the type of the effect the user picks. */
    interface OnItemSelectListener {
        fun onItemSelected(type: Int)
    }

    /** The panel's view: a title over the list of effects. */
    class ContentView(context: Context) : LinearLayout(context) {
        val voiceEffectRv: RecyclerView = RecyclerView(context)
        internal val adapter = EffectAdapter()

        init {
            orientation = VERTICAL
            setBackgroundColor(Color.parseColor("#E6202020"))
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            isClickable = true
            val title = TextView(context)
            title.setText(R.string.media_sdk_voice_effect_title)
            title.setTextColor(Color.WHITE)
            addView(title)
            voiceEffectRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addView(voiceEffectRv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }

        fun setItemSelectListener(listener: OnItemSelectListener?) {
            adapter.listener = listener
        }

        /** Marks the effect of [type] as the one in use, without reporting it. */
        fun setSelectedItem(type: Int) {
            adapter.selectedType = type
            adapter.notifyDataSetChanged()
        }
    }

    internal class EffectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var types: List<Int> = emptyList()
        var selectedType = 0
        var listener: OnItemSelectListener? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val item = TextView(parent.context)
            val padding = (12 * parent.resources.displayMetrics.density).toInt()
            item.setPadding(padding, padding, padding, padding)
            item.gravity = Gravity.CENTER
            return object : RecyclerView.ViewHolder(item) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val type = types[position]
            val item = holder.itemView as TextView
            item.text = if (type == 0) item.context.getString(R.string.media_sdk_voice_effect_none)
            else item.context.getString(R.string.media_sdk_voice_effect_item, type)
            // The effect in use is told apart by its colour.
            item.setTextColor(if (type == selectedType) Color.parseColor("#EE4D2D") else Color.WHITE)
            item.setOnClickListener {
                selectedType = type
                notifyDataSetChanged()
                listener?.onItemSelected(type)
            }
        }

        override fun getItemCount(): Int = types.size
    }

    val contentView = ContentView(context)

    /** The sub-page the panel reports under. */
    var subPageName: String? = null

    /** Fills the list with the effects the player offers: the original voice and effects 1 to 4. */
    fun loadData() {
        contentView.adapter.types = (0..EFFECT_COUNT).toList()
        contentView.adapter.notifyDataSetChanged()
    }

    fun bindRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView.adapter !== contentView.adapter) {
            recyclerView.adapter = contentView.adapter
        }
    }

    companion object {
        private const val EFFECT_COUNT = 4
    }
}
