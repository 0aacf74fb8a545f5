/*
 * Drives a business chat room screen: it keeps the message list shown by ChatRoomView, reads pages
 * of local messages from the database and asks the sync interactor for message ids around an
 * anchor message. Loading starts in loadMessagesAt, which onLocalDataLoaded also reaches; it
 * rebuilds roomState around the anchor, then fetchFromDb and requestSyncMessages run on the
 * presenter scope. Database results come back through onLocalMessagesLoaded, which drops results
 * for a different anchor and then sets, updates or delays the shown list. Scrolling to an end
 * calls loadOlderMessages or loadNewerMessages, which widen the page limits and fetch again, while
 * lifecycle callbacks, shortcut clicks, sticky banners and call setup hang off the same shared
 * state.
 */
package com.dalveren.chat.sdk.ui.chatroom

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.garena.android.appkit.logging.Logger2
import com.google.gson.JsonObject
import com.dalveren.chat.sdk.CallProvider
import com.dalveren.chat.sdk.ChatSdkCallback
import com.dalveren.chat.sdk.ChatSdkConfig
import com.dalveren.chat.sdk.data.proto.ChatBizID
import com.dalveren.chat.sdk.domain.constant.MessageLoadDirection
import com.dalveren.chat.sdk.domain.data.FetchType
import com.dalveren.chat.sdk.domain.data.LocalData
import com.dalveren.chat.sdk.domain.interactor.BizChatInfoInteractor
import com.dalveren.chat.sdk.domain.interactor.ChatMessageIdsInteractor
import com.dalveren.chat.sdk.domain.interactor.GetBizChatMessageShortcutInteractor
import com.dalveren.chat.sdk.domain.interactor.LocalBizChatInfoInteractor
import com.dalveren.chat.sdk.domain.interactor.LocalChatMessagesInteractor
import com.dalveren.chat.sdk.domain.interactor.MarkAsReadBizChatInteractor
import com.dalveren.chat.sdk.domain.model.ChatInfo
import com.dalveren.chat.sdk.domain.model.ChatMessage2
import com.dalveren.chat.sdk.domain.model.CurrentUserInfo
import com.dalveren.chat.sdk.domain.model.ShortcutData
import com.dalveren.chat.sdk.stickybanner.StickyBannerManager
import com.dalveren.chat.sdk.ui.base.BaseCoroutinePresenter
import com.dalveren.chat.sdk.ui.chatroom.call.CallManager
import com.dalveren.chat.sdk.ui.chatroom.call.DefaultCallHandler
import com.dalveren.chat.sdk.ui.chatroom.minichat.MiniBizChatActivity
import com.dalveren.chat.sdk.ui.chatroom.model.ChatRoomState
import com.dalveren.chat.sdk.ui.chatroom.sdk.ScrollModels
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.ChatRecyclerHelper
import com.dalveren.chat.sdk.ui.chatroom.view.ChatShortcutView
import com.dalveren.chat.sdk.ui.util.ChatLogger
import com.dalveren.chat.sdk.ui.util.KeyboardUtils
import com.dalveren.commonbase.tracking.model.Info
import com.dalveren.commonbase.tracking.model.TrackingEvent
import com.dalveren.commonbase.tracking.model.UserActionV3
import com.dalveren.sdk.modules.call.CallBizId
import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.sz.mediasdk.mediautils.cache.io.SpxCallHandler
import kotlinx.coroutines.launch

class BizChatPresenter constructor(
    val getBizChatInfoInteractor: BizChatInfoInteractor,
    val getLocalBizChatInfoInteractor: LocalBizChatInfoInteractor,
    val getLocalChatMessagesInteractor: LocalChatMessagesInteractor,
    val mBizChatMessageSender: ChatRoomSender,
    val mMarkAsReadBizChatInteractor: MarkAsReadBizChatInteractor,
    mGetBizChatMessageShortcutInteractor: GetBizChatMessageShortcutInteractor,
    val getChatMessageIdsInteractor: ChatMessageIdsInteractor,
    val stickyBannerManager: StickyBannerManager,
    val currentUserInfo: CurrentUserInfo,
    val chatSdkConfig: ChatSdkConfig,
    val callProvider: CallProvider,
    val chatSdkCallback: ChatSdkCallback
) : BaseCoroutinePresenter<ChatRoomView?>(), ChatRecyclerHelper.ChatRecyclerListener, ChatShortcutView.ShortcutListener {
    /**
     * Guards trackPageView so a page view is logged at most once until the callback below clears
     * it again.
     */
    var isFirstShown = false
    var isPageTracked = false
    var shortcutData: ShortcutData? = null
    var pendingShortcutText: String? = null
    /**
     * Set on the first banner request, so the sticky banner is fetched at most once for this
     * presenter.
     */
    var isBannerFetched = false
    var chatInfo: ChatInfo? = null
    /**
     * Set while an older or newer page is being loaded; onLocalMessagesLoaded clears them once the
     * page arrives or that end is reached.
     */
    var isLoadingMoreOlder = false
    var isLoadingMoreNewer = false
    val callManager: CallManager = CallManager(callProvider)
    val uiRegistry: ChatUiRegistry = ChatUiRegistry(this)
    var bizChatId = -1
    var conversationId = -1L
    /**
     * Holds the anchor, cursors, page limits and request ids; loadMessagesAt replaces it whole for
     * every new anchor.
     */
    var roomState = ChatRoomState(0L)
    /**
     * While true, the first non-empty database result is shown at once instead of through the
     * delayed batch update.
     */
    var isInitialFetch = true
    /**
     * New messages are inserted at index 0; the list is replaced rather than edited in most paths,
     * so the view can keep the previous instance.
     */
    var messages: ArrayList<ChatMessage2> = arrayListOf()
    val batchUpdater = BatchUpdater()
    var batchFetcher = BatchFetcher()
    var batchRequester = BatchRequester()
    var pendingMessageIds = arrayListOf<Long>()
    var isFirstLoad = true
    /**
     * Sent as is_initial on the first logged page view and as is_back on every later one.
     */
    var isInitialTracking = true


    /**
     * Unregisters the UI, hides the keyboard and clears isPageTracked, so the next call to r logs
     * a fresh page view.
     */
    override fun F(owner: LifecycleOwner) {
        uiRegistry.unregisterUI()
        KeyboardUtils.hideKeyboard(view!!.context)
        isPageTracked = false
    }

    override fun J(owner: LifecycleOwner) {
        uiRegistry.unregister()
    }

    override fun onViewBound() {
        uiRegistry.register()
    }

    /**
     * Each call widens the newer-side limit by 20 unless the newest message is already loaded; for
     * example a limit of 20 becomes 40. It then rereads the database with the wider window and
     * asks the server for 20 more ids past the newer cursor.
     */
    override fun loadNewerMessages() {
        // A cursor at its end means nothing newer exists, so the loading indicator is stopped
        // right away.
        if (roomState.newerCursor is ChatRoomState.MessageCursor.MessageCursorEnd) {
            view?.onLoadNewerFinished()
            return
        }

        if (!roomState.isNewestLoaded()) {
            roomState.newerLimit += 20
        }

        fetchFromDb()
        requestSyncMessages(MessageLoadDirection.NEWER_ONLY, 20)
        isLoadingMoreNewer = true
    }

    /**
     * Mirrors loadNewerMessages for the older side: it grows olderLimit by 20, rereads the
     * database and requests 20 ids before the older cursor.
     */
    override fun loadOlderMessages() {
        if (roomState.olderCursor is ChatRoomState.MessageCursor.MessageCursorEnd) {
            view?.onLoadOlderFinished()
            return
        }

        if (!roomState.isOldestLoaded()) {
            roomState.olderLimit += 20
        }

        fetchFromDb()
        requestSyncMessages(MessageLoadDirection.OLDER_ONLY, 20)
        isLoadingMoreOlder = true
    }

    /**
     * Registers the UI and tries to log a page view, which only happens once chatInfo is known.
     */
    override fun r(owner: LifecycleOwner) {
        uiRegistry.registerUI()
        trackPageView()
    }

    /**
     * Logs a click event only when chatInfo is loaded, then always puts the shortcut text in the
     * input and refreshes the input panel. A null shortcut text is tracked as an empty string.
     */
    override fun onShortcutClick(shortcutText: String?) {
        val chatInfo = chatInfo
        if (chatInfo != null) {
            val pageType = getPageType()
            val text = shortcutText ?: ""
            val data = JsonObject().apply {
                addProperty("msg_content", text)
                addProperty("shortcut_id", "")
                addProperty("group_id", "")
                addProperty("shortcut_type", 1)
                addProperty("conversation_id", conversationId.toString())
                addProperty("convo_userid", chatInfo.userId)
                addProperty("shopid", currentUserInfo.shopId)
                addProperty("business_id", bizChatId)
            }
            val builder = Info.InfoBuilder.builder().withPageType(pageType)
            builder.withOperation("click")
            builder.withPageSection("message_toolbar")
            builder.withTargetType("shortcut_button")
            builder.withData(data)
            UserActionV3.create(TrackingEvent(builder.build())).log()
        }

        view?.apply {
            binding.inputView.setInputText(shortcutText)
            binding.inputPanel.updateState()
        }
    }

    /**
     * Anchor 0 stands for the latest messages, so no newer page is enabled and the view is centred
     * and highlighted.
     */
    fun loadLatestMessages() {
        loadMessagesAt(0L, ScrollModels.ScrollAlignment.Center, true, FetchType.FetchTypeInitial)
    }

    /**
     * Does nothing when calls are disabled; only CHAT_BIZ_ID_SPX_LOGISTICS_CHAT maps to a call biz
     * id, and for any other chat the call manager keeps its current biz id and handler.
     */
    fun initCallManager(bizChatId: Int) {
        if (callManager.callProvider.isCallEnabled()) {
            val bizId = when(bizChatId) {
                ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.value -> CallBizId.CHAT_BIZ_ID_SPX_LOGISTICS.value
                else -> null
            }
            if (bizId != null) {
                callManager.callBizId = bizId
                callManager.callHandler = if (bizId == CallBizId.CHAT_BIZ_ID_SPX_LOGISTICS.value) {
                    SpxCallHandler()
                } else {
                    DefaultCallHandler()
                }
            }
        }
    }

    fun isNewestLoaded() = roomState.isNewestLoaded()

    /**
     * If the anchor is already in the list, it only scrolls to it. Otherwise it throws away the
     * current list and state, cancels pending batch work, starts a sync and a database read, and
     * leaves a scroll request for the view to apply once messages arrive.
     */
    fun loadMessagesAt(anchor: Long, alignment: ScrollModels.ScrollAlignment, highlight: Boolean, fetchType: FetchType) {
        val view = view ?: return
        // Anchor 0 never counts as present, so loading the latest messages always resets the list.
        val messageInList = anchor != 0L && messages.any { it.messageId == anchor }

        if (messageInList) {
            view.setMessages(messages)
            view.scrollToMessage(anchor, alignment, highlight)
            return
        }

        // The scroll direction is worked out from the old list before it is cleared. With a first
        // positive id of 500, anchor 700 gives FROM_LAST and anchor 300 gives FROM_FIRST. With no
        // positive id the result is NONE.
        val firstMessageId = messages.firstOrNull { it.messageId > 0 }?.messageId ?: -1L
        val direction = when {
            firstMessageId > 0L -> {
                when {
                    anchor > firstMessageId -> ScrollModels.ScrollStyle.FROM_LAST
                    else -> ScrollModels.ScrollStyle.FROM_FIRST
                }
            }
            else -> ScrollModels.ScrollStyle.NONE
        }

        roomState = ChatRoomState(anchor)
        isInitialFetch = true
        messages = arrayListOf()
        // With anchor 0 the list already starts at the newest message, so only older loading is
        // enabled.
        view.setLoadNewerMessageEnabled(anchor != 0L)
        view.setLoadOlderMessageEnabled(true)

        with(view.mChatHelper) {
            needLoadInitData = false
            needLoadOldData = false

            removeItem(loadingFooter)
            removeItem(loadingHeader)
        }
        // Pending delayed updates belong to the old list, so their flags are reset and the posted
        // runnable is removed.
        with(batchUpdater) {
            scheduled = false
        }
        batchRequester.scheduled = false
        view.removeCallbacks(batchUpdater)

        // The old fetcher is flagged as cancelled before it is replaced, so any copy already
        // posted does nothing when it runs.
        batchFetcher.cancelled = true
        batchFetcher = BatchFetcher()

        // A sync is requested for local and initial fetches, but only an initial fetch also reads
        // the database here; for a local fetch the caller supplies the messages itself.
        if (fetchType is FetchType.FetchTypeLocal || fetchType is FetchType.FetchTypeInitial) requestSyncMessages(MessageLoadDirection.NEWER_AND_OLDER, 20)


        if (fetchType is FetchType.FetchTypeInitial) {
            fetchFromDb()
        }

        view.pendingScrollRequest = ScrollModels.ScrollRequest(
            anchor = anchor,
            highlight = highlight,
            scrollStyle = direction,
            alignment = alignment
        )
    }

    /**
     * Only disables load-more at an end; re-enabling happens in loadMessagesAt when a new anchor
     * is set.
     */
    fun updateLoadMoreState() {
        val view = view ?: return

        if (roomState.isNewestLoaded()) {
            view.setLoadNewerMessageEnabled(false)
        }

        if (roomState.isOldestLoaded()) {
            view.setLoadOlderMessageEnabled(false)
        }
    }

    /**
     * Ignores a null chatInfo and does nothing without a bound view. Storing chatInfo first is
     * what lets trackPageView log here.
     */
    fun onChatInfoLoaded(chatInfo: ChatInfo?) {
        if (chatInfo == null) return
        val view = view ?: return

        this.chatInfo = chatInfo

        view.setChatInfo(chatInfo)

        if (chatInfo.isEnabled) {
            view.showEnabledState()
        } else {
            view.showDisabledState()
        }
        trackPageView()

        // Banner failures are logged and swallowed so they cannot interrupt chat info handling.
        try {
            if (chatSdkConfig.isStickyBannerEnabled()) {
                if (bizChatId == ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.value) {
                    this.chatInfo?.let {
                        fetchBizStickyBannerInfo(
                            userId = it.userId
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            Logger2.d(e)
        }
    }

    private fun fetchBizStickyBannerInfo(userId: Long) {
        if (isBannerFetched) return
        isBannerFetched = true

        stickyBannerManager.fetchStickyBanner(userId, bizChatId, conversationId)
    }

    /**
     * Shortcut text waiting to be applied becomes ShortcutData only when it is non-empty and there
     * is a real first message id. The call to requestSyncMessagesForLocal resets the list and
     * state around that id before the local messages are handed on. As a result, when the reset
     * runs, onLocalMessagesLoaded normally sees an empty list with isInitialFetch set and shows
     * them at once.
     */
    fun onLocalDataLoaded(localData: LocalData) {
        if (localData.shortcuts.isNotEmpty()) {
            view?.apply {
                binding.shortcutContainer.visibility = View.VISIBLE
                binding.shortcutView.setShortcutList(localData.shortcuts)
                binding.shortcutView.setShortcutListener(mPresenter)
            }
        }
        pendingShortcutText?.let {
            if (it.isNotEmpty() && localData.firstMessageId != 0L) {
                shortcutData = ShortcutData(
                    it,
                    listOf(localData.firstMessageId),
                    localData.firstMessageId
                )
            }
        }
        requestSyncMessagesForLocal(localData.firstMessageId)
        onLocalMessagesLoaded(localData.localMessages)
    }

    /**
     * Results whose firstMessageId differs from the current state come from an older anchor and
     * are dropped.
     */
    fun onLocalMessagesLoaded(localMessages: LocalChatMessagesInteractor.LocalMessagesResult) {
        val view = view ?: return
        if (localMessages.firstMessageId != roomState.firstMessageId) return

        roomState.hasMoreNewerLocalMessage = localMessages.hasMoreNewerLocalMessage

        roomState.hasMoreOlderLocalMessage = localMessages.hasMoreOlderLocalMessage

        ChatLogger.info(
            "ChatSyncMessageIds - hasMoreNewerLocalMessage = ${roomState.hasMoreNewerLocalMessage}" +
                " - hasMoreOlderLocalMessage = ${roomState.hasMoreOlderLocalMessage}"
        )

        updateLoadMoreState()

        val previousSize = messages.size

        messages = ArrayList(localMessages.messages)
        val addCount = messages.size - previousSize
        // An empty previous list is filled at once on the initial fetch. Later refills go through
        // the batch updater, which shows them after 300 ms, and posts made while one is pending
        // are merged into it.
        if (previousSize == 0) {
            if (isInitialFetch) {
                view.setMessages(messages)
            } else {
                if (!batchUpdater.scheduled) {
                    batchUpdater.scheduled = true
                    view.postDelayed(batchUpdater, 300L)
                }
            }
        } else {
            // A pending load-more finishes when rows were added or that end is reached. For
            // example, going from 40 to 60 messages while loading older clears the flag, stops the
            // indicator and updates the list. With no new rows and no end reached, the update is
            // delayed instead and the indicator keeps spinning.
            if ((isLoadingMoreOlder && (addCount > 0 || roomState.isOldestLoaded()))
                || (isLoadingMoreNewer && (addCount > 0 || roomState.isNewestLoaded()))
            ) {
                if (isLoadingMoreOlder) {
                    isLoadingMoreOlder = false
                    view.onLoadOlderFinished()
                }
                if (isLoadingMoreNewer) {
                    isLoadingMoreNewer = false
                    view.onLoadNewerFinished()
                }
                if ((messages.size - previousSize) > 0) {
                    view.updateMessages(messages, true)
                }
            } else {
                if (!batchUpdater.scheduled) {
                    batchUpdater.scheduled = true
                    view.postDelayed(batchUpdater, 300L)
                }
            }
        }
        // An empty result leaves isInitialFetch true, so the next non-empty result is shown
        // immediately.
        isInitialFetch = messages.isEmpty()
    }

    /**
     * Messages from other conversations are ignored. A matching message goes to the front of a
     * copy of the list, the helper's loading footer and header are removed, and the view is
     * scrolled to the latest message.
     */
    fun onNewMessage(message: ChatMessage2) {
        val view = view ?: return
        if (message.isInConversation(conversationId)) {
            messages = messages.toMutableList() as ArrayList<ChatMessage2>
            messages.add(0, message)
            roomState.onMessageInserted()

            with(view.mChatHelper) {
                needLoadInitData = false
                needLoadOldData = false

                removeItem(loadingFooter)
                removeItem(loadingHeader)
            }
            view.scrollToLatest(true, false)
            view.setMessages(messages)
        }
    }

    private fun requestSyncMessagesForLocal(bizChatRoomId: Long) {
        loadMessagesAt(bizChatRoomId, ScrollModels.ScrollAlignment.Top, false, FetchType.FetchTypeLocal)
    }

    /**
     * Skipped while the first message id is -1. It reads newerLimit messages on one side and
     * olderLimit on the other, and only a successful result reaches onLocalMessagesLoaded.
     */
    fun fetchFromDb() {
        if (roomState.firstMessageId == -1L) return
        getScope().launch {
            val params = LocalChatMessagesInteractor.LocalMessagesParams(
                bizChatId = bizChatId,
                conversationId = conversationId,
                firstMessageId = roomState.firstMessageId,
                limitBefore = roomState.newerLimit,
                limitAfter = roomState.olderLimit,
            )
            getLocalChatMessagesInteractor.execute(params).onSuccess { result ->
                onLocalMessagesLoaded(result)
            }
        }
    }

    /**
     * The anchor is either a message id or the end marker. A newer or older request with no
     * positioned cursor falls back to id 0. The end marker sends an older-only request from the
     * state's first message id, and each returned request id is stored in roomState.
     */
    fun requestSyncMessages(messageLoadDirection: MessageLoadDirection, loadCount: Int) {
        if (roomState.firstMessageId == -1L) return

        val messageAnchor = when (messageLoadDirection) {
            (MessageLoadDirection.NEWER_AND_OLDER) -> {
                // Without an anchor there is nothing newer to load, so only older messages are requested
                when (roomState.firstMessageId) {
                    0L -> { ChatRoomState.MessageCursor.MessageCursorEnd }
                    else -> { (roomState.firstMessageId)  }
                }
            }

            (MessageLoadDirection.NEWER_ONLY) -> {
                (roomState.newerCursor as? ChatRoomState.MessageCursor.MessageCursorPosition)?.messageId ?: 0L
            }

            (MessageLoadDirection.OLDER_ONLY) -> {
                (roomState.olderCursor as? ChatRoomState.MessageCursor.MessageCursorPosition)?.messageId ?: 0L
            }
        }

        val messageIdsParams = when (messageAnchor) {
            is ChatRoomState.MessageCursor.MessageCursorEnd ->
                ChatMessageIdsInteractor.MessageIdsParams(
                    firstMessageId = roomState.firstMessageId,
                    bizChatId = bizChatId,
                    count = loadCount,
                    conversationId = conversationId,
                    loadDirection = MessageLoadDirection.OLDER_ONLY,
                )

            is Long ->
                ChatMessageIdsInteractor.MessageIdsParams(
                    firstMessageId = messageAnchor,
                    bizChatId = bizChatId,
                    count = loadCount,
                    conversationId = conversationId,
                    loadDirection = messageLoadDirection,
                )
            else -> {
                ChatMessageIdsInteractor.MessageIdsParams(
                    firstMessageId = roomState.firstMessageId,
                    bizChatId = bizChatId,
                    count = loadCount,
                    conversationId = conversationId,
                    loadDirection = messageLoadDirection,
                )
            }
        }

        getScope().launch {
            getChatMessageIdsInteractor.execute(messageIdsParams).onSuccess { requestId ->
                roomState.requestIds.add(requestId)
            }
        }
    }

    /**
     * Sends the mark-as-read request without waiting for it; its result is not used.
     */
    fun markAsRead() {
        getScope().launch {
            val markAsReadParams = MarkAsReadBizChatInteractor.MarkAsReadParams(
                conversationId = conversationId
            )

            mMarkAsReadBizChatInteractor.execute(markAsReadParams)
        }
    }

    /**
     * Mini chat windows are tracked under their own page type, and every other host counts as the
     * normal chat window.
     */
    fun getPageType(): String = if (view?.mActivity is MiniBizChatActivity) "app_minichat_window" else "chat_window"

    /**
     * Logs nothing until chatInfo is set. After logging, isInitialTracking turns false, so each
     * later view is reported as a return visit.
     */
    fun trackPageView() {
        if (isPageTracked) {
            return
        }
        if (chatInfo != null) {
            isPageTracked = true
            TrackerFactory.getRealtimeTracker().logPageView(
                getPageType(), hashMapOf<String, Any>(
                    "business_id" to bizChatId,
                    "shopid" to currentUserInfo.shopId,
                    "conversation_id" to "$conversationId",
                    "is_avatar_live" to false,
                    "is_ask_in_live" to false,
                    "ls_session_id" to 0L,
                    "is_initial" to isInitialTracking,
                    "is_back" to !isInitialTracking,
                    "marketing_token" to "",
                    "convo_userid" to (chatInfo?.userId ?: 0L)
                )
            )
            isInitialTracking = false
        }
    }

    /**
     * Shows the current list when it runs and clears scheduled, which allows the next 300 ms post.
     */
    inner class BatchUpdater : Runnable {
        var scheduled = false

        override fun run() {
            view?.setMessages(messages)

            scheduled = false
        }
    }

    /**
     * Requests ids in both directions using the larger of the two page limits, unless it has been
     * cancelled.
     */
    inner class BatchFetcher : Runnable {
        var cancelled = false

        override fun run() {
            if (cancelled) return

            val limit = maxOf(roomState.newerLimit, roomState.olderLimit)
            requestSyncMessages(MessageLoadDirection.NEWER_AND_OLDER, limit)
        }
    }

    /**
     * Rereads the database page when run and clears its scheduled flag afterwards.
     */
    inner class BatchRequester : Runnable {
        var scheduled = false

        override fun run() {
            fetchFromDb()

            scheduled = false
        }
    }

    /**
     * Stops a loading indicator only when no more local messages exist in that direction; the
     * isLoadingMore flags are left as they are.
     */
    fun notifyLoadState() {
        if (isLoadingMoreOlder) {
            if (!roomState.hasMoreOlderLocalMessage) {
                view?.onLoadOlderFinished()
            }
        }

        if (isLoadingMoreNewer) {
            if (!roomState.hasMoreNewerLocalMessage) {
                view?.onLoadNewerFinished()
            }
        }
    }
}
