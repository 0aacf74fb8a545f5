/*
 * Checks the application's start in the main process. It covers the generated application
 * subclass, the attachEnd and createEnd launch marks, and the app component and user session the
 * launch graph built. It then checks that the launcher resumes with its bottom tabs and that the
 * foreground observer is active. A second test covers isLocaleChanged, which reports a change
 * unless the configuration already holds the given locale.
 */
package com.dalveren.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;

import android.content.res.Configuration;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.startup.InitializationProvider;

import com.dalveren.app.apm.LubanMgr;
import com.dalveren.app.ui.base.AppProcessLifecycleObserver;
import com.dalveren.app.ui.home.HomeActivity;
import com.dalveren.app.ui.home.HomeActivity_;
import com.dalveren.app.ui.home.mall.TabContainerView;
import com.dalveren.app.ui.home.native_home.view.bottomtab.BottomTabLayout;
import com.dalveren.app.util.ProcessUtils;
import com.dalveren.br.R;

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
    // The current process name equals the application package, so this run is the main process.
    assertEquals("com.dalveren.br", ProcessUtils.currentProcessName());
    assertTrue("initialize ran from attachBaseContext", app.attached);
    assertTrue(LubanMgr.launchMarks.containsKey("attachEnd"));
    // The launch task graph built the app component and the user session, whose runner started.
    assertNotNull(app.appComponent);
    assertNotNull(app.appUser);
    // No user has logged in, so both the user store and the login store report user id 0.
    assertEquals(0L, app.appComponent.userStore().getUserInfo().userId);
    // The component is the first commit's AppComponentImpl: each binding is made once and shared.
    assertTrue(app.appComponent instanceof AppComponentImpl);
    assertSame(app.appComponent.okHttpClient(), app.appComponent.okHttpClient());
    // Retrofit's call factory is that same shared client, so no second OkHttp client is built for
    // it.
    assertSame(app.appComponent.okHttpClient(), app.appComponent.retrofit().callFactory());
    assertEquals(0L, app.appComponent.loginStore().getUserInfo().userId);
    assertTrue(LubanMgr.launchMarks.containsKey("createEnd"));

    // The host installs the manifest's startup provider, which starts the process lifecycle.
    Robolectric.setupContentProvider(InitializationProvider.class);
    HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
    // setup() drives create, start and resume, so the launcher must reach RESUMED.
    assertEquals(Lifecycle.State.RESUMED, home.getLifecycle().getCurrentState());
    // HomeActivity keeps a static reference to the application, and it must be this instance.
    assertSame(app, HomeActivity.homeApplication);

    // The launcher shows the bottom tabs, the first one selected; a click selects another.
    BottomTabLayout tabs = home.findViewById(R.id.home_bottom_tab);
    // Five tabs with "Home" first, and index 0 is selected at start.
    assertEquals(5, tabs.getTabViews().size());
    assertEquals("Home", ((TextView) tabs.getTabViews().get(0).findViewById(R.id.title)).getText().toString());
    TabContainerView container = home.findViewById(R.id.home_tab_container);
    assertEquals(0, container.getSelectedIndex());
    assertTrue(tabs.getTabViews().get(0).isSelected());
    // Clicking tab 1 must move the container's index and the selected flag, and clear the flag on
    // tab 0.
    tabs.getTabViews().get(1).performClick();
    assertEquals(1, container.getSelectedIndex());
    assertTrue(tabs.getTabViews().get(1).isSelected());
    assertFalse(tabs.getTabViews().get(0).isSelected());
    // The launch registered the foreground observer with the process lifecycle.
    assertTrue(AppProcessLifecycleObserver.INSTANCE.getForegroundState().getValue());
  }

  @Test
  public void localeCountsAsChangedUnlessTheSameLocaleIsSetAlready() {
    Configuration config = new Configuration();
    config.setLocale(new Locale("pt", "BR"));

    // pt-BR set on a pt-BR configuration is no change. English differs, and a null locale also
    // counts as changed.
    assertFalse(ShopeeApplication.isLocaleChanged(config, new Locale("pt", "BR")));
    assertTrue(ShopeeApplication.isLocaleChanged(config, Locale.ENGLISH));
    assertTrue(ShopeeApplication.isLocaleChanged(config, null));
  }
}
