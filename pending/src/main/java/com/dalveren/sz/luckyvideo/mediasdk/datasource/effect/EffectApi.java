package com.dalveren.sz.luckyvideo.mediasdk.datasource.effect;

import com.dalveren.sz.luckyvideo.mediasdk.datasource.ResourceResponse;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.effect.bean.EffectList;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.effect.bean.EffectTabList;

import retrofit2.http.f;
import retrofit2.http.t;

/**
 * Effect catalogue with two calls: the list of tabs, and the effects within one tab.
 */
public interface EffectApi {
    @f(value = "api/v2/resource/effect/tab/list")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<EffectTabList>> getEffectTabList(
    );

    /**
     * The category_type_id argument is sent under the name tab_id.
     */
    @f(value = "api/v2/resource/effect/list")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<EffectList>> getEffectList(
            @t("tab_id") int category_type_id
    );
}
