/*
 * Wraps the facebookDao of FriendRelationDatabase for FBContact rows and keeps a preference-backed
 * red-dot flag. Callers normally use the shared companion instance. The database is looked up
 * through ContextHolder.context on every access, and the property is open so a subclass can supply
 * another one. DBFriend records can be copied into FBContact rows, and request-based reads support
 * an optional user-id filter and a size limit.
 */
package com.dalveren.friends.fbcontact.db.store

import com.dalveren.friends.base.sp.Preference
import com.dalveren.friends.bizcommon.ContextHolder
import com.dalveren.friends.bridge.bean.GetFBContactListRequest
import com.dalveren.friends.fbcontact.db.bean.FBContact
import com.dalveren.friends.relation.phone_contact_relation.db.bean.DBFriend
import com.dalveren.friends.relation.shopee_friend_relation.db.database.FriendRelationDatabase

open class FacebookStore {

    companion object {
        private const val TAG = "FacebookStore"

        val instance: FacebookStore = FacebookStore()

        private const val SHOW_RED_DOT = "fb_guide_visible"
    }

    /**
     * Persisted under the key in SHOW_RED_DOT and reads as true until something is written.
     */
    var isRedDotShowCache: Boolean by Preference(SHOW_RED_DOT, true)

    /**
     * Resolved anew on each access rather than cached in a field.
     */
    open val database: FriendRelationDatabase
        get() = FriendRelationDatabase.getInstance(ContextHolder.context)

    /**
     * The returned ids are those of every stored contact after the write, not only the ones just
     * written.
     */
    fun addOrUpdateFBContacts(shopeeFriends: List<FBContact>): List<Long>? {
        database.facebookDao.addOrUpdateFBContact(shopeeFriends)
        return database.facebookDao.getFBContactIds()
    }

    fun getFBContactList(): List<FBContact>? {
        return database.facebookDao.getFBContactList()
    }

    /**
     * A null id list yields an empty list, not every contact.
     */
    fun getFBContacts(userIds: List<Long>?): List<FBContact>? {
        if (userIds != null) {
            return database.facebookDao.getFBContactListByUid(userIds)
        }
        return listOf()
    }

    /**
     * Unlike getFBContacts, null userIds here means every contact. The limit is applied in memory
     * after the query, and a null or non-positive limit means no limit; for example, a limit of 3
     * over 10 rows keeps the first 3.
     */
    fun getFBContactList(request: GetFBContactListRequest): List<FBContact>? {
        var fbContactList: List<FBContact>?

        if (request.userIds != null) {
            fbContactList =
                database.facebookDao.getFBContactListByUid(request.userIds)
        } else {
            fbContactList = database.facebookDao.getFBContactList()
        }

        if ((request.limit ?: 0) > 0 && fbContactList != null) {
            fbContactList = fbContactList.take(request.limit!!)
        }

        return fbContactList
    }

    /**
     * Writes one row per friend, one DAO call each. isSeller equal to 1 becomes true, and any
     * other value becomes false.
     */
    fun addOrUpdateFriendsAsFBContacts(shopeeFriends: List<DBFriend>) {
        for (fr in shopeeFriends) {
            val card = FBContact(
                fr.userId, fr.userName, fr.isMasked, fr.portrait, fr.isSeller == 1
            )

            database.facebookDao.addOrUpdateFBContact(card)
        }
    }

    fun clearFBContacts() {
        database.facebookDao.clearFBContacts()
    }

    /**
     * A null list deletes nothing.
     */
    fun deleteFBContacts(userIds: List<Long>?) {
        if (userIds != null) {
            database.facebookDao.deleteFBContact(userIds)
        }
    }

    fun getFBContact(userId: Long): FBContact? {
        return database.facebookDao.getFBContact(userId)
    }

    fun getFBContactIds(): List<Long>? {
        return database.facebookDao.getFBContactIds()
    }

    /**
     * Reads and writes the same preference as isRedDotShowCache.
     */
    var isRedDotVisible: Boolean
        get() = isRedDotShowCache
        set(value) {
            isRedDotShowCache = value
        }

}
