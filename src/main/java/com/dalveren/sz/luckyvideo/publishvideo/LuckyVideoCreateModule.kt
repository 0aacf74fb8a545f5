/*
 * Bridges React Native calls to the native video publishing code: each @ReactMethod takes a JSON
 * string or nothing, acts on shared stores and settles the given Promise. setToBAccount sets or
 * clears the process-wide SessionHolder.session, and addProducts forwards parsed product data on
 * the default EventBus. getPostList, deletePost and retryPost read and change the post store from
 * PostStoreProvider.get(). getPostList first prunes posts that must not be shown, then turns the
 * rest into a PostQueryResult JSON string. Errors are logged with Logger2 and returned as
 * rejections, except where a result code is resolved instead.
 */
package com.dalveren.sz.luckyvideo.publishvideo

import android.text.TextUtils
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.Gson
import com.dalveren.app.sdk.modules.AppModules
import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.bizcommon.concurrent.ConcurrentUtils
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.common.InvalidGroupIdProvider
import com.dalveren.sz.luckyvideo.common.mixtab.preload.animationtext.SessionHolder
import com.dalveren.sz.luckyvideo.common.mixtab.preload.bubbletext.PreloadCacheBase
import com.dalveren.sz.luckyvideo.common.subaccount.AccountSession
import com.dalveren.sz.luckyvideo.common.utils.LuckyVideoConfig
import com.dalveren.sz.luckyvideo.common.utils.PromiseUtils
import com.dalveren.sz.luckyvideo.common.utils.featuretoggle.FeatureToggle
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.PostStoreProvider
import com.dalveren.sz.luckyvideo.publishvideo.compress.CompressCacheCleaner
import com.dalveren.sz.luckyvideo.publishvideo.compress.PublishTaskManager
import com.dalveren.sz.luckyvideo.publishvideo.product.data.AddProductData
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.DeleteResult
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.PostQueryItem
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.PostQueryResult
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.VideoStatusParam
import com.dalveren.sz.luckyvideo.videoedit.VideoEditNavigator
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxFunResult
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

@ReactModule(name = LuckyVideoCreateModule.NAME)
class LuckyVideoCreateModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), LifecycleEventListener {
    companion object {
        const val TAG = "LuckyVideoCreateModule"
        const val NAME = "LuckyVideoCreateModule"

        /**
         * Callback for the asynchronous draft removal in deletePost; the result is only logged and
         * never reaches JavaScript.
         */
        private fun logDeletePostResult(result: SSZMediaDraftBoxFunResult){
            Logger2.info(TAG, "mediaDraftBoxFunction.asyncRemoveRetakeDraftModel " + result)
        }
    }

    private var pageNavigator: VideoEditNavigator? = null

    override fun getName(): String {
        return NAME
    }

    override fun canOverrideExistingModule(): Boolean {
        // Lets this module replace a native module already registered under the same name instead
        // of failing registration.
        return true
    }

    /**
     * The session is kept only when the JSON parses and carries a non-empty accountId. In every
     * other case it is reset to null, but the promise still resolves unless something throws, and
     * then it is rejected.
     */
    @ReactMethod
    fun setToBAccount(param: String?, promise: Promise) {
        Logger2.info(TAG, "setToBAccount param $param")
        try {
            val client = JsonUtils.GsonUtils2.fromJson(param, AccountSession::class.java)
            if (client != null && !TextUtils.isEmpty(client.accountInfo.accountId)) {
                SessionHolder.session = client
            } else {
                SessionHolder.session = null
            }
            promise.resolve("")
        } catch (error: Throwable) {
            SessionHolder.session = null
            Logger2.error(error, "LuckyVideoCreateModule setToBAccount!!!")
            promise.reject(error)
        }
    }

    @ReactMethod
    fun addProducts(products: String, promise: Promise) {
        Logger2.info(TAG, "addProducts $products")
        var result: AddProductData? = null
        try {
            result = JsonUtils.GsonUtils2.fromJson(products, AddProductData::class.java)
            EventBus.getDefault().post(result)
            promise.resolve("")
        } catch (error: Exception) {
            result?.let { EventBus.getDefault().post(it) }
            Logger2.error(error, "LuckyVideoCreateModule addProducts error!!!")
            promise.reject(error)
        }
    }

    @ReactMethod
    fun getPostList(promise: Promise) {
        Logger2.info(TAG, "getPostList")
        // clearInvalidPost catches its own errors, so a pruning failure never blocks the listing;
        // only getQueryList or serialization failures reject.
        try {
            // 清理无效的post
            clearInvalidPost()
            val result = getQueryList()
            val resultJson = JsonUtils.GsonUtils2.toJson(result)
            Logger2.info(TAG, "getUploadQueue result $resultJson")
            promise.resolve(resultJson)
        } catch (e: Exception) {
            Logger2.error(e, "getUploadQueue")
            PromiseUtils.reject(promise, e.message)
        }
    }

    private fun clearInvalidPost() {
        try {
            val dataManager = PostStoreProvider.get()
            // With no store, or a postList that is not a List, the safe cast yields null and
            // pruning is skipped.
            val uploadPostList = dataManager?.postList as? List<LuckyPost>
            val groupIdList = InvalidGroupIdProvider.getGroupIds()
            // Both lists must be non-empty, so with no invalid group ids even the toggle-based
            // removal of non-video posts below does not run.
            if (!uploadPostList.isNullOrEmpty() && !groupIdList.isNullOrEmpty()) {
                // With the toggle off, non-video posts are deleted without clearing their compress
                // cache. Otherwise a post and its compress cache are removed only if its media
                // groupId is listed. Example: toggle on, invalid ids {A}, posts with groupIds A
                // and B, and only the A post is removed.
                uploadPostList.forEach { post ->
                    if (!post.isVideo() && !FeatureToggle.isEnabled("c46c00fd759fb06d2f9aaf9435aaa9dc16b39145793f1b7c1205ae9fa88b47a3")) {
                        // 不支持图文发布
                        Logger2.info(TAG, "clearInvalid Image Post because feature toggle is off " + post.id)
                        PostStoreProvider.get()?.deletePost(post.id)
                    } else {
                        val isClear = groupIdList.contains(post.mediaInfo.groupId)
                        if (isClear) {
                            Logger2.info(TAG, "clearInvalidPost " + post.id)
                            CompressCacheCleaner.instance.clear(post.draftId, post.compressKey)
                            PostStoreProvider.get()?.deletePost(post.id)
                        }
                    }
                }
            }
        } catch (error: Throwable) {
            Logger2.error(error, "clearInvalidPost")
        }
    }

    private fun getQueryList(): PostQueryResult {
        val dataManager = PostStoreProvider.get()
        val uploadPostList = dataManager?.postList as? List<LuckyPost>
        Logger2.info(TAG, "getQueryList " + JsonUtils.GsonUtils2.toJson(uploadPostList))
        val result = PostQueryResult()
        val tmpList = mutableListOf<PostQueryItem>()
        if (!uploadPostList.isNullOrEmpty()) {
            // Hidden posts are left out, a null statusId is sent as an empty string, and coverPath
            // is null when the post has no video.
            uploadPostList.forEach { post ->
                if (post.isHidden) {
                    return@forEach
                }
                val item = PostQueryItem()
                item.postId = post.id
                item.statusId = post.statusId ?: ""
                item.publishState = post.publishState
                item.coverPath = post.video?.coverPath
                tmpList.add(item)
            }
        }
        // A missing or empty store still gives a non-null, empty postList.
        result.postList = tmpList
        return result
    }

    @ReactMethod
    fun deletePost(arg: String?, promise: Promise) {
        Logger2.info(TAG, "deletePost $arg")
        try {
            val deleteResult = DeleteResult()
            // A null argument resolves with code 1 rather than rejecting, and success resolves
            // with code 0, so the caller must check the code.
            if (null == arg) {
                Logger2.info(TAG, "deletePost error param == null")
                deleteResult.code = 1
                val result = JsonUtils.GsonUtils2.toJson(deleteResult)
                promise.resolve(result)
                return
            }
            // Malformed JSON throws here and is rejected through the catch; Gson maps the object
            // only after JSONObject has parsed it.
            val jsonObject = JSONObject(arg)
            val jsonStr = jsonObject.toString()
            val param = Gson().fromJson(jsonStr, VideoStatusParam::class.java)
            if (null != param) {
                val prePostId = param.postId
                Logger2.info(TAG, "deletePost id $prePostId")
                // If modules is not an AppModules, the cast throws and the promise is rejected.
                val userId = (LuckyVideoConfig.getInstance().modules as AppModules).userInfo.userId
                val dataManager = PostStoreProvider.get()
                // For an unknown id, post is null and a null draftId is passed to the draft
                // removal.
                val post = dataManager?.getPost(prePostId) as LuckyPost?
                SSZMediaManager.getInstance().mediaDraftBoxFunction.asyncRemoveRetakeDraftModel(
                    post?.draftId,
                    userId.toString(),
                    "1003",
                    { result -> logDeletePostResult(result) }
                )
                // The post leaves the store right away, without waiting for the asynchronous draft
                // removal above.
                PostStoreProvider.get()?.deletePost(prePostId)
                Logger2.info(TAG, "deletePost ok...")
                deleteResult.code = 0
                val result = JsonUtils.GsonUtils2.toJson(deleteResult)
                promise.resolve(result)
            } else {
                Logger2.info(TAG, "deletePost fial videoStatusParam is null $arg")
                PromiseUtils.reject(
                    promise, IllegalArgumentException("deletePost fial videoStatusParam is null").message
                )
            }
        } catch (e: Exception) {
            Logger2.error(e, "Internal error!!!")
            PromiseUtils.reject(promise, e.message)
        }
    }

    @ReactMethod
    fun retryPost(param: String, promise: Promise) {
        // The work runs through ConcurrentUtils.runAsync, and the promise is settled inside
        // that block rather than before this method returns.
        ConcurrentUtils.runAsync {
            try {
                Logger2.info(TAG, "retryPost $param")
                // 重试发布已添加的任务
                val jsonObject = JSONObject(param)
                val jsonStr = jsonObject.toString()
                val statusParam = Gson().fromJson(jsonStr, VideoStatusParam::class.java)
                if (null != statusParam) {
                    Logger2.info(TAG, "retryPost id ${statusParam.postId}")
                    PublishTaskManager.instance.retryTask(statusParam.postId, statusParam.retryType)
                    // Resolves with 0 once retryTask returns.
                    promise.resolve(0)
                } else {
                    Logger2.info(TAG, "retryPost fial videoStatusParam is null $param")
                    PromiseUtils.reject(
                        promise, IllegalArgumentException("retryPost fial videoStatusParam is null").message
                    )
                }
            } catch (e: Throwable) {
                Logger2.error(e, "retryPost error!!!")
                // Catches Throwable, so any error inside the background block still settles the
                // promise.
                promise.reject(e)
            }
        }
    }

    @ReactMethod
    fun jumpToLuckyVideoEdit(param: String, promise: Promise) {
        // currentActivity may be null and is passed on as is; the promise resolves empty right
        // after this call returns.
        PreloadCacheBase.jumpToVideoEdit(param, currentActivity)
        PromiseUtils.resolveEmpty(promise)
    }

    override fun onHostResume() {}

    override fun onHostPause() {}

    override fun onHostDestroy() {
        Logger2.info(TAG, "onHostDestroy execute")
        // Does nothing while pageNavigator is null.
        pageNavigator?.release()
    }
}
