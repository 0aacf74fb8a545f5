package com.dalveren.sz.luckyvideo.interactivetext.mention

import com.dalveren.sz.luckyvideo.common.rn.mention.MentionData
import com.dalveren.sz.szhttp.HttpCall
import com.dalveren.sz.szhttp.SzHttp
import retrofit2.http.GET

/** The users the mention page offers, from the video module's server. */
interface MentionService {
    @GET("api/v1/mention/list")
    fun fetchMentions(): HttpCall<List<MentionData>>
}

val mentionService: MentionService
    get() = SzHttp.create(MentionService::class.java)
