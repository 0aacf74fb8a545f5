/*
 * Runs the media album page: it builds the top bar, the bottom bar and one SSZMediaAlbumFragment,
 * and fills them from the load callbacks of the base album fragment. The picked items live in
 * selectedMedia, which is created in createFragments and is then read by the album fragment, the
 * GalleryManager and the bottom bar; refreshSelectedState pushes each change to all three. On
 * "next", the selection is exported through an ExportTask and then opens an edit activity, or it
 * is handed back to the calling activity as a result. The one-clip button starts a
 * TemplateOneClipLauncher session whose numbered state callbacks drive one of two progress
 * dialogs. The instance registers on EventBus at construction and unregisters once, either in
 * onDestroyView or when a multi-photo export starts; the trimmer callback is registered in
 * initData and unregistered in onDestroyView.
 */
package com.dalveren.sz.mediasdk.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.annotation.Keep
import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.app.sdk.modules.UserInfoModule as UserInfoModuleImpl
import com.dalveren.app.ui.chat2.ChatMediaUtils
import com.dalveren.br.R
import com.dalveren.sdk.ShopeeSdk
import com.dalveren.sz.mediasdk.SSZMediaManager as MediaJobManager
import com.dalveren.sz.mediasdk.MediaSdkContext
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.album.preview.dialog.AlbumPreviewDialog
import com.dalveren.sz.mediasdk.album.preview.repo.PreviewRepository
import com.dalveren.sz.mediasdk.badge.BadgeCardRequestCallback
import com.dalveren.sz.mediasdk.badge.BadgeGuideListener
import com.dalveren.sz.mediasdk.badge.SSZMediaTemplateCardModel
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.data.SSZTrimEntranceBean
import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity
import com.dalveren.sz.mediasdk.editor.EditorEventNotifier
import com.dalveren.sz.mediasdk.editpage.SSZMultipleEditActivity
import com.dalveren.sz.mediasdk.editpage.multimediafilesv2.MultiMediaFile as MultiImageItem
import com.dalveren.sz.mediasdk.endpoint.EndpointSwitches
import com.dalveren.sz.mediasdk.event.MusicEvent as MusicSelectEvent
import com.dalveren.sz.mediasdk.export.MediaEngine as MediaExportEngine
import com.dalveren.sz.mediasdk.keyevent.KeyEventHandler
import com.dalveren.sz.mediasdk.keyevent.KeyEventReporter
import com.dalveren.sz.mediasdk.kv.KvStore
import com.dalveren.sz.mediasdk.media.MediaTypeUtils
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2 as MediaFileUtils
import com.dalveren.sz.mediasdk.mediautils.utils.MediaScaleUtils
import com.dalveren.sz.mediasdk.mediautils.utils.album.AlbumPreviewUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger as Logger
import com.dalveren.sz.mediasdk.mediautils.utils.view.TextViewUtils
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils as ToastHelper
import com.dalveren.sz.mediasdk.mediautils.utils.view.ViewMarginUtils
import com.dalveren.sz.mediasdk.preview.bean.PreviewLaunchParams
import com.dalveren.sz.mediasdk.template.TemplateGuideCache
import com.dalveren.sz.mediasdk.template.oneclip.TemplateOneClipButtonGuideHelper
import com.dalveren.sz.mediasdk.template.oneclip.TemplateOneClipLauncher
import com.dalveren.sz.mediasdk.template.oneclip.TemplateOneClipSession
import com.dalveren.sz.mediasdk.template.oneclip.interceptors.OneClipStateListener
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Manager
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3MediaUtils
import com.dalveren.sz.mediasdk.ui.activity.SSZMediaActivity
import com.dalveren.sz.mediasdk.ui.activity.SSZMediaEditActivity
import com.dalveren.sz.mediasdk.ui.activity.SSZMediaTemplateOneClipAlbumActivity
import com.dalveren.sz.mediasdk.ui.inter.IPreviewResultListener as MediaSelectObserver
import com.dalveren.sz.mediasdk.ui.uti.ExportTask
import com.dalveren.sz.mediasdk.ui.uti.MediaCheckUtils
import com.dalveren.sz.mediasdk.ui.uti.MediaSelectUtils
import com.dalveren.sz.mediasdk.ui.view.bottombar.BottomBarCallback
import com.dalveren.sz.mediasdk.ui.view.bottombar.BottomBarView
import com.dalveren.sz.mediasdk.ui.view.bottombar.ChatBottomBarView
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaPickBottomBarView
import com.dalveren.sz.mediasdk.ui.view.bottombar.OneClipBottomBarView
import com.dalveren.sz.mediasdk.ui.view.folderwindow.FolderPopupWindow
import com.dalveren.sz.mediasdk.ui.view.gallery.GalleryManager
import com.dalveren.sz.mediasdk.ui.view.topbar.TopBarCallback
import com.dalveren.sz.mediasdk.ui.view.topbar.TopBarView
import com.dalveren.sz.mediasdk.ui.view.trimmer.TrimmerCallbackManager
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.track.AlbumBackClickTrackEvent
import com.dalveren.sz.mediasdk.util.track.LibraryPageChatViewTrackEvent
import com.dalveren.sz.mediasdk.util.track.LibraryPageViewTrackEvent
import com.dalveren.sz.mediasdk.util.track.MediaInfoTracker
import com.dalveren.sz.mediasdk.util.track.OneClipButtonClickTrackEvent
import com.dalveren.sz.mediasdk.util.track.OneClipButtonImpressionTrackEvent
import com.dalveren.sz.mediasdk.util.track.TemplateCardClickTrackEvent
import com.dalveren.sz.mediasdk.util.track.TemplateCardImpressionTrackEvent
import com.dalveren.sz.mediasdk.util.track.TemplateOneClipTracker
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.sz.mediasdk.util.track.trackv2.TrackV2EventFactory
import com.dalveren.sz.mediauicomponent.dialog.ProcessingDialog
import com.dalveren.sz.mediauicomponent.dialog.FakeProgressDialog as ProgressDialog
import com.dalveren.szconfigurationcenter.ConfigCenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Queue

/**
 * Besides being an album page, the fragment is the preview result observer: updateSelectedMedia
 * receives the list chosen in preview. Most methods dereference selectedMedia, albumFragment,
 * galleryManager, bottomBar or topBar with !!, so they assume onCreate, createFragments,
 * createTopBarView and createBottomBarView have already run.
 */
class SSZNewMediaFragment : SSZMediaBaseAlbumFragment(), MediaSelectObserver {

    /**
     * Static helpers take the fragment as a parameter instead of using this, so listener objects
     * and TemplateCardCallback can call them with a fragment they hold.
     */
    companion object {
        private const val TAG = "SSZNewMediaFragment"

        /**
         * Moves whichever one-clip dialog is on screen to the given fraction. The ProcessingDialog
         * is checked first, so if both were showing only it would move. If neither is showing, the
         * call does nothing; a progress reported before state 1 has shown a dialog is therefore
         * lost.
         */
        @JvmStatic
        fun setDialogProgress(fragment: SSZNewMediaFragment, progress: Float) {
            val processingDialog = fragment.progressDialog
            if (processingDialog != null && processingDialog.isShowing()) {
                fragment.progressDialog!!.setProgress(progress)
            } else {
                val loadingDialog = fragment.altProgressDialog
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    fragment.altProgressDialog!!.setProgress(progress)
                }
            }
        }

        /**
         * Only hides the view. It does not clear showEmptyView, so the next refreshSelectedState
         * with an empty selection can show it again unless the caller also sets that flag, as
         * onCardClick does.
         */
        @JvmStatic
        fun hideEmptyView(fragment: SSZNewMediaFragment) {
            val view = fragment.emptyView
            if (view != null) {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Host callback. It is told when the album reports its first media and, from closeAlbum, when
     * the page closes in the embedded case (integrationType not 2 and albumMode not 2).
     */
    @JvmField
    var listener: FragmentListener? = null

    /**
     * Created in onCreate with mode 2 for the one-clip album and 0 otherwise. Its tip and gallery
     * callbacks route selection rules, limit tips and append or insert events back into this
     * fragment.
     */
    @JvmField
    var galleryManager: GalleryManager<MediaEditBottomBarEntity>? =
        null

    /**
     * The shared selection, kept in pick order. Its position fields hold album cursor rows and are
     * rewritten by onCursorUpdate, previewSelectedMedia and updateSelectedMedia. It stays null
     * until createFragments runs.
     */
    @JvmField
    var selectedMedia: ArrayList<SSZLocalMedia>? = null
    /**
     * Last music chosen through a MusicSelectEvent with target 1, or null after such an event
     * carries none. It is passed to the preview, to the edit activities and to the one-clip
     * launcher, and its fromSource is overwritten with "media_edit" just before an edit page
     * opens.
     */
    @JvmField
    var musicInfo: MusicInfo? = null
    /**
     * Nothing in this class assigns it; refreshSelectedState and showEmptyGuide only change its
     * visibility when it is non-null.
     */
    @JvmField
    var emptyView: View? = null
    /**
     * Cursor from the latest onAlbumLoad. It is bound to the folder popup when the popup is
     * created later; a popup that already exists is rebound in onAlbumLoad itself.
     */
    @JvmField
    var albumCursor: Cursor? = null
    /**
     * Folder list from onLoadFolderCallBack. It is cast to ArrayList when handed to the popup, so
     * the loader is expected to deliver an ArrayList.
     */
    @JvmField
    var folderList: List<SSZLocalMediaFolder>? = null
    /**
     * Folder built from the first row of the album cursor in onAlbumLoad and handed to the album
     * fragment.
     */
    @JvmField
    var currentFolder: SSZLocalMediaFolder? = null
    /**
     * When set, its marginTop is applied to the top bar in the post queued by createTopBarView.
     */
    @JvmField
    var adaptRegion: AdaptRegion? = null

    /**
     * The older one-clip loading dialog, used when EndpointSwitches.isNewLoadingEnabled() is
     * false. dismissOneClipDialog sets it back to null, so the next one-clip run builds a fresh
     * dialog with a fresh listener.
     */
    @JvmField
    var progressDialog: ProcessingDialog? = null
    /**
     * The newer one-clip loading dialog, used when the new-loading switch is on. Its lifecycle
     * mirrors progressDialog.
     */
    @JvmField
    var altProgressDialog: ProgressDialog? = null
    /**
     * Work handed over by one-clip state 11. onResume runs it once and clears it, so it runs when
     * the page comes back to the front, not while another screen covers it.
     */
    @JvmField
    var pendingResumeTask: Runnable? = null

    /**
     * Dismissed in releaseResources; nothing here shows it.
     */
    @JvmField
    var previewDialog: AlbumPreviewDialog? =
        null
    /**
     * Number of stored multi-image items with type 1. They are kept out of selectedMedia but still
     * use up slots: getMaxSelectCount, checkCanSelect and the preview launch all subtract or pass
     * this count.
     */
    @JvmField
    var skippedCount = 0
    /**
     * Guards the single EventBus unregister. Both onDestroyView and the multi-photo export path
     * set it before unregistering, so whichever runs second skips the call.
     */
    @Volatile
    @JvmField
    var eventBusUnregistered = false

    @JvmField
    var bottomBar: ViewGroup? = null
    @JvmField
    var topBar: TopBarView? = null
    @JvmField
    var albumFragment: SSZMediaAlbumFragment? = null
    @JvmField
    var folderPopup: FolderPopupWindow? = null
    /**
     * Character limit for the title set in onLoadPartCallBack.
     */
    @JvmField
    var titleMaxLength = 16
    /**
     * True until the first onLibraryShow has sent the library view event, so that event goes out
     * once per fragment even though the v2 page view is reported on every show.
     */
    @JvmField
    var trackLibraryPending = true
    /**
     * Set when handleLibraryPageReady runs before the album fragment exists. initView clears it
     * and re-posts the call once a top bar is present.
     */
    @JvmField
    var initViewPending = false
    /**
     * Set after the library card request has been attempted, so handleLibraryPageReady does not
     * try again.
     */
    @JvmField
    var templateCardRequested = false
    /**
     * Cleared when a template card is clicked, after which refreshSelectedState no longer shows
     * the empty view.
     */
    @JvmField
    var showEmptyView = true
    /**
     * Card model consumed by showEmptyGuide: its impression is reported the first time the empty
     * view is shown, then the field is nulled.
     */
    @JvmField
    var templateCardModel: SSZMediaTemplateCardModel? = null
    /**
     * Path to album cursor row, saved before preview renumbers the selection as 0..n-1.
     * updateSelectedMedia puts the saved rows back.
     */
    @JvmField
    var originalPositions = HashMap<String, Int>()

    /**
     * Read from the key_album_mode argument, default 1. Value 2 switches to the one-clip bottom
     * bar, the one-clip page name, media type 3 and the 15-item limit. Value 3 returns the picks
     * to the caller in jumpToEditPage. closeAlbum notifies the editor only for value 1.
     */
    @JvmField
    var albumMode = 1
    /**
     * Read from the trigger_mode argument and passed unchanged into the one-clip button click and
     * impression events.
     */
    @JvmField
    var triggerMode = ""

    /**
     * Filled by inflating the vs_tool_tip_container ViewStub the first time a one-clip guide
     * helper needs it. A ViewStub can only be inflated once, which is why the inflated view is
     * kept here.
     */
    @JvmField
    var toolTipContainer: FrameLayout? = null
    /**
     * Session returned by the last launcher.start. Its isTemplateReady decides whether progress
     * bars start from 0.2 or 0.4, and its template id and type go into the apply event.
     */
    @JvmField
    var oneClipSession: TemplateOneClipSession? = null

    /**
     * Registered under key 1 in initData. It finishes a trim by exporting the one trimmed clip and
     * then opening SSZMediaEditActivity with the trim parameters.
     */
    @JvmField
    var trimmerCallback: TrimmerCallbackManager.Callback = object : TrimmerCallbackManager.Callback {
        override fun onTrimFinish(
            fragmentActivity: FragmentActivity,
            trimmerEntity: SSZTrimmerEntity,
            bean: Any
        ): Boolean {
            Logger.info(TAG, "callBackFinish Source: " + bean.toString())
            // Only a SSZLocalMedia bean that comes from source 1 and has trim params is processed.
            // Any other case skips the export but still returns true at the end.
            if (bean is SSZLocalMedia && trimmerEntity.fromSource == 1 && trimmerEntity.trimVideoParams != null) {
                val trimVideoParams = trimmerEntity.trimVideoParams!!
                // The chosen window becomes the full range: leftRange and rightRange take the
                // chosen times, the normalized slider values reset to 0..1, and the scroll state
                // resets to zero. These are the params that onComplete hands to the edit page.
                trimVideoParams.leftRange = trimVideoParams.chooseLeftTime
                trimVideoParams.rightRange = trimVideoParams.chooseRightTime
                trimVideoParams.normalizedLineValue = 0.0
                trimVideoParams.normalizedMinValue = 0.0
                trimVideoParams.normalizedMaxValue = 1.0
                trimVideoParams.scrollX = 0.0f
                trimVideoParams.scrollPosition = 0

                // The music start offset follows the trim start. For example, with chooseLeftTime
                // 3000 the music is offset by 3000 against the video.
                val trimAudioParams = musicInfo?.trimAudioParams
                if (trimAudioParams != null) {
                    trimAudioParams.musicPlayTimeOffsetVideo = trimVideoParams.chooseLeftTime
                }

                // The single clip goes into a list because ExportTask and SSZMediaEditActivity
                // both take lists.
                val media =
                    ArrayList<SSZLocalMedia>(1)
                media.add(bean)
                // Number of high-resolution items passed to ExportTask; with this one-item list it
                // is 0 or 1.
                var clipCount = 0
                if (media.size > 0) {
                    for (index in 0 until media.size) {
                        if (MediaCheckUtils.isHighResolution(media[index])) {
                            clipCount++
                        }
                    }
                }
                // Prefers the SDK-wide context and falls back to the fragment's context when the
                // holder has none.
                var exportContext: Context? = MediaSdkContext.Holder.instance.getContext()
                if (exportContext == null) {
                    exportContext = context
                }
                val config = getGlobalConfig()
                // A missing global config becomes an empty job id. Only a config whose jobId is
                // null ends the callback with false, and in that case no export runs.
                val jobId: String? = if (config == null) "" else config.jobId
                if (jobId == null) {
                    return false
                }
                val trimTask =
                    ExportTask(
                        exportContext,
                        clipCount,
                        jobId
                    )
                // ExportTask asks this callback to fill its queues and reports back when the
                // export ends. Only onComplete does anything.
                trimTask.callback = object : ExportTask.Callback {
                    override fun fillQueues(
                        exportEngineQueue: Queue<MediaExportEngine>,
                        resultQueue: Queue<String>
                    ) {
                        // An item gets queue entries only when createExportEngine returns an
                        // engine for it; items without an engine are skipped.
                        if (media.size > 0) {
                            for (index in 0 until media.size) {
                                val engine = MediaCheckUtils.createExportEngine(
                                    media[index],
                                    trimTask,
                                    null
                                )
                                if (engine != null) {
                                    // The path and its engine are offered back to back, so the nth
                                    // path lines up with the nth engine as long as both offers
                                    // succeed. The return values of offer are only logged.
                                    Logger.info(
                                        "LowResolutionHelper",
                                        "Path Queue insert success: " + resultQueue.offer(media[index].path)
                                    )
                                    Logger.info(
                                        "LowResolutionHelper",
                                        "Engine Queue insert success: " + exportEngineQueue.offer(engine)
                                    )
                                }
                            }
                        }
                    }

                    // Runs once the export finishes and opens the single-clip editor with the
                    // trimmed params and the current music.
                    override fun onComplete() {
                        val info = musicInfo
                        if (info != null) {
                            info.fromSource = "media_edit"
                        }
                        SSZMediaEditActivity.start(
                            fragmentActivity,
                            media,
                            getGlobalConfig(),
                            trimVideoParams,
                            musicInfo,
                            ""
                        )
                    }

                    // Start, cancel and error have no handling, so a cancelled or failed export
                    // opens no page and shows nothing.
                    override fun onStart() {
                    }

                    override fun onCancel() {
                    }

                    override fun onError() {
                    }

                }
                // Starting is the last step, after the callback is in place, so fillQueues and
                // onComplete can be called as soon as the task runs.
                trimTask.start()
            }
            return true
        }

        override fun onTrimPageCreate() {
            Logger.info(TAG, "callBackFinish callBackOnCreate.")
        }
    }

    /**
     * Registration happens at construction, before onCreate. A MusicSelectEvent posted from then
     * on reaches onMusicResultEvent, and the matching unregister is guarded by
     * eventBusUnregistered.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Closes any one-clip dialog and the preview dialog, and clears the static PreviewRepository
     * cache so preview data does not outlive the page.
     */
    override fun releaseResources(finishing: Boolean) {
        dismissOneClipDialog()
        val dialog = previewDialog
        if (dialog != null) {
            dialog.dismiss()
        }
        PreviewRepository.cachedData = null
    }

    /**
     * Forwards the start of a load to the album fragment and refreshes the bar state. Both must
     * already exist.
     */
    override fun beginLoadCallBack(isEnter: Boolean) {
        Logger.info(TAG, "Override beginLoadCallBack: $isEnter")
        albumFragment!!.beginLoad(isEnter)
        (bottomBar as BottomBarView).refreshState()
    }

    /**
     * Chat jobs get ChatBottomBarView first. Otherwise albumMode 2 gets OneClipBottomBarView, and
     * every other case gets MediaPickBottomBarView, with a one-clip guide added when needed. All
     * three are cast to BottomBarView, and the bar's view, not the group itself, is returned.
     */
    override fun createBottomBarView(): View {
        val supportMultipleVideo = JobUtils.getBusinessFeatures(getGlobalConfig().jobId).isSupportMultipleVideo
        Logger.info("SSZBusinessFeaturesUtils", " isSupportMultipleVideo : $supportMultipleVideo")
        // isMultiVideo is 1 only when the business supports multiple videos and the page is not in
        // multi-photo mode. It is kept as an int for the %d log line and turned into a Boolean for
        // init.
        val isMultiVideo = if (supportMultipleVideo && !isMultiPhotoMode()) 1 else 0
        // The one-clip button is offered only when the config center enables it for the job and
        // the page is not in multi-photo mode.
        val showOneClip = ConfigCenter.isTemplateOneClipEnabled(getGlobalConfig().jobId) && !isMultiPhotoMode()
        val group: ViewGroup
        if (getGlobalConfig() != null && ChatMediaUtils.isChatJob(getGlobalConfig().jobId)) {
            group = ChatBottomBarView(context)
        } else if (albumMode == 2) {
            group = OneClipBottomBarView(context)
        } else {
            val bottomBarView = MediaPickBottomBarView(context)
            group = bottomBarView
            // 一键成片按钮引导气泡，仅在未展示过时创建
            if (showOneClip) {
                // The "guide shown" flag is stored per user id. If reading the user or the store
                // throws, the guide is treated as already shown, so a failure means no guide
                // rather than a repeated one.
                var shown: Boolean
                try {
                    val userId = (ShopeeSdk.instance.userInfoModule as UserInfoModuleImpl).getUserInfo().userId
                    shown = KvStore.storage.getBoolean(
                        "is_template_one_clip_button_guide_shown_$userId",
                        false
                    )
                } catch (e: Throwable) {
                    Logger.error(
                        "SSZTemplateOneClipButtonGuideHelper",
                        "hasGuideBeenShown: fail to get config",
                        e
                    )
                    shown = true
                }
                // A helper is created only for a user who has not seen the guide yet.
                val helper: TemplateOneClipButtonGuideHelper? =
                    if (shown) null else TemplateOneClipButtonGuideHelper()
                if (helper != null) {
                    // The ViewStub is inflated only on first use and only when the fragment view
                    // already exists. If the view is still null here, the helper gets a null
                    // container.
                    if (toolTipContainer == null) {
                        val root = view
                        if (root != null) {
                            toolTipContainer =
                                (root.findViewById<View>(R.id.vs_tool_tip_container) as ViewStub).inflate() as FrameLayout
                        }
                    }
                    helper.tipContainer = toolTipContainer
                    bottomBarView.setTemplateOneClipButtonGuideHelper(helper)
                }
            }
        }
        bottomBar = group
        Logger.info(
            TAG, String.format(
                Locale.CHINA,
                "create MediaPickMediaBottomBarView by mediaType: %d, maxCount: %d, isMultiVideo: %d",
                getMediaType(), getMaxSelectCount(), isMultiVideo
            )
        )
        val mediaType = getMediaType()
        val maxCount = getMaxSelectCount()
        val multiPhotoMode = isMultiPhotoMode()
        getGlobalConfig()
        (bottomBar as BottomBarView).init(
            mediaType,
            maxCount,
            isMultiVideo != 0,
            showOneClip,
            multiPhotoMode
        )
        (bottomBar as BottomBarView).setOnBottomEventCallBack(object :
            BottomBarCallback {
            // Tapping a thumbnail in the bar reports the click as photo when pictureType starts
            // with "image" and as video otherwise, then opens the preview at that index.
            override fun onMediaItemClick(entity: MediaEditBottomBarEntity, index: Int) {
                Logger.info(
                    TAG,
                    "OnBottomEventCallBack onMediaItemClick: $index MediaEditBottomBarEntity: " + entity.toString()
                )
                val fragment = this@SSZNewMediaFragment
                val mediaType: String =
                    if (entity.pictureType.startsWith("image")) "photo" else "video"
                fragment.albumTrack.reportBottomMediaClick(
                    fragment.getGlobalConfig().jobId,
                    mediaType,
                    "",
                    true
                )
                fragment.previewSelectedMedia(index)
            }

            // "Next" first reports the selection, as JSON media info, a v2 next-click event and a
            // v3 next-click event. It then either finishes multi-photo editing or goes on to the
            // edit page.
            override fun onNextClick() {
                Logger.info(TAG, "OnBottomEventCallBack onNextClick.")
                val fragment = this@SSZNewMediaFragment
                val mediaArray = JsonArray()
                // Each selected item becomes one object with media_type, video_duration and
                // media_scale. Anything whose pictureType does not start with "image" counts as
                // video.
                for (media in fragment.selectedMedia!!) {
                    val mediaObject = JsonObject()
                    val pictureType = media.pictureType
                    var type = "image"
                    if (!pictureType.startsWith("image")) {
                        type = "video"
                    }
                    mediaObject.addProperty("media_type", type)
                    mediaObject.addProperty("video_duration", media.duration)
                    // A negative rotation means it is not known yet. For videos it is read from
                    // the file and written back into the item, so later scale calculations reuse
                    // it.
                    if (media.pictureType.startsWith("video") && media.rotation < 0) {
                        media.rotation =
                            MediaTypeUtils.getVideoInfo(media.path).rotation
                    }
                    mediaObject.addProperty(
                        "media_scale", MediaScaleUtils.getMediaScale(
                            media.pictureType,
                            media.width,
                            media.height,
                            media.rotation
                        )
                    )
                    mediaArray.add(mediaObject)
                }
                val jobId = fragment.getGlobalConfig().jobId
                val albumConfig = JobUtils.getAlbumConfig(jobId)
                val pageName =
                    if (albumConfig != null && com.alibaba.fastjson.serializer.h0.H(albumConfig.mediaType))
                        "photo_library_page" else "video_library_page"
                val generalConfig = JobUtils.getGeneralConfig(jobId)
                // When the job is not found, the text and sticker counts are reported as 0.
                val job = MediaJobManager.getInstance().getJob(jobId)
                val userStickerCount: Int
                val useTextCount: Int
                if (job != null) {
                    useTextCount = job.useTextCount
                    userStickerCount = job.userStickerCount
                } else {
                    useTextCount = 0
                    userStickerCount = 0
                }
                // The v2 event and the v3 reportNextClick below both use the selection size from
                // this moment and the from-page id of trackPageName.
                val trackReporter = TrackReporter.Holder.instance
                val businessId = fragment.getGlobalConfig().generalConfig.businessId
                val prePageId = TrackV3Manager.businessProvider?.getFromPageId(jobId, fragment.trackPageName) ?: ""
                val size = fragment.selectedMedia!!.size
                val shopId = generalConfig.shopID
                val accountType = generalConfig.accountType
                val userId = generalConfig.userID
                val sellerUserId = generalConfig.sellerUserID
                MediaInfoTracker.instance.reportSelectedMediaInfo(jobId, mediaArray, "")
                trackReporter.trackerV2.report(
                    TrackV2EventFactory.createLibraryNextClickEvent(
                        businessId, pageName, prePageId, jobId, 0, size, useTextCount,
                        userStickerCount, shopId, accountType, userId, sellerUserId
                    )
                )
                val businessType = JobUtils.getBusinessType(jobId)
                val fromPageId = TrackV3Manager.businessProvider?.getFromPageId(jobId, fragment.trackPageName) ?: ""
                // Total duration comes from MediaSelectUtils with the job's maximum duration as a
                // parameter, and is cut to Int for the report.
                val totalDuration = MediaSelectUtils.calculateTotalDuration(
                    fragment.selectedMedia,
                    MediaSelectUtils.getMaxDuration(fragment.getGlobalConfig())
                ).toInt()
                val selectedSize = fragment.selectedMedia!!.size
                val mediaUtils = TrackV3MediaUtils.instance
                trackReporter.reportNextClick(
                    businessType, pageName, fromPageId, jobId, totalDuration, selectedSize,
                    mediaUtils.getMediaTypeList(fragment.selectedMedia),
                    mediaUtils.getMediaDurationList(fragment.selectedMedia),
                    fragment.getTrackSource()
                )
                // In multi-photo mode the album's selection is compared with the stored
                // multi-image result. With no difference the activity returns RESULT_OK with the
                // "no change" flags; otherwise only the new items are exported and
                // MultiPhotoExportCallback takes over.
                if (fragment.isMultiPhotoMode()) {
                    // 多图模式：对比当前选择与已有结果，判断是否有变化
                    val multiJobId = fragment.getGlobalConfig().jobId
                    val albumSelected: ArrayList<SSZLocalMedia> = fragment.albumFragment!!.selectedMediaList
                    val newMedia = ArrayList<SSZLocalMedia>()
                    var changed: Boolean
                    if (albumSelected.size > -fragment.skippedCount) {
                        val oldItems = SSZMediaManager.getInstance()
                            .getMultiImagePostResult(fragment.getGlobalConfig().jobId).items
                        // A different count alone is enough to mark the selection as changed.
                        if (albumSelected.size != oldItems.size) {
                            Logger.warn(
                                TAG,
                                "multi photo info change,size change ,new size:" + albumSelected.size + ",old size:" + oldItems.size
                            )
                            changed = true
                        } else {
                            changed = false
                        }
                        // Each selected path is looked up in the stored items. A path found at
                        // another index, or not found at all, marks a change, and unfound items
                        // are collected for export. For example, stored [a@0, b@1] against
                        // selected [b@0, a@1] is a change with nothing new to export, while
                        // selected [a@0, b@1, c@2] is a change with c to export.
                        if (albumSelected.size > 0) {
                            for (media in albumSelected) {
                                val path = media.path
                                val position = media.position
                                var found = false
                                for (entry in oldItems) {
                                    val item = entry as MultiImageItem
                                    if (item.path != path) {
                                        continue
                                    }
                                    if (position != item.index) {
                                        Logger.warn(
                                            TAG,
                                            "multi photo info change index,path:" + path + ",new index:" + position + ",old index:" + item.index
                                        )
                                        changed = true
                                    }
                                    found = true
                                    break
                                }
                                if (!found) {
                                    Logger.warn(TAG, "multi photo info change add new path:$path")
                                    newMedia.add(media)
                                    changed = true
                                }
                            }
                        }
                    } else {
                        changed = false
                    }
                    // Nothing changed, so no export runs: the activity gets RESULT_OK with
                    // multi_photo_info_change false and multi_photo_update_result true, but only
                    // while it is neither destroyed nor finishing.
                    if (!changed) {
                        val intent = Intent()
                        intent.putExtra("multi_photo_info_change", false)
                        intent.putExtra("multi_photo_update_result", true)
                        val activity: Activity? = fragment.activity
                        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                            activity.setResult(Activity.RESULT_OK, intent)
                            activity.finish()
                        }
                    } else {
                        // On a change, the EventBus registration is dropped before the export
                        // starts (once, through the shared flag). Then only the new items are
                        // scanned: high-resolution ones are counted for the task, and items that
                        // need transcoding become its mediaList.
                        var clipCount = 0
                        if (!fragment.eventBusUnregistered) {
                            fragment.eventBusUnregistered = true
                            EventBus.getDefault().unregister(fragment)
                        }
                        val videos = ArrayList<SSZLocalMedia>()
                        if (newMedia.size > 0) {
                            for (index in 0 until newMedia.size) {
                                if (MediaCheckUtils.isHighResolution(newMedia[index])) {
                                    clipCount++
                                }
                                if (MediaCheckUtils.needTranscode(newMedia[index])) {
                                    videos.add(newMedia[index])
                                }
                            }
                        } else {
                            clipCount = 0
                        }
                        // The callback receives both the new items and the full album selection,
                        // so it can rebuild the whole result after exporting just the additions.
                        val exportTask = ExportTask(fragment.context, clipCount, multiJobId)
                        exportTask.callback =
                            MultiPhotoExportCallback(fragment, newMedia, exportTask, multiJobId, albumSelected)
                        exportTask.mediaList = videos
                        exportTask.start()
                    }
                } else {
                    // Outside multi-photo mode the album fragment's own selected list, not
                    // selectedMedia, goes to the edit flow.
                    fragment.jumpToEditPage(fragment.albumFragment!!.selectedMediaList)
                }
            }

            // Counts photos and videos in the selection for the FinishSelectAssets key event,
            // starts a one-clip session whose state changes drive the dialogs, then reports the
            // button click with the selection size and triggerMode.
            override fun onOneClipClick() {
                val config = getGlobalConfig()
                var photoCount = 0
                var videoCount = 0
                for (media in selectedMedia!!) {
                    if (media.isVideo) {
                        videoCount++
                        continue
                    }
                    photoCount++
                }
                KeyEventReporter.instance.report("FinishSelectAssets", "$photoCount", "$videoCount")
                val fragment = this@SSZNewMediaFragment
                val launcher = TemplateOneClipLauncher(
                    config,
                    fragment.selectedMedia,
                    object : OneClipStateListener {
                        // 一键成片各阶段状态回调
                        override fun onStateChanged(state: Int, vararg args: Any?) {
                            // Progress below startProgress belongs to earlier steps. Download
                            // progress in state 5 fills the range from startProgress up to 1.
                            var startProgress = 0.4f
                            when (state) {
                                // State 1 reports the loading impression and shows a loading
                                // dialog, created lazily. The new-loading switch picks the dialog
                                // type, and only the ProcessingDialog is given the media list and
                                // an initial 0.4. Nothing is shown while the fragment has no
                                // activity.
                                1 -> {
                                    val globalConfig = getGlobalConfig()
                                    if (globalConfig != null) {
                                        TemplateOneClipTracker.Holder.instance.reportLoadingShow(globalConfig.jobId, "")
                                    }
                                    val ctx = fragment.activity
                                    if (ctx != null) {
                                        if (EndpointSwitches.isNewLoadingEnabled()) {
                                            if (fragment.altProgressDialog == null) {
                                                val dialog = ProgressDialog(ctx)
                                                fragment.altProgressDialog = dialog
                                                dialog.dialogListener = OneClipLoadingDialogListener(fragment)
                                            }
                                            if (!fragment.altProgressDialog!!.isShowing()) {
                                                fragment.altProgressDialog!!.show()
                                            }
                                        } else {
                                            if (fragment.progressDialog == null) {
                                                val dialog = ProcessingDialog(ctx)
                                                fragment.progressDialog = dialog
                                                dialog.dialogListener = OneClipProgressDialogListener(fragment)
                                            }
                                            if (!fragment.progressDialog!!.isShowing()) {
                                                fragment.progressDialog!!.setMediaList(fragment.selectedMedia)
                                                fragment.progressDialog!!.setProgress(0.4f)
                                                fragment.progressDialog!!.show()
                                            }
                                        }
                                    }
                                }
                                // State 3 moves the dialog back to 0.2 when the session's template
                                // is not ready yet.
                                3 -> {
                                    val session = fragment.oneClipSession
                                    if (session != null && !session.isTemplateReady) {
                                        setDialogProgress(fragment, 0.2f)
                                    }
                                }
                                // State 11 carries a Runnable that is kept for onResume, so it
                                // runs when the page is visible again. Any other argument shape is
                                // ignored.
                                11 -> {
                                    if (args.size == 1 && args[0] is Runnable) {
                                        pendingResumeTask = args[0] as Runnable
                                    }
                                }
                                // State 5 maps a percent argument into the dialog range. The
                                // percent is clamped to 0..100, and the start point is 0.2 when
                                // the template is not ready and 0.4 otherwise. For 50 percent:
                                // ready gives 0.6 × 0.5 + 0.4 = 0.7, not ready gives 0.8 × 0.5 +
                                // 0.2 = 0.6.
                                5 -> {
                                    val session = oneClipSession
                                    val ready = session != null && session.isTemplateReady
                                    if (args.size == 1 && args[0] is Int) {
                                        if (!ready) {
                                            startProgress = 0.2f
                                        }
                                        val percent = Math.max(
                                            0.0f,
                                            Math.min(1.0f, (args[0] as Int) / 100.0f)
                                        )
                                        setDialogProgress(
                                            this@SSZNewMediaFragment,
                                            (1.0f - startProgress) * percent + startProgress
                                        )
                                    }
                                }
                                // State 6 only closes the dialog; states 7 and 8 also show the
                                // processing-failed or network-error text.
                                6 -> {
                                    dismissOneClipDialog()
                                }
                                7 -> {
                                    dismissOneClipDialog()
                                    val message = ConfigCenter.getString(R.string.media_sdk_proceeding_failed)
                                    showToast(message)
                                }
                                8 -> {
                                    dismissOneClipDialog()
                                    val message = ConfigCenter.getString(R.string.media_sdk_tip_network_error)
                                    showToast(message)
                                }
                                // State 9 reports a template apply with the session's template id
                                // and type, and needs a global config to do so.
                                9 -> {
                                    val globalConfig = getGlobalConfig()
                                    if (globalConfig != null) {
                                        val jobId = globalConfig.jobId
                                        val tracker = TemplateOneClipTracker.Holder.instance
                                        val session = oneClipSession
                                        val templateId = session?.getTemplateId()
                                        val currentPageName = getPageName()
                                        val pageId = TrackV3Manager.businessProvider?.getPageId(currentPageName) ?: ""
                                        val fromPageId =
                                            TrackV3Manager.businessProvider?.getFromPageId(jobId, trackPageName) ?: ""
                                        val currentSession = oneClipSession
                                        tracker.reportTemplateApply(
                                            jobId,
                                            templateId,
                                            pageId,
                                            fromPageId,
                                            currentSession?.templateType,
                                            true
                                        )
                                    }
                                }
                                else -> {
                                }
                            }
                        }

                        // The launcher treats the page as inactive whenever the fragment is not
                        // resumed.
                        override fun isPageInactive(): Boolean {
                            return !this@SSZNewMediaFragment.isResumed
                        }

                        override fun getActivity(): FragmentActivity? {
                            return this@SSZNewMediaFragment.activity
                        }
                    })
                // Inside the one-clip album (mode 2) the launcher gets an empty tag and no music;
                // elsewhere it gets this fragment's TAG and the current musicInfo.
                val inOneClipAlbum = fragment.albumMode == 2
                fragment.oneClipSession = launcher.start(
                    if (inOneClipAlbum) "" else TAG,
                    true,
                    if (inOneClipAlbum) null else fragment.musicInfo,
                    null,
                    null
                )
                if (config != null) {
                    val trackReporter = TrackReporter.Holder.instance
                    val businessType = JobUtils.getBusinessType(config.jobId)
                    val currentPageName = getPageName()
                    val pageId = TrackV3Manager.businessProvider?.getPageId(currentPageName) ?: ""
                    val jobId = config.jobId
                    val fromPageId = TrackV3Manager.businessProvider?.getFromPageId(jobId, trackPageName) ?: ""
                    val list = selectedMedia
                    // A null selection is reported as 0 items.
                    val count = list?.size ?: 0
                    OneClipButtonClickTrackEvent(
                        trackReporter,
                        businessType,
                        pageId,
                        fromPageId,
                        config.jobId,
                        count,
                        triggerMode
                    ).report()
                }
            }

            // Called by the bar when the one-clip button becomes visible. It reports the
            // impression with the same page ids and triggerMode as the click event.
            override fun onOneClipButtonShow() {
                val config = getGlobalConfig()
                if (config != null) {
                    val trackReporter = TrackReporter.Holder.instance
                    val businessType = JobUtils.getBusinessType(config.jobId)
                    val currentPageName = getPageName()
                    val pageId = TrackV3Manager.businessProvider?.getPageId(currentPageName) ?: ""
                    val jobId = config.jobId
                    val fromPageId = TrackV3Manager.businessProvider?.getFromPageId(jobId, trackPageName) ?: ""
                    OneClipButtonImpressionTrackEvent(
                        trackReporter,
                        businessType,
                        pageId,
                        fromPageId,
                        config.jobId,
                        triggerMode
                    ).report()
                }
            }

            // Removing from the bar reports the removal, including the item's index, while the
            // item is still in the list, then drops it and refreshes every view of the selection.
            override fun onRemoveMediaItem(entity: MediaEditBottomBarEntity, index: Int) {
                Logger.info(
                    TAG,
                    "OnBottomEventCallBack onRemoveMediaItem: $index MediaEditBottomBarEntity: " + entity.toString()
                )
                val fragment = this@SSZNewMediaFragment
                val mediaType: String =
                    if (entity.pictureType.startsWith("image")) "photo" else "video"
                val jobId = fragment.getGlobalConfig().jobId
                fragment.albumTrack.reportBottomMediaRemove(jobId, mediaType, "")
                val trackReporter = TrackReporter.Holder.instance
                val businessType = TrackUtils.toBusinessType(JobUtils.getBusinessId(fragment.getGlobalConfig().jobId))
                val currentPageName = fragment.getPageName()
                val pageId = TrackV3Manager.businessProvider?.getPageId(currentPageName) ?: ""
                val fromPageId = TrackV3Manager.businessProvider?.getFromPageId(jobId, fragment.trackPageName) ?: ""
                trackReporter.reportMediaRemove(
                    businessType,
                    pageId,
                    fromPageId,
                    jobId,
                    entity.duration.toInt(),
                    "bottom_cancel_click",
                    MediaSelectUtils.getIndexOf(
                        fragment.selectedMedia.orEmpty(),
                        entity.path
                    ),
                    mediaType
                )
                val path = entity.path
                // Only the first item with a matching path is removed.
                val iterator = fragment.selectedMedia!!.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().path == path) {
                        iterator.remove()
                        break
                    }
                }
                // refreshSelectedState updates the album and gallery manager; the bar is refreshed
                // separately right after.
                fragment.refreshSelectedState()
                (fragment.bottomBar as BottomBarView).refreshSelectedMedia(fragment.selectedMedia, fragment.getGlobalConfig())
            }

        })
        // With a single-pick limit the bottom bar is hidden, because a tap goes straight on
        // through handleMediaClick.
        if (getMaxSelectCount() == 1) {
            (bottomBar as BottomBarView).view.visibility =
                View.GONE
        }
        (bottomBar as BottomBarView).setNextText(0)
        (bottomBar as BottomBarView).refreshNextButton()
        return (bottomBar as BottomBarView).view
    }

    /**
     * Builds the one album fragment and creates a new selectedMedia. In multi-photo mode the
     * selection is pre-filled from the stored multi-image result: type 1 items only add to
     * skippedCount, and every other item keeps its index in the stored list as its position. For
     * example, stored [type 1, a, b] gives skippedCount 1, a at 1 and b at 2.
     */
    override fun createFragments(): ArrayList<Fragment> {
        val fragmentList: ArrayList<Fragment> = ArrayList()
        selectedMedia = ArrayList()
        if (isMultiPhotoMode()) {
            val list = SSZMediaManager.getInstance().getMultiImagePostResult(
                getGlobalConfig().jobId
            ).items
            if (list != null && list.size > 0) {
                selectedMedia!!.clear()
                for (index in 0 until list.size) {
                    val item = list[index] as MultiImageItem
                    if (item.type == 1) {
                        skippedCount++
                    } else {
                        val media = SSZLocalMedia()
                        media.position = index
                        media.path = item.path
                        selectedMedia!!.add(media)
                    }
                }
            }
        }
        val mediaType = getMediaType()
        val maxCount = getMaxSelectCount()
        Logger.info(TAG, "create SSZMediaAlbumFragment by mediaType: $mediaType, maxCount: $maxCount")
        // The album fragment gets the gallery mode set in onCreate together with the media type
        // and the limit worked out here, so galleryManager must exist before this runs.
        val fragment = SSZMediaAlbumFragment.newInstance(
            galleryManager!!.mode,
            getGlobalConfig(), mediaType, trackPageName, maxCount,
            false
        )
        albumFragment = fragment
        fragment.albumCallback = object :
            SSZMediaAlbumFragment.AlbumCallback {
            // Linear search by path. An empty path or an unselected one gives -1, otherwise the
            // pick-order index.
            override fun getSelectedIndex(path: String?): Int {
                if (!TextUtils.isEmpty(path)) {
                    val size = selectedMedia!!.size
                    for (index in 0 until size) {
                        if (selectedMedia!![index].path.equals(path)) {
                            return index
                        }
                    }
                }
                return -1
            }

            override fun checkIsContain(path: String?): Boolean {
                Logger.info(TAG, "MediaAlbumCallBack checkIsContain: $path")
                return galleryManager!!.isContain(path)
            }

            override fun checkBeforeSelect(media: SSZLocalMedia): Boolean {
                Logger.info(TAG, "MediaAlbumCallBack checkBeforeSelect: " + media.toString())
                return galleryManager!!.checkBeforeSelect(media)
            }

            // Load completion is forwarded to the load controller only while isLoadingHandled is
            // false.
            override fun onMediaAlbumLoad(loaded: Boolean) {
                Logger.info(TAG, "MediaAlbumCallBack onMediaAlbumLoad")
                if (!isLoadingHandled) {
                    loadController.notifyLoaded(loaded)
                }
            }

            // The gallery manager is given selectedMedia rather than the folder list the album
            // passed in.
            override fun onMediaItemClick(
                folder: SSZLocalMediaFolder?,
                mediaList: List<SSZLocalMedia>?,
                index: Int,
                media: SSZLocalMedia?
            ) {
                galleryManager!!.onMediaClick(folder, selectedMedia, media, index)
            }

            override fun onMediaAlbumGetFirstMedia(media: SSZLocalMedia) {
                if (listener != null) {
                    Logger.info(
                        TAG,
                        "MediaAlbumCallBack onMediaAlbumGetFirstMedia SSZLocalMedia: " + media.toString()
                    )
                    listener!!.onFirstMediaLoaded(media)
                }
            }

            // Keeps each selected item's position in step with the new cursor. All positions are
            // reset to -1, then every row's _data path is compared with the selection. Items whose
            // file no longer appears keep -1, and a path found twice keeps the later row.
            override fun onCursorUpdate() {
                val album = albumFragment
                if (album != null && album.getCursor() != null) {
                    val list = selectedMedia
                    if (list != null && list.size > 0) {
                        val iterator = selectedMedia!!.iterator()
                        while (iterator.hasNext()) {
                            iterator.next().position = -1
                        }
                        val cursor = albumFragment!!.getCursor()
                        var index = 0
                        while (cursor.moveToPosition(index)) {
                            val path = cursor.getString(cursor.getColumnIndex("_data"))
                            if (!TextUtils.isEmpty(path)) {
                                for (localMedia in selectedMedia!!) {
                                    if (path == localMedia.path) {
                                        localMedia.position = index
                                    }
                                }
                            }
                            index++
                        }
                    }
                }
            }

            override fun getMaxSelectNum(): Int {
                return galleryManager!!.getMaxSelectNum()
            }

            override fun getTotalSelectCount(): Int {
                return galleryManager!!.getTotalSelectCount()
            }

            // Unselecting is handed to the gallery callback with the album position.
            override fun onMediaAlbumUnSelectMedia(position: Int, media: SSZLocalMedia) {
                Logger.info(
                    TAG,
                    "MediaAlbumCallBack onMediaAlbumUnSelectMedia index: $position SSZLocalMedia: " + media.toString()
                )
                val callback = galleryManager!!.galleryCallback
                if (callback != null) {
                    callback.onUnselect(position, media)
                }
            }

            // The gallery callback decides per item whether the pick is inserted at the album
            // position or appended to the end.
            override fun onMediaAlbumSelectMedia(position: Int, media: SSZLocalMedia) {
                Logger.info(
                    TAG,
                    "MediaAlbumCallBack onMediaAlbumSelectMedia index: $position SSZLocalMedia: " + media.toString()
                )
                val manager = galleryManager!!
                val callback = manager.galleryCallback
                if (callback != null) {
                    if (!callback.isInsertMode(media)) {
                        callback.onMediaAppend(media)
                    } else {
                        callback.onMediaInsert(position, media)
                    }
                }
            }

            // The duration bounds come straight from the album config, widened to Long.
            override fun getGalleryViewMaxDuration(): Long {
                return getGlobalConfig().albumConfig.maxDuration.toLong()
            }

            override fun getGalleryViewMinDuration(): Long {
                return getGlobalConfig().albumConfig.minDuration.toLong()
            }

            override fun getTemplateId(): String {
                return ""
            }
        }
        fragmentList.add(fragment)
        return fragmentList
    }

    /**
     * The first rule that matches wins. Multi-photo mode with photo-only enabled gives 1. If all
     * media types are not enabled and the page is not the one-clip album, the album config's own
     * type is used. Every other case gives 3.
     */
    override fun getMediaType(): Int {
        if (ConfigCenter.isPhotoOnlyInMultiPhoto(getGlobalConfig().jobId) && isMultiPhotoMode()) {
            return 1
        }
        if (!ConfigCenter.isAllMediaTypeEnabled(getGlobalConfig().jobId) && albumMode != 2) {
            return mediaGlobalConfig.albumConfig.mediaType
        }
        return 3
    }

    /**
     * Builds the top bar. Tapping the title toggles the folder popup, and the adapt-region margin
     * is applied after a post.
     */
    override fun createTopBarView(): View {
        val bar = TopBarView(context)
        topBar = bar
        bar.init(getGlobalConfig(), getMediaType(), albumMode == 2, isMultiPhotoMode())
        topBar!!.setMediaPickTopBarCallback(
            object : TopBarCallback {
                override fun onLibraryClick() {
                    Logger.info(TAG, "MediaPickTopBarCallback onLibraryClick.")
                    val fragment = this@SSZNewMediaFragment
                    // Title taps do nothing until the album has finished loading.
                    if (fragment.loadController.isLoaded) {
                        if (fragment.folderPopup == null) {
                            // The popup height is the root height minus the top container height,
                            // or 0 if either view is missing. For example, root 2000 and top 200
                            // give 1800.
                            val root = fragment.rootContainer
                            val topHeight =
                                if (root != null && fragment.topContainer != null) root.height - fragment.topContainer!!.height else 0
                            val popup = FolderPopupWindow(
                                fragment.context,
                                true,
                                fragment.albumMode == 2,
                                topHeight
                            )
                            fragment.folderPopup = popup
                            // The popup is created lazily and picks up a cursor and folders that
                            // were already loaded. Loads that arrive later reach it through
                            // onAlbumLoad and onLoadFolderCallBack.
                            val cursor = fragment.albumCursor
                            if (cursor != null) {
                                popup.bindCursor(cursor)
                            }
                            val folders = fragment.folderList
                            if (folders != null) {
                                fragment.folderPopup!!.setFolders(
                                    folders as ArrayList<SSZLocalMediaFolder>,
                                    fragment.getGlobalConfig().albumConfig.albumFolderName
                                )
                            }
                            fragment.folderPopup!!.setOnDismissListener(FolderPopupDismissListener(fragment))
                            fragment.folderPopup!!.folderSelectListener = FolderPopupSelectListener(fragment)
                        }
                        // A second tap closes the popup and collapses the title arrow. Otherwise
                        // the content is measured at the popup's size, the title shows as
                        // expanded, and the popup is laid out and dropped below the title.
                        if (fragment.folderPopup!!.isShowing) {
                            fragment.folderPopup!!.dismiss()
                            val titleBar = fragment.topBar
                            if (titleBar != null) {
                                titleBar.setFolderExpanded(false)
                            }
                        } else {
                            val popupWindow: PopupWindow? = fragment.folderPopup
                            if (popupWindow != null) {
                                popupWindow.contentView.measure(
                                    ViewMarginUtils.makeMeasureSpec(fragment.folderPopup!!.width),
                                    ViewMarginUtils.makeMeasureSpec(fragment.folderPopup!!.height)
                                )
                                ConfigCenter.getDimension(R.dimen.dp5)
                                val titleBar = fragment.topBar
                                if (titleBar != null) {
                                    titleBar.setFolderExpanded(true)
                                }
                                fragment.folderPopup!!.updateLayout()
                                PopupWindowCompat.showAsDropDown(
                                    fragment.folderPopup!!,
                                    fragment.topBar!!.getTitleTv(),
                                    0,
                                    0,
                                    Gravity.START
                                )
                            }
                        }
                        // The folder click is reported on every tap after loading, whether the
                        // popup opens or closes. Chat jobs also report a cluster click.
                        fragment.albumTrack.reportFolderClick(fragment.getGlobalConfig().jobId, false, "")
                        if (ChatMediaUtils.isChatJob(fragment.getGlobalConfig().jobId)) {
                            TrackReporter.Holder.instance.reportClusterClick(
                                TrackUtils.toBusinessType(fragment.getGlobalConfig().generalConfig.businessId),
                                TrackUtils.getPrePageName(
                                    fragment.getGlobalConfig().jobId,
                                    fragment.trackPageName
                                ), fragment.getGlobalConfig().jobId, "cluster", 0, ""
                            )
                        }
                    }
                }
            }
        )
        // The margin is applied in a post, so it reads adaptRegion when the post runs rather than
        // at creation, and is skipped when the field is still null then.
        topBar!!.view.post(Runnable {
            val region = adaptRegion
            if (region != null) {
                ViewMarginUtils.setMarginTop(
                    region.marginTop,
                    topBar!!.view
                )
            }
        })
        return topBar!!.view
    }

    /**
     * The cursor is moved to its first row before SSZLocalMediaFolder.valueOf reads it. The cursor
     * is kept for the popup and an existing popup is rebound.
     */
    override fun onAlbumLoad(cursor: Cursor) {
        cursor.moveToFirst()
        albumCursor = cursor
        currentFolder = SSZLocalMediaFolder.valueOf(cursor)
        Logger.info(
            "SSZMediaBaseAlbumFragment",
            "SSZLoadMediaManager albumLoad isMultiPhotoExport=$isMultiPhotoExport"
        )
        val popup = folderPopup
        if (popup != null) {
            popup.bindCursor(cursor)
        }
        albumFragment!!.onFolderLoad(currentFolder)
    }

    override fun onLoadFinish() {
        albumFragment!!.finishLoad(true)
        (bottomBar as BottomBarView).refreshState()
    }

    /**
     * The error text is only logged; the media list is passed on whether or not it is null.
     */
    override fun onLoadCallBack(err: String?, media: List<SSZLocalMedia>?) {
        if (err != null) {
            Logger.info(TAG, "Override onLoadCallBack: $err")
        } else {
            Logger.info(TAG, "Override onLoadCallBack: null")
        }
        albumFragment!!.setMediaList(media)
    }

    /**
     * If the first folder reports zero images, the title is disabled so the empty folder list
     * cannot be opened.
     */
    override fun onLoadFolderCallBack(folders: List<SSZLocalMediaFolder>?) {
        Logger.info(TAG, "Override onLoadFolderCallBack.")
        folderList = folders
        val popup = folderPopup
        if (popup != null) {
            popup.setFolders(
                folders as ArrayList<SSZLocalMediaFolder>?,
                getGlobalConfig().albumConfig.albumFolderName
            )
        }
        if (folders != null) {
            val folderArray = folders as ArrayList<SSZLocalMediaFolder>
            if (folderArray.size > 0 && folderArray[0].imageNum == 0) {
                topBar!!.setTitleEnable(false)
            }
        }
    }

    /**
     * The err text is shown as the title, shortened by TextViewUtils to titleMaxLength, and the
     * part is appended to the album together with the total size.
     */
    override fun onLoadPartCallBack(err: String?, media: List<SSZLocalMedia>?, size: Int) {
        if (err != null) {
            Logger.info(TAG, "Override onLoadPartCallBack: $err")
        } else {
            Logger.info(TAG, "Override onLoadPartCallBack: null")
        }
        topBar!!.getTitleTv().text = TextViewUtils.getLimitString(err, titleMaxLength)
        albumFragment!!.appendMediaList(
            media,
            size
        )
    }

    /**
     * Both refreshes are skipped when their view or fragment has not been created yet.
     */
    override fun onAlbumRefresh() {
        val bar = bottomBar
        if (bar != null) {
            (bar as BottomBarView).refreshState()
        }
        val album = albumFragment
        if (album != null) {
            album.refresh()
        }
    }

    /**
     * Joins the host activity's listener list when the host is SSZMediaActivity or
     * SSZMediaTemplateOneClipAlbumActivity, registers the trimmer callback under key 1, and for
     * integration type 2 reports an auto-entered library page view.
     */
    override fun initData() {
        val activity = activity
        if (activity is SSZMediaActivity) {
            activity.listeners.add(this)
        } else if (activity is SSZMediaTemplateOneClipAlbumActivity) {
            activity.listeners.add(this)
        }
        TrimmerCallbackManager.getInstance().register(
            1,
            trimmerCallback
        )
        if (getGlobalConfig().generalConfig.integrationType == 2) {
            val trackReporter = TrackReporter.Holder.instance
            trackReporter.reportLibraryPageView(
                getGlobalConfig().generalConfig.businessId,
                "video_library_page",
                TrackUtils.getPrePageName(getGlobalConfig().jobId, trackPageName), getGlobalConfig().jobId,
                false, true,
                TrackUtils.getMediaTypeValue(getMediaType()),
                if (getGlobalConfig().generalConfig.integrationType == 2) "" else "media_create",
                "", "auto_enter"
            )
            if (ChatMediaUtils.isChatJob(getGlobalConfig().jobId)) {
                LibraryPageChatViewTrackEvent(
                    trackReporter,
                    TrackUtils.toBusinessType(getGlobalConfig().generalConfig.businessId),
                    TrackUtils.getPrePageName(getGlobalConfig().jobId, trackPageName),
                    getGlobalConfig().jobId,
                    getTrackSource(),
                    getTrackScene()
                ).report()
            }
        }
    }

    /**
     * Runs the deferred handleLibraryPageReady once, posted on the top bar, after an earlier call
     * found no album fragment.
     */
    override fun initView() {
        if (initViewPending) {
            val bar = topBar
            if (bar != null) {
                initViewPending = false
                bar.view.post(Runnable { handleLibraryPageReady() })
            }
        }
    }

    /**
     * If the album fragment does not exist yet, the work is deferred through initViewPending.
     * Otherwise the album's load callback is sent once when nothing has loaded or loading is
     * complete, and the library template card is requested only when every gate below passes.
     */
    fun handleLibraryPageReady() {
        val album = albumFragment
        if (album == null) {
            initViewPending = true
            return
        }
        val hasLoadedMedia = album.hasLoadedMedia()
        var needRequestCard = false
        // The isLoadCallbackSent flag stops a second onMediaAlbumLoad(false) from reaching the
        // load controller.
        if (!hasLoadedMedia || albumFragment!!.isLoadComplete) {
            val currentAlbum = albumFragment!!
            if (!currentAlbum.isLoadCallbackSent) {
                val callback = currentAlbum.albumCallback
                if (callback != null) {
                    currentAlbum.isLoadCallbackSent = true
                    callback.onMediaAlbumLoad(false)
                }
            }
        }
        // Gates in order: not requested before, not the one-clip album, a config exists, multiple
        // videos are supported, this user has not clicked a card, and camera and general config
        // exist.
        if (templateCardRequested) {
            Logger.info(
                "TemplateGuide",
                "needRequestLibraryPageCardInfo: already requested, no need to request again"
            )
        } else if (albumMode == 2) {
            Logger.info(
                "TemplateGuide",
                "needRequestLibraryPageCardInfo: no need to request in template one clip album"
            )
        } else {
            val config = getGlobalConfig()
            if (config == null) {
                Logger.info("TemplateGuide", "needRequestLibraryPageCardInfo: globalConfig == null")
            } else {
                val supportMultipleVideo = JobUtils.getBusinessFeatures(config.jobId).isSupportMultipleVideo
                Logger.info("SSZBusinessFeaturesUtils", " isSupportMultipleVideo : $supportMultipleVideo")
                if (!supportMultipleVideo) {
                    Logger.info(
                        "TemplateGuide",
                        "needRequestLibraryPageCardInfo: isMultipleVideoFeatures == false"
                    )
                } else {
                    // A user with no entry in clickedUsers counts as not having clicked.
                    val userId = (ShopeeSdk.instance.userInfoModule as UserInfoModuleImpl).getUserInfo().userId
                    val clicked = TemplateGuideCache.clickedUsers.get(userId) as Boolean?
                    if (clicked ?: false) {
                        Logger.info(
                            "TemplateGuide",
                            "needRequestLibraryPageCardInfo: guide card is already clicked"
                        )
                    } else {
                        val cameraConfig = config.cameraConfig
                        val generalConfig = config.generalConfig
                        if (cameraConfig != null && generalConfig != null) {
                            val cameraType = cameraConfig.cameraType
                            val rnSource = generalConfig.getRNSource()
                            // Template support is bit 4 of cameraType. For example, 5 (binary 101)
                            // passes and 3 (binary 011) does not.
                            val supportTemplate = (cameraType and 4) != 0
                            val isTemplateOn =
                                com.google.android.play.core.appupdate.d.D()
                            // MMC SDK 开关
                            val isMmcSDKOn =
                                com.google.android.play.core.appupdate.d.z()
                            // The rnSource must also be home_header_tab or add_product_guide.
                            if (supportTemplate && isTemplateOn && isMmcSDKOn &&
                                ("home_header_tab" == rnSource || "add_product_guide" == rnSource)
                            ) {
                                needRequestCard = true
                            }
                            Logger.info(
                                "TemplateGuide",
                                "needRequestLibraryPageCardInfo: isSupportTemplate = " + supportTemplate + ", isTemplateOn = " + isTemplateOn + ", isMmcSDKOn = " + isMmcSDKOn + " rnSource = " + rnSource + ", result = " + needRequestCard
                            )
                        } else {
                            Logger.info(
                                "TemplateGuide",
                                "needRequestLibraryPageCardInfo: cameraConfig == null? " + (cameraConfig == null) + " generalConfig == null? " + (generalConfig == null)
                            )
                        }
                    }
                }
            }
        }
        // The request goes through the job's guide provider, with TemplateCardCallback receiving
        // the card. templateCardRequested is set even when the job or provider is missing, so
        // there is no retry.
        if (needRequestCard) {
            val config = getGlobalConfig()
            val badgeGuideListener =
                BadgeGuideListener(config.jobId)
            val callback =
                TemplateCardCallback(this)
            Logger.info("TemplateGuide", "loadLibraryPageCard")
            val job = SSZMediaManager.getInstance().getJob(badgeGuideListener.jobId)
            if (job != null && job.guideProvider != null) {
                job.guideProvider.loadLibraryPageCard(BadgeCardRequestCallback(badgeGuideListener, callback))
            }
            templateCardRequested = true
        }
    }

    /**
     * Without multiple-video support and outside the one-clip album, the limit is the config's
     * maxCount minus skippedCount, floored at 0: maxCount 9 with 2 skipped gives 7, maxCount 1
     * with 2 skipped gives 0. Otherwise the limit is 15 minus skippedCount, for example 13 with 2
     * skipped.
     */
    fun getMaxSelectCount(): Int {
        val supportMultipleVideo = JobUtils.getBusinessFeatures(getGlobalConfig().jobId).isSupportMultipleVideo
        Logger.info("SSZBusinessFeaturesUtils", " isSupportMultipleVideo : $supportMultipleVideo")
        if (!supportMultipleVideo && albumMode != 2) {
            val realMaxCount = getGlobalConfig().albumConfig.maxCount - skippedCount
            return if (realMaxCount < 0) 0 else realMaxCount
        }
        return 15 - skippedCount
    }

    /**
     * With multiple-video support, MediaSelectUtils checks the pick using callbacks from this
     * fragment. Otherwise the rules below are applied here. Both paths end with the low-resolution
     * check, and a false return means a tip has been shown.
     */
    fun checkCanSelect(media: SSZLocalMedia): Boolean {
        val supportMultipleVideo = JobUtils.getBusinessFeatures(getGlobalConfig().jobId).isSupportMultipleVideo
        Logger.info("SSZBusinessFeaturesUtils", " isSupportMultipleVideo : $supportMultipleVideo")
        if (supportMultipleVideo) {
            val canSelect = MediaSelectUtils.checkCanSelect(
                selectedMedia!!.size, media, isMultiPhotoMode(), skippedCount,
                object : MediaSelectUtils.Callback {
                    override fun isExistingPosition(): Boolean {
                        return isMediaSelected(media)
                    }

                    override fun getMaxVideoSize(): Int {
                        if (getGlobalConfig() != null && getGlobalConfig().albumConfig != null) {
                            return getGlobalConfig().albumConfig.videoMaxSize
                        }
                        return 0
                    }

                    override fun showToast(message: String) {
                        this@SSZNewMediaFragment.showToast(message)
                    }

                    override fun isAbnormalRatio(): Boolean {
                        return MediaCheckUtils.isAbnormalRatio(media, getGlobalConfig().jobId)
                    }
                })
            // The low-resolution check runs only when the first checks pass, so at most one tip
            // appears.
            val passLowResolution = if (canSelect) checkLowResolution(media, false, 0) else true
            return canSelect && passLowResolution
        }
        // Checks in order: the file exists, the count limit, the video format, the duration range,
        // the file size and the aspect ratio. The first failure shows its tip and returns false.
        if (!File(media.path).exists()) {
            showToast(ConfigCenter.getString(R.string.media_sdk_toast_file_deleted))
            return false
        }
        // The count limit ignores items that are already selected, so an item can be re-picked at
        // the limit. For example, maxCount 9, 2 skipped and 7 selected blocks new picks.
        val maxCount = Math.max(0, getGlobalConfig().albumConfig.maxCount - skippedCount)
        if (!isMediaSelected(media) && selectedMedia!!.size >= maxCount) {
            val tipCallback = galleryManager!!.tipCallback
            if (tipCallback != null) {
                tipCallback.onExceedMaxCount(maxCount)
            }
            return false
        }
        val isVideo = media.pictureType.startsWith("video")
        if (isVideo) {
            val checkResult = MediaCheckUtils.checkVideoFormat(media.path)
            if (checkResult != 1) {
                showVideoErrorTip(checkResult)
                return false
            }
        }
        val minDuration = getGlobalConfig().albumConfig.minDuration.toLong()
        var maxDuration = getGlobalConfig().albumConfig.maxDuration.toLong()
        val videoMaxSize = getGlobalConfig().albumConfig.videoMaxSize
        // Long-video jobs raise the upper bound to 600000, shown in the tip as 600 after the
        // division by 1000.
        if (JobUtils.isLongVideoEnabled(getGlobalConfig().jobId)) {
            maxDuration = 600000L
        }
        if (isVideo && (media.duration < minDuration || media.duration > maxDuration)) {
            galleryManager!!.showDurationLimitTip(minDuration / 1000L, maxDuration / 1000L)
            return false
        }
        // The size check applies only to media type 2 and only when the configured limit is
        // positive.
        if (MediaTypeUtils.getMediaType(media.pictureType) == 2 && videoMaxSize > 0
            && MediaFileUtils.getFileSize(media.path) > videoMaxSize
        ) {
            val tipCallback = galleryManager!!.tipCallback
            if (tipCallback != null) {
                tipCallback.onExceedMaxSize(videoMaxSize)
            }
            return false
        }
        if (isVideo && MediaCheckUtils.isAbnormalRatio(media, getGlobalConfig().jobId)) {
            showToast(ConfigCenter.getString(R.string.media_sdk_toast_video_abnormal_ratio))
            return false
        }
        return checkLowResolution(media, false, 0)
    }

    /**
     * Album mode 1 first sends event_close_album to the editor. Embedded album pages then notify
     * the listener and report "back"; standalone integrations (type 2) and the one-clip album
     * finish the activity and report "close".
     */
    fun closeAlbum(fromClose: Boolean) {
        val config = getGlobalConfig()
        if (config != null && albumMode == 1) {
            val jobId = config.jobId
            if (!TextUtils.isEmpty(jobId)) {
                EditorEventNotifier.notifyEvent(jobId, "event_close_album", null)
            }
        }
        val type: String
        if (getGlobalConfig().generalConfig.integrationType != 2 && albumMode != 2) {
            if (listener != null) {
                Logger.info(TAG, "IPickStoryMedia close.")
                listener!!.onClose(fromClose)
            }
            type = "back"
        } else {
            if (activity != null) {
                activity!!.finish()
            }
            type = "close"
        }
        albumTrack.reportClose(
            getGlobalConfig().jobId,
            type,
            ""
        )
    }

    /**
     * Arguments, isMultiPhotoExport and galleryManager with its callbacks are all set before
     * super.onCreate runs. The multi-photo page name is set after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(TAG, "Fragment onCreate.")
        val args = arguments
        if (args != null) {
            albumMode = args.getInt("key_album_mode", 1)
            triggerMode = args.getString("trigger_mode", "")
        }
        // Multi-photo export is on in multi-photo mode or when the config center enables it for
        // the job.
        isMultiPhotoExport = isMultiPhotoMode() || ConfigCenter.isMultiPhotoExportEnabled(getGlobalConfig().jobId)
        val manager = GalleryManager<MediaEditBottomBarEntity>()
        galleryManager = manager
        manager.mode = if (albumMode == 2) 2 else 0
        manager.tipCallback = AlbumTipCallback(this)
        manager.galleryCallback = AlbumGalleryCallback(this)
        super.onCreate(savedInstanceState)
        if (isMultiPhotoMode()) {
            trackPageName = "SSZMediaAlbumChoiceActivity"
        }
    }

    /**
     * Unregisters from EventBus unless the multi-photo export already did, and removes the trimmer
     * callback before the view goes away.
     */
    override fun onDestroyView() {
        Logger.info(TAG, "Fragment onDestroyView.")
        if (!eventBusUnregistered) {
            eventBusUnregistered = true
            EventBus.getDefault().unregister(this)
        }
        TrimmerCallbackManager.getInstance().unregister(
            1,
            trimmerCallback
        )
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onMusicResultEvent(event: MusicSelectEvent) {
        // Events aimed at any other target are ignored. A target 1 event with no music clears the
        // current music.
        if (event.target == 1) {
            val info = event.musicInfo
            if (info != null) {
                musicInfo = info
                Logger.info(TAG, "Fragment get MusicInfo: " + info.toString())
            } else {
                musicInfo = null
                Logger.info(TAG, "Fragment get MusicInfo: null")
            }
        }
    }

    /**
     * The deferred one-clip task runs after super.onResume and is cleared afterwards, so it runs
     * once.
     */
    override fun onResume() {
        super.onResume()
        val task = pendingResumeTask
        if (task != null) {
            task.run()
            pendingResumeTask = null
        }
    }

    /**
     * 多选或聊天场景进入大图预览；单选场景校验后进入剪辑页或编辑页
     */
    fun handleMediaClick(
        folder: SSZLocalMediaFolder?,
        mediaList: List<SSZLocalMedia>?,
        selectedList: List<SSZLocalMedia>?,
        media: SSZLocalMedia,
        position: Int,
        fromSource: String
    ): Boolean {
        // Multi-pick and chat pages open the preview. A single-pick page checks the item and goes
        // to the trimmer or the edit page. The return value is true only when a single pick is
        // rejected or the fragment has no context.
        val config = getGlobalConfig()
        val jobId = if (config != null) config.jobId else ""
        val maxCount = getMaxSelectCount()
        var intercepted = false
        // The page counts as multi-pick when the limit is above 1 or the job is a chat. A non-chat
        // page with limit 1 takes the single path, while a chat page with limit 1 still previews.
        val isMulti = !(maxCount <= 1 && !ChatMediaUtils.isChatJob(jobId))
        var type = "video"
        if (isMulti) {
            if (media.pictureType.startsWith("image")) {
                type = "photo"
            }
            // The preview is tracked only for limits above 1, so a chat page with limit 1 previews
            // without this event.
            if (getMaxSelectCount() > 1) {
                albumTrack.reportMediaPreview(getGlobalConfig().jobId, type, "")
            }
            if (context == null) {
                return true
            }
            val previewConfig = getGlobalConfig()
            val previewJobId = if (previewConfig != null) previewConfig.jobId else ""
            val previewContext: Context = requireContext()
            // The extras carry the tapped item, the music, the source, whether to hide the bottom
            // panel (in multi-photo mode), the album mode as 1 or 2, and a sub page name that is
            // blank inside the one-clip album.
            val extras = HashMap<String, Any?>()
            val skipped = skippedCount
            extras["KEY_MEDIA_INFO"] = media
            extras["KEY_MUSIC_INFO"] = musicInfo
            extras["KEY_FROM_SOURCE"] = fromSource
            extras["KEY_HIDE_BOTTOM_PANEL"] = isMultiPhotoMode()
            extras["KEY_ALBUM_MODE"] = if (albumMode == 2) 2 else 1
            extras["pre_sub_page_name"] = if (albumMode != 2) TAG else ""
            val multiPhotoExport = isMultiPhotoExport
            androidx.swiperefreshlayout.a.j(
                PreviewLaunchParams(
                    previewContext, previewJobId, mediaList, folder, selectedList,
                    position, -1, extras, multiPhotoExport, skipped
                )
            )
            Logger.info(TAG, "enter preview page by media folder")
        } else if (getMaxSelectCount() == 1) {
            // The trimmer is used for a video on a long-video job whose duration exceeds the
            // configured maximum but not 600000, when multiple editing is off. For example,
            // maximum 60000 and duration 90000 goes to the trimmer, while 700000 does not.
            val toTrimmerPage =
                media.pictureType.startsWith("video") && JobUtils.isLongVideoEnabled(mediaGlobalConfig.jobId)
                        && media.duration > mediaGlobalConfig.albumConfig.maxDuration
                        && media.duration <= 600000L && !ConfigCenter.isMultipleEditEnabled()
            if (checkCanSelect(media)) {
                Logger.info(TAG, "handleAlbumSingleSelectImageClick, toTrimmerPage: $toTrimmerPage")
                if (toTrimmerPage) {
                    val bean = SSZTrimEntranceBean()
                    bean.localMedia = media
                    bean.fromSource = 1
                    bean.trackFromSource = 0
                    bean.minDuration = getGlobalConfig().albumConfig.minDuration.toLong()
                    bean.maxDuration = getGlobalConfig().albumConfig.maxDuration.toLong()
                    bean.jobId = getGlobalConfig().jobId
                    bean.subPageName = TAG
                    bean.leftResId = R.drawable.media_sdk_ic_library_back_red
                    ConfigCenter.openTrimPage(
                        activity,
                        bean
                    )
                } else {
                    turnToMediaEditPage(media)
                }
            } else {
                // A rejected single pick is reported back as intercepted.
                intercepted = true
            }
        }
        return intercepted
    }

    /**
     * Returns true for null items, photos, pages where the tip is disabled, and videos with an
     * unknown width or height. Otherwise checkResolution decides, and a flagged video shows a
     * toast built from the second value of the result and returns false.
     */
    fun checkLowResolution(
        localMedia: SSZLocalMedia?,
        fromPreview: Boolean,
        scene: Int
    ): Boolean {
        if (localMedia == null) {
            return true
        }
        if (!localMedia.isVideo) {
            return true
        }
        if (!getGlobalConfig().albumConfig.isShowLowResolutionTip) {
            return true
        }
        Logger.info(
            TAG,
            "handleSelectMediaLowResolutionTip, path: " + localMedia.path
                    + ", width: " + localMedia.width + ", height: " + localMedia.height
        )
        if (localMedia.width != 0 && localMedia.height != 0) {
            val result = AlbumPreviewUtils.checkResolution(localMedia)
            if (result.first as Boolean) {
                ToastHelper.showToast(
                    context,
                    ConfigCenter.getFormatString(
                        R.string.media_sdk_toast_library_low_resolution_new,
                        result.second
                    )
                )
                return false
            }
        }
        return true
    }

    /**
     * Dismisses whichever dialog is showing, checking the ProcessingDialog first, and drops that
     * reference so a new dialog is built next time.
     */
    fun dismissOneClipDialog() {
        val processingDialog = progressDialog
        if (processingDialog != null && processingDialog.isShowing()) {
            progressDialog!!.dismiss()
            progressDialog = null
        } else {
            val loadingDialog = altProgressDialog
            if (loadingDialog != null && loadingDialog.isShowing()) {
                altProgressDialog!!.dismiss()
                altProgressDialog = null
            }
        }
    }

    /**
     * Selection is decided by path equality alone.
     */
    fun isMediaSelected(media: SSZLocalMedia): Boolean {
        for (selected in selectedMedia!!) {
            if (media.path == selected.path) {
                return true
            }
        }
        return false
    }

    /**
     * With multiple-video support the whole list is validated first. Album mode 3 returns the list
     * as preview_result_selected_list and finishes. Any other mode exports high-resolution and
     * transcoding items through an ExportTask and opens an edit activity when the export
     * completes.
     */
    fun jumpToEditPage(items: ArrayList<SSZLocalMedia>?) {
        Logger.info(TAG, "Fragment jump2EditPage.")
        val jobId = getGlobalConfig().jobId
        val supportMultipleVideo = JobUtils.getBusinessFeatures(jobId).isSupportMultipleVideo
        Logger.info("SSZBusinessFeaturesUtils", " isSupportMultipleVideo : $supportMultipleVideo")
        if (supportMultipleVideo && !MediaSelectUtils.checkSelectedList(items.orEmpty(),
                object : MediaSelectUtils.ListCheckCallback {
                    override fun showToast(message: String) {
                        this@SSZNewMediaFragment.showToast(message)
                    }

                    override fun getMaxTotalDuration(): Long {
                        return MediaSelectUtils.getMaxDuration(getGlobalConfig())
                    }
                })
        ) {
            return
        }
        // The album that adds clips (mode 3) hands the picked media back to the page that opened it.
        if (albumMode == 3) {
            activity?.setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("preview_result_selected_list", items))
            activity?.finish()
            return
        }
        // The start time is recorded before the export, so the measured time includes it.
        KeyEventHandler.jumpEditStartTime = System.currentTimeMillis()
        val videos = ArrayList<SSZLocalMedia>()
        var clipCount = 0
        if (items != null && items.size > 0) {
            for (i in 0 until items.size) {
                if (MediaCheckUtils.isHighResolution(items[i])) clipCount++
                if (MediaCheckUtils.needTranscode(items[i])) videos.add(items[i])
            }
        }
        // The task counts high-resolution items for its clip count, transcodes the items in
        // mediaList, and fills its queues from every item that gets an engine.
        val trimTask = ExportTask(context, clipCount, jobId)
        trimTask.callback = object : ExportTask.Callback {
            override fun fillQueues(
                exportEngineQueue: Queue<MediaExportEngine>,
                resultQueue: Queue<String>
            ) {
                val list = items
                if (list != null && list.size > 0) {
                    for (i in 0 until items.size) {
                        val engine = MediaCheckUtils.createExportEngine(
                            items[i],
                            trimTask,
                            null
                        )
                        if (engine != null) {
                            Logger.info(
                                "LowResolutionHelper",
                                "Path Queue insert success: " + resultQueue.offer(items[i].path)
                            )
                            Logger.info(
                                "LowResolutionHelper",
                                "Engine Queue insert success: " + exportEngineQueue.offer(engine)
                            )
                        }
                    }
                }
            }

            override fun onComplete() {
                val info = musicInfo
                if (info != null) {
                    info.fromSource = "media_edit"
                }
                val supportMultiple = JobUtils.getBusinessFeatures(jobId).isSupportMultipleVideo
                Logger.info("SSZBusinessFeaturesUtils", " isSupportMultipleVideo : $supportMultiple")
                // SSZMediaEditActivity is used only when the business has no multiple-video
                // support and multiple editing is off; every other case uses
                // SSZMultipleEditActivity with a non-null list.
                if (!supportMultiple && !ConfigCenter.isMultipleEditEnabled()) {
                    Logger.info(TAG, "jump2EditPage: SSZMediaEditActivity")
                    SSZMediaEditActivity.start(
                        activity,
                        items, getGlobalConfig(),
                        null,
                        musicInfo, TAG
                    )
                } else {
                    Logger.info(TAG, "jump2EditPage: SSZMultipleEditActivity")
                    SSZMultipleEditActivity.Companion.start(
                        activity,
                        items ?: ArrayList(),
                        getGlobalConfig(),
                        musicInfo, TAG
                    )
                }
            }

            override fun onStart() {}

            override fun onCancel() {}

            override fun onError() {}
        }
        trimTask.mediaList = videos
        trimTask.start()
    }

    /**
     * Hands the selection to the gallery manager and the album, then shows the empty guide when
     * nothing is selected, or hides it otherwise. The empty-view part is skipped when there is no
     * view or showEmptyView is false.
     */
    fun refreshSelectedState() {
        galleryManager!!.selectedList = selectedMedia
        val list = selectedMedia
        albumFragment!!.setSelectedMedia(list)
        albumFragment!!.refreshSelectNumber()
        if (emptyView != null && showEmptyView) {
            if (selectedMedia!!.isEmpty()) {
                showEmptyGuide()
            } else {
                val view = emptyView
                if (view != null) {
                    view.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The preview works on the selection itself, so every item's album row is saved and positions
     * are renumbered as 0..n-1. The first item is passed as the tapped media and the index as the
     * start position. For example, [a at 12, b at 3] saves {a: 12, b: 3} and becomes [a at 0, b at
     * 1].
     */
    fun previewSelectedMedia(position: Int) {
        if (albumFragment != null) {
            val list = selectedMedia
            if (list != null && list.size != 0) {
                originalPositions.clear()
                var i = 0
                for (localMedia in selectedMedia!!) {
                    originalPositions[localMedia.path] = localMedia.position
                    localMedia.position = i
                    i++
                }
                val mediaList = selectedMedia!!
                handleMediaClick(
                    null, mediaList, mediaList, mediaList[0], position,
                    "preview"
                )
            }
        }
    }

    /**
     * Replaces the selection with the preview's list and restores the saved album row for each
     * path in originalPositions. Paths not saved there keep the positions the preview gave them. A
     * null list changes nothing.
     */
    override fun updateSelectedMedia(items: ArrayList<SSZLocalMedia>?) {
        if (items != null) {
            selectedMedia!!.clear()
            selectedMedia!!.addAll(items)
            if (originalPositions.size > 0 && selectedMedia!!.size > 0) {
                for (localMedia in selectedMedia!!) {
                    if (originalPositions.containsKey(localMedia.path)) {
                        localMedia.position = originalPositions[localMedia.path]!!
                    }
                }
            }
            refreshSelectedState()
            (bottomBar as BottomBarView).refreshSelectedMedia(selectedMedia, getGlobalConfig())
        }
    }

    /**
     * Back is reported as a v2 event with the library tab name. Chat jobs also send
     * AlbumBackClickTrackEvent, and other jobs send reportBackClickV3.
     */
    fun trackBackClick() {
        val trackReporter = TrackReporter.Holder.instance
        trackReporter.reportBackClick(
            JobUtils.getBusinessType(getGlobalConfig().jobId),
            TrackUtils.getPrePageName(getGlobalConfig().jobId, trackPageName),
            getGlobalConfig().jobId, TrackUtils.getLibraryTabName(getMediaType())
        )
        val isChat = ChatMediaUtils.isChatJob(getGlobalConfig().jobId)
        if (isChat) {
            val businessType = TrackUtils.toBusinessType(JobUtils.getBusinessId(getGlobalConfig().jobId))
            val currentPageName = getPageName()
            val pageId = TrackV3Manager.businessProvider?.getPageId(currentPageName) ?: ""
            val jobId = getGlobalConfig().jobId
            val fromPageId = TrackV3Manager.businessProvider?.getFromPageId(jobId, trackPageName) ?: ""
            AlbumBackClickTrackEvent(
                trackReporter,
                businessType,
                pageId,
                fromPageId,
                getGlobalConfig().jobId,
                getTrackSource()
            ).report()
        } else {
            val businessType = TrackUtils.toBusinessType(JobUtils.getBusinessId(getGlobalConfig().jobId))
            val currentPageName = getPageName()
            val pageId = TrackV3Manager.businessProvider?.getPageId(currentPageName) ?: ""
            val jobId = getGlobalConfig().jobId
            val fromPageId = TrackV3Manager.businessProvider?.getFromPageId(jobId, trackPageName) ?: ""
            trackReporter.reportBackClickV3(
                businessType,
                pageId,
                fromPageId,
                getGlobalConfig().jobId,
                "",
                getTrackSource()
            )
        }
    }

    /**
     * A show from a tab skips onPageVisible. The v2 library page view is reported on every show,
     * the v3 view only once, and a visible album guide is shown again.
     */
    fun onLibraryShow(fromTab: Boolean) {
        if (!fromTab) {
            onPageVisible()
        }
        if (albumTrack != null && getGlobalConfig() != null) {
            val trackReporter = TrackReporter.Holder.instance
            trackReporter.reportLibraryPageView(
                getGlobalConfig().generalConfig.businessId, "video_library_page",
                TrackUtils.getPrePageName(
                    getGlobalConfig().jobId,
                    trackPageName
                ),
                getGlobalConfig().jobId, fromTab, !fromTab,
                TrackUtils.getMediaTypeValue(getMediaType()),
                if (getGlobalConfig().generalConfig.integrationType == 2) "" else "media_create",
                "", "video_create_page_library"
            )
            if (trackLibraryPending) {
                if (ChatMediaUtils.isChatJob(getGlobalConfig().jobId)) {
                    LibraryPageChatViewTrackEvent(
                        trackReporter,
                        TrackUtils.toBusinessType(getGlobalConfig().generalConfig.businessId),
                        TrackUtils.getPrePageName(getGlobalConfig().jobId, trackPageName),
                        getGlobalConfig().jobId,
                        getTrackSource(),
                        getTrackScene()
                    ).report()
                } else {
                    val businessType = TrackUtils.toBusinessType(getGlobalConfig().generalConfig.businessId)
                    val jobId = getGlobalConfig().jobId
                    val fromPageId = TrackV3Manager.businessProvider?.getFromPageId(jobId, trackPageName) ?: ""
                    LibraryPageViewTrackEvent(
                        trackReporter,
                        businessType,
                        fromPageId,
                        getGlobalConfig().jobId,
                        getTrackSource(),
                        getTrackScene()
                    ).report()
                }
                trackLibraryPending = false
            }
            val album = albumFragment
            if (album != null) {
                val guideView = album.guideView
                if (guideView != null && guideView.visibility == View.VISIBLE) {
                    album.guideView.showGuide()
                }
            }
        }
    }

    /**
     * Reports the template card impression only if a card model is present, then clears the model,
     * so later calls just show the view.
     */
    fun showEmptyGuide() {
        val view = emptyView
        if (view != null) {
            view.visibility = View.VISIBLE
            val config = getGlobalConfig()
            if (templateCardModel != null && config != null) {
                val jobId = config.jobId
                val trackReporter = TrackReporter.Holder.instance
                val businessType = JobUtils.getBusinessType(jobId)
                val prePageName = TrackUtils.getPrePageName(jobId, trackPageName)
                val templateId = templateCardModel!!.templateId
                val cardId = templateCardModel!!.cardId
                TemplateCardImpressionTrackEvent(
                    trackReporter,
                    businessType,
                    prePageName,
                    jobId,
                    templateId,
                    cardId
                ).report()
            }
            templateCardModel = null
        }
    }

    /**
     * Reports the pick and sends a one-item list through jumpToEditPage, so the single pick goes
     * through the same validation and export.
     */
    fun turnToMediaEditPage(media: SSZLocalMedia) {
        Logger.info(TAG, "turn2MediaEditPage :" + media.toString())
        val mediaType = getTrackMediaType(media.pictureType)
        albumTrack.reportMediaSelect(getGlobalConfig().jobId, mediaType, "true", "")
        val list = ArrayList<SSZLocalMedia>(1)
        list.add(media)
        jumpToEditPage(list)
    }

    /**
     * Inside the one-clip album the page name is fixed, so tracking page ids resolve as that page.
     */
    override fun getPageName(): String {
        return if (albumMode == 2) {
            "SSZMediaTemplateOneClipAlbumActivity"
        } else {
            super.getPageName()
        }
    }

    /**
     * A copy of the selection is checked on the background thread. Removal then matches by
     * identity, so only the objects found missing are dropped, and items swapped in by
     * updateSelectedMedia in the meantime stay until a later check.
     */
    override fun removeDeletedMedia() {
        // File checks run off the main thread; the bar and the album are refreshed on the main
        // thread afterwards. Before the album's pages are made there is no selection to check.
        val snapshot = ArrayList(selectedMedia ?: return)
        runInBackground(Runnable {
            val deleted = ArrayList<SSZLocalMedia>()
            for (localMedia in snapshot) {
                if (!File(localMedia.path).exists()) {
                    deleted.add(localMedia)
                }
            }
            runOnMainThread(Runnable {
                selectedMedia!!.removeAll { media -> deleted.any { it === media } }
                (bottomBar as BottomBarView).refreshSelectedMedia(selectedMedia, getGlobalConfig())
                refreshSelectedState()
            })
        })
    }

    override fun onAlbumEmpty() {
    }

    /**
     * Receives the library card. It keeps only a weak reference, so a slow card request does not
     * keep a closed fragment alive.
     */
    class TemplateCardCallback(fragment: SSZNewMediaFragment) : BadgeGuideListener.Callback {
        @JvmField
        val fragmentRef: WeakReference<SSZNewMediaFragment> = WeakReference(fragment)

        companion object {
            // A card click hides the empty view for good (showEmptyView false), records the click
            // for the user so handleLibraryPageReady does not request a card again, stores the
            // card, closes the album without the close flag, and then reports the click.
            @JvmStatic
            fun onCardClick(
                callback: TemplateCardCallback,
                fragment: SSZNewMediaFragment,
                userId: Long,
                model: SSZMediaTemplateCardModel,
                clickType: String
            ) {
                fragment.showEmptyView = false
                hideEmptyView(fragment)
                TemplateGuideCache.clickedUsers[userId] = true
                TemplateGuideCache.clickedCard = model
                fragment.closeAlbum(false)
                val config = fragment.getGlobalConfig()
                if (config != null) {
                    val jobId = config.jobId
                    val trackReporter = TrackReporter.Holder.instance
                    val businessType = JobUtils.getBusinessType(jobId)
                    val prePageName = TrackUtils.getPrePageName(jobId, fragment.trackPageName)
                    val templateId = model.templateId
                    val cardId = model.cardId
                    TemplateCardClickTrackEvent(
                        trackReporter,
                        businessType,
                        prePageName,
                        jobId,
                        templateId,
                        clickType,
                        cardId
                    ).report()
                }
            }
        }
    }

    /**
     * Implemented by the host. It receives the first media the album loads and the close from
     * closeAlbum, with the fromClose flag passed through.
     */
    interface FragmentListener {
        fun onFirstMediaLoaded(localMedia: SSZLocalMedia)

        fun onClose(fromClose: Boolean)
    }
}
