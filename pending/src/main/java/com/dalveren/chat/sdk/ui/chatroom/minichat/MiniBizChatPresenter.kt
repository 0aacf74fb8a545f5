/*
 * Presenter that, when its lifecycle owner is destroyed, marks the last recorded message as read
 * through the mark-as-read interactor, launched in the base presenter's coroutine scope.
 */
package com.dalveren.chat.sdk.ui.chatroom.minichat

import androidx.lifecycle.LifecycleOwner
import com.dalveren.chat.sdk.domain.interactor.MarkAsReadBizChatInteractor
import com.dalveren.chat.sdk.domain.interactor.MarkAsUnreadBizChatInteractor
import com.dalveren.chat.sdk.ui.base.BaseCoroutinePresenter
import kotlinx.coroutines.launch

internal class MiniBizChatPresenter(
    private val markAsUnreadInteractor: MarkAsUnreadBizChatInteractor,
    private val markAsReadInteractor: MarkAsReadBizChatInteractor
) : BaseCoroutinePresenter<MiniBizChatView>() {

    /**
     * -1 means no message has been recorded; onDestroy sends nothing while the id stays at -1.
     */
    private var lastMessageId = -1L
    private var lastSeenId = -1L
    private var unreadCount = -1
    /**
     * When false, the mark-as-read on destroy is skipped even if a message id is known.
     */
    private var shouldMarkAsRead = true

    override fun onViewBound() {}

    override fun onDestroy(owner: LifecycleOwner) {
        if (shouldMarkAsRead && lastMessageId > -1) {
            scope.launch {
                markAsReadInteractor.execute(
                    MarkAsReadBizChatInteractor.MarkAsReadParams(
                        messageId = lastMessageId
                    )
                )
            }
        }
    }
}
