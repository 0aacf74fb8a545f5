package com.dalveren.app.application;

import com.dalveren.app.data.store.AutoLoginStore;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.data.store.LastAccountStore;
import com.dalveren.app.data.store.LoginDataStore;
import com.dalveren.app.data.store.LoginPrefs;
import com.dalveren.app.data.store.UserStore;
import com.dalveren.app.manager.FeatureToggleManager;
import com.dalveren.app.network.ApiHolder;
import com.dalveren.app.react.dagger2.ReactAppComponent;

/**
 * The application-wide component: the stores every user session shares.
 */
public interface AppComponent extends ReactAppComponent {
  UserStore userStore();

  LastAccountStore lastAccountStore();

  LoginDataStore loginDataStore();

  LoginPrefs loginPrefs();

  AutoLoginStore autoLoginStore();

  DeviceStore deviceStore();

  /** The login state of the user: the user store. */
  UserStore loginStore();

  FeatureToggleManager featureFlags();

  ApiHolder apiHolder();
}
