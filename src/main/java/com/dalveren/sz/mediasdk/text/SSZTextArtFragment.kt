/*
 * Shows a four-column grid of art-text styles, loads the list through an activity-scoped
 * ArtTextViewModel, and keeps each item's download state and the adapter's selection in step with
 * text-edit actions. The view model is built lazily from jobId, prePage and sceneId, so onCreate
 * must read the arguments before anything calls getArtTextViewModel. Loader and repository results
 * arrive through callbacks and are posted to the RecyclerView, so adapter updates run on the UI
 * thread. While its view exists the fragment is registered on the default EventBus, where it
 * receives ResourceLoadedEvent; it posts SSZArtTextEvent when an item is applied or a download
 * fails. Nearly every method first asks its perfEntry hook and returns early when the hook reports
 * the call handled.
 */
package com.dalveren.sz.mediasdk.text

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.internal.interfaces.IAFz3z
import com.garena.android.appkit.tools.StringTools
import com.dalveren.br.R
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediasdk.dependency.ResourceLoadedEvent
import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder
import com.dalveren.sz.mediasdk.mediautils.utils.network.NetworkUtils
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils
import com.dalveren.sz.mediasdk.text.art.ArtTextItem
import com.dalveren.sz.mediasdk.text.bean.SSZArtTextEvent
import com.dalveren.sz.mediasdk.text.bean.SSZMediaArtTextModel
import com.dalveren.sz.mediasdk.text.loader.ArtTextLoaderCallback
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.widget.loading.SSZMediaLoadingView
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SSZTextArtFragment : Fragment(), TextEditActionListener, TextEditEventListener {

    /**
     * Built on first access only, so the factory gets the jobId and prePage held at that moment.
     * The view model is scoped to the activity and can outlive this fragment; the loader callback
     * and mode 1 are added each time this fragment's lazy runs. If activity is null at first
     * access, null is stored and returned from then on, so use it only while attached.
     */
    val viewModelLazy: Lazy<ArtTextViewModel?> = lazy {
        val factory = ArtTextViewModelFactory(jobId, prePage)
        activity?.let {
            ViewModelProvider(it, factory)[ArtTextViewModel::class.java].apply {
                // The callback holds the fragment through a weak reference, so the view model does
                // not keep the fragment reachable through it.
                addLoaderCallback(ArtTextLoaderCallbackImpl(this@SSZTextArtFragment))
                setMode(1)
                val sceneId = this@SSZTextArtFragment.sceneId
                // Unless the view model's hook handles it, the scene id taken from the arguments
                // is handed to the repository.
                if (!ShPerfA.perf(
                        arrayOf<Any?>(sceneId),
                        this,
                        ArtTextViewModel.perfEntry,
                        false,
                        12,
                        arrayOf<Class<*>>(Int::class.java),
                        Void.TYPE
                    ).on
                ) {
                    repository().setSceneId(sceneId)
                }
            }
        }
    }

    /**
     * Read from the "sceneId" argument in onCreate with default 1; it reaches the repository only
     * when the view model is first obtained.
     */
    var sceneId: Int = 1

    /**
     * Receives per-item load results from the view model and forwards them to the fragment. Its
     * own hook is checked first, then the fragment's hook; only if neither handles the call is a
     * runnable posted.
     */
    class ArtTextLoaderCallbackImpl(instance: SSZTextArtFragment) : ArtTextLoaderCallback {
        var weakFragment: WeakReference<SSZTextArtFragment>? = WeakReference(instance)

        override fun onArtItemLoaded(item: ArtTextItem) {
            if (ShPerfA.perf(
                    arrayOf<Any?>(item),
                    this,
                    perfEntry,
                    false,
                    3,
                    arrayOf<Class<*>>(ArtTextItem::class.java),
                    Void.TYPE
                ).on
            ) return
            // get() returns null once the fragment has been collected, and then the result is
            // dropped.
            val instance = weakFragment?.get()
            instance?.run {
                val fragmentPerfEntry = SSZTextArtFragment.perfEntry
                if (fragmentPerfEntry == null || !(ShPerfB.perf(
                        arrayOf<Any?>(item),
                        this,
                        fragmentPerfEntry,
                        false,
                        34,
                        arrayOf<Class<*>>(ArtTextItem::class.java),
                        Void.TYPE
                    )[0] as Boolean)
                ) {
                    // Posting moves the item update onto the UI thread; if recyclerView is null
                    // nothing is posted and the result is lost.
                    recyclerView?.post(ArtItemLoadedRunnable(item, this))
                }
            }
        }

        override fun onArtItemError(item: ArtTextItem) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                    arrayOf<Any?>(item), this, perfEntry, false, 2, arrayOf<Class<*>>(ArtTextItem::class.java), Void.TYPE
                )
            ) {
                ShPerfC.perf(
                    arrayOf<Any?>(item), this, perfEntry, false, 2, arrayOf<Class<*>>(ArtTextItem::class.java), Void.TYPE
                )
                return
            }
            val instance = weakFragment?.get()
            instance?.run {
                if (ShPerfC.checkNotNull(SSZTextArtFragment.perfEntry) && ShPerfC.on(
                        arrayOf<Any?>(item),
                        this,
                        SSZTextArtFragment.perfEntry,
                        false,
                        32,
                        arrayOf<Class<*>>(ArtTextItem::class.java),
                        Void.TYPE
                    )
                ) {
                    ShPerfC.perf(
                        arrayOf<Any?>(item),
                        this,
                        SSZTextArtFragment.perfEntry,
                        false,
                        32,
                        arrayOf<Class<*>>(ArtTextItem::class.java),
                        Void.TYPE
                    )
                } else {
                    // Same route as a loaded item, but the error runnable is posted instead.
                    recyclerView?.post(ArtItemErrorRunnable(item, this))
                }
            }
        }

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    var recyclerView: RecyclerView? = null
    var adapter: ArtTextAdapter? = null
    var loadingView: SSZMediaLoadingView? = null
    var networkErrorLayout: RelativeLayout? = null
    var retryButton: RobotoTextView? = null

    private var artTextListener: ArtTextEditContract? = null

    /**
     * Both default to an empty string when the argument is missing, and are fixed into the view
     * model factory at its first access.
     */
    var jobId: String = ""
    var prePage: String = ""

    /**
     * Last action type passed to updateSelection.
     */
    var actionType: String = ""

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    override fun setArtTextListener(artTextListener: ArtTextEditContract?) {
        this@SSZTextArtFragment.artTextListener = artTextListener
    }

    /**
     * Every item whose path equals the model's path goes back to download state 0, not just the
     * first match. If that item sits at the adapter's selected position, the adapter selection is
     * reset before the row is redrawn. A null model path matches items whose path is also null.
     */
    override fun onArtTextModelReset(model: SSZMediaArtTextModel) {
        if (ShPerfA.perf(
                arrayOf<Any?>(model),
                this,
                perfEntry,
                false,
                39,
                arrayOf<Class<*>>(SSZMediaArtTextModel::class.java),
                Void.TYPE
            ).on
        ) return
        adapter?.dataSet?.let { dataSet ->
            for ((index, item) in dataSet.withIndex()) {
                if (model.path == item.path) {
                    item.downloadState = 0
                    if (adapter?.selectedPosition == index) {
                        adapter?.resetState()
                    }
                    adapter?.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * The branch follows the state the view model reports, not model.downloadState: state 2
     * ignores the click, state 4 applies the item at once, and any other state starts a download.
     * Example: an item the view model reports in state 0, with network on, is set to 2, redrawn,
     * then passed with its position to downloadItem.
     */
    override fun onArtTextItemClick(model: SSZMediaArtTextModel, position: Int) {
        if (perfEntry != null && ShPerfB.perf(
                arrayOf<Any?>(model, position),
                this,
                perfEntry,
                false,
                25,
                arrayOf<Class<*>>(SSZMediaArtTextModel::class.java, Int::class.java),
                Void.TYPE
            )[0] as Boolean
        ) return
        getArtTextViewModel()?.let { viewModel ->
            val state = viewModel.getItemState(model)
            if (state != 2) {
                if (state != 4) {
                    // Start the download unless the hook handled it
                    if (perfEntry == null || !(ShPerfB.perf(
                            arrayOf<Any?>(model, position),
                            this,
                            perfEntry,
                            false,
                            19,
                            arrayOf<Class<*>>(SSZMediaArtTextModel::class.java, Int::class.java),
                            Void.TYPE
                        )[0] as Boolean)
                    ) {
                        // With no network only a toast is shown and the item's state is left as it
                        // was.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtils.showToast(AppContextHolder.appContext, R.string.media_sdk_toast_network_error)
                        } else {
                            // The row is marked and redrawn before the download call, so the grid
                            // shows the new state before the view model answers.
                            model.downloadState = 2
                            adapter?.notifyItemChanged(position)
                            getArtTextViewModel()?.downloadItem(model, position)
                        }
                    }
                } else {
                    // The model's own field is brought in line with the view model's state 4 so
                    // the adapter draws it that way.
                    if (model.downloadState != 4) {
                        model.downloadState = 4
                    }
                    // A null or empty path is filled from ArtTextPathResolver before the event
                    // goes out, so subscribers receive a path.
                    if (model.path.isNullOrEmpty()) {
                        model.path = ArtTextPathResolver.resolvePath(model)
                    }
                    refreshItem(model, position)
                    postArtTextEvent(model)
                }
            }
        }
    }

    /**
     * Arguments are read here, before onCreateView and the first view model access, because the
     * lazy factory uses them. With no arguments, jobId and prePage stay empty and sceneId is 1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (ShPerfA.perf(
                arrayOf(savedInstanceState),
                this,
                perfEntry,
                false,
                27,
                arrayOf(Bundle::class.java),
                Void.TYPE
            ).on
        ) return
        super.onCreate(savedInstanceState)
        jobId = arguments?.getString("jobId", "") ?: ""
        prePage = arguments?.getString("prepage", "") ?: ""
        sceneId = arguments?.getInt("sceneId", 1) ?: 1
    }

    /**
     * A hook that handles creation returns its own view, which skips EventBus registration and UI
     * setup.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (perfEntry != null) {
            val perf = ShPerfB.perf(
                arrayOf(inflater, container, savedInstanceState),
                this,
                perfEntry,
                false,
                28,
                arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java),
                View::class.java
            )
            if (perf[0] as Boolean) {
                return perf[1] as View
            }
        }
        // Paired with the unregister in onDestroyView, so the subscription follows the view's
        // lifetime rather than the fragment's.
        EventBus.getDefault().register(this)
        return inflater.inflate(
            R.layout.media_sdk_art_text_fragment_layout, container, false
        ).apply { this@SSZTextArtFragment.initializeUI(this) }
    }

    /**
     * Builds the grid with four columns and spacing, fills the error texts and wires the retry
     * button. The adapter is created only when a context exists, with this fragment as its action
     * listener.
     */
    private fun initializeUI(view: View) {
        if (ShPerfA.perf(
                arrayOf(view),
                this,
                perfEntry,
                false,
                24,
                arrayOf(View::class.java),
                Void.TYPE
            ).on
        ) return
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = GridLayoutManager(
            context, 4
        )
        recyclerView?.addItemDecoration(ItemSpacingDecoration())

        loadingView = view.findViewById(R.id.loading_view)
        networkErrorLayout = view.findViewById(R.id.lyt_network_error)
        view.findViewById<RobotoTextView>(R.id.tv_network_error_tip)?.text = StringTools.getString(
            R.string.media_sdk_oneclip_template_loading_failed
        )
        retryButton = view.findViewById(R.id.btn_retry)
        retryButton?.text = StringTools.getString(R.string.media_sdk_btn_retry)
        retryButton?.setOnClickListener(RetryClickListener(this))

        context?.let { context ->
            adapter = ArtTextAdapter(context).apply {
                actionListener = this@SSZTextArtFragment
            }
            // With no item animator, notifyItemChanged redraws a row without a change animation.
            recyclerView?.itemAnimator = null
            recyclerView?.adapter = adapter
        }
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDependencyResourceLoaded(event: ResourceLoadedEvent?) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(
                    event
                ), this, perfEntry, false, 29, arrayOf(
                    ResourceLoadedEvent::class.java
                ), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf(
                    event
                ), this, perfEntry, false, 29, arrayOf(
                    ResourceLoadedEvent::class.java
                ), Void.TYPE
            )
            return
        }
        // Events with source 1 are ignored; a null event passes this check but does nothing,
        // because the loop runs inside event?.run.
        if (event?.source == 1) {
            return
        }
        adapter?.dataSet?.let { dataSet ->
            event?.run {
                for ((index, item) in dataSet.withIndex()) {
                    // Only items still in state 0 are checked. One moves to state 4 when its
                    // dependency resource is available for the event's algoKey and the view model
                    // also reports state 4; only such rows are redrawn.
                    if (item.downloadState == 0) {
                        if (item.dependencyResource?.isAvailable(algoKey) == true) {
                            if (getArtTextViewModel()?.getItemState(item) == 4) {
                                item.downloadState = 4
                                adapter?.notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        if (ShPerfA.perf(
                arrayOf(),
                this,
                perfEntry,
                false,
                30,
                arrayOf(),
                Void.TYPE
            ).on
        ) return
        super.onDestroyView()
        // Matches the register in onCreateView, so a later onCreateView can register again without
        // EventBus rejecting a second registration.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Without network the error layout is shown and nothing loads. Otherwise the loader shows and
     * the grid is INVISIBLE, keeping its layout space, until the list arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(
                    view,
                    savedInstanceState
                ), this, perfEntry, false, 35, arrayOf(View::class.java, Bundle::class.java), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf(
                    view,
                    savedInstanceState
                ), this, perfEntry, false, 35, arrayOf(View::class.java, Bundle::class.java), Void.TYPE
            )
            return
        }
        super.onViewCreated(view, savedInstanceState)
        if (NetworkUtils.isNetworkAvailable().not()) {
            showNetworkError()
        } else {
            loadingView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.INVISIBLE
            loadArtTextList()
        }
    }

    /**
     * Redraws the whole grid, then matches the selection to the edited text with isAdd false.
     */
    override fun onTextEditActionNotified(info: TextEditInfo?, actionType: String) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(
                    info,
                    actionType
                ), this, perfEntry, false, 41, arrayOf(TextEditInfo::class.java, String::class.java), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf(
                    info,
                    actionType
                ), this, perfEntry, false, 41, arrayOf(TextEditInfo::class.java, String::class.java), Void.TYPE
            )
            return
        }
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(),
                this,
                perfEntry,
                false,
                44,
                arrayOf(),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf(),
                this,
                perfEntry,
                false,
                44,
                arrayOf(),
                Void.TYPE
            )
        } else {
            adapter?.notifyDataSetChanged()
        }
        updateSelection(info, actionType, false)
    }

    /**
     * After the listener's shared handling, the selection is recalculated only when the list has
     * items and the adapter has neither a selected nor a pending position. A null adapter makes
     * both positions fall back to 0, so nothing happens. With isAdd true and actionType "add",
     * updateSelection picks the first item.
     */
    override fun onTextEditActionApplied(info: TextEditInfo?, actionType: String) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(
                    info,
                    actionType
                ), this, perfEntry, false, 20, arrayOf(TextEditInfo::class.java, String::class.java), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf(
                    info,
                    actionType
                ), this, perfEntry, false, 20, arrayOf(TextEditInfo::class.java, String::class.java), Void.TYPE
            )
            return
        }
        TextEditEventListener.onTextEditActionApplied(this, info, actionType)
        adapter?.dataSet?.let {
            if (it.size > 0 && adapter?.selectedPosition ?: 0 < 0 && adapter?.pendingPosition ?: 0 < 0) {
                updateSelection(info, actionType, true)
            }
        }
    }

    /**
     * Handled the same way as a notified action.
     */
    override fun onTextEditRequested(info: TextEditInfo?, actionType: String) {
        if (perfEntry != null && ShPerfB.perf(
                arrayOf(
                    info,
                    actionType
                ), this, perfEntry, false, 46, arrayOf(TextEditInfo::class.java, String::class.java), Void.TYPE
            )[0] as Boolean
        ) return
        onTextEditActionNotified(info, actionType)
    }

    /**
     * Only the hook is called; neither the sceneId field nor the repository changes here.
     */
    override fun onSceneIdChanged(sceneId: Int) {
        ShPerfA.perf(
            arrayOf(sceneId),
            this,
            perfEntry,
            false,
            45,
            arrayOf(Int::class.javaPrimitiveType),
            Void.TYPE
        )
    }

    /**
     * Only the hook is called, and only when one is set.
     */
    override fun onTextEditStarted(info: TextEditInfo?) {
        if (perfEntry != null) {
            ShPerfB.perf(
                arrayOf(info),
                this,
                perfEntry,
                false,
                16,
                arrayOf(TextEditInfo::class.java),
                Void.TYPE
            )
        }
    }

    override fun clearSelection(info: TextEditInfo?) {
        if (ShPerfA.perf(
                arrayOf(info),
                this,
                perfEntry,
                false,
                18,
                arrayOf(TextEditInfo::class.java),
                Void.TYPE
            ).on
        ) return
        adapter?.resetState()
    }

    /**
     * Requests the list from the view model's repository unless the view model's own hook handles
     * the request. The callback posts an ArtTextListRunnable to the RecyclerView, so the list is
     * applied on the UI thread; if recyclerView is null the result is dropped.
     */
    fun loadArtTextList() {
        if (ShPerfA.perf(
                arrayOf(),
                this,
                perfEntry,
                false,
                21,
                arrayOf(),
                Void.TYPE
            ).on
        ) return
        getArtTextViewModel()?.run {
            val callback: ArtTextRepositoryCallback = object : ArtTextRepositoryCallback {
                override fun onArtTextListLoaded(list: List<SSZMediaArtTextModel>?) {
                    recyclerView?.post(ArtTextListRunnable(list, this@SSZTextArtFragment))
                }
            }
            val viewModelPerfEntry = ArtTextViewModel.perfEntry
            if (viewModelPerfEntry == null || !(ShPerfB.perf(
                    arrayOf<Any?>(
                        callback
                    ), this, viewModelPerfEntry, false, 4, arrayOf<Class<*>>(
                        ArtTextRepositoryCallback::class.java
                    ), Void.TYPE
                )[0] as Boolean)
            ) {
                repository().getArtTextList(callback)
            }
        }
    }

    /**
     * Posts on the default EventBus; a null model is sent after a failed download.
     */
    fun postArtTextEvent(model: SSZMediaArtTextModel?) {
        if (perfEntry != null && ShPerfB.perf(
                arrayOf(model),
                this,
                perfEntry,
                false,
                37,
                arrayOf(SSZMediaArtTextModel::class.java),
                Void.TYPE
            )[0] as Boolean
        ) return
        EventBus.getDefault().post(SSZArtTextEvent().apply {
            this.model = model
        })
    }

    /**
     * Redraws the row, and when the row is the adapter's pending position the adapter also
     * refreshes that position.
     */
    fun refreshItem(model: SSZMediaArtTextModel, position: Int) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(
                    model,
                    position
                ), this, perfEntry, false, 38, arrayOf(SSZMediaArtTextModel::class.java, Int::class.java), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf(
                    model,
                    position
                ), this, perfEntry, false, 38, arrayOf(SSZMediaArtTextModel::class.java, Int::class.java), Void.TYPE
            )
            return
        }
        adapter?.notifyItemChanged(position)
        adapter?.run {
            if (pendingPosition == position) {
                refreshPosition(position)
            }
        }
    }

    /**
     * Finds the item whose id matches the edited text's art model; the loop does not stop, so with
     * duplicate ids the last match wins. Example: a match at index 3 in state 4 with actionType
     * "edit" calls refreshPosition(3); the same match in state 0 calls resetState, then
     * applySelection(3, item). No match, or a null info, only resets the selection.
     */
    fun updateSelection(info: TextEditInfo?, actionType: String, isAdd: Boolean) {
        if (ShPerfA.perf(
                arrayOf(
                    info,
                    actionType,
                    (if (isAdd) 1 else 0).toByte()
                ), this, perfEntry, false, 42, arrayOf(TextEditInfo::class.java, String::class.java, Boolean::class.java), Void.TYPE
            ).on
        ) return
        this.actionType = actionType
        adapter?.dataSet?.let { dataSet ->
            if (dataSet.size > 0) {
                // -1 means no match has been found.
                var index = -1
                var selectedModel: SSZMediaArtTextModel? = null
                val model = info?.artTextModel
                adapter?.dataSet?.let { models ->
                    info?.let {
                        model?.let {
                            for ((i, m) in models.withIndex()) {
                                if (model.id == m.id) {
                                    index = i
                                    selectedModel = m
                                }
                            }
                        }
                    }
                }
                // For an add with isAdd set, the first item is chosen whatever matched; the list
                // is known to be non-empty here.
                if (isAdd && actionType == "add") {
                    selectedModel = adapter?.dataSet?.get(0)
                    index = 0
                }
                // Copied into a val so the null check smart-casts it.
                val selected = selectedModel
                if (index >= 0 && null != selected) {
                    // An add always goes through reset and applySelection, even when the first
                    // item is already in state 4.
                    if (selected.downloadState == 4 && actionType != "add") {
                        adapter?.refreshPosition(index)
                    } else {
                        adapter?.resetState()
                        adapter?.applySelection(index, selected)
                    }
                } else {
                    adapter?.resetState()
                }
            }
        }
    }

    /**
     * Hides both the loader and the grid and shows the error layout, whose retry button was wired
     * in initializeUI.
     */
    fun showNetworkError() {
        if (perfEntry != null && ShPerfB.perf(
                arrayOf(),
                this,
                perfEntry,
                false,
                43,
                arrayOf(),
                Void.TYPE
            )[0] as Boolean
        ) return
        loadingView?.visibility = View.GONE
        recyclerView?.visibility = View.INVISIBLE
        networkErrorLayout?.visibility = View.VISIBLE
    }

    /**
     * A hook may supply the view model; otherwise the lazy value is returned, which can be null.
     */
    fun getArtTextViewModel(): ArtTextViewModel? {
        if (perfEntry != null) {
            val perf = ShPerfB.perf(
                arrayOf(),
                this,
                perfEntry,
                false,
                22,
                arrayOf(),
                ArtTextViewModel::class.java
            )
            if (perf[0] as Boolean) {
                return perf[1] as ArtTextViewModel?
            }
        }
        return viewModelLazy.value
    }

    /**
     * Clears the adapter selection and posts an event with a null model.
     */
    override fun onDownloadFailed(model: SSZMediaArtTextModel, position: Int) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(
                    model,
                    position
                ), this, perfEntry, false, 26, arrayOf(SSZMediaArtTextModel::class.java, Int::class.javaPrimitiveType), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf(
                    model,
                    position
                ), this, perfEntry, false, 26, arrayOf(SSZMediaArtTextModel::class.java, Int::class.javaPrimitiveType), Void.TYPE
            )
            return
        }
        adapter?.resetState()
        postArtTextEvent(null)
    }
}
