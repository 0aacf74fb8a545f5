package com.dalveren.android.pluginchat

import com.dalveren.android.pluginchat.dagger.user.UserComponent
import com.dalveren.app.application.AppComponent
import com.dalveren.app.application.ShopeeApplication

/**
 * The chat plugin's components: the app's own, and the signed-in user's, made at each new login.
 */
object ChatComponents {
    val appComponent: AppComponent
        get() = ShopeeApplication.getInstance().appComponent!!

    @Volatile
    var userComponent: UserComponent? = null
}
