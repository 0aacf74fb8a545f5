/*
 * Decides which tracking events carry an mmp_id, and supplies one stable ID for them. Each event
 * is turned into a four-field comma key (action, page, category, triggerExtraKey) and looked up in
 * a fixed set. On a match, the ID is taken from memory, then from the "TRACKER_CONFIG"
 * preferences, and otherwise newly generated. The result is cached in mmpID for the rest of the
 * process.
 */
package com.dalveren.shopeetracker.mmp

import android.content.SharedPreferences
import com.alibaba.fastjson.serializer.y0
import com.dalveren.shopeetracker.ShopeeTracker
import java.util.UUID

object MMPIDHandler {

    private const val SP_NAME = "TRACKER_CONFIG"
    private const val MMP_ID_KEY = "MMP_ID_KEY"
    private var mmpID = ""
    /**
     * Lazy, so the tracker context is first read when an ID is needed; mode 0 is
     * Context.MODE_PRIVATE.
     */
    private val sp: SharedPreferences by lazy {
        ShopeeTracker.getInstance().context.getSharedPreferences(SP_NAME, 0)
    }

    /**
     * Keys built the same way as lookups, e.g. action "view", page "product" gives
     * "view,product,,".
     */
    private val defaultMMPIDMatchCase: Set<String> by lazy {
        setOf(
            generateMMPIDMatchCaseString(action = "action_install", triggerExtraKey = "install_channel"),
            generateMMPIDMatchCaseString(action = "action_sign_up_success", page = "sign_up"),
            generateMMPIDMatchCaseString(action = "action_place_order_success", page = "checkout_page"),
            generateMMPIDMatchCaseString(action = "view", page = "product"),
            generateMMPIDMatchCaseString(action = "view", page = "foody_item_detail"),
            generateMMPIDMatchCaseString(action = "action_add_to_cart_success"),
            generateMMPIDMatchCaseString(action = "action_add_to_foody_cart_success"),
            generateMMPIDMatchCaseString(action = "action_place_order_success", page = "foody_checkout"),
            generateMMPIDMatchCaseString(action = "action_login_success", page = "login"),
            generateMMPIDMatchCaseString(action = "action_app_come_foreground", triggerExtraKey = "extra_info"),
            generateMMPIDMatchCaseString(action = "action_install_extend", triggerExtraKey = "install_extend_channel"),
            generateMMPIDMatchCaseString(action = "action_install_report"),
        )
    }


    private fun generateMMPIDMatchCaseString(
        action: String,
        page: String? = null,
        category: String? = null,
        triggerExtraKey: String? = null,
    ): String {
        // Null parts become empty strings, so every key has exactly three commas; action
        // "action_install_report" alone gives "action_install_report,,,".
        return StringBuilder()
            .append(action)
            .append(',')
            .append(page ?: "")
            .append(',')
            .append(category ?: "")
            .append(',')
            .append(triggerExtraKey ?: "")
            .toString()
    }


    private fun getMMPID(): String {
        // Memory cache first; an empty string counts as no ID.
        var id = mmpID.takeUnless { it.isEmpty() }
        if (id == null) {
            id = sp.getString(MMP_ID_KEY, "") ?: ""
            if (id.isEmpty()) {
                // A random UUID joined by a dash to the current epoch milliseconds.
                id = "${UUID.randomUUID()}-${System.currentTimeMillis()}"
                y0.c(sp, MMP_ID_KEY, id)
            }
            // Cached so later calls skip the preference read.
            mmpID = id
        }
        return id
    }

    /**
     * 是否要获取mmp_id
     *
     * @return mmp_id 为null 不需要上报， 反之上报
     * */
    fun getMMPIDBy(
        operation: String,
        page: String? = null,
        category: String? = null,
        triggerExtraKey: String? = null,
    ): String? {
        // Exact string match only: supplying a category, or omitting a listed page, changes the
        // key and yields null, meaning no mmp_id is attached.
        return generateMMPIDMatchCaseString(operation, page, category, triggerExtraKey).takeIf {
            defaultMMPIDMatchCase.contains(it)
        }?.run { getMMPID() }
    }
}
