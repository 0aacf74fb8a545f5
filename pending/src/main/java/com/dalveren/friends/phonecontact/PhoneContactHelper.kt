/*
 * Forwards phone-contact calls to other components and holds no state of its own. Contact sync
 * goes to GetContactService, adding contacts and their activity results go to the contact friend
 * manager from FriendInitializer, and migration goes to ShopeeContactStore. Preferences come from
 * the Sdk contact module, and the remote phone lookup goes to PhoneContactService.
 */
package com.dalveren.friends.phonecontact

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.bridge.bean.AddContactRequest
import com.dalveren.friendcommon.external.module.baseinterface.ContactStore
import com.dalveren.friendcommon.phonecontact.net.bean.GetUserPhoneRequest
import com.dalveren.friendcommon.phonecontact.net.bean.GetUserPhoneResponse
import com.dalveren.friends.ContactFriendEventHandler
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.phonecontact.db.store.ShopeeContactStore
import com.dalveren.friends.phonecontact.net.service.PhoneContactService
import com.dalveren.friends.phonecontact.service.GetContactService
import com.dalveren.sdk.Sdk
import com.dalveren.sdk.modules.app.contact.ContactListener
import com.dalveren.sdk.modules.app.contact.ContactPref
import java.util.UUID

object PhoneContactHelper {
    /**
     * A fresh random key ties this run to its listener. The listener is registered under that key
     * before execute is called with the same key, so the service run and the listener share one
     * identifier.
     */
    fun syncContactInfo(listener: ContactListener?) {
        val randomUUID = UUID.randomUUID().toString()
        ContactFriendEventHandler.addListener(randomUUID, listener)
        GetContactService.getInstance().execute(randomUUID)
    }

    /**
     * Passes true instead of a key, so no listener is registered for this run.
     */
    fun getContactProcessWithForceUpdateRelation() {
        GetContactService.getInstance().execute(true)
    }

    /**
     * Takes the three arguments of an activity result and passes them on unchanged to the contact
     * friend manager.
     */
    fun onAddContactResult(requestCode: Int, resultCode: Int, data: Intent?) {
        FriendInitializer.getContactFriendManager().onAddContactResult(requestCode, resultCode, data)
    }

    /**
     * Uses the shared store instance, whereas getShopeeContactStore builds a new one.
     */
    fun doEncryptedMigration() {
        ShopeeContactStore.getInstance().doEncryptedMigration()
    }

    fun addContact(activity: Activity, request: AddContactRequest, listener: ContactListener) {
        FriendInitializer.getContactFriendManager().addContact(activity, request, listener)
    }

    fun getContactPref(): ContactPref {
        return Sdk.instance.contact.pref()
    }

    fun getUserPhoneRemote(request: GetUserPhoneRequest): BaseDataResponse<GetUserPhoneResponse>? {
        return PhoneContactService.INSTANCE.getUserPhone(request)
    }

    /**
     * Returns a new ShopeeContactStore bound to the given context on every call, not a shared
     * instance.
     */
    fun getShopeeContactStore(context: Context): ContactStore {
        return ShopeeContactStore(context)
    }
}
