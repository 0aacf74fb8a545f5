/*
 * Tells the agent chat activity which chat to open: either by the other agent's user id or by an
 * existing conversation id. Each subclass writes and reads its single long value itself.
 */
package com.dalveren.app.ui.subaccount.ui.chatroom.toagent

import android.os.Parcel
import android.os.Parcelable

sealed class SAToAgentChatIdentity : Parcelable {

    data class OtherUserId(val otherAgentUserId: Long) : SAToAgentChatIdentity() {
        /**
         * Returns 0 because the parcel holds only a long and no special objects such as file
         * descriptors.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(this.otherAgentUserId)
        }

        /**
         * The companion is named CREATOR so that Parcelable unmarshalling finds it. It reads back
         * the one long that writeToParcel wrote.
         */
        companion object CREATOR : Parcelable.Creator<OtherUserId> {
            override fun createFromParcel(parcel: Parcel): OtherUserId {
                return OtherUserId(parcel.readLong())
            }

            override fun newArray(size: Int): Array<OtherUserId?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ConversationId(val convId: Long) : SAToAgentChatIdentity() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(this.convId)
        }

        /**
         * Reads back the single convId written by writeToParcel.
         */
        companion object CREATOR : Parcelable.Creator<ConversationId> {
            override fun createFromParcel(parcel: Parcel): ConversationId {
                return ConversationId(parcel.readLong())
            }

            override fun newArray(size: Int): Array<ConversationId?> {
                return arrayOfNulls(size)
            }
        }
    }
}
