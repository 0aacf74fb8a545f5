package com.dalveren.app.ui.chat2.send

import android.content.Context
import android.util.AttributeSet

/** The AndroidAnnotations class of [ChatSendView], written by hand with what is called. */
class ChatSendView_ @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ChatSendView(context, attrs)
