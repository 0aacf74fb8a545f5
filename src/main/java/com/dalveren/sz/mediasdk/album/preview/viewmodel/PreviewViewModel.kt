package com.dalveren.sz.mediasdk.album.preview.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalveren.sz.mediasdk.album.preview.AlbumPreviewManager
import com.dalveren.sz.mediasdk.album.preview.PaintingDraftCache
import com.dalveren.sz.mediasdk.album.preview.PreviewActionHandler
import com.dalveren.sz.mediasdk.album.preview.repo.PreviewRepository
import com.dalveren.sz.mediasdk.media.MediaState
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.sspeditor.SSPEditorPaintingDraft

/**
 * The preview screen's state: its job, its extras (the intent's), the media it pages through,
 * the page shown and the media selected.
 */
open class PreviewViewModel : ViewModel() {
    class PageItem(var soundEnabled: Boolean = true)

    val extras = HashMap<String, Any?>()
    var jobId = ""
    var repo: PreviewRepository? = null
    var actionHandler: PreviewActionHandler? = null
    var currentIndex = -1
    var pendingPage = 0
    val selectedList = ArrayList<SSZLocalMedia>()
    private val pageItems = HashMap<Int, PageItem>()
    private val mediaExtras = HashMap<String, Any?>()
    private val pageChangeLiveData = MutableLiveData<Int>()
    private val actionLiveData = MutableLiveData<Pair<String, Array<out Any?>>>()

    /** Brush mode of the marker; on leaving it, the media whose draft was kept and the one whose draft was dropped. */
    class BrushMode(val isBrushMode: Boolean, val keptMedia: SSZLocalMedia?, val removedMedia: SSZLocalMedia?)

    private val undoStateData = MutableLiveData<Boolean>()
    private val brushModeData = MutableLiveData<BrushMode>()
    private val brushTypeData = MutableLiveData<Int>()
    private val brushColorData = MutableLiveData<Int>()
    private val colorPickingData = MutableLiveData<Boolean>()
    private val mediaStates = HashMap<String, MediaState>()
    var currentMediaState: MediaState? = null
    var currentPaintingDraft: SSPEditorPaintingDraft? = null
    /** The brush colour as #AARRGGBB, reported with each stroke. */
    var brushColorCode: String? = null
    var brushSize = 8
    /** The native draft's setting, 0 for a plain draft. */
    val draftConfig = 0L

    open fun initFromIntent(intent: Intent) {
        intent.extras?.let { bundle -> bundle.keySet().forEach { extras[it] = bundle.get(it) } }
        jobId = intent.getStringExtra("jobId") ?: ""
        pendingPage = intent.getIntExtra("KEY_POSITION", 0)
        repo = PreviewRepository()
        actionHandler = AlbumPreviewManager.actionHandler
    }

    fun mediaList(): List<SSZLocalMedia?> = repo?.mediaList ?: emptyList()

    fun getMedia(index: Int): SSZLocalMedia? = repo?.mediaList?.getOrNull(index)

    fun getCurrentMedia(): SSZLocalMedia? = getMedia(currentIndex)

    /** The state of the media at the index: the one cached for this job, else one kept while the screen lives. */
    fun getMediaState(index: Int): MediaState? {
        val path = getMedia(index)?.path ?: return null
        return PaintingDraftCache.cachedStates[jobId]?.firstOrNull { it.media?.path == path }
            ?: mediaStates.getOrPut(path) { MediaState(getMedia(index)) }
    }

    fun getPageItem(index: Int): PageItem? =
        if (getMedia(index) == null) null else pageItems.getOrPut(index) { PageItem() }

    fun getMediaExtra(media: SSZLocalMedia?): Any? = media?.path?.let { mediaExtras[it] }

    fun getPathExtra(path: String): Any? = mediaExtras[path]

    fun getSelectedNum(): Int = selectedList.size

    fun isSelected(index: Int): Boolean {
        val media = getMedia(index) ?: return false
        return selectedList.any { it.path == media.path }
    }

    /**
     * Selects or unselects the media at the index; the callback runs once the selection is made.
     */
    fun setSelected(index: Int, select: Boolean, notify: Boolean, callback: Runnable? = null) {
        val media = getMedia(index) ?: return
        if (select == isSelected(index)) {
            callback?.run()
            return
        }
        if (select) {
            selectedList.add(media)
        } else {
            selectedList.removeAll { it.path == media.path }
        }
        if (notify) {
            actionHandler?.report("ACTION_SELECT", media, select)
        }
        callback?.run()
    }

    /** ACTION_SELECT_ITEM (a tap on a selected media's thumbnail): its index is shown. */
    fun dispatchSelectItem(actionId: String, vararg params: Any?) {
        pageChangeLiveData.value = params.getOrNull(0) as? Int ?: return
    }

    fun sendAction(actionId: String, vararg params: Any?) {
        actionLiveData.value = actionId to params
    }

    fun undoStateData(): LiveData<Boolean> = undoStateData

    fun brushModeData(): LiveData<BrushMode> = brushModeData

    fun brushTypeData(): MutableLiveData<Int> = brushTypeData

    fun brushColorData(): MutableLiveData<Int> = brushColorData

    fun colorPickingData(): LiveData<Boolean> = colorPickingData

    fun setColorPicking(picking: Boolean) {
        colorPickingData.value = picking
    }

    /** Undo is offered only while the page drawn on is the one shown. */
    fun updateUndoState(index: Int, canUndo: Boolean) {
        undoStateData.value = canUndo && index == currentIndex
    }

    fun updateBrushMode(isBrushMode: Boolean, keptMedia: SSZLocalMedia?, removedMedia: SSZLocalMedia?) {
        brushModeData.value = BrushMode(isBrushMode, keptMedia, removedMedia)
    }

    fun isBrushMode(): Boolean? = brushModeData.value?.isBrushMode

    fun getBrushType(): Int? = brushTypeData.value

    /** Whether leaving brush mode kept or dropped a draft. */
    fun isPaintingModified(): Boolean? =
        brushModeData.value?.let { !it.isBrushMode && (it.keptMedia != null || it.removedMedia != null) }

    /** The page to show. */
    fun getPageChangeLiveData(): LiveData<Int> = pageChangeLiveData

    /** Actions for the screen, as dispatchAction takes them. */
    fun getActionLiveData(): LiveData<Pair<String, Array<out Any?>>> = actionLiveData
}
