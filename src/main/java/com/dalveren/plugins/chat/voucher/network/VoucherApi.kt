/*
 * Retrofit interface for fetching a voucher and claiming it, each a POST with a request body. The
 * paths have no leading slash, so they resolve relative to the base URL's path.
 */
package com.dalveren.plugins.chat.voucher.network

import com.dalveren.plugins.chat.voucher.data.ClaimVoucherRequest
import com.dalveren.plugins.chat.voucher.data.ClaimVoucherResponse
import com.dalveren.plugins.chat.voucher.data.GetVoucherRequest
import com.dalveren.plugins.chat.voucher.data.GetVoucherResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface VoucherApi {
    @POST("api/v4/chat/get_voucher")
    fun getVoucher(@Body getVoucherRequest: GetVoucherRequest): Call<GetVoucherResponse>

    @POST("api/v4/chat/claim_voucher")
    fun claimVoucher(@Body getVoucherClaimRequest: ClaimVoucherRequest): Call<ClaimVoucherResponse>
}
