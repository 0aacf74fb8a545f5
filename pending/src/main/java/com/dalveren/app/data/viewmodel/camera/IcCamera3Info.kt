/*
 * Describes which camera to open, as a type code matching the companion constants, plus optional
 * tracking strings, and passes it between Android components as a Parcelable. fromMessage copies
 * an OpenICCamera3Message into this form. Each parcel constructor reads fields in the same order
 * its writeToParcel writes them, so the two must change together.
 */
package com.dalveren.app.data.viewmodel.camera

import android.os.Parcel
import android.os.Parcelable
import com.dalveren.app.web.protocol.OpenICCamera3Message

data class IcCamera3Info(
    val type: Int, // 0: Default, 1: Selfie, 2: icFront, 3: icBack
    val trackingParams: TrackingParams? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<IcCamera3Info> {
        const val TYPE_NORMAL = 0
        const val TYPE_SELFIE = 1
        const val TYPE_IC_FRONT = 2
        const val TYPE_IC_BACK = 3

        override fun createFromParcel(parcel: Parcel): IcCamera3Info {
            return IcCamera3Info(parcel)
        }

        override fun newArray(size: Int): Array<IcCamera3Info?> {
            return arrayOfNulls(size)
        }

        /**
         * A message with no trackingParams gives null here, which writeParcelable later writes as
         * a null entry.
         */
        fun fromMessage(message: OpenICCamera3Message) = IcCamera3Info(
            message.type,
            message.trackingParams?.run {
                TrackingParams(fromSource, feature)
            }
        )
    }

    data class TrackingParams(
        val fromSource: String? = null,
        val feature: String? = null
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<TrackingParams> {
            override fun createFromParcel(parcel: Parcel): TrackingParams {
                return TrackingParams(parcel)
            }

            override fun newArray(size: Int): Array<TrackingParams?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads fromSource then feature, matching writeToParcel; swapping them would exchange the
         * two values.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(fromSource)
            parcel.writeString(feature)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Passing the TrackingParams class loader lets readParcelable rebuild the nested object, and a
     * null trackingParams reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(TrackingParams::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeParcelable(trackingParams, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

}
