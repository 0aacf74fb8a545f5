package com.dalveren.live.livestreaming.feature.refreshsession.network;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;

import com.dalveren.live.livestreaming.audience.activity.AudienceHost;
import com.dalveren.live.livestreaming.audience.viewmodel.AudienceSessionViewModel;

/**
 * Keeps the room's session fresh: while the room is started it fetches the session again every
 * {@link #POLL_INTERVAL_MS} (through the room's session view model).
 */
public class RefreshSessionViewModel extends ViewModel {
    public static final long POLL_INTERVAL_MS = 30_000L;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean isPolling;
    public AudienceHost host;
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPolling) {
                refresh();
                handler.postDelayed(this, POLL_INTERVAL_MS);
            }
        }
    };

    public void bind(AudienceHost host) {
        this.host = host;
    }

    public void start() {
        if (!isPolling) {
            isPolling = true;
            handler.postDelayed(pollRunnable, POLL_INTERVAL_MS);
        }
    }

    /** Fetches the session shown now again. */
    public void refresh() {
        if (host != null) {
            AudienceSessionViewModel model = host.getSessionViewModel(host.getCurrentSessionId());
            if (model != null) {
                model.load();
            }
        }
    }

    public void destroy() {
        isPolling = false;
        handler.removeCallbacks(pollRunnable);
        host = null;
    }
}
