/*
 * Holds a rectangle as four float edges that can be reset to zero, measured, turned into a RectF,
 * and passed through a Parcel or Java serialization. The Parcel constructor reads the edges in the
 * same left, top, right, bottom order that writeToParcel writes them, so the two must change
 * together.
 */
package com.dalveren.sz.mediasdk.live.safeframe

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SSZSafeFrameRecord() : Parcelable, Serializable {

    var left: Float = 0f
    var top: Float = 0f
    var right: Float = 0f
    var bottom: Float = 0f

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SSZSafeFrameRecord> {
            override fun createFromParcel(parcel: Parcel): SSZSafeFrameRecord {
                return SSZSafeFrameRecord(parcel)
            }

            override fun newArray(size: Int): Array<SSZSafeFrameRecord?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun clear() {
        left = 0f
        top = 0f
        right = 0f
        bottom = 0f
    }

    fun width(): Float {
        // Width is not clamped, so if right is less than left the width is negative; for example,
        // left 10 and right 4 give -6.
        return right - left
    }

    fun height(): Float {
        return bottom - top
    }

    fun toRectF(): RectF {
        return RectF(left, top, right, bottom)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(left)
        dest.writeFloat(top)
        dest.writeFloat(right)
        dest.writeFloat(bottom)
    }

    constructor(parcel: Parcel) : this() {
        left = parcel.readFloat()
        top = parcel.readFloat()
        right = parcel.readFloat()
        bottom = parcel.readFloat()
    }

    override fun describeContents(): Int {
        return 0
    }
}
