package com.dalveren.pluginaccount.ui.changepassword.phoneask

import android.view.View
import com.dalveren.br.R
import com.rengwuxian.materialedittext.MaterialEditText

/**
 * Continue on the phone-number page: a phone that passes the page's check has a code sent by SMS
 * (channel 1); another shows the check's message under the field.
 */
class OnClickHandler(private val activity: PhoneAskActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.findViewById<MaterialEditText>(R.id.phone_number).validate()) {
            val param = activity.getParam()
            activity.presenter.sendVerificationCode(param.otpSeed, param.verifyType, 1)
        }
    }
}
