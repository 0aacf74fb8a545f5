package com.dalveren.pluginaccount.databinding

import android.widget.Button
import android.widget.RelativeLayout
import com.rengwuxian.materialedittext.MaterialEditText

/**
 * View binding of layout pa_mail_setting_layout (written by hand, as the generator would).
 */
class PaMailSettingLayoutBinding(
    val root: RelativeLayout,
    val actionBtn: Button,
    val newSettingValue: MaterialEditText
)
