/*
 * Copies nonce, snackClickId and url from intent extras into inherited fields of the landing base
 * activity and fires view-change notifications. onCreate swaps in this instance's notifier, reads
 * the extras, runs the base onCreate, then restores the previous notifier. setIntent re-reads the
 * extras for later intents, and each setContentView overload notifies after the layout is set.
 */
package com.dalveren.app.ui.auth2.landing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountAuthLandingActivity_
    extends AccountAuthLandingBaseActivity
    implements HasViews {

  public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public final static int UNSET_FLAG = 0;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Install this activity's notifier while the base onCreate runs, then restore the previous one.
    final OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    // Reading happens before super.onCreate so the base class can use the three fields while it
    // creates itself.
    this.readIntentExtras();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Listeners registered through this notifier are told the views now exist, so view lookups
    // made inside them can succeed.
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
    if (extras.containsKey("nonce")) {
      this.nonce = extras.getString("nonce");
    }
    if (extras.containsKey("snackClickId")) {
      this.snackClickId = extras.getString("snackClickId");
    }
    if (extras.containsKey("url")) {
      this.url = extras.getString("url");
    }
  }

  @Override
  public final <T extends View> T internalFindViewById(int id) {
    return this.findViewById(id);
  }
}
