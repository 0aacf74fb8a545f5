/*
 * Writes one JSON entry per draft into private preferences, keyed by draft id, so saving the same
 * draft again replaces its entry.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.utils

import android.content.Context
import com.dalveren.sz.bizcommon.AppContextHolder
import com.google.gson.JsonObject

/** A sub-account's draft entries (preferences `lucky_video_sub_account_drafts`): each draft's job, cover and time. */
object DraftBoxUtils {
    @JvmStatic
    fun updateDraft(jobId: String?, draftId: String?, coverPath: String?, updateTime: Long) {
        // Without a draft id there is no key, so nothing is stored.
        if (draftId.isNullOrEmpty()) return
        val entry = JsonObject()
        entry.addProperty("job_id", jobId)
        entry.addProperty("cover_path", coverPath)
        entry.addProperty("update_time", updateTime)
        // `apply` writes to disk in the background and returns at once.
        AppContextHolder.get().getSharedPreferences("lucky_video_sub_account_drafts", Context.MODE_PRIVATE)
            .edit().putString(draftId, entry.toString()).apply()
    }
}
