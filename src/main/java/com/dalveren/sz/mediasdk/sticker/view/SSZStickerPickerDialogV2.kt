/*
 * Shows sticker tabs in a ViewPager inside a dialog pinned to the bottom of the screen at half its
 * height. onCreate reads the options from the arguments and takes a StickerLogicConfig from the
 * static map by jobId. The view model is then built lazily from those values. onViewCreated either
 * shows the no-network panel or asks the view model's repository for tabs, and the tab list is
 * drawn by a coroutine on the main dispatcher. Picks arrive by direct call or through
 * StickerMessageBus and go to every registered DialogListener. onDestroy saves the open tab's id,
 * clears the tracking caches and drops both subscriptions.
 */
package com.dalveren.sz.mediasdk.sticker.view

import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.Keep
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.dalveren.br.R
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.endpoint.EndpointConfig
import com.dalveren.sz.mediasdk.event.SSZStickerRetryEvent
import com.dalveren.sz.mediasdk.function.DownloadManager
import com.dalveren.sz.mediasdk.function.base.DownloadRequest
import com.dalveren.sz.mediasdk.function.base.SSZFunctionID
import com.dalveren.sz.mediasdk.kv.KvStore
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.network.NetworkUtils
import com.dalveren.sz.mediasdk.mediautils.utils.view.ViewUtils
import com.dalveren.sz.mediasdk.sticker.StickerListener
import com.dalveren.sz.mediasdk.sticker.StickerLogicConfig
import com.dalveren.sz.mediasdk.sticker.StickerTrackerCache
import com.dalveren.sz.mediasdk.sticker.framwork.message.StickerMessage
import com.dalveren.sz.mediasdk.sticker.framwork.message.StickerMessageBus
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerClickModel
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerTabModel
import com.dalveren.sz.mediasdk.sticker.viewmodel.StickerPickerViewModel
import com.dalveren.sz.mediasdk.sticker.viewmodel.StickerPickerViewModelFactory
import com.dalveren.sz.mediasdk.ui.view.tab.SSZScrollTabLayout
import com.dalveren.sz.mediasdk.util.track.StickerClickTrack
import com.dalveren.sz.mediasdk.util.track.TabExposureTrack
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.sz.mediasdk.widget.loading.SSZMediaLoadingView
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter

import java.util.ArrayList
import java.util.HashMap

import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SSZStickerPickerDialogV2 : DialogFragment() {
    /**
     * Set in onCreate only when dialogsByJobId holds this jobId, so it can stay null. It feeds the
     * view model factory and the live tab-exposure callback.
     */
    var stickerPicker: StickerLogicConfig? = null
    var viewPager: ViewPager? = null
    var tabLayout: SSZScrollTabLayout? = null
    var retryButton: RobotoTextView? = null
    var noNetworkContainer: LinearLayout? = null
    var loadingView: SSZMediaLoadingView? = null
    var failedText: RobotoTextView? = null
    var errorTipText: RobotoTextView? = null
    /**
     * Filled from arguments in onCreate. viewModelLazy captures it on first read, so that read
     * must come after onCreate.
     */
    var jobId: String = ""
    var prePage = ""
    var allowHashTag = true
    var allowUploadLocal = true
    var allowLiveUploadLocal = false
    var showLiveUploadSticker = false
    var addEffectText = false
    /**
     * Applied to the window in onStart. The key_bgDrawable argument can replace it.
     */
    var backgroundDrawable = R.drawable.media_sdk_background_sticker_picker_dialog_v2

    var currentPosition = 0

    /**
     * Persisted in onDestroy only when true; this class never writes a false value to the store.
     */
    var hasClickedLiveUpload = false

    /** Told of the sticker the user picks. */
    interface DialogListener {
        fun onStickerSelected(stickerIcon: StickerIcon)
    }

    /**
     * Iteration runs over a snapshot, so a listener that adds or removes listeners during dispatch
     * doesn't change the current round.
     */
    private val dialogListeners = java.util.concurrent.CopyOnWriteArrayList<DialogListener>()

    fun addDialogListener(listener: DialogListener) {
        // Adding a listener that is already present does nothing, so each listener is told once
        // per pick.
        dialogListeners.addIfAbsent(listener)
    }

    fun removeDialogListener(listener: DialogListener?) {
        // Removing null or a listener that was never added leaves the list unchanged.
        dialogListeners.remove(listener)
    }

    /** A sticker of a tab was tapped: the listeners get it. */
    fun onStickerSelected(stickerIcon: StickerIcon) {
        // Runs on the caller's thread, whether the call comes directly or from the bus
        // subscription made in onCreate.
        dialogListeners.forEach { it.onStickerSelected(stickerIcon) }
    }

    /** The upload tab sends its tapped stickers on the sticker bus; they are picked like the others. */
    private var stickerClicks: Disposable? = null

    // created once and shared through the activity's ViewModelStore
    val viewModelLazy: Lazy<StickerPickerViewModel?> = lazy {
        // The factory captures jobId, prePage and stickerPicker as they are at the first read of
        // the lazy.
        val factory = StickerPickerViewModelFactory(jobId, prePage, stickerPicker)
        // Yields null when the fragment has no activity. Lazy keeps that null, so a read before
        // attach disables the view model for this dialog's life.
        val viewModel = activity?.let {
            // Keyed on the activity's store, so later dialogs in the same activity get the
            // existing instance and this factory is not used again.
            ViewModelProvider(it.viewModelStore, factory)[StickerPickerViewModel::class.java]
        }

        // Copies this dialog's flags onto the shared view model, overwriting whatever an earlier
        // dialog set.
        viewModel?.apply {
            this.allowHashTag = this@SSZStickerPickerDialogV2.allowHashTag
            this.allowUploadLocal = this@SSZStickerPickerDialogV2.allowUploadLocal
            this.addEffectText = this@SSZStickerPickerDialogV2.addEffectText
            this.allowLiveUploadLocal = this@SSZStickerPickerDialogV2.allowLiveUploadLocal
            this.showLiveUploadSticker = this@SSZStickerPickerDialogV2.showLiveUploadSticker
        }
    }

    // request template object segment remote resource
    var templateSegmentRequested = false
    /**
     * Null jobId returns at once. The request holds only TEMPLATE_OBJECT_SEGMENT and is enqueued
     * at most once per dialog instance. When the endpoint flag is off, the marker stays false, so
     * a later call can still enqueue.
     */
    fun requestTemplateObjectSegment(jobId: String?) {
        if (jobId == null) {
            return
        }
        val feTemplateEnable = EndpointConfig.isFeTemplateEnabled(jobId)
        if (!templateSegmentRequested && feTemplateEnable) {
            val request = DownloadRequest(jobId)
            val functionList = ArrayList<SSZFunctionID>().apply {
                add(SSZFunctionID.TEMPLATE_OBJECT_SEGMENT)
            }
            request.setFunctionIds(functionList)
            DownloadManager.instance.enqueue(request)
            templateSegmentRequested = true
        }
    }

    companion object {
        @JvmField
        val dialogsByJobId = HashMap<String, StickerLogicConfig>()
    }

    fun removeDialog(jobId: String) {
        // An absent jobId leaves the map untouched.
        if (dialogsByJobId.containsKey(jobId)) {
            dialogsByJobId.remove(jobId)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        val windowParams = window?.attributes
        // Sets the dialog's animation style; onPause resets it to 0, and nothing here restores it
        // on resume.
        windowParams?.windowAnimations = R.style.FragmentDialogAnimation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Each default matches the field initializer, so a missing key keeps the field's
            // starting value.
            jobId = bundle.getString("key_jobId", "")
            prePage = bundle.getString("key_prePage", "")
            allowHashTag = bundle.getBoolean("key_allowHashTag", true)
            allowUploadLocal = bundle.getBoolean("key_allowUploadLocal", true)
            allowLiveUploadLocal = bundle.getBoolean("key_allowLiveUploadLocal", false)
            showLiveUploadSticker = bundle.getBoolean("key_showLiveUploadSticker", false)
            addEffectText = bundle.getBoolean("key_addEffectText", false)
            backgroundDrawable = bundle.getInt("key_bgDrawable", R.drawable.media_sdk_background_sticker_picker_dialog_v2)
        }
        // Without an entry, stickerPicker keeps its prior value.
        if (dialogsByJobId.containsKey(jobId)) {
            stickerPicker = dialogsByJobId[jobId]
        }

        // Below API 23 the Holo dialog theme without action bar is used.
        if (Build.VERSION.SDK_INT < 23) {
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Dialog_NoActionBar)
        }
        // Needed for onSSZStickerRetryEvent to be delivered; paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        // Only a StickerMessage whose data is an SSZStickerClickModel is forwarded; every other
        // message is ignored.
        stickerClicks = StickerMessageBus.instance.subscribe { message ->
            val click = (message as? StickerMessage)?.data as? SSZStickerClickModel
            if (click != null) onStickerSelected(click.stickerIcon)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger2.info("StickerPickDialogV2", "onDestroy")

        if (hasClickedLiveUpload) {
            KvStore.instance.putBoolean("has_click_live_upload_sticker", true)
        }

        // Detaches the tab callbacks so the tab layout can't call into this destroyed dialog.
        tabLayout?.onTabScrollListener = null
        tabLayout?.setOnTabSelectedListener(null)

        // May create the view model here if it was never read. The range check skips the save when
        // there are no tabs; with 3 tabs, item 3 is skipped and items 0–2 are stored.
        getViewModel()?.let { viewModel ->
            viewPager?.currentItem?.let { currentItem ->
                if (currentItem in 0 until viewModel.getTabCount()) {
                    viewModel.lastSelectedTabId = viewModel.getTabModel(currentItem).id // 存储当前 id 到 viewModel
                }
            }
        }

        // trackTabExposure checks tabExposureCache, so clearing it lets the next dialog report
        // each tab again.
        StickerTrackerCache.stickerExposureCache.clear()
        StickerTrackerCache.tabExposureCache.clear()
        StickerTrackerCache.stickerClickCache.clear()
        EventBus.getDefault().unregister(this)
        stickerClicks?.dispose()
    }

    override fun onPause() {
        super.onPause()
        val window = dialog?.window
        val windowParams = window?.attributes
        windowParams?.windowAnimations = 0
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSSZStickerRetryEvent(sticker: SSZStickerRetryEvent?) {
        sticker ?: return
        viewPager?.adapter?.takeIf { it is StickerPagerAdapter }?.let {
            val pagerAdapter = it as StickerPagerAdapter
            pagerAdapter.itemMap.forEach { (_, fragment) ->
                if (fragment is SSZStickerPickerFragment && fragment.errorView?.visibility == View.VISIBLE) {
                    fragment.retry()
                }
            }
        }
    }

    override fun onStart() {
        // A failure in super.onStart is logged and swallowed, so the window setup below still
        // runs.
        try {
            super.onStart()
        } catch (e: Throwable) {
            Logger2.error("StickerPickDialogV2", "onStart failed - ", e)
        }
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawableResource(backgroundDrawable)
                val dm = DisplayMetrics()
                // With no activity, the metrics stay zero and the guard below leaves the layout as
                // it is.
                activity?.windowManager?.defaultDisplay?.getMetrics(dm)
                val width = dm.widthPixels
                val height = dm.heightPixels
                if (width > 0 && height > 0) {
                    // Full width, half height: for example 1080×2340 gives 1080×1170.
                    window.setLayout(width, height / 2)
                }

                val windowParams = window.attributes
                // No dimming behind the dialog, which sits at the bottom; reassigning attributes
                // applies the changes.
                windowParams.dimAmount = 0.0f
                windowParams.gravity = Gravity.BOTTOM
                window.attributes = windowParams
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.media_sdk_sticker_picker_dialog_v2, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger2.info("StickerPickDialogV2", "initView")
        tabLayout = view.findViewById(R.id.tab_layout)
        retryButton = view.findViewById(R.id.retry_again)
        noNetworkContainer = view.findViewById(R.id.no_network_container)
        viewPager = view.findViewById(R.id.view_pager)
        loadingView = view.findViewById(R.id.loading_view)
        failedText = view.findViewById(R.id.text_failed)
        errorTipText = view.findViewById(R.id.text_error_tip)

        failedText?.text = ConfigCenter.getString(R.string.media_sdk_tip_sticker_network_error)
        errorTipText?.text = ConfigCenter.getString(R.string.media_sdk_magic_loading_failed)
        retryButton?.text = ConfigCenter.getString(R.string.media_sdk_btn_retry)

        // Retry hides the offline panel, shows loading and asks for tabs again.
        retryButton?.setOnClickListener {
            noNetworkContainer?.visibility = View.GONE
            loadingView?.visibility = View.VISIBLE
            loadTabs()
        }

        viewPager?.let {
            it.addOnPageChangeListener(PageChangeListener(this))
        }

        // Called with false on the root view; what that flag changes lies inside ViewUtils.
        ViewUtils.adjustLayout(view, false)

        // The offline panel appears only when there is no network and the view model reports zero
        // tabs. A null view model makes the check null == 0, which is false, so loadTabs runs and
        // does nothing.
        if (!NetworkUtils.isNetworkAvailable() && getViewModel()?.getTabCount() == 0) {
            Logger2.info("StickerPickDialogV2", "onViewCreated !NetworkUtils.isNetworkAvailable()")
            StickerTrackerCache.onNetworkUnavailable()
            loadingView?.visibility = View.GONE
            noNetworkContainer?.visibility = View.VISIBLE
        } else {
            loadTabs()
        }
    }

    /**
     * Only onTabListLoaded acts: it passes the list, which may be null, to notifyTabUI. The other
     * two callbacks are ignored here.
     */
    fun loadTabs() {
        Logger2.info("StickerPickDialogV2", "getData run viewModel=" + getViewModel())
        getViewModel()?.let {
            val listener = object : StickerListener {
                override fun onStickerListLoaded(models: List<StickerIcon>?, version: Long) {}

                override fun onTabListLoaded(models: List<SSZStickerTabModel>?) {
                    notifyTabUI(models)
                }

                override fun onStickerStateChanged(isAll: Boolean, stickerIcon: StickerIcon) {
                }
            }
            Logger2.info("SSZStickerPickerViewModel", "getTabList")
            it.getRepository().getTabList(listener)
        }
    }

    fun getViewModel(): StickerPickerViewModel? {
        return viewModelLazy.value
    }

    private fun notifyTabUI(list: List<SSZStickerTabModel>?) {
        // Failures inside the launched coroutine go to this handler and do not escape.
        val exceptionHandler = ExceptionHandler(CoroutineExceptionHandler.Key, this@SSZStickerPickerDialogV2)

        Logger2.info("StickerPickDialogV2", "refreshTabUI begin")
        // lifecycleScope ends the coroutine when the fragment is destroyed, and Dispatchers.Main
        // keeps the UI work on the main thread.
        this@SSZStickerPickerDialogV2.lifecycleScope.launch(
            exceptionHandler + Dispatchers.Main,
            block = RefreshTabUiCoroutine(this@SSZStickerPickerDialogV2, list, null)
        )
    }

    /**
     * Walks every tab the view model reports. Tabs whose tag TrackUtils marks invalid are skipped.
     * The rest report a tab exposure and a "sticker" click once per tab id, until onDestroy clears
     * the cache.
     */
    fun trackTabExposure() {
        tabLayout?.let { tab ->
            val tabCount = getViewModel()?.getTabCount() ?: 0
            for (i in 0 until tabCount) {
                getViewModel()?.getTabModel(i)?.let { model ->
                    val tabAt = tab.getTabAt(i)
                    val tabId = tabAt?.tag

                    if (!TrackUtils.isInvalid(tabId)) {
                        val post = EditPageManager.getInstance().getComposeEntity(jobId)

                        // The compose entity decides the post type when present; otherwise
                        // ConfigCenter answers for the jobId.
                        val isMultiPhotoPost = post?.isMultiPhotoPost() ?: ConfigCenter.isMultiPhotoPost(jobId)
                        val postType = if (isMultiPhotoPost) "photo" else "video"

                        val stickerId = model.id.toString()

                        val stickerName = model.name

                        // Keyed by the tab model's id string, so two tabs with the same id report
                        // once.
                        val hasTrackExposure = StickerTrackerCache.tabExposureCache[stickerId] == true
                        if (!hasTrackExposure) {
                            StickerTrackerCache.tabExposureCache[stickerId] = true
                            TabExposureTrack(
                                TrackReporter.instance, StickerTrackerCache.getBusinessId(), StickerTrackerCache.currentJobId, StickerTrackerCache.currentPage, StickerTrackerCache.previousPage,
                                i, stickerId, stickerName,
                            ).report()
                            StickerClickTrack(
                                TrackReporter.instance, StickerTrackerCache.getBusinessId(), StickerTrackerCache.currentJobId, StickerTrackerCache.currentPage, StickerTrackerCache.previousPage,
                                "sticker", stickerName, postType,
                            ).report()
                        }

                      // Outside the cache check, so the live callback fires for every valid tab on
                      // every call.
                      stickerPicker?.liveStickerCallback?.onTabExposure(model.id.toString(), model.name)
                    }
                }
            }
        }
    }

}
