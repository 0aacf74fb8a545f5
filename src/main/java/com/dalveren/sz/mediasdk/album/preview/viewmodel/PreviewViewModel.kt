package com.dalveren.sz.mediasdk.album.preview.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalveren.sz.mediasdk.album.preview.AlbumPreviewManager
import com.dalveren.sz.mediasdk.album.preview.PreviewActionHandler
import com.dalveren.sz.mediasdk.album.preview.repo.PreviewRepository
import com.dalveren.sz.mediasdk.media.SSZLocalMedia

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

    open fun initFromIntent(intent: Intent) {
        intent.extras?.let { bundle -> bundle.keySet().forEach { extras[it] = bundle.get(it) } }
        jobId = intent.getStringExtra("jobId") ?: ""
        pendingPage = intent.getIntExtra("KEY_POSITION", 0)
        repo = PreviewRepository()
        actionHandler = AlbumPreviewManager.actionHandler
    }

    fun mediaList(): List<SSZLocalMedia?> = repo?.mediaList ?: emptyList()

    fun getMedia(index: Int): SSZLocalMedia? = repo?.mediaList?.getOrNull(index)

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

    /** The page to show. */
    fun getPageChangeLiveData(): LiveData<Int> = pageChangeLiveData

    /** Actions for the screen, as dispatchAction takes them. */
    fun getActionLiveData(): LiveData<Pair<String, Array<out Any?>>> = actionLiveData
}
