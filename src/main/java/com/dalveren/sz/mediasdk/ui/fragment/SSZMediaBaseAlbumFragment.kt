/*
 * Each media-store callback from the base goes to an abstract hook. A media list first marks the
 * album as read, then reaches onLoadCallBack, then onAlbumEmpty when it is empty, then
 * onLoadPartCallBack. When loading starts, the loading view shows and beginLoadCallBack is called,
 * with true only for the first start since creation or since onBackToCamera. When loading ends,
 * the view hides and onLoadFinish is called. Selected media that were deleted are dropped through
 * removeDeletedMedia when the page shows, on a refresh that asks for it, on the base's list check,
 * and on resume once a list has come.
 */
package com.dalveren.sz.mediasdk.ui.fragment

import android.database.Cursor
import android.os.Bundle
import android.os.Parcelable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import com.google.gson.JsonObject
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.szconfigurationcenter.ConfigCenter

/**
 * The take page's album on the album pages' base ([BackPressibleFragment]): the base reads the media
 * store and this hands its reads on under the album's names (the folders' cursor to [onAlbumLoad],
 * the folder list to [onLoadFolderCallBack], a folder's media to [onLoadPartCallBack] with the
 * folder's name); it adds the bottom bar, the loading state, the page's tracking and its place in the
 * take page's pager.
 */
abstract class SSZMediaBaseAlbumFragment : BackPressibleFragment() {
    /** Turns the take page's pager. */
    interface PageCallback {
        fun scrollTo(page: Int)
    }

    /** Whether the album's first read has come (the folder list opens only after it). */
    class LoadController {
        @JvmField
        var isLoaded = false

        fun notifyLoaded(loaded: Boolean) {
            isLoaded = true
        }
    }

    /** The album's tracked clicks. */
    inner class AlbumTrack {
        /**
         * Every event carries page, media_type and extra, then the event's own keys from build.
         * trackPageName is read at each report, and a null media type, as for folder and close
         * events, goes out as JSON null.
         */
        private fun report(jobId: String?, event: String, mediaType: String?, extra: String, build: JsonObject.() -> Unit = {}) {
            TrackReporter.instance.report(jobId, event, JsonObject().apply {
                addProperty("page", trackPageName)
                addProperty("media_type", mediaType)
                addProperty("extra", extra)
                build()
            })
        }

        fun reportBottomMediaClick(jobId: String?, mediaType: String, extra: String, selected: Boolean) =
            report(jobId, "album_bottom_media_click", mediaType, extra) { addProperty("selected", selected) }

        fun reportBottomMediaRemove(jobId: String?, mediaType: String, extra: String) =
            report(jobId, "album_bottom_media_remove", mediaType, extra)

        fun reportFolderClick(jobId: String?, expanded: Boolean, extra: String) =
            report(jobId, "album_folder_click", null, extra) { addProperty("expanded", expanded) }

        fun reportClose(jobId: String?, type: String, extra: String) =
            report(jobId, "album_close", null, extra) { addProperty("type", type) }

        fun reportMediaPreview(jobId: String?, mediaType: String, extra: String) =
            report(jobId, "album_media_preview", mediaType, extra)

        /**
         * Here selected goes out as a string, unlike the boolean of the bottom bar click.
         */
        fun reportMediaSelect(jobId: String?, mediaType: String, selected: String, extra: String) =
            report(jobId, "album_media_select", mediaType, extra) { addProperty("selected", selected) }
    }

    /**
     * Without it, onBackPressed returns false and the pager is not turned.
     */
    @JvmField
    var pageCallback: PageCallback? = null

    @JvmField
    var titleBarView: View? = null

    @JvmField
    var pendingRegion: AdaptRegion? = null

    @JvmField
    var trackPageName: String = "SSZNewMediaFragment"

    @JvmField
    var isMultiPhotoExport = false

    @JvmField
    var isLoadingHandled = false

    @JvmField
    val loadController = LoadController()

    @JvmField
    val albumTrack = AlbumTrack()

    @JvmField
    var rootContainer: View? = null

    @JvmField
    var topContainer: View? = null

    /**
     * Tied to the main looper, so runOnMainThread always queues the task, even when called from
     * the main thread; it runs after the current work.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * False until the first loading start, and false again after onBackToCamera; it decides
     * beginLoadCallBack's flag.
     */
    private var entered = false
    /**
     * Set by the first media list and never cleared here, so resume drops deleted media only once
     * a list has come.
     */
    private var albumRead = false

    abstract fun createBottomBarView(): View

    abstract fun beginLoadCallBack(isEnter: Boolean)

    abstract fun onLoadFinish()

    abstract fun onAlbumLoad(cursor: Cursor)

    abstract fun onLoadCallBack(err: String?, media: List<SSZLocalMedia>?)

    abstract fun onLoadFolderCallBack(folders: List<SSZLocalMediaFolder>?)

    abstract fun onLoadPartCallBack(err: String?, media: List<SSZLocalMedia>?, size: Int)

    abstract fun onAlbumRefresh()

    abstract fun releaseResources(finishing: Boolean)

    abstract fun updateSelectedMedia(items: ArrayList<SSZLocalMedia>?)

    abstract fun removeDeletedMedia()

    abstract fun onAlbumEmpty()

    /**
     * This and mediaGlobalConfig return the same getJobIdFragment() config.
     */
    fun getGlobalConfig(): SSZMediaGlobalConfig = getJobIdFragment()

    val mediaGlobalConfig: SSZMediaGlobalConfig
        get() = getJobIdFragment()

    open fun getPageName(): String = javaClass.simpleName

    fun isMultiPhotoMode(): Boolean = ConfigCenter.isMultiPhotoPost(getGlobalConfig().jobId)

    /**
     * A null source or scene becomes an empty string for tracking.
     */
    fun getTrackSource(): String = getGlobalConfig().generalConfig.fromSource ?: ""

    fun getTrackScene(): String = getGlobalConfig().generalConfig.rnSource ?: ""

    /**
     * "video/mp4" gives video; null, "image/jpeg" or any type not starting with video gives photo.
     */
    fun getTrackMediaType(pictureType: String?): String =
        if (pictureType != null && pictureType.startsWith("video")) "video" else "photo"

    fun runOnMainThread(task: Runnable) {
        mainHandler.post(task)
    }

    fun showVideoErrorTip(code: Int) = showVideoCheckError(code)

    /** The album shows: media deleted meanwhile leave the selection. */
    fun onPageVisible() {
        removeDeletedMedia()
    }

    /** The take page turns back to its camera. */
    fun onBackToCamera() {
        // The next loading start then calls beginLoadCallBack with true again.
        entered = false
    }

    /** The album's media are read (once the album permission is given). */
    fun loadAlbumData() {
        loadFolder(null)
    }

    /** The media store is read anew; [removeDeleted] drops selected media that are gone. */
    fun refreshAlbum(removeDeleted: Boolean) {
        // Deleted media leave the selection before the refresh hook runs and the new read starts.
        if (removeDeleted) removeDeletedMedia()
        onAlbumRefresh()
        loadFolder(null)
    }

    open fun onBackPressed(): Boolean {
        val callback = pageCallback ?: return false
        // Page 0 of the pager; the press counts as handled.
        callback.scrollTo(0)
        return true
    }

    /** The preview closed without going on: its selection becomes the album's. */
    @Suppress("UNCHECKED_CAST")
    open fun onPreviewResult(selected: ArrayList<Parcelable>?) {
        // Items that are not SSZLocalMedia are dropped; null leaves the selection as it is.
        if (selected != null) updateSelectedMedia(ArrayList(selected.filterIsInstance<SSZLocalMedia>()))
    }

    /**
     * A tool-tip stub goes into the root only when the root is a ViewGroup, and nothing is
     * inflated until the stub is. The subclass's bottom bar, made once per view creation, fills
     * the bottom view's width. Both happen before the base's onViewCreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as? ViewGroup)?.addView(ViewStub(view.context, R.layout.media_sdk_tool_tip_container).apply {
            id = R.id.vs_tool_tip_container
        })
        rootContainer = view
        topContainer = topBarLayout
        // topContainer and titleBarView hold the same top bar view.
        titleBarView = topBarLayout
        (bottomView as? ViewGroup)?.addView(createBottomBarView(), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // finishing is true only when the activity is there and finishing; with no activity it is
        // false.
        releaseResources(activity?.isFinishing == true)
        super.onDestroyView()
    }

    override fun onFolderCursorLoaded(cursor: Cursor) = onAlbumLoad(cursor)

    override fun onFoldersLoaded(folders: List<SSZLocalMediaFolder>) = onLoadFolderCallBack(folders)

    override fun onMediaListLoaded(folderName: String?, list: List<SSZLocalMedia>) {
        albumRead = true
        onLoadCallBack(null, list)
        if (list.isEmpty()) onAlbumEmpty()
        // The list's size goes on as the page: 40 media give onLoadPartCallBack the folder name,
        // an empty list and 40.
        onMediaPageLoaded(folderName, list, list.size)
    }

    override fun onMediaPageLoaded(folderName: String?, list: List<SSZLocalMedia>, page: Int) {
        onLoadPartCallBack(folderName, emptyList(), page)
    }

    override fun onLoadingChanged(loading: Boolean) {
        setLoadingVisible(loading)
        if (loading) {
            // !entered is true for the first start only; later starts pass false until
            // onBackToCamera.
            beginLoadCallBack(!entered)
            entered = true
        } else {
            onLoadFinish()
        }
    }

    override fun checkSelectList() = removeDeletedMedia()

    override fun onMediaRefresh() = onAlbumRefresh()

    override fun onPageHidden() {}

    override fun onResumeFragment() {
        if (albumRead) removeDeletedMedia()
    }

    override fun onSelectChanged(selected: Boolean) = albumHelper.updateSelectState(selected, false)

    override fun refreshGallery() = onAlbumRefresh()

    override fun getEmptyView(): View? = null
}
