/*
 * Holds four optional strings describing a product video, with Gson key names for JSON and with
 * both Parcelable and Serializable support, so one instance can travel in a Bundle or through Java
 * serialization. writeToParcel and the Parcel constructor must move the fields in the same order,
 * and CREATOR exposes ProductVideoInfoCreator as the factory Android uses to rebuild instances.
 * toString, writeToParcel and both creator methods first ask the perf hook, return early when it
 * takes the call, and otherwise run their plain logic.
 */
package com.dalveren.sz.mediasdk.productclip.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.google.gson.annotations.SerializedName
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import java.io.Serializable

@Keep
class SSZProductVideoInfo() : Parcelable, Serializable {
    /**
     * Each field starts as an empty string, but the Parcel constructor or Gson can still store
     * null here, so readers must handle null.
     */
    @SerializedName("mms_vid")
    var mmsVid: String? = ""

    @SerializedName("cover_image_id")
    var coverImageId: String? = ""

    @SerializedName("mms_data")
    var mmsData: String? = ""

    @SerializedName("cover_image_url")
    var coverImageUrl: String? = ""

    /**
     * Reads in exactly the order writeToParcel writes (mmsVid, coverImageId, mmsData,
     * coverImageUrl), so reordering either side silently swaps values between fields.
     */
    constructor(parcel: Parcel) : this() {
        mmsVid = parcel.readString()
        coverImageId = parcel.readString()
        mmsData = parcel.readString()
        coverImageUrl = parcel.readString()
    }

    override fun toString(): String {
        val shPerfC = ShPerfA.perf(
            emptyArray<Any>(),
            this,
            perfEntry,
            false,
            12,
            arrayOf<Class<*>>(),
            String::class.java
        )
        // When the hook reports it is on, its result replaces the built string.
        if (shPerfC.on) return shPerfC.result as String
        return "SSZProductVideoInfo(mmsVid=$mmsVid, coverImageId=$coverImageId, mmsData=$mmsData ,coverImageUrl=$coverImageUrl)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Element 0 of the returned array being true means the hook handled the call, so no field
        // is written and the parcel holds only what the hook wrote.
        if (perfEntry != null && ShPerfB.perf(
                arrayOf(parcel, flags),
                this,
                perfEntry,
                false,
                13,
                arrayOf<Class<*>>(
                    Parcel::class.java,
                    Integer.TYPE
                ),
                Void.TYPE
            )[0] as Boolean
        ) {
            return
        }
        parcel.writeString(mmsVid)
        parcel.writeString(coverImageId)
        parcel.writeString(mmsData)
        parcel.writeString(coverImageUrl)
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    class ProductVideoInfoCreator : Parcelable.Creator<SSZProductVideoInfo> {
        override fun createFromParcel(parcel: Parcel): SSZProductVideoInfo {
            val shPerfC = ShPerfA.perf(
                arrayOf(parcel),
                this,
                perfEntry,
                false,
                3,
                arrayOf<Class<*>>(
                    Parcel::class.java
                ),
                Object::class.java
            )
            // The hook is queried twice with different declared return classes, and the second
            // query runs only if the first declines.
            if (shPerfC.on) return shPerfC.result as com.dalveren.sz.mediasdk.productclip.model.SSZProductVideoInfo
            val shPerfTyped = ShPerfA.perf(
                arrayOf(parcel),
                this,
                perfEntry,
                false,
                3,
                arrayOf<Class<*>>(
                    Parcel::class.java
                ),
                SSZProductVideoInfo::class.java
            )
            if (shPerfTyped.on) return shPerfTyped.result as com.dalveren.sz.mediasdk.productclip.model.SSZProductVideoInfo
            // Without a hook result, the object is rebuilt field by field through the Parcel
            // constructor.
            return SSZProductVideoInfo(parcel)
        }

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<SSZProductVideoInfo?> {
            // The hook is consulted once to see whether it is on and again to fetch the array, so
            // it receives the same size argument twice.
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                    arrayOf<Any>(size),
                    this,
                    perfEntry,
                    false,
                    5,
                    arrayOf<Class<*>>(
                        Integer.TYPE
                    ),
                    Array<Any>::class.java
                )
            ) {
                return ShPerfC.perf(
                    arrayOf<Any>(size),
                    this,
                    perfEntry,
                    false,
                    5,
                    arrayOf<Class<*>>(
                        Integer.TYPE
                    ),
                    Array<Any>::class.java
                ) as Array<SSZProductVideoInfo?>
            }
            // For example, a size of 3 yields three null slots, which the caller fills.
            return arrayOfNulls(size)
        }

        companion object {
            // Runtime hook of the perf framework; when set, calls may be redirected through it.
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    companion object {
        /**
         * A fixed value keeps previously serialized data readable as long as the field layout
         * stays the same.
         */
        private const val serialVersionUID: Long = -5608945485640116942L

        @JvmField
        val CREATOR: ProductVideoInfoCreator = ProductVideoInfoCreator()

        // Runtime hook of the perf framework; when set, calls may be redirected through it.
        @JvmField
        var perfEntry: IAFz3z? = null
    }

}
