package com.dalveren.app.opa.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.opa.domain.model.ProductModel
import com.dalveren.app.ui.proxy.opt.prefetch.model.PrefetchParams.PrefetchModel
import com.dalveren.threadpool.ThreadPoolHolder
import com.dalveren.threadpool.ThreadType
import okhttp3.Request
import org.json.JSONObject

/**
 * The landing page's data: its main product and the products below it, a page at a time, from
 * the app's server (`GET <app.api.base_url>api/v4/opa/landing_page?itemid=&shopid=&page=`, answer
 * `{"title", "item": {...}, "items": [{...}], "has_more"}`, each product as [ProductModel.fromJson]).
 */
class OpalpViewModel : ViewModel() {
    /** A load runs. */
    val loadingState = MutableLiveData<Boolean>()

    /** The first page (the main product) loads. */
    val initialLoadingState = MutableLiveData<Boolean>()

    val loadingData: LiveData<Boolean> get() = initialLoadingState
    val mainProductData = MutableLiveData<ProductModel>()
    val titleData = MutableLiveData<String>()

    /** The first page's products. */
    val productData = MutableLiveData<List<ProductModel>>()

    /** The products of each later page. */
    val moreData = MutableLiveData<List<ProductModel>>()

    /** The last page loaded. */
    val pageData = MutableLiveData<Int>()

    /** Whether the first page had a main product. */
    val resultData = MutableLiveData<Boolean>()
    val errorData = MutableLiveData<Throwable>()

    /** No page follows. */
    val endData = MutableLiveData<Boolean>()
    val refreshData = MutableLiveData<Boolean>()
    val cartData = MutableLiveData<Int>()

    /** How many products have been seen. */
    val impressionData = MutableLiveData<Int>()

    private val impressed = HashSet<Long>()

    @Volatile
    private var prefetchModel: PrefetchModel? = null

    @Volatile
    private var page = 0

    @Volatile
    private var hasMore = false

    /** Loads the page of the product (0 the first, with the main product); runs off the main thread. */
    fun load(model: PrefetchModel, page: Int) {
        prefetchModel = model
        try {
            val apiHolder = ShopeeApplication.get().component.apiHolder()
            val url = apiHolder.baseUrl + "api/v4/opa/landing_page?itemid=" + model.itemId +
                "&shopid=" + model.shopId + "&page=" + page
            val answer = apiHolder.client.newCall(Request.Builder().url(url).build()).execute().use {
                if (!it.isSuccessful) throw IllegalStateException("HTTP " + it.code())
                JSONObject(it.body()!!.string())
            }
            val items = answer.optJSONArray("items")
            val products = (0 until (items?.length() ?: 0)).map { ProductModel.fromJson(items!!.getJSONObject(it)) }
            this.page = page
            hasMore = answer.optBoolean("has_more")
            if (page == 0) {
                val main = answer.optJSONObject("item")
                resultData.postValue(main != null)
                if (main != null) mainProductData.postValue(ProductModel.fromJson(main))
                titleData.postValue(answer.optString("title"))
                productData.postValue(products)
                cartData.postValue(ShopeeApplication.get().component.meCounter().cartCount)
            } else {
                moreData.postValue(products)
            }
            pageData.postValue(page)
            endData.postValue(!hasMore)
        } catch (e: Exception) {
            errorData.postValue(e)
        } finally {
            loadingState.postValue(false)
            refreshData.postValue(false)
            if (page == 0) initialLoadingState.postValue(false)
        }
    }

    /** The next page, unless one loads or none follows. */
    fun loadMore() {
        val model = prefetchModel ?: return
        if (loadingState.value == true || !hasMore) return
        loadingState.value = true
        val next = page + 1
        ThreadPoolHolder.getInstance().execute(ThreadType.IO, Runnable { load(model, next) })
    }

    fun onImpression(product: ProductModel) {
        if (impressed.add(product.itemId)) impressionData.value = impressed.size
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
