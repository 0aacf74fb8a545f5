package com.dalveren.sz.luckyvideo.profile.activity

import android.app.AlertDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** The navigation data the page was opened with (the route's "data" extra); none, an empty object. */
fun ProfileActivity.navigationData(): JsonObject =
    intent.getStringExtra("data")?.let { JsonParser.parseString(it).asJsonObject } ?: JsonObject()

/** The profile the page was opened with: the navigation data's "profile". */
fun ProfileActivity.profileJson(): String? = navigationData().get("profile")?.toString()

/** Whether the page shows for the first time (not back from another page). */
val ProfileActivity.isInitial: Boolean
    get() = isInitialPageView

/** Asks whether to leave the page with its changes: leaving quits it, staying keeps it. */
fun ProfileActivity.showBackAlert(message: String) {
    AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { _, _ ->
            onPageQuit()
            finish()
        }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}
