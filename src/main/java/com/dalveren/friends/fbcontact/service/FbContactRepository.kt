/*
 * Implements FacebookModule by passing each call straight to the shared FacebookStore instance,
 * with no logic of its own. It also adds a request-based list read that is not part of the
 * interface.
 */
package com.dalveren.friends.fbcontact.service

import com.dalveren.friends.bridge.bean.GetFBContactListRequest
import com.dalveren.friends.fbcontact.db.bean.FBContact
import com.dalveren.friends.fbcontact.db.store.FacebookStore

class FbContactRepository : FacebookModule {
    companion object {
        val instance: FbContactRepository = FbContactRepository()

        const val TAG = "FbContactRepository"
    }

    private var repository = FacebookStore.instance

    override fun getFBContactList(): List<FBContact>? {
        return repository.getFBContactList()
    }

    /**
     * Passing null yields an empty list, because the store treats null as no ids rather than as
     * all ids.
     */
    override fun getFBContactList(userIds: List<Long>?): List<FBContact>? {
        return repository.getFBContacts(userIds)
    }

    /**
     * Here null userIds returns every contact and the request's limit trims the result.
     */
    fun getFBContactList(request: GetFBContactListRequest): List<FBContact>? {
        return repository.getFBContactList(request)
    }

    override fun clearFBContacts() {
        repository.clearFBContacts()
    }

    override fun deleteFBContacts(ids: List<Long>) {
        repository.deleteFBContacts(ids)
    }

    override fun getFBContact(userId: Long): FBContact? {
        return repository.getFBContact(userId)
    }

    override fun getFBContactIds(): List<Long>? {
        return repository.getFBContactIds()
    }

    /**
     * Reports the persisted red-dot flag, which is true until a value is stored.
     */
    override fun isRedDotVisibleForFBGuide(): Boolean {
        return repository.isRedDotVisible
    }

}
