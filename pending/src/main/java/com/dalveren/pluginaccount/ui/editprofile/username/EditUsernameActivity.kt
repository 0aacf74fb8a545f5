/*
 * Lets the user edit their username: it fills a text field with the current name from the launch
 * parameter, and the action bar's save action checks the new name locally. An invalid name turns
 * the hint red; a valid one shows the loading dialog and passes the name to the presenter's
 * interactor. The inject method must run before onCreateContent, which copies the parameter flags
 * and the seller status into fields and then binds the presenter. Sellers and other users send
 * different change types, and onRetry hands retries to the presenter.
 */
package com.dalveren.pluginaccount.ui.editprofile.username

import android.os.Bundle
import com.google.android.play.core.splitinstall.l0
import com.google.gson.JsonObject
import com.dalveren.br.R
import com.dalveren.design.actionbar.ActionBar
import com.dalveren.navigator.Navigator
import com.dalveren.navigator.interfaces.ResultListener2
import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.databinding.PaEditUsernameLayoutBinding
import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.pluginaccount.network.http.data.UsernameChangeType
import com.dalveren.pluginaccount.ui.base.BaseActivity2
import com.dalveren.pluginaccount.ui.editprofile.DaggerEditProfileComponent
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.plugins.accountfacade.data.param.PluginEditUsernameParam
import com.dalveren.sdk.ui.LoadingDialog
import javax.inject.Inject

internal class EditUsernameActivity : BaseActivity2(), ResultListener2<PluginEditUsernameParam> {

  @Inject
  lateinit var navigator: Navigator

  @Inject
  lateinit var eventBus: EventBus

  @Inject
  lateinit var loadingProgress: LoadingDialog

  @Inject
  lateinit var editUsernamePresenter: EditUsernamePresenter

  @Inject
  lateinit var trackingSession: TrackingSession

  @Inject
  lateinit var userInfo: UserInfo

  var hasUsername = false

  var isUsernameLocked = false

  var isSeller = false

  /**
   * Holds the name the page opened with; the save handler compares the edited text against it so
   * an unchanged name is not submitted.
   */
  var username = ""

  /**
   * Inflated on first access; onCreateContent touches it first through setContentView, and the
   * save handler reuses the same instance.
   */
  val binding: PaEditUsernameLayoutBinding by lazy {
    PaEditUsernameLayoutBinding.inflate(layoutInflater)
  }

  /**
   * EditUsernameProxyActivity checks the page field of a returned result against this same string.
   */
  override val pageName: String
    get() = "n/PLUGIN_EDIT_USERNAME_PAGE"

  override fun inject(pluginComponent: PluginComponent) {
    val activityContext = ActivityContext(this)
    DaggerEditProfileComponent.builder().activityContext(activityContext)
        .pluginComponent(pluginComponent).build().inject(this)
  }

  override fun onCreateContent(savedInstanceState: Bundle?) {
    setContentView(binding.root)

    // These values are copied into fields before the presenter is bound; the save handler later
    // reads isSeller back through presenter.view.
    username = param.username
    hasUsername = param.hasUsername
    isUsernameLocked = param.isUsernameLocked
    isSeller = userInfo.isSeller

    editUsernamePresenter.bind(this)

    binding.apply {
      edittext.setText(username)
      edittext.setClearButtonEnabled(true)
    }

    // The impression is tracked only when the user already has a username, with null as the second
    // argument.
    if (hasUsername) {
      trackingSession.trackEditPageImpression(isUsernameLocked, null)
    }
  }

  override fun setupActionBar(actionBar: ActionBar?) {
    actionBar?.let {
      it.reset()

      val actionBarTitle : String = it.resources.getString(R.string.pluginaccount_label_username)

      it.setTitle(actionBarTitle)
      val buttonLabel = it.resources.getString(R.string.pluginaccount_label_save)
      it.addAction(ActionBar.Action.TextAction(buttonLabel, onSave@{
        // Resets the hint to its normal colour on every tap, so a red mark from an earlier invalid
        // attempt clears.
        binding.hint.setTextColor(resources.getColor(R.color.black54))
        val username = binding.edittext.text.toString()
        // Unchanged text closes the page without sending any request.
        if (this.username == username) {
          finish()
          return@onSave
        }
        val presenter = editUsernamePresenter
        // 5 to 30 letters, digits, '.' or '_', and not digits only
        val allowedCharsRegex = Regex("[a-zA-Z0-9._]*$")
        val digitsOnlyRegex = Regex("[0-9]+")
        // Example: "john_doe" passes; "abcd" fails on length, "123456" fails as digits only, and
        // "john doe" fails on the space.
        val isValid = username.isNotEmpty() && username.length >= 5 && username.length <= 30 &&
            !digitsOnlyRegex.matches(username) && allowedCharsRegex.matches(username)
        if (!isValid) {
          val view = presenter.view
          view.binding.hint.setTextColor(view.resources.getColor(R.color.pa_red_light))
        } else {
          presenter.view.loadingProgress.show()
          // Sellers request the interval change type and all other users the one-time type.
          val changeType = if (presenter.view.isSeller) {
            UsernameChangeType.CHANGE_INTERVAL.value
          } else {
            UsernameChangeType.CHANGE_ONCE.value
          }
          presenter.editUsernameInteractor.editUsername(username, changeType)
        }
      }))
    }
  }

  /**
   * Getter with no backing field, so it is evaluated again on each access.
   */
  val param: PluginEditUsernameParam
    get() = l0.E(intent, PluginEditUsernameParam::class.java)

  override fun onResult(requestCode: Int, key: String, data: JsonObject?) {
  }

  /**
   * A retry re-runs the edit through the presenter rather than re-reading the text field here.
   */
  override fun onRetry() {
    editUsernamePresenter.retryEdit()
  }
}
