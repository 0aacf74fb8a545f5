/*
 * A builder gathers the page's ActivityModule and the signed-in AppUser. Its build checks both and
 * hands them to the private constructor, and the component keeps them as fields. Its inject takes
 * the activity and sets nothing on it.
 */
package com.dalveren.app.opa;

import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.appuser.AppUser;
import com.dalveren.app.opa.presentation.ui.OpalpActivity;

/**
 * Written by hand as Dagger would generate it for OpalpComponent. The page has no injected
 * members: its view model and adapter are made in its onCreate.
 */
public final class DaggerOpalpComponent implements OpalpComponent {
  private final ActivityModule activityModule;

  private final AppUser user;

  private DaggerOpalpComponent(ActivityModule activityModule, AppUser user) {
    this.activityModule = activityModule;
    this.user = user;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(OpalpActivity activity) {
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private AppUser user;

    private Builder() {
    }

    /**
     * A null argument fails here with a NullPointerException naming the argument, so a null never
     * reaches the builder's field; user is checked the same way.
     */
    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    public Builder user(AppUser user) {
      if (user == null) {
        throw new NullPointerException("user");
      }
      this.user = user;
      return this;
    }

    /**
     * A part never set fails here with an IllegalStateException naming its class, the module
     * checked before the user.
     */
    public OpalpComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (user == null) {
        throw new IllegalStateException(AppUser.class.getCanonicalName() + " must be set");
      }
      return new DaggerOpalpComponent(activityModule, user);
    }
  }
}
