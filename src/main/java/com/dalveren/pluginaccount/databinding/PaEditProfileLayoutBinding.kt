/*
 * Gives the edit-profile screen typed access to every view of layout pa_edit_profile_layout: the
 * scroll root, the container, the cover and avatar images, marker views and the profile items.
 * Creating it either inflates the layout or wraps a view already inflated; both routes end in the
 * same lookup, so the same views are found by id whichever a caller uses.
 */
package com.dalveren.pluginaccount.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import com.dalveren.br.R
import com.dalveren.pluginaccount.ui.editprofile.EditProfileItemView

/** The binding of layout pa_edit_profile_layout (written by hand): the images and the profile's items. */
class PaEditProfileLayoutBinding(
    val root: ScrollView,
    val layoutContainer: LinearLayout,
    val dummy: View,
    val coverView: ImageView,
    val avatar: ImageView,
    val editCover: View,
    val itemsBegin: View,
    val itemsEnd: View,
    val nickNameItem: EditProfileItemView,
    val userNameItem: EditProfileItemView,
    val bioItem: EditProfileItemView,
    val genderItem: EditProfileItemView,
    val birthdayItem: EditProfileItemView,
    val identityInformationItem: EditProfileItemView,
    val cpfItem: EditProfileItemView,
    val dniItem: EditProfileItemView,
    val phoneItem: EditProfileItemView,
    val emailItem: EditProfileItemView,
    val socialItem: EditProfileItemView,
    val changePasswordItem: EditProfileItemView,
    val authorizedAccountItem: EditProfileItemView
) {
    /**
     * The two factories differ only in where the view comes from; inflate calls bind, so any
     * change to the id lookups belongs in bind alone.
     */
    companion object {
        /**
         * Inflates with no parent, so the ScrollView root's layout_ attributes apply only when a
         * container adds it, then binds it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.pa_edit_profile_layout, null, false))

        /**
         * The view passed must be the layout's ScrollView root, or the cast throws
         * ClassCastException; every child is looked up beneath it, and any of the twenty ids it
         * lacks fails the non-null parameter check.
         */
        @JvmStatic
        fun bind(view: View) = PaEditProfileLayoutBinding(
            view as ScrollView,
            view.findViewById(R.id.layoutContainer),
            view.findViewById(R.id.dummy),
            view.findViewById(R.id.coverView),
            view.findViewById(R.id.avatar),
            view.findViewById(R.id.editCover),
            view.findViewById(R.id.itemsBegin),
            view.findViewById(R.id.itemsEnd),
            view.findViewById(R.id.nickNameItem),
            view.findViewById(R.id.userNameItem),
            view.findViewById(R.id.bioItem),
            view.findViewById(R.id.genderItem),
            view.findViewById(R.id.birthdayItem),
            view.findViewById(R.id.identityInformationItem),
            view.findViewById(R.id.cpfItem),
            view.findViewById(R.id.dniItem),
            view.findViewById(R.id.phoneItem),
            view.findViewById(R.id.emailItem),
            view.findViewById(R.id.socialItem),
            view.findViewById(R.id.changePasswordItem),
            view.findViewById(R.id.authorizedAccountItem)
        )
    }
}
