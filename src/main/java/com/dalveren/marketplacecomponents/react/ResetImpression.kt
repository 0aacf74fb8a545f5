package com.dalveren.marketplacecomponents.react

/**
 * A component view whose impressions a page can reset, so that they are tracked again.
 */
interface ResetImpression {
    fun resetImpression()
}
