/*
 * Retrofit POSTs for filters: one for the class list and one for the filter list. Each takes a
 * request bean as the body and returns a ResourceResponse-wrapped payload.
 */
package com.dalveren.sz.luckyvideo.mediasdk.datasource.filter;

import com.dalveren.sz.luckyvideo.mediasdk.datasource.ResourceResponse;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.filter.bean.FilterClassList;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.filter.bean.FilterClassListRequest;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.filter.bean.FilterList;
import com.dalveren.sz.luckyvideo.mediasdk.datasource.filter.bean.FilterListRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FilterApi {
    /**
     * Both paths here start with a slash, so Retrofit resolves them from the host root and ignores
     * any path segments in the base URL.
     */
    @POST(value = "/api/v2/filter/get_filter_class_list")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<FilterClassList>> getFilterClassList(
            @Body FilterClassListRequest request
    );

    @POST(value = "/api/v2/filter/get_filter_list")
    com.dalveren.sz.szhttp.HttpCall<ResourceResponse<FilterList>> getFilterList(
            @Body FilterListRequest request
    );
}
