package com.dalveren.pluginaccount.ui.editprofile.identity

import android.app.DatePickerDialog
import android.view.View
import com.garena.android.appkit.tools.helper.TimeHelper
import com.dalveren.br.R
import com.dalveren.navigator.NavigationPath
import com.dalveren.pluginaccount.domain.interactor.identity.CheckCpfInteractor
import com.dalveren.pluginaccount.domain.interactor.identity.GetIdentityInfoInteractor
import com.dalveren.pluginaccount.domain.interactor.identity.UpdateIdentityInteractor
import com.dalveren.pluginaccount.network.http.data.IdentityInfo
import com.dalveren.pluginaccount.network.http.data.VerificationStatus
import kotlinx.coroutines.MainScope
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * The identity page's presenter: it loads the identity on file into the page, checks a typed CPF
 * against the other accounts, picks the birthday and keeps the identity, then hands it back.
 */
class IdentityPresenter(
    private val getIdentityInfoInteractor: GetIdentityInfoInteractor,
    private val checkCpfInteractor: CheckCpfInteractor,
    private val updateIdentityInteractor: UpdateIdentityInteractor
) {
    lateinit var view: IdentityInformationActivity

    /** Where the page's delayed work (the CPF check while typing) runs. */
    val coroutineScope = MainScope()

    /** The identity on file, once loaded. */
    var userInfo: IdentityInfo? = null

    fun attachView(view: IdentityInformationActivity) {
        this.view = view
    }

    /** A verified identity shows the success banner, a rejected one the warning. */
    fun loadIdentityInfo() {
        getIdentityInfoInteractor.execute { info ->
            userInfo = info
            view.bindUserInfo(info)
            when (info.status) {
                VerificationStatus.APPROVED.value -> view.showVerificationBanner(true)
                VerificationStatus.REJECTED.value -> view.showVerificationBanner(false)
            }
        }
    }

    fun reload() = loadIdentityInfo()

    fun contactCustomerService() {
        view.navigator.navigate(view, NavigationPath.fromUrl("https://help.store.example/portal"))
    }

    /** A CPF another account holds can't be used: the page shows why. */
    fun checkCpfRegistered(cpf: String) {
        checkCpfInteractor.execute(cpf) { registered ->
            if (registered) {
                view.cpfFiledCheck = false
                view.showCpfRegisteredError()
            }
        }
    }

    /** The picked day shows as the birthday (day-month-year). */
    fun onBirthdayItemClick() {
        val today = Calendar.getInstance()
        DatePickerDialog(view, { _, year, month, day ->
            val date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                clear()
                set(year, month, day)
            }
            view.binding.birthdayItem.setTvActionColor(R.color.pa_black87)
            view.binding.birthdayItem.setAction(TimeHelper.formatDate((date.timeInMillis / 1000).toInt(), Locale.getDefault().language))
            view.birthDayFiledCheck = true
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** Keeps the identity, then hands the identity on file back; a refusal shows the server's message. */
    fun upDateIdentity(cpf: String, name: String, birthday: String) {
        view.showLoading()
        updateIdentityInteractor.execute(cpf, name, birthday) { error ->
            if (error == null) {
                getIdentityInfoInteractor.execute { info ->
                    userInfo = info
                    view.navigateToPopData()
                }
            } else {
                view.binding.verifyDialog.root.visibility = View.GONE
                view.setFieldsEnabled(true)
                view.showMessage(error, null)
            }
        }
    }
}
