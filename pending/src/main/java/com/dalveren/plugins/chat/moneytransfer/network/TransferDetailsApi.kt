package com.dalveren.plugins.chat.moneytransfer.network

import com.dalveren.plugins.chat.moneytransfer.data.TransferDetailsRequest
import com.dalveren.plugins.chat.moneytransfer.data.TransferDetailsResponse
import retrofit2.b
import retrofit2.http.a
import retrofit2.http.o

/**
 * The path starts with "/", unlike the paths in VoucherApi. Keep that difference in mind when
 * moving endpoints between base URLs.
 */
interface TransferDetailsApi {
    @o("/api/v4/chat/chat_get_money_transfer_details")
    fun fetchTransferDetails(
        @a request: TransferDetailsRequest
    ): b<TransferDetailsResponse>
}
