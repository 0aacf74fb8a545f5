package com.dalveren.sz.luckyvideo.importer

import com.dalveren.sz.szhttp.HttpCall
import com.dalveren.sz.szhttp.SzHttp
import retrofit2.http.Body
import retrofit2.http.POST

/** Links the user's Instagram account to the video module's server. */
interface SyncInsService {
    @POST("api/v1/profile/instagram/connect")
    fun connectAgreeWithPermissions(@Body params: InsAuthParams): HttpCall<DefaultResponse>
}

val syncInsService: SyncInsService
    get() = SzHttp.create(SyncInsService::class.java)
