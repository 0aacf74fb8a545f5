/*
 * Holds the edit page's music panel state and reports its use: a legacy list of rows filled from
 * the helper's "hot" list, and a v3 library whose tabs, tab lists, recent list, search, downloads
 * and analysis reach the UI through LiveData. The legacy path runs through loadMusicData, which
 * installs the helper callback and starts the load; resetData then copies the stored rows into the
 * visible list, and row-based methods act on that list by position, each checking the position
 * first. The v3 downloads share one helper and map each download to a sequence id. Reporting
 * methods compare the music chosen before (tempMusicInfo) with the current choice to decide
 * between add, edit and cancel events.
 */
package com.dalveren.sz.mediasdk.editpage.panel.music

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.serializer.h0
import com.google.android.play.core.splitinstall.l0
import com.google.gson.JsonObject
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.bgm.MusicHelper
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.data.SSZMusicResponse
import com.dalveren.sz.mediasdk.data.SSZMusicTabResponse
import com.dalveren.sz.mediasdk.editpage.BaseEditPageViewModel
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.music.v3.MusicLibManager
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Manager
import com.dalveren.sz.mediasdk.util.track.BiTrackHolder
import com.dalveren.sz.mediasdk.util.track.BiTrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.szconfigurationcenter.ConfigCenter

@Keep
class SSZMusicPanelViewModel(pageName: String, subPageName: String, globalConfig: SSZMediaGlobalConfig) : BaseEditPageViewModel(pageName, subPageName, globalConfig) {

    private val tag = "SSZMusicLibViewModel"
    /**
     * Rows kept from the list load, with the header row at index 0; resetData copies them into the
     * visible list.
     */
    private val hot = mutableListOf<MusicInfo>()
    private var tabId = "hot"

    /**
     * Visible rows that every position-based method indexes; callers see it read-only through
     * musicLibDataSource.
     */
    private val _musicLibDataSource = mutableListOf<MusicInfo>()
    val musicLibDataSource: List<MusicInfo> get() = _musicLibDataSource

    var curUsedMusicInfo: MusicInfo? = null
    /**
     * The music in use before the panel opened; hide handlers compare the new choice against it to
     * pick the reported event.
     */
    var tempMusicInfo: MusicInfo? = null
    /**
     * Trim flag that reportMusicSelected clears on each selection and reportMusicTrim recomputes
     * before it reports.
     */
    var musicTrim: Boolean = false
    /**
     * Set once the list callback fires, even with null data; until then handleMusicPanelShow
     * reports the panel but leaves panelShow false.
     */
    private var dataHasLoad: Boolean = false
    private val _panelShow: MutableLiveData<Boolean> = MutableLiveData(false)
    val panelShow: LiveData<Boolean> get() = _panelShow

    var libCallback: MusicLibCallback? = null
    private val musicHelper = MusicHelper()

    private val biTrack: BiTrackReporter = BiTrackHolder.instance

    override val pageIndex = 1

    interface MusicLibCallback  {
        fun onError(code: Int, errMsg: String?)
        fun onDownloadFailed(position: Int)
        fun onDownloadProgress(progress: Long, pos: Int)
        fun onDownloadStateChanged(state: Int, position: Int)
        fun onMusicListLoaded()
    }

    //监测音乐是否改变 用于上报
    private fun checkMusicChange(position: Int): Boolean {
        var result = true
        if (position >= 0 && checkPosValidate(position)) {
            val curMusic = _musicLibDataSource[position]
            if (tempMusicInfo != null) {
                if (!TextUtils.isEmpty(tempMusicInfo?.musicId) && !TextUtils.isEmpty(curMusic.musicId)) {
                    if (tempMusicInfo?.musicId == curMusic.musicId) {
                        result = false
                        if (tempMusicInfo?.trimEndTime != curMusic.trimEndTime) {
                            result = true
                        } else if (tempMusicInfo?.trimStartTime != curMusic.trimStartTime) {
                            result = true
                        }
                        Logger2.debug(tag, " checkMusicChange music has trim -----")

                    }
                }
            }
            Logger2.debug(tag, " checkMusicChange: result = $result")
        } else {
            Logger2.warn(tag, " checkMusicChange: 没有音乐选中 return")
            result = false
            if (tempMusicInfo != null) result = true
        }

        return result
    }

    /**
     * Puts a header row (itemType 0, the "all music" title) at index 0 of the stored rows, appends
     * the loaded list after it and tells the UI. Null data only logs.
     */
    private fun handleMusicListSuccess(data: SSZMusicResponse.MusicItem?) {
        if (data != null) {
            Logger2.debug(tag, "handleOnGetMusicListSuccess: $data")
            val musicInfo = MusicInfo()
            musicInfo.itemType = 0
            musicInfo.title = ConfigCenter.getString(R.string.media_sdk_music_allmusic)

            hot.add(0, musicInfo)
            hot.addAll(data.list)
            libCallback?.onMusicListLoaded()
        } else {
            Logger2.debug(tag, "handleOnGetMusicListSuccess: null")
        }
    }

    /**
     * Reports a trim change. The trimmed length is capped by the video time left after the music's
     * offset. Example: video 30000 ms, offset 5000, music 60000 ms, trimStartTime 10000. The cap
     * is 25000 and the 50000 ms remaining exceeds it, so trimmed is 25000, trim_start 10, trim_end
     * 35, startSec 5 and maxDurationSec 25.
     */
    private fun reportMusicChanged(item: String, sel_music: MusicInfo, is_trimmed: Boolean) {
        // Nothing is reported when the job has no compose entity.
        val composeEntity = EditPageManager.getInstance().getComposeEntity(jobId) ?: return
        val maxDuration = composeEntity.videoMillisecondDuration
        val musicId = sel_music.musicId
        val musicName = sel_music.title
        val originalDuration = sel_music.durationMs

        val musicPlayTimeOffsetVideo = sel_music.trimAudioParams?.musicPlayTimeOffsetVideo ?: 0L
        val maxMusicTrimDuration = maxDuration - musicPlayTimeOffsetVideo

        val map = JsonObject()
        map.addProperty("is_trimmed", is_trimmed)

        val originalStartTime = sel_music.trimStartTime
        val trimmedDuration = if(originalDuration - originalStartTime > maxMusicTrimDuration){
            maxMusicTrimDuration
        } else{
            (originalDuration - originalStartTime)
        }

        val trimStartTime = originalStartTime
        val trimEndTime = originalStartTime + if(originalDuration - originalStartTime > maxMusicTrimDuration){
            maxMusicTrimDuration
        } else{
            (originalDuration - originalStartTime)
        }

        map.addProperty("trim_start", trimStartTime / 1000)

        map.addProperty("trim_end", trimEndTime / 1000)

        val isBgmVolumeChanged = composeEntity.audioAttribute.isBgmVolumeChanged
        // Volumes are sent as percentages; a volume of 0.5 is sent as 50.
        val bgmVolume: Int = (composeEntity.audioAttribute.bgmVolume * 100).toInt()
        val isOriginalVolumeChanged = composeEntity.audioAttribute.isOriginalVolumeChanged
        // The original volume stays 0 unless the video's own sound is kept.
        var originalVolume = 0
        if (composeEntity.audioAttribute.isKeepVideoSound) {
            originalVolume = (composeEntity.audioAttribute.originalVolume * 100).toInt()
        }

        var maxDurationSec: Int = (maxMusicTrimDuration / 1000).toInt()
        val msSelectionStart = musicPlayTimeOffsetVideo / 1000
        var startSec = maxOf(0L, msSelectionStart).toInt()
        // An offset beyond the video sends zero for both values. With offset 30000 on a 30000 ms
        // video, maxDurationSec is 0 and startSec 30, so both become 0.
        if (startSec > maxDurationSec || msSelectionStart > maxDurationSec) {
            startSec = 0
            maxDurationSec = 0
        }
        biTrack.reportMusicChange(jobId, "video", musicId, musicName, (trimmedDuration / 1000).toInt(), item, map, FileUtils2.getFileName(sel_music.musicPath),
                pageIndex, isOriginalVolumeChanged, originalVolume, isBgmVolumeChanged, bgmVolume, startSec, maxDurationSec)
    }


    /**
     * Inserts the music in use at index 1, behind the first row (the header when the rows came
     * from resetData). Nothing is inserted into an empty list.
     */
    fun addCurrentMusic(){
        curUsedMusicInfo?.let{
            if (_musicLibDataSource.size > 0) {
                _musicLibDataSource.add(1, it)
            }
        }
    }

    /**
     * Gives an unranked (-1) online row the rank position - 1, so row 3 gets rank 2. Local music
     * and rows already ranked keep their rank.
     */
    fun addRankForInfo(position: Int) {
        if (checkPosValidate(position)) {
            val curInfo = _musicLibDataSource[position]
            if (curInfo.isLocalMusic) {
                return
            }
            if (-1 == curInfo.rank) {
                Logger2.debug(tag, "handleMusicSelect: rank = $position")
                curInfo.rank = position - 1
            }
        }
    }

    fun analyzeMusic(position: Int) {
        if (checkPosValidate(position)) {
            val musicInfo = _musicLibDataSource[position]
            musicHelper.analyze(musicInfo, position)
        }
    }

    /**
     * Raises the row's state and returns the row, or null for a bad position. Local music is
     * raised to at least 4. Online music is raised to the helper's download state when that is
     * higher, so a state already above it is kept.
     */
    fun checkMusicDownloadState(position: Int): MusicInfo? {
        var result: MusicInfo? = null
        if (checkPosValidate(position)) {
            val musicInfo = _musicLibDataSource[position]
            result = musicInfo
            if (musicInfo.isLocalMusic) {
                musicInfo.state = if (musicInfo.state > 4) {
                    musicInfo.state
                } else {
                    4
                }
            } else {//不是本地MP3
                val downloadState = musicHelper.getDownloadState(musicInfo)
                if (musicInfo.state > downloadState) {
                    musicInfo.state
                } else {
                    musicInfo.state = downloadState
                }
            }
        }
        return result
    }

    /**
     * Fills the path from the helper only when it is null or empty; an existing path is kept.
     */
    fun checkMusicPath(position: Int) {
        if (!checkPosValidate(position)) {
            return
        }
        val musicInfo = _musicLibDataSource[position]
        if (musicInfo.musicPath.isNullOrEmpty()) {
            musicInfo.musicPath = musicHelper.getMusicPath(musicInfo)
        }
    }

    /**
     * Shows trim only when the value l0.k returns for the row's path is strictly greater than
     * getTrimMinDuration. Invalid positions hide it.
     */
    fun checkTrimVisibleState(position: Int): Boolean {
        var result = false
        if (!checkPosValidate(position)) {
            Logger2.debug(tag, " checkTrimVisibleState: musicInfo == null 隐藏trim")
            return result
        }

        val durationSeconds = l0.k(_musicLibDataSource[position].musicPath)
        Logger2.debug(tag, "handleMusicSelect: durationSeconds = ${durationSeconds / 1000} trimMinDuration = ${getTrimMinDuration()}")
        if (durationSeconds > getTrimMinDuration()) {
            result = true
        }
        return result
    }

    fun downloadMusic(position: Int) {
        if (checkPosValidate(position)) {
            val musicInfo = _musicLibDataSource[position]
            musicHelper.download(musicInfo, position, jobId)
        }
    }

    fun getPostType(): String {
        val videoEditorComposerEntity = jobId?.run {
             EditPageManager.getInstance().getComposeEntity(this)
        }
        // The post is "photo" only when a compose entity exists and is a multi-photo post; every
        // other case, including a null jobId, gives "video".
        return if (videoEditorComposerEntity != null&& videoEditorComposerEntity.isMultiPhotoPost) "photo" else "video"
    }

    /**
     * 音乐面板隐藏
     * eventname:add edit cancel
     * business: video_edit_page
     */
    fun handleMusicPanelHide(index: Int) {
        // Unchanged music reports nothing; see checkMusicChange.
        val change = checkMusicChange(index)
        if (!change) {
            return
        }
        var eventName = ""
        var curMusicInfo = tempMusicInfo

        // With no earlier music the row's music is "added". A negative index means the earlier
        // music was removed, so "cancel" reports tempMusicInfo. Any other index reports the row's
        // music as "edit".
        if (curMusicInfo == null) {//没有选中音乐 操作歌曲 add
            eventName = "add"
            curMusicInfo = _musicLibDataSource.getOrNull(index)
        } else if (index < 0) {
            //操作选中音乐 cancel
            eventName = "cancel"
        } else {//操作其他音乐 edit
            eventName = "edit"
            curMusicInfo = _musicLibDataSource.getOrNull(index)
        }
        curMusicInfo?.let {
            val videoEditorComposerEntity = EditPageManager.getInstance().getComposeEntity(jobId)
            // Duration defaults to the video length in ms. A trimmed music uses selectionStart +
            // trimDuration instead; for example, 2000 + 15000 gives 17000 with start 2000.
            var duration = videoEditorComposerEntity?.videoMillisecondDuration?.toInt()?:0

            if (curMusicInfo!= null && curMusicInfo?.trimAudioParams != null && curMusicInfo!!.trimAudioParams.isTrimmed()) {
                duration = (curMusicInfo!!.trimAudioParams!!.selectionStart+ curMusicInfo!!.trimAudioParams!!.trimDuration).toInt()
            }
            val startTime = if (curMusicInfo?.trimAudioParams != null && curMusicInfo!!.trimAudioParams.isTrimmed()) curMusicInfo!!.trimAudioParams.selectionStart.toInt()else 0
            val isTrim = it.trimAudioParams != null && curMusicInfo!!.trimAudioParams.isTrimmed()
            TrackReporter.Holder.instance.reportMusicEdit(businessId, "video_edit_page", TrackUtils.buildPageId(jobId, subPageName),
                    jobId, curMusicInfo!!.musicId, if (isTrim) 1 else 0, duration, startTime, FileUtils2.getFileName(curMusicInfo!!.musicPath),
                    eventName, "")
        }
    }

    /**
     * 音乐面板展示
     */
    fun handleMusicPanelShow() {

        biTrack.onMusicPanelShow(jobId, pageIndex)
        // The panel shows and the tab impression is sent only after the list has loaded.
        if (dataHasLoad) {
            _panelShow.value = true
            reportMusicTabImpression()
        }
    }

    /**
     * Must run before any legacy download or analysis, since it replaces the helper callback those
     * report through. It then starts the hot list load, whose result arrives in onGetMusicList.
     */
    fun loadMusicData() {
        musicHelper.callback = object : MusicHelper.MusicHelperCallback {
            override fun onDownloadFailed(state: Int, position: Int) {
                if (checkPosValidate(position)) {
                    // A failed download marks its row with state 6.
                    _musicLibDataSource[position].state = 6
                    libCallback?.onDownloadFailed(position)
                }
            }

            override fun onDownloadProgress(downloadedSize: Long, totalSize: Long, position: Int) {
                if ( checkPosValidate(position)) {
                    // Any progress marks the row as downloading (state 2) before the UI gets the
                    // byte count.
                    if (2 != _musicLibDataSource[position].state) {
                        _musicLibDataSource[position].state = 2
                    }

                    libCallback?.onDownloadProgress(downloadedSize, position)
                }
            }

            override fun onDownloadStateChanged(state: Int, position: Int) {
                if (checkPosValidate(position)) {
                    // A finished download (state 4) stores the file path, sets the row's state to
                    // 5 and starts analysis. The UI hears every state change either way.
                    if (4 == state) {
                        val curInfo = _musicLibDataSource[position]
                        curInfo.musicPath = musicHelper.getMusicPath(curInfo)
                        curInfo.state = 5
                        musicHelper.analyze(curInfo, position)
                    }
                    libCallback?.onDownloadStateChanged(state, position)
                }
            }

            override fun onError(code: Int, errMsg: String?) {
                libCallback?.onError(code, errMsg)
            }

            override fun onGetMusicList(data: SSZMusicResponse.MusicItem?) {
                dataHasLoad = true
                handleMusicListSuccess(data)

            }

        }
        //获取hot tab数据
        musicHelper.load(jobId)
    }

    /**
     * Empties both lists and releases the legacy and v3 helpers.
     */
    override fun onCleared() {
        super.onCleared()
        hot.clear()
        _musicLibDataSource.clear()
        musicHelper.release()
        v3MusicHelper.release()
    }

    fun removeMusic(position: Int) {
        if (checkPosValidate(position)) {
            _musicLibDataSource.removeAt(position)
        }
    }

    /**
     * 音乐展示
     */
    fun reportMusicItemPercentImpression(musicInfo: MusicInfo, position: Int) {
        TrackReporter.Holder.instance.reportMusicImpression(TrackUtils.getBusinessCode(businessId),
            TrackV3Manager.business?.getPageId(pageName) ?: "",
            TrackUtils.buildPageId(jobId, subPageName),
                jobId, musicInfo.musicId, TrackUtils.toFlag(musicInfo.isLocalMusic),
                position)
    }

    /**
     * 面板选择
     */
    fun reportMusicPanelSelected(position: Int) {
        // Tab 0 reports the music tab, tab 1 reports the volume tab with its impression, and any
        // other index reports nothing.
        when (position) {
            0 -> {
                biTrack.onMusicTabClick(jobId, pageIndex)
                val bizId = SSZMediaManager.getInstance().getBusinessId(jobId)
                TrackReporter.Holder.instance.reportPanelSelected(TrackUtils.getBusinessCode(bizId),
                    "video_edit_page",
                    TrackUtils.buildPageId(jobId, subPageName),
                        jobId, "music", getPostType())
            }
            1 -> {
                biTrack.onVolumeTabClick(jobId, pageIndex)
                biTrack.onVolumeTabImpression(jobId, pageIndex)
                val bizId = SSZMediaManager.getInstance().getBusinessId(jobId)
                TrackReporter.Holder.instance.reportPanelSelected(TrackUtils.getBusinessCode(bizId),
                    "video_edit_page",
                    TrackUtils.buildPageId(jobId, subPageName),
                        jobId, "volume", getPostType())
            }
        }
    }

    /**
     * 音乐视频编辑页点击事件
     * business: video_edit_page
     */
    fun reportMusicSelected(isSelect: Boolean, musicInfo: MusicInfo) {
        // Selecting clears musicTrim so a later trim report starts fresh. Local music is reported
        // with author id "0" in both branches.
        if (isSelect) {
            musicTrim = false
            TrackReporter.Holder.instance.reportMusicSelected(businessId, "video_edit_page",
                    TrackUtils.buildPageId(jobId, subPageName),
                    jobId, musicInfo.musicId, musicInfo.title,
                        if (!musicInfo.isLocalMusic) musicInfo.authorId else "0",
                        musicInfo.rank.toString(), TrackUtils.toFlag(musicInfo.isLocalMusic))
        } else {
            TrackReporter.Holder.instance.reportMusicUnselected(businessId, "video_edit_page",
                    TrackUtils.buildPageId(jobId, subPageName),
                    jobId, musicInfo.musicId, musicInfo.title,
                        if (!musicInfo.isLocalMusic) musicInfo.authorId else "0",
                        musicInfo.rank.toString(), TrackUtils.toFlag(musicInfo.isLocalMusic),
                        musicInfo.duration.toString())
        }
    }

    /**
     * 音乐面板中，点击使用
     */
    fun reportMusicTabImpressionMusicClickUse(index: Int) {
        biTrack.onMusicClickUse(jobId, curUsedMusicInfo?.musicId, index, pageIndex)

    }

    /**
     * 音乐面板中，使用音乐
     */
    fun reportMusicTabImpressionMusicUse(index: Int) {
        biTrack.onMusicUse(jobId, curUsedMusicInfo?.musicId, index , pageIndex)
    }

    /**
     * 音乐面板中的裁剪提交数据上报
     */
    fun reportMusicTrim(musicInfo: MusicInfo, confirm: Boolean, cancel: Boolean, hasAdjust: Boolean) {
        val needResetSelectionStartTime = musicInfo.trimAudioParams?.needResetSelectionStartTime
                ?: false
        // Combines the reset flag, the previous trim flag and hasAdjust through h0.A.
        musicTrim = h0.A(needResetSelectionStartTime, musicTrim, hasAdjust)
        // Confirm and cancel are checked separately, so both reports go out when both are true.
        if (confirm) {
            reportMusicChanged("music_trim_confirm", musicInfo, musicTrim)
            reportMusicTrim(true, musicInfo)
        }
        if (cancel) {
            reportMusicChanged("music_trim_cancel", musicInfo, musicTrim)
            reportMusicTrim(false, musicInfo)
        }

    }

    /**
     * Replaces the visible rows with a copy of the stored ones, header first, which drops any
     * inserted current music.
     */
    fun resetData() {
        _musicLibDataSource.clear()
        _musicLibDataSource.addAll(hot)
    }

    private fun reportMusicTrim(confirm: Boolean, info: MusicInfo) {
        if (confirm) {
            var selectionStart = 0L
            // Untrimmed music is reported as the range 0 to its full duration; trim parameters
            // replace the range with selectionStart to selectionStart + trimDuration.
            var selectionEnd = info.duration.toLong()
            info.trimAudioParams?.let {
                selectionStart = it.selectionStart
                selectionEnd = it.selectionStart + it.trimDuration
            }
            TrackReporter.Holder.instance.reportMusicTrimConfirm(businessId,
                "video_edit_page",
                TrackUtils.buildPageId(jobId, subPageName),
                    jobId, info.musicId, info.title,
                    if (!info.isLocalMusic) info.authorId else "0",
                    info.rank.toString(), TrackUtils.toFlag(info.isLocalMusic), selectionStart.toString(),
                    selectionEnd.toString(), info.musicId, info.duration,
                    "media_edit_music", FileUtils2.getFileName(info.musicPath), pageIndex)
        } else {
            TrackReporter.Holder.instance.reportMusicTrimCancel(businessId, "video_edit_page",
                    TrackUtils.buildPageId(jobId, subPageName),
                    jobId, info.musicId, info.title,
                    if (!info.isLocalMusic) info.authorId else "0",
                    info.rank.toString(), TrackUtils.toFlag(info.isLocalMusic), info.duration,
                    "media_edit_music", FileUtils2.getFileName(info.musicPath), pageIndex)
        }
    }

    fun checkIsExist(musicInfo: MusicInfo): Boolean {
        return musicHelper.isExist(musicInfo)
    }

    fun checkPosValidate(pos: Int): Boolean {
        // Valid positions run from 0 to size - 1, so -1 and size are both rejected.
        return pos >= 0 && pos < _musicLibDataSource.size
    }

    fun getTrimMinDuration(): Long {
        val config = globalConfig
        return config.cameraConfig.minDuration.toLong()
    }

    fun removeCurrentMusic() {
        curUsedMusicInfo?.let {
            _musicLibDataSource.remove(it)
        }
    }

    fun reportMusicTabImpression(){
        biTrack.onMusicTabImpression(jobId, pageIndex)
    }

    /** The v3 library's tabs, and the message of their failed load. */
    val v3TabData = MutableLiveData<List<SSZMusicTabResponse.TabInfo>>()
    /**
     * Holds the failure message, which may be null.
     */
    val v3TabError = MutableLiveData<String?>()
    /** A tab's music by its tab id (the recent music under [MusicLibManager.RECENT_TAB]), and the id of a tab whose list failed. */
    val v3MusicListData = MutableLiveData<Pair<String, List<MusicInfo>>>()
    /**
     * Holds the id of the tab whose list failed, not a message.
     */
    val v3ListError = MutableLiveData<String>()

    fun getV3MusicTabList(offset: Int) {
        MusicLibManager.getInstance().loadTabs(jobId, offset, object : MusicLibManager.Callback<List<SSZMusicTabResponse.TabInfo>> {
            override fun onLoaded(data: List<SSZMusicTabResponse.TabInfo>) { v3TabData.value = data }
            override fun onFailed(message: String?) { v3TabError.value = message }
        })
    }

    fun getV3MusicList(tabId: String) {
        MusicLibManager.getInstance().loadMusicList(jobId, tabId, v3ListCallback(tabId))
    }

    fun getV3MusicRecentList() {
        MusicLibManager.getInstance().loadRecentList(jobId, v3ListCallback(MusicLibManager.RECENT_TAB))
    }

    /**
     * Binds each result to the tab it was asked for, so late replies from different tabs stay
     * apart. A failure posts only the tab id.
     */
    private fun v3ListCallback(tabId: String) = object : MusicLibManager.Callback<List<MusicInfo>> {
        override fun onLoaded(data: List<MusicInfo>) { v3MusicListData.value = tabId to data }
        override fun onFailed(message: String?) { v3ListError.value = tabId }
    }

    fun uploadV3RecentList() {
        MusicLibManager.getInstance().uploadRecentList(jobId)
    }

    /**
     * The v3 panel hid with [selected] picked at [position] of its tab (-1 for none): the music
     * joins the recent list and the change from the music before (add, edit or cancel) is reported
     * from the [pageType] page; no change reports nothing.
     */
    fun handleMusicPanelHideV3(selected: MusicInfo?, position: Int, pageType: String) {
        selected?.let {
            // An unranked online music takes its row position as rank (row 0 gets rank 0) before
            // it joins the recent list.
            if (-1 == it.rank && position >= 0 && !it.isLocalMusic) it.rank = position
            MusicLibManager.getInstance().addRecent(it)
        }
        val before = tempMusicInfo
        val eventName = when {
            // Nothing before and nothing now, or the same id with the same trim bounds, return
            // without a report.
            before == null -> if (selected == null) return else "add"
            selected == null -> "cancel"
            before.musicId == selected.musicId && before.trimStartTime == selected.trimStartTime
                    && before.trimEndTime == selected.trimEndTime -> return
            else -> "edit"
        }
        // A cancel reports the earlier music, since nothing is selected.
        val music = selected ?: before ?: return
        val trim = music.trimAudioParams?.takeIf { it.isTrimmed() }
        // Duration is the trimmed end (selectionStart + trimDuration) when trimmed, else the video
        // length, else 0.
        val duration = trim?.let { (it.selectionStart + it.trimDuration).toInt() }
            ?: EditPageManager.getInstance().getComposeEntity(jobId)?.videoMillisecondDuration?.toInt() ?: 0
        TrackReporter.Holder.instance.reportMusicEdit(businessId, "video_edit_page", TrackUtils.buildPageId(jobId, subPageName),
                jobId, music.musicId, if (trim != null) 1 else 0, duration, trim?.selectionStart?.toInt() ?: 0,
                FileUtils2.getFileName(music.musicPath), eventName, pageType)
    }

    /** A v3 music's step for the page of [sourceTag]: its row, whether it is only tried ([autoPlay]) and its download's progress (0-1). */
    class V3MusicEvent(val sourceTag: String, val position: Int, val musicInfo: MusicInfo, val autoPlay: Boolean, val progress: Float = 0f)

    /** A page of the search's music for [keyword], starting at [offset]. */
    class V3SearchResult(val keyword: String, val offset: Int, val list: List<MusicInfo>)

    /** A v3 download ended (the music's state 4, or -1 when it failed), went on, or the music was analyzed (state 6). */
    val v3MusicDownloadInfo = MutableLiveData<V3MusicEvent>()
    val v3MusicDownloadingInfo = MutableLiveData<V3MusicEvent>()
    val v3MusicAnalyzedInfo = MutableLiveData<V3MusicEvent>()
    /** The search's results, and the keyword whose search failed. */
    val v3MusicSearchData = MutableLiveData<V3SearchResult>()
    val v3SearchError = MutableLiveData<String>()

    private val v3MusicHelper = MusicHelper()
    /**
     * In-flight v3 downloads by sequence id. The helper returns that id as the callback's
     * position, and each entry leaves the map when its download fails or finishes.
     */
    private val v3Downloads = HashMap<Int, V3MusicEvent>()
    /**
     * Sequence ids start at 0 and increase with each download, so two downloads of the same row
     * never share an id.
     */
    private var v3DownloadSeq = 0

    fun getMusicHelper(): MusicHelper = v3MusicHelper

    fun searchMusicV3(keyword: String, offset: Int) {
        MusicLibManager.getInstance().search(jobId, keyword, offset, object : MusicLibManager.Callback<List<MusicInfo>> {
            override fun onLoaded(data: List<MusicInfo>) { v3MusicSearchData.value = V3SearchResult(keyword, offset, data) }
            override fun onFailed(message: String?) { v3SearchError.value = keyword }
        })
    }

    fun downloadMusicV3(position: Int, sourceTag: String, musicInfo: MusicInfo, autoPlay: Boolean) {
        // The id is stored before download starts so the first callback can find its entry.
        val downloadId = v3DownloadSeq++
        v3Downloads[downloadId] = V3MusicEvent(sourceTag, position, musicInfo, autoPlay)
        musicInfo.state = 1
        // Each download installs a new callback on the shared helper. Callbacks look ids up in the
        // shared map, so the newest callback still resolves earlier downloads.
        v3MusicHelper.callback = object : MusicHelper.MusicHelperCallback {
            override fun onDownloadFailed(state: Int, position: Int) {
                // A failure marks the music -1 and posts its original event, with progress 0.
                v3Downloads.remove(position)?.let {
                    it.musicInfo.state = -1
                    v3MusicDownloadInfo.value = it
                }
            }

            override fun onDownloadProgress(downloadedSize: Long, totalSize: Long, position: Int) {
                v3Downloads[position]?.let {
                    it.musicInfo.state = 2
                    // Progress is the fraction downloaded; an unknown total size (0 or less)
                    // reports 0 instead of dividing by it. For example, 300 of 1200 bytes gives
                    // 0.25.
                    val progress = if (totalSize > 0) downloadedSize.toFloat() / totalSize else 0f
                    v3MusicDownloadingInfo.value = V3MusicEvent(it.sourceTag, it.position, it.musicInfo, it.autoPlay, progress)
                }
            }

            override fun onDownloadStateChanged(state: Int, position: Int) {
                // Only the finished state (4) ends a download here; other states leave the entry
                // waiting.
                if (4 != state) return
                v3Downloads.remove(position)?.let {
                    it.musicInfo.musicPath = v3MusicHelper.getMusicPath(it.musicInfo)
                    it.musicInfo.state = 4
                    v3MusicDownloadInfo.value = it
                }
            }

            override fun onError(code: Int, errMsg: String?) = Unit

            override fun onGetMusicList(data: SSZMusicResponse.MusicItem?) = Unit
        }
        v3MusicHelper.download(musicInfo, downloadId, jobId)
    }

    fun analyzeMusicV3(sourceTag: String, position: Int, musicInfo: MusicInfo, autoPlay: Boolean) {
        // Analysis needs a file path, so an empty path is filled from the helper first.
        if (musicInfo.musicPath.isNullOrEmpty()) musicInfo.musicPath = v3MusicHelper.getMusicPath(musicInfo)
        // When analysis finishes, the music's state becomes 6 and it stops loading before the
        // analyzed event is posted.
        v3MusicHelper.analyze(musicInfo, position, Runnable {
            musicInfo.state = 6
            musicInfo.loading = false
            v3MusicAnalyzedInfo.value = V3MusicEvent(sourceTag, position, musicInfo, autoPlay)
        })
    }
}
