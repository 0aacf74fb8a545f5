/*
 * Inflates layout check_password and holds its root with the password field and two buttons,
 * looked up once by id so screens reach them without searching again.
 */
package com.dalveren.pluginaccount.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.dalveren.br.R
import com.rengwuxian.materialedittext.MaterialEditText

/**
 * View binding of layout check_password (written by hand, as the generator would).
 */
class CheckPasswordBinding(
    val root: View,
    val newSettingValue: MaterialEditText,
    val actionBtn: Button,
    val forgotPassBtn: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CheckPasswordBinding {
            // With a null parent and attach false, the root's own layout_ attributes are dropped,
            // so whatever container later receives root sets its layout parameters.
            val root = inflater.inflate(R.layout.check_password, null, false)
            // Each view is cast to its parameter's type; an id absent from the layout fails the
            // non-null parameter check here, a wrong view type throws ClassCastException.
            return CheckPasswordBinding(
                root,
                root.findViewById(R.id.new_setting_value),
                root.findViewById(R.id.action_btn),
                root.findViewById(R.id.forgot_pass_btn)
            )
        }
    }
}
