/*
 * Shows a template preview for picked media and hands the exported template video to the
 * multiple-edit page. The static start helper repairs the media list and packs media, durations,
 * trim params and template data into an Intent. initPreviewData reads those extras back into the
 * view model, and the player configuration, the views and the bottom bar are then built from the
 * view model. Progress callbacks move the bottom-bar selection, and trim results update the view
 * model and restart playback. Export results arrive through exportResultObserver, which either
 * jumps on at once or sets pendingExportSuccess for resumePlayback to act on. The flags
 * shouldRestartPlayback, isVisible, isExporting and exportFailed are shared between lifecycle
 * callbacks and these listeners.
 */
package com.dalveren.sz.mediasdk.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.exoplayer2.x0
import com.dalveren.addon.commonerrorhandler.impl.ui.view.ErrorViewClickListener
import com.dalveren.android.pluginchat.ui.setting.chatpermission.OptionClickListener
import com.dalveren.android.pluginchat.ui.setting.chatpermission.SettingClickListener
import com.dalveren.app.ui.home.native_home.engine.EngineTask
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.MediaActivityManager
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.album.preview.chat.ChatPreviewObserver
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.SSZMediaTemplateUsage
import com.dalveren.sz.mediasdk.data.SSZMediaToolUsage
import com.dalveren.sz.mediasdk.data.SSZTemplatePreviewParams
import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity
import com.dalveren.sz.mediasdk.editpage.EditPageViewModelFactory
import com.dalveren.sz.mediasdk.editpage.SSZMultipleEditActivity
import com.dalveren.sz.mediasdk.editpage.base.EditPageBaseActivity
import com.dalveren.sz.mediasdk.editpage.dataadapter.BottomBarDataAdapter
import com.dalveren.sz.mediasdk.editpage.dataadapter.ComposeDataAdapter
import com.dalveren.sz.mediasdk.editpage.dataadapter.OneClipDataAdapter
import com.dalveren.sz.mediasdk.editpage.entity.SSZBusinessPlayerConfig
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZTakePageInfoEntity
import com.dalveren.sz.mediasdk.keyevent.KeyEventHandler
import com.dalveren.sz.mediasdk.keyevent.KeyEventTracker
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.notch.NotchManager
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty
import com.dalveren.sz.mediasdk.mediautils.utils.notch.helper.NotchHelper
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.view.ViewMarginUtils
import com.dalveren.sz.mediasdk.template.SSZMediaTemplateCategory
import com.dalveren.sz.mediasdk.template.SSZTemplatePreviewViewModel
import com.dalveren.sz.mediasdk.template.TemplateDataSourceFactory
import com.dalveren.sz.mediasdk.template.TemplatePreviewController
import com.dalveren.sz.mediasdk.template.oneclip.SSZTemplateOneClipParams
import com.dalveren.sz.mediasdk.template.oneclip.SSZTemplateSlotTrimParams
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaTemplatePreviewBottomBarView
import com.dalveren.sz.mediasdk.ui.view.trimmer.TrimmerResultManager
import com.dalveren.sz.mediasdk.util.MediaSdkUtils
import com.dalveren.sz.mediauicomponent.dialog.FakeProgressDialog
import com.dalveren.sz.player.component.PlayerControlComponent
import com.dalveren.sz.player.component.PlayerControlEvent
import com.dalveren.sz.player.component.PreviewPlayerComponent
import com.dalveren.sz.player.controller.ControllerComponent
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.lang.ref.WeakReference

/**
 * Relies on inherited members used here but not declared, such as player, globalConfig,
 * preSubPageName, dataAdapter and currentActivity, and fills in the base hooks for views,
 * listeners, player config and preview data.
 */
class SSZSspTemplatePreviewActivity : EditPageBaseActivity() {

    companion object {
        /**
         * start writes its templateId argument under this key, while params.templateId goes under
         * "template_id". Only "template_id" is read back in initPreviewData.
         */
        private const val TEMPLATE_ID = "templateId"
        private const val TAG = "SSPMediaTemplatePreviewActivity"

        // variables that need to be saved when screen rotates
        private const val FLAG_HAS_CHANGED = "hasChanged"
        private const val FLAG_EDITED_PATH = "videoTemplatePath"

        /**
         * Returns quietly when activity is null. Otherwise the page opens with
         * startActivityForResult, so the caller gets this page's result under request code 104.
         */
        fun start(
            activity: Activity?,
            params: SSZTemplatePreviewParams?,
            config: SSZMediaGlobalConfig?,
            templateId: String?,
            preSubPageName: String,
            trimParamsList: List<SSZTemplateSlotTrimParams>?,
            oneClipParams: SSZTemplateOneClipParams?,
        ) {
            Logger2.info(TAG, "use static function start.")

            if (activity == null) {
                Logger2.info(TAG, "fail to open template preview page, context == null")
                return
            }

            // A null params gives an empty dataList and a zero-length durationList, and otherwise
            // both have one entry per template entity, so indexes line up.
            val dataList = params?.templateEntityList?.map { it.data }?.toMutableList()
                ?: mutableListOf()
            // durationList[i] is the rule duration of the i-th entity, or 0L when the entity, its
            // rule or its duration is missing.
            val durationList = LongArray(params?.templateEntityList?.size ?: 0) { index ->
                params?.templateEntityList?.get(
                    index
                )?.rule?.duration ?: 0L
            }
            // Only SSZLocalMedia entries with a non-empty path are kept here; this list is used
            // both for the counts below and as the pool of replacements.
            val localMediaList = dataList.mapNotNull { it as? SSZLocalMedia }
                // Filter out the wrong media files.
                .filter { !it.path.isNullOrEmpty() }.toList()
            // statistics
            var imgCnt = 0
            var vidCnt = 0
            // With two videos and one image, the event is tracked with "1" then "2", because the
            // image count comes first.
            localMediaList.forEach {
                if (it.isVideo) {
                    ++vidCnt
                } else {
                    ++imgCnt
                }
            }

            KeyEventTracker.track(
                "FinishSelectAssets",
                imgCnt.toString(),
                vidCnt.toString(),
            )
            // Each entry that is not SSZLocalMedia or has an empty path is replaced by the next
            // valid media in turn, wrapping to the start. For [A, bad, B, bad, bad] with valid [A,
            // B], the result is [A, A, B, B, A]. With no valid media, nothing is replaced.
            var index = 0
            dataList.forEachIndexed { idx, e ->
                val media = e as? SSZLocalMedia
                if ((media == null || media.path.isNullOrEmpty()) && localMediaList.isNotEmpty()) {
                    // Replace the entity which is corrupted.
                    dataList[idx] = localMediaList[index]
                    ++index
                    if (index == localMediaList.size) {
                        index = 0
                    }
                }
            }

            // putParcelableArrayList needs an ArrayList, so any List is copied; null stays null
            // and is put as a null extra.
            val trimParams: ArrayList<SSZTemplateSlotTrimParams>? = if (trimParamsList == null) {
                null
            } else {
                ArrayList(trimParamsList)
            }

            val intent = Intent(activity, SSZSspTemplatePreviewActivity::class.java)
            val entity = EditMediaParams()
            entity.jobId = config?.jobId
            // A missing config or album config gives 0 for both durations.
            entity.minDuration = config?.albumConfig?.minDuration?.toInt() ?: 0
            entity.maxDuration = config?.albumConfig?.maxDuration?.toInt() ?: 0
            entity.setMediaData(activity, dataList, null, durationList, true)
            entity.processType = config?.exportConfig?.processType ?: 0
            // Trim params are matched to media by key equal to the media position; with duplicate
            // keys, associateBy keeps the last one. Positions with no matching key keep their
            // existing trimmer entity.
            if (!trimParams.isNullOrEmpty()) {
                val oldParamsMap = trimParams.associateBy { it.key }
                // set user trim infos if have
                entity.mediaArrayList?.forEachIndexed { index, mediaData ->
                    oldParamsMap[index]?.let { mediaData.trimmerEntity = it.trimInfo }
                }
            }
            // These key names must match the ones initPreviewData reads. Hash tags are put only
            // when non-null, so reading them back yields null otherwise.
            val extras = Bundle().apply {
                putSerializable("pick_story", entity)
                putString(TEMPLATE_ID, templateId)
                putParcelable("global_config", config)
                putString("template_id", params?.templateId)
                putParcelable("template_category", params?.templateCategory)
                putInt("selectMediaCnt", params?.selectMediaCnt ?: 0)
                putInt("templateDuration", params?.templateDuration ?: 0)
                putInt("previewType", params?.previewType ?: 0)
                putParcelableArrayList("templateSlotTrimParams", trimParams)
                putParcelable("templateOneClipParam", oneClipParams)
                params?.hashTags?.let {
                    putStringArrayList(
                        "templateHashTags",
                        ArrayList(it),
                    )
                }
            }
            intent.putExtras(extras)
            // An empty name is not written, and initPreviewData then falls back to "".
            if (preSubPageName.isNotEmpty()) {
                intent.putExtra("pre_sub_page_name", preSubPageName)
            }
            // The caller's onActivityResult receives this page's result under request code 104.
            activity.startActivityForResult(intent, 104)
        }
    }

    /**
     * The factory dereferences globalConfig with !!, so the first access must come after
     * globalConfig is assigned, as initPreviewData does before calling init.
     */
    val viewModel: SSZTemplatePreviewViewModel by lazy {
        ViewModelProvider(
            this,
            EditPageViewModelFactory(name, preSubPageName, globalConfig!!),
        ).get(
            SSZTemplatePreviewViewModel::class.java,
        )
    }

    // views
    lateinit var fakeProgressDialog: FakeProgressDialog
    /**
     * All of these are assigned in initViews, so nothing may touch them earlier. For previewType
     * other than 0, saveButton is hidden and ivConfirm is shown instead.
     */
    lateinit var saveButton: TextView
    lateinit var ivConfirm: ImageView
    lateinit var videoStop: ImageView
    lateinit var tvTitle: TextView
    lateinit var ivClose: ImageView
    lateinit var topBar: View
    lateinit var tvInstruction: TextView

    // current index of MediaData that is previewed
    var selectedPosition: Int = 0 // player index

    // flags
    var hasChanged = false // records whether the template has changed
    /**
     * Copied from the player's isHidden on every control event. While true, resumePlayback and a
     * failed export do not start playback. A trim result and onPause set it back to false.
     */
    var shouldRestartPlayback = false
    /**
     * Set in onActivityResult whenever a child returns result code 100, whatever the request code.
     */
    var receivedEditResult = false
    /**
     * The JvmName makes the JVM setter setPageVisible instead of setVisible. The flag is true from
     * resumePlayback until onPause, and a successful export jumps on at once only while it is
     * true.
     */
    @set:JvmName("setPageVisible")
    var isVisible = true
    /**
     * Cleared in onPause; jumpToMultipleEdit reports it as isBackground 0 when true and 1 when
     * false.
     */
    var isInForeground = true
    /**
     * Set when an export succeeds while the page is not visible; resumePlayback consumes it and
     * performs the deferred jump.
     */
    var pendingExportSuccess = false

    /**
     * Both components are created in createPlayerConfig and kept here so the export observer and
     * resumePlayback can update them.
     */
    var playerControl: PlayerControlComponent? = null
    var previewPlayerComponent: PreviewPlayerComponent? = null

    /**
     * Set by a failed export. resumePlayback clears it and resets the bar to the first item, but
     * only when no export is running.
     */
    var exportFailed = false

    lateinit var videoPlayerView: FrameLayout
    lateinit var mediaTemplatePreviewBottomBarView: MediaTemplatePreviewBottomBarView

    /**
     * Cleared by exportResultObserver on any result. While true, resumePlayback leaves the preview
     * component's visibility unchanged.
     */
    var isExporting: Boolean = false

    override fun shouldUseNotchLayout(): Boolean = false

    /**
     * Pushes topBar down by the marginTop derived from the notch property.
     */
    override fun applyNotchMargin(property: NotchProperty) {
        val marginTop = androidx.appcompat.resources.a.b(this, property).marginTop
        ViewMarginUtils.setTopMargin(marginTop, topBar)
    }

    /**
     * Stores the tag in this activity's own intent under KEY_PLAYER_TAG.
     */
    override fun setPlayerTag() {
        intent.putExtra("KEY_PLAYER_TAG", "SSP_MULT/Player")
    }

    /**
     * Builds a looping player with three components. The control and progress listeners get the
     * activity through weak references. autoPlay is false, so playback starts only through
     * resumePlayback or an explicit start.
     */
    override fun createPlayerConfig(): SSZBusinessPlayerConfig {
        val builder = SSZBusinessPlayerConfig.Builder()
        builder.isLoop = true
        builder.setContainerView(videoPlayerView)

        previewPlayerComponent = PreviewPlayerComponent(this)
        playerControl = PlayerControlComponent(this)
        playerControl?.setControlEventListener(PlayerEventListener(this))
        val previewController = TemplatePreviewController()
        previewController.listener = PreviewProgressListener(this)
        builder.setComponentList(
            mutableListOf<ControllerComponent>(
                previewPlayerComponent!!,
                playerControl!!,
                previewController,
            ),
        )
        // Uses a single data source. Its flag is true for previewType 1 or 2, which are the types
        // that get the one-clip layout in initViews. Trims come from the edit-page trim entity,
        // since userTrimParamsMap is null.
        builder.setDataSourceList(
            listOf(
                TemplateDataSourceFactory.create(
                    viewModel.templateDirPath,
                    MediaSdkUtils.getTemplateRootPath(),
                    viewModel.mediaList,
                    viewModel.previewType == 1 || viewModel.previewType == 2,
                    userTrimParamsMap = null,
                    editPageTrimEntity = viewModel.getEditPageTrimEntity(),
                ),
            ),
        )
        builder.autoPlay = false
        return builder.build()
    }

    /**
     * Falls back to a new SSZMediaGlobalConfig when the extra is missing, and to "" for the
     * sub-page name. The as? casts yield null on a type mismatch instead of throwing.
     */
    override fun initPreviewData() {
        val bundle = intent.extras
        if (bundle != null) {
            globalConfig = bundle.getParcelable("global_config") ?: SSZMediaGlobalConfig()
            preSubPageName = bundle.getString("pre_sub_page_name") ?: ""
            viewModel.init(
                bundle.get("pick_story") as? EditMediaParams,
                bundle.getInt("selectMediaCnt"),
                bundle.getInt("templateDuration"),
                bundle.getString("template_id"),
                bundle.getParcelable<Parcelable>("template_category") as? SSZMediaTemplateCategory,
                bundle.getStringArrayList("templateHashTags"),
                bundle.getInt("previewType"),
                bundle.getParcelableArrayList("templateSlotTrimParams"),
                bundle.getParcelable<Parcelable>("templateOneClipParam") as? SSZTemplateOneClipParams,
            )
        }

        // With no media job running, the page finishes and skips the listener setup and the view
        // tracking.
        if (SSZMediaManager.getInstance().mediaJobCount <= 0) {
            Logger2.info(
                "SSZBasePlayerActivity",
                "SSZMediaManager.getInstance().mediaJobCount <= 0",
            )
            finish()
        } else {
            // Setting data.
            if (viewModel.previewType == 1) {
                bindPlayerListeners()
            } else if (viewModel.previewType == 2) {
                dataAdapter = viewModel.templateOneClipParams.let {
                    if (it == null) {
                        null
                    } else {
                        // The branches are checked in order. A null templateOneClipParams gives a
                        // null adapter, and any value matching neither entity type gets
                        // OneClipDataAdapter.
                        when (val params: Any = it) {
                            is MediaEditBottomBarEntity -> BottomBarDataAdapter(params)
                            is SSZEditPageComposeEntity -> ComposeDataAdapter(params, 0)
                            else -> OneClipDataAdapter(it)
                        }
                    }
                }
            }
            viewModel.trackMediaTemplatePreviewView(true)
        }
    }

    /**
     * Returns "" when there is no config or the job id is null.
     */
    override fun getJobId(): String = globalConfig?.jobId ?: "" // jobId is NOT guaranteed to set not null

    /**
     * Registered under key 2 in initViews and removed with the same key in onDestroy. Only
     * MediaEditBottomBarEntity data is acted on, and the result is always true.
     */
    val trimmerListener = object : TrimmerResultManager.ResultListener {
        override fun onTrimResult(
            fragmentActivity: FragmentActivity?,
            trimmerEntity: SSZTrimmerEntity,
            dataInfo: Any?,
        ): Boolean {
            viewModel.trackTrimmerEditPageNextButtonClick(trimmerEntity)
            if (dataInfo is MediaEditBottomBarEntity) {
                // Closes the trimmer activity and drops it from the activity manager before this
                // page's state is updated.
                fragmentActivity?.finish()
                MediaActivityManager.instance.closeActivity(fragmentActivity)
                // The entity's position indexes both the view model's trim info and the bottom
                // bar's mediaList, so both must hold the same order.
                val index = dataInfo.position
                viewModel.updateTrimInfo(
                    index,
                    trimmerEntity.videoStartTime,
                    trimmerEntity.videoEndTime,
                    trimmerEntity,
                )
                viewModel.trackMediaTemplatePreviewView(false)
                mediaTemplatePreviewBottomBarView.mediaList[index].trimmerEntity = trimmerEntity
                mediaTemplatePreviewBottomBarView.adapter.notifyDataSetChanged(
                    mediaTemplatePreviewBottomBarView.mediaList,
                )
                // After a trim, selection goes back to the first item and playback restarts from
                // 0, so the new trim is seen from the start.
                mediaTemplatePreviewBottomBarView.setSelectedPosition(0)
                shouldRestartPlayback = false
                player?.seekTo(0, true)
                player?.start()
                hasChanged = true
                videoStop.visibility = View.INVISIBLE
            }
            return true
        }

        // Cancelling a trim leaves this page's state untouched.
        override fun onTrimCancel(activity: FragmentActivity?) {}
    }

    /**
     * Returns the user's slot trim params to the caller and closes the page.
     */
    fun finishWithSlotTrimParams() {
        // Values of the slot trim map are returned as a list. A null or empty map gives RESULT_OK
        // with no data. Calling super.onBackPressed skips this class's back tracking and
        // background task.
        viewModel.trackTemplateNextButtonClick()
        val slotTrimParamMap = viewModel.slotTrimParamMap
        if (!slotTrimParamMap.isNullOrEmpty()) {
            val intent = Intent()
            intent.putParcelableArrayListExtra("templateSlotTrimParams", ArrayList(slotTrimParamMap.values))
            setResult(Activity.RESULT_OK, intent)
        } else {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    /**
     * The compress-result observer uses observeForever, so it is not tied to the lifecycle and
     * must be removed through unobserveExportResult. The cancel observer follows this activity's
     * lifecycle.
     */
    override fun bindListeners() {
        saveButton.setOnClickListener(SettingClickListener(this, 11))
        ivConfirm.setOnClickListener(OptionClickListener(this, 10))
        mediaTemplatePreviewBottomBarView.setOnBottomEventCallBack(x0(this, 12))
        ivClose.setOnClickListener(ErrorViewClickListener(this, 19))
        viewModel.templateCompressCancel.observe(this, ChatPreviewObserver(this, 2))
        viewModel.templateCompressResult.observeForever(exportResultObserver)

        viewModel.trackTemplatePreviewPageView()
    }

    /**
     * Ignores isExport and always removes the observer.
     */
    override fun unobserveExportResult(isExport: Boolean) {
        viewModel.templateCompressResult.removeObserver(exportResultObserver)
    }

    /**
     * Hands the player to the view model once the base reports that setup is done.
     */
    fun setupPlayer() {
        viewModel.player = player
    }

    /**
     * Adds the trimmer listener and chooses the bottom layout from previewType. layoutResource
     * must be set before the stub is inflated.
     */
    override fun initViews() {
        setContentView(R.layout.media_sdk_activity_fixed_edit_media)
        TrimmerResultManager.getInstance().addListener(2, trimmerListener)
        val stubView = findViewById<ViewStub>(R.id.media_preview_bottom_view)
        videoPlayerView = findViewById<View>(R.id.video_player) as FrameLayout
        saveButton = findViewById(R.id.tv_save)
        ivConfirm = findViewById<ImageView>(R.id.iv_confirm)
        videoStop = findViewById<ImageView>(R.id.iv_video_stop)
        tvTitle = findViewById(R.id.tv_title)
        ivClose = findViewById(R.id.iv_close)
        topBar = findViewById(R.id.top_bar)
        tvInstruction = findViewById(R.id.tv_instruction)

        // 根据previewType来处理底部的文字描述
        tvTitle.text = ConfigCenter.getString(
            if (viewModel.previewType == 0) {
                R.string.media_sdk_title_preview
            } else {
                R.string.media_sdk_oneclip_template_edit
            },
        )
        if (viewModel.previewType == 0) {
            stubView.layoutResource = R.layout.media_sdk_layout_template_preview_bottom_normal
            saveButton.text = ConfigCenter.getString(R.string.media_sdk_btn_name_next)
            tvInstruction.text = ConfigCenter.getString(R.string.media_sdk_tip_template_preview)
            // INVISIBLE rather than GONE keeps the instruction's space in the layout when no video
            // is present.
            tvInstruction.visibility = if (/* Show tvInstruction only if there is a video. */ viewModel.containsVideo()) View.VISIBLE else View.INVISIBLE
        } else {
            stubView.layoutResource = R.layout.media_sdk_layout_template_preview_bottom_one_clip
            saveButton.visibility = View.GONE
            ivConfirm.visibility = View.VISIBLE
            tvInstruction.visibility = View.GONE
            // 为一镜成片预留底部区域空间
            with(findViewById<View>(R.id.ll_indicator_container)) {
                val padding = androidx.appcompat.c.n(this@SSZSspTemplatePreviewActivity, 16)
                setPadding(0, padding, 0, padding)
            }
            with(findViewById<TextView>(R.id.tv_top_instruction)) {
                visibility = View.VISIBLE
                text = ConfigCenter.getString(R.string.media_sdk_tip_template_preview)
            }
        }
        // The cast requires the root of both bottom layouts to be
        // MediaTemplatePreviewBottomBarView.
        mediaTemplatePreviewBottomBarView =
            stubView.inflate() as MediaTemplatePreviewBottomBarView
        mediaTemplatePreviewBottomBarView.setPreviewData(viewModel.mediaList)

        fakeProgressDialog = FakeProgressDialog(this)
    }

    /** Resume playercontrol for video player if there are no files being compressed.
     */
    fun resumePlayback() {
        // A deferred export success is handled first and jumps to the edit page. A failed export
        // is cleared only when no export is running.
        isVisible = true
        if (pendingExportSuccess) {
            pendingExportSuccess = false
            jumpToMultipleEdit(true)
        } else if (!isExporting && exportFailed) {
            updateBottomBarIndex(0)
            exportFailed = false
        }

        if (!isExporting) {
            previewPlayerComponent?.visibility = View.INVISIBLE
        }

        // Starts only a stopped player, and only when the progress dialog is hidden and no control
        // event has asked to hold playback.
        if (player != null && !player!!.isPlaying) {
            if (!fakeProgressDialog.isShowing() && !shouldRestartPlayback) {
                player!!.start()
            }
        }
    }

    /**
     * Go to multiple edit page and output the final template video.
     *
     * After compressing, set the result to the entity.
     */
    fun jumpToMultipleEdit(buriedPoint: Boolean) {
        val config = globalConfig
        // Does nothing unless the export file exists and a config is set. With buriedPoint true,
        // it also reports key event 9 with the export duration, the template id and the background
        // flag.
        if (viewModel.templateExportFileExists() && config != null) {
            val entity = SSZTakePageInfoEntity()
            val mediaToolUsage = SSZMediaToolUsage()
            val templateUsage = SSZMediaTemplateUsage()
            templateUsage.templateId = viewModel.templateId
            templateUsage.templateCategory = viewModel.templateCategory
            templateUsage.hashTags = viewModel.templateHashTags
            entity.setMediaToolUsage(mediaToolUsage)
            mediaToolUsage.template = templateUsage
            entity.file = viewModel.videoTemplatePath
            entity.videoWidth = viewModel.outputVideoWidth
            entity.videoHeight = viewModel.outputVideoHeight
            // The MIME type is fixed to video/mp4 whatever the export produced.
            entity.pictureType = "video/mp4"
            entity.bitrate = viewModel.bitrate
            if (buriedPoint) {
                KeyEventHandler.report(
                    9,
                    duration = exportDuration,
                    extra = com.google.gson.JsonArray().also {
                        it.add(
                            "TemplateID: ${viewModel.templateId}, isBackground: ${if (isInForeground) 0 else 1}",
                        )
                    },
                )
            }
            SSZMultipleEditActivity.start(
                this,
                entity,
                config,
                "",
                null,
            )
            Logger2.info(TAG, "Activity ready to jumpToMultipleEditPage.")
        }
    }

    /**
     * Updates selected media bar.
     */
    fun updateBottomBarIndex(index: Int) {
        // Skipping an unchanged index avoids calling setSelectedPosition on every progress tick
        // within the same item.
        if (index != selectedPosition) {
            mediaTemplatePreviewBottomBarView.setSelectedPosition(index)
            selectedPosition = index
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For request 105, RESULT_OK passes the child's data up and finishes this page. Any other
        // result resumes playback unless a control event is holding it.
        if (requestCode == 105) {
            viewModel.trackMediaTemplatePreviewView(false)
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data)
                finish()
            } else {
                if (!shouldRestartPlayback) {
                    resumePlayback()
                }
            }
        }
        // Checked for every request code, not only 105.
        if (resultCode == 100) {
            receivedEditResult = true
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun restoreState(savedInstanceState: Bundle?) {
        // Called from both onCreate and onRestoreInstanceState, and acts only when the edited path
        // was saved.
        if (savedInstanceState != null && savedInstanceState.containsKey(FLAG_EDITED_PATH)) {
            viewModel.videoTemplatePath = savedInstanceState.getString(FLAG_EDITED_PATH)
            hasChanged = savedInstanceState.getBoolean(FLAG_HAS_CHANGED)
        }
    }

    /**
     * The back tracking runs before super. The task with this activity is then queued on the bolts
     * background executor.
     */
    override fun onBackPressed() {
        viewModel.trackSdkBackButtonClick()
        super.onBackPressed()
        bolts.Task.call(EngineTask(this, 1), bolts.Task.BACKGROUND_EXECUTOR)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Full screen is set before super.onCreate, and state is restored after it.
        setFullScreen()
        super.onCreate(savedInstanceState)
        restoreState(savedInstanceState)
        // Duration tracking is skipped when finish() has already been called.
        if (!isFinishing) {
            viewModel.finishTrackingResourceCompressDuration()
        }
    }

    override fun onDestroy() {
        Logger2.info(TAG, "Activity onDestroy.")
        // Uses the same key, 2, as addListener in initViews.
        TrimmerResultManager.getInstance().removeListener(2, trimmerListener)
        fakeProgressDialog.dismiss()
        super.onDestroy()
    }

    override fun onPause() {
        Logger2.info(TAG, "Activity onPause.")
        super.onPause()
        isVisible = false
        isInForeground = false
        // Pausing here resets shouldRestartPlayback to false, so the next resumePlayback restarts
        // the player.
        if (player != null && player!!.isPlaying) {
            shouldRestartPlayback = false
            player?.pause()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoreState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        resumePlayback()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (!viewModel.videoTemplatePath.isNullOrEmpty()) {
            outState.putBoolean(FLAG_HAS_CHANGED, hasChanged)
            outState.putString(FLAG_EDITED_PATH, viewModel.videoTemplatePath)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // On each focus gain, notch adaptation is enabled and the notch layout is refreshed.
        if (hasFocus) {
            NotchHelper.adaptEnabled = true
            NotchManager.Holder.INSTANCE.refresh(this, this)
        }
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onPlayerSetupDone() {
        setupPlayer()
    }

    /**
     * The weak reference keeps the player from holding the activity reachable. The event type and
     * value are ignored; only the player's isHidden is copied.
     */
    class PlayerEventListener(activity: SSZSspTemplatePreviewActivity) : PlayerControlEvent.ControlEventListener {
        val activityRef = WeakReference(activity)

        override fun onControlEvent(playerEvent: PlayerControlEvent, value: Long) {
            val activity = activityRef.get() ?: return
            val templatePlayer = activity.player ?: return
            activity.shouldRestartPlayback = templatePlayer.isHidden
        }

        /**
         * Never consumes control events.
         */
        override fun interceptEvent(): Boolean = false
    }

    /**
     * Compares progress with each Int in the list read from player property 108; the last index
     * whose value does not exceed progress wins. For [0, 3000, 7000], a progress of 5000 selects
     * 1, and 7000 selects 2. If progress is below every value, index 0 is used.
     */
    class PreviewProgressListener(activity: SSZSspTemplatePreviewActivity) : TemplatePreviewController.ProgressListener {
        val activityRef = WeakReference(activity)

        override fun onProgressChanged(progress: Int) {
            val activity = activityRef.get() ?: return
            val controller = activity.player?.getProperty(108) as? List<Int> ?: return

            var number = 0
            controller.forEachIndexed { index, duration ->
                if (progress >= duration) number = index
            }
            activity.updateBottomBarIndex(number)
        }
    }

    /**
     * A null code is ignored. Every other code dismisses the dialog and ends the exporting state
     * before branching.
     */
    val exportResultObserver: Observer<Int> = Observer { code ->
        if (code == null) return@Observer
        fakeProgressDialog.dismiss()
        playerControl?.setIsPreviewingStatus(true)
        previewPlayerComponent?.setIsExporting(false)
        isExporting = false

        if (code == 0) {
            Logger2.info(TAG, "export template completely")
            viewModel.stopTrackingTemplateProcessDuration()
            // Measured from exportStartTime, which must already hold the export start for the
            // reported duration to be meaningful.
            exportDuration = System.currentTimeMillis() - exportStartTime
            if (isVisible) {
                jumpToMultipleEdit(true)
            } else {
                pendingExportSuccess = true
            }
            hasChanged = false
        } else {
            Logger2.info(TAG, "fail to export template, code = $code")
            exportFailed = true
            // Code -3 shows the file-deleted toast, and any other non-zero code shows the generic
            // failure toast.
            if (code == -3) {
                ToastUtils2.show(currentActivity, R.string.media_sdk_toast_file_deleted)
            } else {
                ToastUtils2.show(currentActivity, R.string.media_sdk_proceeding_failed)
            }
            player?.onResume()
            // Restarts playback unless a control event is holding it, in which case only the
            // selection goes back to the first item.
            if (!shouldRestartPlayback) {
                player?.start()
            } else {
                updateBottomBarIndex(0)
            }
        }
    }

    /**
     * Declared after the observer, but the observer reads these only when it runs, which is after
     * construction.
     */
    var exportStartTime: Long = 0
    var exportDuration: Long = 0

}
