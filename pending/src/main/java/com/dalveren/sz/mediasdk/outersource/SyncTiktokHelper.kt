/*
 * Builds the base URL for sync requests from the session's country and the build environment, and
 * defines the Gson models for the response. getBaseUrl chooses a host label prefix from the
 * environment and a country domain from the session country. SyncTiktokResponse wraps a code, a
 * message and a SyncTiktokData payload. The companion creates one shared helper lazily on first
 * access.
 */
package com.dalveren.sz.mediasdk.outersource

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.live.livewrapper.datastore.EnvDataStore
import com.dalveren.sdk.Sdk
import com.dalveren.sz.mediasdk.mediautils.utils.DeviceUtils

class SyncTiktokHelper {

    /**
     * Holds the latest SyncTiktokData; it stays null until a caller assigns it.
     */
    var syncData: SyncTiktokData? = null

    /**
     * Returns an empty string when the country is null or not one of the five listed. For example,
     * "TH" in a UAT build gives the host "sv.uat." followed by that country's domain.
     */
    fun getBaseUrl(): String {
        return DeviceUtils.stringSet.run {
            val countryCode: String? = Sdk.instance.provider.sessionStore().country
            var suffix = ""
            // Test is checked before UAT, so if both report true the "test." prefix wins; a
            // production build gets no prefix.
            suffix = if (EnvDataStore.isTest()) {
                "test."
            } else if (EnvDataStore.isUat()) {
                "uat."
            } else {
                ""
            }
            // This when is the last expression of run, so its branch is the value getBaseUrl
            // returns.
            when (countryCode) {
                "VN" -> "https://sv.${suffix}shopee.vn/"
                "ID" -> "https://sv.${suffix}shopee.co.id/"
                "PH" -> "https://sv.${suffix}shopee.ph/"
                "TH" -> "https://sv.${suffix}shopee.co.th/"
                "MY" -> "https://sv.${suffix}shopee.com.my/"
                else -> ""
            }
        }
    }
    @Keep
    class SyncTiktokResponse {
        @SerializedName("code")
        var code: Int? = 0
        @SerializedName("msg")
        var msg: String? = ""
        @SerializedName("data")
        var data: SyncTiktokData? = null
    }

    class SyncTiktokData {
        @SerializedName("show")
        var show: Boolean? = false
            /**
             * The private setters leave the fields read-only for callers; Gson still fills them,
             * because it writes fields reflectively.
             */
            private set
        @SerializedName("redirectUrl")
        var redirectUrl: String? = ""
            private set
        override fun toString(): String {
            return "SyncTiktokData show:$show,url:$redirectUrl"
        }
    }

    companion object SyncTiktokHelperAccessor {

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still share one
         * instance.
         */
        private val helperLazy = lazy {
            SyncTiktokHelper()
        }

        fun getInstance(): SyncTiktokHelper = helperLazy.value
    }
}
