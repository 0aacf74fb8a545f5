/*
 * Inflates layout phone_verify and holds its LinearLayout root with the tip text, the code field,
 * the resend, didn't-receive, continue and help buttons, and the mobile-change group and button,
 * each found once by id.
 */
package com.dalveren.pluginaccount.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.rengwuxian.materialedittext.MaterialEditText
import com.dalveren.br.R

/**
 * View binding of layout phone_verify (written by hand, as the generator would).
 */
class PhoneVerifyBinding(
    val root: LinearLayout,
    val tipView: TextView,
    val verificationCode: MaterialEditText,
    val resendBtn: Button,
    val didNotReceiveBtn: Button,
    val continueBtn: Button,
    val helpBtn: Button,
    val groupMobileChange: View,
    val mobileChangeBtn: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PhoneVerifyBinding {
            // The cast to LinearLayout throws ClassCastException if the layout's root is another
            // type; with no parent the root's layout_ attributes wait until a container adds it.
            val root = inflater.inflate(R.layout.phone_verify, null, false) as LinearLayout
            // Each lookup runs beneath the root; an id absent from phone_verify fails the non-null
            // parameter check at this call, and groupMobileChange may be any View type.
            return PhoneVerifyBinding(
                root,
                root.findViewById(R.id.tipView),
                root.findViewById(R.id.verification_code),
                root.findViewById(R.id.resend_btn),
                root.findViewById(R.id.did_not_receive_btn),
                root.findViewById(R.id.continue_btn),
                root.findViewById(R.id.help_btn),
                root.findViewById(R.id.group_mobile_change),
                root.findViewById(R.id.mobile_change_btn)
            )
        }
    }
}
