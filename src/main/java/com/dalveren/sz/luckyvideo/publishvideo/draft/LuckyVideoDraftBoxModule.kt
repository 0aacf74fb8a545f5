/*
 * Exposes draft box operations to React Native JavaScript: a count query, a paged list query and
 * deletion, each answered through a Promise with a string or JSON result. The count and list
 * queries call the media SDK's draft box function with the current user id, a fixed scene string
 * and the session token, which is empty when there is no session. They then map the asynchronous
 * result inside the callback. The list query marks drafts whose job is still in the unsent post
 * list, and deletion also removes the matching posts from the post provider. On host destroy the
 * page navigator is released if set.
 */
package com.dalveren.sz.luckyvideo.publishvideo.draft

import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalveren.app.sdk.modules.AppModules
import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.common.mixtab.preload.animationtext.SessionHolder
import com.dalveren.sz.luckyvideo.common.utils.LuckyVideoConfig
import com.dalveren.sz.luckyvideo.common.utils.featuretoggle.FeatureToggle
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.PostDataProvider
import com.dalveren.sz.luckyvideo.publishvideo.draft.module.DraftBoxData
import com.dalveren.sz.luckyvideo.publishvideo.draft.module.DraftBoxItem
import com.dalveren.sz.luckyvideo.publishvideo.draft.module.DraftBoxResponse
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.DraftBoxParam
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.dalveren.sz.luckyvideo.videoedit.VideoEditNavigator
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxFunResult
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxModel

/**
 * Registered under NAME, and getName returns the same string so JavaScript can look the module up
 * by it.
 */
@ReactModule(name = LuckyVideoDraftBoxModule.NAME)
class LuckyVideoDraftBoxModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context),
    LifecycleEventListener {
    companion object {
        const val TAG = "LuckyVideoDraftBoxModule"
        const val NAME: String = "LuckyVideoDraftBoxModule"

        @JvmStatic
        private fun onDraftBoxCountResult(promise: Promise, result: SSZMediaDraftBoxFunResult?) {
            Logger2.i(TAG, "getDraftBoxCount result $result")
            try {
                var count = 0
                result?.apply {
                    if (this.isSuccess) {
                        if (resultMap?.containsKey("draft_box_count") == true) {
                            count = resultMap["draft_box_count"] as Int
                        }
                    }
                }
                promise.resolve(count.toString())
            } catch (throwable: Throwable) {
                Logger2.e(throwable, "getDraftBoxCount")
                promise.reject(throwable)
            }
        }
    }

    /**
     * Released in onHostDestroy when non-null.
     */
    private var pageNavigator: VideoEditNavigator? = null

    override fun getName(): String {
        return NAME
    }

    /**
     * Returning true lets this module replace an already registered native module with the same
     * name.
     */
    override fun canOverrideExistingModule(): Boolean {
        return true
    }

    // 草稿箱数量查询
    @ReactMethod
    fun getDraftBoxCount(promise: Promise) {
        Logger2.i(TAG, "getDraftBoxCount")
        // Requires the configured modules object to be AppModules; otherwise the cast throws
        // before the SDK is called.
        val userInfo = (LuckyVideoConfig.getInstance().modules as AppModules).userInfo
        val userId = userInfo.userId
        SSZMediaManager.getInstance().mediaDraftBoxFunction
            .getDraftBoxCount(
                userId.toString(),
                "1003",
                SessionHolder.session.let { if (it != null) it.session.token else "" },
                { result -> onDraftBoxCountResult(promise, result) }
            )
    }

    // 草稿箱数据查询
    @ReactMethod
    fun getDraftBoxData(param: String, promise: Promise) {
        Logger2.i(TAG, "getDraftBoxData param $param")
        try {
            // A null parse result skips the SDK call and resolves the empty DraftBoxData through
            // the elvis branch below; malformed JSON throws and rejects the promise.
            val draftBoxParam: DraftBoxParam? = Gson().fromJson(param, DraftBoxParam::class.java)
            val draftBoxData = DraftBoxData()
            draftBoxParam?.apply {
                val userInfo = (LuckyVideoConfig.getInstance().modules as AppModules).userInfo
                val userId = userInfo.userId
                // The promise is resolved inside this callback, so getDraftBoxData returns before
                // any data is available.
                SSZMediaManager.getInstance().mediaDraftBoxFunction.getDraftBoxDatas(
                    userId.toString(),
                    "1003",
                    this.offset,
                    this.count,
                    SessionHolder.session.let { if (it != null) it.session.token else "" }
                ) { result ->
                    Logger2.i(TAG, "getDraftBoxData result $result")
                    // On a null or failed result the untouched DraftBoxData is still resolved, so
                    // JavaScript gets a result rather than a rejection.
                    if (result?.isSuccess == true) {
                        val draftBoxList: List<SSZMediaDraftBoxModel> = result.resultMap["draft_box_list"] as List<SSZMediaDraftBoxModel>
                        Logger2.i(TAG, "getDraftBoxData draftBoxList $draftBoxList")
                        var count = 0
                        val boxList: MutableList<DraftBoxItem> = ArrayList()
                        // Read once per response, so every draft is checked against the same
                        // snapshot of unsent job ids.
                        val unSendJobIdList = getUnSendJobIdList()
                        if (draftBoxList.isNotEmpty()) {
                            draftBoxList.forEach { model ->
                                val item = DraftBoxItem()
                                item.draftId = model.draftId
                                item.jobId = model.jobId
                                item.coverLocalPath = model.coverLocalPath
                                item.updateTime = model.updateTime
                                // draft whose job is still waiting to be sent
                                if (unSendJobIdList.contains(model.jobId)) {
                                    item.type = 1
                                }
                                // When the toggle is off, drafts of model type 3 get type 2,
                                // overriding the type 1 set just above for an unsent job.
                                if (!FeatureToggle.isEnabled("c46c00fd759fb06d2f9aaf9435aaa9dc16b39145793f1b7c1205ae9fa88b47a3") &&
                                    model.modelType == 3) {
                                    item.type = 2
                                }
                                boxList.add(item)
                                // count equals the number of drafts returned, e.g. three models
                                // give count 3 and three items, whatever their type.
                                count += 1
                            }
                        }
                        draftBoxData.count = count
                        draftBoxData.list = boxList
                    }
                    promiseDraftData(draftBoxData, promise)
                }
            } ?: promiseDraftData(draftBoxData, promise)
        } catch (e: Exception) {
            Logger2.e(e, "getDraftBoxData")
            promise.reject(e)
        }
    }

    // 草稿箱数据删除
    @ReactMethod
    fun removeDraftBoxData(param: String?, promise: Promise) {
        Logger2.i(TAG, "removeDraftBoxData param $param")
        try {
            val response = DraftBoxResponse()
            // A null argument resolves with code 1 instead of rejecting.
            if (param == null) {
                // error param == null
                Logger2.i(TAG, "removeDraftBoxData error param == null")
                response.code = 1
                promise.resolve(JsonUtils.GsonUtils2.toJson(response))
                return
            }
            val listToken = object : TypeToken<List<String>>() {}.type
            // The ids are parsed from a JSON array of strings and used both for the SDK call and,
            // on success, for deletePost.
            val removeList: List<String> = JsonUtils.GsonUtils2.fromJson(param, listToken)
            // An empty array resolves code 1 without calling the SDK.
            if (!removeList.isNullOrEmpty()) {
                SSZMediaManager.getInstance().mediaDraftBoxFunction.removeDraftBoxData(removeList) { result ->
                    Logger2.i(TAG, "removeDraftBoxData result $result")
                    if (result != null) {
                        if (result.isSuccess) {
                            // Posts are deleted only after the SDK reports success, using the same
                            // ids as the drafts; a failure returns code 1 with the SDK's toast
                            // message.
                            removeList.forEach { id ->
                                Logger2.i(TAG, "deletePost id $id")
                                PostDataProvider.getInstance()?.deletePost(id)
                            }
                            response.code = 0
                        } else {
                            response.code = 1
                            response.message = result.toastMsg
                        }
                        Logger2.i(TAG, "removeDraftBoxData response $response")
                        promise.resolve(JsonUtils.GsonUtils2.toJson(response))
                    }
                }
            } else {
                response.code = 1
                promise.resolve(JsonUtils.GsonUtils2.toJson(response))
            }
        } catch (e: Exception) {
            Logger2.e(e, "Internal error!!!")
            promise.reject(e)
        }
    }

    // 待发布的任务ID
    private fun getUnSendJobIdList(): MutableList<String> {
        // Returns an empty list when the provider is missing, its list is empty, or reading it
        // throws, so no draft is marked as unsent in those cases.
        val  jobIdList: MutableList<String> = ArrayList()
        try {
            val unSendList = PostDataProvider.getInstance()?.postList
            // Every entry is treated as a LuckyPost; an entry of another type throws inside the
            // loop, the catch logs it, and the ids collected so far are kept.
            if (!unSendList.isNullOrEmpty()) {
                (unSendList as List<LuckyPost>).forEach { post ->
                    // 待发送列表包含已发布的任务，过滤
                    if (!post.isPublished) {
                        jobIdList.add(post.jobId)
                    }
                }
            }
        } catch (e: Throwable) {
            Logger2.e(e, "getUnSendJobIdList")
        }
        Logger2.i(TAG, "getUnSendJobIdList $jobIdList")
        return jobIdList
    }

    /**
     * Serialises the data with Gson and resolves the promise with the JSON string; used for both
     * the filled and the empty response.
     */
    private fun promiseDraftData(data: DraftBoxData, promise: Promise) {
        val gsonData = JsonUtils.GsonUtils2.toJson(data)
        Logger2.i("LuckyVideoCreateModule", "getDraftBoxData resolve $gsonData")
        promise.resolve(gsonData)
    }

    override fun onHostResume() {
    }

    override fun onHostPause() {
    }

    override fun onHostDestroy() {
        Logger2.i(TAG, "onHostDestroy execute")
        // Releases the navigator only if one is set.
        pageNavigator?.release()
    }
}
