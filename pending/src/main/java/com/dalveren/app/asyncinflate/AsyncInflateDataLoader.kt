/*
 * Reads the async inflate JSON from task preferences and parses it with Gson, returning a default
 * config on any failure.
 */
package com.dalveren.app.asyncinflate

import com.garena.android.appkit.logging.Logger2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.shopeetask.ShopeeTaskPrefsProvider
import com.dalveren.app.web.WebRegister

object AsyncInflateDataLoader : () -> AsyncInflateUtils.AsyncInflateData {
    override fun invoke(): AsyncInflateUtils.AsyncInflateData {
        val prefs = ShopeeTaskPrefsProvider.get(ShopeeApplication.getInstance()).sharedPreferences
        // A missing store gives an empty string, which Gson parses to null, so the defaults apply.
        val config = if (prefs != null) prefs.getString("home_page_async_inflate_v2", "") else ""
        Logger2.log(config)
        return try {
            val type = AsyncInflateDataType().type
            WebRegister.GSON.fromJson(config, type)
                ?: AsyncInflateUtils.AsyncInflateData()
        } catch (t: Throwable) {
            // Malformed JSON also falls back to the defaults.
            AsyncInflateUtils.AsyncInflateData()
        }
    }
}
