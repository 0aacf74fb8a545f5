/*
 * Builds each object the app component hands out, from the application it is given and from other
 * bindings passed in as method parameters. Most methods construct a new object on every call;
 * whether callers share one depends on how the component holds each binding, since the factory
 * classes call the module again on each get(). The network bindings form a chain:
 * provideOkHttpClient makes the client, provideApiHolder and provideRetrofit wrap it with
 * baseUrl(), and the three API methods create services from that Retrofit. A method with
 * parameters can only run after the bindings it takes are built, as provideServerManager needs
 * provideServerConfigStore's result.
 */
package com.dalveren.app.application;

import com.garena.sticker.StickerManager;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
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
import com.dalveren.app.data.store.ServerConfigStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.ShareConfigStore;
import com.dalveren.app.data.store.ToolTipStore;
import com.dalveren.app.data.store.UserStore;
import com.dalveren.app.data.store.tabbar.BottomTabBarStore;
import com.dalveren.app.data.store.theme.ThemeStore;
import com.dalveren.app.manager.FeatureToggleManager;
import com.dalveren.app.manager.ServerManager;
import com.dalveren.app.manager.Transformer;
import com.dalveren.app.manager.screenshot.detector.ScreenshotDetector;
import com.dalveren.app.manager.source.ScreenshotSource;
import com.dalveren.app.network.ApiHolder;
import com.dalveren.luban.api.network.NetworkModuleApi;
import com.dalveren.luban.module.manager.ModuleManager;
import com.dalveren.app.network.http.api.DataPointApi;
import com.dalveren.app.network.http.api.LogApi;
import com.dalveren.app.network.http.api.NotificationSoundApi;
import com.dalveren.app.react.modules.app.data.AppsFlyerStore;
import com.dalveren.app.react.modules.app.data.RnConfigProvider;
import com.dalveren.app.ui.base.ActivityTracker;
import com.dalveren.app.util.EventBus;
import com.dalveren.app.util.FabricClient;
import com.dalveren.app.util.NetworkUtil;
import com.dalveren.app.util.TimeUtil;
import com.dalveren.app.util.UiEventBus;
import com.dalveren.device.DeviceInfoCollector;
import com.dalveren.navigator.Navigator;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes every binding of the app component from the application. The component caches each
 * result, so each method runs at most once per component.
 */
public class AppModule {
  /**
   * Stores and the job queue are built on this application, and provideApplicationHolder returns
   * it unchanged.
   */
  private final ApplicationHolder app;

  public AppModule(ApplicationHolder app) {
    this.app = app;
  }

  public ApplicationHolder provideApplicationHolder() {
    return app;
  }

  /**
   * A new store on each call; provideLoginStore builds its own second UserStore instead of taking
   * this binding as a parameter.
   */
  public UserStore provideUserStore() {
    return new UserStore(app);
  }

  public LastAccountStore provideLastAccountStore() {
    return new LastAccountStore(app);
  }

  public LoginDataStore provideLoginDataStore() {
    return new LoginDataStore(app);
  }

  public LoginPrefs provideLoginPrefs() {
    return new LoginPrefs(app);
  }

  public AutoLoginStore provideAutoLoginStore() {
    return new AutoLoginStore(app);
  }

  public FeatureToggleManager provideFeatureFlags() {
    return new FeatureToggleManager(app);
  }

  /**
   * Takes the OkHttpClient binding, so ApiHolder receives the client with whatever
   * provideOkHttpClient added, and pairs it with baseUrl().
   */
  public ApiHolder provideApiHolder(OkHttpClient okHttpClient) {
    return new ApiHolder(okHttpClient, baseUrl());
  }

  /** The server the app talks to: a setting, so that runs and tests point it at this machine. */
  private static String baseUrl() {
    // Read on each call, so ApiHolder and Retrofit each see the property as it stands when they
    // are built; a value with a path must end in '/', or Retrofit.Builder.baseUrl in
    // provideRetrofit throws IllegalArgumentException.
    return System.getProperty("app.api.base_url", "https://localhost/");
  }

  public LoginStore provideLoginStore() {
    // The user store keeps the user in its preferences, so this one reads the same user.
    return new LoginStore(new UserStore(app));
  }

  public DeviceStore provideDeviceStore() {
    return new DeviceStore(app);
  }

  public SettingConfigStore provideSettingConfigStore() {
    // Hands out what SettingConfigStore.getInstance() returns instead of constructing a store,
    // unlike its neighbours.
    return SettingConfigStore.getInstance();
  }

  /**
   * Needs the TimeUtil, ScreenshotSource and LoginStore bindings, all three of which this module
   * makes from nothing but the application.
   */
  public ServerConfigStore provideServerConfigStore(TimeUtil timeUtil, ScreenshotSource screenshotSource, LoginStore loginStore) {
    return new ServerConfigStore(timeUtil, screenshotSource, loginStore);
  }

  /**
   * Depends on provideServerConfigStore's result, so requesting ServerManager builds that store
   * and its three inputs first.
   */
  public ServerManager provideServerManager(ServerConfigStore serverConfigStore, TimeUtil timeUtil) {
    return new ServerManager(serverConfigStore, timeUtil);
  }

  public JobManager provideJobManager(NetworkUtil networkUtil) {
    // The job queue's configuration takes the NetworkUtil binding, so the queue asks that utility
    // about the network.
    return new JobManager(app, new Configuration.Builder(app).networkUtil(networkUtil).build());
  }

  public OkHttpClient provideOkHttpClient(ForbiddenZoneStore forbiddenZoneStore) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Luban's network module records and reports each request of the app's client.
    NetworkModuleApi network = ModuleManager.getModule(NetworkModuleApi.class);
    // getModule gives null when the Luban network module is absent; the client is then built with
    // no interceptor or event listener, and that module records none of its requests.
    if (network != null) {
      // An application interceptor added here runs for each call made with this client, which
      // Retrofit and ApiHolder both receive.
      builder.addInterceptor(network.okhttpInterceptor()).eventListenerFactory(network.okhttpEventListener());
    }
    return builder.build();
  }

  public StickerManager stickerManager(DeviceStore deviceStore, LoginStore loginStore, OkHttpClient okHttpClient) {
    return new StickerManager();
  }

  public Retrofit provideRetrofit(OkHttpClient okHttpClient) {
    // Calls baseUrl() again rather than taking ApiHolder's value, and uses a default Gson
    // converter for request and response bodies.
    return new Retrofit.Builder().baseUrl(baseUrl()).client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create()).build();
  }

  /**
   * Gets the EventBus binding, which provideDataEventBus makes; the UiEventBus is a separate type
   * and is not passed here.
   */
  public RnConfigProvider provideRnConfigProvider(EventBus eventBus) {
    return new RnConfigProvider(eventBus);
  }

  public DataPointApi provideDataPointApi(Retrofit retrofit) {
    // Retrofit.create returns a runtime proxy for the interface; this service and the next two
    // share provideRetrofit's base URL, client and converter.
    return retrofit.create(DataPointApi.class);
  }

  public NotificationSoundApi provideNotificationSoundApi(Retrofit retrofit) {
    return retrofit.create(NotificationSoundApi.class);
  }

  public LogApi provideLogApi(Retrofit retrofit) {
    return retrofit.create(LogApi.class);
  }

  /**
   * From here down, providers take no parameters, so the component can build them in any order.
   */
  public Navigator provideNavigator() {
    return new Navigator();
  }

  public ToastAddon provideToast() {
    return new ToastAddon();
  }

  /**
   * The same type that ApplicationHolder keeps in its appsFlyerStore field, which
   * ApplicationHolderInjector assigns.
   */
  public AppsFlyerStore provideAppsFlyerStore() {
    return new AppsFlyerStore();
  }

  /**
   * Wrapped by DataEventBusFactory, which null-checks each result and calls this method again on
   * each get().
   */
  public EventBus provideDataEventBus() {
    return new EventBus();
  }

  public UiEventBus provideUiEventBus() {
    return new UiEventBus();
  }

  public MeFeatureStore provideMeFeatureStore() {
    return new MeFeatureStore();
  }

  public CrossUserStatusStore provideCrossUserStatusStore() {
    return new CrossUserStatusStore();
  }

  public ForbiddenZoneStore provideForbiddenZoneStore() {
    return new ForbiddenZoneStore();
  }

  public TimeUtil provideTimeUtil() {
    return new TimeUtil();
  }

  public ScreenshotSource provideScreenshotSource() {
    return new ScreenshotSource();
  }

  public FabricClient provideFabricClient() {
    return new FabricClient();
  }

  public ShareConfigStore provideShareConfigStore() {
    return new ShareConfigStore();
  }

  public RegionConfigStore provideRegionConfigStore() {
    return new RegionConfigStore();
  }

  public ToolTipStore provideToolTipStore() {
    return new ToolTipStore();
  }

  public NetworkUtil provideNetworkUtil() {
    return new NetworkUtil();
  }

  /**
   * AppLifeCycleManagerFactory wraps this provider and calls it on each get().
   */
  public AppLifeCycleManager provideAppLifeCycleManager() {
    return new AppLifeCycleManager();
  }

  public MessageShortcutStore provideMessageShortcutStore() {
    return new MessageShortcutStore();
  }

  public ThemeStore provideThemeStore() {
    return new ThemeStore();
  }

  public Transformer provideTransformer() {
    return new Transformer();
  }

  public ScreenshotDetector provideScreenshotDetector() {
    return new ScreenshotDetector();
  }

  public DataPointStore provideDataPointStore() {
    return new DataPointStore();
  }

  public DeviceInfoCollector provideDeviceInfoCollector() {
    return new DeviceInfoCollector();
  }

  /**
   * Supplied through ActivityTrackerFactory, which rejects a null result.
   */
  public ActivityTracker provideActivityTracker() {
    return new ActivityTracker();
  }

  public BottomTabBarStore provideBottomTabBarStore() {
    return new BottomTabBarStore();
  }

  public DeviceListStore provideDeviceListStore() {
    return new DeviceListStore();
  }

  public FirebaseIdAddon provideFirebaseAddon() {
    return new FirebaseIdAddon();
  }

  public DeviceScreenAddon provideDeviceScreenAddOn() {
    return new DeviceScreenAddon();
  }

  public DeviceStatsStore provideDeviceStatsStore() {
    return new DeviceStatsStore();
  }

  public NotiSoundConfigStore provideNotiSoundConfigStore() {
    return new NotiSoundConfigStore();
  }

  /**
   * The last provider; like the other addons here, it needs no binding and uses neither the
   * application nor the base URL.
   */
  public LoggerAddon provideLoggerAddon() {
    return new LoggerAddon();
  }
}
