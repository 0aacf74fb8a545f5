/*
 * Saves four contacts, three phone and one email, into a fresh database through the DAO. The phone
 * contacts then move from not uploaded to uploaded. Those given a user id count as registered; the
 * rest count as unregistered.
 */
package com.dalveren.friends.phonecontact.db.dao

import org.robolectric.RuntimeEnvironment
import com.garena.android.appkit.database.DatabaseHelper
import com.dalveren.friendcommon.external.module.ContactAccount
import com.dalveren.friendcommon.external.module.ContactMeta
import com.dalveren.friendcommon.phonecontact.db.bean.DBShopeeContact
import com.dalveren.sdk.modules.app.contact.ContactFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopeeContactDaoTest {

    private fun contact(account: String, name: String, type: Int = ShopeeContactDao.ContactAcctype.PHONE) =
        DBShopeeContact().apply {
            // The id joins the account and its type, so the same account under two types makes two
            // rows.
            id = account + "_" + type
            this.account = account
            accountType = type
            this.name = name
        }

    @Test
    fun contactsMoveFromNotUploadedToRegisteredOrUnregistered() {
        // A fresh DatabaseHelper for "contacts.db" at version 1.
        val dao = ShopeeContactDao(DatabaseHelper(RuntimeEnvironment.getApplication(), "contacts.db", 1))
        dao.save(listOf(contact("111", "Cem"), contact("222", "Ada"), contact("333", "Bo"),
            contact("x@y", "Em", ShopeeContactDao.ContactAcctype.EMAIL)))
        // Only the three phone contacts are counted; the email contact has another type.
        assertEquals(3, dao.getNotUploadedContacts(ShopeeContactDao.ContactAcctype.PHONE).size)

        // Only account "222" matches, so one contact is updated.
        assertEquals(1, dao.updateUserId(listOf(ContactAccount("222", 42L))))
        // Marking as uploaded is done per type, here for all three phone accounts.
        dao.setUploaded(listOf(ContactMeta("111"), ContactMeta("222"), ContactMeta("333")),
            ShopeeContactDao.ContactAcctype.PHONE)

        assertTrue(dao.getNotUploadedContacts(ShopeeContactDao.ContactAcctype.PHONE).isEmpty())
        // The unregistered contacts come sorted by name: "Bo" before "Cem".
        assertEquals(listOf("Bo", "Cem"), dao.getContacts(ShopeeContactDao.ContactAcctype.PHONE,
            ShopeeContactDao.UNREGISTERED_USERS).map { it.name })
        assertEquals(42L, dao.getContacts(0, ShopeeContactDao.REGISTERED_USERS).single().userId)
        assertEquals(listOf("Ada"), dao.getListContact(ContactFilter(isRegisteredOnly = true, isIncludeAll = true)).map { it.name })
        // All four rows come back, the email contact included.
        assertEquals(4, dao.getAllContact().size)
    }
}
