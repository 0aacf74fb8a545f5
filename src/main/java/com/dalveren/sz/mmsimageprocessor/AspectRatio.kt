/*
 * A width/height factor pair that can be sent through a Parcel: writeToParcel writes the two ints
 * and CREATOR reads them back in the same order, so both sides must change together.
 */
package com.dalveren.sz.mmsimageprocessor

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

public data class AspectRatio(
    public val widthFactor: Int,
    public val heightFactor: Int,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(widthFactor)
        out.writeInt(heightFactor)
    }

    public companion object {
        @JvmField
        public val CREATOR: Creator<AspectRatio> = object : Creator<AspectRatio> {
            override fun createFromParcel(parcel: Parcel): AspectRatio =
                AspectRatio(parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int): Array<AspectRatio?> = arrayOfNulls(size)
        }
    }
}
