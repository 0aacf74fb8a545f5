/*
 * Declares a Retrofit GET call for recommended hashtags that sends the content text, a result
 * limit and the last hashtag id as query parameters.
 */
package com.dalveren.sz.luckyvideo.interactivetext.hashtag

import com.dalveren.sz.szhttp.HttpCall
import retrofit2.http.GET
import retrofit2.http.Query

interface HashtagService {
    @GET("api/v2/hashtag/recommend")
    fun getRecommendHashtags(@Query("content") content: String?,
                             @Query("limit") limit: Int,
                             @Query("last_hashtag_id") lastItemId: String
    ): HttpCall<HashtagRecommendResult>
}
