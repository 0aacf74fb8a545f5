/*
 * Builds one user session's objects from the UserModule's user. The constructor wraps each binding
 * in DoubleCheck.provider, so each object is created on its first request and then reused for the
 * component's life. The user itself is held directly. The Builder needs both modules set before
 * build(). getUserPrefs is not cached here and asks the application for the user's preferences on
 * each call.
 */
package com.dalveren.app.appuser;

import com.dalveren.app.application.AppComponent;
import com.dalveren.app.application.ShopeeApplication;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalveren.app.data.store.PdpStore;
import com.dalveren.app.data.store.RemoteConfigStore;
import com.dalveren.app.data.store.SettingStore;
import com.dalveren.app.util.ConfigHelper;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.app.web.WebHelper;
import com.dalveren.sdk.modules.chat.ChatDataProvider;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

/**
 * The user session component as Dagger generates it: each binding made once per session from the
 * UserModule's user.
 */
public final class DaggerAppUserComponent implements AppUser {
  private final Provider<LaunchTaskRunner> launchTaskRunner;

  private final Provider<ChatDataProvider> chatDataProvider;

  private final Provider<AppsFlyerTracker> appsFlyerTracker;

  private final Provider<SettingStore> settingStore;

  private final Provider<WebHelper> webHelper;

  private final UserInfo userInfo;

  private final Provider<ConfigHelper> configHelper;

  private final Provider<RemoteConfigStore> remoteConfigStore;

  private final Provider<LanguageInfo> languageInfo;

  private final Provider<PdpStore> pdpStore;

  private final Provider<EventBus> eventBus;

  private DaggerAppUserComponent(UserModule userModule) {
    // Each lambda reads userModule.userInfo only when its provider is first asked, not while the
    // constructor runs.
    this.launchTaskRunner = DoubleCheck.provider(() -> new LaunchTaskRunner(userModule.userInfo));
    this.chatDataProvider = DoubleCheck.provider(() -> new ChatDataProvider(userModule.userInfo.userId));
    this.appsFlyerTracker = DoubleCheck.provider(() -> new AppsFlyerTracker(userModule.userInfo));
    this.settingStore = DoubleCheck.provider(
        () -> new SettingStore(ShopeeApplication.getInstance(), userModule.userInfo.userId));
    // WebHelper, LanguageInfo, ConfigHelper and RemoteConfigStore take no user data, yet each is
    // still created at most once per session component.
    this.webHelper = DoubleCheck.provider(WebHelper::new);
    this.userInfo = userModule.userInfo;
    this.configHelper = DoubleCheck.provider(() -> new ConfigHelper(ShopeeApplication.getInstance()));
    this.remoteConfigStore = DoubleCheck.provider(() -> new RemoteConfigStore(ShopeeApplication.getInstance()));
    this.languageInfo = DoubleCheck.provider(LanguageInfo::new);
    this.pdpStore = DoubleCheck.provider(() -> new PdpStore(ShopeeApplication.getInstance(), userModule.userInfo.userId));
    // A new EventBus per session, rather than the default bus, keeps subscribers of one session
    // from getting another session's events.
    this.eventBus = DoubleCheck.provider(() -> EventBus.builder().build());
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public LaunchTaskRunner launchTaskRunner() {
    // The first call creates the runner. Later calls, from any thread, return that same object.
    return launchTaskRunner.get();
  }

  @Override
  public ChatDataProvider chatDataProvider() {
    return chatDataProvider.get();
  }

  @Override
  public AppsFlyerTracker appsFlyerTracker() {
    return appsFlyerTracker.get();
  }

  @Override
  public SettingStore settingStore() {
    return settingStore.get();
  }

  @Override
  public WebHelper webHelper() {
    return webHelper.get();
  }

  @Override
  public UserInfo getUserInfo() {
    return userInfo;
  }

  @Override
  public ConfigHelper getConfigHelper() {
    return configHelper.get();
  }

  @Override
  public RemoteConfigStore getRemoteConfigStore() {
    return remoteConfigStore.get();
  }

  @Override
  public SharedPreferences getUserPrefs() {
    // For userId 42 this opens "user_prefs_42", so each user's preferences live in their own file.
    return ShopeeApplication.getInstance()
        .getSharedPreferences("user_prefs_" + userInfo.userId, Context.MODE_PRIVATE);
  }

  @Override
  public LanguageInfo getLanguageInfo() {
    return languageInfo.get();
  }

  @Override
  public PdpStore getPdpStore() {
    return pdpStore.get();
  }

  @Override
  public EventBus getEventBus() {
    return eventBus.get();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private UserModule userModule;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      // A null argument throws NullPointerException here, at the setter, rather than later in
      // build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder userModule(UserModule userModule) {
      this.userModule = Preconditions.checkNotNull(userModule);
      return this;
    }

    public AppUser build() {
      // If a setter was never called, checkBuilderRequirement throws IllegalStateException naming
      // the missing class, so no component is built half-configured.
      Preconditions.checkBuilderRequirement(userModule, UserModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerAppUserComponent(userModule);
    }
  }
}
