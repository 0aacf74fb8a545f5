package com.dalveren.app.tracking

import android.content.Context
import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.util.Currency

/**
 * Sends the app's tracking events to Facebook's app-events logger, starting its SDK when nothing
 * has yet. The context is the application, which its callers read before it may be set.
 */
class FacebookTracker(private val context: Context?) {

    private val logger: AppEventsLogger by lazy {
        val application = context?.applicationContext ?: FacebookSdk.getApplicationContext()
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(application)
        }
        AppEventsLogger.newLogger(application)
    }

    /**
     * Logs a catalog item from its JSON (`itemID`, `availability`, `condition`, `description`,
     * `imageLink`, `link`, `title`, `priceAmount`, `currency`, `gtin`, `mpn`, `brand`, and
     * `parameters` of text values); the logger refuses an item that lacks one of the first nine, or all of the next three.
     */
    fun logProductItem(data: String) {
        val item = JsonParser.parseString(data).asJsonObject
        fun text(key: String) = item.get(key)?.takeIf { !it.isJsonNull }?.asString
        val parameters = Bundle()
        item.getAsJsonObject("parameters")?.entrySet()?.forEach { parameters.putString(it.key, it.value.asString) }
        logger.logProductItem(
            text("itemID"),
            text("availability")?.let { AppEventsLogger.ProductAvailability.valueOf(it) },
            text("condition")?.let { AppEventsLogger.ProductCondition.valueOf(it) },
            text("description"), text("imageLink"), text("link"), text("title"),
            text("priceAmount")?.let { BigDecimal(it) },
            text("currency")?.let { Currency.getInstance(it) },
            text("gtin"), text("mpn"), text("brand"), parameters
        )
    }
}
