package com.dalveren.addon.actionsheet.bridge.react

import com.dalveren.addon.actionsheet.ActionSheetListener
import com.dalveren.addon.actionsheet.proto.ActionSheetResponse
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

/**
 * Answers the page with the action chosen, or -1 when the sheet is cancelled.
 */
class ActionSheetCallback(private val resolver: PromiseResolver2<ActionSheetResponse>) : ActionSheetListener {
    override fun onItemSelected(index: Int) {
        resolver.resolve(ActionSheetResponse(index))
    }

    override fun onCancel() {
        resolver.resolve(ActionSheetResponse(-1))
    }
}
