/*
 * Reopens a saved draft in the edit page and decides on exit whether the user must be asked to
 * keep or discard changes. handleIntentData reads the draft entity from the intent extras, drops
 * incomplete filters, snapshots the media list and global filter, and registers the entity with
 * EditPageManager. initData then checks storage permission, tries to load the effect library, and
 * starts DraftUploader.loadResources. ActivityCallback.onSaveResult either hides the error overlay
 * and calls setupEditPage, which wires compose view, view model and player together, or shows the
 * network error with retry. isBackKeyConsumed compares the current state with the load-time
 * snapshots, and EventBus subscribers keep progress, render size and page selection in sync.
 */
package com.dalveren.sz.mediasdk.draftbox.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.dalveren.br.R
import com.dalveren.sz.audioplayer.event.BgmProgressEvent
import com.dalveren.sz.mediaeffect.core.resource.EffectResourceManager
import com.dalveren.sz.mediasdk.MediaJobTracker
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaDraftBoxConfig
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxModel
import com.dalveren.sz.mediasdk.draftbox.network.DraftUploader
import com.dalveren.sz.mediasdk.editpage.EditPageListener
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.EditPageViewModelFactory
import com.dalveren.sz.mediasdk.editpage.PlayerBinding
import com.dalveren.sz.mediasdk.editpage.SSZEditPageComposeView
import com.dalveren.sz.mediasdk.editpage.SSZEditPageViewModel
import com.dalveren.sz.mediasdk.editpage.base.EditPageBaseActivity
import com.dalveren.sz.mediasdk.editpage.dataadapter.BottomBarDataAdapter
import com.dalveren.sz.mediasdk.editpage.dataadapter.ComposeDataAdapter
import com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter
import com.dalveren.sz.mediasdk.editpage.dataadapter.OneClipDataAdapter
import com.dalveren.sz.mediasdk.editpage.entity.SSZBusinessPlayerConfig
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity
import com.dalveren.sz.mediasdk.editpage.multimediafilesv2.AlbumPhotoChangeEvent
import com.dalveren.sz.mediasdk.editpage.utils.EditPageMmcUtils
import com.dalveren.sz.mediasdk.editpage.utils.EditPageStickerUtils
import com.dalveren.sz.mediasdk.event.EditMediaPageChangeEvent
import com.dalveren.sz.mediasdk.event.MusicChangedEvent
import com.dalveren.sz.mediasdk.event.OnEditMultiPhotoPageChangeEvent
import com.dalveren.sz.mediasdk.event.PlaybackProgressEvent
import com.dalveren.sz.mediasdk.event.RenderSizeChangeEvent
import com.dalveren.sz.mediasdk.event.SingleEditVideoPlayEvent
import com.dalveren.sz.mediasdk.mediautils.permission.PermissionRequest
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.network.NetworkUtils
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2
import com.dalveren.sz.mediasdk.player.SSZFilterInfo
import com.dalveren.sz.mediasdk.sticker.StickerType
import com.dalveren.sz.mediasdk.sticker.framwork.message.StickerMessage
import com.dalveren.sz.mediasdk.sticker.framwork.message.StickerMessageBus
import com.dalveren.sz.mediasdk.template.oneclip.SSZTemplateOneClipParams
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaRenderEntity
import com.dalveren.sz.mediasdk.ui.view.edit.MediaPickEditToolView
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.track.SSZStatsManager
import com.dalveren.sz.mediasdk.widget.loading.SSZMediaLoadingView
import com.dalveren.sz.mediauicomponent.dialog.ConfirmDialog
import com.dalveren.sz.player.business.listeners.VideoBusinessListener
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer
import com.dalveren.sz.sszplayer.listeners.PlayerStateListener
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.Callable

class SSZDraftMultipleEditActivity : EditPageBaseActivity(), EditPageListener {

    /**
     * Holds the upload message from ActivityCallback, kept only when non-empty; setupEditPage
     * shows it once and then resets it to an empty string so later calls do not repeat it.
     */
    private var toastMessage: String? = null

    /**
     * Parcelable draft record from the extras; its userId is copied onto the compose entity, and a
     * modelType of 2 enables shouldExportMultipleMediaFiles.
     */
    private var draftBoxModel: SSZMediaDraftBoxModel? = null

    /**
     * Directory handed to DraftUploader; it is an empty string when the extra is missing, and null
     * when there are no extras at all.
     */
    private var draftBoxDir: String? = null

    /**
     * Created in initData with the callback attached; retryLoad reuses the same instance.
     */
    private var draftUploader: DraftUploader? = null

    /**
     * Edit count of the data adapter, captured near the end of setupEditPage; isBackKeyConsumed
     * compares against it to detect edits made after the page was set up.
     */
    private var originalMediaCount: Int = 0

    /**
     * Sticky flag that is only ever set to true in this class, by MusicChangedEvent or by the
     * checks in isBackKeyConsumed; once true, every later back press goes to a dialog.
     */
    private var hasUnsavedChanges: Boolean = false

    /**
     * Keep-or-discard dialog built in initViews; when it is null, or the draft config says exit
     * without saving, the back flow falls back to ConfirmDialog.
     */
    private var draftDialog: DraftDialog? = null

    /**
     * Copy of the compose entity's global filter, taken after super.handleIntentData. For
     * single-media drafts, back handling compares its id and intensity against
     * viewModel.filterInfo.
     */
    private var filterInfo: SSZFilterInfo? = null

    /**
     * Clone of the draft's media list, set only when the list is non-empty. If it stays null while
     * a compose entity exists, back handling treats the draft as changed.
     */
    private var originalMedias: List<SSZEditPageMediaEntity>? = null

    /**
     * When true, a back press is swallowed with no other effect.
     */
    @Volatile
    private var isExiting = false

    /**
     * Set in onPause and cleared in onResume.
     */
    private var isPaused: Boolean = false

    /**
     * Main editing view. It is nulled in onDestroy, so every later safe call on it does nothing.
     */
    private var composeView: SSZEditPageComposeView? = null

    /**
     * Rebuilt on each setupEditPage call. onEditMediaPageChangeEvent swaps its player when another
     * page's player has completed.
     */
    private var playerBinding: PlayerBinding? = null

    /**
     * Overlay root shown above the editor while resources load or fail. Its children are the
     * loading view, the network error with retry, and the resource-deleted message, and the code
     * toggles them as a group.
     */
    private var errorRootLayout: RelativeLayout? = null

    private var loadingView: SSZMediaLoadingView? = null

    private var networkErrorLayout: LinearLayout? = null

    private var errorTitleText: RobotoTextView? = null

    private var errorContentText: RobotoTextView? = null

    private var retryText: RobotoTextView? = null

    private var resourceDeleteLayout: LinearLayout? = null

    private var userId: String = ""

    /**
     * Per-media filter copies keyed by media index, filled in handleIntentData only for filters
     * that have id, tabId and path.
     */
    private val mediaFilterInfos = HashMap<Int, SSZFilterInfo>()

    private val filterMediaIndexes: HashSet<Int> = HashSet()

    /**
     * Created on first access through the factory. globalConfig must already be non-null at that
     * point, or the assertion throws.
     */
    private val viewModel: SSZEditPageViewModel by lazy {
        ViewModelProvider(
            this,
            EditPageViewModelFactory(pageName, businessId, globalConfig!!)
        ).get(SSZEditPageViewModel::class.java)
    }

    override fun getActivity(): Activity = this

    /**
     * Every path returns true, so the back key is always consumed here. The checks run in order:
     * exiting, editor not visible (exit at once), loading (ignore), a panel shown (hide it), and
     * otherwise change detection followed by either finishing or a dialog.
     */
    override fun isBackKeyConsumed(): Boolean {
        if (isExiting) return true

        // With no visible compose view there is nothing to save, so the page closes without any
        // prompt.
        if (composeView == null || composeView!!.visibility != View.VISIBLE) {
            composeView?.closePage()
            viewModel.onBackExitPage()
            finish()
            return true
        }

        // Back is ignored while the loading state is enabled. dispatchTouchEvent blocks touches in
        // the same state.
        if (viewModel.loadingState.value?.enabled == true) {
            Logger2.i("SSZDraftMultipleEditActivity", "onBackKeyPressed : loading")
            return true
        }

        val visibleState = viewModel.visibleState.value
        // Any visibleState other than 1, including null, is treated as no panel open. A value of 1
        // takes the else branch, which only hides the panel.
        if (visibleState == null || visibleState != 1) {
            Logger2.i("SSZDraftMultipleEditActivity", "onBackKeyPressed : 无面板显示")

            // Muting the sound counts as a change even if nothing else differs.
            if (viewModel.soundMute) {
                hasUnsavedChanges = true
            }

            dataAdapter?.let {
                // Only single-media drafts compare the global filter. For example, the same id
                // with intensity moved from 0.8 to 0.5 counts as a change.
                if (!it.isMultipleMedia()) {
                    if (filterInfo?.id != viewModel.filterInfo?.id ||
                        filterInfo?.intensity != viewModel.filterInfo?.intensity
                    ) {
                        hasUnsavedChanges = true
                    }
                }
            }

            // Compares the live entity with the snapshot. A different media count marks a change;
            // otherwise each index is checked for path, filter id and filter intensity, stopping
            // at the first mismatch.
            EditPageManager.getInstance().getComposeEntity(jobId)?.let {
                if (originalMedias == null || it.medias.size != originalMedias!!.size) {
                    hasUnsavedChanges = true
                } else {
                    val size: Int = it.medias.size
                    for (i in 0 until size) {
                        val medias = originalMedias
                        if (medias.isNullOrEmpty()) {
                            continue
                        }
                        val originalMedia: SSZEditPageMediaEntity = medias[i]
                        val originalMediaFilterInfo: SSZFilterInfo? = originalMedia.filterInfo
                        if (originalMedia.path != it.medias[i].path ||
                            originalMediaFilterInfo?.id != it.medias[i].filterInfo?.id ||
                            originalMediaFilterInfo?.intensity != it.medias[i].filterInfo?.intensity
                        ) {
                            hasUnsavedChanges = true
                            break
                        }
                    }
                }
            }

            // The adapter is consulted only when no change was found above. Since && binds tighter
            // than ||, "empty" means no render entities for multi-media or no render entity for
            // single media. In that case the draft is changed only if originalMediaCount was
            // non-zero; otherwise isEdited or a count mismatch (snapshot 3, now 2) marks it
            // changed.
            if (!hasUnsavedChanges) {
                val adapterChanged = dataAdapter?.let {
                    if (it.isMultipleMedia() && it.getRenderEntities().isEmpty() ||
                        !it.isMultipleMedia() && it.getRenderEntity() == null
                    ) {
                        originalMediaCount != 0
                    } else {
                        if (it.isEdited()) {
                            true
                        } else {
                            it.getEditCount() != originalMediaCount
                        }
                    }
                } ?: false
                // Nothing differs from the loaded draft, so the page closes without asking.
                if (!adapterChanged) {
                    composeView?.closePage()
                    viewModel.onBackExitPage()
                    finish()
                    return true
                }
            }

            // A default SSZMediaDraftBoxConfig is used when none is configured. The draft dialog,
            // with its impression report, is shown unless isExitNoSave is set.
            val config = globalConfig?.draftBoxConfig ?: SSZMediaDraftBoxConfig()
            if (draftDialog != null && !config.isExitNoSave()) {
                viewModel.reportConfirmationPopImpression("edit_page_give_up")
                draftDialog!!.show(this)
            } else {
                ConfirmDialog().show(this, Exit(this))
            }
            return true

        } else {
            // An open panel absorbs the back press; the page stays and only the panel closes.
            Logger2.i("SSZDraftMultipleEditActivity", "onBackKeyPressed : 有面板显示，先关闭")
            composeView?.viewModel?.hideShowingPanel()
            return true
        }

    }

    /**
     * The render ratio is passed on only when both parts are positive and multiple video is
     * supported; otherwise the builder keeps its own default. Playback is autoplay, looping and
     * unmuted. Null data sources are skipped, and each conversion result is asserted non-null.
     */
    override fun buildPlayerConfig(): SSZBusinessPlayerConfig {
        val builder: SSZBusinessPlayerConfig.Builder =
            SSZBusinessPlayerConfig.Builder()

        val renderRatio: IntArray = viewModel.renderRatio
        if (renderRatio[0] > 0 && renderRatio[1] > 0 && globalConfig?.multipleVideoConfig?.isSupportMultipleVideo == true) {
            builder.renderRatio = renderRatio
        }
        builder.autoPlay = true
        composeView?.let {
            builder.setVideoContainer(it.videoContainer)
        }
        builder.mute = false
        builder.dataSources = viewModel.dataSource.filterNotNull().map { EditPageStickerUtils.toMediaSource(it)!! }
        builder.loop = true
        return builder.build()
    }


    /**
     * Stops the page when no media job exists. It then builds a source adapter from the runtime
     * type of the adapter's source data: bottom bar, compose entity (index 0) or one-clip params,
     * and null for any other type. The adapter goes into a new DraftUploader whose outcome arrives
     * at ActivityCallback.onSaveResult.
     */
    override fun initData() {
        if (SSZMediaManager.getInstance().mediaJobCount <= 0) {
            finish()
            return
        }
        val currentJobId: String = jobId
        val dataObject = dataAdapter?.getSourceData()!!
        val sourceAdapter: EditPageDataAdapter? = when (dataObject) {
            is MediaEditBottomBarEntity -> {
                BottomBarDataAdapter(dataObject)
            }
            is SSZEditPageComposeEntity -> {
                ComposeDataAdapter(dataObject, 0)
            }
            is SSZTemplateOneClipParams -> {
                OneClipDataAdapter(dataObject)
            }
            else -> {
                null
            }
        }
        draftUploader = DraftUploader(currentJobId, sourceAdapter, draftBoxDir)
        val callback = ActivityCallback(this)
        draftUploader?.callback = callback
        // Before loading starts, the overlay shows only its loading view, with both error layouts
        // hidden.
        runOnUiThread {
            errorRootLayout?.visibility = View.VISIBLE
            loadingView?.visibility = View.VISIBLE
            networkErrorLayout?.visibility = View.GONE
            resourceDeleteLayout?.visibility = View.GONE
        }
        // Without permission the request flow takes over. Its completion calls initData again, a
        // denial finishes the page, and request code 10001 in onActivityResult re-checks too.
        if (hasStoragePermission()) {
            Logger2.i("SSZDraftMultipleEditActivity", "SSZDraftMultipleEditActivity有权限 initData")
            if (SSZMediaManager.getInstance().mediaJobCount > 0 && dataAdapter != null) {
                val businessId: String = globalConfig?.generalConfig?.businessId ?: ""
                // The effect library is checked only for a non-empty businessId. Failures to query
                // or load are logged and do not block resource loading.
                if (businessId.isNotEmpty()) {
                    // 0 means the mmc library is already loaded
                    val isMmcSoLoaded: Boolean = try {
                        EffectResourceManager.getInstance().queryState(1) == 0
                    } catch (e: Throwable) {
                        Logger2.e("SSZDraftMultipleEditActivity", "isMmcSoLoaded: fail to query in draft", e)
                        false
                    }
                    if (!isMmcSoLoaded) {
                        Logger2.w("SSZDraftMultipleEditActivity", "loadDynamicMmcSoIfNeeded: try to load")
                        try {
                            EffectResourceManager.getInstance().loadDynamicSo(1, businessId)
                        } catch (e: Throwable) {
                            Logger2.e("SSZDraftMultipleEditActivity", "loadDynamicMmcSoIfNeeded: fail to load", e)
                        }
                    } else {
                        Logger2.i(
                            "SSZDraftMultipleEditActivity",
                            "loadDynamicMmcSoIfNeeded: no need to load, businessId = $businessId"
                        )
                    }
                } else {
                    Logger2.i(
                        "SSZDraftMultipleEditActivity",
                        "loadDynamicMmcSoIfNeeded: no need to load, businessId = $businessId"
                    )
                }
                // The Callable given to bolts.k.c calls draftUploader.loadResources; success and
                // failure are handled in ActivityCallback.onSaveResult.
                bolts.k.c(Callable {
                    draftUploader?.loadResources()
                })
            }
        } else {
            Logger2.i("SSZDraftMultipleEditActivity", "SSZDraftMultipleEditActivity无权限，申请权限")
            requestPermission()
        }
    }

    /**
     * Prepares the draft before super.handleIntentData runs: validates filters, applies duet
     * layout, picks the render ratio, snapshots the media list, bumps the version and registers
     * the entity. The entity is stored under the jobId read from the extras, which shadows the
     * activity's jobId property inside this block.
     */
    override fun handleIntentData() {
        val extras: Bundle? = intent.extras
        // A value of 0, 0 means no ratio. It is applied to the view model only when both parts end
        // up positive.
        var renderRatio: IntArray = intArrayOf(0, 0)
        if (extras != null) {
            userId = extras.getString("userId", "")
            draftBoxModel = extras.getParcelable("draft_box_model")
            draftBoxDir = extras.getString("draft_box_dir", "")
            val jobId: String = extras.getString("jobId", "")
            val entity: SSZEditPageComposeEntity =
                extras.getSerializable("draft_box_entity") as SSZEditPageComposeEntity
            val filterInfo: SSZFilterInfo? = entity.filterInfo
            if (filterInfo != null) {
                // A global filter missing its id, tabId or path is removed from the entity rather
                // than partially applied.
                if (TextUtils.isEmpty(filterInfo.id)
                    || TextUtils.isEmpty(filterInfo.tabId)
                    || TextUtils.isEmpty(filterInfo.path)
                ) {
                    Logger2.i(
                        "SSZDraftMultipleEditActivity",
                        "some attrs are null, skip filter. id = " + filterInfo.id + " tabId = " + filterInfo.tabId + " path = " + filterInfo.path + " intensity = " + filterInfo.intensity
                    )
                    entity.filterInfo = null
                }
            }
            // After adaptOldDuet, every media gets the same placement from cameraVideoPosition:
            // index 0 is X, 1 is Y, 2 is width percent and 3 is height percent.
            entity.mediaDuetEntity?.let { duetEntity ->
                duetEntity.adaptOldDuet()
                entity.medias.forEach { media ->
                    media.positionX = duetEntity.cameraVideoPosition[0].toDouble()
                    media.positionY = duetEntity.cameraVideoPosition[1].toDouble()
                    media.widthInPercent = duetEntity.cameraVideoPosition[2].toDouble()
                    media.heightInPercent = duetEntity.cameraVideoPosition[3].toDouble()
                }
            }
            entity.userId = draftBoxModel?.userId
            // Only a top-level compose entity picks a ratio. More than one media defaults to 9:16,
            // and a stored ratio with two positive values overrides it; for example, a stored 1:1
            // with three medias gives 1:1. Either case marks the config as multi-media.
            if (!entity.isSubMultiMediaComposeEntity) {
                if (entity.medias.size > 1) {
                    renderRatio = intArrayOf(9, 16)
                    globalConfig?.multipleVideoConfig?.setMultiMedia(true)
                }
                entity.renderRatio?.takeIf { it.size == 2 && it[0] > 0 && it[1] > 0 }?.let {
                    globalConfig?.multipleVideoConfig?.setMultiMedia(true)
                    renderRatio = it
                }
            }

            entity.setShouldExportMultipleMediaFiles(draftBoxModel?.modelType == 2)

            // Applies the same id/tabId/path rule to each media's filter. Invalid filters are
            // cleared, and valid ones are cloned into mediaFilterInfos under their index.
            for (i in entity.medias.indices) {
                val mediaFilterInfo: SSZFilterInfo? = entity.medias[i]?.filterInfo
                if (mediaFilterInfo != null) {
                    if (TextUtils.isEmpty(mediaFilterInfo.id) || TextUtils.isEmpty(mediaFilterInfo.tabId) || TextUtils.isEmpty(
                            mediaFilterInfo.path
                        )
                    ) {
                        Logger2.i(
                            "SSZDraftMultipleEditActivity",
                            "entity media's filter some attrs are null, skip filter. id = " + mediaFilterInfo.id + " tabId = " + mediaFilterInfo.tabId + " path = " + mediaFilterInfo.path + " intensity = " + mediaFilterInfo.intensity
                        )
                        entity.medias[i].filterInfo = null
                    } else {
                        mediaFilterInfos[i] = mediaFilterInfo.cloneInfo()
                    }
                }
            }

            // Snapshot used by isBackKeyConsumed. It is taken after the filter cleanup, so dropped
            // filters are absent from both sides of the comparison.
            if (entity.medias.size > 0) {
                originalMedias = entity.cloneMedias()
            }

            val currentVersion: Float = SSZEditPageComposeEntity().versionCode
            Logger2.i("SSZDraftMultipleEditActivity", " diffDraftBoxVersion currentVersion = $currentVersion")
            Logger2.i(
                "SSZDraftMultipleEditActivity",
                " diffDraftBoxVersion draft entity version = " + entity.versionCode
            )
            // Drafts older than a fresh entity's versionCode are stamped with the current version.
            // The derived originalVolume is 0 when muted or when video sound is not kept, and it
            // is only written to the log here.
            if (entity.versionCode < currentVersion) {
                Logger2.i(
                    "SSZDraftMultipleEditActivity",
                    " diffDraftBoxVersion old version upgrade version 1.0 set SSZEditPageMediaEntity volume"
                )
                val originalVolume: Double = if (!entity.audioAttribute!!.isMute) {
                    if (entity.audioAttribute!!.isKeepVideoSound) {
                        entity.audioAttribute!!.originalVolume.toDouble()
                    } else {
                        0.0
                    }
                } else {
                    0.0
                }
                Logger2.i(
                    "SSZDraftMultipleEditActivity",
                    " diffDraftBoxVersion stitch mode " + (entity.stitchAudioEntity != null)
                )
                Logger2.i(
                    "SSZDraftMultipleEditActivity",
                    " diffDraftBoxVersion set SSZEditPageMediaEntity volume originalVolume：$originalVolume"
                )
                entity.versionCode = currentVersion
            }
            EditPageManager.getInstance().putComposeEntity(jobId, entity)
            SSZStatsManager.report(jobId, "draft")
        }
        super.handleIntentData()
        if (renderRatio[0] > 0 && renderRatio[1] > 0) {
            viewModel.renderRatio = renderRatio
        }
        // Read under the activity's jobId property after super.handleIntentData. A later filter
        // change is detected against this copy.
        filterInfo = EditPageManager.getInstance().getComposeEntity(jobId)?.filterInfo?.cloneInfo()
    }

    /**
     * Player listeners are attached only when multiple media files are not being exported; in that
     * mode initPlayer also skips the base player setup. The LiveData observers are always attached
     * and are tied to this activity's lifecycle.
     */
    override fun initListeners() {
        if (!viewModel.shouldExportMultipleMediaFiles()) {
            val player = videoPlayer
            player?.playStateListener = object : PlayerStateListener {
                override fun onStateChanged(state: Int) {
                    // A state of 5 tells the compose view the player has started.
                    if (state == 5) {
                        composeView?.onPlayerStarted()
                    }
                }

                override fun onPlayEvent(event: Int, bundle: Bundle?) {
                    // Event 3916 triggers a sticker message of type 9, the same thing
                    // onReceiveSingleEditVideoPlayEvent sends for pos 3916.
                    if (event == 3916) {
                        val message = StickerMessage.obtain()
                        message.type = 9
                        StickerMessageBus.send(message)
                    }
                }
            }
            player?.businessListener = object : VideoBusinessListener {
                override fun onProgress(position: Long, duration: Long) {
                    composeView?.updatePlaybackProgress(position, duration)
                }

                override fun onRenderSizeChanged(width: Int, height: Int, rotation: Int) {
                    // The size is pushed only when width or height differ, while the render size
                    // and stickers are refreshed on every call.
                    if (viewModel.videoWidth != width || viewModel.videoHeight != height) {
                        updateVideoSize(width, height)
                    }
                    videoPlayer?.updateRenderSize(width, height)
                    composeView?.refreshStickers()
                }

                override fun onFirstFrame() {}

                override fun onComplete() {}

                override fun onLifecycleEvent(event: androidx.lifecycle.Lifecycle.Event?) {}

                override fun onRelease() {}

                override fun onVideoSizeChanged(width: Int, height: Int, rotation: Int) {}
            }
        }
        viewModel.loadingState.observe(this) { composeView?.updateLoadingState(it) }
        viewModel.loadingProgress.observe(this) { composeView?.updateLoadingProgress(it) }
        viewModel.visibleState.observe(this) { composeView?.updatePanelVisibleState(it) }
        viewModel.scalePlayerContainerState.observe(this) { composeView?.scalePlayerContainer(it) }
        viewModel.transPlayerContainerState.observe(this) { composeView?.translatePlayerContainer(it) }
        viewModel.transArtTextState.observe(this) { composeView?.translateArtText(it) }
        viewModel.ttsViewState.observe(this) { composeView?.updateTtsView(it) }
    }

    override fun initPlayer() {
        if (!viewModel.shouldExportMultipleMediaFiles()) {
            super.initPlayer()
        }
    }

    /**
     * Inflates the draft layout and caches the overlay views. The close button on the error page's
     * top tool goes through isBackKeyConsumed, so it follows the same exit rules as the back key.
     */
    override fun initViews() {
        setContentView(R.layout.media_sdk_activity_multiple_draft_box)
        composeView = findViewById(R.id.edit_compose_view)
        globalConfig?.editConfig?.let {
            composeView?.setMultiPhotoImageCarouselTime(it.multiImageCarouselTime)
        }
        errorRootLayout = findViewById(R.id.lyt_error_root)
        loadingView = findViewById(R.id.middle_loading)
        networkErrorLayout = findViewById(R.id.lyt_network_error)
        errorTitleText = findViewById(R.id.tv_error_title)
        errorContentText = findViewById(R.id.tv_error_content)
        retryText = findViewById(R.id.tv_retry)
        resourceDeleteLayout = findViewById(R.id.lyt_resource_delete)
        findViewById<RobotoTextView>(R.id.tv_resource_delete_content)?.text =
            ConfigCenter.getString(R.string.media_sdk_draft_delete_toast)

        retryText?.setOnClickListener {
            retryLoad()
        }

        // error页的top区关闭返回点击
        findViewById<MediaPickEditToolView>(R.id.edit_error_top_tool)?.setOnEditToolCallback { isBackKeyConsumed() }

        // The dialog's listener and save callback both receive this activity.
        draftDialog = DraftDialog(this).also {
            it.setListener(DraftDialogListener(this))
            it.callback = SaveDraftCallback(this)
        }
    }


    /**
     * Called with ready true from a successful load and with ready false from a page change before
     * the player is initialised. Only ready true attaches the view model to the compose view. The
     * media list, voice effect on the player, player resume and lifecycle observer need ready and
     * no V2 multi-file export. The call ends by recording the edit count baseline and reporting
     * the page as shown.
     */
    fun setupEditPage(player: SSZBusinessVideoPlayer, ready: Boolean) {
        if (!TextUtils.isEmpty(toastMessage)) {
            ToastUtils2.showToast(this, toastMessage, 0, false)
            toastMessage = ""
        }

        val needAssignMediaList = ready && !viewModel.shouldExportMultipleMediaFilesV2()
        composeView?.let {
            if (ready) {
                it.viewModel = viewModel
            }
            // Art-text rules are applied both to the single render entity and to each of the
            // multiple render entities, so either kind of draft is covered.
            applyArtTextToStickers(dataAdapter?.getRenderEntity())
            dataAdapter?.getRenderEntities()?.forEach { data ->
                applyArtTextToStickers(data)
            }
            composeView?.let { view ->
                view.viewModel?.updateVoiceEffectUsable()
                view.viewModel?.updateVolumeUsable()
            }
            // The binding is built before viewModel.setPlayer, using the player passed in rather
            // than the activity's videoPlayer.
            playerBinding = PlayerBinding(
                this,
                it,
                viewModel,
                player,
                globalConfig,
                this
            )
        }

        viewModel.setPlayer(player)
        viewModel.startHumanDetectIfNeeded()
        if (needAssignMediaList) {
            val businessVideoPlayer = videoPlayer
            businessVideoPlayer?.assignMediaList(
                viewModel.dataSource.filterNotNull().map { EditPageStickerUtils.toMediaSource(it)!! }
            )
            EditPageMmcUtils.setPlaySpeed(videoPlayer, editPageRoot, dataAdapter, false)
        }
        if (!viewModel.shouldExportMultipleMediaFilesV2()) {
            viewModel.setSelectMusicForPlayer(true)
        }
        viewModel.updateSoundMenu(dataAdapter?.isSoundEnabled() ?: false)
        val voiceEffectType: Int = dataAdapter?.getVoiceEffectType() ?: 0
        // A voice effect of 0 means none, so nothing is applied. Otherwise the compose view always
        // shows the selection, but the player gets it only when the media list was assigned.
        if (voiceEffectType != 0) {
            if (needAssignMediaList) {
                videoPlayer?.setVoiceEffect(voiceEffectType)
            }
            composeView?.setSelectedVoiceEffect(voiceEffectType)
        }

        if (needAssignMediaList) {
            videoPlayer?.onResume()
            videoPlayer?.let { mediaPlayer ->
                lifecycle.addObserver(mediaPlayer)
            }
        }

        // Taken after the stickers were adjusted above, so those changes are not counted as user
        // edits on back.
        originalMediaCount = dataAdapter?.getEditCount() ?: 0

        if (viewModel.curEnhanceValue) {
            viewModel.setEnhanceWhenInit()
        }

        MediaJobTracker.getInstance().onEditPageShown(jobId)
    }

    /**
     * The settings shortcut is disabled. Completion re-runs initData and denial finishes the page;
     * PermissionCallback itself does nothing.
     */
    fun requestPermission() {
        val request = PermissionRequest.newRequest(currentActivity as Activity)
        request.requestedPermissions = PermissionRequest.READ_MEDIA_STORE
        request.settingEnabled = false
        request.completeCallback = object : PermissionRequest.CompleteCallback {
            override fun onComplete() = initData()
        }
        request.rejectCallback = object : PermissionRequest.RejectCallback {
            override fun onDenied(openSetting: Boolean) = finish()
        }
        request.resultCallback = PermissionCallback()
        request.request2()
    }

    fun hasStoragePermission(): Boolean {
        // On API 33 and above, both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO must be granted. Older
        // versions need only READ_EXTERNAL_STORAGE.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO") == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
        }
    }

    override fun finish() {
        super.finish()
        // Reports the job from globalConfig, which may be null, after the base finish.
        MediaJobTracker.getInstance().onEditPageFinished(globalConfig?.jobId)
    }

    /**
     * While loading, every touch is swallowed except one inside the compose view's cancel button.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (viewModel.loadingState.value?.enabled == true) {
            composeView?.let {
                if (it.isTouchInCancelButton(ev)) {
                    return super.dispatchTouchEvent(ev)
                }
            }
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Without a network, only the overlay's network error is shown and no load is attempted.
     * Otherwise loading restarts, and the result again goes through ActivityCallback.
     */
    fun retryLoad() {
        if (!NetworkUtils.isNetworkAvailable()) {
            runOnUiThread {
                errorRootLayout?.visibility = View.VISIBLE
                loadingView?.visibility = View.GONE
                networkErrorLayout?.visibility = View.VISIBLE
                resourceDeleteLayout?.visibility = View.GONE
            }
            return
        }
        bolts.k.c(Callable {
            draftUploader?.loadResources()
        })
    }

    /**
     * Processes text stickers other than hashtags. When art text is enabled for the job's
     * business, a plain sticker becomes art text, and one without trim params gets a full range:
     * from 0 to the video duration, or 0 to 6000 when no duration is available. When art text is
     * disabled, the art model is cleared and art text and default color are both turned off.
     */
    fun applyArtTextToStickers(mediaEntity: MediaRenderEntity?) {
        mediaEntity?.stickerCompressEntityList?.forEach { compressEntity ->
            compressEntity.stickerVm?.let { editInfo ->
                if (editInfo is TextEditInfo && editInfo.minorType != StickerType.HashTag.code) {
                    val textEditInfo = editInfo as TextEditInfo
                    val useArtText: Boolean =
                        ConfigCenter.isArtTextEnabled(JobUtils.getBusinessId(jobId))
                    if (!textEditInfo.isArtText() && useArtText) {
                        textEditInfo.setArtText(true)
                        // 设置给艺术字一个帧范围
                        if (compressEntity.stickerTrimParams == null) {
                            val trimVideoParams: TrimVideoParams = TrimVideoParams()
                            trimVideoParams.leftRange = 0L
                            trimVideoParams.chooseLeftTime = trimVideoParams.leftRange
                            trimVideoParams.rightRange =
                                dataAdapter?.getVideoDuration() ?: 6000L
                            trimVideoParams.chooseRightTime = trimVideoParams.rightRange
                            compressEntity.stickerTrimParams = trimVideoParams
                        }
                    }
                    if (!useArtText) {
                        textEditInfo.artTextModel = null
                        textEditInfo.setArtText(false)
                        textEditInfo.setUseDefaultColor(false)
                    }
                }
            }
        }
    }

    /**
     * Keeps three places in step: the view model's size, the edit panel size, and the size
     * EditPageManager stores for this job.
     */
    fun updateVideoSize(videoWidth: Int, videoHeight: Int) {
        viewModel.videoWidth = videoWidth
        viewModel.videoHeight = videoHeight
        composeView?.updateEditPanelSize(videoWidth, videoHeight)
        EditPageManager.getInstance().setVideoSize(jobId, intArrayOf(videoWidth, videoHeight))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request 10001 re-checks storage permission, either continuing initData or asking again;
        // any other request goes to the compose view. super is called in both cases.
        if (requestCode == 10001) {
            if (hasStoragePermission()) {
                initData()
            } else {
                requestPermission()
            }
        } else {
            composeView?.handleActivityResult(requestCode, resultCode, data)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveProgressEvent(playbackProgressEvent: PlaybackProgressEvent?) {
        playbackProgressEvent?.let {
            composeView?.updatePlaybackProgress(it.position, it.duration)
        }
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveBgmProgressEvent(bgmProgressEvent: BgmProgressEvent?) {
        bgmProgressEvent?.let {
            composeView?.updateBgmProgress(it.fraction)
        }
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveRenderSizeChangeEvent(event: RenderSizeChangeEvent?) {
        event?.let {
            Logger2.i(
                "SSZDraftMultipleEditActivity",
                "onReceiveRenderSizeChangeEvent: width = " + it.width + ", height = " + it.height + ", rotation = " + it.rotation
            )

            if (viewModel.videoWidth != it.width || viewModel.videoHeight != it.height) {
                updateVideoSize(it.width, it.height)
            }
            composeView?.refreshStickers()
        }
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSingleEditVideoPlayEvent(event: SingleEditVideoPlayEvent?) {
        event?.let {
            if (it.pos == 3916) {
                val message = StickerMessage.obtain()
                message.type = 9
                StickerMessageBus.send(message)
            }
        }
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaEditResourceChangeEvent(event: MusicChangedEvent?) {
        Logger2.i("SSZDraftMultipleEditActivity", "onMediaEditResourceChangeEvent")
        hasUnsavedChanges = true
    }

    /**
     * Only finishes the page, posted to the UI thread.
     */
    fun showEmptyMessage() {
        runOnUiThread { finish() }
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditMediaPageChangeEvent(event: EditMediaPageChangeEvent?) {
        if (isFinishing) {
            return
        }

        Logger2.i("SSZDraftMultipleEditActivity", "onEditMediaPageChangeEvent: event != null? " + (event != null))

        if (event != null && viewModel.currentSelectedPagePosition != event.position) {
            if (!viewModel.isPlayerInitCompleted) {
                setupEditPage(event.businessPlayer, false)
            } else if (event.playerCompleted) {
                playerBinding?.player = event.businessPlayer
                viewModel.setPlayer(event.businessPlayer)
            } else {
                return
            }
            composeView?.refreshMenu(event.position, event.hasJummpPage)
            viewModel.currentSelectedPagePosition = event.position
            if (event.hasJummpPage) {
                viewModel.updateSoundMenu(event.editPageBaseMenuDataAdapter?.isSoundEnabled() ?: false)
            }
        }
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditMultiPhotoPageChangeEvent(event: OnEditMultiPhotoPageChangeEvent?) {
        event?.let {
            composeView?.refreshMenu(it.position, false)
            viewModel.startHumanDetectIfNeeded()
        }
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlbumPhotoChangeEvent(event: AlbumPhotoChangeEvent?) {
        // Flags the album change only for events with a non-empty jobId equal to this page's job.
        if (event != null && !TextUtils.isEmpty(event.jobId) && event.jobId == jobId) {
            Logger2.w("SSZDraftMultipleEditActivity", "multi_photo_edit_update album selectd from caption page")
            composeView?.let {
                it.editPanelContainer.albumChanged = true
            }
        }
    }

    override fun onNotchAdapted(property: NotchProperty) {
        // The region is stored in the view model and read back; when the read is null, the layout
        // and panel size are left unchanged.
        val region = androidx.appcompat.resources.a.b(this, property)
        viewModel.setAdaptRegion(region)
        val adaptRegion = viewModel.adaptRegion ?: return
        val compose = EditPageManager.getInstance().getComposeEntity(jobId)
        composeView?.adjustLayoutForRegion(adaptRegion, compose)
        composeView?.updateEditPanelSize(adaptRegion.uiWidth, adaptRegion.uiHeight)
    }

    override fun onBackRequested() {
        isBackKeyConsumed()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        composeView?.onPausePage()
        viewModel.onPause()
    }

    override fun onStop() {
        super.onStop()
        composeView?.let {
            // An art-text edit still open when the page stops is finished here.
            val wrapper = it.editPanelContainer.stickerContainer
            if (wrapper.isAnyArtEditShowing) {
                wrapper.finishArtTextEdit()
            }
        }
    }


    override fun onPostResume() {
        super.onPostResume()
        viewModel.removeMediaCLips()
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        composeView?.onResumePage()
        viewModel.onResume()
    }


    override fun onDestroy() {
        // The compose view is unregistered from EventBus and its panel container released before
        // the references are dropped.
        super.onDestroy()
        composeView?.let {
            EventBus.getDefault().unregister(it)
            it.editPanelContainer.release()
        }
        composeView = null
        playerBinding = null
    }

    override fun releaseResources(forceRelease: Boolean) {
        // Releases through the view model whatever the value of forceRelease.
        viewModel.doReleaseResource()
    }

    companion object

    /**
     * Holds the activity weakly, so a pending upload does not keep it reachable. Results for a
     * collected or finishing activity are ignored, and UI changes are posted with runOnUiThread.
     */
    class ActivityCallback constructor(activity: SSZDraftMultipleEditActivity) :
        DraftUploader.Callback {

        private val activityRef = WeakReference(activity)

        override fun onSaveResult(saveSuccess: Boolean, toastMsg: String) {
            activityRef.get()?.let { activity ->
                if (!activity.isFinishing) {
                    if (!TextUtils.isEmpty(toastMsg)) {
                        activity.toastMessage = toastMsg
                    }
                    // Success hides the error layer and sets the page up over its player; failure
                    // shows the network error with retry.
                    if (saveSuccess) {
                        activity.runOnUiThread {
                            activity.errorRootLayout?.visibility = View.GONE
                            activity.videoPlayer?.let { activity.setupEditPage(it, true) }
                        }
                    } else {
                        activity.runOnUiThread {
                            activity.errorRootLayout?.visibility = View.VISIBLE
                            activity.loadingView?.visibility = View.GONE
                            activity.networkErrorLayout?.visibility = View.VISIBLE
                            activity.resourceDeleteLayout?.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Both callbacks are empty; the request's complete and reject callbacks do the work.
     */
    class PermissionCallback : PermissionRequest.ResultCallback {

        override fun onResult(
            completeCallbackType: Int, permissionMap: LinkedHashMap<String, Boolean>,
            deniedPermissions: List<String>?
        ) {

        }

        override fun onRequested(
            permissionMap: LinkedHashMap<String, Boolean>
        ) {

        }
    }
}
