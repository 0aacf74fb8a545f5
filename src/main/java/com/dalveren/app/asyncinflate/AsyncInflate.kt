package com.dalveren.app.asyncinflate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.shopeetask.ShopeeTaskPrefsProvider

/** Layout inflation of the launch's views, while the launch switch "async_inflate_enable" is on. */
object AsyncInflate {
    object Inflater {
        @JvmStatic
        fun isEnabled(): Boolean = ShopeeTaskPrefsProvider.getInstance(ShopeeApplication.get()).isAsyncInflateEnabled()

        /** Inflates layout into parent with params. */
        @JvmStatic
        fun inflate(context: Context?, layout: Int, parent: ViewGroup, params: ViewGroup.LayoutParams) {
            val view = LayoutInflater.from(context ?: parent.context).inflate(layout, parent, false)
            parent.addView(view, params)
        }
    }
}
