/*
 * Shows one social account row with an icon, a title and an action button whose label and click
 * behaviour follow actionStatus. The setters of iconResId, title and actionStatus each write the
 * new value into the matching child view, so assigning these properties is how the row is redrawn.
 * bindAccount turns a SocialAccountInfo into these properties, visibility and the listener. The
 * button click reads actionStatus back to choose onLink or onUnlink.
 */
package com.dalveren.app.ui.myaccount.SocialAccounts.cell

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dalveren.app.ext.bindAttributes
import com.dalveren.app.ui.myaccount.SocialAccounts.SocialAccountInfo
import com.dalveren.br.R
import com.dalveren.sdk.util.SdkUtils
import com.dalveren.szconfigurationcenter.ConfigCenter
import kotlinx.android.synthetic.main.social_accounts_item_view.view.btnAction
import kotlinx.android.synthetic.main.social_accounts_item_view.view.ivIcon
import kotlinx.android.synthetic.main.social_accounts_item_view.view.tvTitle

class SocialAccountsItemView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    interface ActionListener {
        fun onLink()
        fun onUnlink()
    }

    enum class ActionStatus {
        NONE,
        LINK,
        UNLINK
    }

    var actionListener: ActionListener? = null

    /**
     * The button text is written before the field. NONE gives empty text, and the click handler
     * then calls no listener method.
     */
    var actionStatus: ActionStatus = ActionStatus.NONE
        set(value) {
            val view = btnAction
            val text = when (value) {
                ActionStatus.LINK -> ConfigCenter.getString(R.string.sp_link)
                ActionStatus.UNLINK -> ConfigCenter.getString(R.string.sp_unlink)
                ActionStatus.NONE -> ""
            }
            view.text = text
            field = value
        }

    var iconResId: Int = 0
        set(value) {
            ivIcon.setImageResource(value)
            field = value
        }

    var title: String? = ""
        set(value) {
            tvTitle.text = value
            field = value
        }

    init {
        View.inflate(context, R.layout.social_accounts_item_view, this)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.read_bg_with_highlight_new)
        bindAttributes(SdkUtils.socialAccountsItemViewAttrs, attrs, SocialAccountsItemHandler(this))
        // Property initializers set the backing fields without running the setters, so the current
        // iconResId and title are copied into the views here, after bindAttributes. The button
        // text is not set here, so it keeps the layout's text until actionStatus is assigned.
        ivIcon.setImageResource(iconResId)
        tvTitle.text = title
        btnAction.setOnClickListener {
            when (actionStatus) {
                ActionStatus.LINK -> actionListener?.onLink()
                ActionStatus.UNLINK -> actionListener?.onUnlink()
                else -> null
            }
        }
    }

    fun bindAccount(accountInfo: SocialAccountInfo) {
        // A hidden row returns early, which keeps the status, title and listener from any earlier
        // bind.
        if (!accountInfo.isVisible) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        if (accountInfo.isLinked) {
            actionStatus = if (accountInfo.canUnlink) {
                ActionStatus.UNLINK
            } else {
                ActionStatus.NONE
            }
            // TextUtils.isEmpty treats null and "" alike. For example, a linked account with
            // nickname "" and canUnlink false shows its name as the title and gets an empty
            // button.
            title = if (TextUtils.isEmpty(accountInfo.nickname)) {
                accountInfo.name
            } else {
                accountInfo.nickname
            }
        } else {
            actionStatus = ActionStatus.LINK
            title = ConfigCenter.getStringWithArg(R.string.sp_link_branch_account, accountInfo.name)
        }
        // The listener is replaced on every visible bind, including with null.
        actionListener = accountInfo.listener
    }
}
