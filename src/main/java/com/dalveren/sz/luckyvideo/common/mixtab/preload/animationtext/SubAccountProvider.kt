package com.dalveren.sz.luckyvideo.common.mixtab.preload.animationtext

/** The business sub-account the video pages act for; none while the user acts for themself. */
object SubAccountProvider {
    @JvmStatic
    @Volatile
    var subAccount: SubAccount? = null

    class SubAccount(private val account: Account) {
        fun getAccount(): Account = account
    }

    class Account(private val userId: Long, private val accountId: String) {
        fun getUserId(): Long = userId

        fun getAccountId(): String = accountId
    }
}
