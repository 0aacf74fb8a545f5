package com.dalveren.sz.mediasdk.editpage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import android.media.MediaMetadataRetriever
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalveren.sz.mediasdk.trim.view.SnapshotComponent
import com.dalveren.app.pushnotification.batchdelete.SetTask
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.MediaSDKSupportLibrary
import com.dalveren.sz.mediasdk.editpage.compress.CompressErrorInfo
import com.dalveren.sz.mediasdk.editpage.compress.CompressListener
import com.dalveren.sz.mediasdk.editpage.compress.CompressResultInfo
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.editpage.entity.SSZAudioAttributeEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZMenuEntity
import com.dalveren.sz.mediasdk.editpage.utils.EditPageStickerUtils
import com.dalveren.sz.mediasdk.event.MusicChangedEvent
import com.dalveren.sz.mediasdk.template.oneclip.SSZTemplateOneClipParams
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import org.greenrobot.eventbus.EventBus
import com.dalveren.sz.player.bean.TtsTextInfo
import com.dalveren.sz.mediasdk.editpage.menu.ToolTipHelper
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.player.SSZFilterInfo
import com.dalveren.sz.mediasdk.enhance.EnhanceProcessorHolder
import com.dalveren.sz.mediasdk.function.detect.bean.DetectResultBean
import com.dalveren.sz.mediasdk.function.detect.bean.DetectResultInfo
import com.dalveren.sz.mediasdk.function.detect.listener.DetectTaskListener
import com.dalveren.sz.mediasdk.function.detect.task.DetectTask
import com.dalveren.sz.mediasdk.imageedit.EditImageProcessor
import com.dalveren.sz.mediasdk.mediautils.utils.BitmapUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.sz.sspeditor.SSPEditorClip
import com.dalveren.sz.sspplayer.thumbnail.ThumbnailListener
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.garena.android.appkit.thread.ThreadExecutor
import com.google.gson.JsonObject
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class SSZEditPageViewModel(
    pageName: String,
    subPageName: String,
    globalConfig: SSZMediaGlobalConfig
) : BaseEditPageViewModel(pageName, subPageName, globalConfig) {

    /**
     * The page's loading layer: whether it is up, and the step it shows.
     */
    class LoadingState(var enabled: Boolean, var progress: Int)

    private val _loadingState = MutableLiveData(LoadingState(false, 0))
    val loadingState: LiveData<LoadingState> get() = _loadingState

    private val _loadingProgress = MutableLiveData<Float>()
    val loadingProgress: LiveData<Float> get() = _loadingProgress

    private val _enhanceUpdateState = MutableLiveData<Pair<Int, SSZEditPageMediaEntity>>()
    val enhanceUpdateState: LiveData<Pair<Int, SSZEditPageMediaEntity>> get() = _enhanceUpdateState

    private val _menuState = MutableLiveData<SSZMenuEntity>()
    val menuState: LiveData<SSZMenuEntity> get() = _menuState

    /**
     * The page's menu entries, as the menu container shows them: one for each id the job's edit
     * settings name (video entries first, then picture entries), of the ids the menu acts on.
     */
    val menuArray: MutableList<SSZMenuEntity> = ArrayList()

    init {
        globalConfig.editConfig.menuArrays?.distinct()?.forEach { id ->
            val entity = when (id) {
                1 -> SSZMenuEntity(1, R.drawable.media_sdk_ic_menu_sound, R.string.media_sdk_btn_name_sound, null, "sound")
                2 -> SSZMenuEntity(2, R.drawable.media_sdk_ic_menu_trim, R.string.media_sdk_btn_name_trim, null, "trim")
                5 -> SSZMenuEntity(5, R.drawable.media_sdk_ic_menu_sticker, R.string.media_sdk_btn_name_sticker, null, "sticker")
                6 -> SSZMenuEntity(6, R.drawable.media_sdk_ic_menu_magic, R.string.media_sdk_btn_name_magic, null, "magic")
                8 -> SSZMenuEntity(8, R.drawable.media_sdk_ic_menu_voice_over, R.string.media_sdk_btn_name_voice_over, null, "voice_over")
                9 -> SSZMenuEntity(9, R.drawable.media_sdk_ic_menu_effects, R.string.media_sdk_btn_name_effects, null, "effects")
                10 -> SSZMenuEntity(10, R.drawable.media_sdk_ic_menu_voice_effect, R.string.media_sdk_voice_effect_title, null, "voice_effect")
                12 -> SSZMenuEntity(12, R.drawable.media_sdk_ic_menu_filter, R.string.media_sdk_btn_name_filter, null, "filter")
                13 -> SSZMenuEntity(13, R.drawable.media_sdk_ic_menu_enhance, R.string.media_sdk_btn_name_enhance, null, "enhance")
                100 -> SSZMenuEntity(100, R.drawable.media_sdk_ic_menu_volume, R.string.media_sdk_btn_name_volume, null, "volume")
                else -> null
            }
            entity?.let { menuArray.add(it) }
        }
    }

    /** The page shown; each change is posted to pageChangeState. */
    var currentSelectedPagePosition = 0
        set(value) {
            field = value
            pageChangeState.postValue(value)
        }

    /** The position of the page the user turned to. */
    val pageChangeState = MutableLiveData<Int>()

    /** The page's one-time hints on its menu entries. */
    val toolTipHelper: ToolTipHelper? = ToolTipHelper()

    /** The text of the page's upload button, from the job's edit settings ("" for an unknown job). */
    val uploadBtnContent: String
        get() = JobUtils.getConfig(jobId)?.postButtonTxt ?: ""

    private var _player: SSZBusinessVideoPlayer? = null
    override val player: SSZBusinessVideoPlayer? get() = _player

    /** Whether enhance is on for the page. */
    var curEnhanceValue = false

    var shouldToastEnhanceError = false

    /** One image processor per media path. */
    val mImageProcessorMap = HashMap<String, EditImageProcessor>()

    /** The media of the page now shown, from the job's stored compose entity. */
    val curPageEntity: SSZEditPageMediaEntity?
        get() = EditPageManager.getInstance().getComposeEntity(jobId)?.medias?.getOrNull(currentSelectedPagePosition)

    /** Width and height of the canvas ({0, 0}: the player's own). */
    var renderRatio: IntArray = intArrayOf(0, 0)

    var videoWidth = 0

    var videoHeight = 0

    /** Whether the user turned the sound off on this page. */
    var soundMute = false

    var isPlayerInitCompleted = false

    private var _adaptRegion: AdaptRegion? = null
    override val adaptRegion: AdaptRegion? get() = _adaptRegion

    fun setAdaptRegion(region: AdaptRegion?) {
        _adaptRegion = region
    }

    /** Whether the text-to-speech view shows. */
    val ttsViewState = MutableLiveData<Boolean>()

    /** The medias of the job, one page each. */
    val dataSource: List<SSZEditPageMediaEntity?>
        get() = EditPageManager.getInstance().getComposeEntity(jobId)?.medias ?: emptyList()

    /** The filter the filter panel picked, applied by the page that shows. */
    val filterUpdateState = MutableLiveData<SSZFilterInfo?>()

    /** The photos of a multi-photo post (a sub entity each), or null. */
    val subMultiMediaComposeEntity: List<SSZEditPageComposeEntity>?
        get() = EditPageManager.getInstance().getComposeEntity(jobId)?.subMultiMediaComposeEntity

    /** The filter of the whole job. */
    val filterInfo: SSZFilterInfo?
        get() = EditPageManager.getInstance().getComposeEntity(jobId)?.filterInfo

    fun shouldExportMultipleMediaFiles(): Boolean =
        EditPageManager.getInstance().getComposeEntity(jobId)?.shouldExportMultipleMediaFiles() ?: false

    /** The multi-photo post: each photo is its own sub entity. */
    override fun shouldExportMultipleMediaFilesV2(): Boolean =
        EditPageManager.getInstance().getComposeEntity(jobId)?.isSubMultiMediaComposeEntity ?: false

    fun setPlayer(player: SSZBusinessVideoPlayer?) {
        _player = player
        isPlayerInitCompleted = player != null
    }

    /** Enhance that is on when the page opens is applied to the current media and the player. */
    fun setEnhanceWhenInit() {
        val info = EnhanceProcessorHolder.getEnhanceInfo(businessId)
        curPageEntity?.setEnhance(true, info)
        player?.updateEnhanceInfo(info)
    }

    /** Turns the page's sound off or back on; true: it is off now. */
    fun switchSoundMute(): Boolean {
        soundMute = !soundMute
        player?.setMute(soundMute)
        return soundMute
    }

    /** Turns enhance on or off for the page; the player follows. */
    fun switchEnhance() {
        val enable = !curEnhanceValue
        setEnhanceInternal(enable, false)
        player?.updateEnhanceInfo(if (enable) EnhanceProcessorHolder.getEnhanceInfo(businessId) else null)
    }

    /** Opens the music panel (state 3). */
    fun showMusicPanel() {
        visibleState.value = 3
    }

    /** Opens the filter panel (state 9). */
    fun showFilterPanel() {
        visibleState.value = 9
    }

    /** Opens the voice effect panel (state 2), or says the media has no sound when its menu (id 10) is unusable. */
    fun showVoiceEffectPanelOrToast(context: Context) {
        showPanelOrToast(context, 10, 2)
    }

    /** Opens the volume panel (state 6), or says the media has no sound when its menu (id 100) is unusable. */
    fun showVolumePanelOrToast(context: Context) {
        showPanelOrToast(context, 100, 6)
    }

    private fun showPanelOrToast(context: Context, menuId: Int, state: Int) {
        if (menuArray.find { it.id == menuId }?.usable == false) {
            ToastUtils2.show(context, R.string.media_sdk_toast_media_no_sound)
        } else {
            visibleState.value = state
        }
    }

    fun trackMenuClick(entity: SSZMenuEntity) {
        track("menu_click", JsonObject().apply {
            addProperty("menu", entity.funcName)
            addProperty("menu_id", entity.id)
        })
    }

    fun trackSaveClick(entity: SSZMenuEntity) {
        track("save_click", JsonObject().apply { addProperty("menu", entity.funcName) })
    }

    fun reportMenuImpression() {
        track("menu_impression", JsonObject().apply { addProperty("menus", menuArray.joinToString(",") { it.funcName }) })
    }

    /** Hands an edit-page event, with the page it happened on, to the job's host callbacks. */
    private fun track(event: String, params: JsonObject = JsonObject()) {
        params.addProperty("business_id", businessId)
        params.addProperty("page", pageName)
        params.addProperty("page_id", TrackUtils.buildPageId(jobId, subPageName))
        TrackReporter.instance.report(jobId, event, params)
    }

    /** The voice effect menu (id 10) is usable only where a media has sound: a video. */
    fun updateVoiceEffectUsable() {
        updateUsable(10)
    }

    /** The volume menu (id 100) is usable only where a media has sound: a video. */
    fun updateVolumeUsable() {
        updateUsable(100)
    }

    private fun updateUsable(menuId: Int) {
        menuArray.find { it.id == menuId }?.let {
            it.usable = dataSource.any { media -> media?.isVideo == true }
            updateMenuState(it)
        }
    }

    /** The sound menu (id 1) is usable only where the media has sound. */
    fun updateSoundMenu(enabled: Boolean) {
        menuArray.find { it.id == 1 }?.let {
            it.usable = enabled
            updateMenuState(it)
        }
    }

    fun onResume() {
        player?.resumePlayer()
    }

    fun onPause() {
        player?.pausePlayer()
    }

    fun reportConfirmationPopImpression(popupName: String) {
        track("popup_impression", JsonObject().apply { addProperty("popup_name", popupName) })
    }

    fun onBackExitPage() {
        track("back_exit")
    }

    /** Drops what the page held for the job: image processors, detection tasks and the player. */
    fun doReleaseResource() {
        mImageProcessorMap.clear()
        EditPageManager.getInstance().detectTaskMap.remove(jobId)
        _player = null
        isPlayerInitCompleted = false
    }

    /** Whether the page now shows a video (the menus of a video page apply). */
    var isEditingVideo = false

    /** Paths of the clips the trim page deleted; they leave the job when the page shows again. */
    val deletedClipPaths = ArrayList<String>()

    /** The player's frame kept for a sub page; a result from that page drops it. */
    var snapshot: Bitmap? = null

    fun resetSnapshot() {
        snapshot = null
    }

    /** The stickers and texts of the job's render entity. */
    val stickerEntities: List<StickerCompressEntity>?
        get() = EditPageManager.getInstance().getComposeEntity(jobId)?.mediaRenderEntity?.stickerCompressEntityList

    fun getDataSourceSize(): Int = dataSource.size

    /** The player plays the job's medias again, after a sub page changed them. */
    private fun reloadPlayer(reason: String) {
        Logger2.i("SSZEditPageViewModel", "reload the player of job $jobId after $reason")
        player?.assignMediaList(dataSource.mapNotNull { EditPageStickerUtils.toMediaSource(it) })
    }

    fun updateTrim() = reloadPlayer("trim")

    fun updateMagic() = reloadPlayer("magic")

    fun updateAllEffect() = reloadPlayer("sticker duration")

    fun updateVoiceOver() = reloadPlayer("voice over")

    fun updateTransitionEffect() = reloadPlayer("transition")

    /** Drops the clips the trim page deleted from the job's medias. */
    fun removeMediaCLips() {
        if (deletedClipPaths.isEmpty()) return
        EditPageManager.getInstance().getComposeEntity(jobId)?.medias?.removeAll { it.path in deletedClipPaths }
        deletedClipPaths.clear()
        reloadPlayer("clips removed")
    }

    /** The chosen music (none when [isSelect] is false) becomes the job's; the page hears of the change. */
    @JvmOverloads
    fun musicSelected(isSelect: Boolean, music: MusicInfo?, isTrim: Boolean, fromResult: Boolean = false) {
        Logger2.i("SSZEditPageViewModel", "musicSelected select = $isSelect, trim = $isTrim, fromResult = $fromResult")
        EditPageManager.getInstance().getComposeEntity(jobId)?.musicInfo = if (isSelect) music else null
        setSelectMusicForPlayer(isSelect)
        EventBus.getDefault().post(MusicChangedEvent())
    }

    /** The player follows the job's music: the original sound is kept under music only as set. */
    fun setSelectMusicForPlayer(select: Boolean) {
        val entity = EditPageManager.getInstance().getComposeEntity(jobId) ?: return
        val hasMusic = select && entity.musicInfo != null
        player?.setMute(soundMute || (hasMusic && !entity.audioAttribute.isKeepVideoSound))
    }

    fun pausePlayMusic() {
        player?.pausePlayer()
    }

    /** Whether the job uses a template's music with the original volume left as it was. */
    fun updateTemplateUseMusicAndNoChangeOriginalVolume(useMusic: Boolean, changeOriginalVolume: Boolean) {
        EditPageManager.getInstance().getComposeEntity(jobId)?.audioAttribute
            ?.setTemplateUseMusicAndNoChangeOriginalVolume(useMusic && !changeOriginalVolume)
    }

    fun handleTemplateSwitch(params: SSZTemplateOneClipParams, needToClearTrimInfo: Boolean) {
        Logger2.i("SSZEditPageViewModel", "template switched for job $jobId, clear trim = $needToClearTrimInfo")
        reloadPlayer("template switch")
    }

    /** The texts the page reads out, with where each starts, as the sticker durations place them. */
    var ttsTextInfos: List<TtsTextInfo> = emptyList()

    fun updateTextStickerDuration(textInfos: List<TtsTextInfo>) {
        ttsTextInfos = textInfos
    }

    /** Stops the image save that shows its progress: the loading layer goes. */
    fun cancelSaveImage() {
        _loadingState.value = LoadingState(false, 0)
    }

    fun reportEnterVideoEditPage(isFirstEnter: Boolean) {
        Logger2.i("SSZEditPageViewModel", "$pageName/$subPageName entered, first = $isFirstEnter, job $jobId")
    }

    /** Human detection is engine work that is not here: the page logs the detection tasks it keeps. */
    fun startHumanDetectIfNeeded() {
        Logger2.i("SSZEditPageViewModel", "human detect of job $jobId: ${EditPageManager.getInstance().detectTaskMap[jobId]?.size ?: 0} tasks kept")
    }

    /** The menu entry of the given id shows its new state. */
    fun updateMenuState(menu: SSZMenuEntity) {
        _menuState.postValue(menu)
    }

    // What the edit panel container reads and calls.

    private val composeEntity: SSZEditPageComposeEntity?
        get() = EditPageManager.getInstance().getComposeEntity(jobId)

    private val audioAttribute: SSZAudioAttributeEntity?
        get() = composeEntity?.audioAttribute

    val isKeepOriginalVideoSound: Boolean get() = audioAttribute?.isKeepVideoSound ?: false

    val isUseVideoSound: Boolean get() = audioAttribute?.isUseVideoSound ?: false

    /** The volumes as 0-100 (the job keeps them as 0-1). */
    val originalVolume: Int get() = toPercent(audioAttribute?.originalVolume)

    val musicVolume: Int get() = toPercent(audioAttribute?.bgmVolume)

    val stitchVolume: Int get() = toPercent(audioAttribute?.stitchVolume)

    val duetVolume: Int get() = toPercent(audioAttribute?.duetVolume)

    private fun toPercent(volume: Float?): Int = ((volume ?: 0f) * 100).roundToInt()

    val isMultipleMediaFile: Boolean get() = dataSource.size > 1

    val selectedMusic: MusicInfo? get() = composeEntity?.musicInfo

    /** The video that a stitch post is stitched to. */
    val stitchMediaFile: SSZEditPageMediaEntity? get() = composeEntity?.stitchSource

    fun hasStitchModeMediaFile(): Boolean = composeEntity?.hasStitchSource() ?: false

    fun hasStitchVolume(): Boolean = composeEntity?.stitchAudioEntity?.stitchAudio != null

    fun hasDuetVolume(): Boolean = composeEntity?.mediaDuetEntity != null

    /** Whether the file at [path] has an audio track. */
    fun checkFileContainsAudioStream(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val extractor = MediaExtractor()
        return try {
            extractor.setDataSource(path)
            (0 until extractor.trackCount).any {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            }
        } catch (e: Exception) {
            Logger2.w("SSZEditPageViewModel", "checkFileContainsAudioStream $path: $e")
            false
        } finally {
            extractor.release()
        }
    }

    /** The music and volumes as the music panel opened, the ones a report compares with. */
    var musicPanelOpenValue: Triple<String?, Int, Int>? = null
        private set

    fun recordMusicPanelValue() {
        musicPanelOpenValue = Triple(selectedMusic?.musicId, originalVolume, musicVolume)
    }

    /** The two volumes of the stitch (1) or duet (2) panel as it opened. */
    val volumePanelOpenValue = HashMap<Int, Pair<Int, Int>>()

    fun recordVolumePanelValue(businessType: Int) {
        volumePanelOpenValue[businessType] = originalVolume to (if (businessType == 2) duetVolume else stitchVolume)
    }

    fun reportSwitchVolumeScore() {
        Logger2.i("SSZEditPageViewModel", "$pageName/$subPageName volume switched, job $jobId")
    }

    fun reportMusicCutClick(musicInfo: MusicInfo) {
        Logger2.i("SSZEditPageViewModel", "$pageName/$subPageName cut music ${musicInfo.musicId}, job $jobId")
    }

    /** The text sticker's tts as its tts editing began (-1 kept as 0). */
    var beforeHandleTtsId = 0

    override val pageIndex: Int get() = currentSelectedPagePosition

    /** A multi-photo page's filter: the page that shows applies it. */
    fun updateFilterMultiPhoto(filterInfo: SSZFilterInfo?, position: Int) {
        if (position == currentSelectedPagePosition) {
            filterUpdateState.postValue(filterInfo)
        }
    }

    /** A sticker's own audio stopped: the player's sound plays again. */
    fun handleSspAudioResume() {
        player?.resumePlayer()
    }

    /** The music panel's preview started: the video plays along. */
    fun handleStart() {
        player?.resumePlayer()
    }

    fun handlePause() {
        player?.pausePlayer()
    }

    /** The music's length in ms. */
    fun getBgmDuration(musicInfo: MusicInfo): Long =
        musicInfo.getDurationMs().toLong()

    /** Where the music starts now, in ms. */
    fun getAudioProgress(musicInfo: MusicInfo): Long = musicInfo.trimAudioParams?.selectionStart ?: 0L

    val videoMsDuration: Long get() = composeEntity?.videoMillisecondDuration ?: 0L

    /** The shortest music cut, in seconds. */
    val trimMinSecondDuration: Long get() = globalConfig.cameraConfig.minDuration / 1000L

    /**
     * Thumbnails of the job's medias for the sticker duration view, on the main thread: first the
     * empty list with the page's media, then each frame as it is made, then again once all are made.
     */
    fun generateThumb(
        onList: (List<Bitmap?>, Int) -> Unit,
        onThumb: (Int, Bitmap?) -> Unit,
        onUpdate: (Int, Bitmap?) -> Unit
    ) {
        val count = dataSource.size
        val thumbs = arrayOfNulls<Bitmap>(count)
        onList(thumbs.toList(), currentSelectedPagePosition)
        val main = Handler(Looper.getMainLooper())
        genThumb { index, bitmap ->
            main.post {
                if (index < count) thumbs[index] = bitmap
                onThumb(index, bitmap)
                if (index == count - 1) thumbs.forEachIndexed { i, thumb -> onUpdate(i, thumb) }
            }
        }
    }

    /** Follow-up of a finished compress: the loading layer goes, and a failed save says so. */
    fun onCompressFinished(allSuccess: Boolean) {
        ThreadExecutor.getInstance().post {
            _loadingState.value = _loadingState.value?.apply {
                enabled = false
                progress = 0
            }
            if (!allSuccess) {
                ToastUtils2.show(
                    MediaSDKSupportLibrary.get().applicationContext,
                    ConfigCenter.getString(R.string.media_sdk_toast_compress_fail),
                    0,
                    false
                )
            }
        }
    }

    fun reportCompressError(compressId: Long, compressErrorInfo: CompressErrorInfo?) {
        track("compress_error", JsonObject().apply {
            addProperty("compress_id", compressId)
            addProperty("error", compressErrorInfo?.toString())
        })
    }

    /** Turns enhance on or off for the page: the current media and the enhance menu (id 13) follow. */
    fun setEnhanceInternal(enable: Boolean, muteToast: Boolean) {
        Logger2.i("SSZEditPageViewModel", "setEnhanceInternal enable = $enable, muteToast = $muteToast")
        curEnhanceValue = enable
        curPageEntity?.setEnhance(enable)
        menuArray.find { it.id == 13 }?.let { updateMenuState(it) }
    }

    /**
     * Makes one frame of each media of the job, in order, off the main thread: the first frame of a
     * video, the picture itself for an image.
     */
    fun genThumb(callback: (index: Int, bitmap: Bitmap?) -> Unit) {
        val medias = EditPageManager.getInstance().getComposeEntity(jobId)?.medias ?: return
        ThreadExecutor.getInstance().execute {
            medias.forEachIndexed { index, media ->
                val bitmap = try {
                    if (media.isVideo) {
                        MediaMetadataRetriever().run {
                            try {
                                setDataSource(media.path)
                                getFrameAtTime(0)
                            } finally {
                                release()
                            }
                        }
                    } else {
                        BitmapFactory.decodeFile(media.path)
                    }
                } catch (e: Exception) {
                    Logger2.error("SSZEditPageViewModel", "genThumb $index failed: $e")
                    null
                }
                callback.invoke(index, bitmap)
            }
        }
    }

    /** Hands the compress progress to the loading layer. */
    class ProgressTask(private val viewModel: SSZEditPageViewModel, private val percent: Float) : Runnable {
        override fun run() {
            viewModel._loadingProgress.postValue(percent)
        }
    }

    /**
     * Tracks one compress job. totalCount is the number of results expected, and allSuccess
     * collects the outcome of every result, including the gallery save.
     */
    class CompressCallback(
        private val showLoading: Boolean,
        private val viewModel: SSZEditPageViewModel,
        private val compressId: Long,
        private val totalCount: Int
    ): CompressListener {

        var allSuccess: Boolean = true

        override fun onFailed(compressErrorInfo: CompressErrorInfo?) {
            if (showLoading) {
                // If the loading state holds null, ?.apply skips the change and the state stays
                // null.
                viewModel._loadingState.value = viewModel._loadingState.value?.apply {
                    enabled = false
                    progress = 1
                }
            }
            viewModel._loadingState.value = viewModel._loadingState.value?.apply {
                enabled = false
                progress = 0
            }
            ToastUtils2.show(
                MediaSDKSupportLibrary.get().applicationContext,
                ConfigCenter.getString(R.string.media_sdk_toast_compress_fail),
                0,
                false
            )
            viewModel.reportCompressError(compressId, compressErrorInfo)
        }

        override fun onCancel() {
            viewModel._loadingState.value = viewModel._loadingState.value?.apply {
                enabled = false
                progress = 0
            }
        }

        override fun onResult(onResult: Boolean, resultInfo: CompressResultInfo) {
            Logger2.debug("SSZEditPageViewModel", "doCompress: onResult = $onResult, index${resultInfo.index}")
            if (showLoading) {
                if (!onResult) {
                    allSuccess = false
                }
                val result = resultInfo.path
                if (!result.isNullOrEmpty()) {
                    val saved =
                        try {
                            BitmapUtils.saveImageToGallery(MediaSDKSupportLibrary.get().applicationContext, File(if (result.startsWith("file://")) result.removePrefix("file://") else result))
                        } catch (e: Exception) {
                            Logger2.error("SSZEditPageViewModel", "multi_photo_edit_save image failed:$e")
                            false
                        }
                    allSuccess = allSuccess && saved
                }
                // The follow-up runs once, on the last result. With totalCount 3 that is index 2.
                // An index of -1 also counts as last.
                if (resultInfo.index == -1 || resultInfo.index == totalCount - 1) {
                    ThreadExecutor.getInstance().execute(SetTask(viewModel, resultInfo, this, 3))
                }
            }
        }

        override fun onProgress(percent: Float) {
            // Progress is handed to ThreadExecutor rather than applied on the calling thread.
            ThreadExecutor.getInstance().execute(ProgressTask(viewModel, percent))
        }

    }

    /**
     * Only successes reach the callback. Failures and cancels are only logged, so failed indices
     * never arrive.
     */
    class ThumbCallback(
        private val callback: (index: Int, bitmap: Bitmap?) -> Unit
    ) : ThumbnailListener {

        override fun onThumbFinish() {
            Logger2.debug("SSZEditPageViewModel", "getThumb onThumbFinish ----")
        }

        override fun onThumbFailed(pts: Long, index: Int, errorCode: Int, errorMsg: String) {
            Logger2.debug("SSZEditPageViewModel", "getThumb onThumbFailed pts:$pts index:$index errorMsg:$errorMsg")
        }

        override fun onThumbSuccess(pts: Long, index: Int, clip: SSPEditorClip?, bitmap: Bitmap?) {
            Logger2.debug("SSZEditPageViewModel", " genThumb onThumbSuccess pts:$pts index:$index")
            callback.invoke(index, bitmap)
        }

        override fun onThumbCancel() {
            Logger2.debug("SSZEditPageViewModel", "getThumb onThumbCancel ----")
        }

    }

    class EnhanceCallback(
        private val imageProcessor: EditImageProcessor,
        private val viewModel: SSZEditPageViewModel,
    ) : EditImageProcessor.ImageEditListener {
        override fun onSuccess(cmd: Int) {
            val entity = EditPageManager.getInstance().getComposeEntity(imageProcessor.jobId) ?: return
            val curEntity = viewModel.curPageEntity ?: return
            // Decides whether the enhance took effect. The toast and the menu refresh below depend
            // on this result.
            val shouldUpdate = if (entity.shouldExportMultipleMediaFiles()) {
                entity.medias.forEach { it.isEnhance = true }
                // A result counts only when cmd matches the current page: cmd 2 for a video page,
                // cmd 1 for an image page.
                if ((curEntity.isVideo && cmd == 2) || (!curEntity.isVideo && cmd == 1)) {
                    if (cmd == 2) {
                        viewModel._enhanceUpdateState.value = Pair(viewModel.currentSelectedPagePosition, curEntity)
                    }
                    for (media in entity.medias) {
                        // Per-media enhance runs only on an image page. A video page only
                        // publishes the update state.
                        if (!curEntity.isVideo) {
                            val processor = viewModel.mImageProcessorMap[media.path]
                            // Videos and medias without a registered processor are skipped.
                            if (processor == null || media.isVideo) {
                                continue
                            }
                            media.isEnhance = true
                            processor.enhance(media.path)
                        }
                    }
                    true
                } else {
                    false
                }
            } else if (entity.isMultiPhotoPost) {
                // Only the first media of each sub entity is marked and enhanced.
                entity.subMultiMediaComposeEntity?.forEach { it.medias.firstOrNull()?.isEnhance = true }
                viewModel._enhanceUpdateState.value = Pair(entity.subMultiMediaSelectIndex, curEntity)
                entity.subMultiMediaComposeEntity?.forEach {
                    it.medias.firstOrNull()?.apply {
                        val processor = viewModel.mImageProcessorMap[this.path]
                        this.isEnhance = true
                        processor?.enhance(this.path)
                    }
                }
                true
            } else if (cmd == 2) {
                curEntity.isEnhance = true
                val enhanceInfo = EnhanceProcessorHolder.getEnhanceInfo(JobUtils.getBusinessId(imageProcessor.jobId))
                curEntity.setEnhance(true, enhanceInfo)
                viewModel.player?.updateEnhanceInfo(enhanceInfo)
                true
            } else {
                false
            }

            // A missing or false mute_toast extra means the toast is shown.
            val muteToast = imageProcessor.extras["mute_toast"] as Boolean?
            if (shouldUpdate && muteToast != true) {
                ToastUtils2.show(
                    MediaSDKSupportLibrary.get().applicationContext,
                    ConfigCenter.getString(R.string.media_sdk_toast_enhance_on),
                    0,
                    false
                )
            }
            // Without a menu of id 13, both follow-up tasks are skipped.
            val menu = viewModel.menuArray.find { it.id == 13 } ?: return
            ThreadExecutor.getInstance().execute(com.google.android.exoplayer2.video.j(viewModel, menu, 11))
            // Runs 300 ms later.
            ThreadExecutor.getInstance().postDelayed(com.google.android.exoplayer2.source.hls.playlist.c(viewModel, imageProcessor, 19), 300)
        }

        override fun onError(cmd: Int) {
            val entity = EditPageManager.getInstance().getComposeEntity(imageProcessor.jobId) ?: return
            val curEntity = viewModel.curPageEntity ?: return
            val muteToast = imageProcessor.extras["mute_toast"] as Boolean?
            if (entity.shouldExportMultipleMediaFiles()) {
                if ((curEntity.isVideo && cmd == 2) ||
                    (!curEntity.isVideo && cmd == 1)
                ) {
                    // A missing mute_toast extra counts as false.
                    viewModel.setEnhanceInternal(false, muteToast ?: false)
                }
            } else if (cmd == 2) {
                viewModel.setEnhanceInternal(false, muteToast ?: false)
            }
            if (muteToast != true) {
                val config = JobUtils.getConfig(imageProcessor.jobId)
                // When enhance is on by default, the first error shows no toast. The flag set
                // below makes every later error show one.
                if (config?.isEnhanceDefault != true || viewModel.shouldToastEnhanceError) {
                    ToastUtils2.show(
                        MediaSDKSupportLibrary.get().applicationContext,
                        ConfigCenter.getString(R.string.media_sdk_enhance_proceeding_failed),
                        0,
                        false
                    )
                }
            }
            viewModel.shouldToastEnhanceError = true
        }
    }

    /**
     * Delivers default thumbnails first. When they finish, it starts genThumb with defaultCallback
     * for the next round.
     */
    class DefaultThumbCallback(
        private val callback: (index: Int, bitmap: Bitmap?) -> Unit,
        private val viewModel: SSZEditPageViewModel,
        private val defaultCallback: (index: Int, bitmap: Bitmap?) -> Unit
    ) : ThumbnailListener {
        override fun onThumbFinish() {
            Logger2.debug("SSZEditPageViewModel", " genDefaultThumb onThumbFinish")
            viewModel.genThumb(defaultCallback)
        }

        override fun onThumbFailed(pts: Long, index: Int, errorCode: Int, errorMsg: String) {
            Logger2.debug("SSZEditPageViewModel", " genDefaultThumb onThumbFailed pts:$pts index:$index errorMsg:$errorMsg")
        }

        override fun onThumbSuccess(pts: Long, index: Int, clip: SSPEditorClip?, bitmap: Bitmap?) {
            Logger2.debug("SSZEditPageViewModel", " genDefaultThumb onThumbSuccess pts:$pts index:$index")
            callback.invoke(index, bitmap)
        }

        override fun onThumbCancel() {
            Logger2.debug("SSZEditPageViewModel", " genDefaultThumb onThumbCancel")
        }
    }

    class DetectListener(
        private val maxCount: Ref.IntRef,
        private val viewModel: SSZEditPageViewModel
    ) : DetectTaskListener() {
        override fun onTaskResult(task: DetectTask, mediaResource: com.google.android.exoplayer2.extractor.g, vararg args: Any) {
            // Results of any other type get -1, which fails the range check, so their task is not
            // stored.
            val index = when(mediaResource) {
                is DetectResultBean -> mediaResource.mediaIndex
                is DetectResultInfo -> mediaResource.mediaIndex
                else -> -1
            }
            // remember the task per job, keyed by the media index
            if (index in 0 until maxCount.element) {
                val detectTaskMap = EditPageManager.getInstance().detectTaskMap
                // Each jobId gets its own map, created on its first result. A later task for the
                // same index replaces the earlier one.
                val taskList = detectTaskMap.getOrPut(viewModel.jobId) {
                    hashMapOf()
                }
                taskList[index] = task
            }
            super.onTaskResult(task, mediaResource, *args)
        }
    }

    // For SSZEditPanelContainerView (its observers)

    /** True asks the edit panel to hand its text stickers' infos to [updateTextStickerDuration]. */
    val reportTextInfo = MutableLiveData<Boolean>()

    /** The video size (width, height) the edit panel lays its sticker layer out to. */
    val updateState = MutableLiveData<Pair<Int, Int>>()

    // For SSZMultipleEditActivity

    /** Whether the take page's files may go with the page (the template's one-clip video is deleted). */
    var enableDeleteFile: Boolean? = null

    /** Set by a music change: leaving then asks before discarding. */
    var hasResourceChange = false

    private var snapshotComponent: SnapshotComponent? = null

    /** The player's snapshot part, one per view model. */
    fun getOrCreateSnapshotComponent(): SnapshotComponent =
        snapshotComponent ?: SnapshotComponent("SSZEditPageViewModel").also { snapshotComponent = it }

    /** A page of pictures only. */
    fun isPhotoPage(): Boolean = dataSource.isNotEmpty() && dataSource.none { it?.isVideo() == true }

    fun existFilterInfo(): Boolean = filterInfo != null || dataSource.any { it?.filterInfo != null }

    /** A game-score job (its pass-through map holds "game_score") asks before leaving. */
    fun shouldShowGameScoreExitDialog(): Boolean = globalConfig.generalConfig.passBizMap?.containsKey("game_score") == true

    /** The draft box is offered on leaving unless the job leaves without saving. */
    fun shouldShowSaveDraftDialog(): Boolean =
        hasResourceChange && !globalConfig.draftBoxConfig.isExitNoSave()

    fun updateLoadingState(enabled: Boolean) {
        _loadingState.value = LoadingState(enabled, 0)
    }

    /** Tells the page's player the page now shown. */
    fun notifyPageSelectEvent(position: Int) {
        pageChangeState.value = position
    }

    fun deleteTemplateOneClipVideoIfNeeded() {
        if (enableDeleteFile != true) return
        EditPageManager.getInstance().getTemplateParams(jobId)?.selectedMediaList?.forEach { media ->
            media?.path?.let { java.io.File(it).delete() }
        }
    }

    fun reportResourceCompressDuration() = track("resource_compress_duration")

    fun reportVideoEditPageView() = track("video_edit_page_view")

    fun reportPageView() = track("page_view")

    fun reportBackClick() = track("back_click")

    fun reportSdkBackButtonClick() = track("sdk_back_button_click")

    fun reportEditGiveUpPopShow() = track("edit_give_up_pop_show")

    fun confirmationPopImpression() = reportConfirmationPopImpression("game_score_exit")

    fun reportConfirmationPopButtonClick(popupName: String, button: String) {
        track("popup_button_click", JsonObject().apply {
            addProperty("popup_name", popupName)
            addProperty("button", button)
        })
    }
}
