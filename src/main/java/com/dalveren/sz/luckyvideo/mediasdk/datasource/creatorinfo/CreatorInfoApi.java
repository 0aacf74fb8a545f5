/*
 * Retrofit declaration, visible only inside its package, of a GET request that sends the given id
 * as the user_id query parameter and returns an HttpCall of CreatorInfoBean.
 */
package com.dalveren.sz.luckyvideo.mediasdk.datasource.creatorinfo;

import com.dalveren.sz.luckyvideo.mediasdk.datasource.creatorinfo.bean.CreatorInfoBean;
import com.dalveren.sz.szhttp.HttpCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

interface CreatorInfoApi {

    /**
     * 获取博主信息
     *
     * @return CreatorInfoBean
     */
    @GET(value = "api/v2/user/detail")
    HttpCall<CreatorInfoBean> getUserDetail(
            @Query("user_id") String userId
    );
}
