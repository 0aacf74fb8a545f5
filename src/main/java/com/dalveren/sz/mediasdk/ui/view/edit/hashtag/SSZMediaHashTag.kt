/*
 * Mutable hashtag placement record that can travel either by Java serialization or through a
 * Parcel. Parcel data is read back by position, so writeToParcel and the nested creator must keep
 * the same field order.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.hashtag

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SSZMediaHashTag(
    var hashTagContent: String = "",
    var hashTagId: String = "",
    var x: Int = 0,
    var y: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    var centerX: Float = 0f,
    var centerY: Float = 0f,
    var scale: Float = 0f,
    var rotation: Float = 0f,
    var stickerIndex: Int = 0,
    var tranZ: Float = 0f,
    var screenScale: Float = 0f
) :  Serializable, Parcelable{

    /**
     * Uses the generated data-class format, except that the two string fields are wrapped in
     * single quotes.
     */
    override fun toString(): String {
        return "SSZMediaHashTag(hashTagContent='$hashTagContent', hashTagId='$hashTagId', x=$x, y=$y, " +
            "width=$width, height=$height, centerX=$centerX, centerY=$centerY, scale=$scale, " +
            "rotation=$rotation, stickerIndex=$stickerIndex, tranZ=$tranZ, screenScale=$screenScale)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes all 13 properties in constructor order: two strings, four ints, four floats, one int,
     * then two floats. Adding or reordering a field means changing createFromParcel the same way.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(hashTagContent)
        out.writeString(hashTagId)
        out.writeInt(x)
        out.writeInt(y)
        out.writeInt(width)
        out.writeInt(height)
        out.writeFloat(centerX)
        out.writeFloat(centerY)
        out.writeFloat(scale)
        out.writeFloat(rotation)
        out.writeInt(stickerIndex)
        out.writeFloat(tranZ)
        out.writeFloat(screenScale)
    }

    class ParcelCreator : Parcelable.Creator<SSZMediaHashTag> {

        /**
         * Reads in write order. Each !! throws if a string slot holds null, which writeToParcel
         * never writes because both string properties are non-null.
         */
        override fun createFromParcel(parcel: Parcel): SSZMediaHashTag {
            return SSZMediaHashTag(
                parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat(),
                parcel.readFloat(), parcel.readInt(), parcel.readFloat(), parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<SSZMediaHashTag?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * A fixed UID lets Java deserialization accept data from builds that share this value.
         */
        private const val serialVersionUID = 1L

        @JvmField val CREATOR: Parcelable.Creator<SSZMediaHashTag> = ParcelCreator()
    }
}
