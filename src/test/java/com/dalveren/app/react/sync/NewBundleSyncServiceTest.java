/*
 * Starts RNMainService under Robolectric and registers its binder, so that the sync service's bind
 * request connects to it. It then starts NewBundleSyncService with a forced sync asked for and
 * runs the main looper before checking the results. The first test checks that the toggles were
 * read from the main app's "feature_toggles" preferences, that the ReactPush log and track hooks
 * were set and that the forced sync ran once. The second checks that a cookie with no value
 * neither changes the cookie string nor keeps the sync from starting.
 */
package com.dalveren.app.react.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.CookieManager;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.config.SyncToggles;
import com.garena.reactpush.ReactPushConfig;
import com.garena.reactpush.v5.sync.SyncPipelineV5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NewBundleSyncServiceTest {

  @Test
  public void syncServiceBindsTheMainServiceTakesTheMainAppsTogglesAndRunsTheAskedSync() {
    ShopeeApplication app = (ShopeeApplication) RuntimeEnvironment.getApplication();
    // The main app turns the separate executor off and download resuming on.
    app.getSharedPreferences("feature_toggles", Context.MODE_PRIVATE).edit()
        .putBoolean("f67592a45cdfa34fc8bbcd267178dc4c8f54edc04674a0d6547516b000b24231", false)
        .putBoolean("b41bab8006821eaaca63f54a51f70f0f38429647a23450a49651b996d6941b5d", true)
        .putBoolean("2a55cba06c6933e247c37c4500d254f128e377f81a3138520f5610b2dd4e0327", true)
        .commit();
    // Without the registered binder, the shadow application would not connect a bind request for
    // this intent.
    Intent mainIntent = new Intent(app, RNMainService.class);
    IBinder binder = Robolectric.buildService(RNMainService.class, mainIntent).create().get().onBind(mainIntent);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        mainIntent, new ComponentName(app, RNMainService.class), binder);

    // The intent asks for a forced sync; startCommand passes flags 0 and start id 1.
    NewBundleSyncService service = Robolectric.buildService(NewBundleSyncService.class,
        new Intent(app, NewBundleSyncService.class).putExtra("KEY_FORCE_SYNC", true)).create().startCommand(0, 1).get();
    // Runs the work queued on the main looper, including the connection callbacks, before the
    // checks.
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(service.isMainServiceConnected());
    assertFalse(SyncToggles.getInstance().separateExecutor);
    assertTrue(SyncToggles.getInstance().updateInNewProcess);
    assertTrue(SyncToggles.getInstance().resumeDownload);
    // The log handler must be the service's own LogCallback; any track reporter is enough.
    assertTrue(ReactPushConfig.logHandler instanceof LogCallback);
    assertNotNull(ReactPushConfig.trackReporter);
    // The connection built the sync on the manifest store, and the asked sync ran on it at once.
    assertTrue(service.getSyncPipeline() instanceof SyncPipelineV5);
    // No forced sync is left waiting, and exactly one sync is active.
    assertEquals(Collections.emptyList(), service.getPendingForceSyncs());
    assertEquals(1, service.getActiveSyncCount().get());
  }

  @Test
  public void aMainAppCookieWithoutAValueDoesNotKeepTheSyncFromStarting() {
    ShopeeApplication app = (ShopeeApplication) RuntimeEnvironment.getApplication();
    Intent mainIntent = new Intent(app, RNMainService.class);
    IBinder binder = Robolectric.buildService(RNMainService.class, mainIntent).create().get().onBind(mainIntent);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        mainIntent, new ComponentName(app, RNMainService.class), binder);
    // The cookie host is the base URL from the app's network configuration.
    String host = app.appComponent.networkConfig().getBaseUrl();
    CookieManager.getInstance().setCookie(host, "sid=1");
    // "flag" is a cookie name with no value; the cookie manager joins it after "sid=1".
    CookieManager.getInstance().setCookie(host, "flag");

    NewBundleSyncService service = Robolectric.buildService(NewBundleSyncService.class,
        new Intent(app, NewBundleSyncService.class).putExtra("KEY_FORCE_SYNC", true)).create().startCommand(0, 1).get();
    shadowOf(Looper.getMainLooper()).idle();

    // The cookie string is unchanged after the sync service has started.
    assertEquals("sid=1; flag", CookieManager.getInstance().getCookie(host));
    assertEquals(1, service.getActiveSyncCount().get());
  }
}
