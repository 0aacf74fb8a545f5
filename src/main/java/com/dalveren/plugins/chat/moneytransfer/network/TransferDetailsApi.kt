/*
 * Retrofit interface that POSTs a TransferDetailsRequest as the body; the leading slash resolves
 * the path from the base URL's host root.
 */
package com.dalveren.plugins.chat.moneytransfer.network

import com.dalveren.plugins.chat.moneytransfer.data.TransferDetailsRequest
import com.dalveren.plugins.chat.moneytransfer.data.TransferDetailsResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface TransferDetailsApi {
    @POST("/api/v4/chat/chat_get_money_transfer_details")
    fun fetchTransferDetails(
        @Body request: TransferDetailsRequest
    ): Call<TransferDetailsResponse>
}
