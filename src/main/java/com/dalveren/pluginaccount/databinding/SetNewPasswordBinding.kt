package com.dalveren.pluginaccount.databinding

import android.widget.Button
import android.widget.RelativeLayout
import com.rengwuxian.materialedittext.MaterialEditText

/**
 * View binding of layout pa_set_new_password_layout (written by hand, as the generator would).
 */
class SetNewPasswordBinding(
    val root: RelativeLayout,
    val newPassword: MaterialEditText,
    val newPasswordConfirm: MaterialEditText,
    val phoneNumber: MaterialEditText,
    val resetBtn: Button
)
