/*
 * Supplies the values a landing banner template binds to: view type, placeholder type, the
 * filtered banner list, image and GIF URLs, the redirect link, banner size and the carousel
 * interval. JSON readers take either the banner block or a single banner item. On missing keys
 * they fall back to empty strings or arrays. The size methods read display metrics plus the status
 * and action bar heights, and getImageBannerHeight chains getScreenWidth and getAspectRatio.
 */
package com.dalveren.app.ui.home.native_home

import android.content.res.Resources
import androidx.annotation.Keep
import com.garena.android.appkit.logging.Logger2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.theme.StatusBarHelper
import com.dalveren.br.R
import com.dalveren.libdeviceinfo.common.v1.DeviceInfo
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.floor

@Keep
class LandingBannerMappingRules {

    fun getBannerViewType(): String {
        // Feature toggle decides which banner view type is rendered
        return if (ShopeeApplication.get().component.featureToggleManager().isEnabled("8845aa26017451eb482ca3621a844b9af1ede3b81bf528b7885f40b9992d078a")) {
            "HomeBannerView"
        } else {
            "-2"
        }
    }

    fun getBanners(json: JSONObject): JSONArray {
        try {
            val bannerArr = json.optJSONArray("banners") ?: JSONArray()

            val size = bannerArr.length()
            val bannersArray = JSONArray()
            var item: JSONObject
            var display: JSONObject?

            for (i in 0 until size) {
                item = bannerArr.optJSONObject(i) ?: continue
                display = item.optJSONObject("display")
                // Only banners whose display object has mobile set to true are kept. For example,
                // if three items are given and only one has display.mobile true, one item remains.
                if (display == null || !display.optBoolean("mobile")) {
                    continue
                }
                //用数组的length方法来获取数组对应的下标(相当于push)
                bannersArray.put(bannersArray.length(), item)

            }

            // An empty result still carries one empty object, so a successful call never returns
            // an empty array. Only an exception yields an empty array.
            if (bannersArray.length() == 0) {
                bannersArray.put(JSONObject())
            }
            return bannersArray
        } catch (e: kotlin.Exception) {
            Logger2.d(e)
            return JSONArray()
        }
    }

    fun isBannersExist(json: JSONObject): Boolean {
        // Checks the raw banners array before the mobile filter. It can therefore be true while
        // getBanners returns only the placeholder object.
        val array = json.optJSONArray("banners")
        return (array != null && array.length() > 0)
    }

    fun getImageBanner(json: JSONObject): String {
        if (json.has("banner_image_tall")) {
            return json.optString("banner_image_tall")
        }
        return ""
    }

    fun getGifImageBanner(json: JSONObject): String {
        // Devices with under 2 GiB of total memory get an empty GIF URL.
        if (DeviceInfo(ShopeeApplication.get()).getTotalMemory() < 2147483648L) {
            return ""
        }
        if (json.has("banner_image_tall_gif")) {
            return json.optString("banner_image_tall_gif")
        }
        return ""
    }

    fun getRedirectionLink(json: JSONObject): String {
        val navigateParams = json.optJSONObject("navigate_params")
        if (navigateParams != null) {
            // optString returns an empty string rather than null when url is absent. The empty
            // fallback below is therefore reached only when navigate_params is missing.
            val url = navigateParams.optString("url")
            if (url != null) {
                return url
            }
        }
        return ""
    }

    fun isRevampPlaceHolder(json: JSONObject): String {
        return if (json.optInt("frc_ui_style") == 1) {
            "TopBannerPlaceholderRevamp"
        } else {
            "TopBannerPlaceholder"
        }
    }

    fun getScreenWidth(): Float {
        val displayMetrics = ShopeeApplication.get().resources.displayMetrics
        // Width in density-independent pixels; for example, 1080 px at density 3 gives 360.
        return displayMetrics.widthPixels / displayMetrics.density
    }

    fun getAspectRatio(): Double {
        // Works in raw pixels of the system display. Trace at 1080 px width, a 63 px status bar
        // and a 144 px action bar: heightLimit2 = floor(359.96) = 359 and heightLimit1 = 566. The
        // cap is floor(576) = 576, so the height is 566 and the ratio is about 1.908.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels.toDouble()
        val heightLimit2 = floor(screenWidth * 0.3333)

        val shopeeApplication = ShopeeApplication.get()
        val statusHeight = StatusBarHelper.getInstance().getStatusBarHeight(shopeeApplication)

        val heightLimit1 = statusHeight +
                shopeeApplication.resources.getDimensionPixelOffset(com.dalveren.br.R.dimen.action_bar_height) +
                heightLimit2
        val heightLimit = kotlin.math.min(heightLimit1, floor(8 / 15.0 * screenWidth))
        return screenWidth / heightLimit
    }

    fun getImageBannerHeight(): Double {
        // Divides the dp width by the pixel-based ratio; for example, 360 / 1.908 gives a height
        // of about 188.7.
        return getScreenWidth() / getAspectRatio()
    }

    // Read the carousel auto-scroll duration time from remote config
    fun autoScrollInterval(): Int {
        val autoScrollTime = ShopeeApplication.get().component.remoteConfigStore().getString("carousel_auto_scroll").orEmpty()

        var timeToSet = 5000
        // A missing config becomes an empty string. An empty or non-numeric value makes toInt
        // throw, which keeps the 5000 default.
        try {
            timeToSet = autoScrollTime.toInt()
        } catch (ignore: Exception) {
        }

        return timeToSet
    }
}
