/*
 * Retrofit interface for the draft box's resource lookups. Each method POSTs its request bean as
 * the body and returns an HttpCall whose payload is wrapped in ResourceResponse. The magic, music,
 * effect and sticker calls use paths under api/v2/resource, while the filter call uses
 * api/v2/filter/get_filter_detail. No path has a leading slash, so Retrofit resolves each one
 * against the base URL's path rather than the host root.
 */
package com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox;

import com.dalveren.sz.luckyvideo.mediasdk.datasource.ResourceResponse;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.effect.DraftEffectInfo;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.effect.DraftEffectInfoRequest;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.filter.DraftFilterDetail;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.filter.DraftFilterDetailRequest;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.magic.DraftMagicInfo;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.magic.DraftMagicInfoRequest;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.music.DraftMusicInfo;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.music.DraftMusicInfoRequest;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.sticker.DraftStickerInfo;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.sticker.DraftStickerInfoRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every method follows the same shape: one request bean in, one ResourceResponse type out. How a
 * bean is turned into the body depends on the converter registered with the Retrofit instance that
 * builds this interface.
 */
public interface DraftBoxApi {

    /**
     * 获取草稿箱的Magic详情
     */
    @POST("api/v2/resource/magic/info")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<DraftMagicInfo>> getMagicInfo(
            @Body DraftMagicInfoRequest request
    );

    /**
     * 获取草稿箱的Music详情
     */
    @POST("api/v2/resource/music/info")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<DraftMusicInfo>> getMusicInfo(
            @Body DraftMusicInfoRequest request
    );

    /**
     * 获取草稿箱的Filter详情
     */
    @POST("api/v2/filter/get_filter_detail")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<DraftFilterDetail>> getFilterDetail(
            @Body DraftFilterDetailRequest request
    );

    /**
     * 获取草稿箱的Effect详情
     */
    @POST("api/v2/resource/effect/info")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<DraftEffectInfo>> getEffectInfo(
            @Body DraftEffectInfoRequest request
    );

    /**
     * 获取草稿箱的Sticker详情
     */
    @POST("api/v2/resource/sticker/info")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<DraftStickerInfo>> getStickerInfo(
            @Body DraftStickerInfoRequest request
    );
}
