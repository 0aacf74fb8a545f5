/*
 * Fills two fields of the parent activity from intent extras and fires view-change notifications
 * after each content view is set. onCreate installs this instance's notifier, copies the extras,
 * runs the base onCreate with that notifier active, then puts the previous notifier back. Every
 * setContentView overload calls notifyViewChanged after the layout is in place. setIntent re-reads
 * the extras so that a new intent updates the fields.
 */
package com.dalveren.app.ui.auth2.biometric;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnableBiometricActivity_
    extends EnableBiometricActivity
    implements org.androidannotations.api.view.HasViews {

  public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public final static int UNSET_FLAG = 0;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Install this activity's notifier while the base onCreate runs, then restore the previous one.
    final OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    // Extras are copied before super.onCreate so the base class already sees fromSource and
    // entryPoint during its own creation.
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
    // Only keys present in the new intent overwrite fields; values taken from an earlier intent
    // otherwise stay.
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
    if (extras.containsKey("fromSource")) {
      this.fromSource = extras.getString("fromSource");
    }
    if (extras.containsKey("entryPoint")) {
      this.entryPoint = (Integer) extras.getSerializable("entryPoint");
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public final <T extends View> T internalFindViewById(int id) {
    return (T) this.findViewById(id);
  }
}
