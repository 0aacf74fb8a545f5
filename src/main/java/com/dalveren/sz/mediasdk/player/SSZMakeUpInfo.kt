/*
 * Describes a makeup item by id and path, with an intensity clamped to 0–100 that defaults to 50.
 * The Parcel constructor reads fields in the order writeToParcel writes them: id, path, intensity.
 * cloneInfo copies all three into a new instance.
 */
package com.dalveren.sz.mediasdk.player

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SSZMakeUpInfo(
    val id: String,
    val path: String
): Parcelable, Serializable {

    companion object {
        /**
         * A fixed serialVersionUID keeps Java deserialization of this class compatible across
         * builds that keep this value.
         */
        private const val serialVersionUID = -3467522482091946228L

        @JvmField
        val CREATOR = object : Parcelable.Creator<SSZMakeUpInfo> {
            override fun createFromParcel(parcel: Parcel): SSZMakeUpInfo {
                return SSZMakeUpInfo(parcel)
            }

            override fun newArray(size: Int): Array<SSZMakeUpInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The setter clamps every assignment, e.g. 120 is stored as 100.0 and -1 as 0.0.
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
     * Routes intensity through the clamping setter, so an argument of -10 is stored as 0.0.
     */
    constructor(id: String, path: String, intensity: Double): this(id, path) {
        this.intensity = intensity
    }

    /**
     * Null strings read from the parcel become empty strings, and the intensity read after them is
     * clamped by the setter.
     */
    constructor(parcel: Parcel): this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
        this.intensity = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(path)
        parcel.writeDouble(intensity)
    }

    /**
     * Returns a separate object with the same id, path and intensity.
     */
    fun cloneInfo(): SSZMakeUpInfo {
        return SSZMakeUpInfo(
            this.id,
            this.path,
            this.intensity
        )
    }

    override fun describeContents(): Int {
        return 0
    }

}
