/*
 * Overlay editor that takes a TextEditInfo, lets the user type text (or a hashtag) and restyle it
 * with color, highlight and font pickers, then hands a new TextEditInfo back through
 * TextEditCallback. show must run first: it sets textEditInfo and editText, builds the pickers
 * (through prepareEditView or the hashtag branch), animates existing text off the canvas with
 * animateIntoPlace and raises the keyboard. Color and highlight callbacks go through setTextColor
 * or applyHighlightColors. These store textColorId and backgroundColorId and push them through
 * setTextConfig. Tapping done or the window runs commitText, which reports, animates the text back
 * to its canvas spot and ends in finishEditing; release tears the edit view down.
 */
package com.dalveren.sz.mediasdk.ui.activity.textsticker

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.serializer.h0
import com.garena.android.appkit.thread.ThreadExecutor
import com.google.gson.JsonObject
import com.dalveren.br.R
import com.dalveren.live.livewrapper.datastore.LiveTextUtils
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.callbackframework.KeyedCallback
import com.dalveren.sz.mediasdk.effecttext.data.TextEditConfigManager
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextEntity
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerConfig
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerTextConfig
import com.dalveren.sz.mediasdk.effecttext.utils.EffectTextConfigUser
import com.dalveren.sz.mediasdk.effecttext.utils.EffectTextHelper
import com.dalveren.sz.mediasdk.effecttext.widget.EffectTextEditText
import com.dalveren.sz.mediasdk.external.ExternalAnalytics
import com.dalveren.sz.mediasdk.external.SSZMediaTrackEventEntity
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaSdkLog
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams
import com.dalveren.sz.mediasdk.ui.view.colorpicker.ColorPickerContainer
import com.dalveren.sz.mediasdk.ui.view.colorpicker.ColorPickerView
import com.dalveren.sz.mediasdk.ui.view.edit.hashtag.HashtagActionListener
import com.dalveren.sz.mediasdk.ui.view.edit.hashtag.HashtagInputFilter
import com.dalveren.sz.mediasdk.ui.view.edit.hashtag.HashtagLengthFilter
import com.dalveren.sz.mediasdk.ui.view.edit.hashtag.HashtagPresenter
import com.dalveren.sz.mediasdk.ui.view.edit.hashtag.HashtagSelectedCallback
import com.dalveren.sz.mediasdk.ui.view.edit.hashtag.HashtagSelectionListener
import com.dalveren.sz.mediasdk.ui.view.edit.hashtag.HashtagSelectionView
import com.dalveren.sz.mediasdk.ui.view.edit.hashtag.HashtagTextWatcher
import com.dalveren.sz.mediasdk.ui.view.fontpicker.FontPickerHelper
import com.dalveren.sz.mediasdk.ui.view.fontpicker.FontPickerView
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.track.BiTrackHolder
import com.dalveren.sz.mediasdk.util.track.FontImpressionTask
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.sz.mediasdk.widget.highlight.HighlightEditTextView
import com.dalveren.sz.mediasdk.widget.highlight.HighlightInputFilter
import com.dalveren.sz.mediasdk.widget.softinput.SoftInputHeightProvider
import com.dalveren.sz.picuploadsdk.VideoSettingUtil
import com.dalveren.sz.szwidget.roboto.RobotoTypefaces
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter

/**
 * Methods that dereference editText!! or read the lateinit textEditInfo expect show (or
 * prepareEditView for editText) to have run first; before that they throw.
 */
class TextEditView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0) {

    /**
     * Displayed video size in pixels, used by commitText to cap the scale of text that is still
     * empty.
     */
    @JvmField
    var videoShowWidth = 0
    @JvmField
    var videoShowHeight = 0
    /**
     * When both are above zero, numerator divided by denominator is the aspect ratio that
     * commitText fits the shown video size to; zero or less in either skips that fit.
     */
    @JvmField
    var videoScaleRegionNumerator = 0
    @JvmField
    var videoScaleRegionDenominator = 0
    @JvmField
    var forceRoboto = false
    @JvmField
    var liveUsed = false
    @JvmField
    var editText: EffectTextEditText? = null
    @JvmField
    var isAnchor = false
    /**
     * Set false by show; finishEditing recomputes it from textEditInfo.text only when saving or
     * when needAnim is off, and passes it to the callback.
     */
    @JvmField
    var textEmpty = false
    @JvmField
    var pickerContainer: LinearLayout
    @JvmField
    var fontPickerView: FontPickerView? = null
    @JvmField
    var hashtagSelectionView: HashtagSelectionView? = null
    @JvmField
    var hashtagPresenter: HashtagPresenter? = null
    /**
     * The color picked in the picker; with highlight on, the applied colors are derived from it
     * into textColorId and backgroundColorId, so the two can differ.
     */
    @JvmField
    var fontColorId: Int = 0
    @JvmField
    var isHashtag: Boolean = false
    /**
     * Text color actually pushed into the effect config and copied into the result's fontColorId.
     */
    @JvmField
    var textColorId: Int = 0
    @JvmField
    var fontId = 0
    /**
     * Transparent when highlight is off (setTextColor); the second color from
     * EffectTextHelper.getHighlightColors when it is on.
     */
    @JvmField
    var backgroundColorId: Int = 0
    lateinit var textEditInfo: TextEditInfo
    @JvmField
    var editWindowView: RelativeLayout
    @JvmField
    var textAnimator: ObjectAnimator? = null
    @JvmField
    var trackManager: ExternalAnalytics? = null
    @JvmField
    var doneButton: RobotoTextView
    @JvmField
    var editContainer: RelativeLayout
    @JvmField
    var jobId: String? = null
    @JvmField
    var pageTag: String? = ""
    /**
     * fontColorId as resolved by show, compared on dismiss to report is_color_changed.
     */
    @JvmField
    var originalFontColorId: Int = 0

    /**
     * The TextEditInfo built by the last finishEditing that had a callback.
     */
    @JvmField
    var resultInfo: TextEditInfo? = null
    /**
     * Copy of textEditInfo taken in show, compared with resultInfo by EffectTextHelper.hasEdited
     * to tell the callback whether anything changed.
     */
    @JvmField
    var initialInfo: TextEditInfo? = null
    @JvmField
    var mediaParams: EditMediaParams? = null
    @JvmField
    var callback: TextEditCallback? = null
    @JvmField
    var softInputPopup: SoftInputHeightProvider? = null
    /**
     * True only while prepareEditView has put a font picker into pickerContainer; commitText
     * reports font impressions only then.
     */
    @JvmField
    var isFontPickerAdded: Boolean = false
    @JvmField
    var colorPickerContainer: ColorPickerContainer
    @JvmField
    var colorPickerView: ColorPickerView
    @JvmField
    var isHighlight = false
    @JvmField
    var hidePickColor = false
    @JvmField
    var hideFontContainer = false
    @JvmField
    var hidePickColorWhenKeyboardHide = false
    /**
     * When false, commitText skips the exit animation and finishEditing recomputes textEmpty on
     * dismiss as well.
     */
    @JvmField
    var needAnim = true
    /**
     * Length limit handed to HighlightInputFilter in prepareEditView, so it must be set before
     * show to apply.
     */
    @JvmField
    var maxTextLength = 250
    /**
     * Zero or less leaves the edit text without a line cap; above zero it is passed to
     * setMaxTextLine and also becomes maxLines.
     */
    @JvmField
    var maxTextLine = 0
    /**
     * 0 means no highlight; handleHighLight derives isHighlight from whether this is non-zero.
     */
    @JvmField
    var fontHighlightType = 0

    /**
     * Results leave through onSaveText when finishEditing(true) runs and onDismiss when
     * finishEditing(false) runs; onHighlightChanged follows every handleHighLight call.
     */
    interface TextEditCallback : KeyedCallback {
        fun onSaveText(newInfo: TextEditInfo?, isEmptyText: Boolean, hasEdited: Boolean)
        fun onDismiss(newInfo: TextEditInfo?, isEmptyText: Boolean, hasEdited: Boolean)
        fun onHighlightChanged()
        fun onFocusChanged(hasFocus: Boolean)
    }

    /**
     * Inflates the layout, then builds the color picker with colorPickerView placed first in its
     * container; prepareEditView may later move colorPickerView into a font picker. Both the done
     * button and a tap on editWindowView commit the text.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.media_sdk_fragment_text_edit, this, true)

        pickerContainer = findViewById(R.id.rl_picker_container)
        editWindowView = findViewById(R.id.rl_edit_window_view)
        editContainer = findViewById(R.id.rl_edit_container)
        doneButton = findViewById(R.id.tv_add_done)
        colorPickerView = ColorPickerView(context)
        colorPickerContainer = ColorPickerContainer(context)
        colorPickerContainer.recyclerView.adapter = colorPickerContainer.colorAdapter
        val colorPickerParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        colorPickerParams.gravity = Gravity.CENTER
        colorPickerView.layoutParams = colorPickerParams
        colorPickerContainer.addView(colorPickerView, 0)
        doneButton.setOnClickListener {
            commitText()
        }
        editWindowView.setOnClickListener {
            commitText()
        }
        editWindowView.addOnLayoutChangeListener(EditWindowLayoutChangeListener(this))

        colorPickerContainer.setColorPickerCallback { colorResId ->
            handleColorChange(colorResId)
        }

        colorPickerView.setFontHighlightTypeChangeCallback { fontHighlightType ->
            handleHighLight(fontHighlightType)
        }
    }

    /**
     * Font picker entry point; setTextFont also makes the cursor visible again.
     */
    fun setFontFromPicker(fontId: Int) {
        setTextFont(fontId)
    }

    /**
     * A colorResId of 0 falls back to white. The picker's current highlight type picks the path:
     * non-zero recolors text and background through applyHighlightColors, zero sets a plain text
     * color on a transparent background.
     */
    fun handleColorChange(colorResId: Int) {
        MediaSdkLog.d(TAG, "handleColorChange colorResId = $colorResId")
        var finalColor = colorResId
        if (finalColor == 0) {
            finalColor = ConfigCenter.getColor(R.color.white)
        }
        fontColorId = finalColor
        if (colorPickerView.currentHighlightType != 0) {
            applyHighlightColors(finalColor, colorPickerView.fontHighlightType)
        } else {
            setTextColor(finalColor)
        }
    }

    /**
     * Stores the type, recolors from the last picked fontColorId under the new type, and only then
     * notifies the callback, so the callback sees the colors already applied. Example: type 0
     * turns highlight off and restores fontColorId as the plain text color.
     */
    fun handleHighLight(fontHighlightType: Int) {
        isHighlight = fontHighlightType != 0
        this.fontHighlightType = fontHighlightType

        MediaSdkLog.d(TAG, "handleHighLight fontHighlightType = $fontHighlightType isHighlight = $isHighlight")

        if (isHighlight) {
            applyHighlightColors(fontColorId, fontHighlightType)
        } else {
            setTextColor(fontColorId)
        }
        callback?.onHighlightChanged()
    }

    /**
     * Requires the context to be an Activity, since it is cast for the soft input calls. Showing
     * focuses the edit text at once but opens the keyboard 100 ms later on the edit text's message
     * queue; hiding is immediate.
     */
    private fun setKeyBoardVisibleState(visibility: Boolean) {
        MediaSdkLog.d(TAG, "setKeyBoardVisibleState = $visibility")
        this.run {
            if (visibility) {
                editText!!.isFocusable = true
                editText!!.isFocusableInTouchMode = true
                editText!!.requestFocus()
                ThreadExecutor.getInstance().postDelayed({
                    editText!!.post {
                        ConfigCenter.showSoftInput(context as Activity, editText)
                    }
                }, 100)
            } else {
                ConfigCenter.hideSoftInput(context as Activity, editText)
            }
            // Runs on both paths, right after the focus request and before the delayed keyboard
            // show.
            editContainer.requestFocus()
        }
    }

    /**
     * Plain, non-highlight styling: the picked color over a transparent background.
     */
    private fun setTextColor(color: Int) {
        textColorId = color
        backgroundColorId = ConfigCenter.getColor(R.color.transparent)
        setTextConfig(true)
    }

    /**
     * Does nothing when textEditInfo has no effectTextEntity. EffectTextHelper.applyTextConfig
     * writes font, colors and highlight into textEditInfo; the entity is re-applied to the edit
     * text only when that returns true and inputed is true. show passes false and applies the
     * entity itself afterwards.
     */
    private fun setTextConfig(inputed: Boolean) {
        val entity = textEditInfo.effectTextEntity ?: return
        // Reads the picker's highlight state rather than isHighlight.
        val newHighlight = colorPickerView.currentHighlightType != 0
        if (EffectTextHelper.applyTextConfig(
                textEditInfo,
                newHighlight,
                fontId,
                textColorId,
                backgroundColorId,
                liveUsed,
                isAnchor,
                fontHighlightType,
            ) && inputed
        ) {
            editText!!.applyEffectText(entity, true, fontHighlightType)
        }
    }

    private fun setTextFont(fontId: Int) {
        this.fontId = fontId
        setTextConfig(true)
        editText!!.setCursorVisible(true)
    }

    /**
     * On a drag, asks the parent not to intercept, so move events keep reaching this view.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_MOVE) parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Ends an edit: settles the hashtag, reports which fonts were seen, hides the pickers, works
     * out where the text sits on the canvas, hides the keyboard. It then animates there and calls
     * finishEditing(false) when the animation ends, or calls it at once.
     */
    fun commitText() {
        if (isHashtag) {
            val presenter = hashtagPresenter
            if (presenter != null) {
                val hashTagEditView = editText!!
                val info = textEditInfo
                val prePageTag = TrackUtils.getPrePageTag(jobId, mediaParams?.routeSubPageName ?: "")
                val currentJobId = jobId
                // The raw field text, prefix included, becomes the model's name before it is
                // parsed.
                info.hashtagModel.hashtagName = hashTagEditView.text.toString()
                val keyword = presenter.parseKeyword(hashTagEditView.text.toString())
                // No keyword clears the field, with isResettingText raised around the reset so the
                // presenter can tell it apart from typing. A keyword picked from the list keeps
                // its list rank; a typed one gets rank 0.
                if (keyword.isNullOrEmpty()) {
                    presenter.isResettingText = true
                    hashTagEditView.setText("")
                    hashTagEditView.refreshHighlight()
                    presenter.isResettingText = false
                } else if (presenter.isSelectedFromList) {
                    info.hashtagModel.rank = presenter.selectedRank
                } else {
                    info.hashtagModel.rank = 0
                }
                // Only a name that differs from the last one posted is forwarded. Example: show
                // sets the text to "#" plus a no-break space, so if it is left unchanged the name
                // has length 2, drop(2) is empty and an empty keyword is sent.
                if (info.hashtagModel.hashtagName != presenter.lastPostKeywords) {
                    val hashtagName = info.hashtagModel.hashtagName
                    // Only the "#" prefix without any keyword behind it
                    val isEmptyKeyword = hashtagName.length < 2 || hashtagName.drop(2).isEmpty()
                    if (isEmptyKeyword) {
                        presenter.onHashtagEdited("", info.hashtagModel, prePageTag, currentJobId)
                    } else {
                        presenter.onHashtagEdited(
                            info.hashtagModel.hashtagName,
                            info.hashtagModel,
                            prePageTag,
                            currentJobId,
                        )
                    }
                }
            }
        }
        // Font impressions are reported only when a font picker was added, the feature is on and
        // the container isn't hidden. Each exposed name yields one FontImpressionTask, with an
        // empty name reported as Classic; the list is then cleared so the next commit starts
        // fresh.
        if (isFontPickerAdded && FontPickerHelper.isEnabled() && !hideFontContainer) {
            val fontPicker = fontPickerView!!
            MediaSdkLog.d(fontPicker.logTag, "Report text font impression")
            val layoutManager = fontPicker.rv.layoutManager
            fontPicker.collectVisibleFonts(layoutManager as? LinearLayoutManager)
            if (fontPicker.exposedFontNames.size > 0) {
                for (name in fontPicker.exposedFontNames) {
                    val fontName = if (name.isNullOrEmpty()) "Classic" else name
                    val reporter = TrackReporter.Holder.instance
                    val businessPageId = TrackUtils.getBusinessPageId(JobUtils.getBusinessId(jobId))
                    val prePageTag = TrackUtils.getPrePageTag(jobId, "")
                    FontImpressionTask(reporter, businessPageId, prePageTag, jobId, fontName).execute()
                    MediaSdkLog.d(fontPicker.logTag, "Font Style: $fontName")
                }
            }
            fontPicker.exposedFontNames.clear()
            for ((key, value) in FontPickerHelper.fontStates) {
                // Afterwards only the entry with key 0 stays marked selected, resetting the shared
                // font states.
                value.isSelected = key != null && key == 0
            }
        }
        pickerContainer.visibility = View.INVISIBLE
        MediaSdkLog.d(TAG, "exit")
        var pivotX = textEditInfo.pivotXPos
        var pivotY = textEditInfo.pivotYPos
        // Empty text has no canvas spot yet, so it is centered (pivot 0.5, 0.5) and its scale
        // capped to fit the shown video.
        if (TextUtils.isEmpty(textEditInfo.text)) {
            var actualShowVideoWidth = videoShowWidth.toFloat()
            var actualShowVideoHeight = videoShowHeight.toFloat()
            if (videoScaleRegionNumerator > 0 && videoScaleRegionDenominator > 0) {
                // Example: a shown size of 720x1280 with a 1:1 region gives preRat 1; 0.5625 < 1,
                // so the height becomes 720 and the fit area is 720x720.
                val preRat = videoScaleRegionNumerator * 1.0f / videoScaleRegionDenominator
                if (actualShowVideoWidth * 1.0f / actualShowVideoHeight < preRat) {
                    // 调整高
                    actualShowVideoHeight = actualShowVideoWidth / preRat
                } else {
                    actualShowVideoWidth = actualShowVideoHeight * preRat
                }
            }

            val viewWidth = editText!!.measuredWidth
            val viewHeight = editText!!.measuredHeight
            // Fits by the limiting side. Example: a 720x720 area and a 1440x720 edit text give 1 <
            // 2, so the scale is 720/1440 = 0.5. That replaces a larger stored scale but never
            // raises a smaller one.
            val scaleThatFit = if (actualShowVideoWidth / actualShowVideoHeight < viewWidth * 1.0f / viewHeight) {
                actualShowVideoWidth / viewWidth
            } else actualShowVideoHeight / viewHeight
            MediaSdkLog.d(TAG, "exit first, set scale: $scaleThatFit, mTextEditInfo.scale: ${textEditInfo.scale}, videoShowWidth: $videoShowWidth, videoShowHeight: $videoShowHeight, videoScaleRegionNumerator: $videoScaleRegionNumerator, videoScaleRegionDenominator: $videoScaleRegionDenominator, viewWidth: $viewWidth, viewHeight: $viewHeight")
            if (scaleThatFit < textEditInfo.scale) textEditInfo.setScale(scaleThatFit)
            pivotX = 0.5f
            pivotY = 0.5f
        }

        // Target center in edit-window terms: pivot times container size plus half the UI size.
        // Example: pivot 0.5, container width 1000, halfUiWidth 40 and window width 1080 give
        // targetX 540 and translationX 0. Half the window is taken off Y here and off X at
        // translationX.
        val y1 = pivotY * textEditInfo.containerHeight
        val x1 = pivotX * textEditInfo.containerWidth
        val x2 = editWindowView.width / 2f
        val y2 = editWindowView.height / 2f
        val targetX = x1 + textEditInfo.halfUiWidth
        val targetY = y1 + textEditInfo.halfUiHeight - y2
        val translationX = targetX - x2
        setKeyBoardVisibleState(false)
        // Empty or blank text, or needAnim off, skips the animation and finishes at once.
        if (!TextUtils.isEmpty(editText!!.text.toString()) &&
            !LiveTextUtils.isBlankText(editText!!.text.toString()) && needAnim
        ) {
            editText!!.clearAnimation()
            // Angles above 180 become negative, so 270 animates as -90, the shorter turn.
            val rotation = textEditInfo.angle
            val propertyRotation = PropertyValuesHolder.ofFloat(
                "rotation",
                0f,
                if (rotation > 180) (rotation - 360).toFloat() else rotation.toFloat(),
            )
            val propertyScaleX =
                PropertyValuesHolder.ofFloat("ScaleX", 1f, textEditInfo.scale)
            val propertyScaleY =
                PropertyValuesHolder.ofFloat("ScaleY", 1f, textEditInfo.scale)
            val propertyTranslationX =
                PropertyValuesHolder.ofFloat("translationX", 0f, translationX)
            // Y starts from the current translation, while X starts from 0.
            val propertyTranslationY =
                PropertyValuesHolder.ofFloat("translationY", editText!!.translationY, targetY)
            textAnimator = ObjectAnimator.ofPropertyValuesHolder(
                editText,
                propertyRotation,
                propertyScaleX,
                propertyScaleY,
                propertyTranslationX,
                propertyTranslationY,
            )
            textAnimator?.apply {
                duration = 350
                interpolator = AccelerateDecelerateInterpolator()
                // textAnimator is cleared before finishEditing, so release no longer sees the
                // finished animator.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        textAnimator = null
                        finishEditing(false)
                    }
                })
                start()
            }
        } else {
            finishEditing(false)
        }
    }

    /**
     * Builds the result and hands it to the callback. saved true reports onSaveText and leaves the
     * view shown. false saves the style config (for non-hashtag text), reports onDismiss, drops
     * the soft input provider and hides the view. All of this sits inside callback?.run, so it
     * needs a callback set.
     */
    fun finishEditing(saved: Boolean) {
        if (saved || !needAnim) {
            textEmpty = TextUtils.isEmpty(textEditInfo.text)
        }
        // Captured before any callback runs, so the result reflects the field as it stood.
        val text = editText!!.text.toString()
        val textSize = editText!!.intTextSize
        // The save event goes out only on dismiss of non-hashtag text. is_edited compares the
        // field with the text the editor opened with; is_color_changed compares the picked color
        // with originalFontColorId.
        if (!saved && !isHashtag) {
            val exitCustomText = editText!!.text.toString()
            val exitCustomSize = editText!!.intTextSize
            val textColor = h0.w(fontColorId)
            val isEdited = exitCustomText != textEditInfo.text
            val isColorChange = originalFontColorId != fontColorId
            val textPropObj = JsonObject().apply {
                addProperty("is_highlighted", isHighlight)
                addProperty("text_color", textColor)
                addProperty("is_color_changed", isColorChange)
                addProperty("is_edited", isEdited)
            }
            val tracker = BiTrackHolder.tracker
            val eventObj = JsonObject()
            tracker.addCommonParams(eventObj, jobId)
            // textIndex is already one-based, as set by show.
            eventObj.addProperty("index_number", textIndex)
            eventObj.add("text_properties", textPropObj)
            eventObj.addProperty("media_type", "video")
            eventObj.addProperty("text_content", exitCustomText)
            val eventEntity = SSZMediaTrackEventEntity()
            eventEntity.setPage_type("media_edit_text")
            eventEntity.setOperation("action_media_text_save")
            BiTrackHolder.report(eventObj, eventEntity)
        }
        callback?.run {
            // Every finish hands on the editor's text and style as a new info.
            run {
                // Starts from a copy of textEditInfo so fields the editor doesn't touch carry
                // over, then overwrites text, style and the measured size.
                val newInfo = TextEditInfo(textEditInfo)
                newInfo.text = text
                newInfo.setHighLight(isHighlight)
                newInfo.fontColorId = textColorId
                newInfo.fontId = fontId
                newInfo.backgroundColorId = backgroundColorId
                newInfo.textSize = textSize
                newInfo.width = editText!!.measuredWidth
                newInfo.height = editText!!.measuredHeight
                newInfo.tts = textEditInfo.tts
                newInfo.effectTextEntity = textEditInfo.effectTextEntity
                newInfo.minorType = textEditInfo.minorType
                newInfo.fontHighlightType = fontHighlightType
                // Type 4 adjusts the entity's paragraph padding when the edit text asks for it or
                // its dynamic config has empty padding.
                if (fontHighlightType == 4) {
                    val effectTextEntity = newInfo.effectTextEntity
                    if (effectTextEntity != null) {
                        val edit = editText
                        if (edit != null && (edit.needAdjustPadding || edit.dynamicConfig?.isEmptyPadding == true)) {
                            EffectTextHelper.adjustParagraphPadding(effectTextEntity, edit)
                        }
                    }
                }
                resultInfo = newInfo
            }
            if (saved) {
                // An info that opened with null text takes the new text and is reported as empty
                // and unedited.
                if (textEditInfo.text == null) {
                    textEditInfo.text = resultInfo!!.text
                    onSaveText(resultInfo, true, false)
                } else {
                    onSaveText(resultInfo, textEmpty, EffectTextHelper.hasEdited(resultInfo, initialInfo))
                }
            } else {
                // Hashtag colors are fixed by show, so their config isn't saved.
                if (!isHashtag) {
                    TextEditConfigManager.saveTextEditConfig(resultInfo)
                }
                onDismiss(resultInfo, textEmpty, EffectTextHelper.hasEdited(resultInfo, initialInfo))
                softInputPopup?.run {
                    dismiss()
                    release()
                }
                softInputPopup = null
                this@TextEditView.visibility = View.GONE
            }
        }
    }

    /**
     *  准备好view环境，同时展示 picker view
     */
    fun prepareEditView() {
        // Hides the previous edit text before switching editText to the effect text view, which
        // matters when the hashtag view was in use.
        editText?.run {
            visibility = View.GONE
        }
        editText = findViewById(R.id.effect_add_text)

        // The picker row is rebuilt on each call. The color container goes in first. When fonts
        // are enabled and shown, a new FontPickerView takes colorPickerView in front of its fonts
        // and is inserted at index 0, ahead of the color container.
        pickerContainer.removeAllViews()
        val llp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            bottomMargin = androidx.appcompat.c.n(
                context,
                14,
            )
            topMargin = bottomMargin
        }
        pickerContainer.addView(colorPickerContainer, 0, llp)
        isFontPickerAdded = false
        if (fontPickerView == null) {
            fontPickerView = FontPickerView(context)
        }
        if (FontPickerHelper.isEnabled() && !hideFontContainer) {
            (colorPickerView.parent as ViewGroup?)?.run {
                removeView(colorPickerView)
            }

            // With colorPickerView moved out, the color list gets left padding.
            colorPickerContainer.recyclerView.setPadding(
                ConfigCenter.getDimensionPixelSize(
                    R.dimen.media_sdk_text_color_picker_padding_left,
                ),
                0,
                0,
                0,
            )
            val fontPicker = FontPickerView(context)
            fontPickerView = fontPicker
            fontPicker.setFontList(FontPickerHelper.getFontList())

            val layoutParams2 = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                gravity = Gravity.FILL_VERTICAL
            }
            fontPicker.addView(colorPickerView, 0, layoutParams2)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }
            pickerContainer.addView(fontPicker, 0, layoutParams)
            isFontPickerAdded = true
            MediaSdkLog.d(TAG, "Add font picker")
            fontPicker.setFontPickerCallback {
                setFontFromPicker(it)
            }
        }

        // Replaces any earlier filters with one carrying the current length and line limits, so
        // setMaxTextLength and setMaxTextLine must be called before this.
        editText!!.filters = arrayOf<InputFilter>(HighlightInputFilter(maxTextLength, maxTextLine, editText!!))
        editText!!.scrollEnabled = false
        editText!!.isScrollContainer = false
        editText!!.setFrom("edit")
        editText!!.setText("")
        // Starts empty and fully transparent.
        editText!!.alpha = 0f
        editText!!.visibility = View.VISIBLE
        if (maxTextLine > 0) {
            editText!!.run {
                setMaxTextLine(maxTextLine)
                maxLines = maxTextLine
            }
        }
    }

    fun getPickerAndDoneHeight(): Int {
        return pickerContainer.height + doneButton.height
    }

    /**
     * Cancels any running animator and detaches the edit text from editWindowView; afterwards
     * editText is null, so methods using editText!! throw until it is set again.
     */
    fun release() {
        isFontPickerAdded = false
        MediaSdkLog.d(TAG, "release")
        textAnimator?.run {
            cancel()
            removeAllUpdateListeners()
        }
        textAnimator = null
        editText?.run {
            listeners?.clear()
            listeners = null
            clearFocus()
            editWindowView.removeView(this)
        }
        editText = null
    }

    /**
     * Gets the text and background colors for the type from EffectTextHelper (first and second of
     * the pair) and applies them.
     */
    fun applyHighlightColors(color: Int, highlightType: Int) {
        val result = EffectTextHelper.getHighlightColors(color, highlightType)
        textColorId = result.first
        backgroundColorId = result.second
        setTextConfig(true)
    }

    /**
     * Opens the editor on the given info, or on a blank TextEditInfo when null; initialInfo is
     * copied first so hasEdited later compares against the state at open. The hashtag branch fixes
     * black text on a white highlight of type 1. The normal branch resolves fontColorId from the
     * info, selects it and the font in the pickers, and applies colors and the effect entity. Both
     * branches then attach a soft input provider and raise the keyboard.
     */
    fun show(
        textEditInfo: TextEditInfo?,
        textIndex: Int,
        isHashtag: Boolean,
        jobId: String?,
        pageTag: String?,
    ) {
        this.jobId = jobId
        this.isHashtag = isHashtag
        this.textEmpty = false
        this.pageTag = pageTag
        this.textEditInfo = textEditInfo ?: TextEditInfo()
        this.initialInfo = TextEditInfo(this.textEditInfo)
        if (isHashtag) {
            isFontPickerAdded = false
            editText?.run {
                visibility = View.GONE
            }
            if (hashtagPresenter == null) {
                hashtagPresenter = HashtagPresenter(this.jobId)
            }

            val presenter = hashtagPresenter!!
            val hashTagEditView = findViewById<HighlightEditTextView>(R.id.effect_add_hashtag_text)
            hashTagEditView.scrollEnabled = false
            hashTagEditView.isScrollContainer = false
            hashTagEditView.setTextColor(Color.BLACK)
            hashTagEditView.highlightPainter.setBgColor(Color.WHITE)
            hashTagEditView.setAutoSizeMaxWidth(250)
            hashTagEditView.setAutoSizeMaxHeight(400)
            hashTagEditView.setText("#\u00a0")
            hashTagEditView.setRadius(androidx.appcompat.c.n(hashTagEditView.context, 4).toFloat())
            // Filters, watcher and listeners are added once per presenter; later shows reuse them.
            if (!presenter.isEditViewInitialized) {
                hashTagEditView.filters = arrayOf<InputFilter>(
                    HashtagInputFilter(presenter),
                    HashtagLengthFilter(presenter.lengthLimit),
                )
                hashTagEditView.addTextChangedListener(HashtagTextWatcher(presenter, hashTagEditView))
                val selectionListener = HashtagSelectionListener(hashTagEditView, presenter)
                hashTagEditView.listeners.add(selectionListener)
                hashTagEditView.setActionListener(HashtagActionListener(hashTagEditView, presenter))
                presenter.isEditViewInitialized = true
            }
            hashTagEditView.visibility = View.VISIBLE
            presenter.editView = hashTagEditView
            // From here the hashtag view serves as editText for the shared commit and finish code,
            // and the cast requires it to be an EffectTextEditText.
            this.editText = hashTagEditView as EffectTextEditText
            pickerContainer.removeAllViews()
            val selectionView = HashtagSelectionView(this.context)
            this.hashtagSelectionView = selectionView
            pickerContainer.addView(selectionView, 0)
            presenter.selectionView = selectionView
            selectionView.setHashtagSelectedCallback(HashtagSelectedCallback(presenter))
            // The suggestion list starts hidden.
            presenter.selectionView?.visibility = INVISIBLE
            presenter.callback = HashtagEditCallback(this)
            textColorId = ConfigCenter.getColor(R.color.black)
            backgroundColorId = ConfigCenter.getColor(R.color.white)
            fontId = 0
            isHighlight = true
            fontHighlightType = 1
            // Seeds the last posted name, so commitText forwards only a changed hashtag.
            if (hashtagPresenter != null) {
                if (this.textEditInfo.hashtagModel != null) {
                    hashtagPresenter!!.lastPostKeywords = this.textEditInfo.hashtagModel.hashtagName
                }
            }
        } else {
            prepareEditView()
            // Highlighted text other than type 2 takes its picker color from the background: type
            // 3 through getTextColorForBackground, other types the background color itself.
            // Otherwise the stored font color is used, or the first default color when that is 0.
            // Example: highlight on, type 1, background B gives fontColorId B.
            fontColorId = if (this.textEditInfo.isHighLight && this.textEditInfo.fontHighlightType != 2) {
                if (this.textEditInfo.fontHighlightType == 3) {
                    EffectTextHelper.getTextColorForBackground(
                        this.textEditInfo.backgroundColorId,
                    )
                } else {
                    this.textEditInfo.backgroundColorId
                }
            } else {
                if (this.textEditInfo.fontColorId == 0) {
                    ConfigCenter.getColor(
                        VideoSettingUtil.defaultColors[0],
                    )
                } else {
                    this.textEditInfo.fontColorId
                }
            }
            // A color that is still zero falls back to black for plain or type 2 text and to white
            // for other highlighted text.
            if (fontColorId == 0) fontColorId = ConfigCenter.getColor(
                if (!this.textEditInfo.isHighLight || this.textEditInfo.fontHighlightType == 2) {
                    R.color.black
                } else {
                    R.color.white
                },
            )

            // 记录初始颜色
            originalFontColorId = fontColorId

            isHighlight = this.textEditInfo.isHighLight
            fontHighlightType = this.textEditInfo.fontHighlightType
            colorPickerView.setFontHighlightType(fontHighlightType)

            colorPickerContainer.setColorItemSelect(fontColorId)

            // A negative fontId leaves the font picker selection unchanged.
            if (this.textEditInfo.fontId >= 0 && FontPickerHelper.isEnabled()) {
                if (fontPickerView != null && !hideFontContainer) {
                    fontPickerView!!.setFontItemSelect(this.textEditInfo.fontId)
                }
            }

            if (this.textEditInfo.isHighLight) {
                applyHighlightColors(fontColorId, this.textEditInfo.fontHighlightType)
            } else {
                setTextColor(fontColorId)
            }
            // Puts the cursor at the end of whatever text the field holds.
            val textLenth = editText!!.text?.toString()?.length ?: 0
            editText!!.setSelection(textLenth)
            // Text without an effect entity gets a fresh one with an empty text config and a
            // default view config for liveUsed, stored back on textEditInfo.
            var entity = this.textEditInfo.effectTextEntity
            if (entity == null) {
                // 赋初始值
                entity = EffectTextEntity(null)
                val config = EffectTextInnerConfig()
                entity.config = config
                this.textEditInfo.effectTextEntity = entity
                config.textConfig = EffectTextInnerTextConfig()
                config.viewConfig = EffectTextConfigUser.generateViewConfig(true, liveUsed)
            }
            // false keeps setTextConfig from applying the entity, since the next line applies it
            // unconditionally.
            setTextConfig(false)
            editText!!.applyEffectText(entity, true, fontHighlightType)
        }
        MediaSdkLog.d(
            TAG,
            "show and isHashtag: " + this.isHashtag,
        )
        visibility = View.VISIBLE
        // Stored one-based.
        this.textIndex = textIndex + 1
        pickerContainer.visibility = View.INVISIBLE
        if (!this.textEditInfo.isUseBgEffectText) {
            editText!!.hideBackgroundEffect()
        }

        // Only existing text is animated in, and only while cachedScale is positive; posting waits
        // for editWindowView's layout so its width and height are set.
        if (!TextUtils.isEmpty(this.textEditInfo.text) && cachedScale > 0) {
            editWindowView.post { animateIntoPlace(editWindowView.width, editWindowView.height) }
        }

        // Each show attaches a new soft input provider that reports height changes to this view,
        // after dismissing and releasing one left from an earlier show.
        softInputPopup?.run {
            dismiss()
            release()
        }
        // The provider attaches to this view, and SoftInputCallback is given this view as its
        // listener.
        softInputPopup = SoftInputHeightProvider(context as Activity).apply {
            this.attachTo(this@TextEditView)
            keyboardListener = SoftInputCallback(this@TextEditView)
        }
        setKeyBoardVisibleState(true)

        // Show events are reported for plain text only.
        if (!this.isHashtag) {
            if (trackManager == null) {
                trackManager = BiTrackHolder.tracker
            }
            trackManager?.reportTextEditShow(
                this.jobId,
                this.textIndex,
            )

            val businessPageId = SSZMediaManager.getInstance().getBusinessId(this.jobId)
            TrackReporter.Holder.instance.reportFeatureShow(
                TrackUtils.getBusinessPageId(businessPageId),
                "video_edit_page",
                TrackUtils.getPrePageTag(this.jobId, mediaParams?.routeSubPageName ?: ""),
                this.jobId,
                "text",
                this.pageTag,
            )
        }
    }

    @JvmField
    val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (forceRoboto) {
            editText?.setTypeface(RobotoTypefaces.getTypeface(context, 5))
        }
    }

    /**
     * Registered on attach and removed on detach, so the tree observer holds no listener once the
     * view leaves the window.
     */
    override fun onAttachedToWindow() {
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDetachedFromWindow()
    }

    /**
     * Moves the edit text from its position on the canvas into the edit window.
     */
    fun animateIntoPlace(
        beforeContainerWidth: Int,
        beforeContainerHeight: Int,
    ) {
        // Reverse of the commitText animation: start values place the text at its canvas spot, end
        // values in the window above the pickers. Example: height 2000, cachedScale 800, picker
        // 200 and done 100 give editWindowHeight 1000 and afterContainerTranslation (2000 - 900) /
        // 2 - 100 = 450, so Y ends at -450.
        val pickerHeight = pickerContainer.height
        val doneHeight = doneButton.height
        val startOffsetY = (beforeContainerHeight - doneButton.height) / 2f

        val pivotX = textEditInfo.pivotXPos
        val pivotY = textEditInfo.pivotYPos

        val y1 = textEditInfo.containerHeight * pivotY
        val x1 = textEditInfo.containerWidth * pivotX
        val halfUiHeight = textEditInfo.halfUiHeight
        val sCenterX = textEditInfo.halfUiWidth + x1
        val sCenterY = halfUiHeight + y1 - startOffsetY
        val x = sCenterX - beforeContainerWidth / 2f
        val containerHeight = beforeContainerHeight.toFloat()
        val editWindowHeight = containerHeight - cachedScale - pickerHeight
        val afterContainerTranslation = (containerHeight - (editWindowHeight - doneHeight)) / 2f - doneHeight

        // Size, scale, rotation and text are set before starting, so the first frame matches the
        // start values.
        editText!!.setIntTextSize(textEditInfo.textSize)
        editText!!.scaleY = textEditInfo.scale
        editText!!.scaleX = textEditInfo.scale

        val rotation = textEditInfo.angle
        editText!!.rotation = textEditInfo.angle.toFloat()
        editText!!.setText(textEditInfo.text)
        editText!!.setSelection(editText!!.text.toString().length)
        textAnimator = ObjectAnimator.ofPropertyValuesHolder(
            editText,
            PropertyValuesHolder.ofFloat(
                "rotation",
                if (rotation > 180) (rotation - 360).toFloat() else rotation.toFloat(),
                0f,
            ),
            PropertyValuesHolder.ofFloat("ScaleX", textEditInfo.scale, 1f),
            PropertyValuesHolder.ofFloat("ScaleY", textEditInfo.scale, 1f),
            PropertyValuesHolder.ofFloat("translationX", x, 0f),
            PropertyValuesHolder.ofFloat(
                "translationY",
                sCenterY,
                -afterContainerTranslation,
            ),
        )
        textAnimator?.apply {
            duration = 350
            interpolator = AccelerateDecelerateInterpolator()
            addListener(EnterAnimationListener(this@TextEditView))
            start()
        }
        MediaSdkLog.d(TAG, "EndTranslationY: $afterContainerTranslation")
    }

    fun getEditText(): EffectTextEditText? {
        return editText
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }

    fun setEditMediaParams(params: EditMediaParams?) {
        mediaParams = params
    }

    fun setForceRoboto(forceRoboto: Boolean) {
        this.forceRoboto = forceRoboto
    }

    fun setHideFontContainer(hideFontContainer: Boolean) {
        this.hideFontContainer = hideFontContainer
    }

    fun setHidePickColor(hidePickColor: Boolean) {
        this.hidePickColor = hidePickColor
    }

    fun setHidePickColorWhenKeyboardHide(hidePickColorWhenKeyboardHide: Boolean) {
        this.hidePickColorWhenKeyboardHide = hidePickColorWhenKeyboardHide
    }

    fun setIsAnchor(isAnchor: Boolean) {
        this.isAnchor = isAnchor
    }

    fun setJobId(jobId: String?) {
        this.jobId = jobId
    }

    fun setLiveUsed(liveUsed: Boolean) {
        this.liveUsed = liveUsed
    }

    fun setMaxTextLength(maxTextLength: Int) {
        this.maxTextLength = maxTextLength
    }

    fun setMaxTextLine(maxTextLine: Int) {
        this.maxTextLine = maxTextLine
    }

    fun setNeedAnim(needAnim: Boolean) {
        this.needAnim = needAnim
    }

    fun setTextEditViewCallback(callback: TextEditCallback?) {
        this.callback = callback
    }

    companion object {
        private const val TAG = "TextEditView"

        /**
         * Shared by every instance through the companion and starts at -1; show animates existing
         * text in only while it is positive.
         */
        @JvmField
        var cachedScale = -1f
    }

    /**
     * One-based index of the text being edited, set by show from its zero-based argument and sent
     * with the show and save events.
     */
    @JvmField
    var textIndex = 0

    /** The editor's look as its host picks it (a sticker container wrapper: 3), and its edit window's (4). */
    var editStyle = 0
    var editLayoutStyle = 0
}
