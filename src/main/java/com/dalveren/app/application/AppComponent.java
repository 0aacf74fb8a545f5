/*
 * Lists what the application-wide component hands out: stores, network clients and APIs, event
 * buses, addons and response processors, plus one members-injection call for the application. The
 * accessors carry no logic of their own; for bindings that AppModule makes, factory classes such
 * as ActivityTrackerFactory and DataEventBusFactory call the module's provide method on each
 * get(). Several accessors share a return type (ApiHolder, LoginStore, AppUtil and DataStore each
 * have two), so callers choose by accessor name. It extends ReactAppComponent, so a reference of
 * that type can be this component.
 */
package com.dalveren.app.application;

import com.garena.sticker.StickerManager;
import com.path.android.jobqueue.JobManager;
import com.dalveren.addon.firebaseid.FirebaseIdAddon;
import com.dalveren.addon.logger.LoggerAddon;
import com.dalveren.addon.screen.DeviceScreenAddon;
import com.dalveren.addon.toast.ToastAddon;
import com.dalveren.app.application.lifecycle.AppLifeCycleManager;
import com.dalveren.app.data.store.AutoLoginStore;
import com.dalveren.app.data.store.CrossUserStatusStore;
import com.dalveren.app.data.store.DataPointStore;
import com.dalveren.app.data.store.DeviceListStore;
import com.dalveren.app.data.store.DeviceStatsStore;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.data.store.ForbiddenZoneStore;
import com.dalveren.app.data.store.LastAccountStore;
import com.dalveren.app.data.store.LoginDataStore;
import com.dalveren.app.data.store.LoginPrefs;
import com.dalveren.app.data.store.LoginStore;
import com.dalveren.app.data.store.MeFeatureStore;
import com.dalveren.app.data.store.MessageShortcutStore;
import com.dalveren.app.data.store.NotiSoundConfigStore;
import com.dalveren.app.data.store.RegionConfigStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.ShareConfigStore;
import com.dalveren.app.data.store.ToolTipStore;
import com.dalveren.app.data.store.UserStore;
import com.dalveren.app.data.store.tabbar.BottomTabBarStore;
import com.dalveren.app.data.store.theme.ThemeStore;
import com.dalveren.app.manager.ServerManager;
import com.dalveren.app.manager.Transformer;
import com.dalveren.app.manager.screenshot.detector.ScreenshotDetector;
import com.dalveren.app.network.ApiHolder;
import com.dalveren.app.network.response.AddCartResponseHandler;
import com.dalveren.app.network.response.BindAccountResponseHandler;
import com.dalveren.app.network.response.CallBackendResponseHandler;
import com.dalveren.app.network.response.CancelCheckoutResponseHandler;
import com.dalveren.app.network.response.CheckUserBlockedResponseHandler;
import com.dalveren.app.network.response.ClearChatMsgResponseHandler;
import com.dalveren.app.network.response.ConnectedResponseHandler;
import com.dalveren.app.network.response.ContactsProcessor;
import com.dalveren.app.network.response.GetCartAllOrdersResponseHandler;
import com.dalveren.app.network.response.GetCoinProcessor;
import com.dalveren.app.network.response.ItemCommentListProcessor;
import com.dalveren.app.network.http.api.DataPointApi;
import com.dalveren.app.network.http.api.LogApi;
import com.dalveren.app.network.http.api.NotificationSoundApi;
import com.dalveren.app.react.dagger2.ReactAppComponent;
import com.dalveren.app.react.modules.app.data.AppsFlyerStore;
import com.dalveren.app.react.modules.app.data.RnConfigProvider;
import com.dalveren.app.ui.base.ActivityTracker;
import com.dalveren.app.util.ClientStatsSyncManager;
import com.dalveren.app.util.DiskBenchmarkUtil;
import com.dalveren.app.util.EventBus;
import com.dalveren.app.util.FabricClient;
import com.dalveren.app.util.NetworkUtil;
import com.dalveren.app.util.TimeUtil;
import com.dalveren.app.util.UiEventBus;
import com.dalveren.device.DeviceInfoCollector;
import com.dalveren.navigator.Navigator;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The application-wide component: the stores and services every user session shares.
 * AppComponentImpl is the component.
 */
public interface AppComponent extends ReactAppComponent {
  UserStore userStore();

  LastAccountStore lastAccountStore();

  LoginDataStore loginDataStore();

  LoginPrefs loginPrefs();

  AutoLoginStore autoLoginStore();

  /**
   * Comes from AppModule.provideApiHolder, which builds it on the OkHttpClient binding and
   * baseUrl(); networkConfig() below returns the same type.
   */
  ApiHolder apiHolder();

  /** The app's server: its base URL and client. */
  ApiHolder networkConfig();

  /**
   * Writes the application's injected field appsFlyerStore
   * (ApplicationHolderInjector.injectAppsFlyerStore is that assignment) and returns the
   * application it was given, as a members-injection method with a return type does.
   */
  ApplicationHolder inject(ApplicationHolder application);

  /**
   * DataEventBusFactory supplies it by calling provideDataEventBus; RnConfigProvider is also built
   * on an EventBus, while uiEventBus() gives a different type.
   */
  EventBus dataEventBus();

  UiEventBus uiEventBus();

  /**
   * loginStore() and loginManager() share the type LoginStore; the module builds it on a UserStore
   * of its own, not on the object userStore() gives.
   */
  LoginStore loginStore();

  LoginStore loginManager();

  /** The P2P chats kept on the phone. */
  com.dalveren.app.database.orm.dao.ChatP2PDao chatP2PDao();

  /** The app's remote settings as typed values. */
  com.dalveren.app.data.DataComponent dataComponent();

  MeFeatureStore meFeatureStore();

  /**
   * CrossUserStatusStoreFactory's get() runs the module's provider, which constructs a new store
   * on each call.
   */
  CrossUserStatusStore crossUserStatusStore();

  ForbiddenZoneStore forbiddenZoneStore();

  /**
   * The application the AppModule was constructed with, returned unchanged by
   * provideApplicationHolder.
   */
  ApplicationHolder app();

  /**
   * Built from ServerConfigStore (which itself needs TimeUtil, ScreenshotSource and LoginStore)
   * and TimeUtil, so asking for it pulls in that whole chain.
   */
  ServerManager serverManager();

  FabricClient fabricClient();

  ShareConfigStore shareConfigStore();

  /**
   * Comes from SettingConfigStore.getInstance() in the module rather than from a constructor.
   */
  SettingConfigStore settingConfigStore();

  RegionConfigStore regionConfigStore();

  DeviceStore deviceStore();

  ToolTipStore toolTipStore();

  /**
   * A job queue set up on the application, with a configuration that takes the NetworkUtil
   * binding.
   */
  JobManager jobManager();

  NetworkUtil networkUtil();

  /**
   * AppLifeCycleManagerFactory supplies it by running AppModule.provideAppLifeCycleManager, which
   * makes a new manager with no inputs.
   */
  AppLifeCycleManager appLifeCycleManager();

  MessageShortcutStore messageShortcutStore();

  ThemeStore themeStore();

  StickerManager stickerManager();

  /**
   * Built with Luban's network interceptor and event listener when that module is present, and
   * plain otherwise; Retrofit and ApiHolder both take this client.
   */
  OkHttpClient okHttpClient();

  /**
   * Has the base URL from the app.api.base_url system property or its default, a Gson converter
   * and the client above; dataPointApi(), notificationSoundApi() and logAPI() are services created
   * from it.
   */
  Retrofit retrofit();

  /**
   * The same type that ApplicationHolder keeps in its appsFlyerStore field.
   */
  AppsFlyerStore provideAppsFlyerStore();

  Transformer transformer();

  ScreenshotDetector screenshotDetector();

  RnConfigProvider rnConfigProvider();

  DataPointApi dataPointApi();

  DataPointStore dataPointStore();

  Navigator navigator2();

  com.dalveren.app.util.ConfigHelper configHelper();

  com.dalveren.app.appuser.LanguageManager languageManager();

  com.dalveren.core.filestorage.FileStorage fileStorage();

  com.dalveren.app.web.WebPageConfig webPageConfig();

  com.dalveren.app.domain.interactor.chat.ChatState chatState();

  com.dalveren.app.domain.interactor.chat.ChatInteractor chatInteractor();

  DeviceInfoCollector deviceInfoCollector();

  ClientStatsSyncManager clientStatsSyncManager();

  /**
   * Supplied through ActivityTrackerFactory, whose get() runs AppModule.provideActivityTracker, a
   * new ActivityTracker per module call.
   */
  ActivityTracker activityTracker();

  BottomTabBarStore bottomTabBarStore();

  DeviceListStore deviceListStore();

  FirebaseIdAddon firebaseAddon();

  DeviceScreenAddon deviceScreenAddOn();

  DeviceStatsStore deviceStatsStore();

  DiskBenchmarkUtil diskBenchmarkUtil();

  NotiSoundConfigStore notiSoundConfigStore();

  NotificationSoundApi notificationSoundApi();

  TimeUtil timeUtil();

  LogApi logAPI();

  ToastAddon toastAddon();

  LoggerAddon loggerAddon();

  AddCartResponseHandler.AddCartProcessor cartAddItemProcessor();

  BindAccountResponseHandler.BindAccountProcessor newBindAccountProcessor();

  CallBackendResponseHandler.CallBackendProcessor newCallBackendProcessor();

  CancelCheckoutResponseHandler.CancelCheckoutProcessor cancelCheckoutProcess();

  CheckUserBlockedResponseHandler.CheckUserBlockedProcessor newCheckUserBlockedProcessor();

  ClearChatMsgResponseHandler.ClearChatMsgProcessor newClearChatMsgProcessor();

  ConnectedResponseHandler.ConnectedProcessor connectedProcessor();

  GetCartAllOrdersResponseHandler.GetCartAllOrdersProcessor getCartGetAllOrdersProcessor();

  GetCoinProcessor.GetCoinHandler newGetCoinProcessor();

  ItemCommentListProcessor.ItemCommentListHandler newGetItemCmtListProcessor();

  ContactsProcessor.ContactsHandler getContactProcessor();

  com.dalveren.addon.rnfloatingbubble.view.nativebubble.BubbleProvider getNativeBubbleProvider();

  /**
   * Same type as utilHelper(); callers choose by accessor name.
   */
  com.dalveren.app.util.AppUtil appUtil();

  /** The app's helpers, as the home wallet bar names them. */
  com.dalveren.app.util.AppUtil utilHelper();

  /** The app's own stored values (the home wallet bar's). */
  com.dalveren.app.data.store.DataStore appStore();

  /** The home wallet bar's stored values (its check-in status): the app's own store. */
  com.dalveren.app.data.store.DataStore walletBarStore();

  com.dalveren.app.util.AppEventLogger appEventLogger();

  com.dalveren.app.ui.base.AppProcessLifecycleObserver appLifecycleObserver();

  com.dalveren.core.datastore.DataStoreProvider dataManager();

  com.dalveren.plugins.accountfacade.data.model.UserInfo userInfo();

  com.dalveren.app.manager.FeatureToggleManager featureToggleManager();

  /** The app's local config switches. */
  android.content.SharedPreferences configPrefs();

  com.dalveren.app.util.tracker.TrackerManager trackingManager();

  XtSession xtSession();

  com.dalveren.app.data.viewmodel.MeCounter meCounter();

  com.dalveren.app.data.store.SearchPrefillStore searchPrefillStore();

  com.dalveren.app.domain.interactor.chat.ChatBadgeUpdateInteractor chatBadgeUpdateInteractor();

  com.dalveren.app.manager.ABTestManager abTestManager();
  com.dalveren.app.data.store.RemoteConfigStore remoteConfigStore();
  com.dalveren.addon.permissions.PermissionManager.Factory permissionManagerFactory();
  /**
   * The dispatcher keeps each listener once (addIfAbsent), and dispatch calls them in registration
   * order over a snapshot of the list, so a listener may unregister itself during dispatch without
   * error.
   */
  ActivityResultDispatcher activityResultDispatcher();

  com.dalveren.app.data.store.HomeStore homeStore();

  com.dalveren.app.network.http.api.HomeTemplateApi homeTemplateApi();

  com.dalveren.addon.digitalsignature.SPDigitalSignaturePlugin SPDigitalSignaturePlugin();
}
