/*
 * Seeds the parent activity's username, phoneNumber, avatarId and fromSource fields from intent
 * extras and notifies view-change listeners when content is set. This instance's notifier is
 * active only during the base onCreate; afterwards the previously installed one is restored.
 * setIntent repeats the extras read, and each of the three setContentView overloads calls
 * notifyViewChanged after delegating.
 */
package com.dalveren.app.ui.auth2.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginAccountActivity_
    extends LoginAccountActivity
    implements HasViews {

  public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public final static int UNSET_FLAG = 0;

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
    // Without an extras bundle nothing is assigned, so the fields keep whatever the parent class
    // initialised them to.
    if (extras == null) {
      return;
    }
    if (extras.containsKey("username")) {
      this.username = extras.getString("username");
    }
    if (extras.containsKey("phoneNumber")) {
      this.phoneNumber = extras.getString("phoneNumber");
    }
    if (extras.containsKey("avatarId")) {
      this.avatarId = extras.getString("avatarId");
    }
    // Each key is checked separately, so an intent carrying only some of the four keys updates
    // just those fields.
    if (extras.containsKey("fromSource")) {
      this.fromSource = extras.getString("fromSource");
    }
  }

  @Override
  public final <T extends View> T internalFindViewById(int id) {
    // The return type is inferred from the caller; a mismatched view type surfaces as
    // ClassCastException where the result is used.
    return this.findViewById(id);
  }
}
