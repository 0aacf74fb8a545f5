package com.dalveren.plugins.accountfacade.data.param

import com.dalveren.br.R

/**
 * The navigation data the bio screen is opened with.
 */
data class EditBioParam(
    val bio: String = "",
    val stringRes: Int? = null,
    val hintRes: Int? = null,
    val pluralRes: Int? = null,
    val maxLimit: Int = 500,
    val inputMode: Int = 0,
    val titleRes: Int = R.string.pluginaccount_edit_profile,
    val isCancelable: Boolean = true,
    val isCancelableTouchOutside: Boolean = true,
    val source: String = "EDIT_BIO"
)
