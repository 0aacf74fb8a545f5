/*
 * Lists the shop's products as plain text rows and lets the user pick one. onViewCreated builds
 * the request from the ServerStickerProvider.URL_SETTING system property, or a localhost default,
 * plus the job id argument. It fetches on a background thread shared by all instances and posts
 * the parsed list to the main thread, where it replaces products and refreshes the adapter.
 * Tapping a row dismisses the tooltip, registers the product's image as the selected try-on image
 * and passes the product to the load callback. Starting to drag the list also dismisses the
 * tooltip.
 */
package com.dalveren.sz.mediasdk.sticker.product

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.sz.mediasdk.load.ServerStickerProvider
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZMediaProductStickerModel
import com.dalveren.sz.mediasdk.tryon.model.TryOnImage
import com.dalveren.sz.mediasdk.tryon.model.TryOnImageRegistry
import com.google.gson.Gson
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors

/**
 * The product sticker page's shop tab: lists the products of the user's shop, which the sticker
 * server gives (`GET <mediasdk.sticker.url>/my_shop?job_id=..`, answered `{"list":[..]}`). A tapped
 * product's picture becomes the picked image and the product goes to [MyShopLoadCallback].
 */
class MyShopFragment : Fragment() {
    fun interface MyShopLoadCallback {
        fun onProductSelected(productStickerModel: SSZMediaProductStickerModel)
    }

    /**
     * Gson fills list from the answer's list field; a body without that field leaves it null.
     */
    private class ShopResponse(val list: List<SSZMediaProductStickerModel>?)

    /**
     * Both callbacks are optional; while one is unset, the steps that would call it are skipped.
     */
    private var loadCallback: MyShopLoadCallback? = null
    private var tipDismissCallback: TipDismissCallback? = null
    /**
     * Touched only on the main thread, since the background load hands its result over through
     * main.post.
     */
    private val products = ArrayList<SSZMediaProductStickerModel>()
    private val adapter = ProductAdapter()

    fun setMyShopLoadCallback(callback: MyShopLoadCallback) {
        loadCallback = callback
    }

    fun setTipDismissCallback(callback: TipDismissCallback) {
        tipDismissCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@MyShopFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Only the start of a drag dismisses the tooltip; settling after a fling does
                    // not.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) tipDismissCallback?.onTipDismiss()
                }
            })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing job id is still sent, as an empty job_id parameter.
        val jobId = arguments?.getString("KEY_JOB_ID") ?: ""
        // If the configured url cannot be parsed, HttpUrl.parse gives null, so no request is made
        // and the list stays empty.
        val url = HttpUrl.parse(System.getProperty(ServerStickerProvider.URL_SETTING, "http://localhost/api/sticker"))
            ?.newBuilder()?.addPathSegment("my_shop")?.addQueryParameter("job_id", jobId)?.build() ?: return
        val main = Handler(Looper.getMainLooper())
        // A single-thread executor shared by every instance, so loads run one after another.
        executor.execute {
            val list = try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()?.string()
                    // A non-success status, a missing body or JSON without list all yield null,
                    // which shows as an empty list.
                    if (response.isSuccessful && body != null) Gson().fromJson(body, ShopResponse::class.java)?.list else null
                }
            } catch (e: Exception) {
                // Network and parsing failures are logged and then treated like an empty answer.
                MediaLogger.error(TAG, "load shop products failed", e)
                null
            }
            main.post {
                // Clearing before adding means a failed load also removes products shown earlier.
                products.clear()
                list?.let { products.addAll(it) }
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun select(model: SSZMediaProductStickerModel) {
        tipDismissCallback?.onTipDismiss()
        // The product's image is registered as the selection before the load callback is told of
        // the product.
        TryOnImageRegistry.select(TryOnImage(model.image, TryOnImage.SOURCE_SHOP))
        loadCallback?.onProductSelected(model)
    }

    private inner class ProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = products.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(parent.context, 56))
                gravity = Gravity.CENTER_VERTICAL
                setPadding(DimenUtils.dp2px(parent.context, 16), 0, 0, 0)
                // 0xDE000000 is black at about 87% opacity; toInt keeps the same bits as a signed
                // ARGB int.
                setTextColor(0xDE000000.toInt())
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The rows are always TextViews, because onCreateViewHolder makes no other kind.
            val model = products[position]
            (holder.itemView as TextView).text = model.name
            // The click listener is set again on each bind, so a recycled row selects the product
            // it currently shows.
            holder.itemView.setOnClickListener { select(model) }
        }
    }

    companion object {
        private const val TAG = "MyShopFragment"
        /**
         * One client and one thread serve every instance of this fragment.
         */
        private val client = OkHttpClient()
        private val executor = Executors.newSingleThreadExecutor()
    }
}
