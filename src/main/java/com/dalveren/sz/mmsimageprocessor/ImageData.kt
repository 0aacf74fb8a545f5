/*
 * Carries an image's type, dimensions, file size and quality as a Parcelable. Every field defaults
 * to -1 except imageType, which defaults to 0.
 */
package com.dalveren.sz.mmsimageprocessor

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

public data class ImageData(
    val imageType: Long = 0,
    val width: Int = -1,
    val height: Int = -1,
    val fileSize: Long = -1,
    val quality: Int = -1
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The order is long, int, int, long, int. createFromParcel reads the same types in the same
     * sequence because a Parcel holds no field names, so reordering one side shifts every later
     * value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(imageType)
        out.writeInt(width)
        out.writeInt(height)
        out.writeLong(fileSize)
        out.writeInt(quality)
    }

    public companion object {
        @JvmField
        public val CREATOR: Creator<ImageData> = object : Creator<ImageData> {
            override fun createFromParcel(parcel: Parcel): ImageData =
                ImageData(parcel.readLong(), parcel.readInt(), parcel.readInt(), parcel.readLong(), parcel.readInt())

            override fun newArray(size: Int): Array<ImageData?> = arrayOfNulls(size)
        }
    }
}
