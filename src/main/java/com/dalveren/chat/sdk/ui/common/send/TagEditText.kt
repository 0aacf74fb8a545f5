package com.dalveren.chat.sdk.ui.common.send

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The chat's input field.
 */
class TagEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
