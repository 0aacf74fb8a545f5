/*
 * Bridges React Native requests for phone contacts, friend lists, blocking and deleting,
 * new-friend markers, settings and contact adding onto FriendInitializer.contactFriendManager.
 * Each outcome is wrapped in a DataResponse and handed to the caller's PromiseResolver2. Every
 * public entry first checks FriendsModule.hasInit(). When the module is not ready, the promise is
 * resolved at once with an error, and the manager is never touched. Ready calls take one of three
 * paths: straight to the manager with a callback, onto BackgroundExecutor through a private
 * companion helper, or onto runOnIoThread. addContact and onActivityResult work as a pair: the
 * first hands the Activity to the manager, and the second forwards the activity result to it.
 */
package com.dalveren.friends.bridge.rn

import android.app.Activity
import android.content.Intent
import com.dalveren.friendcommon.bridge.bean.AddContactRequest
import com.dalveren.friendcommon.bridge.bean.AddContactResponse
import com.dalveren.friendcommon.bridge.bean.GetShopeeFriendListRequest
import com.dalveren.friendcommon.bridge.bean.GetShopeeFriendListResponse
import com.dalveren.friendcommon.phonecontact.service.bean.GetContactListRequest
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.SyncShopeeFriendsRequest
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.BlockShopeeFriendsRequest
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.DeleteShopeeFriendRequest
import com.dalveren.friends.FriendsModule
import com.dalveren.friends.ResultListener
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.bizcommon.concurrent.runOnIoThread
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.bridge.bean.GetContactListResponse
import com.dalveren.friends.bridge.bean.GetFBContactListRequest
import com.dalveren.friends.bridge.bean.GetFBContactListResponse
import com.dalveren.friends.bridge.bean.GetNewFriendsResponse
import com.dalveren.friends.bridge.bean.SyncContactRequest
import com.dalveren.friends.relation.phone_contact_relation.net.bean.GetSettingResponse
import com.dalveren.friends.relation.phone_contact_relation.net.bean.UpdateSettingRequest
import com.dalveren.navigator.BaseResponse2
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.sdk.modules.app.contact.SyncContactCallback
import kotlin.jvm.internal.Ref
import org.androidannotations.api.BackgroundExecutor

/**
 * Holds no state of its own; every call reads the shared contactFriendManager, so the order of
 * calls matters only to the module's initialisation.
 */
class ContactManagerHelper : ModuleHelper() {
    /**
     * Calls the manager on the caller's thread; the manager's SyncContactCallback settles the
     * promise, and a null error message becomes an empty string.
     */
    fun syncContacts(request: SyncContactRequest, promiseResolver: PromiseResolver2<DataResponse<BaseResponse2>>) {
        // The same readiness guard opens every public method, and in each case it resolves an
        // error response without logging.
        if (!FriendsModule.hasInit()) {
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
        } else {
            FriendInitializer.contactFriendManager.syncContacts(request, object : SyncContactCallback {
                override fun onSyncContactError(message: String?) {
                    Logger.log("DecoupleFriend", "$TAG onSyncContactError")
                    promiseResolver.resolve(DataResponse.error(message ?: ""))
                }

                override fun onSyncContactSuccess() {
                    Logger.log("DecoupleFriend", "$TAG onSyncContactSuccess")
                    promiseResolver.resolve(DataResponse.success())
                }
            })
        }
    }

    /**
     * The manager's getContactList returns its result directly rather than through a callback, so
     * the work is moved onto BackgroundExecutor to keep the calling thread free.
     */
    fun getContactList(request: GetContactListRequest, promiseResolver: PromiseResolver2<DataResponse<GetContactListResponse>>) {
        Logger.log("DecoupleFriend", "call getContactList")
        if (!FriendsModule.hasInit()) {
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
        } else {
            // The holder is created on the calling thread and filled only inside
            // invokeGetContactList; nothing else in this class reads it.
            val response = Ref.ObjectRef<GetContactListResponse?>()
            BackgroundExecutor.execute { invokeGetContactList(request, response, promiseResolver) }
        }
    }

    /**
     * Has the same shape as syncContacts, but both outcomes are written through Logger.e with the
     * error message included, rather than Logger.log under the DecoupleFriend tag.
     */
    fun syncShopeeFriends(request: SyncShopeeFriendsRequest, promiseResolver: PromiseResolver2<DataResponse<BaseResponse2>>) {
        if (!FriendsModule.hasInit()) {
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
        } else {
            FriendInitializer.contactFriendManager.syncShopeeFriends(request, object : SyncContactCallback {
                override fun onSyncContactError(message: String?) {
                    Logger.e("$TAG syncShopeeFriends error:$message")
                    promiseResolver.resolve(DataResponse.error(message ?: ""))
                }

                override fun onSyncContactSuccess() {
                    Logger.e("$TAG syncShopeeFriends success")
                    promiseResolver.resolve(DataResponse.success())
                }
            })
        }
    }

    /**
     * The list is fetched synchronously by invokeGetShopeeFriends on BackgroundExecutor, and a
     * thrown exception is converted to an error response there.
     */
    fun getShopeeFriends(request: GetShopeeFriendListRequest, promiseResolver: PromiseResolver2<DataResponse<GetShopeeFriendListResponse>>) {
        if (!FriendsModule.hasInit()) {
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
        } else {
            BackgroundExecutor.execute { invokeGetShopeeFriends(promiseResolver, request) }
        }
    }

    /**
     * Blocking is callback based, yet the manager call itself is started from BackgroundExecutor;
     * the listener resolves the promise on whatever thread the manager calls it from.
     */
    fun blockShopeeFriends(request: BlockShopeeFriendsRequest, promiseResolver: PromiseResolver2<DataResponse<BaseResponse2>>) {
        if (!FriendsModule.hasInit()) {
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
        } else {
            BackgroundExecutor.execute { invokeBlockShopeeFriends(request, promiseResolver) }
        }
    }

    /**
     * Unlike the other background calls, this one is dispatched with runOnIoThread; the listener's
     * onSuccess takes no payload, so success carries no data.
     */
    fun deleteShopeeFriend(request: DeleteShopeeFriendRequest, promiseResolver: PromiseResolver2<DataResponse<BaseResponse2>>) {
        if (!FriendsModule.hasInit()) {
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
        } else {
            runOnIoThread {
                FriendInitializer.contactFriendManager.deleteShopeeFriend(request, object : ResultListener<String> {
                    override fun onSuccess() {
                        promiseResolver.resolve(DataResponse.success())
                    }

                    override fun onFailed(errorMsg: String) {
                        promiseResolver.resolve(DataResponse.error(errorMsg))
                    }
                })
            }
        }
    }

    /**
     * Called on the caller's thread; a successful GetNewFriendsResponse is passed through
     * unchanged as the success payload.
     */
    fun getNewShopeeFriends(promiseResolver: PromiseResolver2<DataResponse<GetNewFriendsResponse>>) {
        if (!FriendsModule.hasInit()) {
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
        } else {
            FriendInitializer.contactFriendManager.getNewShopeeFriends(object : ResultListener<GetNewFriendsResponse> {
                override fun onSuccess(response: GetNewFriendsResponse) {
                    promiseResolver.resolve(DataResponse.success(response))
                }

                override fun onFailed(errorMsg: String) {
                    promiseResolver.resolve(DataResponse.error(errorMsg))
                }
            })
        }
    }

    /**
     * Mirrors getNewShopeeFriends, but success resolves an empty success response.
     */
    fun clearNewShopeeFriends(promiseResolver: PromiseResolver2<DataResponse<BaseResponse2>>) {
        if (!FriendsModule.hasInit()) {
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
        } else {
            FriendInitializer.contactFriendManager.clearNewShopeeFriends(object : ResultListener<String> {
                override fun onSuccess() {
                    promiseResolver.resolve(DataResponse.success())
                }

                override fun onFailed(errorMsg: String) {
                    promiseResolver.resolve(DataResponse.error(errorMsg))
                }
            })
        }
    }

    /**
     * Only the dispatch happens here; invokeGetSetting issues the manager call on
     * BackgroundExecutor.
     */
    fun getSetting(promiseResolver: PromiseResolver2<DataResponse<GetSettingResponse>>) {
        if (!FriendsModule.hasInit()) {
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
        } else {
            BackgroundExecutor.execute { invokeGetSetting(promiseResolver) }
        }
    }

    /**
     * Dispatches to invokeUpdateSetting on BackgroundExecutor, which reports through a listener
     * rather than by throwing.
     */
    fun updateSetting(request: UpdateSettingRequest, promiseResolver: PromiseResolver2<DataResponse<BaseResponse2>>) {
        if (!FriendsModule.hasInit()) {
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
        } else {
            BackgroundExecutor.execute { invokeUpdateSetting(request, promiseResolver) }
        }
    }

    /**
     * The manager's getFBContacts is synchronous, so it runs on BackgroundExecutor inside a
     * try/catch in invokeGetFBContacts.
     */
    fun getFBContacts(request: GetFBContactListRequest, promiseResolver: PromiseResolver2<DataResponse<GetFBContactListResponse>>) {
        if (!FriendsModule.hasInit()) {
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
        } else {
            BackgroundExecutor.execute { invokeGetFBContacts(request, promiseResolver) }
        }
    }

    /**
     * The Activity is handed to the manager together with the callback that settles the promise,
     * and onActivityResult is the path by which the activity result reaches the manager.
     */
    fun addContact(activity: Activity, request: AddContactRequest, promiseResolver: PromiseResolver2<DataResponse<AddContactResponse>>) {
        if (!FriendsModule.hasInit()) {
            promiseResolver.resolve(DataResponse.error("FriendsModule has not been created yet"))
        } else {
            FriendInitializer.contactFriendManager.addContact(activity, request, object : SyncContactCallback {
                override fun onSyncContactError(message: String?) {
                    promiseResolver.resolve(DataResponse.error(message ?: ""))
                }

                override fun onSyncContactSuccess() {
                    promiseResolver.resolve(DataResponse.success())
                }
            })
        }
    }

    /**
     * The hosting component must forward its activity results here; if the module is not
     * initialised, the result is dropped silently and no promise is touched.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!FriendsModule.hasInit()) {
            return
        }
        FriendInitializer.contactFriendManager.onAddContactResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Prefixes the log lines written by syncContacts, syncShopeeFriends and invokeGetSetting.
         */
        const val TAG = "ContactManagerHelper"
        /**
         * Runs on a BackgroundExecutor thread. For example, if getContactList throws an exception
         * whose message is null, the promise resolves as error("") and the stack trace goes to
         * Logger.e.
         */
        private fun invokeGetContactList(
            request: GetContactListRequest,
            response: Ref.ObjectRef<GetContactListResponse?>,
            promiseResolver: PromiseResolver2<DataResponse<GetContactListResponse>>,
        ) {
            Logger.log("DecoupleFriend", "call BackgroundExecutor getContactList")
            try {
                val contacts = FriendInitializer.contactFriendManager.getContactList(request)
                // The contacts are wrapped before logging so that the logged JSON and the resolved
                // payload are the same object.
                response.element = GetContactListResponse(contacts)
                Logger.log(
                    "DecoupleFriend",
                    "GetContactListResponse:" + response.element?.toJsonObject()
                )
                // element was assigned two statements above, so the non-null assertion reads back
                // that same response.
                promiseResolver.resolve(DataResponse.success(response.element!!))
            } catch (e: Exception) {
                Logger.e(e, "ContactManagerHelper getContactList error")
                promiseResolver.resolve(DataResponse.error(e.message ?: ""))
            }
        }

        /**
         * A failure in either the manager call or the wrapping constructor lands in the catch
         * block, so the promise still gets an error response.
         */
        private fun invokeGetShopeeFriends(
            promiseResolver: PromiseResolver2<DataResponse<GetShopeeFriendListResponse>>,
            request: GetShopeeFriendListRequest,
        ) {
            try {
                val result = GetShopeeFriendListResponse(
                    FriendInitializer.contactFriendManager.getShopeeFriends(request))
                promiseResolver.resolve(DataResponse.success(result))
            } catch (e: Exception) {
                Logger.e(e, "ContactManagerHelper getShopeeFriends error")
                promiseResolver.resolve(DataResponse.error(e.message ?: ""))
            }
        }

        /**
         * There is no try/catch here; failures are expected through the listener's onFailed, whose
         * text becomes the error message as given.
         */
        private fun invokeBlockShopeeFriends(
            request: BlockShopeeFriendsRequest,
            promiseResolver: PromiseResolver2<DataResponse<BaseResponse2>>
        ) {
            FriendInitializer.contactFriendManager.blockShopeeFriends(request, object : ResultListener<String> {
                override fun onSuccess() {
                    promiseResolver.resolve(DataResponse.success())
                }

                override fun onFailed(errorMsg: String) {
                    promiseResolver.resolve(DataResponse.error(errorMsg))
                }
            })
        }

        /**
         * Uses the same catch-and-convert pattern as invokeGetShopeeFriends; an exception message
         * is passed on as is, or as an empty string when it is null.
         */
        private fun invokeGetFBContacts(
            request: GetFBContactListRequest,
            promiseResolver: PromiseResolver2<DataResponse<GetFBContactListResponse>>
        ) {
            try {
                val result = GetFBContactListResponse(
                    FriendInitializer.contactFriendManager.getFBContacts(request))
                promiseResolver.resolve(DataResponse.success(result))
            } catch (e: Exception) {
                Logger.e(e, "ContactManagerHelper getFBContacts error")
                promiseResolver.resolve(DataResponse.error(e.message ?: ""))
            }
        }

        /**
         * The listener's String parameter is the failure text, and it goes straight into
         * DataResponse.error.
         */
        private fun invokeUpdateSetting(
            request: UpdateSettingRequest,
            promiseResolver: PromiseResolver2<DataResponse<BaseResponse2>>
        ) {
            FriendInitializer.contactFriendManager.updateSetting(request, object : ResultListener<String> {
                override fun onSuccess() {
                    promiseResolver.resolve(DataResponse.success())
                }

                override fun onFailed(data: String) {
                    promiseResolver.resolve(DataResponse.error(data))
                }
            })
        }

        /**
         * Both outcomes are logged under TAG before resolving; a successful response is logged
         * through its toString.
         */
        private fun invokeGetSetting(promiseResolver: PromiseResolver2<DataResponse<GetSettingResponse>>) {
            val manager = FriendInitializer.contactFriendManager
            manager?.getSetting(object : ResultListener<GetSettingResponse> {
                override fun onSuccess(response: GetSettingResponse) {
                    Logger.log(TAG, "getSetting onSuccess response:$response")
                    promiseResolver.resolve(DataResponse.success(response))
                }

                override fun onFailed(data: String) {
                    Logger.log(TAG, "getSetting onFailed data:$data")
                    promiseResolver.resolve(DataResponse.error(data))
                }
            })
        }
    }
}
