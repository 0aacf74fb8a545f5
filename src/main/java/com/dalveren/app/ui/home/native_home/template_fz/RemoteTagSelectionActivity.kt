/*
 * Lets the user pick a remote home template by tag, with the current choice held in a companion
 * field read from preferences. onCreate builds the screen, shows a progress indicator, animates
 * the current selection into the search field and starts loading tags on the activity's own
 * coroutine scope, which runs on IO by default and is cancelled in onDestroy. Selecting a tag
 * launches a main-thread coroutine unless it equals the cached template, in which case only a
 * toast appears.
 */
package com.dalveren.app.ui.home.native_home.template_fz

import android.animation.ValueAnimator
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.exoplayer2.f0
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.databinding.ActivityRemoteTagSelectionBinding
import com.dalveren.app.manager.ToastManager
import com.dalveren.app.network.http.api.HomeTemplateApi
import com.dalveren.app.safemode.data.api.serialize.GsonHolder
import com.dalveren.app.ui.common.ProgressHelper
import com.dalveren.app.ui.home.native_home.template_fz.data.RemoteTemplate
import com.dalveren.app.ui.home.native_home.template_fz.util.SearchTextUpdateListener
import com.dalveren.app.util.JsonUtils
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class RemoteTagSelectionActivity :
    AppCompatActivity(),
    CoroutineScope {

    /**
     * SupervisorJob keeps one failed child from cancelling the others; cancelling the scope in
     * onDestroy stops all work launched here.
     */
    val job: CompletableJob = SupervisorJob()
    val uiHelper = ProgressHelper(this)
    val api: HomeTemplateApi = ShopeeApplication.get().component.homeTemplateApi()

    /**
     * Plain launch calls run on IO, so UI work must pass Dispatchers.Main.immediate, as the
     * selection and finish paths do.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    var initialized = false

    lateinit var binding: ActivityRemoteTagSelectionBinding
    lateinit var adapter: TagSelectionAdapter

    val onTagSelected: (template: RemoteTemplate) -> Unit = { template ->
        if (cachedTemplate == template) {
            ToastManager.instance.show("${template.tagName ?: template.name} has been selected", null)
        } else {
            launch(Dispatchers.Main.immediate, block = SelectTagCoroutine(this@RemoteTagSelectionActivity, template))
        }
    }

    companion object {
        @Volatile
        @JvmField
        var cachedTemplate: RemoteTemplate? = run {
            val store = ShopeeApplication.get().component.homeStore()
            val templateJson = synchronized(store) {
                store.preferences.getString("homepage_online_template", "")
            }
            JsonUtils.fromJson(
                GsonHolder.gson,
                templateJson,
                RemoteTemplate::class.java,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRemoteTagSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val store = ShopeeApplication.get().component.homeStore()
        val disableNativeTemplates = synchronized(store) {
            store.preferences.getBoolean("disable_native_home_online_templates", false)
        }
        // With online templates disabled, the screen still builds and starts loading, but closes
        // itself two seconds later on the main thread.
        if (disableNativeTemplates) {
            ToastManager.instance.show("Please Enable Online Templates", null)
            launch(Dispatchers.Main.immediate) {
                delay(2000)
                finish()
            }
        }
        uiHelper.show(null)

        binding.searchView.searchEdit.addTextChangedListener(SearchTextWatcher(this))
        binding.searchView.crossBtn.setOnClickListener {
            binding.searchView.searchEdit.setText("")
        }

        // Prefers tagName, then name, then an empty string; with no cached template the field
        // animates Search.
        val searchText = if (cachedTemplate?.tagName != null) cachedTemplate?.tagName else cachedTemplate?.name ?: ""
        animateSearchText(searchText ?: "")


        adapter = TagSelectionAdapter(
            onTagSelected,
            TagSelectionHandler(this),
            TagSelectionErrorHandler(this),
        )
        with(binding.remoteTagRv) {
            adapter = this@RemoteTagSelectionActivity.adapter
            layoutManager = LinearLayoutManager(this@RemoteTagSelectionActivity)
            addItemDecoration(TagItemDecoration(this@RemoteTagSelectionActivity))
        }
        // Tag loading runs in this scope's default IO context.
        launch(block = LoadTagsCoroutine(this@RemoteTagSelectionActivity))
        binding.refreshLayout.setOnRefreshListener(f0(this))

        binding.backButton.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    fun animateSearchText(text: String) {
        // For example, the text Selected : Foo has 14 characters, so the animator steps through
        // ints from 0 to 14 over 300 ms, handing each to the listener along with the full text and
        // the field.
        val updatedText = if (text.isEmpty()) {
            "Search"
        } else {
            "Selected : $text"
        }
        val searchEdit = binding.searchView.searchEdit
        val animator = ValueAnimator.ofInt(0, updatedText.length)
        animator.duration = 300L
        animator.addUpdateListener(SearchTextUpdateListener(updatedText, searchEdit))
        animator.start()
    }
}
