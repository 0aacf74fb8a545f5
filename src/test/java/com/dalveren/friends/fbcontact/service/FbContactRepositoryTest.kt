/*
 * Exercises FbContactRepository and the store behind it on a worker thread. Friends are saved as
 * contacts, then read back by id, filtered by an id list, capped by a count and deleted. The guide
 * red dot flag follows the store's setting.
 */
package com.dalveren.friends.fbcontact.service

import com.dalveren.friends.bridge.bean.GetFBContactListRequest
import com.dalveren.friends.fbcontact.db.store.FacebookStore
import com.dalveren.friends.relation.phone_contact_relation.db.bean.DBFriend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FbContactRepositoryTest {

    /** Room refuses the main thread, so the store is used from a worker as its callers do. */
    private fun onWorker(block: () -> Unit) {
        // A failure inside the worker is kept here and rethrown on the test thread, where JUnit
        // can report it.
        var error: Throwable? = null
        val t = Thread { try { block() } catch (e: Throwable) { error = e } }
        // join blocks until the block ends, so all its assertions run before the test returns.
        t.start(); t.join()
        error?.let { throw it }
    }

    @Test
    fun friendsStoredAsContactsAreReadFilteredCappedAndDeleted() = onWorker {
        val repo = FbContactRepository.instance
        repo.clearFBContacts()
        // Id 2 appears twice and the later entry, "b2", wins, so three contacts remain.
        FacebookStore.instance.addOrUpdateFriendsAsFBContacts(listOf(
            DBFriend(1L, "a", false, "p1", 1),
            DBFriend(2L, "b", true, null, 0),
            DBFriend(3L, "c", false, "p3", 0),
            DBFriend(2L, "b2", true, null, 0)))

        assertEquals(listOf(1L, 2L, 3L), repo.getFBContactIds()!!.sorted())
        val one = repo.getFBContact(1L)!!
        assertTrue(one.isSeller)
        assertEquals("b2", repo.getFBContact(2L)!!.userName)
        // With no id list and a limit of 2, two of the three contacts come back.
        assertEquals(2, repo.getFBContactList(GetFBContactListRequest(null, 2))!!.size)
        // An id list selects just those ids; the 0 here does not reduce the result to nothing.
        assertEquals(listOf(3L), repo.getFBContactList(GetFBContactListRequest(listOf(3L), 0))!!.map { it.userId })
        // A null id list gives an empty list, not null.
        assertEquals(0, repo.getFBContactList(null as List<Long>?)!!.size)

        repo.deleteFBContacts(listOf(1L, 3L))
        assertNull(repo.getFBContact(1L))
        assertEquals(listOf(2L), repo.getFBContactIds())

        assertTrue(repo.isRedDotVisibleForFBGuide())
        // Changing the store's flag changes what the repository reports right away.
        FacebookStore.instance.isRedDotVisible = false
        assertFalse(repo.isRedDotVisibleForFBGuide())
    }
}
