/*
 * A request body that Gson serializes as an integer offer_status and a user_ids array.
 */
package com.dalveren.android.pluginchat.network.http.data.offer

import com.google.gson.annotations.SerializedName

class OfferStatusBody(
    @SerializedName("offer_status")
    private val offerStatus: Int,

    @SerializedName("user_ids")
    private val userIds: List<Long>
)
