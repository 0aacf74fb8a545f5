/*
 * A product read from JSON by Gson through snake_case names, and passed between screens as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order that writeToParcel
 * writes them.
 */
package com.dalveren.sz.mediasdk.productclip.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A chosen product whose clips (its videos and images) the product clip album lists. */
class SSZProductItem() : Parcelable {
    @SerializedName("item_id")
    var itemId: Long = 0

    @SerializedName("category_ids")
    var categoryIds: ArrayList<Long>? = null

    @SerializedName("video_info_list")
    var videoInfoList: ArrayList<SSZProductVideoInfo>? = null

    @SerializedName("image_id_list")
    var imageIdList: ArrayList<String>? = null

    /**
     * The reads must keep writeToParcel's order: id, category ids, video infos, image ids.
     */
    constructor(parcel: Parcel) : this() {
        itemId = parcel.readLong()
        // If the value read is not an ArrayList, the category ids become null.
        categoryIds = parcel.readSerializable() as? ArrayList<Long>
        videoInfoList = parcel.createTypedArrayList(SSZProductVideoInfo.CREATOR)
        imageIdList = parcel.createStringArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(itemId)
        parcel.writeSerializable(categoryIds)
        parcel.writeTypedList(videoInfoList)
        parcel.writeStringList(imageIdList)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR, so Android's Parcelable lookup finds it as the static
     * CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<SSZProductItem> {
        override fun createFromParcel(parcel: Parcel): SSZProductItem = SSZProductItem(parcel)
        override fun newArray(size: Int): Array<SSZProductItem?> = arrayOfNulls(size)
    }
}
