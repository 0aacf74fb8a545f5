package com.dalveren.sz.mediasdk.album.preview.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.appsflyer.internal.interfaces.IAFz3z
import com.garena.android.appkit.tools.StringTools
import com.dalveren.br.R
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediasdk.album.preview.AlbumPreviewManager
import com.dalveren.sz.mediasdk.album.preview.ImageUiCallbackTask
import com.dalveren.sz.mediasdk.album.preview.PreviewItem
import com.dalveren.sz.mediasdk.album.preview.SSZMediaPreviewBaseActivity
import com.dalveren.sz.mediasdk.album.preview.bean.PageChangeInfo
import com.dalveren.sz.mediasdk.album.preview.dialog.LoadingDialog
import com.dalveren.sz.mediasdk.album.preview.fragment.PreviewFragment
import com.dalveren.sz.mediasdk.album.preview.utils.BackGestureHelper
import com.dalveren.sz.mediasdk.album.preview.view.SSZPreviewContainer
import com.dalveren.sz.mediasdk.album.preview.view.panel.EducationTipsView
import com.dalveren.sz.mediasdk.album.preview.view.panel.callback.PanelCallback
import com.dalveren.sz.mediasdk.album.preview.viewmodel.PreviewViewModel
import com.dalveren.sz.mediasdk.mediaalbum.databinding.PreviewActivityBinding
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.mediautils.utils.notch.NotchUtil
import com.dalveren.sz.mediauicomponent.activity.BaseActivityKt
import java.util.LinkedList

/**
 * Open base activity: subclasses can replace createViewModel, initView, observeViewModel,
 * buildResultIntent, showEducationTips, shouldBlockTouch and onTopMarginApplied, and the rest of
 * the flow picks up their versions.
 */
open class SSZBasePreviewActivity : BaseActivityKt(), SSZMediaPreviewBaseActivity {

    companion object {
        /**
         * Static hook shared by every instance. The ShPerfB and ShPerfC guards test it for null
         * before anything else, while the ShPerfA guards pass it through as it is. When a guard
         * reports it is on, the method returns the hook's result, or nothing, and skips its own
         * body.
         */
        @JvmField
        var perfEntry: IAFz3z? = null
        private const val TAG = "SSZBasePreviewActivity"
    }

    /**
     * Created on the first ACTION_SHOW_LOADING and reused after that. dismissLoading and onDestroy
     * close it, and dispatchTouchEvent swallows every touch while its dialog is showing.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set true in onPause and false in onResume; isPaused reports it.
     */
    private var paused = false
    private var startX = 0f
    private var startY = 0f
    /**
     * Built once by showEducationTips; onDestroy detaches it and sets it back to null.
     */
    private var educationTipsPanel: EducationTipsView? = null

    /**
     * Inflated on the first read of binding, which setContentView in onCreate triggers; every view
     * lookup goes through that one binding.
     */
    private val bindingLazy = lazy { PreviewActivityBinding.inflate(layoutInflater) }
    /**
     * Calls the open createViewModel on first use, so a subclass override decides which view model
     * instance is used.
     */
    private val viewModelLazy = lazy { createViewModel() }
    /**
     * The first read also calls getJobId, which reads previewViewModel, so building the adapter
     * creates the view model if it does not exist yet.
     */
    private val pagerAdapterLazy = lazy { createPagerAdapter() }
    /**
     * Panels created by the action handler in initView, preview page first and then the bottom
     * page. They are notified of page changes in this order.
     */
    private val pageViews = LinkedList<PreviewItem>()
    /**
     * A single instance, so showToast can cancel a pending hide before it posts a new one.
     */
    private val hideToastRunnable = HideToastTask(this)
    private val gestureHelperLazy = lazy { BackGestureHelper(this) }
    /**
     * Resolves flEducationTips from the binding on first use.
     */
    private val educationTipsLazy = lazy { binding.flEducationTips }

    /**
     * syncPagerState sets this to pendingPage so that the selection it causes is reported as an
     * entrance impression. For example, with pendingPage 3 the pager selects 3 and
     * ACTION_IMPRESSION_ENTRANCE_PAGE is sent; a later swipe to 4 finds -1 here and sends
     * ACTION_IMPRESSION_PAGE. onPageSelected resets it to -1 after every selection.
     */
    private var lastPage = -1

    /**
     * Main-looper handler; finish clears all of its callbacks and messages when transitions are
     * enabled.
     */
    var handler: Handler = Handler(Looper.getMainLooper())

    override fun isPaused(): Boolean = paused

    /**
     * Handles user actions coming from the panels; an unknown actionId is ignored.
     */
    override fun handleAction(actionId: String, vararg params: Any?) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(actionId, params), this, perfEntry, false, 14, arrayOf<Class<*>>(String::class.java, Array<Any>::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(actionId, params), this, perfEntry, false, 14, arrayOf<Class<*>>(String::class.java, Array<Any>::class.java), Void.TYPE)
            return
        }
        when (actionId) {
            "ACTION_BACK" -> {
                // Sets the cancel result with the current selection before the exit runs, so the
                // caller receives the selection even on back.
                prepareResult()
                runWithExitTransition(BackActionRunnable(this))
            }
            "ACTION_NEXT" -> {
                if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 62, arrayOf<Class<*>>(), Void.TYPE)) {
                    ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 62, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                // The hidden-bottom-panel mode applies only when the extra is exactly Boolean
                // true. With nothing selected, the current page is selected and NextPageAction
                // then continues. Otherwise onBackPressed leaves, and it prepares the result on
                // its way out.
                if (previewViewModel.extras["KEY_HIDE_BOTTOM_PANEL"] == true) {
                    if (previewViewModel.getSelectedNum() == 0) {
                        previewViewModel.setSelected(viewPager.currentItem, true, false, NextPageAction(this))
                    } else {
                        onBackPressed()
                    }
                    return
                }
                // Without an action handler, ACTION_NEXT is dropped.
                val actionHandler = previewViewModel.actionHandler ?: return
                // With nothing selected, the current page is selected first and
                // NextPageCallbackAction forwards the next action afterwards. With one or more
                // items selected, ACTION_NEXT goes straight to the handler.
                if (previewViewModel.getSelectedNum() == 0) {
                    previewViewModel.setSelected(viewPager.currentItem, true, false, NextPageCallbackAction(actionHandler))
                } else {
                    actionHandler.sendAction("ACTION_NEXT")
                }
            }
            "ACTION_SELECT" -> {
                // params[0] must be present and must be a Boolean, or the cast or index throws.
                val select = params[0] as Boolean
                previewViewModel.setSelected(viewPager.currentItem, select, true)
            }
            "ACTION_SOUND" -> {
                val enable = params[0] as Boolean
                if (perfEntry != null && (ShPerfB.perf(arrayOf<Any?>((if (enable) 1 else 0).toByte()), this, perfEntry, false, 70, arrayOf<Class<*>>(Boolean::class.java), Void.TYPE)[0] as Boolean)) return
                // The sound flag is stored on the page item, so the setting stays with that page,
                // and is also forwarded to the live fragment.
                previewViewModel.getPageItem(viewPager.currentItem)?.soundEnabled = enable
                dispatchToFragment("ACTION_SOUND", enable)
            }
        }
    }

    /**
     * Uses the extras value only when it is a non-empty String; a missing, empty or non-String
     * value falls back to defaultPreSubPageName.
     */
    override fun getPreSubPageName(): String {
        val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 96, arrayOf<Class<*>>(), String::class.java)
        if (model.on) return model.result as String
        val value = previewViewModel.extras["pre_sub_page_name"]
        return if (value is String && value.isNotEmpty()) {
            value
        } else {
            defaultPreSubPageName
        }
    }

    @SuppressLint("InternalInsetResource")
    fun getNavigationBarHeight(): Int {
        if (perfEntry != null) {
            val result = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 40, arrayOf<Class<*>>(), Int::class.java)
            if (result[0] as Boolean) return result[1] as Int
        }
        var navBarHeight = 0
        val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        if (id != 0 && resources.getBoolean(id)) {
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            navBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        return navBarHeight
    }

    /**
     * Only hides the container; the panel stays attached so showEducationTips can reuse it.
     */
    fun hideEducationTips() {
        if (perfEntry != null && (ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 43, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) return
        MediaLogger.info(TAG, "hideEducationTips")
        educationTipsLayout.visibility = View.GONE
    }

    /**
     * Both observers are bound to this activity's lifecycle. They are registered in onCreate
     * before the view model is initialized, and LiveData delivers to them only once the activity
     * is at least started.
     */
    open fun observeViewModel() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 53, arrayOf<Class<*>>(), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 53, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        previewViewModel.getPageChangeLiveData().observe(this, PageChangeObserver(this))
        previewViewModel.getActionLiveData().observe(this, ActionObserver(this))
    }

    /**
     * Consumes every event while the preview animation runs or while the loading dialog is
     * showing. Otherwise the gesture helper may claim the event, and only then does normal
     * dispatch happen.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val model = ShPerfA.perf(arrayOf<Any?>(ev), this, perfEntry, false, 21, arrayOf<Class<*>>(MotionEvent::class.java), Boolean::class.java)
        if (model.on) {
            return model.result as Boolean
        }
        if (AlbumPreviewManager.isAnimating()) {
            return true
        }
        if (loadingDialog?.dialog?.isShowing == true) {
            return true
        }
        // shouldBlockTouch is tested first, so a subclass that returns false skips the gesture
        // helper entirely.
        return if (shouldBlockTouch() && gestureHelper.handleTouch(ev)) {
            true
        } else {
            // An exception thrown during normal dispatch is logged, and the event is reported as
            // not handled.
            try {
                super.dispatchTouchEvent(ev)
            } catch (e: Exception) {
                MediaLogger.error(TAG, "fail to dispatch", e)
                false
            }
        }
    }

    /**
     * Places the chrome around the system bars. For example, with topMargin 80 px, a navigation
     * bar of 48 px and a density of 3, the top shadow is 300 + 80 = 380 px tall, the bottom shadow
     * is 300 + 48 = 348 px, and the bottom container gets 48 px of bottom padding.
     */
    fun applyLayoutInsets(topMargin: Int) {
        if (ShPerfA.perf(arrayOf<Any?>(topMargin), this, perfEntry, false, 54, arrayOf<Class<*>>(Int::class.java), Void.TYPE).on) return
        // Root insets are used when the content view has them; otherwise the value comes from the
        // resource lookup.
        val navigationHeight = windowInsets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: getNavigationBarHeight()
        binding.run {
            val context = root.context
            (topContainer.layoutParams as? FrameLayout.LayoutParams
                ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(context, 56))).also { params ->
                params.topMargin = topMargin
                // When the existing params are not FrameLayout params, new ones are made with a
                // height of 56 dp before the margin is applied.
                topContainer.layoutParams = params
            }
            (topShadow.layoutParams ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)).also { params ->
                params.height = DimenUtils.dp2px(context, 100) + topMargin
                // The top shadow keeps params of any type and only gets its height changed.
                topShadow.layoutParams = params
            }
            (bottomShadow.layoutParams as? FrameLayout.LayoutParams
                ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)).also { params ->
                params.gravity = Gravity.BOTTOM
                // The bottom shadow is pinned to the bottom and extended by the navigation height,
                // so it reaches down under the bar.
                params.height = DimenUtils.dp2px(context, 100) + navigationHeight
                bottomShadow.layoutParams = params
            }
            // Keeps the bottom controls above the navigation bar; initView sets the same padding
            // when it adds the preview page.
            bottomContainer.setPadding(0, 0, 0, navigationHeight)
        }
        // Hook for subclasses, called after every layout change above.
        onTopMarginApplied(topMargin)
    }

    open fun onTopMarginApplied(topMargin: Int) {
        // default do nothing
    }

    /**
     * super.finish runs first. Then, with transitions off, a slide-out animation is applied; with
     * transitions on, pending handler work is cancelled and AlbumPreviewManager is released.
     */
    override fun finish() {
        if (perfEntry != null && (ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 22, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) return
        super.finish()
        if (ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 81, arrayOf<Class<*>>(), Void.TYPE).on) return
        if (!AlbumPreviewManager.transitionEnabled) {
            // Called right after finish, so this closing uses no enter animation and this exit
            // animation.
            overridePendingTransition(0, R.anim.media_sdk_anim_preview_out_to_right)
        } else {
            handler.removeCallbacksAndMessages(null)
            AlbumPreviewManager.release()
        }
    }

    /**
     * Supplies the job id that createPagerAdapter passes to the adapter.
     */
    override fun getJobId(): String {
        if (perfEntry != null) {
            val result = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 31, arrayOf<Class<*>>(), String::class.java)
            if (result[0] as Boolean) return result[1] as String
        }
        return previewViewModel.jobId
    }

    /**
     * Handles commands sent to the activity; an unknown actionId is ignored.
     */
    override fun dispatchAction(actionId: String, vararg params: Any?) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(actionId, params), this, perfEntry, false, 11, arrayOf<Class<*>>(String::class.java, Array<Any>::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(actionId, params), this, perfEntry, false, 11, arrayOf<Class<*>>(String::class.java, Array<Any>::class.java), Void.TYPE)
            return
        }
        when (actionId) {
            "ACTION_STOP_PLAYER" -> {
                // Forwarded with its params only to the fragment of the current page.
                dispatchToFragment(actionId, *params)
            }
            "ACTION_HIDE_LOADING" -> {
                dismissLoading()
            }
            "ACTION_TOGGLE_FULL_SCREEN" -> {
                // With no params the current full-screen state is flipped; otherwise params[0]
                // must be a Boolean that sets the state.
                val isFullScreen: Boolean = if (params.isEmpty()) {
                    !toolContainer.isFullScreen
                } else {
                    params[0] as Boolean
                }
                setFullScreen(isFullScreen)
            }
            "ACTION_TOAST" -> {
                // A null text becomes an empty string; a value that is not a String makes the cast
                // throw.
                showToast(params[0] as String? ?: "")
            }
            "ACTION_SELECT_ITEM" -> {
                // The actionId itself is passed along, in front of the params.
                previewViewModel.dispatchSelectItem(actionId, *params)
            }
            "ACTION_SHOW_LOADING" -> {
                if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 92, arrayOf<Class<*>>(), Void.TYPE)) {
                    ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 92, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                // One dialog is reused for every show; dismissLoading hides it without discarding
                // it.
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(this)
                }
                loadingDialog?.show()
            }
        }
    }

    /**
     * Sets up the window, the pager, the panels and the tips listeners, in that order; onCreate
     * calls it after the view model and repo are initialized.
     */
    open fun initView() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 56, arrayOf<Class<*>>(), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 56, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        if (!AlbumPreviewManager.transitionEnabled) {
            binding.run {
                // The black background is set only without transitions; with transitions the root
                // keeps its background from the layout.
                root.setBackgroundColor(StringTools.getColor(R.color.black))
            }
        }
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 89, arrayOf<Class<*>>(), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 89, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            // Transparent bars, drawing into the short-edge cutout, light status-bar icons, and no
            // system insets fitting. Content then draws under the bars, which is why
            // applyLayoutInsets adds the margins and padding by hand.
            window.navigationBarColor = 0
            window.statusBarColor = 0
            window.attributes.also {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    it.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.navigationBarDividerColor = 0
            }
            getWindowInsetsController().isAppearanceLightStatusBars = false
            WindowCompat.setDecorFitsSystemWindows(window, false)

            // The top inset comes from the notch height first, then from the status bar height.
            // For example, a notch height of 0 and a status bar of 72 px give 72.
            var paddingTop = NotchUtil.getInstance().getNotchHeight(window)
            if (paddingTop == 0) {
                paddingTop = DimenUtils.getStatusBarHeight(this)
            }

            if (paddingTop == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Fall back to the display cutout once the decor view has its insets
                window.decorView.post {
                    // If the root insets or the cutout are null, paddingTop stays 0 and the layout
                    // gets no top margin.
                    window.decorView.rootWindowInsets?.displayCutout?.let {
                        paddingTop = it.safeInsetTop
                    }
                    applyLayoutInsets(paddingTop)
                }
            } else {
                // Applied once the decor view is attached, so the root insets are available
                window.decorView.post {
                    applyLayoutInsets(paddingTop)
                }
            }
        }

        if (!ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 57, arrayOf<Class<*>>(), Void.TYPE).on) {
            // Keeps one page on each side alive. The adapter is set before the callback is
            // registered, and the pager is synced here only when the repo already reports it is
            // ready.
            viewPager.offscreenPageLimit = 1
            viewPager.adapter = pagerAdapter
            viewPager.registerOnPageChangeCallback(PageChangeCallback(this))
            previewViewModel.repo?.let {
                if (it.isReady()) {
                    syncPagerState()
                }
            }
        }

        if (!ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 45, arrayOf<Class<*>>(), Void.TYPE).on) {
            // The page from createPreviewPage goes into bottomContainer; the page from
            // createBottomPage, further down, goes into topContainer.
            previewViewModel.actionHandler?.createPreviewPage(this)?.let {
                if (previewViewModel.extras["KEY_HIDE_BOTTOM_PANEL"] == true) {
                    // In the hidden-bottom-panel mode, the preview page is told it is not a
                    // caption page.
                    it.setIsCaptionPage(false)
                }
                val bottomContainer: FrameLayout = binding.bottomContainer
                bottomContainer.addView(it.view)
                // Padding is set now for the first frame; the posted applyLayoutInsets later sets
                // it again with the same formula.
                val navigationHeight = windowInsets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: getNavigationBarHeight()
                bottomContainer.setPadding(0, 0, 0, navigationHeight)
                pageViews.add(it)
                it.setPreviewView(this)
            }
        }

        if (perfEntry == null || !(ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 55, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
            previewViewModel.actionHandler?.createBottomPage(this)?.let {
                binding.topContainer.addView(it.view)
                pageViews.add(it)
                it.setPreviewView(this)
            }
        }
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 50, arrayOf<Class<*>>(), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 50, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            // These listeners are on the tips container; the panel inside it gets
            // EducationTipsTouchListener in showEducationTips.
            educationTipsLayout.setOnTouchListener(ViewTouchListener(this))
            educationTipsLayout.setOnClickListener(PreviewClickListener(this))
        }
    }

    /**
     * Reaches only the fragment of the current page, and only when it is a PreviewFragment;
     * otherwise, null included, the action is dropped.
     */
    fun dispatchToFragment(actionId: String, vararg params: Any?) {
        if (ShPerfA.perf(arrayOf<Any?>(actionId, params), this, perfEntry, false, 69, arrayOf<Class<*>>(String::class.java, Array<Any>::class.java), Void.TYPE).on) return
        val fragment = pagerAdapter.getFragmentAt(viewPager.currentItem)
        if (fragment is PreviewFragment) {
            fragment.onAction(actionId, *params)
        }
    }

    /**
     * Handles a page selection. For example, going from page 2 to page 3 sends PageChangeInfo(last
     * = 2, current = 3) to fragment 2, fragment 3 and every panel. When last equals position, the
     * fragment is notified once, not twice.
     */
    fun onPageSelected(position: Int) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(position), this, perfEntry, false, 71, arrayOf<Class<*>>(Int::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(position), this, perfEntry, false, 71, arrayOf<Class<*>>(Int::class.java), Void.TYPE)
            return
        }

        val last = previewViewModel.currentIndex
        // currentIndex is updated before the info is built, so runWithExitTransition and later
        // reads see the new page.
        previewViewModel.currentIndex = position

        val lastMedia = previewViewModel.getMedia(last)
        val currentMedia = previewViewModel.getMedia(position)
        // Media that cannot be found gives an empty path for the path-extra lookup.
        val currentFile = currentMedia?.path ?: ""
        val pageChangeInfo = PageChangeInfo(
            lastPosition = last,
            currentPosition = position,
            lastMedia = lastMedia,
            currentMedia = currentMedia,
            mediaExtra = previewViewModel.getMediaExtra(currentMedia),
            localExtra = previewViewModel.getPathExtra(currentFile)
        )

        val fragmentGroup = pagerAdapter
        (fragmentGroup.getFragmentAt(last) as? PreviewFragment)?.run {
            if (last != position) {
                onPageChanged(pageChangeInfo)
            }
        }
        (fragmentGroup.getFragmentAt(position) as? PreviewFragment)?.onPageChanged(pageChangeInfo)
        pageViews.forEach { pv -> pv.onPageChanged(pageChangeInfo) }

        // Every page change leaves full screen and shows the status bar again.
        setFullScreen(false)

        // When no file exists at the page's path, the file-deleted toast is shown.
        val isExist = FileUtils.isFileExist(currentMedia?.path)
        if (!isExist) {
            MediaLogger.info(TAG, "notifyPageSelected currentFile is not exist")
            val msg = StringTools.getString(R.string.media_sdk_toast_file_deleted)
            showToast(msg)
        }
        if (lastPage == position) {
            previewViewModel.actionHandler?.report("ACTION_IMPRESSION_ENTRANCE_PAGE", currentMedia)
        } else {
            previewViewModel.actionHandler?.report("ACTION_IMPRESSION_PAGE", currentMedia)
        }
        lastPage = -1
    }

    /**
     * Loads the repo into the adapter and jumps to pendingPage without animation. lastPage is set
     * first so the selection this causes reports an entrance impression.
     */
    fun syncPagerState() {
        if (perfEntry != null && (ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 73, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) return
        lastPage = previewViewModel.pendingPage
        val currentPage = viewPager.currentItem
        val oldItemCount = pagerAdapter.itemCount
        pagerAdapter.updateRepo(previewViewModel.repo)
        viewPager.setCurrentItem(previewViewModel.pendingPage, false)
        // ViewPager2 does not select again when the position does not change. So when the pager
        // was already at pendingPage with items, for example at 0 with 5 items, a
        // ScrollToCurrentRunnable is posted to the pager's queue instead.
        if (currentPage == previewViewModel.pendingPage && oldItemCount > 0) {
            viewPager.post(ScrollToCurrentRunnable(this))
        }
    }

    /**
     * A second toast restarts the 1500 ms timer. For example, toasts shown at 0 ms and at 1000 ms
     * hide at 2500 ms.
     */
    fun showToast(toast: String) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(toast), this, perfEntry, false, 74, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(toast), this, perfEntry, false, 74, arrayOf<Class<*>>(String::class.java), Void.TYPE)
            return
        }
        val mTvToast = binding.tvToast
        mTvToast.removeCallbacks(hideToastRunnable)
        mTvToast.text = toast
        mTvToast.visibility = View.VISIBLE
        mTvToast.postDelayed(hideToastRunnable, 1500)
    }

    /**
     * Applies the full-screen state to the tool container and hides or shows the status bar to
     * match.
     */
    fun setFullScreen(isFull: Boolean) {
        if (ShPerfA.perf(arrayOf<Any?>((if (isFull) 1 else 0).toByte()), this, perfEntry, false, 75, arrayOf<Class<*>>(Boolean::class.java), Void.TYPE).on) return
        toolContainer.applyFullScreen(isFull)
        if (!isFull) {
            getWindowInsetsController().show(WindowInsetsCompat.Type.statusBars())
        } else {
            getWindowInsetsController().hide(WindowInsetsCompat.Type.statusBars())
        }
    }

    /**
     * Copies the current selection into a new ArrayList. KEY_FROM_SOURCE is passed on from the
     * extras, or as an empty string when it is missing or not a String.
     */
    open fun buildResultIntent(): Intent {
        val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 84, arrayOf<Class<*>>(), Intent::class.java)
        if (model.on) return model.result as Intent
        return Intent().apply {
            putParcelableArrayListExtra(
                "preview_result_selected_list",
                ArrayList(previewViewModel.selectedList)
            )
            putExtra("KEY_FROM_SOURCE", (previewViewModel.extras["KEY_FROM_SOURCE"] as? String) ?: "")
        }
    }

    /**
     * For request 115 or 105 with RESULT_OK, the returned data becomes this activity's result and
     * the activity finishes. A non-OK result for 105 is reported, and all other requests are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (perfEntry != null && (ShPerfB.perf(arrayOf<Any?>(requestCode, resultCode, data), this, perfEntry, false, 76, arrayOf<Class<*>>(Int::class.java, Int::class.java, Intent::class.java), Void.TYPE)[0] as Boolean)) return

        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            115 -> {
                if (resultCode == RESULT_OK) {
                    setResultIntent(data)
                    finishActivity()
                }
            }
            105 -> {
                if (resultCode == RESULT_OK) {
                    setResultIntent(data)
                    finishActivity()
                } else {
                    previewViewModel.actionHandler?.report("ACTION_IMPRESSION_ON_ATY_RESULT", requestCode, resultCode)
                }
            }
        }
    }

    /**
     * Does nothing while an animation runs. A visible tips panel is closed first, and only the
     * next back press leaves.
     */
    override fun onBackPressed() {
        if (ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 78, arrayOf<Class<*>>(), Void.TYPE).on) return

        if (AlbumPreviewManager.isAnimating()) {
            return
        }
        if (educationTipsLayout.visibility == View.VISIBLE) {
            hideEducationTips()
            return
        }
        prepareResult()
        runWithExitTransition(BackPressRunnable(this))
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        if (perfEntry != null && (ShPerfB.perf(arrayOf<Any?>(savedInstanceState), this, perfEntry, false, 79, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)[0] as Boolean)) return
        super.onCreate(savedInstanceState)
        // Every API level except 26 locks the screen to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The first read of binding here inflates the layout.
        setContentView(binding.root)
        observeViewModel()
        // The view model, action handler and repo listener are set up before initView, which reads
        // the repo's readiness, the extras and the action handler.
        if (perfEntry == null || !(ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 46, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
            previewViewModel.initFromIntent(intent)
            previewViewModel.actionHandler?.attach(this)
            previewViewModel.repo?.let { repo ->
                repo.setListener(RepoListener(this))
                repo.attach(this)
            }
        }
        initView()

        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 47, arrayOf<Class<*>>(), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 47, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            // The back gesture is forbidden only when the extra is Boolean true. isTablet takes
            // the value of AlbumPreviewManager.transitionEnabled.
            gestureHelper.forbidBackGesture = previewViewModel.extras["KEY_FORBID_BACK_GESTURE"] as? Boolean ?: false
            gestureHelper.rootView = binding.root
            gestureHelper.contentView = binding.container
            gestureHelper.isTablet = AlbumPreviewManager.transitionEnabled
            gestureHelper.callback = GestureCallback(this)
        }

        // The impressions are reported only after setup is complete.
        previewViewModel.actionHandler?.report("ACTION_IMPRESSION_ATY_ON_CREATE")
        previewViewModel.actionHandler?.report("ACTION_PAGE_VIEW")
    }

    override fun onDestroy() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 80, arrayOf<Class<*>>(), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 80, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        super.onDestroy()
        // Closes the loading dialog. The tips panel is then removed from its container and its
        // listener is cleared, which drops the panel's reference to the callbacks that point back
        // at this activity.
        dismissLoading()
        educationTipsPanel?.apply {
            educationTipsLayout.removeView(this)
            panelListener = null
            educationTipsPanel = null
        }
    }

    override fun onPause() {
        if (perfEntry != null && (ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 82, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) return
        super.onPause()
        paused = true
    }

    override fun onResume() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 83, arrayOf<Class<*>>(), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 83, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        super.onResume()
        paused = false
    }

    /**
     * Builds and attaches the panel only on the first call; later calls only make the container
     * visible again.
     */
    open fun showEducationTips() {
        if (perfEntry != null && (ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 91, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) return
        MediaLogger.info(TAG, "showEducationTips")
        if (educationTipsPanel == null) {
            educationTipsPanel = EducationTipsView(this).also { tipsView ->
                tipsView.setOnTouchListener(EducationTipsTouchListener)
                // Character.toChars gives a surrogate pair for this code point because it lies
                // above U+FFFF, and the String joins the two chars.
                val tipsTittleEmoji = String(Character.toChars(0x1F4A1))
                tipsView.setTipsTittleEmoji(tipsTittleEmoji)
                tipsView.setPanelListener(object : PanelCallback {
                    override fun onConfirmButtonClick() {
                        hideEducationTips()
                    }

                    override fun onCloseButtonClick() {
                        hideEducationTips()
                    }
                })
            }

            // Keeps the panel from being added to the container twice.
            if (educationTipsLayout.indexOfChild(educationTipsPanel) == -1) {
                educationTipsLayout.addView(educationTipsPanel)
            }
        }
        educationTipsLayout.visibility = View.VISIBLE
    }

    /**
     * Without transitions the runnable runs at once, and a null runnable is skipped. With
     * transitions, AlbumPreviewManager animates the container from the current index and hands the
     * runnable to ExitAnimationCallback.
     */
    fun runWithExitTransition(runnable: Runnable?) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(runnable), this, perfEntry, false, 95, arrayOf<Class<*>>(Runnable::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(runnable), this, perfEntry, false, 95, arrayOf<Class<*>>(Runnable::class.java), Void.TYPE)
            return
        }
        if (!AlbumPreviewManager.transitionEnabled) {
            runnable?.run()
            return
        }

        AlbumPreviewManager.startExitAnimation(
            binding.container, previewViewModel.currentIndex,
            CompleteCallback(this),
            ExitAnimationCallback(runnable, this)
        )
    }

    open fun createViewModel(): PreviewViewModel {
        if (perfEntry != null) {
            val result = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 16, arrayOf<Class<*>>(), PreviewViewModel::class.java)
            if (result[0] as Boolean) return result[1] as PreviewViewModel
        }
        // NewInstanceFactory builds a plain instance outside this activity's ViewModelStore, so
        // each activity instance gets its own view model.
        return ViewModelProvider.NewInstanceFactory().create(PreviewViewModel::class.java)
    }

    /**
     * Returns the hook's layout when the hook is on; otherwise the lazily resolved
     * flEducationTips.
     */
    val educationTipsLayout: LinearLayout
        get() {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 30, arrayOf<Class<*>>(), LinearLayout::class.java)
            return if (model.on) model.result as LinearLayout else educationTipsLazy.value
        }

    val pagerAdapter: ImageUiCallbackTask
        get() = if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 32, arrayOf<Class<*>>(), ImageUiCallbackTask::class.java)) ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 32, arrayOf<Class<*>>(), ImageUiCallbackTask::class.java) as ImageUiCallbackTask else pagerAdapterLazy.value

    val binding: PreviewActivityBinding
        get() {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 33, arrayOf<Class<*>>(), PreviewActivityBinding::class.java)
            return if (model.on) model.result as PreviewActivityBinding else bindingLazy.value
        }

    val gestureHelper: BackGestureHelper
        get() = if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 35, arrayOf<Class<*>>(), BackGestureHelper::class.java)) ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 35, arrayOf<Class<*>>(), BackGestureHelper::class.java) as BackGestureHelper else gestureHelperLazy.value

    val toolContainer: SSZPreviewContainer
        get() {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 36, arrayOf<Class<*>>(), SSZPreviewContainer::class.java)
            return if (model.on) model.result as SSZPreviewContainer else binding.toolContainer
        }

    /**
     * Returns the hook's view model when the hook reports a result; otherwise the lazily created
     * one.
     */
    val previewViewModel: PreviewViewModel
        get() {
            if (perfEntry != null) {
                val result = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 37, arrayOf<Class<*>>(), PreviewViewModel::class.java)
                if (result[0] as Boolean) return result[1] as PreviewViewModel
            }
            return viewModelLazy.value
        }

    val viewPager: ViewPager2
        get() = if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 38, arrayOf<Class<*>>(), ViewPager2::class.java)) ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 38, arrayOf<Class<*>>(), ViewPager2::class.java) as ViewPager2 else binding.viewPager

    /**
     * Insets of the content view, or null before that view is attached. Callers then use
     * getNavigationBarHeight instead.
     */
    val windowInsets: WindowInsetsCompat?
        get() {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 39, arrayOf<Class<*>>(), WindowInsetsCompat::class.java)
            return if (model.on) model.result as WindowInsetsCompat? else ViewCompat.getRootWindowInsets(findViewById<View>(android.R.id.content))
        }

    /**
     * KEY_AUTO_PLAY is read from the Intent itself, not from the view model's extras, and defaults
     * to true.
     */
    private fun createPagerAdapter(): ImageUiCallbackTask {
        val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 15, arrayOf<Class<*>>(), ImageUiCallbackTask::class.java)
        if (model.on) return model.result as ImageUiCallbackTask
        return ImageUiCallbackTask(this, intent.getBooleanExtra("KEY_AUTO_PLAY", true), getJobId())
    }

    /**
     * Does nothing if no dialog was ever shown.
     */
    fun dismissLoading() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 44, arrayOf<Class<*>>(), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 44, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        loadingDialog?.dismiss()
    }

    override fun currentPage(): String {
        return "media_preview_page"
    }

    /**
     * Defaults to true, so the gesture helper sees every event that dispatchTouchEvent does not
     * swallow first.
     */
    open fun shouldBlockTouch(): Boolean {
        return true
    }

    fun finishActivity() {
        if (ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 66, arrayOf<Class<*>>(), Void.TYPE).on) return
        finish()
    }

    /**
     * Returns this activity unless the hook supplies another one.
     */
    override fun getActivity(): FragmentActivity {
        if (perfEntry != null) {
            val result = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 25, arrayOf<Class<*>>(), FragmentActivity::class.java)
            if (result[0] as Boolean) return result[1] as FragmentActivity
        }
        return this
    }

    override fun getViewModel(): PreviewViewModel {
        val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 42, arrayOf<Class<*>>(), PreviewViewModel::class.java)
        if (model.on) return model.result as PreviewViewModel
        return previewViewModel
    }

    /**
     * Always sets RESULT_CANCELED, even when items are selected; setResultIntent replaces it with
     * RESULT_OK when a child activity returns OK.
     */
    fun prepareResult() {
        if (perfEntry != null && (ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 67, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) return
        setResult(RESULT_CANCELED, buildResultIntent())
    }

    /**
     * Reads the pager directly, which can be ahead of previewViewModel.currentIndex until
     * onPageSelected runs.
     */
    override fun getCurrentPageIndex(): Int {
        val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 18, arrayOf<Class<*>>(), Int::class.java)
        if (model.on) return model.result as Int
        return viewPager.currentItem
    }

    /**
     * Passes the child activity's data through as this activity's RESULT_OK result.
     */
    fun setResultIntent(data: Intent?) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(data), this, perfEntry, false, 68, arrayOf<Class<*>>(Intent::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(data), this, perfEntry, false, 68, arrayOf<Class<*>>(Intent::class.java), Void.TYPE)
            return
        }
        setResult(RESULT_OK, data)
    }
}
