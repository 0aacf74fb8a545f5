/*
 * Shows a full-screen, swipeable preview of remote media items passed in the launch intent, with
 * back, selection-badge and one-clip controls over a ViewPager2. onCreate copies the job id, media
 * list and start position from the intent into the view model, hands the list to the adapter, and
 * sizes the top and bottom bars around the notch and navigation bar. Page changes arrive through
 * selectPage, which notifies the old and new pages, leaves full screen and refreshes the badge;
 * view-model state changes refresh the badge too. The playback controller follows onPause/onResume
 * and is released on leaving, while back and finish route through AlbumPreviewState when it is
 * enabled.
 */
package com.dalveren.sz.mediasdk.productclip.activity

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.c
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager2.widget.ViewPager2
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.album.preview.AlbumPreviewState
import com.dalveren.sz.mediasdk.album.preview.utils.PreviewGestureHelper
import com.dalveren.sz.mediasdk.album.preview.view.SSZPreviewContainer
import com.dalveren.sz.mediasdk.mediaalbum.databinding.ActivityRemotePreviewBinding
import com.dalveren.sz.mediasdk.mediautils.utils.notch.NotchUtil
import com.dalveren.sz.mediasdk.mediautils.utils.notch.helper.NotchHelper
import com.dalveren.sz.mediasdk.productclip.RemotePreviewHost
import com.dalveren.sz.mediasdk.productclip.SSZMediaRemoteMedia
import com.dalveren.sz.mediasdk.productclip.MediaList
import com.dalveren.sz.mediasdk.productclip.MediaListHolder
import com.dalveren.sz.mediasdk.productclip.RemotePlaybackController
import com.dalveren.sz.mediasdk.productclip.RemotePreviewViewModel
import com.dalveren.sz.mediasdk.productclip.adapter.RemotePreviewAdapter
import com.dalveren.sz.mediasdk.productclip.fragment.RemotePreviewPage
import com.dalveren.sz.mediauicomponent.activity.BaseActivityKt
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter
import androidx.core.view.ViewCompat
import androidx.core.view.r0
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

open class SSZRemotePreviewActivity : BaseActivityKt(), RemotePreviewHost {
    /**
     * Builds the binding by hand: the layout is inflated without a parent, then each required view
     * is looked up and a missing one throws at once; menu_container is checked but not kept. Being
     * lazy, it inflates on first access in onCreate.
     */
    private val uiBinding: ActivityRemotePreviewBinding by lazy {
        val view = layoutInflater.inflate(R.layout.media_sdk_activity_remote_preview, null, false)

        // fails with the resource name of the first required view that is missing
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )

        val bottomContainer = view.findViewById<FrameLayout>(R.id.bottom_container)
            ?: missingView(R.id.bottom_container)
        val bottomShadow = view.findViewById<View>(R.id.bottom_shadow)
            ?: missingView(R.id.bottom_shadow)
        val btnBack = view.findViewById<AppCompatImageView>(R.id.btn_back)
            ?: missingView(R.id.btn_back)
        val container = view.findViewById<FrameLayout>(R.id.container)
            ?: missingView(R.id.container)
        view.findViewById<LinearLayout>(R.id.menu_container)
            ?: missingView(R.id.menu_container)
        val toolContainer = view.findViewById<SSZPreviewContainer>(R.id.tool_container)
            ?: missingView(R.id.tool_container)
        val topContainer = view.findViewById<FrameLayout>(R.id.top_container)
            ?: missingView(R.id.top_container)
        val topShadow = view.findViewById<View>(R.id.top_shadow)
            ?: missingView(R.id.top_shadow)
        val tvOneClip = view.findViewById<RobotoTextView>(R.id.tv_one_clip)
            ?: missingView(R.id.tv_one_clip)
        val tvSelectNumber = view.findViewById<RobotoTextView>(R.id.tv_select_number)
            ?: missingView(R.id.tv_select_number)
        val tvToast = view.findViewById<RobotoTextView>(R.id.tv_toast)
            ?: missingView(R.id.tv_toast)
        val pager = view.findViewById<ViewPager2>(R.id.view_pager)
            ?: missingView(R.id.view_pager)
        ActivityRemotePreviewBinding(
            view as FrameLayout,
            bottomContainer, bottomShadow, btnBack, container, toolContainer,
            topContainer, topShadow, tvOneClip, tvSelectNumber, tvToast, pager
        )
    }
    /**
     * Made by reflection from the no-argument constructor, so each activity instance owns its own
     * view model; instantiation or access failures are rethrown as RuntimeException.
     */
    private val mViewModel: RemotePreviewViewModel by lazy {
        try {
            RemotePreviewViewModel::class.java.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of " + RemotePreviewViewModel::class.java, e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of " + RemotePreviewViewModel::class.java, e)
        }
    }
    private val mAdapter: RemotePreviewAdapter by lazy {
        RemotePreviewAdapter(this)
    }
    private val gestureHelper by lazy { PreviewGestureHelper(this) }
    /**
     * Read once on first use and cached, including a null result; every caller falls back to
     * navigationBarHeight when it is null.
     */
    private val windowInsets: WindowInsetsCompat? by lazy {
        ViewCompat.getRootWindowInsets(findViewById(android.R.id.content))
    }
    /**
     * -1 means no start page is pending; onCreate copies the view model's value here and
     * selectPage resets it to -1.
     */
    private var initialPosition = -1

    override fun getPageTag(): String = mViewModel.jobId

    /**
     * A missing "product" extra, or one that is not an ArrayList, yields an empty list.
     */
    private val productList by lazy {
        (intent?.getParcelableArrayListExtra<SSZMediaRemoteMedia>("product") as? ArrayList)
            ?: ArrayList()
    }

    /**
     * Created on first use, which comes after onCreate has stored jobId, so the controller sees
     * the job id from the intent.
     */
    private val remotePlayer by lazy {
        RemotePlaybackController(this, mViewModel.jobId, productList)
    }

    private val handler = Handler(Looper.getMainLooper())

    private val toolContainer: SSZPreviewContainer
        get() = uiBinding.toolContainer

    private val viewPager: ViewPager2
        get() = uiBinding.viewPager

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Portrait is forced on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(uiBinding.root)

        // Bound to this activity's lifecycle; every state emission refreshes the selection badge.
        mViewModel.stateLiveData().observe(this) {
            updateSelectionNumber()
        }

        val launchIntent = intent
        if (launchIntent != null) {
            // Missing extras fall back to an empty job id, an empty media list and position 0, and
            // the current position starts at the initial one.
            mViewModel.jobId = launchIntent.getStringExtra("KEY_JOB_ID") ?: ""
            val medias = (launchIntent.getParcelableArrayListExtra<SSZMediaRemoteMedia>("media") as? ArrayList)
                ?: ArrayList()
            mViewModel.mediaList = MediaList(medias)
            mViewModel.initialPosition = launchIntent.getIntExtra("KEY_POSITION", 0)
            mViewModel.currentPosition = mViewModel.initialPosition
        }
        initialPosition = mViewModel.initialPosition
        // The pager's item and the adapter's count are captured before the list swap and given to
        // PageSelectRunnable, which is posted so it runs only after this setup finishes.
        val oldSize = viewPager.currentItem
        val oldCount = mAdapter.itemCount
        mAdapter.mediaList = mViewModel.mediaList
        // flip the item id base between two ranges
        mAdapter.itemIdOffset = 10000000 - mAdapter.itemIdOffset
        mAdapter.notifyDataSetChanged()
        viewPager.post(PageSelectRunnable(this, oldSize, oldCount))

        // When the preview state is enabled, the black background is applied later, from the show
        // callback in runAfterAdCheck.
        if (!AlbumPreviewState.isEnabled) {
            uiBinding.root.setBackgroundColor(
                ConfigCenter.getColor(
                    R.color.black
                )
            )
        }

        window.run {
            navigationBarColor = Color.TRANSPARENT
            statusBarColor = Color.TRANSPARENT
            // Transparent system bars, plus short-edge cutout mode from API 28, let content draw
            // under the notch and bars.
            attributes.also { attributes ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    attributes.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                setNavigationBarDividerColor(Color.TRANSPARENT)
            }
        }
        // Lets navigation bars hidden by setFullScreen reappear briefly on a swipe.
        getWindowInsetsController().systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        r0.a(window)

        // Set before getNotchHeight below is called.
        NotchHelper.forceEnabled = true

        // A notch height of zero falls back to c.A(this).
        val notchHeight = NotchUtil.getInstance().getNotchHeight(window).takeIf { it != 0 } ?: c.A(this)
        // 2: navigation bars inset type
        val navigationHeight =
            windowInsets?.getInsets(2)?.bottom ?: navigationBarHeight
        uiBinding.apply {
            val context = root.context

            // fix top container marginTop
            ((topContainer.layoutParams as? FrameLayout.LayoutParams)
                ?: FrameLayout.LayoutParams(MATCH_PARENT, c.n(context, 56))).run {
                topMargin = notchHeight
                topContainer.layoutParams = this
            }
            (topShadow.layoutParams ?: FrameLayout.LayoutParams(MATCH_PARENT, 0)).run {
                // Example: if c.n returns 300 and the notch is 80, the shadow is 380 pixels tall.
                height = c.n(context, 100) + notchHeight
                topShadow.layoutParams = this
            }

            // fix bottom shadow gravity & height
            (bottomShadow.layoutParams as? FrameLayout.LayoutParams
                ?: FrameLayout.LayoutParams(MATCH_PARENT, 0)).run {
                gravity = Gravity.BOTTOM
                height = c.n(context, 100) + navigationHeight
                bottomShadow.layoutParams = this
            }
            // fix bottom container padding
            bottomContainer.setPadding(0, 0, 0, navigationHeight)
        }

        with(viewPager) {
            // Keeps one page on each side of the current page alive.
            offscreenPageLimit = 1
            adapter = mAdapter

            registerOnPageChangeCallback(PageChangeCallback(this@SSZRemotePreviewActivity))
        }

        uiBinding.bottomContainer.setPadding(0, 0, 0, windowInsets?.getInsets(2)?.bottom ?: navigationBarHeight)
        with(uiBinding.tvOneClip) {
            // The first tap creates remotePlayer if it does not yet exist.
            setOnClickListener {
                remotePlayer.startOneClip()
            }
            text = ConfigCenter.getString(R.string.media_sdk_oneclip_button)
        }
        uiBinding.btnBack.setOnClickListener {
            onBackPressed()
        }
        uiBinding.tvSelectNumber.setOnClickListener {
            val index = mViewModel.currentPosition
            // A tap only deselects: if the current media is not selected, nothing happens.
            if (!mViewModel.isSelected(mViewModel.currentMedia())) {
                return@setOnClickListener
            }
            mViewModel.removeMedia(index)
        }

        // Dragging is off; the helper gets the root and container views and a callback bound to
        // this activity.
        with(gestureHelper) {
            dragEnabled = false
            rootView = uiBinding.root
            containerView = uiBinding.container
            previewEnabled = AlbumPreviewState.isEnabled
            playbackCallback = PlaybackCallback(this@SSZRemotePreviewActivity)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A touch goes down the normal dispatch path only if no preview is showing and the gesture
        // helper did not handle it; otherwise it is consumed.
        if (!AlbumPreviewState.isPreviewShowing()
            && gestureHelper.handleTouch(ev).not()
        ) {
            return super.dispatchTouchEvent(ev)
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        remotePlayer.paused = true
    }

    override fun onResume() {
        super.onResume()
        with(remotePlayer) {
            paused = false
            // A pending action runs once on resume and is then cleared.
            pendingAction?.let {
                it.run()
                pendingAction = null
            }
        }
    }

    override fun executeAction(actionId: String, vararg params: Any) {
        if (actionId == "ACTION_TOGGLE_FULL_SCREEN") {
            // With no parameters, the call toggles based on whether the tools are hiding;
            // otherwise the first parameter must be a Boolean, or the cast throws
            // ClassCastException.
            setFullScreen(if (params.isEmpty()) !toolContainer.isHiding else params[0] as Boolean)
        }
    }

    override fun onLeavingActivity(finishing: Boolean) {
        // Releases the player whether or not the activity is finishing.
        remotePlayer.release()
    }

    override fun getViewModel(): RemotePreviewViewModel {
        return mViewModel
    }

    override fun getPreSubPageName(): String = ""

    fun selectPage(position: Int) {
        val oldPosition = mViewModel.currentPosition
        mViewModel.currentPosition = position
        // Example: moving from page 2 to page 3 calls onPageSelected(3) on both pages, while
        // reselecting page 3 calls it only on page 3. Fragments that are not RemotePreviewPage are
        // skipped.
        mAdapter.fragmentAt(oldPosition).takeIf {
            oldPosition != position
        }.let {
            it as? RemotePreviewPage
        }?.onPageSelected(position)
        mAdapter.fragmentAt(position).let {
            it as? RemotePreviewPage
        }?.onPageSelected(position)
        mViewModel.currentPosition = position
        setFullScreen(false)
        initialPosition = -1

        updateSelectionNumber()
    }

    private fun setFullScreen(fullScreen: Boolean) {
        // true hides the tools and the navigation bars; false shows both.
        toolContainer.animateHiding(fullScreen)
        if (!fullScreen) {
            getWindowInsetsController().show(WindowInsetsCompat.Type.navigationBars())
        } else {
            getWindowInsetsController().hide(WindowInsetsCompat.Type.navigationBars())
        }
    }

    // runs the next step directly, or through the preview exit flow when it is enabled
    private fun runAfterAdCheck(nextStep: Runnable) {
        if (!AlbumPreviewState.isEnabled) {
            nextStep.run()
            return
        }
        // The first callback paints the background black; the second clears the container and then
        // runs nextStep.
        AlbumPreviewState.show(
            uiBinding.container,
            mViewModel.currentPosition,
            {
                uiBinding.root.setBackgroundColor(ConfigCenter.getColor(R.color.black))
            },
            {
                uiBinding.container.removeAllViews()
                nextStep.run()
            }
        )
    }

    private fun updateSelectionNumber() {
        // A selected item shows its 1-based index in MediaListHolder.list, for example "1" for
        // index 0; an unselected item shows empty text.
        val selected = mViewModel.isSelected(mViewModel.currentMedia())
        uiBinding.tvSelectNumber.setText(
            if (selected) (
                    MediaListHolder.list.indexOf(mViewModel.currentMedia()) + 1
                    ).toString()
            else ""
        )
        uiBinding.tvSelectNumber.isSelected = selected
    }

    override fun finish() {
        super.finish()
        // Without the preview state, the activity slides out to the right; with it, queued handler
        // messages are dropped and the state is released.
        if (!AlbumPreviewState.isEnabled) {
            overridePendingTransition(0, R.anim.media_sdk_anim_preview_out_to_right)
        } else {
            handler.removeCallbacksAndMessages(null)
            AlbumPreviewState.release()
        }
    }

    override fun onBackPressed() {
        // Back presses are ignored while a preview is showing; otherwise they are deferred through
        // runAfterAdCheck.
        if (AlbumPreviewState.isPreviewShowing()) {
            return
        }
        runAfterAdCheck {
            super.onBackPressed()
        }
    }

    override fun currentPage(): String {
        // A fixed page name, the same for every item.
        return "media_preview_page"
    }

    /**
     * Recomputed from resources on every read.
     */
    private val navigationBarHeight: Int
        @SuppressLint("InternalInsetResource")
        get() {
            // Stays 0 when the platform has no config_showNavigationBar resource or it is false.
            var height = 0
            val resourceId =
                resources.getIdentifier("config_showNavigationBar", "bool", "android")
            if (resourceId != 0 && resources.getBoolean(resourceId)) {
                // The dimension is looked up by name; if the flag is true but
                // navigation_bar_height does not exist, the id is 0 and getDimensionPixelSize
                // throws Resources.NotFoundException.
                height = resources.getDimensionPixelSize(
                    resources.getIdentifier(
                        "navigation_bar_height", "dimen", "android"
                    )
                )
            }
            return height
        }
}
