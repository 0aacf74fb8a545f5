package com.dalveren.sz.mediasdk.productclip

import android.os.Parcel
import android.os.Parcelable

/**
 * One clip of a product, kept on the server: a video ([TYPE_VIDEO], its media id [mmsVid] and
 * [mmsData]) or an image ([TYPE_IMAGE]); [coverImageId] is the image server's id of what shows.
 * [index] is the clip's place among all the album's clips, the same in every tab, so a clip built
 * for two tabs is equal in both.
 */
data class SSZMediaRemoteMedia(
    val itemId: String,
    val mmsVid: String?,
    val coverImageId: String,
    val mmsData: String,
    val type: Int,
    val categoryIds: ArrayList<Long>?,
    val index: Int
) : Parcelable {

    val isVideo: Boolean get() = type == TYPE_VIDEO

    /** Where the image server (the setting `mediasdk.image.url`) gives the clip's cover. */
    fun coverUrl(): String =
        System.getProperty("mediasdk.image.url", "http://localhost/api/image/").trimEnd('/') + "/" + coverImageId

    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readInt(),
        parcel.readSerializable() as? ArrayList<Long>,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemId)
        parcel.writeString(mmsVid)
        parcel.writeString(coverImageId)
        parcel.writeString(mmsData)
        parcel.writeInt(type)
        parcel.writeSerializable(categoryIds)
        parcel.writeInt(index)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SSZMediaRemoteMedia> {
        const val TYPE_IMAGE = 1
        const val TYPE_VIDEO = 2

        /** An image clip: the image id is what it shows. */
        fun createImage(itemId: String, imageId: String, categoryIds: ArrayList<Long>?, index: Int) =
            SSZMediaRemoteMedia(itemId, null, imageId, "", TYPE_IMAGE, categoryIds, index)

        override fun createFromParcel(parcel: Parcel): SSZMediaRemoteMedia = SSZMediaRemoteMedia(parcel)
        override fun newArray(size: Int): Array<SSZMediaRemoteMedia?> = arrayOfNulls(size)
    }
}
