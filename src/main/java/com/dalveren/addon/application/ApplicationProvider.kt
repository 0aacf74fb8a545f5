package com.dalveren.addon.application

import android.app.Application

/** Hands a plugin the app it runs in. */
interface ApplicationProvider {
    fun getApplication(): Application?
}
