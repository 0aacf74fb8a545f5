/*
 * Builds a vertical panel in code with a close button, a female/male radio pair, number fields for
 * height and weight, and a try-on button. The try-on button reads the current entries and tells
 * the callback whether they differ from the ones handed on at the previous try-on click. The panel
 * starts as female, 170 and 60. A job's try-on model, when one is found, replaces those defaults,
 * with non-positive sizes falling back to 170 and 60.
 */
package com.dalveren.sz.mediasdk.fittingroom.view

import android.content.Context
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.fittingroom.view.callback.BodySizePanelCallback

/**
 * The crop page's panel that asks for the gender, height (cm) and weight (kg) of the person in the
 * picture; it starts from the job's try-on model (170 cm, 60 kg when it gives none).
 */
class BodySizePanel(context: Context) : LinearLayout(context) {
    private var callback: BodySizePanelCallback? = null
    private val female = RadioButton(context).apply { id = R.id.rb_female; setText(R.string.media_minifeed_fitting_panel_text_female) }
    private val male = RadioButton(context).apply { id = R.id.rb_male; setText(R.string.media_minifeed_fitting_panel_text_male) }
    private val height = EditText(context).apply { id = R.id.et_height; inputType = InputType.TYPE_CLASS_NUMBER; setHint(R.string.media_minifeed_fitting_panel_text_height) }
    private val weight = EditText(context).apply { id = R.id.et_weight; inputType = InputType.TYPE_CLASS_NUMBER; setHint(R.string.media_minifeed_fitting_panel_text_weight) }
    /**
     * gender() only ever returns 1 or 2, so the -1 starting value makes the first try-on click
     * always report a change.
     */
    private var lastGender = -1
    private var lastHeight = -1
    private var lastWeight = -1

    init {
        orientation = VERTICAL
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(Button(context).apply {
            id = R.id.iv_close
            setText(R.string.media_sdk_btn_close)
            // Close hands on the current entries but does not update the last values, so a later
            // try-on still compares against the previous try-on click.
            setOnClickListener { callback?.onClose(gender(), height(), weight()) }
        })
        addView(RadioGroup(context).apply {
            orientation = HORIZONTAL
            addView(female)
            addView(male)
        })
        addView(height)
        addView(weight)
        addView(Button(context).apply {
            id = R.id.btn_next
            setText(R.string.media_minifeed_fitting_page_btn_tryon)
            setOnClickListener {
                val g = gender()
                val h = height()
                val w = weight()
                // The comparison is against the previous try-on click, not against the values the
                // panel started with.
                val changed = g != lastGender || h != lastHeight || w != lastWeight
                lastGender = g
                lastHeight = h
                lastWeight = w
                callback?.onNextButtonClick(g, h, w, changed)
            }
        })
        setSizes(1, 170, 60)
    }

    fun setCallback(callback: BodySizePanelCallback) {
        this.callback = callback
    }

    /** Starts from the try-on model of the config's job, where it has one. */
    fun setGlobalConfig(config: SSZMediaGlobalConfig?) {
        // The panel returns early and keeps its current values when there is no config, job id,
        // job or model info.
        val model = config?.jobId?.let { SSZMediaManager.getInstance().getJob(it) }?.fittingRoomInfo?.itemConfig?.modelInfo ?: return
        // A height or weight of 0 or less falls back to 170 or 60.
        setSizes(model.gender, model.height.takeIf { it > 0 } ?: 170, model.weight.takeIf { it > 0 } ?: 60)
    }

    private fun setSizes(gender: Int, h: Int, w: Int) {
        (if (gender == 2) male else female).isChecked = true
        height.setText(h.toString())
        weight.setText(w.toString())
    }

    private fun gender() = if (male.isChecked) 2 else 1

    /**
     * An empty or non-numeric entry reads as 0.
     */
    private fun height() = height.text.toString().toIntOrNull() ?: 0

    private fun weight() = weight.text.toString().toIntOrNull() ?: 0
}
