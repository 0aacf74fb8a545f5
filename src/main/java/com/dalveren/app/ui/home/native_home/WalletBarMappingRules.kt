/*
 * Supplies the wallet bar's section list and its background for the home page. getSections returns
 * endpoint5.data.sections. Unless endpoint1 flags the payload as a refresh, it also removes the
 * current user's entry from the stored check-in status whenever the coin section has its red dot
 * set. The background comes from endpoint5 if present, else from endpoint2. When frc_ui_style is
 * 1, both the white color and the banner image are dropped. The store and the user info are
 * fetched from the application component only when first used.
 */
package com.dalveren.app.ui.home.native_home

import androidx.annotation.Keep
import com.garena.android.appkit.logging.Logger2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.DataStore
import com.dalveren.app.ui.home.native_home.view.WalletBarSections
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import org.json.JSONArray
import org.json.JSONObject

@Keep
class WalletBarMappingRules {

    private val walletBarStore: DataStore by lazy {
        ShopeeApplication.get().component.walletBarStore()
    }

    private val userInfo: UserInfo by lazy {
        ShopeeApplication.get().component.userInfo()
    }

    fun getSections(data: JSONObject): JSONArray? {
        data.optJSONObject("endpoint5")
            ?.optJSONObject("data")
            ?.optJSONArray("sections")
            ?.let { sections ->
                val isFromRefresh = data.optJSONObject("endpoint1")?.optBoolean("isFromRefresh") ?: false
                if (!isFromRefresh) {
                    val size = sections.length()
                    for (i in 0 until size) {
                        val item = sections.optJSONObject(i)
                        // A red dot on the coin section clears the stored check-in status of the current user
                        if (item.optInt("section_id") == WalletBarSections.SectionType.Coin.id
                            && item.optBoolean("red_dot_toggle")
                        ) {
                            try {
                                // The status is a JSON object keyed by user id as a string, and an
                                // empty string means nothing is stored. For example, with user 42,
                                // {"42":…,"7":…} becomes {"7":…}.
                                val oldStatus = walletBarStore.checkInStatus

                                if (oldStatus.isNotEmpty()) {
                                    val newStatus = JSONObject(oldStatus)
                                    newStatus.remove(userInfo.userId.toString())
                                    walletBarStore.checkInStatusPreference.set(newStatus.toString())
                                }
                            } catch (t: Throwable) {
                                Logger2.logFormatted("taithan clear check-in status failed: %s", t)
                            }
                        }
                    }
                }
                return sections
            }
        return null
    }

    /**
     * Seconds since the epoch, compared with the start and end fields of the background items.
     */
    private fun unixCurrentTime(): Long = System.currentTimeMillis() / 1000

    /**
     * endpoint5 wins even when endpoint2 also has a background. If both are missing, the result is
     * null.
     */
    private fun getBackgroundData(data: JSONObject?): JSONObject? {
        var backgroundData1: JSONObject? = null
        data?.optJSONObject("endpoint5")
            ?.optJSONObject("data")
            ?.optJSONObject("background")
            ?.let {
                backgroundData1 = it
            }

        var backgroundData2: JSONObject? = null
        data?.optJSONObject("endpoint2")
            ?.optJSONObject("data")
            ?.optJSONObject("background")
            ?.let {
                backgroundData2 = it
            }
        return backgroundData1 ?: backgroundData2
    }

    /**
     * A null payload gives a null style, which is not 1, so the result is white.
     */
    fun getBgColor(data: JSONObject?): String {
        val styleType = data?.optInt("frc_ui_style")
        return if (styleType == 1) {
            ""
        } else {
            "#ffffff"
        }
    }

    /**
     * Returns an empty array when there is no background or no items.
     */
    fun getCustomBg(data: JSONObject): JSONArray {
        val backgroundData = getBackgroundData(data)
        val array = backgroundData?.optJSONArray("items") ?: return JSONArray()

        return array
    }

    /**
     * Returns the banner of the first item shown on mobile whose start-to-end window, in seconds
     * and inclusive, contains now. A missing display flag counts as shown, and a missing end reads
     * as 0, which excludes the item. For example, start 100, end 200 and now 150 selects the item.
     */
    fun getBgImageUrl(data: JSONObject?): String {
        val styleType = data?.optInt("frc_ui_style")
        if (styleType == 1) {
            return ""
        }
        val backgroundData = getBackgroundData(data)
        backgroundData?.optJSONArray("items")?.let {
                val size = it.length()
                if (size == 0) {
                    return ""
                }
                for (i in 0 until size) {
                    val item = it.optJSONObject(i)
                    val display = item.optJSONObject("display")?.optBoolean("mobile") ?: true
                    val start = item.optLong("start")
                    val end = item.optLong("end")
                    val now = unixCurrentTime()
                    if (display && (start <= now) && (now <= end)) {
                        return item.optString("banner_image")
                    }
                }
            }
        return ""
    }
}
