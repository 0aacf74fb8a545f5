/*
 * Checks the common-info content provider through ContentResolver.call. Each key answers from
 * shared app state: page ids from the page-time manager, the user id from the user store, and a
 * device id. An unknown key gives null, and the call is recorded as the last launch-type event.
 * The second test nulls the app component so that the user-id lookup throws, which must surface as
 * null.
 */
package com.dalveren.app.apm.multiprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import com.dalveren.app.apm.ApmManager;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.luban.module.launch2.launchtype.LaunchTypeEvent;
import com.dalveren.luban.module.launch2.launchtype.LaunchTypeMonitor;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonInfoContentProviderTest {
  private static final Uri URI = Uri.parse("content://com.dalveren.br.commoninfo");

  @Test
  public void callAnswersEachKnownKeyAndRecordsTheLaunchTypeEvent() {
    ShopeeApplication app = (ShopeeApplication) RuntimeEnvironment.getApplication();
    // Registering under the authority the URI names lets the resolver route calls to this
    // provider.
    Robolectric.setupContentProvider(CommonInfoContentProvider.class, "com.dalveren.br.commoninfo");
    ContentResolver resolver = app.getContentResolver();
    ApmManager.getInstance().getPageTimeManager().setPageId("home");
    // Setting "home" and then "cart" makes cart the current page and home the page it came from.
    ApmManager.getInstance().getPageTimeManager().setPageId("cart");
    UserInfo user = new UserInfo();
    user.userId = 42L;
    app.appComponent.userStore().setUserInfo(user);

    assertEquals("cart", resolver.call(URI, "currentPageId", null, null).getString("currentPageId"));
    assertEquals("home", resolver.call(URI, "fromPageId", null, null).getString("fromPageId"));
    String deviceId = resolver.call(URI, "deviceId", null, null).getString("deviceId");
    assertNotNull(deviceId);
    // A second call must return the same device id, so the id stays stable between calls.
    assertEquals(deviceId, resolver.call(URI, "deviceId", null, null).getString("deviceId"));
    assertEquals(42L, resolver.call(URI, "userId", null, null).getLong("userId"));
    Bundle logged = resolver.call(URI, "aptlog", null, null);
    // The aptlog key answers with an empty bundle, while an unknown key gets null.
    assertTrue(logged.isEmpty());
    assertNull(resolver.call(URI, "unknown", null, null));

    // The newest recorded event must name this provider class and the call method.
    LaunchTypeEvent last = LaunchTypeMonitor.INSTANCE.getEvents().get(LaunchTypeMonitor.INSTANCE.getEvents().size() - 1);
    assertEquals(CommonInfoContentProvider.class.getName(), last.getComponent());
    assertEquals("call", last.getMethod());
  }

  @Test
  public void aLookupThatThrowsGivesNull() {
    ShopeeApplication app = (ShopeeApplication) RuntimeEnvironment.getApplication();
    Robolectric.setupContentProvider(CommonInfoContentProvider.class, "com.dalveren.br.commoninfo");
    // Without the app component the user-id lookup has no user store to read, and the caller must
    // get null rather than an error.
    app.appComponent = null;

    assertNull(app.getContentResolver().call(URI, "userId", null, null));
  }
}
