/*
 * Inflates layout pa_edit_nickname_layout and holds its root, the clearable nickname field and the
 * hint text, each found once by id.
 */
package com.dalveren.pluginaccount.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dalveren.br.R
import com.dalveren.pluginaccount.ui.common.RobotoClearableEditText

/**
 * View binding of layout pa_edit_nickname_layout (written by hand, as the generator would).
 */
class PaEditNicknameLayoutBinding(val root: View, val edittext: RobotoClearableEditText, val hint: TextView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PaEditNicknameLayoutBinding {
            // Parentless inflation: the root's layout_ attributes take effect only after a caller
            // attaches it to a container.
            val root = inflater.inflate(R.layout.pa_edit_nickname_layout, null, false)
            // An id missing from the layout yields null and fails the non-null parameter check at
            // this constructor call.
            return PaEditNicknameLayoutBinding(root, root.findViewById(R.id.edittext), root.findViewById(R.id.hint))
        }
    }
}
