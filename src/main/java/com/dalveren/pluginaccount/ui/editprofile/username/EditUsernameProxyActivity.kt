/*
 * Acts as an entry step before the username editor. On start it tracks an impression, then either
 * proceeds at once when the username is locked, or first shows a reminder dialog whose cancel
 * closes the page and whose continue proceeds. The presenter bound in initView handles both
 * proceeding and retrying. When a launched page returns, onActivityResult parses its push data
 * and, only for a result from n/PLUGIN_EDIT_USERNAME_PAGE whose action is USERNAME_CHANGED, pops
 * back to the caller with the new username under this page's name. It finishes in every result
 * case, with no transition animation.
 */
package com.dalveren.pluginaccount.ui.editprofile.username

import android.content.Intent
import android.os.Bundle
import com.google.android.play.core.splitinstall.l0
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dalveren.br.R
import com.dalveren.navigator.Navigator
import com.dalveren.navigator.NavigatorData
import com.dalveren.navigator.interfaces.ResultListener2
import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.ui.base.BaseActivity2
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.ui.editprofile.DaggerEditProfileComponent
import com.dalveren.pluginaccount.util.DialogHelper
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.plugins.accountfacade.data.param.EditUsernameParam
import com.dalveren.plugins.accountfacade.data.popdata.EditUsernamePopData
import com.dalveren.sdk.modules.FeatureToggleModule
import com.dalveren.sdk.ui.LoadingDialog
import com.dalveren.szconfigurationcenter.ConfigCenter
import javax.inject.Inject

internal class EditUsernameProxyActivity : BaseActivity2(), ResultListener2<EditUsernameParam> {

  @Inject
  lateinit var loadingProgress: LoadingDialog

  @Inject
  lateinit var navigator: Navigator

  @Inject
  lateinit var featureToggle: FeatureToggleModule

  @Inject
  lateinit var trackingSession: TrackingSession

  @Inject
  lateinit var userInfo: UserInfo

  /**
   * Copied from the launch parameter in initView, as are the two flags below.
   */
  var username = ""

  var hasUsername = false

  var isUsernameLocked = false

  @Inject
  lateinit var editUsernameProxyPresenter: EditUsernameProxyPresenter

  override val menuResId: Int?
    get() = null

  override val pageName: String
    get() = "n/EDIT_USERNAME_PAGE"

  override fun initDependencies(pluginComponent: PluginComponent) {
    val activityContext = ActivityContext(this)
    DaggerEditProfileComponent.builder()
        .activityContext(activityContext)
        .pluginComponent(pluginComponent)
        .build()
        .inject(this)
  }

  override fun initView(savedInstanceState: Bundle?) {
    username = param.username
    hasUsername = param.hasUsername
    isUsernameLocked = param.isUsernameLocked

    editUsernameProxyPresenter.bind(this)

    trackingSession.trackProxyPageImpression(hasUsername, userInfo.isSeller)

    // A locked username skips the reminder. Otherwise the reminder's impression, its cancel click
    // and its continue click are each tracked with the seller flag.
    if (isUsernameLocked) {
      editUsernameProxyPresenter.proceedEditUsername()
    } else {
      trackingSession.reminderPopupTracking().trackImpression(userInfo.isSeller)
      DialogHelper.showDialog(
          this,
          ConfigCenter.getString(R.string.pluginaccount_edit_username_reminder),
          ConfigCenter.getString(R.string.pluginaccount_label_cancel),
          ConfigCenter.getString(R.string.pluginaccount_label_continue),
          false,
          object : DialogHelper.DialogCallback {
            override fun onCancel() {
              trackingSession.reminderPopupTracking().trackCancelClick(userInfo.isSeller)
              finish()
            }

            override fun onContinue() {
              trackingSession.reminderPopupTracking().trackContinueClick(userInfo.isSeller)
              editUsernameProxyPresenter.proceedEditUsername()
            }
          }
      )
    }
  }

  val param: EditUsernameParam
    get() = l0.E(intent, EditUsernameParam::class.java)

  /**
   * Passing 0 for both animations turns off the closing transition, so the proxy disappears
   * without a visible animation.
   */
  override fun finish() {
    super.finish()
    overridePendingTransition(0, 0)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // With no result data there is nothing to forward, so the proxy just closes.
    if (data == null) {
      finish()
    } else {
      // Without the push extra, the navigator's default push data is parsed instead, and the
      // checks below then decide whether anything is forwarded.
      val arg = if (data.hasExtra("PUSH_DATA_KEY")) {
        data.getStringExtra("PUSH_DATA_KEY")
      } else {
        NavigatorData.DEFAULT_PUSH_DATA
      }
      val resultObj = JsonParser.parseString(arg).asJsonObject
      // An empty object, a missing page field, or a page other than the username editor's each end
      // the proxy without passing anything back.
      if (resultObj.size() == 0 || resultObj.isJsonNull) {
        finish()
        return
      }
      if (!resultObj.has("page")) {
        finish()
        return
      }
      // Matches EditUsernameActivity's pageName, so only results from that editor go further.
      if (resultObj["page"].asString != "n/PLUGIN_EDIT_USERNAME_PAGE") {
        finish()
        return
      }

      val popData: EditUsernamePopData = l0.E(data, EditUsernamePopData::class.java)

      // Only a changed username is forwarded. The popped data carries the new name and sets page
      // to this proxy's own name, n/EDIT_USERNAME_PAGE, so the receiver sees it as coming from the
      // proxy.
      if (popData.action == "USERNAME_CHANGED") {
        val jsonBuilder = JsonObject()
        jsonBuilder.addProperty("username", popData.username)
        jsonBuilder.addProperty("page", "n/EDIT_USERNAME_PAGE")
        navigator.popWithData(this, jsonBuilder)
      }
      // Finishes whether or not data was popped.
      finish()
    }
  }

  override fun onResult(requestCode: Int, key: String, data: JsonObject?) {
  }

  /**
   * Delegates the retry to the presenter.
   */
  override fun retry() {
    editUsernameProxyPresenter.retryProceedEditUsername()
  }
}
