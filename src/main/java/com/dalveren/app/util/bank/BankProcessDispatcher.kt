package com.dalveren.app.util.bank

import com.dalveren.luban.base.logger.LLog

/**
 * Hands the bank process's application events to the bank SDK's handlers, by event name.
 */
object BankProcessDispatcher {
    @JvmField
    val handlers = HashMap<String, (Any) -> Unit>()

    @JvmStatic
    fun dispatch(event: String, arg: Any) {
        val handler = handlers[event]
        if (handler == null) {
            LLog.i("BankProcessDispatcher", "no handler for $event")
        } else {
            handler(arg)
        }
    }
}
