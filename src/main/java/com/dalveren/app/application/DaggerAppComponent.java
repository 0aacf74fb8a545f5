package com.dalveren.app.application;

import com.dalveren.app.data.store.AutoLoginStore;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.data.store.LastAccountStore;
import com.dalveren.app.data.store.LoginDataStore;
import com.dalveren.app.data.store.LoginPrefs;
import com.dalveren.app.data.store.UserStore;
import com.dalveren.app.manager.FeatureToggleManager;
import com.dalveren.app.network.ApiHolder;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * The app component as Dagger generates it: one cached provider per store, all built on the
 * application given to the builder.
 */
public final class DaggerAppComponent implements AppComponent {
  private final Provider<UserStore> userStore;

  private final Provider<LastAccountStore> lastAccountStore;

  private final Provider<LoginDataStore> loginDataStore;

  private final Provider<LoginPrefs> loginPrefs;

  private final Provider<AutoLoginStore> autoLoginStore;

  private final Provider<DeviceStore> deviceStore;

  private final Provider<FeatureToggleManager> featureFlags;

  private final Provider<ApiHolder> apiHolder;

  private DaggerAppComponent(ShopeeApplication app) {
    this.userStore = DoubleCheck.provider(() -> new UserStore(app));
    this.lastAccountStore = DoubleCheck.provider(() -> new LastAccountStore(app));
    this.loginDataStore = DoubleCheck.provider(() -> new LoginDataStore(app));
    this.loginPrefs = DoubleCheck.provider(() -> new LoginPrefs(app));
    this.autoLoginStore = DoubleCheck.provider(() -> new AutoLoginStore(app));
    this.deviceStore = DoubleCheck.provider(() -> new DeviceStore(app));
    this.featureFlags = DoubleCheck.provider(() -> new FeatureToggleManager(app));
    this.apiHolder = DoubleCheck.provider(() -> new ApiHolder(new OkHttpClient(),
        System.getProperty("app.api.base_url", "https://localhost/")));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public UserStore userStore() {
    return userStore.get();
  }

  @Override
  public LastAccountStore lastAccountStore() {
    return lastAccountStore.get();
  }

  @Override
  public LoginDataStore loginDataStore() {
    return loginDataStore.get();
  }

  @Override
  public LoginPrefs loginPrefs() {
    return loginPrefs.get();
  }

  @Override
  public AutoLoginStore autoLoginStore() {
    return autoLoginStore.get();
  }

  @Override
  public DeviceStore deviceStore() {
    return deviceStore.get();
  }

  @Override
  public UserStore loginStore() {
    return userStore.get();
  }

  @Override
  public FeatureToggleManager featureFlags() {
    return featureFlags.get();
  }

  @Override
  public ApiHolder apiHolder() {
    return apiHolder.get();
  }

  public static final class Builder {
    private ShopeeApplication application;

    private Builder() {}

    public Builder application(ShopeeApplication application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    public AppComponent build() {
      Preconditions.checkBuilderRequirement(application, ShopeeApplication.class);
      return new DaggerAppComponent(application);
    }
  }
}
