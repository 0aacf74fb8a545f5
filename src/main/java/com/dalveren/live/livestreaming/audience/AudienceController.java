package com.dalveren.live.livestreaming.audience;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.audience.coin.view.CoinView;
import com.dalveren.live.livestreaming.audience.entity.LiveSessionEntity;
import com.dalveren.live.livestreaming.audience.flexbox.LiveFlexboxLayout;
import com.dalveren.live.livestreaming.audience.fragment.AudienceLiveFragment;
import com.dalveren.live.livestreaming.audience.network.LiveSessionApiService;
import com.dalveren.live.livestreaming.base.network.NetworkRequestHelper;
import com.dalveren.live.livestreaming.feature.ad.AdRepository;
import com.dalveren.live.livestreaming.feature.danmaku.view.PublicScreenView;
import com.dalveren.live.livestreaming.feature.luckydraw.LuckyDrawView;
import com.dalveren.live.livestreaming.feature.moderator.ModeratorPermissionManager;
import com.dalveren.live.livestreaming.log.LiveLogger;
import com.dalveren.live.network.NetworkException;
import com.dalveren.live.network.ServiceProvider;
import com.dalveren.liveimsdk.custom.presenter.CustomIMPresenter;
import com.dalveren.liveimsdk.custom.presenter.PresenterStarter;

import kotlin.Unit;

/**
 * A viewer's room page's chat and column: the public screen shows the room's messages that the live
 * IM pulls and the session's pinned comment (acted on as the viewer's moderator permissions allow);
 * the right-hand column shows the session's ad, lucky draw and coins from the live server.
 */
public class AudienceController {
    public final ModeratorPermissionManager moderatorController = new ModeratorPermissionManager();
    public PublicScreenView publicScreen;
    public LiveFlexboxLayout flexbox;
    public CustomIMPresenter imPresenter;
    public long sessionId;

    public ModeratorPermissionManager getModeratorController() {
        return moderatorController;
    }

    /**
     * Joins the page's public screen and column to the room's data while the page's view lives; the
     * messages are pulled while the page is in front.
     */
    public static AudienceController bindRoomViews(AudienceLiveFragment page, View root) {
        AudienceController controller = new AudienceController();
        controller.publicScreen = root.findViewById(R.id.public_screen);
        controller.flexbox = root.findViewById(R.id.live_flexbox);
        controller.publicScreen.audienceController = controller;
        controller.publicScreen.liveMode = PublicScreenView.LIVE_MODE_AUDIENCE;
        LifecycleOwner owner = page.getViewLifecycleOwner();
        page.sessionModel.session.observe(owner, controller::onSession);
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner source) {
                controller.startMessages();
            }

            @Override
            public void onPause(@NonNull LifecycleOwner source) {
                controller.stopMessages();
            }
        });
        return controller;
    }

    /** A session (or its refresh): its host, the viewer's permissions, the pinned comment; its column once. */
    public void onSession(LiveSessionEntity session) {
        if (session == null) {
            return;
        }
        publicScreen.hostId = session.streamer_id;
        moderatorController.setPermissions(session.moderator_permissions);
        if (session.pinned_comment != null) {
            publicScreen.pinComment(session.pinned_comment);
        } else {
            publicScreen.unpinComment();
        }
        if (session.session_id != sessionId) {
            sessionId = session.session_id;
            loadColumn(sessionId);
        }
    }

    /** The column's ad, lucky draw and coins; a box whose data can't be had stays hidden. */
    public void loadColumn(long sessionId) {
        LiveSessionApiService service = ServiceProvider.create(LiveSessionApiService.class);
        if (service == null) {
            return;
        }
        AdRepository ads = new AdRepository(new MutableLiveData<>());
        ads.getAd(sessionId, ad -> {
            flexbox.getAdView().bind(ad);
            return Unit.INSTANCE;
        }, this::onColumnFailure);
        NetworkRequestHelper.getSimpleRequest(ads, service.getLuckyDraw(sessionId), draw -> {
            LuckyDrawView view = flexbox.getLuckyDrawView();
            view.onGetDrawType(draw.type);
            view.onCountDown(draw.count_down);
            view.updateCounts(draw.playing_count, draw.left_count);
            view.onRefreshView(draw.getState());
            return Unit.INSTANCE;
        }, this::onColumnFailure);
        NetworkRequestHelper.getSimpleRequest(ads, service.getCoins(sessionId), coin -> {
            View view = flexbox.getCoinView(false, false);
            if (view instanceof CoinView) {
                ((CoinView) view).setCoins(coin.coins);
            }
            return Unit.INSTANCE;
        }, this::onColumnFailure);
        // beside the column, the session's auction
        com.dalveren.live.livestreaming.feature.auction.AuctionPresenter.forViewer(flexbox.getAuctionCardView(), sessionId).load();
    }

    private Unit onColumnFailure(NetworkException e) {
        LiveLogger.warn("AudienceController column", e.getMessage());
        return Unit.INSTANCE;
    }

    /** The live IM's messages, each a line of the public screen. */
    public void startMessages() {
        if (imPresenter != null && imPresenter.started) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        imPresenter = new CustomIMPresenter();
        imPresenter.owner = this;
        imPresenter.listener = messages -> main.post(() -> {
            for (String message : messages) {
                publicScreen.addComment(message);
            }
        });
        new PresenterStarter(imPresenter).start();
    }

    public void stopMessages() {
        CustomIMPresenter presenter = imPresenter;
        if (presenter == null || !presenter.started) {
            return;
        }
        presenter.listener = null;
        presenter.started = false;
        presenter.executorService.shutdown();
        presenter.executorService = null;
        presenter.timerHandler.removeCallbacksAndMessages(null);
        presenter.timerHandler = null;
        presenter.handler = null;
        presenter.timerThread.quitSafely();
        presenter.handlerThread.quitSafely();
    }
}
