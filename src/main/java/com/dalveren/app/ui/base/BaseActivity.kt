package com.dalveren.app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.app.activity.ActivityContract
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.appuser.AppUser

/**
 * Base of the screens that build their component from the signed-in user: on create the screen
 * gets its saved state, then the current user (none while nobody is signed in).
 */
abstract class BaseActivity : AppCompatActivity(), ActivityContract {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onSavedState(savedInstanceState)
        ShopeeApplication.get(this).appUser?.let { onAppUserChanged(it) }
    }

    /** The screen draws its own toolbar in its layout. */
    open fun hasToolbar(): Boolean = false

    open fun onAppUserChanged(user: AppUser) {}

    open fun onSavedState(savedInstanceState: Bundle?) {}
}
