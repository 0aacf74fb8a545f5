package com.dalveren.pluginaccount.ui.socialaccounts

import com.dalveren.addon.youtubeaccount.YoutubeAccountAddon

/** Shows the YouTube channel that signed in on the page; a sign-in with none leaves the row as it was. */
class YoutubeAccountCallback(private val presenter: SocialAccountsPresenter) : YoutubeAccountAddon.Callback {
    override fun onResult(accountName: String?) {
        if (accountName != null) {
            presenter.youtubeData.accountName = accountName
            presenter.updateSocialAccounts()
        }
    }
}
