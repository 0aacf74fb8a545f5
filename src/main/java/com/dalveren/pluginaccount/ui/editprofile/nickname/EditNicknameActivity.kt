/*
 * Screen for editing the user's nickname: it reads the current nickname from the launch intent,
 * shows it in an input field limited to a configured maximum length, and keeps the Save action
 * greyed out until the text differs from that original. Save trims the text and hands it to the
 * presenter's update interactor with the loading dialog shown. Back or cancel pops the screen with
 * a USER_CANCELLED result, asking for confirmation first when there are unsaved edits. The nested
 * input filter trims over-long input and throttles the limit warning.
 */
package com.dalveren.pluginaccount.ui.editprofile.nickname

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.google.android.play.core.splitinstall.l0
import com.google.gson.JsonObject
import com.dalveren.br.R
import com.dalveren.design.actionbar.ActionBar
import com.dalveren.design.snackbar.SnackbarMessage
import com.dalveren.navigator.Navigator
import com.dalveren.navigator.interfaces.ResultListener2
import com.dalveren.pluginaccount.databinding.PaEditNicknameLayoutBinding
import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.domain.interactor.UpdateNicknameInteractor
import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.pluginaccount.ui.base.BaseActivity2
import com.dalveren.pluginaccount.ui.editprofile.EditProfileComponent
import com.dalveren.pluginaccount.util.DialogHelper
import com.dalveren.plugins.accountfacade.data.param.EditNicknameParam
import com.dalveren.plugins.accountfacade.data.popdata.NicknamePopData
import com.dalveren.sdk.ui.LoadingDialog
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.garena.android.appkit.thread.ThreadExecutor
import com.garena.android.appkit.tools.helper.TimeHelper
import java.util.Objects

class EditNicknameActivity : BaseActivity2(), ResultListener2<EditNicknameParam> {

    override val pageName = "n/PLUGIN_EDIT_PROFILE_NICKNAME_PAGE"

    companion object {
        const val initialValue = 0
    }

    lateinit var navigator: Navigator

    lateinit var eventBus: EventBus

    lateinit var loadingProgress: LoadingDialog

    lateinit var presenter: EditNicknamePresenter

    /**
     * Baseline for change detection: Save is enabled and the back press asks for confirmation only
     * when the field differs from this value.
     */
    private var originalNickname: String = ""

    private var editable: Boolean = true

    /**
     * The limit is read once per activity instance, on first use, and then reused by the filter,
     * the hint and the error message.
     */
    private val maxLength by lazy { MaxNicknameLengthProvider() }

    private val binding by lazy { PaEditNicknameLayoutBinding.inflate(layoutInflater) }

    /**
     * Every component lookup goes through requireNonNull, so a null dependency fails here with an
     * exception instead of surfacing later. The presenter and the interactor are each given the
     * eventBus separately.
     */
    override fun initDependencies(pluginComponent: PluginComponent) {
        val component = EditProfileComponent(ActivityContext(this), pluginComponent)
        navigator = Objects.requireNonNull(
            component.pluginComponent.navigator(),
            "Cannot return null from a non-@Nullable component method"
        )
        eventBus = Objects.requireNonNull(
            component.pluginComponent.eventBus(),
            "Cannot return null from a non-@Nullable component method"
        )
        loadingProgress = component.loadingDialogProvider.get()
        val presenterEventBus = Objects.requireNonNull(
            component.pluginComponent.eventBus(),
            "Cannot return null from a non-@Nullable component method"
        )
        val interactorEventBus = Objects.requireNonNull(
            component.pluginComponent.eventBus(),
            "Cannot return null from a non-@Nullable component method"
        )
        val accountApi = Objects.requireNonNull(
            component.pluginComponent.apiService(),
            "Cannot return null from a non-@Nullable component method"
        )
        val interactor = UpdateNicknameInteractor(interactorEventBus, accountApi)
        presenter = EditNicknamePresenter(presenterEventBus, interactor)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        // A missing nickname becomes "", so the later string comparisons always run against a
        // non-null baseline.
        originalNickname = l0.E(intent, EditNicknameParam::class.java).nickname ?: ""
        editable = l0.E(intent, EditNicknameParam::class.java).editable
        presenter.attachView(this)

        with(binding.edittext) {
            // Focus the field and open the keyboard once it is laid out
            post {
                if (requestFocus()) {
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .showSoftInput(this, 0)
                }
            }
            // Installed before setText below, so the original nickname also passes through the
            // filter and is cut to maxLength if it is longer.
            filters = arrayOf(
                NicknameLengthFilter(maxLength) {
                    showLengthError()
                }
            )
            setClearButtonEnabled(true)

            addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                        val colorRes: Int
                        val enabled: Boolean

                        // The comparison uses the raw text, so adding only a trailing space still
                        // counts as a change and enables Save.
                        when (editable.toString() == originalNickname) {
                            true -> {
                                colorRes = R.color.pa_gray_disabled
                                enabled = false
                            }

                            false -> {
                                colorRes = R.color.primary
                                enabled = true
                            }
                        }

                        customActionBar?.update(createSaveAction(colorRes, enabled))
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }
                }
            )
            // Runs after the watcher is attached, so it triggers afterTextChanged once and sets
            // Save to its disabled state when the text matches the original.
            setText(originalNickname)
            // Places the caret after the last character. A null text gives position 0.
            setSelection(text?.length ?: 0)
        }
        binding.hint.text = resources.getQuantityString(
            R.plurals.pluginaccount_hint_for_edit_name_plurals,
            maxLength,
            maxLength
        )
    }

    override fun setupActionBar(actionBar: ActionBar?) {
        actionBar?.run {
            hide()
            title(resources.getString(R.string.pluginaccount_title_edit_name))
            // Save starts disabled. The text watcher replaces this item whenever the field
            // changes.
            add(createSaveAction(R.color.pa_gray_disabled, false))
        }
    }

    fun createSaveAction(colorRes: Int, enabled: Boolean): ActionBar.Item {
        return ActionBar.Item.TextItem(
            resources.getString(R.string.pluginaccount_label_save),
            colorRes,
            enabled
        ) {
            // Blank or whitespace-only input never reaches the interactor and shows the length
            // snackbar instead. Otherwise the trimmed text is set on the interactor before
            // execute(), with loading shown first.
            getNicknameText()
                ?.trim()
                .takeIf { !it.isNullOrBlank() }
                ?.let {
                    presenter.view.setLoading(true)
                    val interactor = presenter.updateNicknameInteractor
                    interactor.nickname = it
                    interactor.execute()
                } ?: showLengthError()
        }
    }

    fun cancelEdit() {
        // Leaves the screen with a USER_CANCELLED result and no nickname.
        navigator.pop(
            this,
            NicknamePopData("USER_CANCELLED", null).toResult()
        )
    }

    /**
     * Show maximum length limit
     */
    fun showLengthError() {
        SnackbarMessage(
            resources.getQuantityString(
                R.plurals.pluginaccount_edit_name_error_plurals,
                maxLength,
                maxLength
            ),
            binding.root
        ).apply {
            duration = -1
        }.show()
    }

    fun setLoading(loading: kotlin.Boolean) {
        when (loading) {
            true -> loadingProgress.show()
            false -> loadingProgress.hide()
        }
    }

    fun showMessage(message: String, messageId: Int?) {
        when (messageId) {
            null -> message?.run {
                ThreadExecutor.getInstance().post {
                    Toast.makeText(this@EditNicknameActivity, message, Toast.LENGTH_SHORT).show()
                }
            }
            else -> message?.run {
                ThreadExecutor.getInstance().post {
                    Toast.makeText(this@EditNicknameActivity, message, messageId).show()
                }
            }
        }
    }

    override fun retry() {
        presenter.retry()
    }

    override fun onBackPressed() {
        // Unchanged text leaves the screen at once. Any difference, including whitespace, first
        // needs confirmation in the discard dialog.
        when (originalNickname == getNicknameText()) {
            true -> {
                cancelEdit()
            }

            else -> {
                DialogHelper.showConfirmDialog(
                    this,
                    ConfigCenter.getString(R.string.pluginaccount_edit_profile_discard),
                    ConfigCenter.getString(R.string.pluginaccount_label_no_capital),
                    ConfigCenter.getString(R.string.pluginaccount_label_discard),
                    true
                ) {
                    cancelEdit()
                }
            }
        }
    }

    fun getNicknameText() = binding.edittext.text?.toString()

    override fun onResult(requestCode: Int, errorCode: String, message: JsonObject?) {
    }

    /**
     * Caps the field at maxLength chars and calls onMaxReached when input is blocked or cut,
     * throttled by shouldNotifyLimit.
     */
    class NicknameLengthFilter(
        private val maxLength: Int,
        private val onMaxReached: () -> Unit
    ) : InputFilter {
        private var lastToastTime = 0
        private var lastLength = 0

        /**
         * Returns true only when the blocked length grew since the last call and more than 2 has
         * passed on TimeHelper.currentTime() since the last warning. Each call stores newLength,
         * and a true result restamps lastToastTime.
         */
        fun shouldNotifyLimit(newLength: Int): Boolean {
            val oldLength = lastLength
            lastLength = newLength

            return (TimeHelper.currentTime() - lastToastTime > 2 && newLength - oldLength > 0)
                    .also {
                        if (it) {
                            lastToastTime = TimeHelper.currentTime()
                        }
                    }
        }

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Free room after removing the replaced range. Example: maxLength 10, dest of 8 chars,
            // nothing replaced gives 10 - 8 = 2.
            val spaceCount = maxLength - (dest.length - (dend - dstart))

            return when {
                // The field is full, so nothing is inserted. joinToString on a list holding one ""
                // yields "".
                spaceCount <= 0 -> mutableListOf("").apply {
                    if (shouldNotifyLimit(end - start)) {
                        onMaxReached()
                    }
                }.joinToString()

                // The whole insertion fits, so it is accepted unchanged. Resetting lastLength lets
                // the next overflow warn again.
                spaceCount >= end - start -> {
                    lastLength = 0
                    null
                }

                else -> {
                    // Keep only as many chars as fit. Example: inserting "abcd" with spaceCount 2
                    // keeps "ab". If the last kept char is a high surrogate, it is dropped so an
                    // emoji pair is not split. If nothing is left, "" is returned without a
                    // warning.
                    var keep = spaceCount + start
                    if (source[keep - 1].isHighSurrogate() &&
                        --keep == start
                    ) {
                        return ""
                    }
                    if (shouldNotifyLimit(keep - start)) {
                        onMaxReached()
                    }
                    source.subSequence(start, keep)
                }
            }
        }
    }
}
