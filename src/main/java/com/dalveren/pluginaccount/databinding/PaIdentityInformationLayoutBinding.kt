/*
 * Gives the identity page typed access to layout pa_identity_information_layout: a FrameLayout
 * root, the CPF, birthday and name items, the CPF error text, the continue button, and two nested
 * bindings. The banner and verify-dialog pieces are bound by handing their container views, found
 * by id, to their own binding classes, so each nested layout keeps one lookup place.
 */
package com.dalveren.pluginaccount.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.dalveren.br.R
import com.dalveren.pluginaccount.ui.editprofile.EditProfileItemView

/** The binding of layout pa_identity_information_layout (written by hand): the banner, the identity's items and the verifying overlay. */
class PaIdentityInformationLayoutBinding(
    val root: FrameLayout,
    val banner: PaIdentityBannerLayoutBinding,
    val cpfItem: EditProfileItemView,
    val cpfErrorTextview: TextView,
    val birthdayItem: EditProfileItemView,
    val nameItem: EditProfileItemView,
    val btnContinue: Button,
    val verifyDialog: PaIdentityVerifyDialogLayoutBinding
) {
    companion object {
        /**
         * Inflates without a parent and binds; the FrameLayout root's layout_ attributes apply
         * once a container takes it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.pa_identity_information_layout, null, false))

        /**
         * The root must be a FrameLayout; the views with ids banner and verifyDialog must be a
         * LinearLayout and a FrameLayout, since the nested bind calls cast them.
         */
        @JvmStatic
        fun bind(view: View) = PaIdentityInformationLayoutBinding(
            view as FrameLayout,
            PaIdentityBannerLayoutBinding.bind(view.findViewById(R.id.banner)),
            view.findViewById(R.id.cpfItem),
            view.findViewById(R.id.cpfErrorTextview),
            view.findViewById(R.id.birthdayItem),
            view.findViewById(R.id.nameItem),
            view.findViewById(R.id.btnContinue),
            PaIdentityVerifyDialogLayoutBinding.bind(view.findViewById(R.id.verifyDialog))
        )
    }
}
