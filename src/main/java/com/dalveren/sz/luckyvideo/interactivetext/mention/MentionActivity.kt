/*
 * Shows a list of users to mention. On creation it wires up the search box and the back and delete
 * buttons, then fetches candidates and merges them with the view model's recent mentions into one
 * sectioned list. Each section is a header row of type 3, 4 or 5 followed by at most three users,
 * and users already in the recent section are removed from the other sections. Views are looked up
 * through findCachedView, which memoizes findViewById by id.
 */
package com.dalveren.sz.luckyvideo.interactivetext.mention

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesRegistry
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.plugin.PluginManager
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.bizcommon.datatracking.CopyIPageFrom
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.bizcommon.utils.ToastUtils2
import com.dalveren.sz.luckyvideo.common.rn.mention.MentionData
import com.dalveren.sz.luckyvideo.common.ui.BaseActivity2
import com.dalveren.sz.luckyvideo.publishvideo.publish.view.ListLoadingView
import com.dalveren.sz.luckyvideo.publishvideo.tracking.PublishTracker
import com.dalveren.sz.szhttp.HttpCallback
import com.dalveren.sz.szhttp.HttpError
import com.dalveren.sz.szwidget.roboto.RobotoEditText
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.util.ArrayList
import java.util.Collections

class MentionActivity : BaseActivity2() {

    lateinit var adapter: MentionAdapter
    /**
     * Taken from MentionViewModel.instance rather than created here, so recent mentions and
     * submitted lists come from that shared object.
     */
    val viewModel: MentionViewModel = MentionViewModel.instance
    /**
     * Maps a view id to the view found for it; only findCachedView fills it.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    companion object {
        const val initialState = 0
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        androidx.appcompat.e.i_2!!.splitInstaller().installActivity(this)
        ShopeeApplication.getInstance().refreshResources()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        androidx.appcompat.e.i_2!!.splitInstaller().installActivity(this)
        ShopeeApplication.getInstance().refreshResources()
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The feature named by the dfm_dependencies extra is installed and loaded, and resources
        // are refreshed, before super.onCreate and setContentView run, so this all happens before
        // the layout is inflated.
        if (intent?.getStringExtra("dfm_dependencies") != null) {
            val featureName = intent?.getStringExtra("dfm_dependencies")
            DynamicFeaturesRegistry.provider.installFeatures(
                    Collections.singletonList(featureName), null)
            PluginManager.instance.loadFeature(this, featureName)
            ShopeeApplication.getInstance().refreshResources()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lucky_video_activity_mention)
        (findCachedView(R.id.iv_delete) as ImageView).visibility = View.GONE
        val text = ConfigCenter.string(R.string.lucky_video_add_friend_symbol) +
                ConfigCenter.string(R.string.lucky_video_add_friend_text)
        (findCachedView(R.id.tv_mention_friends) as RobotoTextView).text = text
        (findCachedView(R.id.et_search) as RobotoEditText).setHint(ConfigCenter.string(R.string.lucky_video_search))
        (findCachedView(R.id.iv_mention_left) as ImageView).setOnClickListener(MentionBackListener(this))
        (findCachedView(R.id.iv_delete) as ImageView).setOnClickListener(MentionDeleteListener(this, initialState))
        (findCachedView(R.id.et_search) as RobotoEditText).addTextChangedListener(MentionTextWatcher(this))
        // adapter is lateinit, so it is assigned here before loadMentions and anything below can
        // read it.
        adapter = MentionAdapter(this)
        (findCachedView(R.id.rv_mention_list) as RecyclerView).adapter = adapter
        (findCachedView(R.id.rv_mention_list) as RecyclerView).layoutManager = LinearLayoutManager(this)
        adapter.onItemClickListener = MentionItemListener(this)
        loadMentions()
    }

    /**
     * Shows the loading view, hides the empty-result panel and enqueues the fetch; both callbacks
     * hide the loading view again.
     */
    fun loadMentions() {
        (findCachedView(R.id.mention_loading) as ListLoadingView).visibility = View.VISIBLE
        hideSearchResult()
        mentionService.fetchMentions().enqueue(object : HttpCallback<List<MentionData>> {
            override fun onSuccess(result: List<MentionData>?) {
                hideLoading(this@MentionActivity)
                // The empty message appears only when the fetch returned nothing and there are no
                // recent mentions; if just one side has data, the list is still built.
                if ((result == null || result.isEmpty()) && (viewModel.recentMentions() ?: ArrayList()).isEmpty()) {
                    showEmptyMessage(this@MentionActivity, ConfigCenter.string(R.string.lucky_video_search_to_mention))
                } else {
                    val searchList = ArrayList<MentionData>()
                    val followingList = ArrayList<MentionData>()
                    val lastSearchList = (viewModel.recentMentions() ?: ArrayList()).take(3)
                    val showList = ArrayList<MentionData>()
                    result?.forEach {
                        // Only types 0 and 1 are kept; items of any other type are dropped.
                        when (it?.type) {
                            0 -> {
                                searchList.add(it)
                            }
                            1 -> {
                                followingList.add(it)
                            }
                        }
                    }
                    if (lastSearchList.isNotEmpty()) {
                        // header row for the recent mentions
                        val lastMention = MentionData()
                        lastMention.type = 3
                        showList.add(lastMention)
                        showList.addAll(lastSearchList.take(3))
                    }
                    // drop users that are already shown among the recent mentions
                    val iterator = searchList.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        for (recent in lastSearchList) {
                            if (item.userId == recent.userId) {
                                iterator.remove()
                                break
                            }
                        }
                    }
                    val iterator2 = followingList.iterator()
                    while (iterator2.hasNext()) {
                        val item = iterator2.next()
                        for (recent in lastSearchList) {
                            if (item.userId == recent.userId) {
                                iterator2.remove()
                                break
                            }
                        }
                    }
                    // A header is added only when its list still has items after filtering. If
                    // every fetched item is filtered out and there are no recent rows, an empty
                    // list is submitted and no empty message is shown.
                    if (searchList.size > 0) {
                        // header row for type 0 results
                        val searchMention = MentionData()
                        searchMention.type = 4
                        showList.add(searchMention)
                        showList.addAll(searchList.take(3))
                    }
                    if (followingList.size > 0) {
                        // header row for type 1 results
                        val followingMention = MentionData()
                        followingMention.type = 5
                        showList.add(followingMention)
                        showList.addAll(followingList.take(3))
                    }
                    // The finished list, headers included, is handed to the view model together
                    // with a callback bound to this activity.
                    viewModel.submit(showList, MentionCallback(this@MentionActivity))
                }
            }

            // On failure the current list is left unchanged; the loading view and empty panel are
            // hidden, the error is logged and a network-failure toast is shown.
            override fun onFailure(error: HttpError) {
                hideLoading(this@MentionActivity)
                hideSearchResult()
                Logger2.info("MentionActivity", "get profile failed ${error.message}")
                showToast(this@MentionActivity, ConfigCenter.string(R.string.lucky_video_net_request_failed))
            }

            override fun validate() {}

        })
    }

    private fun hideLoading(activity: MentionActivity) {
        (activity.findCachedView(R.id.mention_loading) as ListLoadingView).visibility = View.GONE
    }

    private fun showToast(activity: MentionActivity, text: String?) {
        ToastUtils2.show(activity, text)
    }

    private fun showEmptyMessage(activity: MentionActivity, text: String) {
        (activity.findCachedView(R.id.rl_search_result) as RelativeLayout).visibility = View.VISIBLE
        (activity.findCachedView(R.id.tv_no_content) as RobotoTextView).text = text
        (activity.findCachedView(R.id.rv_mention_list) as RecyclerView).visibility = View.GONE
    }

    fun hideSearchResult() {
        (findCachedView(R.id.rl_search_result) as RelativeLayout).visibility = View.GONE
    }


    override fun prePage(): String {
        return "add_caption_page"
    }

    override fun currentPage(): String {
        return "mention_list_page"
    }


    override fun isTrackingEnabled(): Boolean = true

    /**
     * The page pair here repeats the prePage and currentPage literals, so changing one without the
     * other makes the tracking disagree.
     */
    override fun trackStayDuration(stayDuration: Long) {
        PublishTracker.trackPageStay(CopyIPageFrom("add_caption_page", "mention_list_page"), stayDuration)
    }

    /**
     * Returns the cached view for the id, or looks it up and caches it. A lookup that finds
     * nothing is not cached, so it is retried on the next call and null is returned.
     */
    fun findCachedView(i: Int): View? {
        val cachedView = viewCache[i]
        if (null == cachedView) {
            val find = findViewById<View>(i)
            if (null != find) {
                viewCache[i] = find
            }
            return find
        }
        return cachedView
    }

}
