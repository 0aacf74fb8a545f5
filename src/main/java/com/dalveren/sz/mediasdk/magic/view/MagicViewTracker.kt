/*
 * Collects the take page's magic panel tracking in one process-wide object. Each Analytics method
 * builds a Gson JsonObject of event properties and passes it with the job id to TrackReporter
 * under a fixed event name. Most events start from params, which sets page and page_mode;
 * magic_clear_all_select, magic_item_click and magic_tab_cancel build their own object and leave
 * page out.
 */
package com.dalveren.sz.mediasdk.magic.view

import com.google.gson.JsonObject
import com.dalveren.sz.mediasdk.util.track.TrackReporter

/**
 * The take page's magic panel tracking: the tabs and items already counted as seen (each counted
 * once while the app runs), and [analytics], which reports the panel's events.
 */
object MagicViewTracker {
    /**
     * It lives in a Kotlin object, so it lasts for the process and is shared by every caller;
     * nothing here adds to it or clears it. Null entries are allowed.
     */
    @JvmField
    val seenTabIds: MutableSet<String?> = HashSet()

    /**
     * Keyed by a string, each value an insertion-ordered set of ids or null; shared for the
     * process in the same way.
     */
    @JvmField
    val seenItemIds: MutableMap<String, LinkedHashSet<String>?> = HashMap()

    @JvmField
    val analytics = Analytics()

    /** The page a function mode is tracked under: 2 (video) mixed, else single capture. */
    @JvmStatic
    fun toPageName(funcMode: Int): String = if (funcMode == 2) "mixed_interaction" else "single_capture"

    class Analytics {
        /**
         * jobId may be null only for the two panel-show events; every other event takes a non-null
         * one.
         */
        fun reportPanelShow(jobId: String?, postType: String?, pageName: String, pageMode: Int) {
            report(jobId, "magic_panel_show", params(pageName, pageMode).apply { addProperty("post_type", postType) })
        }

        fun reportPanelShowType(jobId: String?, postType: String?, pageName: String, pageMode: Int) {
            report(jobId, "magic_panel_show_type", params(pageName, pageMode).apply { addProperty("post_type", postType) })
        }

        fun trackMagicClear(jobId: String, pageName: String, funcMode: Int, pageMode: Int, magicId: String?) {
            report(jobId, "magic_clear", params(pageName, pageMode).apply {
                addProperty("func_mode", funcMode)
                addProperty("magic_id", magicId)
            })
        }

        fun trackMagicClearAllSelect(jobId: String, magicId: String?, pageMode: Int) {
            report(jobId, "magic_clear_all_select", JsonObject().apply {
                addProperty("magic_id", magicId)
                addProperty("page_mode", pageMode)
            })
        }

        fun trackMagicItemClick(jobId: String, name: String?, pageMode: Int) {
            report(jobId, "magic_item_click", JsonObject().apply {
                addProperty("name", name)
                addProperty("page_mode", pageMode)
            })
        }

        fun trackMagicItemTap(jobId: String, pageName: String, funcMode: Int, pageMode: Int, name: String?) {
            report(jobId, "magic_item_tap", params(pageName, pageMode).apply {
                addProperty("func_mode", funcMode)
                addProperty("name", name)
            })
        }

        /**
         * One event carries the whole selection state: position is sent as location, downloaded
         * and unselect as booleans, e.g. a magic at position 3 not yet downloaded sends location 3
         * and downloaded false.
         */
        fun trackMagicSelectState(jobId: String, pageName: String, funcMode: Int, magicId: String?, tabName: String?,
                                  position: Int, downloaded: Boolean, pageMode: Int, isUnselect: Boolean) {
            report(jobId, "magic_select_state", params(pageName, pageMode).apply {
                addProperty("func_mode", funcMode)
                addProperty("magic_id", magicId)
                addProperty("tab_name", tabName)
                addProperty("location", position)
                addProperty("downloaded", downloaded)
                addProperty("unselect", isUnselect)
            })
        }

        /**
         * Unlike magic_tab_click, the cancel event sends no page or page_mode, only name and
         * state.
         */
        fun trackMagicTabCancel(jobId: String, name: String?, state: Int) {
            report(jobId, "magic_tab_cancel", JsonObject().apply {
                addProperty("name", name)
                addProperty("state", state)
            })
        }

        fun trackMagicTabClick(jobId: String, pageName: String, funcMode: Int, pageMode: Int, name: String?, state: Int) {
            report(jobId, "magic_tab_click", params(pageName, pageMode).apply {
                addProperty("func_mode", funcMode)
                addProperty("name", name)
                addProperty("state", state)
            })
        }

        /**
         * Each call returns a fresh object, so the properties each event adds with apply never
         * carry over to another event.
         */
        private fun params(pageName: String, pageMode: Int) = JsonObject().apply {
            addProperty("page", pageName)
            addProperty("page_mode", pageMode)
        }

        /**
         * Every event goes through here; the shared TrackReporter instance does the sending.
         */
        private fun report(jobId: String?, event: String, params: JsonObject) {
            TrackReporter.getInstance().report(jobId, event, params)
        }
    }
}
