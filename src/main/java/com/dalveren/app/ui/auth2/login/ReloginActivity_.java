/*
 * Fills nine relogin settings from intent extras and routes three activity-result request codes to
 * their handlers. The notifier is swapped in around the base onCreate. Extras are read before it
 * and again on setIntent, and every setContentView overload notifies listeners after the layout is
 * set. Results for codes 30 and 31 go to two auth-result handlers. Code 32 is parsed as an Apple
 * sign-in response and passed to the presenter.
 */
package com.dalveren.app.ui.auth2.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalveren.app.apple.SpaasAuthorizationResponse;
import com.dalveren.app.ui.auth2.apple.AppleAuthHelper;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReloginActivity_
    extends ReloginActivity
    implements HasViews {

  public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Install this activity's notifier while the base onCreate runs, then restore the previous one.
    final OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    this.readIntentExtras();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public final void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    this.readIntentExtras();
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.viewInjector.notifyViewChanged(this);
  }

  public final void readIntentExtras() {
    final Bundle extras = this.getIntent().getExtras();
    if (extras == null) {
      return;
    }
    if (extras.containsKey("skipCloseOnLogin")) {
      // Boolean, Long and Integer extras are read with getSerializable and cast, so a field
      // changes only when its key is present; a present key holding null sets the boxed field to
      // null.
      this.skipCloseOnLogin = (Boolean) extras.getSerializable("skipCloseOnLogin");
    }
    if (extras.containsKey("existedAccount")) {
      this.existedAccount = extras.getString("existedAccount");
    }
    if (extras.containsKey("hideHelp")) {
      this.hideHelp = (Boolean) extras.getSerializable("hideHelp");
    }
    if (extras.containsKey("hideSignUp")) {
      this.hideSignUp = (Boolean) extras.getSerializable("hideSignUp");
    }
    if (extras.containsKey("hideThirdParty")) {
      this.hideThirdParty = (Boolean) extras.getSerializable("hideThirdParty");
    }
    if (extras.containsKey("showMainSubAccount")) {
      this.showMainSubAccount = (Boolean) extras.getSerializable("showMainSubAccount");
    }
    if (extras.containsKey("switchAccountUserId")) {
      this.switchAccountUserId = (Long) extras.getSerializable("switchAccountUserId");
    }
    if (extras.containsKey("fromSource")) {
      this.fromSource = extras.getString("fromSource");
    }
    if (extras.containsKey("initReloginMethod")) {
      this.initReloginMethod = (Integer) extras.getSerializable("initReloginMethod");
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes other than 30, 31 and 32 are ignored here once the superclass has seen them.
    switch (requestCode) {
      case 30:
        this.handlePrimaryAuthResult(resultCode, data);
        break;
      case 31:
        this.handleSecondaryAuthResult(resultCode, data);
        break;
      case 32:
        {
          // The presenter is copied to a local before the null check, so the check and the call
          // use the same reference.
          ReloginPresenter presenter = this.presenter;
          if ((presenter != null)) {
            SpaasAuthorizationResponse response = AppleAuthHelper.INSTANCE
                .parseActivityResult(resultCode, data);
            // A null parse result is dropped, so the presenter only hears about responses that
            // parsed.
            if ((response != null)) {
              presenter.onAppleAuthResult(response);
            }
          }
          break;
        }
    }
  }

  @Override
  public final <T extends View> T internalFindViewById(int id) {
    return this.findViewById(id);
  }
}
