package com.dalveren.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;

import android.content.res.Configuration;

import androidx.lifecycle.Lifecycle;

import com.dalveren.app.apm.LubanMgr;
import com.dalveren.app.ui.home.HomeActivity;
import com.dalveren.app.ui.home.HomeActivity_;
import com.dalveren.app.util.ProcessUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ShopeeApplicationStartTest {

  @Test
  public void applicationRunsTheMainProcessLaunchAndTheLauncherResumes() {
    ShopeeApplication app = (ShopeeApplication) RuntimeEnvironment.getApplication();

    assertTrue(app instanceof ShopeeApplication_);
    assertEquals("com.dalveren.br", ProcessUtils.currentProcessName());
    assertTrue("initialize ran from attachBaseContext", app.attached);
    assertTrue(LubanMgr.launchMarks.containsKey("attachEnd"));
    // The launch task graph built the app component and the user session, whose runner started.
    assertNotNull(app.appComponent);
    assertNotNull(app.appUser);
    assertEquals(0L, app.appComponent.userStore().getUserInfo().userId);
    assertTrue(LubanMgr.launchMarks.containsKey("createEnd"));

    HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
    assertEquals(Lifecycle.State.RESUMED, home.getLifecycle().getCurrentState());
    assertSame(app, HomeActivity.homeApplication);
  }

  @Test
  public void localeCountsAsChangedUnlessTheSameLocaleIsSetAlready() {
    Configuration config = new Configuration();
    config.setLocale(new Locale("pt", "BR"));

    assertFalse(ShopeeApplication.isLocaleChanged(config, new Locale("pt", "BR")));
    assertTrue(ShopeeApplication.isLocaleChanged(config, Locale.ENGLISH));
    assertTrue(ShopeeApplication.isLocaleChanged(config, null));
  }
}
