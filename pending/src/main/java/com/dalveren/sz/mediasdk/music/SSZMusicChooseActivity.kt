/*
 * Runs the background-music picker screen. onCreate takes a BgmPlayer from MusicManager under TAG,
 * and then initData must run before initView, because initView reads globalConfig's tab settings
 * and selectedMusic. The screen shows a pager of remote and local music fragments and a card for
 * the currently selected music. It also has a trim panel that slides up and down over a cover
 * view. The screen talks to the fragments and the player only through EventBus events, with TAG as
 * the sender name, and keeps the card's play state in selectedMusic and in the Boolean tag of
 * ivPlay. A final choice leaves either as a MusicSelectEvent or as an activity result, depending
 * on target and multi-video support.
 */
package com.dalveren.sz.mediasdk.music

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.annotation.Keep
import androidx.appcompat.widget.n0
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.br.R
import com.dalveren.luban.module.cpu.business.CpuAsmEntry
import com.dalveren.monitor.trace.TraceLogger
import com.dalveren.sz.mediasdk.SSZMediaJob
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.bgm.BgmPlayer
import com.dalveren.sz.mediasdk.bgm.trim.BGMVoiceCutView
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.event.ChangeMusicEvent
import com.dalveren.sz.mediasdk.event.ChooseMusicEvent
import com.dalveren.sz.mediasdk.event.DownloadMusicResultEvent
import com.dalveren.sz.mediasdk.event.MusicSelectEvent
import com.dalveren.sz.mediasdk.event.MusicStopEvent
import com.dalveren.sz.mediasdk.event.MusicTrimEvent
import com.dalveren.sz.mediasdk.event.PageSelectEvent
import com.dalveren.sz.mediasdk.external.ExternalAnalytics
import com.dalveren.sz.mediasdk.external.SSZMediaTrackEventEntity
import com.dalveren.sz.mediasdk.mediautils.loader.ImageLoaderRequest
import com.dalveren.sz.mediasdk.mediautils.loader.ImageLoaderTask
import com.dalveren.sz.mediasdk.mediautils.loader.SSZMediaImageLoader
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Manager
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.MusicManager
import com.dalveren.sz.mediasdk.util.track.ActionTrackEvent
import com.dalveren.sz.mediasdk.util.track.BiTrackHolder
import com.dalveren.sz.mediasdk.util.track.PageTrackEvent
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.sz.mediasdk.util.track.ViewTrackEvent
import com.dalveren.sz.mediasdk.widget.LoadingFailedView
import com.dalveren.sz.mediasdk.widget.SSZNetWorkErrView
import com.dalveren.sz.mediasdk.widget.loading.SSZMediaLoadingView
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter

import java.io.File
import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Listens to its own ViewPager through OnPageChangeListener, registered in initListener, so
 * switching pages can stop playback and report tab tracking.
 */
class SSZMusicChooseActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * Read from the "target" extra with a default of 1, and launchForEdit passes 2. A value of 1
     * routes the choice through MusicSelectEvent, and 2 makes the page type "media_edit" in
     * initData.
     */
    var target = 0

    override fun getJobId(): String {
        // An empty string is returned while globalConfig is missing, so getMinDurationSec then
        // looks up a job with an empty id.
        return globalConfig?.jobId ?: ""
    }

    /**
     * Created on the first togglePanel call and reused afterwards. Its listeners are cleared on
     * each call so that repeated closes do not pile up end callbacks.
     */
    var hideAnimator: ObjectAnimator? = null

    /**
     * Parsed from the "globalConfig" extra in initData. Most methods dereference it with !!, so
     * they assume initData found it.
     */
    var globalConfig: SSZMediaGlobalConfig? = null

    /**
     * Bound in initView; onDestroy checks isInitialized before calling release.
     */
    lateinit var bgmVoiceCutView: BGMVoiceCutView
    lateinit var vCover: View
    lateinit var ivBack: ImageView
    lateinit var clCurrentMusic: ConstraintLayout
    lateinit var clCurrentContent: ConstraintLayout
    lateinit var ivCover: ImageView
    lateinit var tvMusicName: RobotoTextView
    lateinit var ivPlay: ImageView
    lateinit var ivDelete: ImageView
    lateinit var ivTrimmer: ImageView
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager
    lateinit var vDivider: View
    lateinit var analytics: ExternalAnalytics
    /**
     * Looked up from MusicManager with TAG as the key after register(this, TAG); chooseMusic and
     * onActivityResult release that key.
     */
    var bgmPlayer: BgmPlayer? = null

    /**
     * Set to true only by onChooseMusicEvent. It makes chooseMusic clear isPlaying and set
     * isChoose, and it makes onBackPressed forward the selection.
     */
    var isMusicChosen: Boolean = false
    /**
     * Written into the result bundle under "music_trim" by setResultMusic.
     */
    var isMusicTrim: Boolean = false

    /**
     * When present, its duration wins over videoDuration as the trim window, and its
     * chooseRightTime bounds checkMusicRange.
     */
    var trimVideoParams: TrimVideoParams? = null
    /**
     * Holds the id of the music the screen was opened with; null or empty makes trackChoose report
     * "add", otherwise "edit".
     */
    var initMusicId: String? = null

    /**
     * Filled in initView in pager order. A position from onPageSelected indexes it directly, and
     * onActivityResult forwards results to every entry.
     */
    val fragments = ArrayList<Fragment>()

    /** 当前Fragment名称title */
    var tabTitles: ArrayList<String> = ArrayList()

    /** 当前选中的音乐*/
    var selectedMusic: MusicInfo? = null
    /**
     * Read from the "indexNumber" extra with a default of 1, passed to every fragment and added to
     * every tracking payload.
     */
    var indexNumber = 1
    /**
     * -1 means no video length is known. Unless trimVideoParams is set, the trim panel is then set
     * up with initTrim and no video duration.
     */
    var videoDuration: Long = -1
    /**
     * When true, the trim panel's window is the music duration itself instead of the video
     * duration.
     */
    var useFullMusic = false

    /**
     * Falls back to "video" when the extra is null or empty, and is reported with the back action.
     */
    var postType = ""

    /**
     * Created lazily by applyTrim; it slides the trim panel from its offset up to translation 0 in
     * 300 ms.
     */
    var showAnimator: ObjectAnimator? = null

    override fun isBackHandled(): Boolean {
        return false
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChooseMusicEvent(event: ChooseMusicEvent) {
        // The flag is set before chooseMusic so that the chosen music is posted with isPlaying
        // false and isChoose true.
        isMusicChosen = true

        chooseMusic(event.music)

        // selectedMusic is still the previous selection here, because chooseMusic does not replace
        // it, so checkChange compares against the original music.
        val music = event.music
        trackChoose(
            music,
            music.checkChange(selectedMusic),
            if (this.initMusicId.isNullOrEmpty()) "add" else "edit"
        )

        // The choice is complete, so the screen closes through the overridden finish and its exit
        // animation.
        finish()
    }

    /**
     * Logs and reports one selection record: trim flag, effective end time, start offset and file
     * MD5, plus the add or edit action type.
     */
    fun trackChoose(music: MusicInfo, hasChange: Boolean, actionType: String) {
        Logger2.d(TAG,
            " setResult: has change music : $hasChange action type = $actionType")
        val reporter = TrackReporter.Holder.instance
        val trimAudioParams = music.trimAudioParams
        // Without trim parameters the full duration is reported. With them the end of the trimmed
        // range is reported, e.g. selectionStart 3000 plus trimDuration 15000 gives 18000,
        // truncated to Int.
        val musicDuration: Int = if (trimAudioParams == null) {
            music.duration
        } else {
            val selectionStart = trimAudioParams.selectionStart
            (music.trimAudioParams.trimDuration + selectionStart).toInt()
        }
        reporter.reportMusicSelectionV2(
            globalConfig!!.generalConfig.businessId,
            "music_library_page",
            TrackUtils.getSessionId(globalConfig!!.jobId, trackPageId),
            globalConfig!!.jobId,
            music.musicId,
            if (trimAudioParams == null) 0 else 1,
            musicDuration,
            if (music.trimAudioParams == null) 0 else music.trimAudioParams.selectionStart.toInt(),
            FileUtils2.getFileMd5(music.musicPath),
            actionType,
            "")
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeMusicEvent(event: ChangeMusicEvent) {
        // Events this activity posts pass TAG for both name arguments, so its own play-state
        // broadcasts return here instead of looping back.
        if (TAG == event.fromName) {
            return
        }

        val music = event.music

        // 如果选中音乐区域被取消，切换播放状态
        if (!checkMusicRange(music) && selectedMusic != null &&
            !TextUtils.isEmpty(music.musicId) && music.musicId == selectedMusic!!.musicId) {
            return
        }
        updatePlayState(music)
    }

    /** 更新播放状态 */
    fun updatePlayState(music: MusicInfo) {
        if (selectedMusic != null && !TextUtils.isEmpty(music.musicId)
            && music.musicId == selectedMusic!!.musicId) {
            selectedMusic!!.hasPlay = true
            if (music.isPlaying) {
                showPlayIcon()
            } else {
                showPauseIcon()
            }
        } else {
            if (selectedMusic != null) {
                selectedMusic!!.hasPlay = false
            }
            showPauseIcon()
        }
    }

    /** 收到本界面发出的trim事件，弹出裁剪面板并埋点 */
    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicTrimEventEvent(event: MusicTrimEvent) {
        // Unlike onChangeMusicEvent, this accepts only events whose fromName is this activity's
        // TAG.
        if (event.fromName != TAG) {
            return
        }
        // The panel is opened first; the tracking call below does not depend on the animation
        // finishing.
        applyTrim(event.music)
        // 播放trim之后，埋点
        TrackReporter.Holder.instance.reportOnStartPlayMusicTrack(
            globalConfig!!.generalConfig.businessId,
            "music_library_page",
            TrackUtils.getSessionId(globalConfig!!.jobId, trackPageId),
            globalConfig!!.jobId,
            event.music.musicId,
            event.music.musicTitle,
            TrackUtils.getMusicSource(event.music),
            event.music.rank.toString(),
            TrackUtils.getMusicType(event.music.isLocalMusic))
    }

    /**
     * 下载音乐完毕，收到通知重置数据
     */
    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadMusicResultEvent(event: DownloadMusicResultEvent) {
        // A download result matters only while the trim panel is open and a player exists;
        // otherwise there is nothing to re-initialise.
        if (bgmVoiceCutView.visibility != View.VISIBLE) {
            return
        }

        if (bgmPlayer == null) {
            return
        }

        // The trim window comes first from trimVideoParams, then from videoDuration. -1 means
        // neither is known, e.g. no trim params and videoDuration 30000 gives 30000.
        val videoDurationMs: Long = when {
            trimVideoParams != null -> {
                trimVideoParams!!.duration
            }
            videoDuration == -1L -> {
                -1
            }
            else -> {
                videoDuration
            }
        }

        if (-1L != videoDurationMs) {
            val musicDurationMs = com.google.android.play.core.splitinstall.l0.k(event.music.musicPath)
            // With useFullMusic the window equals the music's own duration, so the whole track can
            // be selected instead of a clip of video length.
            bgmVoiceCutView.initTrimWithVideoDuration(event.music, musicDurationMs,
                if (useFullMusic) musicDurationMs else videoDurationMs, getMinDurationSec())
        } else {
            bgmVoiceCutView.initTrim(event.music,
                com.google.android.play.core.splitinstall.l0.k(event.music.musicPath), getMinDurationSec())
        }

        analytics.trackTrimPanelShow(globalConfig!!.jobId, indexNumber,
            event.music.musicId, event.music.title, event.music.duration, FileUtils2.getFileMd5(event.music.musicPath))
    }

    /** 点击图标时，切换暂停和播放 */
    fun togglePlay() {
        // The cast needs ivPlay.tag to have been set, which initView does only when there is a
        // selected music, and selectedMusic!! needs that same selection.
        val isPlay = ivPlay.tag as Boolean
        val music = selectedMusic!!
        // The stored flag means "currently playing", so the new state is its inverse.
        music.isPlaying = !isPlay

        updatePlayState(music)
        // The broadcast lets other subscribers start or pause playback; this activity's own
        // onChangeMusicEvent ignores it because of the TAG sender.
        EventBus.getDefault().post(
            ChangeMusicEvent(selectedMusic, TAG, false, TAG)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.media_sdk_activity_music_choose)

        val musicManager = MusicManager.Holder.instance
        // Registration must come before getPlayer, since the player is fetched by the same TAG
        // key.
        musicManager.register(this, TAG)
        bgmPlayer = musicManager.getPlayer(TAG)

        bgmPlayer?.setAudioPlayerListener(object : BgmPlayer.AudioPlayerListener {
            override fun onAudioPlayerPause() {
                showPauseIcon()
            }

            override fun onAudioPlayerSeekComplete() {
                Logger2.d("media_sdk", "music onAudioPlayerSeekComplete")
            }

            override fun onAudioPlayerPrepared() {}

            override fun onAudioPlayerError() {
                Logger2.d("media_sdk", "music onAudioPlayerError")
            }

            // When a track ends, the card returns to pause, hasPlay is cleared and a
            // MusicStopEvent tells the fragments to reset their rows.
            override fun onAudioPlayerComplete() {
                showPauseIcon()
                if (selectedMusic != null) {
                    selectedMusic!!.hasPlay = false
                }
                EventBus.getDefault().post(MusicStopEvent(TAG))
            }

            override fun onAudioPlayerPlay() {
                showPlayIcon()
            }

        })

        initData()
        initView()

        if (globalConfig == null) {
            onBackPressed()
        }
    }

    fun initData() {
        // Everything below dereferences globalConfig with !!, so a missing "globalConfig" extra
        // fails here.
        globalConfig = intent.getParcelableExtra<SSZMediaGlobalConfig>("globalConfig")
        // The music is read as Serializable and cast to a nullable MusicInfo, so a missing extra
        // leaves selectedMusic null.
        selectedMusic = intent.getSerializableExtra("musicInfo") as MusicInfo?
        if (selectedMusic != null) {
            initMusicId = selectedMusic!!.musicId
            androidx.cardview.d.h(android.support.v4.media.b.b(" initData: initMusicId = "), initMusicId, TAG)
        }

        target = intent.getIntExtra("target", 1)
        indexNumber = intent.getIntExtra("indexNumber", 1)
        useFullMusic = intent.getBooleanExtra("useFullMusic", false)

        val postTypeExtra = intent.getStringExtra("postType")
        postType = if (postTypeExtra.isNullOrEmpty()) "video" else postTypeExtra

        if (intent.getSerializableExtra("trimVideoParams") != null) {
            trimVideoParams = intent.getSerializableExtra("trimVideoParams") as TrimVideoParams
        }

        videoDuration = intent.getLongExtra("videoDuration", -1)

        analytics = BiTrackHolder.analytics

        // Any target other than 2, including the default 1, is tracked as "media_create".
        val pageType = if (target == 2) {
            "media_edit"
        } else {
            "media_create"
        }

        val reporter = TrackReporter.Holder.instance
        val businessId = globalConfig!!.generalConfig.businessId
        val sessionId = TrackUtils.getSessionId(globalConfig!!.jobId, trackPageId)
        val jobId = globalConfig!!.jobId
        // Action, page and view events are reported once per creation, followed by a page view
        // carrying the page and route keys, which default to empty when TrackV3Manager.business is
        // null.
        val actionTrackEvent = ActionTrackEvent(jobId, pageType, indexNumber)
        val pageTrackEvent = PageTrackEvent(reporter, businessId, sessionId, jobId)
        actionTrackEvent.report()
        pageTrackEvent.report()

        ViewTrackEvent(reporter, TrackUtils.parseBusinessId(globalConfig!!.generalConfig.businessId),
            TrackUtils.getSessionId(globalConfig!!.jobId, trackPageId), globalConfig!!.jobId).report()

        val businessCode = TrackUtils.parseBusinessId(globalConfig!!.generalConfig.businessId)
        val pageName = getPageName()
        val pageKey = TrackV3Manager.business?.getPageKey(pageName) ?: ""
        val routeKey = TrackV3Manager.business?.getRouteKey(globalConfig!!.jobId, trackPageId) ?: ""
        reporter.reportPageView(businessCode, pageKey, routeKey, globalConfig!!.jobId, "")
    }

    fun initView() {
        bgmVoiceCutView = findViewById(R.id.bgm_voice_cut_view)
        vCover = findViewById(R.id.v_cover)
        ivBack = findViewById(R.id.iv_back)
        clCurrentMusic = findViewById(R.id.cl_current_music)
        clCurrentContent = findViewById(R.id.cl_current_content)
        ivCover = findViewById(R.id.iv_cover)
        tvMusicName = findViewById(R.id.tv_music_name)
        ivPlay = findViewById(R.id.iv_play)
        ivDelete = findViewById(R.id.iv_delete)
        ivTrimmer = findViewById(R.id.iv_trimmer)
        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.vp_music)
        vDivider = findViewById(R.id.v_divider)

        val middleLoadingView =
            findViewById<SSZMediaLoadingView>(R.id.middle_loading)
        middleLoadingView.setEnabledLoadingTip(false)

        findViewById<LoadingFailedView>(R.id.loading_failed_view)
        findViewById<SSZNetWorkErrView>(R.id.network_err_view)

        findViewById<RobotoTextView>(R.id.tv_title)
            .text = ConfigCenter.getString(R.string.media_sdk_btn_name_music)

        // 创建本地和推荐的Fragment
        tabTitles = ArrayList()

        // The configured tab types are copied into a HashSet, which drops duplicates. Pages are
        // added in the set's iteration order, not in the order of the configured list.
        val tabTypes = globalConfig!!.musicConfig.tabTypes
        val tabTypeSet: HashSet<Int>?
        if (tabTypes == null) {
            tabTypeSet = null
        } else {
            tabTypeSet = HashSet()
            for (tabType in tabTypes) {
                tabTypeSet.add(tabType)
            }
        }

        // Only types 0 (remote) and 1 (local) create pages, and pagePosition counts only those,
        // e.g. [1, 5] gives a single local tab at position 0.
        if (tabTypeSet != null && tabTypeSet.size > 0) {
            var pagePosition = 0
            for (tabType in tabTypeSet) {
                if (tabType == 0) {
                    fragments.add(SSZRemoteMusicFragment.newInstance(globalConfig, selectedMusic, indexNumber,
                        pagePosition, trimVideoParams, videoDuration))
                    tabTitles.add(ConfigCenter.getString(R.string.media_sdk_music_library_tab_hot))
                    pagePosition++
                    continue
                }
                if (tabType == 1) {
                    val jobId = getJobId()
                    val localFragment = SSZLocalMusicFragment()
                    val args = Bundle()
                    // The local fragment takes its state from these argument keys, including the
                    // previous selection as "lastSelectMusic".
                    args.putString("key_jobId", jobId)
                    args.putParcelable("globalConfig", globalConfig)
                    args.putInt("indexNumber", indexNumber)
                    args.putInt("pagePosition", pagePosition)
                    args.putParcelable("lastSelectMusic", selectedMusic)
                    localFragment.arguments = args
                    fragments.add(localFragment)
                    tabTitles.add(ConfigCenter.getString(R.string.media_sdk_music_library_tab_local))
                    pagePosition++
                }
            }
        } else {
            // With no tab configuration, or an empty one, a single remote tab at position 0 is
            // built.
            fragments.add(SSZRemoteMusicFragment.newInstance(globalConfig, selectedMusic, indexNumber,
                0, trimVideoParams, videoDuration))
            tabTitles.add(ConfigCenter.getString(R.string.media_sdk_music_library_tab_hot))
        }

        val musicPagerAdapter = MusicPagerAdapter(supportFragmentManager, fragments, tabTitles.toTypedArray())

        viewPager.adapter = musicPagerAdapter
        // 打点，tab选中曝光
        trackTabEvent(0, true)

        tabLayout.setupWithViewPager(viewPager)

        // With one tab there is nothing to switch between, so the tab strip and its divider are
        // hidden.
        if (tabTitles.size <= 1) {
            tabLayout.visibility = View.GONE
            vDivider.visibility = View.GONE
        } else {
            tabLayout.visibility = View.VISIBLE
            vDivider.visibility = View.VISIBLE
        }

        initListener()

        val music = selectedMusic
        // The current-music card and its click listeners exist only when the screen was opened
        // with a music.
        if (music == null) {
            clCurrentMusic.visibility = View.GONE
        } else {
            trackImpression()
            clCurrentMusic.visibility = View.VISIBLE

            tvMusicName.text = (ConfigCenter.getString(R.string.media_sdk_music_currentsong)
                    + music.musicTitle)

            val size = androidx.appcompat.c.n(this, 48)
            val musicCover: ImageLoaderTask?
            val loader: ImageLoaderRequest = SSZMediaImageLoader.with(this)
            if (music.isLocalMusic) {
                // Local tracks load their cover through an "audioimg:" URI built from the path,
                // songid and albumid, while remote tracks use their cover URL.
                val builder = StringBuilder("audioimg:")
                val myUri = builder.append(music.musicPath)
                    .append("?songid=").append(music.songid)
                    .append("&albumid=").append(music.albumId)
                    .toString()
                musicCover = loader.loadUri(Uri.parse(myUri))
            } else if (!TextUtils.isEmpty(music.cover)) {
                musicCover = loader.loadUrl(music.cover)
            } else {
                // With neither source, the default drawable is set directly and no load request is
                // made.
                ivCover.setImageResource(R.drawable.media_sdk_ic_music_default)
                musicCover = null
            }

            // Requests load RGB_565 bitmaps, centre-cropped to a square, with the default drawable
            // as both placeholder and error image.
            musicCover?.run {
                resize(size, size)
                centerCrop()
                placeholderImage(R.drawable.media_sdk_ic_music_default)
                errorImage(R.drawable.media_sdk_ic_music_default)
                config(Bitmap.Config.RGB_565)
                into(CoverImageTarget(this@SSZMusicChooseActivity, ivCover))
            }

            ivDelete.setOnClickListener(DeleteMusicClickListener(this))
            // Starts as "not playing" so the Boolean cast in togglePlay succeeds before any player
            // callback.
            ivPlay.tag = false
            clCurrentContent.setOnClickListener(CurrentMusicClickListener(this))
            ivTrimmer.setOnClickListener(TrimMusicClickListener(this))
        }

        bgmVoiceCutView.setTrimAction(MusicTrimAction(this))

        bgmVoiceCutView.setAudioPlayController(MusicAudioPlayController(this))

        // The empty listener makes the cover consume taps, so touches under the open trim panel do
        // not reach the list behind it.
        vCover.setOnClickListener { /* 空处理 */ }
    }

    fun initListener() {
        ivBack.setOnClickListener {
            onBackPressed()
        }

        tabLayout.addOnTabSelectedListener(MusicTabSelectedListener(this))
        viewPager.addOnPageChangeListener(this)
    }

    /**
     * Closes the trim panel: stops the player, resets the card, broadcasts the stop, and then
     * slides the panel down and hides the panel and cover when the animation ends.
     */
    fun togglePanel() {
        bgmPlayer?.stop()
        showPauseIcon()
        if (selectedMusic != null) {
            selectedMusic!!.hasPlay = false
        }
        postStopEvent(false)

        // Listeners are removed before one is added, so the same animator can be reused on every
        // close.
        hideAnimator?.apply {
            removeAllListeners()
        }


        hideAnimator = (hideAnimator ?: ObjectAnimator.ofFloat(
            bgmVoiceCutView, "translationY", 0f,
            androidx.appcompat.c.n(context, 148).toFloat()
        ).setDuration(300)).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    bgmVoiceCutView.visibility = View.GONE
                    vCover.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
        }


        // A close already in progress is not restarted.
        if (hideAnimator!!.isRunning) {
            return
        }
        hideAnimator!!.start()
    }

    /**
     * Multi-video support comes from either the job's feature flags or ConfigCenter; without a
     * globalConfig the answer is false.
     */
    fun isMultipleVideoSupported(): Boolean {
        return if (globalConfig != null) {
            val jobId = globalConfig!!.jobId
            val supportMultipleVideo = JobUtils.getFeatures(jobId).isSupportMultipleVideo
            androidx.appcompat.d.f(" isSupportMultipleVideo : ", supportMultipleVideo, "SSZBusinessFeaturesUtils")
            supportMultipleVideo || ConfigCenter.isMultipleVideoJob(jobId)
        } else {
            false
        }
    }

    fun postStopEvent(fromUser: Boolean) {
        // Takes the music from the trim panel rather than selectedMusic, marks it stopped and
        // broadcasts that under TAG.
        val music = bgmVoiceCutView.musicInfo
        music.isPlaying = false
        EventBus.getDefault().post(
            ChangeMusicEvent(music, TAG, true, TAG)
        )
    }

    /** 判断选中音乐的播放偏移是否在视频选择区间内，不在时重新触发播放 */
    fun checkMusicRange(music: MusicInfo?): Boolean {
        if (music != null && selectedMusic != null && !TextUtils.isEmpty(music.musicId)
            && music.musicId != selectedMusic!!.musicId
        ) {
            return true
        }

        var inRange = true
        if (trimVideoParams != null && selectedMusic != null) {
            trimVideoParams!!.chooseLeftTime
            val rightTimeMs = trimVideoParams!!.chooseRightTime
            val trimAudioParams = selectedMusic!!.trimAudioParams
            var startTimeMs = 0L
            selectedMusic!!.durationMs
            if (trimAudioParams != null) {
                startTimeMs = selectedMusic!!.trimAudioParams.musicPlayTimeOffsetVideo
                selectedMusic!!.trimAudioParams.audioDuration
            }
            // The check uses the music's offset in the video against the chosen right edge, e.g.
            // offset 12000 with chooseRightTime 10000 is out of range.
            inRange = startTimeMs <= rightTimeMs
        }

        if (inRange) {
            return true
        }

        // When out of range, play is toggled now and again 50 ms later on clCurrentContent's
        // queue. This restores the flag while posting two ChangeMusicEvents.
        togglePlay()
        clCurrentContent.postDelayed(object : Runnable {
            override fun run() {
                val isMainThread = Looper.getMainLooper() == Looper.myLooper()
                // Trace begin and end are recorded only when the delayed runnable runs on the main
                // looper.
                if (isMainThread) {
                    TraceLogger.beginTrace("run", "com/dalveren/sz/mediasdk/music/SSZMusicChooseActivity\$12",
                        "runnable")
                }
                val startTime = SystemClock.currentThreadTimeMillis()
                togglePlay()
                CpuAsmEntry.asmRunnableEntry(startTime,
                    "java/lang/Object-com/dalveren/sz/mediasdk/music/SSZMusicChooseActivity\$12")
                if (isMainThread) {
                    TraceLogger.endTrace("run", "com/dalveren/sz/mediasdk/music/SSZMusicChooseActivity\$12",
                        "runnable")
                }
            }
        }, 50)

        return false
    }

    /** 展示暂停播放中Icon */
    fun showPauseIcon() {
        // A tag of false means "not playing"; ellipsizing at the end stops the title marquee.
        ivPlay.setImageResource(R.drawable.media_sdk_ic_music_pause)
        ivPlay.tag = false
        tvMusicName.setHorizontalFadingEdgeEnabled(true)
        tvMusicName.ellipsize = TextUtils.TruncateAt.END
    }

    /** 展示播放中Icon */
    fun showPlayIcon() {
        ivPlay.setImageResource(R.drawable.media_sdk_ic_music_play)
        // A tag of true means "playing"; MARQUEE with a repeat limit of -1 scrolls the title
        // without limit.
        ivPlay.tag = true
        tvMusicName.setHorizontalFadingEdgeEnabled(true)
        tvMusicName.setMarqueeRepeatLimit(-1)
        tvMusicName.ellipsize = TextUtils.TruncateAt.MARQUEE
    }

    fun chooseMusic(music: MusicInfo?) {
        // A null music is allowed, for example when onBackPressed forwards a missing selection.
        if (isMusicChosen && music != null) {
            music.isPlaying = false
        }

        // target 1, or a job without multi-video support, delivers through MusicSelectEvent.
        // Otherwise the music becomes the activity result, and the caller must finish for it to
        // arrive.
        if (target == 1 || !isMultipleVideoSupported()) {
            val event = MusicSelectEvent(music, target)
            event.isChoose = isMusicChosen
            EventBus.getDefault().post(
                event
            )
        } else {
            setResultMusic(music)
        }

        // The player registered under TAG is released in both branches.
        MusicManager.Holder.instance.release(TAG)
    }

    /**
     * 应用trim参数
     * 是否当前播放的音乐与选中相同，更新选中的音乐的偏移
     * 弹出trim界面，初始化参数
     */
    fun applyTrim(music: MusicInfo) {
        // For the already selected track, the previous trim parameters are copied onto the event's
        // music so the panel opens at the range chosen before.
        if (selectedMusic != null && !TextUtils.isEmpty(selectedMusic!!.musicId)
            && selectedMusic!!.musicId == music.musicId
        ) {
            // 更新trim参数
            music.trimAudioParams = selectedMusic!!.trimAudioParams

            if (music.state == 6) {
                showPlayIcon()
            }
        }

        // The animator is built once; only its listeners change per call, because they capture the
        // music passed in.
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(
                bgmVoiceCutView, "translationY",
                androidx.appcompat.c.n(context, 148).toFloat(),
                0f
            ).setDuration(300)
        }

        val animator = showAnimator!!
        // Old listeners are removed so a previous music's set-up and tracking do not run again.
        animator.removeAllListeners()

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                analytics.trackTrimPanelShow(globalConfig!!.jobId, indexNumber,
                    music.musicId, music.title, music.duration, FileUtils2.getFileMd5(music.musicPath))
            }

            override fun onAnimationCancel(animation: Animator) {}
            // The panel is filled when the slide starts, so it already shows the track while
            // moving in. Without a player the panel stays hidden.
            override fun onAnimationStart(animation: Animator) {
                if (bgmPlayer == null) {
                    return
                }


                bgmVoiceCutView.visibility = View.VISIBLE

                val videoDurationMs: Long = when {
                    trimVideoParams != null -> {
                        trimVideoParams!!.duration
                    }
                    videoDuration == -1L -> {
                        -1
                    }
                    else -> {
                        videoDuration
                    }
                }

                if (-1L != videoDurationMs) {
                    val musicDurationMs = com.google.android.play.core.splitinstall.l0.k(music.musicPath)
                    bgmVoiceCutView.initTrimWithVideoDuration(music, musicDurationMs,
                        if (useFullMusic) musicDurationMs else videoDurationMs, getMinDurationSec())

                } else {
                    bgmVoiceCutView.initTrim(music,
                        com.google.android.play.core.splitinstall.l0.k(music.musicPath), getMinDurationSec())
                }

                vCover.visibility = View.VISIBLE
            }

        })

        // If the slide is already running, the new listeners are attached but no second start is
        // issued.
        if (animator.isRunning) {
            return
        }

        animator.start()
    }

    /**
     * Converts the camera's minimum duration to whole seconds by integer division, e.g. 3500 gives
     * 3. It returns 0 when no job matches getJobId.
     */
    fun getMinDurationSec(): Int {
        val ssZMediaJob: SSZMediaJob? = SSZMediaManager.getInstance().getJob(getJobId())
        return if (ssZMediaJob == null) {
            0
        } else ssZMediaJob.globalConfig.cameraConfig.minDuration / 1000
    }

    override fun onBackPressed() {
        // The back action is reported with postType only when the config and its general config
        // exist.
        if (globalConfig != null && globalConfig!!.generalConfig != null) {
            TrackReporter.Holder.instance.reportActionEvent(
                TrackUtils.parseBusinessId(globalConfig!!.generalConfig.businessId),
                "music_library_page",
                TrackUtils.getSessionId(globalConfig!!.jobId, trackPageId),
                globalConfig!!.jobId,
                "",
                postType)
        }

        // 复位播放状态
        if (bgmVoiceCutView.visibility == View.VISIBLE) {
            togglePanel()
            bgmPlayer?.stop()
            postStopEvent(false)
        } else {
            if (isMusicChosen) {
                chooseMusic(selectedMusic)
            }
            super.onBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        // Replaces the exit transition with a custom animation, and applies to every close,
        // including after a choice or an activity result.
        overridePendingTransition(0, R.anim.media_sdk_close_exit_up)
    }

    override fun onPause() {
        // Playback is paused whenever the screen leaves the foreground.
        bgmPlayer?.pause()
        super.onPause()
    }

    override fun onDestroy() {
        // onCreate can end before initView binds the panel, so release is guarded.
        if (::bgmVoiceCutView.isInitialized) {
            bgmVoiceCutView.release()
        }
        super.onDestroy()
    }

    /**
     * Stores the music under "music_info" and the trim flag under "music_trim" as a RESULT_OK
     * result, without finishing.
     */
    fun setResultMusic(music: MusicInfo?) {
        val data = Intent()
        val bundle = Bundle()

        bundle.putParcelable("music_info", music)
        bundle.putBoolean("music_trim", isMusicTrim)
        data.putExtras(bundle)
        setResult(Activity.RESULT_OK, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every fragment receives the result first, whatever its request code.
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        // For request codes 112 and 113, a returned music is routed like chooseMusic but always
        // with isChoose true. The screen finishes whenever data is present, even if it holds no
        // music.
        if (requestCode == 113 || requestCode == 112) {
            if (data != null) {
                val music = data.getParcelableExtra<MusicInfo>("music_info")
                if (music != null) {
                    music.isPlaying = false
                    if (target == 1 || !isMultipleVideoSupported()) {
                        val event = MusicSelectEvent(music, target)
                        event.isChoose = true
                        EventBus.getDefault().post(event)
                    } else {
                        setResultMusic(music)
                    }
                    MusicManager.Holder.instance.release(TAG)
                }
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPageScrolled(position: Int, offset: Float, pixelsOffset: Int) {

    }

    /**
     * 切换界面时，暂停音乐
     */
    override fun onPageSelected(position: Int) {
        // Playback continues across a page switch only while the player is playing the selected
        // music's path; any other playing track is stopped.
        val keepPlaying = bgmPlayer != null && bgmPlayer!!.isPlaying() && selectedMusic != null
                && !TextUtils.isEmpty(selectedMusic!!.musicPath)
                && selectedMusic!!.musicPath == bgmPlayer!!.playingPath

        if (!keepPlaying) {
            bgmPlayer!!.stop()
            showPauseIcon()
            EventBus.getDefault().post(MusicStopEvent(TAG))
        }

        // Tracking uses viewPager.currentItem, and the current-music card's impression is reported
        // again for the new tab.
        trackTabEvent(viewPager.currentItem, true)
        trackImpression()

        EventBus.getDefault().post(PageSelectEvent(position))

        Logger2.d("media_sdk", "music onPageSelected")

        // The exposed-id set of the fragment now shown is cleared for both fragment types.
        val fragment = fragments[position]
        if (fragment != null) {
            if (fragment is SSZLocalMusicFragment) {
                fragment.exposedMusicIds.clear()
            }
            if (fragment is SSZRemoteMusicFragment) {
                fragment.exposedMusicIds.clear()
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * tab位置变换时的打点
     */
    fun trackTabEvent(position: Int, isShow: Boolean) {
        // Positions past the known titles report nothing.
        if (position >= tabTitles.size) {
            return
        }
        val title = tabTitles[position]
        // Tabs are recognised by comparing their title with the localized strings, so a title that
        // matches neither string reports nothing.
        if (title == ConfigCenter.getString(R.string.media_sdk_music_library_tab_hot)) {
            // isShow true reports an "impression" with a viewed_objects array for the tab section,
            // and false reports a "click" on the tab as target_type.
            if (isShow) {
                val jobId = globalConfig!!.jobId
                val index = indexNumber
                val params = JsonObject()
                val viewedObjects = JsonArray()
                val viewedObject = JsonObject()
                viewedObject.addProperty("index_number", index)
                analytics.addCommonParams(viewedObject, jobId)
                val entity = androidx.coordinatorlayout.widget.a.b(viewedObjects, viewedObject, params,
                    "viewed_objects", viewedObjects)
                entity.setPage_type("media_music_library")
                entity.setPage_section("hot_tab")
                entity.setOperation("impression")
                BiTrackHolder.report(params, entity)
            } else {
                val jobId = globalConfig!!.jobId
                val index = indexNumber
                val params = JsonObject()
                analytics.addCommonParams(params, jobId)
                params.addProperty("index_number", index)
                val entity = SSZMediaTrackEventEntity()
                entity.setPage_type("media_music_library")
                entity.setOperation("click")
                entity.setTarget_type("hot_tab")
                BiTrackHolder.report(params, entity)
            }
        } else if (title == ConfigCenter.getString(R.string.media_sdk_music_library_tab_local)) {
            if (isShow) {
                val jobId = globalConfig!!.jobId
                val index = indexNumber
                val params = JsonObject()
                val viewedObjects = JsonArray()
                val viewedObject = com.appsflyer.internal.g.b(analytics, jobId)
                com.google.android.exoplayer2.extractor.wav.a.d(index, viewedObject, "index_number",
                    viewedObjects, viewedObject)
                params.add("viewed_objects", viewedObjects)
                val entity = SSZMediaTrackEventEntity()
                entity.setPage_type("media_music_library")
                entity.setPage_section("local_tab")
                entity.setOperation("impression")
                BiTrackHolder.report(params, entity)
            } else {
                val jobId = globalConfig!!.jobId
                val index = indexNumber
                val params = JsonObject()
                analytics.addCommonParams(params, jobId)
                params.addProperty("index_number", index)
                val entity = SSZMediaTrackEventEntity()
                entity.setPage_type("media_music_library")
                entity.setOperation("click")
                entity.setTarget_type("local_tab")
                BiTrackHolder.report(params, entity)
            }
        }
    }


    /**
     * Reports an impression of the floating current-music card with its id, name, duration,
     * current tab, index number and file MD5; it does nothing without a selected music.
     */
    fun trackImpression() {
        val music = selectedMusic ?: return
        val jobId = globalConfig!!.jobId
        val tabName = currentTabName()
        val md5 = FileUtils2.getFileMd5(music.musicPath)
        val index = indexNumber
        val params = JsonObject()
        val viewedObjects = JsonArray()
        val viewedObject = com.appsflyer.internal.g.c(analytics, jobId, "music_id", music.musicId)
        n0.g(viewedObject, "music_name", music.title, music.duration, "music_duration")
        n0.g(viewedObject, "current_tab", tabName, index, "index_number")
        viewedObject.addProperty("music_md5", md5)
        val entity = androidx.coordinatorlayout.widget.a.b(viewedObjects, viewedObject, params,
            "viewed_objects", viewedObjects)
        com.appsflyer.internal.h.d(entity, "media_music_library", "impression", "floating_card")
        BiTrackHolder.report(params, entity)
    }

    /**
     * 取到Tab的名称
     */
    fun currentTabName(): String {
        // Maps the current page's title to "hot" or "local"; an unmatched title or an out-of-range
        // index gives "".
        val index = viewPager.currentItem
        if (index >= tabTitles.size) {
            return ""
        }

        return when (tabTitles[index]) {
            ConfigCenter.getString(R.string.media_sdk_music_library_tab_hot) -> "hot"
            ConfigCenter.getString(R.string.media_sdk_music_library_tab_local) -> "local"
            else -> ""
        }
    }

    companion object {
        /**
         * Used as the MusicManager key and as the sender name on events, which onChangeMusicEvent
         * skips and onMusicTrimEventEvent requires.
         */
        private const val TAG = "SSZMusicChooseActivity"

        @JvmField
        val DUMMY_INDEX = 0

        /** 同步裁剪面板中音乐的播放状态 */
        @JvmStatic
        fun notifyPlayState(activity: SSZMusicChooseActivity, isPlaying: Boolean) {
            val music = activity.bgmVoiceCutView.musicInfo
            music.isPlaying = isPlaying
            EventBus.getDefault().post(
                ChangeMusicEvent(music, TAG, false, TAG)
            )
        }

        @JvmStatic
        fun launchForEdit(activity: Activity,
                          globalConfig: SSZMediaGlobalConfig,
                          info: MusicInfo?,
                          indexNumber: Int,
                          trimVideoParams: TrimVideoParams?,
                          videoDuration: Long, useFullMusic: Boolean,
                          postType: String) {
            val intent = Intent(activity, SSZMusicChooseActivity::class.java)
            intent.putExtra("globalConfig", globalConfig)
            intent.putExtra("musicInfo", info as Parcelable?)
            intent.putExtra("target", 2)
            intent.putExtra("indexNumber", indexNumber)
            intent.putExtra("trimVideoParams", trimVideoParams as Serializable?)
            intent.putExtra("videoDuration", videoDuration)
            intent.putExtra("useFullMusic", useFullMusic)
            intent.putExtra("postType", postType)
            activity.startActivityForResult(intent, 111)
        }

        /**
         * 判断选中的music，是否存在
         */
        @JvmStatic
        fun isMusicFileExisting(activity: SSZMusicChooseActivity): Boolean {
            // True only when there is a selected music and a file exists at its musicPath.
            return activity.selectedMusic != null && File(activity.selectedMusic!!.musicPath).exists()
        }
    }
}
