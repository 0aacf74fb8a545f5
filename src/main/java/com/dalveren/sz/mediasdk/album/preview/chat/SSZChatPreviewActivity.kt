/*
 * Adds a drawing mode, with three marker sizes and a mosaic brush, to the media preview inherited
 * from SSZBasePreviewActivity. Entering the mode through ACTION_START_USING_BRUSH inflates the
 * painting views once and binds a board controller. It then loads the current media's draft from
 * its MediaState or starts a new one, and restores the job's last brush color and preset from
 * PaintingDraftCache. Leaving the mode, through ACTION_FINISH_USING_BRUSH or back, goes through
 * exitBrushMode, which either drops the draft or dumps a bitmap into a per-job cache of at most 15
 * states, then posts FinishBrushRunnable on mainHandler after 300 ms. The start step sets
 * previewViewModel's currentMediaState and currentPaintingDraft and exitBrushMode reads them, so
 * the two must run in that order.
 */
package com.dalveren.sz.mediasdk.album.preview.chat

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.garena.android.appkit.tools.ResourceHelper
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.album.preview.PaintingDraftCache
import com.dalveren.sz.mediasdk.album.preview.activity.SSZBasePreviewActivity
import com.dalveren.sz.mediasdk.album.preview.utils.MarkerResourceUtils
import com.dalveren.sz.mediasdk.album.preview.view.SSZPreviewColorPickerView
import com.dalveren.sz.mediasdk.keyevent.KeyEventReporter
import com.dalveren.sz.mediasdk.media.MediaState
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.sspeditor.SSPEditorPaintingBoardController
import com.dalveren.sz.sspeditor.SSPEditorPaintingDraft
import com.dalveren.sz.sspeditor.SSPEditorPaintingView
import java.lang.ref.WeakReference
import java.util.LinkedList

class SSZChatPreviewActivity : SSZBasePreviewActivity() {

    /**
     * Null until brush mode is first entered, and then kept for the life of the activity, so later
     * entries reuse the same view, overlay and controller.
     */
    private var paintingView: SSPEditorPaintingView? = null
    private var overlayView: View? = null
    private var boardController: SSPEditorPaintingBoardController? = null

    /**
     * Makes the key event in onResume fire only on the first resume of this instance.
     */
    private var hasResumed = false
    /**
     * Runs FinishBrushRunnable after leaving brush mode; entering brush mode again and onDestroy
     * both clear whatever is still pending here.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun initView() {
        super.initView()
        // A picked color goes to setBrushColor as a user choice, so it is saved in
        // PaintingDraftCache for the job; the start and end callbacks only toggle the view model's
        // color-picking flag.
        colorPicker.setOnColorPickListener(object : SSZPreviewColorPickerView.ColorPickListener {
            override fun onColorPicked(color: Int) {
                setBrushColor(color, false)
            }

            override fun onPickStart() {
                previewViewModel.setColorPicking(true)
            }

            override fun onPickEnd() {
                previewViewModel.setColorPicking(false)
            }
        })
    }

    override fun observeViewModel() {
        super.observeViewModel()

        previewViewModel.undoStateData()
                .observe(this, UndoStateObserver(this))

        previewViewModel.brushModeData()
                .observe(this, BrushModeObserver(this))

        previewViewModel.brushTypeData()
                .observe(this, BrushTypeObserver(this))

        previewViewModel.brushColorData()
                .observe(this, BrushColorObserver(this))

        previewViewModel.colorPickingData()
                .observe(this, ColorPickingObserver(this))
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning true consumes the event before any view sees it, so all touches are ignored
        // while brush mode is on and the view pager is still visible.
        if (isPreparingMarker()) return true
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Touches count as blocked until the painting view has been inflated and is visible.
     */
    override fun shouldBlockTouch(): Boolean {
        val paintingView = this.paintingView
        if (paintingView == null || paintingView.visibility != View.VISIBLE) {
            return true
        }
        return false
    }

    override fun dispatchAction(actionId: String, vararg params: Any?) {
        super.dispatchAction(actionId, *params)

        if (actionId == "ACTION_UPDATE_COMMENT") {
            // Callers must pass a String as the first parameter, or the cast throws; the comment
            // goes to the state of the page now shown, and nothing happens if that page has no
            // state.
            val comment = params[0] as String
            previewViewModel.getMediaState(viewPager.currentItem)?.updateComment(comment)
        }
    }

    override fun handleAction(actionId: String, vararg params: Any?) {
        super.handleAction(actionId, *params)

        when (actionId) {
            "ACTION_SELECT_BRUSH_TYPE" -> {
                // The first parameter must be an Int preset, 0 to 3; it is treated as a user
                // choice, so it is reported and saved.
                setBrushPreset(params[0] as Int, false)
            }
            "ACTION_START_USING_BRUSH" -> {
                val currentData = previewViewModel.getCurrentMedia()

                // Brush mode opens only for an image with a non-empty path; any other case just
                // logs and leaves the UI as it is.
                if (currentData != null && currentData.isImage()) {
                    val path = currentData.path

                    if (path.isNullOrEmpty()) {
                        MediaLogger.info(TAG_MARKER_MOSAIC, "try to start using brush, but path is \"$path\"")
                        return
                    }

                    // The stubs are inflated only on the first entry, since the views they create
                    // are kept in these fields afterwards.
                    if (paintingView == null) {
                        paintingView = binding.sz_mvp_painting_view_stub.inflate() as? SSPEditorPaintingView
                        paintingView?.isOpaque = false

                        overlayView = binding.ssz_image_view_area_ll_stub.inflate()

                        val brushPath = MarkerResourceUtils.placeHolderFilePath

                        MediaLogger.info(TAG_MARKER_MOSAIC, "brush file path = $brushPath")

                        // The controller draws into the painting view using the brush file from
                        // MarkerResourceUtils, and its listener turns each finished stroke into
                        // undo-state updates and a report.
                        boardController = SSPEditorPaintingBoardController().apply {
                            setPaintingView(this@SSZChatPreviewActivity.paintingView)
                            setBrushFilePath(brushPath)
                            setOperatorListener(object : SSPEditorPaintingView.IOperatorListener {
                                override fun onOperator(event: MotionEvent?) {
                                    if (event == null) return
                                    // Masking drops the pointer index and keeps the
                                    // action code; a cancelled stroke ends the same way as a
                                    // lifted finger.
                                    when (event.action and MotionEvent.ACTION_MASK) {
                                        MotionEvent.ACTION_DOWN -> {
                                            toolContainer.setDrawing(true)
                                        }
                                        // Once a stroke ends, the undo state for the current page
                                        // is recomputed from the controller. The report maps the
                                        // brush type 0 to maker1, 2 to maker3 and 3 to mosaic, and
                                        // any other value, 1 included, to maker2, the same labels
                                        // setBrushPreset uses. The color code is left out for
                                        // mosaic.
                                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                            toolContainer.setDrawing(false)

                                            previewViewModel.updateUndoState(
                                                    viewPager.currentItem,
                                                    boardController?.canUndo() ?: false
                                            )

                                            previewViewModel.actionHandler?.let { listener ->
                                                val brushType = previewViewModel.getBrushType()
                                                listener.report(
                                                        "ACTION_USED_MAKER_PEN",
                                                        when (brushType) {
                                                            0 -> "maker1"
                                                            2 -> "maker3"
                                                            3 -> "mosaic"
                                                            else -> "maker2"
                                                        },
                                                        if (brushType != 3) previewViewModel.brushColorCode else null
                                                )
                                            }
                                        }
                                        else -> {
                                        }
                                    }
                                }

                                override fun onEvent(state: Int, event: Int, data: String?) {
                                    // 103: the painting board reports an event that is handled once per brush session
                                    if (state == 103) {
                                        // A new holder is made on each entry and cleared on exit,
                                        // so PaintingEventRunnable runs at most once per brush
                                        // session, and not at all after exit has set activeHolder
                                        // to null.
                                        activeHolder?.apply {
                                            if (!handled) {
                                                handled = true
                                                runOnUiThread(PaintingEventRunnable(this, this@SSZChatPreviewActivity))
                                            }
                                        }
                                    }
                                }

                                override fun onRelease() {

                                }

                                override fun onSurfaceChanged(width: Int, height: Int) {

                                }

                            })
                        }
                    }

                    // Cancels a FinishBrushRunnable that is still pending from an exit less than
                    // 300 ms ago, so it cannot run after the mode has been entered again.
                    mainHandler.removeCallbacksAndMessages(null)

                    activeHolder = ActivityHolder(this)

                    colorPicker.visibility = View.VISIBLE
                    paintingView?.visibility = View.VISIBLE
                    overlayView?.visibility = View.VISIBLE

                    toolContainer.setDrawing(false)

                    setFullscreenFlag(true)

                    val viewModel = previewViewModel
                    val currentPosition = viewPager.currentItem

                    // reuse the cached draft of the current media if there is one
                    val paintingDraft: SSPEditorPaintingDraft
                    // There are three cases. With no MediaState, a new draft is made and
                    // currentMediaState is set to null, so exitBrushMode will later skip caching.
                    // With a state but no draft, a new draft is made for that state. With a state
                    // that has a draft, the draft is reused.
                    val mediaState = viewModel.getMediaState(currentPosition)
                    if (mediaState == null) {
                        paintingDraft = SSPEditorPaintingDraft(path, viewModel.draftConfig)
                        viewModel.currentMediaState = null
                        viewModel.currentPaintingDraft = paintingDraft
                        MediaLogger.info(
                                TAG_MARKER_MOSAIC,
                                "getDrawingDraft: no state, create new painting draft, draft = $paintingDraft, position = $currentPosition, path = $path"
                        )
                    } else {
                        val cachedDraft = mediaState.paintingDraft
                        if (cachedDraft == null) {
                            paintingDraft = SSPEditorPaintingDraft(path, viewModel.draftConfig)
                            MediaLogger.info(
                                    TAG_MARKER_MOSAIC,
                                    "getDrawingDraft: create new painting draft, draft = $paintingDraft, position = $currentPosition, path = $path"
                            )
                        } else {
                            paintingDraft = cachedDraft
                            MediaLogger.info(
                                    TAG_MARKER_MOSAIC,
                                    "getDrawingDraft: read cached painting draft, draft = $paintingDraft, position = $currentPosition, path = $path"
                            )
                        }
                        viewModel.currentMediaState = mediaState
                        viewModel.currentPaintingDraft = paintingDraft
                    }

                    // Loading the draft before reading canUndo makes the undo button match the
                    // strokes already in a reused draft.
                    boardController?.updatePaintingDraft(paintingDraft)

                    MediaLogger.info(TAG_MARKER_MOSAIC, "update painting draft, path = $path")

                    previewViewModel.updateBrushMode(true, null, null)
                    previewViewModel.updateUndoState(
                            viewPager.currentItem,
                            boardController?.canUndo() ?: false
                    )

                    // The job's last color, or main_color by default, and its last preset, or 1 (8
                    // dp marker) by default, are applied as restores, so nothing is reported or
                    // written back to the cache.
                    setBrushColor(
                            PaintingDraftCache.getBrushSetting(previewViewModel.jobId).brushColor
                                    ?: ResourceHelper.getColor(R.color.main_color),
                            true
                    )
                    setBrushPreset(PaintingDraftCache.getBrushSetting(previewViewModel.jobId).brushType ?: 1, true)
                } else {
                    MediaLogger.info(TAG_MARKER_MOSAIC, "try to start using brush, but currentData == null? ${currentData == null}")
                }
            }
            "ACTION_FINISH_USING_BRUSH" -> {
                // The return skips nothing, since no code follows the when.
                exitBrushMode()
                return
            }
            "ACTION_SCROLL_TO_POSITION" -> {
                // Expects a SSZLocalMedia and a Boolean for smooth scrolling. If the view model's
                // media at that position has the same path, the pager jumps there. Otherwise the
                // list mode is switched with that media. A null path on both sides also counts as
                // a match.
                val dialogMedia = params[0] as SSZLocalMedia
                val smooth = params[1] as Boolean

                val currentMediaPath = previewViewModel.getMedia(dialogMedia.position)?.path

                if (currentMediaPath == dialogMedia.path) {
                    viewPager.setCurrentItem(dialogMedia.position, smooth)
                } else {
                    previewViewModel.sendAction("ACTION_SWITCH_SELECTED_LIST_MODE", dialogMedia)
                }
            }
            "ACTION_UNDO_DRAWING" -> {
                // Undo runs only if the controller exists and reports something to undo, and the
                // undo state is then refreshed for the current page.
                if (boardController != null && boardController!!.canUndo()) {
                    MediaLogger.info(TAG_MARKER_MOSAIC, "click undo button, and try to undo")
                    boardController?.undo()
                    previewViewModel.updateUndoState(
                            viewPager.currentItem,
                            boardController?.canUndo() ?: false
                    )
                } else {
                    MediaLogger.info(TAG_MARKER_MOSAIC, "click undo button, but can't undo now")
                }
            }
            else -> {
            }
        }
    }

    public override fun onTopMarginApplied(topMargin: Int) {
        // The margin is added to the current one, so each call moves the
        // picker further down.
        val params =
                this.colorPicker.layoutParams  as? FrameLayout.LayoutParams ?: FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                )
        params.topMargin += topMargin
        this.colorPicker.layoutParams = params
    }

    private val colorPicker: SSZPreviewColorPickerView
        get() = this.binding.colorPicker

    private fun isPreparingMarker(): Boolean {
        // isBrushMode may be null, which counts as false here.
        return previewViewModel.isBrushMode() == true && viewPager.visibility == View.VISIBLE
    }

    override fun onBackPressed() {
        // There are three cases. While brush mode is on and the pager is visible, back is ignored.
        // In brush mode otherwise, back leaves the mode and reports whether the painting was
        // modified, with null taken as false. Outside brush mode, back falls through to the
        // default handling.
        if (isPreparingMarker()) {
            MediaLogger.info(TAG_MARKER_MOSAIC, "back: is preparing marker, not response")
        } else if (previewViewModel.isBrushMode() == true) {
            MediaLogger.info(TAG_MARKER_MOSAIC, "back: marker is used, ready to hide the marker ui")
            exitBrushMode()
            previewViewModel.actionHandler?.report(
                    "ACTION_CLICK_MAKER_PEN_DONE_BUTTON",
                    previewViewModel.isPaintingModified() ?: false
            )
        } else {
            MediaLogger.info(TAG_MARKER_MOSAIC, "back: marker is not used")
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending FinishBrushRunnable so it does not run after the activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        if (!hasResumed) {
            hasResumed = true
            KeyEventReporter.trackEvent(7, commonParams = KeyEventReporter.getCommonParams())
        }
    }

    /**
     * With nothing to undo, whether because there are no strokes or no controller, the media's
     * draft is discarded. Otherwise the board is dumped to a bitmap and cached. removedMedia is
     * the media whose cached draft went away, and currentData is set only on the caching path;
     * both go to updateBrushMode.
     */
    private fun exitBrushMode() {
        val canUndo = boardController != null && boardController!!.canUndo()

        var currentData: SSZLocalMedia? = null

        val removedMedia: SSZLocalMedia? = if (!canUndo) {
            val viewModel = previewViewModel
            var result = false

            val inputMediaState = viewModel.currentMediaState

            if (inputMediaState == null) {
                MediaLogger.info(TAG_MARKER_MOSAIC, "removePaintingDraftData: inputMediaState is null")
            } else {
                // The draft and bitmap are cleared on the state even when it is not found in the
                // job's cache list.
                inputMediaState.paintingDraft = null
                inputMediaState.draftBitmap = null

                val jobId = viewModel.jobId

                if (jobId != null) {
                    val caches =
                            PaintingDraftCache.cachedStates[jobId]

                    // Only a successful removal from the cache list makes the fragment hear
                    // ACTION_FINISH_USING_BRUSH and makes the current media the removed one; a
                    // draft never cached leaves removedMedia null.
                    result = caches?.remove(inputMediaState) ?: false

                    MediaLogger.info(TAG_MARKER_MOSAIC, "removePaintingDraftData: current count of cached drafts = ${caches?.size ?: -1}")
                } else {
                    MediaLogger.info(TAG_MARKER_MOSAIC, "removePaintingDraftData: jobId is null")
                }
            }

            MediaLogger.info(
                    TAG_MARKER_MOSAIC,
                    "cacheDraftBitmap: remove draft successfully, draft = ${viewModel.currentMediaState?.paintingDraft}, result = $result"
            )

            if (result) {
                val media = previewViewModel.getCurrentMedia()
                if (media != null) {
                    MediaLogger.info(TAG_MARKER_MOSAIC, "all drawing operations are undone, remove current draft")
                    dispatchToFragment("ACTION_FINISH_USING_BRUSH", media.path)
                    media
                } else {
                    MediaLogger.info(TAG_MARKER_MOSAIC, "all drawing operations are undone, but current data is null")
                    null
                }
            } else {
                MediaLogger.info(TAG_MARKER_MOSAIC, "the image has not been modify, so the draft will not be saved")
                null
            }
        } else {
            val now = System.currentTimeMillis()

            val controller = boardController
            // The dump is timed only for the log; a null bitmap or no current media leaves nothing
            // cached and no fragment notified.
            val bitmap = controller?.dump()

            val delta = System.currentTimeMillis() - now

            currentData = previewViewModel.getCurrentMedia()

            if (bitmap == null || currentData == null) {
                MediaLogger.info(TAG_MARKER_MOSAIC,
                        "cost ${delta}ms to dump bitmap, but paintBoardController == null? ${controller == null}, bitmap == null? ${bitmap == null}, currentData == null? ${currentData == null}")

                null
            } else {
                MediaLogger.info(TAG_MARKER_MOSAIC, "cost ${delta}ms to dump bitmap, then refresh the ui")

                val viewModel = previewViewModel
                val jobId = viewModel.jobId
                val inputMediaState = viewModel.currentMediaState
                val paintingDraft = viewModel.currentPaintingDraft
                val inputMedia = viewModel.selectedList

                // All three are needed to cache; currentMediaState is null when the media had no
                // MediaState at entry, so such an edit is never cached.
                val result = if (jobId == null || inputMediaState == null || paintingDraft == null) {
                    MediaLogger.info(
                            TAG_MARKER_MOSAIC,
                            "putPaintingDraftData: jobId == null? ${jobId == null}, inputMediaState == null? ${inputMediaState == null}, paintingDraft == null? ${paintingDraft == null}"
                    )

                    null
                } else {
                    inputMediaState.paintingDraft = paintingDraft
                    inputMediaState.draftBitmap = bitmap

                    // Each job has its own LinkedList in insertion order; the first save for a job
                    // creates it with this state as the only entry.
                    val caches = PaintingDraftCache.cachedStates[jobId]

                    var removeState: MediaState? = null

                    if (caches == null) {
                        PaintingDraftCache.cachedStates[jobId] = LinkedList<MediaState>().also {
                            it.add(inputMediaState)
                        }

                        MediaLogger.info(TAG_MARKER_MOSAIC, "putPaintingDraftData: no cached draft before, current count of cached drafts = 1")
                    } else if (!caches.contains(inputMediaState)) {
                        // at most 15 drafts are cached, drafts of unselected media are dropped first
                        if (caches.size == 15) {
                            // The scan removes the first, that is oldest, entry whose media is
                            // null or whose path is not in selectedList. A null selectedList makes
                            // every entry unselected, so the head goes.
                            val iterator = caches.iterator()
                            while (iterator.hasNext()) {
                                val cacheState = iterator.next()

                                val media = cacheState.media
                                val selected = media != null && inputMedia != null &&
                                        inputMedia.any { media.path == it.path }

                                if (!selected) {
                                    iterator.remove()

                                    MediaLogger.info(TAG_MARKER_MOSAIC, "putPaintingDraftData: remove an unselected cached draft")

                                    removeState = cacheState
                                    break
                                }
                            }
                        }

                        // If all 15 entries belong to selected media, the oldest is dropped
                        // instead, so the list returns to 14 and the add below brings it back to
                        // 15. For example, with entries 1 and 2 selected and entry 3 not, entry 3
                        // is the one removed.
                        if (removeState == null && caches.size == 15) {
                            removeState = caches.removeFirst()
                            MediaLogger.info(TAG_MARKER_MOSAIC, "putPaintingDraftData: force remove a cached draft")
                        }

                        caches.add(inputMediaState)

                        MediaLogger.info(TAG_MARKER_MOSAIC, "putPaintingDraftData: after adding new draft, current count of cached drafts = ${caches.size}")
                    } else {
                        // The state was already in the list and was updated in place above, so the
                        // list and its order stay as they are.
                        MediaLogger.info(TAG_MARKER_MOSAIC, "putPaintingDraftData: update cached draft already exists")
                    }

                    // An evicted state loses its draft and bitmap, and its media becomes
                    // removedMedia so the view model can update it.
                    removeState?.paintingDraft = null
                    removeState?.draftBitmap = null

                    removeState?.media
                }

                MediaLogger.info(
                        TAG_MARKER_MOSAIC,
                        "cacheDraftBitmap: save draft successfully, draft = ${viewModel.currentPaintingDraft}"
                )

                dispatchToFragment("ACTION_FINISH_USING_BRUSH", currentData.path)

                result
            }
        }

        // This runs on every path, cached or not, and only after the draft cache has been updated.
        previewViewModel.updateBrushMode(false, currentData, removedMedia)

        colorPicker.visibility = View.GONE
        overlayView?.visibility = View.GONE

        // The painting view is left visible here; only the picker and the overlay are hidden.
        viewPager.visibility = View.VISIBLE

        setFullscreenFlag(false)

        // Clearing the holder makes any later onEvent from the board a no-op until the next entry.
        activeHolder = null

        // Cancelled if brush mode is entered again or the activity is destroyed within 300 ms.
        mainHandler.postDelayed(FinishBrushRunnable(this@SSZChatPreviewActivity), 300)
    }

    @Volatile
    private var activeHolder: ActivityHolder? = null

    /**
     * Presets 0, 1 and 2 use brush type 0 with 4, 8 and 16 dp, and store that size in the view
     * model. Preset 3 uses brush type 1 at 16 dp with an 8 dp mosaic size and leaves brushSize as
     * it was. Any other value changes no controller setting but is still published and saved.
     */
    private fun setBrushPreset(preset: Int, isFromRestore: Boolean) {
        val controller = this.boardController

        when (preset) {
            0 -> {
                previewViewModel.brushSize = 4
                controller?.setBrushType(0)
                controller?.setBrushSize(
                        DimenUtils.dp2px(
                                AppContextHolder.appContext,
                                4
                        ).toLong()
                )
                if (!isFromRestore) {
                    previewViewModel.actionHandler?.report("ACTION_CLICK_MAKER_PEN", "maker1")
                }
            }
            1 -> {
                previewViewModel
                        .brushSize = 8
                controller?.setBrushType(0)
                controller?.setBrushSize(
                        DimenUtils.dp2px(
                                AppContextHolder.appContext,
                                8
                        ).toLong()
                )
                if (!isFromRestore) {
                    previewViewModel.actionHandler?.report("ACTION_CLICK_MAKER_PEN", "maker2")
                }
            }
            2 -> {

                previewViewModel.brushSize = 16
                controller?.setBrushType(0)
                controller?.setBrushSize(
                        DimenUtils.dp2px(
                                AppContextHolder.appContext,
                                16
                        ).toLong()
                )
                if (!isFromRestore) {
                    previewViewModel.actionHandler?.report("ACTION_CLICK_MAKER_PEN", "maker3")
                }
            }
            3 -> {
                controller?.setBrushType(1)
                controller?.setBrushSize(
                        DimenUtils.dp2px(
                                AppContextHolder.appContext,
                                16
                        ).toLong()
                )
                controller?.setMosaicSize(
                        DimenUtils.dp2px(
                                AppContextHolder.appContext,
                                8
                        ).toLong()
                )
                if (!isFromRestore) {
                    previewViewModel.actionHandler?.report("ACTION_CLICK_MAKER_PEN", "mosaic")
                }
            }
        }

        val viewModel = previewViewModel
        // The preset is published even when the controller is still null, so the brush type
        // LiveData reflects the choice before the board exists.
        viewModel.brushTypeData().setValue(preset)

        // Only user choices are saved, so restoring from the cache never writes the same value
        // back.
        if (!isFromRestore) {
            PaintingDraftCache.getBrushSetting(viewModel.jobId).brushType = preset
        }
    }

    private fun setBrushColor(color: Int, isFromRestore: Boolean) {
        val hex: String
        val reversedHex: String

        try {
            // The mask turns the signed color into its unsigned 32-bit value. For example,
            // 0xFF112233 becomes #ff112233 here and #112233ff for the board. When the alpha byte
            // is below 0x10, the hex has fewer than eight digits, so substring throws and the
            // method returns without changing anything.
            hex = "#" + java.lang.Long.toString((color.toLong() and 4294967295L), 16)
            // the painting board expects #RRGGBBAA instead of #AARRGGBB
            reversedHex = hex.substring(0, 1) + hex.substring(3, 9) + hex.substring(1, 3)
        } catch (e: Throwable) {
            MediaLogger.e(TAG_MARKER_MOSAIC, "fail to parse color: $color", e)
            return
        }

        boardController?.setBrushColor(reversedHex)

        val viewModel = previewViewModel
        viewModel.brushColorData().setValue(color)

        // The #AARRGGBB form is kept, and the stroke report in the operator listener sends it.
        viewModel.brushColorCode = hex

        if (!isFromRestore) {
            PaintingDraftCache.getBrushSetting(viewModel.jobId).brushColor = color
        }
    }

    private fun setFullscreenFlag(isEnabled: Boolean) {
        try {
            if (isEnabled) {
                // Errors are only logged, so a
                // window failure never stops entering or leaving brush mode.
                window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        } catch (e: Throwable) {
            MediaLogger.e(TAG_MARKER_MOSAIC, "fail to setup fullscreen, isEnabled = $isEnabled", e)
        }
    }

    /**
     * Created once per brush session and passed to PaintingEventRunnable. handled makes that
     * runnable start only once, and the weak reference does not keep the activity reachable.
     */
    class ActivityHolder(activity: SSZChatPreviewActivity) {

        var handled = false
        var activityRef = WeakReference(activity)
    }

    companion object {
        private const val TAG_MARKER_MOSAIC = "MarkerMosaics"
    }
}
