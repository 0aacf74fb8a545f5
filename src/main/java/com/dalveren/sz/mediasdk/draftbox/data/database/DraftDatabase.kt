package com.dalveren.sz.mediasdk.draftbox.data.database

import androidx.room.Room
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2

/**
 * The draft box's access to SSZMediaSdkDatabase. Each operation opens the database when it is not
 * open; the callers close it after every operation. Draft ids are the drafts' model names. A
 * failed operation is logged and answers null, false or -1.
 */
internal object DraftDatabase {
    private const val TAG = "DraftDatabase"
    private const val DATABASE_NAME = "ssz_media_sdk.db"

    private fun dao(): DraftBoxDao {
        synchronized(this) {
            val db = SSZMediaSdkDatabase.instance ?: Room.databaseBuilder(
                me.lwn.library.globalcontext.a.a(), SSZMediaSdkDatabase::class.java, DATABASE_NAME
            ).addMigrations(
                SSZMediaSdkDatabase.MIGRATION_1_2,
                SSZMediaSdkDatabase.MIGRATION_2_3,
                SSZMediaSdkDatabase.MIGRATION_3_4,
                SSZMediaSdkDatabase.MIGRATION_4_5,
            ).build()
            SSZMediaSdkDatabase.instance = db
            return db.getDraftBoxDao()
        }
    }

    private inline fun <T> guarded(name: String, failed: T, block: (DraftBoxDao) -> T): T {
        return try {
            block(dao())
        } catch (e: Exception) {
            Logger2.error(TAG, "$name: $e")
            failed
        }
    }

    @JvmStatic
    fun close() {
        synchronized(this) {
            SSZMediaSdkDatabase.instance?.close()
            SSZMediaSdkDatabase.instance = null
        }
    }

    /** Rows of one job whose draftType is modelSource. */
    @JvmStatic
    fun queryDraftsByBusIdAndUserId(userId: String?, businessId: String?, jobId: String?, modelSource: Int): MutableList<SSZMediaDraft>? =
        guarded("queryDraftsByBusIdAndUserId", null) {
            it.queryDraftsByBusinessIdAndUserId(userId!!, businessId!!, jobId!!, modelSource).toMutableList()
        }

    @JvmStatic
    fun deleteDraftsByBusIdAndUserId(userId: String?, businessId: String?, jobId: String?, modelSource: Int): Boolean =
        guarded("deleteDraftsByBusIdAndUserId", false) {
            it.deleteDraftsByTypes(userId!!, businessId!!, jobId!!, modelSource) > 0
        }

    @JvmStatic
    fun queryRetakeDrafts(userId: String?, businessId: String?, jobId: String?): MutableList<SSZMediaDraft>? =
        queryDraftsByBusIdAndUserId(userId, businessId, jobId, SSZMediaDraft.DRAFT_TYPE_RETAKE)

    @JvmStatic
    fun queryDraftsByIds(draftIds: List<String?>?): MutableList<SSZMediaDraft>? =
        guarded("queryDraftsByIds", null) { dao -> dao.queryDraftsById(draftIds!!.map { it.toString() }).toMutableList() }

    @JvmStatic
    fun deleteDraftsByIds(draftIds: List<String?>?): Boolean =
        guarded("deleteDraftsByIds", false) { dao -> dao.deleteDraftsById(draftIds!!.map { it.toString() }) > 0 }

    @JvmStatic
    fun insertDraft(draft: SSZMediaDraft): Boolean = guarded("insertDraft", false) {
        it.addDraft(draft)
        true
    }

    /** Updates the row that holds the draft's model name, or adds the draft when there is none. */
    @JvmStatic
    fun saveDraft(draft: SSZMediaDraft): Boolean = guarded("saveDraft", false) {
        val old = it.queryDraftsById(listOf(draft.modelName)).firstOrNull()
        if (old == null) {
            it.addDraft(draft)
            true
        } else {
            it.updateDraft(draft.userId, draft.businessId, draft.jobId, draft.selectIndex, draft.draftDirectory,
                draft.modelName, draft.videoId, draft.coverName, draft.lastUpdateTime, old.id) > 0
        }
    }

    /** Number of normal (not retake) drafts of the user and business, in the shop when one is given. */
    @JvmStatic
    fun queryDraftCount(userId: String?, businessId: String?, shopId: String?): Int =
        draftsOfShop(userId, businessId, shopId)?.size ?: -1

    /** One page of the normal drafts, newest first. */
    @JvmStatic
    fun queryDraftsByPage(userId: String, businessId: String, offset: Int, pageSize: Int, shopId: String?): List<SSZMediaDraft>? =
        draftsOfShop(userId, businessId, shopId)?.drop(offset)?.take(pageSize)

    private fun draftsOfShop(userId: String?, businessId: String?, shopId: String?): List<SSZMediaDraft>? =
        guarded("draftsOfShop", null) { dao ->
            dao.queryDraftsByUserId(userId!!, 0, -1, businessId!!).filter {
                it.draftType == SSZMediaDraft.DRAFT_TYPE_DEFAULT && (shopId.isNullOrEmpty() || it.shopId == shopId)
            }
        }
}
