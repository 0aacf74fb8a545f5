/*
 * Hosts a two-page picker, with a shop page (MyShopFragment) and an album page (AlbumFragment) in
 * a ViewPager2 linked to a TabLayout, and turns a chosen try-on image into a crop dialog. Views,
 * fragments, adapter, tab mediator and preview dialog are all built lazily behind getter methods,
 * so onCreate must set the binding as content before it installs the adapter and attaches the
 * mediator. The shop fragment's load callback calls selectTryOnImage, which reads the first
 * TryOnImageRegistry entry and then compresses a local file, crops it directly, or downloads a
 * shop image by id. Most methods first consult a ShPerfA, ShPerfB or ShPerfC hook tied to the
 * companion perfEntry; when the hook reports the call handled, its result is returned and the body
 * below is skipped.
 */
package com.dalveren.sz.mediasdk.sticker.product

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.appsflyer.internal.interfaces.IAFz3z
import com.garena.android.appkit.thread.ThreadManager
import com.garena.android.appkit.tools.StringTools
import com.google.android.material.tabs.TabLayoutMediator
import com.dalveren.br.R
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.album.preview.dialog.PreviewDialog
import com.dalveren.sz.mediasdk.databinding.ActivityMediaProductStickerAlbumBinding
import com.dalveren.sz.mediasdk.endpoint.MediaEndpointHelper
import com.dalveren.sz.mediasdk.event.MediaAlbumClickEvent
import com.dalveren.sz.mediasdk.kv.KvStore
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.download.DownloadManager
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.mediautils.utils.notch.NotchUtil
import com.dalveren.sz.mediasdk.sticker.crop.CropCallback
import com.dalveren.sz.mediasdk.sticker.crop.CropHelper
import com.dalveren.sz.mediasdk.sticker.crop.CropTask
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZMediaProductStickerModel
import com.dalveren.sz.mediasdk.tryon.model.TryOnImage
import com.dalveren.sz.mediasdk.tryon.model.TryOnImageRegistry
import com.dalveren.sz.mediasdk.ui.uti.ImageCompressUtils
import com.dalveren.sz.mediasdk.ui.uti.ImageCompressor
import com.dalveren.sz.mediasdk.util.ConfigUtils
import com.dalveren.sz.mediasdk.util.JobPathUtils
import com.dalveren.sz.mediasdk.util.track.SSZTrackUtils
import com.dalveren.sz.mediauicomponent.activity.BaseActivityKt
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipBuilder
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipController
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipHelper
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipPosition
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SSZMediaProductStickerAlbumActivity : BaseActivityKt() {
    private val prePageTag: String by lazy {
        intent.getStringExtra("pre_page") ?: ""
    }

    /**
     * Created on first use by getPreviewDialog; selectTryOnImage only calls showLoading on it for
     * shop images.
     */
    private val previewDialogLazy: Lazy<PreviewDialog> = lazy {
        PreviewDialog(this)
    }

    /**
     * Falls back to an empty string when the intent has no job id. Every job-scoped lookup here
     * (config, fragments, crop, download directory) reads this value through getRawJobId or
     * getJobId.
     */
    private val jobIdLazy: Lazy<String> = lazy {
        intent.getStringExtra("KEY_JOB_ID") ?: ""
    }
    /**
     * The tab titles follow the fragment order in adapterLazy: position 0 gets the shop title and
     * every other position gets the album title. The mediator reads the binding, so the binding
     * has to exist before this value is first used.
     */
    private val tabMediatorLazy: Lazy<TabLayoutMediator> = lazy {
        TabLayoutMediator(getBinding().tabsGallery, getBinding().viewpagerGallery) { tab, position ->
            tab.text = StringTools.string(
                if (position == 0) R.string.media_sdk_product_sticker_album_shop else R.string.media_sdk_string_album
            )
        }
    }

    /**
     * Holds the tooltip built by showMyShopTooltip, so that onPause can dismiss it through
     * dismissShopTip. It stays null until a tooltip is actually built.
     */
    private var shopTooltip: TooltipController? = null
    /**
     * Read once in onCreate, right after the tab mediator attaches. It has to be true by then for
     * the shop tooltip to be offered.
     */
    var showMyShopTip: Boolean = false

    /**
     * Inflated once. onCreate passes its root to setContentView, and every view access goes
     * through getBinding.
     */
    private val bindingLazy: Lazy<ActivityMediaProductStickerAlbumBinding> = lazy {
        ActivityMediaProductStickerAlbumBinding.inflate(layoutInflater)
    }

    /**
     * The album page receives the global config for this job and a from_source value of 0 in its
     * arguments bundle.
     */
    private val albumFragmentLazy: Lazy<AlbumFragment> = lazy {
        val globalConfig = ConfigUtils.getGlobalConfig(getRawJobId())
        AlbumFragment().apply {
            arguments = Bundle().apply {
                putParcelable("media_sdk_param", globalConfig)
                putInt("from_source", 0)
            }
        }
    }

    /**
     * Builds the two pages in their fixed order, shop first and album second. That order must
     * match the tab titles in tabMediatorLazy and the fragments[0] cast in onCreate.
     */
    private val adapterLazy: Lazy<FragmentAdapter> = lazy {
        val fragmentList = ArrayList<Fragment>()
        val rawJobId = getRawJobId()
        val myShopFragment = MyShopFragment().apply {
            arguments = Bundle().apply {
                putString("KEY_JOB_ID", rawJobId)
            }
        }
        // A product chosen on the shop page is routed back into selectTryOnImage, which is where
        // the crop flow starts.
        myShopFragment.setMyShopLoadCallback(MyShopFragment.MyShopLoadCallback { productStickerModel ->
            selectTryOnImage(productStickerModel)
        })
        fragmentList.add(myShopFragment)
        val instance = getAlbumFragment()
        fragmentList.add(instance)
        return@lazy FragmentAdapter(this, fragmentList)
    }

    /**
     * Created on the first showCropDialog call and reused afterwards, so later calls can check
     * whether its dialog is already showing.
     */
    private var cropHelper: CropHelper? = null

    /**
     * Shared hook handle that is read by nearly every method below. When it is null, each ShPerfB
     * branch is skipped outright.
     */
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    /**
     * Serves the pre-built fragment instances instead of creating new ones on each request. As a
     * result, the activity keeps direct references to the same objects the pager shows.
     */
    class FragmentAdapter(
        fragmentActivity: SSZMediaProductStickerAlbumActivity,
        val fragments: ArrayList<Fragment>,
    ) :
        FragmentStateAdapter(fragmentActivity) {
        /**
         * Fixed at two, which matches the two fragments that adapterLazy always adds. A position
         * outside the list would fail in createFragment.
         */
        override fun getItemCount(): Int = 2

        /**
         * The perfEntry here resolves to this adapter's own companion, not the activity's. The two
         * hooks are separate.
         */
        override fun createFragment(position: Int): Fragment {
            if (perfEntry != null) {
                val perform = ShPerfB.perf(
                    arrayOf<Any?>(position),
                    this,
                    perfEntry,
                    false,
                    1,
                    arrayOf<Class<*>?>(Int::class.javaPrimitiveType),
                    Fragment::class.java
                )
                // ShPerfB returns an array: element 0 says whether the call was handled and
                // element 1 carries the replacement result.
                if (perform[0] as Boolean) {
                    return perform[1] as Fragment
                }
            }
            // Returns the same instance each time it is asked for a position.
            return fragments[position]
        }

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /**
     * Setup order matters here: the binding becomes the content view, the adapter is installed,
     * and only then is the mediator attached and the tooltip anchored to tab 0. The job check runs
     * last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // If hook 33 reports handled, even super.onCreate is skipped.
        if (ShPerfA.perf(
                arrayOf<Any?>(savedInstanceState),
                this,
                SSZMediaProductStickerAlbumActivity.perfEntry,
                false,
                33,
                arrayOf<Class<*>?>(Bundle::class.java),
                Void.TYPE
            ).on
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(getBinding().root)

        getBinding().ivClose.let { ivClose ->
            ivClose.setOnClickListener(CloseClickListener(this))
        }
        NotchUtil.setStatusBarColor(this, -1)

        // Hook 31 can skip the whole UI setup block below. The mediaJob check after the block
        // still runs.
        perfEntry.let {
            if (it != null) {
                val perform = ShPerfB.perf(
                    arrayOf<Any?>(),
                    this,
                    it,
                    false,
                    31,
                    arrayOf<Class<*>?>(),
                    Void.TYPE
                )
                if (perform[0] as Boolean) {
                    return@let
                }
            }
            getBinding().tvPickTitle.text =
                StringTools.string(R.string.media_sdk_title_library_productsticker)

            // With only two pages, an offscreen limit of 2 keeps both fragments alive while the
            // user switches tabs.
            getBinding().viewpagerGallery.let { vpMyShopAlbum ->
                vpMyShopAlbum.offscreenPageLimit = 2 //缓存
                // The adapter must be set before getTabMediator().attach(). TabLayoutMediator
                // throws if the ViewPager2 has no adapter when attached.
                vpMyShopAlbum.adapter = getAdapter()
                // The default of 0 opens the shop tab when nothing has been stored.
                vpMyShopAlbum.setCurrentItem(KvStore.getInt("product_sticker_album_tab_position", 0)) //记住打开的tab位置
            }

            // The unselected tab text uses normalColor and the selected tab uses selectedColor.
            val normalColor =
                Color.parseColor("#66000000")
            val selectedColor =
                Color.parseColor("#DE000000")

            getBinding().tabsGallery.let { tabLayout ->
                tabLayout.setTabTextColors(
                    normalColor,
                    selectedColor,
                )
                tabLayout.isSelected = false
                tabLayout.addOnTabSelectedListener(TabSelectedListener(this))
            }

            (getAdapter().fragments[0] as? MyShopFragment)?.apply {
                // The callback only gets wired when page 0 really is a MyShopFragment. The safe
                // cast skips it otherwise.
                setTipDismissCallback(TipDismissCallback(this@SSZMediaProductStickerAlbumActivity))
            }

            // Attaching a second time would be a mediator error, so this only runs while the
            // mediator is detached. The tooltip check sits inside because the tab views it anchors
            // to exist only after attach.
            getTabMediator().takeIf { !it.isAttached }?.let {
                it.attach()

                if (showMyShopTip) {
                    showMyShopTooltip()
                }
            }
        }

        // If no job is registered for this id, including the empty fallback id, the activity
        // finishes. The views built above are simply discarded.
        val mediaJob = SSZMediaManager.getInstance().getJob(getJobId())
        if (mediaJob == null) {
            finish()
            MediaLogger.error("SSZMediaProductStickerAlbumActivity", "onCreate mediaJob == null")
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onMediaAlbumClickEvent(event: MediaAlbumClickEvent?) {
        val perfEntry = SSZMediaProductStickerAlbumActivity.perfEntry
        if (perfEntry != null && ShPerfB.perf(
                arrayOf<Any?>(event),
                this,
                perfEntry,
                false,
                34,
                arrayOf<Class<*>?>(MediaAlbumClickEvent::class.java),
                Void.TYPE
            )[0] as Boolean
        ) {
            return
        }
        // Any album click event closes this picker, whatever the event contains.
        finish()
    }

    /**
     * Hook 35 can replace the whole pause, including super.onPause. Otherwise the pause continues
     * and any visible shop tooltip is dismissed.
     */
    override fun onPause() {
        if (ShPerfC.checkNotNull(SSZMediaProductStickerAlbumActivity.perfEntry) && ShPerfC.on(
                arrayOf<Any?>(),
                this,
                SSZMediaProductStickerAlbumActivity.perfEntry,
                false,
                35,
                arrayOf<Class<*>?>(),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(),
                this,
                SSZMediaProductStickerAlbumActivity.perfEntry,
                false,
                35,
                arrayOf<Class<*>?>(),
                Void.TYPE
            )
            return
        }
        super.onPause()
        dismissShopTip()
    }

    /**
     * ShPerfC pattern: when checkNotNull and on both pass, perf runs with the same arguments and
     * the normal body is skipped.
     */
    fun dismissShopTip() {
        if (ShPerfC.checkNotNull(SSZMediaProductStickerAlbumActivity.perfEntry) && ShPerfC.on(
                arrayOf<Any?>(),
                this,
                SSZMediaProductStickerAlbumActivity.perfEntry,
                false,
                17,
                arrayOf<Class<*>?>(),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(),
                this,
                SSZMediaProductStickerAlbumActivity.perfEntry,
                false,
                17,
                arrayOf<Class<*>?>(),
                Void.TYPE
            )
            return
        }
        // Dismisses only a tooltip that is still showing. A null or already hidden tooltip is left
        // alone.
        shopTooltip?.takeIf { it.isShowing() }?.let {
            shopTooltip?.dismiss()
        }
    }

    override fun currentPage(): String {
        return "photo_library_page"
    }

    /**
     * A byte of 1 or 0 stands in for the Boolean argument to the hook. Without a hook, the shared
     * TryOnImageRegistry is released and true is returned.
     */
    override fun doReleaseResource(isNormalEndTrack: Boolean): Boolean {
        val on = ShPerfA.perf(
            arrayOf<Any?>((if (isNormalEndTrack) 1 else 0).toByte()),
            this,
            SSZMediaProductStickerAlbumActivity.perfEntry,
            false,
            18,
            arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType),
            Boolean::class.javaPrimitiveType
        )
        if (on.on) {
            return on.result as Boolean
        }
        TryOnImageRegistry.release()
        return true
    }

    /**
     * Returns the same id as getRawJobId unless hook 21 overrides it.
     */
    override fun getJobId(): String {
        val on = ShPerfA.perf(
            arrayOf<Any?>(),
            this,
            SSZMediaProductStickerAlbumActivity.perfEntry,
            false,
            21,
            arrayOf<Class<*>?>(),
            String::class.java
        )
        if (on.on) {
            return on.result as String
        }
        return getRawJobId()
    }

    /**
     * Takes the previous page tag from SSZTrackUtils, not from this activity's intent.
     */
    override fun getPreSubPageName(): String {
        val on = ShPerfA.perf(
            arrayOf<Any?>(),
            this,
            SSZMediaProductStickerAlbumActivity.perfEntry,
            false,
            39,
            arrayOf<Class<*>?>(),
            String::class.java
        )
        if (on.on) {
            return on.result as String
        }
        return SSZTrackUtils.getPrePageTag()
    }

    /**
     * Every view access in this class goes through this getter. The lazy binding is created on its
     * first call.
     */
    fun getBinding(): ActivityMediaProductStickerAlbumBinding {
        if (ShPerfC.checkNotNull(SSZMediaProductStickerAlbumActivity.perfEntry) && ShPerfC.on(
                arrayOf<Any?>(),
                this,
                SSZMediaProductStickerAlbumActivity.perfEntry,
                false,
                20,
                arrayOf<Class<*>?>(),
                ActivityMediaProductStickerAlbumBinding::class.java
            )
        ) {
            return ShPerfC.perf(
                arrayOf<Any?>(),
                this,
                SSZMediaProductStickerAlbumActivity.perfEntry,
                false,
                20,
                arrayOf<Class<*>?>(),
                ActivityMediaProductStickerAlbumBinding::class.java
            ) as ActivityMediaProductStickerAlbumBinding
        }
        return bindingLazy.value
    }

    /**
     * Creates the PreviewDialog on first use unless hook 22 supplies one.
     */
    fun getPreviewDialog(): PreviewDialog {
        if (SSZMediaProductStickerAlbumActivity.perfEntry != null) {
            val perform = ShPerfB.perf(
                arrayOf<Any?>(),
                this,
                SSZMediaProductStickerAlbumActivity.perfEntry,
                false,
                22,
                arrayOf<Class<*>?>(),
                PreviewDialog::class.java
            )
            if (perform[0] as Boolean) {
                return perform[1] as PreviewDialog
            }
        }
        return previewDialogLazy.value
    }

    /**
     * Reads the intent-backed lazy job id. Both fragments and the compress and crop paths use this
     * directly.
     */
    fun getRawJobId(): String {
        val on = ShPerfA.perf(
            arrayOf<Any?>(),
            this,
            SSZMediaProductStickerAlbumActivity.perfEntry,
            false,
            24,
            arrayOf<Class<*>?>(),
            String::class.java
        )
        if (on.on) {
            return on.result as String
        }
        return jobIdLazy.value
    }


    /**
     * The lazy mediator is built on first call, which also touches the binding's tab layout and
     * view pager.
     */
    fun getTabMediator(): TabLayoutMediator {
        if (SSZMediaProductStickerAlbumActivity.perfEntry != null) {
            val perform = ShPerfB.perf(
                arrayOf<Any?>(),
                this,
                SSZMediaProductStickerAlbumActivity.perfEntry,
                false,
                25,
                arrayOf<Class<*>?>(),
                TabLayoutMediator::class.java
            )
            if (perform[0] as Boolean) {
                return perform[1] as TabLayoutMediator
            }
        }
        return tabMediatorLazy.value
    }

    /**
     * Called only from adapterLazy, so the album page is created together with the adapter.
     */
    private fun getAlbumFragment(): AlbumFragment {
        if (ShPerfC.checkNotNull(SSZMediaProductStickerAlbumActivity.perfEntry) && ShPerfC.on(
                arrayOf<Any?>(),
                this,
                SSZMediaProductStickerAlbumActivity.perfEntry,
                false,
                23,
                arrayOf<Class<*>?>(),
                AlbumFragment::class.java
            )
        ) {
            return ShPerfC.perf(
                arrayOf<Any?>(),
                this,
                SSZMediaProductStickerAlbumActivity.perfEntry,
                false,
                23,
                arrayOf<Class<*>?>(),
                AlbumFragment::class.java
            ) as AlbumFragment
        }
        return albumFragmentLazy.value
    }

    /**
     * The first call builds both fragments and the adapter. Later calls return the same adapter.
     */
    fun getAdapter(): FragmentAdapter {
        if (ShPerfC.checkNotNull(SSZMediaProductStickerAlbumActivity.perfEntry) && ShPerfC.on(
                arrayOf<Any?>(),
                this,
                SSZMediaProductStickerAlbumActivity.perfEntry,
                false,
                26,
                arrayOf<Class<*>?>(),
                FragmentAdapter::class.java
            )
        ) {
            return ShPerfC.perf(
                arrayOf<Any?>(),
                this,
                SSZMediaProductStickerAlbumActivity.perfEntry,
                false,
                26,
                arrayOf<Class<*>?>(),
                FragmentAdapter::class.java
            ) as FragmentAdapter
        }
        return adapterLazy.value
    }

    /**
     * Only the first entry of TryOnImageRegistry is used. Nothing happens when the registry is
     * empty or that entry has a null or empty image. productStickerModel is used only in the shop
     * branch; the local branch always passes null.
     */
    fun selectTryOnImage(productStickerModel: SSZMediaProductStickerModel?) {
        if (ShPerfA.perf(
                arrayOf<Any?>(productStickerModel),
                this,
                SSZMediaProductStickerAlbumActivity.perfEntry,
                false,
                36,
                arrayOf<Class<*>?>(SSZMediaProductStickerModel::class.java),
                Void.TYPE
            ).on
        ) {
            return
        }
        TryOnImageRegistry.images.takeIf { it.isNotEmpty() }?.getOrNull(0)?.also { tryOnImage ->
            if (tryOnImage.image.isNullOrEmpty()) {
                return@also
            }
            // A sourceType of 2 treats image as a local file path. Every other value treats it as
            // a shop image id that has to be downloaded first.
            if (tryOnImage.sourceType == 2) {
                MediaLogger.info("SSZMediaProductStickerAlbumActivity", "select local image")
                // This ShPerfC check is static-style: there is no receiver, and the activity is
                // passed as the first argument with hook id 14.
                if (ShPerfC.checkNotNull(SSZMediaProductStickerAlbumActivity.perfEntry) && ShPerfC.on(
                        arrayOf<Any?>(
                            this,
                            tryOnImage,
                            null,
                            2,
                            null
                        ),
                        null,
                        SSZMediaProductStickerAlbumActivity.perfEntry,
                        true,
                        14,
                        arrayOf<Class<*>?>(
                            SSZMediaProductStickerAlbumActivity::class.java,
                            TryOnImage::class.java,
                            SSZMediaProductStickerModel::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        ),
                        Void.TYPE
                    )
                ) {
                    ShPerfC.perf(
                        arrayOf<Any?>(
                            this,
                            tryOnImage,
                            null,
                            2,
                            null
                        ),
                        null,
                        SSZMediaProductStickerAlbumActivity.perfEntry,
                        true,
                        14,
                        arrayOf<Class<*>?>(
                            SSZMediaProductStickerAlbumActivity::class.java,
                            TryOnImage::class.java,
                            SSZMediaProductStickerModel::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        ),
                        Void.TYPE
                    )
                    return
                }
                if (!ShPerfA.perf(
                        arrayOf<Any?>(tryOnImage, null),
                        this,
                        SSZMediaProductStickerAlbumActivity.perfEntry,
                        false,
                        15,
                        arrayOf<Class<*>?>(
                            TryOnImage::class.java,
                            SSZMediaProductStickerModel::class.java
                        ),
                        Void.TYPE
                    ).on
                ) {
                    // Width and height are copied so that ImageCompressUtils.needCompress can
                    // judge the image for this job.
                    SSZLocalMedia().also { localMedia ->
                        localMedia.path = tryOnImage.image
                        localMedia.width = tryOnImage.width
                        localMedia.height = tryOnImage.height
                        val mediaList = ArrayList<SSZLocalMedia>()
                        // If compression is needed, the crop step is left to CompressCallback,
                        // which gets the media, the compressor and this activity. If not, the crop
                        // dialog opens right away.
                        if (ImageCompressUtils.needCompress(getRawJobId(), localMedia)) {
                            MediaLogger.info("SSZMediaProductStickerAlbumActivity", "image need compressed")
                            mediaList.add(localMedia)
                            // The single-item list is set on the compressor before start().
                            val compressor = ImageCompressor(this, 0, getRawJobId(), true)
                            compressor.listener = CompressCallback(localMedia, compressor, this)
                            compressor.setMediaList(mediaList)
                            compressor.start()
                        } else {
                            MediaLogger.info("SSZMediaProductStickerAlbumActivity", "image don't need compressed")
                            // 本地图片不带商品信息
                            showCropDialog(localMedia.compressPath ?: localMedia.path, null)
                        }
                    }
                }
            } else {
                // The loading state shows before the download begins. Hiding it is left to the
                // download callback.
                getPreviewDialog().showLoading()

                MediaLogger.info(
                    "SSZMediaProductStickerAlbumActivity",
                    "select shop image, detect image"
                )
                // 先下载图片
                val jobId = getJobId()
                // The image string is used as an id here, not a path. It goes through getImageUrl
                // to get the URL to fetch.
                val tryOnImageId = tryOnImage.image ?: ""
                val perfEntry = SSZMediaProductStickerAlbumActivity.perfEntry
                if (perfEntry != null && ShPerfB.perf(
                        arrayOf<Any?>(
                            jobId,
                            tryOnImageId,
                            productStickerModel
                        ),
                        this,
                        perfEntry,
                        false,
                        19,
                        arrayOf<Class<*>?>(
                            String::class.java,
                            String::class.java,
                            SSZMediaProductStickerModel::class.java
                        ),
                        Void.TYPE
                    )[0] as Boolean
                ) {
                    return@also
                }
                MediaLogger.info("SSZMediaProductStickerAlbumActivity", "downloadTryOnImage imageId = $tryOnImageId")
                val imageUrl = DownloadManager.getInstance().getImageUrl(tryOnImageId)
                // Downloads into this job's directory. TryOnImageCallback receives the activity
                // and the product model so it can continue the flow.
                DownloadManager.getInstance().download(
                    JobPathUtils.getJobDir(jobId),
                    imageUrl,
                    TryOnImageCallback(this, productStickerModel)
                )
            }
        }
    }

    /**
     * Shows the shop-tab tooltip only once, and only for sellers with product stickers enabled.
     * Each gate logs its reason and returns early.
     */
    fun showMyShopTooltip() {
        if (ShPerfC.checkNotNull(SSZMediaProductStickerAlbumActivity.perfEntry) && ShPerfC.on(
                arrayOf<Any?>(),
                this,
                SSZMediaProductStickerAlbumActivity.perfEntry,
                false,
                38,
                arrayOf<Class<*>?>(),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(),
                this,
                SSZMediaProductStickerAlbumActivity.perfEntry,
                false,
                38,
                arrayOf<Class<*>?>(),
                Void.TYPE
            )
            return
        }
        // A null general config counts as "not a seller" because only an explicit true passes.
        if (!(ConfigUtils.getGeneralConfig(getRawJobId())?.checkIsSeller() == true)) {
            MediaLogger.info("SSZMediaProductStickerAlbumActivity", "不是卖家不显示shop气泡")
            return
        }
        // Shown once per device store: the flag is checked here and set to true at the end of this
        // method.
        val shopTipShowed =
            KvStore.getBoolean("product_my_shop_tip")
        if (shopTipShowed) {
            MediaLogger.info("SSZMediaProductStickerAlbumActivity", "显示过shop气泡")
            return
        }
        if (!MediaEndpointHelper.isProductStickerEnabled(
                SSZMediaManager.getInstance().getBusinessId(
                    getRawJobId()
                )
            )
        ) {
            MediaLogger.info("SSZMediaProductStickerAlbumActivity", "没有启用productSticker功能")
            return
        }
        // Anchors the tooltip to tab 0, the shop tab. That tab view exists only after the mediator
        // has attached.
        val shopTabView =
            getBinding().tabsGallery.getTabAt(0)?.view

        // Stays null when tab 0 has no view, in which case show() below does nothing.
        val tooltipController = shopTabView?.let { tabView ->
            val tooltipBuilder = TooltipBuilder(tabView, null)
                .setText(StringTools.string(R.string.media_sdk_popup_stickerlibrary_myshop))
                .also {
                    it.backgroundColor = StringTools.color(R.color.main_color) // 背景色
                    it.cornerRadius = DimenUtils.dp2px(tabView.context, 100) // 圆角矩形大小
                    it.padding = DimenUtils.dp2px(tabView.context, 8)
                    it.maxWidth = DimenUtils.dp2px(tabView.context, 280) // 由于文字过长, 超过指定宽度折叠为多行
                }
                .setPosition(TooltipPosition.BELOW_TARGET)
                .setAlign(TooltipHelper.AUTO)
            tooltipBuilder.textGravity = 3
            tooltipBuilder.duration = 5000L

            tooltipBuilder.build()
        }

        shopTooltip = tooltipController
        shopTooltip?.show()
        KvStore.putBoolean("product_my_shop_tip", true)
    }

    /**
     * Opens the crop dialog for a local path. A null productStickerModel marks an image with no
     * product attached.
     */
    fun showCropDialog(path: String, productStickerModel: SSZMediaProductStickerModel?) {
        val perfEntry = SSZMediaProductStickerAlbumActivity.perfEntry
        if (perfEntry != null && ShPerfB.perf(
                arrayOf<Any?>(path, productStickerModel),
                this,
                perfEntry,
                false,
                37,
                arrayOf<Class<*>?>(
                    String::class.java,
                    SSZMediaProductStickerModel::class.java
                ),
                Void.TYPE
            )[0] as Boolean
        ) {
            return
        }
        // Skipped while the activity is finishing, because a dialog cannot be shown on a closing
        // activity.
        if (isFinishing) {
            return
        }
        if (cropHelper == null) {
            cropHelper = CropHelper()
        }
        cropHelper?.let { cropHelper ->
            val fragmentManager =
                supportFragmentManager
            // businessId and jobId are computed once and passed both to CropHelper's hook and to
            // CropTask.
            val businessId = ConfigUtils.getBusinessId(getJobId())
            val jobId = getJobId()
            // This hook belongs to CropHelper, not the activity. It runs with cropHelper as
            // receiver and CropHelper.perfEntry, and the value 1 and a null CropCallback match the
            // CropTask arguments below.
            val on = ShPerfA.perf(
                arrayOf<Any?>(
                    this,
                    fragmentManager,
                    path,
                    null,
                    businessId,
                    1,
                    jobId,
                    productStickerModel
                ),
                cropHelper,
                CropHelper.perfEntry,
                false,
                9,
                arrayOf<Class<*>?>(
                    Activity::class.java,
                    FragmentManager::class.java,
                    String::class.java,
                    CropCallback::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    SSZMediaProductStickerModel::class.java
                ),
                Void.TYPE
            )
            if (on.on) {
                return@let
            }
            val cropDialog = cropHelper.dialogFragment
            // Prevents a second crop dialog while one is showing, and avoids posting work to a
            // destroyed fragment manager.
            if (cropDialog?.dialog?.isShowing != true && !fragmentManager.isDestroyed) {
                if (fragmentManager != null) {
                    // The crop task is posted through ThreadManager instead of running inline. It
                    // gets the shared cropHelper so that the dialog it opens is what the check
                    // above sees next time.
                    ThreadManager.getInstance().post(
                        CropTask(
                            businessId,
                            1,
                            this,
                            jobId,
                            path,
                            productStickerModel,
                            cropHelper,
                            null,
                            fragmentManager
                        )
                    )
                }
            }
        }
    }
}
