/*
 * Each subclass only fixes a platform key and a label resource, and the base holds all state and
 * behaviour. A row counts as linked from either source, but only the server flag allows unlinking.
 * Link and unlink clicks go back to the presenter with the row's platform key.
 */
package com.dalveren.pluginaccount.ui.socialaccounts

import com.dalveren.br.R
import com.dalveren.szconfigurationcenter.ConfigCenter

/**
 * A platform's row: linked when the account server has it linked ([linked], which may be unlinked)
 * or when the platform's own sign-in keeps a name for it.
 */
abstract class PlatformAccountData(
    private val presenter: SocialAccountsPresenter,
    val platform: String,
    private val nameResId: Int
) : SocialAccountData, SocialAccountsItemLayoutView.ActionListener {
    var accountName: String? = null
    /**
     * The presenter rewrites this from the server's linked platforms on each request result.
     */
    var linked = false

    override fun isSupported() = true

    /**
     * With linked false and a kept name, isLinked is true but canUnlink is false. With both unset,
     * the row is unlinked.
     */
    override fun isLinked() = linked || accountName != null

    override fun canUnlink() = linked

    override fun displayName() = accountName

    override fun platformName() = ConfigCenter.string(nameResId)

    override fun actionListener(): SocialAccountsItemLayoutView.ActionListener = this

    override fun onLinkClick() = presenter.link(platform)

    override fun onUnlinkClick() = presenter.unlink(this, platform)
}

/**
 * A new platform needs a subclass, an entry in the presenter's accounts list and a case in its
 * signIn.
 */
class FacebookAccountData(presenter: SocialAccountsPresenter) :
    PlatformAccountData(presenter, SocialAccountsPresenter.FACEBOOK, R.string.pluginaccount_label_facebook)

class LineAccountData(presenter: SocialAccountsPresenter) :
    PlatformAccountData(presenter, SocialAccountsPresenter.LINE, R.string.pluginaccount_label_line)

class InstagramAccountData(presenter: SocialAccountsPresenter) :
    PlatformAccountData(presenter, SocialAccountsPresenter.INSTAGRAM, R.string.pluginaccount_label_instagram)

class GoogleAccountData(presenter: SocialAccountsPresenter) :
    PlatformAccountData(presenter, SocialAccountsPresenter.GOOGLE, R.string.pluginaccount_label_google)

class TwitterAccountData(presenter: SocialAccountsPresenter) :
    PlatformAccountData(presenter, SocialAccountsPresenter.TWITTER, R.string.pluginaccount_label_twitter)

class YoutubeAccountData(presenter: SocialAccountsPresenter) :
    PlatformAccountData(presenter, SocialAccountsPresenter.YOUTUBE, R.string.pluginaccount_label_youtube)
