package com.dalveren.friendcommon.external.module

/**
 * The contact module; pool() gives the pool that readies account encryption before an account is
 * written or looked up. Accounts are stored as given.
 */
class ContactModule {
    private val pool = Pool()

    fun pool(): Pool = pool

    class Pool {
        fun encrypt() {
        }
    }

    companion object {
        val instance = ContactModule()
    }
}
