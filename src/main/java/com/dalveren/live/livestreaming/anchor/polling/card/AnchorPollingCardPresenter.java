package com.dalveren.live.livestreaming.anchor.polling.card;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dalveren.live.livestreaming.anchor.polling.card.entity.AnchorPollingInfoEntity;
import com.dalveren.live.livestreaming.anchor.polling.card.network.PollingService;
import com.dalveren.live.livestreaming.base.mvvm.BaseRepository;
import com.dalveren.live.livestreaming.base.network.NetworkRequestHelper;
import com.dalveren.live.livestreaming.feature.polling.util.PollingCardState;
import com.dalveren.live.network.ServiceProvider;

import kotlin.Unit;

/**
 * The streamer's poll as its card shows it: its kind, end, load failure and waiting state (above 0 while the
 * result is awaited). It fetches the session's poll from the live server and shows it on the card (title, options,
 * state strip); a time-limited poll counts its seconds down on the card each second and ends at 0. A failed fetch
 * leaves the card hidden and marks the load failed.
 */
public class AnchorPollingCardPresenter extends BaseRepository {
    public int waitingState;
    public PollingCardState state = PollingCardState.UNLIMITED;
    public int pollingType;
    public boolean ended;
    public boolean loadFailed;
    public AnchorPollingCardContract view;
    public int countDown;
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;

    public AnchorPollingCardPresenter attach(AnchorPollingCardContract view) {
        this.view = view;
        view.setPresenter(this);
        return this;
    }

    public void load(long sessionId) {
        PollingService service = ServiceProvider.create(PollingService.class);
        if (service == null) {
            return;
        }
        NetworkRequestHelper.getSimpleRequest(this, service.getPolling(sessionId), poll -> {
            handler.post(() -> show(poll));
            return Unit.INSTANCE;
        }, e -> {
            loadFailed = true;
            return Unit.INSTANCE;
        });
    }

    public void show(AnchorPollingInfoEntity poll) {
        handler.removeCallbacks(tick);
        loadFailed = false;
        pollingType = poll.polling_type;
        ended = poll.ended;
        state = poll.time_limited ? PollingCardState.TIME_LIMITED : PollingCardState.UNLIMITED;
        view.setPollingTitle(poll.title);
        view.setItems(poll.options, poll.has_more);
        view.updateCardState(state, ended);
        if (isTimeLimited()) {
            countDown = ended ? 0 : Math.max(0, poll.count_down);
            view.updateCountdown(countDown);
            if (countDown > 0) {
                handler.postDelayed(tick, 1000L);
            }
        }
        view.showCard();
        view.onCardShown();
    }

    private void tick() {
        if (ended || (view instanceof View && !((View) view).isAttachedToWindow())) {
            return;
        }
        countDown--;
        view.updateCountdown(countDown);
        if (countDown > 0) {
            handler.postDelayed(tick, 1000L);
        } else {
            ended = true;
            view.updateCardState(state, true);
        }
    }

    public boolean isTimeLimited() {
        return state == PollingCardState.TIME_LIMITED;
    }

    public boolean isEnded() {
        return ended;
    }

    public int getPollingType() {
        return pollingType;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }
}
