/*
 * Edits a single text value, such as a profile bio, in a screen configured by the EditBioParam
 * read from the launching intent. initView copies those params into fields, lays out the edit
 * field by inputMode and attaches LengthLimitFilter, which truncates over-long input and triggers
 * a throttled snackbar. Save trims the text and pops back through the Navigator with a
 * "MESSAGE_CHANGED" PopDataEvent. Back pops with "USER_CANCELLED" when the text is unchanged, and
 * otherwise shows a discard dialog. The navigator and presenter are lateinit and set in
 * initDependencies, so they must exist before initView runs.
 */
package com.dalveren.pluginaccount.ui.editprofile.bio

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.garena.android.appkit.tools.helper.DisplayHelper
import com.garena.android.appkit.tools.helper.TimeHelper
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.splitinstall.l0
import com.google.gson.JsonObject
import com.dalveren.br.R
import com.dalveren.design.actionbar.ActionBar
import com.dalveren.materialdialogs.MaterialDialog
import com.dalveren.navigator.Navigator
import com.dalveren.navigator.interfaces.ResultListener2
import com.dalveren.pluginaccount.databinding.EditBioBinding
import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.ui.base.BaseActivity2
import com.dalveren.pluginaccount.ui.common.RobotoClearableEditText
import com.dalveren.pluginaccount.ui.editprofile.EditProfileComponent
import com.dalveren.pluginaccount.ui.editprofile.tracking.EditProfileTracking
import com.dalveren.plugins.accountfacade.data.param.EditBioParam
import com.dalveren.plugins.accountfacade.data.popdata.PopDataEvent
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.util.Objects

class EditProfileBioActivity : BaseActivity2(), ResultListener2<EditBioParam> {

    lateinit var navigator: Navigator

    lateinit var presenter: EditProfileBioPresenter

    /**
     * Inflated on first use. If either required view is absent it throws NullPointerException, and
     * missingId is advanced before each lookup so the message names the view that failed.
     */
    val binding by lazy {
        val view = layoutInflater.inflate(R.layout.pa_edit_bio_layout, null, false)
        var missingId = R.id.edittext
        val edittext: RobotoClearableEditText? = androidx.core.e.h(view, R.id.edittext)
        if (edittext != null) {
            missingId = R.id.hint
            val hint: TextView? = androidx.core.e.h(view, R.id.hint)
            if (hint != null) {
                return@lazy EditBioBinding(view as RelativeLayout, edittext, hint)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    var bio: String = ""
    var inputMode: Int = 0
    @StringRes var hintRes: Int = 0
    @StringRes var stringRes: Int = 0
    @PluralsRes var pluralRes: Int = 0
    /**
     * Only a default; initView replaces it with params.maxLimit.
     */
    var maxLimit: Int = 500
    @StringRes var titleRes: Int = R.string.pluginaccount_edit_profile
    /**
     * Resolved once, on first read, with whatever hintRes and maxLimit hold at that moment.
     * initView reads it only after assigning both from params; reading it earlier would fix the
     * hint to the defaults.
     */
    val hintText: String by lazy { resources.getString(hintRes, maxLimit) }
    var source: String = "EDIT_BIO"

    override fun initDependencies(pluginComponent: PluginComponent) {
        val component = EditProfileComponent(ActivityContext(this), pluginComponent)
        this.navigator = Objects.requireNonNull(
            component.pluginComponent.navigator(),
            "Cannot return null from a non-@Nullable component method"
        )
        this.presenter = EditProfileBioPresenter()
        EditProfileTracking(component.trackerProvider.get())
    }

    override val pageName: String
        get() = "n/PLUGIN_EDIT_BIO_PAGE"

    val params: EditBioParam
        get() = l0.E(intent, EditBioParam::class.java)

    override fun initView(bundle: Bundle?) {
        setContentView(binding.root)
        presenter.init(this)

        bio = params.bio
        stringRes = params.stringRes ?: 0
        hintRes = params.hintRes ?: 0
        pluralRes = params.pluralRes ?: 0
        maxLimit = params.maxLimit
        inputMode = params.inputMode
        titleRes = params.titleRes

        params.isCancelable
        params.isCancelableTouchOutside

        source = params.source

        // Mode 0 fills the screen; mode 1 wraps the content and shows the hint above it
        binding.edittext.apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            // Any inputMode other than 0 or 1 gives the field zero height and no top margin, and
            // hides the hint.
            params.height = when (inputMode) {
                0 -> ViewGroup.LayoutParams.MATCH_PARENT
                1 -> ViewGroup.LayoutParams.WRAP_CONTENT
                else -> 0
            }
            params.topMargin = when (inputMode) {
                1 -> DisplayHelper.spacing
                else -> 0
            }
            layoutParams = params
        }

        binding.hint.apply {
            visibility = when (inputMode) {
                1 -> View.VISIBLE
                else -> View.GONE
            }
            text = when (inputMode) {
                1 -> hintText
                else -> ""
            }
        }

        binding.edittext.apply {
            setText(bio)
            // Puts the cursor after the existing text rather than at the start.
            setSelection(bio.length)
            // Assigning the array replaces every filter already on the field with this single
            // length filter.
            filters = arrayOf(LengthLimitFilter(maxLimit) {
                showLimitMessage()
            })
            // Deferred with post so focus and the soft-keyboard request run after the view is
            // attached and laid out.
            post {
                requestFocus()
                val imm = this@EditProfileBioActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(this, 0)
            }
        }
    }

    override fun setupActionBar(actionBar: ActionBar?) {
        actionBar?.run {
            hide()
            title(resources.getString(titleRes))
            add(
                ActionBar.Item.TextItem(resources.getString(R.string.pluginaccount_label_save)) {
                    val activity = presenter.view
                    val bioText = activity.binding.edittext.text.toString()
                    // Trimming drops leading and trailing characters up to and including space,
                    // control characters among them, so "  hi \n" is saved as "hi". Text that is
                    // empty or blank is not saved; the limit message is shown instead.
                    if (!TextUtils.isEmpty(bioText) && !TextUtils.isEmpty(bioText.trim { it <= ' ' })) {
                        val bio = PopDataEvent("MESSAGE_CHANGED", bioText.trim { it <= ' ' }, activity.source)
                        activity.navigator.pop(activity, bio.toData())
                    } else {
                        // empty
                        activity.showLimitMessage()
                    }
                }
            )
        }
    }

    override fun onError(code: Int, message: String?, data: JsonObject?) {
    }

    override fun retry() {
        presenter.retry()
    }

    /**
     * Sends no text, only the source, so the caller can tell a cancel from a save.
     */
    fun notifyUserCancelled() {
        val result = PopDataEvent("USER_CANCELLED", null, source)
        navigator.pop(this, result.toData())
    }

    fun showLimitMessage() {
        // A plural resource takes precedence whenever it is set; maxLimit serves both as the
        // quantity and as the format argument, so a limit of 500 selects the form for 500 and
        // prints 500.
        val message = if (pluralRes != 0) {
            resources.getQuantityString(pluralRes, maxLimit, maxLimit)
        } else {
            resources.getString(stringRes, maxLimit)
        }
        // When the root is not shown, the message is dropped silently.
        binding.root.takeIf { it.isShown }?.let {
            Snackbar.make(it, message, Snackbar.LENGTH_SHORT).apply {
                val snackBarTextView = view
                    .findViewById<View>(com.appsflyer.R.id.snackbar_text) as TextView
                snackBarTextView.setTextColor(ConfigCenter.getColor(R.color.pa_white))
                snackBarTextView.maxLines = 5
                show()
            }
        }
    }

    override fun onBackPressed() {
        // Compares against the bio the screen opened with, so any difference, even whitespace
        // alone, leads to the discard prompt.
        if (bio != binding.edittext.text.toString()) {
            val activity = presenter.view
            val builder = MaterialDialog.DialogBuilder(activity)
            builder.content(activity.getString(R.string.pluginaccount_edit_profile_discard))
            builder.cancelable = activity.params.isCancelable
            builder.canceledOnTouchOutside(activity.params.isCancelableTouchOutside)
            builder.negativeColor(activity.resources.getColor(R.color.black87))
            builder.positiveColor(activity.resources.getColor(R.color.pa_primary))
            builder.positiveText = activity.getString(R.string.pluginaccount_label_discard)
            builder.negativeText = activity.getString(R.string.pluginaccount_label_no_capital)
            builder.callback = DiscardListener(activity)
            builder.show()
        } else {
            presenter.view.notifyUserCancelled()
        }
    }

    /**
     * Caps the total text at maxLength. lastLength and lastNotifyTime persist between calls so
     * that repeated overflow does not fire onError on every keystroke.
     */
    class LengthLimitFilter(val maxLength: Int, val onError: () -> Unit) : InputFilter {
        var lastNotifyTime = 0
        var lastLength = 0

        // True when the input grew and more than 2 time units passed since the last notice
        fun checkThrottle(newLength: Int): Boolean {
            // lastLength is overwritten on every call, so each check compares against the amount
            // kept or blocked by the previous overflow.
            val oldLength = lastLength
            lastLength = newLength
            // Both conditions must hold. If the previous overflow blocked 3 characters and this
            // one blocks 3 again, no notice is given however much time has passed.
            return if (TimeHelper.currentTime() - lastNotifyTime > 2 && newLength - oldLength > 0) {
                lastNotifyTime = TimeHelper.currentTime()
                true
            } else false
        }

        override fun filter(
            source: CharSequence, start: Int, end: Int,
            dest: Spanned, dstart: Int, dend: Int
        ): CharSequence? {
            // Space left once the range being replaced is removed. With maxLength 500, a
            // 498-character text and nothing selected, keep is 2, so pasting 5 characters keeps
            // the first 2.
            val keep = maxLength - (dest.length - (dend - dstart))
            // The field is already full, so the whole insertion is rejected.
            if (keep <= 0) {
                if (checkThrottle(end - start)) {
                    onError()
                }
                return ""
            } else if (keep >= end - start) {
                lastLength = 0
                return null
            } else {
                // Absolute index in source where the kept part ends.
                var safeKeep = keep + start
                // deal surrogate pair
                if (Character.isHighSurrogate(source[safeKeep - 1])) {
                    // Cutting here would separate a high surrogate from its low surrogate, so that
                    // char is dropped as well. If nothing then remains, the insertion is rejected
                    // without a notice.
                    --safeKeep
                    if (safeKeep == start) {
                        return ""
                    }
                }
                if (checkThrottle(safeKeep - start)) {
                    onError()
                }
                // Returns only the part that fits, e.g. the first 2 of 5 pasted characters in the
                // case above.
                return source.subSequence(start, safeKeep)
            }
        }
    }
}
