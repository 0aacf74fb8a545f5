package com.dalveren.app.ui.home.native_home.preview_tools.page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TemplateListActivity_ extends TemplateListBaseActivity
    implements HasViews {

  public final OnViewChangedNotifier helper = new OnViewChangedNotifier();

  // Installs this activity's notifier while the base class is created, then restores the previous one.
  @Override public final void onCreate(Bundle bundle) {
    OnViewChangedNotifier notifier = this.helper;
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    super.onCreate(bundle);
    // The earlier notifier is put back rather than cleared, so one installed outside this onCreate
    // stays in place afterwards.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override public void setContentView(View view) {
    super.setContentView(view);
    // notifyViewChanged runs after super.setContentView so the views exist; every overload follows this
    // order.
    this.helper.notifyViewChanged(this);
  }

  @Override public final void setContentView(int i) {
    super.setContentView(i);
    this.helper.notifyViewChanged(this);
  }

  @Override public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
    super.setContentView(view, layoutParams);
    this.helper.notifyViewChanged(this);
  }

  @Override public final <T extends View> T internalFindViewById(int id) {
    // Returns null when no view has this id.
    return this.findViewById(id);
  }

}
