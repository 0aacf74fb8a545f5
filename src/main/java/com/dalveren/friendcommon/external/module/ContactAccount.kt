package com.dalveren.friendcommon.external.module

/** An uploaded account and the id of the user registered under it, if any. */
class ContactAccount(val account: String?, val userId: Long?)
