package com.dalveren.navigation

import android.content.Intent

/** Reads the navigation data a screen hands back or is given: the string extra "data" of its Intent. */
class IntentDataReader(private val intent: Intent) {
    fun readData(): String? = intent.getStringExtra("data")
}
