/*
 * Draws one row of the social accounts screen: an icon, a title, and an action button whose label
 * and click behaviour follow actionStatus. The icon and title start from the SocialAccountItem
 * styled attributes. bind then rewrites visibility, status, title and listener from a
 * SocialAccountData.
 */
package com.dalveren.pluginaccount.ui.socialaccounts

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dalveren.br.R
import com.dalveren.pluginaccount.ext.applyStyledAttributes
import com.dalveren.szconfigurationcenter.ConfigCenter
import kotlinx.android.synthetic.main.pa_social_accounts_item_view.view.btnAction
import kotlinx.android.synthetic.main.pa_social_accounts_item_view.view.ivIcon
import kotlinx.android.synthetic.main.pa_social_accounts_item_view.view.tvTitle

class SocialAccountsItemLayoutView(
        context: Context,
        attributeSet: AttributeSet?
): LinearLayout(context, attributeSet, 0) {
    /**
     * The setter updates the ImageView before storing the value, so the field and the view stay in
     * step.
     */
    var iconResId = 0
        set(resId) {
            ivIcon.setImageResource(resId)
            field = resId
        }
    /**
     * LINK and UNLINK set the matching button label, while NONE clears it. With NONE the click
     * handler in init does nothing.
     */
    var actionStatus = ActionStatus.NONE
        set(status) {
            val actionBtnTV = btnAction
            when(status) {
                ActionStatus.LINK -> actionBtnTV.text = ConfigCenter.string(R.string.pluginaccount_link)
                ActionStatus.UNLINK -> {
                    actionBtnTV.text = ConfigCenter.string(R.string.pluginaccount_unlink)
                }
                ActionStatus.NONE -> {actionBtnTV.text = ""}
            }
            field = status
        }
    var title: String? = ""
        set(value) {
            tvTitle.text = value
            field = value
        }
    var actionListener: ActionListener? = null

    init {
        // Inflation has to come first, because the property setters below write to ivIcon, tvTitle
        // and btnAction.
        inflate(context, R.layout.pa_social_accounts_item_view, this)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.pa_read_bg_with_highlight_new)

        applyStyledAttributes(R.styleable.SocialAccountItem, attributeSet) {
            this.iconResId = it.getResourceId(R.styleable.SocialAccountItem_icon, 0)
            // A missing title attribute gives null, which orEmpty turns into "".
            this.title = it.getString(R.styleable.SocialAccountItem_title).orEmpty()
        }

        ivIcon.setImageResource(iconResId)
        tvTitle.text = title
        // The status is read when the click happens, so a later bind changes what the button does.
        // A null listener makes clicks no-ops.
        btnAction.setOnClickListener {
            when(actionStatus) {
                ActionStatus.LINK -> {
                    actionListener?.onLinkClick()
                }
                ActionStatus.UNLINK -> {
                    actionListener?.onUnlinkClick()
                }
                ActionStatus.NONE -> {
                }
            }
        }
    }

    /**
     * An unsupported platform only hides the row; its status, title and listener keep their
     * earlier values. A linked account shows UNLINK only when it can be unlinked, and NONE
     * otherwise. Its title falls back to platformName when displayName is empty. An unlinked
     * account shows LINK and a title formatted with the platform name.
     */
    fun bind(dataHandler: SocialAccountData) {
        if (!dataHandler.isSupported()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            if (dataHandler.isLinked()) {
                actionStatus = if (dataHandler.canUnlink()) ActionStatus.UNLINK else ActionStatus.NONE
                title = if (!TextUtils.isEmpty(dataHandler.displayName())) dataHandler.displayName() else dataHandler.platformName()
            } else {
                actionStatus = ActionStatus.LINK
                title = ConfigCenter.stringFormat(R.string.pluginaccount_link_branch_account, dataHandler.platformName())
            }
            actionListener = dataHandler.actionListener()
        }
    }

    enum class ActionStatus {
        NONE,LINK,UNLINK
    }

    interface ActionListener {
        fun onUnlinkClick()
        fun onLinkClick()
    }
}
