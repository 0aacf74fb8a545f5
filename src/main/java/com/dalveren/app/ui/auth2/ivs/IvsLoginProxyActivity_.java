/*
 * Loads three login fields from intent extras and turns the result of request 1021 into a parsed
 * payload for the parent activity. The lifecycle wiring matches the other activities here: the
 * notifier is swapped in around super.onCreate, extras are read before it, and each setContentView
 * overload fires notifyViewChanged. onActivityResult hands onIvsResult either the decoded payload
 * or null.
 */
package com.dalveren.app.ui.auth2.ivs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.OnViewChangedNotifier;
import com.garena.android.appkit.logging.Logger2;
import com.dalveren.pluginaccount.react.protocol.PopData;
import com.dalveren.app.web.WebRegister;
import com.dalveren.plugins.accountfacade.data.popdata.PopDataPayload;

public final class IvsLoginProxyActivity_
    extends IvsLoginProxyActivity
    implements org.androidannotations.api.view.HasViews {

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
    // A missing extras bundle leaves all three fields at their current values.
    if (extras == null) {
      return;
    }
    if (extras.containsKey("loginMethod")) {
      this.loginMethod = extras.getInt("loginMethod");
    }
    if (extras.containsKey("ivsFlowNo")) {
      this.ivsFlowNo = extras.getString("ivsFlowNo");
    }
    if (extras.containsKey("ivsToken")) {
      this.ivsToken = extras.getString("ivsToken");
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if ((requestCode == 1021)) {
      // A null intent, or one without extras, is replaced by an empty Bundle, so popData below
      // becomes null instead of the lookup throwing.
      Bundle extras = ((data != null) && (data.getExtras() != null))?
          data.getExtras(): new Bundle();
      String popData = extras.getString("popData");
      // Only RESULT_OK is decoded; any other result code falls through to onIvsResult(null).
      if ((resultCode == Activity.RESULT_OK)) {
        try {
          // Decoding takes two steps: popData is parsed as PopData JSON, then its getData() value
          // is parsed again as PopDataPayload with the same Gson instance.
          PopDataPayload payload = WebRegister.GSON
              .fromJson(WebRegister.GSON.fromJson(popData, PopData.class).getData(), PopDataPayload.class);
          this.onIvsResult(payload);
          return;
        } catch (Exception e) {
          // A parse failure is only logged; control then reaches onIvsResult(null), so the handler
          // gets the same null as for a non-OK result.
          Logger2.d(e);
        }
      }
      this.onIvsResult(null);
    }
  }

  @Override
  public final <T extends View> T internalFindViewById(int id) {
    return this.findViewById(id);
  }
}
