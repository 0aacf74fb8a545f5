package com.dalveren.app.manager

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.Toast

/**
 * Shows the app's short messages. It needs the application context, handed in by init at start;
 * until then a message has nowhere to show and is dropped.
 */
object ToastManager {

    private var appContext: Context? = null

    val instance: ToastManager
        get() = this

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * The icon, when given, is shown above the message.
     */
    fun show(message: String, icon: Drawable?) {
        val context = appContext ?: return
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        if (icon != null) {
            val view = android.widget.TextView(context)
            view.text = message
            view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)
            @Suppress("DEPRECATION")
            toast.view = view
        }
        toast.show()
    }
}
