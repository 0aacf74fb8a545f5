/*
 * Declares reads and deletions of stored Facebook contacts and whether the red dot for the
 * Facebook guide is visible; FbContactRepository implements it.
 */
package com.dalveren.friends.fbcontact.service

import com.dalveren.friends.fbcontact.db.bean.FBContact

interface FacebookModule {

    fun getFBContactList(): List<FBContact>?
    fun getFBContactList(userIds: List<Long>?): List<FBContact>?

    fun clearFBContacts()
    fun deleteFBContacts(userIds: List<Long>)
    fun getFBContact(userId: Long): FBContact?
    fun getFBContactIds(): List<Long>?

    fun isRedDotVisibleForFBGuide(): Boolean

}
