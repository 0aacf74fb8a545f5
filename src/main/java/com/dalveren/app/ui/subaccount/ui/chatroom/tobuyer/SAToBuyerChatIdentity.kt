/*
 * Tells the buyer chat activity which chat to open: either by an agent shop id paired with a buyer
 * user id, or by a conversation id. Each subclass does its own parceling.
 */
package com.dalveren.app.ui.subaccount.ui.chatroom.tobuyer

import android.os.Parcel
import android.os.Parcelable

sealed class SAToBuyerChatIdentity : Parcelable {

    data class OtherUserId(val agentShopId: Long, val buyerUserId: Long) : SAToBuyerChatIdentity() {
        override fun describeContents(): Int = 0

        /**
         * The write order must match createFromParcel, with agentShopId first and then
         * buyerUserId. Swapping the order on one side silently swaps the two ids.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(agentShopId)
            parcel.writeLong(buyerUserId)
        }

        /**
         * The companion is named CREATOR so that Parcelable unmarshalling finds it.
         */
        companion object CREATOR : Parcelable.Creator<OtherUserId> {
            override fun createFromParcel(parcel: Parcel): OtherUserId {
                return OtherUserId(parcel.readLong(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<OtherUserId?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ConversationId(val convId: Long) : SAToBuyerChatIdentity() {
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
