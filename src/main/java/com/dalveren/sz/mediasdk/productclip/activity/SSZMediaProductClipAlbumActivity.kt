/*
 * Lists the remote videos and images of the products passed in the intent across three pager tabs,
 * and shows the current selection in a horizontal strip above a button that opens the clip page.
 * The products extra is read lazily and split into three media lists (all, videos, images), and
 * the pager adapter builds one list fragment per tab from those lists. onSelectionChanged
 * refreshes every live tab fragment and the selection strip and may report tracking events. The
 * shared MediaListHolder.selectedMediaList is re-read on each resume and cleared when the activity
 * is left, and the playback controller is paused and resumed with the activity's lifecycle.
 */
package com.dalveren.sz.mediasdk.productclip.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.album.preview.AlbumPreviewState
import com.dalveren.sz.mediasdk.databinding.ActivityMediaProductClipAlbumBinding
import com.dalveren.sz.mediasdk.productclip.MediaListHolder
import com.dalveren.sz.mediasdk.productclip.RemotePlaybackController
import com.dalveren.sz.mediasdk.productclip.SSZMediaRemoteMedia
import com.dalveren.sz.mediasdk.productclip.adapter.SelectedMediaPreviewAdapter
import com.dalveren.sz.mediasdk.productclip.fragment.RemoteMediaListFragment
import com.dalveren.sz.mediasdk.productclip.model.SSZProductItem
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Helper
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.track.AlbumPageExposureTrackEvent
import com.dalveren.sz.mediasdk.util.track.AlbumPageViewTrackEvent
import com.dalveren.sz.mediasdk.util.track.MediaSelectionTrackEvent
import com.dalveren.sz.mediasdk.util.track.SelectedMediaTypeTrackEvent
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediauicomponent.activity.BaseActivityKt
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter

import java.lang.ref.WeakReference

class SSZMediaProductClipAlbumActivity : BaseActivityKt() {

    /**
     * The JVM getter is renamed because a plain property getter would have the same JVM signature
     * as the getJobId() override below; an absent extra yields an empty string.
     */
    @get:JvmName("jobIdValue")
    val jobId by lazy { intent.getStringExtra("KEY_JOB_ID").orEmpty() }

    override fun getJobId(): String = jobId
    
    /**
     * Built on first use with the lazily read product list, so it sees the same products that the
     * tabs are built from.
     */
    val mediaPresenter by lazy {
        RemotePlaybackController(this, jobId, products)
    }

    public override fun getPageTag(): String = jobId
    public override fun getPreSubPageName(): String = "choose_product_library"
    public override fun currentPage(): String = "choose_clip_media"

    /**
     * Refreshes the UI after a selection change. trackMediaType is only read when shouldTrack is
     * true; onResume passes false for both so that a plain refresh reports nothing.
     */
    fun onSelectionChanged(
        selectList: ArrayList<SSZMediaRemoteMedia>,
        trackMediaType: Boolean,
        shouldTrack: Boolean
    ) {
        // Entries whose fragment has already been collected give null from the weak reference and
        // are skipped, so only live tab lists are redrawn.
        pagerAdapter.fragmentRefs.let { refs ->
            for (i in 0 until refs.size()) {
                val fragment = refs.valueAt(i).get()
                fragment?.mAdapter?.notifyDataSetChanged()
            }
        }
        
        selectedPreviewAdapter.setData(selectList)
        updateSelectionState()
        
        // Scrolling to the last index keeps the newest pick in view; an empty list would give
        // index -1, so the scroll is skipped then.
        if (selectList.isNotEmpty()) {
            binding.rvSelectMedia.scrollToPosition(selectList.size - 1)
        }
        
        if (shouldTrack) {
            val reporter = TrackReporter.Holder.instance
            val categoryId = JobUtils.getBusinessId(jobId)
            // Reports only whether anything is selected, not the count.
            val productNum = selectList.isNotEmpty()
            val step = TrackV3Helper.getTrackStep()
            MediaSelectionTrackEvent(reporter, categoryId, jobId, productNum, step).report()
            
            if (trackMediaType) {
                // The count is sent as a string; for example three picks give "3".
                val mediaType = selectList.size.toString()
                // The tab index matches the order of categoryMediaLists: 1 holds videos, 2 holds
                // images, and 0 or any other index counts as all.
                val productMediaType = when (binding.viewpagerGallery.currentItem) {
                    1 -> "video"
                    2 -> "photo"
                    else -> "all"
                }
                val productStep = TrackV3Helper.getTrackStep()
                SelectedMediaTypeTrackEvent(
                    reporter, JobUtils.getBusinessId(jobId), jobId, mediaType, productMediaType, productStep
                ).report()
            }
        }
    }

    fun openPreview(dataList: List<SSZMediaRemoteMedia>, index: Int) {
        // The argument is cast, not copied, so callers must pass an ArrayList at runtime or the
        // cast fails.
        val mediaList = dataList as ArrayList<SSZMediaRemoteMedia>
        val intent = Intent(this, SSZRemotePreviewActivity::class.java)
        intent.putParcelableArrayListExtra("product", products)
        intent.putExtra("KEY_POSITION", index)
        intent.putParcelableArrayListExtra("media", mediaList)
        intent.putExtra("KEY_JOB_ID", jobId)
        AlbumPreviewState.startPreview(this, intent)
    }

    /**
     * The clip button is enabled and the strip is shown only while at least one item is selected;
     * otherwise the hint goes back to the text set in onCreate.
     */
    fun updateSelectionState() {
        binding.tvOneClip.isEnabled = selectedPreviewAdapter.dataSet.isNotEmpty()
        
        if (selectedPreviewAdapter.dataSet.isNotEmpty()) {
            binding.rvSelectMedia.visibility = View.VISIBLE
            binding.tvTopSelectHint.text = ConfigCenter.getFormattedString(R.string.media_sdk_products_media_selected, selectedPreviewAdapter.dataSet.size)
        } else {
            binding.rvSelectMedia.visibility = View.GONE
            binding.tvTopSelectHint.text = ConfigCenter.getFormattedString(R.string.media_sdk_library_tip_media_new, 15)
        }
    }

    /**
     * Inflates the layout by hand and checks each required child in turn. missingId always holds
     * the ID that is being checked at the moment, so the exception names the first absent view.
     * For example, if tv_one_clip is absent, every earlier check passes and missingId is still
     * R.id.tv_one_clip when the throw is reached. lyt_close, lyt_pick_title and
     * rl_pick_media_title are only checked for presence and are not kept, and the root must be a
     * LinearLayout for the cast.
     */
    val binding: ActivityMediaProductClipAlbumBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_media_product_clip_album, null, false)
        // Each required child is looked up in turn; the first one missing is reported.
        var missingId = R.id.iv_close
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        if (ivClose != null) {
            missingId = R.id.lyt_close
            if (view.findViewById<LinearLayout>(R.id.lyt_close) != null) {
                missingId = R.id.lyt_pick_title
                if (view.findViewById<LinearLayout>(R.id.lyt_pick_title) != null) {
                    missingId = R.id.rl_pick_media_title
                    if (view.findViewById<RelativeLayout>(R.id.rl_pick_media_title) != null) {
                        missingId = R.id.rv_select_media
                        val rvSelectMedia = view.findViewById<RecyclerView>(R.id.rv_select_media)
                        if (rvSelectMedia != null) {
                            missingId = R.id.tabs_gallery
                            val tabsGallery = view.findViewById<TabLayout>(R.id.tabs_gallery)
                            if (tabsGallery != null) {
                                missingId = R.id.tv_one_clip
                                val tvOneClip = view.findViewById<RobotoTextView>(R.id.tv_one_clip)
                                if (tvOneClip != null) {
                                    missingId = R.id.tv_pick_title
                                    val tvPickTitle = view.findViewById<RobotoTextView>(R.id.tv_pick_title)
                                    if (tvPickTitle != null) {
                                        missingId = R.id.tv_top_select_hint
                                        val tvTopSelectHint = view.findViewById<RobotoTextView>(R.id.tv_top_select_hint)
                                        if (tvTopSelectHint != null) {
                                            missingId = R.id.viewpager_gallery
                                            val viewpagerGallery = view.findViewById<ViewPager2>(R.id.viewpager_gallery)
                                            if (viewpagerGallery != null) {
                                                return@lazy ActivityMediaProductClipAlbumBinding(
                                                    view as LinearLayout,
                                                    ivClose,
                                                    rvSelectMedia,
                                                    tabsGallery,
                                                    tvOneClip,
                                                    tvPickTitle,
                                                    tvTopSelectHint,
                                                    viewpagerGallery
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Links the tab strip to the pager. It must be attached only after the pager adapter is set,
     * which onCreate does first.
     */
    private val tabMediator: TabLayoutMediator by lazy {
        TabLayoutMediator(
            binding.tabsGallery, binding.viewpagerGallery, com.facebook.internal.instrument.b.i_2
        )
    }

    /**
     * Duration limits are copied from the job's album config only when one exists; otherwise the
     * adapter keeps its own values.
     */
    val selectedPreviewAdapter: SelectedMediaPreviewAdapter by lazy {
        SelectedMediaPreviewAdapter(this).apply {
            val config = JobUtils.getAlbumConfig(jobId)
            if (config != null) {
                minDuration = config.minDuration
                maxDuration = config.maxDuration
            }
        }
    }

    /**
     * An absent extra gives an empty list, which leaves all three tabs empty instead of failing.
     */
    private val products: ArrayList<SSZProductItem> by lazy {
        intent?.getParcelableArrayListExtra<SSZProductItem>("product") ?: ArrayList()
    }

    /**
     * The three lists are indexed by pager position. Tab 0 gets every media item, tab 1 only
     * videos and tab 2 only images. The counter i runs across all products and rises once per
     * video and once per image, and the tab 0 copy and the typed-tab copy of an item carry the
     * same index. For example, product A with two videos and one image gives indices 0, 1 and 2,
     * and a following product B with one image gives 3. Each tab receives its own separately built
     * instance.
     */
    private val categoryMediaLists by lazy {
        ArrayList<ArrayList<SSZMediaRemoteMedia>>().apply {
            add(arrayListOf()) // Tab 0
            add(arrayListOf()) // Tab 1
            add(arrayListOf()) // Tab 2
            var i = 0
            for (product in products) {
                product.videoInfoList?.forEach { item ->
                    get(0).add(
                        SSZMediaRemoteMedia(
                            product.itemId.toString(),
                            item.mmsVid,
                            item.coverImageId.orEmpty(),
                            item.mmsData.orEmpty(),
                            2,
                            product.categoryIds,
                            i
                        )
                    )
                    get(1).add(
                        SSZMediaRemoteMedia(
                            product.itemId.toString(),
                            item.mmsVid,
                            item.coverImageId.orEmpty(),
                            item.mmsData.orEmpty(),
                            2,
                            product.categoryIds,
                            i
                        )
                    )
                    i++
                }
                product.imageIdList?.forEach { item: String ->
                    get(0).add(
                        SSZMediaRemoteMedia.createImage(
                            product.itemId.toString(), item, product.categoryIds, i
                        )
                    )
                    get(2).add(
                        SSZMediaRemoteMedia.createImage(
                            product.itemId.toString(), item, product.categoryIds, i
                        )
                    )
                    i++
                }
            }
        }
    }

    /**
     * Built from categoryMediaLists on first use, so the media lists are built when the pager
     * adapter is first needed in onCreate.
     */
    val pagerAdapter by lazy {
        CategoryPagerAdapter(this, categoryMediaLists)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.ivClose.setOnClickListener { finish() }

        // White status bar, with dark status bar icons when the color is light.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.WHITE
            // Light status bar icons are chosen when the bar color's luminance is at least 0.5,
            // and cleared flags are used otherwise.
            if (ColorUtils.calculateLuminance(Color.WHITE) >= 0.5) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility = 0
            }
        }

        binding.tvPickTitle.text = ConfigCenter.getString(R.string.media_sdk_title_products_choose_media)

        // The adapter is set before the saved fragments are looked up and before the tab mediator
        // attaches, since the mediator needs a pager adapter when it attaches.
        binding.viewpagerGallery.adapter = pagerAdapter
        // Pages restored from saved state skip createFragment, so they are recorded here.
        if (savedInstanceState != null) {
            for (fragment in supportFragmentManager.fragments) {
                // FragmentStateAdapter tags its fragments "f" plus the item id, and the default
                // item id is the position, so a tag like "f2" maps back to tab 2; other tags give
                // null and are ignored.
                val position = fragment.tag?.removePrefix("f")?.toIntOrNull()
                if (fragment is RemoteMediaListFragment && position != null) {
                    pagerAdapter.fragmentRefs.put(position, WeakReference(fragment))
                }
            }
        }
        binding.viewpagerGallery.registerOnPageChangeCallback(AlbumPageChangeCallback(this))

        // Attaching a TabLayoutMediator a second time throws, so the attach is guarded.
        if (!tabMediator.isAttached) {
            tabMediator.attach()
        }

        binding.tvTopSelectHint.text = ConfigCenter.getFormattedString(R.string.media_sdk_library_tip_media_new, 15)
        binding.tvOneClip.text = ConfigCenter.getString(R.string.media_sdk_oneclip_button)

        selectedPreviewAdapter.itemClickListener = SelectedMediaItemClickListener(this)
        binding.rvSelectMedia.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvSelectMedia.adapter = selectedPreviewAdapter

        binding.tvOneClip.setOnClickListener {
            mediaPresenter.gotoClipPage(this)
        }

        // One page-view event and one exposure event are sent on each creation, including
        // re-creation after a configuration change.
        val reporter = TrackReporter.Holder.instance
        AlbumPageViewTrackEvent(
            reporter,
            JobUtils.getBusinessId(jobId),
            jobId,
            TrackV3Helper.getTrackStep()
        ).report()
        AlbumPageExposureTrackEvent(
            reporter,
            JobUtils.getBusinessId(jobId),
            jobId,
            TrackV3Helper.getTrackStep()
        ).report()
    }

    override fun onPause() {
        super.onPause()
        // Lets the controller know the page is in the background; the resume path below runs
        // whatever it set aside while this flag was set.
        mediaPresenter.paused = true
    }

    override fun onResume() {
        super.onResume()
        mediaPresenter.apply {
            paused = false
            // A deferred task runs at most once and is then dropped, so a later resume does not
            // repeat it.
            pendingTask?.let {
                it.run()
                pendingTask = null
            }
        }
        // Re-syncs the tabs and the strip with the shared selection, which may have changed while
        // another page was on top, without sending tracking events.
        onSelectionChanged(MediaListHolder.selectedMediaList, false, false)
    }

    override fun onLeavingActivity(isFinishing: Boolean) {
        mediaPresenter.release()
        // Clearing the shared list makes the next opening of this page start with no selection.
        MediaListHolder.selectedMediaList.clear()
    }

    /**
     * Supplies one list fragment per tab, and its page count matches the three lists built in
     * categoryMediaLists.
     */
    class CategoryPagerAdapter(
        val fragmentActivity: SSZMediaProductClipAlbumActivity,
        val categoryMediaList: ArrayList<ArrayList<SSZMediaRemoteMedia>>
    ) : FragmentStateAdapter(fragmentActivity) {
        /**
         * Weak references let onSelectionChanged reach the live tab fragments without keeping
         * destroyed pages in memory; entries are keyed by pager position.
         */
        val fragmentRefs = SparseArray<WeakReference<RemoteMediaListFragment>>()

        override fun createFragment(position: Int): Fragment {
            val mediaList = categoryMediaList[position]
            val jobId = fragmentActivity.jobId
            return RemoteMediaListFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_JOB_ID", jobId)
                    putParcelableArrayList("media", mediaList)
                }
            }.also {
                // Only fragments created through this method are recorded here; fragments restored
                // from saved state are added by onCreate instead.
                fragmentRefs.put(position, WeakReference(it))
            }
        }

        override fun getItemCount(): Int = 3
    }

    companion object
}
