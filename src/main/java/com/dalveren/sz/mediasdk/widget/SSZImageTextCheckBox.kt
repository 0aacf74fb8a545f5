/*
 * A vertical checkbox-style widget that shows a 24dp icon above a 10dp white centred label. Its
 * checked state is the view's selected flag, which is copied onto both children so that their
 * selected-state resources can change with it. Clicks go to an ImageTextCheckBoxClickListener.
 * Each method first offers the call to the static perfEntry hook, and runs its own body only when
 * that hook does not take the call.
 */
package com.dalveren.sz.mediasdk.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.appsflyer.internal.interfaces.IAFz3z
import com.garena.android.appkit.tools.StringTools
import com.dalveren.br.R
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils
import com.dalveren.sz.szwidget.roboto.RobotoTextView

class SSZImageTextCheckBox : LinearLayout {
    var icon: AppCompatImageView? = null
    var label: RobotoTextView? = null
    var listener: ImageTextCheckBoxListener? = null
    var manualChangeCheckedState: Boolean = false

    init {
        val entry = perfEntry
        // With a null perfEntry the default layout is always built. Otherwise it is built only
        // when the first element of the ShPerfB.perf result is false.
        if (entry == null || !(ShPerfB.perf(arrayOf<Any?>(), this, entry, false, 10, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
            orientation = VERTICAL
            icon = AppCompatImageView(context)
            label = RobotoTextView(context, null).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            }
            label?.setTextColor(ContextCompat.getColor(context, R.color.white))
            gravity = Gravity.CENTER_HORIZONTAL
            // The icon is added first, so in the vertical layout it sits above the label, and the
            // label's 3dp top margin spaces them apart.
            addView(icon, LayoutParams(DimenUtils.dpToPx(context, 24), DimenUtils.dpToPx(context, 24)))
            label?.gravity = Gravity.CENTER
            addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = DimenUtils.dpToPx(context, 3)
            })
        }
        // The click listener is set only when the hook does not handle this step, so a hook that
        // takes it leaves the view without the default click handling.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 14, arrayOf<Class<*>>(), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 14, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            setOnClickListener(ImageTextCheckBoxClickListener(this))
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setChecked(selected: Boolean) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any?>((if (selected) 1 else 0).toByte()), this, perfEntry, false, 5, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>((if (selected) 1 else 0).toByte()), this, perfEntry, false, 5, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE)
                return
            }
        }
        // Selection is set on the container and on both children, but isChecked reads only the
        // container's flag.
        isSelected = selected
        icon?.isSelected = selected
        label?.isSelected = selected
    }

    fun setIconAndText(iconRes: Int, textRes: Int) {
        // Returns before touching either view when the result's on flag is set.
        if (ShPerfA.perf(arrayOf<Any?>(iconRes, textRes), this, perfEntry, false, 9, arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE), Void.TYPE).on) return
        icon?.setImageResource(iconRes)
        label?.text = StringTools.getString(textRes)
    }

    fun isChecked(): Boolean {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 11, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)) {
                return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 11, arrayOf<Class<*>>(), java.lang.Boolean.TYPE) as Boolean
            }
        }
        return isSelected
    }

    companion object {
        /**
         * Shared by every instance. While it is null, every method skips the hook and runs its own
         * body.
         */
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
