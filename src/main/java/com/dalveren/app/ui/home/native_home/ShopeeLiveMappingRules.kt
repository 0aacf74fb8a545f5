/*
 * Turns the JSON payload of the home page's live-streaming module into per-card data, deep links,
 * tracking strings, labels and layout values for template-rendered cards. getItems is the entry
 * point: through getValidItems it merges the "sessions", "plans" and "replays" arrays into one
 * list, tags each entry in place with vtype, index and cover_type, caps the list and adds a
 * see-more card, then writes an identifier on each card. getData and the getters that follow read
 * those tags, so they rely on getItems having run on the same objects first. The layout getters
 * use isRevamp on the top-level module object to choose between the revamp and classic values.
 */
package com.dalveren.app.ui.home.native_home

import androidx.annotation.Keep
import com.garena.android.appkit.logging.Logger2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.helper.CountFormatterInput
import com.dalveren.app.helper.NumberFormatter
import com.dalveren.app.ui.home.native_home.cell.virtualview.ShopeeLiveCell
import com.dalveren.app.ui.home.native_home.tracker.LiveUbtBuilder
import com.dalveren.app.ui.home.native_home.tracker.NativeHomeTracker
import com.dalveren.app.ui.home.native_home.utils.LiveModuleSwitch
import com.dalveren.app.util.ApiEnvironment
import com.dalveren.app.util.StringResources
import com.dalveren.br.R
import com.dalveren.leego.util.TangramViewMetrics
import com.dalveren.protocol.ads.action.TrackingOperationType
import java.net.URLEncoder
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

@Keep
class ShopeeLiveMappingRules {
    companion object {
        const val TAG = "ShopeeLiveMappingRules"
        const val TEMPLATE_SHOPEE_LIVE_ITEM_NAME = "live_streaming_item"
        const val TEMPLATE_SHOPEE_LIVE_ITEM_VIDEO_NAME = "live_streaming_item_video"
        const val TEMPLATE_SHOPEE_LIVE_SEEMORE = "live_streaming_see_more"
        /**
         * vtype values written on each card: -1 marks the see-more card built in getItems, and 1,
         * 2 and 3 come from the "sessions", "plans" and "replays" keys in getValidItems.
         */
        const val SHOPEE_LIVE_TYPE_SEEMORE = -1
        const val SHOPEE_LIVE_TYPE_LIVE = 1
        const val SHOPEE_LIVE_TYPE_UPCOMING = 2
        const val SHOPEE_LIVE_TYPE_REPLAY = 3
        const val DEFAULT_MIN_ITEM = 3
        const val DEFAULT_MIN_ITEM_ONGOING = 3
        /**
         * Cap on real cards in getItems: at 10 or more valid items, the first ten are kept and a
         * see-more card is added at index 10.
         */
        const val DEFAULT_MAX_ITEM = 10
    }

    /**
     * Default header: the localized label, uppercased with the device's default locale.
     */
    fun headerText(): String =
        StringResources.getString("label_shopee_live", R.string.label_shopee_live)
            .uppercase(Locale.getDefault())

    /**
     * Uses the server's "text" when it is present and non-empty, and otherwise falls back to the
     * default label; the result is uppercased in both cases.
     */
    fun headerText(data: JSONObject?): String =
        (
            data?.optString("text")
                ?.takeIf { it.isNotEmpty() }
                ?: headerText()
            ).uppercase(Locale.getDefault())

    /**
     * Revamp style keeps the server text in its own case, or uses the label without uppercasing.
     * Classic style uppercases either one, so "Live Now" becomes "LIVE NOW".
     */
    fun headerText(data: JSONObject?, topModule: JSONObject): String {
        val text = data?.optString("text")?.takeIf { it.isNotEmpty() }
        return if (isRevamp(topModule)) {
            text ?: headerTextNormal()
        } else {
            (text ?: headerText()).uppercase(Locale.getDefault())
        }
    }

    fun headerTextNormal(): String =
        StringResources.getString("label_shopee_live", R.string.label_shopee_live)

    /**
     * Builds the parameters for the see-more link. The feature check here matches the one in
     * getSeeMoreLink, so the link and its parameters come from the same mode unless the flag
     * changes between the two calls. Only IDs from the "sessions" array are sent; plans and
     * replays are not included.
     */
    fun getSeeMoreLinkParam(data: JSONObject?): JSONObject =
        if (shouldSeeMoreRedirectToLivestreamingImmersionMode()) {
            getSeeMoreLinkParamImmersionMode(data)
        } else {
            val sessionIdsArray = getArrayOfIds(data)
            JSONObject().also {
                it.put("session_ids", sessionIdsArray)
                it.put("source", "index")
            }
        }

    /**
     * Reads appUser with !!, so a user object must exist when this is called.
     */
    private fun shouldSeeMoreRedirectToLivestreamingImmersionMode() =
        ShopeeApplication.getInstance()
            .appUser!!
            .configHelper
            .isFeatureOn("cc506b4bf5bac68283c82f3c44d869fae543cebd80453ff9aa2f990e28157e91")

    /**
     * Returns a fixed native route; its parameters are supplied separately by
     * getSeeMoreLinkParamImmersionMode.
     */
    private fun getSeeMoreLinkImmersionMode(data: JSONObject?): String =
        "n/SHOPEE_LIVE_STREAM_SHOW"

    fun getSeeMoreLink(data: JSONObject?): String =
        if (shouldSeeMoreRedirectToLivestreamingImmersionMode()) {
            getSeeMoreLinkImmersionMode(data)
        } else {
            "rn/@shopee-rn/livestreaming/HOME?from_source=home_live_module"
        }

    /**
     * Collects the session_id of each object in "sessions". Entries that are not objects are
     * skipped, and an object with no session_id adds 0 because optLong defaults to 0. A null data
     * or a missing array gives an empty array.
     */
    private fun getArrayOfIds(data: JSONObject?): JSONArray {
        val ids = JSONArray()

        data?.optJSONArray("sessions")?.let { array ->
            repeat(array.length()) { index ->
                val item = array.optJSONObject(index)
                if (item != null) {
                    ids.put(item.optLong("session_id"))
                }
            }
        }

        return ids
    }

    /**
     * Immersion-mode parameters. isNoSessionId is put as the string "true" rather than a boolean,
     * and the session IDs go under previousSessionIds.
     */
    private fun getSeeMoreLinkParamImmersionMode(data: JSONObject?): JSONObject {
        val sessionIdsArray = getArrayOfIds(data)

        return JSONObject().also { params ->
            params.put("from", "list")
            params.put("source", "home_live_see_more")
            params.put("isNoSessionId", "true")
            params.put("streamingRoomMode", 1)
            params.put("previousSessionIds", sessionIdsArray)
        }
    }

    /**
     * Merges the three card sections into one array in the order data.keys() yields them, and
     * skips any other key. Each entry is changed in place, not copied. Example: 2 sessions
     * followed by 1 replay gives items with index 0, 1 and 2, with vtype 1, 1 and 3.
     */
    fun getValidItems(data: JSONObject?, dynamicData: JSONObject?): JSONArray {
        val bizFlag = data?.optJSONObject("biz_flag")
        val isRecommendAutoPlay = bizFlag?.optBoolean("is_recommend_autoplay") ?: false
        // Sets a static flag on the cell class from this payload, so the most recent call decides
        // its value for every cell.
        ShopeeLiveCell.setRecommendAutoplay(isRecommendAutoPlay)
        val validItems = JSONArray()
        data?.keys()?.forEach { key ->
            val dataType = when (key) {
                "sessions" -> SHOPEE_LIVE_TYPE_LIVE
                "plans" -> SHOPEE_LIVE_TYPE_UPCOMING
                "replays" -> SHOPEE_LIVE_TYPE_REPLAY
                else -> null
            } ?: return@forEach
            data.optJSONArray(key)?.run {
                for (i in 0 until length()) {
                    // Entries that are not JSON objects are skipped and do not take up an index.
                    optJSONObject(i)?.let { item ->
                        item.put("vtype", dataType)
                        // AutoPlay mode: Assign swapped Play URL to target session before determining cover type.
                        if (dataType == SHOPEE_LIVE_TYPE_LIVE) {
                            // This has to run before the cover type is chosen below, because it
                            // attaches the matching refreshed play-URL pair to live sessions.
                            checkAndUpdateAutoplayUrl(dynamicData?.optJSONArray("pairs"), item)
                        }
                        // Taken before the put below, so the index is the item's position in the
                        // merged array across all sections.
                        item.put("index", validItems.length())
                        // Determine cover type based on feature flags and data availability.
                        val configHelper = ShopeeApplication.getInstance()?.appUser?.configHelper
                        // Both feature flags are read again for every item; if the app user or its
                        // config helper is missing, they count as off.
                        val isAutoPlayEnabled =
                            configHelper?.isFeatureOn("7fb20219434dca6b3e716e41125817030c945344233953641cb4f49c2a486f22")
                                ?: false
                        val isDynamicCoverEnabled =
                            configHelper?.isFeatureOn("61d10902b30c890eec455e090667c2c561df4649b221a0d9bc822a1711a9162f")
                                ?: false
                        // Autoplay needs the remote flag and the payload's
                        // biz_flag.is_recommend_autoplay to both be true.
                        val canAutoPlay = isAutoPlayEnabled && isRecommendAutoPlay
                        val canShowDynamicCover = isDynamicCoverEnabled &&
                            !LiveModuleSwitch.LiveModuleDynamicCover.isLowEndDevice()
                        // Checks only the original PlayUrlPair. A refreshed pair alone does not
                        // enable autoplay.
                        val hasPlayUrl = !item.optJSONObject("PlayUrlPair")?.optString("play_url").isNullOrEmpty()
                        val hasMmsData = !item.optJSONObject("video_info")?.optString("mms_data").isNullOrEmpty()
                        // Autoplay takes priority over dynamic cover. Example: with autoplay off
                        // and dynamic cover on, a non-low-end device with mms_data gets
                        // dynamic_cover, and anything else falls back to media_card. The type is
                        // written for upcoming and replay items too, but only live items act on it
                        // later.
                        val coverType = when {
                            canAutoPlay && hasPlayUrl -> CoverType.AutoPlay
                            canShowDynamicCover && hasMmsData -> CoverType.DynamicCover
                            else -> CoverType.StaticCover
                        }
                        item.put("cover_type", coverType.typeName)
                        validItems.put(item)
                    }
                }
            }
        }
        return validItems
    }

    /**
     * Finds the first pair whose "sid" equals the target's session_id and attaches that whole pair
     * as refreshedPlayUrlPair. A sid of 0 never matches, so a pair and a session that both lack
     * IDs (optLong gives 0) are not linked. Without pairs, nothing is changed.
     */
    private fun checkAndUpdateAutoplayUrl(pairs: JSONArray?, target: JSONObject?) {
        pairs?.let {
            val sessionId = target?.optLong("session_id")
            val len = pairs.length()
            for (index in 0..<len) {
                val pair = pairs.optJSONObject(index)
                if (sessionId == pair?.optLong("sid") && !(pair?.optLong("sid") == 0L)) {
                    target?.put("refreshedPlayUrlPair", pair)
                    return
                }
            }
        }
    }

    /**
     * With no dynamic data, live sessions get no refreshed play-URL pair.
     */
    fun getItems(data: JSONObject?): JSONArray {
        return getItems(data, null)
    }

    fun getItems(data: JSONObject?, dynamicData: JSONObject?): JSONArray {
        val validItems = getValidItems(data, dynamicData)
        val itemCount = validItems.length()
        // Uses >=, so exactly 10 items also gets a see-more card. Example: 12 valid items become
        // cards 0 to 9 plus see-more at index 10, 11 cards in total; 9 items pass through
        // unchanged with no see-more card.
        val items = if (itemCount >= DEFAULT_MAX_ITEM) {
            val modifiedItems = JSONArray()
            for (i in 0 until DEFAULT_MAX_ITEM) {
                val item = validItems.getJSONObject(i)
                item.put("index", i)
                modifiedItems.put(item)
            }
            modifiedItems.put(
                JSONObject().also {
                    it.put("vtype", SHOPEE_LIVE_TYPE_SEEMORE)
                    it.put("index", DEFAULT_MAX_ITEM)
                },
            )
            modifiedItems
        } else {
            validItems
        }
        (0 until items.length()).forEach {
            val item = items.optJSONObject(it)
            item?.put(
                "identifier",
                "live_streaming_item_card_$it",
            )
        }
        return items
    }

    /**
     * Builds the see-more card's click event, passes it to NativeHomeTracker.track with the revamp
     * flag, and then turns it into a string. The impression variant builds the same payload.
     */
    fun getSeeMoreCardUBTClick(data: JSONObject): String {
        val isRevamp = isRevamp(data)
        return LiveUbtBuilder.createCard("see_more_card")
            .also { NativeHomeTracker.track(it, isRevamp) }
            .toString()
    }

    fun getSeeMoreCardUBTImpression(data: JSONObject): String {
        val isRevamp = isRevamp(data)
        return LiveUbtBuilder.createCard("see_more_card")
            .also { NativeHomeTracker.track(it, isRevamp) }
            .toString()
    }

    /**
     * Same flow as the see-more card events, using the "see_more_link" name.
     */
    fun getSeeMoreLinkUBTClick(data: JSONObject): String {
        val isRevamp = isRevamp(data)
        return LiveUbtBuilder.createCard("see_more_link")
            .also { NativeHomeTracker.track(it, isRevamp) }
            .toString()
    }

    fun getSeeMoreLinkUBTImpression(data: JSONObject): String {
        val isRevamp = isRevamp(data)
        return LiveUbtBuilder.createCard("see_more_link")
            .also { NativeHomeTracker.track(it, isRevamp) }
            .toString()
    }

    /**
     * Fills <key> placeholders in a configured action. The text is split on "<", and in each later
     * piece the text before the first ">" is the key. Known keys are replaced and the rest of the
     * piece is kept. Unknown keys, and pieces with no ">", are put back with their "<". Example:
     * "x?s=<session_id>&k=<foo>" with session_id 42 becomes "x?s=42&k=<foo>". Only a null input
     * returns null.
     */
    private fun parseOverrideAction(overrideAction: String?, itemData: JSONObject): String? {
        if (overrideAction == null) {
            return null
        }
        val splitArray = overrideAction.split("<")
        val replacedStringBuilder = StringBuilder()
        for ((i, element) in splitArray.withIndex()) {
            val index = element.indexOf(">")
            if (index == -1) {
                // Piece 0 is the text before the first "<", so no bracket is put back in front of
                // it.
                if (i > 0) replacedStringBuilder.append("<")
                replacedStringBuilder.append(element)
            } else {
                val key = element.substring(0, index)

                val targetStr = when (key) {
                    "env" -> ApiEnvironment.getHost(ApiEnvironment.defaultHost)
                    "country" -> ".com.br"
                    "session_id" -> itemData.optString("session_id")
                    "record_id" -> itemData.optString("record_id")
                    "plan_id" -> itemData.optString("plan_id")
                    else -> null
                }
                if (targetStr != null) {
                    replacedStringBuilder.append(targetStr)
                    replacedStringBuilder.append(element.substring(index + 1))
                } else {
                    if (i > 0) replacedStringBuilder.append("<")
                    replacedStringBuilder.append(element)
                }
            }
        }

        return replacedStringBuilder.toString()
    }

    /**
     * Gives an empty string when the key is missing or JSON null, since isNull is true for both.
     * Otherwise it URL-encodes the value as UTF-8, and an encoding failure also gives an empty
     * string.
     */
    private fun checkValue(itemData: JSONObject, key: String): String {
        return if (itemData.isNull(key)) {
            ""
        } else {
            runCatching {
                URLEncoder.encode(itemData.optString(key), "UTF-8")
            }.getOrNull() ?: ""
        }
    }

    /**
     * Builds the default deep link for a card from its vtype. The recommendation arguments come
     * from getData already URL-encoded by checkValue, while the IDs are appended as given. Each
     * branch uses only some of the arguments.
     */
    fun getItemAction(
        sessionID: String?,
        recordId: String?,
        plainId: String?,
        vtype: Int,
        algorithm: String?,
        recommendationInfo: String?,
        recommendationReason: String?,
    ): String {
        val builder = when (vtype) {
            SHOPEE_LIVE_TYPE_LIVE -> {
                val urlBuilder = StringBuilder("n/SHOPEE_LIVE_STREAM_SHOW")
                urlBuilder.append("?")
                    .append("sessionId")
                    .append("=")
                    .append(sessionID)
                    .append("&")
                    .append("recommendationAlgorithm")
                    .append("=")
                    .append(algorithm)
                    .append("&")
                    .append("recommendationInfo")
                    .append("=")
                    .append(recommendationInfo)
                    .append("&")
                    .append("source")
                    .append("=")
                    .append("home_live")
                    .append("&")
                    .append("from")
                    .append("=")
                    .append("list")
                    .append("&")
                    .append("recommendationReason")
                    .append("=")
                    .append(recommendationReason)
                urlBuilder
            }
            // Upcoming links carry only the plan ID; recordId and the recommendation fields are
            // not used.
            SHOPEE_LIVE_TYPE_UPCOMING -> {
                val urlBuilder = StringBuilder("rn/@shopee-rn/livestreaming/REMINDER")
                urlBuilder.append("?")
                    .append("plan_id")
                    .append("=")
                    .append(plainId)
                    .append("&")
                    .append("from_source")
                    .append("=")
                    .append("home")
                urlBuilder
            }
            // Replay links add recordId and leave out recommendationReason.
            SHOPEE_LIVE_TYPE_REPLAY -> {
                val urlBuilder = StringBuilder("n/SHOPEE_LIVE_STREAM_REPLAY")
                urlBuilder.append("?")
                    .append("sessionId")
                    .append("=")
                    .append(sessionID)
                    .append("&")
                    .append("recordId")
                    .append("=")
                    .append(recordId)
                    .append("&")
                    .append("recommendationAlgorithm")
                    .append("=")
                    .append(algorithm)
                    .append("&")
                    .append("recommendationInfo")
                    .append("=")
                    .append(recommendationInfo)
                    .append("&")
                    .append("source")
                    .append("=")
                    .append("home_live")
                    .append("&")
                    .append("from")
                    .append("=")
                    .append("list")
                urlBuilder
            }
            else -> {
                val urlBuilder = StringBuilder("n/SHOPEE_LIVE_STREAM_SHOW")
                urlBuilder.append("?")
                    .append("sessionId")
                    .append("=")
                    .append(sessionID)
                    .append("&")
                    .append("recommendationAlgorithm")
                    .append("=")
                    .append(algorithm)
                    .append("&")
                    .append("recommendationInfo")
                    .append("=")
                    .append(recommendationInfo)
                    .append("&")
                    .append("source")
                    .append("=")
                    .append("home_live")
                    .append("&")
                    .append("from")
                    .append("=")
                    .append("list")
                    .append("&")
                    .append("recommendationReason")
                    .append("=")
                    .append(recommendationReason)
                urlBuilder
            }
        }
        return builder.toString()
    }

    /**
     * The see-more card's data is only its click and impression UBT strings, built from the top
     * module.
     */
    private fun generateSeemoreObj(data: JSONObject): JSONObject {
        val root = JSONObject()
        val ubt = JSONObject()
        ubt.put("click", getSeeMoreCardUBTClick(data))
        ubt.put("impression", getSeeMoreCardUBTImpression(data))
        root.put("ubt", ubt)
        return root
    }

    /**
     * Fills one card in place and returns the same object. The steps are: return early for the
     * see-more card, apply a configured override action for the card's vtype, otherwise build the
     * default action and ads parameters, attach video settings for live cards, and finally expand
     * the cover URL. Depends on the vtype and cover_type that getItems wrote.
     */
    fun getData(
        itemData: JSONObject,
        normalClickAction: String? = null,
        replayAction: String? = null,
        remindAction: String? = null,
        topModule: JSONObject,
    ): JSONObject {
        val vtype = itemData.optInt("vtype")
        if (vtype == SHOPEE_LIVE_TYPE_SEEMORE) {
            return generateSeemoreObj(topModule)
        }
        // Set only when a non-blank override exists for the card's own vtype. Each vtype reads
        // only its own override argument.
        var handled = false
        when (itemData.optInt("vtype")) {
            SHOPEE_LIVE_TYPE_LIVE -> {
                val overrideAction = normalClickAction?.takeIf { it.isNotBlank() }
                if (overrideAction != null) {
                    val newAction = parseOverrideAction(overrideAction, itemData)
                    if (newAction != null) {
                        itemData.put("action", newAction)
                        handled = true
                    }
                }
            }
            SHOPEE_LIVE_TYPE_UPCOMING -> {
                val overrideAction = remindAction?.takeIf { it.isNotBlank() }
                if (overrideAction != null) {
                    val newAction = parseOverrideAction(overrideAction, itemData)
                    if (newAction != null) {
                        itemData.put("action", newAction)
                        handled = true
                    }
                }
            }
            SHOPEE_LIVE_TYPE_REPLAY -> {
                val overrideAction = replayAction?.takeIf { it.isNotBlank() }
                if (overrideAction != null) {
                    val newAction = parseOverrideAction(overrideAction, itemData)
                    if (newAction != null) {
                        itemData.put("action", newAction)
                        handled = true
                    }
                }
            }
        }
        if (!handled) {
            itemData.put(
                "action",
                getItemAction(
                    itemData.optString("session_id"),
                    itemData.optString("record_id"),
                    itemData.optString("plan_id"),
                    itemData.optInt("vtype"),
                    checkValue(itemData, "recommendation_algorithm"),
                    checkValue(itemData, "recommendation_info"),
                    checkValue(itemData, "recommendation_reason"),
                ),
            )
            // Add Ads data information.
            val adsId = itemData.optJSONObject("ads_reason")?.optLong("ads_id", 0) ?: 0
            if (adsId > 0) {
                val recommendationExt = JSONObject().apply { put("ads_reason", itemData.optJSONObject("ads_reason")) }
                itemData.put(
                    "actionParam",
                    JSONObject().apply { put("recommendationExt", recommendationExt) },
                )
            }
        }

        if (itemData.optInt("vtype") == SHOPEE_LIVE_TYPE_LIVE) {
            // Reads appUser with !!. The flag raises the allowed number of videos playing at once
            // from 1 to 4.
            val maxSimultaneousPlay =
                if (ShopeeApplication.getInstance().appUser!!.configHelper.isEnabled(
                        "a49e02b55d585de95757b9d29254c10863c839fbb36b204ede080a7eb95f678a",
                        false,
                    )
                ) {
                    4
                } else {
                    1
                }
            val videoData = JSONObject().apply {
                // The video cover is built from the raw cover here; the card's own cover field is
                // rewritten only at the end of getData.
                put("cover", MappingRules.generateFullUrl(itemData.optString("cover")))
                put("loop", true)
                put("mute", true)
                put("autoplay", true)
                put("module", "live_stream")
                put("sceneId", 10404)
                put("parentLevel", 2)
                put("sendVideoEndEveryTime", false)
                put("maxSimultaneousPlay", maxSimultaneousPlay)
                put("minPercentageVisible", 80)
            }
            val coverType =
                CoverType.fromTypeName(itemData.optString("cover_type"))
            // Autoplay needs PlayUrlPair. When getValidItems attached a refreshed pair, its URL
            // and expiry are used instead of the original's. expire_ts is multiplied by 1000, so
            // 60 becomes 60000.
            if (coverType == CoverType.AutoPlay) {
                val url = itemData.optJSONObject("PlayUrlPair")
                if (url != null) {
                    val refreshedPlayUrlPair = itemData.optJSONObject("refreshedPlayUrlPair")
                    if (refreshedPlayUrlPair != null) {
                        videoData.put("url", refreshedPlayUrlPair.optString("play_url"))
                            .also {
                                videoData.put(
                                    "expiryTS",
                                    refreshedPlayUrlPair.optLong("expire_ts") * 1000,
                                )
                            }
                            ?: kotlin.run {
                                videoData.put("url", url.optString("play_url"))
                                videoData.put("expiryTS", url.optLong("expire_ts") * 1000)
                            }
                    } else {
                        videoData.put("url", url.optString("play_url"))
                        videoData.put("expiryTS", url.optLong("expire_ts") * 1000)
                    }
                    // playerType is 1 for autoplay here and 0 for dynamic cover below. In both
                    // cases "video" is attached only when the source object exists.
                    videoData.put("playerType", 1)
                    itemData.put("video", videoData)
                }
            }
            if (coverType == CoverType.DynamicCover) {
                val videoInfo = itemData.optJSONObject("video_info")
                if (videoInfo != null) {
                    // If mms_data is not valid JSON, extractMMSData returns null, and putting null
                    // removes the mmsData key.
                    videoData.put("mmsData", extractMMSData(videoInfo))
                    videoData.put("playerType", 0)
                    itemData.put("video", videoData)
                }
            }
        }

        // Cover Default
        try {
            // If expanding the URL throws, the stack trace is printed and the original cover value
            // is kept.
            itemData.put("cover", MappingRules.generateFullUrl(itemData.optString("cover")))
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

        return itemData
    }

    fun seeMoreString(): String =
        StringResources.getString("label_see_more_camel", R.string.label_see_more_camel)

    fun getName(data: JSONObject): String = data.optString("name")

    /**
     * The margin and size getters below depend only on isRevamp of the object passed in, usually
     * the top module, and each returns a fixed value for each style.
     */
    fun getRootMargin(data: JSONObject): Float {
        return if (isRevamp(data)) {
            8.0f
        } else {
            0.0f
        }
    }

    fun getRootMargin2(data: JSONObject): Float {
        return if (isRevamp(data)) {
            8.0f
        } else {
            12.0f
        }
    }

    fun getBottomTextSize(data: JSONObject): Float {
        return if (isRevamp(data)) {
            10.0f
        } else {
            14.0f
        }
    }

    fun getBottomTextMargin(data: JSONObject): String {
        return if (isRevamp(data)) {
            "4.0"
        } else {
            "8"
        }
    }

    fun getBottomTextMargin2(data: JSONObject): String {
        return if (isRevamp(data)) {
            "6.0"
        } else {
            "8"
        }
    }

    /**
     * Returns the card width as a percentage string of the screen width. Example: a card width of
     * 400 on a screen of 1000 gives "40.0%". Classic cards divide the usable width by 2.5 and
     * revamp cards by 3.5.
     */
    fun getItemWidth(data: JSONObject): String {
        return if (!isRevamp(data)) {
            val width = TangramViewMetrics.screenWidth()
            val itemWidth = (getItemWidthNum() / width) * 100
            itemWidth.toString() + "%"
        } else {
            val width = TangramViewMetrics.screenWidth()
            val itemWidth = (getRevampItemWidthNum() / width) * 100
            itemWidth.toString() + "%"
        }
    }

    /**
     * Height is derived from the card width: 215/140 of it in classic style (140 gives 215) and
     * 3/2 in revamp style (200 gives 300).
     */
    fun getItemHeight(data: JSONObject): String {
        return if (!isRevamp(data)) {
            val width = getItemWidthNum()
            val height = width * 215 / 140
            com.libra.c.d(height).toString()
        } else {
            val width = getRevampItemWidthNum()
            val height = width * 3 / 2
            com.libra.c.d(height).toString()
        }
    }

    fun getItemBorderRadius(data: JSONObject): Float {
        return if (isRevamp(data)) {
            4f
        } else {
            2f
        }
    }

    fun getBorderRadius(data: JSONObject): Float {
        return if (isRevamp(data)) {
            4f
        } else {
            0f
        }
    }

    fun getBgOverlay(data: JSONObject): String {
        return if (isRevamp(data)) {
            "res://drawable?name=shopee_live_overlay_bg_revamp"
        } else {
            "res://drawable?name=shopee_live_overlay_bg"
        }
    }

    /**
     * The see-more card uses its own event. Other cards get a banner event with the card data.
     * track is called before pub_data and ads_data are added, so it sees only the data field.
     * ads_data is added only when ads_reason.ads_id is above 0.
     */
    fun getItemRealTimeUBTClick(data: JSONObject, topModule: JSONObject): String {
        if (data.optInt("vtype") == SHOPEE_LIVE_TYPE_SEEMORE) {
            return getSeeMoreCardUBTClick(topModule)
        }
        val isRevamp = isRevamp(topModule)
        return LiveUbtBuilder.createBanner("live_banner")
            .also { it.put("data", LiveUbtBuilder.data(data)) }
            .also { NativeHomeTracker.track(it, isRevamp) }
            .also { it.put("pub_data", LiveUbtBuilder.pubData(data)) }
            .also { jobj ->
                if ((data.optJSONObject("ads_reason")?.optLong("ads_id", 0) ?: 0) > 0) {
                    jobj.put(
                        "ads_data",
                        LiveUbtBuilder.adsData(data, TrackingOperationType.CLICK),
                    )
                }
            }.toString()
    }

    /**
     * Same steps as the click event, with the impression operation type used for the ads data.
     */
    fun getItemRealTimeUBTImpression(data: JSONObject, topModule: JSONObject): String {
        if (data.optInt("vtype") == SHOPEE_LIVE_TYPE_SEEMORE) {
            return getSeeMoreCardUBTImpression(topModule)
        }
        val isRevamp = isRevamp(topModule)
        return LiveUbtBuilder.createBanner("live_banner")
            .also { it.put("data", LiveUbtBuilder.data(data)) }
            .also { NativeHomeTracker.track(it, isRevamp) }
            .also { it.put("pub_data", LiveUbtBuilder.pubData(data)) }
            .also { jobj ->
                if ((data.optJSONObject("ads_reason")?.optLong("ads_id", 0) ?: 0) > 0) {
                    jobj.put(
                        "ads_data",
                        LiveUbtBuilder.adsData(data, TrackingOperationType.IMPRESSION),
                    )
                }
            }.toString()
    }

    /**
     * Only live cards have video events; every other vtype returns an empty string. Both events
     * carry the card data and are tracked with the top module's style flag.
     */
    fun getItemUBTVideoEvent(data: JSONObject, topModule: JSONObject): String {
        if (data.optInt("vtype") != SHOPEE_LIVE_TYPE_LIVE) return ""
        return JSONObject().also { ubt ->
            val isStartRevamp = isRevamp(topModule)
            ubt.put(
                "video_start",
                LiveUbtBuilder.createBanner("live_banner")
                    .also { it.put("operation", "action_video_start") }
                    .also { it.put("data", LiveUbtBuilder.data(data)) }
                    .also { NativeHomeTracker.track(it, isStartRevamp) },
            )
            val isEndRevamp = isRevamp(topModule)
            ubt.put(
                "video_end",
                LiveUbtBuilder.createBanner("live_banner")
                    .also { it.put("operation", "action_video_end") }
                    .also { it.put("data", LiveUbtBuilder.data(data)) }
                    .also { NativeHomeTracker.track(it, isEndRevamp) },
            )
        }.toString()
    }

    fun getLabel1IconHeight(data: JSONObject): String {
        return if (isRevamp(data)) {
            "14"
        } else {
            "12rp"
        }
    }

    fun getLabel1IconWidth(data: JSONObject): String {
        return if (isRevamp(data)) {
            "14"
        } else {
            "12rp"
        }
    }

    fun getLabel1TextAndIconDistance(data: JSONObject): Float {
        return if (isRevamp(data)) {
            0.0f
        } else {
            3.0f
        }
    }

    fun getLabel1TextSize(data: JSONObject): Float {
        return if (isRevamp(data)) {
            9.0f
        } else {
            11.0f
        }
    }

    fun getLabel3TextAndIconDistance(data: JSONObject): String {
        return if (isRevamp(data)) {
            "2.0"
        } else {
            "8rp"
        }
    }

    fun getLabelMarginLeft(data: JSONObject): String {
        return if (isRevamp(data)) {
            "4.0"
        } else {
            "8rp"
        }
    }

    fun getLabelMarginTop(data: JSONObject): String {
        return if (isRevamp(data)) {
            "4.0"
        } else {
            "8rp"
        }
    }

    fun getLabel2TextSize(data: JSONObject): Float {
        return if (isRevamp(data)) {
            9.0f
        } else {
            11.0f
        }
    }

    fun getLabel2Height(data: JSONObject): String {
        return if (isRevamp(data)) {
            "14"
        } else {
            "16"
        }
    }

    fun getLabel1Height(data: JSONObject): String {
        return if (isRevamp(data)) {
            "14"
        } else {
            "16"
        }
    }

    /**
     * The live card's margin depends on the style, the replay card always gets 4, and upcoming or
     * unknown cards get 0.
     */
    fun getLabel1Margin(data: JSONObject, topModule: JSONObject): Float {
        return when (data.optInt("vtype")) {
            SHOPEE_LIVE_TYPE_LIVE -> if (isRevamp(topModule)) {
                0.0f
            } else {
                4.0f
            }
            SHOPEE_LIVE_TYPE_UPCOMING -> 0.0f
            SHOPEE_LIVE_TYPE_REPLAY -> 4.0f
            else -> 0.0f
        }
    }

    /**
     * Follows the same cases as getLabel1Margin: the text is hidden for revamp live cards,
     * upcoming cards and unknown types.
     */
    fun getLabel1TextVisible(data: JSONObject, topModule: JSONObject): String {
        return when (data.optInt("vtype")) {
            SHOPEE_LIVE_TYPE_LIVE -> if (isRevamp(topModule)) {
                "gone"
            } else {
                "visible"
            }
            SHOPEE_LIVE_TYPE_UPCOMING -> "gone"
            SHOPEE_LIVE_TYPE_REPLAY -> "visible"
            else -> "gone"
        }
    }

    /**
     * See-more cards use their own template. Live cards choose the video or plain item template
     * from cover_type. Upcoming and replay cards always use the plain item template, whatever
     * cover_type was written for them.
     */
    fun getViewType(data: JSONObject): String {
        return when {
            data.optInt("vtype") == SHOPEE_LIVE_TYPE_SEEMORE -> TEMPLATE_SHOPEE_LIVE_SEEMORE
            data.optInt("vtype") == SHOPEE_LIVE_TYPE_LIVE -> {
                val coverTypeName = data.optString("cover_type")
                CoverType.fromTypeName(coverTypeName).templateName
            }
            else -> TEMPLATE_SHOPEE_LIVE_ITEM_NAME
        }
    }

    fun getTextType(data: JSONObject): String {
        return if (isRevamp(data)) {
            "footnote"
        } else {
            "normal"
        }
    }

    /**
     * Only frc_ui_style equal to 1 counts as revamp; a missing value or any other value gives the
     * classic style.
     */
    fun isRevamp(data: JSONObject): Boolean = data.optInt("frc_ui_style", 0) == 1

    /**
     * Live cards get an orange badge, which in revamp style is an icon with empty text. Replay
     * cards get a grey badge with text. Upcoming and unknown cards get no first label.
     */
    fun getTopLabel1(data: JSONObject, topModule: JSONObject): JSONObject? {
        return when (data.optInt("vtype")) {
            SHOPEE_LIVE_TYPE_LIVE -> JSONObject().also {
                if (isRevamp(topModule)) {
                    it.put("text", "")
                    it.put("icon", "id-50009109-50cff788d5585075ac85c5b71b4e05d7")
                } else {
                    it.put(
                        "text",
                        StringResources
                            .getString("label_shopee_live_ongoing", R.string.label_live)
                            .uppercase(Locale.getDefault()),
                    )
                    it.put("icon", "res://drawable?name=ic_circle_white")
                }
                it.put("bg", "res://drawable?name=shopee_live_label_orange")
                it.put("visible", true)
            }
            SHOPEE_LIVE_TYPE_UPCOMING -> {
                null
            }
            SHOPEE_LIVE_TYPE_REPLAY -> JSONObject().also {
                it.put(
                    "text",
                    StringResources
                        .getString("label_replay", R.string.label_replay)
                        .uppercase(Locale.getDefault()),
                )
                it.put("bg", "res://drawable?name=shopee_live_label_grey")
                it.put("visible", true)
            }
            else -> null
        }
    }

    /**
     * Live and replay cards show their view count, and upcoming cards show an uppercased
     * coming-soon text with no icon. Counts up to 999 are shown as plain digits, e.g. 999 gives
     * "999". Larger counts go through NumberFormatter, and any "+" it adds is removed.
     */
    fun getTopLabel2(data: JSONObject): JSONObject? {
        return when (data.optInt("vtype")) {
            SHOPEE_LIVE_TYPE_LIVE -> {
                var viewCountText: String
                data.optInt("view_count").let {
                    viewCountText = if (it > 999) {
                        NumberFormatter.format(
                            CountFormatterInput().also { input -> input.value = it.toDouble() },
                        ).replace("+", "")
                    } else {
                        "$it"
                    }
                }
                JSONObject().also {
                    it.put("text", viewCountText)
                    it.put("icon", "res://drawable?name=ic_shopee_live_views")
                    it.put("visible", true)
                }
            }
            SHOPEE_LIVE_TYPE_REPLAY -> {
                var viewCountText: String
                data.optInt("view_count").let {
                    viewCountText = if (it > 999) {
                        NumberFormatter.format(
                            CountFormatterInput().also { input -> input.value = it.toDouble() },
                        ).replace("+", "")
                    } else {
                        "$it"
                    }
                }
                JSONObject().also {
                    it.put("text", viewCountText)
                    it.put("icon", "res://drawable?name=ic_shopee_live_views")
                    it.put("visible", true)
                }
            }
            SHOPEE_LIVE_TYPE_UPCOMING -> {
                JSONObject().also {
                    it.put(
                        "text",
                        StringResources
                            .getString(
                                "label_live_streaming_coming_soon",
                                R.string.label_live_streaming_coming_soon,
                            )
                            .uppercase(Locale.getDefault()),
                    )
                    it.put("visible", true)
                }
            }
            else -> null
        }
    }

    /**
     * The cap defaults to 99.99. Above the cap the text is the cap followed by "+", and otherwise
     * it is "+" followed by the coins. Whole numbers lose their ".0". Examples: 5.0 gives "+5",
     * 150 with a cap of 100.0 gives "100+", and 150 with no cap gives "99.99+".
     */
    fun getCoinsText(coins: Double, maxCoinsValue: Double? = null): String {
        val value = maxCoinsValue ?: 99.99
        return if (coins > value) {
            buildString {
                if (value.toString().endsWith(".0")) {
                    append("${value.toInt()}")
                } else {
                    append("$value")
                }
                append("+")
            }
        } else {
            buildString {
                append("+")
                if (coins.toString().endsWith(".0")) {
                    append("${coins.toInt()}")
                } else {
                    append("$coins")
                }
            }
        }
    }

    /**
     * A missing coins_per_claim gives NaN, which fails coins > 0. A coin label needs label_type 1.
     * An image label needs label_type above 1, a positive height and width, and a non-blank hash.
     * All other cases return both labels hidden.
     */
    fun getLabel3(data: JSONObject, maxCoinsValue: Double? = null): JSONObject {
        val coins = data.optDouble("coins_per_claim")
        val sessionLabel = data.optJSONObject("session_label")

        return if (coins > 0 && sessionLabel != null && sessionLabel.optInt("label_type") == 1) {
            JSONObject().apply {
                put("text", getCoinsText(coins, maxCoinsValue))
                put("icon", "res://drawable?name=ic_shopee_live_coins")
                put("bg", "res://drawable?name=shopee_live_coins_label")
                put("coinVisible", true)
                put("xtraVisible", false)
            }
        } else if (sessionLabel != null && sessionLabel.optInt("label_type") > 1) {
            sessionLabel.optJSONObject("label_image")?.let { jsonObject ->
                val imgHeight = jsonObject.optInt("image_height")
                val imgWidth = jsonObject.optInt("image_width")
                val imgHash = jsonObject.optString("image_hash")
                if (imgHeight > 0 && imgWidth > 0 && !imgHash.isNullOrBlank()) {
                    // This return leaves getLabel3 itself, not just the let block. A label_image
                    // that fails the checks falls through to the hidden result below.
                    return JSONObject().apply {
                        put("image_height", imgHeight)
                        put("image_width", imgWidth)
                        put("image_hash", imgHash)
                        put("coinVisible", false)
                        put("xtraVisible", true)
                    }
                }
            }

            JSONObject().apply {
                put("coinVisible", false)
                put("xtraVisible", false)
            }
        } else {
            JSONObject().apply {
                put("coinVisible", false)
                put("xtraVisible", false)
            }
        }
    }

    /**
     * Subtracts one spacing computed from 10.0 and two computed from 8.0 from the screen width,
     * then divides by 2.5 cards.
     */
    private fun getItemWidthNum(): Float {
        val spaceWidth = com.libra.c.a(10.0)
        val spaceWidth2 = com.libra.c.a(8.0)
        return ((TangramViewMetrics.screenWidth() - spaceWidth - spaceWidth2 * 2) / 2.5f)
    }

    /**
     * Revamp version: subtracts three spacings of each size, then divides by 3.5 cards.
     */
    private fun getRevampItemWidthNum(): Float {
        val spaceWidth = com.libra.c.a(8.0)
        val spaceWidth2 = com.libra.c.a(6.0)
        return (
            (TangramViewMetrics.screenWidth() - spaceWidth * 3 - spaceWidth2 * 3) /
                3.5f
            )
    }

    /**
     * Parses the mms_data string into an object. A missing key or invalid JSON returns null, and a
     * parse error is logged.
     */
    private fun extractMMSData(videoInfo: JSONObject?): JSONObject? {
        if (videoInfo != null && videoInfo.has("mms_data")) {
            val mmsDataString = videoInfo.optString("mms_data")
            try {
                return JSONObject(mmsDataString)
            } catch (e: Exception) {
                Logger2.error("extractMMSData: $e")
            }
        }
        return null
    }

    /**
     * typeName is the value stored in each item's cover_type, and templateName is the template
     * getViewType returns for live cards. Autoplay and dynamic cover share the video template.
     */
    enum class CoverType(val typeName: String, val templateName: String) {
        DynamicCover(
            "dynamic_cover",
            TEMPLATE_SHOPEE_LIVE_ITEM_VIDEO_NAME,
        ),
        AutoPlay("autoplay", TEMPLATE_SHOPEE_LIVE_ITEM_VIDEO_NAME),
        StaticCover("media_card", TEMPLATE_SHOPEE_LIVE_ITEM_NAME),
        ;

        companion object {
            /**
             * An empty or unrecognized name maps to StaticCover, so live items without a valid
             * cover_type are rendered with the plain item template.
             */
            fun fromTypeName(typeName: String): CoverType {
                return when (typeName) {
                    DynamicCover.typeName -> DynamicCover
                    AutoPlay.typeName -> AutoPlay
                    StaticCover.typeName -> StaticCover
                    else -> StaticCover
                }
            }
        }
    }
}
