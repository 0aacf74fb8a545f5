/*
 * Supplies the values that the home page's featured collections section binds from its JSON: item
 * lists, item type names, texts, actions, sizes and tracking payloads. initCollectionDataParser
 * chooses a CollectionDataParser from the shape of the first section in the page data, and that
 * parser does the data-specific reading. When no parser was chosen, most methods fall back to
 * empty strings, null or the regular item type. getItemsData and needShowSeeMoreBtu both use a
 * threshold of ten valid items for the see-more card and button.
 */
package com.dalveren.app.ui.home.native_home

import androidx.annotation.Keep
import com.garena.android.appkit.tools.AppKitTools
import com.dalveren.app.helper.CountFormatterInput
import com.dalveren.app.helper.NumberFormatter
import com.dalveren.app.ui.home.native_home.featuredcomponent.CollectionDataParser
import com.dalveren.app.ui.home.native_home.featuredcomponent.KNodeDataParser
import com.dalveren.app.ui.home.native_home.featuredcomponent.ListCollectionDataParser
import com.dalveren.app.ui.home.native_home.tracker.ClusterTrackingData
import com.dalveren.app.ui.home.native_home.tracker.NativeHomeTracker
import com.dalveren.app.util.StringResources
import com.dalveren.br.R
import com.dalveren.leego.vaf.virtualview.view.text.DesignToken
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

@Keep
class FeaturedCollectionMappingRules {
    /**
     * Stays null until initCollectionDataParser finds a collection or knode array; the no-argument
     * constructor leaves it null until that method is called.
     */
    private var mCollectionDataParser: CollectionDataParser? = null

    constructor() {}

    constructor(jsonObject: JSONObject) {
        initCollectionDataParser(jsonObject)
    }

    /**
     * getItemsData and needShowSeeMoreBtu use the literals 8 and 10, which match
     * MAX_ITEMS_DISPLAY_COUNT and SEE_MORE_DISPLAY_COUNT, so changing a constant here does not
     * change their behaviour.
     */
    companion object {
        const val FEATURED_COLLECTIONS_ITEM_IMAGE_MIN_LENGTH = 3
        const val MAX_ITEMS_DISPLAY_COUNT = 8
        const val SEE_MORE_DISPLAY_COUNT = 10
        const val MIN_ITEMS_COUNT = 4
        const val SEE_MORE_CARD_COLLECTION_ID = -10000
    }

    private fun createSeeMoreData(isSeeMore: Boolean): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("isSeeMore", isSeeMore)
        return jsonObject
    }

    /**
     * For the see-more card, returns a fixed home/recommend_collection payload with target
     * see_more_button plus the common tracker params. Any other item, or any item when no parser
     * exists, is handed to ClusterTrackingData.
     */
    fun clusterClick(jsonObject: JSONObject): String {
        if (mCollectionDataParser != null && mCollectionDataParser!!.isSeeMoreItem(
                jsonObject
            )
        ) {
            val trackingData = JSONObject()
            trackingData.put("pageType", "home")
            trackingData.put("pageSection", "recommend_collection")
            trackingData.put("targetType", "see_more_button")
            NativeHomeTracker.fillCommonParams(trackingData, null)
            return trackingData.toString()
        } else {
            return ClusterTrackingData.build(jsonObject)
        }
    }

    /**
     * Same branching and payload as clusterClick, used for impressions.
     */
    fun clusterImpression(jsonObject: JSONObject): String {
        if (mCollectionDataParser != null && mCollectionDataParser!!.isSeeMoreItem(
                jsonObject
            )
        ) {
            val trackingData = JSONObject()
            trackingData.put("pageType", "home")
            trackingData.put("pageSection", "recommend_collection")
            trackingData.put("targetType", "see_more_button")
            NativeHomeTracker.fillCommonParams(trackingData, null)
            return trackingData.toString()
        } else {
            return ClusterTrackingData.build(jsonObject)
        }
    }

    /**
     * With design tokens enabled, the height is 166 dp plus the normal and small line heights
     * converted to dp, e.g. 166 + 20 + 16 = 202; otherwise it is a fixed 196. Both line heights
     * are read even when the fixed value is returned.
     */
    fun getCardListHeight(): Int {
        val normalLineHeight: Int =
            AppKitTools.pxToDp(ConfigCenter.getDimension(R.dimen.shp_typography_token_normal_line_height))
        val smallLineHeight: Int =
            AppKitTools.pxToDp(ConfigCenter.getDimension(R.dimen.shp_typography_token_small_line_height))
        return if (DesignToken.isEnable) {
            166 + normalLineHeight + smallLineHeight
        } else {
            196
        }
    }

    /**
     * Returns an empty string when the sold count is zero or no parser exists.
     */
    fun getCountText(jsonObject: JSONObject): String {
        val count: Int = mCollectionDataParser?.getSoldCount(jsonObject) ?: 0
        return if (count == 0) {
            ""
        } else {
            val instance: NumberFormatter = NumberFormatter
            val countFormatterInput: CountFormatterInput = CountFormatterInput()
            val countValue: Double = count.toDouble()
            countFormatterInput.value = countValue
            // The formatted value is computed for every non-zero count but only goes into the
            // label at or above the branch threshold; below it the count is inserted as plain
            // digits, e.g. 999 stays "999".
            val formatted: String = instance.format(countFormatterInput)
            // Region check resolved at build time
            if ("BR" == "TW") {
                if (count >= 10000) {
                    StringResources.getFormattedString(
                        "label_collection_sold_n",
                        R.string.label_collection_sold_n,
                        formatted
                    )
                } else StringResources.getFormattedString(
                    "label_collection_sold_n",
                    R.string.label_collection_sold_n,
                    instance.formatNumber(countValue)
                )
            } else if (count >= 1000) {
                StringResources.getFormattedString(
                    "label_collection_sold_n",
                    R.string.label_collection_sold_n,
                    formatted
                )
            } else StringResources.getFormattedString(
                "label_collection_sold_n",
                R.string.label_collection_sold_n,
                count.toString()
            )
        }
    }

    /**
     * Without a parser every item is treated as a regular collection item.
     */
    fun getFeaturedCollectionItemType(jsonObject: JSONObject): String {
        return if (mCollectionDataParser == null || mCollectionDataParser!!.isSeeMoreItem(
                jsonObject
            ) == false
        ) "featured_collections_item" else "featured_collections_more"
    }

    fun getItemAction(jsonObject: JSONObject): String {
        return mCollectionDataParser?.getItemAction(jsonObject) ?: ""
    }

    fun getItemImageUrl(str: String?): String? {
        return if (str != null) {
            MappingRules.generateFullUrl(str)
        } else str
    }

    fun getItemText(jsonObject: JSONObject): String {
        return jsonObject.optString("name")
    }

    /**
     * Example: 12 valid items are cut to the first 8 and a see-more card with key -10000 is
     * appended, giving 9 entries; 9 valid items are cut to 8 with no card. The length is captured
     * before trimming, so the card depends on the untrimmed count. Entries are removed from the
     * array the parser returns.
     */
    fun getItemsData(jsonObject: JSONObject): JSONArray? {
        val validDataArray: org.json.JSONArray? = getValidDataArray(jsonObject)
        if (validDataArray != null) {
            val length: Int = validDataArray.length()
            while (validDataArray.length() > 8) {
                validDataArray.remove(8)
            }
            // Append a "see more" card when there are enough items
            if (length >= 10) {
                val seeMoreItem = JSONObject()
                seeMoreItem.put("seeMoreData", createSeeMoreData(true))
                seeMoreItem.put(
                    "key",
                    -10000
                )
                validDataArray.put(seeMoreItem)
            }
            return validDataArray
        }
        return null
    }

    fun getSectionHeader(): String {
        return StringResources.getString(
            "label_featured_collections",
            R.string.label_featured_collections
        ).uppercase(Locale.getDefault())
    }

    /**
     * Returns "#" when the button is not shown.
     */
    fun getSeeMoreBtnAction(jsonObject: JSONObject): String {
        return if (needShowSeeMoreBtu(jsonObject)) getSeeMoreAction() else "#"
    }

    fun getSeeMoreClickTrackingData(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("pageType", "home")
        jsonObject.put("pageSection", "recommend_collection")
        jsonObject.put("targetType", "see_more_link")
        NativeHomeTracker.fillCommonParams(jsonObject, null)
        return jsonObject
    }

    /**
     * Runs only while no parser is set, so the first successful call fixes the parser type for
     * this instance. Only the first section's data is inspected; a collection array takes
     * precedence over a knode array, and any missing level leaves the parser null.
     */
    fun initCollectionDataParser(jsonObject: JSONObject) {
        if (mCollectionDataParser == null) {
            val endpoint = jsonObject.optJSONObject("endpoint1")
            if (endpoint != null) {
                val endpointData = endpoint.optJSONObject("data")
                if (endpointData != null) {
                    val sections = endpointData.optJSONArray("sections")
                    if (sections != null && sections.length() != 0) {
                        val sectionData = sections.optJSONObject(0).optJSONObject("data")
                        if (sectionData != null) {
                            if (sectionData.optJSONArray("collection") != null) {
                                mCollectionDataParser = ListCollectionDataParser()
                                return
                            } else if (sectionData.optJSONArray("knode") != null) {
                                mCollectionDataParser = KNodeDataParser()
                                return
                            }
                        }
                    }
                }
            }
            mCollectionDataParser = null
        }
    }

    fun isKNode(): Boolean {
        return mCollectionDataParser?.isKNode() ?: false
    }

    /**
     * True at ten or more valid items, the same count at which getItemsData appends the see-more
     * card.
     */
    fun needShowSeeMoreBtu(jsonObject: JSONObject): Boolean {
        val validDataArray: org.json.JSONArray? = getValidDataArray(jsonObject)
        return validDataArray != null && validDataArray.length() >= 10
    }

    /**
     * Uses the section's own non-empty text when present, otherwise the localized default header,
     * upper-cased in the default locale.
     */
    fun getSectionHeader(jsonObject: JSONObject?): String {
        val text = jsonObject?.optString("text")
        return (if (text?.isNotEmpty() == true) text else getSectionHeader()).uppercase(Locale.getDefault())
    }

    fun getSeeMoreAction(): String {
        // The isKnode query flag follows the parser type; with no parser it is false.
        return if (isKNode()) "rn/@shopee-rn/recommendation/FEATURED_COLLECTION_MORE_PAGE?isKnode=true" else "rn/@shopee-rn/recommendation/FEATURED_COLLECTION_MORE_PAGE?isKnode=false"
    }

    fun getSubTitle(): String {
        return StringResources.getString("label_see_more_camel", R.string.label_see_more_camel)
    }

    fun getValidDataArray(jsonObject: JSONObject): JSONArray? {
        return mCollectionDataParser?.getValidDataArray(jsonObject)
    }
}
