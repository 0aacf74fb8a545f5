/*
 * Starts screens from the activity it was built with; openBizChat opens the biz chat screen,
 * passing the biz id as an extra.
 */
package com.dalveren.app.util

import android.app.Activity
import android.content.Intent
import com.dalveren.app.ui.bizchat.NewBizChatActivity

/** Opens the app's screens from an activity. */
class AppNavigator(private val activity: Activity) {
    fun openBizChat(bizId: Int) {
        activity.startActivity(
            Intent(activity, NewBizChatActivity::class.java).putExtra(NewBizChatActivity.EXTRA_BIZ_ID, bizId)
        )
    }
}
