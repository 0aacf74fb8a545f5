/*
 * Base screen for the media SDK's pages. Each content view is nested inside a shared base layout.
 * Lifecycle callbacks are forwarded to the SDK lifecycle module and navigator, page time and page
 * views are recorded against the subclass's job id, and the page closes itself on finish events
 * from either event bus. Subclasses supply getJobId and may override hooks such as
 * provideCallbacks, isBackKeyConsumed, needsExtraSetup, shouldTrackPage and handleFinishState.
 * Most methods with a body first offer the call to the static perfEntry hook through the ShPerf
 * helpers; when the hook reports the call as taken, the method returns the hook's result instead
 * of running its own body. onCreate must run before anything that uses mNavigator or
 * mLifecycleModule.
 */
package com.dalveren.sz.mediasdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import bolts.Task;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.garena.android.appkit.thread.ThreadManager;
import com.dalveren.br.R;
import com.dalveren.core.imageloader.ImageLoader;
import com.dalveren.core.imageloader.RequestManager;
import com.dalveren.core.imageloader.target.Target;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.sdk.event.EventManager;
import com.dalveren.sdk.modules.ui.lifecycle.LifecycleModule;
import com.dalveren.sdk.modules.ui.navigator.Navigator;
import com.dalveren.sdk.modules.ui.navigator.NavigatorParams;
import com.dalveren.sdk.modules.ui.navigator.interfaces.NavigationResultListener;
import com.dalveren.sdk.modules.ui.navigator.interfaces.ScreenNameProvider;
import com.dalveren.sdk.util.GsonUtils;
import com.dalveren.sz.mediacamera.audio.AudioLogger;
import com.dalveren.sz.mediaeffect.core.strategy.StrategyLogger;
import com.dalveren.sz.mediasdk.MediaEventBus;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.callbackframework.MediaCallback;
import com.dalveren.sz.mediasdk.endpoint.EndpointConfig;
import com.dalveren.sz.mediasdk.event.MediaActivityFinishEvent;
import com.dalveren.sz.mediasdk.event.SSZMediaChatCallState;
import com.dalveren.sz.mediasdk.keyevent.KeyEventHandler;
import com.dalveren.sz.mediasdk.mediautils.bean.RunnableTask;
import com.dalveren.sz.mediasdk.mediautils.loader.ImageRequestEntry;
import com.dalveren.sz.mediasdk.mediautils.loader.SSZMediaImageLoader;
import com.dalveren.sz.mediasdk.mediautils.permission.PermissionRequest;
import com.dalveren.sz.mediasdk.mediautils.utils.StringUtils;
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger;
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Helper;
import com.dalveren.sz.mediasdk.ui.view.popup.BasePopup;
import com.dalveren.sz.mediasdk.ui.view.popup.CommonPopupDialog;
import com.dalveren.sz.mediasdk.ui.view.popup.PopupCloseClickListener;
import com.dalveren.sz.mediasdk.ui.view.popup.PopupDismissClickListener;
import com.dalveren.sz.mediasdk.ui.view.popup.PopupNegativeClickListener;
import com.dalveren.sz.mediasdk.ui.view.popup.PopupPositiveClickListener;
import com.dalveren.sz.mediasdk.util.CallStatus;
import com.dalveren.sz.mediasdk.util.CallStatusProvider;
import com.dalveren.sz.mediasdk.util.track.PageTrackManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends FragmentActivity
    implements ScreenNameProvider,
    NavigationResultListener {

  /**
   * Intent extra key read in onCreate; its value is copied into both routeSubPageName and
   * preSubPageName.
   */
  public static final String EXTRA_PRE_SUB_PAGE_NAME = "pre_sub_page_name";

  /**
   * Static hook shared by every instance. Where the code checks it for null first, a null value
   * means the method simply runs its own body.
   */
  public static IAFz3z perfEntry;
  /**
   * Set to this in onCreate, so it is still null for any code that runs before that step.
   */
  public Context mContext;
  private static final String TAG = "BaseActivity";
  private AudioManager mAudioManager;
  private CommonPopupDialog commonPopup;
  /**
   * Callbacks keyed by class name plus callback key, filled from provideCallbacks during onCreate.
   * A later put with an equal key replaces the earlier callback.
   */
  private final Map<String, MediaCallback> holderCallback = new HashMap<>();
  /**
   * Both containers are looked up by initRootView after the base layout is set. Adding a view
   * before setContentView has run would dereference a null container.
   */
  private FrameLayout mContentContainer;
  private FrameLayout mNotchContainer;

  /**
   * True only between onResume and onPause; the chat call listener acts only while this is true.
   */
  public boolean isResumed;
  /**
   * Stays empty unless the launching intent carries EXTRA_PRE_SUB_PAGE_NAME; it is passed to
   * TrackV3Helper when page time starts.
   */
  public String routeSubPageName = "";
  /**
   * The same sub page name, under the name the album, template and sticker-duration pages read.
   */
  public String preSubPageName = "";
  /**
   * 是否开始记录页面驻留时间
   */
  public boolean mStartedToRecordPageTime = false;
  /**
   * Whether the page view was reported; onStart sets it from {@link #shouldTrackPage()}.
   */
  public boolean pageTracked = false;
  // 保证页面关闭的时候只执行一次资源释放任务
  private boolean mHasReleaseResource;
  /**
   * Taken from the SDK modules in onCreate, after super.onCreate; onDestroy, onPause, onResume,
   * onStart and onStop all dereference it.
   */
  private LifecycleModule mLifecycleModule;
  /**
   * Also set in onCreate; getNavigator returns null before that, and onActivityResult forwards to
   * it for any request code other than 16057.
   */
  private Navigator mNavigator;

  public void setFullScreen() {
  }

  private void initRootView() {
    if (perfEntry != null && (boolean) ShPerfB
        .perf(new Object[0], this, perfEntry, false, 16, new Class[0], void.class)[0]) {
      return;
    }

    // These ids come from media_sdk_activity_base, so this only works after super.setContentView
    // has installed that layout. The notch container is also tagged with its own name string.
    mNotchContainer = (FrameLayout) findViewById(R.id.notch_container);
    mNotchContainer.setTag("notch_container");
    mContentContainer = (FrameLayout) findViewById(R.id.content_container);
  }

  private void onBindContentContainer(int viewId) {
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
        .on(new Object[]{new Integer(viewId)}, this, perfEntry, false, 23,
            new Class[]{int.class}, void.class)) {
      ShPerfC
          .perf(new Object[]{new Integer(viewId)}, this, perfEntry, false, 23, new Class[]{int.class},
              void.class);
      return;
    }

    // attachToRoot is true, so the inflated views become children of the content container rather
    // than of the window root.
    LayoutInflater.from(this).inflate(viewId, mContentContainer, true);
  }

  private void onBindContentContainer(View view) {
    if (perfEntry != null && (boolean) ShPerfB
        .perf(new Object[]{view}, this, perfEntry, false, 22, new Class[]{View.class}, void.class)[0]) {
      return;
    }

    // Adds the caller's view as a child of the content container without layout params of its own,
    // so the container's default params apply.
    mContentContainer.addView(view);
  }

  @Override
  public void setContentView(View view) {
    // Both setContentView overloads discard nothing of the subclass's view. They install the
    // shared base layout first and then place the given view inside its content container.
    if (ShPerfA
        .perf(new Object[]{view}, this, perfEntry, false, 42, new Class[]{View.class}, void.class).on) {
      return;
    }

    // The base layout must be set before initRootView, because that method looks up the containers
    // inside it.
    super.setContentView(R.layout.media_sdk_activity_base);
    initRootView();
    onBindContentContainer(view);
  }

  @Override
  public void setContentView(int layoutResID) {
    if (perfEntry != null && (boolean) ShPerfB
        .perf(new Object[]{new Integer(layoutResID)}, this, perfEntry, false, 43, new Class[]{int.class},
            void.class)[0]) {
      return;
    }

    // Same order as the View overload, but the resource is inflated directly into the content
    // container.
    super.setContentView(R.layout.media_sdk_activity_base);
    initRootView();
    onBindContentContainer(layoutResID);
  }

  private void pauseOutsideMusics() {
    if (perfEntry != null && (boolean) ShPerfB
        .perf(new Object[0], this, perfEntry, false, 34, new Class[0], void.class)[0]) {
      return;
    }

    // Only acts when other audio is playing. A transient focus request with no listener asks the
    // current player to pause, and the focus is not released in this method.
    if (mAudioManager != null && mAudioManager.isMusicActive()) {
      // 关闭外部音乐
      mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
          AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
  }

  public static void setTranslucentStatus(Window window) {
    // Static method, so the hook is called with a null receiver and the static flag set to true.
    if (perfEntry != null && (boolean) ShPerfB
        .perf(new Object[]{window}, null, perfEntry, true, 46, new Class[]{Window.class},
            void.class)[0]) {
      return;
    }

    // Clearing the translucent flag and drawing the system bar backgrounds lets the transparent
    // colour apply. The layout flags extend content under the status bar, so subclasses must pad
    // for it themselves.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(Color.TRANSPARENT);
  }

  public void setScreenFull() {
    if (ShPerfA.perf(new Object[0], this, perfEntry, false, 45, new Class[0], void.class).on) {
      return;
    }

    // Android only accepts requestWindowFeature before content is added, so this must be called
    // before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @Keep
  public void OnMediaActivityFinishMsg(MediaActivityFinishEvent msg) {
    if (perfEntry != null && (boolean) ShPerfB
        .perf(new Object[]{msg}, this, perfEntry, false, 1, new Class[]{MediaActivityFinishEvent.class},
            void.class)[0]) {
      return;
    }

    // Finishes when the event names this page's job id or asks to finish all pages. For example,
    // an event with jobId "" and finishAll true closes every registered page, while an empty jobId
    // with finishAll false is ignored.
    if (msg != null && ((!TextUtils.isEmpty(msg.jobId) && msg.jobId.equals(getJobId())) || msg.finishAll)) {
      finish();
    }
  }

  @Override
  public void finish() {
    if (ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0], void.class).on) {
      return;
    }

    // Stops MediaEventBus delivery as soon as finishing starts; the default EventBus stays
    // registered until onDestroy.
    MediaEventBus.getInstance().unregister(this);
    super.finish();
  }

  /**
   * 如果当前acitivty对应job已空，关闭当前activity，否则不进行任何操作
   */
  public boolean finishIfJobEmpty() {
    if (perfEntry != null) {
      Object[] perf = ShPerfB.perf(new Object[0], this, perfEntry, false, 7, new Class[0], boolean.class);
      if ((boolean) perf[0]) {
        return (boolean) perf[1];
      }
    }

    // Closes only when no media jobs remain and the page is not already finishing. It returns true
    // only when this call invoked finish; for example, a count of 0 while already finishing
    // returns false.
    if (SSZMediaManager.getInstance().getMediaJobCount() <= 0 && !isFinishing()) {
      finish();
      return true;
    }
    return false;
  }

  /**
   * The name the album and template pages call: closes the page once no media job is left.
   */
  public boolean finishIfNoMediaJobs() {
    return finishIfJobEmpty();
  }

  /**
   * Whether the page handles back itself; the album and template pages answer false.
   */
  public boolean isBackHandled() {
    return false;
  }

  @Override
  public String getScreenName() {
    AFz2aModel aFz2aModel = ShPerfA.perf(new Object[0], this, perfEntry, false, 15, new Class[0], String.class);
    if (aFz2aModel.on) {
      return (String) aFz2aModel.result;
    }

    // Defaults to the simple class name of the concrete subclass, for example "TakeActivity" for a
    // class of that name.
    return this.getClass().getSimpleName();
  }

  public boolean needUploadPageView() {
    // needsExtraSetup returns false by default, so onResume uploads a page view only when a
    // subclass overrides one of these two methods.
    return needsExtraSetup();
  }

  /**
   * The name the take page answers for {@link #needUploadPageView()}.
   */
  public boolean needsExtraSetup() {
    return false;
  }

  /**
   * The job id ties this page to finish events, page time uploads and page view tracking; an empty
   * value turns off the last two in onStart.
   */
  public abstract String getJobId();

  public void uploadPageView() {
  }

  public boolean onBackKeyPressed() {
    // Returns false by default, so onKeyDown passes the back key on to the framework.
    return isBackKeyConsumed();
  }

  /**
   * The name the take and album pages answer for {@link #onBackKeyPressed()}: true keeps the page.
   */
  public boolean isBackKeyConsumed() {
    return false;
  }

  /**
   * Whether the page reports its page view; the take page tracks only while on top of the media
   * pages.
   */
  public boolean shouldTrackPage() {
    return true;
  }

  /**
   * Reports the page view of a job; the take page reports its own, and sets {@link #pageTracked}
   * once it has.
   */
  public void trackPageView(@NonNull String jobId) {
    // Default reporting just calls uploadPageView, which does nothing unless overridden.
    uploadPageView();
  }

  public com.google.gson.JsonObject getParam() {
    if (perfEntry != null) {
      Object[] perf = ShPerfB
          .perf(new Object[0], this, perfEntry, false, 13, new Class[0], com.google.gson.JsonObject.class);
      if ((boolean) perf[0]) {
        return (com.google.gson.JsonObject) perf[1];
      }
    }

    // Parameters come from the launching intent as JSON, decoded by NavigatorParams.
    return NavigatorParams.fromIntent(getIntent());
  }

  public <T> T getParam(Class<T> cls) {
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
        .on(new Object[]{cls}, this, perfEntry, false, 14, new Class[]{Class.class}, Object.class)) {
      return (T) ShPerfC
          .perf(new Object[]{cls}, this, perfEntry, false, 14, new Class[]{Class.class}, Object.class);
    }

    // Converts the JSON from getParam into cls through GsonUtils, so the fields of cls must match
    // the JSON keys.
    return GsonUtils.INSTANCE.fromJson(getParam(), cls);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @Keep
  public void listenSSZMediaChatCallState(SSZMediaChatCallState msg) {
    if (ShPerfA.perf(new Object[]{msg}, this, perfEntry, false, 18,
        new Class[]{SSZMediaChatCallState.class}, void.class).on) {
      return;
    }

    // Only the resumed page reacts, so a single broadcast posts one finish-all event instead of
    // one per open page.
    if (msg != null && isResumed) {
      boolean enable = EndpointConfig.isChatCallListenEnabled();
      MediaLogger.info(TAG, "listenSSZMediaChatCallState className:" + getClass().getSimpleName()
          + " ,enable:" + enable);
      // When the endpoint config turns the listener off, the event is logged and the page stays
      // open.
      if (!enable) {
        return;
      }
      // The finish-all event closes every page subscribed to it, including this one; the key event
      // is then recorded and flushed at once.
      processClosePage();
      KeyEventHandler.INSTANCE.record("ShopeeChatCall alreadyInSDK:1");

      KeyEventHandler.INSTANCE.flush();
    }
  }

  public void processClosePage() {
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
        .on(new Object[0], this, perfEntry, false, 35, new Class[0], void.class)) {
      ShPerfC
          .perf(new Object[0], this, perfEntry, false, 35, new Class[0], void.class);
      return;
    }

    // The empty job id matches no page; OnMediaActivityFinishMsg closes pages here through the
    // finishAll flag.
    EventBus.getDefault().post(new MediaActivityFinishEvent("", true));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{new Integer(requestCode),
            new Integer(resultCode), data}, this, perfEntry, false, 20, new Class[]{int.class, int.class, Intent.class},
        void.class)) {
      ShPerfC.perf(new Object[]{new Integer(requestCode),
          new Integer(resultCode), data}, this, perfEntry, false, 20, new Class[]{int.class, int.class, Intent.class},
          void.class);
      return;
    }

    // 从权限设置页返回
    if (requestCode == 16057) {
      PermissionRequest.onOpenPermissionSettingReturn();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
      mNavigator.onActivityResult(this, requestCode, resultCode, data);
    }
  }

  @Override
  public void onNavigationResult(final int requestCode, final String resultCode, final com.google.gson.JsonObject data) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (ShPerfA
        .perf(new Object[]{savedInstanceState}, this, perfEntry, false, 24, new Class[]{Bundle.class},
            void.class).on) {
      return;
    }

    // Registration happens before super.onCreate, so finish events posted on MediaEventBus during
    // creation already reach this page.
    MediaEventBus.getInstance().register(this);
    // The extra sets both sub page name fields at once. Without it, both stay as empty strings.
    if (getIntent().hasExtra(EXTRA_PRE_SUB_PAGE_NAME)) {
      routeSubPageName = getIntent().getStringExtra(EXTRA_PRE_SUB_PAGE_NAME);
      preSubPageName = routeSubPageName;
      AudioLogger.appendAndLog(new StringBuilder(" BaseActivity onCreate routeSubPageName = "),
          routeSubPageName, TAG);
    }

    mAudioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);

    // The navigation bar colour is set before super.onCreate, so it is in place before fragments
    // are restored.
    getWindow().setNavigationBarColor(getResources().getColor(R.color.media_sdk_black));

    super.onCreate(savedInstanceState);

    // The modules are read after super.onCreate and must be assigned before lifecycle callbacks
    // and onActivityResult use them.
    mLifecycleModule = ShopeeSdk.modules.lifecycleModule;
    mNavigator = ShopeeSdk.modules.navigator;

    mLifecycleModule.onActivityCreated(this);

    // Requesting portrait can throw on some window setups; the error is logged and creation
    // carries on in the current orientation.
    try {
      this.setRequestedOrientation(
          ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } catch (Exception ex) {
      MediaLogger.error(TAG, "setRequestedOrientation error", ex);
    }

    mContext = this;
    // Callbacks are registered after mContext is set, so provideCallbacks overrides can read it.
    registerCallBack(provideCallbacks());

    // The default EventBus carries the finish-all events posted by processClosePage and the chat
    // call events.
    EventBus.getDefault().register(this);

    // 注册应用内通话状态监听
    CallStatusProvider callStatusProvider = CallStatusProvider.INSTANCE;
    // The provider's own hook may take over this whole step. Otherwise the call status handler is
    // registered only while the endpoint config turns the listener on, and this is repeated on
    // every page creation.
    IAFz3z providerPerfEntry = CallStatusProvider.perfEntry;
    if (providerPerfEntry == null || !(boolean) ShPerfB
        .perf(new Object[0], callStatusProvider, providerPerfEntry, false, 4, new Class[0], void.class)[0]) {
      boolean enable = EndpointConfig.isChatCallListenEnabled();
      StrategyLogger.appendAndLog("check and registerAppCallStatusUpdate enable:", enable,
          "SSZMediaChatCallMgr");
      if (enable) {
        EventManager eventManager = ShopeeSdk.getEventManager();
        // The CallStatus passed to the handler is the hook's result when the hook takes the call,
        // otherwise the provider's lazily created instance.
        AFz2aModel model = ShPerfA.perf(new Object[0], callStatusProvider, CallStatusProvider.perfEntry, false, 3,
            new Class[0], CallStatus.class);
        eventManager.registerHandler("didReceiveInAppCallStatusUpdateEvent",
            model.on ? (CallStatus) model.result : (CallStatus) CallStatusProvider.callStatusLazy.getValue());
      }
    }
  }

  @Override
  public void onDestroy() {
    if (perfEntry != null && (boolean) ShPerfB
        .perf(new Object[0], this, perfEntry, false, 25, new Class[0], void.class)[0]) {
      return;
    }

    // Release runs first. If onPause already released while finishing, this call does nothing;
    // otherwise the handleFinishState argument is false here.
    releaseResource(false);
    super.onDestroy();
    mLifecycleModule.onActivityDestroyed(this);
    EventBus.getDefault().unregister(this);
    // The second unregister covers pages destroyed without finish having been called first.
    MediaEventBus.getInstance().unregister(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{new Integer(keyCode), event},
        this, perfEntry, false, 26, new Class[]{int.class, KeyEvent.class}, boolean.class)) {
      return (boolean) ShPerfC.perf(new Object[]{new Integer(keyCode), event},
          this, perfEntry, false, 26, new Class[]{int.class, KeyEvent.class}, boolean.class);
    }

    // 返回键按下事件
    if (keyCode == KeyEvent.KEYCODE_BACK && onBackKeyPressed()) {
      return true; //返回true拦截事件
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onPause() {
    if (perfEntry != null && (boolean) ShPerfB
        .perf(new Object[0], this, perfEntry, false, 28, new Class[0], void.class)[0]) {
      return;
    }

    super.onPause();
    // Cleared after super.onPause, so the chat call listener ignores events from here on.
    isResumed = false;

    mLifecycleModule.onActivityPaused(this);

    // Page time is uploaded and resources released while finishing, before onStop and onDestroy.
    // The release passes true, marking a page that is finishing.
    if (isFinishing()) {
      // activity finish时上报页面时长
      PageTrackManager.PageTrackManagerHolder.INSTANCE.uploadPageTime(getJobId());
      releaseResource(true);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{new Integer(requestCode),
            permissions, grantResults}, this, perfEntry, false, 29, new Class[]{int.class, String[].class, int[].class},
        void.class)) {
      ShPerfC.perf(new Object[]{new Integer(requestCode),
          permissions, grantResults}, this, perfEntry, false, 29, new Class[]{int.class, String[].class, int[].class},
          void.class);
      return;
    }

    // 权限申请结果
    if (requestCode == 16056) {
      PermissionRequest.onRequestPermissionsResult(permissions, grantResults);
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onResume() {
    if (ShPerfA
        .perf(new Object[0], this, perfEntry, false, 30, new Class[0], void.class).on) {
      return;
    }

    super.onResume();
    // Set after super.onResume and before the lifecycle module is told, so code it triggers sees
    // the page as resumed.
    isResumed = true;

    mLifecycleModule.onActivityResumed(this);

    if (needUploadPageView()) {
      uploadPageView();
    }

    // 暂停外部正在播放的音乐
    pauseOutsideMusics();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    if (perfEntry != null && (boolean) ShPerfB
        .perf(new Object[]{outState}, this, perfEntry, false, 31, new Class[]{Bundle.class},
            void.class)[0]) {
      return;
    }

    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
        .on(new Object[0], this, perfEntry, false, 32, new Class[0], void.class)) {
      ShPerfC
          .perf(new Object[0], this, perfEntry, false, 32, new Class[0], void.class);
      return;
    }

    super.onStart();
    mLifecycleModule.onActivityStarted(this);

    // The job id is read once and used for both page time and page view tracking.
    String jobId = getJobId();

    // The flag follows isReadyToRecordPageTime even when the job id is empty. For example, a job
    // id of "" with readiness true records nothing but still sets mStartedToRecordPageTime to
    // true.
    if (isReadyToRecordPageTime()) {
      if (!TextUtils.isEmpty(jobId)) {
        startRecordPageTime(jobId);
      }
      mStartedToRecordPageTime = true;
    } else {
      mStartedToRecordPageTime = false;
    }
    // Same pattern as page time: pageTracked reflects shouldTrackPage, and trackPageView runs only
    // for a non-empty job id.
    if (shouldTrackPage()) {
      if (!TextUtils.isEmpty(jobId)) {
        trackPageView(jobId);
      }
      pageTracked = true;
    } else {
      pageTracked = false;
    }
  }

  @Override
  public void onStop() {
    // Counts the image targets cleared for this page; it is used only in the debug log.
    int clearedTargetCount = 0;
    if (ShPerfA.perf(new Object[0], this, perfEntry, false, 33, new Class[0], void.class).on) {
      return;
    }

    super.onStop();
    mLifecycleModule.onActivityStopped(this);

    // Image requests are cleared only when the page is finishing, not on an ordinary stop into the
    // background.
    if (isFinishing()) {
      // 清理当前页面仍挂在图片加载器上的请求
      List<ImageRequestEntry> requestList = SSZMediaImageLoader.requestList;
      // The class lock serialises this cleanup with other code that locks
      // SSZMediaImageLoader.class.
      synchronized (SSZMediaImageLoader.class) {
        IAFz3z loaderPerfEntry = SSZMediaImageLoader.perfEntry;
        if (loaderPerfEntry == null || !(boolean) ShPerfB.perf(new Object[]{this}, null, loaderPerfEntry, true, 4,
            new Class[]{Context.class}, void.class)[0]) {
          // Nothing is cleared when there is no loader or the activity is already destroyed; each
          // case is only logged.
          if (SSZMediaImageLoader.sImageLoader == null) {
            MediaLogger.debug("SSZMediaImageLoader",
                "clearImageRequests: sImageLoader == null, context = " + this);
          } else if (SSZMediaImageLoader.isActivityDestroyed(this)) {
            MediaLogger.debug("SSZMediaImageLoader", "clearImageRequests: activity is destroyed");
          } else {
            try {
              MediaLogger.debug("SSZMediaImageLoader", "clearImageRequests: context = " + this);
              // The loader's private engine and its reference map are read by reflection. A
              // renamed field or another map type throws, and that error is logged by the catch
              // below.
              Field loaderEngineField = ImageLoader.class.getDeclaredField("loaderEngine");
              loaderEngineField.setAccessible(true);
              Object loaderEngine = loaderEngineField.get(SSZMediaImageLoader.sImageLoader);
              if (loaderEngine != null) {
                Field referenceMapField = loaderEngine.getClass().getDeclaredField("referenceMap");
                referenceMapField.setAccessible(true);
                Object referenceMapObj = referenceMapField.get(loaderEngine);
                if (referenceMapObj != null) {
                  WeakHashMap referenceMap = (WeakHashMap) referenceMapObj;
                  // Iterates a copy, so changes made to the live map during the loop do not affect
                  // the iteration.
                  WeakHashMap referenceMapCopy = new WeakHashMap<>(referenceMap);
                  int cachedTargetCount = referenceMapCopy.size();
                  RequestManager manager = SSZMediaImageLoader.sImageLoader.with(this);
                  for (Map.Entry entry : (Set<Map.Entry>) referenceMapCopy.entrySet()) {
                    if (entry != null) {
                      Target target = (Target) entry.getKey();
                      // Only targets that belong to this context are cleared. For example, a copy
                      // holding 5 targets, 2 of them from this page, logs cachedTargetCount 5 and
                      // clearedTargetCount 2.
                      if (target != null && SSZMediaImageLoader.belongsToContext(this, target)) {
                        manager.clear(target);
                        clearedTargetCount++;
                      }
                    }
                  }
                  MediaLogger.debug("SSZMediaImageLoader",
                      "clearImageRequests: finish clearing, cachedTargetCount = " + cachedTargetCount
                          + " clearedTargetCount = " + clearedTargetCount);
                } else {
                  MediaLogger.debug("SSZMediaImageLoader", "clearImageRequests: referenceMapObj == null");
                }
              } else {
                MediaLogger.debug("SSZMediaImageLoader", "clearImageRequests: loaderEngine == null");
              }
            } catch (Throwable e) {
              MediaLogger.error("SSZMediaImageLoader", "clearImageRequests: fail to clear", e);
            }
          }
        }
      }
    }
  }

  public void startRecordPageTime(@NonNull String jobId) {
    if (ShPerfA
        .perf(new Object[]{jobId}, this, perfEntry, false, 48, new Class[]{String.class}, void.class).on) {
      return;
    }

    // Arguments passed: the job id, a page name derived from getName, a sub page name from the job
    // id and routeSubPageName, and the raw getName value.
    PageTrackManager.PageTrackManagerHolder.INSTANCE.startPageTime(jobId,
        TrackV3Helper.INSTANCE.getPageName(getName()), TrackV3Helper.INSTANCE.getSubPageName(jobId, routeSubPageName),
        getName());
  }

  public boolean isReadyToRecordPageTime() {
    // Returns true by default, so onStart starts page time for every page with a non-empty job id.
    return true;
  }

  public void registerCallBack(List<MediaCallback> callbacks) {
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
        .on(new Object[]{callbacks}, this, perfEntry, false, 38, new Class[]{List.class},
            void.class)) {
      ShPerfC
          .perf(new Object[]{callbacks}, this, perfEntry, false, 38, new Class[]{List.class},
              void.class);
      return;
    }

    // A null or empty list registers nothing, and null entries are skipped. The key joins the
    // class name and callback key; for example, class com.a.Foo with key "x" gives "com.a.Foox".
    if (callbacks != null && !callbacks.isEmpty()) {
      for (MediaCallback callback : callbacks) {
        if (callback != null) {
          register(callback.getClass().getName() + callback.getKey(), callback);
        }
      }
    }
  }

  public List<MediaCallback> provideCallbacks() {
    // Returns null by default, so registerCallBack registers nothing unless a subclass overrides
    // this.
    return null;
  }

  public void register(String key, MediaCallback callback) {
    if (perfEntry != null && (boolean) ShPerfB
        .perf(new Object[]{key, callback}, this, perfEntry, false, 37, new Class[]{String.class, MediaCallback.class},
            void.class)[0]) {
      return;
    }

    // Replaces any callback already stored under the same key.
    holderCallback.put(key, callback);
  }

  public void clear() {
    if (ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], void.class).on) {
      return;
    }

    holderCallback.clear();
  }

  public Object getCallback(String name) {
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
        .on(new Object[]{name}, this, perfEntry, false, 8, new Class[]{String.class}, Object.class)) {
      return ShPerfC
          .perf(new Object[]{name}, this, perfEntry, false, 8, new Class[]{String.class}, Object.class);
    }

    // The name must be the full joined key built by registerCallBack; an unknown name returns
    // null.
    return holderCallback.get(name);
  }

  public void unregister(String key) {
    if (perfEntry != null && (boolean) ShPerfB
        .perf(new Object[]{key}, this, perfEntry, false, 49, new Class[]{String.class}, void.class)[0]) {
      return;
    }

    holderCallback.remove(key);
  }

  public String getName() {
    if (perfEntry != null) {
      Object[] perf = ShPerfB.perf(new Object[0], this, perfEntry, false, 10, new Class[0], String.class);
      if ((boolean) perf[0]) {
        return (String) perf[1];
      }
    }

    // Same default as getScreenName, but it goes through its own hook; page time uses this value.
    return this.getClass().getSimpleName();
  }

  public String getPageTag() {
    return null;
  }

  public final void releaseResource(boolean onEvent) {
    // The boolean is boxed as a byte of 1 or 0 for the hook's argument array.
    if (ShPerfA.perf(new Object[]{new Byte(onEvent ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 39,
        new Class[]{boolean.class}, void.class).on) {
      return;
    }

    // Release keeps being retried on each close trigger (onPause while finishing, then onDestroy)
    // until doReleaseResource returns true.
    if (!mHasReleaseResource) {
      // 资源未全部释放时，等待下次触发页面关闭的时候再处理
      mHasReleaseResource = doReleaseResource(onEvent);
    }
  }

  public boolean doReleaseResource(boolean onEvent) {
    // The default runs handleFinishState once and reports the release as complete, so later close
    // triggers skip it.
    handleFinishState(onEvent);
    return true;
  }

  /**
   * The take page's release, run once when the page closes: true when it is finishing (from
   * onPause), false when it is destroyed without finishing first.
   */
  public void handleFinishState(boolean delayRelease) {
  }

  public final void safeRunOnUiThread(@NonNull Runnable runnable) {
    if (perfEntry != null && (boolean) ShPerfB
        .perf(new Object[]{runnable}, this, perfEntry, false, 40, new Class[]{Runnable.class},
            void.class)[0]) {
      return;
    }

    // On the main thread the runnable runs inline, before this method returns. From any other
    // thread it is posted and runs later.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      ThreadManager.getInstance().postToUiThread(new RunnableTask(runnable));
    }
  }

  public final void safeRunOnWorkThread(@NonNull Runnable runnable) {
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
        .on(new Object[]{runnable}, this, perfEntry, false, 41, new Class[]{Runnable.class},
            void.class)) {
      ShPerfC
          .perf(new Object[]{runnable}, this, perfEntry, false, 41, new Class[]{Runnable.class},
              void.class);
      return;
    }

    // Bolts runs the callable on its background executor. The returned Task is not kept, so its
    // result and any error are not observed here.
    Task.callInBackground(new Callable<Object>() {
      // The anonymous callable has its own static hook, separate from the activity's perfEntry.
      public static IAFz3z perfEntry;

      @Override
      public Object call() throws Exception {
        if (perfEntry != null) {
          Object[] perf = ShPerfB
              .perf(new Object[0], this, perfEntry, false, 1, new Class[0], Object.class);
          if ((boolean) perf[0]) {
            return perf[1];
          }
        }

        new RunnableTask(runnable).run();
        return null;
      }
    });
  }

  public Navigator getNavigator() {
    // Returns null until onCreate has assigned the navigator.
    return mNavigator;
  }

  public void showUnAcceptPopup(String title, String content, boolean showClose) {
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
        .on(new Object[]{title, content, new Byte(showClose ? (byte) 1 : (byte) 0)}, this,
            perfEntry, false, 47, new Class[]{String.class, String.class, boolean.class},
            void.class)) {
      ShPerfC
          .perf(new Object[]{title, content, new Byte(showClose ? (byte) 1 : (byte) 0)},
              this, perfEntry, false, 47, new Class[]{String.class, String.class, boolean.class},
              void.class);
      return;
    }

    // The popup is built and cached on the first call only. Later calls reuse it, so their title,
    // content and showClose values are not applied.
    if (commonPopup == null) {
      CommonPopupDialog popupDialog = new CommonPopupDialog(this);
      commonPopup = popupDialog;
      CommonPopupDialog.CommonPopupListener listener = new CommonPopupDialog.CommonPopupListener() {
        public static IAFz3z perfEntry;

        @Override
        public void onDiscard(CommonPopupDialog dialog) {
          if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
              .on(new Object[]{dialog}, this, perfEntry, false, 2, new Class[]{CommonPopupDialog.class},
                  void.class)) {
            ShPerfC.perf(new Object[]{dialog},
                this, perfEntry, false, 2, new Class[]{CommonPopupDialog.class}, void.class);
            return;
          }

          // The subclass hook runs before finish, while the page is still alive.
          doSomethingAfterDiscarded();
          finish();
        }

        @Override
        public void onCancel(CommonPopupDialog dialog) {
          if (perfEntry != null && (boolean) ShPerfB
              .perf(new Object[]{dialog}, this, perfEntry, false, 1, new Class[]{CommonPopupDialog.class},
                  void.class)[0]) {
            return;
          }

          // Cancel only dismisses the cached popup; the page stays open.
          commonPopup.dismiss();
        }
      };
      // 设置标题、内容与按钮点击
      if (!ShPerfA.perf(new Object[]{title, content, listener}, popupDialog, CommonPopupDialog.perfEntry, false, 3,
          new Class[]{String.class, String.class, CommonPopupDialog.CommonPopupListener.class}, void.class).on) {
        if (!StringUtils.isEmpty(title)) {
          popupDialog.titleView.setText(title);
          popupDialog.titleView.setVisibility(View.VISIBLE);
        } else {
          popupDialog.titleView.setVisibility(View.GONE);
        }
        popupDialog.messageView.setText(content);
        popupDialog.positiveButton.setOnClickListener(new PopupPositiveClickListener(popupDialog, listener));
        popupDialog.negativeButton.setOnClickListener(new PopupNegativeClickListener(popupDialog, listener));
        popupDialog.closeButton.setOnClickListener(new PopupCloseClickListener(popupDialog));
      }
      // 点击遮罩是否关闭弹窗
      BasePopup popup = commonPopup;
      AFz2aModel model = ShPerfA.perf(new Object[]{new Byte(showClose ? (byte) 1 : (byte) 0)}, popup,
          BasePopup.perfEntry, false, 15, new Class[]{boolean.class}, BasePopup.class);
      // With showClose true, tapping the mask dismisses the popup. With false, mask taps do
      // nothing.
      if (!model.on) {
        if (showClose) {
          popup.maskView.setOnClickListener(new PopupDismissClickListener(popup));
        } else {
          popup.maskView.setOnClickListener(null);
        }
      }
    }

    BasePopup popup = commonPopup;
    boolean showing;
    // Whether the popup is showing comes from the popup's hook when it takes the call, otherwise
    // from the popup window itself.
    if (ShPerfC.checkNotNull(BasePopup.perfEntry)) {
      if (ShPerfC.on(new Object[0], popup, BasePopup.perfEntry, false, 11, new Class[0], boolean.class)) {
        showing = (boolean) ShPerfC.perf(new Object[0], popup, BasePopup.perfEntry, false, 11, new Class[0],
            boolean.class);
      } else {
        showing = popup.popupWindow.isShowing();
      }
    } else {
      showing = popup.popupWindow.isShowing();
    }
    // An already showing popup is left as it is, so repeated calls do not stack popups.
    if (!showing) {
      BasePopup popupToShow = commonPopup;
      IAFz3z popupPerfEntry = BasePopup.perfEntry;
      if (popupPerfEntry == null || !(boolean) ShPerfB.perf(new Object[0], popupToShow, popupPerfEntry, false, 16,
          new Class[0], void.class)[0]) {
        // A taken hook call here returns from showUnAcceptPopup entirely, skipping the show and
        // both animations.
        if (BasePopup.perfEntry != null) {
          Object[] args = {null, new Integer(0), new Integer(0), new Integer(0)};
          if ((boolean) ShPerfB.perf(args, popupToShow, BasePopup.perfEntry, false, 19,
              new Class[]{View.class, int.class, int.class, int.class}, void.class)[0]) {
            return;
          }
        }
        // Shown over the activity's content view with gravity 0 at offset 0,0. The enter animation
        // restarts on the content view, and the mask fades in from alpha 0 to 1 when animateMask
        // is set.
        popupToShow.popupWindow.showAtLocation((View) popupToShow.activity.findViewById(android.R.id.content), 0, 0, 0);
        View contentView = popupToShow.contentView;
        if (contentView != null && popupToShow.enterAnimation != null) {
          contentView.clearAnimation();
          popupToShow.contentView.setAnimation(popupToShow.enterAnimation);
          popupToShow.enterAnimation.startNow();
        }
        if (popupToShow.animateMask) {
          View maskView = popupToShow.maskView;
          if (maskView != null) {
            maskView.startAnimation(BasePopup.createAlphaAnimation(0.0F, 1.0F));
          }
        }
      }
    }
  }

  /**
   * Empty by default; it runs from the popup's discard action just before the page finishes.
   */
  public void doSomethingAfterDiscarded() {

  }
}
