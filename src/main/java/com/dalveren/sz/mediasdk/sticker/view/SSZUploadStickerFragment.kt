/*
 * Displays the user's uploaded stickers tab. It loads the sticker list through stickerViewModel
 * and shows either the recycler or an empty-state tip. It opens a single-choice album picker for
 * uploads and takes the picked media back through an EventBus event tagged with source 5, which it
 * adds to the sticker manager and adapter. A one-time delete hint tooltip is shown under strict
 * conditions and is dismissed on touch, back, pause, hide and view destruction. EventBus
 * registration happens in onViewCreated and is undone only in onDestroy.
 */
package com.dalveren.sz.mediasdk.sticker.view

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.Keep
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.event.MediaAlbumClickEvent
import com.dalveren.sz.mediasdk.kv.KvStore
import com.dalveren.sz.mediasdk.mediautils.loader.SSZMediaImageFetchListener
import com.dalveren.sz.mediasdk.mediautils.loader.SSZMediaImageLoader
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2
import com.dalveren.sz.mediasdk.photo.PhotoPickerConfigManager
import com.dalveren.sz.mediasdk.photo.config.SSZPhotoPickerConfig
import com.dalveren.sz.mediasdk.sticker.StickerListener
import com.dalveren.sz.mediasdk.sticker.StickerTrackerCache
import com.dalveren.sz.mediasdk.sticker.framwork.message.StickerMessage
import com.dalveren.sz.mediasdk.sticker.framwork.message.StickerMessageBus
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerClickModel
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerTabModel
import com.dalveren.sz.mediasdk.ui.activity.album.SSZMediaAlbumSingleChoiceActivity
import com.dalveren.sz.mediasdk.ui.view.edit.tooltip.ToolTipHelper
import com.dalveren.sz.mediasdk.ui.view.edit.tooltip.TooltipAnchor
import com.dalveren.sz.mediasdk.ui.view.edit.tooltip.hint.HintTooltip
import com.dalveren.sz.mediasdk.util.track.StickerUploadLimitTrack
import com.dalveren.sz.mediasdk.util.track.StickerUploadTrack
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SSZUploadStickerFragment : SSZStickerPickerFragment() {
    private var tooltip: ToolTipHelper? = null
    private var hintTooltip: HintTooltip? = null
    /**
     * Mirrors the last value passed to setMenuVisibility; the hint tooltip is only offered while
     * this is true.
     */
    private var menuVisible: Boolean = false

    /**
     * Becomes true once any source-5 album event arrives, even if no sticker was added; after that
     * the hint is never shown for this fragment instance.
     */
    private var mediaPicked: Boolean = false

    private var noStickerTipContainer: LinearLayout? = null

    private var uploadButton: RobotoTextView? = null

    private val stickerCache = LinkedHashMap<Any, Any>()

    private var localStickerFrameLayout: DispatchFrameLayout? = null

    companion object {
        private const val TAG = "SSZUploadStickerFragment"
    }

    /**
     * Called when the page is shown or hidden. Hiding dismisses the tooltip and hides the local
     * upload item.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        this.menuVisible = menuVisible
        if (!menuVisible) {
            dismissTooltip()
            stickerAdapter.setLocalUploadVisible(false)
        }
        // This runs on hide as well, but showUploadTipIfNeeded returns early there because
        // menuVisible is false. On show, it retries the hint for a row that may already be
        // attached.
        if (stickerAdapter.itemCount >= 2) {
            recyclerView?.findViewHolderForAdapterPosition(1)?.let {
                showUploadTipIfNeeded(it.itemView)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.media_sdk_local_sticker_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The guard avoids a second registration when the view is recreated, because registration
        // lasts until onDestroy and EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            //订阅
            EventBus.getDefault().register(this)
        }
        noStickerTipContainer = view.findViewById(R.id.no_sticker_tip_container)
        recyclerView = view.findViewById(R.id.recycler_view)
        uploadButton = view.findViewById(R.id.btn_upload)
        uploadButton?.setOnClickListener {
            onUploadClicked()
        }
        localStickerFrameLayout = view.findViewById(R.id.local_sticker_frame_layout)
        // Any touch inside the frame dismisses the tooltip. Returning false leaves normal touch
        // dispatch to the children.
        localStickerFrameLayout?.dispatchEventListener = object : DispatchEventListener {
            override fun onDispatchTouchEvent(motionEvent: MotionEvent?): Boolean {
                dismissTooltip()
                return false
            }

        }
        hintTooltip = HintTooltip(context)
        hintTooltip?.setContent(ConfigCenter.getString(R.string.media_sdk_toast_upload_sticker_delet))
        // The helper wraps the hint's content view, so the text set above is what gets shown.
        tooltip = ToolTipHelper(context)
        tooltip?.attachTo(hintTooltip?.contentView)
        val strUpload = ConfigCenter.getString(R.string.media_sdk_btn_name_upload)
        uploadButton?.text = strUpload

        val tvUploadTips = view.findViewById<RobotoTextView>(R.id.tv_upload_guidance)
        tvUploadTips.text =
            ConfigCenter.getString(R.string.media_sdk_upload_stickers_guidance)

        loadStickers()

        // Focusable-in-touch-mode plus requestFocus lets the root view receive key events. Back
        // dismisses the tooltip and returns false, so back handling continues elsewhere.
        this.view?.apply {
            this.isFocusableInTouchMode = true
            this.requestFocus()
            this.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && event?.action == KeyEvent.ACTION_DOWN) {
                        dismissTooltip()
                        return false
                    }
                    return false
                }
            })
        }
    }

    private fun onUploadClicked() {
        // A missing view model counts as 0. A value of 16 or more blocks the picker, shows a toast
        // formatted with 15, reports the limit event and skips the upload event.
        val count = stickerViewModel?.getSelectedIndex(currentRequestId) ?: 0
        if (count >= 16) {
            val s = ConfigCenter.stringFormat(
                R.string.media_sdk_toast_upload_stickers_limit,
                15
            )
            ToastUtils2.show(requireContext(), s, Toast.LENGTH_SHORT, false)
            StickerUploadLimitTrack(
                TrackReporter.getInstance(),
                StickerTrackerCache.count(),
                StickerTrackerCache.label(),
                StickerTrackerCache.TAB_ID,
                StickerTrackerCache.PAGE_ID,
                StickerTrackerCache.SOURCE
            ).report()
            return
        }
        // If no job exists for mediaJobId, no picker opens, but the upload event below is still
        // reported.
        val mediaJob = SSZMediaManager.getInstance().getJob(mediaJobId)
        mediaJob?.let {
            // A picker config is only registered when none exists for the job; a null jobId is
            // keyed as an empty string.
            if (PhotoPickerConfigManager.instance.getConfig(it.jobId ?: "") == null) {
                val photoConfig = SSZPhotoPickerConfig().apply {
                    placeholderResId = 0
                    maxLength = 1080
                }
                PhotoPickerConfigManager.instance.setConfig(it.jobId ?: "", photoConfig)
            }
            // The source value 5 passed here is the one onMediaAlbumClickEvent filters on. The
            // cast requires the fragment's context to be an Activity.
            SSZMediaAlbumSingleChoiceActivity.start(
                context as Activity,
                it.globalConfig,
                5,
                0L,
                1000L,
                1,
                true
            )
        }
        StickerUploadTrack(
            TrackReporter.getInstance(),
            StickerTrackerCache.count(),
            StickerTrackerCache.label(),
            StickerTrackerCache.TAB_ID,
            StickerTrackerCache.PAGE_ID,
            StickerTrackerCache.SOURCE
        ).report()
    }

    override fun onStickersLoaded(list: List<StickerIcon>) {
        super.onStickersLoaded(list)
        // Each attached child is checked, so the hint can appear once the second row scrolls or
        // lays out into view.
        recyclerView?.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
            }

            override fun onChildViewAttachedToWindow(view: View) {
                //如果位置合规，显示弹窗。
                showUploadTipIfNeeded(view)
            }

        })
    }

    // Shows the delete tip once, on the only uploaded sticker while this page is visible.
    private fun showUploadTipIfNeeded(view: View) {
        // All checks must pass. Example: the list is [add entry, one upload], so itemCount is 2
        // and the upload row sits at position 1, which shows the hint; with two uploads, itemCount
        // is 3 and nothing shows.
        if (mediaPicked || !menuVisible) return
        val adapterPosition = recyclerView?.getChildAdapterPosition(view) ?: -1
        if (adapterPosition != 1) return
        val size = recyclerView?.adapter?.itemCount ?: -1
        if (size != 2) return
        if (!KvStore.getBoolean("is_show_upload_sticker_tips", true)) return
        // The flag is cleared before the post runs, so the hint is attempted at most once for as
        // long as the stored value persists.
        KvStore.putBoolean("is_show_upload_sticker_tips", false)
        // Posting defers display until after the current layout pass, so the anchor view has its
        // final position.
        recyclerView?.post {
            tooltip?.setGravity(TooltipAnchor.CENTER)
            tooltip?.show(view, TooltipAnchor.LEFT_CENTER.layoutId)
        }
    }

    override fun onPause() {
        super.onPause()
        dismissTooltip()
    }

    override fun onStickerClicked(stickerIcon: StickerIcon, index: Int, width: Int, height: Int) {
        val id = stickerIcon.tabInfo?.tabName
        // The add entry is recognised by both the tab name and the URL marker; clicking it opens
        // the picker instead of sending.
        if ("upload_sticker_tab" == id) {
            if ("add_local_sticker" == stickerIcon.stickIconUrl) {
                onUploadClicked()
                return
            }
        }
        sendSticker(stickerIcon, index, width, height)
    }

    override fun onStickerRemoved(stickerIcon: StickerIcon) {
        stickerViewModel?.stickerManager?.removeSticker(stickerIcon)
        // A size of 1 or less leaves at most the add entry, so the empty tip replaces the list.
        if (stickerAdapter.stickers.size <= 1) {
            // 上传按钮不显示
            stickerAdapter?.setLocalUploadVisible(false)
            noStickerTipContainer?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    private fun dismissTooltip() {
        if (tooltip?.isShowing == true) {
            tooltip?.dismiss()
        }
    }

    override fun onDestroyView() {
        dismissTooltip()
        // The listener is cleared before super so the frame no longer calls back into this
        // fragment after its view is gone.
        localStickerFrameLayout?.dispatchEventListener = null
        super.onDestroyView()
        clearCache()
    }

    override fun clearCache() {
        stickerCache.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onViewCreated, which may have run several times during
        // this fragment's life.
        EventBus.getDefault().unregister(this)
    }

    private fun loadStickers() {
        // Only logs failures from the result coroutine; the UI is left as it was.
        val handler = CoroutineExceptionHandler { _, exception ->
            Logger2.error(TAG, "getData error: ${exception.message}")
        }
        stickerViewModel?.loadStickers(
            currentRequestId,
            false,
            object : StickerListener {
                override fun onStickerListResult(list: List<StickerIcon>?, msgId: Long) {
                    // Launching on Dispatchers.Main keeps the view updates on the UI thread.
                    // Results whose msgId differs from currentRequestId are dropped as stale.
                    lifecycleScope.launch(handler + Dispatchers.Main) {
                        if (msgId == currentRequestId) {
                            list?.let {
                                // Lists of size 1 or less keep the empty tip and skip
                                // onStickersLoaded, matching the threshold used in
                                // onStickerRemoved.
                                if (it.size > 1) {
                                    noStickerTipContainer?.visibility = View.GONE
                                }
                            }
                            list?.takeIf { it.size > 1 }?.let {
                                onStickersLoaded(it)
                            }
                        }
                    }
                }

                override fun onTabListResult(tabInfos: List<SSZStickerTabModel>?) {

                }

                override fun onUploadResult(success: Boolean, iconInfo: StickerIcon) {
                }

            }
        )
    }

    private fun sendSticker(stickerIcon: StickerIcon, index: Int, width: Int, height: Int) {
        // A zero or negative dimension sends nothing and leaves the selection unchanged.
        if (width > 0 && height > 0) {
            // Scale maps the longer side to 540. Example: 1080x720 gives longer side 1080, so
            // scale is 540/1080 = 0.5.
            val finalHeight = if (width > height) width else height
            stickerIcon.imageId = "-1002"
            stickerIcon.scale =
                (540 * 1f) / finalHeight
            stickerViewModel?.selectSticker(stickerIcon.stickIconUrl)
            StickerMessageBus.send(
                StickerMessage.obtain().also {
                    it.data = SSZStickerClickModel(stickerIcon, index - 1, width, height)
                }
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onMediaAlbumClickEvent(event: MediaAlbumClickEvent?) {
        // Source 5 matches the value passed to the album activity in onUploadClicked. Events from
        // other pickers are ignored.
        if (event == null || event.source != 5) return
        // A null result from the manager skips all UI updates, but mediaPicked is still set below.
        stickerViewModel?.stickerManager?.addLocalSticker(
            event.localMedia.path,
            event.localMedia.isUseRemoveBg
        )?.also { stickerList ->
            if (stickerAdapter.hasUploadItem) {
                val adapter = stickerAdapter
                // New stickers go right after the leading "add" entry, if there is one
                val insertIndex = if (adapter.stickers.size > 0 &&
                    !TextUtils.isEmpty(adapter.stickers[0].stickIconUrl) &&
                    "add_local_sticker" == adapter.stickers[0].stickIconUrl
                ) 1 else 0
                adapter.stickers.addAll(insertIndex, stickerList)
                adapter.notifyDataSetChanged()
            } else {
                // Without an upload item the adapter is not patched in place; a full reload
                // rebuilds the list instead.
                loadStickers()
            }
            noStickerTipContainer?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            val sticker = stickerList.first()
            // The image is fetched only to learn its dimensions, so the listener can set the
            // sticker's scale before it is clicked.
            if ("add_local_sticker" != sticker.stickIconUrl) {
                SSZMediaImageLoader.with(activity)
                    .load(sticker.stickIconUrl)
                    .fetch(StickerIconLoadListener(sticker))
            }
        }
        mediaPicked = true
    }

    /**
     * Only onImageWidthHeight acts. It applies the same longer-side rule as sendSticker; for
     * example, 400x800 gives 540/800 = 0.675.
     */
    private inner class StickerIconLoadListener(
        private val icon: StickerIcon,
    ) : SSZMediaImageFetchListener {

        override fun onFetchStart() {
        }

        override fun onFetchEnd(isSuccess: Boolean, time: Long, errorCode: Int) {
        }

        override fun onCacheHit(cacheType: Int, byteSize: Long) {
        }

        override fun onCacheMiss(cacheResult: Int) {
        }

        override fun onImageWidthHeight(width: Int, height: Int) {
            val finalHeight = if (width > height) width else height
            icon.scale = (540 * 1f) / finalHeight
        }

        override fun onFetchImageUrl(url: String, isOrigin: Boolean) {
        }
    }
}
