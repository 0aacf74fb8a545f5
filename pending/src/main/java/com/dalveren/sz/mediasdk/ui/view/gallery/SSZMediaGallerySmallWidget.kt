/*
 * A horizontal strip of device media that checks the media read permission, loads the device's
 * media per media type and lets the user pick one item. `show` must be called after the setters:
 * it registers the album-change listener, the trimmer callback and the EventBus subscriber, and
 * picks the loading, list or empty state from the per-type cursor and status maps. A tap reaches
 * `onMediaSelected`, either from the adapter or from a `MediaAlbumClickEvent`. For media type 2
 * the tap goes through `LowResolutionHelper` and the trimmer page, whose result comes back through
 * `trimmerCallback`. Other types go straight to the widget callback. `release` and
 * `unregisterListeners` undo the registrations.
 */
package com.dalveren.sz.mediasdk.ui.view.gallery

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garena.android.appkit.thread.ThreadExecutor
import com.google.android.play.core.splitinstall.f0
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SdkConfig
import com.dalveren.sz.mediasdk.data.SSZMediaGalleryBgInfo
import com.dalveren.sz.mediasdk.data.SSZTrimEntranceBean
import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity
import com.dalveren.sz.mediasdk.event.MediaAlbumClickEvent
import com.dalveren.sz.mediasdk.event.GalleryCloseEvent
import com.dalveren.sz.mediasdk.export.ExportTask
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder
import com.dalveren.sz.mediasdk.media.loader.MediaLoader
import com.dalveren.sz.mediasdk.mediautils.utils.album.AlbumContentObserver
import com.dalveren.sz.mediasdk.mediautils.utils.album.AlbumManager
import com.dalveren.sz.mediasdk.mediautils.utils.album.ExternalObserverListener
import com.dalveren.sz.mediasdk.mediautils.utils.album.InternalObserverListener
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.ui.uti.LowResolutionHelper
import com.dalveren.sz.mediasdk.ui.uti.MediaCheckUtils
import com.dalveren.sz.mediasdk.ui.view.trimmer.TrimmerManager
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.track.MagicEffectSelectTrack
import com.dalveren.sz.mediasdk.util.track.MagicEffectShowTrack
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.sz.mediasdk.widget.loading.SSZMediaLoadingView
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.io.File
import java.lang.ref.WeakReference
import java.util.Queue
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SSZMediaGallerySmallWidget(context: Context, attributeSet: AttributeSet?) : RelativeLayout(context, attributeSet), GalleryAdapter.Listener{


    /**
     * Selects the cache entry, loader and selection path in use; value 2 sends taps through the
     * export and trimmer flow, and tracking reports 1 as "photo" and any other value as "video".
     */
    @JvmField
    var mediaType = 0
    @JvmField
    var jobId: String? = null

    /**
     * Reported as segmentNumber - 1 in both trim and select tracking.
     */
    @JvmField
    var segmentNumber = 0

    /**
     * Handed to the adapter in show and copied, together with maxDuration, into the trimmer
     * entrance info.
     */
    @JvmField
    var minDuration: Long = 0
    @JvmField
    var maxDuration: Long = 0

    /**
     * Receives selected media, finish and job notifications from the selection flows.
     */
    @JvmField
    var callback: MediaGallerySmallWidgetCallback? = null
    /**
     * Set by show and cleared by release; when it has a mediaMagicModel, show and selection
     * tracking fire, and its gallery background info re-highlights the earlier pick.
     */
    @JvmField
    var magicEffectEntity: SSZMediaMagicEffectEntity? = null

    @JvmField
    val rootLayout: RelativeLayout
    @JvmField
    val recyclerView: RecyclerView
    @JvmField
    val emptyView: TextView
    @JvmField
    val loadingView: SSZMediaLoadingView
    @JvmField
    val addButton: ImageView
    @JvmField
    val adapter: GalleryAdapter
    /**
     * Kept so unregisterListeners can detach albumListener from the shared manager.
     */
    @JvmField
    var albumManager: AlbumManager? = null
    @JvmField
    var albumListener: AlbumChangeListener? = null
    @JvmField
    var loadRequested = false
    /**
     * Once true, later show calls skip creating and adding another album listener.
     */
    @JvmField
    var observerRegistered = false
    /**
     * Keyed by media type; holds the last cursor delivered with rows, and the entry is removed
     * when a load comes back null or empty.
     */
    @JvmField
    val cursorCache: HashMap<Int, Cursor?> = HashMap()
    /**
     * Per media type load status; a missing entry is read as 0, which makes show start a load, and
     * 2 is written when a load returns no rows.
     */
    @JvmField
    val loadStatusMap: HashMap<Int, Int> = HashMap()
    /**
     * One MediaLoader per media type, so repeated loadMedia calls reuse it and only re-request the
     * folder.
     */
    @JvmField
    val loaderMap: HashMap<Int, MediaLoader> = HashMap()
    /**
     * Holds the album page while a type-2 pick is being trimmed, so trimmerCallback can finish it
     * without this widget keeping it alive.
     */
    @JvmField
    var activityRef: WeakReference<Activity>? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.media_sdk_gallery_small_widget, this, true)
        rootLayout = view.findViewById(R.id.lyt_widget_root)
        recyclerView = view.findViewById(R.id.rv_gallery)
        emptyView = view.findViewById(R.id.tv_empty)
        loadingView = view.findViewById(R.id.loading_view)
        // Used as the top and bottom margin of the three loading subviews and again as spacing in
        // the cell size below.
        val interval = androidx.appcompat.c.n(context, 8)
        run {
            val layoutParams = loadingView.spinnerView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = interval
            layoutParams.bottomMargin = interval
            loadingView.spinnerView.layoutParams = layoutParams
        }
        run {
            val layoutParams = loadingView.messageView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = interval
            layoutParams.bottomMargin = interval
            loadingView.messageView.layoutParams = layoutParams
        }

        run {
            val layoutParams = loadingView.hintView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = interval
            layoutParams.bottomMargin = interval
            loadingView.hintView.layoutParams = layoutParams
        }
        addButton = view.findViewById(R.id.iv_add)
        // Five spacings, the add icon and its margins are taken from the first measure, and the
        // rest is divided by 5.67 so a partial sixth cell peeks in; e.g. a remainder of 567 px
        // gives 100 px cells.
        val cellWidth = (androidx.appcompat.c.z(context) - ConfigCenter.getDimension(R.dimen.media_sdk_gallery_small_widget_margin) * 2 - ConfigCenter.getDimension(R.dimen.media_sdk_gallery_small_widget_add_icon) - ConfigCenter.getDimension(R.dimen.media_sdk_gallery_small_widget_add_margin) * 2 - androidx.appcompat.c.n(context, 8) * 5).toFloat() / 5.67f
        // Cell height adds the same spacing above and below; with 100 px cells and a 16 px spacing
        // the strip is 132 px tall.
        val cellHeight = (cellWidth + androidx.appcompat.c.n(context, 8) * 2).toInt()
        run {
            // The cast requires the RecyclerView's parent in this layout to be a FrameLayout,
            // otherwise inflation fails with a ClassCastException.
            val layoutParams = recyclerView.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = cellHeight
            recyclerView.layoutParams = layoutParams
        }
        adapter = GalleryAdapter(context)
        adapter.itemWidth = cellWidth
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        f0.s(recyclerView, 1)
        recyclerView.adapter = adapter
        // Adapter taps come back to onMediaSelected on this widget.
        adapter.listener = this
        addButton.setOnClickListener(ButtonClickListener(this))
        // Makes the root consume touches so they do not fall through to views behind the strip.
        rootLayout.isClickable = true
    }

    /**
     * Hides the strip and detaches the trimmer callback and EventBus, but leaves the album
     * listener in place; unregisterListeners removes that.
     */
    fun release() {
        visibility = GONE
        magicEffectEntity = null
        TrimmerManager.getInstance().unregisterCallback(3, trimmerCallback)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Posted with the same argument as in show, so subscribers see this event both when the
        // strip opens and when it closes.
        EventBus.getDefault().post(GalleryCloseEvent(0))
    }

    /**
     * Returns whether the read permission is granted; without it the widget calls release and
     * stays hidden.
     */
    fun show(fromSendButton: Boolean, magicEffectEntity: SSZMediaMagicEffectEntity?): Boolean {
        loadRequested = true
        // From API 33 on, images and videos have separate read permissions
        val hasPermission = if (Build.VERSION.SDK_INT >= 33) {
            ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VIDEO") == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
        }
        if (hasPermission) {
            // The first granted call creates the shared AlbumManager with a double-checked lock
            // and sets it up once, watching external images including descendant URIs and internal
            // images without them.
            if (!observerRegistered) {
                if (AlbumManager.instance == null) {
                    synchronized(AlbumManager::class.java) {
                        if (AlbumManager.instance == null) {
                            AlbumManager.instance = AlbumManager()
                        }
                    }
                }
                val manager = AlbumManager.instance
                albumManager = manager
                if (!manager.isInited) {
                    manager.changeHandler = AlbumManager.ChangeHandler(manager)
                    manager.isInited = true
                    manager.listeners = ArrayList()
                    manager.contentResolver = manager.context.contentResolver
                    manager.externalObserver = AlbumContentObserver()
                    manager.internalObserver = AlbumContentObserver()
                    manager.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, manager.externalObserver)
                    manager.contentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, manager.internalObserver)
                    manager.externalObserver.listener = ExternalObserverListener(manager)
                    manager.internalObserver.listener = InternalObserverListener(manager)
                }
                val listener = AlbumChangeListener()
                albumListener = listener
                if (!manager.listeners.contains(listener)) {
                    manager.listeners.add(listener)
                }
                observerRegistered = true
            }
            visibility = VISIBLE
            this.magicEffectEntity = magicEffectEntity
            // Show tracking fires only when a magic model is present, with the job's type, source
            // and magic id.
            if (magicEffectEntity?.mediaMagicModel != null) {
                MagicEffectShowTrack(TrackReporter.Holder.INSTANCE, JobUtils.getJobType(jobId), TrackUtils.getSource(jobId, ""), jobId, magicEffectEntity.mediaMagicModel?.magicId, if (mediaType == 1) "photo" else "video").report()
            }
            val bgInfo = magicEffectEntity?.mediaGalleryBgInfo
            val cursor = cursorCache[mediaType]
            val loadStatus = loadStatusMap[mediaType] ?: 0
            // Re-opening from somewhere other than the send button restores the previous pick by
            // position and path; otherwise the highlight is cleared with position -1.
            if (bgInfo != null && !fromSendButton) {
                val localMedia = bgInfo.localMedia
                if (localMedia != null) {
                    adapter.selectedPosition = localMedia.position
                    adapter.selectedPath = localMedia.path
                }
            } else {
                adapter.selectedPosition = -1
                adapter.selectedPath = ""
            }
            adapter.minDuration = minDuration
            // Status 2 shows the cached cursor if it has rows and the empty state otherwise;
            // status 0 starts a load, and the spinner appears only when no loader exists yet, so a
            // reload keeps the current list visible. Other values change nothing.
            when (loadStatus) {
                2 -> if (cursor != null && cursor.count > 0) {
                    adapter.setCursor(cursor)
                    recyclerView.visibility = VISIBLE
                    emptyView.visibility = GONE
                    loadingView.visibility = GONE
                } else {
                    showEmptyState()
                }
                0 -> {
                    if (loaderMap[mediaType] == null) {
                        recyclerView.visibility = VISIBLE
                        emptyView.visibility = GONE
                        loadingView.visibility = VISIBLE
                    }
                    loadMedia(mediaType)
                }
            }
            // Registered on every granted show; isRegistered keeps EventBus from registering this
            // widget twice.
            TrimmerManager.getInstance().registerCallback(3, trimmerCallback)
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            EventBus.getDefault().post(GalleryCloseEvent(0))
        } else {
            release()
        }
        return hasPermission
    }

    /**
     * Full teardown: EventBus, the trimmer callback, this widget's album listener, and
     * AlbumManager.release; unlike release, it neither hides the view nor posts an event.
     */
    fun unregisterListeners() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        TrimmerManager.getInstance().unregisterCallback(3, trimmerCallback)
        val albumManager = this.albumManager
        if (albumManager != null) {
            albumManager.listeners.remove(albumListener)
            albumManager.release()
        }
    }

    override fun onMediaSelected(media: SSZLocalMedia?, position: Int, trackFromSource: Int, subPageName: String?, callback: GalleryAdapter.Callback?) {
        // Taps on null media or on media whose file is gone are ignored.
        if (media == null || !media.isFileExists) {
            return
        }
        // Stored on the media so trimmerCallback can scroll back to it once trimming returns.
        media.position = position
        if (mediaType == 2) {
            val compressNeeded = MediaCheckUtils.isCompressNeeded(media)
            val sdkFlag = SdkConfig.flag
            // The mode argument is 1 when compression is needed and 0 otherwise; the fourth
            // argument is true only for the EventBus path, which passes a null callback.
            val exportTask = LowResolutionHelper(SdkConfig.ContextHolder.INSTANCE.currentContext() ?: context, if (compressNeeded) 1 else 0, jobId, callback == null, true, null)
            exportTask.callback = object : LowResolutionHelper.Callback {
                override fun onStart() {

                }

                // Adds the media path and its export task to the helper's queues; if no task can
                // be made for this media, nothing is queued.
                override fun onQueue(@NonNull queue: Queue<ExportTask>, @NonNull pathQueue: Queue<String>) {
                    val task = MediaCheckUtils.createExportTask(media, exportTask, null)
                    if (task != null) {
                        Logger2.debug("LowResolutionHelper", "Path Queue insert success: " + pathQueue.offer(media.path))
                        Logger2.debug("LowResolutionHelper", "Engine Queue insert success: " + queue.offer(task))
                    }
                }

                // Reset goes through the adapter's callback argument, not the widget callback, and
                // is run via ThreadExecutor.
                override fun onCancel() {
                    ThreadExecutor.getInstance().execute(Runnable {
                        callback?.onReset()
                    })
                }

                override fun onComplete() {
                    val info = SSZTrimEntranceBean()
                    // If compression was needed but no compressed file exists, the trimmer page is
                    // not opened.
                    if (MediaCheckUtils.isCompressNeeded(media)) {
                        if (TextUtils.isEmpty(media.compressPath) || !File(media.compressPath).exists()) {
                            Logger2.warn("LowResolutionHelper", "需要压缩，却没有压缩后的信息或视频")
                            return
                        }
                    }
                    info.localMedia = media
                    // fromSource 3 is the value trimmerCallback checks before delivering the
                    // trimmed result back to this widget.
                    info.fromSource = 3
                    info.trackFromSource = trackFromSource
                    info.minDuration = minDuration
                    info.maxDuration = maxDuration
                    info.jobId = jobId
                    if (!TextUtils.isEmpty(subPageName)) {
                        info.subPageName = subPageName
                    }
                    info.leftResId = R.drawable.media_sdk_ic_library_back
                    info.position = position
                    // Requires the widget's context to be an Activity.
                    ConfigCenter.openTrimmerPage(context as Activity, info)
                }

                override fun onError() {
                    ThreadExecutor.getInstance().execute(Runnable {
                        callback?.onReset()
                    })
                }
            }
            exportTask.start()
        } else {
            // Types other than 2 are delivered at once, and the tapped cell is highlighted by
            // redrawing the whole adapter.
            val bgInfo = SSZMediaGalleryBgInfo(mediaType)
            bgInfo.localMedia = media
            this.callback?.onMediaSelected(bgInfo)
            adapter.selectedPosition = position
            adapter.selectedPath = media.path
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The callback captures the requested type and compares it with the widget's current type, so
     * results for a type not on screen are cached but not shown.
     */
    fun loadMedia(mediaType: Int) {
        var loader = loaderMap[mediaType]
        if (loader == null) {
            loader = MediaLoader()
            loader.load((context as FragmentActivity), object : MediaLoader.Callback {
                override fun onLoadFinished(loader: Loader<Cursor>,
                                            cursor: Cursor?) {
                    // A null or empty result records status 2 and drops any cached cursor, so the
                    // next show goes straight to the empty state.
                    if (cursor == null || cursor.count == 0) {
                        loadStatusMap[mediaType] = 2
                        cursorCache.remove(mediaType)
                        if (mediaType == this@SSZMediaGallerySmallWidget.mediaType) {
                            showEmptyState()
                        }
                        return
                    }

                    cursorCache[mediaType] = cursor
                    if (mediaType != this@SSZMediaGallerySmallWidget.mediaType) {
                        return
                    }
                    if (cursor.count > 0) {
                        recyclerView.visibility = VISIBLE
                        emptyView.visibility = GONE
                        loadingView.visibility = GONE
                        adapter.setCursor(cursor)
                    } else {
                        val items = adapter.items
                        if (items != null && items.size > 0) {
                            adapter.items.clear()
                            adapter.notifyDataSetChanged()
                        }
                        showEmptyState()
                    }
                }

                override fun onLoaderReset() {
                    // Nothing to do
                }
            })
            loader.mediaType = this.mediaType
            loaderMap[mediaType] = loader
        }
        // Each call re-requests the all-albums folder, so album change notifications reload
        // through the same loader.
        loader.loadFolder(SSZLocalMediaFolder(SSZLocalMediaFolder.ALBUM_ID_ALL, "", 0))
    }

    /**
     * Forwards the job id to the widget callback, if one is set.
     */
    fun notifyCallback(jobId: String?) {
        if (callback != null) {
            callback?.onJobSet(jobId)
        }
    }

    fun setJobId(jobId: String?) {
        this.jobId = jobId
    }

    fun setMaxDuration(maxDuration: Long) {
        this.maxDuration = maxDuration
    }

    fun setMediaGallerySmallWidgetCallback(callback: MediaGallerySmallWidgetCallback?) {
        this.callback = callback
    }

    fun setMediaType(mediaType: Int) {
        this.mediaType = mediaType
    }

    fun setMinDuration(minDuration: Long) {
        this.minDuration = minDuration
    }

    fun setSegmentNumber(segmentNumber: Int) {
        this.segmentNumber = segmentNumber
    }

    /**
     * Every album change reloads the media type currently shown.
     */
    inner class AlbumChangeListener : AlbumManager.Listener {

        override fun onChanged() {
            loadMedia(mediaType)
        }
    }

    /**
     * Registered under key 3 by show; it always returns true.
     */
    @JvmField
    val trimmerCallback: TrimmerManager.TrimmerCallback = object : TrimmerManager.TrimmerCallback {
        override fun onTrimmed(activity: FragmentActivity?, trimmerEntity: SSZTrimmerEntity, extra: Any?): Boolean {
            // Trim length is reported as end minus start time, converted to Int.
            TrackReporter.Holder.INSTANCE.reportTrim(JobUtils.getJobType(jobId), TrackUtils.getSource(jobId, ""), jobId, (trimmerEntity.videoEndTime - trimmerEntity.videoStartTime).toInt(), segmentNumber - 1)
            if (extra !is SSZLocalMedia) {
                return true
            }
            val trimVideoParams = trimmerEntity.trimVideoParams
            val repeatVideo = trimmerEntity.fromSource
            if (trimVideoParams != null) {
                // Only results from this widget's own trimmer entrance (fromSource 3) with trim
                // parameters are delivered: scroll to the item, pass it on, then close the trimmer
                // and the held album page.
                if (repeatVideo == 3) {
                    val bgInfo = SSZMediaGalleryBgInfo(mediaType)
                    bgInfo.localMedia = extra
                    recyclerView.scrollToPosition(extra.position)
                    bgInfo.trimmerEntity = trimmerEntity
                    callback?.onMediaSelected(bgInfo)
                    // The non-null assertion throws if the trimmer reports a null activity.
                    activity!!.finish()
                    activityRef?.get()?.finish()
                    callback?.onFinish()
                }
            }
            return true
        }

        override fun onCancelled() {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onMediaAlbumClickEvent(event: MediaAlbumClickEvent?) {
        // Only events of type 3 that carry an activity are handled; tracking uses source 10.
        if (event?.type == 3) {
            if (event.activity == null) {
                return
            }
            trackMediaSelected(event.media, event.selected, 10)
            if (event.selected) {
                onMediaSelected(event.media, event.position, 10, "SSZNewMediaFragment", null)
                activityRef?.clear()
                // For type 2 the album page stays open until trimmerCallback finishes it; for
                // other types it is closed here at once.
                if (mediaType == 2) {
                    activityRef = WeakReference(event.activity)
                } else {
                    recyclerView.scrollToPosition(event.position)
                    event.activity.finish()
                    callback?.onFinish()
                }
            }
        }
    }

    /**
     * Only fires with media and a magic model; fromSource 9 reports the create page and local
     * component, any other value such as 10 reports the video library page for both.
     */
    fun trackMediaSelected(media: SSZLocalMedia?, selected: Boolean, fromSource: Int) {
        if (media != null) {
            if (magicEffectEntity != null && magicEffectEntity?.mediaMagicModel != null) {
                val pagesName = if (fromSource == 9) "video_create_page" else "video_library_page"
                val selectEntrance = if (fromSource == 9) "local_component" else "video_library_page"
                MagicEffectSelectTrack(TrackReporter.Holder.INSTANCE, JobUtils.getJobType(jobId), pagesName, TrackUtils.getSource(jobId, ""), jobId, magicEffectEntity?.mediaMagicModel?.magicId, if (mediaType == 1) "photo" else "video", media.width, media.height, media.duration.toInt(), selectEntrance, if (selected) 1 else 0, segmentNumber - 1).report()
            }

        }
    }


    /**
     * INVISIBLE rather than GONE keeps the list's fixed height, so the strip does not shrink when
     * empty.
     */
    fun showEmptyState() {
        recyclerView.visibility = INVISIBLE
        emptyView.visibility = VISIBLE
        loadingView.visibility = GONE
    }

    /**
     * Implemented by the host to receive picks, job ids, completion and resets.
     */
    interface MediaGallerySmallWidgetCallback {
        fun onMediaSelected(bgInfo: SSZMediaGalleryBgInfo?)
        fun onJobSet(jobId: String?)
        fun onFinish()
        fun onReset()
    }

    companion object {
        const val DEFAULT_VALUE = 0

    }
}
