/*
 * Wraps a String-to-String map so it can be passed through a Parcel and still be read as a Map.
 * All Map calls are delegated to the wrapped map. writeToParcel writes the entry count and then
 * each key followed by its value, and CREATOR reads the same count of key-value pairs in that
 * order into a LinkedHashMap, so the entries keep the order they were written in.
 */
package com.dalveren.dynamictranslation.core.data

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

class ParcelableStringMap(
    val map: Map<String, String>
) : Map<String, String> by map, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(map.size)
            // Keys and values alternate in the parcel, for example {"x": "1", "y": "2"} is written
            // as 2, "x", "1", "y", "2".
            for (entry in map.entries) {
                writeString(entry.key)
                writeString(entry.value)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ParcelableStringMap> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ParcelableStringMap {
            val size = parcel.readInt()
            // The count is used as the initial capacity, and the map is built with nullable types
            // because readString returns a nullable String.
            val map = LinkedHashMap<String?, String?>(size)
            repeat(size) {
                // The key is read before the value, matching the write order; if a key repeats,
                // its later value replaces the earlier one.
                map[parcel.readString()] = parcel.readString()
            }
            return ParcelableStringMap(map as Map<String, String>)
        }

        override fun newArray(size: Int): Array<ParcelableStringMap?> {
            return arrayOfNulls(size)
        }
    }
}
