package com.dalveren.user.externalaccount.line

import android.content.Intent

/**
 * The app's LINE account service, which the host registers in the service router: the intents that
 * open LINE's login and account connection, and [clear] once their result is back.
 */
interface LineAccountApi {
    fun loginIntent(): Intent

    fun connectIntent(): Intent

    fun clear()
}
