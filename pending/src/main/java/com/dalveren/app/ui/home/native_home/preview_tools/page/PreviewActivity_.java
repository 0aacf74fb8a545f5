package com.dalveren.app.ui.home.native_home.preview_tools.page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.play.core.appupdate.h;

public final class PreviewActivity_ extends PreviewBaseActivity
    implements org.androidannotations.api.view.a {

  public final h helper = new h();

  // Installs this activity's notifier while the base class is created, then restores the previous one.
  @Override public final void onCreate(Bundle bundle) {
    h notifier = this.helper;
    h previousNotifier = h.b;
    h.b = notifier;
    super.onCreate(bundle);
    // The earlier notifier is put back rather than cleared, so one installed outside this onCreate
    // stays in place afterwards.
    h.b = previousNotifier;
  }

  @Override public void setContentView(View view) {
    super.setContentView(view);
    // helper.a runs after super.setContentView so the views exist; every overload follows this
    // order.
    this.helper.a(this);
  }

  @Override public final void setContentView(int i) {
    super.setContentView(i);
    this.helper.a(this);
  }

  @Override public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
    super.setContentView(view, layoutParams);
    this.helper.a(this);
  }

  @Override public final <T extends View> T k0(int id) {
    // Returns null when no view has this id.
    return this.findViewById(id);
  }

}
