/*
 * Retrofit GETs for magic effects and music: the tab list, per-tab data, a single magic detail, a
 * music detail and the full pop list. Every magic call sends the engine as magic_engine, while the
 * music detail call sends only music_id. The tab calls return ResourceResponse-wrapped payloads,
 * and the detail and pop calls return their beans directly.
 */
package com.dalveren.sz.luckyvideo.mediasdk.datasource.magic;

import com.dalveren.sz.luckyvideo.mediasdk.datasource.ResourceResponse;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.bean.MagicDetail;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.bean.MagicPopList;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.bean.MagicTabData;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.bean.MagicTabList;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.bean.MusicDetail;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

public interface MagicApi {
    @GET(value = "api/v2/resource/magic/tabs")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<MagicTabList>> getMagicTabs(
            @Query("scene_type") int type,
            @Query("magic_engine") int engine
    );

    /**
     * Each entry in the header map is added as a request header. This path and the pop path start
     * with a slash, so they resolve from the host root, unlike the other three.
     */
    @GET(value = "/api/v2/magic/detail")
    com.dalveren.sz.szhttp.HttpCall<MagicDetail> getMagicDetail(
            @HeaderMap Map<String, String> headers,
            @Query("magic_id") String magic_id,
            @Query("magic_engine") int engine
    );

    @GET(value = "api/v2/resource/magic/tab/data")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<MagicTabData>> getMagicTabData(
            @Query("tab_id") String tab_id,
            @Query("magic_engine") int engine
    );

    @GET(value = "api/v2/music/detail")
    com.dalveren.sz.szhttp.HttpCall<MusicDetail> getMusicDetail(
            @Query("music_id") String music_id
    );

    @GET(value = "/api/v2/resource/magic/pop/all")
    com.dalveren.sz.szhttp.HttpCall<MagicPopList> getMagicPopAll(
            @Query("magic_engine") int engine
    );

}
