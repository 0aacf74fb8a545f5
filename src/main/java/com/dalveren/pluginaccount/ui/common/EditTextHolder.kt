/*
 * Wraps a single EditText, exposed to Java as a plain public field.
 */
package com.dalveren.pluginaccount.ui.common

import android.widget.EditText

class EditTextHolder(@JvmField val editText: EditText)
