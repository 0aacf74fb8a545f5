/*
 * Runs the edit-profile screen through an event bus. attachView stores the screen and registers
 * five handlers by event key, and the request methods show loading and start account requests. The
 * handlers fill or close the screen as results are delivered, and detachView unregisters them and
 * cancels any pending update. Field edits open navigator pages with JSON parameters, while gender
 * and birthday are picked in local dialogs.
 */
package com.dalveren.pluginaccount.ui.editprofile

import android.app.DatePickerDialog
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalveren.br.R
import com.dalveren.navigator.NavigationPath
import com.dalveren.navigator.Navigator
import com.dalveren.pluginaccount.domain.interactor.profile.IdentityStatusInteractor
import com.dalveren.pluginaccount.domain.interactor.profile.UploadImageInteractor
import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.pluginaccount.network.http.RequestManager
import com.dalveren.pluginaccount.network.http.data.IdentityResponse
import com.dalveren.pluginaccount.network.http.data.UserProfile
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.plugins.accountfacade.data.param.EditBioParam
import com.dalveren.plugins.accountfacade.data.param.EditNicknameParam
import com.dalveren.plugins.accountfacade.data.param.MailSettingParam
import com.dalveren.plugins.accountfacade.data.param.PhoneAskParam
import java.util.Calendar
import kotlinx.coroutines.Job

/**
 * The edit-profile screen's logic: it loads and saves the profile through the account requests,
 * uploads picked images, and opens the account pages that edit single fields.
 */
class EditProfilePresenter(
    private val navigator: Navigator,
    private val eventBus: EventBus,
    val accountRequest: RequestManager,
    private val userInfo: UserInfo
) {
    /**
     * Must be set by attachView before any handler runs or any method is called; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var view: EditProfileActivity

    /**
     * Both upload interactors share the request manager and differ only in their event key, the
     * same key attachView registers the matching handler under.
     */
    val uploadAvatarInteractor = UploadImageInteractor(accountRequest, AVATAR_UPLOADED)
    val uploadCoverInteractor = UploadImageInteractor(accountRequest, COVER_UPLOADED)
    val identityInteractor = IdentityStatusInteractor(accountRequest)

    /**
     * Set by the upload handlers: true after a non-null payload, false after a null one.
     */
    var avatarUpdated = false
    var coverUpdated = false
    var updateProfileRequest: Job? = null

    /**
     * The payload must be a UserProfile or the cast throws; a null username falls back to
     * userInfo's.
     */
    private val onProfileLoaded: (Any?) -> Unit = {
        val profile = it as UserProfile
        view.hideLoading()
        view.setNickName(profile.nickname)
        view.setUsername(profile.username ?: userInfo.username)
        view.setBio(profile.bio)
        view.setGender(profile.gender)
        view.setIdentityNumber(profile.birthday, false)
    }

    /** A saved profile closes the screen; a refused one shows the server's message. */
    private val onProfileUpdated: (Any?) -> Unit = {
        view.hideLoading()
        if (it == null) view.finish() else view.showMessage(it as String, null)
    }

    private val onAvatarUploaded: (Any?) -> Unit = {
        view.hideLoading()
        avatarUpdated = it != null
    }

    private val onCoverUploaded: (Any?) -> Unit = {
        view.hideLoading()
        coverUpdated = it != null
    }

    private val onIdentityLoaded: (Any?) -> Unit = {
        view.hideLoading()
        view.setIdentityStatus(it as IdentityResponse)
    }

    /**
     * The screen is stored before registering, so a delivered event never finds view unset.
     */
    fun attachView(view: EditProfileActivity) {
        this.view = view
        eventBus.register(RequestManager.PROFILE_LOADED, onProfileLoaded)
        eventBus.register(RequestManager.PROFILE_UPDATED, onProfileUpdated)
        eventBus.register(AVATAR_UPLOADED, onAvatarUploaded)
        eventBus.register(COVER_UPLOADED, onCoverUploaded)
        eventBus.register(RequestManager.IDENTITY_LOADED, onIdentityLoaded)
    }

    /**
     * Unregistering goes by identity, which holds because each handler is one lambda kept in a
     * val; view stays set.
     */
    fun detachView() {
        listOf(onProfileLoaded, onProfileUpdated, onAvatarUploaded, onCoverUploaded, onIdentityLoaded)
            .forEach { eventBus.unregister(it) }
        updateProfileRequest?.cancel()
    }

    /**
     * The loading shown here is hidden by onProfileLoaded when the profile arrives.
     */
    fun getProfile() {
        view.showLoading()
        accountRequest.getProfile()
    }

    /** The picked image comes back to the screen under request code 1021. */
    fun pickImage() {
        view.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1021)
    }

    fun editNickName(nickName: String) = open("n/PLUGIN_EDIT_PROFILE_NICKNAME_PAGE", EditNicknameParam(nickName))

    fun editBio(bio: String) = open("n/PLUGIN_EDIT_BIO_PAGE", EditBioParam(bio))

    /** The CPF and the DNI are kept on the identity page. */
    fun editCpf() = openIdentityInformation()

    fun editDni() = openIdentityInformation()

    fun openIdentityInformation() = open("n/PLUGIN_IDENTITY_INFORMATION_PAGE", null)

    fun editPhone() = open("n/PLUGIN_PHONE_ASK_PAGE", PhoneAskParam(defaultPhone = userInfo.phone))

    fun editEmail() = open("n/PLUGIN_MAIL_SETTING_PAGE", MailSettingParam())

    fun openSocialAccounts() = open("n/PLUGIN_SOCIAL_ACCOUNTS_PAGE", null)

    fun changePassword() = open("n/PLUGIN_CHANGE_PASSWORD_PAGE", null)

    /** No page of this program lists the authorized accounts, so nothing opens. */
    fun openAuthorizedAccounts() {}

    /** Gender codes 1, 2 and 10 in the order of the screen's options. */
    fun editGender(gender: Int) {
        // The dialog preselects codes.indexOf(gender): gender 2 checks the second option, and an
        // unknown code gives -1, so no option is checked; tapping option 0 sets gender 1.
        val codes = intArrayOf(1, 2, 10)
        val options = arrayOf(
            view.getString(R.string.pluginaccount_male),
            view.getString(R.string.pluginaccount_female),
            view.getString(R.string.pluginaccount_gender_other)
        )
        AlertDialog.Builder(view)
            .setSingleChoiceItems(options, codes.indexOf(gender)) { dialog, which ->
                view.setGender(codes[which])
                dialog.dismiss()
            }
            .show()
    }

    /** The birthday is kept in seconds since the epoch (UTC); none starts the picker at today. */
    fun editBirthday(birthday: Int?) {
        val calendar = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"))
        // Multiplying by 1000L keeps the product in Long, since 946684800 seconds times 1000 would
        // overflow Int; that value opens the picker at 1 January 2000.
        birthday?.let { calendar.timeInMillis = it * 1000L }
        DatePickerDialog(view, { _, year, month, day ->
            calendar.clear()
            calendar.set(year, month, day)
            view.setIdentityNumber((calendar.timeInMillis / 1000).toInt(), false)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun open(page: String, param: Any?) {
        // A null param sends an empty object; a param that Gson turns into anything but an object
        // makes asJsonObject throw.
        val data = param?.let { Gson().toJsonTree(it).asJsonObject } ?: JsonObject()
        navigator.navigate(view, NavigationPath.of(page), data)
    }

    companion object {
        const val AVATAR_UPLOADED = "AVATAR_UPLOADED"
        const val COVER_UPLOADED = "COVER_UPLOADED"
    }
}
