/*
 * Drives the profile editing screen: it picks one of three username editors from feature toggles,
 * wires each profile row to a presenter action, and shows values that the presenter and returning
 * screens push back through setters such as setBio, setGender, setIdentityNumber, setPhone and
 * setEmail. The bio, gender, birthday and username setters also call refreshDoneButton. That
 * method builds a fingerprint of avatar, cover, gender, birthday text, bio and username, and
 * enables Done only when the fingerprint differs from oldAllInfoString. Done checks the username
 * and then sends a single updateProfile request. Back navigation compares the same fingerprint to
 * choose between finishing and a discard prompt. onActivityResult routes results from other
 * screens by request code and page name, and the save and restore callbacks carry the fields
 * across recreation.
 */
package com.dalveren.pluginaccount.ui.editprofile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.garena.android.appkit.thread.ThreadExecutor
import com.garena.android.appkit.tools.helper.TimeHelper
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.splitinstall.l0
import com.google.gson.JsonParser
import com.dalveren.br.R
import com.dalveren.commonbase.apprl.routes.shared.RLResponse
import com.dalveren.design.actionbar.ActionBar
import com.dalveren.design.actionbar.ActionBar.Actions.ActionBarItem
import com.dalveren.navigator.BaseResponse2
import com.dalveren.navigator.NavigationPath
import com.dalveren.navigator.Navigator
import com.dalveren.pluginaccount.PluginAccountApp
import com.dalveren.pluginaccount.app.AppConfig
import com.dalveren.pluginaccount.core.imageloader.CoverImageLoader
import com.dalveren.pluginaccount.core.imageloader.ImageLoader
import com.dalveren.pluginaccount.databinding.PaEditProfileLayoutBinding
import com.dalveren.pluginaccount.di.activity.ActivityModule
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.network.http.data.IdentityResponse
import com.dalveren.pluginaccount.network.http.data.VerificationStatus
import com.dalveren.pluginaccount.react.protocol.PopData
import com.dalveren.pluginaccount.ui.base.BaseActivity2
import com.dalveren.pluginaccount.ui.editprofile.username.TrackingSession
import com.dalveren.pluginaccount.ui.editprofile.username.EditUsernameTracker
import com.dalveren.pluginaccount.ui.editprofile.username.flow.EditUsernameHost
import com.dalveren.pluginaccount.ui.editprofile.username.flow.EditUsernameView
import com.dalveren.pluginaccount.ui.editprofile.username.flow.v0.EditUsernameViewV0
import com.dalveren.pluginaccount.ui.editprofile.username.flow.v1.EditUsernameViewV1
import com.dalveren.pluginaccount.ui.editprofile.username.flow.v2.EditUsernameViewV2
import com.dalveren.pluginaccount.ui.editprofile.view.BlockGroup
import com.dalveren.pluginaccount.ui.editprofile.view.ChildLayoutHelper
import com.dalveren.pluginaccount.ui.editprofile.view.EditProfileDividerView
import com.dalveren.pluginaccount.util.DebounceClickListener
import com.dalveren.pluginaccount.util.DialogHelper
import com.dalveren.pluginaccount.util.PhoneUtil
import com.dalveren.pluginaccount.util.RegionConfig
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.plugins.accountfacade.data.popdata.EditProfileNicknameData
import com.dalveren.plugins.accountfacade.data.popdata.IdentityFormParam
import com.dalveren.plugins.accountfacade.data.popdata.IntroductionResult
import com.dalveren.sdk.ui.LoadingDialog
import com.dalveren.szconfigurationcenter.ConfigCenter
import org.json.JSONObject
import javax.inject.Inject

/**
 * Serves as the presenter's view and as the EditUsernameHost for whichever username editor
 * setupViews chose, so both sides call back into the setters below.
 */
class EditProfileActivity : BaseActivity2(), EditUsernameHost {

    @Inject
    lateinit var presenter: EditProfilePresenter

    @Inject
    override lateinit var navigator: Navigator

    @Inject
    override lateinit var userInfo: UserInfo

    @Inject
    lateinit var trackingSession: TrackingSession

    @Inject
    lateinit var loadingProgress: LoadingDialog

    /**
     * Assigned once in setupViews to the V2, V1 or V0 editor; the username row click, the Done
     * display name and the saved allowEditUserName flag all go through it.
     */
    private lateinit var editUsernameView: EditUsernameView

    override val pageName: String = "edit_profile"

    /**
     * Set by the avatar and cover click listeners before the image picker opens, so
     * onActivityResult knows whether the returned path goes to the avatar or the cover upload.
     */
    private var isEditingAvatar: Boolean = false
    private var isSeller: Boolean = false
    private var isBrCpfEnabled: Boolean = false
    private var isArInvoiceInfoEnabled: Boolean = false
    private var isArInvoiceInfoSellerEnabled: Boolean = false
    private var isMePageRevampEnabled: Boolean = false
    /**
     * When true, setIdentityNumber masks the leading and trailing characters of the formatted date
     * before showing it.
     */
    private var isSensitiveInfoMasked: Boolean = false

    /**
     * "-1" is the sentinel for "no id". Avatar and cover values are chosen as selected id first,
     * then stored id, in Done, refreshDoneButton and onBackPressed.
     */
    private var avatarId = "-1"
    private var coverId = "-1"
    /**
     * Keeps its "-1" value unless set elsewhere; while it stays "-1", loadImages draws the stored
     * avatarId.
     */
    private var selectedAvatarId = "-1"
    private var selectedCoverId = "-1"
    private var nickName = ""
    private var placeholderText = ""
    private var username = ""
    private var bio: String = ""
    private var genderText = ""
    /**
     * Holds the formatted and possibly masked birthday text from setIdentityNumber, not a raw
     * number; it is one part of the change fingerprint.
     */
    private var identityNumber = ""

    override lateinit var editProfileComponent: EditProfileComponent

    /**
     * Lazy so it is built from binding only on first use, after setContentView has run in
     * setupViews.
     */
    private val childLayoutHelper by lazy { ChildLayoutHelper(binding) }

    /**
     * Baseline fingerprint that refreshDoneButton and onBackPressed compare against; it is written
     * back from the saved bundle on restore.
     */
    private var oldAllInfoString: String = ""

    private val binding by lazy { PaEditProfileLayoutBinding.inflate(layoutInflater) }

    /**
     * Added to layoutContainer in setupViews and removed in cleanUp; the same instance is needed
     * so the removal matches.
     */
    private val layoutChangeListener = EditProfileLayoutChangeListener(this)

    /**
     * Builds the Dagger component from the plugin component and an ActivityModule for this
     * activity, keeps it in editProfileComponent for the EditProfileComponent override, then
     * injects the fields.
     */
    override fun injectComponent(pluginComponent: PluginComponent) {
        editProfileComponent = DaggerEditProfileComponent.builder()
            .pluginComponent(pluginComponent)
            .activityModule(ActivityModule(this))
            .build()
        editProfileComponent.inject(this)
    }

    /**
     * Attaches the presenter first so the later presenter.view calls have a view, then builds the
     * username editor, the feature flags, the click wiring, the default row values and the row
     * grouping.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        presenter.attachView(this)

        // Toggles are checked in order: the first one wins with V2; otherwise V1 needs both the
        // second toggle and a seller account; in every other case V0 is used.
        editUsernameView =
            if (PluginAccountApp.provider.featureToggleManager()
                    .isFeatureOn("528bf184ffffb38702344c20b1ae84ffd5c74cb8a1ba710c5d724a0a8c7fbc71")
            ) {
                EditUsernameViewV2(this)
            } else if (PluginAccountApp.provider.featureToggleManager()
                    .isFeatureOn("8abd3a093eadbd7b9b255c6a1073c44e3ee548b7a0202f6ec39c0f434e79105c") &&
                userInfo.isSeller
            ) {
                EditUsernameViewV1(this)
            } else {
                EditUsernameViewV0(this)
            }

        // True only when the app language is in the BR set, remote config brCPF is true, and the
        // same toggle that later swaps the birthday row for identity information is off. A missing
        // config counts as false.
        isBrCpfEnabled =
            RegionConfig.brLanguage.contains(AppConfig.language) &&
                (PluginAccountApp.provider.remoteConfig().getConfig("brCPF")?.asBoolean ?: false) &&
                !PluginAccountApp.provider.featureToggleManager()
                    .isFeatureOn("a33aa88d9260d07ce7314b786c5141dd4e983fe183e30ea6881b9b0a4e43d116")

        // Both invoice flags read the same ArInvoiceInfo config and differ only in the language
        // set they require. When isArInvoiceInfoEnabled is true, setNickName leaves the name row
        // alone.
        isArInvoiceInfoEnabled =
            RegionConfig.arnSgLanguage.contains(AppConfig.language) &&
                (PluginAccountApp.provider.remoteConfig().getConfig("ArInvoiceInfo")?.asBoolean ?: false)

        isArInvoiceInfoSellerEnabled =
            RegionConfig.vnLanguage.contains(AppConfig.language) &&
                (PluginAccountApp.provider.remoteConfig().getConfig("ArInvoiceInfo")?.asBoolean ?: false)

        // Needs both the mePageRevamp config and a toggle; it hides the cover edit hint and is
        // passed to the cover loader as renderNewLayout.
        isMePageRevampEnabled =
            (PluginAccountApp.provider.remoteConfig().getConfig("mePageRevamp")?.asBoolean ?: false) &&
                PluginAccountApp.provider.featureToggleManager()
                    .isFeatureOn("e919e4b1e99ae80672a2f44861b430f9e9408da27f22693c53ac4a6d48e47512")

        isSensitiveInfoMasked = PluginAccountApp.provider.featureToggleManager()
            .isFeatureOn("e1d69d07f61b0d5bfb4018a3c2ffdb82e1a7f6c3603a2eaa95afccc3ef105c22")

        // The avatar and cover both open the same picker; only isEditingAvatar tells the two apart
        // when the result comes back.
        binding.avatar.setOnClickListener {
            isEditingAvatar = true
            presenter.pickImage()
        }
        binding.coverView.setOnClickListener {
            isEditingAvatar = false
            presenter.pickImage()
        }
        binding.nickNameItem.setOnClickListener {
            presenter.editNickName(nickName)
        }
        binding.cpfItem.setOnClickListener {
            presenter.editCpf()
        }
        binding.userNameItem.setOnClickListener {
            editUsernameView.onUsernameClick()
        }
        binding.bioItem.setOnClickListener {
            presenter.editBio(bio)
        }
        binding.genderItem.setOnClickListener {
            // The gender row's tag holds the numeric gender code set by setGender; a missing or
            // non-Int tag is read as 0.
            presenter.editGender(binding.genderItem.tag as? Int ?: 0)
        }
        val birthdayItem = binding.birthdayItem
        // The birthday and email rows use DebounceClickListener with 1000 and the row view, while
        // the other rows use plain click listeners.
        birthdayItem.setOnClickListener(
            DebounceClickListener(
                View.OnClickListener {
                    presenter.editBirthday(binding.birthdayItem.tag as? Int)
                },
                birthdayItem,
                1000,
            ),
        )
        binding.phoneItem.setOnClickListener {
            presenter.editPhone()
        }
        val emailItem = binding.emailItem
        emailItem.setOnClickListener(
            DebounceClickListener(
                View.OnClickListener {
                    presenter.editEmail()
                },
                emailItem,
                1000,
            ),
        )
        binding.dniItem.setOnClickListener {
            presenter.editDni()
        }
        binding.socialItem.setOnClickListener {
            presenter.openSocialAccounts()
        }
        binding.changePasswordItem.setOnClickListener {
            presenter.changePassword()
        }
        binding.authorizedAccountItem.setOnClickListener {
            presenter.openAuthorizedAccounts()
        }
        binding.identityInformationItem.setOnClickListener {
            presenter.openIdentityInformation()
        }

        // Moves focus to the dummy view so that none of the other views in the layout takes
        // initial focus.
        binding.dummy.requestFocus()
        // Cover height is 1.2/2.5 of the screen width, so a width of 1080 gives 1080 * 0.48 =
        // 518.4, truncated to 518.
        binding.coverView.layoutParams = RelativeLayout.LayoutParams(
            ConfigCenter.screenWidth(),
            (ConfigCenter.screenWidth() * 1.2f / 2.5f).toInt(),
        )
        // Starts every row in a known state: gender 0 gives blank text and tag 0, the null
        // birthday clears the text, and phone and email come from userInfo shown as bound.
        setGender(0)
        setIdentityNumber(null, false)
        setPhone(userInfo.phone, true)
        setEmail(userInfo.email, true)
        refreshPasswordItem()

        // Visible only when the toggle is on and the authAccount config is true; every other
        // combination, including a missing config, gives GONE.
        binding.authorizedAccountItem.visibility =
            if (PluginAccountApp.provider.featureToggleManager()
                    .isFeatureOn("554a7b6594c4e7eaccc8447869b83f53c22a3e8384da04a25cb65c5bd1c81775")
            ) {
                if (PluginAccountApp.provider.remoteConfig().getConfig("authAccount")?.asBoolean ?: false) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                View.GONE
            }

        // Username, social accounts and password rows are hidden only when the accountSecurity
        // config and the toggle are both true.
        if (PluginAccountApp.provider.remoteConfig().getConfig("accountSecurity")?.asBoolean ?: false) {
            if (PluginAccountApp.provider.featureToggleManager()
                    .isFeatureOn("31f4a3475ca21613dca11c2af4d5eec4cd29f924d23595a81c796c67ab768e0a")
            ) {
                binding.userNameItem.visibility = View.GONE
                binding.socialItem.visibility = View.GONE
                binding.changePasswordItem.visibility = View.GONE
            }
        }

        // With this toggle on, the identity information row replaces the birthday row and starts
        // in the verifying color. The identity lookup starts here with the loading dialog showing,
        // and setIdentityStatus later replaces the placeholder.
        if (PluginAccountApp.provider.featureToggleManager()
                .isFeatureOn("a33aa88d9260d07ce7314b786c5141dd4e983fe183e30ea6881b9b0a4e43d116")
        ) {
            binding.birthdayItem.visibility = View.GONE
            binding.identityInformationItem.apply {
                visibility = View.VISIBLE
                setTvActionColor(R.color.pa_identity_verifying_color)
            }
            presenter.view.showLoading()
            presenter.identityInteractor.execute()
        }

        if (isMePageRevampEnabled) {
            binding.editCover.visibility = View.INVISIBLE
        }

        // Clears groups first so that a repeated setup does not add duplicates. For example,
        // children itemsBegin, A, B, divider D, C, itemsEnd give two groups: one holding A and B,
        // and one built with D holding C. Views outside the markers are skipped.
        childLayoutHelper.apply {
            groups.clear()
            val childCount = binding.layoutContainer.childCount
            var inItems = false
            // Items between itemsBegin and itemsEnd are grouped; every divider starts a new group
            for (index in 0 until childCount) {
                val view = binding.layoutContainer.getChildAt(index) ?: continue
                if (view == binding.itemsBegin) {
                    groups.add(BlockGroup())
                    inItems = true
                } else if (view == binding.itemsEnd) {
                    inItems = false
                } else if (inItems) {
                    if (view is EditProfileItemView) {
                        // An item seen before any group would be dropped by lastOrNull, but
                        // itemsBegin always adds a group before inItems turns on.
                        groups.lastOrNull()?.views?.add(view)
                    } else if (view is EditProfileDividerView) {
                        groups.add(BlockGroup(view))
                    }
                }
            }
        }

        binding.layoutContainer.addOnLayoutChangeListener(layoutChangeListener)

        // A fresh start fetches the profile from the server; after recreation the values come from
        // the saved bundle in onRestoreInstanceState instead.
        if (savedInstanceState == null) {
            presenter.getProfile()
        }
    }

    /**
     * Starts Done as disabled; refreshDoneButton later swaps in an enabled or disabled copy.
     */
    override fun setupActionBar(actionBar: ActionBar?) {
        actionBar?.apply {
            clearAll()
            setTitle(getString(R.string.pluginaccount_edit_profile))
            addAction(createDoneAction(false))
        }
    }

    /**
     * The item carries TYPE so updateAction can replace it. Its click handler checks the username
     * before anything is sent, using the current field values at click time rather than those from
     * when the item was built.
     */
    private fun createDoneAction(isEnabled: Boolean) =
        ActionBarItem(
            TYPE,
            2131232545,
            ConfigCenter.color(R.color.pa_gray_disabled),
            isEnabled,
        ) { _ ->
            val emojiRegex = "[a-zA-Z0-9._]*$"
            // Regex.matches must cover the whole input, so the character rule allows only letters,
            // digits, dot and underscore, and the digits rule rejects names made only of digits.
            val digitsRegex = "[0-9]+"
            // Rejects names that are empty, shorter than 5, longer than 30, all digits, or that
            // contain any other character. For example, "abc_12" passes, "12345" fails as all
            // digits, "ab" fails as too short, and "a b.c1" fails on the space.
            if (username.isEmpty() ||
                username.length < 5 ||
                username.length > 30 ||
                digitsRegex.toRegex().matches(username) ||
                !emojiRegex.toRegex().matches(username)
            ) {
                showMessage(R.string.pluginaccount_editable_username_change_message)
            } else {
                // A newly uploaded id takes precedence over the stored id; "-1" falls back to the
                // stored value.
                val avatar = if (selectedAvatarId != "-1") selectedAvatarId else avatarId
                val cover = if (selectedCoverId != "-1") selectedCoverId else coverId
                val displayName = editUsernameView.getDisplayName()
                val gender = binding.genderItem.tag as? Int ?: 0
                val birthday = binding.birthdayItem.tag as? Int
                presenter.view.showLoading()
                // The two update flags are cleared before the request is issued; the request
                // handle is kept on the presenter in updateProfileRequest.
                presenter.avatarUpdated = false
                presenter.coverUpdated = false
                presenter.updateProfileRequest =
                    presenter.accountRequest.updateProfile(avatar, cover, nickName, displayName, bio, gender, birthday)
            }
        }

    /**
     * Undoes the setup in reverse: it drops the groups, removes the same listener instance that
     * was added, and detaches the presenter.
     */
    override fun cleanUp() {
        childLayoutHelper.groups.clear()
        binding.layoutContainer.removeOnLayoutChangeListener(layoutChangeListener)
        presenter.detachView()
    }

    /**
     * Concatenates the six values with no separator and writes "empty" for any blank one. For
     * example, avatar "a1", blank cover, gender "Male", blank birthday, bio "hi" and username
     * "bob" give "a1emptyMaleemptyhibob".
     */
    private fun buildInfoString(
        avatarId: String,
        coverId: String,
        gender: String,
        identityNumberAndTag: String,
        bio: String,
        username: String,
    ): String {
        return buildString {
            append(if (avatarId.isBlank()) "empty" else avatarId)
            append(if (coverId.isBlank()) "empty" else coverId)
            append(if (gender.isBlank()) "empty" else gender)
            append(if (identityNumberAndTag.isBlank()) "empty" else identityNumberAndTag)
            append(if (bio.isBlank()) "empty" else bio)
            append(if (username.isBlank()) "empty" else username)
        }
    }

    /**
     * Null becomes an empty string. The row's arrow and enabled state follow the editor's
     * allowEditUserName, so a non-editable username shows as a value with no arrow and ignores
     * taps.
     */
    override fun setUsername(username: String?) {
        this.username = username ?: ""
        binding.userNameItem.apply {
            setValueAndActionBtnVisibility(this@EditProfileActivity.username)
            setArrowVisibility(editUsernameView.allowEditUserName())
            isEnabled = editUsernameView.allowEditUserName()
        }
        refreshDoneButton()
    }

    override fun reloadProfile() {
        presenter.getProfile()
    }

    override fun getActivity(): BaseActivity2 = this

    override fun allowsBackNavigation(): Boolean = true

    /**
     * Hands the editor the current tracker held by the tracking session.
     */
    override fun getViewModel(): EditUsernameTracker = trackingSession.usernameTracker.value

    /**
     * Does nothing when the root is not shown. Otherwise it styles the snackbar text white and
     * allows up to 5 lines so that long errors are not cut to the default.
     */
    fun showSnackbar(errMsg: String) {
        val root = binding.root
        if (root.isShown) {
            val snackbar = Snackbar.make(root, errMsg, Snackbar.LENGTH_SHORT)
            val textView = snackbar.view.findViewById<View>(com.appsflyer.R.id.snackbar_text) as TextView
            textView.setTextColor(ConfigCenter.color(R.color.pa_white))
            textView.maxLines = 5
            snackbar.show()
        }
    }

    /**
     * Always makes the bio row visible, even for an empty bio, then refreshes Done.
     */
    fun setBio(bioStr: String?) {
        this.bio = bioStr ?: ""
        binding.bioItem.apply {
            visibility = View.VISIBLE
            setValueAndActionBtnVisibility(this@EditProfileActivity.bio)
        }
        refreshDoneButton()
    }

    /**
     * Maps codes 1, 2 and 10 to the first, second and third GENDER_OPTIONS label; any other code
     * gives blank text.
     */
    fun setGender(genderTemp: Int) {
        val gender: String = when (genderTemp) {
            1 -> GENDER_OPTIONS[0].toString()
            2 -> GENDER_OPTIONS[1].toString()
            10 -> GENDER_OPTIONS[2].toString()
            else -> ""
        }
        this.genderText = gender
        binding.genderItem.apply {
            setValueAndActionBtnVisibility(this@EditProfileActivity.genderText)
            // A blank label stores tag 0, so an unknown code such as 5 is saved and sent as 0
            // rather than 5.
            tag = if (genderText.isBlank()) {
                0
            } else {
                genderTemp
            }
        }
        refreshDoneButton()
    }

    /**
     * Despite the name, this fills the birthday row: dateValue is the raw date, stored as the row
     * tag and used by save state and Done, and the formatted text goes into identityNumber for the
     * fingerprint.
     */
    fun setIdentityNumber(dateValue: Int?, isVerifying: Boolean) {
        binding.birthdayItem.apply {
            // A null date clears the text but leaves any earlier tag in place.
            if (dateValue == null) {
                this@EditProfileActivity.identityNumber = ""
            } else {
                // formatDate may return null; in that case the text becomes empty while the tag
                // still takes the new value.
                var dateText = TimeHelper.formatDate(dateValue, AppConfig.language)
                if (dateText != null) {
                    if (isSensitiveInfoMasked) {
                        val builder = StringBuilder(dateText.replace("-", "/", false))
                        if (builder.length >= 4) {
                            builder.setCharAt(0, '*')
                            builder.setCharAt(1, '*')
                            builder.setCharAt(builder.length - 1, '*')
                            builder.setCharAt(builder.length - 2, '*')
                        }
                        dateText = builder.toString()
                    }
                }
                this@EditProfileActivity.identityNumber = dateText ?: ""
                tag = dateValue
            }
            setValueAndActionBtnVisibility(this@EditProfileActivity.identityNumber)
            // The row is put into or taken out of disabled mode from isVerifying only when this
            // toggle is on; otherwise its disabled state is not touched.
            if (PluginAccountApp.provider.featureToggleManager()
                    .isFeatureOn("699e193533e4b1afa4b1a53385ca60fc66dff246c3bbbc5f1c6bdaa4997f26db")
            ) {
                setIsDisableMode(isVerifying)
            }
        }
        refreshDoneButton()
    }

    /**
     * Records 1 or 0 in the tracking session and switches the row title between change password
     * and set password based on userInfo.hasPassword.
     */
    fun refreshPasswordItem() {
        if (userInfo.hasPassword) {
            trackingSession.passwordStatus = 1
            binding.changePasswordItem.setTitle(ConfigCenter.string(R.string.pluginaccount_change_password))
        } else {
            trackingSession.passwordStatus = 0
            binding.changePasswordItem.setTitle(ConfigCenter.string(R.string.pluginaccount_label_set_password))
        }
    }

    /**
     * Three states go to tracking: 0 when no phone is set, with a set-now action; 1 when bound,
     * showing only the formatted number; 2 when present but unbound, showing the number with a
     * verify-now action.
     */
    fun setPhone(phone: String?, isBinded: Boolean) {
        binding.phoneItem.apply {
            if (phone.isNullOrBlank()) {
                setAction(ConfigCenter.string(R.string.pluginaccount_set_now))
                setValueAndActionBtnVisibility("")
                trackingSession.phoneStatus = 0
            } else {
                val formattedPhone = PhoneUtil.formatter.format(phone)
                if (isBinded) {
                    setValueAndActionBtnVisibility(formattedPhone)
                    trackingSession.phoneStatus = 1
                } else {
                    setAction(ConfigCenter.string(R.string.pluginaccount_verify_now))
                    showValueWithAction(formattedPhone, 0)
                    trackingSession.phoneStatus = 2
                }
            }
        }
    }

    /**
     * Uses the same 0, 1 and 2 tracking states as setPhone, but the address is masked before
     * display.
     */
    fun setEmail(email: String?, isBinded: Boolean) {
        binding.emailItem.apply {
            if (email.isNullOrBlank()) {
                setAction(ConfigCenter.string(R.string.pluginaccount_set_now))
                setValueAndActionBtnVisibility("")
                trackingSession.emailStatus = 0
            } else {
                val emailMask = if (email.isBlank()) {
                    email
                } else {
                    val indexOfAt = email.indexOf('@')
                    if (indexOfAt >= 0) {
                        val beforeAt = email.substring(0, indexOfAt)
                        val afterAt = email.substring(indexOfAt)
                        val sb = StringBuilder()
                        if (beforeAt.length > 3) {
                            sb.append(beforeAt.first())
                            sb.append("*****")
                            sb.append(beforeAt.last())
                        } else {
                            sb.append("*****")
                        }
                        sb.append(afterAt)
                        sb.toString()
                    } else {
                        email
                    }
                }
                if (isBinded) {
                    setValueAndActionBtnVisibility(emailMask)
                    trackingSession.emailStatus = 1
                } else {
                    setAction(ConfigCenter.string(R.string.pluginaccount_verify_now))
                    showValueWithAction(emailMask, 0)
                    trackingSession.emailStatus = 2
                }
            }
        }
    }

    /**
     * Does nothing when the invoice info flag is on, so in that mode nickName keeps its previous
     * value and Done sends that value.
     */
    fun setNickName(nickName: String?) {
        if (!isArInvoiceInfoEnabled) {
            this.nickName = nickName ?: ""
            binding.nickNameItem.apply {
                visibility = View.VISIBLE
                setTitle(ConfigCenter.string(R.string.pluginaccount_label_name))
                setValueAndActionBtnVisibility(this@EditProfileActivity.nickName)
            }
        }
    }

    /**
     * Starts from set-now with the default color and overrides both from the status; a status that
     * matches none of the four values keeps those defaults.
     */
    fun setIdentityStatus(identityResponse: IdentityResponse) {
        var title = ConfigCenter.string(R.string.pluginaccount_set_now)
        val vStatus = identityResponse.verificationStatus
        var colorId = R.color.pa_black26
        if (vStatus == VerificationStatus.VERIFYING.value) {
            title = ConfigCenter.string(R.string.pluginaccount_label_verifying)
            colorId = R.color.pa_identity_verifying_color
        } else if (vStatus == VerificationStatus.APPROVED.value) {
            title = ConfigCenter.string(R.string.pluginaccount_label_verified)
            val subTitle = ConfigCenter.string(R.string.pluginaccount_sub_label_identity_information_with_name)
            binding.identityInformationItem.setUnderTextContainerSubTextView(subTitle)
            colorId = R.color.pa_identity_verified_color
        } else if (vStatus == VerificationStatus.REJECTED.value) {
            title = ConfigCenter.string(R.string.pluginaccount_label_verify_failed)
            colorId = R.color.pa_identity_verify_failed_color
        } else if (vStatus == VerificationStatus.NO_KYC.value) {
            // NO_KYC shows verify-now only when both number and name are present; otherwise it
            // stays set-now with the default color.
            if (identityResponse.identityNumber != null && identityResponse.identityName != null) {
                title = ConfigCenter.string(R.string.pluginaccount_verify_now)
                colorId = R.color.pa_primary
            } else {
                title = ConfigCenter.string(R.string.pluginaccount_set_now)
            }
        }
        binding.identityInformationItem.setAction(title)
        binding.identityInformationItem.setTvActionColor(colorId)
    }

    /**
     * The base class handles the result first. Both blocks below need RESULT_OK, request code 1021
     * and non-null data, so such a result goes first to the username editor and then through the
     * routing below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode && requestCode == 1021 && data != null) {
            editUsernameView.onEditEmailResult(data)
        }
        if (Activity.RESULT_OK == resultCode && requestCode == 1021 && data != null) {
            // Any failure while reading popData, including a non-String data value, ends as null
            // and sends control to the picker and page branches.
            val popData = kotlin.runCatching {
                BaseResponse2.fromJson(data.extras?.getString("popData"), PopData::class.java).data
            }.getOrNull() as String?
            if (popData != null) {
                // The profile is reloaded only when the page field matches the email update page
                // and isEmailChanged is true; a JSON parse error is swallowed.
                kotlin.runCatching {
                    val eventDataJson = JSONObject(popData)
                    if ("@shopee-rn/email/UPDATE_EMAIL" == eventDataJson.optString("page") &&
                        eventDataJson.optBoolean("isEmailChanged")
                    ) {
                        presenter.getProfile()
                    }
                }
            } else {
                // A picker result needs result 1 and at least one path; only the first path is
                // uploaded, and isEditingAvatar chooses between the avatar and cover interactor.
                val rlResponse = RLResponse(data)
                if (rlResponse.result == 1 && !rlResponse.startActivityPaths.isNullOrEmpty()) {
                    val imageSelectedUri = rlResponse.startActivityPaths!!.first()
                    if (isEditingAvatar) {
                        presenter.view.showLoading()
                        presenter.uploadAvatarInteractor.path = imageSelectedUri
                        presenter.uploadAvatarInteractor.execute()
                        return
                    }
                    presenter.view.showLoading()
                    presenter.uploadCoverInteractor.path = imageSelectedUri
                    presenter.uploadCoverInteractor.execute()
                    return
                }
                // Without PUSH_DATA_KEY the EMPTY_DATA value is parsed, and the page field decides
                // which result type is read; a missing or blank page ends handling.
                val pushData = if (data.hasExtra("PUSH_DATA_KEY")) {
                    data.getStringExtra("PUSH_DATA_KEY")
                } else {
                    NavigationPath.EMPTY_DATA
                }
                val page = JsonParser.parseString(pushData).asJsonObject.get("page")?.asString
                if (page == null || page.isBlank()) return
                // Pages not listed are ignored. Each branch runs inside runCatching, so a cast or
                // read failure leaves the rows unchanged.
                when (page) {
                    "n/PLUGIN_IDENTITY_INFORMATION_PAGE" -> {
                        kotlin.runCatching {
                            val identityResponseFromForm =
                                l0.E(data, IdentityFormParam::class.java) as IdentityFormParam
                            val respsonseData = IdentityResponse(
                                identityResponseFromForm.verificationStatus,
                                identityResponseFromForm.errorReason,
                                identityResponseFromForm.identityNumber,
                                identityResponseFromForm.identityName,
                                identityResponseFromForm.expDate,
                            )
                            setIdentityStatus(respsonseData)
                        }
                    }
                    "n/PLUGIN_EDIT_BIO_PAGE" -> {
                        kotlin.runCatching {
                            val result = l0.E(data, IntroductionResult::class.java) as IntroductionResult
                            if ("MESSAGE_CHANGED" == result.messageType && result.action == "EDIT_BIO") {
                                setBio(result.message)
                            }
                        }
                    }
                    "n/PLUGIN_EDIT_PROFILE_NICKNAME_PAGE" -> {
                        kotlin.runCatching {
                            val result = l0.E(data, EditProfileNicknameData::class.java) as EditProfileNicknameData
                            if ("NICKNAME_CHANGED" == result.action) {
                                setNickName(result.nickname)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * If hiding the keyboard throws, the code falls back to toggling it with hide-implicit flags.
     */
    override fun onBackPressed() {
        // hide keyboard
        currentFocus?.let { v ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            try {
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            } catch (e: Exception) {
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }

        // Uses the same fallback rule for avatar and cover as Done, so a new selection counts as a
        // change.
        val latestAllinfoString = buildInfoString(
            if (selectedAvatarId != "-1") selectedAvatarId else avatarId,
            if (selectedCoverId != "-1") selectedCoverId else coverId,
            genderText,
            identityNumber,
            bio,
            username,
        )

        // Unchanged values finish at once; otherwise a discard prompt appears, where only the
        // positive choice finishes and the negative one keeps the screen open.
        if (latestAllinfoString == oldAllInfoString) {
            finish()
        } else {
            DialogHelper.showConfirmDialog(
                this,
                R.string.pluginaccount_edit_profile_discard,
                R.string.pluginaccount_label_no_capital,
                R.string.pluginaccount_label_discard,
                object : DialogHelper.DialogCallback {
                    override fun onNegativeClick() {}
                    override fun onPositiveClick() = this@EditProfileActivity.finish()
                },
            )
        }
    }

    override fun showLoading() {
        loadingProgress.show()
    }

    override fun hideLoading() {
        loadingProgress.hide()
    }

    /**
     * A null duration defaults to LENGTH_SHORT. The toast is posted through ThreadExecutor rather
     * than shown directly.
     */
    fun showMessage(msg: String, duration: Int?) {
        ThreadExecutor.getInstance().post(
            Runnable {
                Toast.makeText(this@EditProfileActivity, msg, duration ?: Toast.LENGTH_SHORT).show()
            },
        )
    }

    private fun showMessage(msgId: Int) {
        showMessage(getString(msgId), null)
    }

    /**
     * Missing id keys become empty strings, not the "-1" sentinel. Bio and nickname are applied
     * before the baseline is read back, so the last refreshDoneButton call is the one that
     * compares against the restored baseline.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        avatarId = savedInstanceState.getString("avatarId") ?: ""
        coverId = savedInstanceState.getString("coverId") ?: ""
        selectedAvatarId = savedInstanceState.getString("selectedAvatarId") ?: ""
        selectedCoverId = savedInstanceState.getString("selectedCoverId") ?: ""
        isEditingAvatar = savedInstanceState.getBoolean("isEditingAvatar")
        editUsernameView.isAllowEditUserName = savedInstanceState.getBoolean("allowEditUserName")
        isSeller = savedInstanceState.getBoolean("isSeller")
        setBio(savedInstanceState.getString("bio"))
        setNickName(savedInstanceState.getString("nickName"))
        oldAllInfoString = savedInstanceState.getString("oldAllInfoString") ?: ""
        setUsername(savedInstanceState.getString("username"))
        setGender(savedInstanceState.getInt("gender"))
        // The birthday key exists only when a date tag was saved, so an absent key leaves the row
        // as setupViews left it.
        if (savedInstanceState.containsKey("birthday")) {
            setIdentityNumber(savedInstanceState.getInt("birthday"), false)
        }

        // Redraws the images from the restored ids and recomputes Done after every field is back,
        // then hands over to the base class.
        loadImages()
        refreshDoneButton()
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Writes the same keys that onRestoreInstanceState reads; gender falls back to 0, and birthday
     * is written only when the row tag is an Int.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("avatarId", avatarId)
        outState.putString("coverId", coverId)
        outState.putString("selectedAvatarId", selectedAvatarId)
        outState.putString("selectedCoverId", selectedCoverId)
        outState.putBoolean("isEditingAvatar", isEditingAvatar)
        outState.putBoolean("allowEditUserName", editUsernameView.isAllowEditUserName)
        outState.putBoolean("isSeller", isSeller)
        outState.putString("bio", bio)
        outState.putString("nickName", nickName)
        outState.putString("oldAllInfoString", oldAllInfoString)
        outState.putString("username", username)
        outState.putInt("gender", binding.genderItem.tag as? Int ?: 0)
        (binding.birthdayItem.tag as? Int)?.let { outState.putInt("birthday", it) }
        super.onSaveInstanceState(outState)
    }

    /**
     * Each image loads from its stored id only while no new id is selected; a view whose image was
     * replaced is left as it is.
     */
    private fun loadImages() {
        // load avatar, cover image
        if (selectedAvatarId == "-1") {
            val avatarLoader = ImageLoader(this)
            avatarLoader.avatarId = avatarId
            avatarLoader.circle = true
            avatarLoader.into(binding.avatar)
        }

        if (selectedCoverId == "-1") {
            val coverLoader = CoverImageLoader(this)
            coverLoader.coverId = coverId
            coverLoader.backgroundColor = ConfigCenter.color(R.color.pa_black40)
            coverLoader.renderNewLayout = isMePageRevampEnabled
            coverLoader.into(binding.coverView)
        }
    }

    override fun getUsername(): String = username

    /**
     * Done is enabled only when the fingerprint differs from oldAllInfoString; restoring the
     * original values disables it again. Nickname is not part of the fingerprint.
     */
    fun refreshDoneButton() {
        val infoString = buildInfoString(
            if (selectedAvatarId == "-1") avatarId else selectedAvatarId,
            if (selectedCoverId == "-1") coverId else selectedCoverId,
            genderText,
            identityNumber,
            bio,
            username,
        )
        val isEnabled = infoString != oldAllInfoString
        // Replaces the Done item with a new one of the same TYPE; if the custom action bar is
        // null, nothing happens.
        customActionBar?.updateAction(createDoneAction(isEnabled))
    }

    companion object {
        /**
         * Labels are resolved once when the companion is initialized. Their order must match the
         * code mapping in setGender: index 0 for 1, 1 for 2 and 2 for 10.
         */
        private val GENDER_OPTIONS: Array<CharSequence> = arrayOf(
            ConfigCenter.string(R.string.pluginaccount_male),
            ConfigCenter.string(R.string.pluginaccount_female),
            ConfigCenter.string(R.string.pluginaccount_gender_other),
        )
        /**
         * Identifies the Done item so updateAction can find and replace it.
         */
        private const val TYPE = "DONE"
    }
}
