package com.dalveren.shopeepaysdk.impl

import android.content.Context
import com.ixbevo.basesdk.api.contactmanager.ContactListCallback
import com.ixbevo.basesdk.api.contactmanager.ContactListCallbackV2
import com.ixbevo.basesdk.api.contactmanager.ContactManagerService

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): the contact manager service; no contact list is read here. */
class ContactManagerServiceImpl : ContactManagerService {
    override fun getContactList(context: Context, callback: ContactListCallback) {}

    override fun getContactListV2(context: Context, params: String, callback: ContactListCallbackV2) {}

    override fun triggerUpdateContactData(context: Context) {}
}
