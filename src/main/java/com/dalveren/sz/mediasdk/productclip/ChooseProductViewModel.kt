package com.dalveren.sz.mediasdk.productclip

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.editpage.BaseEditPageViewModel
import com.dalveren.sz.mediasdk.load.ServerStickerProvider
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaSdkLog
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZMediaProductStickerModel
import com.google.gson.Gson
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors

/**
 * The choose-the-products page's view model, made by `EditPageViewModelFactory`: the shop's products,
 * which the sticker server gives (`GET <mediasdk.sticker.url>/my_shop?job_id=..`, answered
 * `{"list":[..]}`, as the product sticker page's shop tab reads them), the ones chosen, and the ones
 * whose exposure was reported.
 */
class ChooseProductViewModel(pageName: String, subPageName: String, globalConfig: SSZMediaGlobalConfig) :
    BaseEditPageViewModel(pageName, subPageName, globalConfig) {

    private class ShopResponse(val list: List<SSZMediaProductStickerModel>?)

    /** The sub page the page was opened from. */
    val preSubPageName: String get() = subPageName

    val products = ArrayList<SSZMediaProductStickerModel>()

    /** The chosen products' ids, in the order chosen. */
    val chosenItemIds = LinkedHashSet<Long>()

    /** Products whose exposure was reported, each once. */
    val exposedItemIds = HashSet<Long>()

    /** Set when a load has put the list in place. */
    val loadEvent = MutableLiveData<Boolean>()

    /** Set when the shown products are to be checked for exposure (after a load is drawn). */
    val exposedEvent = MutableLiveData<Boolean>()

    /** Loads the shop's products; a failed load leaves the list as it was. */
    fun init() {
        val url = HttpUrl.parse(System.getProperty(ServerStickerProvider.URL_SETTING, "http://localhost/api/sticker"))
            ?.newBuilder()?.addPathSegment("my_shop")?.addQueryParameter("job_id", jobId ?: "")?.build() ?: return
        executor.execute {
            val list = try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()?.string()
                    if (response.isSuccessful && body != null) Gson().fromJson(body, ShopResponse::class.java)?.list else null
                }
            } catch (e: Exception) {
                MediaSdkLog.error(TAG, "load shop products failed", e)
                null
            }
            if (list != null) main.post {
                products.clear()
                products.addAll(list)
                loadEvent.value = true
                exposedEvent.value = true
            }
        }
    }

    companion object {
        private const val TAG = "ChooseProductViewModel"
        private val client = OkHttpClient()
        private val main = Handler(Looper.getMainLooper())
        private val executor = Executors.newSingleThreadExecutor()
    }
}
