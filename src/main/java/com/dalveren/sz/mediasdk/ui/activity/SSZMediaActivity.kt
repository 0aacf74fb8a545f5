/*
 * Hosts the media SDK's capture and album pages in one activity and runs the session around them.
 * onCreate builds the job config from the intent. It wires a camera page and an album page into
 * either a ViewPager2 or a DirectionalViewPager, chosen by an endpoint flag, and it may open the
 * camera early for faster startup. Lifecycle callbacks record timing statistics against the job id
 * and release shared singletons on finish and destroy. Back presses, activity results and music
 * events are routed to the page fragments. onNotchAdapted lays out the preview area, the bottom
 * bars and the top margins from the screen and notch geometry.
 */
package com.dalveren.sz.mediasdk.ui.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.garena.android.appkit.thread.ThreadExecutor
import com.google.android.play.core.internal.c0
import com.dalveren.app.ui.chat2.MediaPreviewSwitch
import com.dalveren.br.R
import com.dalveren.live.livewrapper.datastore.ValueUtils
import com.dalveren.sdk.core.SdkContext
import com.dalveren.sz.mediaeffect.core.resource.EffectResourceManager
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy
import com.dalveren.sz.mediasdk.MediaActivityStack
import com.dalveren.sz.mediasdk.SSZMediaJobRecycler
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.SSZStartupOptimise
import com.dalveren.sz.mediasdk.SSZStartupPreloadTask
import com.dalveren.sz.mediasdk.album.preview.AlbumPreviewState
import com.dalveren.sz.mediasdk.camera.SSZCameraController
import com.dalveren.sz.mediasdk.camera.cross.SSZCrossCameraStateStore
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.data.CameraData
import com.dalveren.sz.mediasdk.data.SSZMediaCompressParam
import com.dalveren.sz.mediasdk.databinding.FakeUiLayoutBinding
import com.dalveren.sz.mediasdk.databinding.MediaSdkLayoutBinding
import com.dalveren.sz.mediasdk.editor.EditorEventNotifier
import com.dalveren.sz.mediasdk.editpage.SSZMultipleEditActivity
import com.dalveren.sz.mediasdk.editpage.entity.SSZTakePageInfoEntity
import com.dalveren.sz.mediasdk.effects.SSZEffectsManager
import com.dalveren.sz.mediasdk.endpoint.EndpointConfigStore
import com.dalveren.sz.mediasdk.eoy.EoyEventCache
import com.dalveren.sz.mediasdk.event.MediaBackPressedEvent
import com.dalveren.sz.mediasdk.event.MusicResultEvent
import com.dalveren.sz.mediasdk.external.MediaTrackReporter
import com.dalveren.sz.mediasdk.keyevent.KeyEventRecorder
import com.dalveren.sz.mediasdk.magic.SSZMagicEffectManager
import com.dalveren.sz.mediasdk.manager.CacheConfigCallback
import com.dalveren.sz.mediasdk.manager.SSZCompressParamManager
import com.dalveren.sz.mediasdk.mediautils.cache.MediaCacheManager
import com.dalveren.sz.mediasdk.mediautils.loader.SSZMediaImageLoader
import com.dalveren.sz.mediasdk.mediautils.network.MediaHttpLoader
import com.dalveren.sz.mediasdk.mediautils.utils.JsonUtils
import com.dalveren.sz.mediasdk.mediautils.utils.MediaSdkFlags
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.mediautils.utils.notch.NotchManager
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchListener
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty
import com.dalveren.sz.mediasdk.mediautils.utils.notch.helper.NotchHelper
import com.dalveren.sz.mediasdk.mediautils.utils.view.TextViewUtils
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils as ToastHelper
import com.dalveren.sz.mediasdk.mediautils.utils.view.ViewMarginUtils
import com.dalveren.sz.mediasdk.preview.bean.PreviewLaunchParams
import com.dalveren.sz.mediasdk.template.SSZTemplateCacheManager
import com.dalveren.sz.mediasdk.template.TemplateProcessorHolder
import com.dalveren.sz.mediasdk.template.oneclip.SSZTemplateOneClipRepository
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Config
import com.dalveren.sz.mediasdk.ui.adapter.MediaFragmentPagerAdapter
import com.dalveren.sz.mediasdk.ui.adapter.MediaFragmentStateAdapter
import com.dalveren.sz.mediasdk.ui.fragment.CameraPageFragment
import com.dalveren.sz.mediasdk.ui.fragment.SSZNewMediaFragment
import com.dalveren.sz.mediasdk.ui.fragment.mediatake.SSZMediaTakeFragment
import com.dalveren.sz.mediasdk.ui.inter.IPreviewResultListener
import com.dalveren.sz.mediasdk.ui.inter.IToastCallback
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams
import com.dalveren.sz.mediasdk.ui.view.edit.MediaPickEditToolView
import com.dalveren.sz.mediasdk.ui.view.tool.CameraPreviewLayout
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolPanelView
import com.dalveren.sz.mediasdk.ui.viewpager.DirectionalViewPager
import com.dalveren.sz.mediasdk.util.MediaConfigUtils
import com.dalveren.sz.mediasdk.util.track.SSZMediaPageTracker
import com.dalveren.sz.mediasdk.util.track.SSZTrackManager
import com.dalveren.sz.mediasdk.util.track.TrackPageNames
import com.dalveren.sz.mediasdk.widget.toast.SSZMediaToastView
import com.dalveren.sz.mediasdk.widget.toast.ToastAnimatorListener
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Activity shell for the camera and album fragments. It also receives notch callbacks through
 * NotchListener.
 */
open class SSZMediaActivity : BaseActivity(), NotchListener {
    companion object {
        const val DEFAULT_FLAG = 0
    }
    /**
     * Deferred edit-page jumps. onResume replays them with jumpToEdit whenever hasPendingJump is
     * set and the matching value is non-null, then clears both.
     */
    var pendingEditParams: EditMediaParams? = null
    var pendingTakeEntity: SSZTakePageInfoEntity? = null
    var hasPendingJump = false
    /**
     * Set in onCreate when the ViewPager2 path is chosen. Every later pager call checks it to pick
     * viewPager2 or directionalPager.
     */
    var usingViewPager2 = false
    var binding: MediaSdkLayoutBinding? = null

    lateinit var directionalPager: DirectionalViewPager
    lateinit var viewPager2: ViewPager2
    var toolLayout: RelativeLayout? = null
    var nextButtonText: RobotoTextView? = null
    var rootLayout: FrameLayout? = null
    var toastView: SSZMediaToastView? = null
    var bottomBar: RelativeLayout? = null
    /**
     * 0 means the camera page is the current page. isBackKeyConsumed and trackPageView branch on
     * it. Nothing in this class assigns it.
     */
    var pageType: Int = 0
    var mediaFragment: SSZNewMediaFragment? = null
    var cameraPageFragment: CameraPageFragment? = null
    /**
     * Receives the selected list from preview results with request code 100, in insertion order.
     */
    var listeners: ArrayList<IPreviewResultListener> =
        ArrayList<IPreviewResultListener>()
    /**
     * Makes the album load in the request code 103 cancel branch run at most once per activity
     * instance.
     */
    var permissionRequested = false

    @JvmField
    var isResumed = true //is in the foreground
    var mGlobalConfig: SSZMediaGlobalConfig? = null
    var mMediaApi: MediaTrackReporter? = null

    /**
     * Tracks the page only when this exact instance is on top of MediaActivityStack, compared by
     * identity and not by equality.
     */
    final override fun shouldTrackPage(): Boolean {
        return MediaActivityStack.Holder.INSTANCE.getTopActivity() === this
    }

    /**
     * Returns true when the back press is handled here. false leaves it unconsumed. Whenever album
     * preview is not showing, a MediaBackPressedEvent is posted first. On the camera path
     * (integrationType 2 or pageType 0), the template fragment gets the press first, then the take
     * fragment. If neither uses it, the close is reported and the job is recycled before returning
     * false. On the album path, it scrolls back to page 0 and consumes the press.
     */
    override fun isBackKeyConsumed(): Boolean {
        // While the album preview overlay is shown, it swallows the back press before any event or
        // tracking runs.
        if (AlbumPreviewState.isShowing()) {
            return true
        }
        EventBus.getDefault().post(MediaBackPressedEvent())
        // With no config there is nothing to close or report, so the press is not consumed.
        val config = mGlobalConfig ?: return false
        val jobId = config.jobId
        if (config.generalConfig.integrationType == 2 || pageType == 0) {
            cameraPageFragment?.let {
                // A resumed template fragment consumes the press. With a sub-page, it closes that
                // sub-page and the result of handleBack(0) decides. Without one, exitTemplate
                // always counts as consumed. A fragment that is not resumed does not consume.
                var consumeBack = it.templateFragment?.let { templateFragment ->
                    if (templateFragment.isResumed) {
                        if (templateFragment.hasSubPage()) {
                            templateFragment.closeSubPage()
                            templateFragment.handleBack(0)
                        } else {
                            templateFragment.exitTemplate()
                            true        //置消费状态
                        }
                    } else {
                        false   //非消费状态
                    }
                } ?: false
                // The take fragment is asked only when the template fragment did not consume the
                // press.
                if (!consumeBack) {
                    consumeBack = it.takeFragment?.handleBackPressed(true) ?: false
                }
                if (consumeBack) {
                    return true
                }
            }
            // Integration type 2 is album-only, so the exit is reported as an album close.
            // Otherwise it is reported as a camera page close with the current tab index, which
            // defaults to 0 when there is no take fragment.
            if (config.generalConfig.integrationType == 2) {
                if (!TextUtils.isEmpty(jobId)) {
                    EditorEventNotifier.sendEvent(jobId, "event_close_album", null)
                }
                mMediaApi!!.reportAlbumClose(config.jobId, "close", "")
            } else if (cameraPageFragment != null) {
                val pageName = cameraPageFragment!!.pageName
                mMediaApi!!.reportCameraPageClose(
                    config.jobId,
                    pageName,
                    TrackPageNames.getTrackName(pageName),
                    cameraPageFragment!!.takeFragment?.getCurrentTabIndex() ?: 0,
                    ""
                )
            }
            okio.t.j = true
            // A job that is part of a stitch flow (non-null stitchId) is not recycled here.
            if (config.stitchConfig.stitchId == null) {
                SSZMediaJobRecycler.getInstance().recycle(config.jobId)
            }
            return false
        } else {
            // Album page reached from the camera: it notifies the editor, reports a "back" close,
            // and returns the pager to the camera page at index 0 instead of leaving.
            if (!TextUtils.isEmpty(jobId)) {
                EditorEventNotifier.sendEvent(jobId, "event_close_album", null)
            }
            mMediaApi!!.reportAlbumClose(config.jobId, "back", "")
            //拍摄页调整为入口页
            mediaFragment!!.onBackToCamera()
            if (usingViewPager2) {
                viewPager2.setCurrentItem(0)
            } else {
                directionalPager.currentItem = 0
            }
        }
        return true
    }

    /**
     * Sets up the whole screen in order: view binding, config, optional early camera start, timing
     * statistics, cache config download, fragments and pager, toast and notch adaptation. If no
     * media job remains at the end, it releases the startup objects and finishes.
     */
    public final override fun onCreate(savedInstanceState: Bundle?) {
        val startTime = System.currentTimeMillis()
        MediaLogger.debug("SSZMediaActivity", "Activity onCreate.")
        super.onCreate(savedInstanceState)

        // Builds MediaSdkLayoutBinding by hand. Each required view is looked up and a missing one
        // throws NullPointerException naming its resource id, so a layout change fails fast here
        // and not at first use.
        val rootView = layoutInflater.inflate(R.layout.media_sdk_layout, null, false)
        val layout = rootView as FrameLayout
        val fakeUi = rootView.findViewById<View>(R.id.rl_fake_ui)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.rl_fake_ui)
            )
        if (fakeUi.findViewById<MediaPickEditToolView>(R.id.fake_edit_tool_view) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + fakeUi.resources.getResourceName(R.id.fake_edit_tool_view)
            )
        }
        val fakeBottomBar = fakeUi.findViewById<RelativeLayout>(R.id.rl_fake_bottom_bar_container)
            ?: throw NullPointerException(
                "Missing required view with ID: " + fakeUi.resources.getResourceName(R.id.rl_fake_bottom_bar_container)
            )
        val fakePickNext = fakeUi.findViewById<RobotoTextView>(R.id.tv_fake_pick_next)
            ?: throw NullPointerException(
                "Missing required view with ID: " + fakeUi.resources.getResourceName(R.id.tv_fake_pick_next)
            )
        val fakeUiBinding = FakeUiLayoutBinding(fakeUi as RelativeLayout, fakeBottomBar, fakePickNext)
        val scrollPager = rootView.findViewById<DirectionalViewPager>(R.id.scroll_viewpager)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.scroll_viewpager)
            )
        val scrollPager2 = rootView.findViewById<ViewPager2>(R.id.scroll_viewpager_2)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.scroll_viewpager_2)
            )
        val toast = rootView.findViewById<SSZMediaToastView>(R.id.v_toast)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.v_toast)
            )
        val binding = MediaSdkLayoutBinding(layout, layout, fakeUiBinding, scrollPager, scrollPager2, toast)
        this.binding = binding
        setContentView(layout)

        directionalPager = binding.scrollViewpager
        viewPager2 = binding.scrollViewpager2
        toolLayout = binding.fakeUi.rlFakeUi
        nextButtonText = binding.fakeUi.tvFakePickNext
        rootLayout = binding.mediaContainer
        bottomBar = binding.fakeUi.rlFakeBottomBarContainer
        toastView = binding.vToast

        val extras = intent.extras
        // Config comes from the "global_config" extra. Unless "need_check_config" is false
        // (default true), it is replaced by the config stored on the matching SSZMediaManager job.
        // A missing job makes it null, and the next step then falls back to a default
        // SSZMediaGlobalConfig.
        if (extras != null) {
            mGlobalConfig = extras.getParcelable("global_config")
            val needCheckConfig = extras.getBoolean("need_check_config", true)
            if (mGlobalConfig != null && needCheckConfig) {
                val job = SSZMediaManager.getInstance().getJob(mGlobalConfig!!.jobId)
                mGlobalConfig = job?.globalConfig
            }
        }
        if (mGlobalConfig == null) {
            mGlobalConfig = SSZMediaGlobalConfig()
        }
        val config = mGlobalConfig!!

        // Early camera start runs only when the camera page exists (integrationType not 2) and
        // SSZStartupOptimise is enabled. A preload task runs on Dispatchers.IO, an invisible
        // (alpha 0) CameraPreviewLayout is created, and the camera is prepared and opened.
        // SSZStartupOptimise keeps only weak references to these objects.
        if (config.generalConfig.integrationType != 2) {
            androidx.cardview.widget.a.d(config)
            if (SSZStartupOptimise.isEnabled()) {
                MediaLogger.debug("SSZStartupOptimise", "startup optimise")
                val jobId = config.jobId
                lifecycleScope.launch(Dispatchers.IO, block = SSZStartupPreloadTask(jobId)).start()
                val previewLayout = CameraPreviewLayout(this)
                previewLayout.alpha = 0.0f
                previewLayout.setupCamera(true)
                SSZStartupOptimise.previewLayoutRef = WeakReference(previewLayout)
                val businessId = config.generalConfig.businessId
                val effectStrategy = EffectStrategy(businessId)
                SSZStartupOptimise.effectStrategyRef = WeakReference(effectStrategy)
                val cameraView = previewLayout.cameraView
                val cameraController = SSZCameraController(this, cameraView, config, effectStrategy)
                SSZStartupOptimise.cameraControllerRef = WeakReference(cameraController)
                val cameraCallback = SSZMediaTakeFragment.CameraCallback()
                SSZStartupOptimise.cameraCallbackRef = WeakReference(cameraCallback)
                val crossCamera = cameraController.crossCamera
                // The shared camera callback is attached to the cross camera only when the
                // controller has one.
                if (crossCamera != null) {
                    crossCamera.callback = cameraCallback
                }
                cameraController.prepare()
                cameraController.openCamera(false)
            }
        }

        val recorder = SSZMediaPageTracker.Holder.INSTANCE
        val recordJobId = config.jobId
        // Stores startTime as openActivityEndTime only when the current statistics wrapper belongs
        // to this same job. An empty job id, a missing wrapper or another job's wrapper only logs.
        if (TextUtils.isEmpty(recordJobId)) {
            androidx.room.util.d.e(
                "recordOpenMediaActivityEndTime: empty jobId, jobId = ",
                recordJobId,
                "SSZMediaTimeStatisticsRecorder"
            )
        } else {
            val wrapper = recorder.currentTimeStatisticsWrapper
            if (wrapper == null) {
                MediaLogger.debug(
                    "SSZMediaTimeStatisticsRecorder",
                    "recordOpenMediaActivityEndTime: currentTimeStatisticsWrapper == null, jobId = $recordJobId timeMillis = $startTime"
                )
            } else if (recordJobId != wrapper.jobId) {
                MediaLogger.debug(
                    "SSZMediaTimeStatisticsRecorder",
                    "recordOpenMediaActivityEndTime: already has TimeStatisticsWrapper, new jobId = $recordJobId old jobId = ${wrapper.jobId} timeMillis = $startTime"
                )
            } else {
                MediaLogger.debug(
                    "SSZMediaTimeStatisticsRecorder",
                    "recordOpenMediaActivityEndTime: jobId = $recordJobId timeMillis = $startTime"
                )
                wrapper.openActivityEndTime = startTime
            }
        }
        // Enter type "normal" is recorded only for jobs that are not part of a stitch flow.
        if (config.stitchConfig == null || config.stitchConfig.stitchId == null) {
            recorder.recordEnterType(config.jobId, "normal")
        }
        clearEoyTrackEventCache()
        if (config.generalConfig != null) {
            config.generalConfig.trackType
        }

        // Downloads the cache config with ignoreCache set, so a cached copy is not used.
        // CacheConfigCallback hands the response to cacheConfigParser. In the "test" environment
        // the download uses a different path.
        val cacheConfigParser = androidx.emoji2.text.flatbuffer.d()
        val loaderBuilder = MediaHttpLoader.Builder()
        val env = SdkContext.INSTANCE.getAppInfo().env
        var cacheConfigUrl = String.format(
            "https://cdn.example/app/mediasdk-live-%s/pub/cache/config.json",
            androidx.core.f.g()
        )
        if ("test" == env) {
            MediaLogger.debug("SSZMediaSdkApi", " getCacheConfigUrl env = test ")
            cacheConfigUrl = String.format(
                "https://cdn.example/app/mediasdk-live-%s/android/cache/config.json",
                androidx.core.f.g()
            )
        }
        MediaLogger.debug("SSZMediaSdkApi", " getCacheConfigUrl cache config url = $cacheConfigUrl")
        loaderBuilder.url(cacheConfigUrl)
        loaderBuilder.ignoreCache = true
        MediaLogger.debug("SSZMediaCacheConfigLoadManager", "loadMediaCacheConfig: url = $cacheConfigUrl")
        loaderBuilder.callback = CacheConfigCallback(cacheConfigParser)
        loaderBuilder.build().start()

        val listData: ArrayList<Fragment?> = ArrayList<Fragment?>()
        mMediaApi = SSZTrackManager.mediaApi

        // A job-specific label for the next button is passed through getLimitString with a limit
        // of 15. If it is empty, the default upload label from ConfigCenter is used.
        val buttonName = MediaConfigUtils.getNextButtonText(config.jobId)
        if (!TextUtils.isEmpty(buttonName)) {
            nextButtonText!!.text = TextViewUtils.getLimitString(buttonName, 15)
        } else {
            nextButtonText!!.text = ConfigCenter.getString(R.string.media_sdk_btn_name_upload)
        }
        // Both fragments receive this same Bundle as arguments when newly created. It carries the
        // config, the previous sub-page name and, if present, the "enter_mode" extra.
        val bundle = Bundle()
        bundle.putParcelable("media_sdk_param", config)
        bundle.putString("pre_sub_page_name", SSZMediaTakeFragment::class.java.simpleName)

        if (intent.extras != null) {
            bundle.putInt(
                "enter_mode",
                intent.extras!!.getInt("enter_mode")
            )
        }

        // 校验参数
        val job = SSZMediaManager.getInstance().getJob(config.jobId)
        // config.checkParams runs once per job. The job's flag stops repeat runs when the activity
        // is created again for the same job.
        if (job != null) {
            if (!job.isHasCheckConfigParams) {
                config.checkParams()
                job.isHasCheckConfigParams = true
            }
        }

        MediaLogger.info(
            "mediaSdkCoreLog",
            "mediaSDKLog SSZMediaActivity init jobId=" + config.jobId
        )

        // Reuses fragments the FragmentManager already holds, for example after recreation, so the
        // camera and album pages are not duplicated. A reused fragment keeps its own arguments,
        // not this bundle.
        mediaFragment = findOrCreateFragment(
            supportFragmentManager,
            SSZNewMediaFragment::class.java,
            bundle
        )
        cameraPageFragment = findOrCreateFragment(
            supportFragmentManager,
            CameraPageFragment::class.java,
            bundle
        )
        // Page order is camera then album. For integrationType 2 only the album fragment is added.
        if (config.generalConfig.integrationType != 2) {
            listData.add(cameraPageFragment)
        }
        listData.add(mediaFragment)

        // Reads the "enable_startup_optimise" endpoint value once, defaulting to true when it is
        // absent. The guard is set afterwards, so later activities reuse the stored result without
        // another lookup.
        if (!androidx.appcompat.f.T) {
            val enableMediaShowPlaceHolder =
                EndpointConfigStore.getValue("enable_startup_optimise", java.lang.Boolean::class.java)
            androidx.appcompat.f.U = enableMediaShowPlaceHolder?.booleanValue() ?: true
            androidx.appcompat.f.T = true
        }

        // ViewPager2 path: vertical paging, user swipes allowed only for integrationType 0, and
        // page callbacks bound to this activity. Both the camera page and its take fragment share
        // one ToastActionCallback.
        if (androidx.appcompat.f.U) {
            usingViewPager2 = true
            val canScroll = config.generalConfig.integrationType == 0
            viewPager2.visibility = View.VISIBLE
            viewPager2.setUserInputEnabled(canScroll)
            viewPager2.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
            viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL

            viewPager2.adapter = MediaFragmentStateAdapter(listData, this)
            mediaFragment!!.pageCallback = MediaPager2PageCallback(this)
            val toastCallback = ToastActionCallback(this)
            cameraPageFragment!!.toastCallback = toastCallback
            cameraPageFragment!!.takeFragment?.toastCallback = toastCallback

            viewPager2.registerOnPageChangeCallback(MediaPageChangeCallback(this))

            if (config.generalConfig.integrationType == 2) {
                viewPager2.setCurrentItem(1)
            }
        } else {
            // DirectionalViewPager path mirrors the ViewPager2 setup: scrolling only for
            // integrationType 0, offscreen limit 0, orientation 1 and an animation duration of
            // 5000, with its own listener classes.
            val canScroll = config.generalConfig.integrationType == 0
            directionalPager.visibility = View.VISIBLE
            directionalPager.setCanScroll(canScroll)
            directionalPager.offscreenPageLimit = 0
            directionalPager.orientation = 1
            directionalPager.setAnimationDuration(5000)
            val adapter = MediaFragmentPagerAdapter(
                listData,
                supportFragmentManager
            )
            directionalPager.adapter = adapter
            mediaFragment!!.pageCallback = MediaPagerPageCallback(this)
            val toastCallback = ToastActionCallback(this)
            cameraPageFragment!!.toastCallback = toastCallback
            cameraPageFragment!!.takeFragment?.toastCallback = toastCallback

            directionalPager.setOnPageChangeListener(MediaPageChangeListener(this))
            directionalPager.setiDirecViewPagerCall(MediaDirecViewPagerCall(this))

            if (config.generalConfig.integrationType == 2) {
                directionalPager.currentItem = 1
            }
        }

        toastView?.setActionCallback(ToastViewActionListener(this))
        // Selects the first camera sub-page and preloads the others before the notch layout pass.
        cameraPageFragment!!.selectPage(0)
        directionalPager.visibility = View.VISIBLE
        cameraPageFragment?.preloadPages()
        loadCompressParams()
        // adapt later calls onNotchAdapted on this activity, which needs cameraPageFragment and
        // mediaFragment already assigned above.
        NotchHelper.adaptEnabled = true
        NotchManager.Holder.INSTANCE.adapt(this, this)

        // A count of zero or less means the job was already recycled, for example when the
        // activity is recreated after the session ended. It releases the early camera objects and
        // closes at once.
        if (SSZMediaManager.getInstance().getMediaJobCount() <= 0) {
            SSZStartupOptimise.release()
            finish()
        }
    }

    /**
     * On each focus gain it tries to record the first view-show time and refreshes notch
     * adaptation. The time is kept only when the wrapper belongs to this job and has no earlier
     * value (viewShowTime > 0 means already recorded).
     */
    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            MediaLogger.debug("SSZMediaActivity", "start optimise onWindowFocusChanged")
            val recorder = SSZMediaPageTracker.Holder.INSTANCE
            val config = mGlobalConfig
            val jobId: String? = if (config == null) "" else config.jobId
            val currentTimeMillis = System.currentTimeMillis()
            if (TextUtils.isEmpty(jobId)) {
                androidx.room.util.d.e(
                    "recordViewShowTime: empty jobId, jobId = ",
                    jobId,
                    "SSZMediaTimeStatisticsRecorder"
                )
            } else {
                val wrapper = recorder.currentTimeStatisticsWrapper
                if (wrapper == null) {
                    MediaLogger.debug(
                        "SSZMediaTimeStatisticsRecorder",
                        "recordViewShowTime: currentTimeStatisticsWrapper == null, jobId = $jobId timeMillis = $currentTimeMillis"
                    )
                } else if (jobId != wrapper.jobId) {
                    MediaLogger.debug(
                        "SSZMediaTimeStatisticsRecorder",
                        "recordViewShowTime: already has TimeStatisticsWrapper, new jobId = $jobId old jobId = ${wrapper.jobId} timeMillis = $currentTimeMillis"
                    )
                } else if (wrapper.viewShowTime > 0L) {
                    androidx.appcompat.widget.u.n(
                        StringBuilder()
                            .append("recordViewShowTime: already recorded, jobId = ").append(jobId)
                            .append(" input timeMillis = ").append(currentTimeMillis)
                            .append(" recorded timeMillis = "),
                        wrapper.viewShowTime,
                        "SSZMediaTimeStatisticsRecorder"
                    )
                } else {
                    MediaLogger.debug(
                        "SSZMediaTimeStatisticsRecorder",
                        "recordViewShowTime: jobId = $jobId timeMillis = $currentTimeMillis"
                    )
                    wrapper.viewShowTime = currentTimeMillis
                }
            }
            NotchHelper.adaptEnabled = true
            NotchManager.Holder.INSTANCE.refresh(this, this)
        }
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Loads compression parameters from the bundled asset "media-sdk-compress-config.json" only if
     * SSZCompressParamManager has none yet. Lines are joined with no separators, which JSON
     * parsing tolerates. The result is stored only when it has an Android section. Any exception
     * is logged and leaves the param unset.
     */
    private fun loadCompressParams() {
        val params = SSZCompressParamManager.getInstance()
        if (params.compressParam == null) {
            val sb = StringBuilder()
            var inputReader: InputStreamReader? = null
            var inputStream: InputStream? = null
            var bufferedReader: BufferedReader? = null
            val fileName = "media-sdk-compress-config.json"
            try {
                inputStream = assets.open(fileName)
                inputReader = InputStreamReader(inputStream)
                bufferedReader = BufferedReader(inputReader)
                bufferedReader.lineSequence().forEach { line ->
                    sb.append(line)
                }
                val ssZMediaCompressParam =
                    JsonUtils.fromJson(
                        sb.toString(),
                        SSZMediaCompressParam::class.java
                    )
                if (ssZMediaCompressParam != null && ssZMediaCompressParam.getAndroid() != null) {
                    params.compressParam = ssZMediaCompressParam
                }
            } catch (e: Exception) {
                MediaLogger.error(
                    "SSZMediaActivity",
                    "SSZMediaCompressParam loadLocalMediaCompressParams error",
                    e
                )
            } finally {
                androidx.emoji2.text.flatbuffer.d.e(inputStream)
                androidx.emoji2.text.flatbuffer.d.e(bufferedReader)
            }
        }
    }

    /**
     * Empties both the reported and pending EOY event sets. It runs on each onCreate and on
     * delayed finish so events from an earlier session are not carried over.
     */
    private fun clearEoyTrackEventCache() {
        EoyEventCache.reportedEvents.clear()
        EoyEventCache.pendingEvents.clear()
    }

    /**
     * With delayRelease, ReleaseResourceTask runs 300 ms later on ThreadExecutor and the EOY cache
     * is cleared now. In every case the current toast is cancelled and the shared reference is
     * dropped.
     */
    final override fun handleFinishState(delayRelease: Boolean) {
        MediaLogger.debug("SSZMediaActivity", "doReleaseResource")
        if (delayRelease) {
            ThreadExecutor.getInstance().postDelayed(ReleaseResourceTask(this), 300)
            clearEoyTrackEventCache()
        }
        val toast = ToastHelper.currentToast
        toast?.cancel()
        ToastHelper.currentToast = null
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        // Hands super a fresh empty Bundle instead of outState, so state written by the base
        // classes, fragment state included, does not end up in outState.
        super.onSaveInstanceState(Bundle())
    }

    /**
     * Returns "" and not null when no config is set. Callers check for emptiness, not null.
     */
    final override fun getJobId(): String? {
        val config = mGlobalConfig
        return if (config != null) config.jobId else ""
    }

    final override fun needsExtraSetup(): Boolean {
        return false
    }

    /**
     * pageType 0 reports the video create page with this activity's name. Any other value reports
     * the library page under SSZNewMediaFragment. The sub-page tab comes from the business
     * tracker: by page name for the library page, by job and previous sub-page for the create
     * page. It stays "" when there is no tracker or tab.
     */
    final override fun trackPageView(jobId: String) {
        val preSubPage = if (pageType == 0) "video_create_page" else "video_library_page"
        val subPage = if (pageType == 0) getName() else SSZNewMediaFragment::class.java.simpleName
        val recorder = SSZMediaPageTracker.Holder.INSTANCE
        var subPagTab = ""
        if ("video_library_page" == preSubPage) {
            val businessTracker = TrackV3Config.businessTracker
            if (businessTracker != null) {
                val tab = businessTracker.getTabForPage("SSZMediaTakeFragment")
                if (tab != null) {
                    subPagTab = tab
                }
            }
        } else {
            val businessTracker = TrackV3Config.businessTracker
            if (businessTracker != null) {
                val tab = businessTracker.getTabForJob(jobId, preSubPageName)
                if (tab != null) {
                    subPagTab = tab
                }
            }
        }
        recorder.trackPageView(jobId, preSubPage, subPagTab, subPage)
    }

    /**
     * Matches on the exact runtime class, so a subclass of cls is not reused. A new instance needs
     * a public no-arg constructor. If reflection throws IllegalAccessException or
     * InstantiationException, it returns null instead of throwing.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> findOrCreateFragment(
        manager: FragmentManager,
        cls: Class<T>,
        bundle: Bundle?
    ): T? {
        for (fragment: Fragment in manager.fragments) {
            if (fragment.javaClass == cls) {
                return fragment as T?
            }
        }
        var fragment: T? = null
        try {
            fragment = cls.newInstance()
            fragment.arguments = bundle
        } catch (e: IllegalAccessException) {
            return null
        } catch (e: InstantiationException) {
            return null
        }
        return fragment
    }

    fun finishWithResult(result: Intent?) {
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * A take entity opens the multiple-edit page with the current config, and mGlobalConfig must
     * be non-null then. Without one, the single edit page opens with params. In both cases the
     * cross camera state is told edit was entered, and the take fragment is notified of the jump.
     */
    fun jumpToEdit(params: EditMediaParams?, newTakeEntity: SSZTakePageInfoEntity?) {
        SSZCrossCameraStateStore.onEnterEdit()
        newTakeEntity?.let {
            MediaLogger.debug(
                "SSZMediaActivity",
                "SSZMediaTakeFragment onRecordVideo jumpToMultipleEditPage"
            )
            // A negative detect type means no lightness detection result, so only non-negative
            // values are logged.
            if (it.productLightnessDetectType >= 0) {
                MediaLogger.info(
                    "SSZMediaActivity",
                    "[METextGuidance]detectResult=${it.productLightnessDetectType}"
                )
            }
            SSZMultipleEditActivity.start(this, it, mGlobalConfig!!)
        } ?: run {
            MediaLogger.debug(
                "SSZMediaActivity",
                "SSZMediaTakeFragment onRecordVideo jumpToEditPage"
            )
            SSZMediaEditActivity.start(this, params, mGlobalConfig)
        }
        cameraPageFragment?.takeFragment?.onJumpToEditPage()
    }

    /**
     * Cross camera and template state is reset after super.finish, so it happens on every finish
     * path, including finishWithResult.
     */
    override fun finish() {
        super.finish()
        releaseCrossCameraState()
    }

    /**
     * Combines the base rule, where only integrationType 0 may scroll, with the caller's disable
     * flag. Example: integrationType 0 with disableScroll true gives false. A call before onCreate
     * has assigned the pagers returns early. Both pagers are assigned together, so checking
     * directionalPager covers viewPager2.
     */
    fun updateScrollEnabled(disableScroll: Boolean) {
        val config = mGlobalConfig ?: return
        if (!::directionalPager.isInitialized) return
        val integrationType = config.generalConfig.integrationType
        val baseEnable = integrationType == 0
        val shouldEnable = baseEnable && !disableScroll
        if (usingViewPager2) {
            viewPager2.setUserInputEnabled(shouldEnable)
        } else {
            directionalPager.setCanScroll(shouldEnable)
        }
    }

    /**
     * Releases process-wide effect managers and the activity stack when the activity is destroyed.
     * Subclasses can override it.
     */
    open fun releaseEffectResources() {
        SSZMagicEffectManager.getInstance().release()
        Objects.requireNonNull(MediaCacheManager.getInstance())
        MediaActivityStack.Holder.INSTANCE.release()
        SSZEffectsManager.getInstance().release()
        EffectResourceManager.getInstance().release()
    }

    /**
     * Resets the shared template processor holder and every field of SSZCrossCameraStateStore to
     * its initial value. The next session then starts with no template, no recorded switch,
     * lastSwitchTime 0 and no restore pending.
     */
    open fun releaseCrossCameraState() {
        //release tp & reset flag
        val processor = TemplateProcessorHolder.processor
        TemplateProcessorHolder.templateId = ""
        TemplateProcessorHolder.templateName = ""
        TemplateProcessorHolder.resourcePath = ""
        TemplateProcessorHolder.templateSource = ""
        // The processor is read before the holder is cleared, then released and dropped, and the
        // holder is marked released.
        processor?.release()
        TemplateProcessorHolder.processor = null
        c0.g = null
        TemplateProcessorHolder.released = true
        MediaLogger.debug(
            "SSZTemplateProcessorManager",
            "release template processor"
        )

        SSZCrossCameraStateStore.initialized = false
        SSZCrossCameraStateStore.cameraState = null
        SSZCrossCameraStateStore.stateList.clear()
        SSZCrossCameraStateStore.hasSwitched = false
        SSZCrossCameraStateStore.hasRecorded = false
        SSZCrossCameraStateStore.lastSwitchTime = 0L
        SSZCrossCameraStateStore.isSwitching = false
        SSZCrossCameraStateStore.needRestore = false
        MediaLogger.debug(
            "SSZCrossCameraStateStore",
            "release"
        )
    }

    /**
     * Releases the image loader, template caches and one-clip repository cache after destroy. It
     * also clears the SDK-ready and active flags so a later session sets them again.
     */
    open fun releaseOneClipTemplate() {
        SSZMediaImageLoader.releaseImageLoader()
        SSZTemplateCacheManager.INSTANCE.clear()
        ConfigCenter.sdkReady = false
        MediaSdkFlags.isActive = false
        MediaLogger.debug(
            "SSZAbsTemplateOneClipInterceptor",
            "SSZTemplateOneClipRepository release"
        )
        SSZTemplateOneClipRepository.cache.clear()
    }

    /**
     * Returns false without opening anything when the media preview switch is off for this job.
     * Otherwise it converts each CameraData to local media in order and opens the preview. The
     * extra params hide selection controls, block the back gesture and mark the source as
     * "camera", and onActivityResult checks that marker.
     */
    fun openCameraPreview(list: List<CameraData>): Boolean {
        if (!MediaPreviewSwitch.isEnabled(getJobId())) {
            return false
        }
        val mediaList = list.mapTo(ArrayList(list.size)) { it.toLocalMedia() }
        val jobId = getJobId()
        val extraParams: MutableMap<String, Any> = HashMap()
        extraParams["KEY_HIDE_SELECTED_BTN"] = true
        extraParams["KEY_HIDE_SELECTED_RV"] = true
        extraParams["KEY_FORBID_BACK_GESTURE"] = true
        extraParams["KEY_HIDE_SELECT_COUNT"] = true
        extraParams["KEY_FROM_SOURCE"] = "camera"
        extraParams["pre_sub_page_name"] = "SSZMediaTakeFragment"
        val previewParams = PreviewLaunchParams(
            this, jobId, mediaList, null,
            mediaList, 0, 1, extraParams, false, 0
        )
        // Records the preview open time before the launch call.
        KeyEventRecorder.lastPreviewOpenTime = System.currentTimeMillis()
        androidx.swiperefreshlayout.a.j(previewParams)
        return true
    }

    /**
     * While the album preview is showing, all touches are swallowed. On each ACTION_DOWN every
     * tool panel view gets onTouchOutside before normal dispatch. Exceptions thrown during
     * dispatch are caught and reported as not handled (false).
     */
    final override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (AlbumPreviewState.isShowing()) {
            return true
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            val toolPanel = cameraPageFragment?.takeFragment?.toolPanel
            if (toolPanel != null) {
                val iterator = toolPanel.toolViews.iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as IToolPanelView).onTouchOutside()
                }
            }
        }
        return try {
            super.dispatchTouchEvent(event)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Any open album preview is dismissed first. Each request code has its own rule, but RESULT_OK
     * usually ends this activity with the returned data, and other results refresh the album.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val previewModule = AlbumPreviewState
        if (previewModule.isShowing()) previewModule.dismiss(true)

        when (requestCode) {
            105 -> {
                if (resultCode == Activity.RESULT_OK) {
                    finishWithResult(data)
                } else {
                    mediaFragment?.refreshAlbum(true)
                }
            }
            // Preview result (100). pageTracked is cleared so the next onResume tracks the page
            // again. A non-OK result from the camera-source preview returns here, which also skips
            // super.onActivityResult. Other non-OK results pass the selected list to each listener
            // in order and reload the album.
            100 -> {
                if (data != null) {
                    pageTracked = false
                    if (resultCode == Activity.RESULT_OK) {
                        finishWithResult(data)
                    } else {
                        if (ValueUtils.isSame(data.getStringExtra("KEY_FROM_SOURCE"), "camera")) {
                            return
                        }
                        val selectList =
                            data.getParcelableArrayListExtra<Parcelable>("preview_result_selected_list")
                        for (i in listeners.indices) {
                            listeners[i].onPreviewResult(selectList)
                        }
                        mediaFragment?.refreshAlbum(true)
                    }
                }
            }
            // Finishes only when data is present and the result is OK. Anything else refreshes the
            // album.
            101 -> {
                if (data != null && resultCode == Activity.RESULT_OK) {
                    finishWithResult(data)
                } else {
                    mediaFragment?.refreshAlbum(true)
                }
            }
            // On cancel, the album loads once if media read permission is now granted. API 33 and
            // above need both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO. Older versions need
            // READ_EXTERNAL_STORAGE.
            103 -> {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, data)
                    finish()
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (mediaFragment != null) {
                        val haveAlbumPermission: Boolean = if (Build.VERSION.SDK_INT
                            >= Build.VERSION_CODES.TIRAMISU
                        ) {
                            ContextCompat.checkSelfPermission(
                                this,
                                "android.permission.READ_MEDIA_IMAGES"
                            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                                this,
                                "android.permission.READ_MEDIA_VIDEO"
                            ) == PackageManager.PERMISSION_GRANTED
                        } else {
                            ContextCompat.checkSelfPermission(
                                this,
                                "android.permission.READ_EXTERNAL_STORAGE"
                            ) == PackageManager.PERMISSION_GRANTED
                        }
                        if (haveAlbumPermission && !permissionRequested) {
                            mediaFragment!!.loadAlbumData()
                            permissionRequested = true
                        }
                    }
                }
            }
            // Request codes 114 and 115 only act on RESULT_OK. Other results change nothing here.
            114, 115 -> {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    open fun onMusicResultEvent(event: MusicResultEvent) {
        // 设置拍摄页面音乐对象
        if (event.requestCode == 1) {
            val takeFragment = cameraPageFragment?.takeFragment
            if (takeFragment != null) {
                val musicInfo = event.musicInfo
                MediaLogger.info(
                    "SSZMediaTakeFragment",
                    "setUseMusicInfo useMusicInfo=$musicInfo"
                )
                val entity = takeFragment.getMagicEffectEntity()
                if (androidx.cardview.a.A(entity) && musicInfo != null && entity.mediaMagicModel != null
                    && !TextUtils.isEmpty(entity.mediaMagicModel.musicId)
                    && entity.mediaMagicModel.musicId == musicInfo.musicId
                ) {
                    entity.musicInfo = musicInfo
                }
            }
        }
    }

    /**
     * When finishing, it reports timing statistics with a null job id. The job id here is only
     * logged.
     */
    final override fun onPause() {
        super.onPause()
        MediaLogger.debug("SSZMediaActivity", "Activity onPause.")
        isResumed = false // is in background
        okio.t.j = true

        if (isFinishing) {
            val recorder = SSZMediaPageTracker.Holder.INSTANCE
            val config = mGlobalConfig
            val jobId: String? = if (config == null) "" else config.jobId
            MediaLogger.debug("SSZMediaTimeStatisticsRecorder", "onPause: jobId = $jobId")
            recorder.reportTimeStatistics(null)
        }
    }

    /**
     * Reports the job's timing statistics on every stop with a non-empty job id. It also cancels
     * the in-page toast, which onCreate must have bound.
     */
    public final override fun onStop() {
        super.onStop()
        val recorder = SSZMediaPageTracker.Holder.INSTANCE
        val config = mGlobalConfig
        val jobId: String? = if (config == null) "" else config.jobId
        if (TextUtils.isEmpty(jobId)) {
            androidx.room.util.d.e("onStop: empty jobId, jobId = ", jobId, "SSZMediaTimeStatisticsRecorder")
        } else {
            MediaLogger.debug("SSZMediaTimeStatisticsRecorder", "onStop: jobId = $jobId")
            recorder.reportTimeStatistics(jobId)
        }
        toastView!!.cancel()
    }

    /**
     * Effect resources are released before super.onDestroy, while the one-clip template and SDK
     * flags are released after it.
     */
    public final override fun onDestroy() {
        MediaLogger.debug("SSZMediaActivity", "Activity onDestroy.")
        toastView!!.cancel()
        releaseEffectResources()
        super.onDestroy()
        releaseOneClipTemplate()
    }

    /**
     * Tracks the page view once, then again only after pageTracked is cleared (request code 100
     * result). Pending jumps run after super.onResume. Edit params go first and clear
     * hasPendingJump, so when both pending values are set only the params jump runs and
     * pendingTakeEntity stays stored.
     */
    public final override fun onResume() {
        if (!pageTracked) {
            val jobId = getJobId()
            if (!TextUtils.isEmpty(jobId)) {
                trackPageView(jobId!!)
            }
            pageTracked = true
        }
        super.onResume()
        MediaLogger.debug("SSZMediaActivity", "Activity onResume.")
        isResumed = true

        if (hasPendingJump && pendingEditParams != null) {
            jumpToEdit(pendingEditParams, null)
            hasPendingJump = false
            pendingEditParams = null
        }
        if (hasPendingJump && pendingTakeEntity != null) {
            jumpToEdit(null, pendingTakeEntity)
            hasPendingJump = false
            pendingTakeEntity = null
        }
    }

    /**
     * Drives the activity's toast view for the camera fragments. It holds the activity weakly, so
     * a leftover callback neither keeps a finished activity alive nor acts after it is collected.
     */
    class ToastActionCallback(activity: SSZMediaActivity) : IToastCallback {
        val activityRef: WeakReference<SSZMediaActivity> = WeakReference(activity)

        override fun showToast(isShow: Boolean, text: String?) {
            val activity = activityRef.get()
            if (activity != null) {
                // isShow false hides the toast. isShow true with empty text does nothing.
                if (!isShow) {
                    activity.toastView!!.hide()
                } else if (!TextUtils.isEmpty(text)) {
                    val toastView = activity.toastView!!
                    // Removes the pending hide runnable and cancels the running animator before
                    // the restyle, so an earlier toast cannot hide or fade this one partway
                    // through.
                    toastView.removeCallbacks(toastView.hideRunnable)
                    toastView.toastType = 1
                    toastView.iconView.visibility = View.GONE
                    toastView.messageView.text = text
                    toastView.messageView.textSize = 16.0f
                    toastView.messageView.maxWidth = androidx.appcompat.c.n(toastView.context, 300)
                    toastView.messageView.typeface = Typeface.DEFAULT
                    toastView.visibility = View.VISIBLE
                    toastView.animator?.cancel()
                    toastView.backgroundView.background = null
                    toastView.backgroundView.alpha = 0.2f
                    toastView.backgroundView.visibility = View.GONE
                    // The alpha goes 0.2 to 1 and holds before fading back to 0.2. Each pass lasts
                    // (5000 / 3).toInt() = 1666 ms and repeatCount 2 gives 3 passes, about 5 s in
                    // total. ToastAnimatorListener receives the animation events.
                    toastView.animator = ObjectAnimator.ofFloat(
                        toastView.backgroundView, "alpha", 0.2f, 1.0f, 1.0f, 1.0f, 0.2f
                    )
                    toastView.animator.setDuration((5000L / 3.0f).toInt().toLong())
                    toastView.animator.repeatCount = 2
                    toastView.animator.addListener(ToastAnimatorListener(toastView))
                    toastView.animator.start()
                }
            }
        }
    }

    /**
     * Computes idealRegion, a 16:9 preview region, and applies it to the camera page, take
     * fragment and album title bar. The close button and fake bottom bar are placed from
     * cameraRegion, a separately computed region. Status bar immersion also comes from
     * cameraRegion.
     */
    final override fun onNotchAdapted(notchProperty: NotchProperty) {
        val defaultBottomHeight = androidx.appcompat.c.n(this, 78)
        val cameraRegion = androidx.appcompat.resources.a.a(this, defaultBottomHeight, notchProperty, false)

        val isStatusBarImmersive = cameraRegion.isUseStatusBar
        if (!isStatusBarImmersive) {
            NotchManager.setFullScreen(this)
        }

        val bottomBarHeight = androidx.appcompat.c.n(this, 48)
        val screenWidth = androidx.appcompat.c.z(this)
        var screenHeight = androidx.appcompat.c.x(this, false)

        // A reported status bar height of 0 falls back to another lookup. On notch devices the
        // status bar height is added to screenHeight.
        var statusBarHeight = notchProperty.statusBarHeight
        if (statusBarHeight == 0) {
            statusBarHeight = androidx.appcompat.c.A(this)
        }
        if (notchProperty.isNotch) {
            screenHeight += statusBarHeight
        }

        // 预览区按16:9计算
        val targetUiHeight = screenWidth * 16 / 9
        val idealRegion = AdaptRegion()
        idealRegion.marginTop = 0
        idealRegion.statusBarHeight = statusBarHeight
        idealRegion.functionBottomHeight = bottomBarHeight

        // pick the layout leaving the smallest non-negative vertical gap
        var smallestErrBottomVspace = Int.MAX_VALUE
        val statusBarFactor = if (isStatusBarImmersive) 0 else 1
        for (i in 0..1) {
            val vSpace = screenHeight - statusBarFactor * statusBarHeight - i * bottomBarHeight - targetUiHeight
            if (abs(vSpace) < smallestErrBottomVspace && vSpace >= 0) {
                idealRegion.isUseStatusBar = statusBarFactor == 0
                idealRegion.isUseFunctionBottom = i == 0
                idealRegion.functionBottomHeight = bottomBarHeight
                idealRegion.uiHeight = targetUiHeight
                idealRegion.uiWidth = screenWidth
                smallestErrBottomVspace = vSpace
            }
        }
        // uiHeight stays 0 only when both gaps were negative, meaning the screen is too short for
        // full-width 16:9. The preview then takes the full height and a 9:16 width, for example
        // height 1800 gives width 1012.
        if (idealRegion.uiHeight == 0) {
            idealRegion.isUseStatusBar = true
            idealRegion.isUseFunctionBottom = true
            idealRegion.uiHeight = screenHeight
            idealRegion.uiWidth = screenHeight * 9 / 16
        }

        // Leftover height below the preview, less the status bar when it is not used. Continuing
        // the example: 2340 − 1920 − 80 = 340. With isUseFunctionBottom false, all 340 goes to
        // functionBottomHeight and remainHeight becomes 0.
        var bottomMiniSpaceHeight = screenHeight - idealRegion.uiHeight
        if (!idealRegion.isUseStatusBar) {
            bottomMiniSpaceHeight -= statusBarHeight
        }
        if (idealRegion.isUseFunctionBottom) {
            idealRegion.remainHeight = bottomMiniSpaceHeight
        } else {
            idealRegion.functionBottomHeight = bottomMiniSpaceHeight
            idealRegion.remainHeight = 0
        }
        // Top margin is the notch height only when the status bar area is used on a notch device,
        // and 0 when it is not used.
        if (!idealRegion.isUseStatusBar) {
            idealRegion.marginTop = 0
        } else if (notchProperty.isNotch) {
            idealRegion.marginTop = notchProperty.notchHeight
        }
        try {
            MediaLogger.debug(
                "SSZMediaActivity",
                "onNotchPropertyCallback cameraRegion:${JsonUtils.toJson(idealRegion)}"
            )
        } catch (e: Exception) {
        }

        // The bottom container takes the function bottom height. Its bottom margin is the
        // remaining height, plus a small extra offset when the function bottom is used. It is
        // skipped when the fragment is detached or its container does not exist yet.
        val fragment = cameraPageFragment!!
        if (fragment.activity != null) {
            val bottomContainer = fragment.bottomContainer
            if (bottomContainer != null) {
                val bottomContainerMargin =
                    bottomContainer.layoutParams as ViewGroup.MarginLayoutParams
                bottomContainerMargin.height = idealRegion.functionBottomHeight
                if (idealRegion.isUseFunctionBottom) {
                    bottomContainerMargin.bottomMargin =
                        androidx.appcompat.c.m(fragment.activity, 4f) + idealRegion.remainHeight
                } else {
                    bottomContainerMargin.bottomMargin = idealRegion.remainHeight
                }
                bottomContainer.layoutParams = bottomContainerMargin

                fragment.templateFragment?.applyRegion(idealRegion)

                fragment.placeholderView.visibility = View.VISIBLE
                bottomContainer.post(com.facebook.internal.d(fragment, 26))
            }
        }

        cameraPageFragment?.takeFragment?.applyRegion(idealRegion)

        // If the album title bar is not created yet, the region is stored on the fragment as
        // pendingRegion instead.
        mediaFragment?.let { mediaFrag ->
            if (mediaFrag.titleBarView != null) {
                ViewMarginUtils.setTopMargin(idealRegion.marginTop, mediaFrag.titleBarView)
            } else {
                mediaFrag.pendingRegion = idealRegion
            }
        }
        val editMenus = mGlobalConfig!!.editConfig.menuArrays
        val needAddEditLayout = editMenus != null && editMenus.size > 0
        val marginTop = cameraRegion.marginTop
        // Only the close button gets the cameraRegion top margin.
        val layoutList = intArrayOf(R.id.lyt_close)
        for (id in layoutList) {
            ViewMarginUtils.setTopMargin(marginTop, toolLayout!!.findViewById<View>(id))
        }

        // With a function bottom and edit menus configured, the bar takes that height and
        // remainHeight as its bottom margin. Without menus, only the margin changes, to
        // remainHeight plus an extra offset. Without a function bottom, only the height is set.
        val bottomBarLayoutParams = bottomBar!!.layoutParams as RelativeLayout.LayoutParams
        if (cameraRegion.isUseFunctionBottom) {
            if (needAddEditLayout) {
                bottomBarLayoutParams.height = cameraRegion.functionBottomHeight
                bottomBarLayoutParams.bottomMargin = (cameraRegion.remainHeight)
            } else {
                bottomBarLayoutParams.bottomMargin = (cameraRegion.remainHeight + androidx.appcompat.c.m(this, 20f))
            }
        } else {
            bottomBarLayoutParams.height = cameraRegion.functionBottomHeight
        }
        bottomBar!!.layoutParams = bottomBarLayoutParams
    }
}
