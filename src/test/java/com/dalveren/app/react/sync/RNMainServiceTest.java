package com.dalveren.app.react.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dalveren.app.IRNMainService;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RNMainServiceTest {

  @Test
  public void boundServiceAnswersTheMainAppsState() throws Exception {
    ShopeeApplication app = (ShopeeApplication) RuntimeEnvironment.getApplication();
    Intent intent = new Intent(app, RNMainService.class);
    IBinder binder = Robolectric.buildService(RNMainService.class, intent).create().get().onBind(intent);
    // The binder is local, so asInterface hands back the service's own object and the calls are
    // direct.
    IRNMainService main = IRNMainService.Stub.asInterface(binder);

    // Logged out, the user id is the empty string, not null.
    assertFalse(main.isLoggedIn());
    assertEquals("", main.getUserId());
    UserInfo user = new UserInfo();
    user.userId = 42L;
    // The user, the toggle and the cookie are all set before any further check.
    app.getComponent().userStore().setUserInfo(user);
    app.getSharedPreferences("feature_toggles", Context.MODE_PRIVATE).edit().putBoolean("sync_toggle", true).commit();
    android.webkit.CookieManager.getInstance().setCookie("https://localhost/", "SPC_U=42");

    assertTrue(main.isLoggedIn());
    assertEquals("42", main.getUserId());
    // refresh answers the empty string.
    assertEquals("", main.refresh());
    assertEquals(System.getProperty("app.api.base_url", "https://localhost/"), main.getBaseUrl());
    assertEquals("SPC_U=42", main.getCookies("https://localhost/"));
    // Toggles come from the "feature_toggles" preferences: a missing name and a null name both
    // answer false, not an exception.
    assertTrue(main.isFeatureEnabled("sync_toggle"));
    assertFalse(main.isFeatureEnabled("other_toggle"));
    assertFalse(main.isFeatureEnabled(null));
  }
}
