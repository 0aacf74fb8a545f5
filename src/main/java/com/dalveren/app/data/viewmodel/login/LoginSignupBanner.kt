/*
 * Keeps a Gson-mapped list of named text banners, where an update drops an existing same-named
 * banner and appends the new one. Each banner reports whether its text is non-blank and whether
 * its update time is more than a day old.
 */
package com.dalveren.app.data.viewmodel.login

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class LoginSignupBanner(
        @SerializedName("banners") private var banners: ArrayList<Banner>? = null) {
    companion object {
        const val LOGIN_BANNER = "new_user_login_page"
        const val SIGNUP_BANNER = "new_user_signup_page"
    }

    /**
     * Only the first same-named entry is removed before appending, so the replacement moves to the
     * end of the list; a null name is looked up as empty.
     */
    fun updateBanner(banner: Banner) {
        if (banners == null) {
            banners = ArrayList()
        }
        val existedBanner: Banner? = getBannerByName(banner.bannerName ?: "")
        if (existedBanner != null) {
            banners?.remove(existedBanner)
        }
        banners?.add(banner)
    }

    fun getBannerByName(bannerName: String): Banner? {
        var result: Banner? = null
        val currentBanners = banners
        if (currentBanners != null) {
            // first banner with a matching name wins
            for (item in currentBanners) {
                if (bannerName == item.bannerName) {
                    result = item
                    break
                }
            }
        }
        return result
    }

    class Banner(
            @SerializedName("banner_name") val bannerName: String? = null,
            @SerializedName("update_time") val updateTime: Long? = null,
            @SerializedName("text") val text: String? = null) {
        private val durationOneDay: Long = 86400000

        fun shouldRefresh(): Boolean {
            // A missing update time counts as 0, so such a banner always needs refresh; an update
            // 25 hours ago exceeds 86,400,000 ms and returns true.
            val newDurationOneDay = System.currentTimeMillis() - (updateTime ?: 0) > durationOneDay
            return newDurationOneDay
        }

        fun isValid(): Boolean {
            val isValid = !text.isNullOrBlank()
            return isValid
        }
    }
}
