/*
 * Describes a pair of directories, A and B, with one marked active, and can be passed through a
 * Parcel. The active and inactive getters derive from the identifier, so switching the identifier
 * swaps which path each getter returns. writeToParcel writes both paths and the identifier name,
 * and CREATOR reads them back in the same order.
 */
package com.dalveren.dynamictranslation.core.data

import android.os.Parcel
import android.os.Parcelable

data class DirectoryInfo(
    val directoryA: String,
    val directoryB: String,
    val activeDirectoryIdentifier: DirectoryIdentifier,
) : Parcelable {

    /**
     * With identifier A, activeDirectory is directoryA and inactiveDirectory is directoryB; with B
     * the two are reversed.
     */
    val activeDirectory: String
        get() = when (activeDirectoryIdentifier) {
            DirectoryIdentifier.A -> directoryA
            DirectoryIdentifier.B -> directoryB
        }

    val inactiveDirectory: String
        get() = when (activeDirectoryIdentifier) {
            DirectoryIdentifier.A -> directoryB
            DirectoryIdentifier.B -> directoryA
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(directoryA)
            writeString(directoryB)
            // The enum is written by name, so the reader depends on the constant names A and B
            // staying the same.
            writeString(activeDirectoryIdentifier.name)
        }
    }

    enum class DirectoryIdentifier {
        A,
        B
    }

    companion object CREATOR : Parcelable.Creator<DirectoryInfo> {
        /**
         * The !! calls throw on a null string, and valueOf throws IllegalArgumentException for a
         * name that is not A or B.
         */
        override fun createFromParcel(parcel: Parcel) =
            DirectoryInfo(
                directoryA = parcel.readString()!!,
                directoryB = parcel.readString()!!,
                activeDirectoryIdentifier = DirectoryIdentifier.valueOf(parcel.readString()!!)
            )

        override fun newArray(size: Int): Array<DirectoryInfo?> {
            return arrayOfNulls(size)
        }
    }
}
