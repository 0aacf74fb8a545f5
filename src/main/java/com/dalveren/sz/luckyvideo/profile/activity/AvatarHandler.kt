/*
 * Starts the system content picker for any image type and ignores the flag; the choice returns as
 * the activity's result under request code 1.
 */
package com.dalveren.sz.luckyvideo.profile.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import com.dalveren.sz.bizcommon.logger.Logger2

/** State 5, the avatar tapped: an image is picked (request code 1). */
class AvatarHandler(private val activity: ProfileActivity) : ProfileState.Handler {
    override fun handle(flag: Boolean) {
        try {
            activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1)
        } catch (e: ActivityNotFoundException) {
            // With no app to handle the intent, the error is only logged and nothing opens.
            Logger2.error(e, "no image picker")
        }
    }
}
