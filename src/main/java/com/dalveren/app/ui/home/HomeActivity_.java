/*
 * Wires HomeActivity for AndroidAnnotations: it copies the tabId and onOpenToast extras into
 * fields, and after every setContentView it binds tabContainer and runs afterViews. setIntent
 * copies the extras again, so a later intent updates the fields.
 */
package com.dalveren.app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalveren.br.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeActivity_ extends HomeActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap wraps init_ and super.onCreate so the listener registered in init_ lands on this
    // activity's notifier, which the setContentView overrides then fire.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Extras are injected before super.onCreate, whose setContentView leads to afterViews, so
    // afterViews already sees tabId and onOpenToast.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.tabContainer = hasViews.internalFindViewById(R.id.home_tab_container);
    afterViews();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      // A missing key, or no extras at all, leaves the field as it was, so a later intent without
      // tabId keeps the earlier value.
      if (extras_.containsKey("tabId")) {
        this.tabId = extras_.getString("tabId");
      }
      if (extras_.containsKey("onOpenToast")) {
        this.onOpenToast = extras_.getString("onOpenToast");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }
}
