/*
 * Every contact list read goes to the page's waiting promise as a success wrapped in
 * ContactsResult. An empty list still succeeds, unlike ContactDataCallback, which fails with code
 * 2.
 */
package com.dalveren.addon.contactpicker.bridge.react

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.contactpicker.ContactPickerProvider
import com.dalveren.addon.contactpicker.proto.Contact
import com.dalveren.addon.contactpicker.proto.ContactsResult
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

/** Answers a page's reading of the contacts with them. */
class ContactPickerCallback(private val resolver: PromiseResolver2<BridgeResults<Any>>) : ContactPickerProvider.Callback {
    override fun onContacts(contacts: List<Contact>) {
        resolver.resolve(BridgeResults.success(ContactsResult(contacts)))
    }
}
