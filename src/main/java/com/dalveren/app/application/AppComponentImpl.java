/*
 * Builds and holds the app's object graph from one AppModule. The constructor wires every Provider
 * field in initProviders, each wrapped by Dagger's DoubleCheck, so the first get() creates the
 * object and later calls return that same one. Most accessors just call get() on these providers.
 * Others build a fresh object on every call (the response processors, MeCounter, DataStore and the
 * like), and a few keep their own lazily built field behind synchronized methods. Several
 * accessors are aliases that return the same provider's object.
 */
package com.dalveren.app.application;

import com.garena.sticker.StickerManager;
import com.path.android.jobqueue.JobManager;
import com.dalveren.app.data.store.RegionConfigStore;
import com.dalveren.app.data.store.ServerConfigStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.ShareConfigStore;
import com.dalveren.app.data.store.ToolTipStore;
import com.dalveren.app.data.store.theme.ThemeStore;
import com.dalveren.app.util.ClientStatsSyncManager;
import com.dalveren.app.util.DiskBenchmarkUtil;
import com.dalveren.app.util.EventBus;
import com.dalveren.app.util.TimeUtil;
import com.dalveren.app.util.UiEventBus;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class AppComponentImpl implements AppComponent {
  /**
   * Every Provider field is assigned once in initProviders and never replaced; the object behind
   * each is created on its first get().
   */
  private Provider<com.dalveren.app.react.modules.app.data.AppsFlyerStore> appsFlyerStore;

  private Provider<EventBus> dataEventBus;

  private Provider<UiEventBus> uiEventBus;

  private Provider<com.dalveren.app.data.store.LoginStore> loginStore;

  private Provider<com.dalveren.app.data.store.MeFeatureStore> meFeatureStore;

  private Provider<com.dalveren.app.data.store.CrossUserStatusStore> crossUserStatusStore;

  private Provider<com.dalveren.app.data.store.ForbiddenZoneStore> forbiddenZoneStore;

  /**
   * Backs app(); the lambdas in initProviders and many per-call objects below take the
   * ApplicationHolder from it.
   */
  private Provider<ApplicationHolder> app;

  private Provider<TimeUtil> timeUtil;

  private Provider<com.dalveren.addon.rnfloatingbubble.view.nativebubble.BubbleProvider> nativeBubbleProvider;

  private Provider<com.dalveren.app.util.AppUtil> appUtil;

  private Provider<com.dalveren.app.util.AppEventLogger> appEventLogger;

  private Provider<com.dalveren.app.manager.source.ScreenshotSource> screenshotSource;

  private Provider<ServerConfigStore> serverConfigStore;

  private Provider<com.dalveren.app.manager.ServerManager> serverManager;

  private Provider<com.dalveren.app.util.FabricClient> fabricClient;

  private Provider<ShareConfigStore> shareConfigStore;

  private Provider<SettingConfigStore> settingConfigStore;

  private Provider<RegionConfigStore> regionConfigStore;

  private Provider<com.dalveren.app.data.store.DeviceStore> deviceStore;

  private Provider<ToolTipStore> toolTipStore;

  private Provider<com.dalveren.app.util.NetworkUtil> networkUtil;

  private Provider<JobManager> jobManager;

  private Provider<com.dalveren.app.application.lifecycle.AppLifeCycleManager> appLifeCycleManager;

  private Provider<com.dalveren.app.data.store.MessageShortcutStore> messageShortcutStore;

  private Provider<ThemeStore> themeStore;

  /**
   * The single OkHttpClient that stickerManager, retrofit and apiHolder all receive.
   */
  private Provider<OkHttpClient> okHttpClient;

  private Provider<StickerManager> stickerManager;

  /**
   * The shared Retrofit behind dataPointApi, notificationSoundApi, logAPI and homeTemplateApi().
   */
  private Provider<Retrofit> retrofit;

  private Provider<com.dalveren.app.manager.Transformer> transformer;

  private Provider<com.dalveren.app.manager.screenshot.detector.ScreenshotDetector> screenshotDetector;

  private Provider<com.dalveren.app.react.modules.app.data.RnConfigProvider> rnConfigProvider;

  private Provider<com.dalveren.app.network.http.api.DataPointApi> dataPointApi;

  private Provider<com.dalveren.app.data.store.DataPointStore> dataPointStore;

  private Provider<com.dalveren.navigator.Navigator> navigator;

  private Provider<com.dalveren.app.util.ConfigHelper> configHelper;
  private Provider<com.dalveren.core.filestorage.FileStorage> fileStorage;

  private Provider<com.dalveren.app.web.WebPageConfig> webPageConfig;

  private Provider<com.dalveren.app.domain.interactor.chat.ChatState> chatState;

  private Provider<com.dalveren.app.domain.interactor.chat.ChatInteractor> chatInteractor;

  private Provider<com.dalveren.device.DeviceInfoCollector> deviceInfoCollector;

  private Provider<com.dalveren.app.ui.base.ActivityTracker> activityTracker;

  private Provider<com.dalveren.app.data.store.tabbar.BottomTabBarStore> bottomTabBarStore;

  private Provider<com.dalveren.app.data.store.DeviceListStore> deviceListStore;

  private Provider<com.dalveren.addon.firebaseid.FirebaseIdAddon> firebaseAddon;

  private Provider<com.dalveren.addon.screen.DeviceScreenAddon> deviceScreenAddOn;

  private Provider<com.dalveren.app.data.store.DeviceStatsStore> deviceStatsStore;

  private Provider<com.dalveren.app.data.store.NotiSoundConfigStore> notiSoundConfigStore;

  private Provider<com.dalveren.app.network.http.api.NotificationSoundApi> notificationSoundApi;

  private Provider<com.dalveren.app.network.http.api.LogApi> logAPI;

  private Provider<com.dalveren.addon.toast.ToastAddon> toastAddon;

  private Provider<com.dalveren.addon.logger.LoggerAddon> loggerAddon;

  private Provider<com.dalveren.app.data.store.UserStore> userStore;

  private Provider<com.dalveren.app.data.store.LastAccountStore> lastAccountStore;

  private Provider<com.dalveren.app.data.store.LoginDataStore> loginDataStore;

  private Provider<com.dalveren.app.data.store.LoginPrefs> loginPrefs;

  private Provider<com.dalveren.app.data.store.AutoLoginStore> autoLoginStore;

  /**
   * Behind both featureToggleManager() and featureFlags(), so the two return the same object.
   */
  private Provider<com.dalveren.app.manager.FeatureToggleManager> featureFlags;
  private Provider<XtSession> xtSession;

  /**
   * Behind both apiHolder() and networkConfig().
   */
  private Provider<com.dalveren.app.network.ApiHolder> apiHolder;

  private Provider<com.dalveren.app.database.orm.dao.ChatP2PDao> chatP2PDao;
  private Provider<com.dalveren.app.data.DataComponent> dataComponent;

  /**
   * Private, so the only way in is AppComponentBuilder.build, which has already checked that the
   * module is set.
   */
  private AppComponentImpl(AppModule appModuleParam) {

    initProviders(appModuleParam);
  }

  /**
   * Callers chain setModule and then build to get the component.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Order matters: a factory that takes other providers receives their current field values, so
   * each such provider must be assigned above its user, or it would be handed null. Lambdas, by
   * contrast, read fields only when get() first runs, which is after this method has finished.
   */
  private void initProviders(AppModule appModule) {
    this.appsFlyerStore = DoubleCheck.provider(AppsFlyerStoreFactory.create(appModule));

    this.dataEventBus = DoubleCheck.provider(DataEventBusFactory.create(appModule));

    this.uiEventBus = DoubleCheck.provider(UiEventBusFactory.create(appModule));

    this.loginStore = DoubleCheck.provider(LoginStoreFactory.create(appModule));

    this.meFeatureStore = DoubleCheck.provider(MeFeatureStoreFactory.create(appModule));

    this.crossUserStatusStore = DoubleCheck.provider(CrossUserStatusStoreFactory.create(appModule));

    this.forbiddenZoneStore = DoubleCheck.provider(ForbiddenZoneStoreFactory.create(appModule));

    this.app = DoubleCheck.provider(ApplicationHolderFactory.create(appModule));

    this.timeUtil = DoubleCheck.provider(TimeUtilFactory.create(appModule));

    // A constructor reference serves as the Provider; DoubleCheck calls it once, on the first
    // get().
    this.nativeBubbleProvider = DoubleCheck.provider(com.dalveren.addon.rnfloatingbubble.view.nativebubble.BubbleProvider::new);

    this.appUtil = DoubleCheck.provider(com.dalveren.app.util.AppUtil::new);

    this.appEventLogger = DoubleCheck.provider(com.dalveren.app.util.AppEventLogger::new);

    this.screenshotSource = DoubleCheck.provider(ScreenshotSourceFactory.create(appModule));

    // Needs timeUtil, screenshotSource and loginStore, all assigned above.
    this.serverConfigStore =
        DoubleCheck.provider(ServerConfigStoreFactory.create(appModule, timeUtil, screenshotSource, loginStore));

    // Takes serverConfigStore, assigned just before.
    this.serverManager =
        DoubleCheck.provider(ServerManagerFactory.create(appModule, serverConfigStore, timeUtil));

    this.fabricClient = DoubleCheck.provider(FabricClientFactory.create(appModule));

    this.shareConfigStore = DoubleCheck.provider(ShareConfigStoreFactory.create(appModule));

    this.settingConfigStore = DoubleCheck.provider(SettingConfigStoreFactory.create(appModule));

    this.regionConfigStore = DoubleCheck.provider(RegionConfigStoreFactory.create(appModule));

    this.deviceStore = DoubleCheck.provider(DeviceStoreFactory.create(appModule));

    this.toolTipStore = DoubleCheck.provider(ToolTipStoreFactory.create(appModule));

    this.networkUtil = DoubleCheck.provider(NetworkUtilFactory.create(appModule));

    // Takes networkUtil, assigned on the line before.
    this.jobManager = DoubleCheck.provider(JobManagerFactory.create(appModule, networkUtil));

    this.appLifeCycleManager = DoubleCheck.provider(AppLifeCycleManagerFactory.create(appModule));

    this.messageShortcutStore = DoubleCheck.provider(MessageShortcutStoreFactory.create(appModule));

    this.themeStore = DoubleCheck.provider(ThemeStoreFactory.create(appModule));

    // Built with forbiddenZoneStore, which is assigned earlier for that reason.
    this.okHttpClient = DoubleCheck.provider(OkHttpClientFactory.create(appModule, forbiddenZoneStore));

    // StickerManagerFactory asks AppModule for the manager and rejects a null result; DoubleCheck
    // then keeps that one manager.
    this.stickerManager =
        DoubleCheck.provider(StickerManagerFactory.create(appModule, deviceStore, loginStore, okHttpClient));

    this.retrofit = DoubleCheck.provider(RetrofitFactory.create(appModule, okHttpClient));

    this.transformer = DoubleCheck.provider(TransformerFactory.create(appModule));

    this.screenshotDetector = DoubleCheck.provider(ScreenshotDetectorFactory.create(appModule));

    // Takes dataEventBus, so the config provider and dataEventBus() callers share one event bus.
    this.rnConfigProvider = DoubleCheck.provider(RnConfigProviderFactory.create(appModule, dataEventBus));

    this.dataPointApi = DoubleCheck.provider(DataPointApiFactory.create(appModule, retrofit));

    this.dataPointStore = DoubleCheck.provider(DataPointStoreFactory.create(appModule));

    this.navigator = DoubleCheck.provider(NavigatorFactory.create(appModule));
    // The lambda reads app when first called, not when it is created, so it needs no earlier
    // assignment of app, though app is set above.
    this.configHelper = DoubleCheck.provider(() -> new com.dalveren.app.util.ConfigHelper(app.get()));
    this.fileStorage = DoubleCheck.provider(() -> new com.dalveren.core.filestorage.FileStorage(app.get()));
    this.webPageConfig = DoubleCheck.provider(com.dalveren.app.web.WebPageConfig::new);
    this.chatState = DoubleCheck.provider(com.dalveren.app.domain.interactor.chat.ChatState::new);
    this.chatInteractor = DoubleCheck.provider(com.dalveren.app.domain.interactor.chat.ChatInteractor::new);

    this.deviceInfoCollector = DoubleCheck.provider(DeviceInfoCollectorFactory.create(appModule));

    this.activityTracker = DoubleCheck.provider(ActivityTrackerFactory.create(appModule));

    this.bottomTabBarStore = DoubleCheck.provider(BottomTabBarStoreFactory.create(appModule));

    this.deviceListStore = DoubleCheck.provider(DeviceListStoreFactory.create(appModule));

    this.firebaseAddon = DoubleCheck.provider(FirebaseAddonFactory.create(appModule));

    this.deviceScreenAddOn = DoubleCheck.provider(DeviceScreenAddOnFactory.create(appModule));

    this.deviceStatsStore = DoubleCheck.provider(DeviceStatsStoreFactory.create(appModule));

    this.notiSoundConfigStore = DoubleCheck.provider(NotiSoundConfigStoreFactory.create(appModule));

    this.notificationSoundApi = DoubleCheck.provider(NotificationSoundApiFactory.create(appModule, retrofit));

    this.logAPI = DoubleCheck.provider(LogApiFactory.create(appModule, retrofit));

    this.toastAddon = DoubleCheck.provider(ToastFactory.create(appModule));

    this.loggerAddon = DoubleCheck.provider(LoggerAddonFactory.create(appModule));

    // The login and account stores the user session reads; apiHolder shares okHttpClient.
    this.userStore = DoubleCheck.provider(appModule::provideUserStore);
    this.lastAccountStore = DoubleCheck.provider(appModule::provideLastAccountStore);
    this.loginDataStore = DoubleCheck.provider(appModule::provideLoginDataStore);
    this.loginPrefs = DoubleCheck.provider(appModule::provideLoginPrefs);
    this.autoLoginStore = DoubleCheck.provider(appModule::provideAutoLoginStore);
    this.featureFlags = DoubleCheck.provider(appModule::provideFeatureFlags);
    this.xtSession = DoubleCheck.provider(() -> new XtSession(app.get()));
    // Calling okHttpClient.get() inside the lambda gives the ApiHolder the same client everything
    // else uses, creating it on demand if nobody has asked for it yet.
    this.apiHolder = DoubleCheck.provider(() -> appModule.provideApiHolder(okHttpClient.get()));
    this.chatP2PDao = DoubleCheck.provider(() -> new com.dalveren.app.database.orm.dao.ChatP2PDao(app.get()));
    this.dataComponent = DoubleCheck.provider(com.dalveren.app.data.DataComponent::new);
  }

  @Override
  public ApplicationHolder inject(ApplicationHolder application) {
    // injectApp sets the AppsFlyer store on the given object and returns that same object.
    return injectApp(application);
  }

  @Override
  public com.dalveren.app.util.EventBus dataEventBus() {
    return dataEventBus.get();
  }

  @Override
  public UiEventBus uiEventBus() {
    return uiEventBus.get();
  }

  @Override
  public com.dalveren.app.data.store.LoginStore loginStore() {
    return loginStore.get();
  }

  /**
   * Alias of loginStore(); both return the one LoginStore.
   */
  @Override
  public com.dalveren.app.data.store.LoginStore loginManager() {
    return loginStore.get();
  }

  @Override
  public com.dalveren.app.database.orm.dao.ChatP2PDao chatP2PDao() {
    return chatP2PDao.get();
  }

  @Override
  public com.dalveren.app.data.DataComponent dataComponent() {
    return dataComponent.get();
  }

  @Override
  public com.dalveren.app.data.store.MeFeatureStore meFeatureStore() {
    return meFeatureStore.get();
  }

  @Override
  public com.dalveren.app.data.store.CrossUserStatusStore crossUserStatusStore() {
    return crossUserStatusStore.get();
  }

  @Override
  public com.dalveren.app.data.store.ForbiddenZoneStore forbiddenZoneStore() {
    return forbiddenZoneStore.get();
  }

  @Override
  public ApplicationHolder app() {
    return app.get();
  }

  @Override
  public com.dalveren.app.manager.ServerManager serverManager() {
    return serverManager.get();
  }

  @Override
  public com.dalveren.app.util.FabricClient fabricClient() {
    return fabricClient.get();
  }

  @Override
  public ShareConfigStore shareConfigStore() {
    return shareConfigStore.get();
  }

  @Override
  public SettingConfigStore settingConfigStore() {
    return settingConfigStore.get();
  }

  @Override
  public RegionConfigStore regionConfigStore() {
    return regionConfigStore.get();
  }

  @Override
  public com.dalveren.app.data.store.DeviceStore deviceStore() {
    return deviceStore.get();
  }

  @Override
  public ToolTipStore toolTipStore() {
    return toolTipStore.get();
  }

  @Override
  public JobManager jobManager() {
    return jobManager.get();
  }

  @Override
  public com.dalveren.app.util.NetworkUtil networkUtil() {
    return networkUtil.get();
  }

  @Override
  public com.dalveren.app.application.lifecycle.AppLifeCycleManager appLifeCycleManager() {
    return appLifeCycleManager.get();
  }

  @Override
  public com.dalveren.app.data.store.MessageShortcutStore messageShortcutStore() {
    return messageShortcutStore.get();
  }

  @Override
  public ThemeStore themeStore() {
    return themeStore.get();
  }

  @Override
  public StickerManager stickerManager() {
    return stickerManager.get();
  }

  @Override
  public OkHttpClient okHttpClient() {
    return okHttpClient.get();
  }

  @Override
  public Retrofit retrofit() {
    return retrofit.get();
  }

  @Override
  public com.dalveren.app.react.modules.app.data.AppsFlyerStore provideAppsFlyerStore() {
    return appsFlyerStore.get();
  }

  @Override
  public com.dalveren.app.manager.Transformer transformer() {
    return transformer.get();
  }

  @Override
  public com.dalveren.app.manager.screenshot.detector.ScreenshotDetector screenshotDetector() {
    return screenshotDetector.get();
  }

  @Override
  public com.dalveren.app.react.modules.app.data.RnConfigProvider rnConfigProvider() {
    return rnConfigProvider.get();
  }

  @Override
  public com.dalveren.app.network.http.api.DataPointApi dataPointApi() {
    return dataPointApi.get();
  }

  @Override
  public com.dalveren.app.data.store.DataPointStore dataPointStore() {
    return dataPointStore.get();
  }

  @Override
  public com.dalveren.navigator.Navigator navigator2() {
    return navigator.get();
  }

  @Override
  public com.dalveren.device.DeviceInfoCollector deviceInfoCollector() {
    return deviceInfoCollector.get();
  }

  @Override
  public ClientStatsSyncManager clientStatsSyncManager() {
    // Not memoized: each call builds a new ClientStatsSyncManager from the shared device store,
    // info collector and app; connectedProcessor calls this too.
    return new ClientStatsSyncManager(deviceStore.get(), deviceInfoCollector.get(), app.get());
  }

  @Override
  public com.dalveren.app.ui.base.ActivityTracker activityTracker() {
    return activityTracker.get();
  }

  @Override
  public com.dalveren.app.data.store.tabbar.BottomTabBarStore bottomTabBarStore() {
    return bottomTabBarStore.get();
  }

  @Override
  public com.dalveren.app.data.store.DeviceListStore deviceListStore() {
    return deviceListStore.get();
  }

  @Override
  public com.dalveren.addon.firebaseid.FirebaseIdAddon firebaseAddon() {
    return firebaseAddon.get();
  }

  @Override
  public com.dalveren.addon.screen.DeviceScreenAddon deviceScreenAddOn() {
    return deviceScreenAddOn.get();
  }

  @Override
  public com.dalveren.app.data.store.DeviceStatsStore deviceStatsStore() {
    return deviceStatsStore.get();
  }

  @Override
  public DiskBenchmarkUtil diskBenchmarkUtil() {
    // New per call, backed by the shared DeviceStatsStore.
    return new DiskBenchmarkUtil(deviceStatsStore.get());
  }

  @Override
  public com.dalveren.app.data.store.NotiSoundConfigStore notiSoundConfigStore() {
    return notiSoundConfigStore.get();
  }

  @Override
  public com.dalveren.app.network.http.api.NotificationSoundApi notificationSoundApi() {
    return notificationSoundApi.get();
  }

  @Override
  public TimeUtil timeUtil() {
    return timeUtil.get();
  }

  @Override
  public com.dalveren.addon.rnfloatingbubble.view.nativebubble.BubbleProvider getNativeBubbleProvider() {
    return nativeBubbleProvider.get();
  }

  @Override
  public com.dalveren.app.util.AppUtil appUtil() {
    return appUtil.get();
  }

  @Override
  public com.dalveren.app.util.AppEventLogger appEventLogger() {
    return appEventLogger.get();
  }

  @Override
  public com.dalveren.app.ui.base.AppProcessLifecycleObserver appLifecycleObserver() {
    // Returns a static INSTANCE that this component neither creates nor holds; trackingManager and
    // languageManager work the same way.
    return com.dalveren.app.ui.base.AppProcessLifecycleObserver.INSTANCE;
  }

  /** The process's data stores, once the launch has set their provider. */
  @Override
  public com.dalveren.core.datastore.DataStoreProvider dataManager() {
    return com.dalveren.core.datastore.DataStoreManager.provider;
  }

  /** The signed-in user, as the user store holds it. */
  @Override
  public com.dalveren.plugins.accountfacade.data.model.UserInfo userInfo() {
    return userStore().getUserInfo();
  }

  @Override
  public com.dalveren.app.manager.FeatureToggleManager featureToggleManager() {
    return featureFlags.get();
  }

  @Override
  public android.content.SharedPreferences configPrefs() {
    // Mode 0 is Context.MODE_PRIVATE; the preferences are looked up by name on each call rather
    // than kept by the component.
    return app.get().getSharedPreferences("config_prefs", 0);
  }

  @Override
  public com.dalveren.app.util.tracker.TrackerManager trackingManager() {
    return com.dalveren.app.util.tracker.TrackerManager.INSTANCE;
  }

  @Override
  public XtSession xtSession() {
    return xtSession.get();
  }

  @Override
  public com.dalveren.app.network.http.api.LogApi logAPI() {
    return logAPI.get();
  }

  @Override
  public com.dalveren.addon.toast.ToastAddon toastAddon() {
    return toastAddon.get();
  }

  @Override
  public com.dalveren.addon.logger.LoggerAddon loggerAddon() {
    return loggerAddon.get();
  }

  @Override
  public com.dalveren.app.data.store.UserStore userStore() {
    return userStore.get();
  }

  @Override
  public com.dalveren.app.data.store.LastAccountStore lastAccountStore() {
    return lastAccountStore.get();
  }

  @Override
  public com.dalveren.app.data.store.LoginDataStore loginDataStore() {
    return loginDataStore.get();
  }

  @Override
  public com.dalveren.app.data.store.LoginPrefs loginPrefs() {
    return loginPrefs.get();
  }

  @Override
  public com.dalveren.app.data.store.AutoLoginStore autoLoginStore() {
    return autoLoginStore.get();
  }

  @Override
  public com.dalveren.app.manager.FeatureToggleManager featureFlags() {
    // Same object as featureToggleManager().
    return featureFlags.get();
  }

  @Override
  public com.dalveren.app.network.ApiHolder apiHolder() {
    return apiHolder.get();
  }

  @Override
  public com.dalveren.app.network.ApiHolder networkConfig() {
    // Alias of apiHolder(), returning the same ApiHolder.
    return apiHolder.get();
  }

  private ApplicationHolder injectApp(ApplicationHolder instance) {
    // Only the AppsFlyer store is set on the holder here.
    ApplicationHolderInjector.injectAppsFlyerStore(instance, appsFlyerStore.get());
    return instance;
  }

  @Override
  public com.dalveren.app.network.response.AddCartResponseHandler.AddCartProcessor cartAddItemProcessor() {
    // This and the processor methods below build a fresh processor on every call; stores made with
    // new are new objects too, while the event bus, user store and settings come from the shared
    // providers.
    return new com.dalveren.app.network.response.AddCartResponseHandler.AddCartProcessor(dataEventBus.get());
  }

  @Override
  public com.dalveren.app.network.response.BindAccountResponseHandler.BindAccountProcessor newBindAccountProcessor() {
    // The UserInfo is read from the user store now and handed in, so the processor holds that
    // reference rather than fetching it later.
    return new com.dalveren.app.network.response.BindAccountResponseHandler.BindAccountProcessor(
        new com.dalveren.app.data.store.AccountStore(app.get()), dataEventBus.get(), userStore.get().getUserInfo(),
        new com.dalveren.app.data.store.BindAccountStore(app.get()));
  }

  @Override
  public com.dalveren.app.network.response.CallBackendResponseHandler.CallBackendProcessor newCallBackendProcessor() {
    return new com.dalveren.app.network.response.CallBackendResponseHandler.CallBackendProcessor(dataEventBus.get());
  }

  @Override
  public com.dalveren.app.network.response.CancelCheckoutResponseHandler.CancelCheckoutProcessor cancelCheckoutProcess() {
    // All five stores and the TrackingManager are new objects on every call.
    return new com.dalveren.app.network.response.CancelCheckoutResponseHandler.CancelCheckoutProcessor(
        new com.dalveren.app.data.store.CheckoutStore(app.get()), new com.dalveren.app.data.store.CheckoutItemStore(app.get()),
        new com.dalveren.app.data.store.order.OrderDetailStore(app.get()), new com.dalveren.app.data.store.order.OrderKeyStore(app.get()),
        new com.dalveren.app.data.store.OrderIdStore(app.get()), new com.dalveren.app.tracking.TrackingManager());
  }

  @Override
  public com.dalveren.app.network.response.CheckUserBlockedResponseHandler.CheckUserBlockedProcessor newCheckUserBlockedProcessor() {
    return new com.dalveren.app.network.response.CheckUserBlockedResponseHandler.CheckUserBlockedProcessor(
        dataEventBus.get(), new com.dalveren.app.data.store.BlockUserStore(app.get()));
  }

  @Override
  public com.dalveren.app.network.response.ClearChatMsgResponseHandler.ClearChatMsgProcessor newClearChatMsgProcessor() {
    return new com.dalveren.app.network.response.ClearChatMsgResponseHandler.ClearChatMsgProcessor(dataEventBus.get(),
        new com.dalveren.app.data.store.ChatMessageStore(app.get()), new com.dalveren.app.data.store.ChatStore(app.get()));
  }

  @Override
  public com.dalveren.app.network.response.ConnectedResponseHandler.ConnectedProcessor connectedProcessor() {
    // Goes through clientStatsSyncManager(), so each ConnectedProcessor gets its own sync manager;
    // UserInfo is fetched at this moment.
    return new com.dalveren.app.network.response.ConnectedResponseHandler.ConnectedProcessor(
        new com.dalveren.app.data.store.PushSettingStore(app.get()), userStore.get().getUserInfo(), settingConfigStore.get(),
        deviceStore.get(), clientStatsSyncManager());
  }

  @Override
  public com.dalveren.app.network.response.GetCartAllOrdersResponseHandler.GetCartAllOrdersProcessor getCartGetAllOrdersProcessor() {
    return new com.dalveren.app.network.response.GetCartAllOrdersResponseHandler.GetCartAllOrdersProcessor(dataEventBus.get(),
        new com.dalveren.app.data.viewmodel.MeCounter(app.get()), new com.dalveren.app.data.store.CartItemStore(app.get()));
  }

  @Override
  public com.dalveren.app.network.response.GetCoinProcessor.GetCoinHandler newGetCoinProcessor() {
    return new com.dalveren.app.network.response.GetCoinProcessor.GetCoinHandler(dataEventBus.get(),
        new com.dalveren.app.data.viewmodel.MeCounter(app.get()));
  }

  @Override
  public com.dalveren.app.network.response.ItemCommentListProcessor.ItemCommentListHandler newGetItemCmtListProcessor() {
    return new com.dalveren.app.network.response.ItemCommentListProcessor.ItemCommentListHandler(dataEventBus.get(),
        new com.dalveren.app.data.store.ItemCommentStore(app.get()));
  }

  @Override
  public com.dalveren.app.network.response.ContactsProcessor.ContactsHandler getContactProcessor() {
    return new com.dalveren.app.network.response.ContactsProcessor.ContactsHandler(dataEventBus.get(),
        new com.dalveren.app.data.store.ContactStore(app.get()), new com.dalveren.app.data.store.ShopeeContactStore(app.get()),
        new com.dalveren.app.data.store.ShopeeUserStore(app.get()), new com.dalveren.app.f.c.UserSyncStore());
  }

  @Override
  public com.dalveren.app.util.ConfigHelper configHelper() {
    return configHelper.get();
  }

  @Override
  public com.dalveren.app.appuser.LanguageManager languageManager() {
    return com.dalveren.app.appuser.LanguageManager.INSTANCE;
  }

  @Override
  public com.dalveren.core.filestorage.FileStorage fileStorage() {
    return fileStorage.get();
  }

  @Override
  public com.dalveren.app.web.WebPageConfig webPageConfig() {
    return webPageConfig.get();
  }

  @Override
  public com.dalveren.app.domain.interactor.chat.ChatState chatState() {
    return chatState.get();
  }

  @Override
  public com.dalveren.app.domain.interactor.chat.ChatInteractor chatInteractor() {
    return chatInteractor.get();
  }

  /**
   * setModule must be called before build; calling setModule again replaces the earlier module.
   */
  public static final class AppComponentBuilder {
    private AppModule appModule;

    private AppComponentBuilder() {
    }

    public AppComponentBuilder setModule(AppModule module) {
      // A null module is rejected here with a NullPointerException rather than failing later
      // inside a provider.
      this.appModule = Preconditions.checkNotNull(module);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException if setModule was never called.
      Preconditions.checkBuilderRequirement(this.appModule, AppModule.class);
      return new AppComponentImpl(this.appModule);
    }
  }

  @Override
  public com.dalveren.app.data.viewmodel.MeCounter meCounter() {
    // New MeCounter per call, like the ones the processors above create for themselves.
    return new com.dalveren.app.data.viewmodel.MeCounter(app.get());
  }

  @Override
  public com.dalveren.app.util.AppUtil utilHelper() {
    return appUtil.get();
  }

  @Override
  public com.dalveren.app.data.store.DataStore appStore() {
    // New DataStore per call, so callers do not share an instance through this method.
    return new com.dalveren.app.data.store.DataStore(app.get());
  }

  @Override
  public com.dalveren.app.data.store.DataStore walletBarStore() {
    // Delegates to appStore(), so it also returns a new DataStore each time, not one shared with
    // appStore() callers.
    return appStore();
  }

  @Override
  public com.dalveren.app.data.store.SearchPrefillStore searchPrefillStore() {
    return new com.dalveren.app.data.store.SearchPrefillStore(app.get());
  }

  @Override
  public com.dalveren.app.domain.interactor.chat.ChatBadgeUpdateInteractor chatBadgeUpdateInteractor() {
    return new com.dalveren.app.domain.interactor.chat.ChatBadgeUpdateInteractor(
        new com.dalveren.app.data.store.ChatBadgeStore(app.get()));
  }

  @Override
  public com.dalveren.app.manager.ABTestManager abTestManager() {
    return new com.dalveren.app.manager.ABTestManager(app.get());
  }

  /**
   * Built lazily by remoteConfigStore() and read or written only inside that synchronized method.
   */
  private com.dalveren.app.data.store.RemoteConfigStore remoteConfigStore;

  /**
   * Created with the component, so every call to activityResultDispatcher() returns this one
   * object.
   */
  private final ActivityResultDispatcher activityResultDispatcher = new ActivityResultDispatcher();

  @Override
  public synchronized com.dalveren.app.data.store.RemoteConfigStore remoteConfigStore() {
    // The check and the assignment both run under the component's lock, so two threads cannot each
    // build a store; this store takes ShopeeApplication.getInstance() rather than the app
    // provider.
    if (remoteConfigStore == null) {
      remoteConfigStore = new com.dalveren.app.data.store.RemoteConfigStore(ShopeeApplication.getInstance());
    }
    return remoteConfigStore;
  }

  @Override
  public com.dalveren.addon.permissions.PermissionManager.Factory permissionManagerFactory() {
    // The constructor reference is the factory: each use creates a new PermissionManager.
    return com.dalveren.addon.permissions.PermissionManager::new;
  }

  @Override
  public ActivityResultDispatcher activityResultDispatcher() {
    return activityResultDispatcher;
  }

  private com.dalveren.app.data.store.HomeStore homeStore;

  /**
   * Set once by its synchronized accessor, like homeStore.
   */
  private com.dalveren.app.network.http.api.HomeTemplateApi homeTemplateApi;

  /** One store, so that its callers can lock on it. */
  @Override
  public synchronized com.dalveren.app.data.store.HomeStore homeStore() {
    // Built on the first call with the ApplicationHolder; later calls return that instance.
    if (homeStore == null) {
      homeStore = new com.dalveren.app.data.store.HomeStore(app.get());
    }
    return homeStore;
  }

  @Override
  public synchronized com.dalveren.app.network.http.api.HomeTemplateApi homeTemplateApi() {
    if (homeTemplateApi == null) {
      // retrofit() gives the shared Retrofit, and the API proxy is created once here and reused
      // afterwards.
      homeTemplateApi = retrofit().create(com.dalveren.app.network.http.api.HomeTemplateApi.class);
    }
    return homeTemplateApi;
  }

  /**
   * Created eagerly with the component and returned by SPDigitalSignaturePlugin() on every call.
   */
  private final com.dalveren.addon.digitalsignature.SPDigitalSignaturePlugin digitalSignaturePlugin =
      new com.dalveren.addon.digitalsignature.SPDigitalSignaturePlugin();

  @Override
  public com.dalveren.addon.digitalsignature.SPDigitalSignaturePlugin SPDigitalSignaturePlugin() {
    return digitalSignaturePlugin;
  }
}
