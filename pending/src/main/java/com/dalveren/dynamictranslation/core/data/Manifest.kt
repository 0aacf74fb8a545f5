/*
 * Holds a list of ResourceManifest entries that Gson reads from the "resources" key and that can
 * be passed through a Parcel. writeToParcel writes the list length and then each entry's own
 * parcel form, and CREATOR reads the same count and rebuilds each entry with
 * ResourceManifest.CREATOR. Both sides must keep this order for the data to round-trip.
 */
package com.dalveren.dynamictranslation.core.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Manifest(

    @SerializedName("resources")
    val resources: List<ResourceManifest>) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The list is seen as nullable elements, so a null entry in the list from Gson fails with
        // a NullPointerException at the !! rather than being written.
        resources.let { value: List<ResourceManifest?> ->
            with(out) {
                writeInt(value.size)
                value.forEach { item -> item!!.writeToParcel(out, flags) }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<Manifest> {
        /**
         * Reads the count first, presizes the ArrayList with it, then reads exactly that many
         * entries in written order; a count of 0 gives an empty list.
         */
        override fun createFromParcel(parcel: Parcel) =
            Manifest(
                resources = parcel.readInt().let { size ->
                    ArrayList<ResourceManifest>(size)
                        .also { list -> repeat(size) { list.add(ResourceManifest.CREATOR.createFromParcel(parcel)) } }
                }
            )

        override fun newArray(size: Int): Array<Manifest?> {
            return arrayOfNulls(size)
        }
    }
}
