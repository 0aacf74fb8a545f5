package com.dalveren.sz.luckyvideo.profile.activity

import com.dalveren.sz.bizcommon.utils.CommonUtils
import com.dalveren.sz.luckyvideo.common.ImageUrlConverter
import com.dalveren.sz.luckyvideo.common.utils.ImageUrlUtils
import com.dalveren.sz.luckyvideo.profile.ShopeeVideoRepository
import com.dalveren.sz.luckyvideo.profile.model.ProfileParam
import com.dalveren.sz.szhttp.HttpCallback
import com.dalveren.sz.szhttp.HttpError

/**
 * The profile page's state: the profile as it is being edited, where the page was opened from, and
 * the page states, each served by the handler the page keeps under it (see [ProfileActivity.init]).
 */
class ProfileState(val activity: ProfileActivity) {
    /** Serves a page state. */
    fun interface Handler {
        fun handle(flag: Boolean)
    }

    var param: ProfileParam? = null
    var isEditMode = false
    var name: String? = null
    var bio: String? = null
    var avatarUrl: String? = null
    var avatarPath: String? = null
    var selectedAvatar: String? = null
    var yearOfBirth: Int? = null
    var showWarning: Boolean? = null
    var showPublicly: Boolean? = null
    var shopeeUrl: String? = null
    var showShopeeUrl: Boolean? = null
    var fromSource: String? = null
    var hasChanged = false

    /** A creator setting the profile up the first time goes on to import videos. */
    val needSyncVideo: Boolean
        get() = isEditMode

    /** Opened with a source (from the Instagram link), the page goes on to the profile with it. */
    fun isSyncIns(): Boolean = !fromSource.isNullOrEmpty()

    fun getDefaultAvatar(): String = ""

    /** Source 0 is the page that opened this one (the navigation data's "fromSource"); another, its number. */
    fun resolveFromSource(source: Int): String? =
        if (source == 0) activity.navigationData().get("fromSource")?.asString else source.toString()

    fun navigateTo(state: Int, flag: Boolean) {
        (activity.handlerMap[state] as? Handler)?.handle(flag)
    }

    /** Takes a profile fetched from the server as the page takes the one it is opened with. */
    fun apply(profile: ProfileParam) {
        val avatar = profile.avatar
        if (!CommonUtils.isEmpty(avatar) && avatar.startsWith("http")) {
            avatarUrl = avatar
            avatarPath = ImageUrlConverter.toPath(avatar)
        } else {
            avatarPath = avatar
            avatarUrl = ImageUrlUtils.toUrl(avatar)
        }
        name = profile.name
        bio = profile.bio
        yearOfBirth = profile.yearOfBirth
        showPublicly = profile.showPublicly
        shopeeUrl = profile.shopeeUrl?.url
        showWarning = profile.showWarning
        showShopeeUrl = profile.enabledFeatures?.contains(2) == true
    }

    /** The profile as edited. */
    fun toProfile(): ProfileParam = ProfileParam().also {
        it.name = name
        it.bio = bio
        it.avatar = selectedAvatar ?: avatarPath.orEmpty()
        it.yearOfBirth = yearOfBirth
        it.showPublicly = showPublicly
        it.source = param?.source ?: 0
        if (!shopeeUrl.isNullOrEmpty()) it.shopeeUrl = ProfileParam.ShopUrl().apply { url = shopeeUrl }
        it.enabledFeatures = param?.enabledFeatures
    }

    /** Saves the profile on the server: saved, the page goes on; refused or failed, the save error. */
    fun refreshAfterSave() {
        val profile = toProfile()
        ShopeeVideoRepository.getService().saveProfile(profile).enqueue(object : HttpCallback<Any?> {
            override fun validate() {}

            override fun onSuccess(result: Any?) = activity.onProfileSaved(profile)

            override fun onFailure(error: HttpError) = activity.showSaveResult(true)
        })
    }
}
