package com.dalveren.pluginaccount.databinding

import android.widget.LinearLayout
import android.widget.ScrollView

/** The binding of layout pa_language_setting_layout (written by hand): the scrolling root and its row container. */
class LanguageSettingBinding(val root: ScrollView, val containerView: LinearLayout)
