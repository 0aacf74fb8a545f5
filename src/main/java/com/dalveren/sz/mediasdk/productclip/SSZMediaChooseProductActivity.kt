/*
 * Shows a product picker: a two-column grid of products with a search box, a bottom bar that
 * counts chosen items, and an optional guide video dialog. onCreate reads the global config from
 * the launching intent before anything touches the lazily built view model, then wires the views
 * and observers and finally calls viewModel.init(). The adapter shares viewModel.products and
 * viewModel.chosenItemIds, and the activity redraws the grid whenever loadEvent fires. Product
 * exposures are reported on scroll and on exposedEvent, and each item id is reported only once
 * while it stays in viewModel.exposedItemIds.
 */
package com.dalveren.sz.mediasdk.productclip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.app.sdk.modules.UserInfoModule
import com.dalveren.br.R
import com.dalveren.sdk.Sdk
import com.dalveren.sdk.util.SdkBridge
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.databinding.ActivityChooseProductBinding
import com.dalveren.sz.mediasdk.databinding.ProductEmptyViewBinding
import com.dalveren.sz.mediasdk.editpage.EditPageViewModelFactory
import com.dalveren.sz.mediasdk.function.productclip.ProductClipGuide
import com.dalveren.sz.mediasdk.kv.KvStore
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource
import com.dalveren.sz.mediasdk.mediautils.utils.MediaUtils
import com.dalveren.sz.mediasdk.mediautils.utils.VideoUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaSdkLog
import com.dalveren.sz.mediasdk.mediautils.utils.notch.NotchManager
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchListener
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty
import com.dalveren.sz.mediasdk.mediautils.utils.notch.helper.NotchHelper
import com.dalveren.sz.mediasdk.mediautils.utils.view.ViewMarginUtils
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Manager
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaProductListBottomBarView
import com.dalveren.sz.mediasdk.util.track.ProductExposureTrack
import com.dalveren.sz.mediasdk.util.track.ProductGuideDismissTrack
import com.dalveren.sz.mediasdk.util.track.ProductGuideShowTrack
import com.dalveren.sz.mediasdk.util.track.ProductPageEnterTrack
import com.dalveren.sz.mediasdk.util.track.ProductPageShowTrack
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.sz.mediasdk.widget.loading.SSZMediaLoadingView
import com.dalveren.sz.player.config.PlayerConfig
import com.dalveren.sz.player.controller.SimpleVideoController
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer
import com.dalveren.sz.sszplayer.SSZPlayerConfig
import com.dalveren.sz.szwidget.roboto.RobotoButton
import com.dalveren.sz.szwidget.roboto.RobotoEditText
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Also acts as its own NotchListener, so refreshing the notch manager on focus calls back into
 * onNotchAdapted.
 */
class SSZMediaChooseProductActivity : BaseActivity(), NotchListener {

    /**
     * Null until onCreate reads the "global_config" parcelable, so the jobId and the view model
     * factory depend on onCreate having run that step.
     */
    private var globalConfig: SSZMediaGlobalConfig? = null
    /**
     * Each lookup first stores its id in missingId, so the NullPointerException names the first
     * view that is absent.
     */
    private val viewBinding: ActivityChooseProductBinding by lazy {
        val rootView = layoutInflater.inflate(R.layout.media_sdk_activity_choose_product, null, false)
        // Every view is required; the id of the first missing one is reported
        var missingId = R.id.bbv_product_list
        // A do-while(false) is used only as a block that break@missing can leave, which falls
        // through to the throw below.
        missing@ do {
            val bbvProductList = rootView.findViewById<MediaProductListBottomBarView>(R.id.bbv_product_list)
                ?: break@missing
            missingId = R.id.et_search
            val etSearch = rootView.findViewById<RobotoEditText>(R.id.et_search) ?: break@missing
            missingId = R.id.iv_back
            val ivBack = rootView.findViewById<ImageView>(R.id.iv_back) ?: break@missing
            missingId = R.id.iv_clear_keyword
            val ivClearKeyword = rootView.findViewById<ImageView>(R.id.iv_clear_keyword) ?: break@missing
            missingId = R.id.iv_info
            val ivInfo = rootView.findViewById<ImageView>(R.id.iv_info) ?: break@missing
            missingId = R.id.ll_no_data
            val llNoData = rootView.findViewById<View>(R.id.ll_no_data) ?: break@missing
            var missingNoDataId = R.id.btn_retry
            // A nested block for the empty-state views, searched inside llNoData and tracked by
            // missingNoDataId. The successful return sits inside it, so the top-level views after
            // it still break to the outer throw and report through missingId.
            noData@ do {
                val btnRetry = llNoData.findViewById<RobotoButton>(R.id.btn_retry) ?: break@noData
                missingNoDataId = R.id.iv_no_data
                val ivNoData = llNoData.findViewById<ImageView>(R.id.iv_no_data) ?: break@noData
                missingNoDataId = R.id.tv_no_data_sub_title
                val tvNoDataSubTitle = llNoData.findViewById<RobotoTextView>(R.id.tv_no_data_sub_title)
                    ?: break@noData
                missingNoDataId = R.id.tv_no_data_title
                val tvNoDataTitle = llNoData.findViewById<RobotoTextView>(R.id.tv_no_data_title) ?: break@noData
                val noDataBinding = ProductEmptyViewBinding(
                    llNoData as LinearLayout,
                    btnRetry, ivNoData, tvNoDataSubTitle, tvNoDataTitle
                )
                missingId = R.id.lv_loading
                val lvLoading = rootView.findViewById<SSZMediaLoadingView>(R.id.lv_loading) ?: break@missing
                missingId = R.id.rl_top_bar
                val rlTopBar = rootView.findViewById<RelativeLayout>(R.id.rl_top_bar) ?: break@missing
                missingId = R.id.rv_product_list
                val rvProductList = rootView.findViewById<RecyclerView>(R.id.rv_product_list) ?: break@missing
                missingId = R.id.tv_title
                val tvTitle = rootView.findViewById<RobotoTextView>(R.id.tv_title) ?: break@missing
                return@lazy ActivityChooseProductBinding(
                    rootView as ConstraintLayout,
                    bbvProductList, etSearch, ivBack, ivClearKeyword, ivInfo, noDataBinding,
                    lvLoading, rlTopBar, rvProductList, tvTitle
                )
            } while (false)
            // Reached only when a view inside llNoData is missing, so the name is looked up
            // through llNoData's resources.
            throw NullPointerException(
                "Missing required view with ID: " + llNoData.resources.getResourceName(missingNoDataId)
            )
        } while (false)
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }
    /**
     * The factory dereferences preSubPageName and globalConfig with !!, so the first access must
     * come after onCreate has set globalConfig. That first access happens in the guide branch or
     * when the adapter is built.
     */
    private val viewModel: ChooseProductViewModel by lazy {
        val factory = EditPageViewModelFactory(name, preSubPageName!!, globalConfig!!)
        ViewModelProvider(this, factory).get(ChooseProductViewModel::class.java)
    }
    private var productAdapter: ProductAdapter? = null
    private var guideDialog: ProductClipGuideDialog? = null
    private var layoutManager: GridLayoutManager? = null

    /**
     * Returns an empty string while globalConfig is still null, for example before onCreate has
     * read the intent.
     */
    override fun getJobId(): String {
        return globalConfig?.jobId ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        // Must run before the first use of viewModel, whose factory reads globalConfig.
        globalConfig = intent?.extras?.getParcelable("global_config")
        viewBinding.tvTitle.text = ConfigCenter.getString(R.string.media_sdk_title_chooseproduct)
        viewBinding.ivBack.setOnClickListener { onBackPressed() }
        // The info button is shown only when the guide video file is on disk. A page-show event is
        // reported in that case only.
        if (!File(ProductClipGuide.guideVideoPath()).exists()) {
            viewBinding.ivInfo.visibility = View.GONE
        } else {
            viewBinding.ivInfo.setOnClickListener { showGuideDialog(false) }
            val tracker = TrackReporter.Holder.instance
            val businessId = viewModel.businessId
            val page = TrackV3Manager.business?.getPageName(viewModel.pageName) ?: ""
            val jobId = viewModel.jobId
            val prePage = TrackV3Manager.business?.getSubPageName(jobId, viewModel.preSubPageName) ?: ""
            val currentJobId = viewModel.jobId
            val sessionId = TrackUtils.getSessionId()
            ProductPageShowTrack(tracker, businessId, page, prePage, currentJobId, sessionId).report()
        }
        viewBinding.etSearch.hint = ConfigCenter.getString(R.string.media_sdk_title_searchproduct)
        viewBinding.etSearch.setHintTextColor(ConfigCenter.getColor(R.color.media_sdk_8a000000))
        // Only IME_ACTION_UNSPECIFIED clears focus and hides the keyboard. Both branches return
        // false, so the default editor action still runs.
        viewBinding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_UNSPECIFIED -> {
                    viewBinding.etSearch.clearFocus()
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                        ?.hideSoftInputFromWindow(viewBinding.root.windowToken, 0)
                    false
                }
                else -> {
                    false
                }
            }
        }
        viewBinding.etSearch.doAfterTextChanged { text ->
            viewBinding.ivClearKeyword.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Returns false so the EditText still handles the touch itself. Focus is requested only on
        // ACTION_DOWN.
        viewBinding.etSearch.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN)
                viewBinding.etSearch.requestFocus()
            false
        }
        viewBinding.ivClearKeyword.setOnClickListener { viewBinding.etSearch.setText("") }
        // The products, two a row; a tap chooses or drops one, and the bottom bar counts the chosen.
        layoutManager = GridLayoutManager(this, 2)
        // The callback refreshes the bottom bar from the shared chosenItemIds set after the
        // adapter has changed it.
        productAdapter = ProductAdapter(viewModel.products, viewModel.chosenItemIds) {
            viewBinding.bbvProductList.setChosenCount(viewModel.chosenItemIds.size)
        }
        viewBinding.rvProductList.layoutManager = layoutManager
        viewBinding.rvProductList.addItemDecoration(SpacingItemDecoration())
        viewBinding.rvProductList.adapter = productAdapter
        viewBinding.rvProductList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                trackItemExposure()
            }
        })
        // Finishing returns RESULT_OK with an empty Intent. Cancel does nothing here.
        viewBinding.bbvProductList.setOnBottomEventCallBack(object : MediaProductListBottomBarView.BottomEventCallBack {
            override fun onClickFinishAdd() {
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }

            override fun onClickCancel() {
            }
        })

        val userInfoModule = Sdk.modules?.userInfoProvider
        // Uses the user id from the registered UserInfoModule, or an empty string when there is no
        // provider. The same rule builds the key that showGuideDialog writes.
        val userId: Any? = if (userInfoModule != null) {
            (userInfoModule as UserInfoModule).getUserInfo().userId
        } else {
            ""
        }
        // Auto-shows the guide with tracking only when the video exists and this user's flag is
        // not set. showGuideDialog sets the flag, so this happens at most once per user key.
        if (File(ProductClipGuide.guideVideoPath()).exists()
            && !KvStore.instance.getBoolean("has_guide_video_been_shown_$userId", false)
        ) {
            showGuideDialog(true)
        }

        // Both exposure triggers, this event and scrolling, go through trackItemExposure, which
        // skips ids already reported.
        viewModel.exposedEvent.observe(this, Observer {
            trackItemExposure()
        })

        // Redraws the whole grid, because the adapter reads the view model's lists directly.
        viewModel.loadEvent.observe(this, Observer {
            productAdapter?.notifyDataSetChanged()
        })

        // Called after the observers are attached, so events posted during init reach them.
        viewModel.init()

        val count = SSZMediaManager.getInstance().mediaJobCount
        // The enter event is reported only when SSZMediaManager has at least one media job.
        // Otherwise the activity finishes, after the setup above has already run.
        if (count > 0) {
            val tracker = TrackReporter.Holder.instance
            val businessId = viewModel.businessId
            val page = TrackV3Manager.business?.getPageName(viewModel.pageName) ?: ""
            val jobId = viewModel.jobId
            val prePage = TrackV3Manager.business?.getSubPageName(jobId, viewModel.preSubPageName) ?: ""
            val currentJobId = viewModel.jobId
            val sessionId = TrackUtils.getSessionId()
            ProductPageEnterTrack(tracker, businessId, page, prePage, currentJobId, sessionId).report()
        } else {
            finish()
        }
    }

    /**
     * Each time the window gains focus, notch adaptation is enabled and refreshed, which leads to
     * onNotchAdapted.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            NotchHelper.adaptEnabled = true
            NotchManager.Holder.INSTANCE.refresh(this, this)
        }
        super.onWindowFocusChanged(hasFocus)
    }

    // Reports every visible product that has not been reported yet
    private fun trackItemExposure() {
        // The grid manager is used through its LinearLayoutManager supertype. Nothing runs before
        // onCreate has assigned it.
        val layoutManager: LinearLayoutManager = this.layoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // Covers the case where no position is visible yet, since findFirstVisibleItemPosition
        // then returns a negative value.
        if (first < 0 || first > last) return
        for (index in first..last) {
            val adapter = productAdapter
            var itemId = -1L
            if (adapter != null && index >= 0 && index < adapter.items.size) {
                itemId = adapter.items[index].itemId
            }
            // Items with a negative id, or positions outside the adapter's item list, keep itemId
            // at -1 and are skipped.
            if (itemId < 0L || viewModel.exposedItemIds.contains(itemId)) {
                continue
            }
            // Maps an adapter position to a child index. For example, with first = 4 and last = 7,
            // positions 4 to 7 read children 0 to 3.
            val child = viewBinding.rvProductList.getChildAt(index - first)
            if (child != null && !TrackUtils.isViewInvisible(child)) {
                val tracker = TrackReporter.Holder.instance
                val businessId = viewModel.businessId
                val page = TrackV3Manager.business?.getPageName(viewModel.pageName) ?: ""
                val jobId = viewModel.jobId
                val prePage = TrackV3Manager.business?.getSubPageName(jobId, viewModel.preSubPageName) ?: ""
                val currentJobId = viewModel.jobId
                val sessionId = TrackUtils.getSessionId()
                ProductExposureTrack(
                    tracker, businessId, page, prePage, currentJobId, sessionId, itemId.toString()
                ).report()
                // The id is recorded only after a report, so an item that is attached but judged
                // invisible is checked again on the next scroll.
                viewModel.exposedItemIds.add(itemId)
            }
        }
    }

    /**
     * Pushes the top bar down by the margin derived from the notch property.
     */
    override fun onNotchAdapted(notchProperty: NotchProperty) {
        ViewMarginUtils.setTopMargin(
            androidx.appcompat.resources.a.b(this, notchProperty).marginTop,
            viewBinding.rlTopBar
        )
    }

    /**
     * When shouldTrack is true, the guide's show and dismiss events are reported. The info button
     * passes false and the first automatic showing passes true.
     */
    fun showGuideDialog(shouldTrack: Boolean) {
        // One dialog instance is kept for the activity's lifetime and reused on later calls.
        if (guideDialog == null) {
            guideDialog = ProductClipGuideDialog(this)
        }
        // Nothing happens if the dialog is already showing or has no dialog. The listener is
        // replaced on each call, so the latest shouldTrack decides whether the dismissal is
        // tracked.
        if (guideDialog?.dialog?.isShowing == false) {
            guideDialog?.dialogListener = object : ProductClipGuideDialog.DialogListener {
                override fun onGuideDismissed() {
                    if (shouldTrack) {
                        val tracker = TrackReporter.Holder.instance
                        val businessId = viewModel.businessId
                        val jobId = viewModel.jobId
                        val prePage =
                            TrackV3Manager.business?.getSubPageName(jobId, viewModel.preSubPageName) ?: ""
                        val page = TrackV3Manager.business?.getPageName(viewModel.pageName) ?: ""
                        val sessionId = TrackUtils.getSessionId()
                        val currentJobId = viewModel.jobId
                        ProductGuideDismissTrack(tracker, businessId, prePage, page, sessionId, currentJobId).report()
                    }
                }
            }
            val guide = guideDialog
            if (guide != null && !MediaUtils.isContextInvalid(guide.context) && !guide.dialog.isShowing) {
                // The player is created once per dialog. When the context is a FragmentActivity,
                // the player is registered as a lifecycle observer of that activity.
                if (guide.player == null) {
                    val player = SSZBusinessVideoPlayer(guide.context, "SSZ/PLAYER_ODD")
                    guide.player = player
                    val playerConfig: PlayerConfig = SSZPlayerConfig()
                    playerConfig.sdkBridge = SdkBridge()
                    player.setPlayerConfig(playerConfig)
                    val controller = SimpleVideoController(guide.context)
                    guide.player?.attachController(controller)
                    val context = guide.context
                    if (context is FragmentActivity) {
                        guide.player?.let { context.lifecycle.addObserver(it) }
                    }
                }
                val layoutParams = guide.videoContainer.layoutParams
                try {
                    // Fit the video container to the guide video's aspect ratio
                    val videoSize = VideoUtils.getVideoSize(ProductClipGuide.guideVideoPath())
                    // Both entries must be positive and the container must sit in a
                    // ConstraintLayout. Otherwise the existing layout params are kept.
                    if (videoSize.size >= 2 && videoSize[0] > 0 && videoSize[1] > 0
                        && layoutParams is ConstraintLayout.LayoutParams
                    ) {
                        // The ratio is the second size entry over the first, rounded half-up to
                        // two places. For example, sizes 720 and 1280 give 1.7777…, then 1.78,
                        // producing "w,1.78:1"; a whole ratio such as 2 prints as "2.0".
                        val ratio = BigDecimal((videoSize[1] * 1.0F / videoSize[0]).toDouble())
                        layoutParams.dimensionRatio = "w," + ratio.setScale(2, RoundingMode.HALF_UP).toDouble() + ":1"
                        guide.videoContainer.layoutParams = layoutParams
                    }
                } catch (e: Throwable) {
                    MediaSdkLog.error("SSZMediaProductClipGuideDialog", "fail to adjust dimension ratio", e)
                }
                guide.player?.attachToView(guide.videoContainer)
                guide.player?.setRenderMode(2)
                guide.player?.play(MediaSource(ProductClipGuide.guideVideoPath()))
                // The window is set to full width, wrapped height and bottom gravity after show().
                guide.dialog.show()
                val dialogWindow = guide.dialog.window
                if (dialogWindow != null) {
                    val attributes = dialogWindow.attributes
                    attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                    attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    attributes.gravity = Gravity.BOTTOM
                    dialogWindow.attributes = attributes
                }
            }
            val userInfoModule = Sdk.modules?.userInfoProvider
            val userId: Any? = if (userInfoModule != null) {
                (userInfoModule as UserInfoModule).getUserInfo().userId
            } else {
                ""
            }
            // Written whenever the dialog was not showing at the start, even if the inner checks
            // skipped showing it. This stops the automatic showing in onCreate.
            KvStore.instance.putBoolean("has_guide_video_been_shown_$userId", true)
            if (shouldTrack) {
                val tracker = TrackReporter.Holder.instance
                val businessId = viewModel.businessId
                val jobId = viewModel.jobId
                val prePage = TrackV3Manager.business?.getSubPageName(jobId, viewModel.preSubPageName) ?: ""
                val page = TrackV3Manager.business?.getPageName(viewModel.pageName) ?: ""
                val sessionId = TrackUtils.getSessionId()
                val currentJobId = viewModel.jobId
                ProductGuideShowTrack(tracker, businessId, prePage, page, sessionId, currentJobId).report()
            }
        }
    }

    /**
     * Returns false, leaving the back press to the default handling.
     */
    override fun isBackHandled(): Boolean {
        return false
    }

    /**
     * Gives the two grid columns mirrored spacing: each column gets one outer and one inner
     * horizontal offset, no top offset, and a bottom gap.
     */
    class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Parity of the adapter position picks the column. For example, position 5 is in the
            // right column. A NO_POSITION of -1 gives -1 % 2 = -1 in Kotlin, so it takes the
            // right-column branch.
            val column = parent.getChildAdapterPosition(view) % 2
            if (column == 0) {
                outRect.left = androidx.appcompat.c.n(parent.context, 12)
                outRect.right = androidx.appcompat.c.m(parent.context, 4.5F)
            } else {
                outRect.left = androidx.appcompat.c.m(parent.context, 4.5F)
                outRect.right = androidx.appcompat.c.n(parent.context, 12)
            }
            outRect.top = 0
            outRect.bottom = androidx.appcompat.c.n(parent.context, 8)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
