package com.dalveren.app.ui.home

import android.content.Context
import android.content.Intent

/**
 * Where the home screen sends the user. Login is opened by its action, which the login landing
 * screen answers.
 */
class HomeNavigator(private val context: Context) {
    fun goToLogin() {
        val intent = Intent(ACTION_LOGIN).setPackage(context.packageName)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    companion object {
        const val ACTION_LOGIN = "com.dalveren.br.action.LOGIN"
    }
}
