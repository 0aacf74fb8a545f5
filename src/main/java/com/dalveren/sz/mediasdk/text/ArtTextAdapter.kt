package com.dalveren.sz.mediasdk.text

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.text.bean.SSZMediaArtTextModel

/**
 * The art text models in a grid. A tapped row becomes the pending one and is handed to [actionListener];
 * once its model is in place the page makes it the selected one ([refreshPosition]).
 */
class ArtTextAdapter(private val context: Context) : RecyclerView.Adapter<ArtTextAdapter.ViewHolder>() {

    var actionListener: TextEditActionListener? = null
    var dataSet: List<SSZMediaArtTextModel>? = null
    var selectedPosition = -1
        private set
    var pendingPosition = -1
        private set

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_art_text)
        val name: TextView = view.findViewById(R.id.tv_art_text_name)
        val loading: ProgressBar = view.findViewById(R.id.pb_art_text_loading)
    }

    override fun getItemCount(): Int = dataSet?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.media_sdk_item_art_text, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = dataSet?.getOrNull(position) ?: return
        val thumbnail = model.thumbnail
        if (thumbnail.isNullOrEmpty()) {
            holder.image.setImageDrawable(null)
            holder.name.text = model.displayName
        } else {
            holder.name.text = ""
            Glide.with(holder.image).load(thumbnail).into(holder.image)
        }
        holder.loading.visibility = if (model.downloadState == 2) View.VISIBLE else View.GONE
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener {
            val index = holder.adapterPosition
            dataSet?.getOrNull(index)?.let { applySelection(index, it) }
        }
    }

    /** The row is picked: it waits as the pending one until its model is in place. */
    fun applySelection(position: Int, model: SSZMediaArtTextModel) {
        pendingPosition = position
        actionListener?.onArtTextItemClick(model, position)
    }

    /** The row becomes the selected one. */
    fun refreshPosition(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        pendingPosition = -1
        if (old >= 0) notifyItemChanged(old)
        notifyItemChanged(position)
    }

    /** No row is selected or pending. */
    fun resetState() {
        val old = selectedPosition
        selectedPosition = -1
        pendingPosition = -1
        if (old >= 0) notifyItemChanged(old)
    }
}
