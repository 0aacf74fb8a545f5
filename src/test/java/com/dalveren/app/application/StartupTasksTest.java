/*
 * Checks that an upgrade task runs only when the stored previous version lies in its range. First
 * it checks that the launch's first run stored this build's version, 390. The test then sets the
 * previous version to 60, seeds a search history and runs a new StartupTasks over the stores. It
 * waits for queued background work before reading the preference files.
 */
package com.dalveren.app.application;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.dalveren.app.data.store.ChatBadgeStore;
import com.dalveren.app.data.store.PreferenceFlagStore;
import com.dalveren.app.data.store.SearchKeywordsStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.viewmodel.ChatCounter;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

import java.util.concurrent.CountDownLatch;

import org.a.a.a_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTasksTest {

  @Test
  public void onlyTasksWhoseRangeHoldsThePreviousVersionRun() throws Exception {
    ShopeeApplication app = (ShopeeApplication) RuntimeEnvironment.getApplication();
    SettingConfigStore settings = SettingConfigStore.getInstance();
    // On a first run the launch's upgrade tasks only store this build's version.
    waitForBackgroundTasks();
    // A first run has no earlier version, so the stored one is this build's own, 390.
    assertEquals(390, settings.getPreviousVersion());

    // An upgrade from version 60: the settings task (0..66) runs, the search-history task (70..90)
    // does not.
    app.getSharedPreferences("setting_config_local", 0).edit().putInt("previous_version", 60).commit();
    app.getSharedPreferences("search_keywords", 0).edit().putString("prev_search_history", "[\"shoes\"]").commit();
    PreferenceFlagStore flagStore = new PreferenceFlagStore(app);
    SearchKeywordsStore keywordsStore = new SearchKeywordsStore(app);
    // The two lambdas hand the flag and keyword stores over as the instances built just above.
    new StartupTasks(settings, new ChatCounter(app), new ChatBadgeStore(app), new UserInfo(),
        () -> flagStore, () -> keywordsStore).runUpgradeTasks();
    waitForBackgroundTasks();

    SharedPreferences flags = app.getSharedPreferences("preference_flag", 0);
    // 5 is a default that would show an unwritten key. The settings task wrote 0 to flag_state and
    // -1 to both markers.
    assertEquals(0, flags.getInt("flag_state", 5));
    assertEquals(-1, flags.getInt("start_marker", 5));
    assertEquals(-1, flags.getInt("end_marker", 5));
    // 60 lies outside 70..90, so the search-history task wrote no product_history_0.
    assertFalse(app.getSharedPreferences("search_keywords", 0).contains("product_history_0"));
    // After the tasks the previous version is back at this build's 390.
    assertEquals(390, settings.getPreviousVersion());
  }

  private static void waitForBackgroundTasks() throws InterruptedException {
    // Counts down a latch from a runnable handed to a_2.a, and fails if that has not happened
    // within five seconds.
    CountDownLatch done = new CountDownLatch(1);
    a_2.a(done::countDown);
    assertTrue(done.await(5, SECONDS));
  }
}
