package com.dalveren.live.livestreaming.util.shopee

import com.dalveren.app.helper.CurrencyHelper
import com.dalveren.live.livewrapper.LiveWrapperConstants
import com.dalveren.livetechsdk.trackreport.util.ShopeeSdkHelper
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Where the streamer's live page was opened from, and the streamer's account type as the reports give
 * it: "seller" for a user with a shop, "user" otherwise.
 */
object ShopeeRegionUtils {
    const val defaultFromSource = "unknown"

    @JvmField
    var fromSource: String? = defaultFromSource

    @JvmStatic
    fun getAccountType(): String = if (ShopeeSdkHelper.getShopId() > 0) "seller" else "user"

    /** The live module's region. */
    @JvmStatic
    fun getRegion(): String = LiveWrapperConstants.getRegion()

    /** The shop of the user signed in to the app, 0 without one. */
    @JvmStatic
    fun getShopId(): Long = ShopeeSdkHelper.getShopId()

    /** The user signed in to the app. */
    @JvmStatic
    fun getUserId(): Long = ShopeeSdkHelper.getUserId()

    @JvmStatic
    fun isSG(): Boolean = LiveWrapperConstants.getRegion().equals("SG", ignoreCase = true)

    @JvmStatic
    fun isMY(): Boolean = LiveWrapperConstants.getRegion().equals("MY", ignoreCase = true)

    /** Whether the live module runs in Taiwan (the region LiveWrapperConstants gives). */
    @JvmStatic
    fun isTaiwan(): Boolean = LiveWrapperConstants.getRegion().equals("TW", ignoreCase = true)

    @JvmStatic
    fun isIndonesia(): Boolean = LiveWrapperConstants.getRegion().equals("ID", ignoreCase = true)

    @JvmStatic
    fun isVietnam(): Boolean = LiveWrapperConstants.getRegion().equals("VN", ignoreCase = true)

    @JvmStatic
    fun isBrazil(): Boolean = LiveWrapperConstants.getRegion().equals("BR", ignoreCase = true)

    /** Whether the live module runs in the Philippines. */
    @JvmStatic
    fun isPhilippines(): Boolean = LiveWrapperConstants.getRegion().equals("PH", ignoreCase = true)

    /** Whether the region writes a price's currency symbol after the amount (Vietnam). */
    @JvmStatic
    fun isPriceFormatWithoutPrefix(): Boolean = LiveWrapperConstants.getRegion().equals("VN", ignoreCase = true)
    /** Whether the region's texts run long (Brazil and the Spanish-speaking regions): buttons take a smaller text. */
    @JvmStatic
    fun isLongTextRegion(): Boolean = LiveWrapperConstants.getRegion().uppercase(Locale.ROOT) in setOf("BR", "CO", "CL", "MX", "ES")

    /** Whether the voucher buttons keep one width for their claim and use texts (Brazil). */
    @JvmStatic
    fun isFixedButtonWidthEnabled(): Boolean = isBrazil()

    /** The regions whose prices are written with a decimal comma. */
    private val commaDecimalRegions = setOf("BR", "ID", "VN", "CO", "CL", "ES")

    /** Whether the live region writes prices with a decimal comma. */
    @JvmStatic
    fun isCommaDecimalRegion(): Boolean = LiveWrapperConstants.getRegion().uppercase(Locale.ROOT) in commaDecimalRegions

    /** Whether the device's own locale writes numbers with a decimal comma. */
    @JvmStatic
    fun isCommaDecimalCountry(): Boolean = DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator == ','

    /** Whether the app's currency formats its amounts with a decimal comma. */
    @JvmStatic
    fun isCommaDecimalMarket(): Boolean =
        CurrencyHelper.formatAmount(1, CurrencyHelper.getCurrencyCode(), false, false).contains(',')
}
