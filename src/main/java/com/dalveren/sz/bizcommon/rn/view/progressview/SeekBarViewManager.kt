/*
 * Provides the native SeekBar behind the JS component MMSPlayerProgressBar. JS sets progress as a
 * fraction from 0 to 1, which is scaled by 1000 to integer steps. During a drag, the bar reports
 * its position back as ProgressChanged events carrying the fraction, and it also sends touch-down
 * and release events through the UIManager's event dispatcher. The type and highlight props swap
 * drawables and show or hide the thumb. The alignment prop shifts the track with padding once the
 * bar has a measured height, handing off to AlignmentListener when it has none yet.
 */
package com.dalveren.sz.bizcommon.rn.view.progressview

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.widget.SeekBar
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.EventDispatcher
import com.dalveren.br.R
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.bizcommon.rn.view.progressview.event.ProgressChangedEvent
import com.dalveren.sz.bizcommon.rn.view.progressview.event.TouchDownEvent
import com.dalveren.sz.bizcommon.rn.view.progressview.event.TouchReleaseEvent

class SeekBarViewManager : SimpleViewManager<SeekBar>() {

    companion object {
        private const val NAME = "MMSPlayerProgressBar"

        private const val ALIGN_TOP = 0
        private const val ALIGN_CENTER = 1
        private const val ALIGN_BOTTOM = 2

        /**
         * Used as the starting value of mLastProgress, which is 0.0.
         */
        private const val NOT_INIT = 0

        /**
         * Fractions are multiplied by this and steps divided by it: a fraction of 0.25 becomes
         * step 250, and step 250 becomes 0.25.
         */
        private const val MAX_PROGRESS_VALUE = 1000
    }

    // 是否正在拖拽进度条
    private var mIsDragging = false
    // 进度条最近一次变动的值，取值范围是 0 ~ 1
    private var mLastProgress = NOT_INIT.toDouble()
    // 事件通道
    private var mEventDispatcher: EventDispatcher? = null

    override fun getName(): String {
        return NAME
    }

    override fun canOverrideExistingModule(): Boolean {
        return true
    }

    override fun createViewInstance(reactContext: ThemedReactContext): SeekBar {
        // This is stored on the manager, not on the bar. The listeners read it when an event
        // fires, so every bar uses the dispatcher from the most recently created view.
        mEventDispatcher = reactContext
            .getNativeModule(UIManagerModule::class.java)
            ?.eventDispatcher

        val seekBar = ProgressSeekBar(ContextThemeWrapper(reactContext, R.style.SeekbarStyle))
        // Drag state of this bar alone
        var isBarDragging = false
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekbar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                if (Logger2.isEnabled()) {
                    Logger2.debug(
                        NAME,
                        "onProgressChanged progress:$progress fromUser:$fromUser"
                    )
                }
                // Updated on every change, including changes pushed by setProgress. For example,
                // step 730 becomes 0.73. The field is shared by all bars of this manager.
                mLastProgress = progress.toDouble() / MAX_PROGRESS_VALUE
                // Only drags of this bar are reported, so progress pushed from JS through setProgress is not
                // echoed back as a move event.
                if (isBarDragging) {
                    val eventDispatcher = mEventDispatcher
                    eventDispatcher?.dispatchEvent(
                        ProgressChangedEvent(
                            seekbar.id, mLastProgress, fromUser
                        )
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        seekBar.setTouchListener(object : ProgressSeekBar.TouchListener {
            override fun onDown(bar: SeekBar?) {
                Logger2.debug(NAME, "OnDown")
                val eventDispatcher = mEventDispatcher
                if (eventDispatcher != null) {
                    // A null bar is reported with view id 0.
                    eventDispatcher.dispatchEvent(TouchDownEvent(bar?.id ?: 0))
                }
                // Set after TouchDown is sent. mIsDragging and the dispatcher live on the manager,
                // so every bar it creates shares them; isBarDragging belongs to this bar.
                mIsDragging = true
                isBarDragging = true
            }

            override fun onRelease(bar: SeekBar?) {
                Logger2.debug(NAME, "onRelease")
                val eventDispatcher = mEventDispatcher
                if (eventDispatcher != null) {
                    // Release carries the bar's fraction at the moment of release: step 730 sends
                    // 0.73. A null bar sends id 0 with 0.0.
                    eventDispatcher.dispatchEvent(TouchReleaseEvent(bar?.id ?: 0, bar?.progress?.toDouble()?.div(MAX_PROGRESS_VALUE) ?: 0.0))
                }
                mIsDragging = false
                isBarDragging = false
            }
        })
        seekBar.isTappable = false
        seekBar.draggableStyle = 1
        // New bars start without highlight: the thumb is hidden, and on API 23 and above the bar
        // is disabled.
        isHighlight(seekBar, false)
        return seekBar
    }

    /**
     * Direct events go only to the view that sent them, under these JS callback names:
     * ProgressChanged maps to onMove, StartTracking to onGranted and StopTracking to onRelease.
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Map<String, String>> {
        return MapBuilder.of(
            "ProgressChanged", MapBuilder.of(
                "registrationName", "onMove"
            ),
            "StartTracking", MapBuilder.of(
                "registrationName",
                "onGranted"
            ),
            "StopTracking", MapBuilder.of(
                "registrationName",
                "onRelease"
            )
        )
    }

    @ReactProp(name = "progress")
    fun setProgress(seekBar: SeekBar, progress: Double) {
        // toInt truncates, so 0.4567 becomes 456. Values outside 0 to 1 are passed on unchanged,
        // and the SeekBar clamps them to its range.
        val result = (progress * MAX_PROGRESS_VALUE).toInt()
        if (Logger2.isEnabled()) {
            Logger2.debug(NAME, "setProgress:$progress result:$result max:${seekBar.max}")
        }
        // The animated setProgress(int, boolean) exists from API 24; older versions jump straight
        // to the value. Either way onProgressChanged fires, but no move event is sent unless this
        // bar is being dragged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekBar.setProgress(result, true)
        } else {
            seekBar.progress = result
        }
    }

    @ReactProp(name = "type")
    fun setType(seekBar: SeekBar, sizeType: String?) {
        try {
            Logger2.debug(NAME, "type:$sizeType")
            // A null or empty type leaves the current drawables untouched.
            if (TextUtils.isEmpty(sizeType)) {
                return
            }
            // The alpha is read before the thumb drawable is replaced, so the new thumb keeps the
            // old highlight state. An alpha of 255 re-highlights the bar, and any other value
            // hides the thumb.
            val alpha = seekBar.thumb.mutate().alpha
            seekBar.thumb = seekBar.resources.getDrawable(R.drawable.smooth_seekbar_thumb, null)
            isHighlight(seekBar, alpha == 255)

            // Any value other than small or large, such as medium or an unknown string, gets the
            // medium progress drawable.
            if (sizeType == "small") {
                seekBar.progressDrawable = seekBar.resources.getDrawable(R.drawable.seekbar_progress_drawable_select_small, null)
            } else if (sizeType == "large") {
                seekBar.progressDrawable = seekBar.resources.getDrawable(R.drawable.seekbar_progress_drawable_select_large, null)
            } else {
                seekBar.progressDrawable = seekBar.resources.getDrawable(R.drawable.seekbar_progress_drawable_select_medium, null)
            }
        } catch (e: Throwable) {
            Logger2.debug(NAME, "type:$sizeType $e")
        }
    }

    @ReactProp(name = "highlight")
    fun isHighlight(seekBar: SeekBar, highlight: Boolean) {
        Logger2.debug(NAME, "isHighLight:$highlight")
        if (highlight) {
            seekBar.thumb.mutate().alpha = 255
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                seekBar.progressTintList = ColorStateList.valueOf(Color.WHITE)
            } else {
                seekBar.isEnabled = true
            }
        } else {
            seekBar.thumb.mutate().alpha = 0
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                seekBar.progressTintList = ColorStateList.valueOf(seekBar.resources.getColor(R.color.progress_disabled_color))
            } else {
                seekBar.isEnabled = false
            }
        }
    }

    @ReactProp(name = "alignment")
    fun setAlignment(seekBar: SeekBar, alignment: Int) {
        // A height of 0 means the bar has not been laid out, so the padding would be computed from
        // 0. The work waits for the first bounds change instead.
        if (seekBar.height == 0) {
            seekBar.addOnLayoutChangeListener(AlignmentListener(seekBar, this, alignment))
        } else {
            setAlignmentInternal(seekBar, alignment)
        }
    }

    fun setAlignmentInternal(seekBar: SeekBar, alignment: Int) {
        Logger2.debug(
            NAME,
            "alignment:$alignment height:${seekBar.height} thumb:${seekBar.thumb.minimumHeight}"
        )
        // Only top and bottom padding change; left and right are kept. With height 60 and thumb
        // minimum height 20, ALIGN_TOP sets the bottom padding to (60 - 20) / 2 = 20, which pushes
        // the track up. ALIGN_BOTTOM puts the same 20 on top instead, and ALIGN_CENTER clears
        // both. Any other value leaves the padding as it is.
        when (alignment) {
            ALIGN_TOP -> seekBar.setPadding(
                seekBar.paddingLeft,
                0,
                seekBar.paddingRight,
                (seekBar.height - seekBar.thumb.minimumHeight) / 2
            )
            ALIGN_CENTER -> seekBar.setPadding(
                seekBar.paddingLeft,
                0,
                seekBar.paddingRight,
                0
            )
            ALIGN_BOTTOM -> seekBar.setPadding(
                seekBar.paddingLeft,
                (seekBar.height - seekBar.thumb.minimumHeight) / 2,
                seekBar.paddingRight,
                0
            )
        }
    }
}
