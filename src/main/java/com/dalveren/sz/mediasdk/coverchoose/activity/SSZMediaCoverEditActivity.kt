/*
 * Runs the screen where a cover is chosen from a video: it loads the job's cover settings,
 * restores or builds the edit draft, and shows a non-autoplaying, looping player inside a compose
 * view. initData must succeed before initView runs, because initView reads the video path and the
 * start time it stores in CoverViewModel. CoverPageController is given this activity as its host.
 * ComposeEntityStore holds the draft for the page and is cleared in finish. On close, the chosen
 * time and the sticker states are compared with what was loaded, and a confirm dialog is shown
 * only when something differs.
 */
package com.dalveren.sz.mediasdk.coverchoose.activity

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.appsflyer.internal.interfaces.IAFz3z
import com.garena.android.appkit.tools.StringTools
import com.dalveren.br.R
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.cache.SSZCacheConfig
import com.dalveren.sz.mediasdk.cache.internal.CacheFileManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.coverchoose.base.CoverPageController
import com.dalveren.sz.mediasdk.coverchoose.base.CoverPageHost
import com.dalveren.sz.mediasdk.coverchoose.base.CoverViewModel
import com.dalveren.sz.mediasdk.coverchoose.ui.SSZCoverPageComposeView
import com.dalveren.sz.mediasdk.coverchoose.ui.SSZCoverPageMenuContainerView
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.editpage.ComposeEntityStore
import com.dalveren.sz.mediasdk.editpage.EditPageViewModelFactory
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.bean.media.PlayMediaInfo
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.mediautils.utils.notch.NotchUtil
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchScreenCallback
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Helper
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediauicomponent.dialog.CommonDialog
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.dalveren.sz.sspeditor.SSPEditorClip
import com.dalveren.sz.sspplayer.multiple.MultiplePlayerManager
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer
import com.dalveren.sz.sszplayer.SSZPlayerOption
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.ObjectInputStream

/**
 * Implements NotchScreenCallback so notch detection started in onCreate reports to onNotchResult,
 * and CoverPageHost so it can be passed as the host to CoverPageController in initView.
 */
class SSZMediaCoverEditActivity : BaseActivity(), NotchScreenCallback, CoverPageHost {

    private val viewModelHolder = lazy {
        ViewModelProvider(
            this,
            EditPageViewModelFactory(
                name,
                "",
                globalConfig!!
            )
        ).get(CoverViewModel::class.java)
    }

    /**
     * Set in initView from the layout and cleared in onDestroy; onNotchResult and onStop treat it
     * as optional.
     */
    var composeView: SSZCoverPageComposeView? = null

    var globalConfig: SSZMediaGlobalConfig? = null

    /**
     * Created in initView and also handed to the view model and the controller; onDestroy destroys
     * it.
     */
    var player: SSZBusinessVideoPlayer? = null

    /**
     * Exists only when composeView was found, so every use is null-safe.
     */
    var coverController: CoverPageController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each method here first asks a ShPerf call whether it is on; when it is, that call's
        // outcome replaces the method body and the rest is skipped.
        if (ShPerfA.perf(arrayOf(savedInstanceState), this, perfEntry, false, 24, arrayOf(Bundle::class.java), Void.TYPE).on) {
            return
        }
        super.onCreate(savedInstanceState)
        // The notch result can arrive before initView; onNotchResult then stores the region in the
        // view model and stops, because composeView is still null.
        NotchUtil.getInstance().detect(this, this)
        setContentView(R.layout.media_sdk_activity_cover_edit)
        // Player listeners and observers are attached only after initView has created the player;
        // a failed init finishes the activity, which also clears the shared draft in finish.
        if (initData(savedInstanceState)) {
            initView()
            if (!ShPerfA.perf(arrayOf(), this, perfEntry, false, 18, arrayOf(), Void.TYPE).on) {
                player?.playerListener = CoverPlayerListener()
                player?.playerCallback = CoverPlayerCallback(this)
                // Each observer is bound to this activity's lifecycle, so it stops receiving
                // updates when the activity is destroyed.
                getViewModel().scalePlayerContainerState.observe(this, ScalePlayerContainerObserver(this))
                getViewModel().transPlayerContainerState.observe(this, TransPlayerContainerObserver(this))
                getViewModel().transArtTextState.observe(this, TransArtTextObserver(this))
                getViewModel().pageEventState.observe(this, PageEventObserver(this))
            }
        } else {
            MediaLogger.w("SSZMediaCoverEditActivity", "fail to init")
            finish()
        }
    }

    /**
     * Fills CoverViewModel and ComposeEntityStore from the intent, the saved state and the job's
     * cover config. Returns false when there is no media job, no cover config, an empty or
     * unconverted video path, a failed path check or a clip that cannot be created.
     */
    private fun initData(savedInstanceState: Bundle?): Boolean {
        val perfEntry = perfEntry
        if (perfEntry != null) {
            val perf = ShPerfB.perf(
                arrayOf(savedInstanceState),
                this,
                perfEntry,
                false,
                13,
                arrayOf(Bundle::class.java),
                Boolean::class.javaPrimitiveType
            )
            // ShPerfB returns an array whose first element says whether the call was handled and
            // whose second is the result to return.
            if (perf[0] as Boolean) {
                return perf[1] as Boolean
            }
        }
        val intent = intent
        var jobId = ""
        var prePage = ""
        if (intent != null) {
            // Missing extras become empty strings, so the lookups below never get null.
            jobId = intent.getStringExtra("choose_cover_job_id") ?: ""
            globalConfig = JobUtils.getGlobalConfig(jobId)
            prePage = intent.getStringExtra("pre_page") ?: ""
        }
        // Falls back to a default config so the view model factory's !! cannot throw.
        if (globalConfig == null) {
            MediaLogger.w("SSZMediaCoverEditActivity", "initIntent: globalConfig == null, jobId = $jobId, savedInstanceState = $savedInstanceState")
            globalConfig = SSZMediaGlobalConfig()
        }

        val viewModel = getViewModel()
        var lastTimeMillis = -1L
        if (savedInstanceState != null) {
            lastTimeMillis = savedInstanceState.getLong(SAVE_STATE_CURRENT_TIME, -1L)
        }
        val initPerf = ShPerfA.perf(
            arrayOf(prePage, lastTimeMillis),
            viewModel,
            CoverViewModel.perfEntry,
            false,
            30,
            arrayOf(String::class.java, Long::class.javaPrimitiveType),
            Boolean::class.javaPrimitiveType
        )
        if (initPerf.on) {
            return initPerf.result as Boolean
        }
        if (SSZMediaManager.getInstance().mediaJobCount <= 0) {
            MediaLogger.d("SSZCoverPageViewModel", "init, No media job, return")
            return false
        }
        // The config is looked up by the view model's jobId, not by the local jobId read from the
        // intent.
        val coverConfig = SSZMediaManager.getInstance().coverChooser.getCoverConfig(viewModel.jobId)
        if (coverConfig == null) {
            MediaLogger.w("SSZCoverPageViewModel", "init: choose cover config is null")
            return false
        }
        viewModel.prePage = prePage
        // An empty previous page is replaced with "add_caption_page" for tracking.
        if (prePage.isEmpty()) {
            viewModel.prePage = "add_caption_page"
        }
        val videoPath = coverConfig.videoPath
        if (videoPath.isNullOrEmpty()) {
            MediaLogger.w("SSZCoverPageViewModel", "init, video path is null or empty")
            return false
        }
        val convertedPath = viewModel.convertPath(videoPath)
        if (convertedPath.isNullOrEmpty()) {
            MediaLogger.w("SSZCoverPageViewModel", "init, converted video path is null or empty")
            return false
        }
        // Init stops here when this check on the converted path returns false.
        if (!com.appsflyer.internal.w0.a(convertedPath)) {
            MediaLogger.w("SSZCoverPageViewModel", "init, video path is NOT exists, videoPath: $convertedPath")
            return false
        }
        viewModel.videoPath = convertedPath
        try {
            // Any Throwable from creating or adding the clip fails init, not only exceptions.
            viewModel.editor.addClip(SSPEditorClip(convertedPath, 0))
        } catch (e: Throwable) {
            MediaLogger.e("SSZCoverPageViewModel", "init, fail to create clip", e)
            return false
        }
        val duration = viewModel.editor.duration()
        viewModel.duration = duration
        // The last 0.12 s is cut from the usable range. For example, 5.0 s becomes 4.88 s and 4880
        // ms, while a 0.1 s clip keeps 0.1 s, or 100 ms.
        if (duration > 0.12) {
            viewModel.duration = duration - 0.12
        }
        viewModel.durationMillis = (viewModel.duration * 1000).toLong()
        if (lastTimeMillis < 0L) {
            lastTimeMillis = coverConfig.currentTimeMillis
        }
        // initTimeMillis is the baseline that onCloseClick compares against to decide whether the
        // cover time was changed.
        viewModel.initTimeMillis = lastTimeMillis
        viewModel.currentTimeMillis = lastTimeMillis
        viewModel.coverPath = coverConfig.compressedCoverLocalPath
        viewModel.textCoverPath = coverConfig.compressedTextCoverLocalPath
        // The origin fields keep the config's raw paths, while coverPath and textCoverPath hold
        // the converted forms.
        viewModel.originCoverPath = viewModel.coverPath
        viewModel.coverPath = viewModel.convertPath(viewModel.originCoverPath)
        viewModel.originTextCoverPath = viewModel.textCoverPath
        viewModel.textCoverPath = viewModel.convertPath(viewModel.originTextCoverPath)
        val durationMillis = viewModel.durationMillis
        // Clamped to 0..1. With 2440 ms of 4880 ms the progress is 0.5, and 6000 ms gives 1.0. A
        // zero duration gives 0 instead of dividing by zero.
        viewModel.progress = if (durationMillis > 0L) {
            Math.max(0.0f, Math.min(viewModel.currentTimeMillis * 1.0f / durationMillis, 1.0f))
        } else {
            0.0f
        }
        viewModel.coverCallback = coverConfig.callback
        // The key passed here has viewModel.jobId appended, so two jobs using the same video get
        // separate draft cache entries.
        val cachePath = CacheFileManager.getCachePath(
            SSZCacheConfig.defaultConfig,
            1002,
            android.support.v4.media.b.a(convertedPath).append(viewModel.jobId).toString(),
            null,
            4,
            null
        )
        // A null cache path becomes an empty string; the draft read below then finds no file and
        // the entity stays null.
        viewModel.composeCachePath = cachePath ?: ""

        // Restore the compose entity cached for this video and job, if any
        val entity: SSZEditPageComposeEntity?
        if (ShPerfC.checkNotNull(CoverViewModel.perfEntry) && ShPerfC.on(arrayOf(), viewModel, CoverViewModel.perfEntry, false, 35, arrayOf(), SSZEditPageComposeEntity::class.java)) {
            entity = ShPerfC.perf(arrayOf(), viewModel, CoverViewModel.perfEntry, false, 35, arrayOf(), SSZEditPageComposeEntity::class.java) as SSZEditPageComposeEntity?
        } else {
            val path = viewModel.composeCachePath
            var fileStream: FileInputStream? = null
            var objectStream: ObjectInputStream? = null
            // A missing file, an IOException or an object of another type all give a null entity,
            // and a fresh draft is built further down.
            entity = try {
                if (!File(path).exists()) {
                    null
                } else {
                    fileStream = FileInputStream(path)
                    objectStream = ObjectInputStream(fileStream)
                    val obj = objectStream.readObject()
                    obj as? SSZEditPageComposeEntity
                }
            } catch (e: IOException) {
                MediaLogger.e("SSZCoverPageViewModel", "load: fail to read: ", e)
                null
            } finally {
                // Each stream is closed in its own try, so a failing close is only logged and does
                // not skip the other close.
                if (fileStream != null) {
                    try {
                        fileStream.close()
                    } catch (e: Throwable) {
                        MediaLogger.e("SSZCoverPageViewModel", "load: fail to close file stream: ", e)
                    }
                }
                if (objectStream != null) {
                    try {
                        objectStream.close()
                    } catch (e: Throwable) {
                        MediaLogger.e("SSZCoverPageViewModel", "load: fail to close obj stream: ", e)
                    }
                }
            }
        }

        // Keep a copy of every sticker's state to detect later edits
        if (entity != null) {
            val stickerList = entity.mediaRenderEntity?.stickerCompressEntityList
            if (stickerList != null) {
                for (item in stickerList) {
                    // The map is created only when the cached list has at least one item, so an
                    // empty or missing list leaves stickerSnapshots null. onCloseClick reads that
                    // as a count of 0.
                    if (viewModel.stickerSnapshots == null) {
                        viewModel.stickerSnapshots = HashMap()
                    }
                    val stickerVm = item.stickerVm
                    val objectId = stickerVm?.objectId
                    // Stickers without an objectId get no snapshot; if such a sticker is still
                    // present at close, onCloseClick reports a change.
                    if (stickerVm != null && !objectId.isNullOrEmpty()) {
                        val snapshot: StickerVm
                        // Text stickers are copied through the TextEditInfo constructor so the
                        // text fields checked at close are kept. Other stickers copy only the id,
                        // pivots, scale and angle, which are the fields compared in onCloseClick.
                        if (stickerVm is TextEditInfo) {
                            snapshot = TextEditInfo(stickerVm)
                        } else {
                            snapshot = StickerVm()
                            snapshot.objectId = stickerVm.objectId
                            snapshot.pivotXPos = stickerVm.pivotXPos
                            snapshot.pivotYPos = stickerVm.pivotYPos
                            snapshot.scale = stickerVm.scale
                            snapshot.angle = stickerVm.angle
                        }
                        viewModel.stickerSnapshots?.put(objectId, snapshot)
                    }
                }
            }
        }
        val videoSize = ComposeEntityStore.getInstance().getVideoSize(viewModel.jobId)
        // Taken as [width, height] only when the store returns at least two values; otherwise the
        // view model keeps its own size.
        if (videoSize.size >= 2) {
            viewModel.videoWidth = videoSize[0]
            viewModel.videoHeight = videoSize[1]
        }
        var composeEntity = entity
        // With no cached draft, an empty one is built, using 60 and 3 as the max and min duration
        // when the job has no album config.
        if (composeEntity == null) {
            val createPerf = ShPerfA.perf(arrayOf(), viewModel, CoverViewModel.perfEntry, false, 6, arrayOf(), SSZEditPageComposeEntity::class.java)
            composeEntity = if (createPerf.on) {
                createPerf.result as SSZEditPageComposeEntity
            } else {
                val jobConfig = JobUtils.getGlobalConfig(viewModel.jobId)
                val newEntity = SSZEditPageComposeEntity()
                newEntity.setEditPageModelType(0)
                val mediaList = ArrayList<SSZLocalMedia>()
                val entityJobId = viewModel.jobId
                val maxDuration = jobConfig?.albumConfig?.maxDuration ?: 60
                val minDuration = jobConfig?.albumConfig?.minDuration ?: 3
                SSZEditPageComposeEntity.setMediaData(mediaList, null, entityJobId, newEntity, false, maxDuration, minDuration, false, false)
                newEntity.setFromSource("media_library")
                // Uses the config's jobId if present, else the page's jobId from getJobId.
                newEntity.setIsMultipleSegmentDeletion(ConfigCenter.isMultipleSegmentDeletion(jobConfig?.jobId ?: getJobId()))
                newEntity
            }
        }
        val store = ComposeEntityStore.getInstance()
        val storePerfEntry = ComposeEntityStore.perfEntry
        // The draft is published to the shared store unless the store's ShPerfB call handles it;
        // finish sets it back to null.
        if (storePerfEntry == null || !(ShPerfB.perf(arrayOf(composeEntity), store, storePerfEntry, false, 28, arrayOf(SSZEditPageComposeEntity::class.java), Void.TYPE)[0] as Boolean)) {
            store.composeEntity = composeEntity
        }
        return true
    }

    /**
     * Creates the player and the controller; it needs the videoPath and currentTimeMillis that
     * initData stored in the view model.
     */
    private fun initView() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(), this, perfEntry, false, 20, arrayOf(), Void.TYPE)) {
            ShPerfC.perf(arrayOf(), this, perfEntry, false, 20, arrayOf(), Void.TYPE)
        } else {
            composeView = findViewById(R.id.cover_compose_view)
        }
        val playerPerfEntry = perfEntry
        // An early return here leaves player null, so the view model and the listeners in onCreate
        // get no player.
        if (playerPerfEntry != null && ShPerfB.perf(arrayOf(), this, playerPerfEntry, false, 19, arrayOf(), Void.TYPE)[0] as Boolean) {
            return
        }
        val player = SSZBusinessVideoPlayer(this, "SSP_MULT/Player_choose_cover")
        player.bindLifecycle(lifecycle)
        player.attachToContainer(composeView!!.getVideoContainer())
        player.setPlayerOption(SSZPlayerOption())
        val albumConfig = JobUtils.getGlobalConfig(
            getJobId()
        )?.albumConfig
        // The album config's min and max durations are passed as Long, with 1000 and 60000 as
        // fallbacks when the config or the field is absent.
        player.setMinDuration(albumConfig?.minDuration?.toLong() ?: 1000L)
        player.setMaxDuration(albumConfig?.maxDuration?.toLong() ?: 60000L)
        player.playerCallback = InitialPlayerCallback(this)
        val videoPath = getViewModel().videoPath
        val mediaInfo = PlayMediaInfo(videoPath, -28.0f)
        mediaInfo.sourceType = 0
        mediaInfo.mediaType = "video"
        player.setDataSource(mediaInfo)

        // The player seeks to the restored or configured time before prepare, so the first frame
        // shown is the current cover position; it does not autoplay and loops once played.
        player.seekTo(getViewModel().currentTimeMillis)
        player.setAutoPlay(false)
        player.setLooping(true)
        player.setMute(false)
        player.prepare()

        // Assigned only after setup, so the controller and the view model below receive the fully
        // configured player.
        this.player = player
        // fill UI
        val pageView = composeView
        if (pageView != null) {
            pageView.setViewModel(getViewModel())
            val viewModel = getViewModel()
            // The controller gets the view, the view model, the player, the config and this
            // activity as host, so it can call back into closePage and onCloseClick.
            coverController = CoverPageController(
                this,
                pageView,
                viewModel,
                this.player,
                globalConfig,
                this
            )
        }
        getViewModel().setPlayer(this.player)
    }

    override fun onStop() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(), this, perfEntry, false, 29, arrayOf(), Void.TYPE)) {
            ShPerfC.perf(arrayOf(), this, perfEntry, false, 29, arrayOf(), Void.TYPE)
            return
        }
        super.onStop()
        // Sticker editing is hidden whenever the activity stops.
        composeView?.hideStickerEditing()
    }

    /**
     * Always returns true, so the back key is consumed here.
     */
    override fun onBackKeyPressed(): Boolean {
        val perfEntry = perfEntry
        if (perfEntry != null) {
            val perf = ShPerfB.perf(
                arrayOf(),
                this,
                perfEntry,
                false,
                22,
                arrayOf(),
                Boolean::class.javaPrimitiveType
            )
            if (perf[0] as Boolean) {
                return perf[1] as Boolean
            }
        }
        // A visibleState of 1 only hides the panel. Any other or unset value finishes the page
        // through the controller with code 11, and does nothing if no controller exists.
        val visibleState = getViewModel().visibleState.value as Int?
        if (visibleState == null || visibleState != 1) {
            coverController?.finishWithResult(11)
        } else {
            composeView?.hidePanel()
        }
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val perfEntry = perfEntry
        if (perfEntry != null) {
            if (ShPerfB.perf(
                    arrayOf(outState),
                    this,
                    perfEntry,
                    false,
                    28,
                    arrayOf(Bundle::class.java),
                    Void.TYPE
                )[0] as Boolean
            ) {
                return
            }
        }
        super.onSaveInstanceState(outState)
        // Saves the current cover time under SAVE_STATE_CURRENT_TIME; after recreation, initData
        // reads it and it takes priority over the config's time.
        val timeMillis = getViewModel().currentTimeMillis
        outState.putLong(SAVE_STATE_CURRENT_TIME, timeMillis)
    }

    override fun onDestroy() {
        val perfEntry = perfEntry
        if (perfEntry != null) {
            if (ShPerfB.perf(
                    arrayOf(),
                    this,
                    perfEntry,
                    false,
                    25,
                    arrayOf(),
                    Void.TYPE
                )[0] as Boolean
            ) {
                return
            }
        }
        super.onDestroy()
        composeView?.registerEventBus()
        // References are dropped before the player is destroyed, so later null-safe calls on them
        // do nothing.
        composeView = null
        coverController = null
        player?.destroy(IntArray(2))
    }

    /**
     * Stops the view model's thumbnail work; each step has its own try, so one failure is logged
     * and the later releases still run. Always returns true unless the ShPerfC call supplies a
     * result.
     */
    override fun doReleaseResource(byCrash: Boolean): Boolean {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(
                    arrayOf<Any?>((if (byCrash) 1 else 0).toByte()),
                    this,
                    perfEntry,
                    false,
                    8,
                    arrayOf(Boolean::class.javaPrimitiveType),
                    Boolean::class.javaPrimitiveType
                )
            ) {
                return ShPerfC.perf(
                    arrayOf<Any?>((if (byCrash) 1 else 0).toByte()),
                    this,
                    perfEntry,
                    false,
                    8,
                    arrayOf(Boolean::class.javaPrimitiveType),
                    Boolean::class.javaPrimitiveType
                ) as Boolean
            }
        }
        val viewModel = getViewModel()
        if (!ShPerfA.perf(arrayOf(), viewModel, CoverViewModel.perfEntry, false, 36, arrayOf(), Void.TYPE).on) {
            // removeCallbacksAndMessages(null) drops every pending message and runnable on each
            // handler, so no queued thumbnail or UI work runs after release.
            viewModel.thumbnailHandler.removeCallbacksAndMessages(null)
            viewModel.mainHandler.removeCallbacksAndMessages(null)
            try {
                // quitSafely lets messages that are already due finish before the thread's looper
                // stops.
                viewModel.thumbnailThread.quitSafely()
            } catch (e: Throwable) {
                MediaLogger.e("SSZCoverPageViewModel", "fail to quit", e)
            }
            try {
                viewModel.thumbnailGenerator?.release()
            } catch (e: Throwable) {
                MediaLogger.e("SSZCoverPageViewModel", "fail to release", e)
            }
            // Clearing the callback keeps any result that still arrives from reaching this page.
            viewModel.thumbnailCallback = null
        }
        return true
    }

    override fun finish() {
        if (ShPerfA.perf(arrayOf(), this, perfEntry, false, 9, arrayOf(), Void.TYPE).on) {
            return
        }
        super.finish()
        // Cleared after super.finish so the shared draft does not outlive the page, including when
        // onCreate fails. The shared seek position is reset to -1.0 at the same time.
        ComposeEntityStore.getInstance().composeEntity = null
        MultiplePlayerManager.seekPosition = -1.0
    }

    override fun onNotchResult(notchInfo: NotchProperty) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(notchInfo), this, perfEntry, false, 26, arrayOf(NotchProperty::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf(notchInfo), this, perfEntry, false, 26, arrayOf(NotchProperty::class.java), Void.TYPE)
            return
        }
        // The region is stored in the view model even when the view is not ready yet.
        val newRegion = androidx.appcompat.resources.a.b(this, notchInfo)
        getViewModel().setAdaptRegion(newRegion)

        val pageView = composeView ?: return
        if (ShPerfA.perf(arrayOf(newRegion), pageView, SSZCoverPageComposeView.perfEntry, false, 12, arrayOf(AdaptRegion::class.java), Void.TYPE).on) {
            return
        }
        // Push the top bar below the notch area
        if (newRegion.marginTop > 0) {
            // The notch height is added to the top bar's current margin, so 16 plus 80 gives 96.
            // Each later call adds the notch height again.
            val params = pageView.getMenuContainer().topBar.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                params.topMargin = newRegion.marginTop + params.topMargin
            }
            pageView.getMenuContainer().topBar.layoutParams = params
        }
        val menuContainer = pageView.getMenuContainer()
        val menuPerfEntry = SSZCoverPageMenuContainerView.perfEntry
        // The menu container gets the same region and re-runs its layout unless its ShPerfB call
        // handles it.
        if (menuPerfEntry == null || !(ShPerfB.perf(arrayOf(newRegion), menuContainer, menuPerfEntry, false, 13, arrayOf(AdaptRegion::class.java), Void.TYPE)[0] as Boolean)) {
            menuContainer.setAdaptRegion(newRegion)
            menuContainer.updateLayout()
        }
    }

    /**
     * Leaves at once when nothing changed; otherwise it shows a confirm dialog and reports an exit
     * event.
     */
    override fun onCloseClick() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(), this, perfEntry, false, 23, arrayOf(), Void.TYPE)) {
            ShPerfC.perf(arrayOf(), this, perfEntry, false, 23, arrayOf(), Void.TYPE)
            return
        }

        // The cover counts as edited when the chosen time or any sticker differs from the cached draft
        val viewModel = getViewModel()
        val viewModelPerfEntry = CoverViewModel.perfEntry
        val changePerf = if (viewModelPerfEntry != null) {
            ShPerfB.perf(arrayOf(), viewModel, viewModelPerfEntry, false, 31, arrayOf(), Boolean::class.javaPrimitiveType)
        } else {
            null
        }
        // A cover time different from initTimeMillis counts as a change on its own; the sticker
        // comparison runs only when the time is unchanged.
        val hasChanged: Boolean = if (changePerf != null && changePerf[0] as Boolean) {
            changePerf[1] as Boolean
        } else if (viewModel.currentTimeMillis == viewModel.initTimeMillis) {
            // The labelled run lets each return@stickerCheck yield the answer directly, with false
            // only when every sticker matches its snapshot.
            run stickerCheck@{
                if (ShPerfC.checkNotNull(CoverViewModel.perfEntry) && ShPerfC.on(arrayOf(), viewModel, CoverViewModel.perfEntry, false, 32, arrayOf(), Boolean::class.javaPrimitiveType)) {
                    return@stickerCheck ShPerfC.perf(arrayOf(), viewModel, CoverViewModel.perfEntry, false, 32, arrayOf(), Boolean::class.javaPrimitiveType) as Boolean
                }
                val snapshotCount = viewModel.stickerSnapshots?.size ?: 0
                val stickerList = ComposeEntityStore.getInstance().composeEntity?.mediaRenderEntity?.stickerCompressEntityList
                // A different number of stickers means a change; for example, 2 snapshots against
                // 3 current stickers returns true.
                if (snapshotCount != (stickerList?.size ?: 0)) {
                    return@stickerCheck true
                }
                if (stickerList != null) {
                    for (item in stickerList) {
                        val stickerVm = item.stickerVm
                        val objectId = stickerVm?.objectId
                        if (stickerVm == null || objectId.isNullOrEmpty()) {
                            return@stickerCheck true
                        }
                        val snapshot = viewModel.stickerSnapshots?.get(objectId)
                        // Floats are compared with exact equality, so any move, scale or rotation,
                        // however small, counts as a change.
                        if (snapshot == null || snapshot.pivotXPos != stickerVm.pivotXPos
                            || snapshot.pivotYPos != stickerVm.pivotYPos
                            || snapshot.scale != stickerVm.scale || snapshot.angle != stickerVm.angle
                        ) {
                            return@stickerCheck true
                        }
                        // A text snapshot also needs the current sticker to be a TextEditInfo with
                        // the same colours, highlight, font, effect id and text. A plain snapshot
                        // passes once the geometry matches.
                        if (snapshot is TextEditInfo) {
                            if (stickerVm is TextEditInfo
                                && snapshot.fontColorId == stickerVm.fontColorId
                                && snapshot.backgroundColorId == stickerVm.backgroundColorId
                                && snapshot.isHighLight == stickerVm.isHighLight
                                && snapshot.fontId == stickerVm.fontId
                                && snapshot.effectTextEntity?.id == stickerVm.effectTextEntity?.id
                                && snapshot.text == stickerVm.text
                            ) {
                                continue
                            }
                            return@stickerCheck true
                        }
                    }
                }
                false
            }
        } else {
            true
        }

        if (hasChanged) {
            if (ShPerfA.perf(arrayOf(), this, SSZMediaCoverEditActivity.perfEntry, false, 30, arrayOf(), Void.TYPE).on) {
                return
            }
            // The confirm dialog is given an ExitDialogListener for this activity; this method
            // does not close the page on that path.
            CommonDialog.show(
                this,
                StringTools.getString(R.string.media_sdk_cover_exit),
                StringTools.getString(R.string.media_sdk_btn_confirm),
                StringTools.getString(R.string.media_sdk_btn_cancel),
                ExitDialogListener(this)
            )

            val trackViewModel = getViewModel()
            // The exit is reported with the business code, page name, previous page and jobId from
            // the view model, tagged "edit_cover_close".
            if (!ShPerfA.perf(arrayOf("edit_cover_close"), trackViewModel, CoverViewModel.perfEntry, false, 39, arrayOf(String::class.java), Void.TYPE).on) {
                TrackReporter.getInstance().reportCoverExit(
                    TrackUtils.getBusinessCode(trackViewModel.businessId),
                    TrackV3Helper.getPageName(trackViewModel.pageName),
                    trackViewModel.prePage,
                    trackViewModel.jobId,
                    "edit_cover_close"
                )
            }
        } else {
            finish()
        }
    }

    /**
     * Finishes the page without the change check that onCloseClick does.
     */
    override fun closePage() {
        if (ShPerfA.perf(arrayOf(), this, perfEntry, false, 27, arrayOf(), Void.TYPE).on) {
            return
        }
        finish()
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun getJobId(): String {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(), this, perfEntry, false, 11, arrayOf(), String::class.java)) {
            return ShPerfC.perf(arrayOf(), this, perfEntry, false, 11, arrayOf(), String::class.java) as String
        }
        // Falls back to an empty string when the view model has no jobId.
        return getViewModel().jobId ?: ""
    }

    override fun needUploadPageView(): Boolean {
        return false
    }

    /**
     * Every view model access goes through here. Reaching viewModelHolder creates the model on
     * first use, so it must not run before initData has set globalConfig.
     */
    fun getViewModel(): CoverViewModel {
        val perf = ShPerfA.perf(
            arrayOf(),
            this,
            perfEntry,
            false,
            12,
            arrayOf(),
            CoverViewModel::class.java
        )
        if (perf.on) {
            return perf.result as CoverViewModel
        }
        return viewModelHolder.value
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null

        /**
         * The same key is written in onSaveInstanceState and read in initData.
         */
        private const val SAVE_STATE_CURRENT_TIME = "save_state_current_time"

    }
}
