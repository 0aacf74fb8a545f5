package com.dalveren.addon.contactpicker.bridge.react

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.contactpicker.ContactPickerProvider
import com.dalveren.addon.contactpicker.proto.Contact

/**
 * Answers the waiting pick with the contact the user chose (fail code 2 when it can't be read),
 * once.
 */
class ContactDataCallback(private val helper: ContactPickerHelper) : ContactPickerProvider.Callback {
    override fun onContacts(contacts: List<Contact>) {
        val contact = contacts.firstOrNull()
        helper.pendingResolver?.resolve(
            if (contact == null) BridgeResults.fail(2, "Contact not found") else BridgeResults.success(contact)
        )
        helper.pendingResolver = null
    }
}
