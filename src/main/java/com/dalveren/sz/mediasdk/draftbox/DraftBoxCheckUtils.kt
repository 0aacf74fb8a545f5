package com.dalveren.sz.mediasdk.draftbox

import com.dalveren.br.R
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxFunResult
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxModel
import com.dalveren.sz.mediasdk.endpoint.EndpointConfigStore
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.ui.uti.compress.CompressModelCache
import com.dalveren.szconfigurationcenter.ConfigCenter

/**
 * The checks a draft-box operation passes before it runs; a failed check answers the callback.
 */
object DraftBoxCheckUtils {
    private const val TAG = "DraftBoxCheckUtils"

    /** The draft box's feature switch, an endpoint setting (on unless the endpoint turns it off). */
    @JvmStatic
    fun isDraftFeatureOn(): Boolean = EndpointConfigStore.getBoolean("enable_draft_box", true)

    @JvmStatic
    fun checkDraftFeature(callback: ISSZMediaDraftBoxFunCallback?): Boolean {
        if (isDraftFeatureOn()) return true
        notifyResult(callback, 101, "feature toggle关闭", ConfigCenter.getString(R.string.media_sdk_draft_toggle_toast))
        return false
    }

    @JvmStatic
    fun checkSavable(callback: ISSZMediaDraftBoxFunCallback?): Boolean = checkDraftFeature(callback)

    @JvmStatic
    fun checkRemovable(callback: ISSZMediaDraftBoxFunCallback?): Boolean = checkDraftFeature(callback)

    /** A draft saves the job's edit model, which the edit page keeps in CompressModelCache. */
    @JvmStatic
    fun checkModelValid(draftBoxModel: SSZMediaDraftBoxModel, callback: ISSZMediaDraftBoxFunCallback?): Boolean {
        if (CompressModelCache.get(draftBoxModel.jobId)?.modelSource != null) return true
        notifyResult(callback, 105, "参数不合法,jobId关联数据不存在", "")
        return false
    }

    @JvmStatic
    fun notifyResult(callback: ISSZMediaDraftBoxFunCallback?, code: Int, msg: String?, toast: String?) {
        Logger2.debug(TAG, "notifyResult : code = $code; msg = $msg")
        callback?.onResult(SSZMediaDraftBoxFunResult(code, msg, toast))
    }
}
