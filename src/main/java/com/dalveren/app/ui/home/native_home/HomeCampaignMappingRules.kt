/*
 * Turns the campaign modules JSON of the native home page into the values a view binds: image
 * URLs, heights in dp, visibility flags, header texts, colours, navigation routes and formatted
 * price and voucher texts. Most getters read one section object (top or bottom visual, featured
 * products, shops or collections) and return an empty string, 0.0, false or a default colour when
 * a key is missing. The list getters write an "identifier" key into every entry of the input
 * arrays and trim lists to two or ten entries, sometimes adding a see-more card, so they change
 * the JSON they are given. Colour, URL and media-support checks go through MappingRules, and
 * amounts through CurrencyHelper with the BRL currency. The only mutable state is a flag that lets
 * the first visible section that asks claim the campaign header, so the order in which sections
 * ask decides which one gets it.
 */
package com.dalveren.app.ui.home.native_home

import androidx.annotation.Keep
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.helper.CurrencyHelper
import com.dalveren.app.helper.NumberFormatter
import com.dalveren.app.ui.common.AmountLimits
import com.dalveren.br.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Kept by the annotation so the class and its public getters survive code shrinking. The getters
 * take the campaign modules object (or one entry of a section list) and never throw for missing
 * keys, because every lookup uses the opt accessors.
 */
@Keep
class HomeCampaignMappingRules {
    /**
     * Set the first time needConfigSeeMore sees a visible section and never cleared, so an
     * instance grants the campaign header config at most once.
     */
    private var hasConfiguredASectionForCampaign = false

    /**
     * Fallback for section backgrounds: all eight hex digits are zero, so in the #AARRGGBB form
     * the alpha is zero and the colour is transparent.
     */
    private val DEFAULT_BG_COLOR = "#00000000"

    /**
     * Fallback for every text colour getter: opaque white in #AARRGGBB form.
     */
    private val DEFAULT_TEXT_COLOR = "#ffffffff"

    /**
     * Returns "" when modules is null, when "campaign_images" or its "data" object is missing, or
     * when a lookup throws. Otherwise it picks the two-row or one-row image.
     */
    fun getBackgroundImage(modules: JSONObject?): String {
        if (modules == null) {
            return ""
        }
        try {
            val mImage = modules.optJSONObject("campaign_images") ?: return ""
            val data = mImage.optJSONObject("data")
            if (data != null) {
                // The two-row image is used when at least two of the three featured sections have
                // four or more entries, as isTwoRow decides.
                return if (isTwoRow(modules)) {
                    data.optString("two_row_image")
                } else {
                    data.optString("one_row_image")
                }
            }
        } catch (e: Exception) {
            com.garena.android.appkit.logging.a.d(e)
        }
        return ""
    }

    // Campaign top visual
    fun topImageVisible(modules: JSONObject): Boolean {
        // True whenever the top visual object exists, even if it has no "data" object, so the URL
        // and height getters can still yield "" and 0.0 for a visible section.
        return modules.optJSONObject("campaign_top_visual") != null
    }

    /**
     * GIF support is checked first, so a device that supports both gets "gif_mobile" and never
     * "image_mobile". Neither supported, or no top visual data, gives "".
     */
    fun getTopVisualUrl(modules: JSONObject): String {
        return when {
            supportGif() -> {
                getDataFromTop(modules)?.optString("gif_mobile") ?: ""
            }
            supportImg() -> {
                getDataFromTop(modules)?.optString("image_mobile") ?: ""
            }
            else -> ""
        }
    }

    /**
     * Reads "image_mobile" directly, without the media-support checks that getTopVisualUrl
     * applies.
     */
    fun getTopImage(modules: JSONObject): String {
        val mImage = modules.optJSONObject("campaign_top_visual")
        return if (mImage != null) {
            val data = mImage.optJSONObject("data")
            if (data != null) {
                data.optString("image_mobile")
            } else ""
        } else ""
    }

    /**
     * Route opened when the top visual is tapped; "" when the visual or its data is absent.
     */
    fun topImageAppRl(modules: JSONObject): String {
        val mImage = modules.optJSONObject("campaign_top_visual")
        return if (mImage != null) {
            val data = mImage.optJSONObject("data")
            if (data != null) {
                data.optString("redirection_url")
            } else ""
        } else ""
    }

    /**
     * Height in dp that keeps the image's width-to-height ratio at full screen width. For a 360 dp
     * wide screen and image_ratio 2.0, the result is 360 / 2.0 = 180.0. A missing, zero or
     * negative ratio gives 0.0, which avoids dividing by zero.
     */
    fun topImageHeight(modules: JSONObject): Double {
        val mImage = modules.optJSONObject("campaign_top_visual")
        return if (mImage != null) {
            val data = mImage.optJSONObject("data")
            if (data != null) {
                val radio = data.optDouble("image_ratio", 0.0)
                if (radio > 0) {
                    // The Float width is widened to Double by the division, and the early return
                    // leaves the surrounding if expression.
                    return getScreenWidth() / radio
                } else {
                    0.0
                }
            } else 0.0
        } else 0.0
    }

    // Campaign bottom visual
    fun bottomImageVisible(modules: JSONObject): Boolean {
        // Like the top visual, visibility depends only on the object being present.
        return modules.optJSONObject("campaign_bottom_visual") != null
    }

    fun getBottomImage(modules: JSONObject): String {
        val mImage = modules.optJSONObject("campaign_bottom_visual")
        return if (mImage != null) {
            val data = mImage.optJSONObject("data")
            if (data != null) {
                data.optString("image_mobile")
            } else ""
        } else ""
    }

    /**
     * Same ratio rule as topImageHeight, applied to the bottom visual.
     */
    fun bottomImageHeight(modules: JSONObject): Double {
        val mImage = modules.optJSONObject("campaign_bottom_visual")
        return if (mImage != null) {
            val data = mImage.optJSONObject("data")
            if (data != null) {
                val radio = data.optDouble("image_ratio", 0.0)
                if (radio > 0) {
                    return getScreenWidth() / radio
                } else {
                    0.0
                }
            } else 0.0
        } else 0.0
    }

    // Featured products
    fun featuredProductVisible(modules: JSONObject): Boolean {
        // Needs at least four items; a section with three or fewer, or with no "items" array,
        // stays hidden.
        val data = modules.optJSONObject("featured_products") ?: return false
        return (data.optJSONArray("items") ?: JSONArray()).length() > 3
    }

    /**
     * Builds the list of product cards to show. Lists under ten are returned as the same array
     * after tagging; longer ones are cut to the first ten, may gain an eleventh see-more card, and
     * get card labels. Any exception is logged and yields an empty array.
     */
    fun get10FeaturedProduct(modules: JSONObject): JSONArray {
        try {
            val data = modules.optJSONObject("featured_products") ?: return JSONArray()
            val array = data.optJSONArray("items") ?: JSONArray()
            // Every original item gets an identifier from its position, e.g. the third item gets
            // "campaign_modules_product_card_2", before any trimming.
            for (i in 0 until array.length()) array.optJSONObject(i)?.put("identifier", "campaign_modules_product_card_$i")
            // Short lists keep every item and get their labels in place, and no see-more card is
            // added because enableSeeMoreCardFeaturedProduct needs ten or more items.
            if (array.length() < 10) {
                appendImageCardLabel(array, getImageCardLabelArr(data))
                return array
            }
            val top10 = JSONArray()
            for (i in 0..9) {
                top10.put(i, array.optJSONObject(i))
            }
            // The see-more card has an "appUrl" but no "itemid", which is how
            // getFeaturedProductItemAppRl later tells it apart; its identifier uses index 10.
            if (enableSeeMoreCardFeaturedProduct(modules)) {
                val seeMore = JSONObject().apply {
                    put("appUrl", getFeaturedProductSeeMoreLink(modules))
                    put("identifier", "campaign_modules_product_card_${top10.length()}")
                }
                top10.put(top10.length(), seeMore)
            }
            // Labels are matched by position, so the see-more card at index 10 gets label 10 if
            // the label array is that long, and "" otherwise.
            appendImageCardLabel(top10, getImageCardLabelArr(data))
            return top10
        } catch (e: Exception) {
            com.garena.android.appkit.logging.a.d(e)
            return JSONArray()
        }
    }

    /**
     * A see-more card is only added when the list reaches ten items and a usable link exists.
     */
    fun enableSeeMoreCardFeaturedProduct(modules: JSONObject): Boolean {
        val data = modules.optJSONObject("featured_products") ?: return false
        val array = data.optJSONArray("items") ?: JSONArray()
        return array.length() >= 10 && enableSeeMoreLinkFeaturedProduct(modules)
    }

    /**
     * A link counts as usable when it is non-empty and not the placeholder "#".
     */
    fun enableSeeMoreLinkFeaturedProduct(modules: JSONObject): Boolean {
        val url = getFeaturedProductSeeMoreLink(modules)
        if (url.isNotEmpty() && url != "#") return true
        return false
    }

    /**
     * Defaults to "Featured Products" when the section or key is missing, and upper-cases the text
     * with the device's default locale.
     */
    fun getFeaturedProductHeaderText(module: JSONObject): String {
        val featuredProducts = module.optJSONObject("featured_products")
        val text = featuredProducts?.optString("header_text", "Featured Products") ?: "Featured Products"
        return text.uppercase(Locale.getDefault())
    }

    fun getFeaturedProductSeeMoreLink(module: JSONObject): String {
        val featuredProducts = module.optJSONObject("featured_products")
        return featuredProducts?.optString("see_more_link") ?: ""
    }

    /**
     * Prefers the transparent-background image when it is non-empty, otherwise the plain "image"
     * (which may be "").
     */
    fun getFeaturedProductImage(product: JSONObject): String {
        return when {
            product.optString("transparent_background_image").isNotEmpty() -> {
                product.optString("transparent_background_image")
            }
            else -> product.optString("image")
        }
    }

    /**
     * The see-more card has no "itemid" but has an "appUrl", so it opens that link. Every other
     * entry gets a product page route built from its shop and item ids, e.g. shopid 7 and itemid
     * 99 give "rn/PRODUCT_PAGE?shopid.i=7&itemid.i=99".
     */
    fun getFeaturedProductItemAppRl(product: JSONObject): String {
        if (!product.has("itemid") && product.optString("appUrl").isNotEmpty()) {
            return product.optString("appUrl")
        }
        val id = product.optString("itemid")
        return "rn/PRODUCT_PAGE?shopid.i=${product.optString("shopid")}&itemid.i=$id"
    }

    /**
     * Returns "???" for hidden-price previews, otherwise the formatted price, and "" if formatting
     * throws.
     */
    fun getPriceAfterDiscount(product: JSONObject): String {
        try {
            val data = product.optJSONObject("preview_info")
            // Both conditions are needed: a "preview_info" object and the "hidden_price_display"
            // flag set to true.
            if (data != null && product.optBoolean("hidden_price_display")) {
                return "???"
            }
            val priceInDouble = product.optLong("price")
            var priceMinInDouble = product.optLong("price_min")
            // A negative minimum price is treated as no minimum.
            if (priceMinInDouble < 0) {
                priceMinInDouble = 0
            }
            // A positive price_min wins over price; with price_min 0 or missing, "price" is shown.
            // If both keys are missing, optLong gives 0 and 0 is formatted.
            return if (priceMinInDouble == 0L) {
                CurrencyHelper.formatAmount(priceInDouble, "BRL", false, true)
            } else {
                CurrencyHelper.formatAmount(priceMinInDouble, "BRL", false, true)
            }
        } catch (e: Exception) {
            com.garena.android.appkit.logging.a.d(e)
        }
        return ""
    }

    /**
     * Returns 0 when "raw_discount" is missing or not numeric.
     */
    fun getDiscountTag(product: JSONObject): Int {
        return product.optInt("raw_discount")
    }

    /**
     * Tags every shop with an identifier, then returns the original array when it has two or fewer
     * shops, or a new array with the first two.
     */
    fun get2FeaturedShops(modules: JSONObject): JSONArray {
        val data = modules.optJSONObject("featured_shops") ?: return JSONArray()
        val array = data.optJSONArray("shops") ?: JSONArray()
        for (i in 0 until array.length()) array.optJSONObject(i)?.put("identifier", "campaign_modules_shop_card_${i}")
        if (array.length() <= 2) {
            return array
        }
        val two = JSONArray()
        for (i in 0..1) {
            two.put(i, array.optJSONObject(i))
        }
        return two
    }

    /**
     * Same trimming as get10FeaturedProduct but with no card labels. The see-more card carries
     * "last_see_more" so getFeaturedShopItemAppRl can route it to its link.
     */
    fun get10FeaturedShops(modules: JSONObject): JSONArray {
        try {
            val data = modules.optJSONObject("featured_shops") ?: return JSONArray()
            val array = data.optJSONArray("shops") ?: JSONArray()
            for (i in 0 until array.length()) array.optJSONObject(i)?.put("identifier", "campaign_modules_shop_card_${i}")
            if (array.length() < 10) {
                return array
            }
            val top10 = JSONArray()
            for (i in 0..9) {
                top10.put(i, array.optJSONObject(i))
            }
            if (enableSeeMoreCardFeaturedShop(modules)) {
                val seeMore = JSONObject().apply {
                    put("appUrl", getFeaturedShopSeeMoreLink(modules))
                    put("last_see_more", true)
                    put("identifier", "campaign_modules_shop_card_${top10.length()}")
                }
                top10.put(top10.length(), seeMore)
            }
            return top10
        } catch (e: Exception) {
            com.garena.android.appkit.logging.a.d(e)
            return JSONArray()
        }
    }

    /**
     * Needs at least four shops to show the section.
     */
    fun featuredShopVisible(modules: JSONObject): Boolean {
        val data = modules.optJSONObject("featured_shops") ?: return false
        return (data.optJSONArray("shops") ?: JSONArray()).length() > 3
    }

    fun enableSeeMoreCardFeaturedShop(modules: JSONObject): Boolean {
        val data = modules.optJSONObject("featured_shops") ?: return false
        val array = data.optJSONArray("shops") ?: JSONArray()
        return array.length() >= 10 && enableSeeMoreLinkFeaturedShop(modules)
    }

    fun enableSeeMoreLinkFeaturedShop(modules: JSONObject): Boolean {
        val url = getFeaturedShopSeeMoreLink(modules)
        if (url.isNotEmpty() && url != "#") return true
        return false
    }

    /**
     * A missing section or key falls back to transparent, and normalizeColor gets the same
     * fallback for values it cannot use.
     */
    fun getFeaturedShopSectionBgColor(modules: JSONObject): String {
        val featuredShops = modules.optJSONObject("featured_shops")
        val bg = featuredShops?.optString("section_background_color", DEFAULT_BG_COLOR) ?: DEFAULT_BG_COLOR
        return MappingRules.normalizeColor(bg, DEFAULT_BG_COLOR)
    }

    fun getFeaturedShopSectionTextColor(modules: JSONObject): String {
        val featuredShops = modules.optJSONObject("featured_shops") ?: return DEFAULT_TEXT_COLOR
        val text = featuredShops.optString("header_text_color", DEFAULT_TEXT_COLOR)
        return MappingRules.normalizeColor(text, DEFAULT_TEXT_COLOR)
    }

    fun getFeaturedShopHeaderText(module: JSONObject): String {
        val featuredShops = module.optJSONObject("featured_shops")
        val text = featuredShops?.optString("header_text", "Featured Shop") ?: "Featured Shop"
        return text.uppercase(Locale.getDefault())
    }

    fun getFeaturedShopSeeMoreLink(module: JSONObject): String {
        val featuredShops = module.optJSONObject("featured_shops")
        return featuredShops?.optString("see_more_link", "") ?: ""
    }

    /**
     * A rectangle logo is expanded with generateFullUrl, a portrait is used as given, and with
     * neither the default avatar drawable resource URI is returned.
     */
    fun getFeaturedShopLogoImage(shop: JSONObject): String {
        return when {
            shop.optString("shop_rectangle_logo").isNotEmpty() -> {
                MappingRules.generateFullUrl(shop.optString("shop_rectangle_logo"))
            }
            shop.optString("shop_account_portrait").isNotEmpty() -> {
                shop.optString("shop_account_portrait")
            }
            else -> "res://drawable?name=ic_avatar_default"
        }
    }

    /**
     * Text under a shop card, chosen in this order: "shop_asset_text", then the first voucher's
     * percent discount, then its value discount, else the section's "default_shop_text" (which may
     * be ""). A missing section gives "Shop"; an exception gives "".
     */
    fun getFeaturedShopDescription(module: JSONObject, shop: JSONObject): String {
        try {
            val featuredShops = module.optJSONObject("featured_shops") ?: return "Shop"
            var voucherText = featuredShops.optString("default_shop_text")
            val assetText = shop.optString("shop_asset_text")
            val firstVoucher = shop.optJSONObject("first_voucher")
            if (assetText.isNotEmpty()) {
                voucherText = assetText
            } else if (firstVoucher != null) {
                // A zero or missing percent falls through to the value discount, and a zero value
                // leaves the default text.
                val discount: Int = firstVoucher.optInt("discount_percent")
                if (discount != 0) {
                    voucherText = formatDiscountPercentage(discount.toDouble())
                } else {
                    val discountValue = firstVoucher.optInt("discount_value")
                    if (discountValue != 0) {
                        voucherText = formatDiscountValue(discountValue.toDouble())
                    }
                }
            }
            return voucherText
        } catch (e: Exception) {
            com.garena.android.appkit.logging.a.d(e)
            return ""
        }
    }

    fun getFeaturedShopItemImageUrl(shop: JSONObject): String {
        return when {
            shop.optString("shop_asset_image").isNotEmpty() -> {
                shop.optString("shop_asset_image")
            }
            else -> ""
        }
    }

    /**
     * The see-more card with a link opens that link; every other shop opens its shop page, with
     * shopid 0 when the key is missing.
     */
    fun getFeaturedShopItemAppRl(shop: JSONObject): String {
        if (shop.optBoolean("last_see_more") && shop.optString("appUrl").isNotEmpty()) {
            return shop.optString("appUrl")
        }
        return "rn/SHOP_PAGE?shopid.i=${shop.optLong("shopid")}"
    }

    /**
     * Same two-entry trimming as get2FeaturedShops, for collections.
     */
    fun get2FeaturedCollection(modules: JSONObject): JSONArray {
        val data = modules.optJSONObject("featured_collections") ?: return JSONArray()
        val array = data.optJSONArray("collections") ?: JSONArray()
        for (i in 0 until array.length()) array.optJSONObject(i)?.put("identifier", "campaign_modules_collection_card_$i")
        if (array.length() <= 2) {
            return array
        }
        val two = JSONArray()
        for (i in 0..1) {
            two.put(i, array.optJSONObject(i))
        }
        return two
    }

    /**
     * Same ten-entry trimming and see-more card as get10FeaturedShops, for collections.
     */
    fun get10FeaturedCollection(modules: JSONObject): JSONArray {
        try {
            val data = modules.optJSONObject("featured_collections") ?: return JSONArray()
            val array = data.optJSONArray("collections") ?: JSONArray()
            for (i in 0 until array.length()) array.optJSONObject(i)?.put("identifier", "campaign_modules_collection_card_$i")
            if (array.length() < 10) {
                return array
            }
            val top10 = JSONArray()
            for (i in 0..9) {
                top10.put(i, array.optJSONObject(i))
            }
            if (enableSeeMoreCardFeaturedCollection(modules)) {
                val seeMore = JSONObject().apply {
                    put("appUrl", getFeaturedCollectionSeeMoreLink(modules))
                    put("last_see_more", true)
                    put("identifier", "campaign_modules_collection_card_${top10.length()}")
                }
                top10.put(top10.length(), seeMore)
            }
            return top10
        } catch (e: Exception) {
            com.garena.android.appkit.logging.a.d(e)
            return JSONArray()
        }
    }

    /**
     * Needs at least four collections to show the section.
     */
    fun featuredCollectionVisible(modules: JSONObject): Boolean {
        val data = modules.optJSONObject("featured_collections") ?: return false
        return (data.optJSONArray("collections") ?: JSONArray()).length() > 3
    }

    fun enableSeeMoreCardFeaturedCollection(modules: JSONObject): Boolean {
        val data = modules.optJSONObject("featured_collections") ?: return false
        val array = data.optJSONArray("collections") ?: JSONArray()
        return array.length() >= 10 && enableSeeMoreLinkFeaturedCollection(modules)
    }

    fun enableSeeMoreLinkFeaturedCollection(modules: JSONObject): Boolean {
        val url = getFeaturedCollectionSeeMoreLink(modules)
        if (url.isNotEmpty() && url != "#") return true
        return false
    }

    fun getFeaturedCollectionSectionBgColor(modules: JSONObject): String {
        val featuredCollections = modules.optJSONObject("featured_collections")
        val bg = featuredCollections?.optString("section_background_color", DEFAULT_BG_COLOR) ?: DEFAULT_BG_COLOR
        return MappingRules.normalizeColor(bg, DEFAULT_BG_COLOR)
    }

    fun getFeaturedCollectionSectionTextColor(modules: JSONObject): String {
        val featuredCollections = modules.optJSONObject("featured_collections") ?: return DEFAULT_TEXT_COLOR
        val text = featuredCollections.optString("header_text_color", DEFAULT_TEXT_COLOR)
        return MappingRules.normalizeColor(text, DEFAULT_TEXT_COLOR)
    }

    fun getFeaturedCollectionHeaderText(module: JSONObject): String {
        val featuredCollections = module.optJSONObject("featured_collections")
        val text = featuredCollections?.optString("header_text", "Featured Collection") ?: "Featured Collection"
        return text.uppercase(Locale.getDefault())
    }

    fun getFeaturedCollectionSeeMoreLink(modules: JSONObject): String {
        val featuredCollections = modules.optJSONObject("featured_collections")
        return featuredCollections?.optString("see_more_link") ?: ""
    }

    /**
     * The collection's asset image, or "" when it has none.
     */
    fun getFeaturedCollectionItemImage(collection: JSONObject): String {
        return when {
            collection.optString("collection_asset_image").isNotEmpty() -> {
                collection.optString("collection_asset_image")
            }
            else -> ""
        }
    }

    /**
     * Falls back to the collection's name when no asset text is set.
     */
    fun getFeaturedCollectionItemText(collection: JSONObject): String {
        return when {
            collection.optString("collection_asset_text").isNotEmpty() -> {
                collection.optString("collection_asset_text")
            }
            else -> collection.optString("collection_name")
        }
    }

    /**
     * Every collection opens the search results route, with its filter supplied by
     * getFeaturedCollectionItemAppRlData; only the see-more card with a link opens that link
     * instead.
     */
    fun getFeaturedCollectionItemAppRl(collection: JSONObject): String {
        return when {
            collection.optBoolean("last_see_more") && collection.optString("appUrl").isNotEmpty() -> {
                collection.optString("appUrl")
            }
            else -> "rn/@shopee-rn/search/SEARCH_RESULT"
        }
    }

    /**
     * JSON payload for the search route. Collection id 42 gives {"searchPageType": "COLLECTION",
     * "searchParams": {"collection": 42}} (with line breaks). The see-more card gets "" because it
     * uses its own link.
     */
    fun getFeaturedCollectionItemAppRlData(collection: JSONObject): String {
        return when {
            collection.optBoolean("last_see_more") && collection.optString("appUrl").isNotEmpty() -> ""
            else -> "{\n" +
                    "  \"searchPageType\": \"COLLECTION\",\n" +
                    "  \"searchParams\": {\n" +
                    "    \"collection\": ${collection.optLong("collection_id")}\n" +
                    "  }" +
                    "}"
        }
    }

    fun getPreferDecodeFormat(): Int {
        return 2
    }

    /**
     * Localized "see more" label read from the application's resources.
     */
    fun getStringSeeMore(): String {
        return ShopeeApplication.get().getString(R.string.sp_label_see_more)
    }

    /**
     * Serializes the label object at the index to a JSON string; an index past the end or a
     * non-object entry gives "".
     */
    private fun getImageCardLabel(labels: JSONArray, index: Int): String {
        val mLabel = labels.optJSONObject(index)
        return mLabel?.toString() ?: ""
    }

    /**
     * Writes a "cardLabel" string into each product object by position, so the labels must be in
     * the same order as the products.
     */
    private fun appendImageCardLabel(products: JSONArray, labels: JSONArray) {
        for (i in 0 until products.length()) {
            products.optJSONObject(i)?.put("cardLabel", getImageCardLabel(labels, i))
        }
    }

    private fun getImageCardLabelArr(module: JSONObject): JSONArray {
        return module.optJSONArray("item_card_labels") ?: JSONArray()
    }

    fun getFeaturedProductSectionBgColor(modules: JSONObject): String {
        val featuredProducts = modules.optJSONObject("featured_products")
        val bg = featuredProducts?.optString("section_background_color", DEFAULT_BG_COLOR) ?: DEFAULT_BG_COLOR
        return MappingRules.normalizeColor(bg, DEFAULT_BG_COLOR)
    }

    fun getFeaturedProductSectionTextColor(modules: JSONObject): String {
        val featuredProducts = modules.optJSONObject("featured_products") ?: return DEFAULT_TEXT_COLOR
        val text = featuredProducts.optString("header_text_color", DEFAULT_TEXT_COLOR)
        return MappingRules.normalizeColor(text, DEFAULT_TEXT_COLOR)
    }

    /**
     * Price colour is read from the featured products section, unlike the promo colour below,
     * which comes from featured shops.
     */
    fun getPriceTextColor(modules: JSONObject): String {
        val featuredProducts = modules.optJSONObject("featured_products") ?: return DEFAULT_TEXT_COLOR
        val text = featuredProducts.optString("price_text_color", DEFAULT_TEXT_COLOR)
        return MappingRules.normalizeColor(text, DEFAULT_TEXT_COLOR)
    }

    fun getPromoTextColor(modules: JSONObject): String {
        val featuredShops = modules.optJSONObject("featured_shops") ?: return DEFAULT_TEXT_COLOR
        val text = featuredShops.optString("promo_text_color", DEFAULT_TEXT_COLOR)
        return MappingRules.normalizeColor(text, DEFAULT_TEXT_COLOR)
    }

    fun getCollectionTitleTextColor(modules: JSONObject): String {
        val featuredCollections = modules.optJSONObject("featured_collections") ?: return DEFAULT_TEXT_COLOR
        val text = featuredCollections.optString("collection_title_text_color", DEFAULT_TEXT_COLOR)
        return MappingRules.normalizeColor(text, DEFAULT_TEXT_COLOR)
    }

    /**
     * Builds a new MappingRules with the application context on every call.
     */
    fun supportGif(): Boolean {
        return MappingRules(ShopeeApplication.get()).supportGIF()
    }

    fun supportImg(): Boolean {
        return MappingRules.isImgSupported()
    }

    fun getGifSeeMoreUrl(product: JSONObject): String {
        return MappingRules.generateFullUrl(product.optString("gif"))
    }

    /**
     * Accepts a null product and passes whatever optString yields to generateFullUrl.
     */
    fun getImgSeeMoreUrl(product: JSONObject?): String {
        return MappingRules.generateFullUrl(product?.optString("image"))
    }

    fun getCurrencySymbol(): String {
        return CurrencyHelper.getSymbol("BRL")
    }

    /**
     * The leading space lets the code be appended directly after an amount.
     */
    fun getCurrencyCodeWithHeadingSpace(): String {
        return " ${CurrencyHelper.getCurrencyCode()}"
    }

    /**
     * Trailing zeros are stripped before the sign is added, so 15.0 becomes "15%" and 12.5 stays
     * "12.5%", and the result fills the "off" string resource.
     */
    private fun formatDiscountPercentage(percentOff: Double): String {
        val context = ShopeeApplication.get()
        // The "off" word replaces the percent sign only for the TW region
        return context.getString(
            R.string.sp_get_discount_percentage_off,
            BigDecimal.valueOf(formatPercentageDiscount(percentOff)).stripTrailingZeros().toPlainString() +
                    if ("BR" == "TW") context.getString(R.string.sp_discount_off_word) else "%"
        )
    }

    private fun formatDiscountValue(valueOff: Double): String {
        // Shortening applies only when the absolute amount is at least 1000 and the currency rule
        // set has a rule for it. Otherwise toLong truncates the amount to a whole number, and it
        // is formatted in full (formatAmount takes cents).
        val amount = valueOff / AmountLimits.PRICE_DIVISOR
        // Rule sets are keyed by the upper-case currency code.
        val rules = NumberFormatter.rulesByCurrency
        var ruleSet = rules["BRL".uppercase(Locale.getDefault())] as NumberFormatter.CurrencyRuleSet?
        if (ruleSet == null) {
            ruleSet = rules["BRL".uppercase(Locale.getDefault())] as NumberFormatter.CurrencyRuleSet?
        }
        val priceText: String
        // Large amounts are shortened with the rule's divisor and suffix
        if (!(Math.abs(amount) < 1000.0) && ruleSet != null && ruleSet.ruleFor(Math.abs(amount)) != null &&
            "BRL" != "IRR" && "BRL" != "TWD"
        ) {
            // The sign is removed before the rule is applied and added back in front of the symbol
            // at the end.
            val isNegative = amount < 0.0
            val abs = Math.abs(amount)
            val rule = ruleSet.ruleFor(abs)
            if (rule != null) {
                // The amount is divided by the rule's divisor and rounded down to a whole number,
                // so for a rule with divisor 1000 an amount of 2500 becomes 2 before the suffix is
                // added.
                val shortened = BigDecimal(abs).divide(BigDecimal(rule.divisor)).setScale(0, RoundingMode.DOWN)
                    .toDouble()
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = rule.decimalSeparator
                symbols.monetaryDecimalSeparator = rule.decimalSeparator
                val format = DecimalFormat()
                format.maximumFractionDigits = 0
                format.minimumFractionDigits = 0
                format.isGroupingUsed = false
                format.groupingSize = 2
                format.roundingMode = RoundingMode.DOWN
                format.decimalFormatSymbols = symbols
                // Gives symbol, number, then suffix, with a minus sign in front for negative
                // amounts.
                var text = CurrencyHelper.applySymbol(CurrencyHelper.getSymbol("BRL"), format.format(shortened)) +
                        rule.suffix
                if (isNegative) {
                    text = "-$text"
                }
                priceText = text
            } else {
                priceText = CurrencyHelper.formatAmount(amount.toLong() * AmountLimits.PRICE_DIVISOR, "BRL", true, true)
            }
        } else {
            // Small amounts are truncated first, so 12.7 becomes 12 before being scaled back by
            // PRICE_DIVISOR for formatAmount.
            priceText = CurrencyHelper.formatAmount(amount.toLong() * AmountLimits.PRICE_DIVISOR, "BRL", true, true)
        }
        // Either branch's text fills the "value off" string resource.
        return ShopeeApplication.get().getString(R.string.sp_discount_value_off, priceText)
    }

    // Non-finite values fall back to a fixed result depending on the language
    private fun formatPercentageDiscount(percentOff: Double): Double {
        // For infinite or NaN input the zh-Hant language gets Math.round(100.0) / 10.0 = 10.0 and
        // every other language gets 0.0; finite values pass through unchanged.
        if (percentOff.isInfinite() || percentOff.isNaN()) {
            if (ShopeeApplication.get().component.languageManager().languageTag() == "zh-Hant"){
                return Math.round(100 - 0.0) / 10.0
            }else{
                return Math.round(0.0).toDouble()
            }
        }
        return percentOff
    }

    /**
     * Width in dp, e.g. 1080 px at density 3.0 gives 360.0.
     */
    fun getScreenWidth(): Float {
        val metrics = ShopeeApplication.get().resources.displayMetrics
        return metrics.widthPixels.toFloat() / metrics.density
    }

    /**
     * The media check runs first, so when neither GIF nor image is supported needConfigSeeMore is
     * never called and the one-time flag stays free for a later call.
     */
    fun sectionHeaderConfigForCampaignAvailable(sectionIsVisible: Boolean): Boolean {
        return (supportGif() || supportImg()) && needConfigSeeMore(sectionIsVisible)
    }

    /**
     * Returns true only for the first visible section asked on this instance and sets the flag
     * then; hidden sections never consume it.
     */
    private fun needConfigSeeMore(isVisible: Boolean): Boolean {
        return if (!hasConfiguredASectionForCampaign && isVisible) {
            hasConfiguredASectionForCampaign = true
            true
        } else {
            false
        }
    }

    /**
     * Null modules, a missing top visual or a missing data object all give null, which the callers
     * turn into "".
     */
    private fun getDataFromTop(modules: JSONObject?): JSONObject? {
        return modules?.optJSONObject("campaign_top_visual")?.optJSONObject("data");
    }

    /**
     * Each flag means a section has four or more entries. The result is true exactly when at least
     * two of the three sections qualify; with products and shops at four each and no collections,
     * it is true.
     */
    private fun isTwoRow(module: JSONObject): Boolean {
        val has4Products: Boolean = (module.optJSONObject("featured_products")?.optJSONArray("items")?.length() ?: 0) >= 4
        val has4Col: Boolean = (module.optJSONObject("featured_collections")?.optJSONArray("collections")?.length() ?: 0) >= 4
        val has4Shops: Boolean = (module.optJSONObject("featured_shops")?.optJSONArray("shops")?.length() ?: 0) >= 4
        return has4Products && has4Col || has4Products && has4Shops || has4Col && has4Shops || has4Products && has4Col && has4Shops
    }
}
