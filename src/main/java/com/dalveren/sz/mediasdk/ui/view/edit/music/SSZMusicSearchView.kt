/*
 * Implements a music search panel: typed text is debounced and searched through the view model,
 * and each keyword's pages are cached in searchStateMap and shown in a RecyclerView through
 * MusicListAdapter. Picking a result moves it through download, analysis and apply by calling
 * view-model requests. Observers on the view model's LiveData call back into handleMusicSelect
 * until the music is tried (previewed) or used. Trying saves the music in use first, so Back can
 * reapply it. Using commits it and resets the panel. Each guarded method first offers its call to
 * a ShPerf hook and returns early when the hook reports it handled the call.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.music

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.internal.interfaces.IAFz3z
import com.pnikosis.materialishprogress.ProgressWheel
import com.dalveren.br.R
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediasdk.bgm.MusicHelper
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.editpage.panel.music.MusicEditPanel
import com.dalveren.sz.mediasdk.editpage.panel.music.SSZMusicPanelViewModel
import com.dalveren.sz.mediasdk.endpoint.EndpointConfigStore
import com.dalveren.sz.mediasdk.endpoint.MediaEndpointHelper
import com.dalveren.sz.mediasdk.keyevent.KeyEventHandler
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.mediautils.utils.network.NetworkUtils
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils
import com.dalveren.sz.mediasdk.music.v3.MusicLibView
import com.dalveren.sz.mediasdk.music.v3.MusicListAdapter
import com.dalveren.sz.mediasdk.music.v3.MusicV3Helper
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Helper
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.widget.loading.SSZMediaLoadingView
import com.dalveren.sz.mediasdk.widget.softinput.SoftInputHeightProvider as KeyboardHeightProvider
import com.dalveren.sz.szwidget.roboto.RobotoButton
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.garena.android.appkit.tools.StringTools
import java.util.HashMap
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.TextView
import androidx.lifecycle.Observer
import com.dalveren.sz.mediasdk.music.v3.MusicLibManager

open class SSZMusicSearchView constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs), MusicLibView.MusicItemCallback {
    companion object {

        /**
         * Shared by all instances. While null, every guarded method runs its own body. When set,
         * the hook decides through ShPerfB element 0, or through the ".on" flag of ShPerfA and
         * ShPerfC, whether the body is skipped.
         */
        @JvmField
        var perfEntry: IAFz3z? = null

        /**
         * Tag sent with this view's download and analysis requests. The download, analysis and
         * progress observers drop events that carry any other tag, because the view model's
         * LiveData may also serve other lists.
         */
        private const val SEARCH_TAG = "search"
        /**
         * Debounce delay: a search runs only after this long without further edits to the keyword.
         */
        private const val SEARCH_DELAY_MS = 500L
        /**
         * How close to the end the last visible row must be before the next page is requested. For
         * example, with 20 rows, last visible index 17 satisfies 17 >= 20 - 3 and triggers
         * loading.
         */
        private const val LOAD_MORE_AHEAD = 3

        /**
         * Static entry that the observers and SearchRunnable use to show the result list, so the
         * hook can intercept it like the instance methods.
         */
        @JvmStatic
        fun showResultListOf(view: SSZMusicSearchView) {
            if (perfEntry != null && ShPerfB.perf(arrayOf<Any?>(view), null, perfEntry, true, 25, arrayOf<Class<*>>(SSZMusicSearchView::class.java), Void.TYPE)[0] as Boolean) {
                return
            }
            view.showResultList()
        }
    }

    /**
     * Assigning a view model registers five LiveData observers owned by the context. The context
     * must be a LifecycleOwner, or the cast throws. The same step installs the input, back, hint,
     * scroll, keyboard and click listeners, so these controls stay inert until a view model is
     * set.
     */
    var viewModel: SSZMusicPanelViewModel? = null
        set(value) {
            if (perfEntry != null && ShPerfB.perf(arrayOf<Any?>(value), this, perfEntry, false, 70, arrayOf<Class<*>>(SSZMusicPanelViewModel::class.java), Void.TYPE)[0] as Boolean) {
                return
            }
            field = value
            // The field is already stored at this point. A hook that handles this second check
            // skips only the observer and listener wiring.
            if (perfEntry == null || !(ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 58, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
                val vm = this.viewModel
                if (vm != null) {
                    val downloadInfo = vm.v3MusicDownloadInfo
                    if (downloadInfo != null) {
                        downloadInfo.observe(
                            this.context as LifecycleOwner,
                            DownloadInfoObserver(this)
                        )
                    }
                }
                val vm2 = this.viewModel
                if (vm2 != null) {
                    val analyzedInfo = vm2.v3MusicAnalyzedInfo
                    if (analyzedInfo != null) {
                        analyzedInfo.observe(
                            this.context as LifecycleOwner,
                            AnalyzedInfoObserver(this)
                        )
                    }
                }
                val vm3 = this.viewModel
                if (vm3 != null) {
                    val downloadingInfo = vm3.v3MusicDownloadingInfo
                    if (downloadingInfo != null) {
                        downloadingInfo.observe(
                            this.context as LifecycleOwner,
                            DownloadingInfoObserver(this)
                        )
                    }
                }
                val vm4 = this.viewModel
                if (vm4 != null) {
                    val musicSearchData = vm4.v3MusicSearchData
                    if (musicSearchData != null) {
                        musicSearchData.observe(
                            this.context as LifecycleOwner,
                            SearchDataObserver(this)
                        )
                    }
                }
                val vm5 = this.viewModel
                if (vm5 != null) {
                    val searchError = vm5.v3SearchError
                    if (searchError != null) {
                        searchError.observe(
                            this.context as LifecycleOwner,
                            SearchErrorObserver(this)
                        )
                    }
                }
                // A tap on the text field re-requests focus and the keyboard. The keyboard's
                // action runs the search immediately, and each edit goes through the debounced
                // watcher.
                mEditTextSearch?.setOnClickListener(SearchEditClickListener(this))
                mEditTextSearch?.setOnEditorActionListener(EditorActionListener(this))
                mEditTextSearch?.addTextChangedListener(SearchTextWatcher(this))
                mBackBtn?.setOnClickListener(BackClickListener(this))
                mHintContainer?.setOnClickListener(HintClickListener(this))
                resultList?.addOnScrollListener(ScrollListener(this))
                // A tap on the list background or on either click container resets the search back
                // to the hint state.
                resultList?.setOnClickListener(clickListener)
                // Keeps the list's bottom padding equal to the keyboard height.
                softInputHelper?.keyboardListener = KeyboardHeightListener(this)
                findViewById<View>(R.id.click_container_top)?.setOnClickListener(clickListener)
                bottomClickContainer?.setOnClickListener(clickListener)
            }
        }
    /**
     * Either supplied from outside or created lazily by adapter() when the first results arrive.
     * Most calls on it are null-safe, so before results exist they do nothing.
     */
    var musicAdapter: MusicListAdapter? = null
    /**
     * Receives apply, play-state, playing, source-type and close notifications. It is never
     * created here.
     */
    var musicEditPanelCallback: MusicEditPanel? = null
    /**
     * Mirrors the visibility last set through setVisibility, and decides whether a page view is
     * tracked.
     */
    private var visible = false
    /**
     * The music that was in use before the first try, saved by applyMusicAtPosition.
     * restoreSelection reapplies it on Back, and committing a music clears it so nothing reverts.
     */
    private var cachedUsedMusic: MusicInfo? = null
    /**
     * The music last tried through applyMusicAtPosition. applyTryingMusic commits it,
     * restoreSelection may un-apply it, and onMusicSelected reuses this instance when the chosen
     * item has the same musicId.
     */
    var mCurrentTryingListenMusic: MusicInfo? = null
    /**
     * True only while resetSearch clears the text field, so the watcher ignores that edit and does
     * not post clearRunnable.
     */
    private var isResetting = false
    /**
     * True between SearchRunnable and a reset or clear. While it is false, the result and error
     * observers still update the cache but leave the screen alone.
     */
    private var searchActive = false
    /**
     * Cache keyed by keyword. Entries are removed only by the retry button, so revisiting a
     * keyword shows its kept pages without a new request.
     */
    private var searchStateMap: HashMap<String, SearchState> = HashMap()
    private val sourceTag = SEARCH_TAG
    /**
     * The keyword whose results are on screen. Pages arriving for any other keyword are cached but
     * not shown.
     */
    private var searchKeyword = ""
    /**
     * Latest trimmed text, read by SearchRunnable when it runs.
     */
    private var pendingKeyword = ""
    /**
     * Position the user chose to use, rather than try, while its download or analysis was still
     * running; -1 means none. The finishing observers then use that music instead of only trying
     * it.
     */
    private var pendingUsePosition = -1

    /**
     * One instance each, so removeCallbacks can cancel a search or clear that was posted earlier.
     */
    private val searchRunnable = SearchRunnable(this)
    private val clearRunnable = ClearRunnable(this)
    private val clickListener = View.OnClickListener { resetSearch() }

    var mMusicPanelroot: FrameLayout? = null
    var mEditTextSearch: EditText? = null
    private var allMusicImage: ImageView? = null
    var mBackBtn: ImageView? = null
    var mHintContainer: View? = null
    private var loadingLayout: View? = null
    private var progressWheel: ProgressWheel? = null
    private var resultList: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var noDataContainer: View? = null
    private var noDataIcon: ImageView? = null
    private var noDataTitle: RobotoTextView? = null
    private var noDataSubTitle: RobotoTextView? = null
    private var retryButton: RobotoButton? = null
    private var loadingView: SSZMediaLoadingView? = null
    private var clearKeywordIcon: ImageView? = null
    private var bottomClickContainer: View? = null
    private var softInputHelper: KeyboardHeightProvider? = null
    init {
        // Inflates the panel into this layout. Every view below is looked up null-safely, so a
        // missing id leaves that field null.
        val inflate = LayoutInflater.from(context).inflate(R.layout.media_sdk_music_panel_search, this, true)
        mMusicPanelroot = inflate.findViewById(R.id.lyt_music_panel_root)
        mEditTextSearch = inflate.findViewById(R.id.et_music_search)
        mEditTextSearch?.hint = StringTools.getString(R.string.media_music_search_default)

        // Search keyword length limit from the endpoint config, falling back to 50
        val endpointResult = ShPerfA.perf(arrayOf<Any?>(), MediaEndpointHelper.INSTANCE, MediaEndpointHelper.perfEntry, false, 66, arrayOf<Class<*>>(), Integer.TYPE)
        // A handled hook supplies the limit. Otherwise the endpoint config key is read with 50 as
        // its default.
        val configuredWordCount = if (endpointResult.on) {
            endpointResult.result as Int
        } else {
            EndpointConfigStore.getConfigToInt("music_v3_search_max_word_count", 50)
        }
        // A zero or negative configured limit falls back to 50. For example, 0 gives 50 and 30
        // gives 30.
        val maxWordCount = if (configuredWordCount > 0) configuredWordCount else 50
        val filter2 = arrayOf<InputFilter>(
            InputFilter.LengthFilter(maxWordCount)
        )
        mEditTextSearch?.filters = filter2

        allMusicImage = inflate.findViewById(R.id.img_music_all)
        inflate.findViewById<RobotoTextView>(R.id.text_all_music)?.text =
            StringTools.getString(R.string.media_music_search_discover)
        mBackBtn = inflate.findViewById(R.id.btn_search_panel_back)
        mHintContainer = inflate.findViewById(R.id.all_music_hint_container)

        // The loading overlay consumes every touch, so the list under it cannot be tapped while a
        // selection loads.
        inflate.findViewById<View>(R.id.ll_progress_layout)?.also {
            loadingLayout = it
            it.setOnTouchListener(TouchConsumer())
        }
        inflate.findViewById<RobotoTextView>(R.id.tv_loading_tip)?.text =
            StringTools.getString(R.string.media_sdk_loading)
        progressWheel = inflate.findViewById(R.id.progress_wheel)
        resultList = inflate.findViewById(R.id.list_search_result)
        val manager = LinearLayoutManager(context)
        layoutManager = manager
        resultList?.layoutManager = manager
        // The no-data block starts hidden until a search finds nothing or fails.
        noDataContainer = inflate.findViewById<View>(R.id.ll_no_data)?.also { it.visibility = View.GONE }
        noDataIcon = inflate.findViewById<ImageView>(R.id.iv_no_data)
        noDataTitle =
            inflate.findViewById<RobotoTextView>(R.id.tv_no_data_title)?.also { it.setTextColor(Color.WHITE) }
        noDataSubTitle =
            inflate.findViewById<RobotoTextView>(R.id.tv_no_data_sub_title)?.also { it.setTextColor(Color.WHITE) }
        retryButton =
            inflate.findViewById<RobotoButton>(R.id.btn_retry)?.also { it.setOnClickListener(RetryClickListener(this)) }
        loadingView = inflate.findViewById(R.id.center_loading)
        clearKeywordIcon =
            inflate.findViewById<ImageView>(R.id.iv_clear_keyword)?.also { it.setOnClickListener(ClearKeywordClickListener(this)) }
        bottomClickContainer = inflate.findViewById(R.id.click_container_low)
        // The context must be an Activity for the keyboard-height helper; otherwise this cast
        // throws.
        softInputHelper = KeyboardHeightProvider(context as Activity).apply { attachTo(this@SSZMusicSearchView) }
        // Runs after all views are found but before any view model is set.
        onInit()
    }
    /**
     * Empty extension point for subclasses, called last in init.
     */
    open fun onInit() {

    }

    /**
     * Cached state for one keyword: all pages received so far joined in order, and whether
     * scrolling may ask for another page.
     */
    class SearchState {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
        var results: List<MusicInfo>? = null
        var keyword: String? = null
        var loadMore: Boolean = false
    }

    /**
     * Only forwards the close to the panel callback. Back calls it after restoreSelection.
     */
    override fun onPanelClosed() {
        if (ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 60, arrayOf<Class<*>>(), Void.TYPE).on) {
            return
        }
        musicEditPanelCallback?.onClosed()
    }

    /**
     * Lets outside code show or hide the "discover all music" hint.
     */
    open fun setHintContainerVisibility(visibility: Int) {
        if (ShPerfA.perf(arrayOf<Any?>(visibility), this, perfEntry, false, 63, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE).on) {
            return
        }
        mHintContainer?.visibility = visibility
    }

    /**
     * Choosing to use a result is ignored while the loading overlay is up. Only isSelected == true
     * acts: it hides the keyboard, shows the overlay with the wheel at 5%, and runs
     * handleMusicSelect with autoPlay false, meaning use rather than try.
     */
    override fun onMusicSelected(position: Int, musicInfo: MusicInfo, isSelected: Boolean) {
        var selectedInfo: MusicInfo? = musicInfo
        // The hook receives the boolean as a Byte, 1 or 0, with Boolean.TYPE as its declared type.
        val args = arrayOf<Any?>(position, musicInfo, java.lang.Byte.valueOf(if (isSelected) 1.toByte() else 0.toByte()))
        val argTypes = arrayOf<Class<*>>(Integer.TYPE, MusicInfo::class.java, java.lang.Boolean.TYPE)
        if (ShPerfA.perf(args, this, perfEntry, false, 39, argTypes, Void.TYPE).on) {
            return
        }
        if (loadingLayout?.visibility == View.VISIBLE) {
            MediaLogger.warn("SSZMusicSearchView", "loading, please select music later")
            return
        }
        if (isSelected) {
            hideSoftInput()
            progressWheel?.setProgress(0.05f)
            loadingLayout?.visibility = View.VISIBLE
            // Reuse the instance that is already being listened to
            if (musicInfo.musicId == mCurrentTryingListenMusic?.musicId) {
                selectedInfo = mCurrentTryingListenMusic
            }
            val selected = selectedInfo!!
            val defaultArgs =
                arrayOf<Any?>(this, position, selected, java.lang.Byte.valueOf(0.toByte()), 4, null)
            val defaultArgTypes = arrayOf<Class<*>>(
                SSZMusicSearchView::class.java,
                Integer.TYPE,
                MusicInfo::class.java,
                java.lang.Boolean.TYPE,
                Integer.TYPE,
                Any::class.java
            )
            // A hook that handles this static form replaces the handleMusicSelect call below.
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(defaultArgs, null, perfEntry, true, 41, defaultArgTypes, Void.TYPE)) {
                ShPerfC.perf(defaultArgs, null, perfEntry, true, 41, defaultArgTypes, Void.TYPE)
            } else {
                handleMusicSelect(position, selected, false)
            }
        }
    }

    /**
     * Flips the play flag on the item itself, tells the panel that the change came from this list
     * (true), and redraws the row.
     */
    override fun onPlayToggle(position: Int, musicInfo: MusicInfo) {
        if (perfEntry != null && ShPerfB.perf(arrayOf<Any?>(position, musicInfo), this, perfEntry, false, 40, arrayOf<Class<*>>(Integer.TYPE, MusicInfo::class.java), Void.TYPE)[0] as Boolean) {
            return
        }
        musicInfo.isPlaying = !musicInfo.isPlaying
        val isPlaying = musicInfo.isPlaying
        musicEditPanelCallback?.onPlayStateChanged(musicInfo, isPlaying, true)
        musicAdapter?.notifyItemChanged(position)
    }

    /**
     * Marks the adapter's own item at this position as playing, which need not be the same object
     * as musicInfo. The panel is told which music plays.
     */
    override fun onMusicPlaying(musicInfo: MusicInfo, position: Int) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(musicInfo, position), this, perfEntry, false, 44, arrayOf<Class<*>>(MusicInfo::class.java, Integer.TYPE), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(musicInfo, position), this, perfEntry, false, 44, arrayOf<Class<*>>(MusicInfo::class.java, Integer.TYPE), Void.TYPE)
            return
        }
        musicAdapter?.getMusicInfo(position)?.isPlaying = true
        musicEditPanelCallback?.notifyPlaying(musicInfo)
        musicAdapter?.notifyItemChanged(position)
    }

    /**
     * startLoading true means the user wants to try this result. false means its loading ended,
     * and the panel is told it is not applied if it is the current row. Both are ignored while the
     * use overlay is up.
     */
    override fun onMusicLoadingChanged(position: Int, musicInfo: MusicInfo, startLoading: Boolean) {
        val args = arrayOf<Any?>(position, musicInfo, java.lang.Byte.valueOf(if (startLoading) 1.toByte() else 0.toByte()))
        val argTypes = arrayOf<Class<*>>(Integer.TYPE, MusicInfo::class.java, java.lang.Boolean.TYPE)
        if (perfEntry != null && ShPerfB.perf(args, this, perfEntry, false, 43, argTypes, Void.TYPE)[0] as Boolean) {
            return
        }
        if (loadingLayout?.visibility == View.VISIBLE) {
            MediaLogger.warn("SSZMusicSearchView", "loading, please select music later")
            return
        }
        hideSoftInput()
        if (startLoading) {
            musicAdapter?.getMusicInfo(position)?.loading = true
            musicAdapter?.notifyItemChanged(position)
            // loadingPosition is -1 when no row was loading, and only a real row is redrawn.
            // Redrawing it clears the old row's spinner when another row starts.
            val lastPosition: Int = musicAdapter?.loadingPosition ?: -1
            if (-1 < lastPosition) {
                musicAdapter?.notifyItemChanged(lastPosition)
            }
            // autoPlay true: the result is tried (previewed), not committed.
            handleMusicSelect(position, musicInfo, true)
        } else {
            if (musicAdapter?.currentPosition == position) {
                musicEditPanelCallback?.onMusicApplied(false, musicInfo, true, musicInfo.hasTrim)
            }
            musicAdapter?.notifyItemChanged(position)
        }
    }

    /**
     * Returns the panel to the hint state. It cancels any pending search, empties the keyword and
     * text, stops playback and downloads, empties the list, hides the overlay and forgets a
     * pending use. The per-keyword cache is kept.
     */
    open fun resetSearch() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 26, arrayOf<Class<*>>(), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 26, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // Set before the text is cleared, because clear() runs the watcher synchronously. It is
        // reset before returning.
        isResetting = true
        removeCallbacks(searchRunnable)
        searchActive = false
        searchKeyword = ""
        mEditTextSearch?.text?.clear()
        clearKeywordIcon?.visibility = View.GONE
        musicAdapter?.resetPlayback()
        musicAdapter?.cancelDownloads()
        musicAdapter?.clear()
        loadingLayout?.visibility = View.GONE
        mHintContainer?.visibility = View.VISIBLE
        bottomClickContainer?.visibility = View.VISIBLE
        isResetting = false
        pendingUsePosition = -1
    }

    /**
     * Commits the music being tried. Clearing cachedUsedMusic stops restoreSelection from
     * reverting to the old music. It does nothing when nothing is being tried.
     */
    fun applyTryingMusic() {
        if (ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 27, arrayOf<Class<*>>(), Void.TYPE).on) {
            return
        }
        val musicInfo = mCurrentTryingListenMusic
        if (musicInfo != null) {
            cachedUsedMusic = null
            musicInfo.loading = false
            viewModel?.curUsedMusicInfo = musicInfo
            musicEditPanelCallback?.onMusicApplied(true, musicInfo, false, musicInfo.hasTrim)
            viewModel?.reportMusicSelected(true, musicInfo)
            MusicV3Helper.getInstance().recordUsed(musicInfo)
            musicEditPanelCallback?.setSourceType(1)
            resetSearch()
            return
        }
    }

    /**
     * Moves one result forward according to its state; autoPlay true means try and false means
     * use. The download and analysis observers call back here when their work finishes, so one tap
     * can pass through several times: a state 0 song is downloaded, the observer sees state 4 and
     * calls here to analyze it, and the analysis observer calls again to try or apply it.
     */
    fun handleMusicSelect(
        position: Int
        , musicInfo: MusicInfo
        , autoPlay: Boolean
    ) {
        if (ShPerfA.perf(arrayOf<Any?>(position, musicInfo, java.lang.Byte.valueOf(if (autoPlay) 1.toByte() else 0.toByte())), this, perfEntry, false, 42, arrayOf<Class<*>>(Integer.TYPE, MusicInfo::class.java, java.lang.Boolean.TYPE), Void.TYPE).on) {
            return
        }
        val musicPath: String? = musicInfo.musicPath
        // With no path yet, the view model's music helper resolves one. It stays null when there
        // is no view model or helper.
        if (musicPath == null || musicPath.isEmpty()) {
            var musicHelper: MusicHelper? = null
            val vm = viewModel
            if (vm != null) {
                musicHelper = vm.getMusicHelper()
            }
            var str: String? = null
            if (vm != null && musicHelper != null) {
                str = musicHelper.getMusicPath(musicInfo)
            }
            musicInfo.musicPath = str
        }
        val eventArgs = arrayOfNulls<String>(1)
        // A null musicId is sent as an empty string.
        eventArgs[0] = musicInfo.musicId ?: ""
        KeyEventHandler.sendEvent("UserSelectMusic", *eventArgs)
        when (musicInfo.state) {
            -2, -1, 0 -> {
                MediaLogger.info(
                    "SSZMusicListView",
                    " handleMusicSelect: \u672a\u4e0b\u8f7d\u97f3\u4e50 \u4e0b\u8f7d\u97f3\u4e50"
                )
                viewModel?.downloadMusicV3(position, sourceTag, musicInfo, autoPlay)
            }
            // States 1, 2 and 5: work is already running, so only the row is redrawn. A use
            // request is remembered, so the finishing observer applies the music instead of only
            // trying it.
            1, 2, 5 -> {
                MediaLogger.info(
                    "SSZMusicSearchView",
                    " handleMusicSelect: \u4e0b\u8f7d\u97f3\u4e50\u4e2d/\u8ba1\u7b97\u54cd\u5ea6\u4e2d"
                )
                musicAdapter?.notifyItemChanged(position)
                val shouldPlay = autoPlay
                if (false == shouldPlay) {
                    MediaLogger.warn(
                        "SSZMusicSearchView",
                        "use music in position:$position when downloading"
                    )
                    pendingUsePosition = position
                }
            }
            4 -> {
                MediaLogger.info(
                    "SSZMusicListView",
                    " handleMusicSelect: \u5df2\u4e0b\u8f7d\u97f3\u4e50 \u8ba1\u7b97\u54cd\u5ea6"
                )
                // Set to 5 before analysis starts, so a repeated tap meanwhile lands in the
                // in-progress branch instead of starting analysis again.
                musicInfo.state = 5
                musicAdapter?.getMusicInfo(position)?.loading = true
                viewModel?.analyzeMusicV3(sourceTag, position, musicInfo, autoPlay)
            }
            6 -> {
                MediaLogger.info(
                    "SSZMusicListView",
                    " handleMusicSelect: \u8ba1\u7b97\u54cd\u5ea6\u5b8c\u6210 \u5e94\u7528 "
                )
                // State 6: marks the row playing and moves the current-row marker, then redraws
                // both the old and new rows.
                musicAdapter?.getMusicInfo(position)?.isPlaying = true
                musicAdapter?.previousPosition = musicAdapter?.currentPosition ?: -1
                musicAdapter?.currentPosition = position
                musicAdapter?.notifyItemChanged(position)
                musicAdapter?.notifyItemChanged(musicAdapter?.previousPosition ?: -1)
                // Trying keeps the panel open. Using commits the music exactly as applyTryingMusic
                // does, then resets the panel.
                if (autoPlay) {
                    applyMusicAtPosition(musicInfo, position)
                } else {
                    if (!musicInfo.isLocalMusic) {
                        // Search results, unlike local music, record their list position as rank
                        // before they are reported.
                        musicInfo.rank = position
                    }
                    cachedUsedMusic = null
                    viewModel?.curUsedMusicInfo = musicInfo
                    musicEditPanelCallback?.onMusicApplied(true, musicInfo, false, musicInfo.hasTrim)
                    viewModel?.reportMusicSelected(true, musicInfo)
                    MusicV3Helper.getInstance().recordUsed(musicInfo)
                    musicEditPanelCallback?.setSourceType(1)
                    resetSearch()
                }
            }
        }
    }

    /**
     * Leaving without using anything. The music in use before trying is reapplied. If no music was
     * in use at all, the panel is told the tried music is not applied. The panel then resets and
     * the source type returns to 0.
     */
    open fun restoreSelection() {
        if (ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 45, arrayOf<Class<*>>(), Void.TYPE).on) {
            return
        }
        val usedMusic = cachedUsedMusic
        if (usedMusic != null) {
            musicEditPanelCallback?.onMusicApplied(true, usedMusic, false, true)
        } else {
            if (viewModel?.curUsedMusicInfo == null) {
                mCurrentTryingListenMusic?.let {
                    musicEditPanelCallback?.onMusicApplied(false, it, true, it.hasTrim)
                }
            }
        }
        resetSearch()
        musicEditPanelCallback?.setSourceType(0)
    }

    /**
     * Clears focus before hiding the keyboard, so a later tap on the field focuses it again.
     */
    fun hideSoftInput() {
        if (perfEntry != null && ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 46, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean) {
            return
        }
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mEditTextSearch?.let {
            it.clearFocus()
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * Shows the list and hides the no-data block and centre spinner. It does not change the hint
     * or the loading overlay.
     */
    fun showResultList() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 74, arrayOf<Class<*>>(), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 74, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        resultList?.visibility = View.VISIBLE
        noDataContainer?.visibility = View.GONE
        loadingView?.visibility = View.GONE
    }

    /**
     * The toast text depends on network availability: without a network it reports a network
     * error, otherwise a loading failure.
     */
    fun showNetworkError() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(),
                this,
                perfEntry,
                false,
                77,
                arrayOf<Class<*>>(),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 77, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        val str = if (!NetworkUtils.isNetworkAvailable()) {
            StringTools.getString(R.string.media_sdk_toast_network_error)

        } else {
            StringTools.getString(R.string.media_sdk_magic_loading_failed)
        }
        ToastUtils.show(
            context,
            str,
            R.drawable.media_sdk_ic_warning_v2,
            32,
            36
        )
    }

    /**
     * Posted to the text field so focus and the keyboard are requested after the current event has
     * finished.
     */
    fun focusSearchInput() {
        if (perfEntry != null && ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 79, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean) {
            return
        }
        val searchEditText = mEditTextSearch
        if (searchEditText != null) {
            searchEditText.post(FocusRunnable(searchEditText, this))
        }
    }

    /**
     * Starts trying a result. The music in use is saved only on the first try, so a chain of tries
     * keeps the original. For example, while using A, trying B and then C keeps A cached, and Back
     * reapplies A. It moves the highlight, records the tried music, and tells the panel it is
     * applied for preview (third argument true).
     */
    fun applyMusicAtPosition(
        musicInfo: MusicInfo
        , position: Int
    ) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(musicInfo, position), this, perfEntry, false, 80, arrayOf<Class<*>>(MusicInfo::class.java, Integer.TYPE), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(musicInfo, position), this, perfEntry, false, 80, arrayOf<Class<*>>(MusicInfo::class.java, Integer.TYPE), Void.TYPE)
            return
        }
        if (cachedUsedMusic == null) {
            cachedUsedMusic = viewModel?.curUsedMusicInfo
        }
        musicAdapter?.getMusicInfo(position)?.isPlaying = true
        musicAdapter?.previousPosition = musicAdapter?.currentPosition ?: -1
        musicAdapter?.currentPosition = position
        // Read back after the assignment above. It is -1 when the adapter is missing or had no
        // current row, and only a real row is redrawn.
        val previousPosition: Int = musicAdapter?.previousPosition ?: -1
        if (-1 < previousPosition) {
            musicAdapter?.notifyItemChanged(previousPosition)
        }
        musicAdapter?.notifyItemChanged(position)
        mCurrentTryingListenMusic = musicInfo
        MusicV3Helper.getInstance().recordUsed(musicInfo)
        musicEditPanelCallback?.onMusicApplied(true, musicInfo, true, musicInfo.hasTrim)
    }


    /**
     * Each change to VISIBLE reports a page view. businessId must be numeric when present, because
     * Integer.parseInt throws otherwise; a missing one is sent as 0.
     */
    override fun setVisibility(visibility: Int) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(visibility), this, perfEntry, false, 71, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(visibility), this, perfEntry, false, 71, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE)
            return
        }
        super.setVisibility(visibility)
        val isShown = visibility == View.VISIBLE
        visible = isShown

        if (visible) {
            val pageName: String = viewModel?.pageName ?: ""
            val mPageName = TrackV3Helper.getPageName(pageName)
            TrackReporter.getInstance()
                .trackPageViewV3(
                    Integer.parseInt(viewModel?.businessId ?: "0"),
                    "music_search_page",
                    mPageName,
                    viewModel?.jobId,
                    ""
                )
        }
    }

    /**
     * Returning true consumes every touch on the view it is attached to.
     */
    class TouchConsumer : View.OnTouchListener {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            return true
        }
    }

    /** A finished download tries or uses the music (its analysis next); a failed one says so. */
    class DownloadInfoObserver(private val view: SSZMusicSearchView) : Observer<SSZMusicPanelViewModel.V3MusicEvent> {
        override fun onChanged(event: SSZMusicPanelViewModel.V3MusicEvent) {
            // Ignores events raised for other source tags.
            if (event.sourceTag != view.sourceTag) return
            if (event.musicInfo.state == 4) {
                // State 4 means the download finished, so the next call starts analysis. A pending
                // use at this position turns the try into a use: for example, a try at row 3
                // followed by a use at row 3 passes autoPlay false.
                view.handleMusicSelect(event.position, event.musicInfo, event.autoPlay && view.pendingUsePosition != event.position)
                return
            }
            // Any other state is treated as a failed download. It clears the row spinner, the
            // overlay and a pending use at this row, then shows the error toast.
            event.musicInfo.loading = false
            view.loadingLayout?.visibility = View.GONE
            if (view.pendingUsePosition == event.position) view.pendingUsePosition = -1
            view.musicAdapter?.notifyItemChanged(event.position)
            view.showNetworkError()
        }
    }

    /** The analyzed music is used when its "use" waited for it, else tried. */
    class AnalyzedInfoObserver(private val view: SSZMusicSearchView) : Observer<SSZMusicPanelViewModel.V3MusicEvent> {
        override fun onChanged(event: SSZMusicPanelViewModel.V3MusicEvent) {
            if (event.sourceTag != view.sourceTag) return
            // Use when the request itself was a use, or the user asked to use this row while it
            // was being analyzed. handleMusicSelect receives !use as autoPlay.
            val use = !event.autoPlay || view.pendingUsePosition == event.position
            if (use) view.pendingUsePosition = -1
            view.loadingLayout?.visibility = View.GONE
            view.handleMusicSelect(event.position, event.musicInfo, !use)
        }
    }

    /** The download's progress turns the wheel over the list. */
    class DownloadingInfoObserver(private val view: SSZMusicSearchView) : Observer<SSZMusicPanelViewModel.V3MusicEvent> {
        override fun onChanged(event: SSZMusicPanelViewModel.V3MusicEvent) {
            if (event.sourceTag != view.sourceTag) return
            // Never drops below the 5% the wheel starts at in onMusicSelected.
            view.progressWheel?.setProgress(event.progress.coerceAtLeast(0.05f))
        }
    }

    /**
     * A page of results is kept by its keyword (a first page replaces, a next one adds) and, for the keyword
     * searched now, shown; a full page means more may follow.
     */
    class SearchDataObserver(private val view: SSZMusicSearchView) : Observer<SSZMusicPanelViewModel.V3SearchResult> {
        override fun onChanged(result: SSZMusicPanelViewModel.V3SearchResult) {
            // Creates the keyword's entry on its first page.
            val state = view.searchStateMap.getOrPut(result.keyword) { SearchState().apply { keyword = result.keyword } }
            // Offset 0 replaces the kept list, and any later offset appends. For example, 20 kept
            // plus a page at offset 20 gives 40.
            state.results = if (result.offset == 0) result.list else (state.results ?: emptyList()) + result.list
            // A short page ends paging for this keyword. A full page lets ScrollListener ask for
            // one more.
            state.loadMore = result.list.size >= MusicLibManager.SEARCH_PAGE_SIZE
            // The cache is already updated, so a stale keyword's page is kept even though it is
            // not shown.
            if (result.keyword != view.searchKeyword || !view.searchActive) return
            val adapter = view.adapter()
            if (result.offset == 0) adapter.setData(result.list) else adapter.appendData(result.list)
            // No rows after a page means the keyword found nothing, and the no-data block appears
            // without a retry button.
            if (adapter.itemCount == 0) view.showNoData(false) else showResultListOf(view)
        }
    }

    /** The keyword searched now failed: with no results shown, the retry; and a toast. */
    class SearchErrorObserver(private val view: SSZMusicSearchView) : Observer<String> {
        override fun onChanged(keyword: String) {
            // ScrollListener clears loadMore before asking for a page, so setting it again here
            // lets scrolling retry the failed page.
            view.searchStateMap[keyword]?.loadMore = true
            if (keyword != view.searchKeyword || !view.searchActive) return
            // An empty list switches to the failure block with its retry button. Otherwise the
            // rows already shown stay and only the spinner is hidden.
            if ((view.musicAdapter?.itemCount ?: 0) == 0) view.showNoData(true) else view.loadingView?.visibility = View.GONE
            view.showNetworkError()
        }
    }

    class SearchEditClickListener(private val view: SSZMusicSearchView) : View.OnClickListener {
        override fun onClick(v: View) {
            view.focusSearchInput()
        }
    }

    /** The keyboard's search searches the keyword at once. */
    class EditorActionListener(private val view: SSZMusicSearchView) : TextView.OnEditorActionListener {
        override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Cancels a debounced search that is still pending, so the keyword is not searched a
            // second time.
            view.removeCallbacks(view.searchRunnable)
            view.pendingKeyword = textView.text.toString().trim()
            // Runs the search synchronously on this thread instead of waiting for the delay.
            view.searchRunnable.run()
            view.hideSoftInput()
            // Returns true for every action id, so the keyboard's default handling of the action
            // never runs.
            return true
        }
    }

    /** Back leaves the search without using its music, and closes it. */
    class BackClickListener(private val view: SSZMusicSearchView) : View.OnClickListener {
        override fun onClick(v: View) {
            view.hideSoftInput()
            // The previous music is restored before the panel is told it closed.
            view.restoreSelection()
            view.onPanelClosed()
        }
    }

    /** The hint's "discover" opens the whole music library. */
    class HintClickListener(private val view: SSZMusicSearchView) : View.OnClickListener {
        override fun onClick(v: View) {
            view.hideSoftInput()
            AllMusicClickListener.openLibrary(view.context, view.viewModel)
        }
    }

    /** Searches the keyword again from its first page. */
    class RetryClickListener(private val view: SSZMusicSearchView) : View.OnClickListener {
        override fun onClick(v: View) {
            // Dropping the cache entry stops SearchRunnable from showing the kept, failed or empty
            // result, so it asks for page 0 again.
            view.searchStateMap.remove(view.searchKeyword)
            view.pendingKeyword = view.searchKeyword
            view.searchRunnable.run()
        }
    }

    class ClearKeywordClickListener(private val view: SSZMusicSearchView) : View.OnClickListener {
        override fun onClick(v: View) {
            // Clearing the text runs the watcher, which posts clearRunnable to bring the hint
            // back.
            view.mEditTextSearch?.text?.clear()
            view.focusSearchInput()
        }
    }

    /** The list keeps clear of the keyboard. */
    class KeyboardHeightListener(private val view: SSZMusicSearchView) : KeyboardHeightProvider.KeyboardSizeChangeListener {
        override fun onKeyboardSizeChanged(keyboardHeight: Int, screenHeight: Int, visibleHeight: Int) {
            // Bottom padding equal to the keyboard height keeps the last rows scrollable above the
            // keyboard.
            view.resultList?.setPadding(0, 0, 0, keyboardHeight)
        }
    }

    /** A typed keyword is searched once typing has paused for [SEARCH_DELAY_MS]; an emptied one clears the results. */
    class SearchTextWatcher(private val view: SSZMusicSearchView) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            // Edits made by resetSearch itself are ignored.
            if (view.isResetting) return
            val keyword = s?.toString()?.trim() ?: ""
            view.clearKeywordIcon?.visibility = if (keyword.isEmpty()) View.GONE else View.VISIBLE
            // Both runnables are cancelled, so only the latest edit acts. For example, typing "a"
            // and then "b" quickly cancels the search for "a", and a single search for "ab" runs
            // 500 ms after the "b".
            view.removeCallbacks(view.searchRunnable)
            view.removeCallbacks(view.clearRunnable)
            view.pendingKeyword = keyword
            // Clearing is posted without delay, while searching waits for typing to pause.
            if (keyword.isEmpty()) view.post(view.clearRunnable) else view.postDelayed(view.searchRunnable, SEARCH_DELAY_MS)
        }
    }

    /** Near the end of the results, the next page of the keyword is asked for once; a drag hides the keyboard. */
    class ScrollListener(private val view: SSZMusicSearchView) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) view.hideSoftInput()
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only downward scrolling can trigger paging.
            if (dy <= 0) return
            val last = view.layoutManager?.findLastVisibleItemPosition() ?: return
            // Without a cache entry, meaning no page has arrived for this keyword yet, there is
            // nothing to extend.
            val state = view.searchStateMap[view.searchKeyword] ?: return
            if (!state.loadMore || last < recyclerView.adapter!!.itemCount - LOAD_MORE_AHEAD) return
            // Cleared before the request, so the many scroll events before the page arrives ask
            // for it only once. The offset is the number of results already kept.
            state.loadMore = false
            view.viewModel?.searchMusicV3(view.searchKeyword, state.results?.size ?: 0)
        }
    }

    /** Searches the pending keyword: results kept for it show at once, else its first page is asked for. */
    class SearchRunnable(private val view: SSZMusicSearchView) : Runnable {
        override fun run() {
            val keyword = view.pendingKeyword
            // An empty keyword is ignored here, because ClearRunnable handles emptying.
            if (keyword.isEmpty()) return
            view.searchKeyword = keyword
            view.searchActive = true
            view.mHintContainer?.visibility = View.GONE
            view.bottomClickContainer?.visibility = View.GONE
            view.musicAdapter?.resetPlayback()
            val kept = view.searchStateMap[keyword]?.results
            // Kept results, all their pages included, are shown at once without a request. An
            // empty kept list shows the no-data block.
            if (kept != null) {
                view.adapter().setData(kept)
                if (kept.isEmpty()) view.showNoData(false) else showResultListOf(view)
                return
            }
            // Without kept results, the list is emptied and the centre spinner shown until the
            // first page or an error arrives.
            view.musicAdapter?.clear()
            view.noDataContainer?.visibility = View.GONE
            view.loadingView?.visibility = View.VISIBLE
            view.viewModel?.searchMusicV3(keyword, 0)
        }
    }

    /** An emptied keyword: no results, the hint back. */
    class ClearRunnable(private val view: SSZMusicSearchView) : Runnable {
        /**
         * Clears the on-screen keyword and deactivates the search, so late results or errors for
         * the old keyword stay off screen.
         */
        override fun run() {
            view.searchKeyword = ""
            view.searchActive = false
            view.musicAdapter?.resetPlayback()
            view.musicAdapter?.clear()
            view.noDataContainer?.visibility = View.GONE
            view.loadingView?.visibility = View.GONE
            view.mHintContainer?.visibility = View.VISIBLE
            view.bottomClickContainer?.visibility = View.VISIBLE
        }
    }

    class FocusRunnable(private val editText: EditText, private val view: SSZMusicSearchView) : Runnable {
        /**
         * SHOW_IMPLICIT asks for the keyboard as an implicit request rather than a forced one.
         */
        override fun run() {
            editText.requestFocus()
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /** The results' adapter, made with the first results. */
    private fun adapter(): MusicListAdapter = musicAdapter ?: MusicListAdapter(this).also {
        musicAdapter = it
        resultList?.adapter = it
    }

    /** No results for the keyword, or ([failed]) its search failed and may be retried. */
    private fun showNoData(failed: Boolean) {
        resultList?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        noDataContainer?.visibility = View.VISIBLE
        noDataTitle?.text = StringTools.getString(if (failed) R.string.media_sdk_music_load_failed else R.string.media_sdk_music_search_empty)
        retryButton?.visibility = if (failed) View.VISIBLE else View.GONE
    }
}
