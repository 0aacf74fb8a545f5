package com.dalveren.live.livestreaming.audience.fragment;

import android.view.View;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.audience.entity.LiveSessionEntity;
import com.dalveren.live.livestreaming.base.mvvm.BaseRepository;
import com.dalveren.live.livestreaming.base.network.NetworkRequestHelper;
import com.dalveren.live.livestreaming.feature.danmaku.entity.VoucherEntity;
import com.dalveren.live.livestreaming.feature.voucher.manager.VoucherManager;
import com.dalveren.live.livestreaming.feature.voucher.network.VoucherApiService;
import com.dalveren.live.livestreaming.feature.voucher.view.VoucherLandClaimButton;
import com.dalveren.live.livestreaming.feature.voucher.view.VoucherPanelMaskLayer;
import com.dalveren.live.network.NetworkException;
import com.dalveren.live.network.ServiceProvider;

import kotlin.Unit;

/**
 * The room's voucher card on a live session's page: the voucher the streamer shows, fetched from the live server
 * once per session (the mask loads, or offers a retry when the fetch failed; with no voucher shown the card
 * hides), and its claim button: claim, loading while the claim is sent, then use once claimed; a refused or
 * failed claim gives the claim button back.
 */
public final class AudienceVoucherViews {
    private AudienceVoucherViews() {
    }

    public static void bind(SessionFragment fragment, LiveSessionEntity session) {
        View root = fragment.getView();
        View card = root != null ? root.findViewById(R.id.live_voucher_card) : null;
        if (card == null || session.status != LiveSessionEntity.STATUS_LIVE
                || Long.valueOf(session.session_id).equals(card.getTag())) {
            return;
        }
        card.setTag(session.session_id);
        load(card, session.session_id);
    }

    static void load(final View card, final long sessionId) {
        VoucherApiService service = ServiceProvider.create(VoucherApiService.class);
        if (service == null) {
            return;
        }
        final VoucherPanelMaskLayer mask = card.findViewById(R.id.live_voucher_mask);
        mask.setRetryClickListener(v -> load(card, sessionId));
        mask.setVisibility(View.VISIBLE);
        mask.setMaskState(VoucherPanelMaskLayer.MaskState.LOADING);
        card.setVisibility(View.VISIBLE);
        NetworkRequestHelper.getSimpleRequest(new BaseRepository(), service.getShownVoucher(sessionId), voucher -> {
            card.post(() -> show(card, sessionId, voucher));
            return Unit.INSTANCE;
        }, (NetworkException e) -> {
            card.post(() -> {
                if (e instanceof NetworkException.DataNull) {
                    card.setVisibility(View.GONE);
                } else {
                    mask.setMaskState(VoucherPanelMaskLayer.MaskState.RETRY);
                }
            });
            return Unit.INSTANCE;
        });
    }

    static void show(View card, final long sessionId, final VoucherEntity voucher) {
        card.findViewById(R.id.live_voucher_mask).setVisibility(View.GONE);
        ((TextView) card.findViewById(R.id.tv_live_voucher_code)).setText(voucher.getVoucher_code());
        final VoucherLandClaimButton button = card.findViewById(R.id.live_voucher_claim_btn);
        // A platform voucher (no shop) takes the green style.
        final boolean platform = voucher.getShop_id() == 0L;
        if (VoucherManager.INSTANCE.isClaimed(voucher.getPromotion_id())) {
            button.setUseVoucher(platform);
            return;
        }
        button.setCanClaim(platform);
        button.setClickListener(v -> {
            button.showLoadingState();
            VoucherManager.INSTANCE.claim(sessionId, voucher, claimed -> button.post(() -> {
                if (claimed) {
                    button.setUseVoucher(platform);
                } else {
                    button.setCanClaim(platform);
                }
            }));
        });
    }
}
