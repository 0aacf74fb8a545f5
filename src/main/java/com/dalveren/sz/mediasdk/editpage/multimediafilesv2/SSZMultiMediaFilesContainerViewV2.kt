/*
 * Hosts a ViewPager2 of edit pages for a multi-photo job and runs a carousel driven by a line
 * progress bar: each time the bar finishes a page, onProgressFinished moves the pager on and wraps
 * to page 0 after the last. setViewModel must be called first, because it builds the pager,
 * adapter and page-change callback and starts observing the view model's enhance and filter state.
 * The autoPageAnim flag is the shared switch, and setAutoPageAnim forces it false for the fixed
 * job type. A touch stops the bar and sets isUserTouching, which blocks restarts until a page is
 * selected. refreshPages reacts to compose-entity changes by rebuilding the pages or restarting
 * the carousel.
 */
package com.dalveren.sz.mediasdk.editpage.multimediafilesv2

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.FilterChangeListener
import com.dalveren.sz.mediasdk.editpage.SSZEditPageViewModel
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.event.OnEditMultiPhotoPageChangeEvent
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.widget.loading.ProgressBarStartRunnable
import com.dalveren.sz.mediasdk.widget.loading.SSZMediaLineProgressBar

class SSZMultiMediaFilesContainerViewV2 constructor(
        context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs),
        SSZMediaLineProgressBar.ProgressBarCallback {

    companion object {

        /**
         * The carousel starts on this page and returns to it after a forced refresh or a return
         * from the caption page.
         */
        const val INITIAL_PAGE = 0
    }

    @JvmField
    var viewModel: SSZEditPageViewModel? = null
    @JvmField
    var viewPager: ViewPager2? = null
    @JvmField
    var adapter: MultiMediaPagesAdapter? = null
    /**
     * Written by PagerCallback.onPageSelected; the bar's progress is started and stopped at this
     * page.
     */
    @JvmField
    var currentIndex: Int = 0
    @JvmField
    var loadingBar: SSZMediaLineProgressBar? = null
    @JvmField
    var loadingBarParams: FrameLayout.LayoutParams? = null
    @JvmField
    var imageCarouselTime = 0

    @JvmField
    var containerViewV2Callback: MultimediaFilesListener? = null
    /**
     * Set on ACTION_DOWN while auto paging is on, and cleared by onPageSelected and refreshPages;
     * while true, startLoadingAnim does nothing.
     */
    @JvmField
    var isUserTouching: Boolean = false
    @JvmField
    var pageState: Int = 0
    /**
     * Set to 2 when the bar advances a page, 0 when a page reports ready, or to the mode given to
     * stopLoadingAnim.
     */
    @JvmField
    var animMode: Int = 0

    @JvmField
    var autoPageAnim: Boolean = true
    /**
     * When true at the next refreshPages without a forced refresh, that call resets to page 0,
     * restarts the bar and clears the music.
     */
    @JvmField
    var captionBackPending = false

    /**
     * Registers observers only when the context is a FragmentActivity that can serve as lifecycle
     * owner. A null enhance update is ignored, and any other one runs refreshPages.
     */
    private fun setupObserver(viewModel: SSZEditPageViewModel?) {
        viewModel ?: return
        val lifecycleOwner = context as? FragmentActivity ?: return
        viewModel.enhanceUpdateState.observe(lifecycleOwner) {
            it ?: return@observe
            refreshPages()
        }
        viewModel.filterUpdateState.observe(lifecycleOwner, FilterChangeListener(this, 1))
    }

    /**
     * The bar calls this when a page's time runs out. With 3 pages, index 0 goes to 1 and 1 goes
     * to 2 with a smooth scroll, and 2 jumps back to 0 without animation, so the carousel loops.
     */
    override fun onProgressFinished() {
        adapter ?: return
        if (autoPageAnim) {
            animMode = 2
            if (currentIndex < adapter!!.itemCount - 1) {
                viewPager?.setCurrentItem(currentIndex + 1, true)
            } else if (currentIndex == adapter!!.itemCount - 1) {
                viewPager?.setCurrentItem(0, false)
            }
        }
    }

    /**
     * Creates a new bar on each call and adds it as a child. The start runnable is posted to a
     * later main-thread pass, while startProgress(0, autoPageAnim, 2) runs at once.
     */
    fun showLoadingBar(totalPages: Int) {
        loadingBar = SSZMediaLineProgressBar(context).also {
            it.setImageCarouselTime(imageCarouselTime)
        }
        // The loadingBarParams field, when set, replaces these bottom-aligned defaults.
        val layoutParams = loadingBarParams ?: FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
            bottomMargin = androidx.appcompat.c.n(context, 90)
            leftMargin = androidx.appcompat.c.n(context, 12)
            rightMargin = androidx.appcompat.c.n(context, 12)
        }
        addView(loadingBar, layoutParams)
        loadingBar?.let { it.post(ProgressBarStartRunnable(it, totalPages)) }
        loadingBar?.setISSZMediaLineProgressBarCallback(this)
        loadingBar?.startProgress(0, autoPageAnim, 2)
    }

    /**
     * A touch down anywhere in the container, child views included, stops the carousel while it is
     * auto paging. The event is still passed on, so the pager can scroll.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN && autoPageAnim) {
            isUserTouching = true
            stopLoadingAnim(1)
        }
        return super.dispatchTouchEvent(ev)
    }

    // invisible the loading bar and disable the view pager.
    fun lockPaging() {
        setViewPagerScrollEnable(false)
        hideLoadingBar()
    }

    /**
     *  Unlock the carousel.
     *  @param keepStopState keep the anim's stop state.
     */
    fun unlockPaging(keepStopState: Boolean) {
        setViewPagerScrollEnable(true)
        if (!keepStopState) {
            startLoadingAnim(2)
        }
        // This only makes the bar visible again; it does not restart the bar.
        showLoadingBarIfNeeded()
    }

    fun notifyMusicInfo() {
        val composeEntity = EditPageManager.getInstance().getComposeEntity(viewModel?.jobId
                ?: "")
        // No callback is made when the job has no compose entity or the entity has no music.
        if (composeEntity != null) {
            val musicInfo = composeEntity.musicInfo
            if (musicInfo != null) {
                containerViewV2Callback?.onMusicSelected(musicInfo)
            }
        }
    }

    // Show the loading bar if carousel need to be shown.
    fun showLoadingBarIfNeeded() {
        // The bar is shown only with more than one page and a job that is not the fixed type; this
        // method never hides it.
        viewPager?.adapter?.let {
            if (it.itemCount > 1 && isFixedJobType().not()) {
                loadingBar?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Auto paging is turned off before stopLoadingAnim runs, so stopLoadingAnim sees autoPageAnim
     * false and skips the bar. Only animMode becomes 0, and the page is told that the edit panel
     * is hidden.
     */
    fun resumeCurrentPage() {
        setAutoPageAnim(false)
        adapter?.getPageAt(currentIndex)?.let {
            stopLoadingAnim(0)
            it.onEditPanelHide()
        }
    }

    /**
     * The fixed job type always yields false, whatever is asked.
     */
    private fun setAutoPageAnim(auto: Boolean) {
        autoPageAnim = if (isFixedJobType()) {
            false
        } else {
            auto
        }
    }

    // Pause the automatic carousel and disable the ViewPager.
    fun pauseCurrentPage() {
        // Unlike lockPaging, this also turns auto paging off and tells the current page that the
        // edit panel is shown.
        setAutoPageAnim(false)
        setViewPagerScrollEnable(false)
        adapter?.getPageAt(currentIndex)?.let {
            it.onEditPanelShow()
        }
        loadingBar?.visibility = View.GONE
    }

    /**
     * A touch in progress wins, and nothing changes until onPageSelected clears isUserTouching.
     * Otherwise the bar restarts at currentIndex; for the fixed job type autoPageAnim stays false,
     * yet the bar is still started with true.
     */
    fun startLoadingAnim(mode: Int) {
        if (isUserTouching) {
            return
        }
        setAutoPageAnim(true)
        loadingBar?.startProgress(currentIndex, true, mode)
    }

    /**
     * The bar is called only when auto paging was on, so a second stop in a row just updates
     * animMode.
     */
    fun stopLoadingAnim(mode: Int) {
        animMode = mode
        if (autoPageAnim) {
            setAutoPageAnim(false)
            loadingBar?.startProgress(currentIndex, false, mode)
        }
    }

    // Set the view model.
    fun setViewModel(viewModel: SSZEditPageViewModel?) {
        this.viewModel = viewModel
        setupObserver(this.viewModel)
        val editPageSubMultiMediaComposeEntity = viewModel?.subMultiMediaComposeEntity
        val owner = context as? FragmentActivity
        // Without an activity context or a sub-media list, no pager is built and any earlier
        // children stay.
        if (owner != null && editPageSubMultiMediaComposeEntity != null) {
            val pager = ViewPager2(owner).apply {
                id = R.id.view_pager_id
            }
            viewPager = pager
            // Removes earlier children, including a previous pager or loading bar, so a repeated
            // call leaves one pager.
            if (childCount > 0) {
                removeAllViews()
            }
            addView(pager)
            adapter = MultiMediaPagesAdapter(owner, this.viewModel?.jobId
            ?: "", this.viewModel, AdapterCallback())
            val entity = EditPageManager.getInstance().getComposeEntity(this.viewModel?.jobId
            ?: "")
            // Resets the stored selection to the first page to match the pager.
            entity?.subMultiMediaSelectIndex = INITIAL_PAGE
            // The pages are copied into a new ArrayList, so the adapter does not hold the view
            // model's list itself.
            adapter?.pages = ArrayList(editPageSubMultiMediaComposeEntity)
            pager.adapter = adapter
            pager.registerOnPageChangeCallback(PagerCallback(entity, this))
            // A single page gets no bar and so no carousel.
            if (editPageSubMultiMediaComposeEntity.size > 1) {
                showLoadingBar(editPageSubMultiMediaComposeEntity.size)
            }
            // Runs on a later main-thread pass, after the pager has been added, and selects the
            // first page without animation.
            pager.post(Runnable {
                setAutoPageAnim(!isFixedJobType())
                pager.setCurrentItem(INITIAL_PAGE, false)
            })
            org.greenrobot.eventbus.EventBus.getDefault().post(OnEditMultiPhotoPageChangeEvent(INITIAL_PAGE))
        }
        // Also applied at once, including when no pager was built.
        setAutoPageAnim(!isFixedJobType())
    }

    private fun setViewPagerScrollEnable(enable: Boolean) {
        viewPager?.setUserInputEnabled(enable)
    }

    fun hideLoadingBar() {
        loadingBar?.visibility = View.GONE
    }

    fun isFixedJobType(): Boolean {
        var result = false
        // Returns true only when JobUtils reports job type "1001" for the view model's job. That
        // type turns off auto paging and page-change events.
        val jobType = JobUtils.getJobType(viewModel?.jobId)
        if (jobType == "1001") {
            result = true
        }
        return result
    }

    /**
     * Branch priority: a forced UI refresh, then a return from the caption page, then resuming
     * when pageState is 1. Both reset branches go back to page 0 and, on the next queue pass, turn
     * auto paging back on unless the job is the fixed job type.
     */
    fun refreshPages() {
        val composeEntity = EditPageManager.getInstance().getComposeEntity(viewModel?.jobId
                ?: "")
        composeEntity ?: return
        // On a forced refresh the pages are reloaded from the compose entity. The existing bar is
        // reused with a newly posted start, or a new bar is created.
        if (composeEntity.isForceRefreshUI) {
            isUserTouching = false
            captionBackPending = false
            adapter?.pages = ArrayList(composeEntity.subMultiMediaComposeEntity)
            if (composeEntity.subMultiMediaComposeEntity.size > 1) {
                loadingBar?.run {
                    post(ProgressBarStartRunnable(this, composeEntity.subMultiMediaComposeEntity.size))
                } ?: showLoadingBar(composeEntity.subMultiMediaComposeEntity.size)
                loadingBar?.visibility = View.VISIBLE
                setAutoPageAnim(true)
                // startProgress takes autoPageAnim as just set, which is false for the fixed job
                // type.
                loadingBar?.startProgress(0, autoPageAnim, 2)
            } else {
                loadingBar?.visibility = View.GONE
            }
            viewPager?.setCurrentItem(INITIAL_PAGE)
            composeEntity.subMultiMediaSelectIndex = INITIAL_PAGE
            // Cleared so that the next observer-driven refresh takes the other branches.
            composeEntity.isForceRefreshUI = false
            viewPager?.post {
                setAutoPageAnim(true)
            }
        } else if (captionBackPending) {
            Logger.debugImmediately("SSZMultiMediaFilesContainerViewV2", "multi_photo_edit_back from caption page, restart anim")
            captionBackPending = false
            isUserTouching = false
            viewPager?.setCurrentItem(INITIAL_PAGE)
            composeEntity.subMultiMediaSelectIndex = INITIAL_PAGE
            startLoadingAnim(2)
            containerViewV2Callback?.onMusicCleared()
            viewPager?.post {
                setAutoPageAnim(true)
            }
        } else if (pageState == 1) {
            startLoadingAnim(0)
        }
    }

    /**
     * Bridges page events from the adapter to the carousel. Only mode 1 starts or stops the bar,
     * and a stop coming from the adapter is recorded as mode 2.
     */
    inner class AdapterCallback : IAdapterCallback {
        override fun startAnim(mode: Int) {
            if (mode == 1) {
                this@SSZMultiMediaFilesContainerViewV2.startLoadingAnim(1)
            }
        }
        override fun stopAnim(mode: Int) {
            if (mode == 1) {
                this@SSZMultiMediaFilesContainerViewV2.stopLoadingAnim(2)
            }
        }
        override fun notifyTimeUpdate(time: Long) {
            // Fades the bar in only when it exists and is fully transparent. The listener is
            // removed at the end because it would otherwise stay on the view's reused animator.
            if (autoPageAnim && loadingBar?.alpha == 0f) {
                // Fade in the loading bar once auto paging is enabled and the page is ready.
                loadingBar?.animate()?.alpha(1f)?.setListener(object: Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator?) {
                    }
                    override fun onAnimationEnd(animation: Animator?) {
                        loadingBar?.animate()?.setListener(null)
                    }
                    override fun onAnimationCancel(animation: Animator?) {
                    }
                    override fun onAnimationRepeat(animation: Animator?) {
                    }
                })?.start()
            }
        }
        override fun notifyEditPageReadyStatus() {
            if (autoPageAnim) {
                animMode = 0
                this@SSZMultiMediaFilesContainerViewV2.startLoadingAnim(0)
            }
        }

        override fun resumeAnim() {
            this@SSZMultiMediaFilesContainerViewV2.startLoadingAnim(0)
        }
    }

    class PagerCallback(private val composeEntity: SSZEditPageComposeEntity?, private val splitContainer: SSZMultiMediaFilesContainerViewV2) : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // An offset of 0 means the pager rests exactly on position, so the selection is stored
            // and the event posted once a scroll settles rather than on every frame. This is
            // skipped for a single page or the fixed job type.
            if (positionOffset == 0F) {
                if (splitContainer.viewPager?.adapter?.itemCount != 1 && splitContainer.isFixedJobType().not()) {
                    composeEntity?.subMultiMediaSelectIndex = position
                    org.greenrobot.eventbus.EventBus.getDefault().post(OnEditMultiPhotoPageChangeEvent(position))
                }
            }
        }

        /**
         * Clears the touch block so the next startLoadingAnim works, and stops the bar's current
         * progress before the listener hears of the new page.
         */
        override fun onPageSelected(position: Int) {
            splitContainer.isUserTouching = false
            splitContainer.currentIndex = position
            splitContainer.loadingBar?.stopProgress(false)
            splitContainer.containerViewV2Callback?.onMultimediaPageSelected(position)
        }
    }

    fun getContainerViewV2Callback(): MultimediaFilesListener? = containerViewV2Callback

    fun getViewModel(): SSZEditPageViewModel? = viewModel

    fun setContainerViewV2Callback(callback: MultimediaFilesListener?) {
        containerViewV2Callback = callback
    }

    fun setImageCarouselTime(time: Int) {
        imageCarouselTime = time
    }

    /** The pager's adapter, for the compose view. */
    val pagesAdapter: MultiMediaPagesAdapter?
        get() = adapter

    /** The shown page's position, which the adapter's pages are found by. */
    val mCurFocusMediaId: Int
        get() = currentIndex

    /** Whether the shown page's first frame is drawn. */
    @JvmField
    var isFirstFrameRendered = false

    /** How the page was left on pause: 1 playing, 2 not; 0 once resumed. */
    @JvmField
    var pausedState = 0

    /** The carousel is playing while it pages on its own. */
    val isPlaying: Boolean
        get() = autoPageAnim

    /** The page's play state; refreshPages resumes the carousel when it is 1. */
    fun updatePlayState(state: Int) {
        pageState = state
    }

    /**
     * Records mode 0 and stops the bar only if auto paging was on; pageState is left unchanged.
     */
    fun pausePlayback() {
        stopLoadingAnim(0)
    }

    fun resumePlayback() {
        // pageState 1 makes a later non-forced refreshPages restart the carousel as well.
        updatePlayState(1)
        startLoadingAnim(0)
    }

    /** Back on the page: the carousel plays on when it was playing as the page was left. */
    fun onPageResume() {
        if (pausedState == 1) {
            resumePlayback()
        }
        // Reset whether or not playback resumed, so a second onPageResume does nothing.
        pausedState = 0
    }

    /** While the pages are not editable the carousel is locked; editable again, it plays on. */
    fun updateEditState(enable: Boolean) {
        // lockPaging hides the bar but leaves autoPageAnim unchanged. unlockPaging(false) restarts
        // the bar at currentIndex unless a touch is in progress.
        if (enable) unlockPaging(false) else lockPaging()
    }
}
