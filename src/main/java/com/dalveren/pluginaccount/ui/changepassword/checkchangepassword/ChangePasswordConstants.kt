package com.dalveren.pluginaccount.ui.changepassword.checkchangepassword

import com.dalveren.br.R
import com.dalveren.szconfigurationcenter.ConfigCenter

/**
 * The change-password flow's constants.
 */
object ChangePasswordConstants {
    /** The help page on why a password change was refused. */
    val learnMorePath = lazy { ConfigCenter.getString(R.string.pluginaccount_change_password_learn_more_url) }
}
