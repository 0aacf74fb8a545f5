/*
 * A Parcelable that holds a nullable captcha code, written as a presence flag followed by the
 * value.
 */
package com.dalveren.app.ui.auth2.captcha

import android.os.Parcel
import android.os.Parcelable

class WebCaptchaResult(
    val code: Int?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag, followed by the value when present
        if (code == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(code)
        }
    }

    companion object CREATOR : Parcelable.Creator<WebCaptchaResult> {
        override fun createFromParcel(parcel: Parcel): WebCaptchaResult {
            val code = if (parcel.readInt() == 0) null else parcel.readInt()
            return WebCaptchaResult(code)
        }

        override fun newArray(size: Int): Array<WebCaptchaResult?> {
            return arrayOfNulls(size)
        }
    }
}
