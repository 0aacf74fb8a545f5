/*
 * Builds one screen's objects by hand for the component interface. A Builder first checks that
 * both the screen's module and the signed-in user are given. Each getter then creates or looks up
 * what it returns on every call, mostly from the application instance. The inject methods set
 * freshly made helpers on the two screens they serve, and the Lazy getters put off creation until
 * get is called.
 */
package com.dalveren.app.activity;

import com.dalveren.app.application.AppComponent;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.appuser.AppUser;
import com.dalveren.app.data.store.noti.NotificationStore;
import com.dalveren.app.ui.base.ActivityTracker;
import com.dalveren.szconfigurationcenter.ConfigCenter;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import com.dalveren.app.maintenance.MaintenanceHelper;
import com.dalveren.app.maintenance.ui.MaintenanceModeActivity;
import com.dalveren.app.ui.auth2.biometric.BiometricPromptActivity;
import com.dalveren.app.ui.auth2.biometric.BiometricPromptPresenter;
import com.dalveren.app.ui.common.ProgressController;

/**
 * Written by hand as Dagger would generate it for ActivityComponent.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  private final ActivityModule activityModule;

  private final AppUser appUser;

  /**
   * Only build reaches this, after checking that neither value is null.
   */
  private DaggerActivityComponent(ActivityModule activityModule, AppUser appUser) {
    this.activityModule = activityModule;
    this.appUser = appUser;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(MaintenanceModeActivity activity) {
    // Each injection gets a new helper; nothing is shared between screens.
    activity.setMaintenanceHelper(new MaintenanceHelper());
  }

  @Override
  public AppComponent getAppComponent() {
    // Read from the application on every call rather than held here, so it is whatever component
    // the application holds at that moment.
    return ShopeeApplication.getInstance().appComponent;
  }

  @Override
  public Lazy<ConfigCenter> getConfigCenterLazy() {
    return () -> ConfigCenter.INSTANCE;
  }

  @Override
  public Lazy<NotificationStore> getNotiStoreLazy() {
    // Each call to this getter wraps a new DoubleCheck, so two calls give two separate stores. A
    // single Lazy builds its store on the first get and returns that same store afterwards.
    return DoubleCheck.lazy(() -> new NotificationStore(ShopeeApplication.getInstance()));
  }

  @Override
  public Lazy<ActivityTracker> getTrackingLazy() {
    return DoubleCheck.lazy(ActivityTracker::new);
  }

  /** The session of the user this component was built for. */
  @Override
  public Lazy<ShopeeApplication.UserSession> getUserSessionLazy() {
    // Built on the first get from the app component, this component's user and the application's
    // userInfo as it reads at that moment.
    return DoubleCheck.lazy(() -> new ShopeeApplication.UserSession(
        getAppComponent(), appUser, ShopeeApplication.getInstance().userInfo));
  }

  @Override
  public void inject(BiometricPromptActivity activity) {
    activity.setPresenter(new BiometricPromptPresenter());
    activity.setProgress(new ProgressController());
    activity.setDataEventBus(ShopeeApplication.getInstance().appComponent.dataEventBus());
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private AppUser appUser;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      // Nulls are rejected here at once, with the field's name in the message.
      // ActivityComponent.Builder passes its nullable fields straight in, so a missing user or
      // module fails in this setter rather than in build.
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    public Builder appUser(AppUser appUser) {
      if (appUser == null) {
        throw new NullPointerException("appUser");
      }
      this.appUser = appUser;
      return this;
    }

    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appUser == null) {
        throw new IllegalStateException(AppUser.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(activityModule, appUser);
    }
  }
}
