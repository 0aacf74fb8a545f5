package com.dalveren.addon.youtubeaccount

import android.app.Activity
import android.content.Intent

/**
 * Stand-in for the app's YouTube account add-on (a sign-in service, not in the tree): its account
 * manager opens no Google page, so a sign-in comes back to the callback with no account.
 */
class YoutubeAccountAddon {
    val accountManager = AccountManager()

    class AccountManager {
        private var callback: Callback? = null

        fun setCallback(callback: Callback) {
            this.callback = callback
        }

        fun login(activity: Activity) {
            callback?.onResult(null)
        }

        fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}
    }

    /** Told the signed-in channel's name, or null when the sign-in did not succeed. */
    interface Callback {
        fun onResult(accountName: String?)
    }
}
