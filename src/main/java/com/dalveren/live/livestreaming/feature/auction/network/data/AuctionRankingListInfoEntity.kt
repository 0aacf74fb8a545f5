package com.dalveren.live.livestreaming.feature.auction.network.data

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

/** An auction's ranking: its bidders, the first being the top one. */
@Keep
class AuctionRankingListInfoEntity : BaseBean(), Serializable {
    var ranks: List<AuctionRankingBean>? = null
}
