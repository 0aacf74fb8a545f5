package com.dalveren.live.livestreaming.audience.fragment;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveren.live.livestreaming.audience.entity.LiveSessionEntity;
import com.dalveren.live.livestreaming.base.LiveDialog;
import com.dalveren.live.livestreaming.base.mvvm.LoadState;
import com.dalveren.live.livestreaming.databinding.LiveStreamingFragmentAudienceLiveBinding;
import com.dalveren.live.livestreaming.feature.askhost.dialog.AskHostDialog;
import com.dalveren.live.livestreaming.feature.moderator.ModeratorPermissionManager;
import com.dalveren.live.livestreaming.feature.product.AutoShowProductRepository;
import com.dalveren.live.livestreaming.feature.product.ProductDetailLoader;
import com.dalveren.live.livestreaming.feature.product.data.AutoShowProductItem;
import com.dalveren.live.livestreaming.feature.product.view.AudienceProductShowView;
import com.dalveren.live.livestreaming.feature.product.view.AutoShowProductView;
import com.dalveren.live.livestreaming.feature.product.view.optimization.dialog.ProductOptimizationDialog;
import com.dalveren.live.livestreaming.feature.share.SharePanel;
import com.dalveren.live.livestreaming.player.PlayerViewHolder;

import java.util.List;

/** A session page the viewer watches. */
public abstract class AudienceSessionFragment extends SessionFragment {
    /** The stream has ended or failed. */
    public static final int STREAM_STATE_ERROR = -1;

    /** What the page's room pieces share: its share panel and its player. */
    public static class RoomContext {
        public final ShareHelper shareHelper = new ShareHelper();
        public PlayerViewHolder player;
    }

    /** The page's share panel, once made. */
    public static class ShareHelper {
        public SharePanel sharePanel;
    }

    /** Whether the session plays now. */
    public static class LiveStatus {
        public boolean playing;

        public boolean isPlaying() {
            return playing;
        }
    }

    /** The page's swipes: locked while a panel takes them. */
    public static class SwipeState {
        public boolean isLocked;
    }

    public static class PageContext {
        public final SwipeState swipeState = new SwipeState();
    }

    public final RoomContext roomContext = new RoomContext();
    public final PageContext pageContext = new PageContext();
    public final LiveStatus liveStatus = new LiveStatus();
    /** The dialog the page shows now, else null. */
    public LiveDialog activeDialog;
    public int streamState;
    public boolean playerReady;
    /** The cart panel shows (whole or over the session). */
    public boolean cartPanelShowing;
    public boolean cartPanelFull;
    /** Why the page's play state last changed. */
    public String playStateSource = "";
    public boolean inPip;
    public boolean returnedFromActivity;

    /** The page's views that its room pieces bind; set by the pieces' bind calls. */
    public LiveStreamingFragmentAudienceLiveBinding binding;
    /** The page's views are bound and its room pieces may show. */
    public boolean isViewReady;
    public ProductOptimizationDialog productOptimizationDialog;
    public AskHostDialog askHostDialog;
    /** The viewer's moderator permissions in this room; null when the viewer moderates nothing. */
    public ModeratorPermissionManager moderatorPermissionManager;
    public final ProductDetailLoader productDetailLoader = new ProductDetailLoader();
    public AutoShowProductRepository autoShowRepository;
    public final MutableLiveData<LoadState> autoShowState = new MutableLiveData<>();

    /** The shown-product card's listener on this page: its sold-out notice reads the page's moderator permissions. */
    public static final class ProductShowListener implements AudienceProductShowView.AudienceShowListener {
        public final AudienceSessionFragment this$0;

        public ProductShowListener(AudienceSessionFragment fragment) {
            this$0 = fragment;
        }
    }

    /** The session's auto-shown products have come: the page's card shows the first (on the main thread), or hides with none. */
    public static final class AutoShowProductCallback implements AutoShowProductRepository.AutoShowCallback {
        public final AudienceSessionFragment this$0;

        public AutoShowProductCallback(AudienceSessionFragment fragment) {
            this$0 = fragment;
        }

        public void onAutoShowProducts(List<AutoShowProductItem> items) {
            if (this$0.binding == null) {
                return;
            }
            AudienceProductShowView card = this$0.binding.productView;
            card.post(() -> card.setProductInfo(
                items.isEmpty() ? null : AutoShowProductView.toProductInfoEntity(items.get(0)), false));
        }
    }

    /**
     * Binds the page's shown-product card: once a live session is had, with its count of products, the
     * session's auto-shown products are fetched and the card shows them; a tap opens the product.
     */
    public void bindProductShow(View root, LiveData<LiveSessionEntity> session) {
        binding = LiveStreamingFragmentAudienceLiveBinding.bind(root);
        binding.productView.setClickListener(new AudienceProductClickHandler(this));
        binding.productView.setAudienceShowListener(new ProductShowListener(this));
        autoShowRepository = new AutoShowProductRepository(autoShowState);
        autoShowRepository.callback = new AutoShowProductCallback(this);
        isViewReady = true;
        session.observe(getViewLifecycleOwner(), entity -> {
            if (entity == null || entity.status != LiveSessionEntity.STATUS_LIVE) {
                return;
            }
            binding.productView.setProductItemCount(entity.items_cnt);
            autoShowRepository.cancelPendingShow();
            autoShowRepository.requestAutoShowProducts(autoShowState, entity.session_id, 0L, 0);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewReady = false;
        if (autoShowRepository != null) {
            autoShowRepository.cancelPendingShow();
        }
    }

    public LiveStatus getLiveStatus() {
        return liveStatus;
    }

    public void showCartPanel(boolean full) {
        cartPanelShowing = true;
        cartPanelFull = full;
    }

    /** The room's RN side plays or pauses the session. */
    public void onPlayStateChanged(boolean play, String source) {
        playStateSource = source;
        if (roomContext.player != null) {
            if (play && roomContext.player.playUrl != null) {
                roomContext.player.play(roomContext.player.playUrl);
            } else if (!play) {
                roomContext.player.release();
            }
            liveStatus.playing = roomContext.player.playing;
        }
    }

    public void onReturnFromActivity() {
        returnedFromActivity = true;
    }

    public void onEnterPip() {
        inPip = true;
    }

    public void onExitPip() {
        inPip = false;
    }

    public boolean canSwipeLeft() {
        return !pageContext.swipeState.isLocked;
    }

    public boolean canSwipeRight() {
        return !pageContext.swipeState.isLocked;
    }
}
