/*
 * Carries one image's address between screens through a Parcel: writeToParcel writes the single
 * string and CREATOR reads it back in the same order.
 */
package com.dalveren.chat.sdk.ui.image

import android.os.Parcel
import android.os.Parcelable

/**
 * One image the browser shows, by its address.
 */
class ImageMediaEntity(val url: String?) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ImageMediaEntity> {
        /**
         * A null url that was written comes back as null.
         */
        override fun createFromParcel(source: Parcel) = ImageMediaEntity(source.readString())

        override fun newArray(size: Int) = arrayOfNulls<ImageMediaEntity>(size)
    }
}
