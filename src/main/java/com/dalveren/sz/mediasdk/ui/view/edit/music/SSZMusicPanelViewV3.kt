/*
 * Hosts the media editor's music panel. It inflates the panel layout, shows one page per music tab
 * in a ViewPager2 through TabPagerAdapter, and relays tab events to a MusicEditPanel callback.
 * Data comes from SSZMusicPanelViewModel LiveData once the viewModel property is assigned: that
 * binds the observers and requests the tab list, and a retry after a load failure requests it
 * again. Hiding the panel reads the selected position and music from the current tab's
 * MusicTabView and hands them to the view model, while showing it sends exposure tracking. Most
 * methods first make a ShPerfA, ShPerfB or ShPerfC check keyed by a companion perfEntry and skip
 * their own body when that check reports on.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.music

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.appsflyer.internal.interfaces.IAFz3z
import com.garena.android.appkit.tools.StringTools
import com.dalveren.br.R
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.data.SSZMusicTabResponse
import com.dalveren.sz.mediasdk.editpage.panel.music.MusicEditPanel
import com.dalveren.sz.mediasdk.editpage.panel.music.MusicPanelListener
import com.dalveren.sz.mediasdk.editpage.panel.music.SSZMusicPanelViewModel
import com.dalveren.sz.mediasdk.endpoint.MediaEndpointHelper
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils
import com.dalveren.sz.mediasdk.mediautils.utils.view.TextViewUtils
import com.dalveren.sz.mediasdk.music.v3.MusicLibManager
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Helper
import com.dalveren.sz.mediasdk.ui.view.tab.SSZScrollTabLayout
import com.dalveren.sz.mediasdk.util.track.TrackMusicPanelHide
import com.dalveren.sz.mediasdk.util.track.TrackMusicPanelShow
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.widget.LoadingFailedView
import com.dalveren.sz.mediasdk.widget.loading.SSZMediaLoadingView
import com.dalveren.sz.szwidget.roboto.RobotoTextView

/**
 * Implements MusicPanelListener so each MusicTabView can report clicks, picks and applies back
 * through this panel, and LoadingFailedCallback so the failure view's retry button reaches
 * onLoadingFailedButtonClicked.
 */
class SSZMusicPanelViewV3 : RelativeLayout, MusicPanelListener, LoadingFailedView.LoadingFailedCallback {
    @JvmField
    var viewPager: ViewPager2? = null
    @JvmField
    var tabContainer: View? = null
    @JvmField
    var tabLayout: SSZScrollTabLayout? = null
    @JvmField
    var adapter: TabPagerAdapter? = null
    /**
     * Set to true only while scrollToFirstTab makes its non-animated jump to page 0, and reset to
     * false right after that call.
     */
    @JvmField
    var ignorePageChange = false
    @JvmField
    var isTabInitialized = false
    /**
     * Last value given to setMusicPanelShow; the same value is pushed to the adapter so tab views
     * created later start in the same state.
     */
    @JvmField
    var musicPanelShow = false

    @JvmField
    var searchText: RobotoTextView? = null
    @JvmField
    var volumeText: RobotoTextView? = null
    @JvmField
    var allMusicText: RobotoTextView? = null
    @JvmField
    var loadingView: SSZMediaLoadingView? = null
    @JvmField
    var loadingFailedView: LoadingFailedView? = null
    @JvmField
    var volumeContainer: View? = null
    @JvmField
    var divideLine: View? = null

    var musicEditPanelCallback: MusicEditPanel? = null
    /**
     * Assigning the view model is what starts data loading: the setter stores it, registers the
     * click listeners and LiveData observers again, and asks for the tab list. At construction
     * this property is still null, so the calls in initView only attach the click listeners.
     */
    var viewModel: SSZMusicPanelViewModel? = null
        set(value) {
            // When this ShPerfA check reports on, the whole assignment is skipped and the previous
            // view model stays in place.
            if (ShPerfA.perf(arrayOf<Any?>(value), this, perfEntry, false, 48, arrayOf<Class<*>?>(
                    SSZMusicPanelViewModel::class.java), Void.TYPE).on) {
                return
            }
            field = value
            bindListeners()
            getMusicTabData()
        }
    @JvmField
    var currentTabPosition = 0
    /**
     * Defaults to edit and is passed unchanged to handleMusicPanelHideV3 when the panel hides.
     */
    var pageType: String = "edit"
        set(value) {
            val entry = perfEntry
            if (entry != null && ShPerfB.perf(arrayOf<Any?>(value), this, entry, false, 46,
                    arrayOf<Class<*>?>(String::class.java), Void.TYPE)[0] as Boolean) {
                return
            }
            field = value
        }
    @JvmField
    var musicPanelEnabled = true

    fun initView() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 32, arrayOf<Class<*>?>(), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 32, arrayOf<Class<*>?>(), Void.TYPE)
            return
        }
        // attachToRoot is true, so inflate returns this panel itself, and the click listener below
        // is set on the whole panel.
        val view: View = LayoutInflater.from(context).inflate(R.layout.media_sdk_music_panel_v3, this, true)

        // 空白区域的点击消费掉
        view.setOnClickListener(ConsumeClickListener.INSTANCE)

        tabLayout = view.findViewById(R.id.music_panel_tab)
        viewPager = view.findViewById(R.id.music_list_vp)
        searchText = view.findViewById(R.id.et_music_search_text);
        TextViewUtils.setBoldTextViewWhenBurmese(searchText);
        searchText?.setHint(StringTools.getString(R.string.media_music_search_default));
        // This is the only place the search entry is made visible, and only when the endpoint
        // enables music search. Otherwise it keeps the layout's visibility, which setVisibility
        // checks before tracking a search impression.
        if (MediaEndpointHelper.INSTANCE.isMusicSearchEnabled()){
            searchText?.visibility = View.VISIBLE;
        }
        allMusicText = view.findViewById(R.id.text_all_music_ent);
        allMusicText?.text = StringTools.getString(R.string.media_music_entrance_allmusic)

        volumeText = view.findViewById(R.id.text_volume)
        volumeText?.text = StringTools.getString(R.string.media_sdk_music_panel_tab_volume);
        loadingView = view.findViewById(R.id.loading_view)
        loadingFailedView = view.findViewById(R.id.loading_failed_view)

        tabContainer = view.findViewById(R.id.cl_tab_container)
        volumeContainer = view.findViewById(R.id.volume_container)
        divideLine = view.findViewById(R.id.divide_line)

        bindListeners()
        getMusicTabData()
    }

    /**
     * Each call creates new listener objects. The observers are tied to the host context cast to
     * LifecycleOwner, so once a view model is set the panel must have been created with a Context
     * that implements it, or the cast throws ClassCastException.
     */
    fun bindListeners() {
        if (ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 30, arrayOf<Class<*>?>(), Void.TYPE).on) {
            return
        }
        volumeText?.setOnClickListener(VolumeClickListener(this))
        searchText?.setOnClickListener(SearchClickListener(this))
        allMusicText?.setOnClickListener(AllMusicClickListener(this))
        loadingFailedView?.setLoadingFailedCallback(this)

        viewModel?.v3TabData?.observe(context as LifecycleOwner, TabDataObserver(this))
        viewModel?.v3TabError?.observe(context as LifecycleOwner, TabErrorObserver(this))

        viewModel?.v3MusicListData?.observe(context as LifecycleOwner, MusicListObserver(this))
        viewModel?.v3ListError?.observe(context as LifecycleOwner, ListErrorObserver(this))
    }

    /**
     * Requests the tab list with argument 0 and does nothing when there is no view model; the
     * outcome arrives through the v3TabData or v3TabError observers.
     */
    private fun getMusicTabData() {
        if (ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 15, arrayOf<Class<*>?>(), Void.TYPE).on) {
            return
        }
        viewModel?.getV3MusicTabList(0)
    }

    /**
     * Marks the panel hidden, then reads the current tab's selected position and selected music
     * and passes them, with pageType, to the view model before asking it to upload the recent
     * list. The values fall back to -1 and null when there is no pager, no adapter, or no created
     * view for the current tab.
     */
    fun hidePanel() {
        if (ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 18, arrayOf<Class<*>?>(), Void.TYPE).on) return

        setMusicPanelShow(false)
        // A missing pager gives -1, which skips both lookups below.
        val curTabIndex = viewPager?.currentItem ?: -1
        // 当前tab的选中位置
        var recentPanelShowPosition = -1
        if (curTabIndex >= 0) {
            val tabAdapter = adapter
            if (tabAdapter != null) {
                // When the adapter's ShPerfA check reports on, its result is used as the position
                // instead of the value read from the tab view.
                val model = ShPerfA.perf(arrayOf<Any?>(curTabIndex), tabAdapter, TabPagerAdapter.perfEntry, false, 6,
                    arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Int::class.javaPrimitiveType)
                if (model.on) {
                    recentPanelShowPosition = model.result as Int
                } else {
                    // Example: with tabs of ids 10 and 20 and currentItem 1, the lookup finds the
                    // MusicTabView whose tabId is 20. If that page was never created, the position
                    // is -1.
                    recentPanelShowPosition = findTabView(tabAdapter, curTabIndex)?.selectPosition ?: -1
                }
            }
        }
        // 当前tab的选中音乐
        var selectedMusic: MusicInfo? = null
        if (curTabIndex >= 0) {
            val tabAdapter = adapter
            if (tabAdapter != null) {
                if (ShPerfC.checkNotNull(TabPagerAdapter.perfEntry) && ShPerfC.on(arrayOf<Any?>(curTabIndex), tabAdapter,
                        TabPagerAdapter.perfEntry, false, 5, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), MusicInfo::class.java)) {
                    selectedMusic = ShPerfC.perf(arrayOf<Any?>(curTabIndex), tabAdapter, TabPagerAdapter.perfEntry, false, 5,
                        arrayOf<Class<*>?>(Int::class.javaPrimitiveType), MusicInfo::class.java) as MusicInfo?
                } else {
                    selectedMusic = findTabView(tabAdapter, curTabIndex)?.selectMusic
                }
            }
        }
        // Runs after setMusicPanelShow(false), so every existing tab view has already been told
        // that the panel is hidden.
        viewModel?.handleMusicPanelHideV3(selectedMusic, recentPanelShowPosition, pageType)
        viewModel?.uploadV3RecentList()
    }

    /**
     * Matches by tab id rather than by list index, because tabViews grows in the order pages are
     * created, not in tab order. firstOrNull returns the earliest created view with that id, and
     * an index past the tab list returns null.
     */
    private fun findTabView(tabAdapter: TabPagerAdapter, index: Int): MusicTabView? {
        if (index >= tabAdapter.tabs.size) return null
        val tabId = tabAdapter.tabs[index].id
        return tabAdapter.tabViews.firstOrNull { it.tabId == tabId }
    }

    /**
     * Stores the flag and forwards it to the adapter, which updates the existing tab views and
     * keeps the flag for views created later.
     */
    fun setMusicPanelShow(show: Boolean) {
        if (ShPerfA.perf(arrayOf<Any?>((if (show) 1 else 0).toByte()), this, perfEntry, false, 45, arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType), Void.TYPE).on) return

        musicPanelShow = show
        adapter?.setPanelShow(show)
    }

    /**
     * The super call runs first, and only a change to VISIBLE triggers tracking.
     */
    override fun setVisibility(visibility: Int) {
        val entry = perfEntry
        if (entry != null && ShPerfB.perf(arrayOf<Any?>(visibility), this, perfEntry, false, 49, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE)[0] as Boolean) return

        super.setVisibility(visibility)
        if (View.VISIBLE == visibility) {
            // The page name falls back to SSZMediaEditActivity and businessId to 0 when there is
            // no view model. A non-numeric businessId makes parseInt throw NumberFormatException.
            val subPageName = TrackV3Helper.getSubPageName(viewModel?.jobId, viewModel?.subPageName)
            val pageName = TrackV3Helper.getPageName(viewModel?.pageName ?: "SSZMediaEditActivity")
            val reporter = TrackReporter.getInstance()
            val businessId = Integer.parseInt(viewModel?.businessId ?: "0")
            val jobId = viewModel?.jobId
            // 面板曝光埋点
            if (TrackReporter.perfEntry == null || !(ShPerfB.perf(arrayOf<Any?>(businessId, pageName, subPageName, jobId), reporter,
                    TrackReporter.perfEntry, false, 229,
                    arrayOf<Class<*>?>(Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java), Void.TYPE)[0] as Boolean)) {
                // The show event goes through reportIfAllowed with a paired hide event, unless the
                // TrackReporter ShPerfB check reports on.
                reporter.reportIfAllowed(TrackMusicPanelHide(reporter), TrackMusicPanelShow(reporter, businessId, pageName, subPageName, jobId))
            }
            // The search impression is tracked only while the search entry is visible.
            if (searchText?.visibility == View.VISIBLE) {
                TrackReporter.getInstance().trackSearchImpression(Integer.parseInt(viewModel?.businessId ?: "0"), pageName, subPageName, viewModel?.jobId)
            }
        }
    }

    /**
     * Jumps straight to page 0 without animation. Does nothing when no adapter is set or when page
     * 0 is already current.
     */
    fun scrollToFirstTab() {
        if (ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 42, arrayOf<Class<*>?>(), Void.TYPE).on) return

        if (adapter != null) {
            val isFirstSelected = viewPager?.currentItem == 0
            if (!isFirstSelected) {
                ignorePageChange = true
                viewPager?.setCurrentItem(0, false)
                ignorePageChange = false
            }
        }
    }

    /**
     * Retry path: swaps the failure view for the loading view and hides the all-music entry and
     * divider with INVISIBLE, which keeps their layout space, before requesting the tab list
     * again.
     */
    override fun onLoadingFailedButtonClicked() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 20, arrayOf<Class<*>?>(), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 20, arrayOf<Class<*>?>(), Void.TYPE)
            return
        }
        loadingFailedView?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
        allMusicText?.visibility = View.INVISIBLE
        divideLine?.visibility = View.INVISIBLE
        getMusicTabData()
    }

    /**
     * Records the chosen music as current, then either validates it (checkExist) or keeps a clone
     * as the temporary selection. A failed validation shows a toast, clears every tab's selection,
     * tells the callback the music is deselected, and returns before the first-tab report.
     */
    fun onMusicSelected(info: MusicInfo?, fromUser: Boolean, startSec: Float, endSec: Float, checkExist: Boolean, forceShow: Boolean) {
        if (ShPerfA.perf(arrayOf<Any?>(info, (if (fromUser) 1 else 0).toByte(), startSec, endSec, (if (checkExist) 1 else 0).toByte(), (if (forceShow) 1 else 0).toByte()), this, perfEntry, false, 51, arrayOf<Class<*>?>(MusicInfo::class.java, Boolean::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType), Void.TYPE).on) return

        setMusicPanelShow(true);
        viewModel?.curUsedMusicInfo = info;
        adapter?.setPanelShow(musicPanelShow)
        if (checkExist) {
            // With no view model, checkIsExist yields null, which is not true, so a non-null info
            // counts as missing; a null info skips the check entirely.
            if (info != null && viewModel?.checkIsExist(info)!= true) {
                ToastUtils.showToast(context.applicationContext, R.string.media_sdk_music_doc_invalid);
                adapter?.refreshTabs()
                musicEditPanelCallback?.onMusicSelectChanged(false, info, false)
                return;
            }
        } else {
            if (info != null) {
                // tempMusicInfo gets a clone rather than info itself; if clone throws
                // CloneNotSupportedException, the previous tempMusicInfo is left as it was.
                try {
                    viewModel?.tempMusicInfo = info.clone() as MusicInfo;
                } catch (e: CloneNotSupportedException) {
                }
            } else {
                // A null selection clears both the temporary and the current music and resets the
                // selection in every tab.
                viewModel?.tempMusicInfo = null;
                viewModel?.curUsedMusicInfo = null;
                adapter?.refreshTabs();
            }
        }
        // A null pager compares unequal to 0, so no selection report is made.
        val isSelectedFirst = viewPager?.currentItem == 0
        if (isSelectedFirst) {
            viewModel?.reportMusicPanelSelected(0)
        }
    }

    fun reportMusicTrim(musicInfo: MusicInfo, trimChanged: Boolean, fromDrag: Boolean, isPlaying: Boolean, isConfirm: Boolean) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(musicInfo, (if (trimChanged) 1 else 0).toByte(), (if (fromDrag) 1 else 0).toByte(), (if (isPlaying) 1 else 0).toByte(), (if (isConfirm) 1 else 0).toByte()), this, perfEntry, false, 41, arrayOf<Class<*>?>(MusicInfo::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(musicInfo, (if (trimChanged) 1 else 0).toByte(), (if (fromDrag) 1 else 0).toByte(), (if (isPlaying) 1 else 0).toByte(), (if (isConfirm) 1 else 0).toByte()), this, perfEntry, false, 41, arrayOf<Class<*>?>(MusicInfo::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType), Void.TYPE)
            return
        }
        // Passes isConfirm and its negation as two separate arguments, followed by trimChanged.
        viewModel?.reportMusicTrim(musicInfo, isConfirm, !isConfirm, trimChanged)
    }

    override fun onPanelClosed() {
        val entry = perfEntry
        if (entry != null && ShPerfB.perf(arrayOf<Any?>(), this, entry, false, 37,
                arrayOf<Class<*>?>(), Void.TYPE)[0] as Boolean) {
            return
        }
        // This and the listener overrides below forward to musicEditPanelCallback when it is set
        // and otherwise do nothing.
        if (musicEditPanelCallback != null) {
            musicEditPanelCallback?.onPanelClosed()
        }
    }

    override fun onMusicClicked(musicInfo: MusicInfo) {
        if (ShPerfA.perf(arrayOf<Any?>(musicInfo), this, perfEntry, false, 39,
                arrayOf<Class<*>?>(MusicInfo::class.java), Void.TYPE).on) {
            return
        }
        if (musicEditPanelCallback != null) {
            musicEditPanelCallback?.onMusicClicked(musicInfo)
        }
    }

    override fun onMusicPicked(isSelected: Boolean, info: MusicInfo?, position: Int) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>((if (isSelected) 1 else 0).toByte(), info, position), this, perfEntry, false, 38, arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType, MusicInfo::class.java, Int::class.javaPrimitiveType), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>((if (isSelected) 1 else 0).toByte(), info, position), this, perfEntry, false, 38, arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType, MusicInfo::class.java, Int::class.javaPrimitiveType), Void.TYPE)
            return
        }
        if (musicEditPanelCallback != null) {
            // A pick is forwarded as a selection change, with false always passed as the third
            // argument.
            musicEditPanelCallback!!.onMusicSelectChanged(isSelected, info, false)
        }
    }

    override fun onMusicApply(
        musicInfo: MusicInfo?,
        isMaskTryEffect: Boolean,
        isFromHashTag: Boolean
    ) {
        val entry = perfEntry
        if (entry != null && ShPerfB.perf(arrayOf<Any?>(musicInfo, (if (isMaskTryEffect) 1 else 0).toByte(), (if (isFromHashTag) 1 else 0).toByte()), this, entry, false, 19, arrayOf<Class<*>?>(MusicInfo::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType), Void.TYPE)[0] as Boolean) {
            return
        }
        if (musicEditPanelCallback != null) {
            musicEditPanelCallback?.onMusicApply(musicInfo, isMaskTryEffect,isFromHashTag)
        }
    }

    override fun isPanelActive(): Boolean {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 35, arrayOf<Class<*>?>(), Boolean::class.javaPrimitiveType)) {
            return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 35, arrayOf<Class<*>?>(), Boolean::class.javaPrimitiveType) as Boolean
        }
        // Returns false when no callback is attached.
        return if (musicEditPanelCallback != null) musicEditPanelCallback!!.isPanelActive() else false
    }

    override fun setBgmVolume(volume: Float) {
    }

    override fun setSeekBarState(enabled: Boolean) {
    }

    /**
     * Both constructors build the panel at once, and the two-argument form passes defStyleAttr 0.
     * Property initializers run before this body, so fields such as pageType already hold their
     * defaults when initView runs.
     */
    constructor(context: Context) : super(context, null) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        initView()
    }

    /**
     * Holder for one pager page, which is either a MusicTabView or an empty placeholder View.
     */
    class ContentViewHolder(content: View) : RecyclerView.ViewHolder(content) {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }

    }

    /**
     * Supplies one page per TabInfo. Each page is a MusicTabView built once in onCreateViewHolder
     * and recorded in tabViews so the panel can reach it later. isPanelShown is copied into every
     * new tab view and updated by setPanelShow.
     */
    class TabPagerAdapter(
        @JvmField val tabs: List<SSZMusicTabResponse.TabInfo>,
        @JvmField val context: Context,
        @JvmField val viewModel: SSZMusicPanelViewModel?,
        @JvmField val callback: MusicPanelListener?,
        @JvmField var isPanelShown: Boolean
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Tab names, appended in the order pages are created.
         */
        @JvmField
        val tabNames: ArrayList<String> = ArrayList()
        @JvmField
        val tabViews: ArrayList<MusicTabView> = ArrayList()

        /**
         * The second parameter is the view type, which equals the position because getItemViewType
         * returns the position, so tabs[index] is this page's tab. Example: position 2 gets view
         * type 2 and builds its view from tabs[2].
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, index: Int): RecyclerView.ViewHolder {
            // Two ShPerfA checks with different declared return types; the first one whose on flag
            // is set supplies the holder.
            val model = ShPerfA.perf(arrayOf<Any?>(viewGroup, index), this, perfEntry, false, 18, arrayOf<Class<*>?>(
                    ViewGroup::class.java, Int::class.javaPrimitiveType), RecyclerView.ViewHolder::class.java)
            if (model.on) {
                return model.result as RecyclerView.ViewHolder
            }
            val holderModel = ShPerfA.perf(arrayOf<Any?>(viewGroup, index), this, perfEntry, false, 18, arrayOf<Class<*>?>(
                    ViewGroup::class.java, Int::class.javaPrimitiveType), ContentViewHolder::class.java)
            if (holderModel.on) {
                return holderModel.result as ContentViewHolder
            }

            if (index < tabs.size) {
                val tabInfo = tabs[index]
                tabNames.add(tabInfo.name)
                val tabView = MusicTabView(context)
                tabView.setMusicLibCallback(callback)
                tabView.setMusicPanelShow(isPanelShown)
                tabView.tabId = tabInfo.id
                tabView.type = tabInfo.type
                tabView.setViewModel(viewModel)
                // For type 1 tabs, cached recent music is shown at once, and the recent list is
                // requested only if MusicLibManager has not loaded it yet.
                if (tabView.type == 1) { //list tab
                    if (MusicLibManager.getInstance().hasRecentData()) {
                        tabView.showRecentMusic()
                    }
                    if (!MusicLibManager.getInstance().isRecentListLoaded) {
                        viewModel?.getV3MusicRecentList()
                    }
                }
                tabViews.add(tabView)
                return ContentViewHolder(tabView)
            }
            // A view type beyond the tab list gets an empty placeholder page.
            return ContentViewHolder(View(context))
        }


        /**
         * Only layout params are set here, because content is configured at creation. ViewPager2
         * requires every page to fill it and throws IllegalStateException otherwise.
         */
        override fun onBindViewHolder(viewholder: RecyclerView.ViewHolder, index: Int) {
            if (ShPerfA.perf(arrayOf<Any?>(viewholder, index), this, perfEntry, false, 15, arrayOf<Class<*>?>(
                    RecyclerView.ViewHolder::class.java,
                    Int::class.javaPrimitiveType
                ), Void.TYPE).on) {
                return
            }
            val contentHolder = viewholder as ContentViewHolder
            val entry = perfEntry
            if (entry != null && ShPerfB.perf(arrayOf<Any?>(contentHolder, index), this, entry, false, 16, arrayOf<Class<*>?>(
                    ContentViewHolder::class.java,
                    Int::class.javaPrimitiveType
                ), Void.TYPE)[0] as Boolean) {
                return
            }
            contentHolder.itemView.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        /**
         * Returning the position gives each page its own view type. RecyclerView therefore never
         * hands one tab's holder to another position, and onCreateViewHolder receives the position
         * as its type.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        /**
         * Resets every created tab view by clearing its selection and play state and redrawing its
         * list. A MusicTabView ShPerfC check that reports on skips only that view.
         */
        fun refreshTabs() {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 2, arrayOf<Class<*>?>(), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 2, arrayOf<Class<*>?>(), Void.TYPE)
                return
            }
            for (view in tabViews) {
                if (ShPerfC.checkNotNull(MusicTabView.perfEntry) && ShPerfC.on(arrayOf<Any?>(), view, MusicTabView.perfEntry, false, 17, arrayOf<Class<*>?>(), Void.TYPE)) {
                    ShPerfC.perf(arrayOf<Any?>(), view, MusicTabView.perfEntry, false, 17, arrayOf<Class<*>?>(), Void.TYPE)
                    continue
                }
                view.musicAdapter?.clearSelection()
                view.musicAdapter?.resetPlayState()
                view.musicAdapter?.notifyDataSetChanged()
            }
        }

        /**
         * The page count is the tab count unless the ShPerfB check reports on, in which case the
         * second element of its result is used.
         */
        override fun getItemCount(): Int {
            val entry = perfEntry
            if (entry != null) {
                val result = ShPerfB.perf(arrayOf<Any?>(), this, entry, false, 7, arrayOf<Class<*>?>(), Int::class.javaPrimitiveType)
                if (result[0] as Boolean) {
                    return result[1] as Int
                }
            }
            return tabs.size
        }

        /**
         * Keeps the flag for tab views created later and pushes it to all the existing ones.
         */
        fun setPanelShow(show: Boolean) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>((if (show) 1 else 0).toByte()), this, perfEntry, false, 20, arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>((if (show) 1 else 0).toByte()), this, perfEntry, false, 20, arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType), Void.TYPE)
                return
            }
            isPanelShown = show
            for (view in tabViews) {
                view.setMusicPanelShow(show)
            }
        }

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /**
     * Static field read by the checks at the start of the panel's methods; each ShPerfB check here
     * is skipped while it is null.
     */
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
