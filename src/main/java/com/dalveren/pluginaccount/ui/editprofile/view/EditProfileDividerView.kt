/*
 * Paints a plain View with the pa_black06 colour resource, for use as a divider line in the edit
 * profile screen.
 */
package com.dalveren.pluginaccount.ui.editprofile.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalveren.br.R

class EditProfileDividerView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    init {
        setBackgroundResource(R.color.pa_black06)
    }
}
