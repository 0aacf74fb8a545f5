package com.dalveren.sz.mediasdk.sticker.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.sticker.StickerListener
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerTabModel

/**
 * One tab of the sticker picker: its stickers in a grid, loaded from the picker's repository a page
 * at a time as the grid reaches its end; a tap hands the sticker to the picker. A failed load shows
 * the error view until a retry.
 */
class StickerPageFragment : Fragment() {
    var errorView: View? = null
    private var listView: RecyclerView? = null
    private val adapter = StickerIconAdapter()
    private var loading = false

    private val tabId: Long
        get() = arguments?.getLong(KEY_TAB_ID) ?: 0L

    private val picker: SSZStickerPickerDialogV2?
        get() = parentFragment as? SSZStickerPickerDialogV2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.media_sdk_sticker_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        errorView = view.findViewById(R.id.error_view)
        errorView?.setOnClickListener { retry() }
        listView = view.findViewById<RecyclerView>(R.id.sticker_list).also {
            it.layoutManager = GridLayoutManager(requireContext(), 4)
            it.adapter = adapter
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (!recyclerView.canScrollVertically(1) &&
                        picker?.getViewModel()?.getRepository()?.currentTabHasMore(tabId) == true
                    ) {
                        load(true)
                    }
                }
            })
        }
        load(false)
    }

    fun retry() {
        errorView?.visibility = View.GONE
        load(adapter.itemCount > 0)
    }

    /** The first load takes what the repository holds; a later one asks for the next page and appends it. */
    private fun load(more: Boolean) {
        val repository = picker?.getViewModel()?.getRepository() ?: return
        if (loading) return
        loading = true
        repository.getStickerList(tabId, more, object : StickerListener {
            override fun onStickerListLoaded(models: List<StickerIcon>?, version: Long) {
                val view = listView ?: return
                view.post {
                    loading = false
                    if (models == null) {
                        if (adapter.itemCount == 0) errorView?.visibility = View.VISIBLE
                    } else {
                        adapter.add(models, more)
                    }
                }
            }

            override fun onTabListLoaded(models: List<SSZStickerTabModel>?) {}

            override fun onStickerStateChanged(isAll: Boolean, stickerIcon: StickerIcon) {}
        })
    }

    private inner class StickerIconAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val stickers = ArrayList<StickerIcon>()

        fun add(models: List<StickerIcon>, append: Boolean) {
            if (!append) stickers.clear()
            stickers.addAll(models)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = stickers.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val size = parent.resources.getDimensionPixelSize(R.dimen.media_sdk_sticker_item_size)
            val image = ImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val sticker = stickers[position]
            val image = holder.itemView as ImageView
            image.contentDescription = sticker.stickerName ?: sticker.imageId
            if (sticker.stickerIconDrawable != 0) {
                image.setImageResource(sticker.stickerIconDrawable)
            } else {
                Glide.with(image).load(sticker.stickIconUrl.ifEmpty { sticker.path }).into(image)
            }
            image.setOnClickListener { picker?.onStickerSelected(sticker) }
        }
    }

    companion object {
        private const val KEY_TAB_ID = "key_tab_id"

        fun newInstance(tabId: Long): StickerPageFragment =
            StickerPageFragment().apply { arguments = bundleOf(KEY_TAB_ID to tabId) }
    }
}
