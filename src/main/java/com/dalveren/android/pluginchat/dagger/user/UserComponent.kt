package com.dalveren.android.pluginchat.dagger.user

import com.dalveren.app.application.AppComponent

/**
 * The chat plugin's graph for the signed-in user, made from the app's component on each new login.
 */
class UserComponent(val appComponent: AppComponent)
