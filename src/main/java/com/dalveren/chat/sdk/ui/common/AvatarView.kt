/*
 * Shows a user avatar in an image view. The string form puts the default avatar drawable behind
 * the image, picks a circle or square transformation from the SDK config and hands an image
 * request to the SDK image loader. The integer form only sets a drawable resource.
 */
package com.dalveren.chat.sdk.ui.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dalveren.br.R
import com.dalveren.chat.sdk.ChatSdk
import com.dalveren.chat.sdk.ImageLoader2
import com.dalveren.chat.sdk.ImageScaleType2
import com.dalveren.chat.sdk.ui.util.AvatarTransformation
import com.dalveren.chat.sdk.ui.util.CircleAvatarTransformation
import com.dalveren.chat.sdk.ui.util.SquareAvatarTransformation
import com.dalveren.chat.sdk.ui.util.UiConstants

class AvatarView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    fun setAvatar(avatar: String?) {
        // The default avatar is set as the background on every call, so it sits behind whatever
        // the loader draws.
        setBackgroundResource(R.drawable.chat_sdk_default_avatar)

        // The config is read on each call, so a shape change applies from the next setAvatar call.
        val transformation: AvatarTransformation = if (ChatSdk.config().isCircleAvatar()) {
            CircleAvatarTransformation()
        } else {
            SquareAvatarTransformation()
        }

        ChatSdk.imageLoader().load(context, ImageLoader2.Builder(this).apply {
            this.url = avatar
            placeholder = UiConstants.DEFAULT_AVATAR
            // The placeholder and the error image are both UiConstants.DEFAULT_AVATAR.
            error = placeholder
            scaleType = ImageScaleType2.CENTER_CROP
            this.transformation = transformation
        })
    }

    /**
     * This does not touch the background or the image loader; it only replaces the image.
     */
    fun setAvatar(resId: Int) {
        this.setImageResource(resId)
    }
}
