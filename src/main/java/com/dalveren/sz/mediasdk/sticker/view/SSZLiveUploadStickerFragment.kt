/*
 * Runs the picker tab for live stickers that the user uploads. It shows either a no-sticker prompt
 * or the sticker list. Taps open the local album, start an upload or send the chosen sticker on
 * StickerMessageBus. Cut photos arrive through EventBus and are added to the list. Impressions are
 * held back until setMenuVisibility reports the tab as visible. Delete mode ends on any touch of
 * the frame, on back, on pause and on leaving the tab. Upload results come back through
 * UploadCallback, which posts to the list.
 */
package com.dalveren.sz.mediasdk.sticker.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.kv.KvStore
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2
import com.dalveren.sz.mediasdk.sticker.StickerListener
import com.dalveren.sz.mediasdk.sticker.StickerTrackerCache
import com.dalveren.sz.mediasdk.sticker.framwork.message.StickerMessage
import com.dalveren.sz.mediasdk.sticker.framwork.message.StickerMessageBus
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerClickAlbum
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerClickModel
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerCutPhotoResult
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerTabModel
import com.dalveren.sz.mediasdk.ui.view.edit.tooltip.ToolTipHelper
import com.dalveren.sz.mediasdk.ui.view.edit.tooltip.TooltipAnchor
import com.dalveren.sz.mediasdk.ui.view.edit.tooltip.hint.HintTooltip
import com.dalveren.sz.mediasdk.util.track.LiveAddStickerClickTrack
import com.dalveren.sz.mediasdk.util.track.LiveUploadStickerClickTrack
import com.dalveren.sz.mediasdk.util.track.LiveUploadStickerImpressionTrack
import com.dalveren.sz.mediasdk.util.track.LiveUploadTabClickTrack
import com.dalveren.sz.mediasdk.util.track.LiveUploadTabImpressionTrack
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.widget.DispatchRecycleView
import com.dalveren.sz.mediasdk.widget.loading.SSZMediaLoadingView
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineExceptionHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Uses the inherited recyclerView, stickerAdapter, stickerViewModel and currentRequestId; this
 * subclass adds the upload, tooltip and tracking behaviour on top.
 */
class SSZLiveUploadStickerFragment : SSZStickerPickerFragment() {

    private var noStickerTipContainer: LinearLayout? = null
    private var loadingView: SSZMediaLoadingView? = null
    private var uploadButton: RobotoTextView? = null
    private var tooltipHint: HintTooltip? = null
    private var tooltip: ToolTipHelper? = null
    private var localStickerFrame: DispatchFrameLayout? = null

    /**
     * Becomes true only after a cut photo is added in this instance, so the delete tooltip cannot
     * appear for stickers that were only loaded.
     */
    private var hasAddedLocalSticker: Boolean = false
    /**
     * Mirrors the last setMenuVisibility value; exposures and the add-entry report are sent only
     * while it is true.
     */
    private var isMenuVisible: Boolean = false

    // Positions whose exposure is reported once the menu becomes visible.
    private val pendingPositions = CopyOnWriteArrayList<Int>()

    /**
     * After the base handling, two hooks are attached to the list. The attach listener shows the
     * delete tooltip next to the child at adapter position 1, but only once a local sticker was
     * added and the KV flag is still true. Posting defers the show until the child has been laid
     * out.
     */
    override fun onStickersLoaded(stickerList: List<StickerIcon>) {
        super.onStickersLoaded(stickerList)
        recyclerView?.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                if (hasAddedLocalSticker &&
                    recyclerView?.getChildAdapterPosition(view) == 1 &&
                    KvStore.instance.getBoolean("is_show_live_upload_sticker_tips", true)
                ) {
                    // The flag is cleared before the posted show runs, so a second attach cannot
                    // queue another tooltip, and the hint stays off in later sessions.
                    KvStore.instance.putBoolean("is_show_live_upload_sticker_tips", false)
                    recyclerView?.post {
                        tooltip?.show(view, TooltipAnchor.LEFT_CENTER.layoutId)
                    }
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
        (recyclerView as? DispatchRecycleView)?.setCallBack(object : DispatchRecycleView.DispatchCallback {
            // Records whether delete mode was already on when a touch dispatch began. A gesture
            // that turns delete mode on therefore does not turn it off again when that same
            // gesture ends; only a later gesture does.
            var wasSelecting = false

            override fun onDispatchEnd() {
                if (wasSelecting && stickerAdapter.isDeleteMode) {
                    stickerAdapter.setLocalUploadVisible(false)
                    wasSelecting = false
                }
            }

            override fun onDispatchStart() {
                wasSelecting = stickerAdapter.isDeleteMode
            }
        })
    }

    /**
     * Both tab events send the same cached tracker fields; only the event class differs.
     */
    override fun trackUploadTabShow() {
        LiveUploadTabImpressionTrack(
            TrackReporter.Holder.instance,
            StickerTrackerCache.getPageType(),
            StickerTrackerCache.sessionId,
            StickerTrackerCache.sceneId,
            StickerTrackerCache.tabName,
            StickerTrackerCache.pageIndex,
            StickerTrackerCache.pageSize,
        ).report()
    }

    override fun trackUploadTabClick() {
        LiveUploadTabClickTrack(
            TrackReporter.Holder.instance,
            StickerTrackerCache.getPageType(),
            StickerTrackerCache.sessionId,
            StickerTrackerCache.sceneId,
            StickerTrackerCache.tabName,
            StickerTrackerCache.pageIndex,
            StickerTrackerCache.pageSize,
        ).report()
    }

    /**
     * Hidden positions are queued without duplicates: position 3 seen twice while hidden is queued
     * once and reported once when the menu shows.
     */
    override fun onItemVisible(position: Int) {
        if (isMenuVisible) {
            trackStickerExposure(position)
        } else {
            // Defer until the menu becomes visible
            if (!pendingPositions.contains(position)) {
                pendingPositions.add(position)
            }
        }
    }

    /**
     * Reports the exposure of the sticker at [position]; each sticker is reported once,
     * the add-sticker entry through [StickerTrackerCache].
     */
    private fun trackStickerExposure(position: Int) {
        // Positions outside the adapter's list are ignored.
        val icon = stickerAdapter.stickers.getOrNull(position) ?: return
        // The add entry goes through trackAddStickerExposure(true), while syncPickerState passes
        // false for the empty-state prompt.
        if (icon.stickIconUrl == "add_local_sticker") {
            StickerTrackerCache.trackAddStickerExposure(true)
        } else {
            // The cache is keyed by objectId, and true marks an id as already reported, so each id
            // is sent at most once while the cache keeps it.
            val clicked = StickerTrackerCache.stickerExposureCache
            if (clicked[icon.objectId] != true) {
                clicked[icon.objectId] = true
                LiveUploadStickerImpressionTrack(
                    TrackReporter.Holder.instance,
                    StickerTrackerCache.getPageType(),
                    StickerTrackerCache.sessionId,
                    StickerTrackerCache.sceneId,
                    StickerTrackerCache.tabName,
                    StickerTrackerCache.pageIndex,
                    StickerTrackerCache.pageSize,
                ).report()
            }
        }
    }

    /** Reports the add-sticker entry exposure while the no-sticker prompt is visible. */
    private fun syncPickerState() {
        // Nothing is reported while the tab is hidden; setMenuVisibility calls this again once it
        // shows.
        if (!isMenuVisible) return
        if (noStickerTipContainer?.visibility == View.VISIBLE) {
            StickerTrackerCache.trackAddStickerExposure(false)
        }
    }

    /**
     * Tracks the click and, unless the upload limit is reached, opens the local album via the
     * SSZStickerClickAlbum message bus event.
     */
    private fun openLocalAlbum() {
        val finalHasStickerList: Boolean = stickerAdapter.itemCount > 0
        LiveAddStickerClickTrack(
            TrackReporter.Holder.instance,
            StickerTrackerCache.getPageType(),
            StickerTrackerCache.sessionId,
            StickerTrackerCache.sceneId,
            StickerTrackerCache.tabName,
            finalHasStickerList,
            StickerTrackerCache.pageIndex,
            StickerTrackerCache.pageSize,
        ).report()
        // With no view model the count falls back to 0 and the limit to 30. With a limit of 30 and
        // 30 selected, the limit toast shows and the album is not opened.
        val currentCount: Int = stickerViewModel?.getSelectedIndex(currentRequestId) ?: 0
        val maxCount: Int = stickerViewModel?.stickerLogicConfig?.uploadStickerAddMaxLimit ?: 30
        if (currentCount >= maxCount) {
            val toast = ConfigCenter.getFormattedString(
                R.string.media_sdk_live_toast_upload_stickers_limit,
                maxCount,
            )
            ToastUtils2.show(requireContext(), toast, 0, false)
            return
        }
        // Opening the album is left to whoever handles SSZStickerClickAlbum on StickerMessageBus.
        val event = StickerMessage.obtain()
        event.data = SSZStickerClickAlbum()
        StickerMessageBus.send(event)
    }

    override fun onStickerClicked(stickerIcon: StickerIcon, position: Int, row: Int, column: Int) {
        val tabID: Long? = stickerIcon.tabInfo?.tabId
        Logger2.info(TAG, "onStickerCLick isLiveUploadTab:${tabID == -102L} ,state=${stickerIcon.state}")
        // Only stickers whose tab id is -102 are handled, and the log line tests the same value;
        // taps in any other tab do nothing here.
        if (tabID != null && tabID.toLong() == -102L) {
            // The add entry opens the album and returns before the sticker click is tracked.
            if (stickerIcon.stickIconUrl == "add_local_sticker") {
                openLocalAlbum()
                return
            }

            // A click is reported for every sticker in the tab, including those still uploading.
            LiveUploadStickerClickTrack(
                TrackReporter.Holder.instance,
                StickerTrackerCache.getPageType(),
                StickerTrackerCache.sessionId,
                StickerTrackerCache.sceneId,
                StickerTrackerCache.tabName,
                StickerTrackerCache.pageIndex,
                StickerTrackerCache.pageSize,
            ).report()

            // State 12, which the log names the upload-progress state, ignores further taps, so
            // one sticker cannot start two uploads.
            if (stickerIcon.state == 12) {
                Logger2.info(TAG, "onStickerCLick state is DOWNLOAD_STATE_UPLOAD_PROGRESS")
                return
            }

            // The state is set to 12 and the list refreshed before the upload starts, so the guard
            // above blocks repeat taps. The state-4 check below also fails in this call. The
            // result returns through UploadCallback.onUploadResult.
            if (stickerIcon.state == 11 ||
                stickerIcon.state == 13
            ) {
                stickerIcon.state = 12
                stickerAdapter.notifyDataSetChanged()
                val localUploadCallback = UploadCallback()
                stickerViewModel?.getRepository()?.uploadLiveSticker(stickerIcon, localUploadCallback)
            }

            // The sticker is sent with position - 1, so adapter position 3 becomes index 2; row
            // and column pass unchanged.
            if (stickerIcon.state == 4) {
                stickerIcon.isUploadSticker = true
                val event = StickerMessage.obtain()
                event.data = SSZStickerClickModel(stickerIcon, position - 1, row, column)
                StickerMessageBus.send(event)
            }
        }
    }

    override fun onStickerRemoved(stickerIcon: StickerIcon) {
        // After the repository removal, an adapter with at most one item left switches to the
        // no-sticker prompt and leaves delete mode.
        stickerViewModel?.getRepository()?.removeLiveUploadSticker(stickerIcon)
        if (stickerAdapter.stickers.size <= 1) {
            stickerAdapter.setLocalUploadVisible(false)
            noStickerTipContainer?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    /**
     * Registration happens in onViewCreated behind an isRegistered check, so recreated views do
     * not register twice.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only onUploadResult acts. The fragment is held weakly, so a pending upload does not keep it
     * reachable. The result is posted to the list's view so the adapter updates on the main
     * thread, and it is dropped if the fragment or its list is gone.
     */
    inner class UploadCallback : StickerListener {
        var fragmentRef = WeakReference(this@SSZLiveUploadStickerFragment as SSZLiveUploadStickerFragment)

        override fun onStickerListLoaded(models: List<StickerIcon>?, version: Long) {
        }

        override fun onTabListLoaded(models: List<SSZStickerTabModel>?) {
        }

        override fun onUploadResult(success: Boolean, stickerIcon: StickerIcon) {
            fragmentRef.get()?.let { fragment ->
                fragment.recyclerView?.post {
                    fragment.stickerAdapter.needUpdateItem(success, stickerIcon)
                }
            }
        }
    }

    /**
     * The tooltip and the frame's listener are cleared before super tears down the view, so no
     * touch reaches a fragment whose view is gone.
     */
    override fun onDestroyView() {
        dismissTooltip()
        localStickerFrame?.dispatchEventListener = null
        super.onDestroyView()
        cachedStickers.clear()
    }

    override fun clearCache() {
        cachedStickers.clear()
    }

    /**
     * Pausing closes the tooltip and leaves delete mode, as leaving the tab does.
     */
    override fun onPause() {
        super.onPause()
        dismissTooltip()
        stickerAdapter.setLocalUploadVisible(false)
    }

    /** Adds the cut photo as a local live sticker and shows the sticker list. */
    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStickerCutPhotoResult(result: SSZStickerCutPhotoResult?) {
        result ?: return
        val localUploadCallback = UploadCallback()
        stickerViewModel?.let {
            // A null list leaves the UI unchanged and hasAddedLocalSticker false.
            val stickers = it.getRepository().addLiveLocalSticker(result.path, result.bAfterRemoveBg, localUploadCallback)
            if (stickers != null) {
                // If the adapter never loaded, onStickersLoaded is called instead, so the list
                // listeners and callback are set up too.
                if (stickerAdapter.itemCount > 0) {
                    stickerAdapter.add(stickers, false)
                    noStickerTipContainer?.visibility = View.GONE
                    recyclerView?.visibility = View.VISIBLE
                } else {
                    noStickerTipContainer?.visibility = View.GONE
                    onStickersLoaded(stickers)
                }
                // Set after the list is shown, which allows the tooltip when the child at position
                // 1 attaches.
                hasAddedLocalSticker = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check avoids EventBus rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        noStickerTipContainer = view.findViewById(R.id.no_sticker_tip_container)
        loadingView = view.findViewById(R.id.loading_view)
        recyclerView = view.findViewById(R.id.recycler_view)
        uploadButton = view.findViewById(R.id.btn_upload)
        uploadButton?.setOnClickListener {
            openLocalAlbum()
        }
        localStickerFrame = view.findViewById(R.id.local_sticker_frame_layout)
        // Any touch inside the frame closes the tooltip and leaves delete mode, and returns false
        // without claiming the event.
        localStickerFrame?.dispatchEventListener = object : DispatchEventListener {
            override fun onDispatchTouchEvent(motionEvent: MotionEvent?): Boolean {
                dismissTooltip()
                stickerAdapter.setLocalUploadVisible(false)
                return false
            }
        }
        tooltipHint = HintTooltip(context).apply {
            setContent(ConfigCenter.getString(R.string.media_sdk_live_sticker_toast_upload_delete))
        }
        tooltip = ToolTipHelper(context).apply {
            attachTo(tooltipHint?.contentView)
        }
        uploadButton?.text = ConfigCenter.getString(R.string.media_sdk_live_sticker_btn_upload)
        view.findViewById<RobotoTextView>(R.id.tv_upload_guidance).text =
            ConfigCenter.getString(R.string.media_sdk_live_sticker_upload_guidance)
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
        }
        // Loading starts only after recyclerView and the other views are bound.
        stickerViewModel?.loadStickers(currentRequestId, false, StickerLoadCallback(this, exceptionHandler))
        this.view?.let {
            // The root view must be focusable and focused to receive the back key. Back is
            // consumed on ACTION_UP only in delete mode and otherwise passes on normally.
            it.isFocusableInTouchMode = true
            it.requestFocus()
            // Back leaves delete mode first
            it.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP &&
                    stickerAdapter.isDeleteMode
                ) {
                    stickerAdapter.setLocalUploadVisible(false)
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun dismissTooltip() {
        if (tooltip?.isShowing == true) tooltip?.dismiss()
    }

    /**
     * isMenuVisible is updated before syncPickerState and the pending drain run, so both see the
     * new value. On showing, queued positions are reported in insertion order and then cleared.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        isMenuVisible = menuVisible
        if (!menuVisible) {
            // Leaving the tab: dismiss the tooltip and exit delete mode.
            dismissTooltip()
            stickerAdapter.setLocalUploadVisible(false)
        }
        syncPickerState()
        if (menuVisible) {
            pendingPositions.forEach { trackStickerExposure(it) }
            pendingPositions.clear()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(
            R.layout.media_sdk_live_upload_sticker_fragment_layout,
            container,
            false,
        )
    }

    private val cachedStickers = mutableMapOf<Any, Any>()

    companion object {
        private const val TAG = "SSZLiveUploadStickerFragment"
    }
}
