/*
 * Parcelable choice of where a chat opens: first unread message or a given id.
 */
package com.dalveren.app.ui.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ChatJumpType : Parcelable {
    @Parcelize
    object JumpToFirstUnreadMessage : Parcelable, ChatJumpType()

    @Parcelize
    data class JumpToMessage(val msgId: Long) : Parcelable, ChatJumpType()
}
