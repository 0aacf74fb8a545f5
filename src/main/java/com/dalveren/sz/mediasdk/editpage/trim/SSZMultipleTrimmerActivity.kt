/*
 * Runs a screen for trimming and deleting clips of a multi-clip video, connecting a looping player
 * and a timeline trim manager through a shared view model. The player config is built from the
 * view model's temporary media list. initData then gives the trim manager listener objects. Each
 * listener holds the activity through a WeakReference and does nothing once that reference is
 * cleared. The listeners forward timeline seeks, trims, deletes, touches and player progress to
 * the view model or the player. Leaving goes through closePage, which asks for confirmation only
 * after trims. Saving writes the temporary media back into the job's compose entity, sets the
 * result and posts a music-changed event.
 */
package com.dalveren.sz.mediasdk.editpage.trim

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Lifecycle
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.EditPageViewModelFactory
import com.dalveren.sz.mediasdk.editpage.base.EditPageBaseActivity
import com.dalveren.sz.mediasdk.editpage.entity.SSZBusinessPlayerConfig
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.utils.EditPageStickerUtils
import com.dalveren.sz.mediasdk.event.MusicChangedEvent
import com.dalveren.sz.mediasdk.keyevent.KeyEventReporter
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty
import com.dalveren.sz.mediasdk.trim.listener.TimelinePlayControlListener
import com.dalveren.sz.mediasdk.trim.listener.TimelineSeekListener
import com.dalveren.sz.mediasdk.trim.listener.TimelineTouchListener
import com.dalveren.sz.mediasdk.trim.listener.TimelineTrimListener
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset
import com.dalveren.sz.mediauicomponent.dialog.ConfirmDialog
import com.dalveren.sz.picuploadsdk.getPlayerTag
import com.dalveren.sz.player.business.PlayerState
import com.dalveren.sz.player.business.listeners.VideoBusinessListener
import com.dalveren.sz.player.component.PlayerControlEvent
import com.dalveren.sz.player.controller.ControllerComponent
import com.dalveren.sz.sspeditor.SSPEditorTimeline
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class SSZMultipleTrimmerActivity : EditPageBaseActivity() {

    companion object {
    }

    /**
     * Set in initViews; buildPlayerConfig dereferences it with !!, so initViews must run before
     * the player config is built.
     */
    private var trimView: SSZMultipleTrimView? = null

    private val tag: String = SSZMultipleTrimmerActivity::class.java.simpleName

    /**
     * Created in buildPlayerConfig and placed in the player's component list after the view
     * model's snapshot component.
     */
    private var playerComponent: PlayerControlEvent? = null

    /**
     * Tells the player control whether the frame view is still scrolling. This holds only while
     * the view model marks frame scrolling and its fling has not finished, and it is false once
     * the activity is gone.
     */
    private class PlayerControlListener(instance: SSZMultipleTrimmerActivity) : PlayerControlEvent.PlayerControlEventListener {

        private val activityRef by lazy { WeakReference(instance) }

        override fun onPlayerTimeChange(view: PlayerControlEvent, time: Long) {}

        override fun isFrameViewScrollable(): Boolean {
            val activity = activityRef.get()
            if (activity != null) {
                return activity.viewModel.isFrameScrolling && !activity.viewModel.isFrameViewFlingFinished()
            }
            return false
        }
    }

    /**
     * Obtained lazily through ViewModelProvider, so it is scoped to this activity. globalConfig
     * must be non-null at first access or the !! throws.
     */
    val viewModel by lazy {
        ViewModelProvider(
                this,
                EditPageViewModelFactory(pageName, sourceName, globalConfig!!)
        ).get(SSZTrimmerPageViewModel::class.java)
    }

    /**
     * Nullable Int that is null when the intent has no extras at all. If extras exist but lack the
     * key, getInt gives 0, which onKeyDown treats like an explicit 0.
     */
    val fromSource by lazy {
        intent.extras?.getInt("int_from_source")
    }

    override fun initViews() {
        setContentView(R.layout.media_sdk_activity_multiple_video_trim)
        trimView = findViewById(R.id.trim_view)
    }

    /**
     * Loop mode is on, and the video is drawn into the trim view's container. The snapshot
     * component comes first in the component list, then the player control component.
     */
    override fun buildPlayerConfig(): SSZBusinessPlayerConfig {
        playerComponent = PlayerControlEvent(this)
        playerComponent?.setControlEventListener(PlayerControlListener(this))

        val configList: MutableList<ControllerComponent> = mutableListOf()
        configList.add(viewModel.snapshotComponent)
        configList.add(playerComponent!!)

        return SSZBusinessPlayerConfig.Builder().run {
            lifecycle = this@SSZMultipleTrimmerActivity.lifecycle
            loopMode = true
            tag = intent.getPlayerTag()
            restoreStrategy = PlayerState
            containerView = trimView!!.getVideoContainerView() as View
            // Null entities are skipped; every remaining entity must convert to a data source
            dataSources = viewModel.tmpMediaList.mapNotNull { entity ->
                entity?.let { EditPageStickerUtils.toMediaSource(it)!! }
            }
            componentList = configList
            hiddenCrossPlatformSticker = false
            build()
        }
    }

    /**
     * If videoPlayer is null at this point, no progress listener is attached and render-size and
     * progress callbacks never reach the view model.
     */
    override fun initListeners() {
        trimView?.trimMultipleCallback = TrimTopViewCallback(this)
        videoPlayer?.businessListener = PlayerProgressListener(this)
    }

    /**
     * Initializes the view model with the data adapter, then sets up the trim manager with its
     * config and four listeners for seek, trim, play control and touch.
     */
    override fun initData() {
        viewModel.init(dataAdapter)
        val timeLineConfig = viewModel.timelineTrimConfig
        viewModel.setUpTimeLineTrimManager(
                this@SSZMultipleTrimmerActivity,
                TrimProgressListener(this),
                TrimAssetListener(this),
                TrimControlListener(this),
                TrimTouchListener(this),
                timeLineConfig
        )

        // Falls back to 0 when extras or the key are missing, and is set before the page-view
        // report is sent.
        viewModel.trackFromSource = intent.extras?.getInt("track_from_source") ?: 0
        viewModel.trackTrimPageView()
    }

    override fun onNotchAdapted(notchProperty: NotchProperty) {
        // Only marginTop from the adapted region is used; it becomes the top margin of the trim
        // view's top bar.
        androidx.appcompat.resources.a.b(this, notchProperty).let { adaptRegion ->
            trimView?.let { view ->
                (view.getTopView()?.layoutParams as LinearLayout.LayoutParams).apply {
                    topMargin = adaptRegion.marginTop
                    // Reassigning the layout params, not just mutating them, makes Android request
                    // a new layout so the margin takes effect.
                    view.getTopView()?.layoutParams = this
                }
            }
        }
    }

    override fun initPlayer() {
        super.initPlayer()
        // Runs after super.initPlayer, so the view model receives whatever videoPlayer holds at
        // that point.
        bindPlayer()
    }

    /** Back is taken over in [onKeyDown] for the sources that ask first; others leave at once. */
    override fun isBackKeyConsumed(): Boolean = false

    fun bindPlayer() {
        viewModel.player = videoPlayer
    }

    /**
     * The top bar's start action closes the page through closePage, and its end action saves the
     * trim and finishes with a result.
     */
    private class TrimTopViewCallback(instance: SSZMultipleTrimmerActivity) : TrimListener {

        private val activityRef by lazy { WeakReference(instance) }

        override fun onTrimStart() {
            activityRef.get()?.let { activity ->
                activity.closePage()
            }
        }

        override fun onTrimEnd() {
            activityRef.get()?.let { activity ->

                activity.trimView?.getTopView()?.apply {
                    MediaLogger.info(getLogTag(), "change ButtonClickEnabled = false")
                    // Blocks repeated taps while saving; onResume sets it back to true.
                    buttonClickEnabled = false
                }

                activity.viewModel.reportOnSave(activity.fromSource)
                if (activity.viewModel.checkHasTrimAction()) {
                    // The trimmer key event is reported only when a trim was made, carrying the
                    // total duration multiplied by 1000 as text.
                    KeyEventReporter.report("ApplyTrimmer", (activity.viewModel.getTotalDuration() * 1000).toString())
                }
                val intent = Intent()
                // The caller receives has_edit and the list of deleted clip paths in
                // deleted_clips.
                intent.putExtra("has_edit", activity.viewModel.checkHasTrimAction())
                intent.putExtra("deleted_clips", activity.viewModel.deletedCLipPaths)
                activity.setResult(Activity.RESULT_OK, intent)
                // finish does not end this method, so the compose entity update and the event post
                // below still run in this call.
                activity.finish()

                val tmpMediaList = activity.viewModel.tmpMediaList
                val composeEntity: SSZEditPageComposeEntity? =
                        EditPageManager.getInstance().getComposeEntity(activity.viewModel.jobId)
                // The trimmed media list replaces the medias of the job's compose entity; nothing
                // is written if no entity exists for the job id.
                composeEntity?.setMedias(tmpMediaList)

                val duetEntity = activity.viewModel.tmpDuetEntity
                // The duet entity is copied into the compose entity only when the view model holds
                // one.
                if (duetEntity != null) {
                    MediaLogger.info(activity.tag, " ")
                    val duetComposeEntity: SSZEditPageComposeEntity? =
                            EditPageManager.getInstance().getComposeEntity(activity.viewModel.jobId)
                    duetComposeEntity?.mediaDuetEntity = duetEntity
                }

                EventBus.getDefault().post(MusicChangedEvent())
            }
        }
    }

    private class PlayerProgressListener(instance: SSZMultipleTrimmerActivity) :
        VideoBusinessListener {

        private val activityRef by lazy { WeakReference(instance) }

        override fun onFirstFrame() {}

        override fun onVideoSizeChanged(width: Int, height: Int, rotation: Int) {}

        /**
         * Each render size change reloads the editor timeline into the view model and regenerates
         * the map and default thumbnails for the new size.
         */
        override fun onRenderSizeChanged(width: Int, height: Int, rotation: Int) {
            activityRef.get()?.let { activity ->
                MediaLogger.info("YPB", " handleOnSizeChange mult size width = $width height = $height")
                activity.viewModel.setUpRenderSize(width, height)
                // Command 102 returns the editor timeline of the player
                activity.viewModel.setUpTimeLine(activity.videoPlayer?.invoke(102) as? SSPEditorTimeline)
                activity.viewModel.genMap()
                activity.viewModel.genDefaultThumb()
            }
        }

        override fun onComplete() {}

        override fun onLifecycleEvent(event: Lifecycle.Event?) {}

        override fun onRelease() {}

        override fun onProgress(position: Long, duration: Long) {
            activityRef.get()?.let { activity ->
                activity.viewModel.handleProgressUpdate(position, duration)
            }
        }
    }

    private class TrimProgressListener(instance: SSZMultipleTrimmerActivity) :
        TimelineSeekListener {

        private val activityRef by lazy { WeakReference(instance) }

        override fun onSeekProgress(
                progress: Double,
                isLeftHandle: Boolean,
                isRightHandle: Boolean,
                isDragStart: Boolean,
                isDragStop: Boolean
        ) {
            activityRef.get()?.let { activity ->
                if (isLeftHandle || isRightHandle) {
                    // Only handle drags seek. Progress is scaled by 1000 and truncated, so 1.2345
                    // becomes 1234. The flag is true for the right handle or at drag start or
                    // stop, and false for a left-handle drag in progress.
                    activity.videoPlayer?.seekToSafely((progress * 1000).toLong(), isRightHandle || isDragStop || isDragStart)
                }

                // Drag start or stop always clears frame scrolling.
                if (isDragStop || isDragStart) {
                    activity.viewModel.isFrameScrolling = false
                } else {
                    // Otherwise the expression reduces to isLeftHandle && !isRightHandle. Left
                    // only gives true, right only gives false, and neither handle gives false.
                    activity.viewModel.isFrameScrolling =
                        !(!isLeftHandle || isRightHandle)
                }
            }
        }
    }

    private class TrimAssetListener(instance: SSZMultipleTrimmerActivity) :
        TimelineTrimListener {

        private val activityRef by lazy { WeakReference(instance) }

        override fun onTrimAsset(
                trimAsset: SSZAsset,
                trimAssetIndex: Int,
                isUserAction: Boolean
        ) {
            activityRef.get()?.let { activity ->
                activity.viewModel.handleOnTrim(trimAsset, trimAssetIndex, isUserAction)
            }
        }
    }

    private class TrimControlListener(instance: SSZMultipleTrimmerActivity) :
        TimelinePlayControlListener {

        private val activityRef by lazy { WeakReference(instance) }

        override fun onDeleteAsset(deleteAsset: SSZAsset) {
            activityRef.get()?.let { activity ->
                if (activity.videoPlayer != null && activity.videoPlayer?.isPlaying() == true) {
                    activity.videoPlayer?.pause()
                }
                activity.viewModel.handleOnDelete(deleteAsset)
                activity.videoPlayer?.seekToSafely(activity.videoPlayer?.getCurrentPosition()
                        ?: 0, true)
            }
        }

        /**
         * playOnEnd true starts playback, and false pauses it.
         */
        override fun onPlayPauseToggle(playOnEnd: Boolean) {
            activityRef.get()?.let { activity ->
                if (playOnEnd) {
                    activity.videoPlayer?.start()
                } else {
                    activity.videoPlayer?.pause()
                }
            }
        }
    }

    private class TrimTouchListener(instance: SSZMultipleTrimmerActivity) :
        TimelineTouchListener {

        private val activityRef by lazy { WeakReference(instance) }

        /**
         * Any touch on the trim timeline pauses playback if it is running.
         */
        override fun onTrimTouch(ev: MotionEvent) {
            activityRef.get()?.let { activity ->
                if (activity.videoPlayer != null && activity.videoPlayer?.isPlaying() == true) {
                    activity.videoPlayer?.pause()
                }
            }
        }

    }

    /**
     * Destroys the view model whatever the value of isForce.
     */
    override fun releaseResources(isForce: Boolean) {
        viewModel?.destroy()
    }

    /**
     * The player is told about deletions only when the view model recorded at least one.
     */
    fun notifyDeleteResult(){
        if(viewModel.checkHasDeletedAction()){
            // Command 201 tells the player that clips were deleted
            videoPlayer?.invoke(201)
        }
    }

    /**
     * Logs and reports the back click and the discard first. With trims it shows a confirm dialog
     * and leaves the page open until confirmed; without trims it notifies deletions and finishes
     * at once.
     */
    fun closePage() {
        MediaLogger.info(tag, "closePage fromSource = $fromSource")
        viewModel.reportBackButtonClick()
        val hasEdited = viewModel.checkHasTrimAction()
        viewModel.reportDiscard(fromSource, hasEdited)
        if (hasEdited) {
            ConfirmDialog().show(this, ExitConfirmListener(this))
        } else {
            notifyDeleteResult()
            finish()
        }
    }

    /**
     * Confirming notifies deletions and finishes the activity; dismissing does nothing, so the
     * user stays on the page.
     */
    private class ExitConfirmListener(instance: SSZMultipleTrimmerActivity) : ConfirmDialog.Listener {
        private var activity: WeakReference<SSZMultipleTrimmerActivity>?

        init {
            activity = WeakReference(instance)
        }

        override fun onYesClick() {
            activity?.get()?.apply {
                notifyDeleteResult()
                finish()
            }
        }

        override fun onDismiss() {
        }

    }

    /**
     * For sources 0, 2 and 4, back goes through closePage and is consumed. Any other value,
     * including null from missing extras, falls through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromSource == 0) {
                closePage()
                return true
            }
            if (fromSource == 2) {
                closePage()
                return true
            }
            if (fromSource == 4) {
                closePage()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the top bar buttons that onTrimEnd disabled, so returning to this page makes
        // them usable again.
        trimView?.getTopView()?.apply {
            MediaLogger.info(getLogTag(), "change ButtonClickEnabled = true")
            buttonClickEnabled = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only request code 105 with RESULT_OK passes the returned intent on as this activity's
        // result and finishes. Every result is still logged and handed to super.
        if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        MediaLogger.info(tag, " trimmer onActivityResult requestCode = $requestCode resultCode = $resultCode")
        super.onActivityResult(requestCode, resultCode, intent)
    }
}
