/*
 * Hosts a tabbed media picker in which a ViewPager2 shows one MediaPickGalleryFragment per tab
 * (all, video, photo, or only one tab for single-tab jobs) and a TabLayout follows the pager. The
 * host stores cursors, folder, pick mode and selected media, and pushes each change to every
 * fragment the adapter still holds through weak references. Fragments created later get the same
 * stored values in createFragment. setCursors must run first, because it builds the adapter;
 * without one, setters only store their value. Page changes update currentTab and send tracking
 * events, and the host answers fragment callbacks by asking galleryImageSelectedListener.
 */
package com.dalveren.sz.mediasdk.ui.view.gallery

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalveren.app.ui.chat2.ViewUtil
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.config.SSZMediaGalleryType
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.media.MediaTypeUtils
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Manager
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.track.BiTrackReporter
import com.dalveren.sz.mediasdk.util.track.GalleryPageTrackEvent
import com.dalveren.sz.mediasdk.util.track.GalleryTabTrackEvent
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as the callback for its own fragments, so each fragment's limits come from
 * galleryImageSelectedListener through this view.
 */
class MediaPickGalleryGroupView constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0), MediaPickGalleryFragment.MediaPickGalleryCallback {

    private val GALLERY_TAB_TYPE_ALL = 0
    private val GALLERY_TAB_TYPE_PHOTO = 1
    private val GALLERY_TAB_TYPE_VIDEO = 2
    lateinit var groupRootView: View
    lateinit var viewPager: ViewPager2
    val tabLayout: TabLayout
    private lateinit var tabLayoutMediator: TabLayoutMediator
    var config: SSZMediaGlobalConfig? = null
    private var cursors: HashMap<Int, Cursor>? = null
    var adapter: GalleryPagerAdapter? = null
    var galleryImageSelectedListener: MediaPickGalleryView.GalleryImageSelectedListener? = null
    var tracker: BiTrackReporter? = null
    @setparam:SSZMediaGalleryType
    var galleryType: Int = 0
    /**
     * Pager position of the visible page: 0 all, 1 video, 2 photo, as mapped in createFragment and
     * getCurretnTab.
     */
    var currentTab: Int = 0
    var currentSelectFolder: SSZLocalMediaFolder? = null
    private var mode: Int = 0
    var loaded = false
    var maxCount: Int = 0
    private var selectedMedia: List<SSZLocalMedia> = ArrayList<SSZLocalMedia>()
    var routeSubPageName: String? = null

    /**
     * The mediator is created here but attached only in setCursors, once the pager has an adapter.
     */
    init {
        groupRootView = LayoutInflater.from(context).inflate(R.layout.media_sdk_layout_gallery_group, this, true)
        tabLayout = groupRootView.findViewById<TabLayout>(R.id.tabs_gallery)
        viewPager = groupRootView.findViewById<ViewPager2>(R.id.viewpager_gallery)
        tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->

        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentTab = position
                reportTabChange(false)
                reportTabTemplate()
            }
        })
    }

    /**
     * Needs a non-null config, because every branch reads config!!.jobId. galleryType 1 sends a
     * tab event, 0 or 2 sends a page event, and any other value sends nothing.
     */
    fun reportTabChange(isScroll: Boolean) {
        if(galleryType == 1){
            GalleryTabTrackEvent(TrackReporter.Holder.instance, JobUtils.getJobType(config!!.jobId),
                TrackUtils.getSubPageName(config!!.jobId,routeSubPageName),
                config!!.jobId,
                if (isScroll) "scroll" else "click",
                getCurretnTab(),
            ).report()
        }
        if(galleryType == 0 || galleryType == 2){
            GalleryPageTrackEvent(TrackReporter.Holder.instance, JobUtils.getJobType(config!!.jobId),
                TrackV3Manager.businessTracker?.getPageName("SSZNewMediaFragment")?:"",
                TrackV3Manager.businessTracker?.getSubPageName(config!!.jobId,routeSubPageName)?:"",
                config!!.jobId,
                if (isScroll) "scroll" else "click",
                getCurretnTab(),
            ).report()
        }
    }

    fun reportTabTemplate() {
        tracker?.reportGalleryTab(config!!.jobId, getCurretnTab(), galleryImageSelectedListener?.templateId?:"")
    }

    /**
     * The new folder takes the loaderType of the folder it replaces, so switching folders keeps
     * the current loader type.
     */
    fun setSelectFolder(folder: SSZLocalMediaFolder){
        if(currentSelectFolder != null){
            folder.loaderType = currentSelectFolder!!.loaderType
        }
        currentSelectFolder = folder
        var adapter = adapter?:return
        for (i in 0 until adapter.fragmentRefs.size()) {
            var fragment = adapter.fragmentRefs.get(i)?.get()
            fragment?.apply {
                selectFolder = folder
                galleryView?.setSelectFolder(folder)
            }
        }
    }

    /**
     * Returns null when no cursors are set or when currentTab is not below the map's size.
     * Position 1 matches the constant 1 and gives key 4, which is also the key the video page at
     * position 1 gets in createFragment.
     */
    fun getCurrentCursor(): Cursor?{
        var cursors = cursors
        if(cursors != null && currentTab < cursors.size){
            // cursor keys: 3 = all, 4 = video, 5 = photo
            val key = when(currentTab){
                GALLERY_TAB_TYPE_ALL -> 3
                GALLERY_TAB_TYPE_PHOTO -> 4
                GALLERY_TAB_TYPE_VIDEO -> 5
                else -> 0
            }
            var cursor = cursors.get(key)
            return cursor
        }
        return null
    }


    inner class GalleryPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

        /**
         * Keyed by pager position. The weak references let the pager drop fragments without this
         * map keeping them alive, and cleared entries are skipped in every loop.
         */
        val fragmentRefs = SparseArray<WeakReference<MediaPickGalleryFragment>>()

        /**
         * A single-tab job shows only the all page; otherwise the pager shows three pages.
         */
        override fun getItemCount(): Int {
            if(config != null && ViewUtil.isSingleTabJob(config!!.jobId)){
                return 1
            }
            return 3
        }

        /**
         * Position 1 maps to the video type and position 2 to photo, unlike the constant values.
         * For example, position 1 gives type 2, the video title and the cursor under key 4. The
         * values are passed both as bundle arguments and as fields set directly on the new
         * fragment, including the host's stored folder, mode and selection.
         */
        override fun createFragment(position: Int): Fragment {
            val galleryType: Int
            val galleryTabTitle: String
            when (position) {
                0 -> {
                    galleryType = GALLERY_TAB_TYPE_ALL
                    galleryTabTitle = ConfigCenter.getString(R.string.media_sdk_title_all)
                }
                1 -> {
                    galleryType = GALLERY_TAB_TYPE_VIDEO
                    galleryTabTitle = ConfigCenter.getString(R.string.media_sdk_title_video)
                }
                2 -> {
                    galleryType = GALLERY_TAB_TYPE_PHOTO
                    galleryTabTitle = ConfigCenter.getString(R.string.media_sdk_title_photo)
                }
                else -> {
                    galleryType = GALLERY_TAB_TYPE_ALL
                    galleryTabTitle = ""
                }
            }
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putParcelable("config", config)
            bundle.putInt("type", galleryType)
            bundle.putString("title", galleryTabTitle)
            bundle.putInt("gallery_type", this@MediaPickGalleryGroupView.galleryType)
            bundle.putInt("max_count", maxCount)
            return MediaPickGalleryFragment().apply {
                arguments = bundle
                callback = this@MediaPickGalleryGroupView
                tabType = galleryType
                tabPosition = position
                if(currentSelectFolder != null){
                    selectFolder = currentSelectFolder!!
                    galleryView?.setSelectFolder(currentSelectFolder!!)
                }
                // Registers the fragment at creation, so later setter calls from the host reach
                // it.
                fragmentRefs.put(position, WeakReference(this))
                cursors?.apply {
                    when (galleryType) {
                        GALLERY_TAB_TYPE_ALL -> setCursor(get(3))
                        GALLERY_TAB_TYPE_PHOTO -> setCursor(get(5))
                        GALLERY_TAB_TYPE_VIDEO -> setCursor(get(4))
                    }
                }
                pickMode=mode
                galleryView?.updateMode(mode, true)
                selectedMediaList=selectedMedia
                galleryView?.setSelectedMedia(selectedMedia)
            }
        }
    }

    /**
     * Each call builds a new adapter, which drops every registered fragment reference and
     * recreates the pages with the new cursors. The mediator is attached only once.
     */
    fun setCursors(cursors: HashMap<Int, Cursor>?) {
        this.cursors = cursors
        adapter = GalleryPagerAdapter(groupRootView.context as FragmentActivity)
        viewPager.adapter = adapter
        if (!tabLayoutMediator.isAttached) {
            tabLayoutMediator.attach()
        }
    }

    /**
     * An item counts as video when getMediaType returns 2, and anything else goes to the image
     * list. For example, two photos and one clip give the all page three items, the photo page two
     * and the video page one.
     */
    fun setLocalMediaList(data: ArrayList<SSZLocalMedia>?) {
        if (data == null) {
            return
        }
        val image= ArrayList<SSZLocalMedia>()
        val video=ArrayList<SSZLocalMedia>()
        data.forEach {
            if(MediaTypeUtils.getMediaType(it.pictureType) == 2){
                video.add(it)
            } else {
                image.add(it)
            }
        }

        // Without an adapter (before setCursors or after detach), the update is ignored.
        var adapter = adapter?:return
        for (i in 0 until adapter.fragmentRefs.size()) {
            var fragment = adapter.fragmentRefs.get(i)?.get()
            fragment?.apply {
                when (tabType) {
                    GALLERY_TAB_TYPE_ALL -> setLocalMediaList(data)
                    GALLERY_TAB_TYPE_PHOTO -> setLocalMediaList(image)
                    GALLERY_TAB_TYPE_VIDEO -> setLocalMediaList(video)
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(): Parcelable? {
        return super.onSaveInstanceState()
    }

    /**
     * Goes over adapter.itemCount positions and looks each one up by key, skipping positions whose
     * fragment is missing or already cleared.
     */
    fun setMode(mode: Int) {
        this.mode = mode
        var adapter = adapter?:return
        for (i in 0 until adapter.itemCount) {
            var fragment = adapter.fragmentRefs.get(i)?.get()
            fragment?.apply {
                pickMode=mode
                galleryView?.updateMode(mode, true)
            }
        }
    }

    /**
     * The list is stored first, so pages created later start with it.
     */
    fun setSelectedMedia(selectedMedia: List<SSZLocalMedia>) {
        this.selectedMedia = selectedMedia
        var adapter = adapter?:return
        for (i in 0 until adapter.fragmentRefs.size()) {
            var fragment = adapter.fragmentRefs.get(i)?.get()
            fragment?.apply {
                selectedMediaList=selectedMedia
                galleryView?.setSelectedMedia(selectedMedia)
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun getGalleryViewMaxDuration(): Long {
        // With no listener, the limits fall back to no maximum duration, a minimum of 0, a select
        // limit of 0 and an empty template id.
        return galleryImageSelectedListener?.getGalleryViewMaxDuration() ?: Long.MAX_VALUE
    }
    override fun getGalleryViewMinDuration(): Long {
        return galleryImageSelectedListener?.getGalleryViewMinDuration() ?: 0
    }
    override fun getMaxSelectNum(): Int {
        return galleryImageSelectedListener?.getMaxSelectNum() ?: 0
    }
    override fun getTemplateId(): String {
        return galleryImageSelectedListener?.getTemplateId() ?: ""
    }
    override fun getTotalSelectCount(): Int {
        return galleryImageSelectedListener?.getTotalSelectCount() ?: 0
    }

    /**
     * Clearing the adapter means later setter calls only store values until setCursors builds a
     * new adapter.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        galleryImageSelectedListener = null
        adapter = null
    }

    /**
     * Turns the pager position into the tab label used in tracking events; any unknown position
     * reports as all.
     */
    private fun getCurretnTab(): String{
        var tab = when(currentTab){
            1-> "video"
            2-> "photo"
            else -> "all"
        }
        return tab
    }
}
