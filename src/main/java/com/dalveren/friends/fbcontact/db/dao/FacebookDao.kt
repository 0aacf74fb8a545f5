/*
 * Declares storage operations for FBContact rows: single and batch add-or-update, reads of all
 * rows, of ids or of given user ids, and deletion by ids or in full.
 */
package com.dalveren.friends.fbcontact.db.dao

import com.dalveren.friends.fbcontact.db.bean.FBContact

interface FacebookDao {
    fun addOrUpdateFBContact(fbContact: FBContact)

    fun addOrUpdateFBContact(contactList: List<FBContact>)

    fun getFBContactIds(): List<Long>?

    fun getFBContactList(): List<FBContact>?

    fun getFBContactListByUid(userIds: List<Long>): List<FBContact>?

    fun getFBContact(userId: Long): FBContact?

    fun deleteFBContact(ids: List<Long>)

    fun clearFBContacts()

}
