package com.dalveren.addon.contactpicker

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import com.dalveren.addon.contactpicker.proto.Contact
import com.dalveren.addon.contactpicker.proto.ContactPickerRequest

/**
 * The phone's contacts for a page: read them all ([pick]), or let the user choose one in the
 * system's contact picker ([start]) and read the chosen one from its result ([handleResult]).
 */
interface ContactPickerProvider {
    fun pick(request: ContactPickerRequest?, callback: Callback)

    /** Opens the system's contact picker; its result comes back under [REQUEST_CODE]. */
    fun start(activity: Activity)

    fun handleResult(intent: Intent?, contentResolver: ContentResolver, contactUri: Uri, callback: Callback)

    interface Callback {
        fun onContacts(contacts: List<Contact>)
    }

    companion object {
        const val REQUEST_CODE = 3
    }
}
