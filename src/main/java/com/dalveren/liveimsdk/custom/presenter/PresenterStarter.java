/*
 * Builds the presenter's threads, then points the network manager's callback at
 * `presenter.onMessages` and resets its cursor. It then posts a runnable on the timer thread that
 * reschedules itself and hands each pull to the single worker, so network calls stay off the timer
 * thread.
 */
package com.dalveren.liveimsdk.custom.presenter;

import android.os.Handler;
import android.os.HandlerThread;

import com.dalveren.liveimsdk.custom.network.CustomNetworkManager;

import java.util.concurrent.Executors;

/**
 * Starts an IM presenter: its thread, its timer thread, a worker for the pulls, and a pull every
 * {@link #PULL_INTERVAL_MS} whose messages go to the presenter.
 */
public class PresenterStarter {
    public static final long PULL_INTERVAL_MS = 2000;

    private final CustomIMPresenter presenter;

    public PresenterStarter(CustomIMPresenter presenter) {
        this.presenter = presenter;
    }

    public void start() {
        // A second call returns here, so each presenter runs one timer loop while `started` stays
        // true.
        if (presenter.started) {
            return;
        }
        presenter.handlerThread = new HandlerThread("custom-im");
        presenter.handlerThread.start();
        presenter.handler = new Handler(presenter.handlerThread.getLooper());
        presenter.timerThread = new HandlerThread("custom-im-timer");
        presenter.timerThread.start();
        presenter.timerHandler = new Handler(presenter.timerThread.getLooper());
        presenter.executorService = Executors.newSingleThreadExecutor();
        // Comes after the handler is made, because `onMessages` posts to that handler.
        CustomNetworkManager.getInstance().startOver(presenter::onMessages);
        presenter.started = true;
        presenter.timerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Setting either field to null ends the loop at its next tick.
                if (presenter.executorService == null || presenter.timerHandler == null) {
                    return;
                }
                presenter.executorService.execute(() -> CustomNetworkManager.getInstance().pull());
                // The first pull runs at once, then every 2000 ms; the single worker runs pulls
                // one at a time, so the cursor advances in order.
                presenter.timerHandler.postDelayed(this, PULL_INTERVAL_MS);
            }
        });
    }
}
