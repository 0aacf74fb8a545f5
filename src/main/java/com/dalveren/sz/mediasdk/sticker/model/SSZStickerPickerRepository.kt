/*
 * Supplies the sticker picker with its tab list and each tab's sticker list, keeping them in
 * memory and storing the user's own stickers in KvStore under keys that end with the user id.
 * getTabList either returns the cached tabs or asks the StickerProvider for them and adds local
 * tabs around the server ones. getStickerList then routes by tab id: -100 reads locally added
 * stickers, -102 merges stored live-upload stickers with the server list, -101 loads effect texts
 * and downloads their zips, and other ids page through the provider. The sticker lookups read tab
 * positions from tabList, so tabs must be loaded first. Live-upload list rewrites run under the
 * repository monitor; pending file deletions run in order on a private handler thread.
 */
package com.dalveren.sz.mediasdk.sticker.model

import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import androidx.annotation.Keep
import bolts.k
import com.google.gson.reflect.TypeToken
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.asm.fix.androidx.ThreadFixer
import com.dalveren.app.sdk.modules.AppModules
import com.dalveren.br.R
import com.dalveren.sdk.Sdk
import com.dalveren.sz.mediasdk.SSZMediaJob
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.effecttext.entity.SSZMediaEffectTextModel
import com.dalveren.sz.mediasdk.endpoint.EndpointConfigStore
import com.dalveren.sz.mediasdk.keyevent.KeyEventHandler
import com.dalveren.sz.mediasdk.kv.KvStore
import com.dalveren.sz.mediasdk.load.LoadCallback
import com.dalveren.sz.mediasdk.load.StickerProvider
import com.dalveren.sz.mediasdk.mediautils.cache.MediaCacheManager
import com.dalveren.sz.mediasdk.mediautils.download.core.DownloadCall
import com.dalveren.sz.mediasdk.mediautils.download.core.DownloadClient
import com.dalveren.sz.mediasdk.mediautils.download.core.DownloadReportInfo
import com.dalveren.sz.mediasdk.mediautils.download.core.DownloadRequest
import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.GsonHolder
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.sticker.StickerCancelRecorder
import com.dalveren.sz.mediasdk.sticker.StickerListener
import com.dalveren.sz.mediasdk.sticker.StickerLogicConfig
import com.dalveren.sz.mediasdk.sticker.StickerType
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZStickerTabInfo
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon
import com.dalveren.sz.mediasdk.ui.fragment.LocalStickerElement
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.io.File
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds three pieces of shared state: tabList for tab order, stickerListMap for stickers per tab
 * id, and pageContextMap for paging per tab id. Provider callbacks write to the two maps, which
 * are ConcurrentHashMaps, while tabList is a plain ArrayList.
 */
@Keep
class SSZStickerPickerRepository(jobId: String, private val stickerLogicConfig: StickerLogicConfig?) {
    companion object {
        private const val TAG = "SSZStickerPickerRepository"
    }

    // 对应的mediaJob
    private var mediaJob: SSZMediaJob? = SSZMediaManager.getInstance().getJob(jobId)

    // 普通tab每次请求的贴纸个数
    private val limit = 20

    // live上传tab每次请求的贴纸个数
    private val liveUploadStickerLimit = 200

    // tabList
    private val tabList = ArrayList<SSZStickerTabModel>()
    // 每个tab对应的贴纸列表
    private val stickerListMap = ConcurrentHashMap<Long, ArrayList<StickerIcon>>()
    // 每个tab的分页信息
    private val pageContextMap = ConcurrentHashMap<Long, SSZStickerPageContext>()

    /**
     * When true, tab -101 is appended after the server tabs, and a server answer with an empty tab
     * list still builds a tab list instead of returning an empty one.
     */
    private var addEffectText = false

    /**
     * One of the three conditions that let getStickersFromNetwork put a hashtag sticker at the
     * front of the first server tab.
     */
    private var allowHashTag: Boolean = true

    /**
     * Gates the upload tab (-100); that tab also needs the endpoint flag show_upload_sticker_tab,
     * which getUploadTabModel reads.
     */
    private var allowUploadLocal: Boolean = true

    /**
     * Only stored here and read back through its getter; no logic in this class uses it.
     */
    private var allowLiveUploadLocal: Boolean = false

    /**
     * Adds the live upload tab (-102) only when businessId is "1006" and the endpoint flag
     * disable_upload_sticker_tab_livestreaming is not true.
     */
    private var showLiveUploadSticker: Boolean = false

    /**
     * Created and started on first use. If ThreadFixer throws, the error is reported to ApmLogger
     * and the thread still starts.
     */
    private val mHandlerThread: HandlerThread by lazy {
        val thread = HandlerThread("SSZLiveUploadStickerFileCacheThread")
        try {
            if (ThreadFixer.isEnabled()) {
                ThreadFixer.fix(thread)
            }
        } catch (e: Throwable) {
            ApmLogger.getInstance().reportException(e)
        }
        thread.start()
        thread
    }

    /**
     * Every task posted here runs on one looper thread in order, so the read-modify-write steps on
     * the pending-delete list never overlap with each other.
     */
    private val mHandler: Handler by lazy {
        Handler(mHandlerThread.looper)
    }

    /**
     * Reading mHandlerThread here creates and starts the thread if nothing has used it yet, and
     * then quits it. Once the looper has quit, later posts to mHandler are dropped, so
     * pending-delete tasks queued after clear do not run.
     */
    fun clear() {
        mediaJob = null
        tabList.clear()
        stickerListMap.clear()
        pageContextMap.clear()
        mHandlerThread.quit()
    }

    fun setAllowUploadLocal(value: Boolean) {
        allowUploadLocal = value
    }

    fun setAllowLiveUploadLocal(allowLiveUploadLocal: Boolean) {
        this.allowLiveUploadLocal = allowLiveUploadLocal
    }

    fun setShowLiveUploadSticker(showLiveUploadSticker: Boolean) {
        this.showLiveUploadSticker = showLiveUploadSticker
    }

    fun setAddEffectText(addEffectText: Boolean) {
        this.addEffectText = addEffectText
    }

    fun setAllowHashTag(allowHashTag: Boolean) {
        this.allowHashTag = allowHashTag
    }

    fun getAllowUploadLocal(): Boolean {
        return allowUploadLocal
    }

    fun getAllowLiveUploadLocal(): Boolean {
        return allowLiveUploadLocal
    }

    fun getShowLiveUploadSticker(): Boolean {
        return showLiveUploadSticker
    }

    fun getAddEffectText(): Boolean {
        return addEffectText
    }

    fun getAllowHashTag(): Boolean {
        return allowHashTag
    }

    /**
     * Builds the synthetic upload tab with id -100. It returns null unless the endpoint flag is
     * true, and a missing flag counts as false.
     */
    private fun getUploadTabModel(): SSZStickerTabModel? {
        val showUploadTab =
            EndpointConfigStore.instance.getValue("show_upload_sticker_tab", Boolean::class.javaObjectType) ?: false
        val tabInfo = SSZStickerTabModel()
        tabInfo.id = -100L
        tabInfo.name = "upload_sticker_tab"
        return if (!showUploadTab) null else tabInfo
    }

    /**
     * Always returns tab -102. The caller decides whether the tab is shown.
     */
    private fun getLiveUploadTabModel(): SSZStickerTabModel {
        val tabInfo = SSZStickerTabModel()
        tabInfo.id = -102L
        tabInfo.name = ConfigCenter.getString(R.string.media_sdk_live_sticker_upload)
        return tabInfo
    }

    /**
     * Returns the effect-text tab -101 only while addEffectText is true.
     */
    private fun getEffectTextTabModel(): SSZStickerTabModel? {
        val tabInfo = SSZStickerTabModel()
        tabInfo.id = -101L
        tabInfo.name = ConfigCenter.getString(R.string.media_sdk_btn_text)
        return if (!addEffectText) null else tabInfo
    }

    /**
     * Reads the stored live-upload list for the current user and keeps only entries whose file
     * still exists on disk. Every kept entry is set to state 11 unless it is already 4, is marked
     * needUpload, and gets a new random objectId, so objectIds change on every read. For example,
     * three stored entries where one file is gone and one has state 4 return two icons: the
     * state-4 one unchanged and the other set to 11. The method is synchronized on the repository,
     * the same lock the synchronized blocks below take.
     */
    @Synchronized
    private fun syncGetLiveUploadStickers(): ArrayList<StickerIcon> {
        val stickerList = ArrayList<StickerIcon>()

        // 读取本地缓存到 live_upload_sticker_list_uuid_in_cache_ 的列表
        val uuid = (Sdk.modules.userInfo as AppModules).getUserInfo().userId.toString()
        // The key adds the user id as a suffix, so each user has a separate list.
        val kvStore: KvStore = KvStore.instance
        val liveuploadListInCache = kvStore.getString("live_upload_sticker_list_uuid_in_cache_$uuid")
        if (liveuploadListInCache != null) {
            val arrayStr = GsonHolder.fromJson(
                liveuploadListInCache,
                StickerIconListType().type
            ) as ArrayList<StickerIcon>?
            if (arrayStr != null) {
                for (icon in arrayStr) {
                    if (icon != null && !TextUtils.isEmpty(icon.path)) {
                        val file = File(icon.path)
                        if (file.exists()) {
                            if (icon.state != 4) {
                                icon.state = 11
                            }
                            icon.needUpload = true
                            icon.objectId = UUID.randomUUID().toString()
                            stickerList.add(icon)
                        }
                    }
                }
            }
        }

        return stickerList
    }

    /**
     * Writes the whole list back under the same per-user key. An empty list is stored as an empty
     * string rather than as JSON.
     */
    @Synchronized private fun syncSaveLiveUploadStickers(stickerList: ArrayList<StickerIcon>) {
        val uuid = (Sdk.modules.userInfo as AppModules).getUserInfo().userId.toString()
        if (stickerList.isNotEmpty()) {
            KvStore.instance.putString("live_upload_sticker_list_uuid_in_cache_$uuid", GsonHolder.toJson(stickerList))
        } else {
            KvStore.instance.putString("live_upload_sticker_list_uuid_in_cache_$uuid", "")
        }
    }

    /**
     * Adds the new sticker at the front of the stored list. The read and write happen inside the
     * repository lock, so a concurrent update or removal cannot slip between them. The reread also
     * drops any stored entry whose file has disappeared.
     */
    private fun saveLiveUploadStickers(sticker: StickerIcon) {
        k.c(Callable {
            synchronized(this@SSZStickerPickerRepository) {
                val stickerList = syncGetLiveUploadStickers()
                stickerList.add(0, sticker)
                syncSaveLiveUploadStickers(stickerList)
            }
        })
    }

    /**
     * Every stored entry with the same path as the uploaded sticker, duplicates included, gets its
     * state, imageId and stickIconUrl. The whole list is then saved, so other entries are stored
     * with the state syncGetLiveUploadStickers gave them on this read.
     */
    private fun updateLiveUploadStickers(sticker: StickerIcon) {
        k.c(Callable { synchronized(this@SSZStickerPickerRepository) {
            val stickerList = syncGetLiveUploadStickers()

            val toUpdateList = ArrayList<StickerIcon>()
            for (stickerIcon in stickerList) {
                if (stickerIcon.path == sticker.path) {
                    toUpdateList.add(stickerIcon)
                }
            }

            for (stickerIcon in toUpdateList) {
                stickerIcon.state = sticker.state
                stickerIcon.imageId = sticker.imageId
                stickerIcon.stickIconUrl = sticker.stickIconUrl
            }

            syncSaveLiveUploadStickers(stickerList)
        } })
    }

    private fun getLiveUploadTabInfo(): SSZStickerTabInfo {
        val tabInfo = SSZStickerTabInfo()
        tabInfo.setTabId(-102L)
        tabInfo.setTabName(ConfigCenter.getString(R.string.media_sdk_live_sticker_upload))
        // Takes the position field of the -102 entry in tabList, or 0 when that tab has not been
        // loaded.
        val index = tabList.firstOrNull { it.id == tabInfo.getTabId() }?.position ?: 0
        tabInfo.setIndex(index)
        return tabInfo
    }

    private fun getUploadTabInfo(): SSZStickerTabInfo {
        val tabInfo = SSZStickerTabInfo()
        tabInfo.setTabId(-100L)
        tabInfo.setTabName("upload_sticker_tab")
        // Finds the upload tab by name rather than by id. The name matches the one
        // getUploadTabModel sets.
        val index = tabList.firstOrNull {
            it.name == "upload_sticker_tab"
        }?.position ?: 0
        tabInfo.setIndex(index)
        return tabInfo
    }

    private fun getEffectTextTabInfo(): SSZStickerTabInfo {
        val tabInfo = SSZStickerTabInfo()
        tabInfo.setTabId(-101L)
        tabInfo.setTabName(ConfigCenter.getString(R.string.media_sdk_btn_text))
        // Falls back to index 0 when the -101 tab is not in tabList.
        val index = tabList.firstOrNull {
            it.id == -101L
        }?.position ?: 0

        tabInfo.setIndex(index)
        return tabInfo
    }

    /**
     * A placeholder item marked by stickIconUrl "add_local_sticker". removeStickerFromLocalDisk
     * filters that marker out, so the placeholder is never stored.
     */
    private fun getAddStickerItem(): StickerIcon {
        val addStickerItem = StickerIcon()
        addStickerItem.stickIconUrl = "add_local_sticker"
        addStickerItem.tabInfo = getUploadTabInfo()
        return addStickerItem
    }

    /**
     * Uses the same marker as the local placeholder but carries the live tab info.
     * addLiveLocalSticker puts it only in the list it returns, never in stickerListMap.
     */
    fun getLiveAddStickerItem(): StickerIcon {
        val addStickerItem = StickerIcon()
        addStickerItem.stickIconUrl = "add_local_sticker"
        addStickerItem.tabInfo = getLiveUploadTabInfo()
        return addStickerItem
    }

    /**
     * On the handler thread, loads the pending-delete list. It deletes the file of each pending
     * entry whose path is no longer in the current live list, then clears the pending list in
     * every case. For example, pending [a, b] with current [b] deletes a's file, keeps b's file,
     * and leaves nothing pending.
     */
    private fun deleteLiveUploadStickerInSdcard() {
        mHandler.post {
            val uuid = (Sdk.modules.userInfo as AppModules).getUserInfo().userId.toString()
            val preDeleteList = ArrayList<StickerIcon>()
            val fileStore: KvStore = KvStore.instance
            val liveUploadStickerListUUIDInCacheDelete =
                fileStore.getString("live_upload_sticker_list_uuid_in_cache_delete_$uuid")
            if (liveUploadStickerListUUIDInCacheDelete != null) {
                val list =
                    GsonHolder.fromJson(
                        liveUploadStickerListUUIDInCacheDelete,
                        object : TypeToken<java.util.ArrayList<StickerIcon?>?>() {}.type
                    ) as ArrayList<StickerIcon?>?
                val sstickerList = syncGetLiveUploadStickers()
                if (list != null) {
                    for (sticker in list) {
                        var exists = false
                        for (pathSticker in sstickerList) {
                            // A current entry with a null path never matches, so a pending sticker
                            // whose path is null is never treated as still in use.
                            if (pathSticker.path != null &&
                                pathSticker.path == sticker?.path
                            ) {
                                exists = true
                            }
                        }
                        if (!exists) {
                            if (sticker != null) {
                                preDeleteList.add(sticker)
                            }
                        }
                    }
                }
            }
            // Only entries with a non-empty path reach the file system.
            for (sticker in preDeleteList) {
                if (!TextUtils.isEmpty(sticker.path)) {
                    FileUtils2.deleteFile(File(sticker.path))
                    Logger2.debug(TAG, "deleteLiveUploadStickerInSdcard path:" + sticker.path)
                }
            }
            // Runs even when the stored value did not parse or nothing was deleted, so entries
            // that were kept because they are still in use also leave the queue.
            fileStore.putString("live_upload_sticker_list_uuid_in_cache_delete_$uuid", "")
        }
    }

    /**
     * Appends the sticker to the pending-delete list on the handler thread.
     * deleteLiveUploadStickerInSdcard removes the files in that list later.
     */
    private fun deleteLiveUploadStickerItemToStore(stickerIcon: StickerIcon) {
        mHandler.post {
            val uuid = (Sdk.modules.userInfo as AppModules).getUserInfo().userId.toString()
            val fileStore: KvStore = KvStore.instance

            val liveUploadStickerListInCache =
                fileStore.getString("live_upload_sticker_list_uuid_in_cache_delete_$uuid", "")

            val preDeleteStickerList = ArrayList<StickerIcon>()
            if (!liveUploadStickerListInCache.isNullOrEmpty()) {
                val stickerList =
                    GsonHolder.fromJson(
                        liveUploadStickerListInCache,
                        StickerIconListType().type
                    ) as ArrayList<StickerIcon>?

                if (stickerList == null) {
                    Logger2.warn(TAG, "deleteLiveUploadStickerItemToStore 反序列化失败")
                    // The write below is skipped, so this sticker is not added to the pending
                    // list.
                    return@post
                }

                for (preSticker in stickerList) {
                    preDeleteStickerList.add(preSticker)
                }
            }
            preDeleteStickerList.add(stickerIcon)

            Logger2.debug(TAG, "deleteLiveUploadStickerItemToStore path: ${stickerIcon.path}")
            fileStore.putString("live_upload_sticker_list_uuid_in_cache_delete_$uuid", GsonHolder.toJson(preDeleteStickerList))
        }
    }

    /**
     * A provider on stickerLogicConfig wins over the one on the media job.
     */
    private fun getStickerProvider(): StickerProvider? {
        return stickerLogicConfig?.stickerProvider ?: mediaJob?.stickerProvider
    }

    /**
     * When no provider exists, the callback gets null at once and the Callable below then does
     * nothing. On success the tab order is: upload tab, then the live upload tab (business "1006"
     * only), then the server tabs, then the effect-text tab. That list replaces tabList before the
     * callback runs. With the upload flag on, two server tabs and effect text on, the result is
     * [-100, A, B, -101].
     */
    private fun getTabListFromNetwork(stickerPickerRepositoryCallback: StickerListener?) {
        Logger2.info(TAG, "getTabListFromNetwork begin stickerProvider = ${getStickerProvider()}")
        if (getStickerProvider() == null && stickerPickerRepositoryCallback != null) {
            stickerPickerRepositoryCallback.onTabListResult(null)
        }

        k.c(Callable {
            val stickerProvider = getStickerProvider()
            if (stickerProvider != null) {
                stickerProvider.getStickerTabs(
                    object : LoadCallback {
                        override fun onError(errCode: Int, e: Throwable?) {
                            Logger2.debug(TAG, "getTabListFromNetwork onFailure errCode=$errCode, msg=${e?.message}")
                            stickerPickerRepositoryCallback?.onTabListResult(null)
                            KeyEventHandler.reportEvent(5, 9999, errCode)
                        }

                        override fun onSuccess(bean: Any?) {
                            val castBean = bean as SSZStickerTabResponse?
                            if (castBean?.data?.list.isNullOrEmpty()) {
                                KeyEventHandler.reportEvent(5, 9998)
                            } else {
                                KeyEventHandler.reportEvent(5, 0)
                            }
                            // Only an explicitly empty server list with effect text off ends here,
                            // and tabList is left unchanged. A null list goes to the else branch
                            // and produces only the local tabs.
                            if (castBean?.data?.list?.isEmpty() == true && !getAddEffectText()) {
                                Logger2.info(TAG, "getTabListFromNetwork tab is null or empty")
                                stickerPickerRepositoryCallback?.onTabListResult(ArrayList<SSZStickerTabModel>())
                            } else {
                                val newTabList = ArrayList<SSZStickerTabModel>()
                                if (getAllowUploadLocal()) {
                                    val uploadModel = getUploadTabModel()
                                    if (uploadModel != null) {
                                        newTabList.add(uploadModel)
                                    }
                                }
                                if (stickerLogicConfig?.businessId == "1006") {
                                    val disableUpLoadStickerTab = EndpointConfigStore.instance.getValue(
                                        "disable_upload_sticker_tab_livestreaming",
                                        Boolean::class.javaObjectType
                                    ) ?: false
                                    Logger2.info(
                                        TAG,
                                        "getTabList disableUpLoadStickerTab:$disableUpLoadStickerTab showLiveUploadSticker:${getShowLiveUploadSticker()}"
                                    )
                                    if (!disableUpLoadStickerTab && getShowLiveUploadSticker()) {
                                        newTabList.add(getLiveUploadTabModel())
                                    }
                                }
                                // Null tab names become empty strings because later code sets
                                // these names on SSZStickerTabInfo and puts them into hashtag
                                // stickers.
                                castBean?.data?.list?.forEach {
                                    if (it.name == null) {
                                        it.name = ""
                                    }
                                }
                                castBean?.data?.list?.let {
                                    newTabList.addAll(it)
                                }
                                if (getAddEffectText()) {
                                    val effectModel = getEffectTextTabModel()
                                    if (effectModel != null) {
                                        newTabList.add(effectModel)
                                    }
                                }
                                tabList.clear()
                                tabList.addAll(newTabList)
                                stickerPickerRepositoryCallback?.onTabListResult(newTabList)
                            }
                        }
                    }
                )
            }
        })
    }

    /**
     * Skips the network when tabList has more than one tab, any tab under business "1006", or a
     * single tab that is not the upload tab. An empty tabList, or one holding only tab -100,
     * fetches again. The cached branch passes the live tabList itself, not a copy.
     */
    fun getTabList(stickerPickerRepositoryCallback: StickerListener?) {
        var needGetFromNetwork = true
        if (tabList.size > 1 ||
            (tabList.size > 0 && stickerLogicConfig?.businessId == "1006") ||
            (tabList.size == 1 && tabList[0].id != -100L)
        ) {
            needGetFromNetwork = false
        }
        if (needGetFromNetwork) {
            getTabListFromNetwork(stickerPickerRepositoryCallback)
        } else {
            stickerPickerRepositoryCallback?.onTabListResult(tabList)
        }
    }

    fun getTabListSize(): Int {
        return tabList.size
    }

    /**
     * Runs on the calling thread. The placeholder goes first whenever the stored list has any
     * entries, even if all their files are missing. Surviving entries get indexes 0, 1, … in
     * stored order. For example, stored [p1 (missing), p2, p3] gives [add, p2 at 0, p3 at 1].
     * stickerListMap is written only when the stored value parses, but the callback always gets a
     * list, which may be empty.
     */
    private fun getStickerFromLocalDisk(
        stickerPickerRepositoryCallback: StickerListener?
    ) {
        val sstickerList = ArrayList<StickerIcon>()
        val uuid = (Sdk.modules.userInfo as AppModules).getUserInfo().userId.toString()
        val fileStore: KvStore = KvStore.instance
        val stickerListUUIDInCache = fileStore.getString("sticker_list_uuid_in_cache_$uuid")
        if (stickerListUUIDInCache != null) {
            val list =
                GsonHolder.fromJson(
                    stickerListUUIDInCache,
                    LocalStickerListType().type
                ) as ArrayList<LocalStickerElement?>?
            if (list != null) {
                if (list.size > 0) {
                    sstickerList.add(getAddStickerItem())
                }
                var index = 0
                for (icon in list) {
                    if (icon != null && !TextUtils.isEmpty(icon.path) && File(icon.path).exists()) {
                        val stickerIcon = getLocalSticker(index++, icon.path)
                        stickerIcon.useRemoveBg = icon.useRemoveBg
                        sstickerList.add(stickerIcon)
                    }
                }
                stickerListMap[-100L] = sstickerList
            }
        }
        stickerPickerRepositoryCallback?.onStickerListResult(sstickerList, -100L)
    }

    /**
     * Index -1 and the fixed url "Hashtag" set this sticker apart from server stickers, which get
     * indexes from 0 up.
     */
    private fun genHashtagSticker(tabId: Long, tabName: String, tabIndex: Int): StickerIcon {
        val stickerIcon = StickerIcon()
        stickerIcon.stickerType = StickerType.HashTag
        stickerIcon.index = -1
        stickerIcon.stickIconUrl = "Hashtag"
        stickerIcon.imageId = ""
        val tabInfo = SSZStickerTabInfo()
        tabInfo.setIndex(tabIndex)
        tabInfo.setTabId(tabId)
        tabInfo.setTabName(tabName)
        stickerIcon.tabInfo = tabInfo
        return stickerIcon
    }

    /**
     * Sets every server sticker to state 12 and appends those not already in the locally stored
     * live list, using the list's contains. The merged list is cached and reported in full. This
     * differs from other tabs, which report only the new page.
     */
    private fun handleStickersFromNetworkResult(
        tabId: Long,
        stickerPickerRepositoryCallback: StickerListener?,
        liveUploadList: ArrayList<StickerIcon> = ArrayList(),
        networkStickerList: ArrayList<StickerIcon>
    ) {
        for (stickerIcon in networkStickerList) {
            stickerIcon.state = 12
        }
        val newStickers = networkStickerList.filter { !liveUploadList.contains(it) }
        liveUploadList.addAll(newStickers)
        stickerListMap[tabId] = liveUploadList
        stickerPickerRepositoryCallback?.onStickerListResult(liveUploadList, tabId)
    }

    /**
     * On first load page_context is empty. Later calls send the page_context that the previous
     * response saved in pageContextMap.
     */
    private fun getStickersFromNetwork(
        tabId: Long,
        stickerPickerRepositoryCallback: StickerListener?,
        liveUploadList: ArrayList<StickerIcon> = ArrayList()
    ) {
        Logger2.info(
            TAG,
            "getStickersFromNetwork begin tabId:$tabId, stickerPickerRepositoryCallback:$stickerPickerRepositoryCallback"
        )
        // This only reports null. The provider calls below use ?. and are skipped, so no second
        // result follows.
        if (getStickerProvider() == null && stickerPickerRepositoryCallback != null) {
            stickerPickerRepositoryCallback.onStickerListResult(null, tabId)
        }

        // Set from the tab list when the response arrives; -1 when the tab is not in the list.
        var tabIndex = 0
        val pageContext = pageContextMap[tabId]
        var page_context = ""
        if (pageContext != null) {
            page_context = pageContext.page_context ?: ""
        }

        if (tabId == -101L) { // 文字贴纸的请求，从web下载zip到本地
            getEffectTextStickers(tabId, stickerPickerRepositoryCallback)
        } else {
            val stickerProviderCallback = object : LoadCallback {
                override fun onError(errCode: Int, e: Throwable?) {
                    Logger2.debug(TAG, "getStickersFromNetwork onFailure errCode:$errCode, msg=${e?.message}")
                    // A failed server call on the live tab still gives the stored local stickers
                    // to the UI.
                    if (tabId == -102L) {
                        handleStickersFromNetworkResult(
                            tabId,
                            stickerPickerRepositoryCallback,
                            liveUploadList,
                            ArrayList()
                        )
                    } else {
                        stickerPickerRepositoryCallback?.onStickerListResult(null, tabId)
                    }
                    // Only positive tab ids, meaning server tabs, are reported as key events. The
                    // local tabs use negative ids.
                    if (tabId > 0L) {
                        KeyEventHandler.reportEvent(6, 9999, errCode)
                    }
                }

                override fun onSuccess(bean: Any?) {
                    val response = bean as SSZStickerListResponse?
                    Logger2.info(
                        TAG,
                        "getStickersFromNetwork onSuccess tabId:$tabId, stickerPickerRepositoryCallback:$stickerPickerRepositoryCallback"
                    )
                    if (tabId == -102L) {
                        Logger2.debug(TAG, "getStickersFromNetwork upload sticker result $response")
                    }
                    if (tabId > 0L) {
                        if (response?.data?.list.isNullOrEmpty()) {
                            KeyEventHandler.reportEvent(6, 9998)
                        } else {
                            KeyEventHandler.reportEvent(6, 0)
                        }
                    }

                    val stickerList = ArrayList<StickerIcon>()
                    response?.data?.list?.forEachIndexed { index, model ->
                        val stickerIcon = StickerIcon()
                        // Indexes continue from what is already cached. With 20 cached and 20
                        // returned, the new ones get 20 to 39.
                        stickerIcon.index = (stickerListMap[tabId]?.size ?: 0) + index
                        stickerIcon.imageId = model.id.toString()
                        stickerIcon.stickIconUrl = model.url
                        stickerIcon.stickerType = if (model.type == 2) StickerType.Gif else StickerType.Image
                        // Tab info is set only when the tab is in tabList. Otherwise the sticker
                        // has no tab info, and removeSticker and removeLiveUploadSticker ignore
                        // it.
                        val position = tabList.indexOfFirst { it.id == tabId }
                        if (position >= 0) {
                            tabIndex = position
                            val tabInfo = SSZStickerTabInfo()
                            tabInfo.setIndex(position)
                            tabInfo.setTabName(tabList[position].name)
                            tabInfo.setTabId(tabId)
                            stickerIcon.tabInfo = tabInfo
                        }
                        stickerList.add(stickerIcon)
                    }

                    // Computed again after the loop so that it is also set for an empty response.
                    // It is -1 when the tab is absent, and then neither hashtag branch below runs.
                    tabIndex = tabList.indexOfFirst { it.id == tabId }
                    val composeEntity = EditPageManager.getInstance().getComposeEntity(mediaJob?.jobId ?: "")
                    // Edit pages whose model type is 1 never get the hashtag sticker.
                    val hideHashtagForEditPage = composeEntity != null && composeEntity.editPageModelType == 1
                    val endpointConfig = EndpointConfigStore.instance
                    if (!endpointConfig.getBoolean("SSZME_disable_hashtag_sticker", false) &&
                        getAllowHashTag() && !hideHashtagForEditPage
                    ) {
                        // hashtag贴纸只加在第一个贴纸tab上，显示上传tab时为第二个tab
                        val showUploadTab =
                            endpointConfig.getValue("show_upload_sticker_tab", Boolean::class.javaObjectType)
                        // The check reads the endpoint flag, not allowUploadLocal. For example,
                        // with the flag on, tabs [upload, A, B] put the hashtag on A at index 1;
                        // with the flag off, A sits at index 0 and gets it there.
                        if (showUploadTab != true) {
                            if (tabIndex == 0) {
                                stickerList.add(0, genHashtagSticker(tabId, tabList[tabIndex].name, tabIndex))
                            }
                        } else if (tabIndex == 1) {
                            stickerList.add(0, genHashtagSticker(tabId, tabList[tabIndex].name, tabIndex))
                        }
                    }

                    if (tabId == -102L) {
                        handleStickersFromNetworkResult(
                            tabId,
                            stickerPickerRepositoryCallback,
                            liveUploadList,
                            stickerList
                        )
                    } else {
                        // Adds only stickers not already cached and reports just those, so the UI
                        // appends one page at a time. The page context is updated only when the
                        // response has one.
                        val cachedList = stickerListMap[tabId] ?: ArrayList()
                        val newStickers = stickerList.filterTo(ArrayList()) { !cachedList.contains(it) }
                        cachedList.addAll(newStickers)
                        stickerListMap[tabId] = cachedList
                        response?.data?.page?.let {
                            pageContextMap[tabId] = it
                        }
                        stickerPickerRepositoryCallback?.onStickerListResult(newStickers, tabId)
                    }
                }
            }

            // The live tab asks for up to 200 stickers through getLiveUploadStickers, while every
            // other tab pages 20 at a time.
            if (tabId == -102L) {
                getStickerProvider()?.getLiveUploadStickers(
                    tabId,
                    liveUploadStickerLimit,
                    page_context,
                    stickerProviderCallback
                )
            } else {
                getStickerProvider()?.getStickers(
                    tabId,
                    limit,
                    page_context,
                    stickerProviderCallback
                )
            }
        }
    }

    /**
     * Adds the built-in default text entry, marked by imageId "-1001" and defaultText true. It
     * needs no download and is reported ready at once. tabList[index] needs tab -101 to be in
     * tabList, which getTabListFromNetwork adds when addEffectText is set.
     */
    private fun addDefaultText(
        stickerList: ArrayList<StickerIcon>,
        tabId: Long
    ) {
        val defaultText = StickerIcon()
        defaultText.index = stickerListMap[tabId]?.size ?: 0 + 0
        defaultText.imageId = "-1001"
        defaultText.stickIconUrl = ""
        defaultText.stickerIconDrawable = R.drawable.media_sdk_cover_standard_icon
        defaultText.defaultText = true
        defaultText.stickerType = StickerType.EffectText
        defaultText.resHasDownloaded = true
        defaultText.stickerName = ConfigCenter.getString(R.string.media_sdk_btn_cover_standardtext)

        val index = tabList.indexOfFirst { it.id == tabId }
        val tabInfo = SSZStickerTabInfo()
        tabInfo.setIndex(index)
        tabInfo.setTabName(tabList[index].name)
        tabInfo.setTabId(tabId)
        defaultText.tabInfo = tabInfo
        stickerList.add(defaultText)
    }

    /**
     * The provider comes from stickerLogicConfig first and the media job second. The list is the
     * default text followed by the provider's texts.
     */
    private fun getEffectTextStickers(
        tabId: Long,
        stickerPickerRepositoryCallback: StickerListener?
    ) {
        Logger2.info(TAG, "getEffectTextStickers begin")

        (stickerLogicConfig?.effectTextProvider ?: mediaJob?.effectTextProvider)?.loadEffectTexts(object : LoadCallback {
            override fun onSuccess(o: Any?) {
                val textList = o as List<SSZMediaEffectTextModel>?
                val effectTextList = ArrayList<StickerIcon>()
                addDefaultText(effectTextList, tabId)

                // Provider texts get indexes 1 to n in the order the provider returns them.
                var defaultTextCount = 0
                textList?.forEach { contain ->
                    defaultTextCount++
                    val stickerIcon = StickerIcon()
                    stickerIcon.index = defaultTextCount
                    stickerIcon.imageId = contain.id.toString()
                    stickerIcon.stickIconUrl = contain.thumbnail
                    stickerIcon.stickerType = StickerType.EffectText
                    stickerIcon.resZipUrl = contain.zipUrl
                    stickerIcon.resZipMd5 = contain.md5
                    stickerIcon.stickerName = contain.name

                    val index = tabList.indexOfFirst { it.id == tabId }
                    val tabInfo = SSZStickerTabInfo()
                    tabInfo.setIndex(index)
                    tabInfo.setTabName(tabList[index].name)
                    tabInfo.setTabId(tabId)
                    stickerIcon.tabInfo = tabInfo

                    effectTextList.add(stickerIcon)
                }

                // StickerGroup holds the list together with the caller's listener. Every branch
                // below hands each sticker to group.onStickerReady, except a successful enqueue,
                // which hands it to StickerDownloadCallback instead.
                val group = StickerGroup(tabId, effectTextList).apply {
                    callback = StickerModelCallback(this@SSZStickerPickerRepository, stickerPickerRepositoryCallback)
                }
                // For each sticker that is not the default text: a cache entry that is valid for
                // this imageId and md5 is used in place; otherwise the old entry is removed and
                // the zip is downloaded and unzipped into that cache directory.
                group.stickerList.forEach { sticker ->
                    if (!sticker.defaultText) {
                        // 已缓存的资源直接使用本地路径
                        if (MediaCacheManager.getInstance().cacheHelper.diskCache.cacheStore.getCache(110)
                                .isValid(sticker.imageId, sticker.resZipMd5)
                        ) {
                            val path = MediaCacheManager.getInstance().cacheHelper.diskCache.cacheStore.getCache(110)
                                .getPath(sticker.imageId)
                            Logger2.debug(
                                "SSZStickerDownloadModel",
                                "checkStickerIconRes checkStickerIconRes, id: ${sticker.imageId}, path: $path"
                            )
                            sticker.resLocalPath = path
                            sticker.resHasDownloaded = true
                            group.onStickerReady(sticker)
                            return@forEach
                        }
                        MediaCacheManager.getInstance().cacheHelper.removeCache(110, sticker.imageId)
                        // A group creates one DownloadClient, under the group lock, and all its
                        // downloads share it.
                        val downloadClient = synchronized(group) {
                            var client = group.downloadClient
                            if (client == null) {
                                Logger2.info("SSZStickerDownloadModel", "initDownloadClient")
                                client = DownloadClient(AppContextHolder.appContext, 5)
                                client.retryCount = 4
                                group.downloadClient = client
                            }
                            client
                        }
                        val cacheDir = MediaCacheManager.getInstance().cacheHelper.getCacheDir(110, sticker.imageId)
                        // The zip is named by its md5, or by imageId when the md5 is null. For
                        // example, md5 "ab12" gives "ab12.zip".
                        val fileName = (sticker.resZipMd5 ?: sticker.imageId) + ".zip"
                        val requestBuilder = DownloadRequest.Builder()
                        requestBuilder.url = sticker.resZipUrl
                        requestBuilder.fileName = fileName
                        requestBuilder.startOffset = 0L
                        requestBuilder.sourceType = 11
                        requestBuilder.cacheType = 110
                        requestBuilder.resourceId = sticker.imageId
                        requestBuilder.md5 = sticker.resZipMd5
                        requestBuilder.savePath = cacheDir
                        requestBuilder.autoUnzip = true
                        val downloadRequest = requestBuilder.build()
                        val downloadCallback = StickerDownloadCallback(sticker, group)
                        try {
                            val downloadCall = DownloadCall(downloadClient, downloadRequest)
                            val downloadReporter = android.support.v4.media.a.b_4
                            downloadClient.enqueue(
                                downloadCall,
                                downloadCallback,
                                downloadReporter?.createReportListener(DownloadReportInfo(""))
                            )
                        } catch (e: Exception) {
                            // When the enqueue fails, the sticker is still marked downloaded and
                            // reported ready, so the list is not held back by it.
                            Logger2.error(
                                "SSZStickerDownloadModel",
                                "startDownloadRemoteResource enqueueCall error, id: ${sticker.imageId}, url: ${sticker.resZipUrl}",
                                e
                            )
                            sticker.resHasDownloaded = true
                            group.onStickerReady(sticker)
                        }
                    } else {
                        group.onStickerReady(sticker)
                    }
                }
            }

            // A failed effect-text load reports null for tab -101.
            override fun onError(errCode: Int, e: Throwable?) {
                Logger2.debug(TAG, "getEffectTextStickers onFailure errCode:$errCode, msg=${e?.message}")
                stickerPickerRepositoryCallback?.onStickerListResult(null, tabId)
            }
        })
    }

    /**
     * Returns a non-empty cached list at once unless renew is set. Otherwise it routes by tab id:
     * -100 reads local disk, -102 merges stored and server live stickers, and every other id, -101
     * included, goes through getStickersFromNetwork.
     */
    fun getStickerList(
        tabId: Long,
        renew: Boolean,
        stickerPickerRepositoryCallback: StickerListener?
    ) {
        k.c(Callable {
            Logger2.info(
                TAG,
                "getStickerList tabId:$tabId, size: ${stickerListMap[tabId]?.size}"
            )
            val stickerList = stickerListMap[tabId]
            if (stickerList != null && stickerList.size > 0 && !renew) {
                stickerPickerRepositoryCallback?.onStickerListResult(stickerList, tabId)
                return@Callable
            }

            if (tabId == -100L) {
                // 本地上传
                getStickerFromLocalDisk(stickerPickerRepositoryCallback)
            } else if (tabId == -102L) {
                getLiveStickerList(tabId, renew, stickerPickerRepositoryCallback)
            } else {
                getStickersFromNetwork(tabId, stickerPickerRepositoryCallback)
            }
        })
    }

    /**
     * renew is not used here. It loads the stored live list, queues the pending file cleanup, and
     * then fetches the server list, which is added after the local entries.
     */
    private fun getLiveStickerList(
        tabId: Long,
        renew: Boolean,
        stickerPickerRepositoryCallback: StickerListener?
    ) {
        val liveUploadList = syncGetLiveUploadStickers()
        deleteLiveUploadStickerInSdcard()
        getStickersFromNetwork(tabId, stickerPickerRepositoryCallback, liveUploadList)
    }

    /**
     * A local sticker keeps its file path in stickIconUrl. removeStickerFromLocalDisk matches on
     * stickIconUrl and stores it as the path.
     */
    private fun getLocalSticker(index: Int, path: String) =
        StickerIcon().apply {
            this.tabInfo = getUploadTabInfo()
            this.stickerType = StickerType.Image
            this.stickIconUrl = path
            this.index = index
            this.imageId = ""
        }

    /**
     * A live sticker keeps its file path in path and starts with an empty url and state 12.
     * uploadLiveSticker fills in the url, imageId and final state.
     */
    private fun getLiveLoccalSticker(path: String) =
        StickerIcon().apply {
            this.tabInfo = getLiveUploadTabInfo()
            this.stickerType = StickerType.Image
            this.needUpload = true
            this.path = path
            this.imageId = ""
            this.state = 12
            this.stickIconUrl = ""
        }

    /**
     * Puts the sticker at the front of the cached live list and returns a new list with the live
     * placeholder in front. The placeholder is not cached. It then stores the sticker and starts
     * its upload; the upload result reaches callback.
     */
    fun addLiveLocalSticker(stickerPath: String, useRemoveBg: Boolean, callback: StickerListener): ArrayList<StickerIcon> {
        val stickerList = stickerListMap[-102L] ?: arrayListOf()
        val stickerListShow = ArrayList<StickerIcon>()

        val stickerIcon = getLiveLoccalSticker(stickerPath)
        stickerIcon.useRemoveBg = useRemoveBg
        stickerList.add(0, stickerIcon)
        stickerListMap[-102L] = stickerList

        stickerListShow.add(0, getLiveAddStickerItem())
        stickerListShow.addAll(stickerList)

        saveLiveUploadStickers(stickerIcon)
        uploadLiveSticker(stickerIcon, callback)

        return stickerListShow
    }

    /**
     * The first add inserts the placeholder and then the sticker into the cache. Later adds insert
     * at position 1, right after the placeholder, so the newest comes first. The index is the
     * cache size before insertion: for a cache [add, s0] the new sticker gets 2. The return value
     * holds only what was inserted.
     */
    fun addLocalSticker(stickerPath: String, useRemoveBg: Boolean): ArrayList<StickerIcon> {
        val stickerList = stickerListMap.getOrPut(-100L) { arrayListOf() }
        val stickerListShow = ArrayList<StickerIcon>()

        val stickerIcon = getLocalSticker(stickerList.size, stickerPath)
        stickerIcon.useRemoveBg = useRemoveBg
        if (stickerList.size == 0) {
            stickerListShow.add(getAddStickerItem())
        }
        stickerListShow.add(stickerIcon)
        if (stickerList.size == 0) {
            stickerList.addAll(stickerListShow)
        } else {
            stickerList.addAll(1, stickerListShow)
        }

        this.stickerListMap[-100L] = stickerList
        addLocalStickerInLocalDisk(stickerPath, useRemoveBg)

        return stickerListShow
    }

    /**
     * Anonymous TypeToken subclasses keep the generic element type that Gson needs to deserialize
     * these lists.
     */
    class LocalStickerListType : TypeToken<java.util.ArrayList<LocalStickerElement?>?>()

    class StickerIconListType : TypeToken<java.util.ArrayList<StickerIcon?>?>()

    /**
     * Puts the new path at the front of the stored list, matching the in-memory order. When the
     * stored value does not parse, nothing is written. When the stored value is empty, a new
     * one-element list is written.
     */
    private fun addLocalStickerInLocalDisk(stickerPath: String?, useRemoveBg: Boolean) {
        k.c(Callable {
            var stickerList: java.util.ArrayList<LocalStickerElement>
            if (stickerPath != null) {
                // 读取本地缓存到 sticker_list_uuid_in_cache_ 的列表
                val uuid = (Sdk.modules.userInfo as AppModules).getUserInfo().userId.toString()
                val kvStore: KvStore = KvStore.instance
                val sssstickerListInCache = kvStore.getString("sticker_list_uuid_in_cache_$uuid", "")
                if (!TextUtils.isEmpty(sssstickerListInCache)) {
                    try {
                        val array =
                            GsonHolder.fromJson(
                                sssstickerListInCache,
                                LocalStickerListType().type
                            ) as ArrayList<LocalStickerElement>?

                        if (array == null) {
                            Logger2.debug(TAG, "sticker 反序列化失败")
                            return@Callable
                        }
                        stickerList = array
                        if (stickerList.size > 0) {
                            stickerList.add(0, LocalStickerElement(stickerPath, useRemoveBg))
                        } else {
                            stickerList.add(LocalStickerElement(stickerPath, useRemoveBg))
                        }
                        // 新增
                        kvStore.putString("sticker_list_uuid_in_cache_$uuid", GsonHolder.toJson(stickerList))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    stickerList = java.util.ArrayList<LocalStickerElement>()
                    stickerList.add(LocalStickerElement(stickerPath, useRemoveBg))
                    // 新增
                    kvStore.putString("sticker_list_uuid_in_cache_$uuid", GsonHolder.toJson(stickerList))
                }
            }
        })
    }

    /**
     * A failed call or a response without data sets state 13. A response with data sets state 4.
     * imageId and url are replaced only when the returned url is non-empty and id is at least 0.
     * The stored list is then updated and callback is told the result.
     */
    fun uploadLiveSticker(
        stickerIcon: StickerIcon,
        callback: StickerListener
    ) {
        k.c(Callable {
            val stickerProvider = getStickerProvider()
            stickerProvider?.uploadSticker(
                stickerIcon.path,
                object : LoadCallback {
                    override fun onError(errCode: Int, e: Throwable?) {
                        Logger2.debug(TAG, "uploadLiveSticker  onFailure errCode:$errCode msg:${e?.message}")
                        stickerIcon.state = 13
                        callback.onUploadResult(false, stickerIcon)
                    }

                    override fun onSuccess(bean: Any?) {
                        val uploadResponse =
                            bean as SSZStickerUploadResponse?

                        Logger2.debug(TAG, "uploadLiveSticker onSuccess $uploadResponse")
                        if (uploadResponse?.data == null) {
                            stickerIcon.state = 13
                            callback.onUploadResult(false, stickerIcon)
                        } else {
                            val stickerResponse = uploadResponse?.data
                            if (stickerResponse != null) {
                                val sticker = stickerResponse.let {
                                    if (!TextUtils.isEmpty(it.url)) {
                                        if (it.id >= 0) {
                                            stickerIcon.imageId = it.id.toString()
                                            stickerIcon.stickIconUrl = it.url
                                        }
                                    }
                                    stickerIcon.state = 4
                                    stickerIcon
                                }

                                // 此处只是做缓存作用
                                updateLiveUploadStickers(sticker)
                            }

                            callback.onUploadResult(true, stickerIcon)
                        }
                    }
                }
            )
        })
    }

    /**
     * Does nothing when the sticker has no tab info. Otherwise it drops the sticker from the
     * cached list, asks the server to remove it, removes it from the stored list, and queues its
     * file for deletion on the next live list load.
     */
    fun removeLiveUploadSticker(stickerIcon: StickerIcon) {
        stickerIcon.tabInfo?.let {
            val tabId = it.getTabId()
            val stickerList = stickerListMap[tabId]
            stickerList?.remove(stickerIcon)
            removeUploadLiveSticker(stickerIcon)
            removeLiveUploadStickerFromLocalDisk(stickerIcon)
        }
    }

    /**
     * The stored local list is rewritten before the cached list changes, and that happens whatever
     * tab the sticker belongs to. The return value says only whether the cached list held the
     * sticker.
     */
    fun removeSticker(stickerIcon: StickerIcon): Boolean {
        var result = false
        stickerIcon.tabInfo?.let {
            val tabId = it.getTabId()
            removeStickerFromLocalDisk(stickerIcon)
            val stickerList = stickerListMap[tabId]
            if (stickerList != null) {
                result = stickerList.remove(stickerIcon)
            }
        }
        return result
    }

    /**
     * Removes every stored entry with the sticker's path inside the repository lock. It then
     * queues the sticker for file deletion.
     */
    private fun removeLiveUploadStickerFromLocalDisk(stickerIcon: StickerIcon) {
        k.c(Callable { synchronized(this@SSZStickerPickerRepository) {
            val stickerList = syncGetLiveUploadStickers()
            val newStickerList = ArrayList<StickerIcon>()

            for (sticker in stickerList) {
                if (sticker.path != stickerIcon.path) {
                    newStickerList.add(sticker)
                }
            }
            syncSaveLiveUploadStickers(newStickerList)

            deleteLiveUploadStickerItemToStore(stickerIcon)
        } })
    }

    /**
     * Runs on the calling thread. It records the url in StickerCancelRecorder.sCancelList, then
     * rebuilds the stored list from the cached -100 list without this url and without the
     * placeholder. When no -100 list is cached, an empty list is written. Any exception is printed
     * and swallowed.
     */
    private fun removeStickerFromLocalDisk(stickerIcon: StickerIcon) {
        try { // 从本地缓存列表中去除
            val icon = stickerIcon.stickIconUrl
            if (icon.length != 0) {
                StickerCancelRecorder.sCancelList.add(icon)
            }
            val sticker_list = stickerListMap[-100L]
            val sssstickerList =
                ArrayList<LocalStickerElement>()
            if (sticker_list != null) {
                val sssstickerListInCache =
                    ArrayList<StickerIcon>()
                for (icon2 in sticker_list) {
                    val need =
                        icon2.stickIconUrl != stickerIcon.stickIconUrl && icon2.stickIconUrl != "add_local_sticker"
                    if (need) {
                        sssstickerListInCache.add(icon2)
                    }
                }
                for (icon2 in sssstickerListInCache) {
                    sssstickerList.add(LocalStickerElement(icon2.stickIconUrl, icon2.useRemoveBg))
                }
            }

            val uuid = (Sdk.modules.userInfo as AppModules).getUserInfo().userId.toString()
            val fileStore: KvStore = KvStore.instance
            fileStore.putString(
                "sticker_list_uuid_in_cache_$uuid",
                GsonHolder.toJson(sssstickerList)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes the sticker only on the server. An empty, non-numeric or negative imageId skips the
     * call, which happens for stickers that have not been uploaded. The result is only logged.
     */
    fun removeUploadLiveSticker(stickerIcon: StickerIcon) {
        if (TextUtils.isEmpty(stickerIcon.imageId)) {
            return
        }

        k.c(Callable {
            var stickerId = -1L
            try {
                stickerId = stickerIcon.imageId.toLong()
            } catch (e: Exception) {
            }

            if (stickerId < 0) {
                return@Callable
            }

            val stickerProvider = getStickerProvider()
            if (stickerProvider != null) {
                stickerProvider.removeSticker(
                    stickerId,
                    object : LoadCallback {
                        override fun onError(errCode: Int, e: Throwable?) {
                            Logger2.debug(TAG, "removeUploadLiveSticker upload sticker stickerId:${stickerId} onFailure errCode${errCode} msg:${e?.message}")
                        }

                        override fun onSuccess(bean: Any?) {
                            val removeResponse =
                                bean as SSZStickerRemoveResponse?
                            Logger2.debug(TAG, "removeUploadLiveSticker upload sticker stickerId:${stickerId} onSuccess $removeResponse")
                        }
                    }
                )
            }
        })
    }

    /**
     * Returns null for a tab that has never been loaded, not 0.
     */
    fun getStickerListSize(tabId: Long): Int? {
        return stickerListMap[tabId]?.size
    }

    fun getTabById(tabId: Long): SSZStickerTabModel? {
        for (stickerTab in tabList) {
            if (tabId == stickerTab.id) {
                return stickerTab
            }
        }
        return null
    }

    /**
     * Throws for an index outside tabList, following ArrayList's rules.
     */
    fun getTabByIndex(index: Int): SSZStickerTabModel {
        return tabList[index]
    }

    /**
     * Returns true until a page context with has_more explicitly false is stored. A tab that has
     * not been loaded, or a null has_more, counts as having more.
     */
    fun currentTabHasMore(tabId: Long): Boolean {
        val pageContext = pageContextMap[tabId]
        return pageContext?.has_more ?: true != false
    }
}
