package com.dalveren.live.livestreaming.anchor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.dalveren.live.livestreaming.anchor.costreaming.CoStreamController;
import com.dalveren.live.livestreaming.anchor.network.view.AnchorNetworkStatusDialogFragment;
import com.dalveren.live.livestreaming.anchor.auction.AnchorAuctionSettingPanel;
import com.dalveren.live.livestreaming.anchor.entity.LiveStreamingPreviewEntity;
import com.dalveren.live.livestreaming.anchor.view.AnchorEventListener;
import com.dalveren.live.livestreaming.anchor.view.AnchorViewCallback;
import com.dalveren.live.livestreaming.anchor.view.EntranceCallback;
import com.dalveren.live.livestreaming.anchor.view.LivePageBottomView;
import com.dalveren.live.livestreaming.common.view.RoundCommonBubbleView;
import com.dalveren.live.livestreaming.common.view.popup.DefaultPopupView;
import com.dalveren.live.livestreaming.databinding.LiveStreamingActivityAnchorBinding;
import com.dalveren.live.livestreaming.feature.product.view.AnchorProductShowView;
import com.dalveren.live.livestreaming.feature.costream.CoStreamType;
import com.dalveren.live.livestreaming.route.LiveRouter;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.sdk.modules.ui.navigator.NavigationPath;
import com.dalveren.sdk.util.JsonUtils;
import com.dalveren.sdk.modules.ui.navigator.interfaces.NavigationResultListener;
import com.dalveren.sdk.ui.PollingCardCallback;
import com.dalveren.szpushwrapper.LivePushManager;

/**
 * The streamer's page, as far as its bottom bar, the live video container and the poll card reach
 * it: opened with the session's id (extra {@code session_id}) and its preview (extra {@code preview}), it shows the bottom bar in preview
 * over the pusher's camera, with the pusher's network level (a tap lists the levels) and the entrance
 * of the streamer's dashboard (a config a page hands back goes to its event listeners); the bar's
 * auction entrance opens the auction setting; the bar's
 * pages and panels open over it, and the tip bubbles and
 * pop-up it holds are hidden when their feature is opened. Its co-stream and the helper told when
 * the poll card shows and goes are handed over by the co-stream and poll card.
 */
public class LiveStreamingAnchorActivity extends AppCompatActivity implements AnchorViewCallback, NavigationResultListener {
    public static final String EXTRA_SESSION_ID = "session_id";
    /** The session's preview as JSON, a {@link LiveStreamingPreviewEntity}, handed on to the bottom bar. */
    public static final String EXTRA_PREVIEW = "preview";

    /** The bottom bar's callback: the bar reaches the page through it. */
    public static class BottomViewCallbackImpl implements LivePageBottomView.BottomViewCallback {
        public final LiveStreamingAnchorActivity anchorActivity;

        public BottomViewCallbackImpl(LiveStreamingAnchorActivity anchorActivity) {
            this.anchorActivity = anchorActivity;
        }
    }

    /** The shown-product card's listener: its taps reach the page through it. */
    public static class AnchorProductShowListener implements AnchorProductShowView.ClickListener {
        public final LiveStreamingAnchorActivity activity;

        public AnchorProductShowListener(LiveStreamingAnchorActivity activity) {
            this.activity = activity;
        }
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Takes the shown product's tip away; a new product or none cancels it. */
    public final Runnable productShowRunnable = new Runnable() {
        @Override
        public void run() {
            binding.productShowTips.setVisibility(View.GONE);
        }
    };
    public CoStreamController coStreamController;
    public PollingCardCallback uiHelper;
    public LiveStreamingActivityAnchorBinding binding;
    public AnchorController anchorController = new AnchorController();
    public LivePushManager pusher;
    public RoundCommonBubbleView bubbleViewA;
    public RoundCommonBubbleView bubbleViewB;
    public RoundCommonBubbleView auctionBubble;
    public RoundCommonBubbleView moderatorBubble;
    public RoundCommonBubbleView blockKeywordsBubble;
    public DefaultPopupView popupView;
    public boolean cameraEnabled = true;
    public final List<AnchorEventListener> anchorEventListeners = new ArrayList<>();
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveContextHolder.getInstance().streamingId = getIntent().getLongExtra(EXTRA_SESSION_ID, 0L);
        anchorController.anchorState = new AnchorState(LiveContextHolder.getInstance().streamingId,
                LiveWrapperConstants.getUserId());
        startTime = SystemClock.elapsedRealtime();
        pusher = new LivePushManager(this);
        binding = LiveStreamingActivityAnchorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        LivePageBottomView bottomView = binding.bottomView;
        bottomView.mode = 17;
        bottomView.setOnLiveBottomViewCallback(new BottomViewCallbackImpl(this));
        bottomView.setLivePageAnchorView(this);
        bottomView.setLivePageNavigationView(binding.navigationView);
        bottomView.setPublicScreenView(binding.publicScreen);
        binding.publicScreen.setHighLightCallback(new HighLightListener());
        bottomView.adaptiveBar.setMCanReportIconImpression(true);
        String preview = getIntent().getStringExtra(EXTRA_PREVIEW);
        if (preview != null) {
            LiveStreamingPreviewEntity previewEntity = JsonUtils.GSON.fromJson(preview, LiveStreamingPreviewEntity.class);
            bottomView.setAvailableDrawType(previewEntity.getAvailable_draw_type());
            bottomView.setSessionData(previewEntity);
        }
        anchorEventListeners.add(binding.dashboardEntrance);
        bottomView.setAuctionConfigEntrance(new EntranceCallback() {
            @Override
            public void onShowPanel(int screenHeight, int overlayHeight) {
                new AnchorAuctionSettingPanel().show(getSupportFragmentManager(), AnchorAuctionSettingPanel.TAG);
            }

            @Override
            public void onClick() {
            }
        });
        // the session's poll and auction from the live server; a finished auction's action opens the setting again
        long sessionId = LiveContextHolder.getInstance().streamingId;
        com.dalveren.live.livestreaming.anchor.polling.card.view.LiveStreamingAnchorPollingCardView pollingCard =
                binding.getRoot().findViewById(com.dalveren.br.R.id.polling_card);
        new com.dalveren.live.livestreaming.anchor.polling.card.AnchorPollingCardPresenter().attach(pollingCard).load(sessionId);
        final com.dalveren.live.livestreaming.anchor.auction.AnchorAuctionCardView auctionCard =
                binding.getRoot().findViewById(com.dalveren.br.R.id.auction_card);
        auctionCard.setListener(new com.dalveren.live.livestreaming.feature.auction.base.AuctionCardContract.Listener() {
            @Override
            public void onClose(com.dalveren.live.livestreaming.feature.auction.base.AuctionStatus info) {
                auctionCard.setVisibility(View.GONE);
            }

            @Override
            public void onResultClick(long countdownMs) {
            }

            @Override
            public void onActionClick(com.dalveren.live.livestreaming.feature.auction.base.AuctionStatus info) {
                new AnchorAuctionSettingPanel().show(getSupportFragmentManager(), AnchorAuctionSettingPanel.TAG);
            }
        });
        com.dalveren.live.livestreaming.feature.auction.AuctionPresenter.forStreamer(auctionCard, sessionId).load();
        binding.productShow.setLiveMode(bottomView.mode);
        binding.productShow.setClickListener(new AnchorProductShowListener(this));
        binding.productShow.bindProduct(null);
        ShopeeSdk.setClickListener(binding.statusView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AnchorNetworkStatusDialogFragment().show(getSupportFragmentManager(), "network_status");
            }
        });
    }

    @Override
    public int getOverlayHeight() {
        return binding.navigationView.getHeight();
    }

    @Override
    public void showCoStreamDialog(CoStreamType type) {
    }

    @Override
    public boolean isFrontCamera() {
        return pusher.isFrontCamera();
    }

    @Override
    public void dispatchRnEvent(String path, JsonObject params) {
        ShopeeSdk.modules.navigator.push(this, NavigationPath.of(path), params);
    }

    @Override
    public void prepareForRoute() {
        ListUtils.hideSoftKeyboard(this, getCurrentFocus());
    }

    /** The camera's picture on or off (off while the back camera is switched to the front one). */
    public void setCameraEnabled(boolean enabled, boolean byUser) {
        cameraEnabled = enabled;
    }

    /** How long the page has been streaming, in milliseconds. */
    public long getLiveDuration() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    @Override
    public void onNavigationResult(int requestCode, String resultCode, com.google.gson.JsonObject data) {
        LiveRouter.onItemBagResult(requestCode, resultCode, data);
        for (AnchorEventListener listener : new ArrayList<>(anchorEventListeners)) {
            listener.onConfigReceived(data == null ? null : data.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new Handler(Looper.getMainLooper()).post(new MediaEffectReleaseRunnable());
    }
}
