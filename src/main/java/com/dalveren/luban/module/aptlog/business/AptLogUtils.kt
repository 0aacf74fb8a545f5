package com.dalveren.luban.module.aptlog.business

import android.content.Context
import com.dalveren.luban.api.aptlog.AptLogTask
import com.dalveren.luban.common.utils.context.AppContext

/** The keys ("<source>:<event_uuid>") of uploads under way, kept in the "apt_log" preferences until they succeed. */
object AptLogUtils {
    @Volatile
    @JvmStatic
    var isCheckingUpload: Boolean = false

    /** "" when the task has no source or event. */
    @JvmStatic
    fun buildUploadKey(task: AptLogTask): String {
        val uuid = task.customData?.get("event_uuid")
        val source = task.source
        return if (source == null || uuid.isNullOrEmpty()) "" else "${source.name}:$uuid"
    }

    @JvmStatic
    fun saveUploadKey(key: String) = editKeys { it.add(key) }

    @JvmStatic
    fun removeUploadKey(key: String) = editKeys { it.remove(key) }

    @Synchronized
    private fun editKeys(change: (MutableSet<String>) -> Unit) {
        val sp = AppContext.context?.getSharedPreferences("apt_log", Context.MODE_PRIVATE) ?: return
        val keys = HashSet(sp.getStringSet("upload_key_set", HashSet<String>()) ?: HashSet())
        change(keys)
        sp.edit().putStringSet("upload_key_set", keys).apply()
    }
}
