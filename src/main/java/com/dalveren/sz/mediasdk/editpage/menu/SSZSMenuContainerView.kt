/*
 * Builds and drives the bottom edit menu of the media edit page from a list of menu entities
 * supplied by SSZEditPageViewModel. Assigning viewModel filters its menu list for single-file
 * export, rebuilds the item views through updateMenu, and subscribes to the model's visibility,
 * menu-state and page-change data. Taps go to the companion dispatcher, which asks the model for a
 * panel or toggle and then reports a numeric selection to callback. The id-keyed item fields
 * written by updateMenu are read by the state handler, the click handler and getMenuItemView, so
 * updateMenu must run before those lookups return anything.
 */
package com.dalveren.sz.mediasdk.editpage.menu

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalveren.app.sdk.modules.AppModules
import com.dalveren.br.R
import com.dalveren.sdk.Sdk
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.editpage.SSZEditPageViewModel
import com.dalveren.sz.mediasdk.editpage.entity.SSZMenuEntity
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.view.TextViewUtils
import com.dalveren.sz.mediasdk.ui.view.bottombar.BottomBarItemView
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.OnViewClickListener
import com.dalveren.sz.mediasdk.widget.SSZMarqueeTextView
import com.dalveren.sz.mediauicomponent.widget.reddot.RedDotController
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipAnchor
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipLevel
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.dalveren.sz.szwidget.roboto.RobotoTextView

/**
 * Extends FrameLayout and inflates its content in init, so it can only be created from XML or with
 * a non-null AttributeSet.
 */
class SSZSMenuContainerView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {
    var viewModel: SSZEditPageViewModel? = null
        set(viewModel) {
            // setupObserver runs even for null, but it returns early then, so clearing the model
            // subscribes to nothing.
            field = viewModel
            setupObserver(viewModel)
            if (viewModel == null) {
                return
            }
            // Filtering applies only when the model does not export multiple files; otherwise the
            // setter never calls updateMenu.
            if (!viewModel.shouldExportMultipleMediaFiles()) {
                val originMenus = viewModel.menuArray
                val removeList: MutableList<SSZMenuEntity> = ArrayList()
                for (entity in originMenus) {
                    val exportV2 = viewModel.shouldExportMultipleMediaFilesV2()
                    // With V2 export every id outside the image menu set is dropped; without it,
                    // ids that are image-only are dropped. Example: image ids [1,2], video ids
                    // [1], menu [1,2,7] without V2 removes only 2; with V2 it removes only 7.
                    if ((exportV2 && entity.id !in JobUtils.getImageMenuArray(this.viewModel?.jobId ?: "")) ||
                        !exportV2 && (entity.id in JobUtils.getImageMenuArray(this.viewModel?.jobId ?: "")) && (entity.id !in JobUtils.getVideoMenuArray(this.viewModel?.jobId ?: ""))) {
                        removeList.add(entity)
                    }
                }
                // Rebuilds from menuArray by id rather than by reference, so every entry whose id
                // matches a removed entity is left out.
                val newMenuList: MutableList<SSZMenuEntity> = mutableListOf()
                for (entity in viewModel.menuArray) {
                    if (!(removeList.any { it.id == entity.id })) {
                        newMenuList.add(entity)
                    }
                }
                updateMenu(newMenuList)
            }
            // The unchecked cast requires the view's context to be a LifecycleOwner whenever a
            // non-null model is set.
            viewModel.visibleState?.observe(
                context as LifecycleOwner,
                Observer { state: Int? ->
                    menuVisible = state != 1
                    visibility = if (menuVisible) VISIBLE else GONE
                }
            )
            viewModel.menuState?.observe(
                context as LifecycleOwner,
                Observer { entity: SSZMenuEntity? ->
                    onMenuStateChanged(this, entity)
                }
            )
        }
    /**
     * Read only by the click on menu id 6, which removes its dot view before opening that panel.
     */
    var redDotController: RedDotController? = null
    /**
     * Receives the selection index from onMenuItemClick, which is not always the menu id, for
     * example id 5 reports 4 and id 100 reports 12.
     */
    var callback: MenuItemListener? = null

    /**
     * Read only while updateMenu places the music item, so it must be set before the menu is built
     * for its margin to apply.
     */
    var adaptRegion: AdaptRegion? = null

    companion object {

        /**
         * Pushes a model-side change into the matching item view; ids whose view was never built
         * leave the field null and the call does nothing.
         */
        private fun onMenuStateChanged(menuContainer: SSZSMenuContainerView, entity: SSZMenuEntity?) {
            entity?.let {
                when (entity.id) {
                    1 -> {
                        menuContainer.soundItem?.setContent(
                            entity.iconResId,
                            entity.textResId
                        )
                    }

                    100 -> {
                        menuContainer.volumeItem?.setUsableInUI(entity.usable)
                    }

                    7 -> {
                        menuContainer.setMusicMenuContent(entity)
                    }

                    13 -> {
                        // The selected state comes from the model's current enhance value, not
                        // from the entity, defaulting to false when no model is set.
                        menuContainer.enhanceItem?.setSelected(
                            menuContainer.viewModel?.curEnhanceValue ?: false
                        )
                    }

                    10 -> {
                        menuContainer.voiceEffectItem?.setUsableInUI(entity.usable)
                    }
                    else -> {
                        Logger2.log("menuState observe", " no hit entity id")
                    }
                }
            }
        }

        /**
         * Tracks every click first, then maps the menu id to a callback index; id 13 only toggles
         * enhance and reports nothing, and unlisted ids are tracked but otherwise ignored.
         */
        private fun onMenuItemClick(container: SSZSMenuContainerView, entity: SSZMenuEntity) {
            container.viewModel?.trackMenuClick(entity)
            when (entity.id) {
                1 -> {
                    container.viewModel?.apply {
                        // switchSoundMute returns true when the sound ends up muted, which selects
                        // the sound-off toast.
                        if (switchSoundMute()) {
                            ToastUtils2.show(container.context, R.string.media_sdk_toast_soundoff)
                        } else {
                            ToastUtils2.show(container.context, R.string.media_sdk_toast_soundopen)
                        }
                    }
                    container.callback?.onMenuItemSelected(1)
                }
                2 -> {
                    container.callback?.onMenuItemSelected(2)
                }
                3 -> {
                    container.callback?.onMenuItemSelected(3)
                }
                5 -> {
                    container.callback?.onMenuItemSelected(4)
                }
                6 -> {
                    // hide the red dot before opening the panel
                    container.redDotController?.let { redDot ->
                        if (redDot.state < TooltipLevel.None) {
                            redDot.state = TooltipLevel.None
                            val parent = redDot.dotView.parent as? ViewGroup
                            parent?.removeCallbacks(redDot.hideRunnable)
                            parent?.removeView(redDot.dotView)
                        }
                    }
                    container.callback?.onMenuItemSelected(5)
                }
                7 -> {
                    container.viewModel?.showMusicPanel()
                    container.callback?.onMenuItemSelected(6)
                }
                8 -> {
                    container.callback?.onMenuItemSelected(7)
                }
                9 -> {
                    container.callback?.onMenuItemSelected(8)
                }
                10 -> {
                    container.viewModel?.showVoiceEffectPanelOrToast(container.context)
                    container.callback?.onMenuItemSelected(9)
                }
                11 -> {
                    container.callback?.onMenuItemSelected(13)
                }
                12 -> {
                    container.viewModel?.showFilterPanel()
                    container.callback?.onMenuItemSelected(14)
                }
                13 -> {
                    container.viewModel?.switchEnhance()
                }
                100 -> {
                    container.viewModel?.showVolumePanelOrToast(container.context)
                    container.callback?.onMenuItemSelected(12)
                }
                14 -> {
                    container.viewModel?.trackSaveClick(entity)
                    container.callback?.onMenuItemSelected(15)
                }
            }
        }

        private fun dismissToolTip(container: SSZSMenuContainerView) {
            // Dismisses the tooltip currently held and drops the holder, so the next showTooltip
            // starts with nothing held.
            container.viewModel?.toolTipHelper?.apply {
                holder?.tooltip?.dismiss()
                holder = null
            }
        }
    }

    private var soundItem: BottomBarItemView? = null
    private var voiceEffectItem: BottomBarItemView? = null
    private var volumeItem: BottomBarItemView? = null
    /**
     * Holds the menu item built for id 2; the numbered item fields below follow the same pattern
     * for their id.
     */
    private var menuItem2: BottomBarItemView? = null
    private var menuItem3: BottomBarItemView? = null
    private var menuItem5: BottomBarItemView? = null
    private var menuItem6: BottomBarItemView? = null
    /**
     * Points at the ll_music view from the inflated layout, not a created item, and stays null
     * until a menu list containing id 7 is applied.
     */
    var musicMenu: LinearLayout? = null
    private var menuItem8: BottomBarItemView? = null
    private var menuItem9: BottomBarItemView? = null
    private var menuItem12: BottomBarItemView? = null
    private var enhanceItem: BottomBarItemView? = null
    private var menuItem14: BottomBarItemView? = null

    var ivMusic: ImageView? = null
    var tvMusic: SSZMarqueeTextView? = null

    /**
     * The list last applied by updateMenu, compared against the next call to skip a rebuild.
     */
    var menuEntities: List<SSZMenuEntity>? = null

    var menuVisible = true

    init {
        // Must stay ahead of the findViewById property initializers below, since Kotlin runs
        // initializers and init blocks in textual order and those lookups need the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.media_sdk_menu_container, this)
    }

    val bottomMenuLayout: LinearLayout = findViewById(R.id.ll_bottom_menu)
    val bottomView: View = findViewById(R.id.bottom_view)
    val topRightMenuLayout: LinearLayout = findViewById(R.id.ll_top_right_menu)
    val closeButton: ImageView = findViewById(R.id.iv_close)
    private val compressText: RobotoTextView = findViewById(R.id.tv_compress)
    private val selectNumberText: RobotoTextView = findViewById(R.id.tv_select_number)

    /** The multi-media page's menu: the count of the medias, shown while several are edited. */
    val multiMediaMenu: View get() = selectNumberText
    var multiMediaMenuVisible = false

    init {
        // These listeners take the container itself, so they are attached only after every view
        // property above has been found.
        closeButton.setOnClickListener(CloseClickListener(this))
        compressText.setOnClickListener(CompressClickListener(this))
    }

    private fun setupObserver(viewModel: SSZEditPageViewModel?) {
        if (viewModel == null) return
        // Uses a safe cast, so with a context that is not a FragmentActivity page changes are
        // simply not observed.
        val owner = context as? FragmentActivity ?: return
        viewModel.pageChangeState.observe(owner, PageChangeObserver(viewModel, this))
    }

    private fun setMusicMenuContent(entity: SSZMenuEntity) {
        ivMusic?.setImageResource(entity.iconResId)
        tvMusic?.apply {
            // A null text means the label comes from the string resource, shown with end ellipsis
            // and no fading edge; an explicit text scrolls as a single-line marquee.
            if (entity.text == null) {
                setHorizontalFadingEdgeEnabled(false)
                ellipsize = TextUtils.TruncateAt.END
                text = ConfigCenter.string(entity.textResId)
            } else {
                setHorizontalFadingEdgeEnabled(true)
                ellipsize = TextUtils.TruncateAt.MARQUEE
                isSingleLine = true
                text = entity.text
            }
        }
    }


    /**
     * Maps a menu id to the view built for it; ids without a case, such as 4 and 11, and ids whose
     * item was never built, return null.
     */
    fun getMenuItemView(id: Int): View? {
        return when (id) {
            1 -> soundItem
            2 -> menuItem2
            3 -> menuItem3
            5 -> menuItem5
            6 -> menuItem6
            7 -> musicMenu
            8 -> menuItem8
            9 -> menuItem9
            10 -> voiceEffectItem
            12 -> menuItem12
            13 -> enhanceItem
            100 -> volumeItem
            14 -> menuItem14
            else -> null
        }
    }

    fun updateMenu(menus: List<SSZMenuEntity>?) {
        // same size and every menu id found in the current list: keep the current menu
        if (menuEntities?.size == menus?.size && menus?.all{ e -> menuEntities?.any{ it.id ==  e.id } == true }  == true) {
            return
        }
        // Both layouts are emptied before rebuilding, so item views from a previous list are not
        // reused.
        bottomMenuLayout.visibility = INVISIBLE
        bottomMenuLayout.removeAllViews()

        topRightMenuLayout.visibility = INVISIBLE
        topRightMenuLayout.removeAllViews()
        var lastView: BottomBarItemView? = null
        menus?.forEachIndexed { _, entity ->
            if (entity.id == 7) {
                // Id 7 reuses the music view from the layout instead of adding an item, so it
                // never becomes lastView and gets no click dispatch through onMenuItemClick.
                musicMenu = findViewById(R.id.ll_music)

                musicMenu?.also {
                    it.visibility = VISIBLE
                    it.setOnClickListener(MusicClickListener(this, entity))

                    ivMusic = it.findViewById(R.id.iv_music)
                    tvMusic = it.findViewById(R.id.tv_music)
                    tvMusic?.text = ConfigCenter.string(R.string.media_sdk_btn_name_add_music)

                    // 适配覆盖区距顶部距离
                    val region = adaptRegion
                    if (region != null && region.marginTop > 0) {
                        // The cast requires the music view's parent in the layout to be a
                        // ConstraintLayout.
                        val params = it.layoutParams as ConstraintLayout.LayoutParams
                        params.topMargin = region.marginTop
                        it.layoutParams = params
                    }
                }
                // Skips item creation for the music entry and continues with the next entity.
                return@forEachIndexed
            }

            BottomBarItemView(context)
                .also {
                    // Ends as the last item added, which later anchors the delayed tooltip post.
                    lastView = it
                }
                .also {
                    it.setOnClickListener(object : OnViewClickListener() {
                        override fun onSingleClick(view: View?) {
                            // Dismisses any visible tooltip before the click is dispatched, so a
                            // panel does not open under a stale tooltip.
                            dismissToolTip(this@SSZSMenuContainerView)
                            onMenuItemClick(this@SSZSMenuContainerView, entity)
                        }
                    })

                    it.setContent(entity.iconResId, entity.textResId)

                    val paramLeft = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    paramLeft.leftMargin = androidx.appcompat.c.n(context, 12)
                    it.setLayoutParams(paramLeft)
                    it.isClickable = true

                    bottomMenuLayout.addView(it)
                }.also {
                    // Stores each item by id so the state handler, getMenuItemView and the tooltip
                    // targets can find it; ids without a case, such as 11, are added to the layout
                    // but not stored.
                    when (entity.id) {
                        1 -> {
                            soundItem = it
                        }
                        2 -> {
                            menuItem2 = it
                        }
                        3 -> {
                            menuItem3 = it
                        }
                        5 -> {
                            menuItem5 = it
                        }
                        6 -> {
                            menuItem6 = it
                        }
                        8 -> {
                            menuItem8 = it
                        }
                        9 -> {
                            menuItem9 = it
                        }
                        10 -> {
                            voiceEffectItem = it
                        }
                        12 -> {
                            menuItem12 = it
                        }
                        13 -> {
                            enhanceItem = it.also { item ->
                                if (JobUtils.getEnhanceConfig(viewModel?.jobId ?: "") != null) {
                                    item.setSelected(false)
                                }
                            }
                        }
                        14 -> {
                            menuItem14 = it
                        }
                        100 -> {
                            volumeItem = it
                        }
                    }
                }
        }
        // Tooltip entries are reset and re-added on every rebuild, after the items exist so target
        // views can be looked up.
        setupToolTipHelper(viewModel)
        // Posting on the last item delays showTooltip past the current pass, when the new items
        // are in the hierarchy; with no item built, for example a music-only list, no tooltip is
        // requested.
        lastView?.postDelayed({
            viewModel?.toolTipHelper?.showTooltip()
        }, 10L)

        viewModel?.let {
            if (it.uploadBtnContent.isNotEmpty()) {
                // Non-empty upload text is passed through getLimitString with a limit of 15; empty
                // text leaves the current label.
                compressText.text = TextViewUtils.getLimitString(it.uploadBtnContent, 15)
            }
        }

        viewModel?.reportMenuImpression()
        // Stored last, so the next call compares against this list only after the whole rebuild
        // has finished.
        menuEntities = menus
    }

    private fun setupToolTipHelper(viewModel: SSZEditPageViewModel?) {
        viewModel?.toolTipHelper?.apply {
            // Clears entries first so repeated rebuilds do not stack duplicate tooltips.
            entries.clear()
        }
        viewModel?.let { model ->
            model.toolTipHelper?.run {
                positionProvider = object : ToolTipHelper.TooltipPositionProvider {
                    // Items inside the top-right layout get a tooltip to their left; every other
                    // item gets one above.
                    override fun getAnchor(entity: TooltipEntry, view: View): TooltipAnchor =
                        if (view.parent == topRightMenuLayout) TooltipAnchor.LEFT_TARGET else TooltipAnchor.ABOVE_TARGET

                    override fun getTargetView(entity: TooltipEntry): View? =
                        getMenuItemView(entity.menuId)
                }
                // The one-clip template tip targets menu 11 and is keyed per signed-in user.
                entries.add(
                    TooltipEntry(
                        androidx.concurrent.futures.b.e(
                            "is_template_one_clip_tip_shown_",
                            (Sdk.modules.userInfo as AppModules).getUserInfo().userId
                        ),
                        11,
                        ConfigCenter.string(R.string.media_sdk_oneclip_template_guide),
                        null
                    )
                )
                // enhance tooltip
                model.jobId.let { jobId ->
                    entries.add(
                        TooltipEntry(
                            EditPageTooltips.keyPrefix(jobId) + "KEY_EDIT_TOOLTIP_ENHANCE_OFF",
                            13,
                            ConfigCenter.string(R.string.media_sdk_tooltip_enhance_off),
                            TooltipEnhanceOffAction(jobId)
                        )
                    )
                    // Both enhance tips target menu 13 and share the job-based key prefix,
                    // differing by their key suffix, text and action.
                    entries.add(
                        TooltipEntry(
                            EditPageTooltips.keyPrefix(jobId) + "KEY_EDIT_TOOLTIP_ENHANCE_ON",
                            13,
                            ConfigCenter.string(R.string.media_sdk_tooltip_enhance_on),
                            TooltipEnhanceOnAction(jobId)
                        )
                    )
                }
            }
        }
    }

    /**
     * Adds nothing beyond the FrameLayout behaviour; the LiveData observers registered in the
     * viewModel setter are tied to the context's lifecycle, not to this call.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
