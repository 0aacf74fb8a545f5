/*
 * Turns a creator's live configuration into display values that are never null. Each getter first
 * consults a hook through the shared static perfEntry and its own fixed index. It reads
 * live_config only when the hook does not answer. Missing strings become empty, and numbers and
 * flags go through SafeValueUtils. coverPath also depends on isReminderManager, which is itself
 * hookable.
 */
package com.dalveren.live.livewrapper.anchor.data

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.live.livewrapper.utils.SafeValueUtils
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

@Keep
data class MergeCreatorData(
    val from_source: String? = "",
    val live_config: MergeCreatorLiveConfigData? = MergeCreatorLiveConfigData()
) : BaseBean(), Serializable {

    val coverPath: String
        get() {
            // When perfEntry is set and the hook reports on for index 8, the hook's result is
            // returned and the reminder check below never runs.
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry,
                    false, 8, arrayOf<Class<*>>(), String::class.java)
            ) return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 8, arrayOf<Class<*>>(),
                String::class.java) as String
            // The cover is exposed only for reminder managers. For example, with
            // is_reminder_manager false a set cover_url is ignored and "" is returned.
            return if (isReminderManager) {
                live_config?.cover_url ?: ""
            } else {
                ""
            }
        }

    val description: String
        get() {
            // ShPerfA.perf runs even when perfEntry is null, and its on flag alone decides whether
            // result replaces the config value.
            val shPerfA = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 9,
                arrayOf<Class<*>>(), String::class.java)
            return if (shPerfA.on) {
                shPerfA.result as String
            } else {
                live_config?.description ?: ""
            }
        }

    val itemCnt: Int
        get() {
            // Without a hook answer, the nullable item_cnt is converted by SafeValueUtils.getInt,
            // so a missing config still yields an Int.
            return if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry,
                    false, 11, arrayOf<Class<*>>(), Integer.TYPE)) ShPerfC.perf(
                arrayOf<Any?>(), this, perfEntry, false, 11, arrayOf<Class<*>>(),
                Integer.TYPE) as Int else SafeValueUtils.getInt(live_config?.item_cnt)
        }

    val reminderId: Long
        get() {
            // A null entry skips the hook call entirely and goes straight to the config fallback.
            val shPerfB =
                MergeCreatorData.perfEntry
            if (shPerfB != null) {
                val result = ShPerfB.perf(arrayOf<Any?>(), this, shPerfB, false, 13, arrayOf<Class<*>>(),
                    java.lang.Long.TYPE)
                // Element 0 flags whether the hook answered, and element 1 carries the Long to
                // return.
                if (result[0] as Boolean) {
                    return result[1] as Long
                }
            }
            return SafeValueUtils.getLong(live_config?.reminder_id)
        }

    val subTitle: String
        get() {
            // The trailing elvis binds only to the else branch, so a null config or sub_title
            // gives "".
            return if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry,
                    false, 14, arrayOf<Class<*>>(), String::class.java)) ShPerfC.perf(
                arrayOf<Any?>(), this, perfEntry, false, 14, arrayOf<Class<*>>(),
                String::class.java) as String else live_config?.sub_title ?: ""
        }

    val title: String
        get() {
            val shPerfA = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 15,
                arrayOf<Class<*>>(), String::class.java)
            return if (shPerfA.on) {
                shPerfA.result as String
            } else {
                live_config?.title ?: ""
            }
        }

    val isReminderManager: Boolean
        get() {
            return if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry,
                    false, 17, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)) ShPerfC.perf(
                arrayOf<Any?>(), this, perfEntry, false, 17, arrayOf<Class<*>>(),
                java.lang.Boolean.TYPE) as Boolean else SafeValueUtils.getBoolean(live_config?.is_reminder_manager)
        }

    val isSubAccount: Boolean
        get() {
            val shPerfA = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 18,
                arrayOf<Class<*>>(), java.lang.Boolean.TYPE)
            return if (shPerfA.on) {
                shPerfA.result as Boolean
            } else {
                SafeValueUtils.getBoolean(live_config?.is_sub_account)
            }
        }

    /**
     * perfEntry is one mutable static slot shared by every instance, so assigning it changes all
     * getters at once.
     */
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }

}
