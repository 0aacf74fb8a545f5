package com.dalveren.live.livestreaming.feature.auction.network.data

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

/** One bidder of an auction's ranking: the name and picture shown for them. */
@Keep
class AuctionRankingBean : BaseBean(), Serializable {
    var username: String? = null
    var avatar: String? = null
}
