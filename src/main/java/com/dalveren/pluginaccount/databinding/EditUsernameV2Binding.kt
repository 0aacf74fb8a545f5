/*
 * Inflates layout edit_username_v2 and keeps its root, the username field, hint, save button and
 * an uninflated stub for the shop-address preview. Callers show the preview by inflating that stub
 * themselves.
 */
package com.dalveren.pluginaccount.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import com.dalveren.br.R
import com.dalveren.pluginaccount.ui.common.RobotoClearableEditText

/**
 * View binding of layout edit_username_v2 (written by hand, as the generator would).
 */
class EditUsernameV2Binding(
    val root: View,
    val edittext: RobotoClearableEditText,
    val hint: TextView,
    val stubShopUrlPreview: ViewStub,
    val btnSave: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EditUsernameV2Binding {
            // Inflated with no parent, so the root's layout_ attributes are applied only once a
            // container adds it.
            val root = inflater.inflate(R.layout.edit_username_v2, null, false)
            // stubShopUrlPreview stays the ViewStub itself; once inflated, the stub leaves the
            // hierarchy and this field no longer points at a shown view.
            return EditUsernameV2Binding(
                root,
                root.findViewById(R.id.edittext),
                root.findViewById(R.id.hint),
                root.findViewById(R.id.stub_shop_url_preview),
                root.findViewById(R.id.btn_save)
            )
        }
    }
}
