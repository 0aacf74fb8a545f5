/*
 * Serialises the profile under "profile", and the source under "fromSource" only when one is
 * given. It then navigates from the given activity to PROFILE_PAGE.
 */
package com.dalveren.sz.luckyvideo.mixtab2.impl.data.source.bubbletext

import android.app.Activity
import com.dalveren.navigator.NavigationPath
import com.dalveren.navigator.Navigator
import com.dalveren.sz.luckyvideo.profile.model.ProfileParam
import com.google.gson.Gson
import com.google.gson.JsonObject

/** Opens the creator's profile page with the profile being set up, through the app's routes. */
object BubbleTextSource {
    const val PROFILE_PAGE = "lucky_video/profile"

    @JvmStatic
    fun openProfile(activity: Activity, profileParam: ProfileParam?) {
        // Passes no source, so the route's data has no fromSource key.
        openProfileWithSource(activity, profileParam, null)
    }

    @JvmStatic
    fun openProfileWithSource(activity: Activity, profileParam: ProfileParam?, fromSource: String?) {
        val data = JsonObject()
        // Gson turns a null profileParam into JSON null, so the key is still present.
        data.add("profile", Gson().toJsonTree(profileParam))
        if (fromSource != null) data.addProperty("fromSource", fromSource)
        Navigator().navigate(activity, NavigationPath.of(PROFILE_PAGE), data)
    }
}
