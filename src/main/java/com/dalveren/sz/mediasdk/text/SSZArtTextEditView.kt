/*
 * Runs a slide-up panel for editing a text sticker. It has an input field, a done button and a
 * three-tab pager (art, font, style), and it keeps one TextEditInfo as the state shared by every
 * step. showTextEdit has to come first: it chooses or creates that TextEditInfo, syncs the field,
 * hands the info to the pager fragments, slides the panel in and starts a soft-keyboard height
 * provider. EventBus events for color, font, highlight and art-text picks then change the same
 * TextEditInfo, and most paths push it out through TextEditCallback.onTextEditUpdated. The
 * keyboardShow flag, kept by the provider listener and hideKeyboardPanel, decides whether
 * confirmEdit and onBack only put the keyboard away.
 */
package com.dalveren.sz.mediasdk.text

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.dalveren.android.pluginchat.ui.setting.chatpermission.ControllerClickListener
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.MediaSDKSupportLibrary
import com.dalveren.sz.mediasdk.coverchoose.mvp.CoverChooseMvpView
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextEntity
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerConfig
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerTextConfig
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerViewConfig
import com.dalveren.sz.mediasdk.effecttext.utils.EffectTextConfigUser
import com.dalveren.sz.mediasdk.effecttext.utils.EffectTextUtils2
import com.dalveren.sz.mediasdk.event.MediaArtTextKeyboardEvent
import com.dalveren.sz.mediasdk.text.bean.ArtTextTab
import com.dalveren.sz.mediasdk.text.bean.SSZArtColorEvent
import com.dalveren.sz.mediasdk.text.bean.SSZArtFontEvent
import com.dalveren.sz.mediasdk.text.bean.SSZArtHighlightEvent
import com.dalveren.sz.mediasdk.text.bean.SSZArtTextEvent
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.fontpicker.FontPickerHelper
import com.dalveren.sz.mediasdk.ui.view.tab.SSZScrollTabLayout
import com.dalveren.sz.mediasdk.util.track.TextEditTrack
import com.dalveren.sz.mediasdk.util.track.TextInputTrack
import com.dalveren.sz.mediasdk.util.track.TextPanelShowTrack
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.widget.highlight.HighlightInputFilter
import com.dalveren.sz.mediasdk.widget.softinput.SoftInputHeightProvider
import com.dalveren.sz.picuploadsdk.Constants
import com.dalveren.szconfigurationcenter.ConfigCenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("unused")
open class SSZArtTextEditView : RelativeLayout, TextEditAction{
    var mRootView: View? = null
    var mArtTextEditPanel: RelativeLayout? = null
    var mBottomEditLyt: RelativeLayout? = null
    var ivDone: ImageView? = null
    var mEditText: EditText? = null
    private var tabLayout: SSZScrollTabLayout? = null
    private var viewPager: ViewPager? = null
    var keyboardHeightProviderView: SoftInputHeightProvider? = null
    /**
     * Created once by setupPager, and only when the context is a FragmentActivity. While it is
     * null, every loop over pager fragments is skipped.
     */
    var pagerAdapter: ArtTextPagerAdapter? = null
        private set
    private var tabList: ArrayList<ArtTextTab>? = null
    private var animator: ObjectAnimator? = null
    /**
     * Height of the panel without the keyboard. showWithAnimation captures it from the measured
     * panel while it is still 0 or below. It is written back whenever the keyboard hides, so the
     * panel shrinks from keyboard height to its own.
     */
    var mArtPanelHeight: Int = 0
    var mTextEditInfo: TextEditInfo? = null
    var textEditCallback: TextEditCallback? = null
    /**
     * True while the soft keyboard is judged visible. It is set by the provider listener and
     * cleared there or by hideKeyboardPanel. onBack does not clear it itself.
     */
    var keyboardShow: Boolean = false
    /**
     * showTextEdit sets this for every action other than "add". While it holds, and both the info
     * text and the field are non-empty, onArtTextEvent keeps the user's text instead of the art
     * model's displayName. It is cleared once a displayName is copied.
     */
    private var shouldUpdateText: Boolean = false
    /**
     * Set by onArtTextEvent and reset by showTextEdit for the "add" action.
     */
    private var fromArtTextEvent: Boolean = false
    /**
     * Last non-empty source given to showTextEdit. An empty or null source leaves the previous
     * value, which getPrePage maps to a page name.
     */
    private var prePageSource: String? = null
    /**
     * Records that onDetachedFromWindow tore down a live keyboard provider, so that
     * onAttachedToWindow rebuilds one only in that case.
     */
    private var providerReleasedOnDetach: Boolean = false
    /**
     * Raised only around programmatic setText calls, in updateEditText and showTextEdit.
     */
    internal var suppressTextWatcher: Boolean = false

    var jobId = ""

    /**
     * Action given to the latest showTextEdit. "add" versus any other value picks the opening tab
     * and whether shouldUpdateText is set.
     */
    override var actionType = ""
    /**
     * Edits waiting to go out as one batch. confirmEdit prefers them over a single confirmation.
     */
    private var editInfoList: ArrayList<TextEditInfo> = ArrayList()

    val textEditInfo: TextEditInfo?
        get() = mTextEditInfo

    companion object {
        @JvmField
        var lastTabIndex = -1
        @JvmField
        var sDefaultPaddingPx: Int = androidx.appcompat.c.n(MediaSDKSupportLibrary.get().applicationContext, 60)

        // For SSZBasePanelContainerView (the perf hook its calls into this view check)
        @JvmField
        var perfEntry: com.appsflyer.internal.interfaces.IAFz3z? = null
    }

    /**
     * Both constructors inflate at once. getLayoutResId is therefore called before a subclass's
     * own property initializers run, so an override must not read subclass state.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    open fun getLayoutResId(): Int {
        return R.layout.media_sdk_view_art_text_edit
    }

    open fun getCurrentPage(): String {
        return "video_edit_text"
    }

    /**
     * The keyboard listener ignores height changes while this returns true, so a hidden editor
     * never resizes its panel.
     */
    open fun isHidden(): Boolean {
        return visibility != View.VISIBLE
    }

    /**
     * Any positive height counts as a shown keyboard. A subclass can raise the threshold, for
     * example to ignore a small navigation-bar inset.
     */
    open fun isKeyboardShowing(keyboardHeight: Int): Boolean {
        return keyboardHeight > 0
    }

    /**
     * Called on every keyboard show or hide, both from the provider listener and from
     * hideKeyboardPanel.
     */
    open fun onKeyboardStateChanged(keyboardShow: Boolean) {
        /*
         do nothing
        */
    }

    /**
     * Shows the keyboard drawable while the keyboard is up and the confirm drawable otherwise.
     * This matches confirmEdit, which only hides the keyboard while it is up and confirms
     * otherwise.
     */
    open fun updateDoneIcon(keyboardShow: Boolean) {
        if (keyboardShow) {
            ivDone?.let { iv ->
                val drawable: Drawable? = ConfigCenter.drawable(R.drawable.media_sdk_ic_art_text_keyboard)
                if (!com.google.android.play.core.internal.c0.k(drawable, iv)) {
                    iv.setImageDrawable(drawable)
                }
            }

        } else {
            ivDone?.let { iv ->
                val drawable: Drawable? = ConfigCenter.drawable(R.drawable.media_sdk_ic_art_text_confirm)
                if (!com.google.android.play.core.internal.c0.k(drawable, iv)) {
                    iv.setImageDrawable(drawable)
                }
            }
        }
    }

    /**
     * An empty string is set with the watcher flag raised, and non-empty text goes through the
     * watcher as usual. In both cases the flag ends at false, whatever it was before the call.
     */
    fun updateEditText(text: String) {
        if (text.isEmpty()) {
            suppressTextWatcher = true
            mEditText?.setText(text)
            suppressTextWatcher = false
        } else {
            mEditText?.setText(text)
        }
    }

    /**
     * Returns the same object as the textEditInfo property.
     */
    override fun getEditTextInfo(): TextEditInfo? {
        return mTextEditInfo
    }

    /**
     * By default every action is allowed. showTextEdit copies the incoming text into the field
     * only when this returns true.
     */
    open fun isActionAllowed(actionType: String): Boolean {
        return true
    }

    /**
     * Indices 0, 1 and 2 follow the order of tabList. Any other index falls back to "art", and so
     * does a missing pager, which callers read as 0.
     */
    fun getPanelType(tabIndex: Int): String {
        return when (tabIndex) {
            0 -> "art"
            1 -> "font"
            2 -> "style"
            else -> "art"
        }
    }

    /**
     * Reports a snapshot of the current style and content. A missing art model becomes an empty
     * id, and a missing effect name or text becomes "". The float text size is truncated, so the
     * 32f set by notifyTextEditChanged is reported as 32.
     */
    fun trackTextInput() {
        mTextEditInfo?.let { info ->
            val artTextId = info.artTextModel?.id?.toString() ?: ""
            val textSize = info.textSize.toInt()
            val fontStyle = FontPickerHelper.getFontStyleName(info.fontId)
            val textColor = com.alibaba.fastjson.serializer.h0.w(info.fontColorId)
            val fontEffect = FontPickerHelper.getFontEffectName(info.fontHighlightType) ?: ""
            val textContent = info.text ?: ""
            val textLength = EffectTextUtils2.getTextLength(info)
            val prePageName = getPrePage()
            val currentPageName = getCurrentPage()
            TextInputTrack(
                TrackReporter.getInstance(),
                JobContext.jobType,
                prePageName,
                currentPageName,
                artTextId,
                textSize,
                fontStyle,
                textColor,
                JobContext.jobSource,
                fontEffect,
                textContent,
                textLength
            ).report()
        }
    }

    /**
     * Like trackTextInput, but it leaves out size and content and adds the panel type of the tab
     * showing when the style changed.
     */
    fun trackArtTextEdit() {
        mTextEditInfo?.let { info ->
            val artTextId = info.artTextModel?.id?.toString() ?: ""
            val fontStyle = FontPickerHelper.getFontStyleName(info.fontId)
            val textColor = com.alibaba.fastjson.serializer.h0.w(info.fontColorId)
            val fontEffect = FontPickerHelper.getFontEffectName(info.fontHighlightType) ?: ""
            val prePageName = getPrePage()
            val currentPageName = getCurrentPage()
            val currentTabIndex = viewPager?.currentItem ?: 0
            val panelType = getPanelType(currentTabIndex)
            TextEditTrack(
                TrackReporter.getInstance(),
                JobContext.jobType,
                prePageName,
                currentPageName,
                artTextId,
                fontStyle,
                textColor,
                JobContext.jobSource,
                fontEffect,
                panelType
            ).report()
        }
    }

    /**
     * Called from both constructors. It needs no context beyond inflation, so it runs before any
     * TextEditInfo exists.
     */
    fun initViews() {
        val context = context
        val inflater = LayoutInflater.from(context)

        // When inflating with attachToRoot true, Android returns the root, so mRootView is this
        // view itself and the lookups below search its children.
        mRootView = inflater.inflate(getLayoutResId(), this, true)
        mArtTextEditPanel = mRootView?.findViewById(R.id.lyt_art_text_panel)
        mBottomEditLyt = mRootView?.findViewById(R.id.lyt_bottom_edit)
        mRootView?.findViewById<LinearLayout>(R.id.lyt_top_edit)

        ivDone = mRootView?.findViewById(R.id.iv_done)
        mEditText = mRootView?.findViewById(R.id.tv_text)
        mEditText?.hint = ConfigCenter.string(R.string.media_sdk_text_defult)
        viewPager = mRootView?.findViewById(R.id.view_pager)
        // With three tabs, a limit of 2 keeps every page's fragment alive once the adapter is
        // attached, including pages that are not on screen.
        viewPager?.offscreenPageLimit = 2
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        tabLayout = mRootView?.findViewById(R.id.tab_layout)
        // Tab positions 0 to 2 must stay in this order, because getPanelType and the tab choice in
        // showTextEdit rely on them.
        tabList =  arrayListOf(
            ArtTextTab(ConfigCenter.string(R.string.media_sdk_text_art), 0),
            ArtTextTab(ConfigCenter.string(R.string.media_sdk_text_font), 1),
            ArtTextTab(ConfigCenter.string(R.string.media_sdk_text_style), 2)
        )
        tabLayout?.setOnAddTabListener(ArtTabAddListener(this))
        tabLayout?.addOnTabSelectedListener(ArtTabSelectedListener(this))
        // Only index 0 is added as selected, so the art tab starts active until setupPager binds
        // the pager.
        tabList?.forEachIndexed { index, _ ->
            tabLayout?.newTab()?.let {
                tabLayout?.addTab(it, index, index == 0)
            }
        }
        mEditText?.addTextChangedListener(ArtTextWatcher(this))
        mEditText?.onFocusChangeListener = EditFocusListener(this)
        // Assigning the array replaces any filters declared in the layout.
        mEditText?.filters = arrayOf<InputFilter>(HighlightInputFilter(250, 0, null))
        ivDone?.setOnClickListener(ControllerClickListener(this,9))
        //拦截面板上的点击
        mArtTextEditPanel?.setOnClickListener { }
    }

    /**
     * Runs on every showTextEdit but only builds the adapter the first time. The adapter receives
     * jobId and getPrePage() as they are at that first show.
     */
    open fun setupPager(tabList: ArrayList<ArtTextTab>) {
        val fragmentActivity = context
        if (fragmentActivity is FragmentActivity && pagerAdapter == null) {
            pagerAdapter = ArtTextPagerAdapter(
                jobId,
                getPrePage(),
                this,
                fragmentActivity.supportFragmentManager
            ).apply {
                // Replaces the adapter's tabs with the given list and refreshes it before the
                // adapter is attached to the pager.
                tabs.clear()
                tabs.addAll(tabList)
                notifyDataSetChanged()
            }
            viewPager?.adapter = pagerAdapter
            // Binding the tab layout after the adapter is set lets it rebuild its tabs from the
            // pager's pages.
            tabLayout?.setupWithViewPager(viewPager)
        }
    }

    /**
     * The view's context must be an Activity, or the cast throws. The old provider is dismissed
     * and released first, so at most one keyboard listener stays live per view.
     */
    fun initKeyboardProvider() {
        val activity = context as Activity
        keyboardHeightProviderView?.dismiss()
        keyboardHeightProviderView?.release()
        keyboardHeightProviderView = SoftInputHeightProvider(activity).apply {
            attachTo(this@SSZArtTextEditView)
            keyboardListener = SoftInputHeightProvider.KeyboardSizeChangeListener { keyboardH, _, _ ->
                if (!isHidden()) {
                    //Only notify there is keyboardH change while edit text was showing
                    val params = mArtTextEditPanel?.layoutParams ?: return@KeyboardSizeChangeListener
                    // The panel is resized to stand in for the keyboard. For example, a keyboard
                    // of 800 px makes the panel 800 px tall, and a reported 0 puts it back to
                    // mArtPanelHeight. Each change also posts MediaArtTextKeyboardEvent so other
                    // screens can follow.
                    if (isKeyboardShowing(keyboardH)) {
                        params.height = keyboardH
                        keyboardShow = true
                        onKeyboardStateChanged(true)
                        MediaArtTextKeyboardEvent().apply {
                            isShow = true
                            EventBus.getDefault().post(this)
                        }

                    } else {
                        //hide keyboard only
                        params.height = mArtPanelHeight
                        keyboardShow = false
                        onKeyboardStateChanged(false)
                        MediaArtTextKeyboardEvent().apply {
                            isShow = false
                            EventBus.getDefault().post(this)
                        }
                    }
                    // Assigning layoutParams again is what triggers a new layout with the changed
                    // height.
                    mArtTextEditPanel?.layoutParams = params
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onArtColorEvent(event: SSZArtColorEvent?) {
        if (event == null) {
            return
        }
        //color event
        mTextEditInfo?.isUseDefaultColor = false
        applyTextColor(mTextEditInfo?.fontHighlightType ?: 0, event.color)
        //tracking
        if (event.needToReport) {
            trackArtTextEdit()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onArtFontEvent(event: SSZArtFontEvent?) {
        if (event == null) {
            return
        }
        //font event
        mTextEditInfo?.fontId = event.fontId
        notifyTextEditChanged()
        //tracking
        if (event.needToReport) {
            trackArtTextEdit()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onArtHighlightEvent(event: SSZArtHighlightEvent?) {
        if (event == null) {
            return
        }
        //highlight event
        mTextEditInfo?.let { info ->
            if (info.artTextModel != null) {
                info.artTextModel = null
                if (info.isUseDefaultColor) {
                    info.fontColorId = Color.WHITE
                    info.backgroundColorId = Color.TRANSPARENT
                }
                info.isUseDefaultColor = false

            }
        }
        // Resolved before the highlight fields change, so the color reflects the old state. For
        // example, white plain text switching to highlight type 1 resolves to white, and
        // applyTextColor then derives the highlight pair from white.
        val bgColor = resolveTextColor(mTextEditInfo)
        mTextEditInfo?.let { info ->
            info.isHighLight = event.highlightType != 0
            info.fontHighlightType = event.highlightType
        }
        // The art page applies the highlight itself, and other pages implementing
        // TextEditEventListener are told to clear their selection.
        pagerAdapter?.fragments()?.forEach { fragment ->
            if (fragment is ArtTextFragment) {
                fragment.applyHighlight(mTextEditInfo, actionType)
            } else if (fragment is TextEditEventListener) {
                fragment.clearSelection(mTextEditInfo)
            }
        }
        mTextEditInfo?.isNeedRecreate = true
        // Type 0 leaves isHighLight false, so applyTextColor uses the color directly over a
        // transparent background.
        applyTextColor(event.highlightType, bgColor)
        if(event.needToReport) {
            trackArtTextEdit()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onArtTextEvent(event: SSZArtTextEvent?) {
        if (event == null) {
            return
        }

        fromArtTextEvent = true
        mTextEditInfo?.artTextModel =event.model
        if (event.model != null)
        {
            // Any font already chosen is overwritten with -2 while an art model is active.
            mTextEditInfo?.fontId = -2
            //重置
            mTextEditInfo?.isHighLight = false
            mTextEditInfo?.fontHighlightType = 0
            mTextEditInfo?.fontColorId = Color.WHITE
            mTextEditInfo?.backgroundColorId = Color.TRANSPARENT
            mTextEditInfo?.isUseDefaultColor = true
        } else  {
            mTextEditInfo?.fontColorId = Color.WHITE
            mTextEditInfo?.backgroundColorId = Color.TRANSPARENT
            mTextEditInfo?.fontId = 0
            mTextEditInfo?.isUseDefaultColor = false
        }

        // Only the art page is given the new state here. Other pages keep their selection.
        pagerAdapter?.fragments()?.forEach { fragment ->
            if (fragment is ArtTextFragment) {
                fragment.applyTextEdit(mTextEditInfo)
            }
        }
        mTextEditInfo?.isNeedRecreate = true

        val text = mTextEditInfo?.text
        if (!TextUtils.isEmpty(text)) {
            // While editing existing text, an art pick restyles the text without replacing what
            // the user wrote.
            if (!TextUtils.isEmpty(mEditText?.text) && shouldUpdateText) {
                notifyTextEditChanged()
                return
            }
        }

        // Otherwise the model's displayName becomes the text, for example when a sticker is first
        // added with an empty field.
        event.model?.displayName?.let {
            shouldUpdateText = false
            mTextEditInfo?.text = it
        }

        // A model with neither text nor displayName sends no update.
        if (event.model != null && mTextEditInfo?.text.isNullOrEmpty()) {
            return
        }
        notifyTextEditChanged()
    }

    /**
     * Builds an effect entity only when the info has none, so repeated calls leave an existing one
     * untouched. The width limit is set only when a view config could be generated. It equals the
     * value stored as windowWidth minus the start and end padding minus twice the horizontal text
     * margin: 1080 - 40 - 40 - 2*24 = 952.
     */
    fun ensureEffectTextEntity() {
        val info = mTextEditInfo ?: return
        if (info.effectTextEntity == null) {
            val effectTextEntity = EffectTextEntity(null)
            val effectTextInnerConfig = EffectTextInnerConfig()
            effectTextEntity.config = effectTextInnerConfig
            info.effectTextEntity = effectTextEntity
            effectTextInnerConfig.textConfig = EffectTextInnerTextConfig()

            val effectTextInnerViewConfig: EffectTextInnerViewConfig? = EffectTextConfigUser.generateViewConfig(true, false)
            if (effectTextInnerViewConfig != null) {
                val context = context
                val windowWidth = androidx.appcompat.c.z(context)
                effectTextEntity.getOrCreateDynamicConfig().maxTextWidth =
                        windowWidth - EffectTextUtils2.getStartPadding(info) - EffectTextUtils2.getEndPadding(info) - 2 * ConfigCenter.dimen(R.dimen.media_sdk_text_editor_text_margin_horizontal)
            }
            effectTextInnerConfig.viewConfig = effectTextInnerViewConfig
        }
    }

    /**
     * Each call re-targets the panel. It sets the action and source, makes sure the pager exists,
     * adopts or creates the TextEditInfo, informs every page, picks the tab, animates in when
     * needed and prepares text-replacement rules for later art picks.
     */
    fun showTextEdit(editInfo: TextEditInfo?, actionType: String, source: String?) {
        this.actionType = actionType
        if (!source.isNullOrEmpty()) {
            prePageSource = source
        }
        visibility = View.VISIBLE
        tabList?.let {
            setupPager(it)
        }

        if (editInfo == null) {
            // A null editInfo starts a fresh sticker. The field keeps whatever text it already
            // holds.
            mTextEditInfo = TextEditInfo()
            ensureEffectTextEntity()
        } else {
            mTextEditInfo = editInfo
            ensureEffectTextEntity()
            val text = mEditText
            if (text != null && isActionAllowed(actionType)) {
                val currentText = text.text?.toString()
                val newText = editInfo.text
                // Text is copied only when it differs, so the cursor and the watcher are left
                // alone when reopening the same sticker.
                if (currentText != newText) {
                    suppressTextWatcher = true
                    updateEditText(newText.orEmpty())
                    suppressTextWatcher = false
                }
            }
        }

        val currentInfo = mTextEditInfo
        pagerAdapter?.let { adapter ->
            adapter.fragments()?.forEach { fragment ->
                if (fragment is ArtTextFragment) {
                    fragment.applyEditInfo(currentInfo, actionType)
                } else if (fragment is TextEditEventListener) {
                    fragment.onTextEditActionApplied(currentInfo, actionType)
                }
            }
            // Editing a sticker without an art model opens the style tab (index 2), if the adapter
            // has that page. Adding, or editing art text, opens the art tab.
            if (currentInfo?.getArtTextModel() == null && actionType != "add") {
                val targetPosition = 2
                if (targetPosition < adapter.count) {
                    viewPager?.currentItem = targetPosition
                }
            } else {
                viewPager?.currentItem = 0
            }
        }

        mTextEditInfo?.isArtText = true

        // The slide plays when the panel is not visible, or when an earlier slide is still running
        // and must be restarted.
        if (mArtTextEditPanel?.visibility != View.VISIBLE || animator?.isRunning == true) {
            mArtTextEditPanel?.let { panel ->
                panel.visibility = INVISIBLE
                if (panel.height > 0) {
                    showWithAnimation(panel, mTextEditInfo, actionType)
                } else {
                    // Before the first layout the height is still 0, so the slide waits one frame
                    // to start from the real height.
                    panel.post {
                        showWithAnimation(panel, mTextEditInfo, actionType)
                    }
                }
            }
        }

        if (actionType == "add") {
            fromArtTextEvent = false
        } else {
            shouldUpdateText = true
        }

        // If the keyboard is already up, the cursor is placed after the text that was just loaded.
        if (keyboardShow) {
            moveCursorToEnd()
        }
    }

    /**
     * Cancels any running slide, captures the resting panel height once, then slides the view up
     * from its own height to 0 over 300 ms. It also rebuilds the keyboard provider and reports a
     * panel-show event for the tab selected at that moment.
     */
    open fun showWithAnimation(view: View, editInfo: TextEditInfo?, actionType: String) {
        animator?.let { anim ->
            if (anim.isRunning) {
                anim.cancel()
            }
        }
        if (mArtPanelHeight <= 0) {
            mArtPanelHeight = mArtTextEditPanel?.height ?: 0
        }
        val animator = ObjectAnimator.ofFloat(view, "translationY", view.height.toFloat(), 0f)
        this.animator = animator
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                view.visibility = VISIBLE
            }
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.duration = 300
        animator.start()

        //create keyboard provider
        initKeyboardProvider()
        val prePageName = getPrePage()
        val currentPageName = getCurrentPage()
        val currentTabIndex = viewPager?.currentItem ?: 0
        val panelType = getPanelType(currentTabIndex)
        TextPanelShowTrack(
            TrackReporter.getInstance(),
            JobContext.jobType,
            prePageName,
            currentPageName,
            JobContext.jobSource,
            panelType
        ).report()
    }

    /**
     * "text_trim" maps to the confirm page, and every other source, including none, maps to the
     * edit page.
     */
    open fun getPrePage(): String {
        return if (prePageSource == "text_trim") {
            "video_confirm_page"
        } else {
            "video_edit_page"
        }
    }

    //=======text edit manipulation===========
    open fun confirmEdit() {
        //hide keyboard first
        if (keyboardShow) {
            // With the keyboard up, confirming only hides it. The edit is confirmed on the next
            // press, once the keyboard is down.
            mEditText?.let { ConfigCenter.hideKeyboard(context as Activity, it) }
        } else {
            // If pending edits exist they go out as one batch, and the single onTextEditConfirmed
            // call is skipped.
            trackTextInput()
            if (dispatchPendingEdits()) {
                return
            }
            editInfoList.clear()
            mTextEditInfo?.let { info ->
                textEditCallback?.onTextEditConfirmed(info)
            }
        }
    }

    //=========Keyboard============================
    fun hideKeyboardPanel() {
        // Does by hand what the provider listener's hide branch does. It also clears focus and
        // switches the done icon back to confirm.
        val params: ViewGroup.LayoutParams? = mArtTextEditPanel?.layoutParams
        params?.height = mArtPanelHeight
        mArtTextEditPanel?.layoutParams = params
        keyboardShow = false
        mEditText?.clearFocus()
        updateDoneIcon(false)//show done button
        onKeyboardStateChanged(false)
        MediaArtTextKeyboardEvent().apply {
            isShow = false
            EventBus.getDefault().post(this)
        }
    }

    /**
     * Slides the view down by its own height over 300 ms.
     */
    open fun hideWithAnimation(view: View) {
            // The whole view turns INVISIBLE when the slide ends, unless the slide is cancelled.
            if (keyboardShow) {
                mEditText?.let { ConfigCenter.hideKeyboard(context as Activity, it) }
            }

            // Cancelling a running show slide keeps both animators from moving the panel at once.
            animator?.let { anim ->
                if (anim.isRunning) {
                    anim.cancel()
                }
            }

            val animator = ObjectAnimator.ofFloat(view, "translationY", 0f, view.height.toFloat())
            this.animator = animator
            animator.addListener(object : Animator.AnimatorListener {
                // Set when a later show cancels this slide, so a panel reopened mid-slide is not
                // hidden when this animation ends.
                private var cancelled = false
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    if (!cancelled) {
                        view.visibility = INVISIBLE
                        visibility = INVISIBLE
                    }
                    mEditText?.let { ConfigCenter.hideKeyboard(context as Activity, it) }
                }
                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                }
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animator.duration = 300
            animator.start()

        // The provider is dropped right away, not at the end of the slide, so keyboard changes
        // during the slide no longer resize the panel.
        keyboardHeightProviderView?.dismiss()
        keyboardHeightProviderView?.release()
        keyboardHeightProviderView = null
    }

    /**
     * Returns true only when the list is non-empty, after handing it to onTextEditsCommitted. An
     * empty list returns false, and nothing is sent.
     */
    fun dispatchPendingEdits(): Boolean {
        return if (editInfoList.size > 0) {
            textEditCallback?.onTextEditsCommitted(editInfoList)
            true
        } else {
            false
        }
    }

    /**
     * Decides by the info's isHighLight, not by the highlightType argument. Highlighted text drops
     * the art model and takes the text and background pair from getHighlightColors. Plain text
     * takes the color directly over a transparent background. The style is then written, the
     * effect refreshed and listeners notified.
     */
    fun applyTextColor(highlightType: Int, color: Int) {
        val newTextColor: Int
        val newBgColor: Int
        val info = mTextEditInfo
        if (info != null && info.isHighLight) {
            info.artTextModel = null
            val zoom = EffectTextUtils2.getHighlightColors(color, highlightType)
            newTextColor = zoom.first
            newBgColor = zoom.second
        } else {
            newTextColor = color
            newBgColor = ConfigCenter.color(R.color.transparent)
        }
        val isHighLight = info?.isHighLight == true
        val fontId = info?.fontId ?: 0
        EffectTextUtils2.updateTextStyle(
            info, isHighLight, fontId, newTextColor, newBgColor,
            false, false, highlightType
        )
        EffectTextUtils2.refreshEffectText(info)
        notifyTextEditChanged()
    }

    /**
     * Chooses the color that represents the current selection. For plain text or highlight type 2
     * this is fontColorId, or the first default palette color when that is 0. For type 3 it is the
     * peel color of the background, and for other highlight types it is the background itself.
     */
    fun resolveTextColor(info: TextEditInfo?): Int {
        val fontColor = if (info == null || !info.isHighLight || info.fontHighlightType == 2) {
            if (info != null && info.fontColorId != 0) {
                info.fontColorId
            } else {
                ConfigCenter.color(Constants.DEFAULT_EFFECT_FILTER_COLOR_LST[0])
            }
        } else if (info.fontHighlightType == 3) {
            EffectTextUtils2.getPeelColor(info.backgroundColorId)
        } else {
            info.backgroundColorId
        }
        var color = fontColor
        // A result of 0 falls back to black in the plain or type-2 case and to white otherwise.
        // For example, highlight type 1 with backgroundColorId 0 resolves to white.
        if (color == 0) {
            color = if (info == null || !info.isHighLight || info.fontHighlightType == 2) {
                ConfigCenter.color(R.color.black)
            } else {
                ConfigCenter.color(R.color.white)
            }
        }
        return color
    }

    fun notifyTextEditChanged() {
        // Every update resets the size to 32 before listeners see the info, which is why
        // trackTextInput always reports 32 after an edit.
        mTextEditInfo?.textSize = 32f
        textEditCallback?.onTextEditUpdated(mTextEditInfo)
    }

    /**
     * CoverChooseMvpView instances skip registration here and unregistration on detach, so the two
     * calls stay paired.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if(this !is CoverChooseMvpView) {
            EventBus.getDefault().register(this)
        }
        // Brings back only a provider that detach removed. A panel that was hidden beforehand
        // stays without one.
        if (providerReleasedOnDetach) {
            providerReleasedOnDetach = false
            initKeyboardProvider()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if(this !is CoverChooseMvpView) {
            EventBus.getDefault().unregister(this)
        }
        // A detached view keeps no keyboard listener, and the flag lets the next attach restore
        // it.
        keyboardHeightProviderView?.let { provider ->
            provider.dismiss()
            provider.release()
            keyboardHeightProviderView = null
            providerReleasedOnDetach = true
        }
    }

    /**
     * onTextEditUpdated runs on each change and may receive null. onTextEditConfirmed receives a
     * single finished edit, and onTextEditsCommitted receives the pending batch.
     */
    interface TextEditCallback {
        fun onTextEditUpdated(info: TextEditInfo?)
        fun onTextEditConfirmed(info: TextEditInfo)
        fun onTextEditsCommitted(edits: ArrayList<TextEditInfo>)
    }

    //================Helper==========
    fun moveCursorToEnd() {
        // Selecting at the text length places the cursor after the last character. An empty or
        // missing field selects 0.
        val len = mEditText?.text?.toString()
        mEditText?.setSelection(len?.length ?: 0)
    }

    /**
     * Returns 0 before layout or when the layout has no bottom area.
     */
    open fun getBottomEditLytH(): Int {
        return mBottomEditLyt?.height ?: 0
    }

    // For SSZEditPanelContainerView.handleBackAction
    /** Back with the keyboard up only puts the keyboard away (true: consumed); otherwise the panel closes the editor. */
    fun onBack(): Boolean {
        if (!keyboardShow) return false
        // keyboardShow stays true here until the provider listener sees the keyboard height drop.
        mEditText?.let { ConfigCenter.hideKeyboard(context as Activity, it) }
        return true
    }
}
