package com.dalveren.pluginaccount.ui.socialaccounts

/**
 * A social platform's link state, as a row of the social accounts page shows it.
 */
interface SocialAccountData {
    fun isSupported(): Boolean
    fun isLinked(): Boolean
    fun canUnlink(): Boolean
    fun displayName(): String?
    fun platformName(): String
    fun actionListener(): SocialAccountsItemLayoutView.ActionListener?
}
