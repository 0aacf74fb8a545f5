package com.dalveren.pluginaccount.databinding

import android.widget.RelativeLayout
import android.widget.TextView
import com.dalveren.pluginaccount.ui.common.RobotoClearableEditText

/**
 * View binding of the layout pa_edit_bio_layout (by hand, as the generator makes it).
 */
class EditBioBinding(val root: RelativeLayout, val edittext: RobotoClearableEditText, val hint: TextView)
