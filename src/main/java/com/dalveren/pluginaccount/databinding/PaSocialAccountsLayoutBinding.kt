/*
 * Gives the social-accounts screen typed access to layout pa_social_accounts_layout: its
 * ScrollView root and six SocialAccountsItemLayoutView rows, one each for Facebook, LINE,
 * Instagram, Google, Twitter and YouTube, found by id.
 */
package com.dalveren.pluginaccount.databinding

import android.view.View
import android.widget.ScrollView
import com.dalveren.br.R
import com.dalveren.pluginaccount.ui.socialaccounts.SocialAccountsItemLayoutView

/** The binding of layout pa_social_accounts_layout (written by hand): the root and one row per platform. */
class PaSocialAccountsLayoutBinding(
    val root: ScrollView,
    val facebookItemView: SocialAccountsItemLayoutView,
    val lineItemView: SocialAccountsItemLayoutView,
    val instagramItemView: SocialAccountsItemLayoutView,
    val googleItemView: SocialAccountsItemLayoutView,
    val twitterItemView: SocialAccountsItemLayoutView,
    val youtubeItemView: SocialAccountsItemLayoutView
) {
    companion object {
        /**
         * The view must be the layout's ScrollView root or the cast fails; each row must exist
         * under it with its id, or the non-null parameter check fails.
         */
        @JvmStatic
        fun bind(view: View) = PaSocialAccountsLayoutBinding(
            view as ScrollView,
            view.findViewById(R.id.facebookItemView),
            view.findViewById(R.id.lineItemView),
            view.findViewById(R.id.instagramItemView),
            view.findViewById(R.id.googleItemView),
            view.findViewById(R.id.twitterItemView),
            view.findViewById(R.id.youtubeItemView)
        )
    }
}
