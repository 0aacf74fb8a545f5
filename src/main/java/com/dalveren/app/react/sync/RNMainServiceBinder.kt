/*
 * Answers, on the app side of IRNMainService, the sync service's queries: base url, cookies for a
 * url, user id, login state and feature toggles. It also forwards APM custom events. Every method
 * catches every throwable and returns a fixed fallback instead, so callers get empty or false
 * results rather than errors.
 */
package com.dalveren.app.react.sync

import com.dalveren.app.IRNMainService
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.cookiesmanager.CookieManager

class RNMainServiceBinder : IRNMainService.Stub() {
    /**
     * The primitive array is copied into a list for withDimensions. Null dimensions or checkpoints
     * become empty lists, and a null from newEvent stops the chain without reporting.
     */
    override fun reportEvent(eventId: Int, dimensions: DoubleArray?, checkpoints: MutableList<String>?) {
        try {
            val dimensionsList = mutableListOf<Double>()
            dimensions?.let {
                for (dimension in it) {
                    dimensionsList.add(dimension)
                }
            }
            ApmLogger.getInstance().customEventApi().newEvent(eventId)
                ?.withCheckpoints(checkpoints ?: emptyList())
                ?.withDimensions(dimensionsList)
                ?.report()
        } catch (throwable: Throwable) {
        }
    }

    /**
     * Falls back to the same default host the sync service uses without a connection.
     */
    override fun getBaseUrl(): String {
        return try {
            ShopeeApplication.get().component.networkConfig().baseUrl.toString()
        } catch (throwable: Throwable) {
            "https://mall.market.example/"
        }
    }

    /**
     * Returns "" on failure, which the sync service treats as having no cookies.
     */
    override fun getCookies(url: String?): String {
        return try {
            CookieManager.getCookie(url)
        } catch (throwable: Throwable) {
            ""
        }
    }

    override fun getUserId(): String {
        return try {
            ShopeeApplication.get().component.userStore().userId()
        } catch (throwable: Throwable) {
            ""
        }
    }

    override fun isLoggedIn(): Boolean {
        return try {
            ShopeeApplication.get().component.loginManager().isLoggedIn()
        } catch (throwable: Throwable) {
            false
        }
    }

    /**
     * Triggers the login manager's refresh and always returns "", also when refresh throws.
     */
    override fun refresh(): String {
        try {
            ShopeeApplication.get().component.loginManager().refresh()
        } catch (throwable: Throwable) {
        }
        return ""
    }

    /**
     * A null toggle name is queried as "", and any failure reports the toggle as disabled.
     */
    override fun isFeatureEnabled(toggleName: String?): Boolean {
        return try {
            ShopeeApplication.get().component.featureToggleManager().isEnabled(toggleName.orEmpty())
        } catch (throwable: Throwable) {
            false
        }
    }
}
