/*
 * Describes a filter by id, tab id and path, with an intensity clamped to 0–100 that defaults to
 * 50. The Parcel constructor reads the fields in the same order writeToParcel writes them.
 * cloneInfo builds a new instance from all four values.
 */
package com.dalveren.sz.mediasdk.player

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SSZFilterInfo(
    val id: String,
    val tabId: String,
    val path: String
) : Parcelable, Serializable{

    companion object {
        /**
         * A fixed serialVersionUID keeps Java deserialization accepting streams written by builds
         * with this same value.
         */
        private const val serialVersionUID = -1083769490129591590L

        @JvmField
        val CREATOR = object : Parcelable.Creator<SSZFilterInfo> {
            override fun createFromParcel(parcel: Parcel): SSZFilterInfo {
                return SSZFilterInfo(parcel)
            }

            override fun newArray(size: Int): Array<SSZFilterInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * Out-of-range input is clamped by this setter, e.g. 130 becomes 100.0 and -5 becomes 0.0.
     */
    var intensity: Double = 50.0
        set(value) {
            field = when {
                value < 0 -> 0.0
                value > 100 -> 100.0
                else -> value
            }
        }


    /**
     * Assigning through the property runs the clamping setter, so a constructor argument of 150 is
     * stored as 100.0.
     */
    constructor(id: String, tabId: String, path: String, intensity: Double): this(id, tabId, path) {
        this.intensity = intensity
    }

    /**
     * Null strings read from the parcel become empty strings. The intensity read last passes
     * through the clamping setter.
     */
    constructor(parcel: Parcel): this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
        this.intensity = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(tabId)
        parcel.writeString(path)
        parcel.writeDouble(intensity)
    }

    /**
     * Returns an independent instance; later changes to one object's intensity do not affect the
     * other.
     */
    fun cloneInfo(): SSZFilterInfo {
        return SSZFilterInfo(
            this.id,
            this.tabId,
            this.path,
            this.intensity
        )
    }

    override fun describeContents(): Int {
        return 0
    }

}
