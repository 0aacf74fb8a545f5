/*
 * Both lookups go through read, which groups phone rows by display name. pick reads every row and
 * may shorten the list. handleResult reads only the URI it is given and ignores the intent. start
 * only opens the picker whose result a caller passes on to handleResult.
 */
package com.dalveren.addon.contactpicker.impl

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import com.dalveren.addon.contactpicker.ContactPickerProvider
import com.dalveren.addon.contactpicker.proto.Contact
import com.dalveren.addon.contactpicker.proto.ContactPickerRequest

/**
 * Reads the contacts' phone numbers from the system's contacts, one contact per display name in
 * the order of the names.
 */
class ContactPickerProviderImpl(private val context: Context) : ContactPickerProvider {

    override fun pick(request: ContactPickerRequest?, callback: ContactPickerProvider.Callback) {
        val contacts = read(context.contentResolver, Phone.CONTENT_URI)
        // A null request or a limit of 0 or less keeps all contacts; a limit of 1 over A and B
        // keeps only A.
        val limit = request?.limit ?: 0
        callback.onContacts(if (limit > 0) contacts.take(limit) else contacts)
    }

    override fun start(activity: Activity) {
        activity.startActivityForResult(Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), ContactPickerProvider.REQUEST_CODE)
    }

    override fun handleResult(
        intent: Intent?,
        contentResolver: ContentResolver,
        contactUri: Uri,
        callback: ContactPickerProvider.Callback
    ) {
        callback.onContacts(read(contentResolver, contactUri))
    }

    private fun read(resolver: ContentResolver, uri: Uri): List<Contact> {
        val numbers = LinkedHashMap<String, MutableList<String>>()
        resolver.query(uri, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null, Phone.DISPLAY_NAME)?.use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(0) ?: ""
                // A row without a number is skipped, so a name with only such rows gives no
                // contact; a missing name groups under the empty name.
                val number = cursor.getString(1) ?: continue
                // The query sorts rows by name and LinkedHashMap keeps first-seen order, so rows
                // (A,1), (A,2), (B,3) become A [1,2] then B [3]; two people sharing a name merge.
                numbers.getOrPut(name) { mutableListOf() }.add(number)
            }
        }
        return numbers.map { (name, phoneNumbers) -> Contact(name, phoneNumbers) }
    }
}
