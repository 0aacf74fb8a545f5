/*
 * Deletes the database records with model source 1 that match a job, user and business id, and
 * always returns null without reporting any result. If any of the three ids is null or empty, it
 * only logs and deletes nothing.
 */
package com.dalveren.sz.mediasdk.draftbox

import android.text.TextUtils
import com.dalveren.sz.mediasdk.draftbox.data.database.DraftDatabase
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import java.util.concurrent.Callable

class DeleteRetakeDraftRecordTask(private val jobId: String?,
                                  private val userId: String?,
                                  private val businessId: String?) : Callable<Any?> {

    override fun call(): Any? {
        if (!TextUtils.isEmpty(jobId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(businessId)) {
            try {
                Logger2.debug("SSZMediaManager", "deleteRetakeDraftRecord begin")
                DraftDatabase.deleteDraftsByBusIdAndUserId(userId, businessId, jobId, 1)
                Logger2.debug("SSZMediaManager", "deleteRetakeDraftRecord end")
            } finally {
                // Closing in finally releases the database handle even when the delete throws.
                DraftDatabase.close()
            }
        } else {
            Logger2.debug("SSZMediaManager", "deleteRetakeDraftRecord 参数不允许为空")
        }
        return null
    }
}
