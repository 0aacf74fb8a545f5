/*
 * Reports the outcome of an image operation: a status code where 0 means success, a message,
 * optional ImageData and the output path. Those four constructor fields are parcelled, with
 * ImageData behind a 0/1 null flag, while bitmap lives outside the constructor and is carried only
 * in memory. fillEvent copies the response onto an event builder, and toJsonString renders it as
 * JSON text.
 */
package com.dalveren.sz.mmsimageprocessor

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.dalveren.sz.mmsimageprocessor.proto.MmsImageProcessorEvent
import com.dalveren.sz.mmsimageprocessor.utils.toEventInt
import com.dalveren.sz.mmsimageprocessor.utils.toEventLong
import org.json.JSONObject

public data class ImageResponse(
    val code: Int = 0,
    val msg: String? = null,
    val imageData: ImageData? = null,
    val targetPath: String? = null,
) : Parcelable {
    /**
     * As a body property it is left out of equals, hashCode, copy and toString, and the Parcel
     * never carries it, so a response rebuilt by CREATOR has a null bitmap.
     */
    public var bitmap: Bitmap? = null

    // A code of 0 marks success.
    public val isSuccess: Boolean
        get() = code == 0

    public fun fillEvent(builder: MmsImageProcessorEvent.Builder): Unit = with(builder) {
        response_code(code)
        response_msg(msg)
        response_target_path(targetPath)
        // Only the presence of a bitmap is recorded. The image fields below become null through
        // safe calls when imageData is null.
        response_bitmap(bitmap != null)
        response_image_type(imageData?.imageType)
        response_image_width(imageData?.width?.toEventInt())
        response_image_height(imageData?.height?.toEventInt())
        response_image_file_size(imageData?.fileSize?.toEventLong())
        response_image_quality(imageData?.quality?.toEventInt())
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(code)
        out.writeString(msg)
        if (imageData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            imageData.writeToParcel(out, flags)
        }
        out.writeString(targetPath)
    }

    public companion object {
        @JvmField
        public val CREATOR: Creator<ImageResponse> = object : Creator<ImageResponse> {
            override fun createFromParcel(parcel: Parcel): ImageResponse =
                ImageResponse(
                    parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else ImageData.CREATOR.createFromParcel(parcel),
                    parcel.readString()
                )

            override fun newArray(size: Int): Array<ImageResponse?> = arrayOfNulls(size)
        }

        @JvmStatic
        public fun toJsonString(response: ImageResponse): String {
            val json = JSONObject()
            json.put("code", response.code)
            json.put("msg", response.msg)
            // JSONObject.put with a null value removes the key, so a null msg, imageData,
            // targetPath or bitmap leaves that key out of the output.
            json.put(
                "imageData",
                response.imageData?.run {
                    JSONObject().apply {
                        put("imageType", imageType)
                        put("width", width)
                        put("height", height)
                        put("fileSize", fileSize)
                        put("quality", quality)
                    }
                },
            )
            json.put("targetPath", response.targetPath)
            // toString gives the Bitmap object's description, not its pixel data.
            json.put("bitmap", response.bitmap?.toString())
            return json.toString()
        }
    }
}
