/*
 * loadIcons fetches the server backgrounds through fetchServerIcons and puts the user's own
 * pictures before them. When the fetch fails, the callback gets null. The chosen background is
 * kept as its object id, and the user's own pictures as a JSON array of file paths. Both are read
 * once, when the presenter is made, and getDefaultSelectPosition maps the saved id back to a place
 * in a loaded list.
 */
package com.dalveren.sz.mediasdk.greenscreen.presenter

import com.dalveren.sz.mediasdk.function.greenscreen.GreenScreenFunction
import com.dalveren.sz.mediasdk.greenscreen.model.SSZGreenScreenBgIcon
import com.dalveren.sz.mediasdk.kv.KvStore
import com.dalveren.sz.mediasdk.live.widget.SSZGreenScreenBottomBarState
import com.dalveren.sz.mediasdk.medianative.function.SSZHumanSegmentFunction
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * The green-screen panel's data: the backgrounds that the sticker server lists for the scene
 * (`GET <mediasdk.sticker.url>/green_screen?scene=..`, answered `{"list":[{"id":..,"object_id":..,
 * "cover_url":..}]}`) after the user's own pictures, the chosen background and the panel's records,
 * kept per scene in [KvStore].
 */
class GreenScreenPresenter(val scene: String, var isLiving: Boolean) {

    interface PresenterViewListener {
        fun onLoadStateChanged(z: Boolean)
    }

    interface PresenterCallback {
        fun onIconsLoaded(result: List<SSZGreenScreenBgIcon>?)
    }

    val tag = "GreenScreenPresenter"
    @JvmField
    var view: PresenterViewListener? = null
    /**
     * Every key is the prefix plus scene, so with scene "live" this reads
     * "green_screen_selected_bg_live". A missing value becomes empty, which means nothing is
     * chosen.
     */
    var selectedObjectId: String = KvStore.getString(getCacheKey(SELECTED_KEY), "") ?: ""
    val customIcons: MutableList<SSZGreenScreenBgIcon> = readCustomIcons()
    /** Whether the person is kept out of the matting by the segmentation model. */
    var protectionEnabled: Boolean = true

    fun getCacheKey(prefix: String): String = prefix + scene

    /** Loads the list in the background; the view sees the loading state around it. */
    fun loadIcons(callback: PresenterCallback) {
        view?.onLoadStateChanged(true)
        bolts.k.c(Runnable {
            // A failed fetch stays null, so the user's own pictures are not shown alone. On
            // success own pictures come first: two own and three server backgrounds give five,
            // with the own ones at 0 and 1.
            val result = fetchServerIcons()?.let { customIcons + it }
            view?.onLoadStateChanged(false)
            callback.onIconsLoaded(result)
        })
    }

    private fun fetchServerIcons(): List<SSZGreenScreenBgIcon>? {
        val base = HttpUrl.parse(System.getProperty(URL_SETTING, "http://localhost/api/sticker")) ?: return null
        val url = base.newBuilder().addPathSegment("green_screen").addQueryParameter("scene", scene).build()
        return try {
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                // An unparsable base URL, an error status or a missing body each give null, while
                // a body without a list gives an empty list.
                if (!response.isSuccessful || body == null) return null
                val list = Gson().fromJson(body.charStream(), JsonObject::class.java)?.getAsJsonArray("list")
                    ?: return emptyList()
                list.map { it.asJsonObject }.map {
                    // Missing fields become empty strings, so such a background still appears but
                    // can never match a non-empty saved choice.
                    SSZGreenScreenBgIcon(it.get("id")?.asString ?: "", it.get("object_id")?.asString ?: "",
                        it.get("cover_url")?.asString ?: "")
                }
            }
        } catch (e: Exception) {
            MediaLogger.error(tag, "fail to load green screen backgrounds", e)
            null
        }
    }

    /** The chosen background's place in the list, or -1. */
    fun getDefaultSelectPosition(list: List<SSZGreenScreenBgIcon>): Int =
        if (selectedObjectId.isEmpty()) -1 else list.indexOfFirst { it.getObjectId() == selectedObjectId }

    fun getModelPath(): String = SSZHumanSegmentFunction().getModelPath()

    fun getEffectPath(): String = GreenScreenFunction.getResourcePath()

    fun onBackgroundSelected() {
        MediaLogger.info(tag, "background selected, scene = $scene")
    }

    fun saveSelectedIcon(icon: SSZGreenScreenBgIcon?) {
        // Null stores an empty id, which getDefaultSelectPosition reads as nothing chosen. The
        // field selectedObjectId is not changed here; it is read only when a presenter is made.
        KvStore.putString(getCacheKey(SELECTED_KEY), icon?.getObjectId() ?: "")
    }

    fun saveCustomIcons() {
        // Only paths are stored, and icons without a path are dropped. On reading, each path
        // serves as both the object id and the file.
        KvStore.putString(getCacheKey(CUSTOM_KEY), Gson().toJson(customIcons.mapNotNull { it.getPath() }))
    }

    fun saveBottomBarState(state: SSZGreenScreenBottomBarState) {
        KvStore.putObject(getCacheKey("green_screen_bottom_bar_used_"), state)
    }

    private fun readCustomIcons(): MutableList<SSZGreenScreenBgIcon> {
        // With nothing stored, the string is null and Gson gives null, which orEmpty turns into no
        // icons. Pictures whose files are gone are dropped.
        val paths = Gson().fromJson(KvStore.getString(getCacheKey(CUSTOM_KEY), null), Array<String>::class.java)
        return paths.orEmpty().filter { File(it).exists() }
            .map { SSZGreenScreenBgIcon(objectId = it, localIcon = true, path = it) }.toMutableList()
    }

    companion object {
        const val URL_SETTING = "mediasdk.sticker.url"
        private const val SELECTED_KEY = "green_screen_selected_bg_"
        private const val CUSTOM_KEY = "green_screen_custom_bg_"
    }
}
