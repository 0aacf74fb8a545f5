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

import retrofit2.http.a;
import retrofit2.http.o;

/**
 * Resolves the resources that a saved draft refers to. Each call takes its own request object and
 * returns the result wrapped in ResourceResponse. The filter call uses the filter path family,
 * while the other four use resource paths.
 */
public interface DraftBoxApi {

    /**
     * 获取草稿箱的Magic详情
     */
    @o("api/v2/resource/magic/info")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<DraftMagicInfo>> getMagicInfo(
            @a DraftMagicInfoRequest request
    );

    /**
     * 获取草稿箱的Music详情
     */
    @o("api/v2/resource/music/info")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<DraftMusicInfo>> getMusicInfo(
            @a DraftMusicInfoRequest request
    );

    /**
     * 获取草稿箱的Filter详情
     */
    @o("api/v2/filter/get_filter_detail")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<DraftFilterDetail>> getFilterDetail(
            @a DraftFilterDetailRequest request
    );

    /**
     * 获取草稿箱的Effect详情
     */
    @o("api/v2/resource/effect/info")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<DraftEffectInfo>> getEffectInfo(
            @a DraftEffectInfoRequest request
    );

    /**
     * 获取草稿箱的Sticker详情
     */
    @o("api/v2/resource/sticker/info")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<DraftStickerInfo>> getStickerInfo(
            @a DraftStickerInfoRequest request
    );
}
