/*
 * Holds one text-to-speech result: an id, a duration and a file path. It can be passed as a
 * Parcelable or as a Serializable. `ParcelCreator` reads the fields back in the same order that
 * `writeToParcel` writes them.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.tts

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SSZTextTtsEntity(
    var tts: Int = -1,
    var duration: Long = 0L,
    var path: String = ""
) : Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order int, long, string must match the read order in `createFromParcel`.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(tts)
        dest.writeLong(duration)
        dest.writeString(path)
    }

    companion object {

        private const val serialVersionUID: Long = 4477581423165177571L

        @JvmField
        val CREATOR: Parcelable.Creator<SSZTextTtsEntity> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SSZTextTtsEntity> {
        override fun createFromParcel(source: Parcel): SSZTextTtsEntity {
            return SSZTextTtsEntity(
                source.readInt(),
                source.readLong(),
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SSZTextTtsEntity?> {
            return arrayOfNulls(size)
        }
    }
}
