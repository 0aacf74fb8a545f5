/*
 * Subclass of MiniChatActivity that fills the chat's launch parameters from intent extras, routes
 * activity results by request code and ties view injection to the lifecycle. loadIntentExtras runs
 * before the base onCreate, so the base class sees toUserId, intention and the other fields when
 * it starts. It runs again whenever setIntent installs a new intent. The static
 * OnViewChangedNotifier is swapped for injectionHelper only during onCreate, and each
 * setContentView overload then notifies its listeners so they can resolve views via
 * internalFindViewById.
 */
package com.dalveren.app.ui.chat.minichat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.OnViewChangedNotifier;
import com.dalveren.app.data.viewmodel.UserData;
import com.dalveren.app.data.viewmodel.chat.ChatIntention;
import com.dalveren.app.ui.chat.ChatJumpType;

public final class MiniChatActivity_ extends MiniChatActivity
    implements org.androidannotations.api.view.HasViews {
  public final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  public static final int NO_ARG = 0;

  /**
   * Each field is assigned only when its key is present, so a missing key keeps the field's
   * current value, and null extras change nothing. For example, an intent carrying only
   * toUserId=42 updates toUserId and leaves entryPoint, autoSend and the rest as they were.
   */
  public final void loadIntentExtras() {
    Intent intent = getIntent();
    Bundle args_ = intent.getExtras();
    if (args_ != null) {
      if (args_.containsKey("toUserId")) {
        toUserId = args_.getLong("toUserId");
      }
      if (args_.containsKey("entryPoint")) {
        entryPoint = args_.getInt("entryPoint");
      }
      if (args_.containsKey("intention")) {
        // Parcelable extras are cast unchecked, so a value of another type under this key throws
        // ClassCastException.
        intention = (ChatIntention) args_.getParcelable("intention");
      }
      if (args_.containsKey("autoSend")) {
        autoSend = args_.getBoolean("autoSend");
      }
      if (args_.containsKey("jumpType")) {
        jumpType = (ChatJumpType) args_.getParcelable("jumpType");
      }
      if (args_.containsKey("highlightKeywordMessage")) {
        highlightKeywordMessage = args_.getString("highlightKeywordMessage");
      }
      if (args_.containsKey("shouldUseFriendUsername")) {
        shouldUseFriendUsername = args_.getBoolean("shouldUseFriendUsername");
      }
      if (args_.containsKey("pubId")) {
        pubId = args_.getString("pubId");
      }
      if (args_.containsKey("pubContextId")) {
        pubContextId = args_.getString("pubContextId");
      }
      if (args_.containsKey("fromPN")) {
        fromPN = args_.getBoolean("fromPN");
      }
      if (args_.containsKey("toUserData")) {
        toUserData = (UserData) args_.getParcelable("toUserData");
      }
      if (args_.containsKey("fromShortcut")) {
        fromShortcut = args_.getBoolean("fromShortcut");
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
    loadIntentExtras();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The base handler runs first for every request code, including codes not matched below.
    super.onActivityResult(requestCode, resultCode, data);
    // Codes other than 4, 331 and 6271 get no extra handling here.
    switch (requestCode) {
      case 4:
        handleRequest4Result(resultCode, data);
        break;
      case 331:
        // For this code, resultCode and data are ignored and the handler is only told that a
        // result arrived.
        resultHandler.onResult();
        break;
      case 6271:
        handleRequest6271Result(resultCode, data);
    }
  }

  @Override
  public final void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Reloading after super.setIntent reads the new intent's extras, and any keys it lacks keep
    // their earlier values.
    loadIntentExtras();
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }
}
