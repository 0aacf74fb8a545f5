package com.dalveren.sz.luckyvideo.mediasdk.datasource.magic;

import com.dalveren.sz.luckyvideo.mediasdk.datasource.ResourceResponse;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.bean.MagicDetail;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.bean.MagicPopList;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.bean.MagicTabData;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.bean.MagicTabList;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.bean.MusicDetail;

import java.util.Map;

import retrofit2.http.f;
import retrofit2.http.j;
import retrofit2.http.t;

/**
 * Magic endpoints. Every call except getMusicDetail passes engine under the name magic_engine.
 */
public interface MagicApi {
    @f(value = "api/v2/resource/magic/tabs")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<MagicTabList>> getMagicTabs(
            @t("scene_type") int type,
            @t("magic_engine") int engine
    );

    /**
     * This is the only call here that takes extra headers. It returns MagicDetail without a
     * ResourceResponse wrapper.
     */
    @f(value = "/api/v2/magic/detail")
    com.dalveren.sz.szhttp.HttpCall<MagicDetail> getMagicDetail(
            @j Map<String, String> headers,
            @t("magic_id") String magic_id,
            @t("magic_engine") int engine
    );

    @f(value = "api/v2/resource/magic/tab/data")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<MagicTabData>> getMagicTabData(
            @t("tab_id") String tab_id,
            @t("magic_engine") int engine
    );

    /**
     * Unlike the other calls here, this one sends no engine value.
     */
    @f(value = "api/v2/music/detail")
    com.dalveren.sz.szhttp.HttpCall<MusicDetail> getMusicDetail(
            @t("music_id") String music_id
    );

    @f(value = "/api/v2/resource/magic/pop/all")
    com.dalveren.sz.szhttp.HttpCall<MagicPopList> getMagicPopAll(
            @t("magic_engine") int engine
    );

}
