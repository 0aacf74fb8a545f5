/*
 * Android service that owns one CustomIMPresenter for its whole lifetime. onCreate builds and
 * starts the presenter, onBind hands out a LocalBinder, and onDestroy tears down the presenter's
 * executor, handlers, threads and listeners, then clears the CustomNetworkManager singleton.
 */
package com.dalveren.liveimsdk.custom;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.dalveren.liveimsdk.custom.network.CustomNetworkManager;
import com.dalveren.liveimsdk.custom.presenter.CustomIMPresenter;
import com.dalveren.liveimsdk.custom.presenter.PresenterStarter;
import com.dalveren.monitor.trace.TraceMonitor;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

public class CustomIMSingleService extends Service {

  public interface Callback {

    void onComplete();
  }

  public CustomIMPresenter presenter;

  @Override
  public IBinder onBind(Intent intent) {
    TraceMonitor.begin("onBind", "com/dalveren/liveimsdk/custom/CustomIMSingleService", "service");
    // Binding requires onCreate to have set the presenter, and throws NullPointerException
    // otherwise.
    Objects.requireNonNull(this.presenter);
    // A new binder is created on every bind.
    CustomIMPresenter.LocalBinder binder = new CustomIMPresenter.LocalBinder();
    TraceMonitor.end("onBind", "com/dalveren/liveimsdk/custom/CustomIMSingleService", "service");
    return binder;
  }

  @Override
  public void onCreate() {
    TraceMonitor.begin("onCreate", "com/dalveren/liveimsdk/custom/CustomIMSingleService", "service");
    super.onCreate();
    this.presenter = new CustomIMPresenter();
    PresenterStarter presenterStarter = new PresenterStarter(this.presenter);
    try {
      // Start failures are swallowed so the service still finishes creating; the presenter stays
      // assigned either way.
      presenterStarter.start();
    } catch (Exception exception) {
    }
    TraceMonitor.end("onCreate", "com/dalveren/liveimsdk/custom/CustomIMSingleService", "service");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    CustomIMPresenter presenter = this.presenter;
    Objects.requireNonNull(presenter);
    // release the presenter's executor, handlers, threads and the network manager's callback
    try {
      // Any exception in this block is swallowed and skips the remaining teardown steps, but the
      // presenter field is still cleared afterwards.
      ExecutorService executorService = presenter.executorService;
      if (executorService != null) {
        executorService.shutdown();
        presenter.executorService = null;
      }
      presenter.messageList.clear();
      Handler handler = presenter.handler;
      if (handler != null) {
        handler.removeCallbacksAndMessages(null);
      }
      presenter.handler = null;
      presenter.started = false;
      // quitSafely lets messages that are already due run before the looper stops, and drops any
      // delayed ones.
      presenter.handlerThread.quitSafely();
      presenter.handlerThread = null;
      Handler timerHandler = presenter.timerHandler;
      if (timerHandler != null) {
        timerHandler.removeCallbacksAndMessages(null);
        presenter.timerHandler = null;
      }
      presenter.timerThread.quitSafely();
      presenter.timerThread = null;
      presenter.listener = null;
      presenter.owner = null;
      CustomNetworkManager networkManager = CustomNetworkManager.instance;
      if (networkManager != null) {
        networkManager.callback = null;
      }
      // Clearing the callback first means an instance still held elsewhere no longer calls back
      // into this presenter.
      CustomNetworkManager.instance = null;
    } catch (Exception exception) {
    }
    this.presenter = null;
  }
}
