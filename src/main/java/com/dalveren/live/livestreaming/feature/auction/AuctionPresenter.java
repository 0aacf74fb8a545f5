package com.dalveren.live.livestreaming.feature.auction;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.dalveren.live.livestreaming.anchor.auction.AnchorAuctionCardView;
import com.dalveren.live.livestreaming.audience.auction.AudienceAuctionCardView;
import com.dalveren.live.livestreaming.base.mvvm.BaseRepository;
import com.dalveren.live.livestreaming.base.network.NetworkRequestHelper;
import com.dalveren.live.livestreaming.feature.auction.base.AuctionCardContract;
import com.dalveren.live.livestreaming.feature.auction.base.AuctionEvent;
import com.dalveren.live.livestreaming.feature.auction.base.IAuctionCard;
import com.dalveren.live.livestreaming.feature.auction.network.AuctionService;
import com.dalveren.live.livestreaming.feature.auction.network.data.AuctionInfoEntity;
import com.dalveren.live.livestreaming.log.LiveLogger;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.network.NetworkException;
import com.dalveren.live.network.ServiceProvider;

import kotlin.Unit;

/**
 * A session's auction on its card, the viewer's ({@link IAuctionCard}) or the streamer's
 * ({@link AuctionCardContract}): fetched from the live server and shown; its count-down ticks on the card (to the
 * start, then the bidding) and, run out, the auction is asked again; a round that ended waits for its result, asked
 * again after the room's refresh interval. The viewer's "want it" joins the bidding on the server: the button
 * loads meanwhile, and shows joined, or "want it" again when the join failed. No auction, or a failed fetch, leaves
 * the card hidden. The server's answers are shown on the main thread. It stops once its card leaves the window.
 */
public class AuctionPresenter extends BaseRepository implements IAuctionCard.Listener {
    public static final long START_TICK_MS = 1000L;
    public static final long BIDDING_TICK_MS = 100L;

    public final View cardView;
    public final IAuctionCard viewerCard;
    public final AuctionCardContract anchorCard;
    public final long sessionId;
    public final AuctionService service = ServiceProvider.create(AuctionService.class);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AuctionInfoEntity auction;
    public long endTime;
    public boolean stopped;
    private final Runnable tick = this::tick;
    private final Runnable reload = this::load;

    private AuctionPresenter(View cardView, IAuctionCard viewerCard, AuctionCardContract anchorCard, long sessionId) {
        this.cardView = cardView;
        this.viewerCard = viewerCard;
        this.anchorCard = anchorCard;
        this.sessionId = sessionId;
        cardView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stop();
            }
        });
    }

    /** The viewer's card of the session's auction; the card's earlier auction stops. */
    public static AuctionPresenter forViewer(AudienceAuctionCardView card, long sessionId) {
        if (card.listener instanceof AuctionPresenter) {
            ((AuctionPresenter) card.listener).stop();
        }
        AuctionPresenter presenter = new AuctionPresenter(card, card, null, sessionId);
        card.setListener(presenter);
        return presenter;
    }

    /** The streamer's card of the session's auction. */
    public static AuctionPresenter forStreamer(AnchorAuctionCardView card, long sessionId) {
        return new AuctionPresenter(card, null, card, sessionId);
    }

    public void load() {
        handler.removeCallbacks(reload);
        if (stopped || service == null) {
            return;
        }
        NetworkRequestHelper.getSimpleRequest(this, service.getAuction(sessionId), info -> {
            handler.post(() -> show(info));
            return Unit.INSTANCE;
        }, this::onFailure);
    }

    public void show(AuctionInfoEntity info) {
        if (stopped) {
            return;
        }
        auction = info;
        handler.removeCallbacks(tick);
        if (viewerCard != null) {
            AuctionEvent event = info.toEvent();
            viewerCard.onAuctionEvent(event);
            if (info.state == 1 && info.join_state != 0) {
                viewerCard.onJoinStateChanged(event);
            }
        } else {
            anchorCard.onAuctionStateChanged(info.toStatus());
        }
        if (info.state != 5) {
            cardView.setVisibility(View.VISIBLE);
        }
        if ((info.state == 0 || info.state == 1) && info.count_down > 0) {
            endTime = SystemClock.uptimeMillis() + info.count_down;
            tick();
        } else if (info.state == 2) {
            handler.postDelayed(reload, LiveContextHolder.getInstance().getLiveConfig().getRefreshInterval() * 1000);
        }
    }

    private void tick() {
        if (stopped || auction == null) {
            return;
        }
        long remain = Math.max(0L, endTime - SystemClock.uptimeMillis());
        int stage = auction.state == 0 ? 0 : 1;
        if (viewerCard != null) {
            viewerCard.onTimerUpdate(stage, remain);
        } else {
            anchorCard.onCountdownTick(stage, remain);
        }
        if (remain > 0) {
            handler.postDelayed(tick, Math.min(remain, stage == 0 ? START_TICK_MS : BIDDING_TICK_MS));
        } else {
            load();
        }
    }

    /** The viewer's "want it": joining (1) until the server answers, then joined (2), or free to join again (3). */
    @Override
    public void onJoinClick(AuctionEvent event) {
        if (service == null || viewerCard == null) {
            return;
        }
        viewerCard.onJoinStateChanged(joinState(1));
        NetworkRequestHelper.getSimpleRequest(this, service.joinAuction(sessionId, event.auctionId), info -> {
            onJoined(2);
            return Unit.INSTANCE;
        }, e -> {
            onJoined(3);
            return onFailure(e);
        });
    }

    /** The join's answer, on the main thread: joined (2) or free to join again (3). */
    private void onJoined(int state) {
        handler.post(() -> {
            if (!stopped) {
                viewerCard.onJoinStateChanged(joinState(state));
            }
        });
    }

    private static AuctionEvent joinState(int state) {
        AuctionEvent event = new AuctionEvent();
        event.joinState = state;
        return event;
    }

    private Unit onFailure(NetworkException e) {
        LiveLogger.warn("AuctionPresenter", e.getMessage());
        return Unit.INSTANCE;
    }

    public void stop() {
        stopped = true;
        handler.removeCallbacks(tick);
        handler.removeCallbacks(reload);
    }
}
