/*
 * Declares the Retrofit endpoints for sub-account chat: conversation lists and lookups, unread and
 * unreplied queries, per-conversation actions, satisfaction ratings and distribution status. Every
 * method is a POST that sends its argument as the request body through the configured converter.
 * Each returns a Call, which sends nothing until it is executed or enqueued. Paths start with a
 * slash, so Retrofit resolves them from the host root of the base URL and drops any path the base
 * URL has. Most use /api/v4/chat; getConvsInfo and the distribution and status calls use
 * /api/v4/subaccount_chat.
 */
package com.dalveren.app.ui.subaccount.data.network

import com.dalveren.app.network.http.data.BaseResponse
import com.dalveren.app.ui.subaccount.data.network.model.ConversationFilterRequest
import com.dalveren.app.ui.subaccount.data.network.model.ConversationIdRequest
import com.dalveren.app.ui.subaccount.data.network.model.ConversationIdResponse
import com.dalveren.app.ui.subaccount.data.network.model.ConversationListByIdsRequest
import com.dalveren.app.ui.subaccount.data.network.model.ConversationListByIdsResponse
import com.dalveren.app.ui.subaccount.data.network.model.ConversationListResponse
import com.dalveren.app.ui.subaccount.data.network.model.ConversationsActionRequest
import com.dalveren.app.ui.subaccount.data.network.model.ConvsInfoRequest
import com.dalveren.app.ui.subaccount.data.network.model.ConvsInfoResponse
import com.dalveren.app.ui.subaccount.data.network.model.DistributionReadyRequest
import com.dalveren.app.ui.subaccount.data.network.model.DistributionReadyResponse
import com.dalveren.app.ui.subaccount.data.network.model.DistributionStatusResponse
import com.dalveren.app.ui.subaccount.data.network.model.MuteConversationRequest
import com.dalveren.app.ui.subaccount.data.network.model.PinConversationRequest
import com.dalveren.app.ui.subaccount.data.network.model.PinConversationResponse
import com.dalveren.app.ui.subaccount.data.network.model.PinnedConversationsRequest
import com.dalveren.app.ui.subaccount.data.network.model.PinnedConversationsResponse
import com.dalveren.app.ui.subaccount.data.network.model.SendCsatResponse
import com.dalveren.app.ui.subaccount.data.network.model.SetConversationStatusRequest
import com.dalveren.app.ui.subaccount.data.network.model.SetConversationStatusResponse
import com.dalveren.app.ui.subaccount.data.network.model.SetDistributionStatusRequest
import com.dalveren.app.ui.subaccount.data.network.model.SetDistributionStatusResponse
import com.dalveren.app.ui.subaccount.data.network.model.UnmuteConversationRequest
import com.dalveren.app.ui.subaccount.data.network.model.UnreadConvsByIdsRequest
import com.dalveren.app.ui.subaccount.data.network.model.UnreadConvsByIdsResponse
import com.dalveren.app.ui.subaccount.data.network.model.UnreadConvsByTimestampRequest
import com.dalveren.app.ui.subaccount.data.network.model.UnreadConvsByTimestampResponse
import com.dalveren.app.ui.subaccount.data.network.model.UnrepliedConvsRequest
import com.dalveren.app.ui.subaccount.data.network.model.UnrepliedConvsResponse
import com.dalveren.app.ui.subaccount.data.network.model.SendCsatRequest as SendCsatReq
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface SubaccountChatApi {

    /**
     * Returns the list matching a filter; getConversationListByIds below fetches by known ids
     * instead.
     */
    @POST("/api/v4/chat/get_conversation_list_by_filters")
    fun getConversationListByFilters(@Body request: ConversationFilterRequest): Call<ConversationListResponse>

    @POST("/api/v4/chat/get_conversation_id")
    fun getConversationId(@Body request: ConversationIdRequest): Call<ConversationIdResponse>

    @POST("/api/v4/chat/get_pinned_conversations")
    fun getPinnedConversations(@Body request: PinnedConversationsRequest): Call<PinnedConversationsResponse>

    /**
     * Uses the subaccount_chat prefix, unlike the other conversation queries here.
     */
    @POST("/api/v4/subaccount_chat/get_convs_info")
    fun getConvsInfo(@Body request: ConvsInfoRequest): Call<ConvsInfoResponse>

    /**
     * There are two unread queries: this one selects by timestamp and listUnreadConvsByIds by an
     * id list, and each has its own request and response types.
     */
    @POST("/api/v4/chat/list_unread_convs_by_timestamp")
    fun listUnreadConvsByTimestamp(@Body request: UnreadConvsByTimestampRequest): Call<UnreadConvsByTimestampResponse>

    @POST("/api/v4/chat/list_unread_convs_by_ids")
    fun listUnreadConvsByIds(@Body request: UnreadConvsByIdsRequest): Call<UnreadConvsByIdsResponse>

    /**
     * Unreplied conversations are queried only by timestamp; there is no id-based variant here.
     */
    @POST("/api/v4/chat/list_unreplied_convs_by_timestamp")
    fun listUnrepliedConvsByTimestamp(@Body request: UnrepliedConvsRequest): Call<UnrepliedConvsResponse>

    @POST("/api/v4/chat/get_conversation_list_by_ids")
    fun getConversationListByIds(@Body request: ConversationListByIdsRequest): Call<ConversationListByIdsResponse>

    /**
     * Read, unread and clear share ConversationsActionRequest and return BaseResponse, so the
     * caller gets no response type specific to the action.
     */
    @POST("/api/v4/chat/read_conversation")
    fun readConversation(@Body request: ConversationsActionRequest): Call<BaseResponse>

    @POST("/api/v4/chat/unread_conversation")
    fun unreadConversation(@Body request: ConversationsActionRequest): Call<BaseResponse>

    @POST("/api/v4/chat/clear_conversation")
    fun clearConversation(@Body request: ConversationsActionRequest): Call<BaseResponse>

    /**
     * Mute and unmute take distinct request types, unlike pin and unpin, which share one request
     * type and one response type.
     */
    @POST("/api/v4/chat/mute_conversation")
    fun muteConversation(@Body request: MuteConversationRequest): Call<BaseResponse>

    @POST("/api/v4/chat/unmute_conversation")
    fun unmuteConversation(@Body request: UnmuteConversationRequest): Call<BaseResponse>

    @POST("/api/v4/chat/pin_conversation")
    fun pinConversation(@Body request: PinConversationRequest): Call<PinConversationResponse>

    @POST("/api/v4/chat/unpin_conversation")
    fun unpinConversation(@Body request: PinConversationRequest): Call<PinConversationResponse>

    /**
     * SendCsatRequest is imported under the alias SendCsatReq; it is the same type.
     */
    @POST("/api/v4/chat/send_csat")
    fun sendCsat(@Body csatRequest: SendCsatReq): Call<SendCsatResponse>

    /**
     * The body is typed Any, so any object the converter can serialize is accepted, and no request
     * model constrains its shape.
     */
    @POST("/api/v4/subaccount_chat/get_distribution_status")
    fun getDistributionStatus(@Body request: Any): Call<DistributionStatusResponse>

    /**
     * This call is the setter for the status that getDistributionStatus reads.
     */
    @POST("/api/v4/subaccount_chat/set_distribution_status")
    fun setDistributionStatus(@Body request: SetDistributionStatusRequest): Call<SetDistributionStatusResponse>

    @POST("/api/v4/subaccount_chat/set_conversation_status")
    fun setConversationStatus(@Body request: SetConversationStatusRequest): Call<SetConversationStatusResponse>

    /**
     * Like the other distribution calls, this returns a typed response rather than BaseResponse.
     */
    @POST("/api/v4/subaccount_chat/distribution_ready")
    fun distributionReady(@Body request: DistributionReadyRequest): Call<DistributionReadyResponse>
}
