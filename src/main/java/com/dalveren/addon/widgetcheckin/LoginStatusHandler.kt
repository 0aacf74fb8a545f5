package com.dalveren.addon.widgetcheckin

import com.dalveren.addon.widgetcheckin.utils.WidgetUpdater
import com.dalveren.app.application.ShopeeApplication

/**
 * Keeps the user's login status for the check-in widget: logged out, the widget asks the user to
 * log in and the last check-in answer, which was the previous user's, is dropped.
 */
object LoginStatusHandler {
    fun handle(isLoggedIn: Boolean) {
        WidgetUpdater.saveLoginStatus(ShopeeApplication.get(), isLoggedIn)
    }
}
