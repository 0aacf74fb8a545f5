/*
 * Wraps the friend-status, contact-friend and friend-relation network calls behind blocking
 * methods that return the parsed response body. Every method runs its call with execute() on the
 * caller's thread. Most methods catch any Exception, log it and return null, so a null result
 * covers both a failure and an absent body. Two methods let exceptions reach the caller instead.
 * The status and contact clients are created lazily and held by the shared INSTANCE, while the
 * relation client is looked up on every call.
 */
package com.dalveren.friends.status.net.service

import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.base.net.BaseResponse
import com.dalveren.friendcommon.phonecontact.net.bean.GetHideFromContactResponse
import com.dalveren.friendcommon.phonecontact.net.bean.SetHideFromContactRequest
import com.dalveren.friendcommon.status.net.bean.FriendsStatusSettingsResponse
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.relation.phone_contact_relation.net.api.ContactFriendApi
import com.dalveren.friends.relation.shopee_friend_relation.net.api.ShopeeFriendApi
import com.dalveren.friends.status.net.api.FriendStatusApi
import com.dalveren.friends.status.net.bean.FriendCampaignResponse
import com.dalveren.friends.status.net.bean.FriendsStatusUpdateData
import com.dalveren.friends.status.net.bean.GetFriendStatusResponse
import com.dalveren.friends.status.net.bean.GetRedDotInfoResponse
import com.dalveren.friends.status.net.bean.RedDotEventSourceType
import com.dalveren.friends.status.service.bean.GetRedBadgeRequest
import com.dalveren.friends.status.service.bean.GetRedBadgeResponse

class FriendStatusService {

    companion object {
        /**
         * Shared instance. The constructor stays public, so other instances can still be made,
         * each with its own lazy clients.
         */
        val INSTANCE = FriendStatusService()
    }

    //状态开关获取和状态设置同入口
    private val friendStatusApi: FriendStatusApi by lazy {
        // Resolved on first access, so the status client is not fetched until a method needs it.
        FriendStatusApi.getInstance()
    }

    private val contactFriendApi: ContactFriendApi by lazy {
        ContactFriendApi.getInstance()
    }

    //获取状态未读数量
    fun getUnreadStatusCount(): BaseDataResponse<FriendsStatusUpdateData>? {
        // Returns null when the call throws, after logging the exception to both logger channels.
        return try {
            Logger.log("FriendCampaign","request  getUnreadStatusCount")
            friendStatusApi.getUnreadStatusCount().execute().body()
        } catch (e: Exception) {
            Logger.log("StatusTag","getUnreadInteractionCount ${e.message}")
            Logger.e(e, "getUnreadInteractionCount ${e.message}")
            null
        }
    }

    //获取互动未读数量
    fun getUnreadInteractionCount(): BaseDataResponse<FriendsStatusUpdateData>? {
        return try {
            Logger.log("FriendCampaign","request getUnreadInteractionCount")
            friendStatusApi.getUnreadInteractionCount().execute().body()
        } catch (e: Exception) {
            Logger.log("StatusTag","getUnreadInteractionCount ${e.message}")
            Logger.e(e, "getUnreadInteractionCount ${e.message}")
            null
        }
    }

    //获取状态开关
    fun getFriendStatusEnable(): BaseDataResponse<GetFriendStatusResponse>? {
        // There is no try/catch here, so a thrown exception reaches the caller instead of turning
        // into null.
        return friendStatusApi.getFriendStatusEnable().execute().body()
    }

    //获取状态设置
    fun getFriendsStatusSettings(): BaseDataResponse<FriendsStatusSettingsResponse>? {
        return try {
            friendStatusApi.getFriendsStatusSettings().execute().body()
        } catch (e: Exception) {
            Logger.e(e, "getFriendsStatusSettings")
            null
        }
    }

    //获取状态气泡展示信息
    fun getStatusBubbleDisplayInfo(redDotEventSourceType: RedDotEventSourceType): BaseDataResponse<GetRedDotInfoResponse>? {
        return try {
            // Sends the enum's numeric value. For example, ColdStart goes out as 1 and PushNotify
            // as 0.
            friendStatusApi.getStatusBubbleDisplayInfo(redDotEventSourceType.value).execute()
                .body()
        } catch (e: Exception) {
            Logger.e(e, "getStatusBubbleInfo ${e.message}")
            null
        }
    }

    //获取活动信息
    fun getCampaignInfo(): BaseDataResponse<FriendCampaignResponse>? {
        // As in getFriendStatusEnable, exceptions from execute() propagate instead of being logged
        // and mapped to null.
        return friendStatusApi.getCampaignInfo().execute().body()
    }

    //获取小红点信息
    fun getRedBadgeInfo(request: GetRedBadgeRequest): BaseDataResponse<GetRedBadgeResponse>? {
        return try {
            // Uses the contact-friend client rather than the status client and passes the request
            // object straight through.
            contactFriendApi.getChatListIconRedBadgeInfo(request).execute().body()
        } catch (e: Exception) {
            Logger.e(e, "getRedBadgeInfo ${e.message}")
            null
        }
    }

    /**
     * 获取通讯录隐藏设置
     */
    fun getHideFromContact(): BaseDataResponse<GetHideFromContactResponse>? {
        return try {
            // The relation client is fetched through getInstance() on each call rather than held
            // in a lazy field.
            ShopeeFriendApi.getInstance().getHideFromContact().execute().body()
        } catch (e: Exception) {
            Logger.e(e, "getHideFromContact failed")
            null
        }
    }

    /**
     * 设置通讯录隐藏设置
     */
    fun setHideFromContact(request: SetHideFromContactRequest): BaseResponse? {
        return try {
            // Returns the plain BaseResponse body, or null if the call throws, so callers cannot
            // tell a failed write from an empty body.
            ShopeeFriendApi.getInstance().setHideFromContact(request).execute().body()
        } catch (e: Exception) {
            Logger.e(e, "setHideFromContact failed")
            null
        }
    }
}
