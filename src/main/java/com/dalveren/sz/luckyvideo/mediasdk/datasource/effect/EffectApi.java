/*
 * Retrofit GETs for effects: one fetches the tab list, the other fetches the effect list for a
 * single tab.
 */
package com.dalveren.sz.luckyvideo.mediasdk.datasource.effect;

import com.dalveren.sz.luckyvideo.mediasdk.datasource.ResourceResponse;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.effect.bean.EffectList;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.effect.bean.EffectTabList;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EffectApi {
    @GET(value = "api/v2/resource/effect/tab/list")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<EffectTabList>> getEffectTabList(
    );

    /**
     * The int argument is sent as the tab_id query parameter, whatever its Java name.
     */
    @GET(value = "api/v2/resource/effect/list")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<EffectList>> getEffectList(
            @Query("tab_id") int category_type_id
    );
}
