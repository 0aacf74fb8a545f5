package com.dalveren.sz.luckyvideo.common.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The short-video screens' base: a translucent screen shows what lies behind it. */
open class BaseActivity2 : AppCompatActivity() {

    open fun isTranslucent(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isTranslucent()) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
