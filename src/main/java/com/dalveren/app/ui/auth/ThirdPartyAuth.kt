package com.dalveren.app.ui.auth

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.dalveren.app.application.ShopeeApplication

/**
 * Sign-in through other accounts (Google); logout signs the Google account out.
 */
object ThirdPartyAuth {
    @JvmStatic
    fun logout() {
        GoogleSignIn.getClient(ShopeeApplication.getInstance(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
    }
}
