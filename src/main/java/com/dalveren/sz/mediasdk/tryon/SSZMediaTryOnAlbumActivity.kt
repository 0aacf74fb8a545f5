/*
 * Lets the user pick a product image across two pager pages, an album page and a media page, shows
 * the picks in a horizontal preview strip, and on Next uploads the first pick and asks the view
 * model to detect products in it. The shared selection lives in TryOnImageRegistry: after any
 * change, refreshFragments prunes each page's selection against it, and doReleaseResource releases
 * it. The view model remembers the last uploaded path and image id, so picking the same image
 * again skips the upload. A successful detection is posted as a ProductListEvent on EventBus and
 * the screen closes.
 */
package com.dalveren.sz.mediasdk.tryon

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garena.android.appkit.tools.ResourceUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.databinding.ActivityMediaTryOnAlbumBinding
import com.dalveren.sz.mediasdk.event.ProductListEvent
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.album.preview.dialog.LoadingDialog
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.mediautils.utils.notch.NotchUtil
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils
import com.dalveren.sz.mediasdk.tryon.adapter.SelectedMediaPreviewAdapter
import com.dalveren.sz.mediasdk.tryon.model.SSZTryOnProductListResponse
import com.dalveren.sz.mediasdk.tryon.model.TryOnImage
import com.dalveren.sz.mediasdk.tryon.model.TryOnImageRegistry
import com.dalveren.sz.mediasdk.tryon.viewModel.TryOnCallback
import com.dalveren.sz.mediasdk.tryon.viewModel.TryOnParams
import com.dalveren.sz.mediasdk.tryon.viewModel.TryOnViewModel
import com.dalveren.sz.mediasdk.tryon.viewModel.UploadCallback
import com.dalveren.sz.mediasdk.util.ConfigUtils
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediauicomponent.activity.BaseActivityKt
import com.dalveren.br.R
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class SSZMediaTryOnAlbumActivity : BaseActivityKt(), TryOnCallback {

    /**
     * Falls back to an empty string when the extra is absent; onCreate then finds no job for it
     * and finishes.
     */
    private val mJobId: String by lazy {
        intent.getStringExtra("KEY_JOB_ID") ?: ""
    }

    private val loadingDialog by lazy { LoadingDialog(this) }
    private val binding by lazy { ActivityMediaTryOnAlbumBinding.inflate(layoutInflater) }
    /**
     * The view model is created through the TryOnParams factory, which receives the job id, so it
     * shares the job with both pages.
     */
    private val viewModel: TryOnViewModel  by lazy{
        ViewModelProvider(this, TryOnParams(mJobId, "")).get(TryOnViewModel::class.java)
    }
    /**
     * The configuration lambda leaves every tab as created, so the mediator only keeps the tabs
     * and the pager positions in step.
     */
    private val tabMediator by lazy {
        TabLayoutMediator(
            binding.tabsGallery, binding.viewpagerGallery
        ) { _, _ -> }
    }
    private val previewAdapter by lazy {  SelectedMediaPreviewAdapter(this) }
    /**
     * Order matters: position 0 must be the album page and position 1 the media page, because the
     * tab listener sizes the pager by position and getItemCount is fixed at 2.
     */
    private val pagerAdapter: TryOnPagerAdapter by lazy {
        val fragments = arrayListOf<Fragment>()
        fragments.add(TryOnAlbumFragment().also { it.arguments = bundleOf("KEY_JOB_ID" to mJobId) })
        fragments.add(TryOnMediaFragment().also {
            it.arguments = bundleOf(
                "media_sdk_param" to ConfigUtils.getGlobalConfig(this.mJobId),
                "from_source" to 0
            )
        })
        TryOnPagerAdapter(this, fragments)
    }

    override fun currentPage() = "choose_product_image_page"
    override fun getPreSubPageName() = "model_try_on_page"
    override fun getJobId(): String = mJobId

    /**
     * Releasing the registry drops the shared selection together with the screen; returning true
     * reports the release as handled.
     */
    override fun doReleaseResource(isQuit: Boolean): Boolean {
        TryOnImageRegistry.release()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (binding.getRoot().also { setContentView(it) })
        binding.ivClose.setOnClickListener { finish() }
        NotchUtil.setStatusBarColor(this, Color.WHITE)
        binding.tvPickTitle.text = ResourceUtils.getString(R.string.media_sdk_title_choose_product)
        binding.tvTip.text = ResourceUtils.getString(R.string.media_sdk_hint_choose_product)

        binding.viewpagerGallery.apply {
            // With two pages, a limit of 2 keeps the other page retained, so refreshFragments can
            // update both pages' views without waiting for a swipe.
            offscreenPageLimit = 2
            adapter = pagerAdapter
        }

        binding.tabsGallery.apply {
            val selectedColor = Color.parseColor("#DE000000")
            val unSelectedColor = Color.parseColor("#66000000")
            setTabTextColors(
                unSelectedColor,
                selectedColor
            )
            setSelected(false)
        }

        binding.tabsGallery.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                //如果是Album的tab, 则高度是WRAP_CONTENT, 否则是MATCH_PARENT
                if (tab.position == 0) {
                    binding.viewpagerGallery.updateLayoutParams {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                } else {
                    binding.viewpagerGallery.updateLayoutParams {
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

        })

        // TabLayoutMediator throws if attach is called while already attached, so the check guards
        // a repeated call.
        if (!tabMediator.isAttached) {
            tabMediator.attach()
        }

        // Starts with the same no-selection hint that updateSelectionUi shows when the strip is
        // empty.
        binding.tvTopSelectHint.text = ResourceUtils.getFormattedString(
            R.string.media_sdk_toast_upload_products_photolimit,
            1
        )
        binding.tvNext.text = ResourceUtils.getString(R.string.media_sdk_btn_name_next)

        // Removing a thumbnail from the strip must also unmark it on both pages, so the pages are
        // re-synced before the counter is redrawn.
        previewAdapter.onItemRemovedListener = { _, _ ->
            refreshFragments()
            updateSelectionUi()
        }
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvSelectMedia.layoutManager = layoutManager
        binding.rvSelectMedia.adapter = previewAdapter

        binding.tvNext.setOnClickListener {
            // Only the first selected image is uploaded; if its media is null the click does
            // nothing.
            previewAdapter.dataSet.first().media?.let { uploadImage(it) }
        }

        // Runs after the views are set up, so a missing job closes the screen without reporting
        // the page impression.
        if (SSZMediaManager.getInstance().getJob(getJobId()) == null) {
            finish()
            MediaLogger.warn(TAG,  "onCreate mediaJob == null")
            return
        }

        TrackReporter.getInstance().reportPageImpression(
            ConfigUtils.getBusinessId(mJobId),
            "model_try_on_page",
            "choose_product_image_page",
            mJobId
        )
    }

    /**
     * 初始化预览列表
     * @param selectList 已选的预览数据
     */
    fun updateSelection(selectList: ArrayList<TryOnImage>) {
        // The adapter data is set first because updateSelectionUi reads its size to enable Next
        // and to fill the counter.
        previewAdapter.updateData(selectList)
        refreshFragments()
        updateSelectionUi()
    }

    fun updateSelectionUi() {
        // Next is enabled only while at least one image is selected; for example, three selections
        // show the selected-count text formatted with 3.
        binding.tvNext.isEnabled = previewAdapter.dataSet.isNotEmpty()
        if (previewAdapter.dataSet.isNotEmpty()) {
            binding.tvTopSelectHint.text = ResourceUtils.getFormattedString(
                R.string.media_sdk_products_image_selected,
                previewAdapter.dataSet.size
            )
        } else {
            binding.tvTopSelectHint.text = ResourceUtils.getFormattedString(
                R.string.media_sdk_toast_upload_products_photolimit,
                1
            )
        }
    }

    /**
     * Brings both pages back in line with the registry after the selection changes outside them.
     */
    fun refreshFragments() {
        pagerAdapter.fragments.forEach { fragment ->
            if (fragment is TryOnAlbumFragment) {
                // The album page is simply rebound in full, so its adapter redraws each item's
                // selected state.
                fragment.getAlbumAdapter().notifyDataSetChanged()
            } else if (fragment is TryOnMediaFragment) {
                // keep only the medias that are still selected in the registry
                val keptMedias = ArrayList<SSZLocalMedia>()
                // Keep a media only if its path is still in TryOnImageRegistry.images,
                // preserving the fragment's order. When nothing matches, the list stays empty.
                for (media in fragment.selectedMedias) {
                    // Each fragment media is compared by path against every registry image, so the
                    // cost grows with both list sizes.
                    for (image in TryOnImageRegistry.images) {
                        if (media.path == image.image) {
                            keptMedias.add(media)
                            break
                        }
                    }
                }
                // The same list object is cleared and refilled rather than replaced, and that
                // object is then assigned to selectionState; for example, selected A, B, C with
                // only B left in the registry becomes [B].
                fragment.selectedMedias.clear()
                if (keptMedias.isNotEmpty()) {
                    fragment.selectedMedias.addAll(keptMedias)
                }
                fragment.selectionState.selectedMedias = fragment.selectedMedias
                // The child album gets the pruned list first, and is only then asked to redraw
                // which items appear selected.
                fragment.albumFragment.updateSelectedMedia(fragment.selectedMedias)
                fragment.albumFragment.refreshSelectedState()
            }
        }
    }

    fun uploadImage(media: SSZLocalMedia) {
        MediaLogger.info(TAG, "upload image")
        // The compressed file is preferred over the original; when neither path exists the method
        // returns before the loading dialog is shown.
        val path = media.getCompressPath() ?: media.getPath()
        if(path.isNullOrEmpty())return
        loadingDialog.show()
        val model = viewModel
        // Picking the same path again with an image id already stored skips the upload and calls
        // detection directly with that id.
        if (model.lastImagePath == path && model.lastImageId.isNotEmpty()) {
            MediaLogger.info("TryOnAlbum", "use cache imageId = ${model.lastImageId}")
            model.detectProducts(model.lastImageId, 0L, 0L, 11, this)
        } else {
            // The id is cleared before uploading so that a failed upload never leaves the old id
            // paired with the new path.
            model.lastImagePath = path
            model.lastImageId = ""
            MediaLogger.info("TryOnAlbum", "uploadImageAndDetect path = $path")
            val uploader = model.imageUploader
            // The upload callback receives the view model and this activity as its TryOnCallback.
            uploader.callback = UploadCallback(model, 11, this)
            uploader.upload(path)
        }

    }

    override fun onDetectResult(response: SSZTryOnProductListResponse?) {
        // A null response counts as a failure, and its null code falls into the generic toast
        // branch.
        val isSuccess = response?.code == 0
        MediaLogger.info(TAG,  "code = ${response?.code} onDetectResult isSuccess = $isSuccess")
        // The dialog is dismissed before branching, so every outcome leaves it closed.
        loadingDialog.dismiss()
        if (isSuccess) {
            // Only the first detected product is reported; an itemId of 0 is sent as "-10000".
            response?.data?.list?.let { option ->
                option.getOrNull(0)?.let { model ->
                    TrackReporter.getInstance().reportProductDetected(
                        ConfigUtils.getBusinessId(mJobId),
                        "model_try_on_page",
                        "choose_product_image_page",
                        mJobId,
                        if (model.itemId != 0L) model.itemId.toString() else "-10000"
                    )
                }
            }
            // The whole response goes out on EventBus before the screen closes.
            EventBus.getDefault().post(ProductListEvent(response))
            finish()
        } else {
            //失败/限频/审核失败
            when (response?.code) {
                // This code and 51003 only show a toast and keep the screen open so another image
                // can be tried.
                51001 -> {
                    ToastUtils.showToast(this, R.string.media_sdk_toast_detection_failed)
                }
                51002 -> {
                    // Unlike the other failure codes, this one posts an event with a null response
                    // and closes the screen.
                    EventBus.getDefault().post(ProductListEvent(null))
                    finish()
                }
                51003 -> {
                    ToastUtils.showToast(this, R.string.media_sdk_toast_qc_failed)
                }
                else -> {
                    ToastUtils.showToast(this, R.string.media_sdk_oneclip_template_loading_failed)
                }
            }
        }
    }

    companion object {
        private const val TAG = "SSZMediaTryOnAlbumActivity"
    }


    class TryOnPagerAdapter(
        fragmentActivity: SSZMediaTryOnAlbumActivity,
        val fragments: ArrayList<Fragment>
    ) : FragmentStateAdapter(fragmentActivity) {

        /**
         * The count is fixed rather than taken from fragments, so the list must hold at least two
         * entries.
         */
        override fun getItemCount() = 2

        /**
         * Returns the instances built in pagerAdapter rather than new ones, which lets
         * refreshFragments reach the same fragments the pager shows.
         */
        override fun createFragment(position: Int) = fragments[position]
    }
}
