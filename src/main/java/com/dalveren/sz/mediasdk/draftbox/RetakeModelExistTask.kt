/*
 * Checks whether the retake draft of a job can be restored, and reports the outcome through the
 * owning SSZMediaDraftBoxFunction. An entry with a model source in CompressModelCache succeeds at
 * once. Otherwise the task loads the first matching database record and turns it into a model
 * object. It wraps that object in the EditPageDataAdapter that fits its type, records the effect
 * resource paths and checks that the local resources still exist. When the effect library is
 * already loaded it starts the draft uploader directly. If not, it registers a
 * ResourceLoadCallback and triggers a resource load, and the final result arrives later through
 * the function's retake handling.
 */
package com.dalveren.sz.mediasdk.draftbox

import com.dalveren.sz.mediaeffect.core.effect.renders.mmc.MmcLibraryLoader
import com.dalveren.sz.mediaeffect.core.resource.SSZMediaEffectResourceProcessor
import com.dalveren.sz.mediaeffect.pub.callback.LoadCallback
import com.dalveren.sz.mediasdk.draftbox.data.database.DraftDatabase
import com.dalveren.sz.mediasdk.draftbox.data.database.SSZMediaDraft
import com.dalveren.sz.mediasdk.editpage.dataadapter.BottomBarDataAdapter
import com.dalveren.sz.mediasdk.editpage.dataadapter.ComposeDataAdapter
import com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter
import com.dalveren.sz.mediasdk.editpage.dataadapter.OneClipDataAdapter
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.template.oneclip.SSZTemplateOneClipParams
import com.dalveren.sz.mediasdk.ui.uti.compress.CompressModelCache
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity
import java.util.concurrent.Callable

/**
 * Runs as a Callable and always returns null. Results reach the caller only through the callback:
 * code 0 for success, code 1 for any failure.
 */
class RetakeModelExistTask(private val function: SSZMediaDraftBoxFunction,
                           private val jobId: String?,
                           private val callback: ISSZMediaDraftBoxFunCallback?,
                           private val userId: String?,
                           private val businessId: String?) : Callable<Any?> {

    override fun call(): Any? {
        //内存里已有数据则直接返回成功
        if (CompressModelCache.get(jobId)?.modelSource != null) {
            // A cached model that already has a source means the retake data is in memory, so no
            // database or file work is needed.
            function.onDraftBoxFunResult(callback, 0, "操作成功", "")
            return null
        }

        // Any exception thrown below is caught and reported as code 1, so the caller always gets
        // some result.
        try {
            //检索本地数据库草稿箱记录
            val drafts = DraftDatabase.queryRetakeDrafts(userId, businessId, jobId)
            // The handle is closed right after the query because the rest of the method needs only
            // the loaded records.
            DraftDatabase.close()
            if (drafts != null && drafts.size > 0) {
                // Only the first record is used, even if the query returns several.
                val draft = drafts[0]
                val modelObj = DraftBoxNativeLoader.getInstance().loadDraftModel(draft)
                if (modelObj != null) {
                    // Each of the three model types gets its own adapter. Any other type yields
                    // null here.
                    val adapter: EditPageDataAdapter? = when {
                        modelObj is MediaEditBottomBarEntity -> BottomBarDataAdapter(modelObj)
                        modelObj is SSZEditPageComposeEntity -> ComposeDataAdapter(modelObj, 0)
                        modelObj is SSZTemplateOneClipParams -> OneClipDataAdapter(modelObj)
                        else -> null
                    }

                    // The user id must be set before paths are read from the adapter, because the
                    // fallback draft directory used later is built from it.
                    adapter!!.setUserId(userId)
                    val paths = adapter.effectResourcePaths
                    // Resource paths are registered under the job id before the existence check,
                    // so they stay recorded even if the check below fails.
                    if (paths != null && paths.size > 0) EditPageManager.getInstance().putResourcePaths(jobId, paths)
                    //如果对不上，就舍去本条数据
                    val result = DraftModelUtils.retakeMediaLocalResExists(draft, modelObj)
                    Logger2.info("SSZMediaManager", "retakeMediaLocalResExists : $result")
                    // The draft's local media no longer matches the model, so this record is
                    // dropped and failure is reported.
                    if (!result) {
                        function.onDraftBoxFunResult(callback, 1, "操作失败", "")
                        return null
                    }

                    val loadResult = MmcLibraryLoader.isLibraryLoaded()
                    Logger2.debug("SSZMediaManager", "isRetakeModelExist loadLibrary = $loadResult")
                    // The callback captures the adapter, record and model so that a later load
                    // success can start the uploader with the same data.
                    val loadCallback = ResourceLoadCallback(this, adapter, draft, modelObj)
                    if (loadResult) {
                        function.startDraftBoxNetWorkHelper(jobId, businessId, adapter, draft, callback, modelObj)
                    } else {
                        //检测SDK的so是否已经加载或下载
                        SSZMediaEffectResourceProcessor.getInstance().addLoadCallback(loadCallback)
                        Logger2.debug("SSZMediaManager", "isRetakeModelExist SSZMediaEffectResourceProcessor load")
                        // Triggers the resource load. The outcome arrives through the registered
                        // callback: success starts the uploader, failure reports code 1.
                        SSZMediaEffectResourceProcessor.getInstance().load(1, businessId)
                    }
                    return null
                }
            }

            // Reached when there is no record or the model cannot be loaded.
            function.onDraftBoxFunResult(callback, 1, "操作失败", "")
        } catch (e: Exception) {
            //如果出现异常直接算操作失败
            DraftDatabase.close()
            function.onDraftBoxFunResult(callback, 1, "操作失败", "")
        }
        return null
    }

    /**
     * Listener for one resource load started by the task. It unregisters itself on success or
     * failure so it reacts at most once, and it passes the outcome back through the task's
     * SSZMediaDraftBoxFunction.
     */
    internal class ResourceLoadCallback(private val task: RetakeModelExistTask,
                               private val dataAdapter: EditPageDataAdapter,
                               private val draft: SSZMediaDraft,
                               private val modelObj: Any
    ) : LoadCallback {
        override fun onResourceLoadReady() {
        }

        override fun onResourceLoadStart() {
            Logger2.debug("SSZMediaManager","isRetakeModelExist onMediaEffectResourceLoadStart")
        }

        /**
         * A failed load goes through handleRetakeModelResult with false, so the caller receives
         * code 1.
         */
        override fun onResourceLoadFailed(code: Int) {
            Logger2.debug("SSZMediaManager", "isRetakeModelExist onMediaEffectResourceLoadFailed")

            SSZMediaEffectResourceProcessor.getInstance().removeLoadCallback(this)
            task.function.handleRetakeModelResult(false, task.jobId, task.callback, modelObj)
        }

        override fun onResourceLoadSuccess() {
            Logger2.debug("SSZMediaManager", "isRetakeModelExist onMediaEffectResourceLoadSuccess")

            // Removing the listener before starting the uploader keeps a later load event from
            // starting a second upload. The function also ignores job ids that already have an
            // uploader.
            SSZMediaEffectResourceProcessor.getInstance().removeLoadCallback(this)
            task.function.startDraftBoxNetWorkHelper(task.jobId,
                    task.businessId,
                    dataAdapter,
                    draft,
                    task.callback,
                    modelObj)
        }
    }
}
