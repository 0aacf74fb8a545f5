package com.ixbevo.basesdk.api.contactmanager

import android.content.Context

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): the contact manager service. */
interface ContactManagerService {
    fun getContactList(context: Context, callback: ContactListCallback)

    fun getContactListV2(context: Context, params: String, callback: ContactListCallbackV2)

    fun triggerUpdateContactData(context: Context)
}
