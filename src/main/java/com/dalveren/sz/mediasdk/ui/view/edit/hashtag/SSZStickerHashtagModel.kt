/*
 * Hashtag entry tied to a tab, with an action type and a rank, passable through a Parcel or by
 * Java serialization.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.hashtag

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SSZStickerHashtagModel(
    var tabId :Long = 0L,
    var tabName :String = "",
    var hashtagId :String = "",
    var hashtagName :String = "",
    var actionType :String = "",
    var rank :Int = 0
) : Parcelable,Serializable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order is one long, four strings, then one int. createFromParcel reads in exactly this order,
     * so both must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(tabId)
        out.writeString(tabName)
        out.writeString(hashtagId)
        out.writeString(hashtagName)
        out.writeString(actionType)
        out.writeInt(rank)
    }

    class ParcelCreator : Parcelable.Creator<SSZStickerHashtagModel> {

        /**
         * Each !! throws if the parcel was not written by writeToParcel above.
         */
        override fun createFromParcel(parcel: Parcel): SSZStickerHashtagModel {
            return SSZStickerHashtagModel(parcel.readLong(), parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<SSZStickerHashtagModel?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * A fixed UID lets Java deserialization accept data from builds that share this value.
         */
        private const val serialVersionUID = -1723001017255691681L

        @JvmField val CREATOR: Parcelable.Creator<SSZStickerHashtagModel> = ParcelCreator()
    }
}
