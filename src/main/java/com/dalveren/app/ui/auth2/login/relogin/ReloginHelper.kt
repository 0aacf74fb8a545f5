package com.dalveren.app.ui.auth2.login.relogin

/**
 * Relogin methods: 1 password, 2 one-time code, 3 biometrics; 0 means the user cannot log in again
 * without the full login.
 */
object ReloginHelper {
    @JvmStatic
    fun isSupported(reloginMethod: Int): Boolean = reloginMethod in 1..3
}
