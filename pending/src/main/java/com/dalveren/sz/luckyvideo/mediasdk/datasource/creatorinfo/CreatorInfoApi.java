package com.dalveren.sz.luckyvideo.mediasdk.datasource.creatorinfo;

import com.dalveren.sz.luckyvideo.mediasdk.datasource.creatorinfo.bean.CreatorInfoBean;
import com.dalveren.sz.szhttp.HttpCall;

import retrofit2.http.f;
import retrofit2.http.t;

/**
 * Looks up a creator's details. The userId argument is sent under the name user_id.
 */
interface CreatorInfoApi {

    /**
     * 获取博主信息
     *
     * @return CreatorInfoBean
     */
    @f(value = "api/v2/user/detail")
    HttpCall<CreatorInfoBean> getUserDetail(
            @t("user_id") String userId
    );
}
