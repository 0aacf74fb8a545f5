/*
 * Checks the stored name against the local rules and then on the server. Any failing code goes to
 * the page through dispatchNameCheckResult, and only a free name turns confirm on.
 */
package com.dalveren.sz.luckyvideo.profile.activity

import android.view.View
import android.widget.ImageView
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.bizcommon.utils.NameCheckUtils
import com.dalveren.sz.luckyvideo.profile.ShopeeVideoRepository
import com.dalveren.sz.szhttp.HttpCallback
import com.dalveren.sz.szhttp.HttpError
import com.google.gson.JsonObject

/**
 * States 1 to 4, the name checked: the name's rules first, then the server (its "code", 0 a free
 * name); a free name shows the good icon and lets the profile be saved.
 */
class PickerHandler(private val activity: ProfileActivity) : ProfileState.Handler {
    override fun handle(flag: Boolean) {
        val name = activity.state.name
        val code = NameCheckUtils.check(name)
        // A local failure skips the network and reports its own code, for example 17 for a
        // character error.
        if (code != NameCheckUtils.VALID) {
            activity.showNameLoading(false)
            activity.dispatchNameCheckResult(code)
            return
        }
        // The !! throws on a null name, so this relies on the local check never returning VALID
        // for null.
        ShopeeVideoRepository.getService().checkName(name!!).enqueue(object : HttpCallback<JsonObject?> {
            override fun validate() {}

            override fun onSuccess(result: JsonObject?) {
                // A reply for an older name is dropped. If the check for "ab" answers after the
                // user has typed "abc", the page waits for the "abc" result.
                if (name != activity.state.name) return
                activity.showNameLoading(false)
                // A missing body or a missing code counts as 0, a free name.
                val serverCode = result?.get("code")?.asInt ?: 0
                if (serverCode != 0) {
                    // A server code other than 0 is reported the same way as a local one.
                    activity.dispatchNameCheckResult(serverCode)
                    return
                }
                activity.onNameCheckResult(NameCheckUtils.VALID)
                activity.setNameBorderError(false)
                (activity.findViewCached(R.id.iv_check_icon_good) as ImageView).visibility = View.VISIBLE
                activity.setConfirmEnabled(true)
            }

            override fun onFailure(error: HttpError) {
                // A network failure shows the result with isSaveError false, the same call
                // ProfileFetchCallback makes when it fails.
                activity.showNameLoading(false)
                activity.showSaveResult(false)
            }
        })
    }
}
