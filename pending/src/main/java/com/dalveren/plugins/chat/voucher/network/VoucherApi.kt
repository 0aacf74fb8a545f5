package com.dalveren.plugins.chat.voucher.network

import com.dalveren.plugins.chat.voucher.data.ClaimVoucherRequest
import com.dalveren.plugins.chat.voucher.data.ClaimVoucherResponse
import com.dalveren.plugins.chat.voucher.data.GetVoucherRequest
import com.dalveren.plugins.chat.voucher.data.GetVoucherResponse
import retrofit2.b
import retrofit2.http.a
import retrofit2.http.o

interface VoucherApi {
    /**
     * These paths have no leading slash, unlike TransferDetailsApi. Each call sends its request
     * object and returns the typed response wrapper.
     */
    @o("api/v4/chat/get_voucher")
    fun getVoucher(@a getVoucherRequest: GetVoucherRequest): b<GetVoucherResponse>

    @o("api/v4/chat/claim_voucher")
    fun claimVoucher(@a getVoucherClaimRequest: ClaimVoucherRequest): b<ClaimVoucherResponse>
}
