package com.dalveren.pluginaccount.databinding

import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.rengwuxian.materialedittext.MaterialEditText

/**
 * View binding of layout pa_phone_ask_layout (written by hand, as the generator would).
 */
class PaPhoneAskLayoutBinding(
    val root: ScrollView,
    val continueBtn: AppCompatButton,
    val phoneNumber: MaterialEditText,
    val tipView: TextView
)
