package com.dalveren.live.livestreaming.feature.auction.network;

import com.dalveren.live.livestreaming.feature.auction.network.data.AuctionInfoEntity;
import com.dalveren.live.network.retrofit.entity.ApiResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The live server's auctions. */
public interface AuctionService {
    /** The session's auction (for the viewer asking, with the viewer's join state). */
    @GET("live/auction")
    Call<ApiResult<AuctionInfoEntity>> getAuction(@Query("session_id") long sessionId);

    /** The viewer joins the auction's bidding ("want it"). */
    @POST("live/auction/join")
    Call<ApiResult<AuctionInfoEntity>> joinAuction(@Query("session_id") long sessionId, @Query("auction_id") long auctionId);
}
