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
import com.dalveren.sz.mediasdk.sticker.viewmodel.StickerPickerViewModel

/**
 * One tab of the sticker picker: its stickers in a grid, loaded from the picker's repository a page
 * at a time as the grid reaches its end; a tap hands the sticker to the picker. A failed load shows
 * the error view until a retry. A long press on an uploaded sticker turns on the delete marks, and
 * a tap on a marked sticker removes it.
 */
open class SSZStickerPickerFragment : Fragment() {
    var errorView: View? = null
    var recyclerView: RecyclerView? = null
    val stickerAdapter = StickerIconAdapter()
    private var loading = false

    /** The tab this page shows; the repository answers its loads under this id. */
    val currentRequestId: Long
        get() = arguments?.getLong(KEY_TAB_ID) ?: 0L

    val stickerViewModel: StickerPickerViewModel?
        get() = picker?.getViewModel()

    val mediaJobId: String
        get() = picker?.jobId ?: ""

    private val picker: SSZStickerPickerDialogV2?
        get() = parentFragment as? SSZStickerPickerDialogV2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.media_sdk_sticker_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        errorView = view.findViewById(R.id.error_view)
        errorView?.setOnClickListener { retry() }
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view).also {
            it.layoutManager = GridLayoutManager(requireContext(), 4)
            it.adapter = stickerAdapter
            it.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    val position = it.getChildAdapterPosition(view)
                    if (position != RecyclerView.NO_POSITION) onItemVisible(position)
                }

                override fun onChildViewDetachedFromWindow(view: View) {}
            })
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The upload and text tabs are read whole: they have no next page.
                    if (!recyclerView.canScrollVertically(1) && currentRequestId != UPLOAD_TAB_ID &&
                        currentRequestId != LIVE_UPLOAD_TAB_ID && currentRequestId != TEXT_TAB_ID &&
                        stickerViewModel?.getRepository()?.currentTabHasMore(currentRequestId) == true
                    ) {
                        load(true)
                    }
                }
            })
        }
        // The upload tabs' pages make their first load themselves.
        if (currentRequestId != UPLOAD_TAB_ID && currentRequestId != LIVE_UPLOAD_TAB_ID) load(false)
    }

    fun retry() {
        errorView?.visibility = View.GONE
        load(stickerAdapter.itemCount > 0)
    }

    /** The first load takes what the repository holds; a later one asks for the next page and appends it. */
    private fun load(more: Boolean) {
        val viewModel = stickerViewModel ?: return
        if (loading) return
        loading = true
        viewModel.loadStickers(currentRequestId, more, object : StickerListener {
            override fun onStickerListResult(models: List<StickerIcon>?, tabId: Long) {
                val view = recyclerView ?: return
                view.post {
                    loading = false
                    if (models == null) {
                        if (stickerAdapter.itemCount == 0) errorView?.visibility = View.VISIBLE
                    } else {
                        stickerAdapter.add(models, more)
                    }
                }
            }
        })
    }

    /** The tab's stickers are shown in place of what the grid held. */
    open fun onStickersLoaded(list: List<StickerIcon>) {
        stickerAdapter.add(list, false)
    }

    open fun onStickerClicked(stickerIcon: StickerIcon, index: Int, width: Int, height: Int) {
        picker?.onStickerSelected(stickerIcon)
    }

    /** An uploaded sticker was taken off the grid. */
    open fun onStickerRemoved(stickerIcon: StickerIcon) {}

    open fun clearCache() {}

    /** The page's tab was shown in the picker. */
    open fun trackUploadTabShow() {}

    /** The page's tab was tapped in the picker. */
    open fun trackUploadTabClick() {}

    /** The grid's item at [position] came into view. */
    open fun onItemVisible(position: Int) {}

    inner class StickerIconAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val stickers = ArrayList<StickerIcon>()
        private var localUploadVisible = false

        /** Whether the grid starts with the upload tab's add button. */
        val hasUploadItem: Boolean
            get() = stickers.firstOrNull()?.stickIconUrl == ADD_ITEM_URL

        fun add(models: List<StickerIcon>, append: Boolean) {
            if (!append) stickers.clear()
            stickers.addAll(models)
            notifyDataSetChanged()
        }

        /** Shows or hides the delete marks of the uploaded stickers. */
        fun setLocalUploadVisible(visible: Boolean) {
            localUploadVisible = visible
            notifyDataSetChanged()
        }

        /** Whether the delete marks show. */
        val isDeleteMode: Boolean
            get() = localUploadVisible

        /** Redraws [stickerIcon] after its state changed. */
        fun needUpdateItem(success: Boolean, stickerIcon: StickerIcon) {
            val index = stickers.indexOf(stickerIcon)
            if (index >= 0) notifyItemChanged(index)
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
            val uploaded = (sticker.tabInfo?.getTabId() == UPLOAD_TAB_ID || sticker.tabInfo?.getTabId() == LIVE_UPLOAD_TAB_ID) &&
                sticker.stickIconUrl != ADD_ITEM_URL
            val marked = uploaded && localUploadVisible
            image.alpha = if (marked) 0.5f else 1f
            when {
                sticker.stickIconUrl == ADD_ITEM_URL -> image.setImageResource(android.R.drawable.ic_input_add)
                sticker.stickerIconDrawable != 0 -> image.setImageResource(sticker.stickerIconDrawable)
                else -> Glide.with(image).load(sticker.stickIconUrl.ifEmpty { sticker.path }).into(image)
            }
            image.setOnClickListener {
                val at = holder.bindingAdapterPosition
                if (at == RecyclerView.NO_POSITION) return@setOnClickListener
                if (marked) {
                    stickers.removeAt(at)
                    notifyItemRemoved(at)
                    onStickerRemoved(sticker)
                } else {
                    onStickerClicked(sticker, at, image.drawable?.intrinsicWidth ?: 0, image.drawable?.intrinsicHeight ?: 0)
                }
            }
            image.setOnLongClickListener {
                if (uploaded) setLocalUploadVisible(true)
                uploaded
            }
        }
    }

    companion object {
        private const val KEY_TAB_ID = "key_tab_id"
        private const val UPLOAD_TAB_ID = -100L
        private const val LIVE_UPLOAD_TAB_ID = -102L
        private const val TEXT_TAB_ID = -101L
        private const val ADD_ITEM_URL = "add_local_sticker"

        /** The page of a tab; the upload tab has its own. */
        fun newInstance(tabId: Long): SSZStickerPickerFragment =
            (when (tabId) {
                UPLOAD_TAB_ID -> SSZUploadStickerFragment()
                LIVE_UPLOAD_TAB_ID -> SSZLiveUploadStickerFragment()
                else -> SSZStickerPickerFragment()
            })
                .apply { arguments = bundleOf(KEY_TAB_ID to tabId) }
    }
}
