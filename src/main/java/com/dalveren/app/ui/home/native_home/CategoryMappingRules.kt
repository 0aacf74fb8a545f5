/*
 * Supplies the values the home page's category section binds to. These are its height, the header
 * and see-more texts, see-more visibility, and tracking payloads. From each item JSON it also
 * gives the image, text, identifier, type and deep link. getCategoryItemIdentifier reads the
 * location that getItemsData stamps on each item, so an item that has not gone through
 * getItemsData maps to category_item_0.
 */
package com.dalveren.app.ui.home.native_home

import android.text.TextUtils
import androidx.annotation.Keep
import com.garena.android.appkit.tools.AppKitTools
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.home.native_home.tracker.ItemTracker
import com.dalveren.app.ui.home.native_home.tracker.NativeHomeTracker
import com.dalveren.app.util.StringResources
import com.dalveren.br.R
import com.dalveren.leego.vaf.virtualview.view.text.DesignToken
import com.dalveren.szconfigurationcenter.ConfigCenter
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

@Keep
class CategoryMappingRules {

    companion object {
        const val MIN_ITEMS_COUNT = 0
    }

    fun getCardListHeight(): Int {
        val baseHeight: Int = AppKitTools.toPx(ConfigCenter.getDimension(R.dimen.shp_typography_token_normal_line_height))
        // With design tokens off the height is a fixed 272; otherwise it is derived from the token
        // line height converted to pixels.
        return if (DesignToken.isEnable) com.google.android.exoplayer2.extractor.wav.a.b(baseHeight, 2, 104, 2) else 272
    }

    fun getItemImageUrl(item: JSONObject): String {
        val url = item.optString("image")
        return MappingRules.generateFullUrl(url)
    }

    fun getCategoryItemIdentifier(item: JSONObject): String {
        // For the third entry of category_list, which getItemsData gives location 2, the result is
        // category_item_2.
        val location = item.optInt("location")
        return "category_item_$location"
    }

    /**
     * Returns the category_list array itself, after adding location and waterfall to each object
     * entry in place. Returns null when endpoint1, its data or the list is absent. Entries that
     * are not objects are skipped but still use up an index.
     */
    fun getItemsData(data: JSONObject): JSONArray? {
        data.optJSONObject("endpoint1")?.let {
            it.optJSONObject("data")?.let { mData ->
                mData.optJSONArray("category_list")?.run {
                    for (i in 0 until length()) {
                        optJSONObject(i)?.apply {
                            put("location", i)
                            put("waterfall", 1)
                        }
                    }
                    return this
                }
            }
        }
        return null
    }

    fun getItemAction(item: JSONObject): String {
        val categoryID = item.optString("catid")
        // A missing or empty catid gives an empty action; catid 11 gives
        // rn/CATEGORY_PAGE?catid.i=11.
        if (!TextUtils.isEmpty(categoryID)) {
            val action = "rn/CATEGORY_PAGE?catid.i=%s".format(categoryID)
            return action
        }
        return ""
    }

    fun getCategoryItemType(item: JSONObject): String {
        return "category_item"
    }

    fun getSectionHeader(): String {
        val title = StringResources.getString("title_category", R.string.sp_title_categories)
        return title.uppercase(Locale.getDefault())
    }

    fun getSectionHeader(payload: JSONObject?): String {
        // A null payload or empty text falls back to the localized default title, and both paths
        // end uppercased in the default locale.
        val title = payload?.optString("text").let { if (it.isNullOrEmpty()) null else it } ?: getSectionHeader()
        return title.uppercase(Locale.getDefault())
    }

    fun getItemImageDefault(): String {
        return "res://drawable?name=ic_top_product_default"
    }

    fun getItemText(item: JSONObject): String {
        return item.optString("display_name")
    }

    fun getSeeMoreVisible(): Boolean {
        // appUser must be set, because the non-null assertion throws otherwise.
        return ShopeeApplication.get().appUser!!.configHelper.isFeatureOn("homepage_all_categories_enable")
    }

    fun getSubTitle(): String {
        return StringResources.getString("label_see_more_camel", R.string.sp_label_see_more)
    }

    /**
     * Both item events delegate to ItemTracker and return its result unchanged.
     */
    fun itemClick(params: JSONObject): String = ItemTracker.track(params)

    fun itemImpression(params: JSONObject): String = ItemTracker.track(params)

    fun sectionImpression(): String {
        // Builds the home main_category payload with targetType see_more_link, tracks it and
        // returns its JSON text. headerSeemoreClick sends the same payload.
        val data = androidx.constraintlayout.core.widgets.analyzer.f.i("pageType", "home", "pageSection", "main_category")
            .apply {
                put("targetType", "see_more_link")
            }
        NativeHomeTracker.track(data, null)
        return data.toString()
    }

    fun headerSeemoreClick(): String {
        val data = androidx.constraintlayout.core.widgets.analyzer.f.i("pageType", "home", "pageSection", "main_category")
            .apply {
                put("targetType", "see_more_link")
            }
        NativeHomeTracker.track(data, null)
        return data.toString()
    }

}
