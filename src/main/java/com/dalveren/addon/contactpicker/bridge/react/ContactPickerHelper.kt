package com.dalveren.addon.contactpicker.bridge.react

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.contactpicker.ContactPickerProvider
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

/**
 * The contact picker of the page in front, and the answer that waits for the contact the user
 * picks.
 */
class ContactPickerHelper(val contactPicker: ContactPickerProvider) : ModuleHelper() {
    var pendingResolver: PromiseResolver2<BridgeResults<Any>>? = null
}
