/*
 * Holds output settings (target path, image type, maximum file size, quality defaulting to 80, and
 * a decode flag) and moves them through a Parcel, reading fields in the order they are written.
 */
package com.dalveren.sz.mmsimageprocessor

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

public data class ImageOutputOptions(
    val targetPath: String? = null,
    val imageType: Long = 0,
    val maxFileSize: Long = -1,
    val quality: Int = 80,
    val isNeedDecode: Boolean = true,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeString accepts null, so a null targetPath comes back as null.
        out.writeString(targetPath)
        out.writeLong(imageType)
        out.writeLong(maxFileSize)
        out.writeInt(quality)
        // The Boolean travels as an int, and the reader maps any nonzero value to true.
        out.writeInt(if (isNeedDecode) 1 else 0)
    }

    public companion object {
        @JvmField
        public val CREATOR: Creator<ImageOutputOptions> = object : Creator<ImageOutputOptions> {
            override fun createFromParcel(parcel: Parcel): ImageOutputOptions =
                ImageOutputOptions(parcel.readString(), parcel.readLong(), parcel.readLong(), parcel.readInt(), parcel.readInt() != 0)

            override fun newArray(size: Int): Array<ImageOutputOptions?> = arrayOfNulls(size)
        }
    }
}
