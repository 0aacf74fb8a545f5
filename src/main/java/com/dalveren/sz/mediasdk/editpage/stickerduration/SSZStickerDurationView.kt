/*
 * Hosts the video container and a photo-sticker overlay where each sticker's display window is
 * chosen. It builds a StickerDurationController that reports back to this view, and registers text
 * and gif components on it. Clicks and selection changes move the selection, record the sticker in
 * changedStickers, look up its TrimVideoParams in dataSource, and redraw at that sticker's start
 * time. updateStickerVisibility does the main work: for a given time it shows each sticker only
 * inside its chosen window and keeps the tooltip frame on the selected sticker while trimming. It
 * also starts, stops or seeks non-V2 gifs to match playback. lastSelectSticker,
 * lastSelectStickerTrimInfo and dataSource are shared by all these callbacks.
 */
package com.dalveren.sz.mediasdk.editpage.stickerduration

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.sticker.StickerType
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam
import com.dalveren.sz.mediasdk.ui.view.edit.duration.StickerDurationController
import com.dalveren.sz.mediasdk.ui.view.edit.gif.GifStickerHelper
import com.dalveren.sz.mediasdk.ui.view.edit.gif.SSZMediaGifImageView
import com.dalveren.sz.mediasdk.ui.view.edit.text.StickerTextAdapter
import com.dalveren.sz.mediasdk.ui.view.edit.tooltip.sticker.StickerTooltipView

class SSZStickerDurationView : LinearLayout, StickerSelectionListener {

    private val TAG: String
        get() = "SSZStickerDurationView"

    var videoContainerView: FrameLayout? = null
        private set

    var photoStickerContainer: RelativeLayout? = null
        private set
    /**
     * Overrides the listener interface's property with the lyt_video_root layout found in the
     * inflated view.
     */
    override var sourceView: RelativeLayout? = null
        private set

    var listener: StickerDurationListener2? = null

    /**
     * Refreshed only when onClickSticker moves the selection to a sticker found in dataSource;
     * otherwise it keeps the previous sticker's window.
     */
    var lastSelectStickerTrimInfo: TrimVideoParams? = null

    /**
     * Created once and added to photoStickerContainer, starting hidden; showForSticker places and
     * shows it, and the playing and trimming paths hide it again.
     */
    var selectMaskView: StickerTooltipView? = null
        private set

    /** Whether a V2 sticker drawn by the player gets its frame when the player reports it drawn. */
    var tooltipEnabled = true

    var stickerDurationInstance: StickerDurationController? = null

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.media_sdk_view_multiple_sticker_duration, this, true)
        videoContainerView = rootView?.findViewById(R.id.video_container)
        photoStickerContainer = rootView?.findViewById(R.id.photo_sticker_container)
        sourceView = rootView?.findViewById(R.id.lyt_video_root)

        selectMaskView = StickerTooltipView(context)
        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Throws if the layout has no photo_sticker_container, because the tooltip frame needs
        // that container.
        photoStickerContainer!!.addView(
            selectMaskView,
            params
        )
        selectMaskView!!.visibility = View.GONE
        // The controller reaches this view through DurationViewCallback wrapped in
        // DurationCallbackProxy, so its events return here as the StickerSelectionListener
        // methods.
        stickerDurationInstance =
            StickerDurationController(context,
                StickerDurationController.DurationCallbackProxy(
                    StickerDurationController.DurationViewCallback(this)
                )
            )
        stickerDurationInstance!!.registerComponent(StickerTextAdapter())
        val gifStickerHelper = GifStickerHelper<Any>()
        stickerDurationInstance!!.registerComponent(gifStickerHelper)
    }

    override fun getItemContainer(): ViewGroup? {
        return photoStickerContainer
    }

    var lastSelectSticker: StickerVm? = null
    var dataSource: ArrayList<SSZMediaStickerTrimParam>? = null
    /**
     * Kept in order of latest change, one entry per sticker: a sticker already present is removed
     * before being appended, so changing A in [A, B] gives [B, A].
     */
    private val changedStickers: ArrayList<StickerVm> = ArrayList()
    val hasChangedStickers: List<StickerVm>
        get() = changedStickers
    /**
     * Set true when the selection moves to another sticker or a sticker change is reported;
     * nothing here sets it back.
     */
    var needSaveChange: Boolean = false


    override fun onClickSticker(sticker: StickerVm?) {
        if (sticker != null && sticker.minorType != StickerType.HashTag.code) {
            Logger2.log(TAG, " onClickSticker $sticker")
            // Clicking the sticker that is already selected, while its frame is visible, returns
            // early, so the listener is not told again.
            if (sticker.equals(lastSelectSticker) && (lastSelectSticker?.stickerView?.isSelected
                    ?: false) && selectMaskView!!.visibility == View.VISIBLE
            ) return

            if (changedStickers.contains(sticker)) changedStickers.remove(sticker)
            changedStickers.add(sticker)

            // Only a real selection change unselects the old view and, while trimming, reports its
            // deselection. It then matches the new sticker against dataSource with equals and
            // stops at the first hit.
            if (lastSelectSticker != sticker) {
                needSaveChange = true
                lastSelectSticker?.getStickerView()?.setSelected(false)

                if (listener?.isTrimming() == true) listener?.onStickerDeselected(lastSelectSticker)

                lastSelectSticker = sticker
                if (!dataSource.isNullOrEmpty()) {
                    for (param in dataSource!!) {
                        if (lastSelectSticker!!.equals(param.getStickerVm())) {
                            val trimVideoParams: TrimVideoParams? = param.getTrimVideoParams()
                            lastSelectStickerTrimInfo = trimVideoParams
                            break
                        }
                    }
                }
            }

            sticker.stickerView.isSelected = true
            selectMaskView!!.showForSticker(sticker)

            Logger2.log("StickerDurationView", "onClickSticker mStickerTrimVideoParams"+lastSelectStickerTrimInfo)

            listener?.onStickerClicked(sticker)
            // A non-V2 gif is paused on its first frame while it is being edited.
            if (StickerType.Gif.code == sticker.getType() && !sticker.isComponentV2()) {
                val gifImageView = getGifImageView(sticker)
                gifImageView?.toFirstFrame()
                gifImageView?.stop()
            }
            // Redraws at the selected sticker's left time; with a left time of 1500 it redraws at
            // 1500, and with no trim info at DEFAULT_VALUE.
            val time: Int = lastSelectStickerTrimInfo?.getChooseLeftTime()?.toInt() ?: DEFAULT_VALUE

            updateStickerVisibility(time, true)
        }
    }

    override fun onAddSticker(vm: StickerVm) {
        Logger2.log(TAG, "add Sticker")
        // Re-adding the selected sticker puts its frame back; a non-V2 gif starts playing after a
        // 20 ms post.
        if (vm == lastSelectSticker && vm.stickerView != null && vm.stickerView.isSelected) {
            selectMaskView!!.showForSticker(vm)
        }
        if (StickerType.Gif.code == vm.getType() && vm.stickerView != null && !vm.isComponentV2()) {
            val gifImageView = vm.stickerView.findViewById<SSZMediaGifImageView>(
                R.id.gif_image)
            gifImageView.postDelayed({ gifImageView.start() }, 20)
        }
        listener?.onStickerAdded(vm)
    }

    override fun onStickerChanged(vm: StickerVm, dataChange: Boolean) {
        if (vm.minorType == StickerType.HashTag.code) return
        if (changedStickers.contains(vm)) changedStickers.remove(vm)
        changedStickers.add(vm)
        needSaveChange = true
        if (vm.stickerView != null) {
            // A selected V1 sticker gets its frame on any change, but a V2 sticker only on a data
            // change.
            if ((vm.stickerView.isSelected && !vm.isComponentV2()) || (dataChange && vm.isComponentV2())) {
                selectMaskView!!.showForSticker(vm)
            }
            Logger2.log("StickerDurationView",
                " onStickerChanged view.isSelected():" + vm.stickerView.isSelected + " selectMaskView.getVisibility():" + selectMaskView!!.visibility
            )
        }
        if (dataChange) { // the listener is only told about data changes
            listener?.onStickerChangedByUser(vm)
        }
    }


    private var isStickerSelected = false
    override fun onStickerSelected(selected: Boolean, sticker: StickerVm?) {
        if (sticker != null && sticker.minorType == StickerType.HashTag.code) return
        // Selection goes through onClickSticker first. lastSelectSticker is then overwritten with
        // the argument, so a deselect with a null sticker clears it.
        if (selected && sticker != null) {
            onClickSticker(sticker)
        }
        lastSelectSticker = sticker
        isStickerSelected = selected
        listener?.onStickerSelectChanged(selected, sticker)
        if (!isStickerSelected && sticker != null) {
            // On deselection the frame is still shown for the deselected sticker.
            selectMaskView?.showForSticker(sticker)

        }
    }

    /**
     * Returns null for V2 stickers, which have no gif_image view to search.
     */
    fun getGifImageView(vm: StickerVm): SSZMediaGifImageView? {
        val imageView =
            if (!vm.isComponentV2()) vm.getStickerView()
                .findViewById<SSZMediaGifImageView>(R.id.gif_image) else null
        return imageView
    }

    /**
     * Marks the last selected sticker as selected again and shows its frame if its view is
     * visible, then stops every non-V2 gif listed in dataSource.
     */
    fun stopAllGifs() {
        if (lastSelectSticker != null && lastSelectSticker!!.stickerView.visibility == View.VISIBLE
        ) {
            lastSelectSticker!!.stickerView.isSelected = true
            selectMaskView!!.showForSticker(lastSelectSticker!!)
        }
        if (!dataSource.isNullOrEmpty()) for (param in dataSource!!) {
            val stickerVm = param.getStickerVm()
            if (StickerType.Gif.code == stickerVm.getType() && !stickerVm.isComponentV2()) {
                val gifImageView = getGifImageView(stickerVm)
                gifImageView?.stop()
            }
        }
    }

    fun updateStickerVisibility(time: Int, isSelect: Boolean) {
        // Does nothing while dataSource is null.
        val removedStickerParams: ArrayList<SSZMediaStickerTrimParam> = dataSource ?: return
        val isPlaying: Boolean = listener?.isPlaying() ?: false
        val isTrimming: Boolean = listener?.isTrimming() ?: false

        // During playback the tooltip frame is hidden, and only the trimming branch below can show
        // it again.
        if (isPlaying) {
            if (selectMaskView!!.visibility == View.VISIBLE) {
                selectMaskView!!.visibility = View.GONE
            }
        }
        for (param in removedStickerParams) {
            val sticker = param.getStickerVm()
            // Stickers without a view, or not yet initialised, keep their current visibility.
            val view = sticker.getStickerView() ?: continue
            if (!sticker.hasInit) continue

            var visibile = View.VISIBLE
            val trimParam = param.getTrimVideoParams()
            if (trimParam != null) {
                // Both ends of the window are inclusive: with left 1000 and right 3000, time 3000
                // is visible and 3001 is hidden.
                if (time < trimParam.getChooseLeftTime() || time > trimParam.getChooseRightTime()) {
                    visibile = View.INVISIBLE
                }
            }
            // While trimming, the selected sticker's window comes from the listener's start and
            // end. When isSelect is true and stored trim params exist, the stored window is used
            // instead; this branch also decides its frame and selected state.
            if (isTrimming && lastSelectSticker === sticker) {
                var startTime = listener?.getStartTime() ?: 0L
                var endTime = listener?.getEndTime() ?: 0L

                val trimParams = param.getTrimVideoParams()
                if (isSelect && trimParams != null) {
                    startTime = trimParams.getChooseLeftTime()
                    endTime = trimParams.getChooseRightTime()
                }
                if (time >= startTime && time <= endTime) {
                    if (selectMaskView!!.visibility == View.GONE) {
                        selectMaskView!!.showForSticker(sticker)
                        sticker.stickerView.isSelected = true
                    }
                    visibile = View.VISIBLE
                } else {
                    selectMaskView!!.visibility = View.GONE
                    sticker.stickerView.isSelected = false
                    visibile = View.INVISIBLE
                }
            }
            if (StickerType.Gif.code == sticker.getType() && !sticker.isComponentV2()) {
                val gifImageView =
                    getGifImageView(sticker)?: return
                // During playback, a gif that becomes visible after being hidden is reset; one
                // already shown is started if it is not running.
                if (isPlaying && visibile == View.VISIBLE) {
                    if (view.visibility == View.GONE || view.visibility == View.INVISIBLE) {
                        gifImageView.reset()
                    } else if (!gifImageView.isRunning()) gifImageView.start()
                }
                if (!isPlaying) {
                    if (gifImageView.isRunning()) {
                        gifImageView.stop()
                    }
                    val videoPlayerTime: Long =
                        videoTrimParams?.getChooseLeftTime() ?: 0L
                    // The selected sticker measures gif progress from the listener's start time;
                    // the others measure it from videoTrimParams' left time, or 0.
                    val startTime = if (sticker == lastSelectSticker) listener?.getStartTime() ?: 0L else videoPlayerTime
                    val gifDuration = gifImageView.getDuration()
                    val totalFrame = gifImageView.getTotalFrame()
                    Logger2.log(TAG, " upd sticker visible gifDuration $gifDuration totalFrame $totalFrame")
                    if (totalFrame > 0 && gifDuration > 0) {
                        val currentFrame: Int =
                            gifImageView.getCurrentFrameIndex()
                        Logger2.log(TAG, " current frame $currentFrame -----")
                        // seek the paused gif to the frame that matches the current time
                        if (time > startTime) {
                            // Frame for the paused gif. With time 2500, start 1000, duration 600
                            // and 12 frames: 1500 % 600 = 300, and 300 / 600 * 12 = frame 6. It
                            // seeks only if the current frame is more than one frame away.
                            val duration = (time - startTime).toInt() % gifDuration
                            val frameNum =
                                (duration.toFloat() / gifDuration * totalFrame).toInt()
                            if (Math.abs(currentFrame - frameNum) > 1) {
                                gifImageView.seekToFrameSync(frameNum)
                            }
                        } else if (currentFrame > 1) {
                            gifImageView.seekToFrameSync(0)
                        }
                    }
                }
            }
            Logger2.log(TAG, "visibile = $visibile sticker type = " + sticker.getType())
            // The visibility is applied last, after the gif branch has compared against the view's
            // previous visibility.
            view.visibility = visibile
        }
    }

    override fun onStickerTapped(sticker: StickerVm) {
        listener?.onStickerTapped(sticker)
    }

    fun onGifFileGenerated(vm: StickerVm, gifPath: String) {
        listener?.onGifFileGenerated(vm, gifPath)
    }

    /**
     * Its left time is the base for the gif frame seek of stickers that are not selected.
     */
    var videoTrimParams: TrimVideoParams? = null
    var stickerScale = 1f

    companion object {
        /**
         * Used as the redraw time when the selected sticker has no trim info.
         */
        const val DEFAULT_VALUE = 0
    }
}
