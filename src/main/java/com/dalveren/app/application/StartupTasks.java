/*
 * Runs one-off migration tasks when the stored previous version differs from 390. runUpgradeTasks
 * hands a Runnable to org.a.a.a_2.a. That Runnable reads the previous version and asks each
 * BoundedRangeTask whether its range matches the span up to 390. It runs the matching ones,
 * refreshes the edit config and resets the upgrade dot. The current version is then stored whether
 * or not any task ran. The tasks share the injected stores and counters held as fields.
 */
package com.dalveren.app.application;

import com.garena.android.appkit.event.EventData;
import com.garena.android.appkit.event.EventDispatcher;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.app.data.store.ChatBadgeStore;
import com.dalveren.app.data.store.PreferenceFlagStore;
import com.dalveren.app.data.store.SearchKeywordsStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.viewmodel.ChatCounter;
import com.dalveren.app.data.viewmodel.SearchProductItem;
import com.dalveren.app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dagger.Lazy;

public class StartupTasks {
  /**
   * A Lazy, so the flag store is only created when settingsTask runs. Dagger's Lazy returns the
   * same instance on each get(), so the three calls in that task hit one store.
   */
  private final Lazy<PreferenceFlagStore> flagStoreProvider;
  
  private final ChatBadgeStore chatBadgeStore;
  
  private final ChatCounter chatCounter;
  
  /**
   * Like the other tasks, this one is built in a field initializer, before the constructor assigns
   * the fields. That works only because execute() reads the fields when it runs, not when it is
   * created.
   */
  private BoundedRangeTask searchHistoryTask = new BoundedRangeTask(70, 90) {
      @Override
      public void execute() {
        SearchKeywordsStore searchKeywordsStore = StartupTasks.this.searchKeywordsProvider.get();
        List<String> list = searchKeywordsStore.getPrevSearchHistory();
        // A null history skips the migration. Each old entry is re-added as a product history
        // item, passing 0 both to SearchProductItem.from and to addProductHistory.
        if (list != null)
          for (String str : list)
            searchKeywordsStore.addProductHistory(SearchProductItem.from(str, 0), 0);  
      }
    };
  
  /**
   * A Lazy, so the keywords store is created only if searchHistoryTask actually runs.
   */
  private final Lazy<SearchKeywordsStore> searchKeywordsProvider;
  
  private final SettingConfigStore settingConfigStore;
  
  private BoundedRangeTask settingsTask = new BoundedRangeTask(0, 66) {
      @Override
      public void execute() {
        // Resets the flag state to 0 and both markers to -1 on the same store instance.
        StartupTasks.this.flagStoreProvider.get().setFlagState(0);
        StartupTasks.this.flagStoreProvider.get().setStartMarker(-1);
        StartupTasks.this.flagStoreProvider.get().setEndMarker(-1);
      }
    };
  
  private final UserInfo userInfo;
  
  private BoundedRangeTask upgradeChatBadgeTask = new BoundedRangeTask(46, 51) {
      @Override
      public void execute() {
        // Replays every stored chat count into the badge store one step at a time. A chat with
        // count 3 yields incrementChatCount(key, 1), then (key, 2), then (key, 3). A count of 0 or
        // less makes no calls.
        for (Map.Entry<Integer, ChatCounter.ChatCount> entry : StartupTasks.this.chatCounter.getCounter().entrySet()) {
          int i = 0;
          while (i < entry.getValue().count) {
            ChatBadgeStore chatBadgeStore = StartupTasks.this.chatBadgeStore;
            int n = entry.getKey().intValue();
            // i is incremented before the call, so the second argument runs from 1 up to the
            // count, not from 0.
            ++i;
            chatBadgeStore.incrementChatCount(n, i);
          } 
        } 
      }
    };
  
  private BoundedRangeTask xiaomiPopupTask = new BoundedRangeTask(47, 54) {
      @Override
      public void execute() {
        // The popup event is sent only on a Xiaomi device with a logged-in user whose
        // notifications are all on. The checks short-circuit from left to right.
        if (DeviceUtils.isXiaomi() && StartupTasks.this.userInfo.isLoggedIn() && StartupTasks.this.userInfo.isAllNotiOn())
          EventDispatcher.dispatch("APP_UPGRADE_XIAOMI_POPUP", new EventData(), EventDispatcher.BusType.NETWORK_BUS); 
      }
    };
  
  public StartupTasks(SettingConfigStore settingConfigStore, ChatCounter chatCounter, ChatBadgeStore chatBadgeStore, UserInfo userInfo, Lazy<PreferenceFlagStore> flagStoreProvider, Lazy<SearchKeywordsStore> searchKeywordsProvider) {
    this.settingConfigStore = settingConfigStore;
    this.flagStoreProvider = flagStoreProvider;
    this.chatCounter = chatCounter;
    this.userInfo = userInfo;
    this.chatBadgeStore = chatBadgeStore;
    this.searchKeywordsProvider = searchKeywordsProvider;
  }
  
  /**
   * Execution follows this insertion order: chat badges, Xiaomi popup, settings reset, then search
   * history.
   */
  private void addTasks(List<BoundedRangeTask> tasks) {
    tasks.add(this.upgradeChatBadgeTask);
    tasks.add(this.xiaomiPopupTask);
    tasks.add(this.settingsTask);
    tasks.add(this.searchHistoryTask);
  }
  
  public void runUpgradeTasks() {
    org.a.a.a_2.a(new Runnable() {
          @Override
          public void run() {
            // Read inside the Runnable, so the check and the setPreviousVersion call at its end
            // work on the same stored value.
            int i = StartupTasks.this.settingConfigStore.getPreviousVersion();
            // Runs the tasks whose version range is crossed by the upgrade from the stored version to 390.
            if (i != 390 && i != 0) {
              // A new list is built on each call, so tasks added here never pile up across runs.
              ArrayList<BoundedRangeTask> arrayList = new ArrayList();
              StartupTasks.this.addTasks(arrayList);
              for (BoundedRangeTask boundedRangeTask : arrayList) {
                if (boundedRangeTask.containsSpan(i, 390))
                  boundedRangeTask.execute(); 
              } 
              // These two calls happen only when the version check passed, after the tasks have
              // run.
              StartupTasks.this.settingConfigStore.fetchEditConfig();
              StartupTasks.this.settingConfigStore.setUpgradeDotDismissed(false);
            } 
            // Runs on every path, including a skipped check. The next call therefore compares
            // against the version recorded here.
            StartupTasks.this.settingConfigStore.setPreviousVersion();
          }
        });
  }
}
