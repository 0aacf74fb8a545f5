/*
 * Retrofit GET for the thumbnail text list, returned as an HttpCall of EffectTextList with no
 * ResourceResponse wrapper.
 */
package com.dalveren.sz.luckyvideo.mediasdk.datasource.effecttext;

import com.dalveren.sz.luckyvideo.mediasdk.datasource.effecttext.bean.EffectTextList;

import retrofit2.http.GET;

public interface EffectTextApi {
    @GET(value = "/api/v2/resource/thumbnail_text/list")
    com.dalveren.sz.szhttp.HttpCall<EffectTextList> getThumbnailTextList();
}
