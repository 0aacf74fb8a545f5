/*
 * Declares the draft box's operations: opening a saved draft in the edit page, saving, counting,
 * paging and removing drafts, and keeping one retake draft per job. Every operation reports
 * through an ISSZMediaDraftBoxFunCallback, except releaseJob and deleteRetakeDraftRecord, which
 * take no callback and return nothing.
 */
package com.dalveren.sz.mediasdk.draftbox

import android.app.Activity
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxModel

/**
 * The media SDK's draft box, as its callers reach it through SSZMediaManager.
 */
interface ISSZMediaDraftBoxFunction {
    fun openDraftBoxEditPage(activity: Activity?, draftId: String, callback: ISSZMediaDraftBoxFunCallback?)

    fun saveDraftBoxData(draftBoxModel: SSZMediaDraftBoxModel?, callback: ISSZMediaDraftBoxFunCallback?)

    fun getDraftBoxCount(userId: String?, businessId: String?, shopId: String?, callback: ISSZMediaDraftBoxFunCallback?)

    /**
     * lastDraftOffset and pageSize page through the list. userId and businessId must be non-null
     * here, unlike in the counting call.
     */
    fun getDraftBoxDatas(userId: String, businessId: String, lastDraftOffset: Int, pageSize: Int, shopId: String?,
                         callback: ISSZMediaDraftBoxFunCallback?)

    fun isRetakeModelExist(jobId: String?, userId: String?, businessId: String?, callback: ISSZMediaDraftBoxFunCallback?)

    fun asyncRemoveRetakeDraftModel(jobId: String?, userId: String?, businessId: String?, callback: ISSZMediaDraftBoxFunCallback?)

    fun asyncSaveRetakeDraftModel(jobId: String?, userId: String?, businessId: String?, callback: ISSZMediaDraftBoxFunCallback?)

    fun releaseJob(jobId: String?)

    fun deleteRetakeDraftRecord(jobId: String?, userId: String?, businessId: String?)

    fun removeDraftBoxData(draftIds: List<String?>?, callback: ISSZMediaDraftBoxFunCallback?)
}
