/*
 * Declares the draft-box operations on SSZMediaDraft rows: counts, listings filtered by userId,
 * businessId, jobId and sometimes draftType, listings paged by an offset and limit, lookups and
 * deletes by lists of keys, inserting one draft, and updating one draft by id. Every method
 * returns its result directly, with no suspend modifier, callback or stream.
 */
package com.dalveren.sz.mediasdk.draftbox.data.database

import androidx.annotation.Keep

@Keep
internal interface DraftBoxDao {
    // region query

    fun queryDraftsCount(userId:String, businessId:String, jobId: String, draftType: Int): Int

    fun queryDraftsCount(userId:String, businessId:String, jobId: String): Int

    fun queryDraftsByDraftType(
        userId: String,
        businessId: String,
        jobId: String,
        draftType: Int,
    ): List<SSZMediaDraft>

    fun queryDraftsByBusinessIdAndUserId(
        userId: String,
        businessId: String,
        jobId: String,
        draftType: Int,
    ): List<SSZMediaDraft>

    fun queryDraftsByBusinessId(businessId: String, offset: Int, limit: Int, userId: String): List<SSZMediaDraft>

    fun queryDraftsByUserId(userId: String, offset: Int, limit: Int, businessId: String): List<SSZMediaDraft>

    fun queryDrafts(offset: Int, limit: Int): List<SSZMediaDraft>

    fun queryDrafts(): List<SSZMediaDraft>

    /**
     * Unlike the other filtered overloads, jobId comes last here, after offset and limit, so
     * callers passing arguments by position must keep that order.
     */
    fun queryDrafts(userId: String, businessId: String, offset: Int, limit: Int, jobId: String): List<SSZMediaDraft>

    fun queryDraftsById(keys: List<String>): List<SSZMediaDraft>

    // endregion query

    // region delete

    fun deleteDraftsById(keys: List<String>): Int

    /**
     * Takes a list for each filter field instead of single values.
     */
    fun deleteDrafts(userIds: List<String>, businessIds: List<String>, jobIds: List<String>): Int

    fun deleteDraftsByTypes(userId:String, businessId:String, jobId: String, draftType: Int): Int

    // endregion delete

    // region insert

    fun addDraft(sszMediaDraft: SSZMediaDraft)

    // endregion insert

    // region update

    fun updateDraft(userId:String, businessId:String, jobId: String, selectIndex: Int, draftDirectory: String, modelName: String, videoId: String?, coverName: String, lastUpdateTime: Long, id: Int):Int

    // endregion update

}
