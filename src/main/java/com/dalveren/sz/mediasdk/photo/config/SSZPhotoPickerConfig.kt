/*
 * Serializable picker settings: a business type, a placeholder drawable and length limits, of
 * which isValid checks minLength against a media item's dimensions.
 */
package com.dalveren.sz.mediasdk.photo.config

import androidx.annotation.Keep
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import java.io.Serializable

@Keep
class SSZPhotoPickerConfig : Serializable {

    companion object {
        const val TYPE_STICKER: Int = 1
        const val TYPE_GREEN_SCREEN: Int = 0
    }

    var businessType: Int = 0
    var placeholderResId: Int = R.drawable.media_sdk_image_placeholder_live_album
    var minLength: Int = 0
    var maxLength: Int = 0

    /**
     * Any minLength of zero or less accepts every item; otherwise both sides must reach it, e.g.
     * with minLength 200 a 300x150 image fails.
     */
    fun isValid(localMedia: SSZLocalMedia): Boolean {
        return if (minLength <= 0) {
            true
        } else {
            localMedia.width >= minLength && localMedia.height >= minLength
        }
    }

}
