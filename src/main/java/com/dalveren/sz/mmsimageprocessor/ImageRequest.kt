/*
 * Bundles the constraints and input for one image operation: minimum and maximum size and ratio
 * bounds, a file size limit, the source as a Bitmap or file path, a target ratio, orientation,
 * output options and a color. writeToParcel lays the fields out in declaration order and CREATOR
 * reads them back in that order. Each nullable nested object is preceded by an int flag: 0 means
 * null, and 1 is followed by the nested object's own fields written inline. The reader must check
 * that flag before invoking the nested CREATOR.
 */
package com.dalveren.sz.mmsimageprocessor

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

public data class ImageRequest(
    val imageType: Long = 0,
    val minWidth: Int = -1,
    val minHeight: Int = -1,
    val minRatio: AspectRatio? = null,
    val maxWidth: Int = -1,
    val maxHeight: Int = -1,
    val maxRatio: AspectRatio? = null,
    val maxFileSize: Long = -1,
    val bitmap: Bitmap? = null,
    val filePath: String? = null,
    val targetRatio: AspectRatio? = null,
    val orientation: Int = 36,
    val outputOptions: ImageOutputOptions? = null,
    val color: Int = -1
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(imageType)
        out.writeInt(minWidth)
        out.writeInt(minHeight)
        // Without this flag the reader could not tell a missing ratio from the next field's ints.
        if (minRatio == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            minRatio.writeToParcel(out, flags)
        }
        out.writeInt(maxWidth)
        out.writeInt(maxHeight)
        if (maxRatio == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            maxRatio.writeToParcel(out, flags)
        }
        out.writeLong(maxFileSize)
        // Unlike the ratios, the bitmap goes through writeParcelable, which writes its class name
        // and handles null itself. The reader resolves it with ImageRequest's class loader.
        out.writeParcelable(bitmap, flags)
        out.writeString(filePath)
        if (targetRatio == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            targetRatio.writeToParcel(out, flags)
        }
        out.writeInt(orientation)
        if (outputOptions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            outputOptions.writeToParcel(out, flags)
        }
        out.writeInt(color)
    }

    public companion object {
        @JvmField
        public val CREATOR: Creator<ImageRequest> = object : Creator<ImageRequest> {
            // Each flag readInt is consumed before the nested read. For example, with minRatio
            // null the stream holds a single 0, so the next readInt yields maxWidth.
            override fun createFromParcel(parcel: Parcel): ImageRequest =
                ImageRequest(
                    parcel.readLong(),   // imageType
                    parcel.readInt(),   // minWidth
                    parcel.readInt(),   // minHeight
                    if (parcel.readInt() == 0) null else AspectRatio.CREATOR.createFromParcel(parcel),   // minRatio
                    parcel.readInt(),   // maxWidth
                    parcel.readInt(),   // maxHeight
                    if (parcel.readInt() == 0) null else AspectRatio.CREATOR.createFromParcel(parcel),   // maxRatio
                    parcel.readLong(),   // maxFileSize
                    parcel.readParcelable(ImageRequest::class.java.classLoader),   // bitmap
                    parcel.readString(),   // filePath
                    if (parcel.readInt() == 0) null else AspectRatio.CREATOR.createFromParcel(parcel),   // targetRatio
                    parcel.readInt(),   // orientation
                    if (parcel.readInt() != 0) ImageOutputOptions.CREATOR.createFromParcel(parcel) else null,   // outputOptions
                    parcel.readInt()   // color
                )

            override fun newArray(size: Int): Array<ImageRequest?> = arrayOfNulls(size)
        }

    }
}
