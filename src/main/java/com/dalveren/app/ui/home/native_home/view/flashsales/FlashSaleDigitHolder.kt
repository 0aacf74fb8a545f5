package com.dalveren.app.ui.home.native_home.view.flashsales

import android.view.View
import android.widget.TextView
import com.dalveren.br.R

/** A flash sale count-down unit's digits: the tens and ones shown (top) and those leaving (bottom). */
class FlashSaleDigitHolder(val rootView: View) {
    val tensTop: TextView = rootView.findViewById(R.id.ten_digits_top)
    val tensBottom: TextView = rootView.findViewById(R.id.ten_digits_bottom)
    val onesTop: TextView = rootView.findViewById(R.id.single_digits_top)
    val onesBottom: TextView = rootView.findViewById(R.id.single_digits_bottom)
}
